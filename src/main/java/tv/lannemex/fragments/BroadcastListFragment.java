/*
 * Loads a broadcast list from the URL in the fragment arguments and shows it, reporting taps to
 * the host as page indices. A BroadcastLoadTask runs parseBroadcasts on a background thread. That
 * call flattens each broadcast's Programs into BroadcastModel rows, which the task stores in
 * AppUtils.broadcastModels and returns. onPostExecute either installs a BroadcastAdapter and swaps
 * the container to the list, or shows a ConfirmDialogFragment for the returned exception.
 * onCreateView and reloadData start the task in the same way.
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

import org.json.JSONArray;
import org.json.JSONException;

import net.api.error.ApiException;
import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.lannemex.R;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.adapters.broadcast.BroadcastAdapter;
import tv.lannemex.fragments.base.BaseListFragment;
import tv.lannemex.callbacks.PageIndexListener;
import tv.lannemex.model.BroadcastModel;
import tv.lannemex.util.AppUtils;

public class BroadcastListFragment extends BaseListFragment<ListView, BroadcastAdapter> implements
        HostCallbacks {
    MainActivity mainActivity;
    PageIndexListener listener;
    String url;
    BroadcastLoadTask loadTask;

    public BroadcastListFragment() {
        super(R.layout.broadcastlistview, R.id.broadcastlist);
    }

    @Override
    public void reloadData() {
        loadTask = new BroadcastLoadTask();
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
        // Throws ClassCastException unless the host is a MainActivity that implements
        // PageIndexListener.
        listener = (PageIndexListener) activity;
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is read from the arguments on every creation, including after recreation, so the
        // arguments must always be present.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Row taps go to onItemClick, which forwards the position as a page index.
        listView.setOnItemClickListener(this);
        loadTask = new BroadcastLoadTask();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            loadTask.execute(url);
        } else {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        listener.onPageIndexChanged(position);
    }

    @Override
    public void onDestroyView() {
        // A cancelled AsyncTask skips onPostExecute, so a result never reaches a left screen.
        if (loadTask != null)
            loadTask.cancel(true);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    class BroadcastLoadTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... urls) {
            try {
                // Any of the four checked exceptions is logged and returned instead of thrown, so
                // onPostExecute can branch on the result type.
                ArrayList<BroadcastModel> models = parseBroadcasts(new URL(urls[0]));

                AppUtils.broadcastModels.replaceContents(models);

                return models;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e;
            } catch (ApiException e) {
                e.printStackTrace();
                return e;
            } catch (IOException e) {
                e.printStackTrace();
                return e;
            } catch (JSONException e) {
                e.printStackTrace();
                return e;
            }
        }


        @Override
        protected void onPostExecute(Object result) {
            // The dialog gets this fragment as its HostCallbacks listener, so finishHost or
            // reloadData can be called from it. It is added allowing state loss, so a screen
            // stopped meanwhile shows it on return.
            if (result instanceof Exception) {
                ConfirmDialogFragment dialog = new ConfirmDialogFragment(result);
                dialog.setListener(BroadcastListFragment.this);
                mainActivity.getSupportFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
            } else if (result instanceof List) {
                adapter = new BroadcastAdapter(getActivity(), (List<BroadcastModel>) result);
                listView.setAdapter(adapter);
                container.removeAllViews();
                container.addView(contentView);
                // On large landscape screens the first entry is reported as selected without a
                // tap.
                if (AppUtils.isLargeScreenLandscape(mainActivity)) {
                    listener.onPageIndexChanged(0);
                }
            }
        }
    }

    /**
     * Flattens blocks into rows. Each block's Programs array yields one row per program, carrying
     * the block's Team, the program's ID and Caption, and the block's position as blockIndex. For
     * two blocks holding two and one programs, the result has three rows with blockIndex 0, 0 and
     * 1. A block with an empty Programs array adds no rows but still uses up an index.
     */
    public ArrayList<BroadcastModel> parseBroadcasts(URL url) throws ApiException, IOException, JSONException {
        ArrayList<Model> broadcasts = NetworkFetcher.fetchModelList(getActivity(), url);
        ArrayList<BroadcastModel> models = new ArrayList<>();
        int blockIndex = 0;
        for (Model broadcast : broadcasts) {
            // Throws JSONException if a block lacks a Programs array or a program lacks ID or
            // Caption, which fails the whole load.
            JSONArray programs = broadcast.json.getJSONArray("Programs");
            for (int i = 0; i < programs.length(); i++) {
                BroadcastModel broadcastModel = new BroadcastModel();
                broadcastModel.blockIndex = blockIndex;
                broadcastModel.team = broadcast.getString("Team");
                broadcastModel.id = programs.getJSONObject(i).getInt("ID");
                broadcastModel.caption = programs.getJSONObject(i).getString("Caption");
                models.add(broadcastModel);
            }
            blockIndex++;
        }
        return models;
    }

    @Override
    public void finishHost() {
        // Finishes the host only when it is a MainActivity.
        if (getActivity() instanceof MainActivity) {
            getActivity().finish();
        }
    }
}
