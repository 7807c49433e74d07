/*
 * Pager adapter with a single ArticleFragment page, built with the listMode flag passed to the
 * constructor.
 */
package tv.lannemex.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.concurrent.ConcurrentHashMap;

import tv.lannemex.fragments.ArticleFragment;

public class SingleArticlePagerAdapter extends FragmentStatePagerAdapter{
	boolean listMode;
	/**
	 * Maps position to fragment and is filled by getItem. With one page, the pager asks only for
	 * position 0.
	 */
	ConcurrentHashMap<Integer, ArticleFragment> fragments = new ConcurrentHashMap<Integer, ArticleFragment>();

	public SingleArticlePagerAdapter(FragmentManager fm, boolean listMode) {
		super(fm);
		this.listMode = listMode;
	}

	@Override
	public int getCount() {
		// Both branches return 1, so the count does not depend on listMode.
		if(listMode)
		return 1;
		return 1;
	}

	// Reuses a fragment already created for this position
	@Override
	public Fragment getItem(int position) {
		ArticleFragment fragment  = fragments.get(position);
		if(fragment == null ){
		fragment = new ArticleFragment(position, listMode);
		fragments.put(position, fragment);
		}
		return fragment;
	}

}
