package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.AddUserRequestModel;
import com.ralvivo.mf.models.ProfileResponseModel;

import retrofit2.Callback;

/**
 * Registers the user with the module's server (AddOrUpdateUserProfileV2): the reply carries the
 * user's token and profile.
 */
public class Analytics {

    public static void addUser(Context context, AddUserRequestModel user, Callback<ProfileResponseModel> callback) {
        ApiClient.get().addOrUpdateUserProfileV2(user).enqueue(callback);
    }
}
