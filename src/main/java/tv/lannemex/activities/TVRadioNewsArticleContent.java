/*
 * Pages through the articles held in AppUtils.programArticleModels with a ViewPager. It starts at
 * the "position" extra and keeps the action-bar subtitle in step with the selected page. On
 * recreation, the position and the whole article list come back from the saved state and replace
 * the shared list before it is read.
 */
package tv.lannemex.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import tv.api.provider.Model;
import tv.lannemex.R;
import tv.lannemex.adapters2.HighlightPagerAdapter;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class TVRadioNewsArticleContent extends BaseActivity {

	ViewPager pager;
	ActionBar actionBar;
	HighlightPagerAdapter adapter;
	int position;
	int articleCount;
	String title;

	/**
	 * pos counts from zero: with pos 2 and 10 articles, the subtitle shows 3, the localized word
	 * for "of", then 10.
	 */
	public void updatePageTitle(int pos) {
		actionBar.setTitle(title);
		actionBar.setSubtitle(String.valueOf(pos + 1) + " " + LocalizedStrings.translate(LocalizedStrings.of) + " "
				+ String.valueOf(articleCount));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On a large screen turned to landscape, this activity closes itself.
		if (AppUtils.isLargeScreenLandscape(this)) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.updateLanguage(this);

		setContentView(R.layout.tvradionewsarticlecontentpager);

		// The saved list is copied into AppUtils.programArticleModels before get and size are
		// used, so the count matches the list that was saved with this state.
		if (savedInstanceState == null)
			position = getIntent().getExtras().getInt("position");
		else {
			position = savedInstanceState.getInt("position");
			List<Model> list = new ArrayList<Model>();
			list.addAll(savedInstanceState.getParcelableArrayList("tvradionews"));
			AppUtils.programArticleModels.replaceContents(list);
		}
		AppUtils.programArticleModels.get(position).getInt("ID");
		articleCount = AppUtils.programArticleModels.size();
		title = LocalizedStrings.translate(LocalizedStrings.tvradionews);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setLogo(getResources().getDrawable(R.drawable.transparent));
		updatePageTitle(position);

		adapter = new HighlightPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.tvradionewsarticleviewpager);
		pager.setAdapter(adapter);
		pager.setCurrentItem(position);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				updatePageTitle(position);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up closes the activity, and the event is still passed on to the superclass.
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Saves the shared article list with the position so onCreate can rebuild it when the
		// activity is recreated.
		outState.putInt("position", position);
		outState.putParcelableArrayList("tvradionews", AppUtils.programArticleModels);
		super.onSaveInstanceState(outState);
	}
}
