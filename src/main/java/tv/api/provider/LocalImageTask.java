/*
 * Image loader that skips the base class's downsampling and sizing. It decodes the cached file at
 * full size. If the view still carries this task's URL, it sets the bitmap without resizing the
 * view. Nothing is shown before the load finishes.
 */
package tv.api.provider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import tv.lannemex.R;

public class LocalImageTask extends ImageLoaderTask{

	public LocalImageTask(Activity activity, String url, ImageView imageView) {
		super(activity, url, imageView);
	}

	@Override
	protected Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			FileInputStream input = new FileInputStream(f);
			b = BitmapFactory.decodeStream(input);
			input.close();
		} catch (FileNotFoundException e) {
			// When the file cannot be opened, the launcher icon is returned in its place.
			b = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		} catch (IOException e) {
		}
		return b;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if(result==null) return ;
		else if(result instanceof Bitmap){
			try {
				final String imageViewUrl = (String) imageView.getTag();
				// This skips a view that was rebound to another URL after the task started; a null
				// tag throws here and is swallowed.
				if (imageViewUrl.equals(url))
					imageView.setImageBitmap((Bitmap)result);
			} catch(Exception e){}
		}
	}
	
	@Override
	protected void onPreExecute() {
	}	
	
}
