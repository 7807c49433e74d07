/*
 * Drives RadioService through MainActivity under Robolectric, with the local ApiServer answering
 * the app's requests and ShadowMediaPlayer given media info for the stream URL. openRadio binds
 * the activity to one service instance and opens the live screen. toggle taps the streaming menu
 * item, and the tests then poll with idleUntil until the icon, notification or player reach the
 * expected state. The ServiceController builds the service but creates it only on the first tap,
 * so a null audioManager marks a service not yet created, and both toggle and tearDown rely on
 * that.
 */
package tv.lannemex.streamservice;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.lannemex.R;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.stub.ApiServer;
import tv.lannemex.util.ApiUrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The radio's live screen: its streaming item binds RadioService and toggles playback.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {

    MainActivity main;
    ServiceController<RadioService> controller;
    RadioService service;

    /**
     * Polls up to 200 rounds, each sleeping 50 ms so background threads can post back and then
     * running the main looper's queued tasks. After about 10 s it returns without failing, and the
     * caller's asserts report the timeout. The condition is checked first, so a state already
     * reached costs no wait.
     */
    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the radio's live screen; the service is created when the activity binds it. */
    void openRadio(int preparationDelay) throws Exception {
        ApiServer.start().pointApp();
        // A one-hour duration (3600000 ms) keeps the stream from completing during a test, while
        // the caller's preparationDelay decides when prepareAsync finishes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiUrls.radioStreamUrl),
                new ShadowMediaPlayer.MediaInfo(3600000, preparationDelay));
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(RadioService.class);
        service = controller.get();
        // With onBind's binder registered, the activity's bindService connects to this very
        // instance, so the test reads the same fields the activity drives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                service.onBind(new Intent(app, RadioService.class)));
        // As SplashScreen starts it
        Intent start = new Intent(app, MainActivity.class).putExtra("RadioServiceNotification", false)
                .putExtra("push", false).putExtra("articletitle", "").putExtra("articleid", "");
        main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        ((ListView) main.findViewById(R.id.drawerList)).performItemClick(null, 2, 2);
        main.selectNavigationItem(1);
        idleUntil(() -> main.streamingMenuItem != null);
    }

    /** A tap on the streaming item; the first one binds, so the service starts. */
    void toggle() {
        // get() built the service without onCreate, so a null audioManager means this is the first
        // tap, and create() then runs after the click that binds.
        boolean first = service.audioManager == null;
        shadowOf(main).clickMenuItem(R.id.streamingcontrol);
        if (first) {
            controller.create();
        }
    }

    int icon() {
        return shadowOf(main.streamingMenuItem.getIcon()).getCreatedFromResId();
    }

    Notification notification() {
        // Null until the service posts under NOTIFICATION_ID, so callers read it only once
        // playback has started.
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(StreamConstants.NOTIFICATION_ID);
    }

    @After
    public void tearDown() {
        // Only a service that toggle created is destroyed, so onDestroy never runs without
        // onCreate.
        if (service != null && service.audioManager != null) {
            controller.destroy();
        }
    }

    @Test
    public void playsAndStops() throws Exception {
        openRadio(0);
        assertEquals(R.drawable.ic_radio_play, icon());

        toggle();
        // The programme on air comes from epg_now (channel 2) of the stand-in server.
        idleUntil(() -> icon() == R.drawable.ic_radio_stop
                && notification().extras.getCharSequence(Notification.EXTRA_TEXT).length() > 0);
        MediaPlayer player = service.player;
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_radio_stop, icon());
        assertTrue(service.wifiLock.isHeld());
        String text = notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Start, end and caption, e.g. "20:00 - 21:00 | News"; the text is passed as the message
        // so a mismatch shows it.
        assertTrue(text, text.matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d \\| .+"));
        // A rebuilt options menu must still show stop, so the icon follows the playing state and
        // not only the tap.
        main.supportInvalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_radio_stop, icon());

        toggle();
        idleUntil(() -> icon() == R.drawable.ic_radio_play);
        assertEquals(R.drawable.ic_radio_play, icon());
        assertNull(service.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(service.wifiLock.isHeld());

        // A second stop finds no player and leaves the service stopped.
        service.serviceMessenger.send(Message.obtain(null, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.player);
    }

    @Test
    public void notificationTapFocusLossAndFailedPrepare() throws Exception {
        openRadio(0);
        toggle();
        idleUntil(() -> icon() == R.drawable.ic_radio_stop);

        // A tap on the notification opens the radio's live screen, joined to the playing service.
        notification().contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // main now refers to the new activity, so icon() reads its menu, while the service is
        // still the instance bound before.
        main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idleUntil(() -> main.streamingMenuItem != null && icon() == R.drawable.ic_radio_stop);
        assertEquals(R.drawable.ic_radio_stop, icon());

        // Losing audio focus stops and releases the player.
        MediaPlayer player = service.player;
        // Calls the listener from the service's last focus request directly, as the system does on
        // a loss.
        shadowOf(service.audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idleUntil(() -> icon() == R.drawable.ic_radio_play);
        assertEquals(R.drawable.ic_radio_play, icon());
        assertNull(service.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // Play again with a stream that fails to prepare: the error ends in the stopped state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiUrls.radioStreamUrl),
                new ShadowMediaPlayer.MediaInfo(3600000, -1));
        toggle();
        idleUntil(() -> service.player != null);
        // As on a device, a player in the error state refuses stop().
        shadowOf(service.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // With ASSERT set, any illegal call the service's error listener makes on the player
        // throws AssertionError and fails the test.
        shadowOf(service.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.player);
        assertEquals(R.drawable.ic_radio_play, icon());
        assertFalse(service.wifiLock.isHeld());
    }
}
