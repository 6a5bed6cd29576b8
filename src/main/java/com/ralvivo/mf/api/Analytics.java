/*
 * Sends user registration and event records to the mutual-fund server through the shared client.
 * addUser leaves the reply to the caller's callback. logEvent reads the stored profile ids from
 * private preferences and discards the outcome.
 */
package com.ralvivo.mf.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvivo.mf.models.AddUserRequestModel;
import com.ralvivo.mf.models.ProfileResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the user with the module's server (AddOrUpdateUserProfileV2): the reply carries the
 * user's token and profile.
 */
public class Analytics {

    public static void addUser(Context context, AddUserRequestModel user, Callback<ProfileResponseModel> callback) {
        // The call is only queued here; its reply, carrying the token and profile, reaches nobody
        // but the given callback.
        ApiClient.get().addOrUpdateUserProfileV2(user).enqueue(callback);
    }

    /** Records an event of the signed-in user with the server (MFAddUserEvent); nothing waits for it. */
    public static void logEvent(Context context, String eventName, String eventData) {
        // Both ids come from the Prefs_MutualFund preferences. A missing id is sent as an empty
        // string, so the event is still sent.
        SharedPreferences prefs = context.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        ApiClient.get().mfAddUserEvent(context.getPackageName(), prefs.getString("Prefs_profileId", ""),
                prefs.getString("Prefs_mfProfileId", ""), eventName, eventData).enqueue(new Callback<String>() {
            // Success and failure are both ignored, so a lost event is never retried or reported.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
