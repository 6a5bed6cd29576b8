/*
 * Builds and edits one monthly expense application through a single RequestHandler whose callback
 * is this activity. Every server answer arrives in onSuccessResponse and is routed by its API
 * name, so loading, saving, totals and submit all meet there. The lines live in the
 * ExpenseDataHolder singleton: onCreate clears it, the stepper fills it, and showLines turns it
 * into header and line rows for ExpenseLineItemAdapter. readHeader copies the widgets into the
 * claim model before every save or stepper launch, so the model matches the screen only after that
 * call. Submit needs a claim id, which comes from a loaded or saved application.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapters.ExpenseLineItemAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ExpenseApiController;
import com.bratetra.ess.models.newMonthlyExpenseModels.ClaimTypeV2ResponseDataModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.AllTabsTotalReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEClaimMainReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.TravelApplicationV2RespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.JourneyListResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.LineItems.LabelItem;
import com.bratetra.ess.models.newMonthlyExpenseModels.LineItems.ListItem;
import com.bratetra.ess.models.newMonthlyExpenseModels.LineItems.TravellingLineItem;
import com.bratetra.ess.models.newMonthlyExpenseModels.PayrollPeriodRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.PurposeCategoryRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.PurposeTypeRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.ExpenseDataHolder;
import com.bratetra.ess.utilities.ExpenseJsonUtils;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A monthly expense application: its header (claim type, period, description and what the claim
 * type asks for: travel application, purpose, payroll period, advance, base location, deviation)
 * and its lines. "Add expense" opens AddExpenseStepperActivity, which checks a line with the
 * server and keeps it in ExpenseDataHolder; the lines are listed here (edit, delete, km), then the
 * application is saved with them, its totals shown, and submitted. An existing application comes
 * in as "applicationId"; a submitted one opens read-only.
 */
public class AddNewMonthlyExpenseApplicationActivity extends BaseActivity implements View.OnClickListener, ResponseCallback,
        AdapterView.OnItemSelectedListener, ExpenseLineItemAdapter.OnLineItemActionListener {

    /**
     * Ties AddExpenseStepperActivity results to onActivityResult. Adding and editing a line both
     * use it, so the same refresh follows either one.
     */
    private static final int REQUEST_ADD_EXPENSE = 402;

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private AppCompatSpinner claimTypeSpinner;
    private TextInputEditText fromDateInput, tillDateInput, descriptionInput;
    private AppCompatButton addExpenseButton, saveButton, submitButton;
    private ProgressBar progressBar;
    private AppCompatSpinner travelSpinner, purposeSpinner, purposeCategorySpinner, periodSpinner;
    private AppCompatTextView baseLocationText, advanceText, totalsText;
    private AppCompatCheckBox deviationCheck;
    private RecyclerView linesList;

    private RequestHandler requestHandler;
    /**
     * Each request's Call is kept so that onDestroy can cancel whatever is still pending.
     */
    private Call claimTypesCall, claimCall, travelCall, purposeCall, saveCall, totalsCall, submitCall, journeyCall;
    private final ArrayList<TravelApplicationV2RespModel> travelApplications = new ArrayList<>();
    private final ArrayList<PurposeCategoryRespModel> purposeCategories = new ArrayList<>();
    /**
     * Rows shown by the list: LabelItem headers and TravellingLineItem lines, rebuilt from
     * ExpenseDataHolder by showLines. The adapter holds this same list.
     */
    private final List<ListItem> lineItems = new ArrayList<>();
    private ExpenseLineItemAdapter lineAdapter;
    /**
     * Claim types in the order the server sent them. Claim-type spinner positions index straight
     * into this list, which readHeader, openLine and openAddExpense rely on.
     */
    private final ArrayList<TravelClaimTypeV2ResponseModel> claimTypes = new ArrayList<>();
    /**
     * The application being edited. It is replaced whole when GetExpenseClaimV2 answers and filled
     * from the screen by readHeader.
     */
    private CreateMEClaimMainReqModel claim = new CreateMEClaimMainReqModel();
    private String applicationId;
    /**
     * Set once a save or submit succeeds, and read by finish to choose the result code.
     */
    private boolean hasAddedExpense = false;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarAddNewMonthlyExpense);
        coordinatorLayout = findViewById(R.id.clAddNewMonthlyExpense);
        claimTypeSpinner = findViewById(R.id.spAddNewMonthlyExpenseClaimType);
        fromDateInput = findViewById(R.id.etAddNewMonthlyExpenseFromDate);
        tillDateInput = findViewById(R.id.etAddNewMonthlyExpenseTillDate);
        descriptionInput = findViewById(R.id.etAddNewMonthlyExpenseDescription);
        addExpenseButton = findViewById(R.id.btnAddNewMonthlyExpenseAdd);
        progressBar = findViewById(R.id.pbAddNewMonthlyExpense);
        travelSpinner = findViewById(R.id.spAddNewMonthlyExpenseTravel);
        purposeSpinner = findViewById(R.id.spAddNewMonthlyExpensePurpose);
        purposeCategorySpinner = findViewById(R.id.spAddNewMonthlyExpensePurposeCategory);
        periodSpinner = findViewById(R.id.spAddNewMonthlyExpensePeriod);
        baseLocationText = findViewById(R.id.tvAddNewMonthlyExpenseBaseLocation);
        advanceText = findViewById(R.id.tvAddNewMonthlyExpenseAdvance);
        deviationCheck = findViewById(R.id.chbAddNewMonthlyExpenseDeviation);
        linesList = findViewById(R.id.recAddNewMonthlyExpenseLines);
        totalsText = findViewById(R.id.tvAddNewMonthlyExpenseTotals);
        saveButton = findViewById(R.id.btnAddNewMonthlyExpenseSave);
        submitButton = findViewById(R.id.btnAddNewMonthlyExpenseSubmit);
        fromDateInput.setOnClickListener(this);
        tillDateInput.setOnClickListener(this);
        addExpenseButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        claimTypeSpinner.setOnItemSelectedListener(this);
        travelSpinner.setOnItemSelectedListener(this);
        purposeSpinner.setOnItemSelectedListener(this);
        // The adapter gets lineItems itself and this activity as its OnLineItemActionListener for
        // edit and delete.
        lineAdapter = new ExpenseLineItemAdapter(this, lineItems, this);
        linesList.setLayoutManager(new LinearLayoutManager(this));
        linesList.setAdapter(lineAdapter);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.new_monthly_expense_add);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Disables the three action buttons while a request runs, so no second save or submit can
     * start from them meanwhile. Only the claim-type, save and submit answers and the failure
     * callbacks turn it off again.
     */
    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        addExpenseButton.setEnabled(!loading);
        saveButton.setEnabled(!loading);
        submitButton.setEnabled(!loading);
    }

    /**
     * Claim types and travel applications are always requested, and the saved application only
     * when an id came in. The answers may arrive in any order. So showClaim redraws the claim
     * types and travel applications already held, and each of those handlers selects from whatever
     * claim is current.
     */
    private void loadData() {
        // Offline, nothing is requested and the spinners stay empty.
        if (!Utility.checkInternetConnection(coordinatorLayout)) return;
        setLoading(true);
        claimTypesCall = ExpenseApiController.getInstance().getClaimTypesV22(requestHandler, coordinatorLayout, false);
        travelCall = ExpenseApiController.getInstance().getTravelApplicationV22(requestHandler, coordinatorLayout, "");
        if (!Utility.isNullOrEmpty(applicationId)) {
            claimCall = ExpenseApiController.getInstance().getExpenseClaimV22(requestHandler, coordinatorLayout, applicationId);
        }
    }

    /**
     * The application's own claim type is selected when it has one, otherwise the default type.
     */
    private void showClaimTypes() {
        ArrayList<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < claimTypes.size(); i++) {
            TravelClaimTypeV2ResponseModel claimType = claimTypes.get(i);
            names.add(claimType.getName());
            // With a claim type set, only the matching id is chosen, and selection stays at 0 if
            // none matches. Otherwise the last default wins. For example, with types [A default,
            // B], a claim of type B selects 1, and no claim type selects 0.
            if (!Utility.isNullOrEmpty(claim.getClaimType())) {
                if (claimType.getId().equals(claim.getClaimType())) selected = i;
            } else if (claimType.isDefault()) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        claimTypeSpinner.setAdapter(adapter);
        // The spinner reports the selection to onItemSelected, which shows that type's header
        // fields.
        if (!names.isEmpty()) claimTypeSpinner.setSelection(selected);
    }

    /** A date as the server keeps it (yyyy-MM-dd'T'HH:mm:ss) in the form's dd-MMM-yyyy. */
    private static String shownDate(String date) {
        // Values without a "T" are taken as already in display form and only trimmed, so a line
        // date already shown as dd-MMM-yyyy passes through unchanged instead of failing a second
        // conversion.
        return Utility.isNullOrEmpty(date) || !date.contains("T") ? Utility.trimOrEmpty(date)
                : Utility.convertDateFormat(date, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
    }

    /**
     * Copies a loaded or saved claim to the form and reloads ExpenseDataHolder from its lines.
     * Each line's dates are converted to display form in place, so the stepper and the next save
     * see them as the form shows them.
     */
    private void showClaim() {
        fromDateInput.setText(shownDate(claim.getFromDate()));
        tillDateInput.setText(shownDate(claim.getTillDate()));
        descriptionInput.setText(claim.getDescription());
        baseLocationText.setText(Utility.trimOrEmpty(claim.getBaseLocation()));
        deviationCheck.setChecked(claim.isAllowDeviation());
        // The holder is cleared first, so it holds exactly the claim's lines. Lines added since
        // the last save are dropped when the claim is redrawn.
        ExpenseDataHolder.getInstance().getExpenseDetails().clear();
        if (claim.getDetail() != null) {
            for (CreateMEDetailReqModel line : claim.getDetail()) {
                line.setFromDate(shownDate(line.getFromDate()));
                line.setTillDate(shownDate(line.getTillDate()));
                ExpenseDataHolder.getInstance().addExpenseDetail(line);
            }
        }
        showLines();
        if (!claimTypes.isEmpty()) showClaimTypes();
        if (!travelApplications.isEmpty()) showTravelApplications();
        // a submitted application is only shown
        boolean editable = !claim.isSubmitted();
        // The form controls are disabled while the three action buttons are removed. Together with
        // onLineItemAction refusing line actions, nothing on a submitted application can be
        // changed from here.
        for (View view : new View[]{claimTypeSpinner, fromDateInput, tillDateInput, descriptionInput, travelSpinner, purposeSpinner,
                purposeCategorySpinner, periodSpinner, deviationCheck})
            view.setEnabled(editable);
        for (View view : new View[]{addExpenseButton, saveButton, submitButton})
            view.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Every showClaim asks for fresh totals, so the totals line follows each load and each
        // save.
        totalsCall = ExpenseApiController.getInstance().checkUpdateTotal2(requestHandler, coordinatorLayout, claim.getId());
    }

    /** The lines kept in ExpenseDataHolder, under a header for each kind of expense. */
    private void showLines() {
        lineItems.clear();
        String group = null;
        ArrayList<CreateMEDetailReqModel> lines = new ArrayList<>(ExpenseDataHolder.getInstance().getExpenseDetails());
        // Collections.sort is stable, so lines keep their held order within a kind. Every line
        // needs a non-null input type for compareTo.
        Collections.sort(lines, (a, b) -> a.getDetailDataInputType().compareTo(b.getDetailDataInputType()));
        for (CreateMEDetailReqModel line : lines) {
            // group starts as null, so the first line always opens a header. For example, kinds
            // [B, A, B] sort to [A, B, B] and give header A, a line, header B, a line, a line.
            if (!line.getDetailDataInputType().equals(group)) {
                group = line.getDetailDataInputType();
                LabelItem label = new LabelItem();
                label.setLabel(group);
                label.setDisplayGroupName(group);
                lineItems.add(label);
            }
            TravellingLineItem item = new TravellingLineItem();
            item.setPojoOfJsonArray(line);
            lineItems.add(item);
        }
        // The adapter is handed the same list again and told to redraw every row.
        lineAdapter.setAllItems(lineItems);
        lineAdapter.notifyDataSetChanged();
    }

    /**
     * Entry 0 is the "no travel" text, so application i sits at spinner position i + 1. readHeader
     * and onItemSelected subtract the 1 again.
     */
    private void showTravelApplications() {
        ArrayList<Object> entries = new ArrayList<>();
        entries.add(getString(R.string.new_monthly_expense_no_travel));
        entries.addAll(travelApplications);
        travelSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, entries));
        // The loop stops at once when the claim has no travel, leaving position 0 selected.
        for (int i = 0; claim.getTravel() != null && i < travelApplications.size(); i++)
            if (travelApplications.get(i).getId().equals(claim.getTravel().getId())) travelSpinner.setSelection(i + 1);
    }

    /** The header fields the claim type asks for. */
    private void showClaimTypeFields(TravelClaimTypeV2ResponseModel claimType) {
        baseLocationText.setVisibility(claimType.isHideBaseLocation() ? View.GONE : View.VISIBLE);
        // The claim type's base location and deviation default fill the form only for an
        // application without an id. A saved application keeps the values showClaim put there.
        if (Utility.isNullOrEmpty(claim.getId())) {
            baseLocationText.setText(Utility.trimOrEmpty(claimType.getBaseLocation()));
            deviationCheck.setChecked(claimType.isDeviationAllowDefaultChecked());
        }
        deviationCheck.setVisibility(claimType.isShowDeviation() ? View.VISIBLE : View.GONE);
        ArrayList<PurposeTypeRespModel> purposes = claimType.getPurposeTypeList() == null ? new ArrayList<>() : claimType.getPurposeTypeList();
        purposeSpinner.setVisibility(claimType.isShowPurposeType() ? View.VISIBLE : View.GONE);
        purposeCategorySpinner.setVisibility(claimType.isShowPurposeCategory() ? View.VISIBLE : View.GONE);
        purposeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, purposes));
        // A purpose whose id equals the claim's is chosen. With no claim purpose, a default one is
        // chosen instead, and the last match in the list wins.
        for (int i = 0; i < purposes.size(); i++)
            if (purposes.get(i).getId().equals(claim.getPurposeType()) || (Utility.isNullOrEmpty(claim.getPurposeType()) && purposes.get(i).isDefault()))
                purposeSpinner.setSelection(i);
        ArrayList<PayrollPeriodRespModel> periods = claimType.getPayrollPeriod() == null ? new ArrayList<>() : claimType.getPayrollPeriod();
        // The period spinner shows only when the claim type offers periods. Its visibility also
        // decides whether readHeader reads it.
        periodSpinner.setVisibility(periods.isEmpty() ? View.GONE : View.VISIBLE);
        periodSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, periods));
        for (int i = 0; i < periods.size(); i++)
            if (periods.get(i).getId().equals(claim.getPayrollPeriodId())) periodSpinner.setSelection(i);
        // The advance is written even when hidden. Choosing a travel application later replaces it
        // with that application's advance.
        advanceText.setVisibility(claimType.isShowAdvanceBalance() ? View.VISIBLE : View.GONE);
        advanceText.setText(getString(R.string.new_monthly_expense_advance, Utility.formatAmountTwoDecimals(claimType.getEmployeeAdvanceBalance())));
    }

    /** The header as entered, onto the application. */
    private void readHeader() {
        // This needs a valid claim-type position and the signed-in employee in GlobalData, since
        // both are read without checks.
        TravelClaimTypeV2ResponseModel claimType = claimTypes.get(claimTypeSpinner.getSelectedItemPosition());
        EmployeeDetailsModel employee = GlobalData.getInstance().getEmployeeDetails();
        claim.setClaimType(claimType.getId());
        claim.setClaimTypeName(claimType.getName());
        claim.setEmployee(employee.getEmployeeId());
        claim.setEmployeeCode(employee.getEmployeeCode());
        claim.setEmployeeFullName(employee.getEmployeeName());
        // Dates go onto the claim as the fields show them, in dd-MMM-yyyy text.
        claim.setFromDate(fromDateInput.getText().toString());
        claim.setTillDate(tillDateInput.getText().toString());
        claim.setDescription(descriptionInput.getText() == null ? "" : descriptionInput.getText().toString().trim());
        claim.setBaseLocation(baseLocationText.getText().toString());
        claim.setAllowDeviation(deviationCheck.isChecked());
        // Position 0 clears any earlier travel. Position p maps to travelApplications at p - 1.
        claim.setTravel(travelSpinner.getSelectedItemPosition() > 0 ? travelApplications.get(travelSpinner.getSelectedItemPosition() - 1) : null);
        // A hidden spinner leaves the claim's earlier purpose, category or period as it was rather
        // than clearing it.
        if (purposeSpinner.getVisibility() == View.VISIBLE && purposeSpinner.getSelectedItem() != null) {
            claim.setPurposeType(((PurposeTypeRespModel) purposeSpinner.getSelectedItem()).getId());
            claim.setPurposeTypeName(((PurposeTypeRespModel) purposeSpinner.getSelectedItem()).getName());
        }
        if (purposeCategorySpinner.getVisibility() == View.VISIBLE && purposeCategorySpinner.getSelectedItem() != null) {
            claim.setPurposeCategory(((PurposeCategoryRespModel) purposeCategorySpinner.getSelectedItem()).getId());
            claim.setPurposeCategoryName(purposeCategorySpinner.getSelectedItem().toString());
        }
        if (periodSpinner.getVisibility() == View.VISIBLE && periodSpinner.getSelectedItem() != null) {
            claim.setPayrollPeriodId(((PayrollPeriodRespModel) periodSpinner.getSelectedItem()).getId());
            claim.setPayrollPeriodName(periodSpinner.getSelectedItem().toString());
        }
    }

    /** Saves the application with all its lines; the server answers the lines. */
    private void saveApplication() {
        // Validation runs before the connection check, so form errors show even when offline.
        if (!validateInputs() || !Utility.checkInternetConnection(coordinatorLayout)) return;
        readHeader();
        // Every held line is sent, not only new ones, together with the holder's selected ids as
        // the deleted attachments.
        claim.setDetail(new ArrayList<>(ExpenseDataHolder.getInstance().getExpenseDetails()));
        claim.setDeletedAttachments(ExpenseDataHolder.getInstance().getSelectedIds());
        claim.setOnlyValidateNotSave(false);
        setLoading(true);
        saveCall = ExpenseApiController.getInstance().createMonthlyExpenseClaim2(requestHandler, coordinatorLayout,
                ExpenseJsonUtils.toJsonClaimMain(claim), null, null);
    }

    private void openLine(CreateMEDetailReqModel line) {
        // Unlike adding, editing skips the date checks and only needs a selected claim type.
        if (claimTypes.isEmpty() || claimTypeSpinner.getSelectedItemPosition() < 0) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.new_monthly_expense_claim_type_required, Snackbar.LENGTH_LONG);
            return;
        }
        readHeader();
        Intent intent = new Intent(this, AddExpenseStepperActivity.class);
        // Same extras as openAddExpense, plus the edit operation and the line being edited.
        intent.putExtra("intentTravelClaimTypeModel", claimTypes.get(claimTypeSpinner.getSelectedItemPosition()));
        intent.putExtra("intentpreparedClaim", claim);
        intent.putExtra("claim_app_status", Utility.trimOrEmpty(claim.getStatus()));
        intent.putExtra("newmonExpItemOperation", "newmonExpLineEditOperation");
        intent.putExtra("intentCurruntDetailObject", line);
        startActivityForResult(intent, REQUEST_ADD_EXPENSE);
    }

    @Override
    public void onLineItemAction(int action, CreateMEDetailReqModel line) {
        // A submitted application ignores line actions, matching its removed buttons.
        if (claim.isSubmitted()) return;
        // Action 1 edits and action 2 deletes. Any other code does nothing.
        if (action == 1) {
            openLine(line);
        } else if (action == 2) {
            // The line leaves the holder only. Nothing is sent until the next save, which sends
            // just the lines still held.
            ExpenseDataHolder.getInstance().getExpenseDetails().remove(line);
            showLines();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The bound check skips a position that has no loaded type.
        if (parent.getId() == R.id.spAddNewMonthlyExpenseClaimType && position < claimTypes.size()) {
            showClaimTypeFields(claimTypes.get(position));
        } else if (parent.getId() == R.id.spAddNewMonthlyExpensePurpose && parent.getSelectedItem() != null) {
            // Each purpose change asks for its categories. The answer fills the category spinner
            // under "getPurposeByPurposeType".
            purposeCall = ExpenseApiController.getInstance().getPurposeByPurposeType2(requestHandler, coordinatorLayout,
                    ((PurposeTypeRespModel) parent.getSelectedItem()).getId());
        } else if (parent.getId() == R.id.spAddNewMonthlyExpenseTravel) {
            // the travel application's journeys are the ones its lodging and enroute lines choose from
            ExpenseDataHolder.getInstance().setJourneyList(null);
            // Journeys are cleared first, so "no travel" leaves none. A chosen application's
            // journeys arrive later with the JourneyListFromDetails answer.
            if (position > 0) {
                TravelApplicationV2RespModel travel = travelApplications.get(position - 1);
                advanceText.setVisibility(View.VISIBLE);
                advanceText.setText(getString(R.string.new_monthly_expense_advance, Utility.formatAmountTwoDecimals(travel.getAdvanceAmount())));
                journeyCall = ExpenseApiController.getInstance().getJourneyList2(requestHandler, coordinatorLayout, travel.getId());
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Opens the picker on the field's date when it parses as dd-MMM-yyyy, otherwise on today, and
     * writes the chosen date back in that format.
     */
    private void pickDate(TextInputEditText dateInput) {
        Calendar calendar = Calendar.getInstance();
        Date shownDate = Utility.isEmpty(dateInput) ? null : Utility.parseDate("dd-MMM-yyyy", dateInput.getText().toString());
        if (shownDate != null) {
            calendar.setTime(shownDate);
        }
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // The dialog's month is zero-based like Calendar's, so it is passed through unchanged.
            picked.set(year, month, dayOfMonth);
            dateInput.setText(Utility.formatDate("dd-MMM-yyyy", picked.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Needs a claim type and both dates, with the from date not after the till date, so a one-day
     * period passes. If either date fails to parse, the order check is skipped.
     */
    private boolean validateInputs() {
        if (claimTypes.isEmpty() || claimTypeSpinner.getSelectedItemPosition() < 0) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.new_monthly_expense_claim_type_required, Snackbar.LENGTH_LONG);
            return false;
        }
        if (Utility.isEmpty(fromDateInput) || Utility.isEmpty(tillDateInput)) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.new_monthly_expense_period_required, Snackbar.LENGTH_LONG);
            return false;
        }
        Date fromDate = Utility.parseDate("dd-MMM-yyyy", fromDateInput.getText().toString());
        Date tillDate = Utility.parseDate("dd-MMM-yyyy", tillDateInput.getText().toString());
        if (fromDate != null && tillDate != null && fromDate.after(tillDate)) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.new_monthly_expense_period_order, Snackbar.LENGTH_LONG);
            return false;
        }
        return true;
    }

    private void openAddExpense() {
        // Relies on validateInputs having run first, which ensures a selected claim type.
        TravelClaimTypeV2ResponseModel claimType = claimTypes.get(claimTypeSpinner.getSelectedItemPosition());
        // The header is read in first, so the stepper receives the form as it stands now.
        readHeader();

        Intent intent = new Intent(this, AddExpenseStepperActivity.class);
        intent.putExtra("intentTravelClaimTypeModel", claimType);
        intent.putExtra("intentpreparedClaim", claim);
        intent.putExtra("claim_app_status", Utility.trimOrEmpty(claim.getStatus()));
        startActivityForResult(intent, REQUEST_ADD_EXPENSE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_monthly_expense);
        // A missing extra leaves applicationId null, which loadData treats as a new application.
        applicationId = getIntent().getStringExtra("applicationId");
        // the stepper keeps the lines of this application only
        ExpenseDataHolder.getInstance().clear();
        bindViews();
        setupToolbar();
        // The handler gets this callback before loadData makes any request.
        requestHandler = RequestHandler.create();
        requestHandler.setCallback(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests that were never made are null and skipped.
        for (Call call : new Call[]{claimTypesCall, claimCall, travelCall, purposeCall, saveCall, totalsCall, submitCall, journeyCall})
            if (call != null) call.cancel();
    }

    /**
     * The list is refreshed when this screen closes after an expense was saved.
     */
    @Override
    public void finish() {
        // Either a save or a submit during this visit returns RESULT_OK.
        setResult(hasAddedExpense ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful stepper result redraws the lines from the holder. A cancelled one
        // leaves the list as it was.
        if (requestCode == REQUEST_ADD_EXPENSE && resultCode == RESULT_OK) {
            showLines();
            if (data != null && !Utility.isNullOrEmpty(data.getStringExtra("successFromActivity"))) {
                Utility.showInfoSnackBarHtml(coordinatorLayout, data.getStringExtra("successFromActivity"), Snackbar.LENGTH_LONG);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu must contain this item, since findItem's result is used without a check.
        menu.findItem(R.id.menu_notification).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.etAddNewMonthlyExpenseFromDate) {
            pickDate(fromDateInput);
        } else if (id == R.id.etAddNewMonthlyExpenseTillDate) {
            pickDate(tillDateInput);
        } else if (id == R.id.btnAddNewMonthlyExpenseAdd) {
            Utility.hideKeyboard(this, addExpenseButton);
            if (validateInputs()) openAddExpense();
        } else if (id == R.id.btnAddNewMonthlyExpenseSave) {
            saveApplication();
        } else if (id == R.id.btnAddNewMonthlyExpenseSubmit && !Utility.isNullOrEmpty(claim.getId())
                && Utility.checkInternetConnection(coordinatorLayout)) {
            setLoading(true);
            submitCall = ExpenseApiController.getInstance().submitClaimApplication2(requestHandler, coordinatorLayout, claim.getId());
        }
    }

    @Override
    public void onSuccessResponse(Object data) {

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void onSuccessResponse(String apiName, T data, String message, Response response) {
        // Routes each answer by API name. Each cast assumes the payload type that belongs to that
        // name.
        switch (apiName) {
            case "GetClaimTypeV2":
                setLoading(false);
                // Cleared before refilling, so a repeated load does not duplicate the types.
                claimTypes.clear();
                ClaimTypeV2ResponseDataModel claimTypeData = (ClaimTypeV2ResponseDataModel) data;
                if (claimTypeData != null && claimTypeData.getTravelClaimType() != null) {
                    claimTypes.addAll(claimTypeData.getTravelClaimType());
                }
                showClaimTypes();
                break;
            case "GetExpenseClaimV2":
                if (data != null) {
                    // The loaded claim replaces the blank one, so its id, type and travel drive
                    // the later selections.
                    claim = (CreateMEClaimMainReqModel) data;
                    showClaim();
                }
                break;
            case "GetTravelApplicationV2":
                travelApplications.clear();
                if (data != null) travelApplications.addAll((ArrayList<TravelApplicationV2RespModel>) data);
                showTravelApplications();
                break;
            case "getPurposeByPurposeType":
                purposeCategories.clear();
                if (data != null) purposeCategories.addAll((ArrayList<PurposeCategoryRespModel>) data);
                // Categories from the newest answer replace the old ones, and the claim's category
                // is selected again when present.
                purposeCategorySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, purposeCategories));
                for (int i = 0; i < purposeCategories.size(); i++)
                    if (purposeCategories.get(i).getId().equals(claim.getPurposeCategory())) purposeCategorySpinner.setSelection(i);
                break;
            case "JourneyListFromDetails":
                // Set to null when the answer has no data, the same as choosing no travel.
                ExpenseDataHolder.getInstance().setJourneyList((ArrayList<JourneyListResp>) data);
                break;
            case "CreateMonthlyClaimExpense":
                setLoading(false);
                hasAddedExpense = true;
                ArrayList<CreateMEDetailReqModel> saved = (ArrayList<CreateMEDetailReqModel>) data;
                // The id comes from the first saved line's claim master. An answer with no lines
                // leaves the id unchanged, and showClaim then empties the holder.
                if (saved != null && !saved.isEmpty()) claim.setId(saved.get(0).getClaimMaster());
                claim.setDetail(saved);
                showClaim();
                if (!Utility.isNullOrEmpty(message)) Utility.showInfoSnackBarHtml(coordinatorLayout, message, Snackbar.LENGTH_LONG);
                break;
            case "CheckUpdateTotal":
                AllTabsTotalReqModel totals = (AllTabsTotalReqModel) data;
                if (totals != null)
                    totalsText.setText(getString(R.string.new_monthly_expense_totals, Utility.formatAmountTwoDecimals(totals.getTotalClaimAmount()),
                            Utility.formatAmountTwoDecimals(totals.getGrandSelfPaidTotal()), Utility.formatAmountTwoDecimals(totals.getTotalDeviation())));
                break;
            case "SubmitClaimExpenseApplication":
                setLoading(false);
                hasAddedExpense = true;
                // finish returns RESULT_OK, because hasAddedExpense was set just before.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailureFromAPI(String apiName, Response response) {
        // A failure of any request only ends the loading state here, and nothing is retried.
        setLoading(false);
    }

    @Override
    public void onFailureResponse(String apiName, Throwable t) {
        setLoading(false);
    }
}
