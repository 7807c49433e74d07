/*
 * Shows a grid of models loaded from the URL in the fragment arguments and reports taps to the
 * host as page indices. The load starts in onActivityCreated, after the view exists. A
 * GalleryLoadTask fetches the list on a background thread, stores it through storeModels in
 * AppUtils.programModels, and passes the list or the caught exception to showResult. showResult
 * either fills the grid with a GalleryAdapter and swaps the container to it, or opens a
 * ConfirmDialogFragment with this fragment as its HostCallbacks listener.
 */
package tv.lannemex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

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
import tv.lannemex.gallery.GalleryAdapter;
import tv.lannemex.fragments.base.BaseListFragment;
import tv.lannemex.callbacks.PageIndexListener;
import tv.lannemex.util.AppUtils;

@SuppressLint("ValidFragment")
public class GalleryFragment extends BaseListFragment<GridView, GalleryAdapter> implements HostCallbacks {

    protected MainActivity mainActivity;
    PageIndexListener listener;
    GalleryLoadTask loadTask;
    String url;

    public GalleryFragment() {
        super(R.layout.gallery, R.id.gallerylistview);
    }

    /**
     * Called from doInBackground, so it runs on the worker thread, not the UI thread.
     */
    public void storeModels(ArrayList<Model> result) {
        AppUtils.programModels.replaceContents(result);
    }

    @Override
    public void reloadData() {
        loadTask = new GalleryLoadTask();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            loadTask.execute(url);
        } else {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so listView and the container are already set
        // up when showResult runs.
        loadTask = new GalleryLoadTask();
        // executeOnExecutor needs API 11. The thread pool runs this load in parallel rather than
        // on the serial default executor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            loadTask.execute(url);
        } else {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Both casts require a MainActivity host that implements PageIndexListener.
        listener = (PageIndexListener) activity;
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments on every creation, so they must be present after recreation too.
        url = getArguments().getString("url");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Large landscape screens get three grid columns, all others two.
        if (AppUtils.isLargeScreenLandscape(mainActivity)) {
            listView.setNumColumns(3);
        } else {
            listView.setNumColumns(2);
        }
        listView.setOnItemClickListener(this);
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
        listener.onPageIndexChanged(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    public class GalleryLoadTask extends AsyncTask<String, Void, Object> {


        @Override
        protected Object doInBackground(String... urls) {
            try {
                // Only the first URL is used. Checked exceptions are returned, not thrown, so
                // showResult can branch on type.
                ArrayList<Model> models = NetworkFetcher.fetchModelList(getActivity(), new URL(urls[0]));
                storeModels(models);
                return models;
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
        protected void onPostExecute(Object result) {
            showResult(result);
        }


    }

    /**
     * Reached from onPostExecute on the UI thread. A result that is neither an Exception nor a
     * List is ignored.
     */
    public void showResult(Object result) {
        if (result instanceof Exception) {
            ConfirmDialogFragment dialog = new ConfirmDialogFragment(result);
            dialog.setListener(this);
            dialog.show(mainActivity.getSupportFragmentManager(), null);
        } else if (result instanceof List) {
            List<Model> models = (List<Model>) result;
            // Built with the MainActivity reference saved in onAttach rather than with
            // getActivity.
            adapter = new GalleryAdapter(mainActivity, models);
            listView.setAdapter(adapter);
            container.removeAllViews();
            container.addView(contentView);
        }
    }

    @Override
    public void finishHost() {
        // Finishes the host only when it is a MainActivity.
        if (getActivity() instanceof MainActivity) {
            getActivity().finish();
        }
    }

}
