/*
 * Saves each received push message's title and body in NotificationStore. They come from the
 * notification part when there is one, and otherwise from the data entries named title and body.
 */
package norvivo.app.saran110080;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import util.NotificationStore;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        Log.d("MyNotification", String.valueOf(remoteMessage.getNotification()));
        Log.d("MyNotification", String.valueOf(remoteMessage.getNotification()));
        remoteMessage.getData().size();

        // a message with a data payload only carries its title and body there
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification != null ? notification.getTitle() : remoteMessage.getData().get("title");
        String message = notification != null ? notification.getBody() : remoteMessage.getData().get("body");
        // Either value may be null when the message carries none; it is passed on as it is.
        NotificationStore.getInstance(getApplicationContext()).addNotification(title, message);

        Log.d("MyNotification", String.valueOf(remoteMessage.getNotification()));
        Log.d("MyNotification", String.valueOf(remoteMessage.getNotification()));
    }
}
