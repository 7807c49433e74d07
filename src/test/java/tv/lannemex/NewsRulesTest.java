/*
 * Checks the rules under the news screens: how article text is split around embeds, how caption
 * rows are laid out, font-size steps, tweet ids, link handling, error dialogs with retry, image
 * caching and load tasks that outlive their screen. setUp reuses NewsJobsTest's setup, and the
 * shared server and helpers come from that class through a static import. Each rule is read from
 * the views or from the intents started, and the tests open articles with openPushed so that one
 * id loads exactly one article.
 */
package tv.lannemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.api.provider.HashUtils;
import tv.api.provider.ImageLoaderTask;
import tv.api.provider.PosterLoaderTask;
import tv.lannemex.activities.ArticleContent;
import tv.lannemex.activities.ArticleContentPush;
import tv.lannemex.activities.VideoPreview;
import tv.lannemex.fragments.ArticleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.lannemex.AppStartTest.texts;
import static tv.lannemex.AppStartTest.waitForDialog;
import static tv.lannemex.AppStartTest.waitUntil;
import static tv.lannemex.NewsJobsTest.*;

/**
 * The rules the news jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

    @Before
    public void setUp() {
        // Also assigns the static server that the tests here use by the static import.
        new NewsJobsTest().setUp();
    }

    @Test
    public void textSplitsAtMarkersTakingUrlsInOrderAndRendersThroughTemplate() throws Exception {
        // Article 4 has two Facebook embeds. The first keeps its plugin URL with the encoded href;
        // the second yields the bare post URL from data-href.
        assertEquals("[text, facebook https://www.facebook.com/plugins/post.php?href=https%3A%2F%2Fwww.facebook.com%2Fsample%2Fposts%2F1001, "
                + "text, facebook https://www.facebook.com/sample/posts/1002, text]", embeds(page(openPushed("4", "фејсбук"))).toString());
        // A stream the text doesn't place goes after the text.
        assertEquals("[text, stream, text]", embeds(page(openPushed("6", "пијаци"))).toString());

        // Media index 3 is the text WebView, after image, caption row and line.
        String html = html((WebView) media(page(openPushed("15", "слика у тексту"))).get(3));
        // The inline image is wrapped in a div with the caption in a following div, and a style
        // block is included.
        assertTrue(html.contains("<style>") && html.matches("(?s).*<div>\\s*<img src=\"" + server.url("/img/inline15.png")
                + "\"[^>]*>\\s*</div>\\s*<div class=\"caption\">Опис слике у тексту</div>.*"));

        // A page that leaves the pager and comes back is rendered again by the same fragment.
        ArticleContent article = openFestival();
        ViewPager pager = (ViewPager) article.findViewById(R.id.viewpager);
        // Moving two pages away without smooth scrolling takes page 0 beyond the pager's default
        // one-page offscreen limit, so its view is destroyed.
        pager.setCurrentItem(2, false);
        waitForText(article, "концерт");
        pager.setCurrentItem(0, false);
        waitForText(article, "фестивал");
        // The Instagram embed appearing again shows the page was rendered anew on its return.
        assertTrue(embeds(page(article)).contains("page https://www.instagram.com/p/SAMPLE0012/"));
    }

    @Test
    public void captionLayoutsFollowDescriptionAndAgency() throws Exception {
        // Description and agency share one caption row above the line.
        assertEquals("[image, [Сједница у великој сали, Фото: Узорак], line]", captions("1", "сједница"));
        // A long description stays above the line, and the agency moves to its own row below it.
        assertEquals("[image, [Дугачак опис пробне фотографије са трга у центру града], line, [Фото: Пробна агенција]]",
                captions("3", "реакције"));
        assertEquals("[image, [Фото: Узорак], line]", captions("15", "слика у тексту"));
        assertEquals("[image, [Опис без агенције], line]", captions("16", "само опис"));
        // With neither description nor agency, only the image and the line remain.
        assertEquals("[image, line]", captions("17", "мала врста"));
        // A video article has no image or line, only one caption row before the text.
        assertEquals("[[Видео: фабрика]]", captions("7", "фабрика"));
    }

    @Test
    public void fontSizeStepsTheTextsAndIsKept() throws Exception {
        final ArticleContent article = openFestival();
        // Waits until the next page, which the pager builds offscreen, has loaded.
        waitUntil(() -> texts(article.findViewById(R.id.viewpager)).toString().contains("изложба"));
        assertTrue(menu(article).findItem(R.id.menu_medium_fontsize).isChecked());
        // The medium size, checked by default, sets the title to 20.
        assertEquals(20f, title(article), 0.01);

        article.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(article).findItem(R.id.menu_bih_fontsize));
        assertEquals(23f, title(article), 0.01);
        // The larger step is saved as "large", so later screens read it from the preferences.
        assertEquals("large", PreferenceManager.getDefaultSharedPreferences(article).getString("fontsize", null));
        assertTrue(menu(article).findItem(R.id.menu_bih_fontsize).isChecked());
        ((ViewPager) article.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitForText(article, "изложба");
        // A page built before the change still gets the new size of 23.
        assertEquals(23f, title(article), 0.01);
        // A new activity also starts at 23, which shows the size is kept.
        assertEquals(23f, title(openPushed("1", "сједница")), 0.01);
    }

    @Test
    public void tweetIdIsTheStatusUrlsLastSegment() throws Exception {
        // Opened without waiting; its text is checked after the second article has loaded.
        ArticleContentPush missing = openPushed("11", null);
        View tweets = page(openPushed("3", "твит број два"));
        assertEquals("[text, tweet Ово је пробни твит број један., text, tweet Ово је пробни твит број два., text]",
                embeds(tweets).toString());
        // Article 3 has four views before its text (image, description, line, agency row), so
        // index 4 is the text and index 5 is the first tweet, tagged with its numeric id.
        assertEquals(1790000000000000001L, media(tweets).get(5).getTag());
        // A tweet the server doesn't have leaves its box empty.
        waitForText(missing, "не постоји");
        assertEquals("[text, tweet empty, text]", embeds(page(missing)).toString());
    }

    @Test
    public void siteArticleLinksOpenThatArticleOtherLinksTheBrowser() throws Exception {
        ArticleContentPush article = openPushed("1", "сједница");
        // Article 1 has image, caption row and line first, so index 3 is its text WebView.
        WebView text = (WebView) media(page(article)).get(3);
        String link = "https://www.newsportal.example/vijesti/vijest.php?id=3";
        assertTrue(html(text).contains(link));

        // true means the app handles the link itself and the WebView does not load it.
        assertTrue(follow(text, link));
        Intent open = started(article);
        assertEquals(ArticleContentPush.class.getName(), open.getComponent().getClassName());
        // The linked article opens as a single pushed article, hence "1 од 1".
        assertEquals("1 од 1", open(ArticleContentPush.class, open, "реакције").getSupportActionBar().getSubtitle());
        // Parameters after the id are not part of it.
        assertTrue(follow(text, link + "&lang=lat"));
        // The id is cut off where the next parameter begins, so it stays "3".
        assertEquals("3", started(article).getStringExtra("articleid"));

        assertTrue(follow(text, "https://www.example.org/page"));
        Intent browser = started(article);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Any other link goes to the platform's ACTION_VIEW with the URL as data.
        assertEquals(Uri.parse("https://www.example.org/page"), browser.getData());
    }

    @Test
    public void articleErrorsShowDataErrorWithTryAgainAndCancel() throws Exception {
        ArticleContentPush unknown = openPushed("999", null);
        AlertDialog dialog = waitForDialog();
        assertEquals("Десила се грешка приликом учитавања података.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the finish posted by the Cancel button before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unknown.isFinishing());

        server.breakService("article");
        ArticleContentPush article = openPushed("5", null);
        dialog = waitForDialog();
        // The service is restored before Try again is pressed, so the repeated request succeeds.
        server.restore();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForText(article, "пренос уживо");
    }

    /** An error page where an image should be leaves no cache file, so a later load fetches again. */
    @Test
    public void undecodableImageIsNotCached() throws Exception {
        server.breakService("poster");
        // Robolectric's BitmapFactory then returns null for the server's invalid data instead of a
        // placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String url = server.url("/_api/api.php?service=poster");
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The cache file name both tasks would use: "image_", the MD5 of the URL, then ".jpg".
        File cached = new File(activity.getCacheDir(), "image_" + HashUtils.md5(url) + ".jpg");
        // get blocks until the task ends; a null result and no file show the undecodable answer
        // was not written.
        assertNull(new ImageLoaderTask(activity, url, new ImageView(activity)).execute().get());
        assertFalse(cached.exists());
        assertNull(new PosterLoaderTask(activity, url, new VideoView(activity)).execute().get());
        assertFalse(cached.exists());
    }

    @Test
    public void videoAreaTapOpensOnlyThePreview() throws Exception {
        ArticleContentPush article = openPushed("7", "фабрика");
        page(article).findViewById(R.id.articleMediaContent).performClick();
        Intent preview = started(article);
        assertEquals(VideoPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(server.url("/media/article7.mp4"), preview.getStringExtra("videourl"));
        // A second started intent would be null only if the tap opened one activity alone.
        assertNull(started(article));
    }

    @Test
    public void retryLeftBeforeItsAnswerIsDropped() throws Exception {
        server.breakService("article");
        Intent intent = new Intent().putExtra("position", 0).putExtra("homepage", true).putExtra("articleid", "5")
                .putExtra("articletitle", "").putExtra("push", true);
        ActivityController<ArticleContentPush> screen = Robolectric.buildActivity(ArticleContentPush.class, intent).setup();
        waitForDialog();
        // Try again, then back before the answer comes.
        ((ArticleFragment) screen.get().getSupportFragmentManager().getFragments().get(0)).reloadData();
        // The screen is torn down while the retried request is still running.
        screen.pause().stop().destroy();
        Thread.sleep(500);
        // After the request has had time to finish, its result is run on the main thread. The test
        // passes if that does not fail on the destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();

        // Paused before its answer comes, the article loads when the screen comes back.
        server.restore();
        // A no-op executor swallows every AsyncTask started during setup, so the first load never
        // answers.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ActivityController<ArticleContentPush> paused = Robolectric.buildActivity(ArticleContentPush.class, intent).setup().pause();
        // The default executor comes back before resume, so the load started on resume really runs
        // and the article text appears.
        ShadowPausedAsyncTask.overrideExecutor(null);
        waitForText(paused.resume().get(), "пренос уживо");
    }

    /** The media area's views before the text: image, caption rows and line, or the video view. */
    static String captions(String id, String title) throws Exception {
        List<String> shown = new ArrayList<>();
        for (View view : media(page(openPushed(id, title)))) {
            if (view instanceof WebView) {
                // The text WebView ends the header area; embeds after it are not captions.
                break;
            }
            // Rows with other ids are shown by their texts, so each caption row appears as a list
            // of its texts.
            shown.add(view.getId() == R.id.articleImage ? "image" : view.getId() == R.id.borderLine ? "line" : texts(view).toString());
        }
        return shown.toString();
    }

    static float title(AppCompatActivity activity) {
        // The Title view of the page currently shown.
        return ((TextView) page(activity).findViewById(R.id.Title)).getTextSize();
    }

    /** What the WebView asks its client when a link in the page is tapped. */
    static boolean follow(WebView view, final String url) {
        // Calls the WebView client's request-based shouldOverrideUrlLoading directly, with a
        // main-frame GET made by a gesture, as a tap on a link would be.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
    }
}
