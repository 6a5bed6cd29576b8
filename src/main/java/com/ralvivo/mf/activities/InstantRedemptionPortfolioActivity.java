/*
 * Shows one holding for instant redemption and submits a redemption for an amount the user enters.
 * onCreate reads the holding and the redemption details from serializable extras and fills the
 * labels. The redeem button runs redeem, which checks the amount against the minimum and the
 * current value, writes the amount and the stored profile id into the same redemption-detail
 * object and sends it. A successful reply's body is the order id, which goes with the bank account
 * number to the receipt screen before this one closes.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ralvivo.mf.api.InstantRedemptionApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's holding in the instant-redemption scheme ("InstantRedemptionPortfolio") and the
 * instant redemption itself: an amount from the minimum of the redemption details
 * ("InstantRedemptionDetail") up to the current value goes to SubmitInstantRedemption, whose order
 * the receipt then shows (InstantRedemptionReceiptActivity, OrderId and BankAcNo).
 */
public class InstantRedemptionPortfolioActivity extends BaseActivity {

    /**
     * Both models come only from the intent extras and are read without null checks in onCreate,
     * so the opener must pass both.
     */
    private MailbackPortfolioResponseModel.SchemeWiseTrans portfolio;
    /**
     * This object is also the request: redeem writes the amount and profile id into it before
     * sending.
     */
    private InstantRedemptionInfoResponseModel.RedemptionModel redemptionDetail;
    private TextInputEditText amountInput;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mf_activity_instant_redemption_portfolio);
        setTitle(R.string.mf_instant_redemption);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsUtils.trackScreen(this, "InstaRedeem_Portfolio");
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        portfolio = (MailbackPortfolioResponseModel.SchemeWiseTrans) getIntent().getSerializableExtra("InstantRedemptionPortfolio");
        redemptionDetail = (InstantRedemptionInfoResponseModel.RedemptionModel) getIntent().getSerializableExtra("InstantRedemptionDetail");
        amountInput = findViewById(R.id.etInstantRedemptionAmount);
        ((AppCompatTextView) findViewById(R.id.tvInstantRedemptionFundName)).setText(portfolio.getSchemeData().getSchemeFullName());
        ((AppCompatTextView) findViewById(R.id.tvInstantRedemptionCurrentValue)).setText("\u20b9 " + UserProfileHelper.formatAmount(portfolio.getCurrentValue()));
        ((AppCompatTextView) findViewById(R.id.tvInstantRedemptionMinimum)).setText(getString(R.string.mf_minimum_redemption,
                UserProfileHelper.formatAmount(redemptionDetail.getMinimumRedemptionAmount())));
        ((MaterialButton) findViewById(R.id.btnInstantRedemptionRedeem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeem();
            }
        });
    }

    private void redeem() {
        double amount = UserProfileHelper.toDouble(String.valueOf(amountInput.getText()));
        // Example: with a minimum of "500", the values 0, negatives and 499.99 are refused and 500
        // is accepted. The minimum is stored as text and parsed before the comparison.
        if (amount <= 0 || amount < UserProfileHelper.toDouble(redemptionDetail.getMinimumRedemptionAmount())) {
            amountInput.setError(getString(R.string.mf_minimum_redemption, UserProfileHelper.formatAmount(redemptionDetail.getMinimumRedemptionAmount())));
            return;
        }
        // An amount equal to the current value is allowed, so the whole holding can be redeemed.
        if (amount > portfolio.getCurrentValue()) {
            amountInput.setError(getString(R.string.mf_more_than_holding));
            return;
        }
        // String.valueOf on a double gives text such as "1500.0".
        redemptionDetail.setAmount(String.valueOf(amount));
        // The profile id is read at submit time and is empty when none was stored.
        redemptionDetail.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));
        progressDialog.show();
        InstantRedemptionApi.submitRedemption(this, redemptionDetail, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // The body is the new order id, passed to the receipt as OrderId.
                if (response.code() == 200 && response.body() != null) {
                    Intent intent = new Intent(InstantRedemptionPortfolioActivity.this, InstantRedemptionReceiptActivity.class);
                    intent.putExtra("OrderId", response.body());
                    intent.putExtra("BankAcNo", redemptionDetail.getBank_Account());
                    startActivity(intent);
                    // Finishing here means back from the receipt does not return to a redemption
                    // already submitted.
                    finish();
                } else {
                    DialogUtils.showErrorDialog(InstantRedemptionPortfolioActivity.this, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                DialogUtils.showFailureDialog(InstantRedemptionPortfolioActivity.this, null);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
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
