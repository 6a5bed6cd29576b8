/*
 * Collects a mobile number or email, asks CompanyController for the matching company details
 * through a RequestHandler, and receives the answer in the ResponseCallback methods, which tell
 * results apart by method name. A successful "GetCommonLoginDetails" result is stored in
 * GlobalData and shared preferences, the Firebase Messaging topic is switched to the new company
 * code, cached API service and Retrofit clients are reset, and analytics are logged. Then the
 * "isFirstActivity" extra (default true) decides the exit: as a first screen it runs a store
 * version check and opens sign-in or the mandatory update screen; otherwise it returns the typed
 * value to its caller with RESULT_OK. The company-code button opens NewCompanyCodeActivity with
 * request code 100, and a RESULT_OK from there also leads to sign-in.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.CompanyController;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.receivers.ConnectivityReceiver;
import com.bratetra.ess.retrofit.ApiServiceCache;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RetrofitClientFactory;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonLoginScreen extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private AppCompatTextView infoLabel;
    private TextInputEditText mobileEmailInput;
    private MaterialButton nextButton;
    private MaterialButton companyCodeButton;
    private CoordinatorLayout rootLayout;
    private RelativeLayout progressLayout;
    private Toolbar toolbar;

    private RequestHandler apiRequestManager;
    /**
     * Kept so onDestroy can cancel the lookup if it is still pending.
     */
    private Call<CompanyDetailsModel> companyDetailsCall;
    /**
     * Set only when checkAppUpdate finds a connection, so it can be null when onDestroy runs.
     */
    private Call<String> appUpdateCall;

    // === ViewSetup ================================================================== //

    private void initViews() {

        infoLabel = findViewById(R.id.lblInfoEnterMobileEmail);
        mobileEmailInput = findViewById(R.id.edtMobileEmail);
        nextButton = findViewById(R.id.btnNext);
        companyCodeButton = findViewById(R.id.btnLoginUsingCompCode);
        rootLayout = findViewById(R.id.clCommomLogin);
        progressLayout = findViewById(R.id.layoutProgressBar);
        toolbar = findViewById(R.id.toolbarCommonLogin);
    }

    private void setupApiManager() {

        // The handler routes responses back to the callback methods of this activity.
        apiRequestManager = RequestHandler.create();
        apiRequestManager.setCallback(this);
    }

    private void setupInfoLabel() {

        infoLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_information, 0, 0, 0);
        infoLabel.setCompoundDrawablePadding(10);
    }

    private void setClickListeners() {

        nextButton.setOnClickListener(this);
        companyCodeButton.setOnClickListener(this);
    }

    private void setupToolbar() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The default of true means the up arrow appears only when the caller explicitly
            // passed false.
            if (!getIntent().getBooleanExtra("isFirstActivity", true)) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
    }

    // === NavigationHelpers ========================================================== //

    private void openAppUpdate() {

        Intent intent = new Intent(CommonLoginScreen.this, AppUpdateActivity.class);
        intent.putExtra("isAppUpdateMandatory", true);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so the user cannot return to it from
        // the update screen.
        finish();
    }

    private void openSignIn() {

        Intent signInIntent = new Intent(this, SignInActivity.class);
        signInIntent.putExtra(
            "common_login_value",
            Objects.requireNonNull(mobileEmailInput.getText()).toString().trim()
        );
        // NEW_TASK together with CLEAR_TASK clears the existing task, so sign-in becomes its only
        // activity.
        signInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(signInIntent);
        finish();
    }

    private void checkAppUpdate() {

        if (ConnectivityReceiver.isConnected()) {

            progressLayout.setVisibility(View.VISIBLE);

            // Progress stays visible until one of the two callbacks below hides it.
            appUpdateCall = CompanyController.getInstance().getPlayStoreAppVersion(getPackageName());
            appUpdateCall.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    // A failed version check does not block the user: it goes straight to sign-in.
                    progressLayout.setVisibility(View.GONE);
                    openSignIn();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    progressLayout.setVisibility(View.GONE);

                    // The update screen opens only when both hold: the store version is judged
                    // newer and the stored company details mark the update as mandatory; every
                    // other outcome ends in sign-in.
                    if (Utility.isVersionNewer(response.body())) {

                        CompanyDetailsModel data = GlobalData.getInstance().getCompanyDetails();
                        if (data != null && data.isUpdateMandatory()) {
                            openAppUpdate();
                            return;
                        }
                    }

                    openSignIn();
                }
            });

        } else {

            // Without a connection the version check is skipped entirely.
            openSignIn();
        }
    }

    // === APIHelpers ================================================================= //

    private void submitMobileEmail() {

        Utility.hideKeyboard(this, nextButton);

        // An empty field shows an error and sends nothing.
        if (Utility.isEmpty(mobileEmailInput)) {
            Utility.showErrorSnackBar(rootLayout, R.string.please_enter_mobile_email, 10000);
            return;
        }

        // If the connection check fails, no request is made and the progress layout stays hidden.
        if (Utility.checkInternetConnection(rootLayout)) {
            progressLayout.setVisibility(View.VISIBLE);
            companyDetailsCall = CompanyController.getInstance()
                .getCommonLoginDetails(
                    apiRequestManager,
                    rootLayout,
                    Objects.requireNonNull(mobileEmailInput.getText()).toString().trim()
                );
        }
    }

    // === LifecycleHandlers ========================================================== //

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_login_container);

        initViews();
        setupInfoLabel();
        setupToolbar();
        setupApiManager();
        setClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 100 matches the request code used when opening NewCompanyCodeActivity in onClick.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            openSignIn();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Each request may still be pending when the screen closes, so each is cancelled
        // separately.
        if (companyDetailsCall != null) {
            companyDetailsCall.cancel();
        }

        if (appUpdateCall != null) {
            appUpdateCall.cancel();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btnNext) {
            submitMobileEmail();

        } else if (id == R.id.btnLoginUsingCompCode) {
            Intent intent = new Intent(CommonLoginScreen.this, NewCompanyCodeActivity.class);
            intent.putExtra("isFirstActivity", false);
            startActivityForResult(intent, 100);
        }
    }

    // === ResponseCallback =========================================================== //

    @Override
    public void onSuccessResponse(Object response) { }

    /**
     * On either failure path only the progress is hidden; the screen stays open so the user can
     * press Next again.
     */
    @Override
    public void onFailureFromAPI(String methodName, Response response) {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailureResponse(String method, Throwable throwable) {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public <T> void onSuccessResponse(String method, T response, String error, Response apiResponse) {

        // Results for any other method name are ignored, and the progress layout stays as it was.
        if ("GetCommonLoginDetails".equals(method)) {
            CompanyDetailsModel companyDetailsModel = (CompanyDetailsModel) response;

            if (companyDetailsModel != null) {
                GlobalData.getInstance().setCompanyDetails(companyDetailsModel);

                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPrefs = getSharedPreferences("FactoHRSharedPrefs", 0);

                // The old company's topic has to be dropped before the code is overwritten below,
                // because the old value cannot be read afterwards.
                if (!Utility.isNullOrEmpty(sharedPrefs.getString("CompanyCode", ""))) {
                    FirebaseMessaging.getInstance()
                        .unsubscribeFromTopic(sharedPrefs.getString("CompanyCode", ""));
                }

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("CompanyCode", companyDetailsModel.getCompanyCode());
                editor.putString("API_BASE_URL", companyDetailsModel.getUrl());
                // apply updates the in-memory preferences at once, so the read for the topic
                // subscription below already returns the new company code.
                editor.apply();

                // These resets come after the new API_BASE_URL has been saved, so anything rebuilt
                // from preferences sees the new value.
                ApiServiceCache.reset();
                RetrofitClientFactory.resetClients();

                FirebaseMessaging.getInstance()
                    .subscribeToTopic(sharedPrefs.getString("CompanyCode", ""));

                Tracker tracker = AppController.getInstance().getTracker();
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.setCategory(companyDetailsModel.getCompanyCode());
                eventBuilder.setAction("");
                tracker.send(eventBuilder.build());

                Utility.logAnalyticsEventWithCompany("CompanyCodeActivity");

                // Punching without sign-in stays allowed only for the company it was granted to: a
                // different saved code clears the flag, while a matching or empty saved code
                // leaves it unchanged.
                if (Utility.getBooleanPreference(this, "eligibleForPunchWithoutSignIn")) {

                    String savedCompanyCode = Utility.getStringPreference(this, "punchWithoutSignInCompanyCode");

                    if (!Utility.isNullOrEmpty(savedCompanyCode)) {
                        if (!savedCompanyCode.equals(companyDetailsModel.getCompanyCode())) {
                            sharedPrefs.edit()
                                .putBoolean("eligibleForPunchWithoutSignIn", false)
                                .apply();
                        }
                    }
                }
            }

            // Hidden whether or not details were found.
            progressLayout.setVisibility(View.GONE);

            // When this screen was not opened as the first activity and details were found, it
            // clears the session and returns the typed value with RESULT_OK. Otherwise it
            // continues through the update check.
            if (!getIntent().getBooleanExtra("isFirstActivity", true)) {

                if (companyDetailsModel == null) {
                    return;
                }

                // The session is cleared first and the details stored after it, so the found
                // company details are in GlobalData when the caller resumes.
                Utility.clearUserSession(this);

                GlobalData globalData = GlobalData.getInstance();
                // A null model returns above, so only found details are stored here.
                globalData.setCompanyDetails(companyDetailsModel);

                Intent intent = new Intent();
                // Uses the same "common_login_value" key that openSignIn passes to the sign-in
                // screen.
                intent.putExtra(
                    "common_login_value",
                    Objects.requireNonNull(mobileEmailInput.getText()).toString().trim()
                );
                setResult(RESULT_OK, intent);
                finish();

            } else {
                checkAppUpdate();
            }
        }
    }
}
