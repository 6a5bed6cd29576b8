/*
 * Thin wrappers over FirebaseAnalytics: trackScreen logs a screen_view event carrying the screen
 * name, and logEvent logs a named event with no parameters.
 */
package com.ralvivo.mf.utils;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Screen and event logging of the mutual-fund screens.
 */
public class AnalyticsUtils {

    public static void trackScreen(Activity activity, String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(activity).logEvent("screen_view", params);
    }

    public static void logEvent(Activity activity, String eventName) {
        FirebaseAnalytics.getInstance(activity).logEvent(eventName, new Bundle());
    }
}
