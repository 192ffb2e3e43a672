/*
 * Checks that the app's messaging service keeps every push message it receives, in arrival order,
 * in the "notifications" shared preferences as a JSON array of objects with a title and a message.
 * The service class is found the way the messaging host finds it, by resolving the MESSAGING_EVENT
 * intent against the app's manifest, and is then created with Robolectric. Three messages are fed
 * in: two with a notification part and one with data keys only, whose title and body must still be
 * kept.
 */
package norvivo.app.saran110080;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aPushNotificationIsKeptAfterTheEarlierOnes() throws Exception {
        // the messaging host finds the app's service through the manifest
        Context app = RuntimeEnvironment.getApplication();
        // Limiting the query to the app's own package leaves only services declared in its
        // manifest.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // The first match is used; its class name comes from the manifest entry, not from a
        // hard-coded class.
        Class<? extends Service> serviceClass = Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class);
        // setupService creates the service and runs onCreate before any message is delivered.
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.setupService(serviceClass);

        service.onMessageReceived(message("Festival", "Songs for today"));
        service.onMessageReceived(message("New album", "Village songs added"));
        Bundle data = new Bundle(); // a message with a data payload only
        data.putString("title", "Reminder");
        data.putString("body", "Evening prayer");
        // This message has no notification keys, so the title and body can only come from the
        // message's data.
        service.onMessageReceived(new RemoteMessage(data));

        // The "[]" default lets a missing entry parse as an empty array, which would fail the
        // length check.
        JSONArray kept = new JSONArray(app.getSharedPreferences("notifications", Context.MODE_PRIVATE).getString("notifications", "[]"));
        assertEquals(3, kept.length());
        assertEquals("Festival", kept.getJSONObject(0).getString("title"));
        // The body is stored under "message", not "body".
        assertEquals("Songs for today", kept.getJSONObject(0).getString("message"));
        assertEquals("New album", kept.getJSONObject(1).getString("title"));
        assertEquals("Reminder", kept.getJSONObject(2).getString("title"));
        assertEquals("Evening prayer", kept.getJSONObject(2).getString("message"));
    }

    /**
     * Puts the title and body under the "notification." keys, from which RemoteMessage builds the
     * notification part of a message.
     */
    private static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("notification.title", title);
        bundle.putString("notification.body", body);
        return new RemoteMessage(bundle);
    }
}
