/*
 * Runs a company single sign-on page in a WebView and returns the resulting token to the caller.
 * setupViews enables JavaScript and DOM storage, exposes this activity to the page as "mobileapp",
 * and loads the SSO URL from company details. onPageStarted records the host of each page, and an
 * HTTP auth challenge opens a credential dialog that feeds the handler. When the page calls
 * sso_login, the JSON is accepted only while the current host matches the SSO URL's host; a
 * success status ends the activity with RESULT_OK and the token in the "brateTraToken" extra.
 */
package com.bratetra.ess.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.bratetra.ess.R;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

public class WebViewSSOActivity extends AppCompatActivity {

    private WebView webView;
    private Context context;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private AlertDialog dialog;
    private LayoutInflater inflater;
    /**
     * Written by onPageStarted on the UI thread and read by sso_login, which WebView runs on its
     * own background thread; volatile makes the latest host visible there.
     */
    private volatile String currentPageHost;

    private void setupViews() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = this;
        coordinatorLayout = findViewById(R.id.coordinateLayout);
        webView = findViewById(R.id.wvSSO);

        toolbar = findViewById(R.id.toolbarSSO);
        toolbar.setTitle("SSO Login");
        // Toolbar navigation goes through the same back handling as the system back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        WebSettings webSettings = webView.getSettings();
        // Clears cached resources, including disk files, before the first load so the SSO pages
        // are fetched fresh.
        webView.clearCache(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Exposes this activity under the name "mobileapp"; only methods marked
        // @JavascriptInterface, here sso_login, are callable from the page.
        webView.addJavascriptInterface(this, "mobileapp");

        // Most overrides only call super; onPageStarted and onReceivedHttpAuthRequest are the only
        // ones that change behavior.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at the start of every page load, so isSsoPage compares against the page
                // now loading rather than the first one.
                currentPageHost = Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Does not call super; the handler is kept by the dialog until the user submits
                // credentials.
                showCredentialDialog(handler);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // The chrome client overrides also just delegate to super.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });

        // The same SSO URL is parsed again in isSsoPage, so its host is the only one whose pages
        // may call sso_login.
        webView.loadUrl(GlobalData.getInstance().getCompanyDetails().getSSOUrl());
    }

    private void showCredentialDialog(HttpAuthHandler handler) {
        // Inflated without a parent because AlertDialog attaches it through setView.
        View sso_cred_dialog = inflater.inflate(R.layout.sso_credential_dialog, null);
        sso_cred_dialog.setBackgroundColor(Color.TRANSPARENT);

        TextInputLayout tilUserName = sso_cred_dialog.findViewById(R.id.tilUserName);
        TextInputLayout tilPassword = sso_cred_dialog.findViewById(R.id.tilPassword);

        TextInputEditText etUserName = sso_cred_dialog.findViewById(R.id.etUserName);
        TextInputEditText etPassword = sso_cred_dialog.findViewById(R.id.etPassword);

        Button btnSignIn = (MaterialButton) sso_cred_dialog.findViewById(R.id.btnSignIn);

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so typing clears the error but
                // deleting does not.
                if (count > 0) {
                    Utility.clearInputError(tilUserName);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    Utility.clearInputError(tilPassword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnSignIn.setOnClickListener(v -> {
            // Username is checked before password, so only one error shows at a time.
            if (Utility.isNullOrEmpty(etUserName.getText().toString())) {
                tilUserName.setErrorEnabled(true);
                tilUserName.setError(getString(R.string.username_must_not_be_blank));
            } else if (Utility.isNullOrEmpty(etPassword.getText().toString())) {
                tilPassword.setErrorEnabled(true);
                tilPassword.setError(getString(R.string.password_must_not_be_blank));
            } else {
                // dialog is assigned only after show() below, but this lambda reads it at click
                // time, when it is already set.
                dialog.dismiss();
                // Passes the entered credentials to WebView to answer the auth challenge.
                handler.proceed(etUserName.getText().toString(), etPassword.getText().toString());
            }
        });

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(sso_cred_dialog);
        dialog = alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_sso_activity);
        setupViews();
    }

    @JavascriptInterface
    public void sso_login(String data) {
        // Calls from any page whose host differs from the SSO host are ignored without a message.
        if (!isSsoPage()) {
            return;
        }
        if (!Utility.isNullOrEmpty(data)) {
            // Parsed into SsoTokenResponse; a Status equal to "success" in any letter case is the
            // only path that returns a token.
            SsoTokenResponse ssoToken = new Gson().fromJson(data, SsoTokenResponse.class);
            if (ssoToken.getStatus().equalsIgnoreCase("success")) {
                // The token goes back to the launching activity in the "brateTraToken" extra, and
                // finish ends the login screen.
                setResult(Activity.RESULT_OK, new Intent().putExtra("brateTraToken", ssoToken.getToken()));
                finish();
                return;
            }
        }
        // Empty data or any other status leaves the activity open with a snackbar that stays until
        // dismissed.
        Utility.showErrorSnackBar(coordinatorLayout, R.string.no_data_available, Snackbar.LENGTH_INDEFINITE);
    }

    private boolean isSsoPage() {
        // A URL without a host gives null and the check fails, and a null current host also fails
        // because equalsIgnoreCase returns false for null; for example, hosts "Login.Corp" and
        // "login.corp" match.
        String ssoHost = Uri.parse(GlobalData.getInstance().getCompanyDetails().getSSOUrl()).getHost();
        return ssoHost != null && ssoHost.equalsIgnoreCase(currentPageHost);
    }

}
