/*
 * Fills contact rows by looking up child views once per inflated row and setting their content on
 * every bind. createHolder picks view ids by position to match the layout the base class inflated,
 * stores them in the adapter's fields and copies them into a new holder; bindHolder reads the
 * holder's item to fill them.
 */
package tv.lannemex.contacts;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.lannemex.R;

public class ContactAdapter extends BaseContactAdapter {

	ImageView icon;
	TextView sectionTitle, title, info;

	public ContactAdapter(Context context) {		
		super(context);
	}
	
	@Override
	protected ContactHolder createHolder(View convertView, int position) {
		// Positions 1–4 and 12 onward use the full layout. Position 0 matches neither branch, and
		// bindHolder never touches that holder.
		if ((position > 0 && position < 5 ) || position >= 12) {
			sectionTitle = (TextView) convertView.findViewById(R.id.contact_section_title);
			title = (TextView) convertView.findViewById(R.id.contact_title);
			icon = (ImageView) convertView.findViewById(R.id.contact_icon);
			info = (TextView) convertView.findViewById(R.id.contact_info);
		}
		// The smaller layout gets no title lookup, so bindHolder must keep skipping title for
		// positions 5–11.
		if (position >= 5 && position < 12) {
			sectionTitle = (TextView) convertView.findViewById(R.id.contact_smaller_section_title);
			icon = (ImageView) convertView.findViewById(R.id.contact_smaller_icon);
			info = (TextView) convertView.findViewById(R.id.contact_smaller_info);
		}
		return new ContactHolder(icon, title, info, sectionTitle);
	}

	@Override
	protected void bindHolder(final ContactHolder contactHolder) {
int pos = contactHolder.position;
		
		// Position 0 is the header, whose text getView sets at inflation, so it is left alone
		// here.
		if (pos>0) {
			if ((pos > 0 && pos < 5 ) || pos >= 12) {
				contactHolder.title.setText(Html.fromHtml(contactHolder.item.title));
			}
			
			contactHolder.icon.setImageResource(contactHolder.item.iconResId);
			// Html.fromHtml parses the text as HTML, so characters such as < or & are read as
			// markup.
			contactHolder.info.setText(Html.fromHtml(contactHolder.item.info));
			contactHolder.sectionTitle.setText(contactHolder.item.sectionTitle);
			
			// Visibility is set both ways because a recycled view may have been hidden for an
			// earlier row.
			if (!contactHolder.item.hasSectionTitle) {
				contactHolder.sectionTitle.setVisibility(View.GONE);
			} else {
				contactHolder.sectionTitle.setVisibility(View.VISIBLE);
			}
		}
		
	
	}
}
