/*
 * Groups the articles of one category under its name; the list starts empty.
 */
package tv.lannemex.model;

import java.util.ArrayList;

public class ArticleGroup
{
	public String categoryName;
	public ArrayList<ArticleModel> articles;
	
	public ArticleGroup()
	{
		articles = new ArrayList<ArticleModel>();
	}
}
