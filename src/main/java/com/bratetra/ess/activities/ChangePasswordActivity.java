/*
 * Lets an employee set a new password, either after typing the current one or, when the starting
 * intent sets isToHideOldPwd, without it and for the employee code passed in that intent. onCreate
 * binds views, reads the intent and employee settings, and then wires a text watcher that tints
 * the submit button once every shown field has text. A tap on submit runs validateInputs. That
 * method compares the old password with a decrypted copy kept in shared preferences, then checks
 * the new one against length limits and a regular expression from GlobalData's employee details.
 * If validation passes and a connection is present, AccountController sends the change, and
 * onResponseAvailableFromAPI clears the session and returns to sign-in on success.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import approval.actions.ApiResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AccountController;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PasswordEncryption;
import com.bratetra.ess.utilities.Utility;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/*
    * Activity class for displaying change password screen
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ApiResponseListener {

    /**
     * True when the old-password field is hidden and left out of both validateInputs and the
     * readiness check in onTextChanged; it is set once, in initEmployeeData.
     */
    private boolean hideOldPassword = false;
    private CoordinatorLayout coordinatorLayout;
    private TextInputEditText oldPasswordField, newPasswordField, confirmPasswordField;
    private AppCompatButton submitButton;
    private AppCompatTextView patternMessageView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private TextInputLayout oldPasswordLayout;
    /**
     * Code sent with the change request; it comes from the intent extra empCode in the
     * hidden-old-password flow, and from the logged-in employee details otherwise.
     */
    private String employeeCode = "";
    /**
     * Holds the encrypted credential record that validateInputs reads under the key data; it is
     * opened in onCreate before any validation can run.
     */
    private SharedPreferences preferences;
    private LinearLayout passwordRequirementLayout;

    /**
     * To bind view IDs
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbarChangePwd);
        coordinatorLayout = findViewById(R.id.clChangePwd);
        oldPasswordField = findViewById(R.id.etChangePwdOld);
        patternMessageView = findViewById(R.id.txtRegPatternMessage);
        newPasswordField = findViewById(R.id.etChangePwdNew);
        confirmPasswordField = findViewById(R.id.etChangePwdConfirm);
        submitButton = findViewById(R.id.btnChangePwd);
        progressBar = findViewById(R.id.pbChangePwd);
        oldPasswordLayout = findViewById(R.id.txtILChangePwdOld);
        passwordRequirementLayout = findViewById(R.id.llPasswordRequirement);
    }

    /**
     * *add listener to views after binding views
     **/
    private void bindListeners() {
        oldPasswordField.addTextChangedListener(this);
        newPasswordField.addTextChangedListener(this);
        confirmPasswordField.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * *get data from intent and initialize objects and variables
     **/
    private void initEmployeeData() {
        // The extra defaults to false, so a plain launch uses the logged-in employee and keeps the
        // old-password field. In the hidden flow the code comes only from the intent, and
        // getStringExtra yields null if that extra is absent.
        if (getIntent().getBooleanExtra("isToHideOldPwd", false)) {
            hideOldPassword = true;
            employeeCode = getIntent().getStringExtra("empCode");
        } else {
            employeeCode = GlobalData.getInstance().getEmployeeDetails().getEmployeeCode();
            hideOldPassword = false;
        }

        // The requirements panel keeps its layout-defined visibility unless the employee details
        // carry a non-empty pattern message, which is then shown to describe the rules that
        // validateInputs enforces.
        if (GlobalData.getInstance().getEmployeeDetails().getRegPatternmessage() != null && !GlobalData.getInstance().getEmployeeDetails().getRegPatternmessage().equals("")) {
            passwordRequirementLayout.setVisibility(View.VISIBLE);
            patternMessageView.setText(GlobalData.getInstance().getEmployeeDetails().getRegPatternmessage());
        }
    }

    /**
     * *Used for hiding old password field and removing text watcher
     **/
    private void configureOldPasswordVisibility() {
        // Removing the watcher stops edits to the hidden field from re-running onTextChanged; this
        // relies on bindListeners having added it first.
        if (hideOldPassword) {
            oldPasswordLayout.setVisibility(View.GONE);
            oldPasswordField.removeTextChangedListener(this);
        }
    }

    /**
     * *Used for initializing and setting toolbar properties
     **/
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(400);
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // findItem's result is used without a null check, so the menu being prepared must contain
        // menu_notification.
        MenuItem item = menu.findItem(R.id.menu_notification);
        item.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * To check the entered old password against the saved one and the new password against the password rules
     **/
    private boolean validateInputs() {

        if (!hideOldPassword) {
            // The record is stored as JSON for a map from string to byte array; Gson rebuilds that
            // map through the TypeToken so that it can be passed, with the key pdata, to
            // PasswordEncryption.decrypt.
            String savedString = preferences.getString("data", "");

            Type type = new TypeToken<HashMap<String, byte[]>>() {
            }.getType();
            Gson gson = new Gson();
            HashMap<String, byte[]> map = gson.fromJson(savedString, type);
            byte[] decryptedPwd = PasswordEncryption.decrypt(map, "pdata");
            if (decryptedPwd != null) {
                String passwordInput = new String(decryptedPwd);
                // The decrypted text is split on commas, and its second item (index 1) must equal
                // the typed old password exactly; for a decrypted value a,b the field must hold b.
                List<String> passwordInputList = Arrays.asList(passwordInput.split(","));

                if (!oldPasswordField.getText().toString().equals(passwordInputList.get(1))) {
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.invalid_old_password, Snackbar.LENGTH_INDEFINITE);
                    return false;
                }
            } else {
                Utility.showErrorSnackBarMessage(coordinatorLayout, "Password Encryption Problem", Snackbar.LENGTH_LONG, 1);
            }
        }

        // The checks run in a fixed order and stop at the first failure, so only one snackbar
        // appears: blank new, then blank confirm, then a mismatch between the two.
        if (TextUtils.isEmpty(newPasswordField.getText().toString())) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.new_password_not_blank, Snackbar.LENGTH_INDEFINITE);
            return false;
        } else if (TextUtils.isEmpty(confirmPasswordField.getText().toString())) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.confirm_password_should_not_blank, Snackbar.LENGTH_INDEFINITE);
            return false;
        } else if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.new_password_does_not_match_with_confirm_password, Snackbar.LENGTH_INDEFINITE);
            return false;
        }

        // Length limits arrive as strings and are parsed with Integer.parseInt, and a null or
        // empty limit skips its check. Testing the confirm field is enough because it already
        // equals the new one. With a minimum of 8, a six-character password stops here and the
        // message is filled with 8.
        if (GlobalData.getInstance().getEmployeeDetails().getPasswordMinLength() != null && !GlobalData.getInstance().getEmployeeDetails().getPasswordMinLength().equals("")
                && confirmPasswordField.getText().length() < Integer.parseInt(GlobalData.getInstance().getEmployeeDetails().getPasswordMinLength())) {
            Utility.showErrorSnackBarMessage(coordinatorLayout, getString(R.string.required_password_min_length, GlobalData.getInstance().getEmployeeDetails().getPasswordMinLength()), Snackbar.LENGTH_INDEFINITE, 3);
            return false;
        }

        if (GlobalData.getInstance().getEmployeeDetails().getPasswordMaxLength() != null && !GlobalData.getInstance().getEmployeeDetails().getPasswordMaxLength().equals("")
                && confirmPasswordField.getText().length() > Integer.parseInt(GlobalData.getInstance().getEmployeeDetails().getPasswordMaxLength())) {
            Utility.showErrorSnackBarMessage(coordinatorLayout, getString(R.string.required_password_max_length, GlobalData.getInstance().getEmployeeDetails().getPasswordMaxLength()), Snackbar.LENGTH_INDEFINITE, 3);
            return false;
        }

        // String.matches needs the whole password to fit the pattern, not just part of it; with
        // the pattern [A-Za-z0-9]{8,}, abc12345 passes while abc 12345 fails.
        if (GlobalData.getInstance().getEmployeeDetails().getRegPattern() != null && !GlobalData.getInstance().getEmployeeDetails().getRegPattern().equals("")
                && !confirmPasswordField.getText().toString().matches(GlobalData.getInstance().getEmployeeDetails().getRegPattern())) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.Password_should_be_as_per_requirement, Snackbar.LENGTH_INDEFINITE);
            return false;
        }

        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        boolean isReadyForSubmission;
        // Readiness counts only the visible fields: new and confirm in the hidden flow, all three
        // otherwise. The flag only reaches Utility.tintButton, and validation still runs on every
        // click.
        if (hideOldPassword) {
            isReadyForSubmission = (!(Utility.isEmpty(newPasswordField))
                    && !(Utility.isEmpty(confirmPasswordField)));
        } else {
            isReadyForSubmission = (!(Utility.isEmpty(oldPasswordField)) && !(Utility.isEmpty(newPasswordField))
                    && !(Utility.isEmpty(confirmPasswordField)));
        }
        Utility.tintButton(this, submitButton, isReadyForSubmission);
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btnChangePwd) {
            Utility.hideKeyboard(this, submitButton);
            // Because of short-circuit evaluation, the connection check runs only after validation
            // passes. The button stays disabled and the progress bar visible until
            // onResponseAvailableFromAPI undoes both. In the hidden flow, the old-password text
            // sent is whatever the hidden field holds.
            if (validateInputs() && Utility.checkInternetConnection(coordinatorLayout)) {
                submitButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                AccountController.getInstance().changePassword(this, coordinatorLayout, employeeCode, newPasswordField.getText().toString(),
                        confirmPasswordField.getText().toString(), "", oldPasswordField.getText().toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Preferences are opened before anything can reach validateInputs. bindViews must come
        // before initEmployeeData, which uses the requirements views, and bindListeners must come
        // before configureOldPasswordVisibility, which removes one of the watchers it adds.
        preferences = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
        bindViews();
        initEmployeeData();
        setupToolbar();
        bindListeners();
        configureOldPasswordVisibility();
    }

    @Override
    public void onResponseAvailableFromAPI(boolean isSuccess, Object obj) {
        // The button and progress bar are reset on every response, so a failed change leaves the
        // form ready for another attempt.
        submitButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        if (isSuccess) {
            // On success the stored session is cleared and sign-in starts with the response text
            // as an extra; finishAffinity then closes this activity and those below it in the
            // task, so back cannot return to the signed-in screens.
            Utility.clearUserSession(this);
            Intent intent = new Intent(this, SignInActivity.class);
            intent.putExtra("successFromActivity", obj.toString());
            startActivity(intent);
            finishAffinity();
        }
    }
}
