/*
 * Shows the images of the current gallery as swipeable full-screen pages, starting at the index
 * from the intent, with the gallery name as title and an "n of total" subtitle that follows the
 * visible page. The images come from the shared AppUtils.articleModels list filled by
 * GalleryContent; after recreation onCreate restores that list from the bundle before reading the
 * item, count and name.
 */
package tv.lannemex.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.MenuItem;

import java.util.ArrayList;

import tv.api.provider.Model;
import tv.lannemex.R;
import tv.lannemex.adapters2.LargeImagePagerAdapter;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class Photo extends BaseActivity {

    int count;
    int position;
    String galleryName;

    ActionBar actionBar;
    ViewPager pager;

    LargeImagePagerAdapter adapter;

    public void showPageInfo(int position) {
        // The title is the same on every page; galleryName is read once, from the item at the
        // start index.
        actionBar.setTitle(Html.fromHtml(galleryName));

        // The index is zero-based, so position 4 in a list of 10 reads "5 <of> 10" with the
        // translated word.
        actionBar.setSubtitle("" + (position + 1) + " "
                + LocalizedStrings.translate(LocalizedStrings.of) + " " + String.valueOf(count));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        AppUtils.updateLanguage(this);
        
        setContentView(R.layout.photocontentpager);

        if (savedInstanceState == null) {
            position = getIntent().getExtras().getInt("position");
        } else {
            // After recreation the index comes from the saved bundle rather than the intent.
            position = savedInstanceState.getInt("position");

            ArrayList<Model>  articleModels = new ArrayList<Model>();
            articleModels.addAll(savedInstanceState.<Model>getParcelableArrayList("galleryimages"));
            // The saved images replace the shared list's contents before any lookup, so the pager
            // adapter and the get below see the same items.
            AppUtils.articleModels.replaceContents(articleModels);
        }

        Model galleryModelItem = AppUtils.articleModels.get(position);
        count = AppUtils.articleModels.size();
        // Taken from the item's "GalleryName" value, so every item is expected to carry it.
        galleryName = galleryModelItem.getString("GalleryName");
        
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        actionBar.setLogo(getResources().getDrawable(R.drawable.ic_actionbar_logo));

        showPageInfo(position);

        adapter = new LargeImagePagerAdapter(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.photoviewpager);
        pager.setAdapter(adapter);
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
        // position holds the start index; paging only updates the action bar, so recreation
        // reopens at the first page shown.
        outState.putInt("position", position);
        outState.putParcelableArrayList("galleryimages", AppUtils.articleModels);
        super.onSaveInstanceState(outState);
    }

}
