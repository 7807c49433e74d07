/*
 * Plays one video full screen from a URL taken from the intent or from saved state, and may draw a
 * poster first. onCreate reads videourl, live and imageurl, starts PosterLoaderTask when imageurl
 * is non-empty, then calls promptAndPlay. promptAndPlay may ask before using a non-Wi-Fi network,
 * then calls startPlayback. startPlayback shows a progress dialog and prepares the VideoView; once
 * it is prepared, a wake lock is held until an error or onStop releases it. Failures show a
 * ConfirmDialogFragment with this activity as listener, and reloadData reruns the whole
 * prompt-and-play path.
 */
package tv.lannemex.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import net.api.error.ApiException;
import tv.api.provider.PosterLoaderTask;
import tv.lannemex.R;
import tv.lannemex.fragments.ConfirmDialogFragment;
import tv.lannemex.fragments.HostCallbacks;
import tv.lannemex.util.AppSettings;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class VideoPreview extends BaseActivity implements HostCallbacks {

	VideoView videoView;
	FrameLayout container;
	String videoUrl;
	String imageUrl = "";
	boolean live = false;
	/**
	 * Static and created afresh each time startPlayback runs.
	 */
	private static ProgressDialog loadingDialog;
	MediaController mediaController;
	/**
	 * Created in onVideoPrepared and released on error or in onStop; it stays null until the first
	 * prepare.
	 */
	PowerManager.WakeLock wakeLock;
	PowerManager powerManager;

	@Override
	public void reloadData() {
		promptAndPlay();
	}

	/**
	 * Returns a ConnectivityManager network type. With no active network it throws ApiException, which
	 * promptAndPlay turns into the error dialog.
	 */
	public int getNetworkType() throws ApiException {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			return info.getType();
		} else {
			throw new ApiException();
		}
	}

	@SuppressWarnings("deprecation")
	public void onVideoPrepared() {
		// SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while the video plays; a new lock is
		// made on every prepare.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "RTRS_VIDEO");
		wakeLock.acquire();
		videoView.start();
	}

	private void startPlayback() {
		loadingDialog = ProgressDialog.show(this, LocalizedStrings.translate(LocalizedStrings.pleaseWait),
				LocalizedStrings.translate(LocalizedStrings.loading), true);
		loadingDialog.setCancelable(true);

		try {
			// A null URL, an empty one or the text "null" is sent to the catch block below, which
			// shows the error dialog.
			if (videoUrl == null || videoUrl.equals("") || videoUrl.equals("null")) {
				throw new NullPointerException();
			}

			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			// Live streams get no MediaController, so they show no seek or pause controls.
			if (!live) {
				mediaController = new MediaController(this);
				mediaController.setAnchorView(videoView);
				videoView.setMediaController(mediaController);
			}
			videoView.setVideoURI(Uri.parse(videoUrl));
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// The progress dialog stays up until the player is either prepared or reports
					// an error.
					loadingDialog.dismiss();
					onVideoPrepared();
				}
			});
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (wakeLock != null && wakeLock.isHeld())
						wakeLock.release();
					ConfirmDialogFragment df = new ConfirmDialogFragment(this);
					df.setListener(VideoPreview.this);
					df.show(getSupportFragmentManager(), null);
					loadingDialog.dismiss();
					// Returning true marks the error as handled, so VideoView shows no error
					// dialog of its own and calls no completion listener.
					return true;
				}
			});
		} catch (Exception e) {
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
			ConfirmDialogFragment df = new ConfirmDialogFragment(this);
			df.setListener(VideoPreview.this);
			df.show(getSupportFragmentManager(), null);
			loadingDialog.dismiss();
		}
	}

	private void promptAndPlay() {
		try {
			// Wi-Fi, or a disabled data-usage setting, starts playback at once; otherwise the user
			// chooses between continuing and closing the activity.
			if (getNetworkType() != ConnectivityManager.TYPE_WIFI) {
				if (AppSettings.isVideoDataUsage(this)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(LocalizedStrings.translate(LocalizedStrings.warning));
					builder.setMessage(LocalizedStrings.translate(LocalizedStrings.videodatamessage));
					builder.setPositiveButton(LocalizedStrings.translate(LocalizedStrings.continuebutton), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startPlayback();
						}
					});
					builder.setNegativeButton(LocalizedStrings.translate(LocalizedStrings.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					builder.create().show();
				} else {
					startPlayback();
				}
			} else {
				startPlayback();
			}
		} catch (Exception e) {
			ConfirmDialogFragment dialog = new ConfirmDialogFragment(e);
			dialog.setListener(VideoPreview.this);
			dialog.show(getSupportFragmentManager(), null);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.updateLanguage(this);

		setContentView(R.layout.videopreview);

		container = (FrameLayout) findViewById(R.id.videoPreviewContainer);
		videoView = (VideoView) findViewById(R.id.videoview);

		// API 16 and later use the system UI flag; older versions use the window fullscreen flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			getSupportActionBar().hide();
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getSupportActionBar().hide();
		}

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);

		// Each value comes from the intent on first creation and from the saved state after
		// recreation.
		if (savedInstanceState == null)
			videoUrl = getIntent().getExtras().getString("videourl");
		else
			videoUrl = savedInstanceState.getString("videourl");

		if (savedInstanceState == null)
			live = getIntent().getExtras().getBoolean("live");
		else
			live = savedInstanceState.getBoolean("live");

		if (savedInstanceState == null)
			imageUrl = getIntent().getExtras().getString("imageurl");
		else {
			// The container is painted white and the VideoView set to wrap its content only when
			// the activity is recreated.
			imageUrl = savedInstanceState.getString("imageurl");
			container.setBackgroundColor(getResources().getColor(android.R.color.white));
			videoView.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
			videoView.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
		}

		// A null or empty imageurl skips the poster.
		if (imageUrl != null && !imageUrl.equals("")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				new PosterLoaderTask(this, imageUrl, videoView).execute((Void) null);
			else
				new PosterLoaderTask(this, imageUrl, videoView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
		}

		promptAndPlay();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("videourl", videoUrl);
		outState.putBoolean("live", live);
		outState.putString("imageurl", imageUrl);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {

		// Releases the wake lock before the superclass stop, then hides the controller and stops
		// playback.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();

		super.onStop();

		if (mediaController != null)
			mediaController.hide();

		videoView.stopPlayback();
	}

	@Override
	public void finishHost() {
		finish();
	}
}
