/*
 * Shows a swipeable pager of articles from one of two shared lists: AppUtils.articleCache in
 * homepage mode and AppUtils.homeModels for a category. The mode and starting position come from
 * the intent or the saved bundle, and the subtitle shows "n of total" as pages change.
 * onSaveInstanceState saves the categories and whichever list is active so onCreate can restore
 * them. Bookmark changes come back through refreshFragments, which updates the current page and
 * its neighbours, and TransparentMainActivity is started on top when the "article" section setting
 * is on.
 */
package tv.lannemex.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import tv.api.provider.Model;
import tv.lannemex.R;
import tv.lannemex.adapters2.ArticlePagerAdapter;
import tv.lannemex.adapters2.SingleArticlePagerAdapter;
import tv.lannemex.callbacks.FragmentRefreshListener;
import tv.lannemex.fragments.ArticleFragment;
import tv.lannemex.model.ArticleModel;
import tv.lannemex.util.AppSettings;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class ArticleContent extends BaseActivity implements FragmentRefreshListener {

    ArticlePagerAdapter pagerAdapter;

    int currentPosition;
    int pageCount;
    boolean isHomepage = false;
    boolean isPush = false;

    ViewPager viewPager;
    ActionBar actionBar;

    /**
     * Fragments can set the title only in category mode; in homepage mode showArticleAt sets the
     * title to the first category's name.
     */
    public void setActionTitle(String title){
        if(!isHomepage) {
            actionBar.setTitle(title);
        }
    }

    public void showArticleAt(int position) {
        if(isHomepage) {
            actionBar.setTitle(AppUtils.categories.get(0).name);
        }
        // Storing the position here keeps buildShareText, refreshFragments and the saved state
        // pointed at the page now showing.
        currentPosition=position;
        actionBar.setSubtitle((position+1)  + " "
                + LocalizedStrings.translate(LocalizedStrings.of) + " " + pageCount);
    }

    /**
     * Html.fromHtml strips markup before formatting, e.g. "A &amp; B" becomes "A & B".
     */
    public String buildShareText() {
        String title = "";
        String link = "";
        // Reads the title and link from the same list that this mode uses for the page count.
        if(isHomepage) {
            title= AppUtils.articleCache.get(currentPosition).title;
            link = AppUtils.articleCache.get(currentPosition).webUrl;
        } else {
            title = AppUtils.homeModels.get(currentPosition).getString("Title");
            link = AppUtils.homeModels.get(currentPosition).getString("WebURL");
        }
        return String.format("%s - %s - @SampleNews #android", Html.fromHtml(title), link);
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

        Intent intent = getIntent();
        String articleIdPush = intent.getExtras().getString("articleid");

        // A fresh start reads mode and position from the intent. Recreation restores them and the
        // static lists from the bundle, since those lists are lost with the process; the push flag
        // comes from the intent in both cases.
        if(savedInstanceState==null) {
            currentPosition = getIntent().getExtras().getInt("position");
            isHomepage = getIntent().getExtras().getBoolean("homepage");
            isPush = intent.getExtras().getBoolean("push");

        } else {
            isHomepage = savedInstanceState.getBoolean("ishomepage");
            currentPosition = savedInstanceState.getInt("position");
            isPush = intent.getExtras().getBoolean("push");

            ArrayList categories = new ArrayList<>();
            categories.addAll(savedInstanceState.getParcelableArrayList("categories"));
            AppUtils.categories.replaceContents(categories);

            if(isHomepage) {
                ArrayList<ArticleModel> news = new ArrayList<ArticleModel>();
                news.addAll(savedInstanceState.getParcelableArrayList("homepagenews"));
                AppUtils.articleCache.replaceContents(news);

            } else {
                ArrayList<Model> news = new ArrayList<Model>();
                news.addAll(savedInstanceState.getParcelableArrayList("categorynews"));
                AppUtils.homeModels.replaceContents(news);
            }
        }

        String articleThumbUrl = "";

        if(isHomepage) {
            ArticleModel articleModel = AppUtils.articleCache.get(currentPosition);
            int id=articleModel.articleId;
            // A push opens a single-page view, so the total is 1 even though the cache holds more;
            // otherwise the total is the cache size.
            if (isPush == true){
                pageCount = 1;
            } else {
                pageCount = AppUtils.articleCache.size();
            }
            articleThumbUrl=articleModel.smallImageUrl;
        } else {
            // In category mode the total is the full size of homeModels, whatever the push flag
            // says.
            Model model = AppUtils.homeModels.get(currentPosition);
            model.getInt("ArticleId");
            pageCount = AppUtils.homeModels.size();
            articleThumbUrl = model.getString("CategoryName");
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setLogo(getResources().getDrawable(R.drawable.ic_actionbar_logo));
        // showArticleAt needs both actionBar and pageCount, so it runs after both are set.
        showArticleAt(currentPosition); //show first title
        pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), isHomepage);
        SingleArticlePagerAdapter newsPagerAdapter = new SingleArticlePagerAdapter(getSupportFragmentManager(), isHomepage);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Called after the adapter is attached; a ViewPager with no adapter ignores
        // setCurrentItem.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int currentItem) {
               showArticleAt(currentItem);

            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // TransparentMainActivity is started on top with an extra that names this screen.
        if (AppSettings.isSectionShown(this, "article")) {
            Intent articleTransparent = new Intent(this, TransparentMainActivity.class);
            articleTransparent.putExtra("activity", "article");

            startActivity(articleTransparent);
        }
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
         // The mode and position are saved first; onCreate reads them before deciding which list
         // to restore.
         outState.putBoolean("ishomepage", isHomepage);
        outState.putInt("position", currentPosition);
        outState.putParcelableArrayList("categories",AppUtils.categories);

        // Only the list for the current mode is saved, matching the single key onCreate restores
        // for that mode.
        if(isHomepage) {

            outState.putParcelableArrayList("homepagenews", AppUtils.articleCache);
        } else {
            outState.putParcelableArrayList("categorynews", AppUtils.homeModels);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void refreshFragments(boolean isBookMarked) {
        // The bounds checks skip a neighbour that does not exist. For example, at position 0 of 5
        // only pages 0 and 1 are updated, and at position 4 only pages 3 and 4.
        if(currentPosition> 0){
            ((ArticleFragment)pagerAdapter.getItem(currentPosition-1)).updateTextViews(isBookMarked);
        }
        if(currentPosition < pageCount - 1) {
            ((ArticleFragment)pagerAdapter.getItem(currentPosition+1)).updateTextViews(isBookMarked);
        }

        ((ArticleFragment)pagerAdapter.getItem(currentPosition)).updateTextViews(isBookMarked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items leaves the options menu empty.
        return true;
    }
}
