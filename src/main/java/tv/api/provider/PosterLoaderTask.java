/*
 * Loads a poster image for a VideoView and sets it as the view's background, showing the launcher
 * icon as the background meanwhile. It names cache files the same way ImageLoaderTask does: in
 * cacheDir, image_ plus the MD5 of the URL plus .jpg. As a result, the two loaders read each
 * other's files. A cached file is read at full size. A fresh download is written to the file as
 * JPEG at quality 90 and returned from memory rather than read back from disk.
 */
package tv.api.provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import tv.lannemex.R;

public class PosterLoaderTask extends AsyncTask<Void, Void, Object> {

	public Context context = null;
	public String url = "";
	public VideoView videoView = null;

	String cacheKey = "";

	public PosterLoaderTask(Activity activity, String url, VideoView videoView) {
		this.context = activity;
		this.url = url;
		cacheKey = HashUtils.md5(url);
		this.videoView = videoView;
		videoView.setTag(url);
	}

	@Override
	protected Object doInBackground(Void... params) {

		String saveTo = context.getCacheDir() + "/";
		File f = new File(saveTo + "image_" + cacheKey + ".jpg");
		if (f.exists()) {
			return BitmapDrawable.createFromPath(f.getAbsolutePath());
		}

		FileOutputStream out = null;
		try {

			// Unlike ImageLoaderTask, this uses the URL unchanged, with no switch to https; the
			// cache key is still the MD5 of this same URL.
			Bitmap bm = download(url);

			f.getParentFile().mkdirs();
			f.createNewFile();
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			return new BitmapDrawable(context.getResources(), bm);

		} catch (Exception e) {
			// As in ImageLoaderTask: content that is no image, or a failed write, leaves no cache
			// file behind.
			ImageLoaderTask.dropCacheFile(out, f);
			return null;
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		// A null result keeps the launcher icon that onPreExecute set as the background.
		if (result == null)
			return;
		else if (result instanceof Drawable) {
			videoView.setBackgroundDrawable((Drawable) result);
		}
	}

	@Override
	protected void onPreExecute() {
		try {
			videoView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.ic_launcher));
		} catch (Exception e) {

		}
	}

	protected Bitmap download(String urlString) throws MalformedURLException,
			IOException {
		InputStream input = new URL(urlString).openConnection().getInputStream();
		try {
			return BitmapFactory.decodeStream(input);
		} finally {
			input.close();
		}
	}

}
