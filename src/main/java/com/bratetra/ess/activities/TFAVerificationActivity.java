/*
 * Handles the one-time-password step of sign-in. The employee code and a message from the calling
 * screen arrive as intent extras: the message is shown in a dialog and the code prefilled. On
 * Verify, a filled OTP and a connection start authenticateEmployee2 with the code and OTP; a
 * success named "EmployeeDetailsV3" picks the logo for the employee's plan, saves employee and
 * company details in GlobalData, sends an analytics event and opens the home screen with the task
 * cleared. onCreate must call showSuccessDialog before showEmployeeCode, because the dialog method
 * sets empNo.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.AccountController;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.companyDetailsModels.PlanListModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class TFAVerificationActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ResponseCallback {

    private Toolbar toolbar;
    private CoordinatorLayout rootLayout;
    private TextInputEditText userNameInput, otpInput;
    private TextInputLayout otpLayout;
    private AppCompatButton verifyButton;
    private ProgressBar progressBar;
    private RequestHandler apiManager;
    /**
     * Set from the "empCode" extra in showSuccessDialog and copied into the user name field by
     * showEmployeeCode.
     */
    private String empNo;
    private Call call;


    private void setListeners() {
        verifyButton.setOnClickListener(this);
        otpInput.addTextChangedListener(this);
    }

    /**
     * Undoes the loading state set by verifyOtp so the user can try again.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        verifyButton.setEnabled(true);
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarTFAVerification);
        rootLayout = findViewById(R.id.clTFAVerification);
        userNameInput = findViewById(R.id.etTFAVerificationUName);
        otpInput = findViewById(R.id.etTFAVerificationOTP);
        otpLayout = findViewById(R.id.txtILTFAVerificationOTP);
        verifyButton = findViewById(R.id.btnTFAVerificationVerify);
        progressBar = findViewById(R.id.pbTFAVerification);
        progressBar = findViewById(R.id.pbTFAVerification);
    }

    /**
     * requireNonNull throws if the intent carries no extras at all. A missing
     * "successFromActivity" leaves msg empty, and the message is rendered as HTML.
     */
    private void showSuccessDialog() {
        Intent intent = getIntent();
        empNo = intent.getStringExtra("empCode");
        String msg = "";

        //Use the message passed by the calling screen, if any
        if (Objects.requireNonNull(intent.getExtras()).getString("successFromActivity") != null) {
            msg = intent.getExtras().getString("successFromActivity");
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.otp_generated_successfully);
        alertDialog.setMessage(Html.fromHtml(msg));
        alertDialog.setPositiveButton(android.R.string.ok, null);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void registerApiListener() {
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
    }

    /**
     * finishAffinity also closes the activities below this one in the task, so Back from home does
     * not return to the sign-in flow.
     */
    private void goToHome() {
        hideLoading();
        startActivity(new Intent(this, UserHomeActivity.class));
        finishAffinity();
    }

    private void showEmployeeCode() {
        userNameInput.setText(empNo);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Shows "OTP is required" on the layout when the field is empty; otherwise removes any shown
     * error.
     */
    private boolean validateOtp() {
        if (Utility.isEmpty(otpInput)) {
            Utility.showInputError(otpLayout, getString(R.string.otp_is_required));
            return false;
        } else {
            Utility.clearInputError(otpLayout);
            return true;
        }
    }

    /**
     * Disabling the button stops repeat submissions until a callback either re-enables it through
     * hideLoading or leaves the screen.
     */
    private void verifyOtp() {
        progressBar.setVisibility(View.VISIBLE);
        verifyButton.setEnabled(false);
        AccountController.getInstance().authenticateEmployee2(apiManager, rootLayout, userNameInput.getText().toString(), otpInput.getText().toString(), false, "");
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Clears the required-OTP error as soon as the field has content.
        if (!Utility.isEmpty(otpInput)) {
            Utility.clearInputError(otpLayout);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the result as canceled and closes the screen.
        setResult(RESULT_CANCELED);
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTFAVerificationVerify:
                Utility.hideKeyboard(this, verifyButton);
                // Validation runs first, so an empty OTP shows its error even when offline.
                if (validateOtp() && Utility.checkInternetConnection(rootLayout)) {
                    verifyOtp();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tfaverification);
        bindViews();
        showSuccessDialog();
        setupToolbar();
        showEmployeeCode();
        setListeners();
        registerApiListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null) call.cancel();
    }

    @Override
    public void onFailureFromAPI(String callFrom, Response errorResponse) {
        switch (callFrom) {
            // A failed employee-details request only re-enables the form so the user can retry.
            case "EmployeeDetailsV3":
                hideLoading();
                break;
            // A failed device registration still lets the user into the app.
            case "RegisterDevice":
                goToHome();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailureResponse(String callFrom, Throwable t) {
        // Same handling as onFailureFromAPI, for requests that failed without a server response.
        switch (callFrom) {
            case "EmployeeDetailsV3":
                hideLoading();
                break;
            case "RegisterDevice":
                goToHome();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the notification menu item on this screen.
        menu.findItem(R.id.menu_notification).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSuccessResponse(Object myObjectFromHandleR) {

    }

    @Override
    public <T> void onSuccessResponse(String responseWebserviceName, T data, String successFromAPI, Response error) {
        switch (responseWebserviceName) {
            // Other service names are ignored here.
            case "EmployeeDetailsV3":
                CompanyDetailsModel companyDetailsModel = GlobalData.getInstance().getCompanyDetails();
                EmployeeDetailsModel employeeDetailsModel = (EmployeeDetailsModel) data;
                // tempVisibleLogo keeps the company's default logo; it is copied only when empty,
                // so later sign-ins that overwrite visibleLogo with a plan logo can still restore
                // the default.
                if (Utility.isNullOrEmpty(companyDetailsModel.getTempVisibleLogo())){
                    companyDetailsModel.setTempVisibleLogo(companyDetailsModel.getVisibleLogo());
                }
                // Show the logo of the employee's plan, falling back to the company's default logo
                String employeePlan=employeeDetailsModel.getEmployeePlan();
                // With a plan set and a matching entry in the plan list, that plan's logo is used;
                // with no match, the default logo is restored. If the plan list is null or empty,
                // visibleLogo is left unchanged. With no plan, the default is restored.
                if (!Utility.isNullOrEmpty(employeePlan)) {
                    boolean isPlan=false;
                    if (companyDetailsModel.getPlanList() != null && !companyDetailsModel.getPlanList().isEmpty()) {
                        for (PlanListModel planListModel : companyDetailsModel.getPlanList()) {
                            if (planListModel.getName().equals(employeePlan)) {
                                companyDetailsModel.setVisibleLogo(planListModel.getVisibleLogo());
                                isPlan=true;
                                break;
                            }
                        }
                        if (!isPlan) {
                            companyDetailsModel.setVisibleLogo(companyDetailsModel.getTempVisibleLogo());
                        }
                    }
                }
                else {
                    companyDetailsModel.setVisibleLogo(companyDetailsModel.getTempVisibleLogo());
                }
                GlobalData.getInstance().setEmployeeDetails(employeeDetailsModel);
                GlobalData.getInstance().setCompanyDetails(companyDetailsModel);
                // The analytics event records the company code as category and the employee code
                // as action.
                if (GlobalData.getInstance().getCompanyDetails() != null && employeeDetailsModel != null) {
                    Tracker mTracker = AppController.getInstance().getTracker();
                    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                    eventBuilder.setCategory(GlobalData.getInstance().getCompanyDetails().getCompanyCode());
                    eventBuilder.setAction(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    mTracker.send(eventBuilder.build());
                    Utility.logAnalyticsEventWithUser("TFAVerificationActivity");
                }
                goToHome();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The Verify button is tinted active only while the OTP field is non-empty.
        Utility.tintButton(this, verifyButton, !Utility.isEmpty(otpInput));
    }
}
