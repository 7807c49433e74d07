/*
 * Shows the about-app screen: onCreateView inflates the aboutapp layout and fills six labels with
 * LocalizedStrings translations, and a tap on the site label is passed to the hosting
 * MainActivity. onAttach must run before any click, because onClick uses the activity reference it
 * stores.
 */
package tv.lannemex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.lannemex.R;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.util.LocalizedStrings;

public class AboutAppFragment extends Fragment implements OnClickListener{

	MainActivity mainActivity;
	TextView siteLabel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws a ClassCastException if the fragment is attached to any other activity
		// type.
		mainActivity = (MainActivity)activity;
	}

	@Override
	public void onClick(View view) {
		// Only siteLabel registers this listener, so the view passed on is always the site label.
		mainActivity.callSendFromView(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating without a parent returns the layout root unattached, and the host adds the
		// returned view itself.
		View view = inflater.inflate(R.layout.aboutapp, null);
		siteLabel=((TextView) view.findViewById(R.id.bitlabsite));
		siteLabel.setText(LocalizedStrings.translate(LocalizedStrings.developerSite));
		((TextView) view.findViewById(R.id.developedby)).setText(LocalizedStrings.translate(LocalizedStrings.developedby));
		((TextView) view.findViewById(R.id.bitlabweb)).setText(LocalizedStrings.translate(LocalizedStrings.developerName));
		((TextView) view.findViewById(R.id.textView5)).setText(LocalizedStrings.translate(LocalizedStrings.mobileappteam));
		((TextView) view.findViewById(R.id.textView1)).setText(LocalizedStrings.translate(LocalizedStrings.version));
		((TextView) view.findViewById(R.id.textView2)).setText(LocalizedStrings.translate(LocalizedStrings.appversion));
		siteLabel.setOnClickListener(this);

		return view;
	}
}
