package tv.lannemex.fragments;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YouTubeRTRSFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener{

	/**
	 * Empty unless set, for example through newInstance.
	 */
	String videoId = "";

	public static YouTubeRTRSFragment newInstance(String videoId) {
		YouTubeRTRSFragment fragment = new YouTubeRTRSFragment();
		// The id is stored in a field, which the saved state keeps when the system recreates the
		// fragment.
		fragment.videoId = videoId;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			videoId = savedInstanceState.getString("videoId");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("videoId", videoId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Method that will initialize the Youtube player
	 */
	public void initPlayer(){
		// The key comes from native code, so the library loaded below must be present.
		this.initialize(getYoutubeApiKey(), this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
			player.setFullscreen(true);
			player.setShowFullscreenButton(false);
			player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
			player.loadVideo(videoId);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
		// Display the error dialog if have issues loading
		AlertDialogFragment dialog = new AlertDialogFragment();
		dialog.show(getActivity().getSupportFragmentManager(), null);
	}

	/**
	 * Native method that returns the Youtube API key
	 */
	public native String getYoutubeApiKey();

	static{
		// Runs once at class initialization; a missing library throws UnsatisfiedLinkError.
		System.loadLibrary("DeveloperKeys");
	}
}
