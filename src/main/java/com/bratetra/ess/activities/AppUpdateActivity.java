/*
 * Shows an app update prompt whose Update button opens the store listing and whose other button
 * either quits the process, when the update is mandatory, or continues into the app. Continuing
 * with a remembered login on a company without TFA signs the user in again in the background
 * through a RequestHandler whose callbacks return to this activity; any other case goes to the
 * sign-in screen. onCreate must read the extras before labelling the exit button, and must create
 * the handler before any click can start a call. A successful "EmployeeDetailsV3" response updates
 * the shared GlobalData details, picks the logo for the employee's plan, reports analytics and
 * opens the home screen.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.AccountController;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.companyDetailsModels.PlanListModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PasswordEncryption;
import com.bratetra.ess.utilities.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class AppUpdateActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private CoordinatorLayout appUpdateLayout;
    private AppCompatButton updateButton, exitButton;
    private LinearLayout actionsLayout;
    private ProgressBar progressBar;
    private boolean updateMandatory = false;
    private SharedPreferences prefs;
    private RequestHandler apiClient;
    /**
     * Kept so that onDestroy can cancel a request still pending when the screen goes away.
     */
    private Call signInCall, detailsCall;
    /**
     * Empty means nothing is forwarded, because navigateToHome passes these on only when both are
     * non-empty.
     */
    private String activityToOpen = "";
    private String tabToSelect = "";

    // Bind Listeners
    private void bindListeners() {
        updateButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    // Bind Views
    private void bindViews() {
        appUpdateLayout = findViewById(R.id.clAppUpdate);
        updateButton = findViewById(R.id.btnAppUpdateUpdate);
        exitButton = findViewById(R.id.btnAppUpdateExit);
        progressBar = findViewById(R.id.progressAppUpdate);
        actionsLayout = findViewById(R.id.llAppUpdateActions);
    }

    private void readIntentExtras() {
        // A missing extra counts as an optional update, so the exit button reads "later" and leads
        // into the app.
        updateMandatory = getIntent().getBooleanExtra("isAppUpdateMandatory",false);
        // Both extras must be present; if only one is sent, neither is kept.
        if(getIntent().getStringExtra("tabToSelect") != null &&
                getIntent().getStringExtra("activityToOpen") != null) {
            // Forwarded to the home screen so it can open the requested screen and tab
            activityToOpen = getIntent().getStringExtra("activityToOpen");
            tabToSelect = getIntent().getStringExtra("tabToSelect");
        }
    }

    private void registerDevice() {
        // Setting this activity as the callback sends every response to calls made with this
        // handler to the onSuccessResponse and failure methods below.
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    private void navigateToHome() {
        Intent in = new Intent(AppUpdateActivity.this,
                UserHomeActivity.class);

        if (!TextUtils.isEmpty(activityToOpen)
                && !TextUtils.isEmpty(tabToSelect)) {
            in.putExtra("activityToOpen", activityToOpen);
            in.putExtra("tabToSelect", tabToSelect);
        }
        startActivity(in);
        // Finishing removes the prompt from the back stack, so Back from home does not return
        // here.
        finish();
    }

    private void updateExitLabel() {
        if(updateMandatory) {
            exitButton.setText(R.string.exit);
        }
        else {
            exitButton.setText(R.string.later);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnAppUpdateUpdate:
                Utility.openPlayStore(AppUpdateActivity.this);
                break;
            case R.id.btnAppUpdateExit:
                if(updateMandatory) {
                    // A mandatory update ends the whole process instead of letting the user
                    // continue with the old version.
                    System.exit(0);
                }
                else {
                    // Assumes the company details are already loaded into GlobalData, since isTFA
                    // is read from them here.
                    if(prefs.getBoolean("isRememberMe",false) &&
                            !GlobalData.getInstance().getCompanyDetails().isTFA()){
                        // When there is no connection nothing else happens, and the buttons stay
                        // visible so the user can try again.
                        if (Utility.checkInternetConnection(appUpdateLayout)) {
                            // The buttons are hidden while the request runs, so it cannot be
                            // started twice.
                            actionsLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            // The password is read from the encrypted "user,password" pair that
                            // sign-in keeps, as the splash screen does.
                            HashMap<String, byte[]> saved = new Gson().fromJson(prefs.getString("data", ""),
                                    new TypeToken<HashMap<String, byte[]>>() {
                                    }.getType());
                            // With no saved data, Gson returns null for the empty string, so
                            // credentials and pair end up empty rather than failing.
                            byte[] credentials = saved == null ? null : PasswordEncryption.decrypt(saved, "pdata");
                            String pair = credentials == null ? "" : new String(credentials);
                            // The password is everything after the first comma: "user,pa,ss" gives
                            // index 4 and "pa,ss". For an empty pair indexOf is -1, so
                            // substring(0) gives "".
                            signInCall = AccountController.getInstance().authenticateEmployee2
                                    (apiClient,null, prefs.getString("emp_userName", ""),
                                            pair.substring(pair.indexOf(',') + 1),
                                            GlobalData.getInstance().getCompanyDetails().isTFA(),
                                            "");
                        }
                    }
                    else {
                        // Without remember-me, or when TFA is on, the user signs in by hand.
                        startActivity(new Intent(AppUpdateActivity.this,
                                SignInActivity.class));
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);

        // Loaded before anything else, because the exit button's handler reads the remember-me
        // flag and the stored login from it.
        prefs = getSharedPreferences("FactoHRSharedPrefs",MODE_PRIVATE);

        readIntentExtras();

        bindViews();

        updateExitLabel();

        registerDevice();

        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(signInCall != null) {
            signInCall.cancel();
        }
        if(detailsCall != null){
            detailsCall.cancel();
        }
    }

    /**
     * Nothing is done here; the responses this screen handles arrive through the tagged overload
     * below.
     */
    @Override
    public void onSuccessResponse(Object response) {
    }

    @Override
    public <T> void onSuccessResponse(String requestTag, T response, String webServiceName, Response error) {
        // Other tags are ignored, which leaves the progress bar showing.
        switch (requestTag) {
            case "EmployeeDetailsV3":
                CompanyDetailsModel companyDetailsModel = GlobalData.getInstance().getCompanyDetails();
                EmployeeDetailsModel employeeDetailsModel = (EmployeeDetailsModel) response;

                // The company's own logo is copied to the temp field only once, so later plan
                // logos written to the visible logo never overwrite it.
                if (Utility.isNullOrEmpty(companyDetailsModel.getTempVisibleLogo())) {
                    companyDetailsModel.setTempVisibleLogo(companyDetailsModel.getVisibleLogo());
                }

                boolean isLogoChanged = false;
                // Compare this employeePlan with all the plans inside companyDetails and set the image
                String employeePlan = employeeDetailsModel.getEmployeePlan();
                // A plan found in the list sets that plan's logo. A plan name not in the list, or
                // no plan at all, brings back the company logo. A missing or empty plan list
                // leaves the visible logo as it is.
                if(!Utility.isNullOrEmpty(employeePlan)) {
                    if (companyDetailsModel.getPlanList() != null &&
                            !companyDetailsModel.getPlanList().isEmpty()) {
                        for (PlanListModel plan : companyDetailsModel.getPlanList()) {
                            // The first plan whose name matches exactly wins, and later duplicates
                            // are skipped.
                            if (plan.getName().equals(employeePlan)) {
                                companyDetailsModel.setVisibleLogo(plan.getVisibleLogo());
                                isLogoChanged = true;
                                break;
                            }
                        }

                        if (!isLogoChanged) {
                            companyDetailsModel.setVisibleLogo(companyDetailsModel.getTempVisibleLogo());
                        }
                    }
                } else {
                    companyDetailsModel.setVisibleLogo(companyDetailsModel.getTempVisibleLogo());
                }

                // Stored before navigating, so the home screen reads the refreshed employee and
                // company details.
                GlobalData.getInstance().setEmployeeDetails(employeeDetailsModel);
                GlobalData.getInstance().setCompanyDetails(companyDetailsModel);
                if (GlobalData.getInstance().getCompanyDetails() != null && employeeDetailsModel != null) {
                    // Send the company code and employee code to analytics
                    Tracker tracker = AppController.getInstance().getTracker();
                    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                    // The event uses the company code as its category and the employee code as its
                    // action.
                    eventBuilder.setCategory(GlobalData.getInstance().getCompanyDetails().getCompanyCode());
                    eventBuilder.setAction(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    tracker.send(eventBuilder.build());
                }
                Utility.logAnalyticsEventWithUser("AppUpdateActivity");
                // Called last, after GlobalData and analytics are updated, because it finishes
                // this activity.
                navigateToHome();
                break;
        }
    }

    @Override
    public void onFailureResponse(String requestTag, Throwable t) {
        // Logged for every failed request, whatever its tag.
        Log.d("AppUpdateAct", "Notification May Fail");
        Intent in;
        switch (requestTag) {
            case "EmployeeDetailsV3":
                in = new Intent(AppUpdateActivity.this,
                        SignInActivity.class);
                in.putExtra("failureFromActivity", getString(R.string.unable_connect_to_server));
                // The stored session is cleared before sign-in opens, so the user starts from a
                // signed-out state.
                Utility.clearUserSession(AppUpdateActivity.this);
                startActivity(in);
                finish();
                break;
            case "RegisterDevice":
                // A failed "RegisterDevice" request does not hold the user back; they go to the
                // home screen anyway.
                navigateToHome();
                break;
        }
    }

    @Override
    public void onFailureFromAPI(String requestTag, Response error) {
        Log.d("AppUpdateAct", "Notification Fail");
        Intent in;
        switch (requestTag){
            case "EmployeeDetailsV3":
                in = new Intent(AppUpdateActivity.this,
                        SignInActivity.class);
                String failureResponseMsg =
                        ErrorHandler.getResponseMessage(error.errorBody());
                // The server's message from the error body is shown if there is one; otherwise the
                // HTTP status message from Response.message() is used.
                if (!failureResponseMsg.equals(""))
                    in.putExtra("failureFromActivity", failureResponseMsg);
                else
                    in.putExtra("failureFromActivity", error.message());
                Utility.clearUserSession(AppUpdateActivity.this);
                startActivity(in);
                finish();
                break;
            case "RegisterDevice":
                navigateToHome();
                break;
        }
    }
}
