package tv.lannemex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * writeToParcel and the Parcel constructor must keep startDate before endDate. writeString accepts
 * null, so unset dates survive the round trip.
 */
public class ProgramScheduleDates implements Parcelable
{
	public String startDate,endDate;
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(startDate);
		dest.writeString(endDate);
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
		startDate = in.readString();
		endDate = in.readString();
	}
}
