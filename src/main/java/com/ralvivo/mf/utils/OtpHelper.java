/*
 * Wraps ProfileApi's two OTP calls around the caller's progress dialog. sendOtp shows the dialog,
 * dismisses it on every outcome and passes the server's SMS id to onSent, and that id is then the
 * messageId verifyOtp needs. Errors go to the module's error dialogs, and the caller's callbacks
 * hear nothing of them.
 */
package com.ralvivo.mf.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ralvivo.mf.api.ProfileApi;
import com.ralvivo.mf.models.SMSOTPModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The one-time password to a mobile number (SendOTP) and its check (VerifyOTP), with the screen's
 * progress dialog and the module's error dialogs; the screen decides what follows.
 */
public class OtpHelper {

    public interface OnSent {
        void onSent(String messageId);
    }

    public static void sendOtp(final Activity activity, final ProgressDialog progress, String mobile, String mfProfileId, final OnSent onSent) {
        // Shown before the call, so it is up when either callback dismisses it.
        progress.show();
        ProfileApi.sendOtp(activity, mobile, mfProfileId, new Callback<SMSOTPModel>() {
            @Override
            public void onResponse(Call<SMSOTPModel> call, Response<SMSOTPModel> response) {
                progress.dismiss();
                // A 200 with no body also counts as an error, and the server's message, if any, is
                // shown.
                if (response.code() == 200 && response.body() != null)
                    onSent.onSent(response.body().getSmsid());
                else
                    DialogUtils.showErrorDialog(activity, response.errorBody(), null);
            }

            @Override
            public void onFailure(Call<SMSOTPModel> call, Throwable t) {
                progress.dismiss();
                DialogUtils.showFailureDialog(activity, null);
            }
        });
    }

    /** A verified password leaves the progress dialog showing for onVerified to go on or dismiss. */
    public static void verifyOtp(final Activity activity, final ProgressDialog progress, String messageId, String otp, final Runnable onVerified) {
        // Failures and non-200 codes dismiss the dialog here, and success leaves it to onVerified.
        progress.show();
        ProfileApi.verifyOtp(activity, messageId, otp, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    onVerified.run();
                } else {
                    progress.dismiss();
                    DialogUtils.showErrorDialog(activity, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress.dismiss();
                DialogUtils.showFailureDialog(activity, null);
            }
        });
    }
}
