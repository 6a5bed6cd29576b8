/*
 * Collects an OTP and a new password (typed twice) for an employee code passed in the empCode
 * extra, and submits them through AccountController.changePassword. Validation runs first, then a
 * connectivity check, and while the request runs the button is disabled and the progress bar is
 * shown. The controller answers through onResponseAvailableFromAPI, which restores the controls.
 * On success it also returns the response text to the caller under successFromActivity and closes
 * the screen.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import approval.actions.ApiResponseListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AccountController;
import com.bratetra.ess.customClasses.FooterTextView;
import com.bratetra.ess.utilities.Utility;

public class NewChangePasswordActivity extends BaseActivity implements View.OnClickListener, ApiResponseListener {
    protected CoordinatorLayout coordinatorLayout;
    protected Toolbar toolbar;
    protected TextInputEditText employeeCodeField;
    protected TextInputLayout employeeCodeLayout;
    protected TextInputEditText otpField;
    protected TextInputLayout otpLayout;
    protected TextInputEditText newPasswordField;
    protected TextInputLayout newPasswordLayout;
    protected TextInputEditText confirmPasswordField;
    protected TextInputLayout confirmPasswordLayout;
    protected AppCompatButton submitButton;
    protected ProgressBar progressBar;

    /**
     * Set from the empCode extra and sent as it is with the request; the text in employeeCodeField
     * is displayed but never read back when submitting.
     */
    private String employeeCode = "";

    protected FooterTextView footerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_change_password);
        initViews();
        setupToolbar();
        fillEmployeeCode();

    }

    private void fillEmployeeCode() {
        // onResume writes the same extra into the field again, so the field and this value come
        // from one source.
        employeeCode = getIntent().getStringExtra("empCode");
        employeeCodeField.setText(employeeCode);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbarNewChangePwd);
        coordinatorLayout = findViewById(R.id.clNewChangePwd);
        employeeCodeField = findViewById(R.id.etEmployeeCodeNewChangePwd);
        employeeCodeLayout = findViewById(R.id.txtILEmployeeCodeNewChangePwd);
        otpField = findViewById(R.id.etOTPNewChangePwd);
        otpLayout = findViewById(R.id.txtILOTPNewChangePwd);
        newPasswordField = findViewById(R.id.etNewPasswordNewChangePwd);
        newPasswordLayout = findViewById(R.id.txtILNewPasswordNewChangePwd);
        confirmPasswordField = findViewById(R.id.etNewConfirmPasswordNewChangePwd);
        confirmPasswordLayout = findViewById(R.id.txtILNewConfirmPasswordNewChangePwd);
        submitButton = findViewById(R.id.btnNewChangePwd);
        submitButton.setOnClickListener(this);
        progressBar = findViewById(R.id.pbNewChangePwd);
        footerText = findViewById(R.id.tvFooterLayout);

    }

    private void setupToolbar() {
       //Toolbar
        setSupportActionBar(toolbar);
        //Back Button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Checks, in order, the OTP, the new password, the confirm password and then equality, and
     * shows only the first failure in an indefinite snackbar. Emptiness uses trimmed text but the
     * equality check does not. So a password of only spaces is rejected as blank, while abc
     * against abc with a trailing space fails as a mismatch.
     */
    public boolean validateInputs() {
        if (TextUtils.isEmpty(otpField.getText().toString().trim())) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.enter_otp, Snackbar.LENGTH_INDEFINITE);
            return false;
        } else if (TextUtils.isEmpty(newPasswordField.getText().toString().trim())) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.new_password_not_blank, Snackbar.LENGTH_INDEFINITE);
            return false;
        } else if (TextUtils.isEmpty(confirmPasswordField.getText().toString().trim())) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.confirm_password_should_not_blank, Snackbar.LENGTH_INDEFINITE);
            return false;
        } else if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.new_password_does_not_match_with_confirm_password, Snackbar.LENGTH_INDEFINITE);
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnNewChangePwd:
                if (validateInputs()) {
                    // If either check fails, nothing changes and the button stays enabled. The
                    // button is disabled only once both pass, so a second tap cannot start a
                    // second request.
                    if (Utility.checkInternetConnection(coordinatorLayout)) {
                        submitButton.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);
                        // Sends the untrimmed field text, which is the same text that passed the
                        // equality check.
                        AccountController.getInstance().changePassword(NewChangePasswordActivity.this, coordinatorLayout, employeeCode, newPasswordField.getText().toString(), confirmPasswordField.getText().toString(), otpField.getText().toString(), "");
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResponseAvailableFromAPI(boolean isSuccess, Object response) {
        // Runs for both outcomes, so the form is usable again after a failure; only success ends
        // the screen.
        submitButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        if (isSuccess) {
            Utility.hideKeyboard(NewChangePasswordActivity.this, submitButton);
            Intent resultIntent = new Intent();
            // On success the response must be non-null, since its toString() becomes the
            // successFromActivity extra.
            resultIntent.putExtra("successFromActivity", response.toString());
            setResult(RESULT_OK, resultIntent);
            finish();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refills the field from the extra each time the screen comes back to the foreground,
        // overwriting any edit made to it.
        if (getIntent().getStringExtra("empCode") != null) {
            employeeCodeField.setText(getIntent().getStringExtra("empCode"));
        }

    }
}
