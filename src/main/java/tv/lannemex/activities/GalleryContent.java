/*
 * Loads one gallery's images from the network by its id, shows them in a grid and opens Photo at
 * the tapped index. onCreate takes the id and name from the intent or saved state, shows a black
 * container with a spinning loading view and starts GalleryLoadTask. The task fetches the model
 * list in the background and stores it in the shared AppUtils.articleModels list that Photo later
 * reads by position. On the main thread it then either swaps the grid in for the loading view or
 * shows the confirm dialog, whose retry runs reloadData to start the task again. The grid has
 * three columns on a large landscape screen and two otherwise.
 */
package tv.lannemex.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import tv.lannemex.gallery.CaptionlessGalleryAdapter;
import tv.lannemex.fragments.ConfirmDialogFragment;
import tv.lannemex.fragments.HostCallbacks;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class GalleryContent extends BaseActivity implements OnItemClickListener, HostCallbacks {

    GridView gridView;
    ActionBar actionBar;
    CaptionlessGalleryAdapter adapter;
    View galleryView;
    LinearLayout container;

    String galleryId;
    String galleryName;
    
    @Override
    public void finishHost() {
        finish();
    }
    
    @Override
    public void reloadData() {
        // Same executor choice as in onCreate: from Honeycomb on, the pool executor keeps the load
        // from queuing behind other tasks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new GalleryLoadTask().execute(galleryId);
        } else {
            new GalleryLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, galleryId);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count is recomputed here as well, so it follows a change between landscape
        // and portrait.
        if (AppUtils.isLargeScreenLandscape(this))
            gridView.setNumColumns(3);
        else
            gridView.setNumColumns(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        AppUtils.updateLanguage(this);

        if (savedInstanceState == null) {
            galleryId = getIntent().getExtras().getString("GalleryId");
            galleryName = getIntent().getExtras().getString("GalleryName");
        } else {
            galleryId = savedInstanceState.getString("GalleryId");
            galleryName = savedInstanceState.getString("GalleryName");
        }
        
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(Html.fromHtml(galleryName));

        actionBar.setLogo(getResources().getDrawable(R.drawable.ic_actionbar_logo));

        // Inflated without a parent; it joins the container only after a successful load.
        galleryView = LayoutInflater.from(this).inflate(R.layout.gallery, null);
        gridView = (GridView) galleryView.findViewById(R.id.gallerylistview);
        if (AppUtils.isLargeScreenLandscape(this))
            gridView.setNumColumns(3);
        else
            gridView.setNumColumns(2);
        gridView.setOnItemClickListener(this);

        // Built in code as the content view; it holds the loading view until the grid replaces it.
        container = new LinearLayout(this);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setGravity(Gravity.TOP);
        container.setBackgroundColor(Color.BLACK);

        LinearLayout loadingView = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.loading, null);

        final TextView loadingTextView = (TextView) loadingView
                .findViewById(R.id.homePageMainCategoryName);
        // The fast rotation spins the loading image while the task runs.
        Animation animation = AppUtils.createFastRotation();
        ImageView loadingImageView = (ImageView) loadingView
                .findViewById(R.id.ladingChatDataImageView);
        loadingTextView.setText(LocalizedStrings.translate(LocalizedStrings.loading));
        loadingImageView.startAnimation(animation);

        loadingView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView.setGravity(Gravity.CENTER);

        container.addView(loadingView);
        setContentView(container);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new GalleryLoadTask().execute(galleryId);
        } else {
            new GalleryLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, galleryId);
        }
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Photo receives only the index; it reads the images from AppUtils.articleModels, which
        // the task filled before the grid appeared.
        Intent intent = new Intent(this, Photo.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("GalleryId", galleryId);
        outState.putString("GalleryName", galleryName);
        super.onSaveInstanceState(outState);

    }



    /**
     * Returns either the model list or the caught exception as Object, so a failure reaches
     * onPostExecute as a value instead of being thrown on the background thread.
     */
    class GalleryLoadTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... args) {

            try {

                ArrayList<Model> galleryModel = new ArrayList<Model>();
                // The gallery id is appended as is to the base URL from ApiUrls.
                String url = ApiUrls.galleryContent(GalleryContent.this) + args[0];
                URL galleryUrl = new URL(url);

                    galleryModel.addAll(NetworkFetcher
                            .<Model>fetchModelList(GalleryContent.this, galleryUrl));

                // The shared list is replaced on the background thread, before the result reaches
                // the main thread.
                AppUtils.articleModels.replaceContents(galleryModel);
                return galleryModel;

            } catch (MalformedURLException e) {
                // Only these four checked exceptions are turned into results; any runtime
                // exception is not caught here.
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


            if (result instanceof Exception) {
                ConfirmDialogFragment dialog = new ConfirmDialogFragment(result);
                dialog.setListener(GalleryContent.this);
                // commitAllowingStateLoss lets the dialog be added even when the task finishes
                // after the activity state was saved.
                getSupportFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
            } else if (result instanceof List<?>) {

                // The only List doInBackground returns is the ArrayList of Model, so the unchecked
                // cast holds.
                adapter = new CaptionlessGalleryAdapter(GalleryContent.this, (List<Model>) result);
                gridView.setAdapter(adapter);
                // removeAllViews drops the loading view, which is still there after a failed load,
                // so a retry that succeeds also replaces it.
                container.removeAllViews();
                container.addView(galleryView);
            }
        }
    }

}
