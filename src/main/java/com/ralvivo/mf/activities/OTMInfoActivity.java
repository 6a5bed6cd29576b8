/*
 * Registers a one-time mandate in two chained server calls for the bank and amount passed in.
 * registerMandate first names the bank with setMandateBank, and only on a 200 does generateMandate
 * request the mandate for the stored amount. The progress dialog stays up across both calls and is
 * dismissed at whichever step ends the chain. On success, a non-empty returned text is opened as a
 * link and the screen finishes with RESULT_OK; any error leaves the screen open for another try.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.MandateApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.BankResponseModel;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What a one-time e-mandate (OTM) is, for the bank account and amount chosen on the bank's
 * detail screen (extras MandateAmount, BankResponseModel, BankId). Proceed names the bank for the
 * mandate, registers it and opens its link; RESULT_OK once registered.
 */
public class OTMInfoActivity extends BaseActivity {

    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    /**
     * Amount from the MandateAmount extra; it is shown formatted but sent to generateEMandate as
     * the raw text.
     */
    private String mandateAmount;
    /**
     * The BankId extra, or the passed bank's id when the extra is empty.
     */
    private String bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_otm_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.mf_one_time_mandate));
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        mandateAmount = getIntent().getStringExtra("MandateAmount");
        bankId = getIntent().getStringExtra("BankId");
        // The bank model is optional; without it the bank name is not shown and bankId comes only
        // from the extra.
        BankResponseModel bank = (BankResponseModel) getIntent().getSerializableExtra("BankResponseModel");
        if (bank != null) {
            // The BankId extra takes precedence; the model's id is used only when the extra is
            // null or empty.
            if (TextUtils.isEmpty(bankId))
                bankId = bank.getBankId();
            ((TextView) findViewById(R.id.tvOTMInfoBankName)).setText(bank.getBankName());
        }
        ((TextView) findViewById(R.id.tvOTMInfoAmount)).setText(UserProfileHelper.formatAmount(mandateAmount));
        findViewById(R.id.btnOTMInfoProceed).setOnClickListener(view -> registerMandate());
    }

    private void registerMandate() {
        // Shown once for the whole chain; the success path of the first call leaves it up for
        // generateMandate to dismiss.
        progressDialog.show();
        // Read once and passed on, so both calls use the same profile id.
        final String mfProfileId = prefs.getString("Prefs_mfProfileId", "");
        MandateApi.setMandateBank(this, mfProfileId, bankId, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a 200 moves on to the second call; the body of this answer is not used.
                if (response.code() == 200) {
                    generateMandate(mfProfileId);
                } else {
                    progressDialog.dismiss();
                    DialogUtils.showErrorDialog(OTMInfoActivity.this, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                DialogUtils.showFailureDialog(OTMInfoActivity.this, null);
            }
        });
    }

    private void generateMandate(String mfProfileId) {
        MandateApi.generateEMandate(this, mfProfileId, mandateAmount, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed first, since this call ends the chain on every path.
                progressDialog.dismiss();
                if (response.code() == 200) {
                    Toast.makeText(OTMInfoActivity.this, R.string.mf_mandate_registered, Toast.LENGTH_SHORT).show();
                    // The body is treated as a link to open; an empty or null body skips that step
                    // but still counts as registered.
                    if (!TextUtils.isEmpty(response.body()))
                        UserProfileHelper.openUrl(OTMInfoActivity.this, response.body());
                    // RESULT_OK is set only after both calls succeed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The screen stays open, so Proceed runs both calls again from the start.
                    DialogUtils.showErrorDialog(OTMInfoActivity.this, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                DialogUtils.showFailureDialog(OTMInfoActivity.this, null);
            }
        });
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
