package tv.lannemex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One home-page article as HomeFragment.toArticles fills it. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
public class ArticleModel implements Parcelable
{
	public int articleId, pushArticleId, categoryId;
	public String categoryName, introText, largeImageUrl, publishDate, title, smallImageUrl, webUrl;

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(articleId);
		dest.writeInt(pushArticleId);
		dest.writeInt(categoryId);
		dest.writeString(categoryName);
		dest.writeString(introText);
		dest.writeString(largeImageUrl);
		dest.writeString(publishDate);
		dest.writeString(title);
		dest.writeString(smallImageUrl);
		dest.writeString(webUrl);
	}
	public static final Parcelable.Creator CREATOR
	        = new Parcelable.Creator() 
	{
	    @Override
	    public ArticleModel createFromParcel(Parcel in)
	    {
	        return new ArticleModel(in);
	    }
	
	    @Override
	    public ArticleModel[] newArray(int size)
	    {
	        return new ArticleModel[size];
	    }
	};

	@Override
	public int describeContents()
	{
		return 0;
	}
	public ArticleModel()
	{
	}
	public ArticleModel(Parcel in)
	{
		articleId = in.readInt();
		pushArticleId = in.readInt();
		categoryId = in.readInt();
		categoryName = in.readString();
		introText = in.readString();
		largeImageUrl = in.readString();
		publishDate = in.readString();
		title = in.readString();
		smallImageUrl = in.readString();
		webUrl = in.readString();
	}
}
