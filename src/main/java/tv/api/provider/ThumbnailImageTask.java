/*
 * Image loader that shares the in-memory bitmap cache, keyed by URL, with GridImageTask and skips
 * the disk cache. In thumbnail mode, it sets the bitmap without resizing the view. Otherwise, it
 * uses the base tag check and sizing with its own column counts.
 */
package tv.api.provider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Display;
import android.widget.ImageView;

import java.io.IOException;

import tv.lannemex.util.AppUtils;

public class ThumbnailImageTask extends ImageLoaderTask{
	boolean thumbnail = false;
	
	public ThumbnailImageTask(Activity activity, String url, ImageView imageView, boolean thumbnail) { 
		super(activity, url, imageView);
		this.thumbnail = thumbnail;
	}
	
	@Override
	protected Object doInBackground(Void... params) {

        Bitmap b = AppUtils.bitmapCache.get(url);

        if (null != b) {
            return b;
        }

        try {
            Bitmap bm = download(url);
            AppUtils.bitmapCache.put(url, bm);
            return bm;
        } catch (IOException | NullPointerException e) {
            return null;
        }

	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Outside thumbnail mode, the base onPostExecute checks the tag and calls computeSize
		// below.
		if(!thumbnail)
			super.onPostExecute(result);
		else{
			if(result==null) return ;
			else if(result instanceof Bitmap){
				try {
					final String imageViewUrl = (String) imageView.getTag();
					if (imageViewUrl.equals(url))
						imageView.setImageBitmap((Bitmap)result);
				} catch(Exception e){}
			}
		}
	}
	
	@Override
	protected int[] computeSize(int h, int w, ImageView iv) {
		
		int[] size = new int[2];
		Display display = activity.getWindowManager().getDefaultDisplay();
		float ratio = (float)w/(float)h;
		
		// There are 2 columns by default and 4 on large landscape screens; thumbnails use 3, or 6
		// on large landscape screens. For example, outside thumbnail mode, a 1080-pixel phone with
		// a 4:3 bitmap gives 540 by 405.
		float columns = 2; 
		if(thumbnail){
			columns = 3;
			if(AppUtils.isLargeScreenLandscape(context)) {
				columns = 6;
			}
		}else{
			if(AppUtils.isLargeScreenLandscape(context)) {
				columns = 4;
			}
		}

	    float width = (float)display.getWidth()/columns;
	    
	    size[0] = (int)(width);
	    size[1] = (int)(width/ratio);

		return size;
	}	
}
