/*
 * Turns Firebase data messages into system notifications that open SplashScreen with the article's
 * title and id. onMessageReceived reads the push and script preferences, URL-decodes both title
 * variants into the fields, and picks the Cyrillic or Latin one. showNotification builds the tap
 * intent and posts the notification, through a channel on Android O and later and through
 * NotificationCompat before that. Messages without a data payload, or with push turned off, show
 * nothing.
 */
package tv.lannemex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;

import tv.lannemex.activities.SplashScreen;
import tv.lannemex.util.AppSettings;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Overwritten by each data message before it is used, so the shown value comes from the
     * current message unless decoding throws.
     */
    String newsTitle = "";
    String newsTitleLatin = "";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages whose data map is empty are ignored here.
        if (remoteMessage.getData().size() > 0) {
            boolean pushEnabled = AppSettings.isPushEnabled(this, "pushpreference");
            boolean isCyrillic = AppSettings.isCyrillicLanguage(this, "cyrilic");

            try {
                // URLDecoder turns percent escapes and plus signs back into text; for example
                // "Breaking+news%21" becomes "Breaking news!".
                newsTitle = URLDecoder.decode(remoteMessage.getData().get("news_title"), "UTF-8");
                newsTitleLatin = URLDecoder.decode(remoteMessage.getData().get("news_title_latin"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String newsId = remoteMessage.getData().get("news_id");

            // Cyrillic is shown only when both preferences are on. With push on and Cyrillic off
            // the Latin title is used, and with push off neither branch runs.
            if (pushEnabled && isCyrillic) {
                showNotification(Html.fromHtml(newsTitle), newsId);
            } else if (pushEnabled ) {
                showNotification(Html.fromHtml(newsTitleLatin), newsId);
            }

        }
    }

    private void showNotification(Spanned newsTitle, String newsId) {
        Intent intent = new Intent(this, SplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Up to Lollipop the launcher icon serves as the small icon; later versions use the
        // dedicated status-bar drawable.
        int smallIcon = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) ? R.drawable.ic_launcher : R.drawable.ic_stat_notify;
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);

        intent.putExtra("articletitle", newsTitle.toString());
        intent.putExtra("articleid", newsId);
        intent.putExtra("push", true);
        // The random number is both the PendingIntent request code and the notification id, so
        // each push gets its own notification and its own intent instead of replacing the previous
        // one.
        int uniqueNumber = (new Random()).nextInt();

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, uniqueNumber, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // From Android O a notification needs a registered channel, so the channel is created
        // before notify; creating a channel that already exists again does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("News_Channel_1", "channel ram", NotificationManager.IMPORTANCE_HIGH);
            Notification notification = new Notification.Builder(this, "News_Channel_1")
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(newsTitle)
                    .setSmallIcon(smallIcon)
                    .setChannelId("News_Channel_1")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setLargeIcon(icon)
                    .build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup("Building654651", "BuilgingHub123"));
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(uniqueNumber, notification);
        } else {

            // Before O there is no channel to carry the sound, so the default notification sound
            // is set on the builder directly.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "News_Channel_1")
                    .setSmallIcon(smallIcon)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(newsTitle)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setLargeIcon(icon)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            notificationManager.notify(uniqueNumber, notificationBuilder.build());
        }
    }
}
