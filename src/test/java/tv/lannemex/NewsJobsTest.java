/*
 * Drives the app's news screens end to end under Robolectric: the home page, category lists,
 * article pages with their embeds, and the activities those pages start. setUp gives each test a
 * fresh server, cleared preferences and a fixed category list. Every test then waits with
 * waitUntil until the views show the server's texts before it asserts anything. The static helpers
 * at the bottom (main, open, page, media, embeds, started and the rest) are shared with
 * NewsRulesTest through a static import. That is why they only read views and shadows and keep no
 * state of their own.
 */
package tv.lannemex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import tv.lannemex.activities.ArticleContent;
import tv.lannemex.activities.ArticleContentPush;
import tv.lannemex.activities.GalleryContent;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.activities.VideoPreview;
import tv.lannemex.activities.YouTubeRTRSActivity;
import tv.lannemex.fragments.HomeFragment;
import tv.lannemex.model.Category;
import tv.lannemex.stub.ApiServer;
import tv.lannemex.util.AppSettings;
import tv.lannemex.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.lannemex.AppStartTest.texts;
import static tv.lannemex.AppStartTest.waitUntil;

/**
 * Reading the news (home, a category, an article with its embeds) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Static so that NewsRulesTest, which runs this setUp and imports these members statically,
     * sees the same server and can call url, breakService and restore on it.
     */
    static ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start();
        server.pointApp();
        // restore is the call the tests use to undo breakService, so each test begins with every
        // service answering.
        server.restore();
        // The help overlays are already dismissed.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear()
                .putBoolean("main", false).putBoolean("article", false).commit();
        AppSettings.initialize(RuntimeEnvironment.getApplication());
        // As SplashScreen loads them: home, then the server's categories.
        ArrayList<Category> categories = new ArrayList<>();
        // Index 0 is the home entry, so the home page has four sections, one for each of indexes 1
        // to 4, and a category's navigation index equals its position here.
        for (String name : new String[] {"Вијести", "Вијести", "Економија", "Спорт", "Култура"}) {
            Category category = new Category();
            // Ids follow list order (0 to 4), so onNavigationItemSelected(n, n) opens the entry at
            // index n.
            category.id = categories.size();
            category.name = name;
            categories.add(category);
        }
        // The app reads this static list; it is replaced before every test so an earlier test
        // cannot change it.
        AppUtils.categories.replaceContents(categories);
    }

    @Test
    public void homeShowsTopStoriesAndSectionsAndOpensArticlesAndCategories() throws Exception {
        final MainActivity main = main();
        waitUntil(() -> main.findViewById(R.id.homepageCategoryContainer) != null);
        ViewGroup sections = (ViewGroup) main.findViewById(R.id.homepageCategoryContainer);
        // Five categories minus the home entry gives four sections.
        assertEquals(4, sections.getChildCount());
        final ViewPager top = (ViewPager) main.findViewById(R.id.topHomepageNewsPager);
        assertEquals(5, top.getAdapter().getCount());
        waitUntil(() -> texts(top).toString().contains("сједница"));
        // The first top story starts selected, so its dot carries the red drawable.
        assertEquals(R.drawable.red_dot_radio, dot(main, R.id.selectedTopNewsOne));
        top.setCurrentItem(1);
        // The select and reset dot tasks run side by side, so either may end first.
        waitUntil(() -> dot(main, R.id.selectedTopNewsTwo) == R.drawable.red_dot_radio
                && dot(main, R.id.selectedTopNewsOne) == R.drawable.dot_article);
        // Section 1 belongs to category index 2; it shows the category name, three article titles
        // and an empty text.
        assertEquals("[Економија, Пробна вијест: цијене на пијаци, Пробна вијест: нова фабрика, "
                + "Пробна вијест: сајам у граду, ]", texts(sections.getChildAt(1)).toString());

        sections.getChildAt(1).findViewById(R.id.categoryArticleLayoutOne).performClick();
        // Subtitle "10 од 18" means position 9 of 18. Moving the pager to item 10 below gives 10 +
        // 1 = 11, as the next assertion shows.
        ArticleContent article = open(ArticleContent.class, started(main), "цијене");
        assertEquals("10 од 18", article.getSupportActionBar().getSubtitle());
        ((ViewPager) article.findViewById(R.id.viewpager)).setCurrentItem(10);
        waitForText(article, "фабрика");
        assertEquals("11 од 18", article.getSupportActionBar().getSubtitle());

        // Tapping the name of section 2 opens its category, which sits at index 3. The assertion
        // on the action bar's navigation index checks this.
        sections.getChildAt(2).findViewById(R.id.homePageCategoryName).performClick();
        waitUntil(() -> texts(main.findViewById(R.id.categoryarticlelist)).toString().contains("турнира"));
        assertEquals(3, main.getSupportActionBar().getSelectedNavigationIndex());

        // Back on the home page, the new pager shows the top stories again.
        main.onNavigationItemSelected(0, 0);
        // The view is looked up again by id because the home page is rebuilt; the earlier top
        // reference belongs to the old view.
        waitUntil(() -> texts(main.findViewById(R.id.topHomepageNewsPager)).toString().contains("сједница"));
    }

    @Test
    public void homeComesBackWhenRestored() throws Exception {
        // The controller is kept, not just the activity as main() returns it, because recreate is
        // called on it next.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("push", false).putExtra("articleid", "").putExtra("articletitle", "")).setup();
        waitUntil(() -> texts(screen.get().findViewById(R.id.topHomepageNewsPager)).toString().contains("сједница"));

        // The system restores the main screen with its top-story pages.
        MainActivity main = screen.recreate().get();
        waitUntil(() -> texts(main.findViewById(R.id.topHomepageNewsPager)).toString().contains("сједница"));

        // A home page re-created from its saved state shows its sections again.
        FragmentManager fm = main.getSupportFragmentManager();
        HomeFragment home = new HomeFragment();
        // The saved state must be set before the fragment is added; it comes from the fragment now
        // in contentFrame.
        home.setInitialSavedState(fm.saveFragmentInstanceState(fm.findFragmentById(R.id.contentFrame)));
        fm.beginTransaction().replace(R.id.contentFrame, home).commit();
        waitUntil(() -> home.getView() != null && home.getView().findViewById(R.id.homepageCategoryContainer) != null);
        assertEquals(4, ((ViewGroup) home.getView().findViewById(R.id.homepageCategoryContainer)).getChildCount());
    }

    @Test
    public void categoryListsRowsBySizeAndOpensItsArticles() throws Exception {
        MainActivity main = main();
        main.onNavigationItemSelected(1, 1);
        // Category index 1 lists nine rows; categoryList waits until all nine are loaded.
        ListView list = categoryList(main, 9);
        assertEquals("Пробна вијест: сједница градског вијећа", text(row(list, 0), R.id.mainArticleText));
        // Row 5 shows its date as day.month.year hour:minute.
        assertEquals("01.05.2024 10:00", text(row(list, 5), R.id.newsTimeTextView));
        String intro = text(row(list, 5), R.id.newsIntroText);
        // The long intro is shortened to 123 characters in total, the trailing "..." included.
        assertEquals(123, intro.length());
        assertTrue(intro.startsWith("Ово је дугачак") && intro.endsWith("..."));
        // The last row shows only its title, one text in all.
        assertEquals("[Пробна вијест: најстарија у листи]", texts(row(list, 8)).toString());

        shadowOf(list).performItemClick(2);
        // Item 2 of 9 gives subtitle "3 од 9". The title is the category name at index 1.
        ArticleContent article = open(ArticleContent.class, started(main), "реакције");
        assertEquals("3 од 9", article.getSupportActionBar().getSubtitle());
        assertEquals("Вијести", article.getSupportActionBar().getTitle());
    }

    @Test
    public void articleShowsItsTextsEmbedsGalleryAndShare() throws Exception {
        ArticleContent article = openFestival();
        // Waits for the second tweet's body, the part this test checks last, before the page is
        // read.
        waitForText(article, "твит број два");
        View page = page(article);
        // The first four texts of the page, in order: title, author line, date and intro.
        assertEquals("[Пробна вијест: фестивал са свим прилозима, Узорак, 06.05.2024 05:00, Узорак увода са свим врстама прилога.]",
                texts(page).subList(0, 4).toString());
        assertEquals("[text, youtube sample0012, text, tweet Ово је пробни твит број два., text, "
                + "facebook https://www.facebook.com/sample/posts/1012, text, page https://www.instagram.com/p/SAMPLE0012/, "
                + "text, stream, text]", embeds(page).toString());

        // The YouTube view carries the video id as its tag.
        page.findViewWithTag("sample0012").performClick();
        Intent youtube = started(article);
        assertEquals(YouTubeRTRSActivity.class.getName(), youtube.getComponent().getClassName());
        // Building the player from the intent that was started shows which video id it was handed.
        Activity player = Robolectric.buildActivity(YouTubeRTRSActivity.class, youtube).setup().get();
        assertEquals("[sample0012]", texts(player.findViewById(R.id.youTubeContainer)).toString());

        // By the embed order asserted above, the stream is the second-to-last media view; a text
        // section follows it.
        media(page).get(media(page).size() - 2).performClick();
        Intent stream = started(article);
        assertEquals(VideoPreview.class.getName(), stream.getComponent().getClassName());
        assertEquals(server.url("/live/tv.m3u8"), stream.getStringExtra("videourl"));

        TextView gallery = (TextView) page.findViewById(R.id.articleContentGalleryTextView);
        assertEquals("Прољеће у граду", gallery.getText().toString());
        gallery.performClick();
        Intent galleryIntent = started(article);
        assertEquals(GalleryContent.class.getName(), galleryIntent.getComponent().getClassName());
        // The gallery id is passed as a String extra, not as a number.
        assertEquals("1", galleryIntent.getStringExtra("GalleryId"));

        // Share: one ACTION_SEND target in the provider's list, as the menu shows it.
        ResolveInfo target = new ResolveInfo();
        // Registering this target lets the share action provider list exactly one ACTION_SEND
        // text/plain target.
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "share";
        target.activityInfo.name = "share.Send";
        target.activityInfo.applicationInfo = article.getApplicationInfo();
        shadowOf(article.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        MenuBuilder menu = menu(article);
        SubMenu targets = menu.addSubMenu("share");
        // Fills the submenu the way the action bar would before showing it. Item 0 is then the
        // only registered target, and invoking it sends the share.
        MenuItemCompat.getActionProvider(menu.findItem(R.id.articleshare)).onPrepareSubMenu(targets);
        ((MenuItemImpl) targets.getItem(0)).invoke();
        Intent share = started(article);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is built as title, " - ", the article's site URL with id 12, then a
        // fixed tail.
        assertEquals("Пробна вијест: фестивал са свим прилозима - " + server.url("/vijesti/vijest.php?id=12")
                + " - @SampleNews #android", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void categoryLeftBeforeItsAnswerShowsNothingLater() throws Exception {
        // The category request fails, which would normally lead to an error dialog.
        server.breakService("category_articles");
        MainActivity main = main();
        main.onNavigationItemSelected(1, 1);
        // Runs the fragment switch now so the category's request starts before the page is left.
        main.getSupportFragmentManager().executePendingTransactions();
        // Back to the home page before the category's answer comes.
        main.onNavigationItemSelected(0, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        // Gives the failing request time to finish off the main thread. idle then runs whatever it
        // posted back, and the test asserts that no dialog appeared.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    static MainActivity main() {
        // The same extras the splash screen passes for a normal start without a push article.
        Intent fromSplash = new Intent().putExtra("push", false).putExtra("articleid", "").putExtra("articletitle", "");
        return Robolectric.buildActivity(MainActivity.class, fromSplash).setup().get();
    }

    static ListView categoryList(final MainActivity main, final int rows) throws Exception {
        // Both conditions are needed: the list view appears before its rows load, and a partial
        // count must not satisfy the wait.
        waitUntil(() -> main.findViewById(R.id.categoryarticlelist) != null
                && ((ListView) main.findViewById(R.id.categoryarticlelist)).getCount() == rows);
        return (ListView) main.findViewById(R.id.categoryarticlelist);
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on every call, so rows read one
        // after another never share a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    /** The first article of the culture category, as its list opens it. */
    static ArticleContent openFestival() throws Exception {
        MainActivity main = main();
        // Index 4 is the last category; its list has three rows and row 0 is the article checked
        // by the embed tests.
        main.onNavigationItemSelected(4, 4);
        shadowOf(categoryList(main, 3)).performItemClick(0);
        return open(ArticleContent.class, started(main), "фестивал");
    }

    /** Opens an article as HomeFragment hands on a push and the text's links open one. */
    static ArticleContentPush openPushed(String id, String title) throws Exception {
        // position 0 with homepage and push set makes the screen hold this one article only, which
        // is why a pushed article shows "1 од 1".
        return open(ArticleContentPush.class, new Intent().putExtra("position", 0).putExtra("homepage", true)
                .putExtra("articleid", id).putExtra("articletitle", "").putExtra("push", true), title);
    }

    static <T extends AppCompatActivity> T open(Class<T> type, Intent intent, String title) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // A null title returns as soon as the activity is set up. The error tests use this because
        // no text ever arrives there.
        if (title != null) {
            waitForText(activity, title);
        }
        return activity;
    }

    static void waitForText(final AppCompatActivity activity, final String text) throws Exception {
        // page returns null until the shown fragment has a view, so the null check keeps the wait
        // from failing early.
        waitUntil(() -> page(activity) != null && texts(page(activity)).toString().contains(text));
    }

    /** The view of the article page shown (the pager's primary fragment). */
    static View page(AppCompatActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Pages next to the current one also have views, but their user-visible hint is false,
            // so only the page on screen matches.
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    static List<View> media(View page) {
        // Every child of the media area counts, in layout order: header image, caption rows, line,
        // text sections and embeds.
        ViewGroup content = (ViewGroup) page.findViewById(R.id.articleMediaContent);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            views.add(content.getChildAt(i));
        }
        return views;
    }

    /** What follows the header media, in order: text sections and embeds. */
    static List<String> embeds(View page) {
        List<String> kinds = new ArrayList<>();
        for (View view : media(page)) {
            if (view instanceof WebView) {
                String url = shadowOf((WebView) view).getLastLoadedUrl();
                // A WebView holds either a loaded URL (an Instagram page) or given HTML; only the
                // HTML is searched for markers.
                String data = url != null ? "" : html((WebView) view);
                kinds.add(url != null ? "page " + url : !data.contains("<iframe") && !data.contains("fb-post") ? "text"
                        : "facebook " + data.replaceAll("(?s).*(src|data-href)=\"(http[^\"]*)\".*", "$2"));
            } else if (view.getTag() instanceof Long) {
                // Tweets carry a Long tag; the third text in the box is the tweet body. A box with
                // no texts yet counts as empty.
                kinds.add("tweet " + (texts(view).isEmpty() ? "empty" : texts(view).get(2)));
            } else if (view.getTag() instanceof String && !(view instanceof ImageView)) {
                // YouTube boxes have a String tag and are not ImageViews.
                kinds.add("youtube " + view.getTag());
            } else if (view instanceof ImageView && view.getId() == View.NO_ID) {
                kinds.add("stream");
            }
        }
        return kinds;
    }

    /** The HTML a WebView was given. */
    static String html(WebView view) {
        // Covers both ways HTML can be handed to a WebView: loadData first, then
        // loadDataWithBaseURL.
        return shadowOf(view).getLastLoadData() != null ? shadowOf(view).getLastLoadData().data
                : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** The options menu as the action bar builds it, with the fragments' items. */
    static MenuBuilder menu(AppCompatActivity activity) {
        // A new menu is built on every call, so checked states read from it show the activity's
        // current state.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    static Intent started(Activity activity) {
        // Each call takes the next intent from the shadow's queue and returns null when none is
        // left, so a second call never sees the same intent again.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int dot(Activity activity, int id) {
        // Compares the resource id the drawable was created from, not the drawable itself.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
