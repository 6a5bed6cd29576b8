/*
 * Guides password recovery through three numbered steps. On each Next tap, onClick checks what the
 * current step requires and starts the matching AccountController request. Step 1 submits the user
 * name. When onOtpRequested is called, it unlocks a second field labelled by requestedUser, and
 * step 2 requests an OTP with requestedOtpKey. When onOtpVerified is called, it clears that field
 * for the OTP, and step 3 authenticates with it through otpRequestHandler. An EmployeeDetailsV3
 * success stores the employee and company details, chooses the visible logo and opens
 * ChangePasswordActivity for result 101. That result leads back to sign-in or closes the screen.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import approval.actions.ApiResponseListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AccountController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.companyDetailsModels.PlanListModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener,
        ApiResponseListener, TextWatcher, ResponseCallback {
    private CoordinatorLayout coordinatorLayout;
    private TextInputLayout inputLayout;
    private TextInputEditText userNameInput, fieldInput;
    private AppCompatButton nextButton;
    private Toolbar toolbar;
    /**
     * Its callback is this activity, so step 3 results reach the ResponseCallback methods below.
     */
    private RequestHandler otpRequestHandler;
    /**
     * Filled by onOtpRequested. requestedUser labels the second field and its blank-field error,
     * and requestedOtpKey is sent with the step 2 OTP request.
     */
    private String requestedUser = "", requestedOtpKey = "";
    /**
     * Advanced by onOtpRequested, onOtpVerified and the step 3 branch of onClick; validation and
     * button tinting both depend on its value.
     */
    private int step = 1;                  // Step 1 - ask for User Name Entry
    // Step 2 - ask for Field Entry
    // Step 3 - ask for Otp Entry
    private ProgressBar progressBar;
    /**
     * Holds only the step 3 call, so onDestroy can cancel it.
     */
    private Call<AppMainModel<EmployeeDetailsModel>> pendingCall;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarForgotPassword);
        nextButton = findViewById(R.id.btnForgotPwdNext);
        userNameInput = findViewById(R.id.etForgotPwdUName);
        fieldInput = findViewById(R.id.etForgotPwdField);
        inputLayout = findViewById(R.id.txtILForgotPwdField);
        coordinatorLayout = findViewById(R.id.clForgotPassword);
        progressBar = findViewById(R.id.pbForgotPwd);
    }

    /**
     * One TextWatcher serves both inputs, so onTextChanged cannot tell which field changed.
     */
    private void bindListeners() {
        nextButton.setOnClickListener(this);
        userNameInput.addTextChangedListener(this);
        fieldInput.addTextChangedListener(this);
    }

    private void initOtpHandler() {
        otpRequestHandler = new RequestHandler();
        otpRequestHandler.setCallback(this);
    }

    private void prefillUserName() {
        // Fills the user name from the "forgotPWUserName" extra when the caller supplied one.
        if (getIntent() != null && getIntent().hasExtra("forgotPWUserName")) {
            userNameInput.setText(getIntent().getStringExtra("forgotPWUserName"));
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Locks the user name, shows the second field labelled with requestedUser and moves step from
     * 1 to 2. The button is tinted inactive until onTextChanged sees both fields filled.
     */
    public void onOtpRequested(String requestedUser, String otpKey) {
        this.requestedUser = requestedUser;
        this.requestedOtpKey = otpKey;
        userNameInput.setEnabled(false);
        inputLayout.setHint("* " + requestedUser);
        inputLayout.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.generate_otp);
        step++;
        Utility.tintButton(this, nextButton, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the startActivityForResult call in onSuccessResponse.
        if (requestCode == 101) {
            switch (resultCode) {
                case RESULT_OK:
                    // RESULT_OK falls through into RESULT_CANCELED, so after starting
                    // SignInActivity with the returned success text, the screen also finishes. A
                    // cancel just finishes.
                    Intent returnIntent = new Intent(this, SignInActivity.class);
                    returnIntent.putExtra("successFromActivity",
                            data.getStringExtra("successFromActivity"));
                    startActivity(returnIntent);
                case RESULT_CANCELED:
                    finish();
                default:
                    break;
            }
        }
    }

    /**
     * Reuses the second field for the OTP: it is cleared and relabelled, and step moves from 2 to
     * 3.
     */
    public void onOtpVerified() {
        fieldInput.setText("");
        inputLayout.setHint(getString(R.string.otp));
        nextButton.setText(R.string.verify_otp);
        step++;
        Utility.tintButton(this, nextButton, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnForgotPwdNext:
                Utility.hideKeyboard(this, nextButton);
                // Nothing is sent without a connection. The checks then run in order: user name
                // first, then the second field for step 2 or the OTP for step 3.
                if (Utility.checkInternetConnection(coordinatorLayout)) {
                    if (Utility.isEmpty(userNameInput)) {
                        Utility.showErrorSnackBar(coordinatorLayout,
                                R.string.username_must_not_be_blank, 10000);
                    } else if (step == 2 && Utility.isEmpty(fieldInput)) {
                        Utility.showErrorSnackBarMessage(coordinatorLayout,
                                getString(R.string.field_must_not_be_blank,
                                        requestedUser),
                                10000,
                                5);
                    } else if (step == 3 && Utility.isEmpty(fieldInput)) {
                        Utility.showErrorSnackBar(coordinatorLayout,
                                R.string.otp_must_not_be_blank, 10000);
                    } else {
                        // The button stays disabled and the spinner shown until a listener or
                        // callback method calls resetLoading.
                        nextButton.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);
                        switch (step) {
                            case 1:
                                // Only the step 1 user name is trimmed; steps 2 and 3 send the raw
                                // text.
                                AccountController.getInstance().getForgotPasswordInput(this,
                                        coordinatorLayout,
                                        userNameInput.getText().toString().trim());
                                break;
                            case 2:
                                AccountController.getInstance().requestForgotPasswordOtp(this,
                                        coordinatorLayout,
                                        userNameInput.getText().toString(),
                                        fieldInput.getText().toString(),
                                        requestedOtpKey);
                                break;
                            default:
                                // Step is advanced before the authentication call, and step 4 or
                                // above still reaches this default branch.
                                step += 1;
                                pendingCall = AccountController.getInstance().authenticateEmployee2(
                                        otpRequestHandler,
                                        coordinatorLayout,
                                        userNameInput.getText().toString(),
                                        fieldInput.getText().toString(),
                                        false,
                                        "");
                                break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        bindViews();
        setupToolbar();
        bindListeners();
        initOtpHandler();
        prefillUserName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    @Override
    public void onFailureFromAPI(String apiCode, Response error) {
        resetLoading();
    }

    @Override
    public void onFailureResponse(String apiCode, Throwable error) {
        resetLoading();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        (menu.findItem(R.id.menu_notification)).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResponseAvailableFromAPI(boolean isReqSuccess, Object data) {
        // Re-enables the form whatever isReqSuccess says; the step changes come from
        // onOtpRequested and onOtpVerified.
        resetLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.checkInternetConnection(coordinatorLayout);
    }

    @Override
    public void onSuccessResponse(Object payload) {

    }

    @Override
    public <T> void onSuccessResponse(String apiCode, T response, String message, Response error) {
        switch (apiCode) {
            // Only this API code is handled, and other codes are ignored.
            case "EmployeeDetailsV3":
                CompanyDetailsModel details = GlobalData.getInstance().getCompanyDetails();
                EmployeeDetailsModel employeeDetails = (EmployeeDetailsModel) response;
                // The first visible logo is kept in tempVisibleLogo as the default. If the
                // employee's plan matches a plan by name, that plan's logo is used; otherwise the
                // default is restored. For example, plan "Gold" with a "Gold" entry shows that
                // entry's logo, and "Silver" with no match shows the default. With a plan set but
                // no plan list, the logo is left unchanged.
                if (Utility.isNullOrEmpty(details.getTempVisibleLogo())) {
                    details.setTempVisibleLogo(details.getVisibleLogo());
                }
                String empPlan = employeeDetails.getEmployeePlan();
                if (!Utility.isNullOrEmpty(empPlan)) {
                    if (details.getPlanList() != null && !details.getPlanList().isEmpty()) {
                        boolean logoFound = false;
                        for (PlanListModel li : details.getPlanList()) {
                            if (li.getName().equals(empPlan)) {
                                details.setVisibleLogo(li.getVisibleLogo());
                                logoFound = true;
                                break;
                            }
                        }
                        if (!logoFound) {
                            details.setVisibleLogo(details.getTempVisibleLogo());
                        }
                    }
                } else {
                    details.setVisibleLogo(details.getTempVisibleLogo());
                }
                GlobalData.getInstance().setEmployeeDetails(employeeDetails);
                GlobalData.getInstance().setCompanyDetails(details);
                resetLoading();
                // Opens the password change with the old-password field hidden, keyed by the user
                // name as employee code.
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                intent.putExtra("empCode", userNameInput.getText().toString());
                intent.putExtra("isToHideOldPwd", true);
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // In step 1, only the user name counts, trimmed. Later steps need both fields non-empty,
        // since s may come from either field.
        if (step == 1) {
            Utility.tintButton(this, nextButton, s.toString().trim().length() > 0);
        } else {
            Utility.tintButton(this, nextButton,
                    !(Utility.isEmpty(userNameInput) || Utility.isEmpty(fieldInput)));
        }
    }

    /**
     * Called on every API outcome here, so a failed request leaves the form usable again.
     */
    private void resetLoading() {
        nextButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }
}
