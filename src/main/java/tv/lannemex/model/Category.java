/*
 * Carries a category name and numeric id, and can be passed in a Parcel. writeToParcel and the
 * Parcel constructor must handle name before id, in the same order.
 */
package tv.lannemex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable
{
	public String name;
	public int id;
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeInt(id);
	}
	/**
	 * Uses the raw Creator type; createFromParcel delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR
	        = new Parcelable.Creator() 
	{
	    @Override
	    public Category createFromParcel(Parcel in)
	    {
	        return new Category(in);
	    }
	
	    @Override
	    public Category[] newArray(int size)
	    {
	        return new Category[size];
	    }
	};

	@Override
	public int describeContents()
	{
		return 0;
	}
	public Category()
	{
	}
	public Category(Parcel in)
	{
		name = in.readString();
		id = in.readInt();
	}
}
