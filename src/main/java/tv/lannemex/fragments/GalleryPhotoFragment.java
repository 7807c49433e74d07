/*
 * Shows a single photo on a black screen and lets the user save it from the options menu.
 * BaseLoadingFragment provides container, contentView and loadingView; initViews finds the
 * ImageView and starts a PhotoLoadTask, whose onPostExecute swaps the loading view for the
 * content. Saving copies the photo's file from the cache folder, named from an MD5 hash of its
 * URL, into an RTRS folder on external storage. The position and URL come from the constructor and
 * are written to and read back from saved state so a re-created fragment keeps them.
 */
package tv.lannemex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.api.provider.HashUtils;
import tv.api.provider.LocalImageTask;
import tv.api.provider.Model;
import tv.lannemex.R;
import tv.lannemex.fragments.base.BaseLoadingFragment;
import tv.lannemex.util.LocalizedStrings;

/****************************************************************
 * Fragment to show a single gallery photo with an option to save it
 **/

public class GalleryPhotoFragment extends BaseLoadingFragment<Model> {
	/**
	 * Used both to load the photo and to derive the cache file name that downloadImage copies.
	 */
	String photoUrl;
	/**
	 * A value of -1 makes initViews skip loading.
	 */
	int position;
	ImageView photoView;
	
	@SuppressLint("ValidFragment")
	public GalleryPhotoFragment(int photoPosition,String url) {
		super(R.layout.galleryphoto);
		position=photoPosition;
		photoUrl=url;
	}
	
	/**
	 * Used when the system re-creates the fragment; position and photoUrl then come from the saved
	 * state read in onCreate.
	 */
	public GalleryPhotoFragment() {
		super(R.layout.galleryphoto);
	}
	
	/**
	 * Acts only when the cache file exists; otherwise nothing is copied and no message is shown.
	 */
	private void downloadImage(){
		String fileName=String.format("image_%s.jpg",HashUtils.md5(photoUrl));
		File cacheImage=new File(this.getActivity().getCacheDir(),fileName);
		
		if (cacheImage.exists()){
			FileInputStream input=null;
			FileOutputStream output=null;
			try {
				File sdCard = Environment.getExternalStorageDirectory();
				String sdCardPath = sdCard.getAbsolutePath();
				
				File rtrsDirectory=new File(sdCardPath+"/RTRS");
				if(!rtrsDirectory.exists()){
					rtrsDirectory.mkdirs();
				}
				// An existing file of the same name is overwritten by the copy, since
				// FileOutputStream truncates it.
				File destFile=new File(rtrsDirectory.getAbsolutePath()+"/"+fileName);
				if (!destFile.exists()){
					destFile.createNewFile();
				}
				
				// copy file from cache folder to local folder
				input=new FileInputStream(cacheImage);
				output=new FileOutputStream(destFile);
				byte pBuffer[]=new byte[1024];
				int iSize=0;
				// read returns how many bytes it filled, or -1 at the end; writing only iSize
				// bytes keeps the last short chunk exact, e.g. a 2,500-byte file is copied as
				// 1024, 1024 and 452 bytes.
				while((iSize=input.read(pBuffer, 0, pBuffer.length))!=-1) {
					output.write(pBuffer,0,iSize);
				}
				output.flush();
				output.close();
				input.close();
				Toast.makeText(this.getActivity(),
						LocalizedStrings.translate(LocalizedStrings.imagesaved),
						Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
				Toast.makeText(this.getActivity(),
						LocalizedStrings.translate(LocalizedStrings.erroroccured),
						Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this.getActivity(),
						LocalizedStrings.translate(LocalizedStrings.erroroccured),
						Toast.LENGTH_LONG).show();
			} finally {
				// After a failed read or write the streams are still open; closing twice does nothing.
				try {
					if (input!=null)
						input.close();
					if (output!=null)
						output.close();
				} catch (IOException e) {
				}
			}
		}
		
	}

	/**
	 * The result is ignored; this only replaces whatever the container holds, such as the loading
	 * view, with the photo content.
	 */
	public void showContent(Model result) {
		
		container.removeAllViews();
		container.addView(contentView);

	}

	@Override
	public void initViews() {

		// Must be found before loadPhoto, since the task is handed this view.
		photoView = (ImageView) contentView.findViewById(R.id.galleryimage);
		if (position != -1) {
			
			this.loadPhoto(position, false);
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			// Restores the values the constructor set, because re-creation goes through the
			// no-argument constructor.
			position=savedInstanceState.getInt("position");
			photoUrl=savedInstanceState.getString("photourl");
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		inflater.inflate(R.menu.photomenu, menu);
		MenuItem item = menu.findItem(R.id.downloadImage);
		item.setTitle(LocalizedStrings.translate(LocalizedStrings.save));
		super.onCreateOptionsMenu(menu, inflater);
		
	}

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,Bundle aSavedState) {
		// The base class builds container and loadingView here, so it must run before they are
		// recoloured.
		View view = super.onCreateView(aInflater, aContainer, aSavedState);
		container.setBackgroundColor(Color.BLACK);
		// change colors of loading screen
		loadingView.setBackgroundColor(Color.BLACK);
		TextView loadingText=(TextView)loadingView.findViewById(R.id.homePageMainCategoryName);
		loadingText.setTextColor(Color.WHITE);
		loadingText.setText(LocalizedStrings.translate(LocalizedStrings.loading));
		
		return view;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.downloadImage) {
			this.downloadImage();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("position", position);
		outState.putString("photourl", photoUrl);
		super.onSaveInstanceState(outState);
	}

	public void loadPhoto(int photoIndex, boolean animate) {

		// Before Honeycomb execute already runs tasks in parallel; from Honeycomb on it runs them
		// one at a time, so the thread pool executor is named to let this load run alongside other
		// tasks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			new PhotoLoadTask(this.getActivity(), photoUrl, photoView)
					.execute((Void) null);
		} else {
			new PhotoLoadTask(this.getActivity(), photoUrl, photoView)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							(Void) null);
		}

	}

	/****************************************************************
	 * Loading image and showing the content when done
	 **/

	class PhotoLoadTask extends LocalImageTask {

		public PhotoLoadTask(Activity activity, String url, ImageView imageView) {
			super(activity, url, imageView);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Shows the content before the base class's own post-execute handling runs.
			showContent(null);
			super.onPostExecute(result);
		}

	}

}
