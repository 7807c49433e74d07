/*
 * Shows a broadcast schedule as tabs, one per date, each holding an ArticleListFragment fed from
 * url with that tab's date appended. The view first holds a single placeholder tab with an
 * invisible indicator. DatesLoadTask fetches the dates from datesUrl off the main thread and, if
 * the view still exists, replaces the tabs with the dated ones. The dates live in the shared
 * AppUtils.scheduleDates list, which is saved together with both URLs and restored into that list
 * when the fragment is re-created. The host must be a MainActivity.
 */
package tv.lannemex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;

import net.api.error.ApiException;
import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.lannemex.R;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.model.ProgramScheduleDates;
import tv.lannemex.util.AppUtils;

/****************************************************************
 * Fragment to show broadcast schedule
 **/

public class ProgramScheduleFragment extends Fragment {
	/**
	 * Base URL of each tab's feed; a date string is appended per tab.
	 */
	String url;
	String datesUrl;

	MainActivity activity;
	private FragmentTabHost tabHost;
	
	/****************************************************************
	 * Fetching dates 
	 * @throws JSONException 
	 * @throws IOException 
	 * @throws ApiException 
	 * @throws MalformedURLException 
	 **/
	public ArrayList<ProgramScheduleDates> fetchDates() throws MalformedURLException,ApiException, IOException, JSONException{
		// Builds one ProgramScheduleDates per model from its "Date" and "Day" strings, keeping the
		// feed's order; an empty feed gives an empty list, and any fetch or parse exception is
		// passed up to DatesLoadTask.
		ArrayList<Model> feedDates = NetworkFetcher.fetchModelList(activity,new URL(datesUrl));
		final ArrayList<ProgramScheduleDates> scheduleDates = new ArrayList<ProgramScheduleDates>();
		for (Model model : feedDates){
		    final ProgramScheduleDates dateInfo = new ProgramScheduleDates();
		    dateInfo.date = model.getString("Date");
		    dateInfo.day = model.getString("Day");
		    // adding to list
		    scheduleDates.add(dateInfo);    
		}
		return scheduleDates;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Before Honeycomb execute already runs in parallel; from Honeycomb on the thread pool
		// executor is named so this fetch does not wait behind other tasks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			new DatesLoadTask().execute((Void)null);
		} else {
			new DatesLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,(Void)null);
		}
	}

	/**
	 * on Attach to activity
	 */
	@Override
	public void onAttach(Activity aActivity) {
		// The cast requires a MainActivity host; the activity is used for fetching and for
		// building the tab host and its indicators.
		activity = (MainActivity) aActivity;
		super.onAttach(aActivity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState!=null){
			url = savedInstanceState.getString("url");
			datesUrl = savedInstanceState.getString("datesUrl");
			final ArrayList<ProgramScheduleDates> scheduleDates = savedInstanceState.getParcelableArrayList("programScheduleDates");
			// Restoring fills the shared list in place, so other readers of AppUtils.scheduleDates
			// see the saved dates again; the fetch started in onActivityCreated still replaces
			// them.
			AppUtils.scheduleDates.replaceContents(scheduleDates);
		} else {
			// On first creation both URLs must be passed as arguments.
			url = getArguments().getString("url");
			datesUrl = getArguments().getString("datesUrl");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container,Bundle savedInstanceState) {
		final View contentView = inflater.inflate(R.layout.program_schedule,null);

		tabHost = new FragmentTabHost(activity);
		// Tab fragments go through getChildFragmentManager, so they belong to this fragment, and
		// are shown in R.id.tabContainer.
		tabHost.setup(activity, getChildFragmentManager(),R.id.tabContainer);
		Bundle args = new Bundle();
		// add hidden placeholder tab while dates are loading
		tabHost.addTab(tabHost.newTabSpec("Tab100").setIndicator(this.createTabIndicator(activity, "Loading")), ArticleListFragment.class, args);
		return tabHost;
	}
	
	/****************************************************************
	 * Release the tab host when the view is destroyed
	 **/
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so a fetch that finishes after the view is gone skips its tab update in
		// onPostExecute.
		tabHost = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("url", url);
		outState.putString("datesUrl", datesUrl); 
		outState.putParcelableArrayList("programScheduleDates", AppUtils.scheduleDates);
		super.onSaveInstanceState(outState);
	}
	
	/****************************************************************
	 * Creating tab indicators for:
	 * 1. Loading
	 * 2. Dates and correspondant tabs
	 **/
	
	private View createTabIndicator(Context context,String title){
		LayoutInflater inflater = LayoutInflater.from(context);
		// The title "Loading" yields an indicator that is inflated but invisible; any other title
		// is shown as the tab's text.
		if (title.equals("Loading")){
			View view = inflater.inflate(R.layout.tab_layout, null);
			view.setVisibility(View.INVISIBLE);
			return view;
		} else {
			View view = inflater.inflate(R.layout.tab_layout, null);
			TextView textView = (TextView)view.findViewById(R.id.tabTitle);
			textView.setText(title);
			return view;
		}
	}
	
	/****************************************************************
	 * Fetching Tabs
	 **/
	
	class DatesLoadTask extends AsyncTask<Void, Void, Object> {
		
	    @Override
	    protected Object doInBackground(Void... voids) {
	    	try {
				// Returns either the list or the caught exception, so onPostExecute tells success
				// from failure by type.
				ArrayList<ProgramScheduleDates> scheduleDates = fetchDates();
				
				// pause before loading data
			    try {
			            // Waits 200 ms after the fetch; an interrupt only prints its stack trace,
			            // and the list is still returned.
			            Thread.sleep(200);
			    }
			    catch(InterruptedException e) {
			            e.printStackTrace();
			    }
			    
				return scheduleDates;
			} catch (MalformedURLException e) {
				return e;
			} catch (ApiException e) {
				return e;
			} catch (IOException e) {
				return e;
			} catch (JSONException e) {
				return e;
			}
	    }
	        
	    @Override
	    protected void onPostExecute(Object response) {    
	        // On failure, or once the view is destroyed, the placeholder tab stays as it is.
	        if (!(response instanceof Exception) && tabHost != null) {
	        	tabHost.clearAllTabs();
	        	// The shared list, which onSaveInstanceState writes out, is filled here on the
	        	// main thread.
	        	AppUtils.scheduleDates.replaceContents((ArrayList<ProgramScheduleDates>) response);
	        	ArrayList<ProgramScheduleDates> scheduleDates = AppUtils.scheduleDates;
	        	for (int i=0; i<scheduleDates.size(); i++){
	        		Bundle args = new Bundle();
	        		// Each tab's feed is url followed by that tab's date.
	        		args.putString("url", url+scheduleDates.get(i).date);
	        		if (i==0){
	        			// Only the first tab's fragment gets moveToPosition.
	        			args.putBoolean("moveToPosition", true);
	        		}
					// Tags run "Tab0", "Tab1" and so on, apart from the placeholder's "Tab100".
					tabHost.addTab(tabHost.newTabSpec("Tab" + i).setIndicator(createTabIndicator(activity,scheduleDates.get(i).day)), ArticleListFragment.class, args);
	        	}
	        	tabHost.setCurrentTab(0);
	        }
	        super.onPostExecute(response);
	    }		    
	}
	
}
