/*
 * Keeps one row's child views, found once in createHolder, with the item getView assigns before
 * each bind.
 */
package tv.lannemex.contacts;

import android.widget.ImageView;
import android.widget.TextView;

import tv.lannemex.adapters.ItemHolder;
import tv.lannemex.model.ProgramInfo;

public class ContactHolder extends ItemHolder {
	public ProgramInfo item;
	ImageView icon;
	TextView title, info, sectionTitle;

	public ContactHolder(ImageView icon, TextView title, TextView info, TextView sectionTitle) {
		this.icon = icon;
		this.title = title;
		this.info = info;
		this.sectionTitle = sectionTitle;
	}
}
