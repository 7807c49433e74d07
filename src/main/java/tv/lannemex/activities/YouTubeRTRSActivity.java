/*
 * Hosts a YouTubeRTRSFragment, built from the "videoId" extra, in the youTubeContainer view and
 * asks it to set up its player.
 */
package tv.lannemex.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import tv.lannemex.R;
import tv.lannemex.fragments.YouTubeRTRSFragment;

public class YouTubeRTRSActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.youtube_activity);
		YouTubeRTRSFragment youtubeFragment = YouTubeRTRSFragment.newInstance(getIntent().getExtras().getString("videoId"));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.youTubeContainer, youtubeFragment);
		transaction.commit();
		// commit only schedules the add, so initPlayer runs before the fragment is attached.
		youtubeFragment.initPlayer();
	}

}
