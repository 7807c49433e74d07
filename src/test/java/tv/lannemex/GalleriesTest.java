/*
 * Exercises the video, audio and photo galleries and their player screens under Robolectric. A
 * drawer tap loads a grid from ApiServer, a cell tap yields an intent, and open builds the next
 * activity from it. From there the tests drive playback, photo saving, the mobile-data warning,
 * retry dialogs and leaving and returning. Shadow media players are collected through a create
 * listener in the order they are made, so players.get(0) is the first player made in the test.
 * waitFor and open are static because AboutSettingsTest uses them too.
 */
package tv.lannemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tv.api.provider.HashUtils;
import tv.lannemex.activities.*;
import tv.lannemex.stub.ApiServer;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.AppSettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's video, audio and photo entries against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleriesTest {

    ApiServer server;
    MainActivity main;
    /**
     * Filled by the create listener registered in setUp; a retry or a return to the screen adds a
     * new entry.
     */
    List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        server = ApiServer.start();
        server.pointApp();
        AppSettings.initialize(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks once before any sleep, so a condition that is already met costs no delay. Each
        // round advances the looper clock by 50 ms, so delayed posts come due, unlike
        // AppStartTest.waitUntil, which only runs tasks already due. 200 rounds is about 10
        // seconds.
        boolean met = condition.call();
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            met = condition.call();
        }
        assertTrue("timed out", met);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the intent targets another activity, so a test never builds the wrong
        // screen from an unexpected start.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected network of the given type, e.g. TYPE_MOBILE to bring up the data
        // warning.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens a drawer entry (3 video, 4 audio, 5 photo) and waits for its grid. */
    GridView openGrid(int section) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("push", false);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((ListView) main.findViewById(R.id.drawerList)).performItemClick(null, section, section);
        GridView[] grid = new GridView[1];
        waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            // The fragment's view may not exist yet. The grid counts only once it is shown with at
            // least one child laid out, which happens after the list's answer is in.
            grid[0] = f.getView() == null ? null : (GridView) f.getView().findViewById(R.id.gallerylistview);
            return grid[0] != null && grid[0].isShown() && grid[0].getChildCount() > 0;
        });
        return grid[0];
    }

    /** Taps a grid cell and returns the intent the tap sends. */
    static Intent tap(Activity host, GridView grid, int position) {
        // getChildAt counts only laid-out children, so it matches the adapter position only while
        // the first row is visible, as it is for the small positions used here.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(host).getNextStartedActivity();
    }

    static DialogFragment retryDialog(FragmentActivity a) {
        // Idles first so a posted dialog fragment has been added. The first fragment is taken as
        // the dialog, and null means none was shown.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = a.getSupportFragmentManager().getFragments();
        return shown.isEmpty() ? null : (DialogFragment) shown.get(0);
    }

    @Test
    public void galleryLeftBeforeItsAnswerIsDropped() throws Exception {
        // The video list is requested from a broken service, the activity is destroyed, and after
        // half a second the late work runs on the main looper. There are no assertions, so the
        // test passes as long as that work throws nothing.
        server.breakService("video_serial");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("push", false)).setup();
        ((ListView) screen.get().findViewById(R.id.drawerList)).performItemClick(null, 3, 3);
        screen.get().getSupportFragmentManager().executePendingTransactions();
        // The user leaves the app before the answer comes.
        screen.pause().stop().destroy();
        Thread.sleep(500);
        server.restore();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoGridOpensPlayer() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        GridView grid = openGrid(3);
        // Two columns and the first cell's title and length come from the video list's answer.
        assertEquals(2, grid.getNumColumns());
        assertEquals("Дневник - 05.05.", ((TextView) grid.getChildAt(0).findViewById(R.id.upperGallerytextView)).getText().toString());
        assertEquals("Трајање: 29:40", ((TextView) grid.getChildAt(0).findViewById(R.id.bottomGallerytextView)).getText().toString());

        VideoPreview video = open(VideoPreview.class, tap(main, grid, 0));
        VideoView view = (VideoView) video.findViewById(R.id.videoview);
        ShadowVideoView player = shadowOf(view);
        assertEquals(server.url("/media/301.mp4"), player.getVideoURIString());
        // The prepared callback is called by hand, since no real media loads. The view must then
        // be in START state, and its media controller, read through reflection, must be set.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertNotNull(ReflectionHelpers.getField(view, "mMediaController"));
    }

    @Test
    public void audioGridOpensPlayer() throws Exception {
        String file = server.url("/media/401.mp3");
        // MediaInfo gives a 300000 ms duration and a 100 ms preparation delay. waitFor's idleFor
        // advances the clock past that delay so the player can reach STARTED.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(300000, 100));
        GridView grid = openGrid(4);

        AudioPreview audio = open(AudioPreview.class, tap(main, grid, 0));
        assertEquals("Вијести на сат", ((TextView) audio.findViewById(R.id.audioPreviewTitle)).getText().toString());
        waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(((MediaController) ReflectionHelpers.getField(audio, "mediaController")).isShowing());
        assertNotNull(((ImageView) audio.findViewById(R.id.audioPreviewBackground)).getDrawable());
    }

    @Test
    public void photoGalleryOpensAndSavesPhoto() throws Exception {
        GridView grid = openGrid(5);
        GalleryContent gallery = open(GalleryContent.class, tap(main, grid, 0));
        assertEquals("Прољеће у граду", gallery.getSupportActionBar().getTitle().toString());
        GridView[] photos = new GridView[1];
        waitFor(() -> (photos[0] = (GridView) gallery.findViewById(R.id.gallerylistview)) != null
                && photos[0].getChildCount() == 4);

        ActivityController<Photo> screen = Robolectric.buildActivity(Photo.class, tap(gallery, photos[0], 1)).setup();
        Photo photo = screen.get();
        assertEquals("Прољеће у граду", photo.getSupportActionBar().getTitle().toString());
        // The tap was on position 1, which is the second of the four photos.
        assertEquals("2 од 4", photo.getSupportActionBar().getSubtitle().toString());
        // The cached file is named image_ plus the MD5 of the photo URL plus .jpg, the pattern the
        // file planted in AboutSettingsTest follows.
        String url = server.url("/img/g1-2.png"), name = "image_" + HashUtils.md5(url) + ".jpg";
        File cached = new File(photo.getCacheDir(), name);
        // Saved once the photo is shown: its view joins the page with the bitmap in it.
        View shown = photo.findViewById(R.id.photoviewpager);
        waitFor(() -> {
            ImageView image = shown.findViewWithTag(url);
            return image != null && image.getDrawable() != null;
        });
        shadowOf(photo).clickMenuItem(R.id.downloadImage);
        // Saving copies the cached file, under the same name, into RTRS on external storage, so
        // equal lengths show the copy was made.
        assertEquals(cached.length(), new File(Environment.getExternalStorageDirectory(), "RTRS/" + name).length());
        assertEquals("Слика сачувана.", ShadowToast.getTextOfLatestToast());

        // Turning the phone keeps the photo shown.
        AppStartTest.turn(screen);
        assertSame(photo, screen.get());
        assertEquals("2 од 4", photo.getSupportActionBar().getSubtitle().toString());

        // The system restores the screen with its photo pages.
        View restored = screen.recreate().get().findViewById(R.id.photoviewpager);
        assertEquals("2 од 4", screen.get().getSupportActionBar().getSubtitle().toString());
        waitFor(() -> restored.findViewWithTag(url) != null && ((ImageView) restored.findViewWithTag(url)).getDrawable() != null);
    }

    /** On mobile data with the warning on, playback waits: continue plays, cancel closes. */
    @Test
    public void mobileDataWarningComesFirst() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreview.class)
                .putExtra("videourl", server.url("/media/302.mp4")).putExtra("imageurl", "");

        ShadowVideoView player = shadowOf((VideoView) open(VideoPreview.class, intent).findViewById(R.id.videoview));
        // While the warning is open, no URI has been set on the view. Continue sets it; cancel
        // finishes the screen with none set.
        assertNull(player.getVideoURIString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.url("/media/302.mp4"), player.getVideoURIString());

        // A new screen from the same intent shows the warning again, this time to test cancel.
        VideoPreview cancelled = open(VideoPreview.class, intent);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf((VideoView) cancelled.findViewById(R.id.videoview)).getVideoURIString());
    }

    /** Audio that fails to prepare, or whose source is refused, and video with no network offer the retry dialog. */
    @Test
    public void failedPreparationOffersRetry() throws Exception {
        String file = server.url("/media/402.mp3");
        // A preparation delay of -1 means the shadow never finishes preparing, so the error
        // listener is called by hand to simulate the failure.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(300000, -1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPreview.class)
                .putExtra("audiourl", file).putExtra("imageurl", "").putExtra("title", "Поподневни магазин");
        AudioPreview audio = open(AudioPreview.class, intent);
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        DialogFragment retry = retryDialog(audio);
        assertFalse(audio.isFinishing());
        // Before retrying, the same source gets a zero delay, so the second player (the one the
        // retry creates) can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(300000, 0));
        ((AlertDialog) retry.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);

        String refused = server.url("/media/403.mp3");
        // addException makes setting this source throw the IOException, which stands for a refused
        // source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(refused), new IOException("refused"));
        AudioPreview failed = open(AudioPreview.class, new Intent(intent).putExtra("audiourl", refused));
        assertNotNull(retryDialog(failed));
        assertFalse(failed.isFinishing());

        // No video has started in this process yet.
        ReflectionHelpers.setStaticField(VideoPreview.class, "loadingDialog", null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the no-network case here. Wi-Fi is reported again before the
        // retry tap, and only then is the URI set.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoPreview video = open(VideoPreview.class, new Intent(RuntimeEnvironment.getApplication(), VideoPreview.class)
                .putExtra("videourl", server.url("/media/302.mp4")).putExtra("imageurl", ""));
        DialogFragment offline = retryDialog(video);
        network(ConnectivityManager.TYPE_WIFI);
        ((AlertDialog) offline.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.url("/media/302.mp4"), shadowOf((VideoView) video.findViewById(R.id.videoview)).getVideoURIString());
    }

    /** Leaving the audio screen stops the audio; coming back plays it again. */
    @Test
    public void audioPlaysAgainAfterLeavingAndComingBack() throws Exception {
        String file = server.url("/media/401.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(300000, 0));
        ActivityController<AudioPreview> screen = Robolectric.buildActivity(AudioPreview.class, new Intent(RuntimeEnvironment.getApplication(),
                AudioPreview.class).putExtra("audiourl", file).putExtra("imageurl", "").putExtra("title", "Вијести на сат")).setup();
        waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // Stopping the screen releases the player, leaving it in END. Coming back creates a second
        // player, hence players.size() reaching 2.
        screen.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        screen.restart().start().resume();
        waitFor(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
    }

    /** A refused audio source: leaving and coming back offers the retry again, and cancel closes the screen. */
    @Test
    public void refusedAudioSourceSurvivesLeavingAndCancel() throws Exception {
        String refused = server.url("/media/403.mp3");
        ShadowMediaPlayer.addException(DataSource.toDataSource(refused), new IOException("refused"));
        ActivityController<AudioPreview> screen = Robolectric.buildActivity(AudioPreview.class, new Intent(RuntimeEnvironment.getApplication(),
                AudioPreview.class).putExtra("audiourl", refused).putExtra("imageurl", "").putExtra("title", "Поподневни магазин")).setup();
        // As on a device, a player call made in a state that does not allow it fails.
        players.get(0).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // A full leave and return. The return creates a second player, and ASSERT is set on it
        // too, so any call in a wrong state fails the test.
        screen.pause().stop().restart().start().resume();
        players.get(1).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        ((AlertDialog) retryDialog(screen.get()).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    /** A gallery whose load fails while the screen is in the background offers the retry on return. */
    @Test
    public void galleryLoadFailingInTheBackgroundOffersRetryOnReturn() throws Exception {
        ActivityController<GalleryContent> screen;
        // A server that takes the connection but answers only once the screen is in the background.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Replacing the static baseUrl sends the gallery request to that socket.
            ApiUrls.baseUrl = "https://127.0.0.1:" + slow.getLocalPort() + "/_api/";
            screen = Robolectric.buildActivity(GalleryContent.class, new Intent(RuntimeEnvironment.getApplication(),
                    GalleryContent.class).putExtra("GalleryId", "1").putExtra("GalleryName", "Прољеће у граду")).setup();
            screen.pause().stop();
        }
        // The failure's dialog fragment is added while the screen is stopped; after the return it
        // must actually show its dialog.
        waitFor(() -> !screen.get().getSupportFragmentManager().getFragments().isEmpty());
        screen.restart().start().resume();
        assertNotNull(retryDialog(screen.get()).getDialog());
    }
}
