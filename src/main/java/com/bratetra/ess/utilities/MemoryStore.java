/*
 * One static map shared by every screen, with each call holding the class lock, so puts and reads
 * from different threads do not interleave.
 */
package com.bratetra.ess.utilities;

import java.util.HashMap;

/**
 * In-memory cache of lists the screens have loaded, so reopening a screen can show them without a
 * new request. Values are kept under the key they were put with and read back with a cast to the
 * type stored; everything is dropped on sign-out.
 */
public class MemoryStore {

    private static final HashMap<String, Object> store = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        store.put(key, value);
    }

    public static synchronized Object get(String key) {
        // Null both for an absent key and for a key stored with null; contains tells them apart.
        return store.get(key);
    }

    public static synchronized boolean contains(String key) {
        return store.containsKey(key);
    }

    public static synchronized void clear() {
        store.clear();
    }
}
