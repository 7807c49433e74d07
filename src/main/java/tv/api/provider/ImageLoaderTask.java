package tv.api.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Display;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import tv.lannemex.R;
import tv.lannemex.util.AppUtils;

/**
 * Loads an image off the UI thread and caches it as a JPEG in the app cache directory, named by
 * the MD5 of the URL.
 */
public class ImageLoaderTask extends AsyncTask<Void,Void,Object>{

	public Context context = null;
	public Activity activity = null;
	public String url = "";
	public ImageView imageView = null;
	
	String cacheKey = ""; 

	public ImageLoaderTask(Activity activity, String url, ImageView imageView) {
		this.context = activity;
		this.activity = activity;
		this.url = url;
		cacheKey = HashUtils.md5(url);
		this.imageView = imageView;
		// The tag records the URL this view now expects. A later task on the same view overwrites
		// it, so older results are not applied.
		imageView.setTag(url);
	}
	
	@Override
	protected Object doInBackground(Void... params) {

		String saveTo = context.getCacheDir() + "/";
		File f = new File(saveTo + "image_" + cacheKey + ".jpg");
		// A cache hit skips the network entirely. An existing file is never refreshed here.
		if(f.exists()){
			return decodeFile(f);
		}
		
		FileOutputStream out = null;
		try {
			
			// Fetches over HTTPS, but the cache key was computed from the URL as given.
			Bitmap bm = download(url.replace("http:", "https:"));

			f.getParentFile().mkdirs();
			f.createNewFile();
			out = new FileOutputStream(f);
		    // Re-encoded as JPEG at quality 90 whatever the source format, so transparency is
		    // lost.
		    bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		    out.flush();
		    out.close(); 		    
		} catch (Exception e) {
			// Any failure drops the cache file begun, so a later load fetches the image again, and
			// returns null; onPostExecute then leaves the placeholder in place.
			dropCacheFile(out, f);
			return null;		    
		}
		
		return decodeFile(f);
		
	}	

	/**
	 * Closes the stream of a cache file whose write failed and deletes the file, so no later load
	 * takes it for a hit. PosterLoaderTask shares the cache files and this step.
	 */
	static void dropCacheFile(FileOutputStream out, File f) {
		try {
			if (out != null)
				out.close();
		} catch (IOException closing) {
		}
		f.delete();
	}
	
	@Override
	protected void onPostExecute(Object result) {		
		if(result==null) return ;
		else if(result instanceof Bitmap){
			applyBitmapIfTagMatches(imageView, (Bitmap) result,url);
			imageView.invalidate();
		}
	}
	
	@Override
	protected void onPreExecute() {		
		try {
			imageView.setImageDrawable(context.getResources().getDrawable(tv.lannemex.R.drawable.rtrsnoimage));
		} catch (Exception e) {

		}		
	}


	protected Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so the full image is not loaded just to
			// pick a scale.
			o.inJustDecodeBounds = true;
			FileInputStream input = new FileInputStream(f);
			BitmapFactory.decodeStream(input, null, o);
			input.close();
			// The new size we want to scale to
			final int REQUIRED_SIZE = 250;
			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// Doubles the sample size while both halved dimensions stay at least 250 px. For
			// example, 2000x1500 gives scale 4 and decodes to 500x375.
			while (o.outWidth / scale / 2 >= REQUIRED_SIZE
					&& o.outHeight / scale / 2 >= REQUIRED_SIZE) {
				scale *= 2;
			}
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			input = new FileInputStream(f);
			b = BitmapFactory.decodeStream(input, null, o2);
			input.close();
		} catch (Exception e) {
			// Any decode failure falls back to the bundled placeholder.
			b = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.rtrsnoimage);
		}
		return b;
	}
	
	public static Bitmap download(String urlString) throws MalformedURLException, IOException {
        InputStream input = new URL(urlString).openConnection().getInputStream();
        try {
            return BitmapFactory.decodeStream(input);
        } finally {
            input.close();
        }
    }
	
	private void applyBitmapIfTagMatches(final ImageView imageView, final Bitmap bitmap, String url) {
		try {
			final String imageViewUrl = (String) imageView.getTag();
			// Applies only if the view still expects this task's URL.
			if (imageViewUrl.equals(url))
				setScaledBitmap(bitmap, this.imageView);
		} catch (Exception e) {}
	}
	
	protected void setScaledBitmap(Bitmap bitmap, ImageView imageView) {
		
		int[] size = computeSize(bitmap.getHeight(), bitmap.getWidth(), imageView);
		// Sets the layout params directly. The view takes the new size at its next layout pass.
		imageView.getLayoutParams().height = size[1];
		imageView.getLayoutParams().width  = size[0];
		imageView.setImageBitmap(bitmap);

	}
	protected int[] computeSize(int h, int w,ImageView iv){
		
		int[] size = new int[2];
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Height is derived so the aspect ratio is kept. For example, a 1080 px display with 1
		// column and a 4:3 image gives 1080x810.
		float ratio = (float)w/(float)h;
		
		float columns = 1; // mobile in any orientation
		if (AppUtils.isLargeScreenLandscape(context)) {	columns = 2; } // tablet in landscape	

	    float width = (float)display.getWidth()/columns;
	    
	    size[0] = (int)(width);
	    size[1] = (int)(width/ratio);

		return size;
	}
	
}
