/*
 * Shows a rotating loading image and a banner while the category list is fetched, then hands off
 * to MainActivity. onCreate starts BannerLoadTask. When that task finishes, its onPostExecute sets
 * startTime and starts CategoryLoadTask. CategoryLoadTask stores the categories in
 * AppUtils.categories and sleeps until minDuration has passed since startTime. On success the
 * extras copied from the launch intent go to MainActivity; on failure a ConfirmDialogFragment is
 * shown with this activity as its HostCallbacks listener.
 */
package tv.lannemex.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import net.api.error.ApiException;
import tv.api.provider.DefaultImageTask;
import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.lannemex.R;
import tv.lannemex.fragments.ConfirmDialogFragment;
import tv.lannemex.fragments.HostCallbacks;
import tv.lannemex.model.Category;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

/**
 * Activity responsible for loading necessary first time content from the Api
 * backend. Will shift to error fragments if there is no internet connection
 * during first run.
 */
public class SplashScreen extends BaseActivity implements HostCallbacks {

    CategoryLoadTask categoryTask;
    BannerLoadTask bannerTask;
    ImageView bannerView;
    /**
     * Both values are in milliseconds: startTime marks when the current category load began, and
     * minDuration is the shortest time the splash stays up from then.
     */
    long startTime = 0;
    long minDuration = 1500;

    /**
     * Read from the launch intent in onCreate and passed unchanged to MainActivity under the same
     * keys.
     */
    boolean radioServiceNotification = false;

    String articleTitle = "";
    boolean fromPush = false;
    String articleId = "";

    /**
     * Blocks on the network, so it runs only from the background task. The list always begins with
     * a home entry that has id 0 and a localized name, followed by one Category per fetched model
     * in order; two API entries therefore give three categories.
     */
    private ArrayList<Category> loadCategories() throws ApiException, IOException, JSONException {
        List<Model> modelList = NetworkFetcher.fetchModelList(this, new URL(ApiUrls.categories(this)));
        ArrayList<Category> result = new ArrayList<Category>();

        Category home = new Category();
        home.name = LocalizedStrings.translate(LocalizedStrings.homeCategoryName);
        home.id = 0;

        result.add(home);

        for (Model model : modelList) {
            Category c = new Category();
            c.name = model.getString("Name");
            c.id = model.json.getInt("CategoryID");

            result.add(c);
        }

        return result;
    }

    /**
     * Background data loading service
     */
    class CategoryLoadTask extends AsyncTask<Void, Void, Object> {

        /**
         * Checked failures are returned rather than thrown, so onPostExecute can tell success
         * (null) from failure (an Exception) on the UI thread.
         */
        @Override
        protected Object doInBackground(Void... unused) {
            try {
                ArrayList<Category> categories = loadCategories();
                AppUtils.categories.replaceContents(categories);

                // If startTime was 10,000, minDuration 2500 and loading ends at 10,400, the thread
                // sleeps 2100 ms; a load that takes longer than minDuration does not sleep at all.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                long delta = currentTime - startTime;

                if (delta < minDuration)
                	Thread.sleep(minDuration - delta);
                
                return null;
            } catch (InterruptedException e) {
                return e;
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
        protected void onPostExecute(Object o) {
            try {
                if (o instanceof Exception) {
                    ConfirmDialogFragment dialog = new ConfirmDialogFragment(o);
                    dialog.setListener(SplashScreen.this);
                    dialog.show(getSupportFragmentManager(), null);
                } else {
                    // Forwards the four launch extras under the same keys onCreate read them from,
                    // then finishes so Back does not return to the splash.
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);

                    intent.putExtra("RadioServiceNotification", radioServiceNotification);
                    intent.putExtra("push", fromPush);
                    intent.putExtra("articletitle", articleTitle);
                    intent.putExtra("articleid", articleId);

                    startActivity(intent);
                    finish();
                }
                super.onPostExecute(o);
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Background banner loading class. Once completed will start the
     * category loading task.
     */
    class BannerLoadTask extends AsyncTask<Void, Void, Object> {

        /**
         * Returns null on success and also when the fetch fails with ApiException or IOException,
         * which are only logged. The image is loaded by a separate DefaultImageTask, which this
         * task does not wait for.
         */
        @Override
        protected Object doInBackground(Void... voids) {
            try {
                String jsonString;
                try {
                    URL url = new URL(ApiUrls.bannerUrl);

                    jsonString = NetworkFetcher.readUrlAsString(SplashScreen.this, url);

                    // Reduces a JSON string array to comma-separated text: ["a.png","b.png"]
                    // becomes a.png,b.png, and a.png is used as the banner URL.
                    jsonString = jsonString.replace("[", "");
                    jsonString = jsonString.replace("]", "");
                    jsonString = jsonString.replace("\"", "");
                    jsonString = jsonString.replace("\\", "");

                    String[] array = jsonString.split(",");

                    // split drops trailing empty strings, so a response made only of commas yields
                    // no entry and no image.
                    if (array.length > 0) {
                        jsonString = array[0];

                        // Before Honeycomb, execute already runs tasks in parallel; later versions
                        // need the thread-pool executor, or the task would queue on the serial
                        // executor.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                            new DefaultImageTask(SplashScreen.this, jsonString, bannerView).execute((Void) null);
                        else
                            new DefaultImageTask(SplashScreen.this, jsonString, bannerView).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);

                    }

                } catch (ApiException e) {

                    e.printStackTrace();

                } catch (IOException e) {

                    e.printStackTrace();
                }
            } catch (Exception e) {

                return e;

            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A null result raises the minimum to 2500 ms; an exception returned by the banner
            // step keeps 1500 ms.
            if (o == null) {
                minDuration = 2500;
            }
            // Timing starts here rather than in onCreate, so the minimum is counted from the end
            // of the banner step.
            startTime = Calendar.getInstance().getTimeInMillis();
            categoryTask = new CategoryLoadTask();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                categoryTask.execute((Void) null);
            else
                categoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        }
    }

    @Override
    public void reloadData() {

        // Retries only the category load, timed from now and using whatever minDuration the banner
        // step left.
        startTime = Calendar.getInstance().getTimeInMillis();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            new CategoryLoadTask().execute((Void) null);
        else
            new CategoryLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        // Force full screen on KitKat and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getSupportActionBar().hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        AppUtils.updateLanguage(this);

        setContentView(R.layout.splashscreen);
        ImageView img = (ImageView) findViewById(R.id.splashScreenLoading);
        bannerView = (ImageView) findViewById(R.id.banner);

        img.startAnimation(AppUtils.createSlowRotation());

        Intent intent = getIntent();

        // If extras exist but lack a key, getBoolean gives false and getString gives null, which
        // replaces the empty-string defaults.
        if (intent.getExtras() != null) {
            radioServiceNotification = intent.getExtras().getBoolean("RadioServiceNotification");
            fromPush = intent.getExtras().getBoolean("push");
            articleId = intent.getExtras().getString("articleid");
            articleTitle = intent.getExtras().getString("articletitle");

        }

        bannerTask = new BannerLoadTask();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            bannerTask.execute((Void) null);
        else
            bannerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    @Override
    public void finishHost() {
        finish();

    }
}
