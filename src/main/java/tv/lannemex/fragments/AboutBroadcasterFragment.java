/*
 * Shows the broadcaster's about screen by inflating the aboutrtrs layout and setting eleven text
 * views to translated strings from LocalizedStrings. There are four for television, four for
 * radio, then one line each for multimedia, internet and teletext. It keeps no state and registers
 * no listeners.
 */
package tv.lannemex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.lannemex.R;
import tv.lannemex.util.LocalizedStrings;

/**
 * Has no fields, so each onCreateView call rebuilds every label by calling
 * LocalizedStrings.translate again.
 */
public class AboutBroadcasterFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating without a parent returns the layout root unattached, and the fragment manager
		// adds the returned view to the container itself.
		View view = inflater.inflate(R.layout.aboutrtrs, null);
		
		((TextView) view.findViewById(R.id.TextView10)).setText(LocalizedStrings.translate(LocalizedStrings.televizijars));
		((TextView) view.findViewById(R.id.TextView09)).setText(LocalizedStrings.translate(LocalizedStrings.televizijaretekst1));
		((TextView) view.findViewById(R.id.TextView091)).setText(LocalizedStrings.translate(LocalizedStrings.televizijatekst2));
		((TextView) view.findViewById(R.id.TextView0911)).setText(LocalizedStrings.translate(LocalizedStrings.televizijatekst3));
		
		((TextView) view.findViewById(R.id.TextView04)).setText(LocalizedStrings.translate(LocalizedStrings.radio));
		((TextView) view.findViewById(R.id.TextView097)).setText(LocalizedStrings.translate(LocalizedStrings.radiotekst1));
		((TextView) view.findViewById(R.id.TextView0971)).setText(LocalizedStrings.translate(LocalizedStrings.radiotekst2));
		((TextView) view.findViewById(R.id.TextView09712)).setText(LocalizedStrings.translate(LocalizedStrings.radiotekst3));
		
		((TextView) view.findViewById(R.id.TextView02)).setText(LocalizedStrings.translate(LocalizedStrings.multimediartrs));
		((TextView) view.findViewById(R.id.TextView03)).setText(LocalizedStrings.translate(LocalizedStrings.internetrtrs));
		((TextView) view.findViewById(R.id.TextView01)).setText(LocalizedStrings.translate(LocalizedStrings.teletekstrtrs));
		
		return view;
	}
}
