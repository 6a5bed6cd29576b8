/*
 * Takes the typed text of a company QR code, checks that it is not blank, and hands it on under
 * the key "companyCodeDeepLink", both as this screen's result and as an extra for
 * NewCompanyCodeActivity. Typing drives the Done button's tint and clears the blank-field error,
 * while the Done click validates the text and finishes the screen.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.utilities.Utility;

/**
 * Reads the company QR code. The camera is a device this build has no scanner for, so the code's
 * text (one company code, or several separated by commas) is taken from the input field. The text
 * goes on to NewCompanyCodeActivity as "companyCodeDeepLink", the same way a company link does,
 * and is also returned to the caller under that key.
 */
public class QrReaderActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private TextInputLayout qrTextLayout;
    private TextInputEditText qrTextInput;
    private AppCompatButton doneButton;

    /**
     * Both listeners are attached here, so the views must be bound before any text change or click
     * can reach this class.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbarQrReader);
        coordinatorLayout = findViewById(R.id.clQrReader);
        qrTextLayout = findViewById(R.id.txtILQrReaderText);
        qrTextInput = findViewById(R.id.etQrReaderText);
        doneButton = findViewById(R.id.btnQrReaderDone);
        doneButton.setOnClickListener(this);
        qrTextInput.addTextChangedListener(this);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The result is set before finish, so a caller that started this screen for a result gets the
     * text, and NewCompanyCodeActivity opens with it as well. Finishing takes this screen off the
     * back stack, so back from the new screen skips it.
     */
    private void onCodeRead(String qrText) {
        Intent result = new Intent();
        result.putExtra("companyCodeDeepLink", qrText);
        setResult(RESULT_OK, result);

        Intent intent = new Intent(this, NewCompanyCodeActivity.class);
        intent.putExtra("companyCodeDeepLink", qrText);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_reader);
        bindViews();
        setupToolbar();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnQrReaderDone) {
            Utility.hideKeyboard(this, doneButton);
            // A blank field shows the error and the screen stays open. Otherwise the surrounding
            // spaces are trimmed, so "  ABC  " is passed on as "ABC".
            if (Utility.isEmpty(qrTextInput)) {
                Utility.showInputError(qrTextLayout, getString(R.string.company_code_must_not_be_blank));
            } else {
                onCodeRead(qrTextInput.getText().toString().trim());
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_notification).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The tint follows the trimmed text, so a field holding only spaces leaves the button
        // untinted even though it has characters.
        Utility.tintButton(this, doneButton, s.toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The error is only cleared here, once non-blank text is present; only the Done click sets
        // it.
        if (s.toString().trim().length() > 0) Utility.clearInputError(qrTextLayout);
    }
}
