/*
 * Shows what is on air now, fetched as a single model from url, and drives streaming from an
 * options menu item. While DetailLoadTask runs, the container shows a spinning loading view. On
 * success it swaps in the detail layout, fills the time, name and description, and records whether
 * the "Stream" value is nonzero. For TV, tapping the menu item opens VideoPreview on the live
 * stream URL when something is on air and otherwise shows a notice; for radio it passes 1 to the
 * activity's updatePlayIcon. The host must be a MainActivity, which is handed the menu item when
 * the menu is built.
 */
package tv.lannemex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

import net.api.error.ApiException;
import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.lannemex.R;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.activities.VideoPreview;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

/****************************************************************
 * Fragment showing the current broadcast with streaming control
 **/

public class RadioStreamFragment extends Fragment {
	String url;
	/**
	 * Read from the "tv" argument; chooses between the video and the radio branch of
	 * onOptionsItemSelected.
	 */
	boolean isTv;

	MainActivity activity;
	LinearLayout container, detailLayout;
	
	TextView timeView, nameView, descriptionView;
	
	/**
	 * Stays false until a load succeeds, so a TV tap before that shows the notice instead of the
	 * stream.
	 */
	boolean isStreaming = false;

	/****************************************************************
	 * Detail fragment loader
	 **/

	class DetailLoadTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected Object doInBackground(Void... params) {
			try {

				// fetching stream from server
				return NetworkFetcher.fetchModel(activity,new URL(url));
				
			} catch (MalformedURLException e) {
				return e;
			} catch (JSONException e) {
			    return e;
			} catch (ApiException e) {
			    return e;
			} catch (IOException e) {
			    return e;
			}
		}
		
		@Override
		protected void onPostExecute(final Object result) {
			// On failure the loading view stays and isStreaming keeps its value.
			if (!(result instanceof Exception)) {
				
				Model data = (Model)result;
				final String caption = data.getString("Caption");
				final String time = data.getString("Term");			
				final String description = data.getString("Description");
				final int isOnAir = data.getInt("Stream");
				
				// Any nonzero "Stream" value counts as on air: 0 gives false, while 1 or 2 gives
				// true.
				isStreaming = (isOnAir != 0) ? true : false;
				
				// add detail layout
				container.removeAllViews();
				// Removing all views takes out the loading indicator, leaving only the details.
				container.addView(detailLayout);
				
				// update labels
				timeView.setText(time);
				// The caption is parsed as HTML, while time and description are set as plain text.
				nameView.setText(Html.fromHtml(caption));
				descriptionView.setText(description);
				
				// scroll name
				nameView.setSelected(true);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			new DetailLoadTask().execute((Void) null);
		} else {
			new DetailLoadTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
		}
	}

	/**
	 * on Attach to activity
	 */
	@Override
	public void onAttach(Activity aActivity) {
		super.onAttach(aActivity);
		activity = (MainActivity) aActivity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments().getString("url");
		isTv = getArguments().getBoolean("tv");
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.radiomenu, menu);
		super.onCreateOptionsMenu(menu, inflater);
		// The activity keeps this menu item, and -1 is passed to updatePlayIcon when the menu is
		// built, while a radio tap passes 1; what each value does is up to MainActivity.
		activity.streamingMenuItem = menu.findItem(R.id.streamingcontrol);
		activity.updatePlayIcon(-1);
	}	
	
	@Override
	public View onCreateView(LayoutInflater aInflater,ViewGroup aContainer, Bundle aSavedState) {
		// The container is built in code; its first child is the loading view, replaced once the
		// details arrive.
		container = new LinearLayout(getActivity());
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.setBackgroundColor(Color.WHITE);
		container.setGravity(Gravity.CENTER);
		
		// add loading indicator
		LinearLayout loadingView = (LinearLayout) aInflater.inflate(R.layout.loading, null);
		
		// update loading text
		TextView loadingText = (TextView)loadingView.findViewById(R.id.homePageMainCategoryName);
		loadingText.setText(LocalizedStrings.translate(LocalizedStrings.loading));

		//set rotation animation (Spinning wheel)
		ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.ladingChatDataImageView);
		loadingImage.startAnimation(AppUtils.createFastRotation());

		// set background color
		loadingView.setBackgroundColor(Color.WHITE);
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		container.addView(loadingView);
		
		// Inflated now but attached only in onPostExecute; its text views are looked up here so
		// the task can fill them.
		detailLayout = (LinearLayout)aInflater.inflate(R.layout.radiofragment, null);
		detailLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		timeView = (TextView)detailLayout.findViewById(R.id.currentBroadcastTime);
		nameView = (TextView)detailLayout.findViewById(R.id.currentBroadcastName);
		descriptionView = (TextView)detailLayout.findViewById(R.id.currentBroadcastDescription);
		
		return container;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.streamingcontrol) {
			
			// video streaming
			if(isTv){
			
			// The notice has a single neutral button that only dismisses it.
			if (!isStreaming){
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(LocalizedStrings.translate(LocalizedStrings.announcement));
				builder.setMessage(LocalizedStrings.translate(LocalizedStrings.nostream));
				builder.setNeutralButton(LocalizedStrings.translate(LocalizedStrings.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				final AlertDialog alert = builder.create();
				alert.show();
			} else {
				String videoUrl = ApiUrls.tvStreamUrl;
				Intent videoPreview = new Intent(activity, VideoPreview.class);
				videoPreview.putExtra("videourl", videoUrl);
				// Always true here, since this branch runs only when isTv is set.
				videoPreview.putExtra("live", isTv);
				startActivity(videoPreview);
			}
			
			} else {
				activity.updatePlayIcon(1);
			}
		}
		// The menu event is handed on to the superclass in every case.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
}
