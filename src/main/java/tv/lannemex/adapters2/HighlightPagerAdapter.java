/*
 * Builds one NewsArticleFragment page per entry of the shared AppUtils.programArticleModels list,
 * so the page count follows that list's size.
 */
package tv.lannemex.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tv.lannemex.fragments.NewsArticleFragment;
import tv.lannemex.util.AppUtils;

public class HighlightPagerAdapter extends FragmentStatePagerAdapter{
	public HighlightPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return AppUtils.programArticleModels.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each call makes a new fragment, and the fragment gets only the index, not the entry.
		return new NewsArticleFragment(position);
	}

}
