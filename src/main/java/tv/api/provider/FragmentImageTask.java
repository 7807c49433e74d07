/*
 * Image loader that, after sizing the view as the base class does, reports the view's new layout
 * height to a HomePageItemFragment.
 */
package tv.api.provider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import tv.lannemex.fragments.HomePageItemFragment;

public class FragmentImageTask extends ImageLoaderTask{

	HomePageItemFragment heightCallback;
	
	public FragmentImageTask(Activity activity, String url, ImageView imageView, HomePageItemFragment cb) { 
		super(activity, url, imageView);
		this.heightCallback = cb;
	}
	
	@Override
	protected void setScaledBitmap(Bitmap bitmap, ImageView imageView) {
		super.setScaledBitmap(bitmap, imageView);
		// This must follow the super call, because that call writes the computed height into the
		// layout params read here.
		heightCallback.setTopNewsHeight(imageView.getLayoutParams().height);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
