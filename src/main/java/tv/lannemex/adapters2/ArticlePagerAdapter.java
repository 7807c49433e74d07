/*
 * Supplies article pages to a view pager, one ArticleFragment per position built with the
 * adapter's listMode flag. The page count comes from AppUtils.articleCache in list mode, otherwise
 * from a single page or from AppUtils.homeModels.
 */
package tv.lannemex.adapters2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.concurrent.ConcurrentHashMap;

import tv.lannemex.fragments.ArticleFragment;
import tv.lannemex.util.AppUtils;

public class ArticlePagerAdapter extends FragmentStatePagerAdapter{
	boolean listMode;
	boolean singlePage = false;
	/**
	 * Maps page position to fragment and is filled by getItem.
	 */
	ConcurrentHashMap<Integer, ArticleFragment> fragments = new ConcurrentHashMap<Integer, ArticleFragment>();

	public ArticlePagerAdapter(FragmentManager fm, boolean listMode) {
		super(fm);
		this.listMode = listMode;
	}

	@Override
	public int getCount() {
		// listMode is tested first, so singlePage decides the count only when listMode is false;
		// for example, listMode true with 7 cached articles gives 7 pages.
		if(listMode)
		return AppUtils.articleCache.size();
		else if(singlePage)
			return 1;
		else return AppUtils.homeModels.size();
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
