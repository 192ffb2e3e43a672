/*
 * Appends each notification as a JSON object with title and message to a JSON array string held
 * under one SharedPreferences key. Access goes through one lazily created instance bound to the
 * application context.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Keeps the push notifications received, in arrival order, in the app's SharedPreferences.
public class NotificationStore {
    private static final String PREFERENCES = "notifications";
    private static final String KEY = "notifications";
    private static NotificationStore instance;
    private final SharedPreferences preferences;

    private NotificationStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized NotificationStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the shared instance does not hold on to an
            // activity.
            instance = new NotificationStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void addNotification(String title, String message) {
        try {
            // A missing key reads as "[]", so the first add produces an array of one; each later
            // add grows it by one.
            JSONArray notifications = new JSONArray(preferences.getString(KEY, "[]"));
            notifications.put(new JSONObject().put("title", title).put("message", message));
            // apply writes in the background; the method is synchronized so two adds cannot read
            // the same old array and lose one.
            preferences.edit().putString(KEY, notifications.toString()).apply();
        } catch (JSONException e) {
            // An unparseable stored string makes every later add fail with this exception.
            throw new IllegalStateException("Stored notifications are not readable", e);
        }
    }
}
