/*
 * Loads an image for a grid cell. It looks in the shared in-memory AppUtils.bitmapCache, keyed by
 * URL, before downloading, so it skips the base class's disk cache. While loading, it shows a grid
 * placeholder. Once loaded, it sizes the view as a fixed cell based on the screen width.
 */
package tv.api.provider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Display;
import android.widget.ImageView;

import java.io.IOException;

import tv.lannemex.util.AppUtils;

/**
 * AsyncTask to load big images in a Grid.
 */
public class GridImageTask extends ImageLoaderTask {

    public GridImageTask(final Activity activity, final String url, final ImageView imageView) {
        super(activity, url, imageView);
    }

    @Override
    protected Object doInBackground(final Void... params) {

        Bitmap b = AppUtils.bitmapCache.get(url);

        if (null != b) {
            return b;
        }

        try {
            final Bitmap bm = download(url);
            // The key is the raw URL, the same key ThumbnailImageTask uses, so the two share
            // cached bitmaps.
            AppUtils.bitmapCache.put(url, bm);
            return bm;
        } catch (final IOException e) {
            return null;
        }

    }

    @Override
    protected void onPreExecute() {
        try {
            imageView.setImageDrawable(context.getResources().getDrawable(
                    tv.lannemex.R.drawable.rtrsgridnoimage));
        } catch (final Exception e) {
        }

    }

    @Override
    protected int[] computeSize(final int h, final int w, final ImageView iv) {
        final int[] size = new int[2];
        final Display display = activity.getWindowManager().getDefaultDisplay();
        float columns = 2;// mobile in any orientation
        if (AppUtils.isLargeScreenLandscape(context)) {
            columns = 3;
        } // tablet in landscape
        final float width = display.getWidth() / columns;
        // Height is 95% of the width regardless of the bitmap's shape; for example, a 1080-pixel
        // screen in two columns gives 540 by 513.
        final float height = width - width / 20;

        size[0] = (int) width;
        size[1] = (int) height;

        return size;
    }

}
