// Stand-in for Firebase Cloud Messaging (firebase-messaging), not the library itself: only the
// members this app calls, and the Bundle constructor to make a message.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new LinkedHashMap<>();
    private final Notification notification;

    /**
     * String entries under "gcm.notification.title" and "gcm.notification.body" make the
     * notification part; other entries whose keys do not start with "gcm." or "google." are the
     * data part.
     */
    public RemoteMessage(Bundle bundle) {
        String title = null;
        String body = null;
        boolean hasNotification = false;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Values that are not strings become text here; the library's data map keeps only
                // string values and also leaves out the "from", "message_type" and "collapse_key"
                // entries, which this code keeps.
                String text = value == null ? null : String.valueOf(value);
                if (key.startsWith(NOTIFICATION_PREFIX)) {
                    hasNotification = true;
                    if (key.equals(NOTIFICATION_PREFIX + "title")) {
                        title = text;
                    } else if (key.equals(NOTIFICATION_PREFIX + "body")) {
                        body = text;
                    }
                } else if (!key.startsWith("gcm.") && !key.startsWith("google.")) {
                    data.put(key, text);
                }
            }
        }
        notification = hasNotification ? new Notification(title, body) : null;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public Notification getNotification() {
        return notification;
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
