/*
 * The payment notice is shown only when the caller says payment is done. The screen then asks for
 * the order's details and fills one summary line with the scheme name, the formatted amount and
 * the current status name. Done closes the screen.
 */
package com.ralvivo.mf.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.DocumentUploadApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.OrderDetailResponseModel;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * How a purchase goes on once it is paid ("isPaymentDone"): the order ("OrderId") with its status
 * as the server has it, and the steps that follow.
 */
public class HowItWorksPurchaseActivity extends BaseActivity {

    private TextView orderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_how_it_works_purchase);
        setTitle(R.string.mf3_how_purchase_works);
        AnalyticsUtils.trackScreen(this, "HowItWorksPurchaseAct");

        orderView = findViewById(R.id.tvHowItWorksPurchaseOrder);
        findViewById(R.id.tvHowItWorksPurchasePaid).setVisibility(
                getIntent().getBooleanExtra("isPaymentDone", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnHowItWorksPurchaseDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Requested once from onCreate; the summary line stays empty until the reply arrives.
        DocumentUploadApi.getOrderDetails(this, getIntent().getStringExtra("OrderId"), new Callback<OrderDetailResponseModel>() {
            @Override
            public void onResponse(Call<OrderDetailResponseModel> call, Response<OrderDetailResponseModel> response) {
                OrderDetailResponseModel order = response.body();
                if (response.code() == 200 && order != null) {
                    orderView.setText(getString(R.string.mf3_order_line, order.getSchemeName(),
                            UserProfileHelper.formatAmount(order.getValue()), order.getCurrentStatus().getStatusName()));
                } else {
                    // The dialog has no dismiss action, so the screen stays open with its steps
                    // but without the order line.
                    DialogUtils.showErrorDialog(HowItWorksPurchaseActivity.this, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponseModel> call, Throwable t) {
                // On network failure the screen likewise shows a dialog and stays open.
                DialogUtils.showFailureDialog(HowItWorksPurchaseActivity.this, null);
            }
        });
    }
}
