// Stand-in for Google Analytics (play-services-analytics; its classes are in
// play-services-analytics-impl, which Maven Central does not serve), not the library itself: only
// the members this app calls. Hits are dropped.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId is ignored; the library reads tracker settings from it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
