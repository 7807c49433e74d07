/*
 * Shows a list of news items loaded from the "url" argument. Each time the view is created,
 * LoadNewsListTask fetches a model list on a worker thread and stores it in
 * AppUtils.programArticleModels. On the UI thread, an error opens a ConfirmDialogFragment with
 * this fragment as listener, and a list becomes the adapter, with contentView swapped into the
 * container. Row clicks pass their position to the host's PageIndexListener.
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
import tv.lannemex.news.NewsAdapter;
import tv.lannemex.callbacks.PageIndexListener;
import tv.lannemex.fragments.base.BaseListFragment;
import tv.lannemex.util.AppUtils;

public class NewsListFragment extends BaseListFragment<ListView, NewsAdapter> implements HostCallbacks {
    String url;

    MainActivity mainActivity;
    LoadNewsListTask listTask;
    PageIndexListener listener;

    /**
     * Hands the base class the list layout and the id of its ListView.
     */
    public NewsListFragment() {
        super(R.layout.newslist, R.id.newsListView);
    }

    /**
     * Starts a fresh load from the same URL; listTask is not replaced.
     */
    @Override
    public void reloadData() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new LoadNewsListTask().execute(url);
        } else {
            new LoadNewsListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be both a PageIndexListener and a MainActivity, or attach throws
        // ClassCastException.
        listener = (PageIndexListener) activity;
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding "url"; every load uses it.
        url = getArguments().getString("url");

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        listView.setOnItemClickListener(this);
        // The load starts here, so every new view, including one recreated after a back stack
        // return, fetches again.
        listTask = new LoadNewsListTask();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            listTask.execute(url);
        } else {
            listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row position goes unchanged to the host, so the third row sends 2.
        listener.onPageIndexChanged(position);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    class LoadNewsListTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... params) {
            try {

                ArrayList<Model> programArticleModels = NetworkFetcher.fetchModelList(getActivity(), new URL(params[0]));
                // Written to the shared AppUtils list from the worker thread, before onPostExecute
                // runs.
                AppUtils.programArticleModels.replaceContents(programArticleModels);

                return programArticleModels;
            } catch (MalformedURLException e) {
                return (e);
            } catch (ApiException e) {
                return e;
            } catch (IOException e) {
                return e;
            } catch (JSONException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {

            if (result instanceof Exception) {

                ConfirmDialogFragment dialog = new ConfirmDialogFragment(result);
                dialog.setListener(NewsListFragment.this);
                dialog.show(mainActivity.getSupportFragmentManager(), null);

            } else if (result instanceof List<?>) {
                // The only list doInBackground returns is the fetched ArrayList of Model, so the
                // unchecked cast holds.
                List<Model> data = (List<Model>) result;
                adapter = new NewsAdapter(getActivity(), data);
                listView.setAdapter(adapter);
                // Replaces whatever the container showed during loading with the filled list view.
                container.removeAllViews();
                container.addView(contentView);
                // On a large landscape screen, the first item is reported at once.
                if (AppUtils.isLargeScreenLandscape(mainActivity)) {
                    listener.onPageIndexChanged(0);
                }

            }
        }
    }

    @Override
    public void finishHost() {
        if (getActivity() instanceof MainActivity) {
            getActivity().finish();
        }
    }

}
