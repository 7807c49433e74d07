/*
 * Builds the home news screen, which shows a spinner first. LoadHomeTask fetches a JSON model on a
 * worker thread, turns it into up to five top stories plus category groups of up to four articles
 * each, and stores them in the shared AppUtils lists. Back on the UI thread, the result either
 * opens an error dialog or fills one inflated section per group and swaps contentView in for the
 * spinner. The top pager gets one dot per top story, up to five, and on each page change two short
 * delayed tasks recolor the dots. Clicks carry an integer view tag: category names go to
 * MainActivity, and article tiles report an index into AppUtils.articleCache through
 * PageIndexListener.
 */
package tv.lannemex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import net.api.error.ApiException;
import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.api.provider.ThumbnailImageTask;
import tv.lannemex.R;
import tv.lannemex.activities.ArticleContentPush;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.adapters2.LimitedPagerAdapter;
import tv.lannemex.callbacks.BaseListener;
import tv.lannemex.callbacks.FragmentRefreshListener;
import tv.lannemex.callbacks.PageIndexListener;
import tv.lannemex.model.ArticleGroup;
import tv.lannemex.model.ArticleModel;
import tv.lannemex.model.HomeData;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.AppUtils;
import tv.lannemex.util.LocalizedStrings;

public class HomeFragment extends Fragment implements View.OnClickListener,
        HostCallbacks, BaseListener {
    /**
     * Read from the host intent's "push" extra in onCreate. When it is true, the load skips the
     * network and onPostExecute starts ArticleContentPush.
     */
    boolean fromPush = false;
    String articleId = "";
    String articleTitle = "";
    /**
     * Stays 0 unless the launch came from a push, in which case it is parsed from articleId.
     * toArticles copies it into every ArticleModel it builds.
     */
    int pushArticleId = 0;
    /**
     * The inflated home layout with the pager and category container. It is built in onCreateView
     * but only attached to rootLayout when a load returns HomeData.
     */
    View contentView;
    /**
     * The view handed back from onCreateView: it holds the spinner first and contentView after a
     * successful load.
     */
    LinearLayout rootLayout;
    /**
     * Holds the most recent load only. reloadData replaces it, and onDestroyView cancels just this
     * one.
     */
    LoadHomeTask loadTask;
    MainActivity activity;
    LinearLayout categoryContainer;
    FrameLayout topNewsContainer;
    TextView categoryNameView;
    TextView articleTitleOne, articleTitleTwo, articleTitleThree, articleTitleFour;
    /**
     * Collects the category name and article title views created by the last successful load. It
     * is cleared at the start of each fill.
     */
    ArrayList<TextView> categoryTitles = new ArrayList<>();

    /**
     * Static, so every HomeFragment instance shares it, and it points at whichever MainActivity
     * attached last. Static callers and the tasks use it where getActivity could already be null.
     */
    static MainActivity sharedActivity;

    ViewPager topNewsPager;
    ScrollView scrollView;
    LimitedPagerAdapter pagerAdapter;

    ImageView topNewsImageOne, topNewsImageTwo, topNewsImageThree,
            topNewsImageFour, topNewsImageFive;

    /**
     * Both listeners are the host activity itself, cast in onAttach.
     */
    PageIndexListener articleListener;
    FragmentRefreshListener refreshListener;

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A recreated fragment fetches too: the lists that onCreate put back into AppUtils hold
        // no category sections, so only the load fills contentView and replaces the spinner.
        String from = fromPush ? "true" : "false";

        loadTask = new LoadHomeTask();

        // executeOnExecutor exists only from Honeycomb on, where plain execute runs tasks one at a
        // time. The thread pool keeps this load from queuing behind thumbnail or dot tasks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // The second parameter is the push flag as the literal "true" or "false", which
            // LoadHomeTask reads to decide whether to fetch.
            loadTask.execute(ApiUrls.homeNews(getActivity()), from);
        } else {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApiUrls.homeNews(getActivity()), from);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must implement PageIndexListener and FragmentRefreshListener and be a
        // MainActivity; otherwise these casts throw ClassCastException during attach.
        articleListener = (PageIndexListener) activity;
        refreshListener = (FragmentRefreshListener) activity;
        sharedActivity = (MainActivity) activity;
        this.activity = sharedActivity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // A category name's tag is its group index plus one, so clicking the first group passes 1
        // to both showCategory and selectNavigationItem.
        if (v.getId() == R.id.homePageCategoryName) {
            int position = (Integer) v.getTag();
            sharedActivity.showCategory(position);
            sharedActivity.selectNavigationItem(position);
        } else {
            // Every other clickable view here is an article tile whose tag is an index into
            // AppUtils.articleCache, as computed in onPostExecute.
            int articleIndex = (Integer) v.getTag();
            articleListener.onPageIndexChanged(articleIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);

        // The host intent must carry extras; "push", "articleid" and "articletitle" are read from
        // them.
        Intent intent = getActivity().getIntent();

        fromPush = intent.getExtras().getBoolean("push");
        articleId = intent.getExtras().getString("articleid");
        articleTitle = intent.getExtras().getString("articletitle");
        if (fromPush) {
            // Only push launches parse the id, so a push intent needs a numeric "articleid" or
            // this throws NumberFormatException.
            pushArticleId = Integer.parseInt(articleId);
        }

        // After recreation, the shared AppUtils lists are refilled from the keys that
        // onSaveInstanceState wrote, before any view reads them.
        if (savedInstanceState != null) {
            ArrayList<ArticleModel> articles = new ArrayList<>();
            articles.addAll(savedInstanceState.<ArticleModel>getParcelableArrayList("topHomePageNews"));
            AppUtils.articles.replaceContents(articles);
            ArrayList<ArticleModel> cachedArticles = new ArrayList<ArticleModel>();
            cachedArticles.addAll(savedInstanceState.<ArticleModel>getParcelableArrayList("homePageNews"));
            AppUtils.articleCache.replaceContents(cachedArticles);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent because it is not shown yet; onPostExecute adds it to
        // rootLayout later.
        contentView = inflater.inflate(R.layout.homepage_layout, null);

        topNewsContainer = (FrameLayout) contentView.findViewById(R.id.homePageTopNewsContainer);
        categoryContainer = (LinearLayout) contentView.findViewById(R.id.homepageCategoryContainer);
        topNewsPager = (ViewPager) contentView.findViewById(R.id.topHomepageNewsPager);
        scrollView = (ScrollView) contentView.findViewById(R.id.homePageScrollView);

        topNewsImageOne = (ImageView) topNewsContainer.findViewById(R.id.selectedTopNewsOne);
        topNewsImageTwo = (ImageView) topNewsContainer.findViewById(R.id.selectedTopNewsTwo);
        topNewsImageThree = (ImageView) topNewsContainer.findViewById(R.id.selectedTopNewsThree);
        topNewsImageFour = (ImageView) topNewsContainer.findViewById(R.id.selectedTopNewsFour);
        topNewsImageFive = (ImageView) topNewsContainer.findViewById(R.id.selectedTopNewsFive);

        // A plain centered LinearLayout built in code serves as the swap point between the spinner
        // and contentView.
        rootLayout = new LinearLayout(getActivity());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setGravity(Gravity.CENTER);

        // The spinner view with a translated "loading" label and a fast rotating image, tinted
        // with the host's background color.
        LinearLayout loading = (LinearLayout) inflater.inflate(R.layout.loading, null);
        TextView txt = (TextView) loading.findViewById(R.id.homePageMainCategoryName);
        txt.setText(LocalizedStrings.translate(LocalizedStrings.loading));
        Animation anim = AppUtils.createFastRotation();
        ImageView img = (ImageView) loading.findViewById(R.id.ladingChatDataImageView);
        img.startAnimation(anim);

        loading.setBackgroundColor(AppUtils.getBackgroundColor(sharedActivity));
        loading.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(loading);

        // Called before any fetch, so the dots reflect whatever AppUtils.articles already holds,
        // for example a list restored in onCreate.
        setupTopNewsPager();

        return (rootLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the host has flagged a font change, the fragments are refreshed through the
        // listener; the false argument is passed as is.
        if (sharedActivity.fontChanged) {
            refreshListener.refreshFragments(false);
        }

    }

    @Override
    public void onDestroyView() {
        // A cancelled AsyncTask skips onPostExecute, so a result never reaches a left screen.
        if (loadTask != null)
            loadTask.cancel(true);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both shared lists are saved under the same keys that onCreate reads back.
        outState.putParcelableArrayList("topHomePageNews", AppUtils.articles);
        outState.putParcelableArrayList("homePageNews", AppUtils.articleCache);
        super.onSaveInstanceState(outState);
    }

    /**
     * Dot one is drawn selected and the rest unselected. Dots at or past count are left as the
     * layout set them. For example, count 3 shows dot one in red and dots two and three as plain
     * dots.
     */
    private void showTopNewsImages(int count) {
        if (count > 0) {
            topNewsImageOne.setVisibility(View.VISIBLE);
            topNewsImageOne.setImageResource(R.drawable.red_dot_radio);
        }
        if (count > 1) {
            topNewsImageTwo.setVisibility(View.VISIBLE);
            topNewsImageTwo.setImageResource(R.drawable.dot_article);
        }
        if (count > 2) {
            topNewsImageThree.setVisibility(View.VISIBLE);
            topNewsImageThree.setImageResource(R.drawable.dot_article);
        }
        if (count > 3) {
            topNewsImageFour.setVisibility(View.VISIBLE);
            topNewsImageFour.setImageResource(R.drawable.dot_article);
        }
        if (count > 4) {
            topNewsImageFive.setVisibility(View.VISIBLE);
            topNewsImageFive.setImageResource(R.drawable.dot_article);
        }
    }

    /**
     * Track the pager position. onPageSelected shifts currentPage into previousPage before storing
     * the new one, so the initial -1 is never used.
     */
    int currentPage = 0;
    int previousPage = -1;

    @SuppressLint("NewApi")
    private synchronized void updateSelectedDot() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new SelectDotTask().execute(currentPage);
        } else {
            new SelectDotTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentPage);
        }
    }

    @SuppressLint("NewApi")
    private synchronized void resetPreviousDot() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new ResetDotTask().execute(previousPage);
        } else {
            new ResetDotTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, previousPage);
        }
    }

    /**
     * Each call creates a new adapter on the child fragment manager and goes back to page 0. That
     * is why onPostExecute calls it again after the top stories change.
     */
    private void setupTopNewsPager() {
        pagerAdapter = new LimitedPagerAdapter(getChildFragmentManager());
        topNewsPager.setAdapter(pagerAdapter);

        topNewsPager.setCurrentItem(0);

        showTopNewsImages(AppUtils.articles.size());

        topNewsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // disallow scrollview when swapping horizontally in the top
                // newspager
                scrollView.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageSelected(int position) {
                // For a swipe from page 0 to 1, previousPage becomes 0 and currentPage becomes 1.
                // Dot two then turns red and dot one turns plain, each after its task's 150 ms
                // pause.
                previousPage = currentPage;
                currentPage = position;
                updateSelectedDot();
                resetPreviousDot();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A running article count across all groups in one onPostExecute, reset at its start, which
     * turns slot positions into articleCache indices.
     */
    int articleCounter = 0;

    /**
     * Runs on LoadHomeTask's worker thread. It reads "news_top" as a flat list and "news_ctgz" as
     * a list of category lists, and network, JSON and API errors propagate to the caller.
     */
    public HomeData fetchHomeData(URL url) throws JSONException, ApiException, IOException {
        Model homeModel = NetworkFetcher.fetchModel(getActivity(), url);

        ArrayList<Model> topNewsModel = homeModel.getModels("news_top");
        List<List<Model>> categoryTrees = homeModel.getNestedModels("news_ctgz");

        HomeData ret = new HomeData();
        // At most five top stories are kept.
        ret.topNews.addAll(toArticles(topNewsModel, 5));

        for (List<Model> category : categoryTrees) {
            // Empty categories are dropped, which keeps the get(0) below in range. A group takes
            // its name from its first article.
            if (category.size() > 0) {
                ArticleGroup articleGroup = new ArticleGroup();
                articleGroup.articles.addAll(toArticles(category, 4));
                articleGroup.categoryName = articleGroup.articles.get(0).categoryName;
                ret.groups.add(articleGroup);
            }
        }

        return ret;
    }

    /**
     * Always passes "false", so a reload fetches from the network even after a push launch. It
     * uses the static activity for the URL.
     */
    @Override
    public void reloadData() {
        loadTask = new LoadHomeTask();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            loadTask.execute(ApiUrls.homeNews(sharedActivity), "false");
        } else {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApiUrls.homeNews(sharedActivity), "false");
        }
    }

    /**
     * Converts the first min(max, size) models. For example, max 5 with 3 models gives 3 articles,
     * and max 4 with 10 models gives 4.
     */
    private ArrayList<ArticleModel> toArticles(List<Model> modelList, int max) {
        ArrayList<ArticleModel> ret = new ArrayList<>();

        int total = max > modelList.size() ? modelList.size() : max;

        for (int i = 0; i < total; i++) {
            Model model = modelList.get(i);

            ArticleModel articleModel = new ArticleModel();

            articleModel.articleId = model.getInt("ArticleId");
            articleModel.pushArticleId = pushArticleId;
            articleModel.categoryId = model.getInt("CategoryId");
            articleModel.categoryName = model.getString("CategoryName");
            articleModel.introText = model.getString("IntroText");
            articleModel.largeImageUrl = model.getString("LargeImageUrl");
            articleModel.publishDate = model.getDateTime("PublishDate");
            articleModel.title = model.getString("Title");
            articleModel.smallImageUrl = model.getString("SmallImageUrl");
            articleModel.largeImageUrl = model.getString("LargeImageUrl");
            articleModel.webUrl = model.getString("WebURL");

            ret.add(articleModel);
        }

        return ret;
    }

    /**
     * Takes the URL and the push flag as parameters and returns either HomeData or the caught
     * exception.
     */
    class LoadHomeTask extends AsyncTask<String, Void, Object> {

        /**
         * Built when the task is constructed, so a task can only be created while the fragment is
         * attached, because getActivity must not be null.
         */
        final Intent pushIntent = new Intent(getActivity().getApplicationContext(), ArticleContentPush.class);

        @Override
        protected Object doInBackground(String... params) {

            String from = params[1];

            try {
                // Only the "false" flag fetches. A push launch returns an empty HomeData at once,
                // so the AppUtils lists are left unchanged.
                if (from == "false") {
                    HomeData data = fetchHomeData(new URL(params[0]));
                    // The shared AppUtils lists are replaced on the worker thread, before
                    // onPostExecute runs.
                    AppUtils.articles.replaceContents(data.topNews);

                    // combine the groups into a single list
                    ArrayList<ArticleModel> combinedArticles = new ArrayList<>();
                    combinedArticles.clear();
                    // The order here defines article indices: top stories first, then each group's
                    // articles in group order, matching the tile tags set in onPostExecute.
                    combinedArticles.addAll(data.topNews);

                    for (ArticleGroup group : data.groups) {
                        combinedArticles.addAll(group.articles);
                    }

                    AppUtils.articleCache.replaceContents(combinedArticles);

                    return data;
                }

                return new HomeData();

            } catch (MalformedURLException e) {
                return (e);
            } catch (JSONException e) {
                return (e);
            } catch (ApiException e) {
                return e;
            } catch (IOException e) {
                return e;
            }
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Object result) {
            articleCounter = 0;

            // There is no return after finishing the activity, so the result below is still
            // handled for a push launch, typically an empty HomeData.
            if (fromPush) {
                pushIntent.putExtra("position", 0);
                pushIntent.putExtra("homepage", true);
                pushIntent.putExtra("articleid", articleId);
                pushIntent.putExtra("articletitle", articleTitle);
                pushIntent.putExtra("push", fromPush);
                pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pushIntent);
                getActivity().finish();
            }

            if (result instanceof Exception) {
                ConfirmDialogFragment dialog = new ConfirmDialogFragment(result);
                dialog.setListener(HomeFragment.this);
                // It is added allowing state loss, so a screen stopped meanwhile shows it on return.
                activity.getSupportFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
            } else if (result instanceof HomeData) {
                HomeData data = (HomeData) result;

                // Equals the top story count, which is never over five after toArticles. It is the
                // offset where category articles start in articleCache.
                int total = data.topNews.size() < 5 ? data.topNews.size() : 5;

                categoryTitles.clear();

                for (int i = 0; i < data.groups.size(); i++) {
                    ArticleGroup category = data.groups.get(i);

                    LayoutInflater inflater = LayoutInflater.from(sharedActivity);
                    LinearLayout categoryLayout = (LinearLayout) inflater.inflate(R.layout.homepage_category_layout, null);
                    categoryNameView = (TextView) categoryLayout.findViewById(R.id.homePageCategoryName);
                    categoryTitles.add(categoryNameView);
                    categoryNameView.setText(Html.fromHtml(category.categoryName));
                    // Group i is tagged i + 1 and handled by the category branch of onClick.
                    categoryNameView.setTag(i + 1);
                    categoryNameView.setOnClickListener(HomeFragment.this);

                    // Up to four slots per group, one per tile in homepage_category_layout.
                    int categoryArticles = category.articles.size() < 4 ? category.articles.size() : 4;

                    for (int j = 0; j < categoryArticles; j++) {
                        // With 5 top stories, the first group's tiles get 5 to 8 and the second
                        // group's get 9 to 12, matching their positions in articleCache.
                        int articleIndex = articleCounter++ + total;

                        // Each j fills its own fixed tile, title and image view; a group with
                        // fewer than four articles leaves the remaining tiles as the layout
                        // defines them.
                        switch (j) {
                            case 0: {
                                FrameLayout container1 = (FrameLayout) categoryLayout.findViewById(R.id.categoryArticleLayoutOne);
                                container1.setTag(articleIndex);
                                container1.setOnClickListener(HomeFragment.this);
                                articleTitleOne = (TextView) categoryLayout.findViewById(R.id.categoryArticleTitleOne);
                                articleTitleOne.setText(Html.fromHtml(category.articles.get(j).title));
                                categoryTitles.add(articleTitleOne);
                                ImageView img = (ImageView) categoryLayout.findViewById(R.id.categoryArticleImageOne);
                                img.setVisibility(View.VISIBLE);
                                articleTitleOne.setVisibility(View.VISIBLE);

                                // Each thumbnail loads in its own task, so the section is added
                                // before the images arrive.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                    new ThumbnailImageTask(getActivity(), category.articles.get(j).smallImageUrl, img, false).execute((Void) null);
                                } else {
                                    new ThumbnailImageTask(getActivity(), category.articles.get(j).smallImageUrl, img, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
                                }
                                break;
                            }
                            case 1: {
                                FrameLayout container2 = (FrameLayout) categoryLayout.findViewById(R.id.categoryArticleLayoutTwo);
                                container2.setTag(articleIndex);
                                container2.setOnClickListener(HomeFragment.this);
                                articleTitleTwo = (TextView) categoryLayout.findViewById(R.id.categoryArticleTitleTwo);
                                articleTitleTwo.setText(Html.fromHtml(category.articles.get(j).title));
                                articleTitleTwo.setVisibility(View.VISIBLE);
                                categoryTitles.add(articleTitleTwo);
                                ImageView img = (ImageView) categoryLayout.findViewById(R.id.categoryArticleImageTwo);
                                img.setVisibility(View.VISIBLE);

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                    new ThumbnailImageTask(getActivity(), category.articles.get(j).smallImageUrl, img, false).execute((Void) null);
                                } else {
                                    new ThumbnailImageTask(getActivity(), category.articles.get(j).smallImageUrl, img, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
                                }
                                break;
                            }
                            case 2: {
                                FrameLayout container3 = (FrameLayout) categoryLayout.findViewById(R.id.categoryArticleLayoutThree);
                                container3.setOnClickListener(HomeFragment.this);
                                container3.setTag(articleIndex);
                                articleTitleThree = (TextView) categoryLayout.findViewById(R.id.categoryArticleTitleThree);
                                articleTitleThree.setText(Html.fromHtml(category.articles.get(j).title));
                                articleTitleThree.setVisibility(View.VISIBLE);
                                categoryTitles.add(articleTitleThree);
                                ImageView img = (ImageView) categoryLayout.findViewById(R.id.categoryArticleImageThree);
                                img.setVisibility(View.VISIBLE);

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                    new ThumbnailImageTask(getActivity(), category.articles.get(j).smallImageUrl, img, false).execute((Void) null);
                                } else {
                                    new ThumbnailImageTask(getActivity(), category.articles.get(j).smallImageUrl, img, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
                                }
                                break;
                            }
                            case 3: {
                                FrameLayout container4 = (FrameLayout) categoryLayout.findViewById(R.id.categoryArticleLayoutFour);
                                container4.setOnClickListener(HomeFragment.this);
                                container4.setTag(articleIndex);
                                articleTitleFour = (TextView) categoryLayout.findViewById(R.id.categoryArticleTitleFour);
                                articleTitleFour.setText(Html.fromHtml(category.articles.get(j).title));
                                articleTitleFour.setVisibility(View.VISIBLE);
                                categoryTitles.add(articleTitleFour);
                                ImageView img = (ImageView) categoryLayout.findViewById(R.id.categoryArticleImageFour);
                                img.setVisibility(View.VISIBLE);

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                    new ThumbnailImageTask(getActivity(), category.articles.get(j).smallImageUrl, img, false).execute((Void) null);
                                } else {
                                    new ThumbnailImageTask(getActivity(), category.articles.get(j).smallImageUrl, img, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
                                }
                                break;
                            }
                        }
                    }
                    // Sections are appended in group order below the top news area of contentView.
                    categoryContainer.addView(categoryLayout);
                }

                // Replaces the spinner with the filled content. The pager is rebuilt first so it
                // shows the new top stories; a fragment already replaced has no pager to rebuild.
                setLoading(false);
                rootLayout.removeAllViews();
                if (isAdded())
                    setupTopNewsPager();
                rootLayout.addView(contentView);

                // On a large landscape screen, index 0 is reported right away, so the first top
                // story is selected without a click.
                if (AppUtils.isLargeScreenLandscape(sharedActivity)) {
                    articleListener.onPageIndexChanged(0);
                }

            }
        }
    }

    /**
     * Sleeps on a worker thread, then picks the dot of the page it was started with (currentPage
     * then), so a later swipe does not change it. The drawable is changed in onPostExecute on the
     * UI thread.
     */
    class SelectDotTask extends AsyncTask<Integer, Void, ImageView> {

        @Override
        protected ImageView doInBackground(Integer... params) {
            try {
                // short delay before the indicator is updated
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            switch (params[0]) {
                case 0:
                    return topNewsImageOne;
                case 1:
                    return topNewsImageTwo;
                case 2:
                    return topNewsImageThree;
                case 3:
                    return topNewsImageFour;
                case 4:
                    return topNewsImageFive;
            }

            // A position outside 0 to 4 falls back to the first dot.
            return topNewsImageOne;
        }

        @Override
        protected void onPostExecute(ImageView result) {
            // Runs on the UI thread, where changing the drawable is allowed.
            result.setImageResource(R.drawable.red_dot_radio);

            super.onPostExecute(result);
        }
    }

    /**
     * Same as SelectDotTask, but it is started with previousPage and restores the plain dot.
     */
    class ResetDotTask extends AsyncTask<Integer, Void, ImageView> {

        @Override
        protected ImageView doInBackground(Integer... params) {
            try {
                // short delay before the indicator is updated
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            switch (params[0]) {
                case 0:
                    return topNewsImageOne;
                case 1:
                    return topNewsImageTwo;
                case 2:
                    return topNewsImageThree;
                case 3:
                    return topNewsImageFour;
                case 4:
                    return topNewsImageFive;
            }

            // As in SelectDotTask, a position outside 0 to 4 maps to the first dot.
            return topNewsImageOne;
        }

        @Override
        protected void onPostExecute(ImageView result) {
            result.setImageResource(R.drawable.dot_article);

            super.onPostExecute(result);
        }
    }

    /**
     * Writes the height in pixels into the pager's existing layout params; the value is used at
     * the next layout pass.
     */
    public void setTopNewsHeight(int height) {
        topNewsPager.getLayoutParams().height = height;
    }

    public void setLoading(boolean loading) {
    }

    /**
     * The host is finished only when it is a MainActivity; any other host is left open.
     */
    @Override
    public void finishHost() {
        if (getActivity() instanceof MainActivity) {
            getActivity().finish();
        }

    }
}
