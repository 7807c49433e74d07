/*
 * Base for detail screens. onCreateView inflates the subclass layout into contentView, builds a
 * centered container showing a spinning, localized loading view, and then calls initViews so the
 * subclass can look up its views and start loading. Subclasses later replace the container's
 * children with contentView. showLoading brings the loading view back, for example before a
 * reload.
 */
package tv.lannemex.fragments.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.lannemex.R;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public abstract class BaseLoadingFragment<T> extends Fragment
{
	/**
	 * Called at the end of onCreateView, after contentView and the loading view exist, so it can
	 * look up views and start a load.
	 */
	public abstract void initViews();
	protected LinearLayout container;
	protected View contentView;
	int layoutId;
	Activity activity;
	protected LinearLayout loadingView;
	protected ImageView loadingImage;
	public BaseLoadingFragment(int layoutId)
	{
		this.layoutId = layoutId;
	}
	protected void showLoading()
	{
		// Requires onCreateView to have run, since both container and loadingView are created
		// there.
		container.removeAllViews();
		container.addView(loadingView);
	}
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}
	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
		setHasOptionsMenu(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,Bundle savedInstanceState)
	{
		contentView = inflater.inflate(layoutId, container,false);
		
		this.container = new LinearLayout(getActivity());
		this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		this.container.setGravity(Gravity.CENTER);
					
		loadingView = (LinearLayout)inflater.inflate(R.layout.loading, null);
		TextView loadingText = (TextView)loadingView.findViewById(R.id.homePageMainCategoryName);
    	loadingText.setText(LocalizedStrings.translate(LocalizedStrings.loading));
		loadingImage = (ImageView)loadingView.findViewById(R.id.ladingChatDataImageView);
		loadingImage.startAnimation(AppUtils.createSpinAnimation(activity));
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Puts the loading view in place before initViews, so a later swap to contentView by the
		// subclass replaces it.
		showLoading();
		initViews();
		return this.container;
	}
}
