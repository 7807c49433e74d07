/*
 * Shows a schedule list loaded from a URL passed in the fragment arguments, and reports taps to
 * the host activity as page indices. onCreateView starts an ArticleLoadTask on a background
 * thread. The task fetches a model list, stores it in the shared
 * AppUtils.programAnnouncementModels holder, and hands either the list or the caught exception to
 * onPostExecute. A list replaces the container content with the list view, which can be scrolled
 * to the first entry not earlier than the current time. An exception opens a ConfirmDialogFragment
 * that has this fragment as its HostCallbacks listener.
 */
package tv.lannemex.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import net.api.error.ApiException;
import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.lannemex.R;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.schedule.ScheduleAdapter;
import tv.lannemex.fragments.base.BaseListFragment;
import tv.lannemex.callbacks.PageIndexListener;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class ArticleListFragment extends BaseListFragment<ListView, ScheduleAdapter> implements
        HostCallbacks {

    /**
     * Set in onAttach and used for the background color, the fragment manager and the large-screen
     * checks.
     */
    MainActivity mainActivity;
    /**
     * When true, the loaded list is scrolled to the first entry at or after the current time of
     * day.
     */
    boolean moveToPosition = false;
    PageIndexListener listener;
    ArticleLoadTask loadTask;
    /**
     * A null or empty value makes onCreateView show only a loading indicator and start no task.
     */
    String url = "";

    public ArticleListFragment() {
        super(R.layout.categorylistview, R.id.categoryarticlelist);
    }

    @Override
    public void onAttach(Activity activity) {
        // Both casts throw ClassCastException unless the host activity is a MainActivity that
        // implements PageIndexListener.
        listener = (PageIndexListener) activity;
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so after recreation the values come from
        // onSaveInstanceState. On first creation getArguments must not be null.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            moveToPosition = savedInstanceState.getBoolean("moveToPosition");
        } else {
            url = getArguments().getString("url");
            moveToPosition = getArguments().getBoolean("moveToPosition");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a URL, no list view is inflated and nothing is loaded. The returned layout fills
        // the parent and holds a centred, rotating loading image with the translated loading text.
        if (url == null || url.equals("")) {
            LinearLayout ll = new LinearLayout(getActivity());
            ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ll.setGravity(Gravity.CENTER);
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.loading, null);
            ImageView loading = (ImageView) item.findViewById(R.id.ladingChatDataImageView);
            loading.startAnimation(AppUtils.createFastRotation());
            item.setBackgroundColor(AppUtils.getBackgroundColor(mainActivity));
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView loadingText = (TextView) item.findViewById(R.id.homePageMainCategoryName);
            loadingText.setText(LocalizedStrings.translate(LocalizedStrings.loading));
            ll.addView(item);
            return ll;
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        listView.setOnItemClickListener(this);
        loadTask = new ArticleLoadTask();
        // executeOnExecutor needs API 11 (Honeycomb). The thread pool executor lets this load run
        // in parallel with other tasks instead of queuing on the serial default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            loadTask.execute(url);
        } else {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        // A cancelled AsyncTask skips onPostExecute, so no dialog or list is shown once the view
        // is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The tapped row position is passed on unchanged as the page index.
        listener.onPageIndexChanged(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", url);
        outState.putBoolean("moveToPosition", moveToPosition);
        super.onSaveInstanceState(outState);
    }

    class ArticleLoadTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... urls) {
            try {
                // Only the first URL is used. Each of the four checked exceptions is returned as
                // the result rather than thrown, so onPostExecute tells failure from success by
                // type.
                ArrayList<Model> models = NetworkFetcher.fetchModelList(getActivity(), new URL(urls[0]));
                AppUtils.programAnnouncementModels.replaceContents(models);
                return models;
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
            if (result instanceof Exception) {
                ConfirmDialogFragment dialog = new ConfirmDialogFragment(result);
                dialog.setListener(ArticleListFragment.this);
                dialog.show(mainActivity.getSupportFragmentManager(), null);
            } else if (result instanceof List) {
                ArrayList<Model> models = (ArrayList<Model>) result;
                // Stays 0 when moveToPosition is false, so setSelection is then skipped anyway.
                int selection = 0;
                if (moveToPosition) {
                    // Find the first entry whose "Term" (HH:mm) is not earlier than the current time
                    Date currentDate = Calendar.getInstance().getTime();
                    // Times compare as HHmm integers. At 14:05, time is 1405. Entries with Terms
                    // 13:30 and 14:10 become 1330 and 1410, so the loop stops at the second entry
                    // with selection 1. A Term that cannot be parsed is logged and counted as
                    // earlier. If no entry qualifies, selection ends equal to the list size.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
                    String dateStr = dateFormat.format(currentDate);
                    int time = Integer.valueOf(dateStr);
                    for (Model model : models) {
                        try {
                            if (Integer.valueOf(model.getString("Term").replace(":", "")) >= time){
                                break;
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        selection++;
                    }
                }
                adapter = new ScheduleAdapter(getActivity(), models);
                listView.setAdapter(adapter);
                // The list view is swapped in only after its adapter is set, replacing whatever
                // the container showed while loading.
                container.removeAllViews();
                container.addView(contentView);
                if (moveToPosition){
                    listView.setSelection(selection);
                }
            }
        }

    }

    @Override
    public void finishHost() {
        // Finishes the host only when it is a MainActivity; otherwise nothing happens.
        if (getActivity() instanceof MainActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void reloadData() {
        // On API 11 and up, plain execute uses the serial executor, so this reload waits behind
        // other AsyncTasks started with execute, unlike the initial load.
        loadTask = new ArticleLoadTask();
        loadTask.execute(url);
    }
}
