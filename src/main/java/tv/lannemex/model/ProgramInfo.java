package tv.lannemex.model;

/**
 * Plain data holder; selected starts false.
 */
public class ProgramInfo
{
	public String name, url, imageUrl;
	public int count;
	public boolean selected = false;
}
