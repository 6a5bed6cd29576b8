/*
 * Runs the launch screen that decides where the app goes next. On each resume it asks Firebase
 * Dynamic Links for a link carrying a company code. Without one it either shows the first-run
 * intro or continues with the stored company code. That path fetches company details, checks the
 * store version when an update is mandatory, then signs in again with remembered credentials or
 * opens the sign-in screen. Network results return through the ResponseCallback methods keyed by
 * method name, so the flow is split across those callbacks. The isActive flag, cleared in onPause,
 * stops late callbacks from navigating, and the route extras from the launch intent are forwarded
 * to the next screen.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import flutter.module.bridge.core.FlutterChannelListener;
import flutter.module.bridge.core.FlutterModuleLauncher;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.AccountController;
import com.bratetra.ess.controller.api.CompanyController;
import com.bratetra.ess.customClasses.LoadingViewMessage.LoadingView;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.companyDetailsModels.PlanListModel;
import com.bratetra.ess.models.methodChannelReqModel.MethodChannelReqModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.receivers.ConnectivityReceiver;
import com.bratetra.ess.retrofit.ApiServiceCache;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.RetrofitClientFactory;
import com.bratetra.ess.utilities.CertificateEncryptor;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PasswordEncryption;
import com.bratetra.ess.utilities.Utility;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity implements ResponseCallback, FlutterChannelListener {
    /**
     * Created in initApiManager with this activity as its callback, so every request sent through
     * it reports back to onSuccessResponse, onFailureResponse or onFailureFromAPI.
     */
    private RequestHandler apiManager;
    private SharedPreferences sharedPreferences, introPreferences;
    /**
     * Kept so cancelPendingCalls can cancel them. companyDetailsCall holds the company details
     * request and authCall the remembered-login request; either stays null until that request
     * starts.
     */
    private Call companyDetailsCall, authCall;
    private Call<String> versionCall;
    /**
     * Starts true, is cleared by onPause, and is set true again only in handleFirstLaunch's
     * returning-user branch. The navigation methods and network callbacks check it so a screen
     * that has left the foreground starts nothing.
     */
    private boolean isActive = true;
    /**
     * Limits the IP-endpoint retry of the company details request to one. Both failure callbacks
     * for "AppSettingV3" test it and set it.
     */
    private boolean isIpFallbackUsed = false;
    private AppCompatTextView statusText;
    private LoadingView loadingView;
    /**
     * Trimmed in onCreate, so a stored code made only of whitespace counts as empty and sends the
     * user to the common login screen.
     */
    private String companyCode = "";
    /**
     * Route hints read from the launch extras by readLaunchExtras; they stay empty when the extras
     * are missing or not Strings.
     */
    private String tabToSelect = "", activityToOpen = "";
    /**
     * Filled only from a dynamic link; openFlutterPage passes it on when it is non-empty.
     */
    private String deepLinkCompanyCode = "";

    /**
     * A null field means that request was never started, so only the requests that exist are
     * cancelled.
     */
    private void cancelPendingCalls() {
        if (companyDetailsCall != null) companyDetailsCall.cancel();
        if (versionCall != null) versionCall.cancel();
        if (authCall != null) authCall.cancel();
    }

    /**
     * For a Retrofit Response, the message parsed from the error body is used; when that is null
     * or empty, the HTTP status message is used instead. A String is used as it is. Any other
     * object leaves out the "failureFromActivity" extra, and the intent still targets the given
     * class.
     */
    private Intent buildFailureIntent(Object failure, Class<?> target) {
        Intent intent = new Intent(this, target);
        if (failure instanceof Response) {
            String msg = ErrorHandler.getResponseMessage(((Response) failure).errorBody());
            String message = Utility.isNullOrEmpty(msg) ? ((Response) failure).message() : msg;
            intent.putExtra("failureFromActivity", message);
        } else if (failure instanceof String) {
            intent.putExtra("failureFromActivity", (String) failure);
        }
        return intent;
    }

    /** Hands the screen a push or link asked for on to the next screen. */
    private Intent withRoute(Intent intent) {
        // Empty values are skipped so the next screen never gets blank route extras. The same
        // intent is returned so the call can sit inside startActivity.
        if (!TextUtils.isEmpty(activityToOpen)) intent.putExtra("activityToOpen", activityToOpen);
        if (!TextUtils.isEmpty(tabToSelect)) intent.putExtra("tabToSelect", tabToSelect);
        return intent;
    }

    /**
     * The reply arrives as "AppSettingV3" in onSuccessResponse, or in the failure callbacks, which
     * may call this again with the IP endpoint. When offline, this method instead sends the user
     * to company code entry and clears the stored session and company details.
     */
    private void fetchCompanyDetails(String baseUrl) {
        if (ConnectivityReceiver.isConnected()) {
            statusText.setText("Gathering Company Information");
            Log.e("TAG", "getCompanyDetails: value of IS_API_FROM_IP : " + sharedPreferences.getBoolean("isAPIFromIP", false));
            // The stored company code is encrypted with the bundled certificate before it is sent
            CertificateEncryptor ce = new CertificateEncryptor("-----BEGIN CERTIFICATE-----\nMIIDNjCCAh6gAwIBAgIEXXsX5TANBgkqhkiG9w0BAQsFADBdMQswCQYDVQQGEwJJ\nTjEQMA4GA1UECAwHR3VqYXJhdDEPMA0GA1UEBwwGUmFqa290MQ0wCwYDVQQKDARW\nU1BMMQ0wCwYDVQQLDARWU1BMMQ0wCwYDVQQDDARWU1BMMB4XDTE5MDkxMzA0MTUz\nM1oXDTMwMDkxMjA0MTUzM1owXTELMAkGA1UEBhMCSU4xEDAOBgNVBAgMB0d1amFy\nYXQxDzANBgNVBAcMBlJhamtvdDENMAsGA1UECgwEVlNQTDENMAsGA1UECwwEVlNQ\nTDENMAsGA1UEAwwEVlNQTDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEB\nAO/ZfRYjTlTqM2RmOEGn2lJa1IDK3zS9NOjU9v2BeCSfjURHwQGNtmEemFcO0Jmq\naiCcnZ4g8fDQyPpSVLzkYc1LQMSNG+yFqvCDJRsVIZcAvnjA1F87FUNksmrzO1lx\n+Ud+PoMdvXs/jUC+ewKqMliVrgckseMWSSPkeNZbWIWPPpkfoD3z+USuMbOmxqQ9\nN40h9IXtr9q54hCGe2ymaKXanEfCv5HXZzf8bJZn/j23xOP9Z3ZwrwQAD4y7SOYs\nP7KvFMxB38RLYvxYXiCMwrE/0M4caFkrTamqQ0hwQ/OZswhlvsGZS7wgkKuY6p12\nE1hbLFJPunEfGiF+DuqC3BUCAwEAATANBgkqhkiG9w0BAQsFAAOCAQEA2gvKqDaf\naW8ulBhZOVdpIvrTdOaPZQMHF00kMI+Re0NdO61GNZUuSlGy0ZrNGeEWYqO34Nwk\nHLSBlRkQsjFxQ7YhB26Ax7ArQQ+nfKD9paAefbATkAATDrgPWKcG+hXACTbsBBZV\nBCJYRSqk+cSQVuc8rmIE6VkwJn9SQDpJN03yhGBP6N0TP19VmBwEb7V4GkrrCZSo\nEorBBElr8KCia+DpAHllm/Jv4Kuon+sj/8q04A4kIxmi0ZMEQKn1McZNxgnOG8sj\nJiXjs0KS6H8R9brgLj2wgPkGmiXrMMKlgEr+rTQsaNZMoQxNdDy0OmdJ95SGSEiv\ne47Hcr4pPpADNg==\n-----END CERTIFICATE-----\n".getBytes());
            // This reads the stored code again from preferences rather than using the trimmed
            // companyCode field.
            String encryptedCode = ce.encrypt(sharedPreferences.getString("CompanyCode", ""));
            companyDetailsCall = CompanyController.getInstance().getCompanyDetails(apiManager, null, encryptedCode, baseUrl);
        } else {
            // "displayCompanyCode" prefills the entry screen with the trimmed code, and
            // "isFirstActivity" marks the entry screen as opened from launch.
            Intent intent = buildFailureIntent(getString(R.string.check_internet_connection), NewCompanyCodeActivity.class);
            intent.putExtra("displayCompanyCode", companyCode);
            intent.putExtra("isFirstActivity", true);
            startActivity(intent);
            finish();
            Utility.clearUserSession(this);
            Utility.clearCompanyDetails(this);
        }
    }

    /**
     * Key names are matched without regard to case, and only String values are taken, so an extra
     * of another type leaves the field empty. If two keys differ only in case, the later one in
     * the iteration wins. Every extra is logged, including null ones.
     */
    private void readLaunchExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String activityKey = "activityToOpen";
            String tabKey = "tabToSelect";
            for (String key : bundle.keySet()) {
                if (!Utility.isNullOrEmpty(key)) {
                    if (key.equalsIgnoreCase(activityKey)) {
                        Object activityValue = bundle.get(key);
                        if (activityValue instanceof String)
                            activityToOpen = String.valueOf(activityValue);
                    }
                    if (key.equalsIgnoreCase(tabKey)) {
                        Object tabValue = bundle.get(key);
                        if (tabValue instanceof String)
                            tabToSelect = String.valueOf(tabValue);
                    }
                }
                Log.e("TAG", key + " : " + (bundle.get(key) != null ? bundle.get(key) : "NULL"));
            }
        }
    }

    private void initApiManager() {
        // Must run before any request is built, which is why onCreate calls it before anything can
        // fetch.
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
    }

    /**
     * Channel messages from the Flutter module are ignored by this screen.
     */
    @Override
    public void onChannelMessage(String method, Object arguments) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only prepares state here; the network flow starts from onResume, so it runs again each
        // time the screen returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        statusText = findViewById(R.id.tvLoadingStatusSplashScreen);
        introPreferences = getSharedPreferences("newIntroPreference", MODE_PRIVATE);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setDotPaint(R.color.colorPrimary);
        // The global month and year selection is reset to 0 on every launch.
        GlobalData.selectedMonth = 0;
        GlobalData.selectedYear = 0;
        sharedPreferences = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
        companyCode = sharedPreferences.getString("CompanyCode", "").trim();
        initApiManager();
        readLaunchExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests that are still running so their callbacks can't act on a destroyed
        // activity.
        cancelPendingCalls();
    }

    private void openAppUpdate() {
        // Does nothing once paused. Otherwise it opens the update screen marked as mandatory,
        // passes on the route extras, and closes this screen.
        if (isActive) {
            Intent intent = new Intent(this, AppUpdateActivity.class);
            intent.putExtra("isAppUpdateMandatory", true);
            startActivity(withRoute(intent));
            finish();
        }
    }

    private void navigateToHomeOrSignIn() {
        // Reached after the remembered login succeeds. If the "RequiredChangePassword" intro flag
        // is set, the user goes to sign-in with the route extras. Otherwise the user goes home and
        // every launch extra is copied over.
        if (isActive) {
            Intent intent;
            if (AppController.getInstance().getIntroBoolean("RequiredChangePassword")) {
                intent = withRoute(new Intent(this, SignInActivity.class));
            } else {
                intent = new Intent(this, UserHomeActivity.class);
                // a push's other keys (FCMMessagingService.handlePersonalLoanNotification) go on too
                if (getIntent() != null) intent.putExtras(getIntent());
                // Putting the parsed route values after the bulk copy makes them appear under the
                // exact key names, even when the launch extras used another case.
                if (getIntent() != null && !TextUtils.isEmpty(activityToOpen)) {
                    if (!TextUtils.isEmpty(tabToSelect))
                        intent.putExtra("tabToSelect", tabToSelect);
                    if (!TextUtils.isEmpty(activityToOpen))
                        intent.putExtra("activityToOpen", activityToOpen);
                }
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels before clearing the flag, so outstanding requests stop and any callback that
        // still arrives sees isActive false and does not navigate.
        cancelPendingCalls();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Listeners registered with this activity are removed when it stops. Every outcome except
        // a usable company code in the link falls through to handleFirstLaunch, including a failed
        // lookup.
        Task<PendingDynamicLinkData> Task = FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent());
        Task.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        if (pendingDynamicLinkData != null) {

                            Uri deepLink = pendingDynamicLinkData.getLink();
                            if (deepLink != null) {
                                // Both parameter names must appear in the raw query for the link
                                // to be used.
                                if (deepLink.getEncodedQuery() != null &&
                                        deepLink.getEncodedQuery().contains("companyCode") &&
                                        deepLink.getEncodedQuery().contains("activityToLaunch")) {
                                    // Takes the text between the first '=' and
                                    // "&activityToLaunch". For example, the query
                                    // "companyCode=ABC&activityToLaunch=home" gives "ABC".
                                    deepLinkCompanyCode = deepLink.getEncodedQuery().substring(deepLink.getEncodedQuery().indexOf("=") + 1, deepLink.getEncodedQuery().indexOf("&activityToLaunch"));
                                    if (!Utility.isNullOrEmpty(deepLinkCompanyCode)) {
                                        Log.e("TAG CODE IS ", "onSuccess: " + deepLinkCompanyCode);
                                        // A non-empty code from the link skips the intro and the
                                        // stored code, and goes straight to company code entry
                                        // with the code prefilled.
                                        Intent intent = new Intent(SplashScreenActivity.this, NewCompanyCodeActivity.class);
                                        intent.putExtra("companyCodeDeepLink", deepLinkCompanyCode);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        handleFirstLaunch();
                                    }
                                } else {
                                    handleFirstLaunch();
                                }
                            } else {
                                handleFirstLaunch();
                            }
                        } else {
                            handleFirstLaunch();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                        handleFirstLaunch();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached on every start, before onResume can lead to a Flutter page.
        FlutterModuleLauncher.attach(this);
    }

    private void proceedWithCompanyCode() {
        Log.e("TAG", "hasCompanyCodeAvailable: " + sharedPreferences.getBoolean("isAPIFromIP", false));
        // With no stored code the user picks a login path. Otherwise the "isAPIFromIP" preference
        // chooses the base URL; an earlier failed company request may have set it. When offline,
        // the retry dialog is shown instead.
        if (companyCode.length() == 0) {
            Intent intent = new Intent(this, CommonLoginScreen.class);
            startActivity(intent);
            finish();
        } else {
            if (ConnectivityReceiver.isConnected()) {
                String baseUrl = (sharedPreferences.getBoolean("isAPIFromIP", false)) ?
                        "https://203.0.113.7:8888/" : "https://api.company.example/";
                fetchCompanyDetails(baseUrl);
            } else {
                showNoInternetDialog();
            }

        }
    }

    private void openFlutterPage(String page) {
        // Builds the channel request with the page name and any link code. Only the two login and
        // company-code pages also get the punch-without-sign-in flag and company code from
        // preferences.
        FlutterModuleLauncher.getInstance().initialize(this);

        MethodChannelReqModel channelReqModel = new MethodChannelReqModel();
        channelReqModel.setPageName(page);
        if (deepLinkCompanyCode != null && !deepLinkCompanyCode.isEmpty())
            channelReqModel.setDeepLinkCompanyCode(deepLinkCompanyCode);
        if (page.equalsIgnoreCase("loginOptionsPage") || page.equalsIgnoreCase("addCompanyCodePage")) {
            channelReqModel.setEligibleForPunchWithoutSignIn(Utility.getBooleanPreference(this, "eligibleForPunchWithoutSignIn"));
            channelReqModel.setPunchWithoutSignInCompanyCode(Utility.getStringPreference(this, "punchWithoutSignInCompanyCode"));
        }
        FlutterModuleLauncher.launch(this, true, "flutterModuleParam", channelReqModel, true);
    }

    private void handleCompanyDetails(CompanyDetailsModel companyDetails) {
        // A null result skips the storing below but still goes on to the version check.
        if (companyDetails != null) {
            GlobalData.getInstance().setCompanyDetails(companyDetails);
            SharedPreferences prefs = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
            // The old code is read and unsubscribed before it is overwritten. Reversed, the device
            // would stay subscribed to the old company's topic.
            if (!Utility.isNullOrEmpty(prefs.getString("CompanyCode", ""))) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(prefs.getString("CompanyCode", ""));
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("CompanyCode", companyDetails.getCompanyCode());
            // Saves the company's API base URL; the cached services and clients are then reset so
            // later requests are built against it.
            editor.putString("API_BASE_URL", companyDetails.getUrl());
            editor.apply();
            ApiServiceCache.reset();
            RetrofitClientFactory.resetClients();
            // The value read here is already the new code, because apply updates the in-memory
            // preferences right away.
            FirebaseMessaging.getInstance().subscribeToTopic(prefs.getString("CompanyCode", ""));
            Tracker mTracker = AppController.getInstance().getTracker();
            mTracker.send(new HitBuilders.EventBuilder().setCategory(companyDetails.getCompanyCode()).setAction("").build());
            Utility.logAnalyticsEventWithCompany("SplashScreenActivity");
        }
        if (isActive) {
            // The store version is checked only when online and when the company marks updates as
            // mandatory; every other case goes straight to sign-in handling.
            if (ConnectivityReceiver.isConnected() && GlobalData.getInstance().getCompanyDetails().isUpdateMandatory()) {
                statusText.setText("Verifying Application Version");
                // This request is enqueued directly rather than through apiManager, so its result
                // comes to the anonymous Callback below. A failure is treated as no update needed.
                versionCall = CompanyController.getInstance().getPlayStoreAppVersion(getPackageName());
                versionCall.enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> apiCall, Throwable error) {
                        navigateToSignIn();
                    }

                    @Override
                    public void onResponse(Call<String> apiCall, Response<String> response) {
                        // The update screen opens only when Utility.isVersionNewer accepts the
                        // returned version and the update is still marked mandatory.
                        if (Utility.isVersionNewer(response.body()) && GlobalData.getInstance().getCompanyDetails().isUpdateMandatory()) {
                            openAppUpdate();
                        } else {
                            navigateToSignIn();
                        }
                    }
                });
            } else {
                navigateToSignIn();
            }
        }
    }

    private void navigateToSignIn() {
        // Silent login is tried only when remember-me is set and two-factor login is off; every
        // other branch ends on the sign-in screen. The stored "data" JSON is a map of byte arrays
        // that PasswordEncryption decrypts with the key "pdata" into comma-separated text.
        if (isActive) {
            Intent intent;
            if (sharedPreferences.getBoolean("isRememberMe", false) && !GlobalData.getInstance().getCompanyDetails().isTFA()) {
                if (ConnectivityReceiver.isConnected()) {
                    statusText.setText("Authenticating");
                    String jsonData = sharedPreferences.getString("data", "");
                    Type hashMapType = new TypeToken<HashMap<String, byte[]>>() {
                    }.getType();
                    HashMap<String, byte[]> hmap = new Gson().fromJson(jsonData, hashMapType);
                    byte[] unencryptedBytes = PasswordEncryption.decrypt(hmap, "pdata");
                    if (unencryptedBytes != null) {
                        // For example, the decrypted text "user,secret" splits into two items,
                        // used in order as the two credentials.
                        List<String> credentials = Arrays.asList(new String(unencryptedBytes).split(","));
                        if (credentials.size() > 1) {
                            // The stored SSO token replaces the credentials only when the company
                            // has an SSO URL and a token is saved. Otherwise the two split values
                            // are sent.
                            if (Utility.isNullOrEmpty(GlobalData.getInstance().getCompanyDetails().getSSOUrl()) || Utility.isNullOrEmpty(sharedPreferences.getString("SSO_Token", ""))) {
                                authCall = AccountController.getInstance().authenticateEmployee2(apiManager, null, credentials.get(0), credentials.get(1), GlobalData.getInstance().getCompanyDetails().isTFA(), "");
                            } else {
                                authCall = AccountController.getInstance().authenticateEmployee2(apiManager, null, "", "", GlobalData.getInstance().getCompanyDetails().isTFA(), sharedPreferences.getString("SSO_Token", ""));
                            }
                            // Returns so the navigation and session clearing below are skipped;
                            // the login result arrives through the response callbacks.
                            return;
                        }
                        // Text that splits into fewer than two items, or bytes that fail to
                        // decrypt, fall back to the plain sign-in screen.
                        intent = new Intent(this, SignInActivity.class);
                    } else {
                        intent = new Intent(this, SignInActivity.class);
                    }
                } else {
                    intent = buildFailureIntent(getString(R.string.check_internet_connection), SignInActivity.class);
                }
            } else {
                intent = new Intent(this, SignInActivity.class);
            }
            startActivity(withRoute(intent));
            finish();
            // Every path that reaches this point clears the stored session, after starting the
            // next screen.
            Utility.clearUserSession(this);
        }
    }

    @Override
    public void onSuccessResponse(Object object) {
    }

    @Override
    public <T> void onSuccessResponse(String method, T object, String message, Response error) {
        // Dispatches on the request name. Company details go to handleCompanyDetails, employee
        // details are applied and then lead to navigateToHomeOrSignIn, and any other name is
        // ignored.
        switch (method) {
            case "AppSettingV3":
                statusText.setText("Authenticating");
                handleCompanyDetails((CompanyDetailsModel) object);
                break;
            case "EmployeeDetailsV3":
                try {
                    CompanyDetailsModel companyDetails = GlobalData.getInstance().getCompanyDetails();
                    EmployeeDetailsModel employeeDetails = (EmployeeDetailsModel) object;
                    // The company's own logo is kept once in TempVisibleLogo, so a plan-specific
                    // logo can be shown and later reverted.
                    if (Utility.isNullOrEmpty(companyDetails.getTempVisibleLogo())) {
                        companyDetails.setTempVisibleLogo(companyDetails.getVisibleLogo());
                    }
                    // For example, plan "Gold" matching a plan entry named "Gold" shows that
                    // entry's logo. An unmatched plan or an empty plan restores the saved logo. A
                    // non-empty plan with a null or empty plan list leaves the current logo as it
                    // is.
                    String employeePlan = employeeDetails.getEmployeePlan();
                    if (!Utility.isNullOrEmpty(employeePlan)) {
                        boolean planUpdated = false;
                        if (companyDetails.getPlanList() != null && !companyDetails.getPlanList().isEmpty()) {
                            for (PlanListModel planListModel : companyDetails.getPlanList()) {
                                if (planListModel.getName().equals(employeePlan)) {
                                    companyDetails.setVisibleLogo(planListModel.getVisibleLogo());
                                    planUpdated = true;
                                    break;
                                }
                            }
                            if (!planUpdated) {
                                companyDetails.setVisibleLogo(companyDetails.getTempVisibleLogo());
                            }
                        }
                    } else {
                        companyDetails.setVisibleLogo(companyDetails.getTempVisibleLogo());
                    }
                    // These flags are saved to preferences so that, after a later cold start
                    // without a connection, showNoInternetDialog can decide whether to offer
                    // punching.
                    Utility.setBooleanPreference(this, "AllowGeoTracking", employeeDetails.isAllowGeoTracking());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("eligibleForSelfiePunch", employeeDetails.isAllowSelfiePunch());
                    editor.putBoolean("eligibleForFaceRecognizePunch", employeeDetails.isFaceRecognitionEnabled());
                    editor.putBoolean("eligibleForPunchWithinGeoFence", employeeDetails.isAllowPunchOnlyWithinGeofence());
                    Utility.putGeofencePunchFlags(editor, employeeDetails);
                    // The liveness threshold is stored as a String.
                    editor.putString("face_liveliness_thresold", String.valueOf(employeeDetails.getFaceLivelineshThreshold()));
                    editor.putBoolean("isremarkrequired", employeeDetails.isRequiredRemarksInAttendancePunch());
                    editor.apply();
                    GlobalData.getInstance().setEmployeeDetails(employeeDetails);
                    GlobalData.getInstance().setCompanyDetails(companyDetails);
                    Utility.setCrashlyticsKeys();
                    if (GlobalData.getInstance().getCompanyDetails() != null) {
                        Tracker mTracker = AppController.getInstance().getTracker();
                        mTracker.send(new HitBuilders.EventBuilder().setCategory(GlobalData.getInstance().getCompanyDetails().getCompanyCode()).setAction(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode()).build());
                        Utility.logAnalyticsEventWithUser("SplashScreenActivity");
                    }
                    if (isActive) navigateToHomeOrSignIn();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isActive) {
                        Intent intent = buildFailureIntent(getString(R.string.unable_connect_to_server), SignInActivity.class);
                        Utility.clearUserSession(this);
                        startActivity(withRoute(intent));
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailureResponse(String method, Throwable error) {
        // Handles transport-level failures, matched by request name.
        switch (method) {
            case "EmployeeDetailsV3":
                if (isActive) {
                    Intent intent = buildFailureIntent(getString(R.string.unable_connect_to_server), SignInActivity.class);
                    Utility.clearUserSession(this);
                    startActivity(withRoute(intent));
                    finish();
                }
                break;
            case "AppSettingV3":
                // The switch to the IP endpoint is saved to preferences, so later launches start
                // with it. Any failure after the single retry takes no further action.
                if (isActive) {
                    Log.e("TAG N", "onFailureResponse: IP BASED CALL");
                    // Retry once against the IP-based endpoint
                    if (!isIpFallbackUsed) {
                        sharedPreferences.edit().putBoolean("isAPIFromIP", true).apply();
                        fetchCompanyDetails("https://203.0.113.7:8888/");
                        isIpFallbackUsed = true;
                    }
                }
                break;
            case "RegisterDevice":
                // A failed device registration still moves on to the next screen.
                navigateToHomeOrSignIn();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailureFromAPI(String method, Response error) {
        Log.d("SplashScreenAct", "Notification Fail");

        // Handles error replies from the server. It mirrors onFailureResponse, except that the
        // employee path passes the Response so the error body message is shown.
        switch (method) {
            case "EmployeeDetailsV3":
                if (isActive) {
                    Intent intent = buildFailureIntent(error, SignInActivity.class);
                    Utility.clearUserSession(this);
                    startActivity(withRoute(intent));
                    finish();
                }
                break;
            case "AppSettingV3":
                if (isActive) {
                    Log.e("TAG N", "onFailureFromAPI: IP BASED CALL");
                    // Retry once against the IP-based endpoint
                    if (!isIpFallbackUsed) {
                        sharedPreferences.edit().putBoolean("isAPIFromIP", true).apply();
                        fetchCompanyDetails("https://203.0.113.7:8888/");
                        isIpFallbackUsed = true;
                    }
                }
                break;
            case "RegisterDevice":
                navigateToHomeOrSignIn();
                break;
            default:
                break;
        }
    }

    private void handleFirstLaunch() {
        // On the first run it sets the flag and opens the intro without finishing this screen.
        // When the intro closes, onResume runs again and takes the other branch.
        if (!introPreferences.getBoolean("IS_FIRST_TIME", false)) {
            SharedPreferences.Editor editor = introPreferences.edit();
            editor.putBoolean("IS_FIRST_TIME", true);
            editor.apply();
            startActivity(new Intent(this, IntroActivity.class));
        } else {
            // onPause cleared the flag while another screen covered this one, so it is restored
            // before the network flow starts.
            isActive = true;
            proceedWithCompanyCode();
        }

        // Reset to false on every pass, whichever branch ran.
        AppController.getInstance().saveIntroFlag("approvalDisable", false);
    }

    private void showNoInternetDialog() {
        // The dialog can't be dismissed without a button. Try again re-checks the connection: when
        // online it fetches from the endpoint the preference selects, and when still offline it
        // opens a fresh dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setMessage(R.string.check_internet_connection_and_try_again);
        builder.setPositiveButton(R.string.try_again, (dialog, which) -> {
            if (ConnectivityReceiver.isConnected()) {

                String baseUrl = (sharedPreferences.getBoolean("isAPIFromIP", false)) ? "https://203.0.113.7:8888/" : "https://api.company.example/";
                fetchCompanyDetails(baseUrl);
            } else {
                showNoInternetDialog();
            }
            dialog.cancel();
        });
        try {
            // offline after a cold start: the company as the last session kept it
            GlobalData.getInstance().restoreCompanyDetails();
            // The punch button is added only when "eligibleForSelraTor" is set, face-recognition
            // and geofence punching are both off, and the restored company details show the
            // "selrator" module.
            if (sharedPreferences.getBoolean("eligibleForSelraTor", false)) {
                if (!sharedPreferences.getBoolean("eligibleForFaceRecognizePunch", false) &&
                        !sharedPreferences.getBoolean("eligibleForPunchWithinGeoFence", false)) {

                    if (GlobalData.getInstance().getCompanyDetails() != null &&
                            GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("selrator")) {
                        builder.setNegativeButton(R.string.punch, (dialog, which) -> {
                            // "isFlutterPunchShow" chooses between the Flutter page and the native
                            // screen, and the selfie flag picks the selfie variant in either case.
                            if (sharedPreferences.getBoolean("isFlutterPunchShow", false)) {
                                if (sharedPreferences.getBoolean("eligibleForSelfiePunch", false))
                                    openFlutterPage("selfieSelraTorPage");
                                else openFlutterPage("selraTorPage");
                            } else {
                                if (sharedPreferences.getBoolean("eligibleForSelfiePunch", false))
                                    startActivity(new Intent(this, SelfieSelraTorActivity.class));
                                else
                                    startActivity(new Intent(this, SelraTorActivity.class));
                            }
                            dialog.cancel();
                        });
                    }
                }
            }
        } catch (Throwable e) {
            // Any error while restoring or checking is swallowed so the dialog still appears, with
            // only the retry button.
            e.printStackTrace();
        }
        builder.setCancelable(false);
        builder.show();
    }
}
