package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.FeatureVideoHelpModel;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import retrofit2.Callback;

/**
 * The user's profile, portfolio and the help video of a screen.
 */
public class ProfileApi {

    public static void getUserProfile(Context context, String profileId, Callback<UserProfileModel> callback) {
        ApiClient.get().getUserProfileById(profileId).enqueue(callback);
    }

    public static void getMailbackPortfolio(Context context, String mfProfileId, Callback<MailbackPortfolioResponseModel> callback) {
        ApiClient.get().getMailbackPortfolio(mfProfileId).enqueue(callback);
    }

    public static void getFeatureVideoHelp(Context context, String featureName, Callback<FeatureVideoHelpModel> callback) {
        ApiClient.get().getFeatureVideoHelp(featureName).enqueue(callback);
    }
}
