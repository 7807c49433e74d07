package tv.lannemex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A broadcast: list rows fill id, blockIndex (index of its team's group), team and caption; the
 * detail adds the rest. Only the list fields are parcelled, in the same order both ways.
 */
public class BroadcastModel implements Parcelable
{
	public int id, blockIndex;
	public String team, caption, description, webTerm, webUrl;
	public ArrayList<Boolean> weekDays;
	public ArrayList<MediaModel> videos, audios;

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(id);
		dest.writeInt(blockIndex);
		dest.writeString(team);
		dest.writeString(caption);
	}
	public static final Parcelable.Creator CREATOR
	        = new Parcelable.Creator() 
	{
	    @Override
	    public BroadcastModel createFromParcel(Parcel in)
	    {
	        return new BroadcastModel(in);
	    }
	
	    @Override
	    public BroadcastModel[] newArray(int size)
	    {
	        return new BroadcastModel[size];
	    }
	};

	@Override
	public int describeContents()
	{
		return 0;
	}
	public BroadcastModel()
	{
	}
	public BroadcastModel(Parcel in)
	{
		id = in.readInt();
		blockIndex = in.readInt();
		team = in.readString();
		caption = in.readString();
	}
}
