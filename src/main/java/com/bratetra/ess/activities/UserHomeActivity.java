/*
 * Checks that the signed-in session is still in memory, copies it into preferences so background
 * code and the mutual-fund screens can read it, then shows the tiles fragment and may forward to a
 * screen named in the launch intent. onCreate fixes the order: views, toolbar, session check,
 * session store, fragment, then the network calls. Their replies come back through the
 * ResponseCallback methods and are told apart by API name. A new intent delivered to an existing
 * instance arrives through onNewIntent and only forwards to the requested screen.
 */
package com.bratetra.ess.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import retrofit2.Response;

import app.routes.ActivityRoutes;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.AccountController;
import com.bratetra.ess.controller.api.FirebaseTokenController;
import com.bratetra.ess.fragments.HomeFragment;
import com.bratetra.ess.models.ARSettingsModel.ARSettingsModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.ModuleActivityMap;
import com.bratetra.ess.utilities.Utility;
import com.google.gson.Gson;

/**
 * Home screen: hosts HomeFragment, whose pages hold the module tiles. A launch carrying
 * "activityToOpen" (from a notification or the sign-in steps) also opens that screen, looked up in
 * ActivityRoutes, and hands "tabToSelect" on to it.
 */
public class UserHomeActivity extends BaseActivity implements ResponseCallback {

    /**
     * Snackbar anchor shared with the tiles fragment.
     */
    public CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private HomeFragment homeFragment;
    /**
     * Shared by both session calls, with this activity as its callback, so every reply lands in
     * the onSuccessResponse or failure methods below.
     */
    private RequestHandler requestHandler;

    private void bindViews() {
        coordinatorLayout = findViewById(R.id.clUserHome);
        toolbar = findViewById(R.id.toolbarUserHome);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }

    /**
     * The home screen can be reopened from a notification after the process was restarted, when
     * the session is no longer in memory. Without company details the app starts over; without
     * the employee the user signs in again.
     */
    private boolean hasSession() {
        // Company details are checked first, so when both are missing the app restarts rather than
        // going to sign-in.
        if (GlobalData.getInstance().getCompanyDetails() == null) {
            GlobalData.restartApp(this);
            return false;
        }
        if (GlobalData.getInstance().getEmployeeDetails() == null) {
            Context context = AppController.getInstance().getApplicationContext();
            Utility.clearUserSession(context);
            Intent signInIntent = new Intent(context, SignInActivity.class);
            // The sign-in screen is started from the application context, which needs
            // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also drops this task, so Back cannot return to a
            // home screen without a session.
            signInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            signInIntent.putExtra("errorTokenExpired", true);
            context.startActivity(signInIntent);
            finish();
            return false;
        }
        return true;
    }

    /**
     * Every sign-in path (password, remember-me, two-factor, reset or changed password, update)
     * reaches the home screen: the punch receivers and the tracking service read the session from
     * here when the app is not in memory, and a push opens home directly while it is stored.
     */
    private void storeSession() {
        // Each getter here dereferences the company and employee details without a check, so this
        // method must run only after hasSession returned true.
        AppController.getInstance().putString("CompanyCode", GlobalData.getInstance().getCompanyDetails().getCompanyCode());
        AppController.getInstance().putString("brateTraCode", GlobalData.getInstance().getCompanyDetails().getBRATETRACompCode());
        // The value stored under brateTraToken is GlobalData.currentCompanyCode, the same value
        // putMutualFundSession stores as HR_PLUG_TOKEN.
        AppController.getInstance().putString("brateTraToken", GlobalData.currentCompanyCode);
        AppController.getInstance().putString("empCode", GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
        EmployeeDetailsModel employee = GlobalData.getInstance().getEmployeeDetails();
        String employeeJson = new Gson().toJson(employee);
        // The values below go to a second preferences file, separate from the AppController file
        // written above, and are committed together by the single apply at the end.
        SharedPreferences.Editor editor = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE).edit();
        editor.putString("EmployeeDetailsModel", employeeJson);
        editor.putBoolean("AllowGeoTracking", employee.isAllowGeoTracking());
        editor.putBoolean("eligibleForSelfiePunch", employee.isAllowSelfiePunch());
        editor.putBoolean("eligibleForFaceRecognizePunch", employee.isFaceRecognitionEnabled());
        editor.putBoolean("eligibleForPunchWithinGeoFence", employee.isAllowPunchOnlyWithinGeofence());
        Utility.putGeofencePunchFlags(editor, employee);
        editor.putString("face_liveliness_thresold", String.valueOf(employee.getFaceLivelineshThreshold()));
        editor.putBoolean("isremarkrequired", employee.isRequiredRemarksInAttendancePunch());
        editor.apply();
        // Receives the same JSON string written to FactoHRSharedPrefs, so both places hold one
        // serialization of the employee.
        AppController.getInstance().putMutualFundSession(employee, employeeJson, GlobalData.getInstance().getCompanyDetails());
    }

    private void showHome() {
        homeFragment = HomeFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameUserHome, homeFragment)
                .commit();
    }

    /**
     * Opens the screen named by "activityToOpen". The extras are removed once used, so the screen
     * is not opened again when this activity is recreated.
     */
    private void openRequestedScreen(Intent intent) {
        if (intent == null) return;
        String activityToOpen = intent.getStringExtra("activityToOpen");
        String tabToSelect = intent.getStringExtra("tabToSelect");
        // The extras are read into locals first and removed even when activityToOpen is empty or
        // unknown, so a later getIntent carries neither.
        intent.removeExtra("activityToOpen");
        intent.removeExtra("tabToSelect");
        if (TextUtils.isEmpty(activityToOpen)) return;

        // ActivityRoutes is searched before ModuleActivityMap, so a name present in both opens the
        // ActivityRoutes entry.
        Class screen = ActivityRoutes.activityByName.get(activityToOpen);
        if (screen == null) screen = ModuleActivityMap.getActivities().get(activityToOpen);
        // An unknown name only logs a warning, and the home screen stays shown.
        if (screen == null) {
            Log.w("UserHomeActivity", "No screen for activityToOpen " + activityToOpen);
            return;
        }
        Intent screenIntent = new Intent(this, screen);
        if (!TextUtils.isEmpty(tabToSelect))
            screenIntent.putExtra("tabToSelect", tabToSelect);
        startActivity(screenIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        bindViews();
        setupToolbar();
        // Returns before storeSession, which would fail on the missing details; hasSession has
        // already started the restart or the sign-in screen.
        if (!hasSession()) return;
        storeSession();
        // On recreation the fragment manager restores the fragment itself, and the request extras
        // were already removed, so neither step runs again.
        if (savedInstanceState == null) {
            showHome();
            openRequestedScreen(getIntent());
        }
        // Runs on every creation, recreation included, so the settings are fetched and the push
        // token sent again each time.
        fetchSessionSettings();
    }

    /**
     * After sign-in the home screen loads the attendance-regularisation settings the tiles read
     * and registers this device's push token for the employee.
     */
    private void fetchSessionSettings() {
        requestHandler = RequestHandler.create();
        requestHandler.setCallback(this);
        AccountController.getInstance().getArSettings(requestHandler, coordinatorLayout);
        FirebaseTokenController.getInstance().sendFirebaseToken(requestHandler, coordinatorLayout, true, false);
    }

    @Override
    public void onSuccessResponse(Object data) {
    }

    @Override
    public <T> void onSuccessResponse(String apiName, T data, String message, Response response) {
        // Only the regularisation settings reply is kept; other API names, and data of another
        // type, are ignored.
        if ("getARSettingDetails".equals(apiName) && data instanceof ARSettingsModel)
            GlobalData.getInstance().setArSettings((ARSettingsModel) data);
    }

    @Override
    public void onFailureFromAPI(String apiName, Response response) {
    }

    @Override
    public void onFailureResponse(String apiName, Throwable t) {
    }

    /**
     * The approval badge is refreshed each time the home screen comes back. The tiles page exists
     * only after the first layout, so the refresh waits for it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (homeFragment != null)
            getWindow().getDecorView().post(() -> {
                // isAdded is checked when the posted task runs, because the fragment may have been
                // removed or the activity finished since it was queued.
                if (homeFragment.isAdded()) homeFragment.upadateApprovalCount();
            });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        openRequestedScreen(intent);
    }
}
