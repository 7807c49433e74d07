/*
 * Shows a full-window help overlay chosen by the "activity" extra. "main" and "article" each get
 * their own layout with localized captions, and any other value sets no layout. It extends plain
 * Activity and calls LocalizedStrings.initialize before any translate call.
 */
package tv.lannemex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tv.lannemex.R;
import tv.lannemex.util.AppSettings;
import tv.lannemex.util.LocalizedStrings;

public class TransparentMainActivity extends Activity {

	String activityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LocalizedStrings.initialize(this);

		activityName = getIntent().getExtras().getString("activity");

		if (activityName.equals("main")) {
			setContentView(R.layout.transparent_main_activity);
			((TextView) findViewById(R.id.textView12)).setText(LocalizedStrings.translate(LocalizedStrings.categories));
			((TextView) findViewById(R.id.textView1)).setText(LocalizedStrings.translate(LocalizedStrings.sectionsopenclose));
			((TextView) findViewById(R.id.textView4)).setText(LocalizedStrings.translate(LocalizedStrings.readingDirection));
			((TextView) findViewById(R.id.textView2)).setText(LocalizedStrings.translate(LocalizedStrings.taptoclose));
		} else {
			// activityName == "article"
			if (getIntent().getExtras().getString("activity").equals("article")) {
				setContentView(R.layout.transparent_article_activity);
				((TextView) findViewById(R.id.textView1)).setText(LocalizedStrings.translate(LocalizedStrings.nextprevious));
				((TextView) findViewById(R.id.textView3)).setText(LocalizedStrings.translate(LocalizedStrings.back));
			}
		}
	}

	/**
	 * Records through AppSettings that the overlay named by activityName was dismissed, then
	 * closes it.
	 */
	public void OnLayoutClick(View view) {
		AppSettings.dismissScreen(this, activityName);

		finish();
	}

}
