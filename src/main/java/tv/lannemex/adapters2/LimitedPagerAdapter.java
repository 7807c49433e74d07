/*
 * Shows the first entries of AppUtils.articles as HomePageItemFragment pages. As a
 * FragmentPagerAdapter, it keeps created fragments in the FragmentManager.
 */
package tv.lannemex.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import tv.lannemex.fragments.HomePageItemFragment;
import tv.lannemex.util.AppUtils;

public class LimitedPagerAdapter extends FragmentPagerAdapter {

	public LimitedPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	// Shows at most five pages
	@Override
	public int getCount() {
		// For example, 3 articles give 3 pages, 12 articles give 5, and an empty list gives no
		// pages.
		if( AppUtils.articles.size()<5)
			return AppUtils.articles.size();
		else
			return 5;
	}

	@Override
	public Fragment getItem(int position) {
			return new HomePageItemFragment(position);
	}
	
}
