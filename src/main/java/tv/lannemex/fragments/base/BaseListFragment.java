/*
 * Base for list screens. It inflates a layout that holds a list view, but returns a centered
 * LinearLayout showing a spinning, localized loading view instead. contentView and listView are
 * ready after onCreateView, and subclasses swap contentView into container once their data
 * arrives. LV is the list view type and AD the adapter type, both chosen by subclasses.
 */
package tv.lannemex.fragments.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.lannemex.R;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public abstract class BaseListFragment<LV,AD> extends Fragment implements AdapterView.OnItemClickListener
{
	private int layoutId;
	private int listViewId;
	
	protected LV listView;
	
	public View contentView;
	public AD adapter;
	
	public LinearLayout container;
	Activity activity;
	public BaseListFragment(int layoutId,int listViewId)
	{
		this.layoutId = layoutId;
		this.listViewId = listViewId;
	}
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Kept for onCreateView, which reads the background colour from it. onAttach runs before
		// onCreateView, so the field is already set there.
		this.activity = activity;
	}

    @SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,Bundle savedInstanceState)
	{
		// Passing false attaches nothing yet; the parent only supplies layout params. contentView
		// is added to the container later, by a subclass.
		contentView = inflater.inflate(layoutId, container,false);
		// This cast is unchecked because of erasure, so a wrong LV type fails only where listView
		// is later used as that type.
		listView = (LV) contentView.findViewById(listViewId);
		
		this.container = new LinearLayout(getActivity());
		this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		this.container.setGravity(Gravity.CENTER);
		
    	LinearLayout loadingView = (LinearLayout)inflater.inflate(R.layout.loading, null);
    	((TextView)loadingView.findViewById(R.id.homePageMainCategoryName))
    	.setText(LocalizedStrings.translate(LocalizedStrings.loading));
    	ImageView loadingImage = (ImageView)loadingView.findViewById(R.id.ladingChatDataImageView);
    	loadingImage.startAnimation(AppUtils.createFastRotation());
		loadingView.setBackgroundColor(AppUtils.getBackgroundColor(activity));
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		this.container.addView(loadingView);
		
		// Returns the wrapper rather than contentView, so subclasses must add contentView to
		// container themselves.
		return this.container;
	}
}
