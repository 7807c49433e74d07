/*
 * Drives MainActivity under Robolectric against ApiServer to check the broadcaster pages, the
 * contact list with its call and mail prompts, the settings screen (cache size, language, help
 * switch) and the help overlays. Each test starts from setUp, and most then call start to build
 * MainActivity with the push extra set to false. Small helpers open a drawer section, answer the
 * latest dialog, and read texts or image resource ids from views. Every step that posts work idles
 * the main looper before checking. Shared preferences and AppUtils.categories carry state from one
 * screen to the next within a test.
 */
package tv.lannemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.ThreadPoolExecutor;

import tv.lannemex.activities.*;
import tv.lannemex.stub.ApiServer;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.AppSettings;
import tv.lannemex.util.AppUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tv.lannemex.GalleriesTest.open;
import static tv.lannemex.GalleriesTest.waitFor;

/**
 * The broadcaster's pages, about the app, contact, settings and the help overlays.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutSettingsTest {

    /**
     * Kept so tests can check what the screens write to the default preferences, such as the
     * helpscreen flag.
     */
    SharedPreferences prefs;
    MainActivity main;

    @Before
    public void setUp() {
        ApiServer.start().pointApp();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        AppSettings.initialize(RuntimeEnvironment.getApplication());
    }

    void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("push", false);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Clears the starts MainActivity recorded while being set up, so that later
        // getNextStartedActivity calls (as in answer) return only what the test's own taps
        // started.
        shadowOf(main).clearNextStartedActivities();
    }

    /** The MainActivity the splash screen opens once it has loaded the categories. */
    static Intent throughSplash() throws Exception {
        Activity splash = open(SplashScreen.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // One-element array so the lambda can hand back the intent it finds, since a lambda may
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Drawer entry (6 broadcaster, 7 contact, 8 about the app), then the action-bar item. */
    View show(int section, int item) {
        ((ListView) main.findViewById(R.id.drawerList)).performItemClick(null, section, section);
        // Item 0 leaves the section on its first page; a positive item also switches the
        // action-bar navigation. For example, show(6, 2) opens the broadcaster section and then
        // its navigation item 2, the fee page.
        if (item > 0) {
            main.selectNavigationItem(item);
        }
        // The fragment change is posted to the main looper, so it has to run before the content
        // frame's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getView();
    }

    /** Answers callSendFromView's question; returns what it started. */
    Intent answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the click's work run. getNextStartedActivity gives null when the chosen button
        // started nothing, which the negative-button check in contactCallsAndWrites relies on.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int image(View v, int id) {
        // Compares by the resource id Robolectric's shadow recorded for the drawable, not by its
        // pixels.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aboutPages() {
        start();
        View about = show(6, 0);
        assertEquals("Телевизија РС", text(about, R.id.TextView10));
        assertEquals("Мултимедија РТРС (Интернет и телетекст)", text(about, R.id.TextView02));
        // Items 1 and 2 of section 6 both show their text in aboutstructuretext, so only the
        // opening words tell the pages apart.
        assertTrue(text(show(6, 1), R.id.aboutstructuretext).startsWith("УНУТРАШЊА ОРГАНИЗАЦИЈА"));
        View fee = show(6, 2);
        assertTrue(text(fee, R.id.aboutstructuretext).startsWith("РАДИО И ТВ ТАКСА"));
        assertEquals(R.drawable.uplatnica, image(fee, R.id.rtrsimageview));

        View app = show(8, 0);
        // The version label and its number sit in two views and are joined before comparing.
        assertEquals("Верзија: 2.1.18", text(app, R.id.textView1) + text(app, R.id.textView2));
        assertEquals("Primer Soft d.o.o.", text(app, R.id.bitlabweb));
        // The site link asks first; only the positive answer yields the VIEW intent checked below.
        app.findViewById(R.id.bitlabsite).performClick();
        Intent site = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("http://www.primersoft.example"), site.getData());
    }

    /** The row at a list position, scrolled into view. */
    static View row(ListView list, int position) {
        // setSelection scrolls the row into the laid-out part of the list. getChildAt counts only
        // visible children, so the first visible position is subtracted: position 21 with row 18
        // first visible gives child 3.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void contactCallsAndWrites() {
        start();
        ListView list = (ListView) show(7, 0).findViewById(android.R.id.list);
        assertEquals("Трг Републике Српске бр. 9", text(row(list, 0), R.id.textView1));
        View fax = row(list, 9);
        assertEquals(R.drawable.ic_contact_phone, image(fax, R.id.contact_smaller_icon));
        // Tapping the number opens a confirm dialog, and the positive answer gives a dial intent
        // that fills in the number rather than calling it.
        fax.findViewById(R.id.contact_smaller_info).performClick();
        Intent dial = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+00000555009"), dial.getData());
        // The first IT centre shows its place like the others in its section.
        assertEquals("[Информативно-технички центри, Лукавица, +00000 555 012]", AppStartTest.texts(row(list, 12)).toString());

        View mail = row(list, 21);
        assertEquals("Маркетинг", text(mail, R.id.contact_title));
        assertEquals(R.drawable.ic_contact_email, image(mail, R.id.contact_icon));
        mail.findViewById(R.id.contact_info).performClick();
        // The negative answer starts nothing, so the same row is tapped again for the positive
        // path.
        assertNull(answer(DialogInterface.BUTTON_NEGATIVE));
        mail.findViewById(R.id.contact_info).performClick();
        Intent write = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_SENDTO, write.getAction());
        assertEquals(Uri.parse("mailto:marketing@broadcaster.example"), write.getData());
    }

    /** Opens the settings from the main screen's menu. */
    PreferenceFragment openSettings(RTRSPreferences[] screen) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        screen[0] = open(RTRSPreferences.class, shadowOf(main).getNextStartedActivity());
        return (PreferenceFragment) screen[0].getFragmentManager().findFragmentById(android.R.id.content);
    }

    static void tap(PreferenceFragment settings, String key) {
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Matches by identity against the adapter's items, so the click reaches the row that
            // holds the preference wherever it sits. A key that is not found clicks nothing.
            if (list.getItemAtPosition(i) == settings.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsLanguageAndCache() throws Exception {
        start();
        // Once the home page's images are in, the cache is made to hold 1.5 MB.
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits until no AsyncTask is running and the main looper is idle, so no late image load
        // writes into the cache after it is emptied and the size below is the planted file alone.
        waitFor(() -> loads.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        for (File file : main.getCacheDir().listFiles()) {
            file.delete();
        }
        try (RandomAccessFile cached = new RandomAccessFile(new File(main.getCacheDir(), "image_x.jpg"), "rw")) {
            // 1572864 bytes is 1.5 × 1024 × 1024, shown by the cache entry as 1.5 MB. setLength
            // gives the file that size without writing any data.
            cached.setLength(1572864);
        }
        RTRSPreferences[] screen = new RTRSPreferences[1];
        PreferenceFragment settings = openSettings(screen);
        assertEquals("Језик", settings.findPreference("language").getTitle());
        assertEquals("Величина кеша: 1.5 MB", settings.findPreference("cache").getTitle());
        // Tapping the cache entry empties the cache and recomputes the title, down to 0 MB.
        tap(settings, "cache");
        assertEquals("Величина кеша: 0 MB", settings.findPreference("cache").getTitle());

        tap(settings, "language");
        // Picks item 1 in the language dialog; the checks at the end show the app then runs in
        // Latin script. Pressing back hands the flags to the caller: locale changed, font not
        // changed.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        screen[0].onBackPressed();
        Intent result = shadowOf(screen[0]).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen[0]).getResultCode());
        assertTrue(result.getBooleanExtra("localechanged", false));
        assertFalse(result.getBooleanExtra("fontchanged", true));

        // Passes the settings result back to MainActivity as if RTRSPreferences had returned.
        // MainActivity then finishes and restarts from the splash, which loads the categories
        // again in the new script.
        shadowOf(main).receiveResult(new Intent(main, RTRSPreferences.class), Activity.RESULT_OK, result);
        assertTrue(main.isFinishing());
        assertEquals(SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MainActivity latin = open(MainActivity.class, throughSplash());
        assertEquals("Vijesti", ((ListView) latin.findViewById(R.id.drawerList)).getItemAtPosition(0));
        assertEquals("Vijesti", AppUtils.categories.get(1).name);
    }

    /** Taps a help overlay the way the user closes it. */
    static Activity dismiss(Intent overlayIntent, String name) {
        // The overlay names the screen it covers in its activity extra. Tapping its first content
        // child is the closing gesture and must finish it.
        assertEquals(name, overlayIntent.getStringExtra("activity"));
        TransparentMainActivity overlay = open(TransparentMainActivity.class, overlayIntent);
        ((ViewGroup) overlay.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(overlay.isFinishing());
        return overlay;
    }

    @Test
    public void helpOverlays() throws Exception {
        Intent intent = throughSplash();
        main = open(MainActivity.class, intent);
        // After the splash, the main screen's first start is its help overlay for main.
        Activity help = dismiss(shadowOf(main).getNextStartedActivity(), "main");
        assertEquals("Категорије", text(help.getWindow().getDecorView(), R.id.textView12));
        // With only the main overlay closed, helpscreen stays on. Closing the article overlay as
        // well turns it off, and then reopening the main screen starts no overlay.
        assertTrue(prefs.getBoolean("helpscreen", true));

        waitFor(() -> main.findViewById(R.id.categoryArticleLayoutOne) != null);
        main.findViewById(R.id.categoryArticleLayoutOne).performClick();
        Activity article = open(ArticleContent.class, shadowOf(main).getNextStartedActivity());
        dismiss(shadowOf(article).getNextStartedActivity(), "article");
        assertFalse(prefs.getBoolean("helpscreen", true));
        open(ArticleContent.class, new Intent(article.getIntent()));
        main = open(MainActivity.class, intent);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The help-screen switch in the settings brings both back.
        tap(openSettings(new RTRSPreferences[1]), "helpscreen");
        main = open(MainActivity.class, intent);
        assertEquals("main", shadowOf(main).getNextStartedActivity().getStringExtra("activity"));
        assertTrue(AppSettings.isSectionShown(main, "article"));
    }

    /** What the settings store is what the app reads; a font size is written back by name. */
    @Test
    public void appSettingsReadAndWrite() {
        Context app = RuntimeEnvironment.getApplication();
        // Writes values under the keys the settings screen uses, then load reads them back. large
        // maps to font size 1 with the previous size still 0, and latin makes the category request
        // use the Latin base URL.
        prefs.edit().putString("fontsize", "large").putString("language", "latin")
                .putBoolean("pushpreference", false).putBoolean("videodatausage", false).commit();
        AppSettings.load(prefs);
        assertEquals(1, AppSettings.getFontSize(app));
        assertEquals(0, AppSettings.getPreviousFontSize(app));
        assertTrue(ApiUrls.categories(app).startsWith(ApiUrls.latBaseUrl));
        assertFalse(AppSettings.isPushEnabled(app, "pushpreference"));
        assertFalse(AppSettings.isVideoDataUsage(app));

        // Saving -1 stores the name small, and the size that was current, 1, becomes the previous
        // size.
        AppSettings.saveFontSize(-1, app);
        assertEquals("small", prefs.getString("fontsize", null));
        assertEquals(-1, AppSettings.getFontSize(app));
        assertEquals(1, AppSettings.getPreviousFontSize(app));
    }
}
