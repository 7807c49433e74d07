/*
 * Plays one audio stream from a URL given by the launching intent, with a title and an optional
 * background image, and lets an on-screen controller drive it. onCreate reads the three strings
 * from the intent or, after recreation, from the saved bundle. It then starts the thumbnail load,
 * shows a cancelable wait dialog and calls prepareMediaPlayer, which prepares asynchronously. When
 * the player is ready, onPrepared hands this activity to the controller as its MediaPlayerControl,
 * takes a dim-screen wake lock, starts playback and drops the dialog. Setup or playback errors
 * release the lock and show the confirm dialog, whose retry calls reloadData; onStop releases the
 * player and onRestart rebuilds it.
 */
package tv.lannemex.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.TextView;

import tv.api.provider.PlayerController;
import tv.api.provider.ThumbnailImageTask;
import tv.lannemex.R;
import tv.lannemex.fragments.ConfirmDialogFragment;
import tv.lannemex.fragments.HostCallbacks;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class AudioPreview extends BaseActivity implements HostCallbacks,
        OnPreparedListener, OnErrorListener, MediaPlayerControl {
    
    /**
     * Replaced by a new instance on every prepareMediaPlayer call and released in onStop and
     * reloadData, so it must not be used between a release and the next rebuild.
     */
    MediaPlayer mediaPlayer;
    PowerManager powerManager;
    /**
     * Null until playback first starts, and recreated on each startPlayer call, so the release
     * paths check for null and isHeld first.
     */
    WakeLock wakeLock;
    /**
     * Rebuilt together with the player on each prepareMediaPlayer call, so after onPrepared it
     * always controls the newest player.
     */
    PlayerController mediaController;
    LinearLayout previewContainer;
    ImageView backgroundView;
    TextView titleView;

    String audioUrl;
    String imageUrl = "";
    String title;
    
    private Handler handler = new Handler();
    /**
     * Each instance has its own. onCreate creates it; it is dismissed once preparation succeeds, on
     * a player error, when setup throws and when the screen stops.
     */
    private ProgressDialog progressDialog;
    
    /**
     * Last position the player reported, -1 until a read succeeds; it is returned unchanged
     * whenever the player refuses the query.
     */
    int position = -1;
    
    /**
     * Builds a fresh player and controller, but playback starts in onPrepared, not here. If setup
     * throws, it releases a held wake lock, offers the confirm dialog and drops the progress
     * dialog.
     */
    private void prepareMediaPlayer() {
    	try {
    			mediaPlayer = new MediaPlayer();
    			
                // setDataSource can throw for an unusable URL; that lands in the catch below, as
                // does any other exception in this block.
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                // prepareAsync returns at once and later calls onPrepared or onError, so nothing
                // after this line may assume the player is ready.
                mediaPlayer.prepareAsync();
                
                mediaController = new PlayerController(this);
    			mediaController.setAnchorView(previewContainer);
    	} catch (Exception e) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
 			ConfirmDialogFragment dialog = new ConfirmDialogFragment(this);
            dialog.setListener(this);
            // commitAllowingStateLoss lets the dialog be added even after the activity state was
            // saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
            progressDialog.dismiss();
    	}
    }
    
    // Keeps the screen on (dimmed) while the audio plays
    private void startPlayer() {
        // A new lock on each call means a start after pause takes the lock again; the tag is only
        // a label for the lock.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "RTRS_AUDIO");
        wakeLock.acquire();

        mediaPlayer.start();         
    }
    
    /**
     * Retry path from the confirm dialog, and the way back to a stopped screen: releases the old
     * player, shows the wait dialog again and rebuilds the player.
     */
    @Override
    public void reloadData() {
        // The old player is released before a new one is assigned, so its resources are not left
        // behind when prepareMediaPlayer replaces the field.
        mediaPlayer.release();
        progressDialog.show();
        prepareMediaPlayer();
    }
    
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * The controller gets 0 for both the audio session id and the buffer percentage; neither is
     * taken from the player.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }
    
    @Override
    public int getCurrentPosition() {
    	try{
    		 // MediaPlayer throws IllegalStateException in states such as released or error; the
    		 // catch keeps the previous value, so a controller poll after onStop released the
    		 // player returns the last known position instead of crashing.
    		 position = mediaPlayer.getCurrentPosition(); 
    	} catch(IllegalStateException e) {
    		//do nothing.
    	}
    	return position;
    }
    
    @Override
    public int getDuration() {
        // Unlike getCurrentPosition, this and isPlaying call the player without a guard.
        return mediaPlayer.getDuration();
    }
    
    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        AppUtils.updateLanguage(this);
        
        setContentView(R.layout.audiopreview);

        previewContainer = (LinearLayout) findViewById(R.id.audioPreviewContainer);
        backgroundView = (ImageView) findViewById(R.id.audioPreviewBackground);
        titleView = (TextView) findViewById(R.id.audioPreviewTitle);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        
        // Each extra comes from the intent on first launch and from the bundle written by
        // onSaveInstanceState after recreation.
        if (savedInstanceState == null) {
            audioUrl = getIntent().getExtras().getString("audiourl");
        } else
            audioUrl = savedInstanceState.getString("audiourl");

        if (savedInstanceState == null) {
            imageUrl = getIntent().getExtras().getString("imageurl");
        } else
            imageUrl = savedInstanceState.getString("imageurl");

        if (savedInstanceState == null) {
            title = getIntent().getExtras().getString("title");
        } else
            title = savedInstanceState.getString("title");
        
        // The title is parsed as HTML so markup in it renders rather than showing as tags.
        titleView.setText(Html.fromHtml(title));

        // A null or empty image URL means no background image is loaded.
        if (imageUrl != null && !imageUrl.equals("")) {

            // From Honeycomb on AsyncTask.execute runs tasks one after another, so the thread pool
            // executor is asked for explicitly to keep the image load from waiting behind other
            // tasks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                new ThumbnailImageTask(this, imageUrl,
                        backgroundView, true).execute((Void) null);
            } else {
                new ThumbnailImageTask(this, imageUrl,
                        backgroundView, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
            }
            

        }
        
        progressDialog = ProgressDialog.show(this, LocalizedStrings.translate(LocalizedStrings.pleaseWait),
				LocalizedStrings.translate(LocalizedStrings.loading), true);
        // Cancelable means back can dismiss the dialog; preparation keeps running either way.
        progressDialog.setCancelable(true);
        
        // Called after the dialog exists, because the failure path inside prepareMediaPlayer
        // dismisses it.
        prepareMediaPlayer();
        
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        
        ConfirmDialogFragment dialog = new ConfirmDialogFragment(this);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), null);           
        progressDialog.dismiss();

        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }
    
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    	mediaController.setMediaPlayer(this);
    	mediaController.setAnchorView(previewContainer);
    	// Posting to the handler created with the activity moves the UI work and playback start to
    	// the main thread, after this callback returns.
    	handler.post(new Runnable() {

            @Override
            public void run() {
            	mediaController.setEnabled(true);
        		startPlayer();
                mediaController.show(0);
                progressDialog.dismiss();
            }
    	});
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("audiourl", audioUrl);
        outState.putString("imageurl", imageUrl);
        outState.putString("title", title);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        progressDialog.dismiss();
        // stop is called only while playing; release follows either way, leaving the player
        // unusable until reloadData builds another.
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
        mediaPlayer.release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows onStop, whose release made the player unusable, so a new one is
        // prepared and the wait dialog shown again.
        reloadData();
    }

	@Override
	public void pause() {
		// Dropping the lock on pause lets the screen turn off; start takes a new lock through
		// startPlayer.
		wakeLock.release();
		mediaPlayer.pause();
	}

	@Override
	public void seekTo(int pos) {
		mediaPlayer.seekTo(pos);
	}

	@Override
	public void start() {
		startPlayer();
	}

	@Override
	public void finishHost() {
		finish();
	}
    
}
