/*
 * Signs an employee in through the EmployeeDetailsV3 call, either with the typed user name and
 * password or with a token returned by WebViewSSOActivity, and routes the reply to the next
 * screen. onCreate binds the views, shows the company options, reads the extras passed in and then
 * wires the click and text listeners. Clicks start signIn or the SSO page, and onActivityResult
 * feeds the SSO token back into signInWithSSOToken. Both paths share authCall, isSSOSignIn and the
 * loading state, and onSuccessResponse reads isSSOSignIn to choose between the OTP screen and
 * storing the employee before the change-password or home screen. The remember-me flag, user name
 * and encrypted pair are written only from the success handler.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.AccountController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.companyDetailsModels.PlanListModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PasswordEncryption;
import com.bratetra.ess.utilities.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sign-in with user name and password, or with the company's SSO page. A company with two-factor
 * sign-in continues in TFAVerificationActivity; a password the server marks for change continues in
 * NewChangePasswordActivity (OTP) or ChangePasswordActivity. Every other success opens the home
 * screen.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ResponseCallback {

    // Request codes of the screens opened for a result
    private static final int REQUEST_COMPANY_CODE = 100;
    private static final int REQUEST_TFA = 102;
    private static final int REQUEST_NEW_CHANGE_PASSWORD = 103;
    private static final int REQUEST_SSO = 104;

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private AppCompatTextView companyCodeText, forgotPasswordText, changeCompanyText;
    private TextInputLayout userNameLayout, passwordLayout;
    private TextInputEditText userNameInput, passwordInput;
    private AppCompatCheckBox rememberMeCheck;
    private AppCompatButton signInButton;
    private MaterialButton ssoButton;
    private ProgressBar progressBar;

    /**
     * The preferences file opened in onCreate. This class writes isRememberMe, data, emp_userName
     * and SSO_Token to it, and reads isRememberMe back in showCompanyOptions.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Created once in registerApiListener with this activity as its callback. Replies come back
     * through the ResponseCallback methods below, which switch on the API name.
     */
    private RequestHandler apiManager;
    /**
     * The latest sign-in call, kept so onDestroy can cancel it. Each sign-in replaces it, and the
     * disabled buttons keep a second one from starting while a reply is pending.
     */
    private Call<AppMainModel<EmployeeDetailsModel>> authCall;

    /**
     * True while the pending sign-in was made with an SSO token, so no password is saved.
     */
    private boolean isSSOSignIn = false;
    /**
     * Both stay empty unless the opener passed them. openHome forwards them to UserHomeActivity.
     */
    private String activityToOpen = "", tabToSelect = "";

    /**
     * Must run before every other setup step, since each of them reads these view fields.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbarSignIn);
        coordinatorLayout = findViewById(R.id.clSignIn);
        companyCodeText = findViewById(R.id.tvSignInCompanyCode);
        userNameLayout = findViewById(R.id.txtILSignInUserName);
        userNameInput = findViewById(R.id.etSignInUserName);
        passwordLayout = findViewById(R.id.txtILSignInPassword);
        passwordInput = findViewById(R.id.etSignInPassword);
        rememberMeCheck = findViewById(R.id.chkSignInRememberMe);
        signInButton = findViewById(R.id.btnSignIn);
        ssoButton = findViewById(R.id.btnSignInSSO);
        progressBar = findViewById(R.id.pbSignIn);
        forgotPasswordText = findViewById(R.id.tvSignInForgotPassword);
        changeCompanyText = findViewById(R.id.tvSignInChangeCompany);
    }

    /**
     * The same TextWatcher is added to both fields, so an edit in either one re-tints the button
     * and clears errors.
     */
    private void bindListeners() {
        signInButton.setOnClickListener(this);
        ssoButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        changeCompanyText.setOnClickListener(this);
        userNameInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }

    private void registerApiListener() {
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
    }

    /**
     * Remember-me and SSO are offered only when the company enables them.
     */
    private void showCompanyOptions() {
        // Without company details nothing is shown or hidden, and the layout's defaults stay in
        // place.
        CompanyDetailsModel companyDetails = GlobalData.getInstance().getCompanyDetails();
        if (companyDetails == null) {
            return;
        }
        companyCodeText.setText(getString(R.string.sign_in_company_code, companyDetails.getCompanyCode()));
        rememberMeCheck.setVisibility(companyDetails.isEnableRememberMe() ? View.VISIBLE : View.GONE);
        // Ticked only when the company allows remember-me and the last save stored true. When the
        // company turns the option off, saveCredentials then writes false, because it counts a
        // hidden box as unchecked.
        rememberMeCheck.setChecked(companyDetails.isEnableRememberMe() && sharedPreferences.getBoolean("isRememberMe", false));
        // The SSO button appears for any non-empty SSO URL; a null or empty one hides it.
        ssoButton.setVisibility(Utility.isNullOrEmpty(companyDetails.getSSOUrl()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Messages handed over by the screen that opened this one: a failure from the automatic
     * sign-in, a success from a password change or reset, or an expired session.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Prefills the user name; an empty or missing extra leaves the field as it is.
        if (!Utility.isNullOrEmpty(intent.getStringExtra("common_login_value"))) {
            userNameInput.setText(intent.getStringExtra("common_login_value"));
        }
        if (intent.getStringExtra("activityToOpen") != null) {
            activityToOpen = intent.getStringExtra("activityToOpen");
        }
        if (intent.getStringExtra("tabToSelect") != null) {
            tabToSelect = intent.getStringExtra("tabToSelect");
        }

        String failureFromActivity = intent.getStringExtra("failureFromActivity");
        String successFromActivity = intent.getStringExtra("successFromActivity");
        // At most one snackbar is shown: a failure message wins over a success message, and either
        // one wins over the expired-session flag.
        if (!Utility.isNullOrEmpty(failureFromActivity)) {
            Utility.showErrorSnackBarMessage(coordinatorLayout, failureFromActivity, Snackbar.LENGTH_INDEFINITE, 5);
        } else if (!Utility.isNullOrEmpty(successFromActivity)) {
            Utility.showInfoSnackBarLines(coordinatorLayout, successFromActivity, Snackbar.LENGTH_INDEFINITE, 5);
        } else if (intent.getBooleanExtra("errorTokenExpired", false)) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.sign_in_session_expired, Snackbar.LENGTH_INDEFINITE);
        }
    }

    /**
     * Both buttons are disabled while a call runs. hideLoading undoes this on each
     * EmployeeDetailsV3 outcome, whether success, empty data or failure.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        signInButton.setEnabled(false);
        ssoButton.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        signInButton.setEnabled(true);
        ssoButton.setEnabled(true);
    }

    /**
     * The user name is checked first and the method stops there, so at most one field shows an
     * error at a time. The password is measured by raw length and is not trimmed, here or when it
     * is sent, so spaces count as characters.
     */
    private boolean validateInputs() {
        if (Utility.isEmpty(userNameInput)) {
            Utility.showInputError(userNameLayout, getString(R.string.username_must_not_be_blank));
            return false;
        }
        Utility.clearInputError(userNameLayout);
        if (passwordInput.getText() == null || passwordInput.getText().length() == 0) {
            Utility.showInputError(passwordLayout, getString(R.string.password_must_not_be_blank));
            return false;
        }
        Utility.clearInputError(passwordLayout);
        return true;
    }

    private void signIn() {
        isSSOSignIn = false;
        showLoading();
        // The user name is trimmed but the password goes exactly as typed. The last argument is
        // the SSO token slot, which stays empty here and is filled by signInWithSSOToken.
        authCall = AccountController.getInstance().authenticateEmployee2(apiManager, coordinatorLayout,
                userNameInput.getText().toString().trim(), passwordInput.getText().toString(),
                GlobalData.getInstance().getCompanyDetails().isTFA(), "");
    }

    /**
     * The SSO token is sent in place of the OTP, with no user name or password, the same way the
     * splash screen signs in again with a saved token.
     */
    private void signInWithSSOToken(String ssoToken) {
        // Set before the call, because onSuccessResponse and saveCredentials read it when the
        // reply arrives.
        isSSOSignIn = true;
        showLoading();
        authCall = AccountController.getInstance().authenticateEmployee2(apiManager, coordinatorLayout, "", "",
                GlobalData.getInstance().getCompanyDetails().isTFA(), ssoToken);
    }

    /**
     * "data" keeps the encrypted "user,password" pair that the splash screen and the optional
     * update screen sign in with and that ChangePasswordActivity checks the old password against.
     * The remember-me flag decides whether they use it.
     */
    private void saveCredentials() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A hidden checkbox counts as unchecked, so a company without remember-me always stores
        // false, even if the box was ticked earlier.
        boolean rememberMe = rememberMeCheck.getVisibility() == View.VISIBLE && rememberMeCheck.isChecked();
        editor.putBoolean("isRememberMe", rememberMe);
        // An SSO sign-in has no typed password, so the pair and user name saved by an earlier
        // password sign-in are left as they were.
        if (!isSSOSignIn) {
            String userName = userNameInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            // Example: user name " emp01 " and password "a,b" become the plain text "emp01,a,b"
            // before encryption. Only the first comma separates the two parts. The returned map is
            // stored as JSON through Gson.
            HashMap<String, byte[]> encrypted = PasswordEncryption.encrypt((userName + "," + password).getBytes(), "pdata");
            editor.putString("data", new Gson().toJson(encrypted));
            editor.putString("emp_userName", userName);
        }
        editor.apply();
    }

    private void openTFAVerification(String message) {
        hideLoading();
        // onActivityResult takes no action on REQUEST_TFA, so the credentials are saved now,
        // before the OTP step.
        saveCredentials();
        Intent intent = new Intent(this, TFAVerificationActivity.class);
        // No employee details exist yet on this path, so the trimmed typed user name is passed as
        // empCode.
        intent.putExtra("empCode", userNameInput.getText().toString().trim());
        intent.putExtra("successFromActivity", message);
        startActivityForResult(intent, REQUEST_TFA);
    }

    /**
     * The RequiredChangePassword flag keeps the splash screen from signing in automatically until
     * the password has been changed.
     */
    private void openChangePassword(AppMainModel model) {
        hideLoading();
        saveCredentials();
        AppController.getInstance().saveIntroFlag("RequiredChangePassword", true);
        // The response envelope decides the screen. With OTP, the employee code stored by
        // storeEmployee is passed and the result is awaited under REQUEST_NEW_CHANGE_PASSWORD.
        // Otherwise ChangePasswordActivity starts and its result is not handled here.
        if (model.isPasswordChangeWithOTP()) {
            Intent intent = new Intent(this, NewChangePasswordActivity.class);
            intent.putExtra("empCode", GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
            startActivityForResult(intent, REQUEST_NEW_CHANGE_PASSWORD);
        } else {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        }
    }

    private void openHome() {
        hideLoading();
        Intent intent = new Intent(this, UserHomeActivity.class);
        // tabToSelect is forwarded only together with a non-empty activityToOpen.
        if (!TextUtils.isEmpty(activityToOpen)) {
            intent.putExtra("activityToOpen", activityToOpen);
            if (!TextUtils.isEmpty(tabToSelect))
                intent.putExtra("tabToSelect", tabToSelect);
        }
        startActivity(intent);
        // The sign-in steps are closed, so back does not return to them
        finishAffinity();
    }

    /**
     * Stores the signed-in employee the same way the splash screen does after its automatic
     * sign-in: plan logo, punch flags and the session models.
     */
    private void storeEmployee(EmployeeDetailsModel employeeDetails) {
        CompanyDetailsModel companyDetails = GlobalData.getInstance().getCompanyDetails();
        // The first logo seen is kept as TempVisibleLogo. Later sign-ins can then restore the
        // company's own logo after a plan logo has replaced VisibleLogo.
        if (Utility.isNullOrEmpty(companyDetails.getTempVisibleLogo())) {
            companyDetails.setTempVisibleLogo(companyDetails.getVisibleLogo());
        }
        // Example: plan "Gold" with a PlanListModel named "Gold" shows that plan's logo. A plan
        // with no match, or an empty plan, restores TempVisibleLogo. A non-empty plan with a null
        // or empty plan list leaves VisibleLogo unchanged.
        String employeePlan = employeeDetails.getEmployeePlan();
        if (!Utility.isNullOrEmpty(employeePlan)) {
            if (companyDetails.getPlanList() != null && !companyDetails.getPlanList().isEmpty()) {
                boolean planFound = false;
                for (PlanListModel planListModel : companyDetails.getPlanList()) {
                    // An exact, case-sensitive match, and the first matching entry wins.
                    if (planListModel.getName().equals(employeePlan)) {
                        companyDetails.setVisibleLogo(planListModel.getVisibleLogo());
                        planFound = true;
                        break;
                    }
                }
                if (!planFound) {
                    companyDetails.setVisibleLogo(companyDetails.getTempVisibleLogo());
                }
            }
        } else {
            companyDetails.setVisibleLogo(companyDetails.getTempVisibleLogo());
        }

        // The company model changed above is stored back together with the employee.
        GlobalData.getInstance().setEmployeeDetails(employeeDetails);
        GlobalData.getInstance().setCompanyDetails(companyDetails);
        Utility.setCrashlyticsKeys();

        Tracker tracker = AppController.getInstance().getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(companyDetails.getCompanyCode())
                .setAction(employeeDetails.getEmployeeCode())
                .build());
        Utility.logAnalyticsEventWithUser("SignInActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout comes before bindViews, and the preferences are opened before
        // showCompanyOptions reads isRememberMe from them.
        setContentView(R.layout.activity_sign_in);
        sharedPreferences = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
        bindViews();
        setupToolbar();
        registerApiListener();
        showCompanyOptions();
        // Listeners are bound after the prefill, so the tint is set once below
        readIntentExtras();
        bindListeners();
        Utility.tintButton(this, signInButton, !Utility.isEmpty(userNameInput) && !Utility.isEmpty(passwordInput));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending sign-in so its reply no longer leads into the success handler after
        // the screen is gone.
        if (authCall != null) authCall.cancel();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSignIn) {
            // The keyboard is hidden even when validation fails. The connection check runs only
            // once the inputs pass.
            Utility.hideKeyboard(this, signInButton);
            if (validateInputs() && Utility.checkInternetConnection(coordinatorLayout)) {
                signIn();
            }
        } else if (id == R.id.btnSignInSSO) {
            if (Utility.checkInternetConnection(coordinatorLayout)) {
                // The SSO page reports back under REQUEST_SSO, with the token in the brateTraToken
                // extra.
                startActivityForResult(new Intent(this, WebViewSSOActivity.class), REQUEST_SSO);
            }
        } else if (id == R.id.tvSignInForgotPassword) {
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            intent.putExtra("forgotPWUserName", userNameInput.getText().toString().trim());
            startActivity(intent);
        } else if (id == R.id.tvSignInChangeCompany) {
            Intent intent = new Intent(this, NewCompanyCodeActivity.class);
            intent.putExtra("isFirstActivity", false);
            // Opened for a result, so a confirmed company change refreshes the options shown here.
            startActivityForResult(intent, REQUEST_COMPANY_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SSO:
                // A cancel, missing data or an empty token is ignored, and the screen stays ready
                // for another try.
                if (resultCode == RESULT_OK && data != null && !Utility.isNullOrEmpty(data.getStringExtra("brateTraToken"))) {
                    String ssoToken = data.getStringExtra("brateTraToken");
                    // The splash screen signs in again with this token when remember-me is on
                    sharedPreferences.edit().putString("SSO_Token", ssoToken).apply();
                    signInWithSSOToken(ssoToken);
                }
                break;
            case REQUEST_NEW_CHANGE_PASSWORD:
                if (resultCode == RESULT_OK) {
                    // After an OTP password change the flag is cleared and the session and typed
                    // password are dropped, so the user signs in again with the new password.
                    AppController.getInstance().saveIntroFlag("RequiredChangePassword", false);
                    Utility.clearUserSession(this);
                    passwordInput.setText("");
                    if (data != null && !Utility.isNullOrEmpty(data.getStringExtra("successFromActivity"))) {
                        Utility.showInfoSnackBarLines(coordinatorLayout, data.getStringExtra("successFromActivity"), Snackbar.LENGTH_INDEFINITE, 5);
                    }
                }
                break;
            case REQUEST_COMPANY_CODE:
                // The new company is already stored by NewCompanyCodeActivity
                if (resultCode == RESULT_OK) {
                    showCompanyOptions();
                }
                break;
            // A TFA result and any unknown request code need no action here.
            case REQUEST_TFA:
            default:
                break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The notification item from the shared menu is hidden on this screen.
        menu.findItem(R.id.menu_notification).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSuccessResponse(Object data) {

    }

    @Override
    public <T> void onSuccessResponse(String apiName, T data, String message, Response response) {
        switch (apiName) {
            case "EmployeeDetailsV3":
                // With two-factor sign-in the reply only tells that an OTP was sent
                if (GlobalData.getInstance().getCompanyDetails().isTFA() && !isSSOSignIn) {
                    openTFAVerification(message);
                    break;
                }
                EmployeeDetailsModel employeeDetails = (EmployeeDetailsModel) data;
                // A success with no employee data is shown as a generic error, and the buttons
                // come back for another try.
                if (employeeDetails == null) {
                    hideLoading();
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.something_went_wrong, Snackbar.LENGTH_LONG);
                    break;
                }
                storeEmployee(employeeDetails);
                // The password-change flag sits on the response envelope, not on the employee
                // data, so the raw body is read. A missing response or another body type counts as
                // no change needed.
                AppMainModel model = response != null && response.body() instanceof AppMainModel ? (AppMainModel) response.body() : null;
                if (model != null && model.isReqdPasswordChange()) {
                    openChangePassword(model);
                } else {
                    // Clearing RequiredChangePassword lets the splash screen sign in automatically
                    // again. saveCredentials runs before openHome, because finishAffinity closes
                    // this screen.
                    AppController.getInstance().saveIntroFlag("RequiredChangePassword", false);
                    saveCredentials();
                    openHome();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A wrong password or any other refusal is shown by RequestHandler with the server's message.
     */
    @Override
    public void onFailureFromAPI(String apiName, Response response) {
        onSignInFailed(apiName);
    }

    @Override
    public void onFailureResponse(String apiName, Throwable t) {
        onSignInFailed(apiName);
    }

    /**
     * A refused or failed sign-in gives the buttons back, so the user can try again.
     */
    private void onSignInFailed(String apiName) {
        // Only the sign-in call has loading state to undo; other API names are ignored.
        switch (apiName) {
            case "EmployeeDetailsV3":
                hideLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-evaluated on every keystroke in either field: the button gets its active tint only
        // while both fields hold text.
        Utility.tintButton(this, signInButton, !Utility.isEmpty(userNameInput) && !Utility.isEmpty(passwordInput));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Errors are cleared as soon as a field has text, without waiting for the next sign-in
        // tap.
        if (!Utility.isEmpty(userNameInput)) Utility.clearInputError(userNameLayout);
        if (passwordInput.getText() != null && passwordInput.getText().length() > 0)
            Utility.clearInputError(passwordLayout);
    }
}
