/*
 * Pages through AppUtils.articleModels, giving each GalleryPhotoFragment its position and that
 * entry's LargeImageUrl value.
 */
package tv.lannemex.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tv.lannemex.fragments.GalleryPhotoFragment;
import tv.lannemex.util.AppUtils;

public class LargeImagePagerAdapter extends FragmentStatePagerAdapter{

	public LargeImagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return AppUtils.articleModels.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks only for positions below getCount, so the position indexes an existing
		// entry of the same list.
		String url = AppUtils.articleModels.get(position).getString("LargeImageUrl");
		return new GalleryPhotoFragment(position, url);
	}

}
