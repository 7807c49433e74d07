/*
 * Shows the shared broadcast list as swipeable pages, starting at the index from the intent, and
 * keeps the action bar title and "n of total" subtitle in step with the visible page. The list
 * lives in AppUtils.broadcastModels: onSaveInstanceState writes it into the bundle and onCreate
 * puts it back after recreation, before any index is looked up. The activity closes itself once
 * the device is a large screen in landscape.
 */
package tv.lannemex.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import java.util.ArrayList;

import tv.lannemex.R;
import tv.lannemex.adapters2.GroupPagerAdapter;
import tv.lannemex.model.BroadcastModel;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class BroadcastContent extends BaseActivity {

    int position;
    int count;
    GroupPagerAdapter adapter;
    ViewPager pager;
    ActionBar actionBar;

    // Update page information in action bar
    public void showPageInfo(int position) {
        // The index is zero-based and the subtitle adds one, so index 0 in a list of 12 reads "1
        // <of> 12" with the translated word.
        BroadcastModel broadcast = AppUtils.broadcastModels.get(position);

        actionBar.setTitle(broadcast.caption);
        actionBar.setSubtitle("" + (position + 1) + " "
        + LocalizedStrings.translate(LocalizedStrings.of) + " " + String.valueOf(count));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checked on every configuration change, so rotating a large screen to landscape closes
        // this screen.
        if (AppUtils.isLargeScreenLandscape(this))
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.articlecontentpager);

        if (savedInstanceState == null) {
            position = getIntent().getExtras().getInt("position");
        } else {
            // The start index comes from the intent in both branches; only the list is restored
            // from the bundle.
            position = getIntent().getExtras().getInt("position");

            ArrayList<BroadcastModel> articleModels = new
                    ArrayList<BroadcastModel>();

            // The saved list is copied into a new list whose contents then replace those of the
            // shared list, so readers of AppUtils.broadcastModels see the restored items.
            articleModels.addAll(savedInstanceState
                    .<BroadcastModel>getParcelableArrayList("broadcasts"));
            AppUtils.broadcastModels.replaceContents(articleModels);
        }

        BroadcastModel broadcast = AppUtils.broadcastModels.get(position);
        int blockIndex = broadcast.blockIndex;
        // Counted after any restore, so the subtitle total matches the list the pager shows.
        count = AppUtils.broadcastModels.size();
        String broadcastName = broadcast.caption;

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        actionBar.setLogo(getResources().getDrawable(R.drawable.ic_actionbar_logo));

        showPageInfo(position);

        adapter = new GroupPagerAdapter(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        // The first page's info was already set by showPageInfo above; the listener added below
        // only covers later page changes.
        pager.setCurrentItem(position);

        pager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {
                showPageInfo(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // position still holds the start index, since page changes update only the action bar.
        outState.putInt("position", position);
        // The whole shared list goes into the bundle so a recreated activity can rebuild it before
        // indexing.
        outState.putParcelableArrayList("broadcasts", AppUtils.broadcastModels);
        super.onSaveInstanceState(outState);

    }

}
