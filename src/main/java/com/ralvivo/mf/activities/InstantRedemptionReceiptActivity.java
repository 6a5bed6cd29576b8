/*
 * Shows the receipt for one instant redemption order. onCreate binds the views and builds a
 * non-cancellable progress dialog. It then calls loadOrderDetails, but only when the launching
 * intent carries both the "OrderId" and "BankAcNo" extras. loadOrderDetails fetches the order
 * asynchronously and fills the five text views from the response body, except the account number,
 * which comes from the intent. A network failure or a status other than 200 shows a dialog, and
 * dismissing it closes the screen; without both extras no request is made and the views keep their
 * layout values.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralvivo.mf.api.DocumentUploadApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.OrderDetailResponseModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstantRedemptionReceiptActivity extends BaseActivity {

    private OrderDetailResponseModel orderDetails;
    /**
     * Both are read from intent extras in onCreate; bankAccountNo is displayed as passed and is
     * never taken from the order response.
     */
    private String orderId, bankAccountNo;
    private AppCompatTextView transactionIdText, createdOnText, fundNameText, accountNoText, amountText;
    private ProgressDialog progressDialog;

    /**
     * Shows progressDialog at once, so onCreate must have created it first. Each branch of the
     * callback dismisses it before doing anything else.
     */
    private void loadOrderDetails(String orderId) {
        progressDialog.show();
        DocumentUploadApi.getOrderDetails(InstantRedemptionReceiptActivity.this, orderId, new Callback<OrderDetailResponseModel>() {

            @Override
            public void onFailure(Call<OrderDetailResponseModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showFailureDialog(InstantRedemptionReceiptActivity.this, new DialogUtils.DialogListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<OrderDetailResponseModel> call, Response<OrderDetailResponseModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only exactly 200 counts as success; any other code, including other 2xx codes
                // such as 201, goes to the error dialog and then closes the screen.
                if (response.code() == HttpURLConnection.HTTP_OK) {

                    orderDetails = response.body();
                    // A 200 response with no body leaves every view untouched and shows no error.
                    if (orderDetails != null) {
                        transactionIdText.setText(orderDetails.getOrderRefId());
                        fundNameText.setText(orderDetails.getSchemeName());
                        accountNoText.setText(bankAccountNo);
                        // The amount is the rupee sign, one space, then whatever formatAmount
                        // returns for the order value.
                        amountText.setText("\u20B9".concat(" ").concat(UserProfileHelper.formatAmount(orderDetails.getValue())));
                        // createdOn is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss in UTC and
                        // rewritten as dd-MMM-yyyy hh:mm:ss a, that is, a month abbreviation and
                        // 12-hour time with an AM/PM marker.
                        createdOnText.setText(UserProfileHelper.formatDate(orderDetails.getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm:ss a", "UTC"));
                    }

                } else {

                    DialogUtils.showErrorDialog(InstantRedemptionReceiptActivity.this, response.errorBody(), new DialogUtils.DialogListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        });
    }

    private void bindViews() {
        transactionIdText = findViewById(R.id.tvInstantRedemptionReceiptTransactionId);
        createdOnText = findViewById(R.id.tvInstantRedemptionReceiptCreatedOn);
        fundNameText = findViewById(R.id.tvInstantRedemptionReceiptFundName);
        accountNoText = findViewById(R.id.tvInstantRedemptionReceiptAccountNo);
        amountText = findViewById(R.id.tvInstantRedemptionReceiptAmount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById can only find views once
        // the content view exists.
        super.setContentView(R.layout.activity_instant_redemption_receipt);

        bindViews();

        setTitle("Receipt");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsUtils.trackScreen(this, "InstaRedeem_Receipt");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Non-cancellable, so back cannot hide the wait indicator while the request is still
        // running.
        progressDialog.setCancelable(false);

        // Both extras are required; if either is missing, orderId and bankAccountNo stay null and
        // nothing is loaded.
        if (getIntent().hasExtra("OrderId") && getIntent().hasExtra("BankAcNo")) {
            orderId = getIntent().getStringExtra("OrderId");
            bankAccountNo = getIntent().getStringExtra("BankAcNo");
            loadOrderDetails(orderId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow behaves exactly like the back button.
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
