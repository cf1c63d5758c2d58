// Stand-in for Firebase (com.google.firebase, not served here): a plain local stand-in of push messaging with only
// the members the app calls; nothing is sent to or received from any server.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message as its intent extras carry it: "gcm.notification.title/body/icon" make the notification,
 * the other extras (not "google." or "gcm." ones, nor "from" / "collapse_key") make the data map.
 */
public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return Collections.unmodifiableMap(data);
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        for (String key : extras.keySet()) {
            if (key.startsWith("gcm.notification.")) return new Notification(extras);
        }
        return null;
    }

    public static class Notification {
        private final String title, body, icon;

        Notification(Bundle extras) {
            title = extras.getString("gcm.notification.title");
            body = extras.getString("gcm.notification.body");
            icon = extras.getString("gcm.notification.icon");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }
    }
}
