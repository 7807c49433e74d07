/*
 * Launches the app as a launcher would and dumps what the main screen ends up showing. The splash
 * screen is built from a MAIN/LAUNCHER intent, and the test polls for the activity it starts.
 * MainActivity is then built from that intent and left to settle for a fixed time. The test prints
 * the category names, the visible texts and the list items, and draws the decor view to a PNG.
 * Native graphics mode is what lets draw() produce real pixels for the screenshot.
 */
package tv.lannemex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import tv.lannemex.activities.MainActivity;
import tv.lannemex.activities.SplashScreen;
import tv.lannemex.stub.ApiServer;
import tv.lannemex.util.AppUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part, as a launcher would, against the stand-in API server, then
 * prints what the main screen shows and writes a screenshot to target/main-screen.png.
 * Run with: mvn -B test -Dtest=StartApp (not part of the test suite; it checks nothing).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app is pointed at ApiServer before the splash screen starts loading.
        ApiServer.start().pointApp();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        Intent next = null;
        // Up to 200 passes of 50 ms, about 10 s. Each pass idles the main looper so posted work
        // runs, then checks whether the splash screen has started an activity.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("SplashScreen started: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        // If nothing was started, only the "nothing" line is printed and the test ends without
        // failing.
        if (next == null) {
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idles for a fixed 60 passes, about 3 s, with no condition, so slower content may still
        // be loading when the screen is dumped.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = main.getWindow().getDecorView();
        System.out.println("=== main screen ===");
        for (int i = 0; i < AppUtils.categories.size(); i++) {
            System.out.println("action bar list: " + AppUtils.categories.get(i).name);
        }
        print(screen);
        File png = new File("target/main-screen.png");
        // Sized from the decor view laid out by setup(). Bitmap.createBitmap throws if the width
        // or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Lists are checked before ViewGroup, which they also are, so a ListView is printed through
     * its adapter items, including rows not laid out, rather than through its child views.
     * TextViews are printed only when shown and non-empty. Any other group is walked depth-first.
     */
    private static void print(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("list: " + list.getItemAtPosition(i));
            }
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
