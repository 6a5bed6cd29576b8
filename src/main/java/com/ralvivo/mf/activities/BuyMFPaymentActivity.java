package com.ralvivo.mf.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralvivo.mf.customClasses.BaseActivity;

import core.mf.app.DrawableIds;
import core.mf.app.LayoutRes;
import core.mf.app.StringRes;
import core.mf.app.ViewIds;
import core.mf.app.utils.AnalyticsUtils;
import core.mf.app.utils.UserProfileHelper;

// Show order summary and open payment gateway from payment HTML
public class BuyMFPaymentActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * These start as "", but onCreate overwrites them with null for any string extra that is
     * missing.
     */
    private String fundName = "";
    private Double orderAmount = 0.0;
    private String orderMode = "";
    private String orderId = "";
    private String paymentHtml = "";
    private ProgressDialog progressDialog;
    private String fallbackUrl = "";

    private TextView fundNameView, amountModeView;
    private Button payButton;

    // Method to initialize views
    private void initViews()
    {
        fundNameView = findViewById(ViewIds.tvBuyMFPaymentFund);
        amountModeView = findViewById(ViewIds.tvBuyMFPaymentAmountMode);

        payButton = findViewById(ViewIds.btnBuyMFPayment); // Set button
        payButton.setOnClickListener(this); // Set click listener
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Check for request code
        if (requestCode == 1006)
        {
            // Check for result code
            if (resultCode == Activity.RESULT_OK)
            {
                // On payment done, the order id goes to HowItWorksPurchaseActivity with
                // isPaymentDone set to true. This screen is finished so back does not return to
                // the pay button.
                Intent howItWorksIntent = new Intent(BuyMFPaymentActivity.this, HowItWorksPurchaseActivity.class);
                howItWorksIntent.putExtra("OrderId", orderId); // Put order id
                howItWorksIntent.putExtra("isPaymentDone", true); // Set payment done as true
                startActivity(howItWorksIntent); // Start activity
                finish(); // Finish current activity
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                // Build unsuccessful dialog
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // Only RESULT_CANCELED shows the retry dialog. Other result codes for 1006 do
                // nothing.
                View unsuccessfulDialogView = layoutInflater.inflate(LayoutRes.inflater_unsuccess_order_dialog, null);
                AppCompatTextView dialogMessageView = unsuccessfulDialogView.findViewById(ViewIds.tvCautionInverseText);
                dialogMessageView.setText(StringRes.payment_unsuccessful_dialog_msg);

                // The positive button is labelled cancel and only dismisses the dialog. The
                // negative button is labelled try again.
                AppCompatButton positiveActionButton = unsuccessfulDialogView.findViewById(ViewIds.btnCautionInversePositive);
                positiveActionButton.setText(getString(StringRes.cancel));

                AppCompatButton negativeActionButton = unsuccessfulDialogView.findViewById(ViewIds.btnCautionInverseNegative);
                negativeActionButton.setText(StringRes.try_again);

                AppCompatImageView dialogImageView = unsuccessfulDialogView.findViewById(ViewIds.ivCautionInverseImage);
                dialogImageView.setImageResource(DrawableIds.ic_payment_unsuccessful);

                androidx.appcompat.app.d.a unsuccessfullDialogBuilder = new androidx.appcompat.app.d.a(this);
                unsuccessfullDialogBuilder.u(StringRes.payment_unsuccessful);
                unsuccessfullDialogBuilder.w(unsuccessfulDialogView);
                unsuccessfullDialogBuilder.d(false);
                final Dialog unsuccessfulDialog = unsuccessfullDialogBuilder.a();

                unsuccessfulDialog.setOnShowListener(new DialogInterface.OnShowListener()
                {
                    @Override
                    public void onShow(final DialogInterface dialog)
                    {
                        negativeActionButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // Try again relaunches the payment screen with the same extras and
                                // request code 1006, so its result comes back through this method
                                // again.
                                Intent paymentWebIntent = new Intent(BuyMFPaymentActivity.this, PaymentWebViewActivity.class);
                                paymentWebIntent.putExtra("OrderId", orderId); // Put order id
                                paymentWebIntent.putExtra("PaymentHTML", paymentHtml); //  Put payment html
                                paymentWebIntent.putExtra("FallBackURL", fallbackUrl);
                                startActivityForResult(paymentWebIntent, 1006); // Start activity

                                dialog.dismiss(); // Dismiss dialog
                            }
                        });

                        positiveActionButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                dialog.dismiss(); // Dismiss dialog
                            }
                        });
                    }
                });
                unsuccessfulDialog.show(); // Show dialog
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Button continue payment
        if (view.getId() == ViewIds.btnBuyMFPayment)
        {
            // Request code 1006 ties this launch to the handling in onActivityResult.
            Intent paymentWebIntent = new Intent(this, PaymentWebViewActivity.class);
            paymentWebIntent.putExtra("OrderId", orderId); // Put order id
            paymentWebIntent.putExtra("PaymentHTML", paymentHtml); //  Put payment html
            paymentWebIntent.putExtra("FallBackURL", fallbackUrl);
            startActivityForResult(paymentWebIntent, 1006); // Start activity
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        super.setContentView(LayoutRes.activity_buy_mf_payment); // Set content view

        initViews(); // Initialize views

        setTitle(getString(StringRes.order_payment)); // Set toolbar title
        getSupportActionBar().o(true); // Display back button in action bar

        AnalyticsUtils.trackScreen(this, "BuyMFPaymentAct"); // Track current screen

        // Initialize progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        // Get all intent extra values
        fundName = getIntent().getStringExtra("FundName");
        // A missing amount shows as 0.0.
        orderAmount = getIntent().getDoubleExtra("OrderAmount", 0.0);
        orderId = getIntent().getStringExtra("OrderId");
        paymentHtml = getIntent().getStringExtra("PaymentGateway");
        orderMode = getIntent().getStringExtra("OrderMode");
        fallbackUrl = getIntent().getStringExtra("FallBackURL");

        // Set fund name and order mode
        fundNameView.setText(fundName);
        // Builds "₹ <amount> / <mode>". The mode is appended exactly as it was passed.
        amountModeView.setText("\u20b9".concat(" ").concat(UserProfileHelper.formatAmount(orderAmount)).concat(" / ").concat(orderMode));

        // The button text is the continue_payment string followed by "₹ <amount>".
        payButton.setText(getString(StringRes.continue_payment).concat(" ").concat("\u20b9").concat(" ").concat(UserProfileHelper.formatAmount(orderAmount))); // Set button text
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Check to see if back button is pressed
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed(); // Execute on back press
        }

        return super.onOptionsItemSelected(item);
    }
}
