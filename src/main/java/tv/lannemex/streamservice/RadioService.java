/*
 * Plays an internet radio stream in a bound service. onCreate posts an ongoing notification,
 * starts a background loop that polls the current programme, and prepares a MediaPlayer;
 * onPrepared then starts playback once audio focus is granted and a Wi-Fi lock is held. A client
 * talks through a Messenger and must register with message 2 before its other messages are
 * handled. Replies are message 1 bundles carrying player and service running flags. The running
 * flag is shared with the polling thread, which ends its loop when onDestroy clears it.
 */
package tv.lannemex.streamservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

import net.api.error.ApiException;
import tv.api.provider.Model;
import tv.api.provider.NetworkFetcher;
import tv.lannemex.R;
import tv.lannemex.activities.MainActivity;
import tv.lannemex.util.ApiUrls;
import tv.lannemex.util.LocalizedStrings;

public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
                                                     AudioManager.OnAudioFocusChangeListener
{
  // Handles client messages: 2 registers the client, 3 stops playback, 4 prepares the player, 7 shows the notification again
  class IncomingHandler extends Handler
  {
    @Override
    public void handleMessage(Message msg)
    {
      // Until a client registers its reply messenger, any message other than 2 is ignored.
      if (RadioService.this.clientMessenger != null || msg.what == 2)
      {
        switch (msg.what)
        {
        case 2: RadioService.this.clientMessenger = msg.replyTo;
                // Reports the player state back at once, with the service marked as running.
                RadioService.this.sendState(true);
          break;
        // stopPlayback cancels the notification, so the first notification built in
        // createNotification, with empty content text, is posted again under the same id.
        case 3: RadioService.this.stopPlayback();
                ((NotificationManager) RadioService.this.getSystemService(NOTIFICATION_SERVICE))
                                             .notify(StreamConstants.NOTIFICATION_ID, RadioService.this.notification);
          break;
        // Builds a new player only when none exists, as after a stop or an error.
        case 4: RadioService.this.preparePlayer();
          break;
        case 7: ((NotificationManager) RadioService.this.getSystemService(NOTIFICATION_SERVICE)).notify(StreamConstants.NOTIFICATION_ID,
                                                                                                        RadioService.this.notification);
          break;
        default: break;
        }

        super.handleMessage(msg);
      }
    }
  }

  // Periodically fetches the current programme and refreshes the notification
  class MetadataTask extends AsyncTask<Void, Void, Object>
  {
    @Override
    protected Object doInBackground(Void... unused)
    {
      try
      {
        while (RadioService.this.running)
        {
          // Sleeps before each fetch: with refreshDelayMs at 0 the first fetch is immediate, and
          // updateNotification then sets 120000 ms, so later polls come two minutes apart.
          Thread.sleep(RadioService.this.refreshDelayMs);
          // Checked again after the sleep because onDestroy may have cleared running in the
          // meantime.
          if (RadioService.this.running)
          {
            URL nowUrl = new URL(ApiUrls.epgNow2(RadioService.this.getApplicationContext()));
            Model response = NetworkFetcher.fetchModel(RadioService.this.getApplicationContext(), nowUrl);
            // Written on this background thread and read by updateNotification on the same thread.
            RadioService.this.caption = response.getString("Caption");
            RadioService.this.term = response.getString("Term");
            RadioService.this.updateNotification();
          }
        }
      }

      catch (MalformedURLException e)
        { return e; }

      catch (JSONException e)
        { return e; }

      catch (ApiException e)
        { return e; }

      catch (IOException e)
        { return e; }

      catch (InterruptedException e)
        { return e; }

      // Any caught exception ends the loop and becomes the task result instead of being thrown;
      // cancel(true) in onDestroy arrives here as an InterruptedException.
      return true;
    }
  }

  AudioManager audioManager;
  String caption;
  /**
   * Set by message 2; null until a client registers.
   */
  Messenger clientMessenger = null;
  NotificationCompat.Builder notificationBuilder = null;
  Notification notification;
  MediaPlayer player;
  /**
   * Starts at 0 so the first metadata poll waits no time.
   */
  int refreshDelayMs = 0;
  Messenger serviceMessenger = new Messenger(new IncomingHandler());
  MetadataTask metadataTask = null;
  /**
   * Cleared in onDestroy; the metadata loop stops once it reads false.
   */
  boolean running = true;
  String term;
  /**
   * Replaced on every startPlayback call, and held only while playback runs.
   */
  WifiManager.WifiLock wifiLock;

  /**
   * isPlaying throws IllegalStateException in some player states; those count as not playing.
   */
  private boolean isPlaying()
  {
    try
      { return this.player.isPlaying(); }
    catch (IllegalStateException e)
      { return false; }
  }

  private boolean updateNotification()
  {
    // Does nothing before createNotification has run, after shutdown, or once the task is
    // cancelled.
    if (this.notificationBuilder == null || !this.running || this.metadataTask.isCancelled())
      return false;
    else
    {
      NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      // Shows term, then caption, for example "08:00 | News"; Html.fromHtml renders any markup in
      // the fetched strings.
      this.notificationBuilder.setContentText(Html.fromHtml(String.format("%s | %s", this.term, this.caption)));
      this.notificationBuilder.setContentTitle(LocalizedStrings.translate(LocalizedStrings.radiorepublikesrpske));
      manager.notify(StreamConstants.NOTIFICATION_ID, this.notificationBuilder.build());
      this.refreshDelayMs = 120000;
      return true;
    }
  }

  private void releaseWifiLock()
  {
    // Any exception, such as a lock never created because playback never started, is printed and
    // ignored.
    try
      { wifiLock.release(); }
    catch (Exception e)
      { e.printStackTrace(); }
  }

  private void startPlayback()
  {
    // A new lock is created on every call, even when playback does not start.
    this.wifiLock = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "StreamRadioWifiLock");
    if (this.requestAudioFocus() && !RadioService.this.isPlaying())
    {
      this.player.start();
      this.sendState(true);
      // Not reference-counted, so the single release in releaseWifiLock frees it however often
      // acquire ran.
      this.wifiLock.setReferenceCounted(false);
      this.wifiLock.acquire();
    }
  }

  private void stopPlayback()
  {
    this.releaseWifiLock();
    // After an error or an earlier stop there is no player left to stop.
    if (this.player != null)
    {
      this.player.stop();
      this.player.release();
      this.player = null;
    }
    // Giving up focus stops further onAudioFocusChange calls for this service.
    this.audioManager.abandonAudioFocus(this);
    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(StreamConstants.NOTIFICATION_ID);
    // The player is null by now, so clients receive false for both flags.
    this.sendState(false);
  }

  private boolean requestAudioFocus()
  {
    // True only when focus is granted immediately; any other result leaves the prepared player
    // unstarted.
    return (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == this.audioManager.requestAudioFocus(this,
                                                                                           AudioManager.STREAM_MUSIC,
                                                                                           AudioManager.AUDIOFOCUS_GAIN));
  }

  @Override
  public void onAudioFocusChange(int focusChange)
  {
    // A transient loss also stops and releases the player, so regaining focus only raises the
    // volume and does not resume the stream.
    switch (focusChange)
    {
      case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
        break;
      // Focus comes back as a plain gain after a duck lowered the volume; this raises it again.
      case AudioManager.AUDIOFOCUS_GAIN:
      case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK: this.audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);
        break;
      case AudioManager.AUDIOFOCUS_LOSS: this.stopPlayback();
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: this.stopPlayback();
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: this.audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 0);
        break;
      default: this.stopPlayback();
        break;
    }
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return this.serviceMessenger.getBinder();
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    // The notification comes first because updateNotification returns early while the builder is
    // null.
    this.createNotification();
    this.metadataTask = new MetadataTask();
    // On the pool, as the loop runs as long as the service does.
    this.metadataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    this.preparePlayer();
  }

  @Override
  public void onDestroy()
  {
    // A playing player is fully stopped; one that is only prepared or preparing is released
    // without stop().
    if (this.player != null && this.isPlaying())
      { this.stopPlayback(); }
    else if (this.player != null)
      { this.player.release(); }
    this.sendState(false);
    this.releaseWifiLock();
    this.audioManager.abandonAudioFocus(this);
    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // Cleared before cancel(true), so the polling thread exits whether the interrupt wakes it or
    // its sleep ends normally.
    this.running = false;
    this.metadataTask.cancel(true);
    manager.cancel(StreamConstants.NOTIFICATION_ID);
    super.onDestroy();
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    // A failed player refuses stop(), so it is released here and stopPlayback finds none.
    mp.release();
    this.player = null;
    this.stopPlayback();
    // Returning false makes MediaPlayer call an OnCompletionListener, and none is set here.
    return false;
  }

  @Override
  public void onPrepared(MediaPlayer mp)
  {
    // Starts as soon as preparation finishes, provided audio focus is granted.
    this.startPlayback();
  }

  @Override
  public boolean onUnbind(Intent intent)
  {
    return super.onUnbind(intent);
  }

  public void preparePlayer()
  {
    // Prevents message 4 from creating a second player while one exists.
    if (this.player == null)
    {
      this.player = new MediaPlayer();
      this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      // Failures here are only printed, and the listeners and preparation are still set up.
      try
        { this.player.setDataSource(ApiUrls.radioStreamUrl); }

      catch (IllegalArgumentException e)
        { e.printStackTrace(); }

      catch (SecurityException e)
        { e.printStackTrace(); }

      catch (IllegalStateException e)
        { e.printStackTrace(); }

      catch (IOException e)
        { e.printStackTrace(); }

      this.player.setOnErrorListener(this);
      this.player.setOnPreparedListener(this);
      // Returns at once; onPrepared or onError follows when preparation ends.
      this.player.prepareAsync();
    }
  }

  public void createNotification()
  {
    this.notificationBuilder = new NotificationCompat.Builder(this)
                                                     .setSmallIcon(R.drawable.radio_logo)
                                                     .setContentTitle(LocalizedStrings.translate(LocalizedStrings.radiorepublikesrpske))
                                                     .setContentText("");
    // Ongoing, so the user cannot swipe the notification away while the service runs.
    this.notificationBuilder.setOngoing(true);
    Intent resultIntent = new Intent(this, MainActivity.class);
    resultIntent.putExtra("RadioServiceNotification", true);
    // SINGLE_TOP reuses a MainActivity already on top instead of stacking another; the extra marks
    // the launch as coming from this notification.
    resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
    // Back navigation from the opened activity follows its declared parent chain.
    stackBuilder.addParentStack(MainActivity.class);
    stackBuilder.addNextIntent(resultIntent);
    // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the same request
    // code.
    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(StreamConstants.PENDING_REQUEST_CODE,
                                                       PendingIntent.FLAG_UPDATE_CURRENT);
    this.notificationBuilder.setContentIntent(resultPendingIntent);
    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // This first build is kept and reposted by messages 3 and 7.
    this.notification = this.notificationBuilder.build();
    manager.notify(StreamConstants.NOTIFICATION_ID, notification);
  }

  private void sendState(boolean isServiceRunning)
  {
    // Message 1 carries two flags: whether the player is playing, and the service state passed in.
    Message msg = Message.obtain(null, 1);
    Bundle b = new Bundle();
    if (this.player != null)
      { b.putBoolean(StreamConstants.PLAYER_RUNNING_KEY, this.isPlaying()); }
    else
      { b.putBoolean(StreamConstants.PLAYER_RUNNING_KEY, false); }
    b.putBoolean(StreamConstants.SERVICE_RUNNING_KEY, isServiceRunning);
    msg.replyTo = this.serviceMessenger;
    msg.setData(b);
    this.sendMessage(msg);
  }

  public void sendMessage(Message message)
  {
    // Any exception, including a null client before registration or a client that has died, is
    // printed and ignored.
    try
      { this.clientMessenger.send(message); }
    catch (Exception e)
      { e.printStackTrace(); }
  }
}
