/*
 * Queues profile calls on the shared client: the user profile, the mailback portfolio, sending and
 * then verifying a one-time password, and a screen's help video. The OTP flow takes two calls in
 * order: sendOtp's reply names the message, and verifyOtp takes that id with the code the user
 * entered.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.FeatureVideoHelpModel;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.SMSOTPModel;
import com.ralvivo.mf.models.UserProfileModel;

import retrofit2.Callback;

/**
 * The user's profile and one-time passwords, the portfolio, and the help video of a screen.
 */
public class ProfileApi {

    public static void getUserProfile(Context context, String profileId, Callback<UserProfileModel> callback) {
        ApiClient.get().getUserProfileById(profileId).enqueue(callback);
    }

    public static void getMailbackPortfolio(Context context, String mfProfileId, Callback<MailbackPortfolioResponseModel> callback) {
        ApiClient.get().getMailbackPortfolio(mfProfileId).enqueue(callback);
    }

    /** Sends a one-time password to the mobile number; the reply names the message (smsid). */
    public static void sendOtp(Context context, String mobile, String mfProfileId, Callback<SMSOTPModel> callback) {
        ApiClient.get().getSmsOTP(mobile, mfProfileId).enqueue(callback);
    }

    public static void verifyOtp(Context context, String messageId, String otp, Callback<String> callback) {
        // The reply is a plain string that nothing here interprets; the caller decides what counts
        // as a successful check.
        ApiClient.get().verifyOTP(messageId, otp).enqueue(callback);
    }

    public static void getFeatureVideoHelp(Context context, String featureName, Callback<FeatureVideoHelpModel> callback) {
        // featureName is passed unchanged and selects the help video that comes back.
        ApiClient.get().getFeatureVideoHelp(featureName).enqueue(callback);
    }
}
