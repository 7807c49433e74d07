/*
 * ImageLoaderTask variant that keeps the disk caching, download and view sizing unchanged and
 * overrides only the pre-load step.
 */
package tv.api.provider;

import android.app.Activity;
import android.widget.ImageView;

public class DefaultImageTask extends ImageLoaderTask {

    public DefaultImageTask(final Activity activity, final String url, final ImageView imageView) {
        super(activity, url, imageView);
    }

    // No placeholder image while loading
    @Override
    protected void onPreExecute() {
    }

}
