package tv.lannemex.fragments;

public class YouTubeRTRSFragment extends b.b.a.a.a.d_2 implements b.b.a.a.a.c_2.a_2{

	/**
	 * Empty unless set, for example through newInstance.
	 */
	String videoId = "";

	public static YouTubeRTRSFragment newInstance(String videoId) {
		YouTubeRTRSFragment fragment = new YouTubeRTRSFragment();
		// The id is stored in a field, not in the arguments Bundle, so it is not restored when the
		// system recreates the fragment.
		fragment.videoId = videoId;
		return fragment;
	}

	/**
	 * Method that will initialize the Youtube player
	 */
	public void initPlayer(){
		// The key comes from native code, so the library loaded below must be present.
		this.a(getYoutubeApiKey(), this);
	}

	@Override
	public void a(b.b.a.a.a.c_2.c_3 provider, b.b.a.a.a.c_2 player, boolean wasRestored) {
			player.b(true);
			player.a(false);
			player.a(b.b.a.a.a.c_2.b_2.DEFAULT);
			player.a(videoId);
	}

	@Override
	public void a(b.b.a.a.a.c_2.c_3 provider, b.b.a.a.a.b_2 error) {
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
