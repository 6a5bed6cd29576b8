/*
 * Process-wide FIFO queue of API names: executeWithTag adds one per call, and each client
 * interceptor takes the head as its request tag, getting "" when the queue is empty.
 */
package com.bratetra.ess.retrofit;

import java.util.ArrayList;

public class RequestIdTracker {
    private static RequestIdTracker instance;
    private ArrayList<String> pendingIds = new ArrayList<>();

    public static RequestIdTracker getInstance() {
        if (instance == null) {
            instance = new RequestIdTracker();
        }
        return instance;
    }

    String next() {
        if (pendingIds.size() > 0) {
            String id = pendingIds.get(0);
            pendingIds.remove(0);
            return id;
        }
        return "";
    }

    void track(String id) {
        pendingIds.add(id);
    }
}
