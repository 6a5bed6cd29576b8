/*
 * Signs the user in by mobile number through three chained server steps. OtpHelper.sendOtp stores
 * the returned message id and the number it went to, OtpHelper.verifyOtp checks the typed code
 * against that id, and on success register posts the number through Analytics.addUser. The fields
 * messageId and otpMobile carry state between these steps, so a verify only makes sense after a
 * successful send. The outcome lands in the "Prefs_MutualFund" preferences and in
 * AppConstants.userToken.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.Analytics;
import com.ralvivo.mf.constants.AppConstants;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.AddUserRequestModel;
import com.ralvivo.mf.models.ProfileResponseModel;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.OtpHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The module's sign-in by mobile number: a one-time password is sent and verified, then the user
 * is registered with the server and its token and profile are kept (as LoginActivity keeps them).
 * Answers RESULT_OK when signed in; Skip (only with isSkipAllowed) or Back answers RESULT_CANCELED.
 */
public class LoginMobileActivity extends BaseActivity implements View.OnClickListener {

    private EditText mobileInput, otpInput;
    private Button verifyButton;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    /**
     * Id returned by the latest successful send; verifyOtp passes it back, and each later send
     * replaces it.
     */
    private String messageId;
    /**
     * The number the current code was sent to, kept apart from the text field so that editing the
     * field after sending does not change which number is registered.
     */
    private String otpMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_login_mobile);
        setTitle(R.string.mf_sign_in);
        // Set first so that every exit other than the success path of register, Back included,
        // reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancellable, so the user cannot dismiss it mid-request; the callbacks in register
        // dismiss it themselves.
        progressDialog.setCancelable(false);

        mobileInput = findViewById(R.id.etMfLoginMobile);
        otpInput = findViewById(R.id.etMfLoginOtp);
        verifyButton = findViewById(R.id.btnMfLoginVerify);
        verifyButton.setOnClickListener(this);
        findViewById(R.id.btnMfLoginSendOtp).setOnClickListener(this);
        View skip = findViewById(R.id.btnMfLoginSkip);
        skip.setOnClickListener(this);
        // Skip is hidden unless the caller passes isSkipAllowed as true, and the extra defaults to
        // false.
        skip.setVisibility(getIntent().getBooleanExtra("isSkipAllowed", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnMfLoginSendOtp) {
            String mobile = mobileInput.getText().toString().trim();
            // Only the trimmed length is checked: any 10 characters pass, while 9 or 11 show the
            // error.
            if (mobile.length() != 10) {
                mobileInput.setError(getString(R.string.mf_enter_valid_mobile));
                return;
            }
            sendOtp(mobile);
        } else if (view.getId() == R.id.btnMfLoginVerify) {
            // Only emptiness is checked here; whether the code is right is left to the server call
            // in verifyOtp.
            if (otpInput.getText().toString().trim().isEmpty()) {
                otpInput.setError(getString(R.string.mf_enter_otp));
                return;
            }
            verifyOtp();
        } else if (view.getId() == R.id.btnMfLoginSkip) {
            // The skip is recorded while the result stays RESULT_CANCELED; register writes the
            // flag back to false on success.
            prefs.edit().putBoolean("Prefs_loginSkipped", true).apply();
            finish();
        }
    }

    private void sendOtp(final String mobile) {
        // The stored MF profile id goes with the request, or an empty string when none is saved.
        OtpHelper.sendOtp(this, progressDialog, mobile, prefs.getString("Prefs_mfProfileId", ""), new OtpHelper.OnSent() {
            @Override
            public void onSent(String id) {
                // Both fields are set together only on success, so a failed send leaves the
                // previous id and number in place.
                messageId = id;
                otpMobile = mobile;
                otpInput.setVisibility(View.VISIBLE);
                verifyButton.setVisibility(View.VISIBLE);
            }
        });
    }

    private void verifyOtp() {
        // Uses the id from the latest send; the Runnable runs once the code is verified and
        // continues straight to registration.
        OtpHelper.verifyOtp(this, progressDialog, messageId, otpInput.getText().toString().trim(), new Runnable() {
            @Override
            public void run() {
                register();
            }
        });
    }

    /** Registers the verified mobile number and keeps the user's token and profile. */
    private void register() {
        // Sends the number the code was verified for, flagged as verified, together with the
        // device's ANDROID_ID and the stored OneSignal player id, which is empty when none is
        // saved.
        AddUserRequestModel user = new AddUserRequestModel();
        user.setMobileNo(otpMobile);
        user.setVerifiedMobileNo(true);
        user.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        user.setPlayerId(prefs.getString("Prefs_oneSignalUserId", ""));
        Analytics.addUser(this, user, new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                progressDialog.dismiss();
                // Only HTTP 200 with a body counts as registered; any other code, or a 200 with no
                // body, shows the server's error body instead.
                if (response.code() == 200 && response.body() != null) {
                    ProfileResponseModel registered = response.body();
                    // All keys go through one editor and one apply(), so they are written
                    // together; the token, profile fields and verification flags come from the
                    // response, and loginSkipped is cleared.
                    prefs.edit().putString("Prefs_userToken", registered.getToken())
                            .putString("Prefs_profileId", registered.getUser().getId())
                            .putString("Prefs_userName", registered.getUser().getName())
                            .putString("Prefs_userEmail", registered.getUser().getEmail())
                            .putString("Prefs_mobileNo", registered.getUser().getMobileNo())
                            .putBoolean("Prefs_profileVerifiedEmail", registered.getUser().getVerifiedEmail())
                            .putBoolean("Prefs_profileVerifiedMobileNo", registered.getUser().getVerifiedMobileNo())
                            .putBoolean("Prefs_loginSkipped", false)
                            .putBoolean("Prefs_isUserRegistered", true)
                            .apply();
                    // The token is also copied to AppConstants.userToken, so code reading that
                    // field sees it without going back to preferences.
                    AppConstants.userToken = registered.getToken();
                    // This is the only place that sets RESULT_OK, replacing the RESULT_CANCELED
                    // set in onCreate.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The dialog has no listener, so the screen stays open for another attempt.
                    DialogUtils.showErrorDialog(LoginMobileActivity.this, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                progressDialog.dismiss();
                // A network failure likewise only shows a generic dialog and leaves the screen
                // open.
                DialogUtils.showFailureDialog(LoginMobileActivity.this, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so a request still running when the screen goes does not leak its
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
