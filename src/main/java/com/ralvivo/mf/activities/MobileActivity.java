/*
 * Verifies a mobile number by one-time password, then hands over to the profile wizard and passes
 * the wizard's outcome back to this screen's caller. The number field starts from the stored
 * Prefs_mobileNo. sendOtp keeps the message id and number in messageId and otpMobile, and
 * verifyOtp checks the code against that id before starting MFCreateProfileActivityFactoHR.
 * onActivityResult finishes this screen whatever the wizard answers.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.bratetra.ess.R;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.utils.OtpHelper;

/**
 * Before a new MF profile: the investor's mobile number is verified with a one-time password,
 * then the profile wizard starts (ProfileType, Mobile, isUserFromBuyMF). Answers RESULT_OK with
 * the new profile's MFProfileId; RESULT_CANCELED otherwise.
 */
public class MobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the wizard's answer.
     */
    private static final int CREATE_PROFILE = 1000;
    private EditText mobileInput, otpInput;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private String messageId;
    private String otpMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_mobile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.mf_verify_mobile);
        // RESULT_CANCELED stands unless the wizard returns RESULT_OK with data.
        setResult(RESULT_CANCELED);
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        mobileInput = findViewById(R.id.etMobileNumber);
        otpInput = findViewById(R.id.etMobileOtp);
        // Prefilled from the stored number, or empty when none is saved.
        mobileInput.setText(prefs.getString("Prefs_mobileNo", ""));
        findViewById(R.id.btnMobileSendOtp).setOnClickListener(this);
        findViewById(R.id.btnMobileVerify).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnMobileSendOtp) {
            String mobile = mobileInput.getText().toString().trim();
            // Requires exactly ten digits after trimming: 9876543210 passes, while "98765 43210"
            // or "+919876543210" fails.
            if (!mobile.matches("\\d{10}")) {
                mobileInput.setError(getString(R.string.mf_enter_valid_mobile));
                return;
            }
            sendOtp(mobile);
        } else if (view.getId() == R.id.btnMobileVerify) {
            // messageId is null until a send succeeds, so pressing Verify before then shows the
            // code error rather than verifying against a null id.
            if (messageId == null || otpInput.getText().toString().trim().isEmpty()) {
                otpInput.setError(getString(R.string.mf_enter_otp));
                return;
            }
            verifyOtp();
        }
    }

    private void sendOtp(String mobile) {
        OtpHelper.sendOtp(this, progressDialog, mobile, prefs.getString("Prefs_mfProfileId", ""), new OtpHelper.OnSent() {
            @Override
            public void onSent(String id) {
                // Set only when the send succeeds; a later send replaces both fields.
                messageId = id;
                // The wizard receives this number, not whatever the field holds at verify time.
                otpMobile = mobile;
                otpInput.setVisibility(View.VISIBLE);
                findViewById(R.id.btnMobileVerify).setVisibility(View.VISIBLE);
            }
        });
    }

    private void verifyOtp() {
        OtpHelper.verifyOtp(this, progressDialog, messageId, otpInput.getText().toString().trim(), new Runnable() {
            @Override
            public void run() {
                // Dismissed here, before the wizard starts.
                progressDialog.dismiss();
                Intent wizard = new Intent(MobileActivity.this, MFCreateProfileActivityFactoHR.class);
                // ProfileType and isUserFromBuyMF pass through unchanged from this screen's own
                // intent.
                wizard.putExtra("ProfileType", getIntent().getStringExtra("ProfileType"));
                wizard.putExtra("Mobile", otpMobile);
                wizard.putExtra("isUserFromBuyMF", getIntent().getBooleanExtra("isUserFromBuyMF", false));
                startActivityForResult(wizard, CREATE_PROFILE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any wizard result ends this screen. Only RESULT_OK with data carries MFProfileId back,
        // so Back from the wizard leaves RESULT_CANCELED.
        if (requestCode == CREATE_PROFILE) {
            if (resultCode == RESULT_OK && data != null)
                setResult(RESULT_OK, new Intent().putExtra("MFProfileId", data.getStringExtra("MFProfileId")));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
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
