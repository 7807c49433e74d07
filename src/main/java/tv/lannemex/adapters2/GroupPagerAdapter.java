/*
 * Builds one BroadcastFragment page per entry of the shared AppUtils.broadcastModels list, so the
 * page count follows that list's size.
 */
package tv.lannemex.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tv.lannemex.fragments.BroadcastFragment;
import tv.lannemex.util.AppUtils;

public class GroupPagerAdapter extends FragmentStatePagerAdapter{

	public GroupPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return AppUtils.broadcastModels.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each call makes a new fragment, and the fragment gets only the index, not the entry.
		return new BroadcastFragment(position);
	}

}
