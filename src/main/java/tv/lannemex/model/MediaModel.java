package tv.lannemex.model;

/**
 * One video or audio entry of a broadcast; title holds the air date.
 */
public class MediaModel
{
	public String imageUrl, fileUrl, title;
}
