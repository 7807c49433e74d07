/*
 * Checks the launch path under Robolectric: the launcher intent opens SplashScreen, which loads
 * the categories from ApiServer and starts MainActivity. It also covers the error dialogs shown
 * when the network is down or the categories request fails. setUp restores the server and clears
 * the default preferences before AppSettings is initialized, so each test starts with no stored
 * settings. Loading runs on background threads, while main-looper tasks run only when a helper
 * idles the looper, so the helpers poll with short sleeps. turn and texts are also used by the
 * other test classes.
 */
package tv.lannemex;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tv.lannemex.activities.MainActivity;
import tv.lannemex.activities.SplashScreen;
import tv.lannemex.model.Category;
import tv.lannemex.stub.ApiServer;
import tv.lannemex.util.AppSettings;
import tv.lannemex.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the launcher (splash, categories, main screen) and its error dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    Application app;
    ApiServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = ApiServer.start();
        server.pointApp();
        // Done in every setUp so that no service is left broken by an earlier breakService.
        server.restore();
        // Cleared before initialize so every test reads settings from empty preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        AppSettings.initialize(app);
    }

    @Test
    public void launcherOpensMainScreenWithHomeNews() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // The loading view is animating as soon as the splash is set up, before any data has
        // arrived.
        assertNotNull(splash.findViewById(R.id.splashScreenLoading).getAnimation());

        Intent next = waitForStart(MainActivity.class);
        assertEquals(server.url("/img/banner1.png"), splash.findViewById(R.id.banner).getTag());
        List<String> names = new ArrayList<>();
        for (Category category : AppUtils.categories) {
            names.add(category.name);
        }
        assertEquals("[Вијести, Вијести, Економија, Спорт, Култура]", names.toString());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        final MainActivity main = screen.get();
        // Home news arrives asynchronously, so the test polls the view tree for one headline
        // before reading all the texts.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(main.getWindow().getDecorView()).contains("Пробна вијест: трка кроз град");
            }
        });
        List<String> home = texts(main.getWindow().getDecorView());
        assertTrue(home.contains("Пробна вијест: сједница градског вијећа"));
        assertTrue(home.contains("Економија"));
        ListView drawer = (ListView) main.findViewById(R.id.drawerList);
        // The nine drawer entries 0 to 8 are the section numbers the other tests click: 3 to 5 for
        // the galleries and 6 to 8 for the pages.
        assertEquals(9, drawer.getCount());
        assertEquals("Вијести", drawer.getItemAtPosition(0));
        assertEquals("О апликацији", drawer.getItemAtPosition(8));
        assertEquals(5, main.getSupportActionBar().getNavigationItemCount());

        // Turning the phone keeps the screen with its home pages.
        turn(screen);
        // assertSame shows that configurationChange kept the activity instead of recreating it.
        // Robolectric does this only when the activity declares it handles these changes itself.
        assertSame(main, screen.get());
        assertTrue(texts(main.findViewById(R.id.topHomepageNewsPager)).contains("Пробна вијест: сједница градског вијећа"));
    }

    @Test
    public void noNetworkOffersTryAgainOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be put back before retrying. A disconnected
        // Wi-Fi info makes the splash see no active connection.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildActivity(SplashScreen.class).setup();

        AlertDialog dialog = waitForDialog();
        assertEquals("Ниједна интернет конекција није активна.", shadowOf(dialog).getMessage().toString());
        assertEquals("Покушајте поново", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The network is restored before the retry tap so that the second attempt reaches the
        // server and starts MainActivity.
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStart(MainActivity.class);
    }

    @Test
    public void serverErrorShowsDataErrorAndCancelCloses() throws Exception {
        // Only the categories request fails, so the connection check passes and the data-error
        // message is shown instead.
        server.breakService("categories");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        AlertDialog dialog = waitForDialog();
        assertEquals("Десила се грешка приликом учитавања података.", shadowOf(dialog).getMessage().toString());
        assertEquals("Одустани", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        server.restore();
    }

    @Test
    public void errorDialogComesBackWithItsMessageWhenRestored() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        waitForDialog();

        // The system restores the splash: its dialog says the same, and cancel still closes it.
        DialogFragment restored = (DialogFragment) splash.recreate().get().getSupportFragmentManager().getFragments().get(0);
        AlertDialog dialog = (AlertDialog) restored.getDialog();
        assertEquals("Ниједна интернет конекција није активна.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
    }

    /** Turns the phone: only the orientation and the screen size change. */
    static void turn(ActivityController<?> screen) {
        Configuration current = screen.get().getResources().getConfiguration();
        Configuration turned = new Configuration(current);
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Width and height in dp are swapped, so 360×640 becomes 640×360. Every other field is
        // copied from the current configuration.
        turned.screenWidthDp = current.screenHeightDp;
        turned.screenHeightDp = current.screenWidthDp;
        screen.configurationChange(turned);
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about 10 seconds. The condition is checked before each
        // sleep, and the final assert fails the test if it still does not hold.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** Waits for an activity start of that class (skipping others, e.g. the help overlay). */
    static Intent waitForStart(final Class<?> activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Takes intents from the application's queue of started activities and drops those
                // for other classes. It stops at the first match, so later starts stay queued, but
                // the skipped intents are gone. The array lets the anonymous class hand the match
                // out.
                for (Intent next; started[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    started[0] = next.getComponent().getClassName().equals(activity.getName()) ? next : null;
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    static AlertDialog waitForDialog() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The latest dialog must also be showing; one that was created but then dismissed
                // does not count.
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects every TextView's text under the view, depth first in child order. A view that
        // is neither a TextView nor a ViewGroup gives an empty list.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
