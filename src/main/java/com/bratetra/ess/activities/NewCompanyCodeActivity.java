/*
 * Collects a company code from typing, a deep link, a chooser dialog or a QR scan, encrypts it
 * with the embedded certificate and asks the company controller for that company's details.
 * Requests go through a RequestHandler whose callback is this activity, so results arrive in
 * onSuccessResponse or in the two failure callbacks. On the first failure a stored flag switches
 * requests to the IP-based host and the lookup is sent once more, guarded by ipRetried. On success
 * the details are kept globally and in preferences, the push topic moves to the new code and
 * network clients are reset. The flow then either returns a result to the caller or checks the
 * store version before opening the update or sign-in screen.
 */
package com.bratetra.ess.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CompanyCodeAdapter;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bratetra.ess.R;
import com.google.gson.Gson;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.CompanyController;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.receivers.ConnectivityReceiver;
import com.bratetra.ess.retrofit.ApiServiceCache;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RetrofitClientFactory;
import com.bratetra.ess.utilities.CertificateEncryptor;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCompanyCodeActivity extends BaseActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityListener, TextWatcher, ResponseCallback {

    /**
     * Host for company-details requests while the "isAPIFromIP" preference is false.
     */
    private static final String PRODUCTION_2 = "https://set.hrapp.example/";
    /**
     * Host used for the resend after a failure, and for every later lookup once "isAPIFromIP" has
     * been stored as true.
     */
    private static final String PRODUCTION_2_IP = "https://203.0.113.7:8888/";
    /**
     * PEM text whose bytes are given to a new CertificateEncryptor before each lookup; every
     * getCompanyDetails call in this class sends the encrypted code, not the raw text.
     */
    private static final String CERTIFICATE = "-----BEGIN CERTIFICATE-----\nMIIDNjCCAh6gAwIBAgIEXXsX5TANBgkqhkiG9w0BAQsFADBdMQswCQYDVQQGEwJJ\nTjEQMA4GA1UECAwHR3VqYXJhdDEPMA0GA1UEBwwGUmFqa290MQ0wCwYDVQQKDARW\nU1BMMQ0wCwYDVQQLDARWU1BMMQ0wCwYDVQQDDARWU1BMMB4XDTE5MDkxMzA0MTUz\nM1oXDTMwMDkxMjA0MTUzM1owXTELMAkGA1UEBhMCSU4xEDAOBgNVBAgMB0d1amFy\nYXQxDzANBgNVBAcMBlJhamtvdDENMAsGA1UECgwEVlNQTDENMAsGA1UECwwEVlNQ\nTDENMAsGA1UEAwwEVlNQTDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEB\nAO/ZfRYjTlTqM2RmOEGn2lJa1IDK3zS9NOjU9v2BeCSfjURHwQGNtmEemFcO0Jmq\naiCcnZ4g8fDQyPpSVLzkYc1LQMSNG+yFqvCDJRsVIZcAvnjA1F87FUNksmrzO1lx\n+Ud+PoMdvXs/jUC+ewKqMliVrgckseMWSSPkeNZbWIWPPpkfoD3z+USuMbOmxqQ9\nN40h9IXtr9q54hCGe2ymaKXanEfCv5HXZzf8bJZn/j23xOP9Z3ZwrwQAD4y7SOYs\nP7KvFMxB38RLYvxYXiCMwrE/0M4caFkrTamqQ0hwQ/OZswhlvsGZS7wgkKuY6p12\nE1hbLFJPunEfGiF+DuqC3BUCAwEAATANBgkqhkiG9w0BAQsFAAOCAQEA2gvKqDaf\naW8ulBhZOVdpIvrTdOaPZQMHF00kMI+Re0NdO61GNZUuSlGy0ZrNGeEWYqO34Nwk\nHLSBlRkQsjFxQ7YhB26Ax7ArQQ+nfKD9paAefbATkAATDrgPWKcG+hXACTbsBBZV\nBCJYRSqk+cSQVuc8rmIE6VkwJn9SQDpJN03yhGBP6N0TP19VmBwEb7V4GkrrCZSo\nEorBBElr8KCia+DpAHllm/Jv4Kuon+sj/8q04A4kIxmi0ZMEQKn1McZNxgnOG8sj\nJiXjs0KS6H8R9brgLj2wgPkGmiXrMMKlgEr+rTQsaNZMoQxNdDy0OmdJ95SGSEiv\ne47Hcr4pPpADNg==\n-----END CERTIFICATE-----\n";

    private SharedPreferences prefs;
    private Toolbar toolbar;
    private TextInputEditText companyCodeEditText;
    private AppCompatButton nextButton;
    private AppCompatTextView codeDetailsText;
    private AppCompatTextView urlDetailsText;
    private CardView companyInfoCard;
    private CardView scanQrCard;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set when the launch intent carries "companyCodeDeepLink"; it later decides whether sign-in
     * closes the task and whether a successful lookup clears the session before moving on.
     */
    private boolean isDeepLink = false;
    private AppCompatButton selraTorButton;
    /**
     * Created lazily by showProgress and reused for every later message.
     */
    private ProgressDialog progressDialog;

    /**
     * Built in initApiHelper with this activity as its callback and passed to each
     * getCompanyDetails call.
     */
    private RequestHandler apiHelper;
    /**
     * Latest company-details request, kept so onDestroy can cancel it.
     */
    private Call<CompanyDetailsModel> settingsCall;
    /**
     * Store version lookup started by fetchAppSettings, also cancelled in onDestroy.
     */
    private Call<String> companyCodeCall;

    /**
     * Chooser built by showCompanyCodeChooser; setCompanyCode dismisses it, so that method expects
     * the chooser to have been created first.
     */
    private AlertDialog dialog;

    /**
     * Limits the switch to the IP host to one resend per activity instance; it is set after the
     * resend and not cleared in this class.
     */
    private boolean ipRetried = false;

    private void setListeners() {
        nextButton.setOnClickListener(this);
        companyCodeEditText.addTextChangedListener(this);
    }

    /**
     * The isFinishing check keeps dialog and button calls off an activity that is being closed,
     * since network callbacks can arrive after finish.
     */
    private void dismissProgressAndEnable() {
        if (!isFinishing()) {
            dismissProgress();
            nextButton.setEnabled(true);
        }
    }

    /**
     * Deep links with commas open a chooser, a single deep-link code is looked up at once, and any
     * other launch only prefills a code and shows error messages passed by the caller.
     */
    private void handleIntentData() {
        Log.e("TAG", "getDataFromPreviousActivity: value of IS_API_FROM_IP : " + prefs
                .getBoolean("isAPIFromIP", false));
        if (getIntent().hasExtra("companyCodeDeepLink")) {
            isDeepLink = true;
            if (getIntent().getStringExtra("companyCodeDeepLink").contains(",")) {
                try {
                    // The pattern splits on commas and trims spaces around them, so "A1 , B2,C3"
                    // gives A1, B2 and C3; trailing empty parts are dropped by split, so "A1,B2,"
                    // gives two codes.
                    List<String> companyCodes = Arrays.asList(getIntent().getStringExtra("companyCodeDeepLink").split("\\s*,\\s*"));
                    showCompanyCodeChooser(companyCodes);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Please Try Again..!!", Toast.LENGTH_LONG).show();
                }
            } else {
                companyCodeEditText.setText(getIntent().getStringExtra("companyCodeDeepLink"));
                Utility.hideKeyboard(this, nextButton);
                // The code is checked after it is written to the field, so a blank deep-link value
                // shows the error instead of sending a request.
                if (Utility.isEmpty(companyCodeEditText)) {
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.company_code_must_not_be_blank, 10000);
                } else if (Utility.checkInternetConnection(coordinatorLayout)) {
                    showProgress("Please wait...");
                    nextButton.setEnabled(false);
                    CertificateEncryptor encryptor = new CertificateEncryptor(CERTIFICATE.getBytes());
                    String encryptedCompanyCode = encryptor.encrypt(companyCodeEditText.getText().toString().trim());
                    // The host comes from the stored flag, so a device that already fell back to
                    // the IP host keeps using it.
                    settingsCall = CompanyController.getInstance().getCompanyDetails(apiHelper, coordinatorLayout, encryptedCompanyCode, prefs.getBoolean("isAPIFromIP", false) ? PRODUCTION_2_IP : PRODUCTION_2);
                }
            }
        } else {
            // Without a deep link no request is sent here; the user starts the lookup with the
            // next button.
            if (getIntent().hasExtra("displayCompanyCode")) {
                companyCodeEditText.setText(getIntent().getStringExtra("displayCompanyCode"));
            }
            String failureFromActivity = getIntent().getStringExtra("failureFromActivity");
            if (!Utility.isNullOrEmpty(failureFromActivity)) {
                Utility.showErrorSnackBarMessage(coordinatorLayout, failureFromActivity, -2, 3);
            }
            if (getIntent().hasExtra("errorToCompanyCode")) {
                Utility.showErrorSnackBarMessage(coordinatorLayout, getResources().getString(R.string.something_went_wrong), -2, 3);
            }
        }
    }

    /**
     * Must run before handleIntentData, because the deep-link path sends a request through
     * apiHelper straight away.
     */
    private void initApiHelper() {
        (apiHelper = RequestHandler.create()).setCallback(this);
    }

    private void openAppUpdate() {
        Intent intentAppUpdate = new Intent(NewCompanyCodeActivity.this, AppUpdateActivity.class);
        intentAppUpdate.putExtra("isAppUpdateMandatory", true);
        startActivity(intentAppUpdate);
        finish();
    }

    /**
     * After a deep link, finishAffinity also closes the activities beneath this one in the task
     * that share its affinity, so back from sign-in does not return to them; a normal entry only
     * closes this screen.
     */
    private void openSignIn() {
        startActivity(new Intent(NewCompanyCodeActivity.this, SignInActivity.class));

        if (isDeepLink) {
            finishAffinity();
        } else {
            finish();
        }
    }

    /**
     * Does nothing when no dialog has been created or it is already hidden.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog.hide();
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        /*empty method*/
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /*empty method*/
    }


    private void bindViews() {
        toolbar = findViewById(R.id.toolbarCompanyCode);
        companyCodeEditText = findViewById(R.id.etCompanyCodeCode);
        nextButton = findViewById(R.id.btnCompanyCodeNext);
        codeDetailsText = findViewById(R.id.tvCmpCodeDetailsCode);
        urlDetailsText = findViewById(R.id.tvCmpCodeDetailsURL);
        companyInfoCard = findViewById(R.id.crdCompanyInformation);
        scanQrCard = findViewById(R.id.crdScanQRCode);
        // The scan card and SelraTor button get their click listener here, while the next button
        // and text watcher are attached in setListeners.
        scanQrCard.setOnClickListener(this);
        coordinatorLayout = findViewById(R.id.clCompanyCode);
        selraTorButton = findViewById(R.id.btnCmpnySelraTor);
        selraTorButton.setOnClickListener(this);
    }

    /**
     * Runs after a successful lookup: offline it goes straight to sign-in, online it asks for the
     * store version of this package and opens sign-in on any failure of that request.
     */
    private void fetchAppSettings() {
        if (ConnectivityReceiver.isConnected()) {
            showProgress("Please Wait...");
            companyCodeCall = CompanyController.getInstance().getPlayStoreAppVersion(getPackageName());
            companyCodeCall.enqueue(new Callback<String>() {

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dismissProgressAndEnable();
                    openSignIn();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dismissProgressAndEnable();
                    // The update screen opens only when both the version check and the company's
                    // mandatory-update setting are true; otherwise sign-in opens.
                    if (Utility.isVersionNewer(response.body()) && GlobalData.getInstance().getCompanyDetails().isUpdateMandatory()) {
                        openAppUpdate();
                    } else {
                        openSignIn();
                    }
                }
            });
        } else {
            openSignIn();
        }
    }

    /**
     * Shows the card only when company details are already held globally, for example from an
     * earlier session; otherwise the card is left as the layout sets it.
     */
    private void showCompanyDetails() {
        if (GlobalData.getInstance().getCompanyDetails() != null) {
            companyInfoCard.setVisibility(View.VISIBLE);
            CompanyDetailsModel companyDetails = GlobalData.getInstance().getCompanyDetails();

            codeDetailsText.setText("Company Code: ".concat(companyDetails.getCompanyCode()));
            urlDetailsText.setText("URL: ".concat(companyDetails.getUrl()));
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The up arrow appears only when the caller passed isFirstActivity as false; a missing
        // extra counts as true, so a first launch has none.
        if (getSupportActionBar() != null && !getIntent().getBooleanExtra("isFirstActivity", true)) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * ProgressDialog.show already displays the new dialog, so the isShowing check only re-shows a
     * reused one that was hidden.
     */
    private void showProgress(String message) {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
            }
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    @Override
    public void onNetworkStatusChanged(boolean isConnected) {

    }

    /**
     * Fills the field with a picked code, closes the chooser and sends the same encrypted lookup
     * as the next button, using the host chosen by the stored flag.
     */
    public void setCompanyCode(String companyCode) {
        companyCodeEditText.setText(companyCode);
        dialog.dismiss();
        Utility.hideKeyboard(this, nextButton);
        if (Utility.isEmpty(companyCodeEditText)) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.company_code_must_not_be_blank, 10000);
        } else if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress("Please Wait..");
            nextButton.setEnabled(false);
            Log.e("TAG", "setCompanyCode: value of IS_API_FROM_IP : " + prefs
                    .getBoolean("isAPIFromIP", false));
            CertificateEncryptor encryptor = new CertificateEncryptor(CERTIFICATE.getBytes());
            String encryptedCompanyCode = encryptor.encrypt(companyCodeEditText.getText().toString().trim());
            settingsCall = CompanyController.getInstance().getCompanyDetails(apiHelper, coordinatorLayout, encryptedCompanyCode, prefs.getBoolean("isAPIFromIP", false) ? PRODUCTION_2_IP : PRODUCTION_2);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the next button, the SelraTor button and the QR scan card.
        switch (v.getId()) {
            case R.id.btnCompanyCodeNext:
                Utility.hideKeyboard(this, nextButton);
                if (Utility.isEmpty(companyCodeEditText)) {
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.company_code_must_not_be_blank, 10000);
                } else if (Utility.checkInternetConnection(coordinatorLayout)) {
                    showProgress("Please Wait...");
                    // The button stays disabled until dismissProgressAndEnable runs from a
                    // callback, which blocks a second lookup while one is pending.
                    nextButton.setEnabled(false);
                    CertificateEncryptor encryptor = new CertificateEncryptor(CERTIFICATE.getBytes());
                    String encryptedCompanyCode = encryptor.encrypt(companyCodeEditText.getText().toString().trim());
                    Log.e("TAG", "btnCompanyCodeNext: value of IS_API_FROM_IP : " + prefs
                            .getBoolean("isAPIFromIP", false));
                    settingsCall = CompanyController.getInstance().getCompanyDetails(apiHelper, coordinatorLayout, encryptedCompanyCode, prefs.getBoolean("isAPIFromIP", false) ? PRODUCTION_2_IP : PRODUCTION_2);
                }
                break;

            case R.id.btnCmpnySelraTor:
                Intent intentSelraTor;
                // The selfie variant opens when the "eligibleForSelfiePunch" preference is true;
                // otherwise the plain SelraTor screen opens.
                if (prefs.getBoolean("eligibleForSelfiePunch", false)) {
                    intentSelraTor = new Intent(this, SelfieSelraTorActivity.class);
                } else {
                    intentSelraTor = new Intent(this, SelraTorActivity.class);
                }
                startActivity(intentSelraTor);
                break;

            case R.id.crdScanQRCode:
                // Starts the scanner for a result under request code 1000.
                startActivityForResult(new Intent(this, ScanQRActivity.class), 1000);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_company_code);
        // The same named preferences file is opened again in onSuccessResponse when storing the
        // company code and base URL.
        prefs = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
        bindViews();
        setupToolbar();
        initApiHelper();
        // Runs after bindViews and initApiHelper, since a deep link may fill the field and send a
        // request at once.
        handleIntentData();
        setListeners();
        // Runs last, so the card reflects any company details already present when the screen
        // opens.
        showCompanyDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled when the screen is destroyed.
        if (settingsCall != null) settingsCall.cancel();
        if (companyCodeCall != null) companyCodeCall.cancel();

    }


    /**
     * Handles an error response from the server: the first one stores the IP flag and resends the
     * same encrypted code to the IP host, and later ones only dismiss the progress and re-enable
     * the button.
     */
    @Override
    public void onFailureFromAPI(String requestTag, Response errorResponse) {
        dismissProgressAndEnable();
        Log.e("TAG N", "onFailureFromAPI: IP BASED CALL");
        if (!ipRetried) {
            // The flag is stored, so later lookups and later launches also start on the IP host.
            prefs.edit().putBoolean("isAPIFromIP", true).apply();
            CertificateEncryptor encryptor = new CertificateEncryptor(CERTIFICATE.getBytes());
            String encryptedCompanyCode = encryptor.encrypt(companyCodeEditText.getText().toString().trim());
            settingsCall = CompanyController.getInstance().getCompanyDetails(apiHelper, coordinatorLayout, encryptedCompanyCode, PRODUCTION_2_IP);
            ipRetried = true;


        }
    }

    @Override
    public void onFailureResponse(String requestTag, Throwable t) {
        dismissProgressAndEnable();
        Log.e("TAG N", "onFailureResponse: IP BASED CALL");
        if (!ipRetried) {
            prefs.edit().putBoolean("isAPIFromIP", true).apply();
            CertificateEncryptor encryptor = new CertificateEncryptor(CERTIFICATE.getBytes());
            String encryptedCompanyCode = encryptor.encrypt(companyCodeEditText.getText().toString().trim());
            settingsCall = CompanyController.getInstance().getCompanyDetails(apiHelper, coordinatorLayout, encryptedCompanyCode, PRODUCTION_2_IP);
            ipRetried = true;
        }
    }

    @Override
    public void onSuccessResponse(Object response) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_notification).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Offline, the last kept company is restored and the SelraTor button shows only when SelraTor
     * is allowed, face and geofence punches are not, and the company has the "selrator" module
     * visible; online, the button is always hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!Utility.isNetworkConnected()) {
            try {
                // offline after a cold start: the company as the last session kept it
                GlobalData.getInstance().restoreCompanyDetails();
                if (prefs.getBoolean("eligibleForSelraTor", false)
                        && !prefs.getBoolean("eligibleForFaceRecognizePunch", false)
                        && !prefs.getBoolean("eligibleForPunchWithinGeoFence", false)
                        && GlobalData.getInstance().getCompanyDetails() != null
                        && GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("selrator")) {
                    selraTorButton.setVisibility(View.VISIBLE);
                }
            } catch (Throwable e) {
                selraTorButton.setVisibility(View.GONE);
                e.getMessage();
            }
        } else {
            selraTorButton.setVisibility(View.GONE);
        }
        AppController.getInstance().setConnectivityListener(this);
        Utility.checkInternetConnection(coordinatorLayout);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only results tagged "AppSettingV3" are handled; other tags are ignored.
     */
    @Override
    public <T> void onSuccessResponse(String requestTag, T response, String errorMessage, Response errorResponse) {
        if ("AppSettingV3".equals(requestTag)) {

            CompanyDetailsModel companyDetails = (CompanyDetailsModel) response;
            if (companyDetails != null) {
                GlobalData.getInstance().setCompanyDetails(companyDetails);
                SharedPreferences prefs = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
                // The device leaves the old code's push topic before the stored code is
                // overwritten; an empty stored code skips this step.
                if (!Utility.isNullOrEmpty(prefs.getString("CompanyCode", ""))) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(prefs.getString("CompanyCode", ""));
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("CompanyCode", companyDetails.getCompanyCode());
                editor.putString("API_BASE_URL", companyDetails.getUrl());
                editor.apply();
                // Cached API services and clients are reset after the new base URL is stored.
                ApiServiceCache.reset();
                RetrofitClientFactory.resetClients();
                // Subscribes to the topic named by the code just saved.
                FirebaseMessaging.getInstance().subscribeToTopic(prefs.getString("CompanyCode", ""));
                Tracker mTracker = AppController.getInstance().getTracker();
                HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
                event.setCategory(companyDetails.getCompanyCode());
                event.setAction("");
                mTracker.send(event.build());

                Utility.logAnalyticsEventWithCompany("CompanyCodeActivity");

                // Punch without sign-in is switched off when it was granted for a different
                // company code; an empty stored code leaves it unchanged.
                if (Utility.getBooleanPreference(this, "eligibleForPunchWithoutSignIn")) {
                    String isFrom = Utility.getStringPreference(this, "punchWithoutSignInCompanyCode");
                    if (!Utility.isNullOrEmpty(isFrom) && !isFrom.equals(companyDetails.getCompanyCode())) {
                        prefs.edit().putBoolean("eligibleForPunchWithoutSignIn", false).apply();
                    }
                }
            }

            // Runs even when the response was null, so the button is re-enabled in every case.
            dismissProgressAndEnable();
            // A deep link clears the user session and sets the company again, then goes on to the
            // version check; a screen opened from elsewhere clears the session, returns RESULT_OK
            // and stops; a first launch goes straight to the version check.
            if (isDeepLink) {
                Utility.clearUserSession(this);
                GlobalData.getInstance().setCompanyDetails(companyDetails);
            } else if (!getIntent().getBooleanExtra("isFirstActivity", true)) {
                Utility.clearUserSession(this);
                GlobalData.getInstance().setCompanyDetails(companyDetails);
                setResult(RESULT_OK);
                finish();
                return;
            }

            fetchAppSettings();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is tinted active only when the trimmed text is non-empty, so "  " leaves it
        // inactive while " A1 " makes it active.
        Utility.tintButton(this, nextButton, s.toString().trim().length() > 0);
    }

    /**
     * Builds a dialog holding a list of codes; the dialog is kept in a field so setCompanyCode can
     * close it after a pick.
     */
    public void showCompanyCodeChooser(List<String> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Company Code");
        View optionsView = getLayoutInflater().inflate(R.layout.qr_codes_layout, null);
        builder.setView(optionsView);
        RecyclerView companyCodes = optionsView.findViewById(R.id.listQRCodes);
        CompanyCodeAdapter adapter = new CompanyCodeAdapter(options, this);
        companyCodes.setHasFixedSize(true);
        companyCodes.setLayoutManager(new LinearLayoutManager(this));
        companyCodes.setAdapter(adapter);
        dialog = builder.create();
        dialog.show();
    }
}
