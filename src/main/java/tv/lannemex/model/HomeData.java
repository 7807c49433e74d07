/*
 * Home page data: top news articles and category groups, both lists starting empty.
 */
package tv.lannemex.model;

import java.util.ArrayList;

public class HomeData
{
	public ArrayList<ArticleModel> topNews;
	public ArrayList<ArticleGroup> groups;
	public HomeData()
	{
		topNews = new ArrayList<ArticleModel>();
		groups = new ArrayList<ArticleGroup>();
	}
}
