// Stand-in for Firebase Cloud Messaging, which no registry here serves (see README).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// The service the messaging host hands each push message to.
public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder here; the real service returns one through which messages arrive.
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
