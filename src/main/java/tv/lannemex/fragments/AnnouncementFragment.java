/*
 * Shows one programme announcement. A position into AppUtils.epgModels selects the entry;
 * loadArticle reads its "ID", and LoadAnnouncementTask fetches that announcement's model off the
 * UI thread. On success showModel fills the title, time, intro, text and image views; on failure a
 * ConfirmDialogFragment shows the exception. The position comes from the constructor or the saved
 * state, and initViews starts the load once the views exist. onPause cancels a running load, and
 * onResume reloads when the last task was cancelled.
 */
package tv.lannemex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

import net.api.error.ApiException;
import tv.api.provider.ImageLoaderTask;
import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.lannemex.R;
import tv.lannemex.activities.AnnouncementContent;
import tv.lannemex.fragments.base.BaseLoadingFragment;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.AppUtils;

public class AnnouncementFragment extends
		BaseLoadingFragment<Model> implements HostCallbacks{

	/**
	 * Set in onAttach; its support fragment manager shows the error dialog.
	 */
	AnnouncementContent host;
	LinearLayout contentLayout;
	TextView titleView;
	TextView textView;
	TextView timeView;
	TextView introView;
	
	LoadAnnouncementTask loadTask;
	
	/**
	 * -1 means no announcement is chosen yet; initViews loads only when this differs from -1.
	 */
	int position = -1;
	int announcementId = -1;
	
	ImageView imageView;

	public AnnouncementFragment() {
		super(R.layout.announcementcontent);
	}
	
	/**
	 * pos must be a valid index into AppUtils.epgModels. Both the position and the looked-up ID go
	 * to the task, but the task builds its URL from the ID alone. The new task replaces loadTask
	 * so that onPause can cancel it.
	 */
	public void loadArticle(int pos, boolean full) {
		Model article = AppUtils.epgModels.get(pos);
		announcementId = article.getInt("ID");
		
		position = pos;
		
		loadTask = new LoadAnnouncementTask();
		// Before Honeycomb, execute already ran tasks in parallel and executeOnExecutor did not
		// exist. From Honeycomb on, execute runs tasks one at a time, so naming the thread pool
		// keeps this load from waiting behind other tasks such as image loads.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			loadTask.execute(position, announcementId);
		}
		else {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position, announcementId);
		}
	}
	
	@Override
	public void initViews() {

		contentLayout = (LinearLayout) contentView.findViewById(R.id.announcementContentLayout);
		titleView = (TextView) contentView.findViewById(R.id.announcementArticleTitle);
		timeView = (TextView) contentView.findViewById(R.id.announcementArticleTime);
		introView = (TextView) contentView.findViewById(R.id.announcementArticleIntro);
		textView = (TextView) contentView.findViewById(R.id.announcementArticleText);
		imageView = (ImageView) contentView.findViewById(R.id.announcementArticleImage);
		
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Runs only after the views are bound, since showModel writes to them.
		if (position != -1)
			loadArticle(position, false);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		host = (AnnouncementContent) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			// Only the position is restored; loadArticle looks the ID up again from
			// AppUtils.epgModels.
			position = savedInstanceState.getInt("position");
		}
	}
	
	@Override
	public void onPause() {
		// Once cancelled, AsyncTask skips onPostExecute, so no dialog is shown and no view is
		// touched after pause. onResume starts a load cut short this way again.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (loadTask != null && loadTask.isCancelled()) {
			reloadData();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("position", position);
		super.onSaveInstanceState(outState);
	}

	@SuppressLint("ValidFragment")
	public AnnouncementFragment(int pos) {
		super(R.layout.announcementcontent);

		position = pos;

	}

	public void showModel(Model model) {
		if (model == null)
			return;
		
		// Both fields are HTML-decoded, then joined as "ProgCpt: Caption", so "News" and "Evening"
		// give "News: Evening".
		titleView.setText(String.format("%s: %s", Html.fromHtml(model.getString("ProgCpt")), Html.fromHtml(model.getString("Caption"))));
		textView.setText(Html.fromHtml(model.getString("Dsc_long")));

		timeView.setText(Html.fromHtml(model.getDateTime("ProgTerm")));
		introView.setText(Html.fromHtml(model.getString("Dsc_short")));
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			new ImageLoaderTask(getActivity(), model.getString("SmallImageUrl"), imageView).execute((Void) null);
		}
		else {
			new ImageLoaderTask(getActivity(), model.getString("SmallImageUrl"), imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
		}
		// The filled content view replaces whatever the container held, so the announcement
		// appears only once its text is set.
		container.removeAllViews();
		container.addView(contentView);
	}
	
	@Override
	public void finishHost() {
		// Finishes only an AnnouncementContent host; under any other activity the call does
		// nothing.
		if (getActivity() instanceof AnnouncementContent) {
			getActivity().finish();
		}	
	}
	
	/**
	 * A retry reuses the last position and ID. The task is kept in loadTask, so onPause cancels
	 * it and onResume starts it again.
	 */
	@Override
	public void reloadData() {
		
		loadTask = new LoadAnnouncementTask();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			loadTask.execute(position, announcementId);
		else
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position, announcementId);
		
	}
	
	class LoadAnnouncementTask extends AsyncTask<Integer, Void, Object> {

		@Override
		protected Object doInBackground(Integer... params) {
			
			try {
				// For example, an ID of 42 appends "42" to the programAnnouncement base URL. Each
				// checked failure is returned rather than thrown, so onPostExecute on the UI
				// thread can tell a Model from an Exception.
				return NetworkFetcher.fetchModel(getActivity(), new URL(ApiUrls.programAnnouncement(getActivity())+params[1]));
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
		protected void onPostExecute(Object result) {
			// The fragment is set as the dialog's listener; reloadData and finishHost are its
			// HostCallbacks methods.
			if (result instanceof Exception) {
				ConfirmDialogFragment dialog = new ConfirmDialogFragment(
						result);
				dialog.setListener(AnnouncementFragment.this);
				dialog.show(host.getSupportFragmentManager(), null);
			} else {
				showModel((Model) result);
			}
			
			super.onPostExecute(result);
			
		}

	}

}
