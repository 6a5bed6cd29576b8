/*
 * Loads the scheme named by the SchemeId extra, then its payment options, and places a lumpsum
 * order or starts a SIP with the entered amount. loadScheme fills the shared scheme field and,
 * only on success, goes on to loadPaymentTypes. Until scheme is set, the mode listener and the
 * invest button do nothing. The two radio groups hold the whole choice: isSIP, the amount limits
 * and paymentType read them at the moment they are needed. Both order calls share one callback
 * that passes the placed order to onOrder, which closes this screen.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.InvestApi;
import com.ralvivo.mf.api.MFSchemeApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.CreateOrderRequestModel;
import com.ralvivo.mf.models.MFSchemeDetailModel;
import com.ralvivo.mf.models.OrderResponseModel;
import com.ralvivo.mf.models.PaymentOptionsModel;
import com.ralvivo.mf.models.StartSIPRequestModel;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Buys a scheme ("SchemeId"): a lumpsum order of the "OrderType" passed (NewPurchase, the
 * default, or AdditionalPurchase) or a SIP on one of the scheme's SIP dates, paid the way the
 * server offers for the user (GetPaymentType). An order the gateway must take goes on to
 * BuyMFPaymentActivity; one paid by the user's one-time mandate is placed at once.
 */
public class BuyMFActivity extends BaseActivity implements View.OnClickListener {

    private TextView schemeNameView, minimumView;
    private RadioGroup modeGroup, paymentGroup;
    private RadioButton lumpsumButton, sipButton, netBankingButton, debitCardButton, otmButton;
    private Spinner sipDateSpinner;
    private EditText amountInput;
    private ProgressDialog progressDialog;

    /**
     * Null until loadScheme succeeds; every limit and mode check depends on it.
     */
    private MFSchemeDetailModel scheme;
    /**
     * orderType only changes the lumpsum minimum and the lumpsum request. mfProfileId is empty
     * when no profile was saved.
     */
    private String schemeId, orderType, mfProfileId;

    /**
     * Only the checked SIP button means SIP; any other state, including nothing checked, counts as
     * lumpsum.
     */
    private boolean isSIP() {
        return modeGroup.getCheckedRadioButtonId() == R.id.rbBuyMFSIP;
    }

    /**
     * Example: an AdditionalPurchase lumpsum uses getAddPurchaseAmount, a NewPurchase lumpsum uses
     * getMinimumAmount, and SIP always uses the SIP minimum, whatever the order type.
     */
    private double minimumAmount() {
        if (isSIP())
            return scheme.getSIPMinimumAmount();
        return "AdditionalPurchase".equals(orderType) ? scheme.getAddPurchaseAmount() : scheme.getMinimumAmount();
    }

    /**
     * The maximum depends only on the mode, never on the order type.
     */
    private double maximumAmount() {
        return isSIP() ? scheme.getSIPMaximumAmount() : scheme.getMaximumAmount();
    }

    private void showMode() {
        // Runs on every mode change, so the SIP date list and the minimum shown follow the chosen
        // mode.
        sipDateSpinner.setVisibility(isSIP() ? View.VISIBLE : View.GONE);
        minimumView.setText(getString(R.string.mf3_minimum_amount, UserProfileHelper.formatAmount(minimumAmount())));
    }

    private void loadScheme() {
        progressDialog.show();
        MFSchemeApi.fetchSchemeDetail(this, schemeId, new Callback<MFSchemeDetailModel>() {
            @Override
            public void onResponse(Call<MFSchemeDetailModel> call, Response<MFSchemeDetailModel> response) {
                // The dialog may already be gone if onDestroy dismissed it first.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.code() == 200 && response.body() != null) {
                    scheme = response.body();
                    schemeNameView.setText(scheme.getSchemeFullName());
                    // Modes the scheme lacks are hidden. Lumpsum is preselected when offered,
                    // otherwise SIP is checked even if the scheme does not offer it either.
                    lumpsumButton.setVisibility(scheme.isLumpsum() ? View.VISIBLE : View.GONE);
                    sipButton.setVisibility(scheme.isSIP() ? View.VISIBLE : View.GONE);
                    modeGroup.check(scheme.isLumpsum() ? R.id.rbBuyMFLumpsum : R.id.rbBuyMFSIP);
                    // The SIP dates come as one comma-separated string: "1,5,15" gives the three
                    // choices 1, 5 and 15.
                    if (scheme.getSIPDate() != null)
                        sipDateSpinner.setAdapter(new ArrayAdapter<>(BuyMFActivity.this,
                                R.layout.inflater_spinner_list_item, scheme.getSIPDate().split(",")));
                    showMode();
                    // Payment types are requested only after the scheme has loaded.
                    loadPaymentTypes();
                } else {
                    // Without the scheme nothing can be bought, so an error here closes the screen
                    // once the dialog is dismissed.
                    DialogUtils.showErrorDialog(BuyMFActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<MFSchemeDetailModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                DialogUtils.showFailureDialog(BuyMFActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }

    private void loadPaymentTypes() {
        InvestApi.getPaymentType(this, schemeId, mfProfileId, new Callback<PaymentOptionsModel>() {
            @Override
            public void onResponse(Call<PaymentOptionsModel> call, Response<PaymentOptionsModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    PaymentOptionsModel options = response.body();
                    netBankingButton.setVisibility(options.isNetBankingAvailable() ? View.VISIBLE : View.GONE);
                    debitCardButton.setVisibility(options.isDebitCardAvailable() ? View.VISIBLE : View.GONE);
                    otmButton.setVisibility(options.isOTMAvailable() ? View.VISIBLE : View.GONE);
                    // Preference order is one-time mandate, then net banking; debit card is the
                    // fallback when neither of those is offered.
                    paymentGroup.check(options.isOTMAvailable() ? R.id.rbBuyMFOTM
                            : options.isNetBankingAvailable() ? R.id.rbBuyMFNetBanking : R.id.rbBuyMFDebitCard);
                } else {
                    // Unlike a scheme failure, a payment-type failure leaves the screen open.
                    DialogUtils.showErrorDialog(BuyMFActivity.this, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<PaymentOptionsModel> call, Throwable t) {
                DialogUtils.showFailureDialog(BuyMFActivity.this, null);
            }
        });
    }

    private String paymentType() {
        int checked = paymentGroup.getCheckedRadioButtonId();
        // Anything other than OTM or debit card, including no selection, is sent as NetBanking.
        return checked == R.id.rbBuyMFOTM ? "OTM" : checked == R.id.rbBuyMFDebitCard ? "DebitCard" : "NetBanking";
    }

    /** The order the server placed: to the gateway when it sent a payment page, else to the confirmation. */
    private void onOrder(OrderResponseModel order, double amount) {
        Intent intent;
        // Example: a non-empty gateway page opens BuyMFPaymentActivity with the order id, page and
        // fallback URL. A null or empty page goes straight to BuyMFSuccessActivity, with the id as
        // OrderNo.
        if (order.getPaymentGatewayPage() != null && !order.getPaymentGatewayPage().isEmpty()) {
            intent = new Intent(this, BuyMFPaymentActivity.class);
            intent.putExtra("OrderId", order.getOrderId());
            intent.putExtra("PaymentGateway", order.getPaymentGatewayPage());
            intent.putExtra("FallBackURL", order.getFallBackURL());
            // The mode goes as display text, read from isSIP at this moment.
            intent.putExtra("OrderMode", getString(isSIP() ? R.string.mf_sip : R.string.mf_lumpsum));
        } else {
            intent = new Intent(this, BuyMFSuccessActivity.class);
            intent.putExtra("OrderNo", order.getOrderId());
        }
        intent.putExtra("FundName", scheme.getSchemeFullName());
        intent.putExtra("OrderAmount", amount);
        startActivity(intent);
        // Either way this screen finishes, so back does not return to an order already placed.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Clicks before the scheme has loaded are ignored, since the limits come from it.
        if (view.getId() != R.id.btnBuyMFInvest || scheme == null)
            return;
        final double amount = UserProfileHelper.toDouble(amountInput.getText().toString().trim());
        // Both bounds are inclusive. With a minimum of 500 and a maximum of 100000, 500 passes and
        // 499.99 is refused with the range shown.
        if (amount < minimumAmount() || amount > maximumAmount()) {
            amountInput.setError(getString(R.string.mf3_amount_range,
                    UserProfileHelper.formatAmount(minimumAmount()), UserProfileHelper.formatAmount(maximumAmount())));
            amountInput.requestFocus();
            return;
        }
        // One callback serves both the SIP and the lumpsum call. amount is final, so the callback
        // passes on the value that was validated.
        Callback<OrderResponseModel> callback = new Callback<OrderResponseModel>() {
            @Override
            public void onResponse(Call<OrderResponseModel> call, Response<OrderResponseModel> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.code() == 200 && response.body() != null)
                    onOrder(response.body(), amount);
                else
                    DialogUtils.showErrorDialog(BuyMFActivity.this, response.errorBody(), null);
            }

            @Override
            public void onFailure(Call<OrderResponseModel> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                DialogUtils.showFailureDialog(BuyMFActivity.this, null);
            }
        };
        progressDialog.show();
        if (isSIP()) {
            StartSIPRequestModel request = new StartSIPRequestModel();
            request.setMFProfileId(mfProfileId);
            request.setSchemeId(schemeId);
            request.setValue(amount);
            // The selected date is sent as text through String.valueOf.
            request.setSIPDate(String.valueOf(sipDateSpinner.getSelectedItem()));
            request.setPaymentType(paymentType());
            InvestApi.startSIP(this, request, callback);
        } else {
            CreateOrderRequestModel request = new CreateOrderRequestModel();
            request.setMFProfileId(mfProfileId);
            request.setSchemeId(schemeId);
            // Only the lumpsum request carries orderType.
            request.setOrderType(orderType);
            request.setValue(amount);
            request.setPaymentType(paymentType());
            InvestApi.createOrder(this, request, callback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_buy_mf);
        setTitle(R.string.mf3_invest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsUtils.trackScreen(this, "BuyMFAct");

        schemeNameView = findViewById(R.id.tvBuyMFSchemeName);
        minimumView = findViewById(R.id.tvBuyMFMinimum);
        modeGroup = findViewById(R.id.rgBuyMFMode);
        lumpsumButton = findViewById(R.id.rbBuyMFLumpsum);
        sipButton = findViewById(R.id.rbBuyMFSIP);
        paymentGroup = findViewById(R.id.rgBuyMFPayment);
        netBankingButton = findViewById(R.id.rbBuyMFNetBanking);
        debitCardButton = findViewById(R.id.rbBuyMFDebitCard);
        otmButton = findViewById(R.id.rbBuyMFOTM);
        sipDateSpinner = findViewById(R.id.spBuyMFSIPDate);
        amountInput = findViewById(R.id.etBuyMFAmount);
        findViewById(R.id.btnBuyMFInvest).setOnClickListener(this);
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (scheme != null)
                    showMode();
            }
        });

        schemeId = getIntent().getStringExtra("SchemeId");
        // Without the OrderType extra the order defaults to NewPurchase.
        orderType = getIntent().hasExtra("OrderType") ? getIntent().getStringExtra("OrderType") : "NewPurchase";
        // Read once here and reused for both the payment-type and the order requests.
        mfProfileId = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE).getString("Prefs_mfProfileId", "");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancelable, so the user cannot dismiss it while a request runs.
        progressDialog.setCancelable(false);
        // Runs last, after every view and field that the callbacks use has been set.
        loadScheme();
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
