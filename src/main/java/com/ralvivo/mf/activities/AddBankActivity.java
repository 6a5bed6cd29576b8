/*
 * Runs the form for adding a bank account. On creation it loads the bank list into the bank-name
 * autocomplete. Picking a bank fills the IFSC prefix, and once the prefix plus the typed suffix
 * reach 11 characters the branch name is looked up. Pressing the add button validates every field,
 * sends a BankRequestModel built from the form and the stored profile id, and on success asks
 * whether to make the new bank the default. A yes goes through setDefaultBank and returns
 * RESULT_OK with the bank id, and a no returns RESULT_CANCELED. One progressDialog is shown before
 * each request and dismissed in its callbacks, so it must exist before loadBanks runs.
 */
package com.ralvivo.mf.activities;

import androidx.appcompat.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.api.IfscApi;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.models.AllBankDetailModel;
import com.ralvivo.mf.models.BankRequestModel;
import com.ralvivo.mf.models.IFSCCodeResponceModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;
import com.ralvivo.mf.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class AddBankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the "Prefs_MutualFund" preferences, from which the "Prefs_mfProfileId" value is read
     * for addBank and setDefaultBank, falling back to an empty string when the key is absent.
     */
    private SharedPreferences prefs;
    /**
     * A single non-cancelable dialog shared by every request on this screen; each callback
     * dismisses it only if it is still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept parallel to bankNames, so index i of bankNames is the name of banks.get(i); onItemClick
     * relies on this to map a chosen name back to its model.
     */
    private List<AllBankDetailModel> banks = new ArrayList<>();
    /**
     * Stays null until a non-empty bank list arrives, which is also the only case in which the
     * dropdown gets an adapter.
     */
    private List<String> bankNames = null;
    private ArrayAdapter<String> bankAdapter;
    /**
     * Null until the user picks an entry from the dropdown; the submit check compares the typed
     * name against it only when it is non-null.
     */
    private AllBankDetailModel selectedBank;

    private AutoCompleteTextView bankNameInput;
    private TextInputLayout bankNameLayout;
    private TextInputEditText accountNumberInput;
    private TextInputLayout accountNumberLayout;
    private TextInputEditText confirmAccountNumberInput;
    private TextInputLayout confirmAccountNumberLayout;
    private TextInputEditText ifscPrefixInput;
    private TextInputLayout ifscPrefixLayout;
    private TextInputEditText ifscInput;
    private TextInputLayout ifscLayout;
    private TextInputEditText branchNameInput;
    private TextInputLayout branchNameLayout;
    private AppCompatButton addBankButton;

    /**
     * Fetches the bank list; a network failure or any non-200 code closes the screen once the
     * dialog is dismissed, because the form cannot be filled without the list.
     */
    private void loadBanks() {
        progressDialog.show();

        BankApi.getAllBankDetails(this, new Callback<List<AllBankDetailModel>>() {
            @Override
            public void onFailure(Call<List<AllBankDetailModel>> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showFailureDialog(AddBankActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<List<AllBankDetailModel>> call, Response<List<AllBankDetailModel>> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (response.code() == 200) {
                    // The body may be null or empty; in that case no adapter is set and the
                    // dropdown stays empty.
                    banks = response.body();

                    if (banks != null && banks.size() > 0) {
                        // Names are added in the same order as banks so that the index lookup in
                        // onItemClick lands on the right model.
                        bankNames = new ArrayList<>();
                        for (int i = 0; i < banks.size(); i++) {
                            bankNames.add(banks.get(i).getBankName());
                        }

                        bankAdapter = new ArrayAdapter<>(AddBankActivity.this, R.layout.inflater_spinner_list_item_2, bankNames);
                        bankNameInput.setAdapter(bankAdapter);
                    }
                } else {
                    DialogUtils.showErrorDialog(AddBankActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        });
    }

    private void bindViews() {
        accountNumberInput = findViewById(R.id.etAddBankAcNo);
        accountNumberLayout = findViewById(R.id.tilAddBankAcNo);
        confirmAccountNumberInput = findViewById(R.id.etAddBankAcNoConfirm);
        confirmAccountNumberLayout = findViewById(R.id.tilAddBankAcNoConfirm);
        ifscPrefixInput = findViewById(R.id.etAddBankIFSCPrefix);
        ifscPrefixLayout = findViewById(R.id.tilAddBankIFSCPrefix);
        ifscInput = findViewById(R.id.etAddBankIFSC);
        ifscLayout = findViewById(R.id.tilAddBankIFSC);
        branchNameInput = findViewById(R.id.etAddBankBranchName);
        branchNameLayout = findViewById(R.id.tilAddBankBranchName);
        addBankButton = findViewById(R.id.btnAddBank);
        addBankButton.setOnClickListener(this);
        bankNameInput = findViewById(R.id.actvBankName);
        bankNameLayout = findViewById(R.id.tilAddBankName);
    }

    /**
     * Marks bankId as the default for the stored profile; on 200 the id is handed back to the
     * caller as the "BankId" extra with RESULT_OK, while failures close the screen without setting
     * a result here.
     */
    private void setDefaultBank(final String bankId) {
        progressDialog.show();
        BankApi.setDefaultBank(this, prefs.getString("Prefs_mfProfileId", ""), bankId, new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showFailureDialog(AddBankActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (response.code() == 200) {
                    setResult(RESULT_OK, new Intent().putExtra("BankId", bankId));
                    finish();
                    // The toast shows the response body text; it still appears because finish()
                    // only schedules the activity to close.
                    Toast.makeText(AddBankActivity.this, response.body(), Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtils.showErrorDialog(AddBankActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        });
    }

    private void fetchBranchName() {
        // The full IFSC code is the bank prefix followed by the branch part, 11 characters in total
        String ifsc = ifscPrefixInput.getText().toString().concat(ifscInput.getText().toString());
        // Any other length clears the branch name, so editing a complete code back to 10
        // characters erases the earlier lookup result.
        if (ifsc.length() == 11) {
            progressDialog.show();
            IfscApi.getIfscDetails(AddBankActivity.this, ifsc, new Callback<IFSCCodeResponceModel>() {
                @Override
                public void onFailure(Call<IFSCCodeResponceModel> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // Unlike the other requests, a failed lookup only dismisses the dialog and
                    // keeps the screen open, so the user can correct the code and retry.
                    DialogUtils.showFailureDialog(AddBankActivity.this, new DialogUtils.DialogListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void onResponse(Call<IFSCCodeResponceModel> call, Response<IFSCCodeResponceModel> response) {
                    try {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        if (response.code() == 200) {
                            IFSCCodeResponceModel ifscCodeResponseModel = response.body();
                            if (ifscCodeResponseModel != null) {
                                // A returned branch name fills and locks the field, while an empty
                                // name unlocks it so the user can type the branch by hand.
                                if (!TextUtils.isEmpty(ifscCodeResponseModel.getBranchName())) {
                                    branchNameInput.setText(ifscCodeResponseModel.getBranchName());
                                    branchNameInput.setEnabled(false);
                                    branchNameLayout.setErrorEnabled(false);
                                } else {
                                    branchNameInput.setEnabled(true);
                                }
                            }
                        } else {
                            // A rejected code clears and locks the branch field and shows the
                            // server's "Message" as the IFSC error; that error stays enabled, and
                            // onClick's isErrorEnabled check blocks submission until a later
                            // lookup clears it.
                            branchNameInput.setText("");
                            branchNameInput.setEnabled(false);
                            ifscLayout.setErrorEnabled(true);
                            ifscLayout.setError(new JSONObject(response.errorBody().string()).getString("Message"));
                        }
                    } catch (Exception e) {
                        // Covers a missing error body, a body that is not JSON, or one without
                        // "Message"; the dialog is already dismissed by then, so only the trace is
                        // printed.
                        e.printStackTrace();
                    }
                }
            });
            // Runs right after the request is queued and before its response, clearing a stale
            // error from an earlier code; a failing response sets it again.
            ifscLayout.setErrorEnabled(false);
        } else {
            branchNameInput.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_add_bank);
        // Views must be bound before anything below touches them, including the listeners and
        // loadBanks.
        bindViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.add_bank));

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        Utilities.setupInputFields(ifscInput, branchNameInput);

        // Caps the typed suffix at 7 characters and upper-cases it, so with a 4-character prefix a
        // full suffix gives exactly the 11 characters fetchBranchName waits for.
        ifscInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7), new InputFilter.AllCaps()});

        // Created before loadBanks, which shows this dialog immediately.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        loadBanks();

        bankNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String itemValue = (String) parent.getItemAtPosition(position);

                // Maps the displayed name back through its index in bankNames; if two banks share
                // a name, indexOf returns the first, so that bank is selected.
                selectedBank = banks.get(bankNames.indexOf(itemValue));

                ifscPrefixInput.setText(selectedBank.getIFSCPrefix());
                // Clearing the suffix fires the IFSC watcher, whose fetchBranchName call sees a
                // length below 11 and clears the branch name as well.
                ifscInput.setText("");
                branchNameInput.setText("");
                branchNameInput.setEnabled(true);
                bankNameLayout.setError("");
                bankNameLayout.setErrorEnabled(false);
            }
        });

        // Fires on every change, including programmatic setText calls, so any edit of the suffix
        // triggers a lookup attempt.
        ifscInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fetchBranchName();
            }
        });

        bankNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the bank name puts back the "XXXX" placeholder prefix, clears the
                // suffix and drops the IFSC and branch errors.
                if (TextUtils.isEmpty(bankNameInput.getText().toString())) {
                    ifscPrefixInput.setText("XXXX");
                    ifscInput.setText("");
                    ifscLayout.setErrorEnabled(false);
                    ifscLayout.setError("");
                    branchNameLayout.setErrorEnabled(false);
                    branchNameLayout.setError("");
                }
            }
        });

        // Opening the dropdown on focus lets the user see the whole list without typing a first
        // character.
        bankNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    bankNameInput.showDropDown();
                else
                    bankNameInput.dismissDropDown();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every check runs even after one fails, so all errors show at once; each failing check
        // requests focus, so the last failing one in this order (account number, then
        // confirmation, bank, IFSC, branch) keeps the focus.
        if (v.getId() == R.id.btnAddBank) {
            UserProfileHelper.hideKeyboard(this, v);

            boolean isInputValid = true;
            if (TextUtils.isEmpty(branchNameInput.getText().toString())) {
                isInputValid = false;
                branchNameLayout.setErrorEnabled(true);
                branchNameLayout.setError(getString(R.string.enter_branch_name));
                branchNameInput.requestFocus();
            } else {
                branchNameLayout.setErrorEnabled(false);
                branchNameInput.clearFocus();
            }

            if (TextUtils.isEmpty(ifscPrefixInput.getText().toString()) || TextUtils.isEmpty(ifscInput.getText().toString())) {
                isInputValid = false;
                ifscLayout.setErrorEnabled(true);
                ifscLayout.setError(getString(R.string.enter_ifsc_code));
                ifscInput.requestFocus();
            } else if (ifscPrefixInput.getText().toString().concat(ifscInput.getText().toString()).length() != 11) {
                isInputValid = false;
                ifscLayout.setErrorEnabled(true);
                ifscLayout.setError(getString(R.string.enter_valid_ifsc_code));
                ifscInput.requestFocus();
            } else if (ifscLayout.isErrorEnabled()) {
                isInputValid = false;
                ifscInput.requestFocus();
            } else {
                ifscLayout.setErrorEnabled(false);
                ifscInput.clearFocus();
            }

            if (TextUtils.isEmpty(bankNameInput.getText().toString())) {
                isInputValid = false;
                bankNameLayout.setErrorEnabled(true);
                bankNameLayout.setError(getString(R.string.enter_bank_name));
                bankNameInput.requestFocus();
            } else if (selectedBank != null && !selectedBank.getBankName().equalsIgnoreCase(bankNameInput.getText().toString())) {
                isInputValid = false;
                bankNameLayout.setErrorEnabled(true);
                bankNameLayout.setError("Select valid bank name from list");
                bankNameInput.requestFocus();
            } else {
                bankNameLayout.setErrorEnabled(false);
                bankNameInput.clearFocus();
            }

            if (TextUtils.isEmpty(confirmAccountNumberInput.getText().toString())) {
                isInputValid = false;
                confirmAccountNumberLayout.setErrorEnabled(true);
                confirmAccountNumberLayout.setError(getString(R.string.confirm_bank_account_no));
                confirmAccountNumberInput.requestFocus();
            } else if (!accountNumberInput.getText().toString().equalsIgnoreCase(confirmAccountNumberInput.getText().toString())) {
                isInputValid = false;
                confirmAccountNumberLayout.setErrorEnabled(true);
                confirmAccountNumberLayout.setError(getString(R.string.bank_account_no_is_not_same));
                confirmAccountNumberInput.requestFocus();
            } else {
                confirmAccountNumberLayout.setErrorEnabled(false);
                confirmAccountNumberInput.clearFocus();
            }

            if (TextUtils.isEmpty(accountNumberInput.getText().toString())) {
                isInputValid = false;
                accountNumberLayout.setErrorEnabled(true);
                accountNumberLayout.setError(getString(R.string.enter_bank_account_no));
                accountNumberInput.requestFocus();
            } else {
                accountNumberLayout.setErrorEnabled(false);
                accountNumberInput.clearFocus();
            }

            if (!isInputValid)
                return;

            // Reached only when every check passed; the IFSC sent is the prefix followed by the
            // suffix, exactly as the length check saw it.
            BankRequestModel model = new BankRequestModel();
            model.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));
            model.setBankAccountNumber(accountNumberInput.getText().toString());
            model.setIFSCCode(ifscPrefixInput.getText().toString().concat(ifscInput.getText().toString()));
            model.setBankName(bankNameInput.getText().toString());
            model.setBranchName(branchNameInput.getText().toString());

            progressDialog.show();
            BankApi.addBank(AddBankActivity.this, model, new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    DialogUtils.showFailureDialog(AddBankActivity.this, new DialogUtils.DialogListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (response.code() == 200) {
                        // The body of a successful add is treated as the new bank's id and is what
                        // setDefaultBank receives.
                        final String bankId = response.body();

                        // Ask whether the newly added bank should become the default one
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddBankActivity.this);
                        dialogBuilder.setTitle(R.string.default_bank);
                        dialogBuilder.setMessage(R.string.do_you_want_to_set_this_bank_as_default_bank);
                        // Not cancelable, so the user must answer; yes goes on to setDefaultBank
                        // and no returns RESULT_CANCELED and closes the screen.
                        dialogBuilder.setCancelable(false);

                        dialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setDefaultBank(bankId);
                            }
                        });
                        dialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        });

                        dialogBuilder.create().show();
                    } else {
                        // A rejected add only dismisses the error dialog and leaves the form open
                        // with its values for correction.
                        DialogUtils.showErrorDialog(AddBankActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow behaves like the back button.
        if (id == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so a request still running when the screen goes does not leak its
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
