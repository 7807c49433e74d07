/*
 * Supplies a fixed list of contact rows to an Android list view and picks each row's layout from
 * its index. The constructor stores three layout ids and then builds the rows through
 * loadContacts, so items is filled before any adapter method runs. getView inflates a layout only
 * when the list offers no recycled view, asks the subclass for a holder through createHolder and
 * tags the view with it. On every call, new or recycled, it then sets the holder's item and
 * position and passes it to bindHolder.
 */
package tv.lannemex.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tv.lannemex.R;
import tv.lannemex.model.ProgramInfo;
import tv.lannemex.util.LocalizedStrings;

/**
 * Builds a fixed 27-row contact list once, in the constructor. The list index alone decides each
 * row's layout: 0 is the header, 1–4 and 12 onward are full rows, and 5–11 are smaller rows.
 */
public abstract class BaseContactAdapter extends BaseAdapter {

	Context context;
	/**
	 * Starts empty but is replaced in the constructor; every count, item and id lookup reads this
	 * list.
	 */
	ArrayList<ProgramInfo> items = new ArrayList<ProgramInfo>();
	
	/**
	 * Read in getView: type 0 inflates mainLayout, type 1 itemLayout and type 2 smallItemLayout.
	 */
	int mainLayout;
	int itemLayout;
	int smallItemLayout;

	public BaseContactAdapter(Context context) {
		this.context = context;
		
		mainLayout = R.layout.contact_main;
		itemLayout = R.layout.contact_item;
		smallItemLayout = R.layout.contact_item_smaller;
		// Row text is translated here and stored in the items, and getView does not translate it
		// again, so rows keep the strings as they were when the adapter was built.
		items = loadContacts();
	}

	/**
	 * Called only after a fresh view is inflated; position lets the subclass choose which child
	 * ids to look up, since the layout depends on it.
	 */
	protected abstract ContactHolder createHolder(View convertView, int position);
	/**
	 * Called on every getView after item and position are set, including for position 0 and for
	 * recycled views that last showed another row.
	 */
	protected abstract void bindHolder(final ContactHolder contactHolder);


	/**
	 * Entry order matters. Because layouts go by index, item6 through item12 land at indices 5–11
	 * and use the smaller layout, which shows no title. Inserting or removing an entry shifts
	 * every later row into a different layout.
	 */
	private ArrayList<ProgramInfo> loadContacts() {
		// first entry is the header row
		ProgramInfo item1 = new ProgramInfo();
		
		// Rows with a heading set both sectionTitle and hasSectionTitle; ContactAdapter's
		// bindHolder decides visibility from the flag, not from the string.
		ProgramInfo item2 = new ProgramInfo();
		item2.info = "+00000 555 001";
		item2.sectionTitle = LocalizedStrings.translate(LocalizedStrings.television);
		item2.title = LocalizedStrings.translate(LocalizedStrings.central);
		item2.iconResId = R.drawable.ic_contact_phone;
		item2.hasSectionTitle = true;
		
		ProgramInfo item3 = new ProgramInfo();
		item3.info = "+00000 555 002";
		item3.title = LocalizedStrings.translate(LocalizedStrings.organizator);
		item3.iconResId = R.drawable.ic_contact_phone;
		
		ProgramInfo item4 = new ProgramInfo();
		item4.info = "+00000 555 003";
		item4.sectionTitle = LocalizedStrings.translate(LocalizedStrings.radio);
		item4.title = LocalizedStrings.translate(LocalizedStrings.central);
		item4.iconResId = R.drawable.ic_contact_phone;
		item4.hasSectionTitle = true;
		
		ProgramInfo item5 = new ProgramInfo();
		item5.info = "+00000 555 004";
		item5.title = LocalizedStrings.translate(LocalizedStrings.organizator);
		item5.iconResId = R.drawable.ic_contact_phone;
		
		ProgramInfo item6 = new ProgramInfo();
		item6.info = "+00000 555 005";
		item6.sectionTitle = LocalizedStrings.translate(LocalizedStrings.marketing);
		item6.iconResId = R.drawable.ic_contact_phone;
		item6.hasSectionTitle = true;
		
		ProgramInfo item7 = new ProgramInfo();
		item7.info = "+00000 555 006";
		item7.iconResId = R.drawable.ic_contact_phone;
		
		ProgramInfo item8 = new ProgramInfo();
		item8.info = "+00000 555 007";
		item8.iconResId = R.drawable.ic_contact_phone;
		
		ProgramInfo item9 = new ProgramInfo();
		item9.info = "+00000 555 008";
		item9.iconResId = R.drawable.ic_contact_phone;
		
		ProgramInfo item10 = new ProgramInfo();
		// The translated fax label is appended after the number, so this row's info holds both.
		item10.info = "+00000 555 009 " + LocalizedStrings.translate(LocalizedStrings.fax);
		item10.iconResId = R.drawable.ic_contact_phone;
		
		// Index 10 has a section title although it uses the smaller layout, which still has a
		// section title view.
		ProgramInfo item11 = new ProgramInfo();
		item11.info = "+00000 555 010";
		item11.sectionTitle = LocalizedStrings.translate(LocalizedStrings.rtvTax);
		item11.iconResId = R.drawable.ic_contact_phone;
		item11.hasSectionTitle = true;
		
		ProgramInfo item12 = new ProgramInfo();
		item12.info = "+00000 555 011 " + LocalizedStrings.translate(LocalizedStrings.fax);
		item12.iconResId = R.drawable.ic_contact_phone;

		// Index 12 is the first row after the smaller block, so it returns to the full layout and
		// sets a title again.
		ProgramInfo item13 = new ProgramInfo();
		item13.info = "+00000 555 012";
		item13.sectionTitle = LocalizedStrings.translate(LocalizedStrings.itcenters);
		item13.title = LocalizedStrings.translate(LocalizedStrings.lukavica);
		item13.iconResId = R.drawable.ic_contact_phone;
		item13.hasSectionTitle = true;
		
		ProgramInfo item14 = new ProgramInfo();
		item14.info = "+00000 555 013";
		item14.title = LocalizedStrings.translate(LocalizedStrings.bijeljina);
		item14.iconResId = R.drawable.ic_contact_phone;
		
		ProgramInfo item15 = new ProgramInfo();
		item15.info = "+00000 555 014";
		item15.title = LocalizedStrings.translate(LocalizedStrings.prijedor);
		item15.iconResId = R.drawable.ic_contact_phone;
		
		ProgramInfo item16 = new ProgramInfo();
		item16.info = "+00000 555 015";
		item16.title = LocalizedStrings.translate(LocalizedStrings.brcko);
		item16.iconResId = R.drawable.ic_contact_phone;
		
		ProgramInfo item17 = new ProgramInfo();
		item17.info = "+00000 555 016";
		item17.title = LocalizedStrings.translate(LocalizedStrings.trebinje);
		item17.iconResId = R.drawable.ic_contact_phone;
		
		ProgramInfo item18 = new ProgramInfo();
		item18.info = "+00000 555 017";
		item18.sectionTitle = LocalizedStrings.translate(LocalizedStrings.correspondents);
		item18.title = LocalizedStrings.translate(LocalizedStrings.doboj);
		item18.iconResId = R.drawable.ic_contact_phone;
		item18.hasSectionTitle = true;
		
		ProgramInfo item19 = new ProgramInfo();
		item19.info = "+00000 555 018";
		item19.title = LocalizedStrings.translate(LocalizedStrings.doboj);
		item19.iconResId = R.drawable.ic_contact_phone;
		
		ProgramInfo item20 = new ProgramInfo();
		item20.info = "+00000 555 019";
		item20.title = LocalizedStrings.translate(LocalizedStrings.beograd);
		item20.iconResId = R.drawable.ic_contact_phone;
		
		
		
		// Email rows use the email icon; indices 20 to 26 all fall under position >= 12 and use
		// the full layout.
		ProgramInfo item21 = new ProgramInfo();
		item21.info = "desk@broadcaster.example";
		item21.sectionTitle = LocalizedStrings.translate(LocalizedStrings.email);
		item21.title = LocalizedStrings.translate(LocalizedStrings.internetredakcija);
		item21.iconResId = R.drawable.ic_contact_email;
		item21.hasSectionTitle = true;
		
		ProgramInfo item22 = new ProgramInfo();
		item22.info = "marketing@broadcaster.example";
		item22.title = LocalizedStrings.translate(LocalizedStrings.marketing);
		item22.iconResId = R.drawable.ic_contact_email;
		
		ProgramInfo item23 = new ProgramInfo();
		item23.info = "communications@broadcaster.example";
		item23.title = LocalizedStrings.translate(LocalizedStrings.communicationAndPromotion);
		item23.iconResId = R.drawable.ic_contact_email;
		
		ProgramInfo item24 = new ProgramInfo();
		item24.info = "licensefee@broadcaster.example";
		item24.title = LocalizedStrings.translate(LocalizedStrings.rtvTax);
		item24.iconResId = R.drawable.ic_contact_email;
		
		ProgramInfo item25 = new ProgramInfo();
		item25.info = "desk@broadcaster.example";
		item25.title = LocalizedStrings.translate(LocalizedStrings.tvRedaction);
		item25.iconResId = R.drawable.ic_contact_email;
		
		ProgramInfo item26 = new ProgramInfo();
		item26.info = "radiodesk@broadcaster.example";
		item26.title = LocalizedStrings.translate(LocalizedStrings.radioRedaction);
		item26.iconResId = R.drawable.ic_contact_email;
		
		ProgramInfo item27 = new ProgramInfo();
		item27.info = "info@broadcaster.example";
		item27.title = LocalizedStrings.translate(LocalizedStrings.rtrsDirection);
		item27.iconResId = R.drawable.ic_contact_email;
		
		// This order makes item1 index 0 and item27 index 26, the indices getItemViewType and the
		// subclass's position checks test.
		ArrayList<ProgramInfo> tempInfo = new ArrayList<ProgramInfo>();
		tempInfo.add(item1);
		tempInfo.add(item2);
		tempInfo.add(item3);
		tempInfo.add(item4);
		tempInfo.add(item5);
		tempInfo.add(item6);
		tempInfo.add(item7);
		tempInfo.add(item8);
		tempInfo.add(item9);
		tempInfo.add(item10);
		tempInfo.add(item11);
		tempInfo.add(item12);
		tempInfo.add(item13);
		tempInfo.add(item14);
		tempInfo.add(item15);
		tempInfo.add(item16);
		tempInfo.add(item17);
		tempInfo.add(item18);
		tempInfo.add(item19);
		tempInfo.add(item20);
		tempInfo.add(item21);
		tempInfo.add(item22);
		tempInfo.add(item23);
		tempInfo.add(item24);
		tempInfo.add(item25);
		tempInfo.add(item26);
		tempInfo.add(item27);

		return tempInfo;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ProgramInfo getItem(int position) {
		// ArrayList.get throws IndexOutOfBoundsException for positions outside 0 to 26.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; it stays unique because the shown code never changes the
		// list after construction.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The list view keeps a recycle pool per type, and every value getItemViewType returns (0,
		// 1 or 2) must be below this count.
		return 4;
	}

	// 0: header, 1: full contact row, 2: smaller contact row
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		}
		// Example: position 7 fails both tests and gets type 2; position 12 meets position >= 12
		// and gets type 1.
		if ((position > 0 && position < 5 ) || position >= 12) {
			return 1;
		}
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactHolder contactHolder = null;
		// A null convertView means nothing can be reused; a recycled view always has this row's
		// type, because the list recycles per type.
		if (convertView == null) {
			int type = getItemViewType(position);
			switch (type) {
			case 0:
				// Header text comes straight from the localized strings, not from item1, and is
				// set only at inflation since a recycled header view already shows it.
				convertView = LayoutInflater.from(context).inflate(mainLayout, null);
				TextView title = (TextView) convertView.findViewById(R.id.textView1);
				title.setText(LocalizedStrings.translate(LocalizedStrings.rtrsaddress));
				TextView postalcode = (TextView) convertView.findViewById(R.id.textView2);
				postalcode.setText(LocalizedStrings.translate(LocalizedStrings.postalcode));
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(itemLayout, null);
				break;
			case 2:
				convertView = LayoutInflater.from(context).inflate(smallItemLayout, null);
				break;
			}

			contactHolder = createHolder(convertView, position);
			// The tag stores the holder so the else branch recovers it without new lookups.
			convertView.setTag(contactHolder);
		} else {
			contactHolder = (ContactHolder) convertView.getTag();
		}
		// Set on every call because a recycled holder still points at the row it last showed.
		contactHolder.item = getItem(position);
		contactHolder.position = position;
		
		bindHolder(contactHolder);
	
		return convertView;
	}
	

}
