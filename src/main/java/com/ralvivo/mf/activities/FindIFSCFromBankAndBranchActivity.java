/*
 * Lets the user pick a bank from a server-supplied list and search its branches by typed name. It
 * then shows the chosen branch's IFSC and hands the bank name, branch name and IFSC back to the
 * calling activity. onCreate binds the views, prepares a shared progress dialog and starts the
 * bank-list request. From then on, text watchers on the two AutoCompleteTextViews drive the
 * screen: bank text equal to a loaded name enables the branch field, and branch text of four or
 * more characters sends a branch lookup that fills the branch dropdown. Clicking a branch row
 * finds its IFSC in branchList and fills the detail panel, and the confirm button returns the
 * result only while the inputs still match that panel.
 */
package com.ralvivo.mf.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.AllBankDetailModel;
import com.ralvivo.mf.models.BankBranchNameModel;
import com.ralvivo.mf.models.BankIFSCAndBranchNameModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindIFSCFromBankAndBranchActivity extends BaseActivity {

    RelativeLayout mainLayout;
    private TextInputLayout bankInputLayout, branchInputLayout;
    private AutoCompleteTextView branchNameInput;
    private AutoCompleteTextView bankNameInput;
    /**
     * Replaced wholesale by each successful bank-list response body; after that, only the display
     * names derived from it are used.
     */
    private List<AllBankDetailModel> bankDetails = new ArrayList<>();
    /**
     * Null until the first bank list arrives, so the bank text watcher null-checks it before
     * matching. It holds the names with " - Retail Net Banking" removed, in the order the server
     * sent them.
     */
    private List<String> bankNameList = null;
    private AppCompatImageView clearBankButton, clearBranchButton;
    /**
     * Body of the last branch response; the branch row click searches it by name to find the IFSC.
     */
    private List<BankBranchNameModel> branchList = new ArrayList<>();
    private MaterialButton confirmButton;
    /**
     * Null until the first non-empty branch response, which is why every clear path null-checks it
     * before emptying it in place.
     */
    private List<String> branchNameList = null;
    private AppCompatTextView bankNameText, branchNameText, ifscCodeText;
    private LinearLayout bankBranchLayout;
    /**
     * Gets a name/IFSC pair for each branch in a response and is emptied when the bank text
     * changes or is cleared. The branch row click needs it non-empty before it shows any details.
     */
    private ArrayList<BankIFSCAndBranchNameModel> ifscModels = new ArrayList<>();
    private BankIFSCAndBranchNameModel ifscModel;
    /**
     * Set by a branch row click and reset by every branch text change and by the branch clear
     * button. While it is true, a branch response does not pop the dropdown open.
     */
    private boolean branchSelected = false;
    /**
     * One dialog shared by both requests; it is created in onCreate before loadBankList shows it.
     */
    private ProgressDialog progressDialog;

    /**
     * Writes the three detail texts only when the bank input, the branch input and the IFSC are
     * all non-empty, but shows the panel and confirm button in every case. With a null IFSC the
     * panel keeps whatever it showed last, and confirm passes only if the inputs still equal those
     * old texts.
     */
    private void showBankDetails(String IFSCCode) {
        if (!TextUtils.isEmpty(bankNameInput.getText().toString()) && !TextUtils.isEmpty(branchNameInput.getText().toString()) && !TextUtils.isEmpty(IFSCCode)) {
            bankNameText.setText(bankNameInput.getText().toString());
            branchNameText.setText(branchNameInput.getText().toString());
            ifscCodeText.setText(IFSCCode);
        }
        bankBranchLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fetches every bank and shows the progress dialog while the request runs; on success it fills
     * the bank dropdown.
     */
    private void loadBankList() {
        // The isFinishing guard keeps the dialog from being shown or dismissed while the activity
        // is being torn down, and the isShowing checks keep show and dismiss from running twice.
        if (!(FindIFSCFromBankAndBranchActivity.this.isFinishing())) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        // Both onFailure and onResponse dismiss the dialog first, so it closes when the request
        // ends unless the activity is already finishing.
        BankApi.getAllBankDetails(FindIFSCFromBankAndBranchActivity.this, new Callback<List<AllBankDetailModel>>() {
            @Override
            public void onFailure(Call<List<AllBankDetailModel>> apiCall, Throwable th) {
                if (!(FindIFSCFromBankAndBranchActivity.this.isFinishing())) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // A network failure shows a dialog whose dismissal finishes the activity.
                DialogUtils.showFailureDialog(FindIFSCFromBankAndBranchActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<List<AllBankDetailModel>> apiCall, Response<List<AllBankDetailModel>> apiResponse) {
                if (!(FindIFSCFromBankAndBranchActivity.this.isFinishing())) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                if (apiResponse.code() == 200) {

                    bankDetails = apiResponse.body();
                    // A null or empty body leaves the bank field without an adapter and shows no
                    // error.
                    if (bankDetails != null) {
                        if (bankDetails.size() > 0) {
                            bankNameList = new ArrayList<>();
                            for (int i = 0; i < bankDetails.size(); i++) {
                                // Removes the " - Retail Net Banking" text wherever it occurs. For
                                // example, "Example Bank - Retail Net Banking" is listed as
                                // "Example Bank", and names without that text go in unchanged. The
                                // bank text watcher later compares typed text against these
                                // shortened names.
                                if (bankDetails.get(i).getBankName().contains(" - Retail Net Banking")) {
                                    bankNameList.add(bankDetails.get(i).getBankName().replace(" - Retail Net Banking", ""));
                                } else {
                                    bankNameList.add(bankDetails.get(i).getBankName());
                                }
                            }
                            // The adapter filters bankNameList as the user types; each row is
                            // inflated from the item layout into its tvBankList text view.
                            ArrayAdapter bankNameAdapter = new ArrayAdapter(FindIFSCFromBankAndBranchActivity.this, R.layout.inflater_spinner_bank_list_item, R.id.tvBankList, bankNameList);
                            bankNameInput.setAdapter(bankNameAdapter);

                        }
                    }
                } else {

                    // A non-200 reply passes its error body to showErrorDialog, and dismissing
                    // that dialog finishes the activity as well.
                    DialogUtils.showErrorDialog(FindIFSCFromBankAndBranchActivity.this, apiResponse.errorBody(), new DialogUtils.DialogListener() {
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

    /**
     * Sends the bank name value and the typed branch text value1 to BankApi.fetchBankBranches and
     * turns the reply into the branch dropdown. The branch text watcher calls it whenever the
     * branch text is longer than three characters, so every further keystroke sends another
     * request.
     */
    private void loadBranches(String value, String value1) {
        if (!(FindIFSCFromBankAndBranchActivity.this.isFinishing())) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        BankApi.fetchBankBranches(FindIFSCFromBankAndBranchActivity.this, value, value1,
                new Callback<List<BankBranchNameModel>>() {
                    @Override
                    public void onFailure(Call<List<BankBranchNameModel>> apiCall, Throwable th) {

                        if (!(FindIFSCFromBankAndBranchActivity.this.isFinishing())) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        // A failed branch request hides the detail panel and confirm button, shows
                        // a toast, then shows a failure dialog whose dismissal finishes the
                        // activity.
                        bankBranchLayout.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                        Toast.makeText(FindIFSCFromBankAndBranchActivity.this, "Bank Not Found", Toast.LENGTH_SHORT).show();
                        DialogUtils.showFailureDialog(FindIFSCFromBankAndBranchActivity.this, new DialogUtils.DialogListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call<List<BankBranchNameModel>> apiCall, Response<List<BankBranchNameModel>> apiResponse) {
                        if (!(FindIFSCFromBankAndBranchActivity.this.isFinishing())) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        int b = apiResponse.code();
                        // Only status 200 is acted on; with any other code, the dropdown and error
                        // state stay as they were once the progress dialog is dismissed.
                        if (b == 200) {
                            branchList = apiResponse.body();
                            if (branchList != null && branchList.size() > 0 && !TextUtils.isEmpty(value)) {
                                branchNameList = new ArrayList<>();
                                // Each branch's name goes into the adapter list, and a matching
                                // name/IFSC pair is appended to ifscModels.
                                for (int i = 0; i < branchList.size(); i++) {
                                    ifscModel = new BankIFSCAndBranchNameModel();
                                    String branchname = branchList.get(i).getBRANCH();
                                    branchNameList.add(branchname);

                                    ifscModel.setBankBranchName(branchname);
                                    ifscModel.setBankIFSCCode(branchList.get(i).getIFSC());
                                    ifscModels.add(ifscModel);
                                }
                                if (branchNameList.size() > 0) {
                                    ArrayAdapter bankAddressAdapter = new ArrayAdapter(FindIFSCFromBankAndBranchActivity.this, R.layout.inflater_spinner_bank_address, R.id.tvBankAddress, branchNameList);
                                    branchNameInput.setAdapter(bankAddressAdapter);
                                    // Picking a branch row rewrites the text, which fires the text
                                    // watcher and so another request. branchSelected, set by the
                                    // row click, stops that request's response from reopening the
                                    // list, and the isPopupShowing check avoids re-showing a list
                                    // that is already open.
                                    if (!branchSelected && !branchNameInput.isPopupShowing()) {
                                        branchNameInput.showDropDown();
                                    }
                                }
                            } else {
                                // An empty result or an empty bank name drops the old branch names
                                // and shows the "branch not exist" error; the adapter already on
                                // the field is left in place.
                                if (branchNameList != null) {
                                    branchNameList.clear();
                                }
                                branchInputLayout.setErrorEnabled(true);
                                branchInputLayout.setError(getString(R.string.branch_name_not_exist));
                            }
                        }
                    }
                });
    }

    /**
     * Must run after setContentView, since every lookup searches the content layout. The branch
     * field starts disabled and is enabled only by the bank text watcher, once the bank text
     * equals a loaded name.
     */
    private void bindViews() {
        mainLayout = findViewById(R.id.rlFindIFSCMainLayout);
        bankInputLayout = findViewById(R.id.tilSelectBank);
        branchInputLayout = findViewById(R.id.tilSelectBranch);
        branchNameInput = findViewById(R.id.actvSelectBranch);
        branchNameInput.setEnabled(false);
        bankNameInput = findViewById(R.id.actvSelectBank);
        clearBankButton = findViewById(R.id.ivSelectBankClear);
        clearBranchButton = findViewById(R.id.ivSelectBranchClear);
        bankBranchLayout = findViewById(R.id.llBankBranchAndIFSC);
        bankNameText = findViewById(R.id.tvBankNameFindIFSC);
        branchNameText = findViewById(R.id.tvBranchNameFindIFSC);
        ifscCodeText = findViewById(R.id.tvFindIFSCCode);
        confirmButton = findViewById(R.id.btnConfirm);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_ifscfrom_bank_and_branch);
        bindViews();

        // The dialog must exist before loadBankList runs, because that method shows it.
        // setCancelable(false) stops the user from closing it with the back key while a request is
        // in flight.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        AnalyticsUtils.trackScreen(this, "FindIFSCFromBankAndBranchName");

        getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.find_ifsc_capital));

        loadBankList();

        bankNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                    long arg3) {
                String selectedItem = (String) parent.getItemAtPosition(position);
                if (!TextUtils.isEmpty(bankNameInput.getText().toString())) {
                    UserProfileHelper.hideKeyboard(FindIFSCFromBankAndBranchActivity.this, mainLayout);
                }
                // Choosing a bank clears the branch text, so a branch typed for an earlier bank is
                // not kept. The cleared text fires the branch watcher, which shows the "enter
                // branch name" error.
                branchNameInput.setText("");
            }
        });

        bankNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bank field toggles its dropdown and closes any open branch dropdown,
                // so only one list shows at a time.
                if (!(FindIFSCFromBankAndBranchActivity.this.isFinishing())) {
                    if (!bankNameInput.isPopupShowing()) {
                        bankNameInput.showDropDown();
                    } else {
                        bankNameInput.dismissDropDown();
                    }
                    if (branchNameInput != null && branchNameInput.isPopupShowing()) {
                        branchNameInput.dismissDropDown();
                    }
                }
            }
        });

        bankNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any bank edit invalidates an earlier branch pick.
                branchSelected = false;
                if (s.length() > 0) {
                    clearBankButton.setVisibility(View.VISIBLE);
                } else {
                    clearBankButton.setVisibility(View.GONE);
                }
                if (!bankNameInput.getText().toString().trim().isEmpty()) {
                    // Only react when more than four characters arrive at once (selection or paste)
                    if (count > 4) {
                        // Example: picking "Example Bank" from the list replaces the text in one
                        // change with count 12, so the names are scanned; typing a single letter
                        // gives count 1 and skips the scan. Names are compared ignoring case.
                        if (bankNameList != null && bankNameList.size() > 0) {
                            for (int i = 0; i < bankNameList.size(); i++) {
                                if (bankNameList.get(i).equalsIgnoreCase(s.toString().toUpperCase())) {
                                    bankInputLayout.setError("");
                                    bankInputLayout.setErrorEnabled(false);
                                    branchNameInput.setEnabled(true);
                                    UserProfileHelper.hideKeyboard(FindIFSCFromBankAndBranchActivity.this, mainLayout);
                                    break;
                                } else {
                                    if (branchNameList != null) {
                                        branchNameList.clear();
                                    }
                                    bankBranchLayout.setVisibility(View.GONE);
                                    confirmButton.setVisibility(View.GONE);
                                    bankInputLayout.setErrorEnabled(true);
                                    bankInputLayout.setError(getString(R.string.your_bank_is_not_supported_currentely));
                                    branchInputLayout.setError("");
                                    branchNameInput.setEnabled(false);
                                    branchNameInput.setAdapter(null);
                                    if (ifscModels != null) {
                                        ifscModels.clear();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Bank text that is empty or only spaces, whether edited by hand or set by the
                    // clear button, resets the branch field, the panel and the stored branch data,
                    // and shows the "enter bank name" error.
                    bankBranchLayout.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    branchNameInput.setText("");
                    branchNameInput.setEnabled(false);
                    branchNameInput.setAdapter(null);
                    bankInputLayout.setErrorEnabled(true);
                    bankInputLayout.setError(getString(R.string.enter_bank_name));
                    if (branchNameList != null) {
                        branchNameList.clear();
                    }
                    if (ifscModels != null) {
                        ifscModels.clear();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        bankNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The handler acts only while the list is closed, so in practice gaining focus
                // opens the bank list.
                if (!(FindIFSCFromBankAndBranchActivity.this.isFinishing()) && bankNameInput != null && !bankNameInput.isPopupShowing()) {
                    if (b) {
                        bankNameInput.showDropDown();
                    } else {
                        bankNameInput.dismissDropDown();
                    }
                }
            }
        });

        clearBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each setText here fires the watchers, and those set "enter bank name" errors.
                // The error resets below run afterwards, so both fields end with no error shown.
                bankNameInput.setText("");
                branchNameInput.setText("");
                branchNameInput.setEnabled(false);
                branchNameInput.setAdapter(null);
                bankInputLayout.setError("");
                bankInputLayout.setErrorEnabled(false);
                branchInputLayout.setError("");
                branchInputLayout.setErrorEnabled(false);
                if (branchNameList != null) {
                    branchNameList.clear();
                }
                if (ifscModels != null) {
                    ifscModels.clear();
                }
                bankBranchLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                if (branchNameInput != null && branchNameInput.isPopupShowing()) {
                    branchNameInput.dismissDropDown();
                }
            }
        });

        branchNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(FindIFSCFromBankAndBranchActivity.this.isFinishing())) {
                    // A tap closes an open branch list and does nothing more when no bank is
                    // entered. Otherwise it opens the list only when branch text already exists,
                    // because the branch adapter is set only by a branch search.
                    if (TextUtils.isEmpty(bankNameInput.getText().toString()) || branchNameInput.isPopupShowing()) {
                        if (branchNameInput != null && branchNameInput.isPopupShowing()) {
                            branchNameInput.dismissDropDown();
                        }
                    } else {
                        if (!TextUtils.isEmpty(branchNameInput.getText().toString()) && branchNameInput != null && !branchNameInput.isPopupShowing()) {
                            branchNameInput.showDropDown();
                        }
                    }
                }
            }
        });

        clearBranchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the branch watcher, which shows "enter branch name" when
                // a bank is entered, or "enter bank name" when none is; the detail panel stays as
                // it was.
                branchSelected = false;
                branchNameInput.setText("");
            }
        });

        branchNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                branchInputLayout.setError("");
                branchInputLayout.setErrorEnabled(false);
                branchSelected = true;

                UserProfileHelper.hideKeyboard(FindIFSCFromBankAndBranchActivity.this, branchNameInput);
                String branchName = branchNameInput.getText().toString();
                String bankName = bankNameInput.getText().toString();
                // Details are shown only when both lists are non-empty and both inputs have text.
                // The IFSC is that of the branch named by the clicked row of the filtered list.
                if (ifscModels != null && ifscModels.size() > 0 && branchList != null && branchList.size() > 0 && !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(branchName)) {

                    // The clicked name is matched back to branchList by exact text. If branch
                    // names repeat, the first entry's IFSC is used; if nothing matches, null
                    // reaches showBankDetails and the panel keeps its old texts.
                    String selectedBranch = String.valueOf(branchNameInput.getAdapter().getItem(position));
                    String selectedIFSC = null;
                    for (BankBranchNameModel branch : branchList) {
                        if (selectedBranch.equals(branch.getBRANCH())) {
                            selectedIFSC = branch.getIFSC();
                            break;
                        }
                    }
                    showBankDetails(selectedIFSC);
                    UserProfileHelper.hideKeyboard(FindIFSCFromBankAndBranchActivity.this, branchNameInput);
                    if (branchNameInput != null && branchNameInput.isPopupShowing()) {
                        branchNameInput.dismissDropDown();
                    }
                    Log.d("TAG", "onItemClick: " + selectedIFSC);
                }
            }
        });

        branchNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change first resets branchSelected and clears the branch error, so the
                // checks below start from a clean state.
                branchSelected = false;
                if (s.length() > 0) {
                    clearBranchButton.setVisibility(View.VISIBLE);
                } else {
                    clearBranchButton.setVisibility(View.GONE);
                }
                branchInputLayout.setError("");
                branchInputLayout.setErrorEnabled(false);
                String branchName = branchNameInput.getText().toString();
                String bankName = bankNameInput.getText().toString();

                // Without a bank name no request is sent; instead the old branch names are dropped
                // and the bank error is shown.
                if (!TextUtils.isEmpty(bankName)) {
                    if (!TextUtils.isEmpty(branchName)) {
                        // Example: typing "Main" gives four characters and sends a request with
                        // the bank name and "Main", while "Mai" sends nothing.
                        if (branchName.length() > 3) {
                            loadBranches(bankName, branchName);
                        }
                    } else {
                        branchInputLayout.setErrorEnabled(true);
                        branchInputLayout.setError(getString(R.string.enter_branch_name));
                    }
                } else {
                    if (branchNameList != null) {
                        branchNameList.clear();
                    }
                    bankInputLayout.setErrorEnabled(true);
                    bankInputLayout.setError(getString(R.string.enter_bank_name));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        branchNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectedBankName = bankNameInput.getText().toString();
                String selectedBranchName = branchNameInput.getText().toString();
                String bankname = bankNameText.getText().toString();
                String branchname = branchNameText.getText().toString();
                // Checks run in order: both inputs are filled, then each input equals, ignoring
                // case, the panel text last set by showBankDetails. This catches edits made after
                // a row was picked. The result is returned only when the panel texts and the IFSC
                // are also non-empty.
                if (TextUtils.isEmpty(selectedBankName)) {
                    bankInputLayout.setErrorEnabled(true);
                    bankInputLayout.setError(getString(R.string.enter_bank_name));
                } else if (TextUtils.isEmpty(selectedBranchName)) {
                    branchInputLayout.setErrorEnabled(true);
                    branchInputLayout.setError(getString(R.string.enter_branch_name));
                } else if (!selectedBankName.equalsIgnoreCase(bankname)) {
                    bankInputLayout.setErrorEnabled(true);
                    bankInputLayout.setError(getString(R.string.select_valid_bank));
                } else if (!selectedBranchName.equalsIgnoreCase(branchname)) {
                    branchInputLayout.setErrorEnabled(true);
                    branchInputLayout.setError(getString(R.string.select_valid_branch));
                } else if (!TextUtils.isEmpty(bankname) && !TextUtils.isEmpty(branchname) && !TextUtils.isEmpty(ifscCodeText.getText().toString())) {
                    // AddBankNewActivity is not started here; the intent only carries the three
                    // extras back to the caller through setResult, just before finish.
                    Intent addNewBankIntent = new Intent(FindIFSCFromBankAndBranchActivity.this, AddBankNewActivity.class);
                    addNewBankIntent.putExtra("BANK_NAME", bankNameText.getText().toString());
                    addNewBankIntent.putExtra("BRANCH_NAME", branchNameText.getText().toString());
                    addNewBankIntent.putExtra("BANK_IFSC", ifscCodeText.getText().toString());
                    setResult(Activity.RESULT_OK, addNewBankIntent);
                    finish();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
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
