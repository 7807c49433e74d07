package tv.lannemex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * writeToParcel and the Parcel constructor must keep date before day. writeString accepts
 * null, so unset dates survive the round trip.
 */
public class ProgramScheduleDates implements Parcelable
{
	public String date,day;
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(date);
		dest.writeString(day);
	}
	public static final Parcelable.Creator CREATOR
	        = new Parcelable.Creator() 
	{
	    @Override
	    public ProgramScheduleDates createFromParcel(Parcel in)
	    {
	        return new ProgramScheduleDates(in);
	    }
	
	    @Override
	    public ProgramScheduleDates[] newArray(int size)
	    {
	        return new ProgramScheduleDates[size];
	    }
	};

	@Override
	public int describeContents()
	{
		return 0;
	}
	public ProgramScheduleDates()
	{
	}
	/**
	 * Must read in the same order that writeToParcel writes.
	 */
	public ProgramScheduleDates(Parcel in)
	{
		date = in.readString();
		day = in.readString();
	}
}
