/*
 * Builds one AnnouncementFragment page per entry of the shared AppUtils.epgModels list, so the
 * page count follows that list's size.
 */
package tv.lannemex.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tv.lannemex.fragments.AnnouncementFragment;
import tv.lannemex.util.AppUtils;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter{

	public CategoryPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return AppUtils.epgModels.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each call makes a new fragment, and the fragment gets only the index, not the entry.
		return new AnnouncementFragment(position);
	}

}
