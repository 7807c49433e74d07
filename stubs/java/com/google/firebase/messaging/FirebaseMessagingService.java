// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the served versions need
// AndroidX; the push server can't be had). A plain Service: no messages arrive by themselves.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
