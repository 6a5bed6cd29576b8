package com.ralvivo.mf.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.InvestApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.utils.AnalyticsUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The payment gateway's page ("PaymentHTML") for an order ("OrderId"). When the page returns to
 * "FallBackURL" the server is told (PaymentComplete): RESULT_OK when it took the payment,
 * RESULT_CANCELED when it did not or the user left the page.
 */
public class PaymentWebViewActivity extends BaseActivity {

    private WebView webView;
    private ProgressDialog progressDialog;
    private String orderId, fallbackUrl;

    private void completePayment() {
        progressDialog.show();
        InvestApi.paymentComplete(this, orderId, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                setResult(response.code() == 200 ? RESULT_OK : RESULT_CANCELED);
                finish();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_payment_web_view);
        setTitle(R.string.order_payment);
        AnalyticsUtils.trackScreen(this, "PaymentWebViewAct");

        orderId = getIntent().getStringExtra("OrderId");
        fallbackUrl = getIntent().getStringExtra("FallBackURL");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        webView = findViewById(R.id.wvPayment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The gateway is done once it sends the browser back to the fallback address.
                if (fallbackUrl != null && !fallbackUrl.isEmpty() && url.startsWith(fallbackUrl)) {
                    completePayment();
                    return true;
                }
                return false;
            }
        });
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("PaymentHTML"), "text/html", "UTF-8", null);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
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
