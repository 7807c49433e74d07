/*
 * Checks with Robolectric that a push data message leads to a notification and that tapping it
 * opens the pushed article. message() builds the data map, push() runs it through a newly created
 * MyFirebaseMessagingService and returns every notification the shadow NotificationManager holds,
 * and open() follows the tap intent from SplashScreen through MainActivity to ArticleContentPush.
 * setUp starts ApiServer and points the app at it, then clears the default preferences. tearDown
 * clears them again, so a test that turns push off or switches script does not carry over into the
 * next. Notifications pile up over the push() calls within one test.
 */
package tv.lannemex;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import tv.lannemex.activities.ArticleContentPush;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.activities.SplashScreen;
import tv.lannemex.fragments.ArticleFragment;
import tv.lannemex.stub.ApiServer;
import tv.lannemex.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message gives a notification whose tap opens the pushed article.
 */
@RunWith(RobolectricTestRunner.class)
public class PushArticleTest {

    /**
     * The Robolectric application, used for the preferences, the notification service and the
     * shadow that records started activities.
     */
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApiServer.start().pointApp();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() rather than apply() writes at once, so the initialize call that follows sees
        // the emptied preferences.
        prefs.edit().clear().commit();
        // Every preference change in these tests is followed by initialize, so AppSettings is set
        // up again after the clear.
        AppSettings.initialize(app);
    }

    @After
    public void tearDown() {
        prefs.edit().clear().commit();
        AppSettings.initialize(app);
    }

    @Test
    public void notificationOpensPushedArticle() throws Exception {
        // The first title is the default-script one, the second the latin one, and the third value
        // is the article id.
        List<Notification> shown = push(message("Трка кроз град", "Trka kroz grad", "10"));
        assertEquals(1, shown.size());
        // The notification title is fixed by the app; only the text comes from the message.
        assertEquals("Lannemex TV", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Трка кроз град", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        final ArticleContentPush article = open(shown.get(0));
        // The push screen holds the single pushed article, so the pager subtitle reads one of one.
        assertEquals("1 од 1", article.getSupportActionBar().getSubtitle());
        // The article body arrives asynchronously from ApiServer, so its text is polled for
        // instead of read once.
        AppStartTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppStartTest.texts(article.getWindow().getDecorView()).contains("Пробна вијест: трка кроз град");
            }
        });
    }

    @Test
    public void pushOffOrNoDataShowsNothing() throws Exception {
        // A message with no data at all must post nothing, even with push left at its cleared
        // default.
        assertTrue(push(new HashMap<String, String>()).isEmpty());
        // Turning "pushpreference" off and re-initializing settings must silence a complete
        // message.
        prefs.edit().putBoolean("pushpreference", false).commit();
        AppSettings.initialize(app);
        assertTrue(push(message("Трка кроз град", "Trka kroz grad", "10")).isEmpty());
    }

    @Test
    public void titleFollowsScriptWithoutMarkupOneNotificationEach() throws Exception {
        // The first push is shown under the default script, and the second after switching
        // "language" to latin.
        push(message("<b>Трка</b> кроз <i>град</i>", "<b>Trka</b> kroz grad", "10"));
        prefs.edit().putString("language", "latin").commit();
        AppSettings.initialize(app);
        List<Notification> shown = push(message("<b>Трка</b> кроз град", "<b>Trka</b> kroz <i>grad</i>", "10"));
        // Both notifications are still listed, so the second message did not replace the first.
        assertEquals(2, shown.size());
        // Both texts come out with the tags removed, each from the title of the script active when
        // it arrived.
        assertTrue(texts(shown).contains("Трка кроз град"));
        assertTrue(texts(shown).contains("Trka kroz grad"));
    }

    @Test
    public void pushedArticleSharesTitleAndReturnsToMain() throws Exception {
        ArticleContentPush article = open(push(message("<b>Трка</b> кроз град", "Trka kroz grad", "10")).get(0));
        ArticleFragment page = (ArticleFragment) article.getSupportFragmentManager().getFragments().get(0);
        // The share text starts with the title with its markup stripped.
        assertEquals("Трка кроз град -  - @SampleNews #android", page.createShareIntent().getStringExtra(Intent.EXTRA_TEXT));

        // Back must finish the article and start MainActivity with "push" false. The default of
        // true makes a missing extra fail the check.
        article.onBackPressed();
        assertTrue(article.isFinishing());
        assertFalse(AppStartTest.waitForStart(MainActivity.class).getBooleanExtra("push", true));

        // A second instance is built from the same intent, because the first is already finishing,
        // to test the Up button the same way.
        article = Robolectric.buildActivity(ArticleContentPush.class, article.getIntent()).setup().get();
        shadowOf(article).clickMenuItem(android.R.id.home);
        assertTrue(article.isFinishing());
        assertFalse(AppStartTest.waitForStart(MainActivity.class).getBooleanExtra("push", true));
    }

    @Test
    public void mainLeftBeforeHandingThePushOnOpensNothing() throws Exception {
        // Builds the intent MainActivity receives when it is to forward a push to the article with
        // id "10".
        Intent push = new Intent(app, MainActivity.class).putExtra("push", true).putExtra("articleid", "10")
                .putExtra("articletitle", "Трка кроз град");
        // The home page starts handing the push on, and the user leaves before it is done.
        Robolectric.buildActivity(MainActivity.class, push).create().start().stop().destroy();
        // The AsyncTask pool is cast so that its count of running tasks can be polled.
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Once no background load is running and the main looper is idle, any late start would
        // already be recorded.
        AppStartTest.waitUntil(() -> loads.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Titles are URL-encoded as UTF-8; the id goes in unencoded.
     */
    static Map<String, String> message(String title, String latinTitle, String id) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("news_title", URLEncoder.encode(title, "UTF-8"));
        data.put("news_title_latin", URLEncoder.encode(latinTitle, "UTF-8"));
        data.put("news_id", id);
        return data;
    }

    /** Delivers the data message as the push service does; returns the notifications shown. */
    List<Notification> push(Map<String, String> data) {
        // A new service is created for every message.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The map becomes the message's data payload, delivered as a received message.
        service.onMessageReceived(new RemoteMessage(data));
        // Returns every notification posted so far in the test, not only the one from this call.
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Collects each notification's EXTRA_TEXT in posting order. A notification without text would
     * throw here.
     */
    static List<String> texts(List<Notification> notifications) {
        List<String> texts = new ArrayList<>();
        for (Notification notification : notifications) {
            texts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        return texts;
    }

    /** Taps the notification and follows the screens it opens up to the pushed article. */
    ArticleContentPush open(Notification notification) throws Exception {
        // The content intent's saved Intent is what a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // A tap must enter through the splash screen, not go straight to the article.
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(SplashScreen.class, tap).setup();
        // waitForStart yields the intent the splash screen started for MainActivity, and that
        // intent is used to build it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppStartTest.waitForStart(MainActivity.class)).setup().get();
        // MainActivity finishes once it has forwarded the push.
        AppStartTest.waitUntil(main::isFinishing);
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleContentPush.class.getName(), article.getComponent().getClassName());
        // The main screen only hands the push on: no help overlay is left behind the article.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The article screen is built from the exact intent MainActivity started.
        return Robolectric.buildActivity(ArticleContentPush.class, article).setup().get();
    }
}
