/*
 * Shows a mutual fund order summary and hands the order's payment page to PaymentWebViewActivity,
 * then reacts to how that screen finishes. onCreate copies the order fields from the launching
 * intent into this activity's fields. Both the pay button and the retry button in the failure
 * dialog launch the payment screen with the same three extras under request code 1006.
 * onActivityResult then either moves on to HowItWorksPurchaseActivity with the order id, or shows
 * a dialog whose retry loops back through that same request code.
 */
package com.ralvivo.mf.activities;

import androidx.appcompat.app.AlertDialog;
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

import com.bratetra.ess.R;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

// Show order summary and open payment gateway from payment HTML
public class BuyMFPaymentActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * These defaults are replaced in onCreate, and getStringExtra yields null for a missing key,
     * so afterwards the string fields can hold null rather than "".
     */
    private String fundName = "";
    private Double orderAmount = 0.0;
    private String orderMode = "";
    private String orderId = "";
    /**
     * Filled from the "PaymentGateway" extra but forwarded to the payment screen under the
     * "PaymentHTML" key.
     */
    private String paymentHtml = "";
    private ProgressDialog progressDialog;
    private String fallbackUrl = "";

    private TextView fundNameView, amountModeView;
    private Button payButton;

    // Method to initialize views
    private void initViews()
    {
        fundNameView = findViewById(R.id.tvBuyMFPaymentFund);
        amountModeView = findViewById(R.id.tvBuyMFPaymentAmountMode);

        payButton = findViewById(R.id.btnBuyMFPayment); // Set button
        payButton.setOnClickListener(this); // Set click listener
    }

    /**
     * Only request 1006 is handled, and within it only RESULT_OK and RESULT_CANCELED; any other
     * result code leaves the screen unchanged.
     */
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
                // On success only the order id and a done flag are passed on, and finish() follows
                // so that back navigation does not return to this pay screen.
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
                // Inflated with a null parent because the AlertDialog supplies its own container
                // through setView.
                View unsuccessfulDialogView = layoutInflater.inflate(R.layout.inflater_unsuccess_order_dialog, null);
                AppCompatTextView dialogMessageView = unsuccessfulDialogView.findViewById(R.id.tvCautionInverseText);
                dialogMessageView.setText(R.string.payment_unsuccessful_dialog_msg);

                // The button with the positive id is labelled Cancel and only dismisses the
                // dialog, while the button with the negative id is labelled Try again and
                // relaunches payment.
                AppCompatButton positiveActionButton = unsuccessfulDialogView.findViewById(R.id.btnCautionInversePositive);
                positiveActionButton.setText(getString(R.string.cancel));

                AppCompatButton negativeActionButton = unsuccessfulDialogView.findViewById(R.id.btnCautionInverseNegative);
                negativeActionButton.setText(R.string.try_again);

                AppCompatImageView dialogImageView = unsuccessfulDialogView.findViewById(R.id.ivCautionInverseImage);
                dialogImageView.setImageResource(R.drawable.ic_payment_unsuccessful);

                AlertDialog.Builder unsuccessfullDialogBuilder = new AlertDialog.Builder(this);
                unsuccessfullDialogBuilder.setTitle(R.string.payment_unsuccessful);
                unsuccessfullDialogBuilder.setView(unsuccessfulDialogView);
                // Because the dialog is not cancelable, back presses and outside taps cannot close
                // it, so the user must pick one of the two buttons.
                unsuccessfullDialogBuilder.setCancelable(false);
                final Dialog unsuccessfulDialog = unsuccessfullDialogBuilder.create();

                // Click listeners are attached once the dialog is shown, so each can dismiss it
                // through the DialogInterface handed to onShow.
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
                                Intent paymentWebIntent = new Intent(BuyMFPaymentActivity.this, PaymentWebViewActivity.class);
                                paymentWebIntent.putExtra("OrderId", orderId); // Put order id
                                paymentWebIntent.putExtra("PaymentHTML", paymentHtml); //  Put payment html
                                paymentWebIntent.putExtra("FallBackURL", fallbackUrl);
                                // This reuses request code 1006, so the retried payment's outcome
                                // comes back into this same method, and another cancel builds and
                                // shows a fresh dialog.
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
        if (view.getId() == R.id.btnBuyMFPayment)
        {
            // These are the same three extras as the retry path, so the two launches must change
            // together if a key changes.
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

        super.setContentView(R.layout.activity_buy_mf_payment); // Set content view

        initViews(); // Initialize views

        setTitle(getString(R.string.order_payment)); // Set toolbar title
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Display back button in action bar

        AnalyticsUtils.trackScreen(this, "BuyMFPaymentAct"); // Track current screen

        // Initialize progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // Get all intent extra values
        fundName = getIntent().getStringExtra("FundName");
        // A missing amount becomes 0.0, and that value then flows into both labels below.
        orderAmount = getIntent().getDoubleExtra("OrderAmount", 0.0);
        orderId = getIntent().getStringExtra("OrderId");
        paymentHtml = getIntent().getStringExtra("PaymentGateway");
        orderMode = getIntent().getStringExtra("OrderMode");
        fallbackUrl = getIntent().getStringExtra("FallBackURL");

        // Set fund name and order mode
        fundNameView.setText(fundName);
        amountModeView.setText("\u20b9".concat(" ").concat(UserProfileHelper.formatAmount(orderAmount)).concat(" / ").concat(orderMode));

        // The button text is the continue_payment string followed by the rupee sign and the same
        // formatted amount as the summary line.
        payButton.setText(getString(R.string.continue_payment).concat(" ").concat("\u20b9").concat(" ").concat(UserProfileHelper.formatAmount(orderAmount))); // Set button text
    }

    /**
     * The home item triggers onBackPressed, and the base class still receives the item through the
     * super call.
     */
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

    @Override
    protected void onDestroy()
    {
        // Dismissed here so a request still running when the screen goes does not leak its
        // window.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
