package com.bratetra.ess.fcmNotification;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.crashlytics.c_2;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FCMInstanceIDService extends FirebaseMessagingService {

    @Override
    public void r(String s) {
        super.r(s);

        Log.d("NEW_TOKEN", "token received");

        // Failures here are printed and reported through c_2, never rethrown.
        try {
            Log.d("RefreshedToken", "token refreshed");

            // Keeps s under Prefs_FCMToken; apply commits in memory at once and writes to disk
            // asynchronously.
            SharedPreferences sharedPreferences = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("Prefs_FCMToken", s);
            editor.apply();

            FirebaseMessaging.d().m("android");
        } catch (Exception e) {
            e.printStackTrace();
            c_2.d().f("RefreshedToken : " + e.toString());
        }
    }
}
