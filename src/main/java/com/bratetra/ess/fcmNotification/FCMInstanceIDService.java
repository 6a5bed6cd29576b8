/*
 * On every new messaging token, saves the token to shared preferences and subscribes the device to
 * a messaging topic, catching and logging any error.
 */
package com.bratetra.ess.fcmNotification;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FCMInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.d("NEW_TOKEN", "token received");

        // Failures here are printed and reported through FirebaseCrashlytics, never rethrown.
        try {
            Log.d("RefreshedToken", "token refreshed");

            // Stored under Prefs_FCMToken in the FactoHRSharedPrefs file. apply writes in the
            // background, so the value is readable in memory at once but may not be on disk yet.
            SharedPreferences sharedPreferences = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("Prefs_FCMToken", s);
            editor.apply();

            // Subscribing again on each token change keeps the device on the android topic.
            FirebaseMessaging.getInstance().subscribeToTopic("android");
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("RefreshedToken : " + e.toString());
        }
    }
}
