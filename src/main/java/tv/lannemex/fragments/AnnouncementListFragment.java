/*
 * Lists programme announcements fetched from a URL passed in the fragment's arguments.
 * onActivityCreated starts LoadAnnouncementListTask, which fetches the models in the background
 * and stores them in AppUtils.epgModels. It then binds them to an AnnouncementAdapter, or shows a
 * ConfirmDialogFragment for the failure. Item clicks, and the first entry on large landscape
 * screens, are reported to the MainActivity host through onPageIndexChanged.
 */
package tv.lannemex.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import net.api.error.ApiException;
import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.lannemex.R;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.adapters.announcement.AnnouncementAdapter;
import tv.lannemex.fragments.base.BaseListFragment;
import tv.lannemex.callbacks.PageIndexListener;
import tv.lannemex.util.AppUtils;

public class AnnouncementListFragment extends
		BaseListFragment<ListView, AnnouncementAdapter> implements HostCallbacks {

	/**
	 * Read from the "url" argument in onCreate; every load and reload uses it.
	 */
	String url;

	/**
	 * The same activity as mainActivity, held through its PageIndexListener side.
	 */
	PageIndexListener callback;
	MainActivity mainActivity;
	LoadAnnouncementListTask loadTask;

	public AnnouncementListFragment() {
		super(R.layout.announcementlistview, R.id.broadcastlist);
	}

	@Override
	public void reloadData() {
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			new LoadAnnouncementListTask().execute(url);
		else
			new LoadAnnouncementListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		
	}

	class LoadAnnouncementListTask extends AsyncTask<String, Void, Object> {

		@Override
		protected Object doInBackground(String... params) {

			try {
				ArrayList<Model> models = NetworkFetcher.fetchModelList(
						getActivity(), new URL(params[0]));
				// Reached only after a successful fetch, so any failure leaves AppUtils.epgModels
				// holding its previous contents.
				AppUtils.epgModels.replaceContents(models);
				return models;
			} catch (MalformedURLException e) {
				return e;
			} catch (ApiException e) {
				return e;
			} catch (IOException e) {
				return e;
			} catch (JSONException e) {
				// A JSON parse failure shows as an empty list with no dialog, unlike URL, API and
				// I/O errors.
				return new ArrayList<Model>();
			}

		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof Exception) {
				ConfirmDialogFragment dialog = new ConfirmDialogFragment(
						result);
				dialog.setListener(AnnouncementListFragment.this);
				dialog.show(mainActivity.getSupportFragmentManager(), null);
			} else if (result instanceof List) {
				adapter = new AnnouncementAdapter(getActivity(), (List<Model>) result,
						8);
				listView.setAdapter(adapter);
				container.removeAllViews();
				container.addView(contentView);

				// On a large landscape screen, entry 0 is reported as selected as soon as the list
				// is bound.
				if (AppUtils.isLargeScreenLandscape(mainActivity)) {
					callback.onPageIndexChanged(0);
				}

			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Runs after the activity is created, so mainActivity and url are already set by onAttach
		// and onCreate.
		loadTask = new LoadAnnouncementListTask();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			loadTask.execute(url);
		} else {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Both casts throw ClassCastException unless the host is a MainActivity.
		callback = (MainActivity) activity;
		this.mainActivity = (MainActivity) activity;

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// getArguments() must carry a "url" string; with no arguments set, this line throws
		// NullPointerException.
		url = getArguments().getString("url");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		listView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The position indexes the list given to the adapter, which is the same list handed to
		// AppUtils.epgModels.replaceContents.
		callback.onPageIndexChanged(position);
	}

	@Override
	public void onPause() {
		// cancel(true) makes AsyncTask skip onPostExecute, so no dialog or adapter change happens
		// after pause.
		if (loadTask!= null)
			loadTask.cancel(true);
		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("url", url);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void finishHost() {
		if (getActivity() instanceof MainActivity) {
			getActivity().finish();
		}
	}
}
