// Stand-in for Firebase Cloud Messaging, which no registry here serves (see README).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

// A push message: the keys "notification.title" and "notification.body" make its notification,
// every other key is data.
public class RemoteMessage {
    /**
     * The real class reads notifications under its own key prefixes, not this one.
     */
    private static final String NOTIFICATION = "notification.";
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Notification getNotification() {
        String title = bundle.getString(NOTIFICATION + "title");
        String body = bundle.getString(NOTIFICATION + "body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.startsWith(NOTIFICATION)) {
                // Non-string values become text and null becomes "null"; the real getData keeps
                // only string values and drops its reserved keys.
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
