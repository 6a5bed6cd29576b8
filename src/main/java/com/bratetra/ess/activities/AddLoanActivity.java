/*
 * Drives a loan application screen. It loads loan types and employee details from an in-memory
 * cache or the server, then fills the spinners and a required-documents table for the chosen type.
 * It can request an eligibility calculation and finally submits the application. Every request
 * goes through one RequestHandler whose callbacks return to this activity, where a string tag
 * picks the branch to run. Choosing a loan type hides the service and eligibility cards, and
 * submission is refused until a calculation has shown both again. keyForCache is shared between a
 * calculation request and its response, so each result is stored under the inputs that produced
 * it.
 */
package com.bratetra.ess.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.LoanController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.loanModels.BeneficiaryModel;
import com.bratetra.ess.models.loanModels.LoanRequiredDocModel;
import com.bratetra.ess.models.loanModels.LoanTypeDetailsModel;
import com.bratetra.ess.models.loanModels.LoanTypeEligibilityFormulaModel;
import com.bratetra.ess.models.loanModels.LoanTypeEligibilityModel;
import com.bratetra.ess.models.loanModels.LoanTypeModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own click listener for the section rows, buttons and checkbox, and its own
 * response callback for every API call.
 */
public class AddLoanActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Created lazily by showProgress and reused by all three requests; every success or failure
     * callback dismisses it.
     */
    private ProgressDialog progressDialog;
    private RequestHandler apiManager;

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout rlrowDocuments, rlrowService, rlrowEligibility;
    private CardView cardService, cardEligibility;
    private AppCompatImageView ivSectionDocuments, ivSectionService, ivSectionEligibility;
    private TableLayout tblrowDocuments, tblrowService, tblrowEligibility;
    private AppCompatButton btnCalculateEligibility, btnApply;
    private AppCompatSpinner spLoanType, spBeneficiary;
    private AppCompatTextView
            tvPFWages, tvDateofJoining, tvDateofMembership,
            tvEntitlement,
            tvCurrentSrcYears, tvCurrentSrcMonths, tvCurrentSrcDays,
            tvTotalSrcYears, tvTotalSrcMonths, tvTotalSrcDays,
            tvEligibilityMinMax;
    private TextInputLayout txtInstallmentPayment, txtActualCost, txtAppliedAmount;
    private AppCompatCheckBox cbConsiderAmount;
    private TextInputEditText etActualCost, etAppliedAmount, etInstallmentPayment;

    /**
     * Kept after the first load so a later fetch can clone it, and so onDestroy can cancel it; it
     * stays null when the list came from MemoryStore.
     */
    private Call<AppMainModel<LoanTypeModel>> loanTypeApi;
    private Call applyLoanApi;
    private Call loanEligibilityApi;
    /**
     * MemoryStore key for the most recent eligibility request, set in calculateEligibility and
     * read back in onSuccessResponse when that request's response arrives.
     */
    private String keyForCache = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_loan);
        // Binding must come first because the action bar, listeners and validation all read these
        // fields; the api manager must exist before loadLoanType, which may pass it to a request.
        bindReferences();
        setupActionBar();
        setOnclickListener();
        setupApiManager();
        loadLoanType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending calls are cancelled so their work does not carry on after this screen is
        // destroyed.
        if (loanTypeApi != null) {
            loanTypeApi.cancel();
        }

        if (loanEligibilityApi != null) {
            loanEligibilityApi.cancel();
        }

        if (applyLoanApi != null) {
            applyLoanApi.cancel();
        }
    }

    private void bindReferences() {
        toolbar = findViewById(R.id.toolbarAddLoan);
        coordinatorLayout = findViewById(R.id.clAddLoan);
        rlrowDocuments = findViewById(R.id.rlAddLoanDocuments);
        tblrowDocuments = findViewById(R.id.tblAddLoanDocuments);
        ivSectionDocuments = findViewById(R.id.ivAddLoanDocuments);
        cardService = findViewById(R.id.cardAddLoanService);
        rlrowService = findViewById(R.id.rlAddLoanService);
        tblrowService = findViewById(R.id.tblAddLoanService);
        ivSectionService = findViewById(R.id.ivAddLoanService);
        cardEligibility = findViewById(R.id.cardAddLoanEligibility);
        rlrowEligibility = findViewById(R.id.rlAddLoanEligibility);
        tblrowEligibility = findViewById(R.id.tblAddLoanEligibility);
        ivSectionEligibility = findViewById(R.id.ivAddLoanEligibility);
        btnCalculateEligibility = findViewById(R.id.btnAddLoanCalcEligibility);
        btnApply = findViewById(R.id.btnAddLoanApply);
        spLoanType = findViewById(R.id.spAddLoanLoanType);
        spBeneficiary = findViewById(R.id.spAddLoanBeneficiary);
        tvPFWages = findViewById(R.id.tvAddLoanPFWages);
        tvDateofJoining = findViewById(R.id.tvAddLoanDateofJoining);
        tvDateofMembership = findViewById(R.id.tvAddLoanDateofMembership);
        tvEntitlement = findViewById(R.id.tvAddLoanEntitlement);
        tvCurrentSrcYears = findViewById(R.id.tvAddLoanCurrentServiceYear);
        tvCurrentSrcMonths = findViewById(R.id.tvAddLoanCurrentServiceMonths);
        tvCurrentSrcDays = findViewById(R.id.tvAddLoanCurrentServiceDays);
        tvTotalSrcYears = findViewById(R.id.tvAddLoanTotalServiceYears);
        tvTotalSrcMonths = findViewById(R.id.tvAddLoanTotalServiceMonths);
        tvTotalSrcDays = findViewById(R.id.tvAddLoanTotalServiceDays);
        tvEligibilityMinMax = findViewById(R.id.tvAddLoanEligibilityMinMax);
        txtInstallmentPayment = findViewById(R.id.txtAddLoanInstallmentPayment);
        txtActualCost = findViewById(R.id.txtAddLoanActualCost);
        txtAppliedAmount = findViewById(R.id.txtAddLoanAppliedAmount);
        cbConsiderAmount = findViewById(R.id.cbAddLoanConsiderAmount);
        etActualCost = findViewById(R.id.etAddLoanActualCost);
        etAppliedAmount = findViewById(R.id.etAddLoanAppliedAmount);
        etInstallmentPayment = findViewById(R.id.etAddLoanInstallmentPayment);

        // The checkbox is forced on and locked, so the applied amount is always required and
        // always part of the cache key. The installment field is hidden but still checked on
        // apply, using the default text set in resetEligibilityFields.
        cbConsiderAmount.setChecked(true);
        cbConsiderAmount.setEnabled(false);
        txtInstallmentPayment.setVisibility(View.GONE);
    }

    private void setupApiManager() {
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
    }

    private void setOnclickListener() {
        rlrowDocuments.setOnClickListener(this);
        rlrowService.setOnClickListener(this);
        rlrowEligibility.setOnClickListener(this);
        btnCalculateEligibility.setOnClickListener(this);
        btnApply.setOnClickListener(this);

        cbConsiderAmount.setOnClickListener(this);

        // Only clears the actual-cost error once the field has text; setting the error is left to
        // the validate methods.
        etActualCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!Utility.isEmpty(etActualCost)) {
                    Utility.clearInputError(txtActualCost);
                }
            }
        });

        // Android also reports the initial selection once an adapter is set, so these three steps
        // run for the first loan type without any user action.
        spLoanType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                populateBeneficiaries(pos);
                populateRequiredDocuments(pos);
                resetEligibilityFields(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rlAddLoanDocuments:
                toggleSection(tblrowDocuments, ivSectionDocuments);
                break;

            case R.id.rlAddLoanService:
                toggleSection(tblrowService, ivSectionService);
                break;

            case R.id.rlAddLoanEligibility:
                toggleSection(tblrowEligibility, ivSectionEligibility);
                break;

            case R.id.btnAddLoanCalcEligibility:
                Utility.hideKeyboard(AddLoanActivity.this, btnCalculateEligibility);
                calculateEligibility();
                break;

            case R.id.btnAddLoanApply:
                Utility.hideKeyboard(AddLoanActivity.this, btnApply);
                submitLoanApplication();
                break;

            case R.id.cbAddLoanConsiderAmount:
                // While checked, the hint gains a leading "* " that marks the field as required;
                // because the box is disabled, it normally stays that way.
                txtAppliedAmount.setHint(cbConsiderAmount.isChecked() ? "* " + getString(R.string.applied_amt) : getString(R.string.applied_amt));
                break;
        }
    }

    private void loadLoanType() {
        // onSuccessResponse caches the list under "LoanTypeList", so reopening the screen skips
        // the network while MemoryStore still holds it.
        if (MemoryStore.contains("LoanTypeList")) {
            populateLoanType((LoanTypeModel) MemoryStore.get("LoanTypeList"));
        } else {
            fetchLoanType();
        }
    }

    private void fetchLoanType() {
        // When offline, neither the dialog nor a request is started.
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress(getString(R.string.wait_for_a_while));

            // a finished call cannot be executed again, so later requests run a clone of it
            if (loanTypeApi == null)
                loanTypeApi = LoanController.getInstance()
                        .getLoanTypes(apiManager, coordinatorLayout);
            else
                apiManager.executeWithTag(loanTypeApi.clone(), coordinatorLayout,
                        "GetLoanType");
        }
    }

    private void populateLoanType(LoanTypeModel loanTypeModel) {

        // Expects getEmpDetails() to be non-null, since wages and both dates are read from it.
        populateLoanTypeSpinner(loanTypeModel.getLoanTypeDetails());

        tvPFWages.setText(Utility.formatRoundedAmount(loanTypeModel.getEmpDetails().getPFWages().doubleValue()));
        // Converts, for example, "05/03/2015 10:00:00 AM" to "05-Mar-2015", with the pattern
        // applied in the IST zone.
        tvDateofJoining.setText(Utility.convertDateFormat(loanTypeModel.getEmpDetails().getDateOfJoining(), "dd/MM/yyyy hh:mm:ss a", "dd-MMM-yyyy", "IST"));
        tvDateofMembership.setText(Utility.convertDateFormat(loanTypeModel.getEmpDetails().getDateOfMembership(), "dd/MM/yyyy hh:mm:ss a", "dd-MMM-yyyy", "IST"));
    }

    private void populateLoanTypeSpinner(ArrayList<LoanTypeDetailsModel> data) {
        if (data != null) {
            // ArrayAdapter shows each item's toString() as its label.
            ArrayAdapter<LoanTypeDetailsModel> adapter = new ArrayAdapter<>(AddLoanActivity.this, R.layout.custom_spinner_dropdown_item, data);
            spLoanType.setAdapter(adapter);
        }
    }

    private void populateBeneficiaries(int pos) {
        // pos indexes the loan type adapter. If the type has no beneficiary list, the beneficiary
        // spinner keeps its previous adapter.
        LoanTypeDetailsModel loanTypeDetails = (LoanTypeDetailsModel) spLoanType.getAdapter().getItem(pos);
        ArrayList<BeneficiaryModel> data = loanTypeDetails.getBeneficiary();
        if (data != null) {
            ArrayAdapter<BeneficiaryModel> adapter = new ArrayAdapter<>(AddLoanActivity.this, android.R.layout.simple_spinner_dropdown_item, data);
            spBeneficiary.setAdapter(adapter);
        }
    }

    private void populateRequiredDocuments(int pos) {
        LoanTypeDetailsModel item = (LoanTypeDetailsModel) spLoanType.getAdapter().getItem(pos);
        ArrayList<LoanRequiredDocModel> data = item.getRequiredDocument();
        // A null list leaves the rows of the previously selected type in the table.
        if (data != null) {

            // keep the header row, drop previously added document rows
            if (tblrowDocuments.getChildCount() > 1) {
                tblrowDocuments.removeViews(1, tblrowDocuments.getChildCount() - 1);
            }

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            for (LoanRequiredDocModel r : data) {
                View row = inflater.inflate(R.layout.inflater_loan_doc_row, null);
                tblrowDocuments.addView(row);
                AppCompatTextView mStatus = row.findViewById(R.id.tvAddLoanDocumentStatus);
                AppCompatTextView mDocName = row.findViewById(R.id.tvAddLoanDocumentName);
                mDocName.setText(r.getLoanDocumentName());
                mStatus.setText(r.getStatus());
            }
        }
    }

    private void calculateEligibility() {
        if (validateForEligibility()) {

            // The adapter is null until loan types have loaded, and getItem would then fail.
            if (spLoanType.getAdapter() == null) return;
            LoanTypeDetailsModel item = (LoanTypeDetailsModel) spLoanType.getAdapter().getItem(spLoanType.getSelectedItemPosition());
            // The key is built from type name, actual cost and applied amount. For example,
            // "Housing", "50000" and "20000" give "Housing_50000_20000"; with the box unchecked it
            // would be "Housing_50000_0".
            keyForCache = item.getLoanTypeName() + "_" + etActualCost.getText().toString() + "_" + (cbConsiderAmount.isChecked() ? etAppliedAmount.getText().toString() : "0");

            // reuse a result already calculated for the same inputs
            if (MemoryStore.contains(keyForCache) &&
                    (cardService.getVisibility() == View.VISIBLE || cardEligibility.getVisibility() == View.VISIBLE)) {
                // Selecting a loan type hides both cards, so after a type change a cached result
                // is not reused and a fresh request is sent.
                Utility.showInfoSnackBarHtml(coordinatorLayout, getString(R.string.loan_eligibility_calculated_message), Snackbar.LENGTH_LONG);
                showEligibility((LoanTypeEligibilityModel) MemoryStore.get(keyForCache));
            } else {
                if (Utility.checkInternetConnection(coordinatorLayout)) {
                    showProgress(getString(R.string.calculating_eligibility));
                    // Amounts go as raw field text. The response arrives under the tag
                    // "CalculateLoanEligibility".
                    loanEligibilityApi = LoanController.getInstance().getLoanEligibility(apiManager, coordinatorLayout, item.getId(), cbConsiderAmount.isChecked(), etActualCost.getText().toString(), etAppliedAmount.getText().toString());
                }
            }
        }
    }

    private void submitLoanApplication() {
        if (spLoanType.getAdapter() == null) return;
        LoanTypeDetailsModel item = (LoanTypeDetailsModel) spLoanType.getAdapter().getItem(spLoanType.getSelectedItemPosition());
        if (validateForApply()) {
            // The multiplier is always sent as "1".
            String multiplier = "1";
            // A refundable type sends the field text, or "1" if it reads "0", so "12" gives "12".
            // A non-refundable type always sends "1".
            String installment = item.isRefundable() ? (etInstallmentPayment.getText().toString().equals("0") ? "1" : etInstallmentPayment.getText().toString()) : "1";
            showProgress(getString(R.string.applying_for_loan));
            // Amounts are parsed with parseDoubleOrZero. The relation id comes from the selected
            // beneficiary, so the beneficiary spinner must already have an adapter.
            applyLoanApi = LoanController.getInstance().addLoan(apiManager, coordinatorLayout,
                    item.getId(),
                    cbConsiderAmount.isChecked(),
                    Utility.parseDoubleOrZero(etActualCost.getText().toString()),
                    Utility.parseDoubleOrZero(etAppliedAmount.getText().toString()),
                    multiplier, installment,
                    ((BeneficiaryModel) spBeneficiary.getAdapter()
                            .getItem(spBeneficiary.getSelectedItemPosition())).getRelationId());
        }
    }

    /**
     * No early return: every check runs, so all field errors are set or cleared in one pass.
     */
    private boolean validateForEligibility() {
        boolean valid = true;

        if (Utility.isEmpty(etActualCost)) {
            Utility.showInputError(txtActualCost, getString(R.string.actualcost_is_required));
            valid = false;
        } else
            Utility.clearInputError(txtActualCost);

        if (cbConsiderAmount.isChecked()) {
            if (Utility.isEmpty(etAppliedAmount)) {
                Utility.showInputError(txtAppliedAmount, getString(R.string.applied_amount_is_required));
                valid = false;
            } else {
                Utility.clearInputError(txtAppliedAmount);
            }
        } else {
            // An unchecked box makes the applied amount optional, so any old error on it is
            // cleared.
            Utility.clearInputError(txtAppliedAmount);
        }


        return valid;
    }

    /**
     * Runs the same field checks as eligibility. It also needs an installment other than empty or
     * "0", and a completed calculation with a non-zero entitlement.
     */
    private boolean validateForApply() {
        boolean valid = true;

        if (Utility.isEmpty(etActualCost)) {
            Utility.showInputError(txtActualCost, getString(R.string.actualcost_is_required));
            valid = false;
        } else
            Utility.clearInputError(txtActualCost);

        if (cbConsiderAmount.isChecked()) {
            if (Utility.isEmpty(etAppliedAmount)) {
                Utility.showInputError(txtAppliedAmount, getString(R.string.applied_amount_is_required));
                valid = false;
            } else {
                Utility.clearInputError(txtAppliedAmount);
            }
        }


        if (Utility.isEmpty(etInstallmentPayment) || etInstallmentPayment.getText().toString().equals("0")) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.installment_payment_message, Snackbar.LENGTH_LONG);
            valid = false;
        }

        // Both cards are visible only after showEligibility has run, and resetEligibilityFields
        // hides them again on every loan-type change.
        if (cardEligibility.getVisibility() == View.GONE || cardService.getVisibility() == View.GONE) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.message_calculate_eligibility, Snackbar.LENGTH_LONG);
            valid = false;
        } else if (tvEntitlement.getText().equals("0.00")) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.message_entitlement_amount, Snackbar.LENGTH_LONG);
            valid = false;
        }

        return valid;
    }

    private void resetEligibilityFields(int pos) {
        LoanTypeDetailsModel item = (LoanTypeDetailsModel) spLoanType.getAdapter().getItem(pos);
        // The hint depends on refundability, and the field text defaults to the type's installment
        // count, with 0 shown as "1".
        txtInstallmentPayment.setHint(getString(item.isRefundable() ? R.string.installment_recovery : R.string.installment_payment));
        etInstallmentPayment.setText(String.valueOf(item.getNoOfInstallment() == 0 ? 1 : item.getNoOfInstallment()));

        cardEligibility.setVisibility(View.GONE);
        cardService.setVisibility(View.GONE);

        tvCurrentSrcDays.setText("");
        tvCurrentSrcMonths.setText("");
        tvCurrentSrcYears.setText("");
        tvTotalSrcMonths.setText("");
        tvCurrentSrcYears.setText("");
        tvTotalSrcDays.setText("");

        // With more than three children, every row from index 2 onward is removed, leaving the
        // first two rows.
        if (tblrowEligibility.getChildCount() > 3) {
            tblrowEligibility.removeViews(2, tblrowEligibility.getChildCount() - 2);
        }
    }

    private void showEligibility(LoanTypeEligibilityModel model) {

        // The cards are made visible here, which is what validateForApply and the cache-reuse
        // check in calculateEligibility test for.
        if (cardService.getVisibility() == View.GONE || cardEligibility.getVisibility() == View.GONE) {
            cardService.setVisibility(View.VISIBLE);
            cardEligibility.setVisibility(View.VISIBLE);
        }

        // Expects a non-null entitlement; the same value also fills the total row below.
        tvEntitlement.setText(Utility.formatRoundedAmount(model.getEntitlement().doubleValue()));
        tvCurrentSrcYears.setText(model.getCurServiceYear());
        tvCurrentSrcMonths.setText(model.getCurServiceMonth());
        tvCurrentSrcDays.setText(model.getCurServiceDays());
        tvTotalSrcYears.setText(model.getTotalServiceYear());
        tvTotalSrcMonths.setText(model.getTotalServiceMonth());
        tvTotalSrcDays.setText(model.getTotalServiceDays());
        tvEligibilityMinMax.setText(model.getMinMax());

        // keep the fixed leading rows, drop previously added formula rows
        if (tblrowEligibility.getChildCount() > 3) {
            tblrowEligibility.removeViews(2, tblrowEligibility.getChildCount() - 2);
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Adds one row per formula factor, in list order, each holding a label and a rounded
        // amount.
        for (LoanTypeEligibilityFormulaModel r : model.getLstEligibilityFormula()) {
            View row = inflater.inflate(R.layout.inflater_loan_eligibility_row, null);
            tblrowEligibility.addView(row);
            AppCompatTextView tvFactor = row.findViewById(R.id.tvAddLoanEligibilityFormulaFactor);
            AppCompatTextView tvValue = row.findViewById(R.id.tvAddLoanEligibilityFormulaFactorValue);

            tvFactor.setText(r.getFormula());
            tvValue.setText(Utility.formatRoundedAmount(r.getAmount()));
        }

        // closing row with the total entitlement
        View row = inflater.inflate(R.layout.inflater_loan_eligibility_row, null);
        tblrowEligibility.addView(row);

        AppCompatTextView tvFactor = row.findViewById(R.id.tvAddLoanEligibilityFormulaFactor);
        AppCompatTextView tvValue = row.findViewById(R.id.tvAddLoanEligibilityFormulaFactorValue);

        // The total row differs from the factor rows only in styling: darker 16sp text with a
        // right-aligned label.
        tvFactor.setTextColor(getResources().getColor(R.color.textcolor_323232));
        tvFactor.setTextSize(16);
        tvFactor.setGravity(Gravity.END);
        tvFactor.setText(getResources().getString(R.string.entitlement));
        tvValue.setText(Utility.formatRoundedAmount(model.getEntitlement().doubleValue()));
        tvValue.setTextColor(getResources().getColor(R.color.textcolor_323232));
        tvValue.setTextSize(16);

    }

    /**
     * Only VISIBLE and GONE are toggled, so an INVISIBLE section is left as it is. The icon shows
     * expand while the section is hidden and collapse while it is shown.
     */
    private void toggleSection(TableLayout section, AppCompatImageView imageView) {
        if (section.getVisibility() == View.VISIBLE) {
            section.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ic_expand);
        } else if (section.getVisibility() == View.GONE) {
            section.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_collapse);
        }
    }

    private void showProgress(String message) {

        // The dialog is built once and cannot be cancelled by the user, so it stays until a
        // callback dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AddLoanActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.wait_for_a_while));
        }
        // Only the message changes between requests, and show() is skipped while the dialog is
        // already up, so repeated calls do not stack dialogs.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        // Enables the toolbar's up arrow; the action bar is null-checked before use.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 202 with data, the result is only logged; nothing else in this activity
        // reacts to it.
        if (requestCode == 202 && data != null) {
            Log.e("TAG", "onActivityResult: " + data.toString());
        }
    }

    @Override
    public void onSuccessResponse(Object responseData) {

    }

    @Override
    public <T> void onSuccessResponse(String tag, T data, String message, Response error) {
        // The dialog is dismissed before dispatch, so this happens for any tag, including ones the
        // switch does not handle.
        Utility.dismissDialogSafely(progressDialog);

        switch (tag) {
            case "GetLoanType":
                // Stored so later openings of this screen take the cached branch of loadLoanType.
                MemoryStore.put("LoanTypeList", data);
                populateLoanType((LoanTypeModel) data);
                break;
            case "CalculateLoanEligibility":
                // Saved under the key from the latest calculateEligibility call, so a repeat with
                // the same inputs can reuse it while the cards are visible.
                MemoryStore.put(keyForCache, data);
                showEligibility((LoanTypeEligibilityModel) data);
                break;
            case "AddLoanApp":
                // The server message goes back to the calling activity under "successFromActivity"
                // with RESULT_OK, and this screen closes.
                setResult(Activity.RESULT_OK, new Intent().putExtra("successFromActivity", message));
                finish();
                break;
        }
    }

    @Override
    public void onFailureResponse(String tag, Throwable t) {
        // On failure only the dialog is closed; screen state such as the cards and cache is left
        // as it was.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureFromAPI(String tag, Response error) {
        // API-level errors are handled the same way: the dialog closes and no state changes.
        Utility.dismissDialogSafely(progressDialog);
    }
}
