/*
 * Article pager for screens opened from a push. It uses the same shared lists and saved-state keys
 * as ArticleContent but attaches SingleArticlePagerAdapter. With the push flag set in homepage
 * mode the page count is 1, and the share text uses the title from the intent with an empty link.
 * Back and Up both start MainActivity with CLEAR_TOP and push set to false, then finish, instead
 * of returning to whatever was underneath.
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
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class ArticleContentPush extends BaseActivity implements FragmentRefreshListener {

    ArticlePagerAdapter pagerAdapter;
    SingleArticlePagerAdapter newsPagerAdapter;

    int currentPosition;
    int pageCount;
    boolean isHomepage = false;
    boolean isPush = false;
    String articleTitle = "";

    ViewPager viewPager;
    ActionBar actionBar;

    public void setActionTitle(String title){
        if(!isHomepage) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Also records the position that buildShareText, onSaveInstanceState and refreshFragments
     * read.
     */
    public void showPushArticleAt(int position) {
        if(isHomepage) {
            actionBar.setTitle(AppUtils.categories.get(0).name);
        }
        currentPosition=position;
        actionBar.setSubtitle((position+1)  + " "
                + LocalizedStrings.translate(LocalizedStrings.of) + " " + pageCount);
    }

    public String buildShareText() {
        String title = "";
        String link = "";
        // A push in either mode uses the intent title and leaves the link empty; for example, a
        // title "Storm" gives "Storm -  - " followed by the fixed tags. Only screens that are not
        // from a push read the shared lists.
        if(isHomepage && !(isPush)) {
            title= AppUtils.articleCache.get(currentPosition).title;
            link = AppUtils.articleCache.get(currentPosition).webUrl;
        } else if(isPush){
            // articleTitle is null when the intent carried no title extra, and in that case the
            // fallback gives an empty title.
            title = articleTitle != null ? articleTitle : "";
        } else {
            title = AppUtils.homeModels.get(currentPosition).getString("Title");
            link = AppUtils.homeModels.get(currentPosition).getString("WebURL");

        }

        return String.format("%s - %s - @SampleNews #android", Html.fromHtml(title), link);
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes the activities above an existing MainActivity, or MainActivity is
        // started if none exists, so leaving a push lands on the main screen.
        Intent homeIntent = new Intent(this, MainActivity.class);
        isPush = false;
        homeIntent.putExtra("push", isPush);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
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
        // The push flag and title are read before the branch, so they are set on recreation as
        // well as on a fresh start.
        isPush = intent.getExtras().getBoolean("push");
        String articleIdPush = intent.getExtras().getString("articleid");
        articleTitle = intent.getExtras().getString("articletitle");

        if(savedInstanceState==null) {
            currentPosition = getIntent().getExtras().getInt("position");
            isHomepage = getIntent().getExtras().getBoolean("homepage");
            isPush = intent.getExtras().getBoolean("push");


        } else {
            // The lists are restored before the mode branch below indexes into them.
            isHomepage = savedInstanceState.getBoolean("ishomepage");
            currentPosition = savedInstanceState.getInt("position");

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
            // A push in homepage mode never reads the cache, so an empty cache after a push launch
            // does not break startup.
            if (isPush == true){
                pageCount = 1;
            } else {
                ArticleModel articleModel = AppUtils.articleCache.get(currentPosition);
                int id=articleModel.articleId;
                pageCount = AppUtils.articleCache.size();
                articleThumbUrl=articleModel.smallImageUrl;
            }
        } else {
            // Category mode indexes homeModels even for a push, so that list must contain
            // currentPosition.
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

        // Sets the subtitle, for example "1 of 1" for a homepage push.
        showPushArticleAt(currentPosition); //show first title
        // The pager shows newsPagerAdapter, and refreshFragments reads pages from it too.
        pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), isHomepage);
        newsPagerAdapter = new SingleArticlePagerAdapter(getSupportFragmentManager(), isHomepage);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(newsPagerAdapter);
        // Runs after the adapter is attached so the requested page can be selected.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int currentItem) {
                showPushArticleAt(currentItem);

            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

    } // oncreate

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home) {
            // Up does the same as back: it goes to MainActivity with the push flag cleared.
            Intent homeIntent = new Intent(this, MainActivity.class);
            Intent intent = getIntent();
            isPush = false;
            homeIntent.putExtra("push", isPush);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ishomepage", isHomepage);
        outState.putInt("position", currentPosition);
        // The push flag is saved here as well, while onCreate reads it from the intent extras.
        outState.putBoolean("push", isPush);

        outState.putParcelableArrayList("categories", AppUtils.categories);

        if(isHomepage) {
            outState.putParcelableArrayList("homepagenews", AppUtils.articleCache);
            outState.putBoolean("push", isPush);
        } else {
            outState.putParcelableArrayList("categorynews", AppUtils.homeModels);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Updates the current page and its neighbours from newsPagerAdapter with the new bookmark state.
     */
    @Override
    public void refreshFragments(boolean isBookMarked) {
        if(currentPosition> 0){
            ((ArticleFragment) newsPagerAdapter.getItem(currentPosition - 1)).updateTextViews(isBookMarked);
        }
        // At position 0 of 1, as in a homepage push, both bounds checks fail and only the current
        // page is updated.
        if(currentPosition < pageCount - 1) {
            ((ArticleFragment)newsPagerAdapter.getItem(currentPosition+1)).updateTextViews(isBookMarked);
        }

        ((ArticleFragment)newsPagerAdapter.getItem(currentPosition)).updateTextViews(isBookMarked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items leaves the options menu empty.
        return true;
    }
}
