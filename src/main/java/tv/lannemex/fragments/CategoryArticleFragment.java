/*
 * Loads one model from the URL in the fragment arguments, takes its news_all list, and shows it
 * through a CategoryAdapter, reporting taps to the host as page indices. A CategoryLoadTask
 * fetches on a background thread, stores the list in AppUtils.homeModels, and returns either the
 * list or the caught exception. onPostExecute then installs the adapter and swaps the container to
 * the list view. On failure it shows a ConfirmDialogFragment that holds this fragment as its
 * HostCallbacks listener.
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
import tv.lannemex.adapters.category.CategoryAdapter;
import tv.lannemex.fragments.base.BaseListFragment;
import tv.lannemex.callbacks.BaseListener;
import tv.lannemex.callbacks.PageIndexListener;
import tv.lannemex.util.AppUtils;

public class CategoryArticleFragment extends BaseListFragment<ListView, CategoryAdapter>
        implements HostCallbacks, BaseListener {

    MainActivity mainActivity;
    PageIndexListener listener;
    CategoryLoadTask loadTask;
    String url = "";

    public CategoryArticleFragment() {
        super(R.layout.categorylistview, R.id.categoryarticlelist);
    }

    @Override
    public void reloadData() {
        loadTask = new CategoryLoadTask();
        // executeOnExecutor needs API 11. The thread pool lets this load run alongside other tasks
        // instead of queuing on the serial default executor.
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
        // Registers the fragment as contributing items to the options menu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Read from the arguments on every creation, so a recreated fragment still needs them.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        listView.setOnItemClickListener(this);
        loadTask = new CategoryLoadTask();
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
        listener.onPageIndexChanged(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    class CategoryLoadTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... urls) {
            try {
                // The list is taken from the news_all field of a single fetched model, not from a
                // top-level array.
                Model model = NetworkFetcher.fetchModel(getActivity(), new URL(urls[0]));

                ArrayList<Model> models = model.getModels("news_all");

                AppUtils.homeModels.replaceContents(models);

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
                dialog.setListener(CategoryArticleFragment.this);
                dialog.show(mainActivity.getSupportFragmentManager(), null);
            } else if (result instanceof List) {
                List<Model> models = (List<Model>) result;
                // This fragment is passed as the adapter's BaseListener, which is why it
                // implements onSelectionChanged.
                adapter = new CategoryAdapter(getActivity(), models, 8, CategoryArticleFragment.this);
                listView.setAdapter(adapter);
                container.removeAllViews();
                container.addView(contentView);
                // On large landscape screens the first row is reported as selected right after
                // loading.
                if (AppUtils.isLargeScreenLandscape(mainActivity)) {
                    listener.onPageIndexChanged(0);
                }
            }
        }
    }

    public void onSelectionChanged(boolean selected) {

    }

    @Override
    public void finishHost() {
        // Finishes the host only when it is a MainActivity.
        if (getActivity() instanceof MainActivity) {
            getActivity().finish();
        }
    }


}
