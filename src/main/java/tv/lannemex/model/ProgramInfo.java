/*
 * Mutable holder used both for program rows and for contact rows; selected starts false.
 */
package tv.lannemex.model;

public class ProgramInfo
{
	public String name, url, imageUrl;
	public int count;
	public boolean selected = false;
	// a contact row
	public String info, sectionTitle, title;
	public int iconResId;
	public boolean hasSectionTitle;
}
