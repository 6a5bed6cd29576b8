// Stand-in for Firebase Cloud Messaging (firebase-messaging), not the library itself: only the
// members this app calls. Topic subscriptions are kept in memory; nothing is sent anywhere.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private static final Set<String> subscribedTopics =
            Collections.synchronizedSet(new LinkedHashSet<String>());

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * No topic name is checked and the task is already complete; the library checks the name and
     * completes the task only after the server replies.
     */
    public Task<Void> subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        subscribedTopics.remove(topic);
        return Tasks.forResult(null);
    }

    /**
     * Stand-in only, not in the library: the topics subscribed so far (the live set, so tests
     * may read or clear it).
     */
    public static Set<String> getSubscribedTopics() {
        return subscribedTopics;
    }
}
