/*
 * Pages through the announcement entries held in the shared AppUtils.epgModels list, starting at
 * the position passed in the intent. The action bar title stays fixed while the subtitle tracks
 * the selected page as "n of total", and on large landscape screens the activity closes itself.
 * The list is saved into the instance state and put back into epgModels on recreation.
 */
package tv.lannemex.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import java.util.ArrayList;

import tv.api.provider.Model;
import tv.lannemex.R;
import tv.lannemex.adapters2.CategoryPagerAdapter;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class AnnouncementContent  extends BaseActivity {

    CategoryPagerAdapter pagerAdapter;

    int currentPosition;
    int pageCount;

    ViewPager viewPager;
    ActionBar actionBar;

    public void showAnnouncementAt(int position) {
        actionBar.setTitle(LocalizedStrings.tvCategories()[2]);
        // Positions are zero-based, so page 0 of 12 shows as "1 of 12", with the translated word
        // in between.
        actionBar.setSubtitle((position+1)  + " "
                + LocalizedStrings.translate(LocalizedStrings.of) + " " + pageCount);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppUtils.isLargeScreenLandscape(this)){
            finish();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.updateLanguage(this);
        setContentView(R.layout.articlecontentpager);

        if(savedInstanceState==null) {
            currentPosition = getIntent().getExtras().getInt("position");
        } else {
            currentPosition = getIntent().getExtras().getInt("position");

            // The static list can be empty after the process is recreated, so the saved copy
            // replaces its contents before anything indexes into it.
            ArrayList<Model>  announcements = savedInstanceState.getParcelableArrayList("announcements");
            AppUtils.epgModels.replaceContents(announcements);
        }

        AppUtils.epgModels.get(currentPosition).getInt("ID");
        // pageCount supplies the subtitle's total, so it must be set before showAnnouncementAt
        // runs.
        pageCount = AppUtils.epgModels.size();

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setLogo(getResources().getDrawable(R.drawable.ic_actionbar_logo));
        showAnnouncementAt(currentPosition);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        // Each page selection only refreshes the subtitle.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int currentItem) {
                showAnnouncementAt(currentItem);

            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    } // oncreate
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putInt("position", currentPosition);
        // The whole shared list is saved so onCreate can rebuild it after the process is killed.
        outState.putParcelableArrayList("announcements", AppUtils.epgModels);
        super.onSaveInstanceState(outState);
    }


}
