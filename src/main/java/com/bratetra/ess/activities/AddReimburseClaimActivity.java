/*
 * Runs the form for filing a reimbursement claim: it loads claim types, purpose types and
 * time-sheet options, reshapes the form around the chosen claim type, then validates and submits
 * the claim with its attachment paths. onCreate binds views, builds the date pickers and
 * attachment picker, and starts the data fetches; every reply comes back to this activity through
 * onSuccessResponse, keyed by an apiType string. Purpose types and time-sheet options are read
 * from MemoryStore when cached, so only missing data is fetched. The fetch Calls share one
 * progress dialog, counted through pendingCalls and completedCount. Selecting a claim type sets
 * selectedClaimType and shows or hides the purpose, time-sheet, advance, month/date and
 * entitlement sections. Submit runs validateForm, then buildClaimRequest, then submitClaim, and a
 * success reply finishes with RESULT_OK.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapters.FileAttachmentAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ClaimController;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.AdvanceReimbursmentApplication.AddvanceReimbursmentApplicationDataModel;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimPurposeDataModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimPurposeDetailsModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDataModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDetailsModel;
import com.bratetra.ess.models.reimbursementClaimModels.ReimburseClaimReqModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetActivityModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetClientModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetOptionsModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProductModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProjectModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;
import com.immu.cropper.CropImage;
import com.immu.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One instance handles clicks, touches, spinner selections, text edits, attachment results and API
 * replies; each handler branches on the view id or the apiType string.
 */
public class AddReimburseClaimActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, ResponseCallback, TextWatcher, AttachmentPicker.AttachmentListener {

    private AppCompatSpinner claimTypeSpinner;
    private AppCompatSpinner purposeTypeSpinner;
    private AppCompatSpinner purposeCatSpinner;

    private LinearLayout purposeTypeLayout;
    private LinearLayout purposeCatLayout;

    private TextInputEditText descriptionInput;
    private TextInputEditText fromDateInput;
    private TextInputEditText tillDateInput;
    private TextInputEditText amountInput;

    private TextInputLayout descriptionLayout;
    private TextInputLayout amountLayout;
    private TextInputLayout tillDateLayout;

    private LinearLayout entitleAmountLayout;
    private AppCompatTextView entitleAmountText;
    private AppCompatTextView appliedText;
    private AppCompatTextView availedText;
    private AppCompatTextView balanceText;

    private AppCompatButton submitButton;

    private RelativeLayout attachDocButton;
    private RelativeLayout attachmentLayout;
    private AppCompatTextView attachmentFileText;
    private AppCompatImageView deleteAttachmentIcon;
    private AppCompatTextView attachmentErrorText;
    private AppCompatTextView attachDocLabel;

    private AppCompatSpinner advanceSpinner;
    private LinearLayout advanceLayout;
    private TextInputLayout advanceAmountLayout;
    private AppCompatSpinner clientSpinner;
    private AppCompatSpinner projectSpinner;
    private AppCompatSpinner activitySpinner;
    private AppCompatSpinner productSpinner;
    private AppCompatSpinner monthSpinner;
    private AppCompatSpinner yearSpinner;

    private AppCompatTextView productLabel;
    private AppCompatTextView clientLabel;
    private AppCompatTextView projectLabel;
    private AppCompatTextView activityLabel;

    private LinearLayout productLayout;
    private LinearLayout clientLayout;
    private LinearLayout periodInputLayout;
    private TextInputEditText advanceAmountInput;
    private LinearLayout datesLayout;
    private LinearLayout projectLayout;
    private LinearLayout activityLayout;

    private Calendar calendar;
    private DatePickerDialog fromDatePicker;
    private DatePickerDialog tillDatePicker;

    /**
     * Kept outside pendingCalls so the submit request never counts toward the fetch completion
     * total; it is still cancelled in onDestroy.
     */
    private Call submitCall;
    private ProgressDialog progressDialog;
    /**
     * Each fetch adds its Call here, and hideProgressWhenDone dismisses the dialog once
     * completedCount reaches the list size. For example, three queued fetches close the dialog on
     * the third reply. Calls added later, such as advance fetches, raise the target as they are
     * added.
     */
    private ArrayList<Call> pendingCalls = new ArrayList<>();
    private int completedCount = 0;

     private AppCompatTextView appliedCurrencySymbol;
     private AppCompatTextView claimedCurrencySymbol;
     private AppCompatTextView balanceCurrencySymbol;
    private AppCompatTextView entitleCurrencySymbol;

    /**
     * Kept in the same order as the claimTypeSpinner entries, so a spinner position indexes
     * straight into this list in validateForm, buildClaimRequest and onItemSelected.
     */
    private ArrayList<ClaimTypeDetailsModel> claimTypes = new ArrayList<>();
    /**
     * Maps each purpose type name to its category list; insertion order keeps the spinner's key
     * list in the order the reply gave.
     */
    private LinkedHashMap<String, ArrayList<ClaimPurposeDetailsModel>> purposeMap = new LinkedHashMap<>();
    /**
     * Position of the purpose type flagged as default, or -1 when none is flagged; it is reapplied
     * every time a claim type that shows purposes is chosen.
     */
    private int defaultPurposeIndex = -1;
    private File tempFile = null;

    /**
     * Created in initPresenter with this activity as its callback and passed to every
     * ClaimController call, which is how replies reach onSuccessResponse and the failure handlers.
     */
    public RequestHandler presenter;

    private AttachmentPicker attachmentPicker;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;

    /**
     * File paths of the chosen attachments. The adapter is built on this same list, so adding to
     * it and calling notifyDataSetChanged is enough to refresh the view. Every add path caps it at
     * 10 entries, and the whole list is sent on submit.
     */
    private ArrayList<String> attachmentList;
    private FileAttachmentAdapter attachmentAdapter;
    private RecyclerView attachmentsRecycler;
    /**
     * Null until claim types load; populateClaimTypes sets it to the first type and each
     * claim-type selection replaces it. applyTimeSheetOptions does nothing while it is null.
     */
    private ClaimTypeDetailsModel selectedClaimType;

    /**
     * Unfiltered time-sheet lists, refilled by applyTimeSheetOptions. The client and project
     * filters narrow them into new lists, so these lists stay whole.
     */
    private ArrayList<TimeSheetClientModel> clients=new ArrayList<>();
    private ArrayList<TimeSheetProjectModel> projects=new ArrayList<>();
    private ArrayList<TimeSheetActivityModel> activities=new ArrayList<>();
    /**
     * Backs advanceSpinner position for position; the reply handler puts a "Select" entry with an
     * empty id at index 0.
     */
    private List<AddvanceReimbursmentApplicationDataModel.DataModelReimbus> advanceList = new ArrayList<>();
    /**
     * Set when an advance is picked; buildClaimRequest sends its id, or an empty id while it is
     * null.
     */
    AddvanceReimbursmentApplicationDataModel.DataModelReimbus selectedAdvance;
    /**
     * A null list becomes an empty adapter, so the spinner is cleared rather than left showing
     * stale entries. Each entry is shown through the model's toString, as ArrayAdapter does by
     * default.
     */
    private void populateProjectSpinner(ArrayList<TimeSheetProjectModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        ArrayAdapter<TimeSheetProjectModel> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list);
        projectSpinner.setAdapter(adapter);
    }
    private void setupToolbar () {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Relies on calendar, which initDatePickers sets, so onCreate calls this last.
     */
    private void populateMonthAndYearSpinners () {
        String[] months = getResources().getStringArray(R.array.item_month);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, months);

        // Calendar.MONTH is zero-based (January is 0), so it is used directly as the spinner
        // position.
        int currentMonth = calendar.get(Calendar.MONTH);
        monthSpinner.setAdapter(monthAdapter);
        monthSpinner.setSelection(currentMonth);

        int currentYear = calendar.get(Calendar.YEAR);
        ArrayList<String> years = Utility.buildSymmetricNumberList(currentYear, 5);
        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years);
        yearSpinner.setAdapter(yearsAdapter);
        // Selects position 5 of the list that Utility.buildSymmetricNumberList built from the
        // current year and 5.
        yearSpinner.setSelection(5);
    }

    /**
     * Must run before any attachment result arrives, because the result handlers add to
     * attachmentList without a null check.
     */
    private void setupAttachmentList () {
        attachmentList = new ArrayList<>();
        attachmentAdapter = new FileAttachmentAdapter(this, attachmentList);
        attachmentsRecycler.setLayoutManager(new LinearLayoutManager(this));
        attachmentsRecycler.setAdapter(attachmentAdapter);
    }


    /**
     * Each selection of a claim type that allows advances issues a new advance fetch. For other
     * types the layouts are only hidden, and buildClaimRequest then sends an empty advance id.
     */
    private void updateAdvanceVisibility (ClaimTypeDetailsModel claimType) {
        if (claimType.isShowAdvanceRequestAndAdvanceAmount()) {
            advanceLayout.setVisibility(View.VISIBLE);
            advanceAmountLayout.setVisibility(View.VISIBLE);
            fetchAdvanceData(claimType);
        } else {
            advanceLayout.setVisibility(View.GONE);
            advanceAmountLayout.setVisibility(View.GONE);
        }
    }

    private void updateDatePeriodVisibility (ClaimTypeDetailsModel claimType) {
        // Only the exact string "MonthWise" switches to month and year spinners; any other value
        // shows the from/till date fields.
        if (claimType.getClaimDatePeriodInputType().equals("MonthWise")) {
            periodInputLayout.setVisibility(View.VISIBLE);
            datesLayout.setVisibility(View.GONE);
        } else {
            periodInputLayout.setVisibility(View.GONE);
            datesLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateTimeSheetVisibility (ClaimTypeDetailsModel claimType) {
        if (claimType.isShowTimeSheetDetailOnHeaderInTravelClaim()) {
            if (claimType.isShowProduct()) {
                productLayout.setVisibility(View.VISIBLE);
            } else {
                productLayout.setVisibility(View.GONE);
            }
            if (claimType.isShowClient()) {
                clientLayout.setVisibility(View.VISIBLE);
            } else {
                clientLayout.setVisibility(View.GONE);
            }
            if (claimType.isShowProject()) {
                projectLayout.setVisibility(View.VISIBLE);
            } else {
                projectLayout.setVisibility(View.GONE);
            }
            if (claimType.isShowActivity()) {
                activityLayout.setVisibility(View.VISIBLE);
            } else {
                activityLayout.setVisibility(View.GONE);
            }

            // Reads the cached options. If the options fetch has not returned yet,
            // applyTimeSheetOptions gets null and returns, and the GetTimeSheetOptions reply fills
            // the spinners later.
            TimeSheetOptionsModel timeSheetOptions = (TimeSheetOptionsModel) MemoryStore.get("TravelTimeSheetOpt");
            applyTimeSheetOptions(timeSheetOptions);
        } else {
            productLayout.setVisibility(View.GONE);
            clientLayout.setVisibility(View.GONE);
            projectLayout.setVisibility(View.GONE);
            activityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses one dialog across all fetches and the submit. Later calls only swap the message, and
     * they reshow the dialog if an earlier reply dismissed it.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    private void submitClaim(View view, ReimburseClaimReqModel userData) {

        // The request body goes out as JSON, and the attachment paths are passed alongside it; the
        // reply arrives as "AddClaimApplication".
        String request = new Gson().toJson(userData,
                new TypeToken<ReimburseClaimReqModel>() {}.getType());

        // With no connection nothing is sent and no dialog appears.
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgressDialog(getString(R.string.submitting_your_application));
            submitCall = ClaimController.getInstance().addClaimApplication(presenter, coordinatorLayout, request, attachmentList);
        }
    }

    /**
     * Keeps only activities whose project master id equals projectId, then replaces the activity
     * spinner's adapter with that subset.
     */
    private void filterActivitiesByProject(String projectId){
        ArrayList<TimeSheetActivityModel> filtered = (ArrayList<TimeSheetActivityModel>) CollectionUtils.filter(activities,
                (CollectionUtils.ItemPredicate<TimeSheetActivityModel>)
                        model -> model.getProjectMaster().getId().equals(projectId));
        populateActivitySpinner(filtered);
    }
    /**
     * Keeps only projects whose client id equals clientId. Refilling the project spinner leads to
     * a project selection, which in turn filters the activities, so client, project and activity
     * stay linked.
     */
    private void   filterProjectsByClient(String clientId){
        ArrayList<TimeSheetProjectModel> filtered = (ArrayList<TimeSheetProjectModel>) CollectionUtils.filter(projects,
                (CollectionUtils.ItemPredicate<TimeSheetProjectModel>)
                        model -> model.getTimesheetClients().getId().equals(clientId));
        populateProjectSpinner(filtered);
    }
    /**
     * Called on every edit of any watched field as well as from validateForm. The snackbar case
     * needs both fields empty. The range check uses strict after(), so equal dates pass, while a
     * from date of the 10th with a till date of the 9th of the same month puts the error on the
     * till field.
     */
    private boolean validateDates(){
        if(fromDateInput.getText().toString().equals("") && tillDateInput.getText().toString().equals("")){
            Utility.showErrorSnackBar(coordinatorLayout, R.string.in_out_date_required, Snackbar.LENGTH_LONG);
            return false;
        }
        else if(Utility.parseDate("dd-MM-yyyy",fromDateInput.getText().toString()).after(Utility.parseDate("dd-MM-yyyy",tillDateInput.getText().toString()))){
            Utility.showInputError(tillDateLayout, getString(R.string.from_to_dates_invalid));
            return false;
        }
        Utility.clearInputError(tillDateLayout);
        return true;
    }

    /**
     * Called after initCurrencyAndPicker has set the default dates, so that setText does not
     * trigger the text watchers. The purpose category, product, activity, month and year spinners
     * get no listener; their values are read only at submit time.
     */
    private void setListeners() {
        fromDateInput.setOnClickListener(this);
        tillDateInput.setOnClickListener(this);
        // The touch listener lets a long description scroll inside the form; see onTouch.
        descriptionInput.setOnTouchListener(this);
        fromDateInput.addTextChangedListener(this);
        tillDateInput.addTextChangedListener(this);
         descriptionInput.addTextChangedListener(this);
        amountInput.addTextChangedListener(this);
        claimTypeSpinner.setOnItemSelectedListener(this);
        purposeTypeSpinner.setOnItemSelectedListener(this);
        submitButton.setOnClickListener(this);
        attachDocButton.setOnClickListener(this);
        deleteAttachmentIcon.setOnClickListener(this);
        clientSpinner.setOnItemSelectedListener(this);
        projectSpinner.setOnItemSelectedListener(this);
        advanceSpinner.setOnItemSelectedListener(this);
    }

    /**
     * A failed delete is only logged and is not shown to the user.
     */
    private void deleteTempFile() {
        if (this.tempFile != null) {
            if (!this.tempFile.delete()) {
                Log.e("AddReimburseActivity", "Can't delete file");
            }
        }
    }

    /**
     * Called by each successful fetch reply. The failure handlers raise completedCount too, but
     * they dismiss the dialog straight away rather than waiting for the count.
     */
    private void hideProgressWhenDone () {
        completedCount++;
        if (completedCount == pendingCalls.size()) {
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    /**
     * The Call goes into pendingCalls so that its reply is counted by hideProgressWhenDone like
     * the initial fetches.
     */
    private void fetchAdvanceData (ClaimTypeDetailsModel claimType) {
        Log.d("ApiCall","my Api advance Reimbursment "+claimType.getId());
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgressDialog(getString(R.string.fetching_reimbursement_advance_claim_data));

            pendingCalls.add(ClaimController.getInstance().getAdvanceReimbursements(presenter,
                    coordinatorLayout, claimType.getId(), claimType.getInternalType()));
        }
    }

    /**
     * Must run first in onCreate, because every later setup step dereferences these fields.
     */
    private void bindViews () {
        toolbar = findViewById(R.id.toolbarAddReimburseClaim);
        coordinatorLayout = findViewById(R.id.clAddReimburseClaim);
        claimTypeSpinner = findViewById(R.id.spAddReimburseClaimTypes);
        purposeTypeSpinner = findViewById(R.id.spAddReimburseClaimPurposeType);
        purposeCatSpinner = findViewById(R.id.spAddReimburseClaimPurposeCat);
        purposeTypeLayout = findViewById(R.id.llAddReimburseClaimPurposeType);
        purposeCatLayout = findViewById(R.id.llAddReimburseClaimPurposeCat);
        descriptionInput = findViewById(R.id.etAddReimburseClaimDesc);
        fromDateInput = findViewById(R.id.etAddReimburseClaimFromDt);
        tillDateInput = findViewById(R.id.etAddReimburseClaimTillDt);
        amountInput = findViewById(R.id.etAddReimburseClaimAmt);
        descriptionLayout = findViewById(R.id.txtILAddReimburseClaimDesc);
        amountLayout = findViewById(R.id.txtILAddReimburseClaimAmt);
        tillDateLayout = findViewById(R.id.txtILAddReimburseClaimTillDt);
        entitleAmountLayout = findViewById(R.id.llAddReimburseClaimEntitleAmt);
        entitleAmountText = findViewById(R.id.tvAddReimburseClaimEntitleAmt);
        appliedText = findViewById(R.id.tvAddReimburseClaimApplied);
        availedText = findViewById(R.id.tvAddReimburseClaimAvailed);
        balanceText = findViewById(R.id.tvAddReimburseClaimBal);
        submitButton = findViewById(R.id.btnAddReimburseClaimSubmit);
        attachDocButton = findViewById(R.id.rlAttachDoc);
        attachmentLayout = findViewById(R.id.rlAttachmentFile);
        attachmentFileText = findViewById(R.id.tvAttachmentFile);
        deleteAttachmentIcon = findViewById(R.id.iconDeleteAttachmentFile);
        attachmentErrorText = findViewById(R.id.tvAttachmentError);
        attachDocLabel = findViewById(R.id.tvAttachDocLbl);
        productLabel=findViewById(R.id.tvAddReimburseProduct);
        productSpinner=findViewById(R.id.spAddReimburseProduct);
        productLayout=findViewById(R.id.llAddReimburseProduct);
        clientLabel=findViewById(R.id.tvAddReimburseClient);
        clientSpinner=findViewById(R.id.spAddReimburseClient);
        clientLayout=findViewById(R.id.llAddReimburseClient);
        projectLabel=findViewById(R.id.tvAddReimburseProject);
        projectSpinner=findViewById(R.id.spAddReimburseProject);
        projectLayout=findViewById(R.id.llAddReimburseProject);
        activityLabel=findViewById(R.id.tvAddReimburseActivity);
        activitySpinner=findViewById(R.id.spAddReimburseActivity);
        activityLayout=findViewById(R.id.llAddReimburseActivity);
        periodInputLayout=findViewById(R.id.llPeriodInputTypeLayout);
        monthSpinner=findViewById(R.id.spReimburseMonth);
        yearSpinner=findViewById(R.id.spReimburseYear);
        datesLayout=findViewById(R.id.llDatesLayout);
        advanceLayout=findViewById(R.id.llAddReimburseAdvanceApllication);
        advanceSpinner=findViewById(R.id.spAddReimburseAdvanceApplication);
        advanceAmountLayout=findViewById(R.id.txtILAddReimburseAdvanceApplicationAmt);
        advanceAmountInput=findViewById(R.id.etAddReimburseAdvanceApplicationAmt);
             // Read-only, because the amount is copied from the selected advance in
             // onItemSelected.
             advanceAmountInput.setEnabled(false);
        entitleCurrencySymbol = findViewById(R.id.layoutCurrencySymbolEntitlementAmt);
        claimedCurrencySymbol = findViewById(R.id.layoutCurrencySymbolAlreadyClaimedAmt);
        appliedCurrencySymbol = findViewById(R.id.layoutCurrencySymbolAppliedClaimAmt);
        balanceCurrencySymbol = findViewById(R.id.layoutCurrencySymbolBalance);
        attachmentsRecycler = findViewById(R.id.recyclerviewReimbursementAttachments);
    }

    /**
     * Must run before fetchInitialData, since each fetch passes presenter to ClaimController.
     */
    private void initPresenter () {
        presenter = RequestHandler.create();
        presenter.setCallback(this);
    }

    /**
     * Both pickers open on the date held by calendar when they are built, not on whatever the
     * fields hold later. The dd-MM-yyyy output must stay in step with validateDates and
     * buildClaimRequest, which parse that same pattern.
     */
    private void initDatePickers() {
        calendar = Calendar.getInstance();

        setDefaultDates();

        fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // A fresh Calendar keeps the current time of day, but only the date part is
                // formatted into the field.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateInput.setText(Utility.formatDate("dd-MM-yyyy", newDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        tillDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                tillDateInput.setText(Utility.formatDate("dd-MM-yyyy", newDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Sets the same currency symbol on all four entitlement labels and creates the picker whose
     * callbacks land in onAttachmentFileChosen and getSmartReceiptData.
     */
    private void initCurrencyAndPicker () {
        initDatePickers();
        attachmentPicker = new AttachmentPicker(this, coordinatorLayout, this, true, true);
        entitleCurrencySymbol.setText(Utility.getCurrencySymbol2());
        appliedCurrencySymbol.setText(Utility.getCurrencySymbol2());
        claimedCurrencySymbol.setText(Utility.getCurrencySymbol2());
        balanceCurrencySymbol.setText(Utility.getCurrencySymbol2());

    }

    /**
     * Runs every check rather than stopping at the first failure, so all field errors show
     * together. The caller guarantees claimTypes is not empty before calling.
     */
    private boolean validateForm() {
        boolean isValid = true;

        // Validate description
        if (Utility.isEmpty(descriptionInput)) {
            Utility.showInputError(descriptionLayout, getString(R.string.description_is_required));
            isValid = false;
        } else {
            Utility.clearInputError(descriptionLayout);
        }

        // Validate amount
        if (Utility.isEmpty(amountInput)) {
            Utility.showInputError(amountLayout, getString(R.string.claim_amt_is_required));
            isValid = false;
        } else {
            Utility.clearInputError(amountLayout);
        }
        // Dates are checked even for month-wise claim types, whose date fields stay hidden but
        // keep their last values.
        if(!validateDates()){
            isValid=false;
        }
        // validate attachment
        if (claimTypes.get(claimTypeSpinner.getSelectedItemPosition()).isAttachmentRequired()) {
            if (attachmentList == null || attachmentList.size() == 0) {
                attachmentErrorText.setVisibility(View.VISIBLE);
                isValid = false;
            } else attachmentErrorText.setVisibility(View.GONE);
        } else attachmentErrorText.setVisibility(View.GONE);

        return isValid;
    }

    /**
     * Claim types are requested whenever a connection is present. Purpose types and time-sheet
     * options come from MemoryStore when cached, and then no Call is added, so the progress target
     * counts only the fetches actually issued.
     */
    private void fetchInitialData() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgressDialog(getString(R.string.fetching_reimbursement_claim_data));
            pendingCalls.add(ClaimController.getInstance().getClaimTypes2(presenter, coordinatorLayout));
        }

        if (!MemoryStore.contains("PurposeTypeList")) {
            if (Utility.checkInternetConnection(coordinatorLayout)) {
                showProgressDialog(getString(R.string.fetching_reimbursement_claim_data));
                pendingCalls.add(ClaimController.getInstance().getClaimPurposeTypes(presenter, coordinatorLayout));
            }
        } else {
            ClaimPurposeDataModel purposeTypes = (ClaimPurposeDataModel) MemoryStore.get("PurposeTypeList");
            populatePurposeTypes(purposeTypes);
        }

        if (!MemoryStore.contains("TravelTimeSheetOpt")) {
            if (Utility.checkInternetConnection(coordinatorLayout)) {
                showProgressDialog(getString(R.string.fetching_reimbursement_claim_data));
                pendingCalls.add(ClaimController.getInstance().getTimeSheetOptions2(presenter, coordinatorLayout));
            }
        } else {
            TimeSheetOptionsModel options = (TimeSheetOptionsModel) MemoryStore.get("TravelTimeSheetOpt");
            // selectedClaimType is still null this early, so this call returns without effect; the
            // cached options are applied again in updateTimeSheetVisibility once a claim type is
            // selected.
            applyTimeSheetOptions(options);
        }
    }

    /**
     * Fills the spinners from the options for the current claim type. When clients are shown,
     * projects are filled only through the client filter. When projects are shown, activities are
     * filled only through the project filter. Otherwise each spinner gets its full list.
     */
    private void applyTimeSheetOptions(TimeSheetOptionsModel timeSheetOptions ) {

        if (selectedClaimType == null || timeSheetOptions == null) return;
        if (selectedClaimType.isShowTimeSheetDetailOnHeaderInTravelClaim()) {
            //Product
            if (selectedClaimType.isShowProduct()) {
                populateProductSpinner(timeSheetOptions.getTimeSheetProducts());
            } else {
                productLayout.setVisibility(View.GONE);
            }
            //Clients
            if (selectedClaimType.isShowClient()) {
                populateClientSpinner(timeSheetOptions.getTimesheetClients());
            } else {
                clientLayout.setVisibility(View.GONE);
            }
            // The master lists are replaced, not appended to, so repeated calls do not duplicate
            // entries used by the filters.
            clients.clear();
            projects.clear();
            activities.clear();
            if(timeSheetOptions.getTimesheetClients()!=null){
                clients.addAll(timeSheetOptions.getTimesheetClients());
            }
            if(timeSheetOptions.getTimesheetProjects()!=null){
                projects.addAll(timeSheetOptions.getTimesheetProjects());
            }
            if(timeSheetOptions.getTimesheetActivities()!=null){
                activities.addAll(timeSheetOptions.getTimesheetActivities());
            }
            //Project
            if (!selectedClaimType.isShowClient() && selectedClaimType.isShowProject()) {
                populateProjectSpinner(timeSheetOptions.getTimesheetProjects());
            } else {
                // When both client and project are shown, the project spinner is left for
                // filterProjectsByClient to fill.
                if (!selectedClaimType.isShowProject()) projectLayout.setVisibility(View.GONE);
            }

            //Activity
            if (!selectedClaimType.isShowProject() && selectedClaimType.isShowActivity()) {
                populateActivitySpinner(timeSheetOptions.getTimesheetActivities());
            } else {
                if (selectedClaimType.isShowActivity() == false) activityLayout.setVisibility(View.GONE);
            }
        } else {
            activityLayout.setVisibility(View.GONE);
            clientLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.GONE);
            projectLayout.setVisibility(View.GONE);
        }

    }

    /**
     * An empty or null list returns early and leaves the previous adapter and advanceList in
     * place. Names are copied in the same order, so spinner positions index advanceList.
     */
    private void populateAdvanceSpinner (List<AddvanceReimbursmentApplicationDataModel.DataModelReimbus> advanceList) {
        List<String> advanceListNames = new ArrayList<>();
        if (advanceList == null || advanceList.size() == 0) {
            return;
        }
        this.advanceList = advanceList;
        for (int i = 0; i < advanceList.size(); i++) {
            advanceListNames.add(advanceList.get(i).getName());
        }
        Log.d("DataComming", advanceList.get(0).getName());
        ArrayAdapter<String> advanceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, advanceListNames);
        advanceSpinner.setAdapter(advanceAdapter);
    }


    /**
     * Amounts are shown with two decimals from the claim type's own figures, and the whole block
     * is hidden for types without entitlement balance.
     */
    private void showEntitlementBalance (ClaimTypeDetailsModel claimType) {
        if (claimType.isShowEntitlementBalance()) {
            entitleAmountLayout.setVisibility(View.VISIBLE);
            entitleAmountText.setText(Utility.formatAmountTwoDecimals(claimType.getEntitlementAmount()));
            appliedText.setText(Utility.formatAmountTwoDecimals(claimType.getApplied()));
            availedText.setText(Utility.formatAmountTwoDecimals(claimType.getAvailed()));
            balanceText.setText(Utility.formatAmountTwoDecimals(claimType.getBalance()));
        } else {
            entitleAmountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the claim type list and spinner from the reply. An empty list makes get(0) throw,
     * which the GetClaimType handler catches and turns into the load-failed dialog. Setting the
     * adapter leads to a selection callback that applies the first type's visibility rules.
     */
    private void populateClaimTypes(ClaimTypeDataModel claimTypeData) {
        claimTypes.clear();
        if (claimTypeData.getReimbursementClaimType() != null) {
            claimTypes.addAll(claimTypeData.getReimbursementClaimType());
        }

        ArrayList<String> claimTypeObj = new ArrayList<>();
        if (claimTypes != null) {
            for (int i = 0; i < claimTypes.size(); i++) {
                claimTypeObj.add(claimTypes.get(i).getName());
            }
        }

        ArrayAdapter<String> claimTypesAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, claimTypeObj);

        claimTypeSpinner.setAdapter(claimTypesAdapter);
        selectedClaimType = claimTypes.get(0);
    }

    /**
     * Both fields start on today's date, which passes the range check in validateDates.
     */
    private void setDefaultDates () {
        fromDateInput.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
        tillDateInput.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
    }

    private void setAttachmentLabel(boolean isRequired) {
        attachDocLabel.setText(isRequired ? R.string.attach_supporting_doc_mandatory : R.string.attach_supporting_doc);
    }

    /**
     * Rebuilds purposeMap from the reply and selects the default entry. For example, with three
     * purpose types where the second is flagged default, defaultPurposeIndex becomes 1 and the
     * spinner shows the second type.
     */
    private void populatePurposeTypes(ClaimPurposeDataModel purposeTypeObj) {
        ArrayList<ClaimPurposeDetailsModel> ptList = new ArrayList<>();
        if (purposeTypeObj.getPurposeType() != null) {
            ptList.addAll(purposeTypeObj.getPurposeType());
        }

        defaultPurposeIndex = -1;
        purposeMap.clear();
        for (int i=0; i < ptList.size(); i++) {
            ClaimPurposeDetailsModel ptObj = ptList.get(i);
            purposeMap.put(ptObj.getName(), ptObj.getPurposeCategoryList());
            if (ptObj.isDefault()) defaultPurposeIndex = i;
        }

        ArrayList<String> purposeList = new ArrayList<>(purposeMap.keySet());
        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, purposeList);

        purposeTypeSpinner.setAdapter(purposeAdapter);
        purposeTypeSpinner.setSelection(defaultPurposeIndex);
    }



        /**
         * Builds the request from the current form, taking the claim type by spinner position.
         * Purpose fields are included only while their layouts are shown, and time-sheet ids only
         * for the sections the claim type enables.
         */
        private ReimburseClaimReqModel buildClaimRequest() {
        ReimburseClaimReqModel userData = new ReimburseClaimReqModel();
        userData.setToken(GlobalData.currentCompanyCode);
        // The claim type is sent as its display name, the text shown in the spinner.
        userData.setClaimType(claimTypeSpinner.getSelectedItem().toString());

        // isShown also checks the view's ancestors, so a purpose field inside a hidden section is
        // left out.
        if (purposeTypeLayout.isShown()) {
            userData.setPurposeType(purposeTypeSpinner.getSelectedItem().toString());
        }

        if (purposeCatLayout.isShown()) {
            userData.setPurposeCategory(purposeCatSpinner.getSelectedItem().toString());
        }

        userData.setDescription(descriptionInput.getText().toString());
        userData.setTotalClaimAmount(Utility.parseDoubleOrZero(amountInput.getText().toString()));
                ClaimTypeDetailsModel claimheader= claimTypes.get(claimTypeSpinner.getSelectedItemPosition());
        if (claimheader.isShowTimeSheetDetailOnHeaderInTravelClaim()) {
            if (claimheader.isShowProduct()) {
                // The count check skips a time-sheet spinner whose adapter is empty, so no id is
                // set for it; the same guard repeats for client, project and activity.
                if (productSpinner.getCount() > 0) {
                    int productPosition = productSpinner.getSelectedItemPosition();
                    TimeSheetProductModel productModel = (TimeSheetProductModel) productSpinner.getAdapter().getItem(productPosition);
                    userData.setTimeSheetProductId(productModel.getId());
                }
            }
                    if(claimheader.isShowClient()){
                        if(clientSpinner.getCount()>0){
                            int clientPosition=clientSpinner.getSelectedItemPosition();
                            TimeSheetClientModel clientModel=(TimeSheetClientModel) clientSpinner.getAdapter().getItem(clientPosition);
                            userData.setTimeSheetClientId(clientModel.getId());
                        }
                    }
                    if(claimheader.isShowProject()) {
                        if(projectSpinner.getCount()>0){
                            int projectModelPosition= projectSpinner.getSelectedItemPosition();
                            TimeSheetProjectModel projectModel = (TimeSheetProjectModel) projectSpinner.getAdapter().getItem(projectModelPosition);
                            userData.setTimeSheetProjectId(projectModel.getId());
                        }

                    }
                    if(claimheader.isShowActivity()){
                        if(activitySpinner.getCount()>0){
                            int activityModelPosition= activitySpinner.getSelectedItemPosition();
                            TimeSheetActivityModel activityModel=(TimeSheetActivityModel) activitySpinner.getAdapter().getItem(activityModelPosition);
                            // The activity id is taken from the model's nested activities object,
                            // not from the model's own id.
                            userData.setTimeSheetActivityId(activityModel.getActivities().getId());
                        }

                    }
        }
        if (claimheader.getClaimDatePeriodInputType().equals("MonthWise")) {
            // Month and year are sent as the spinners' display strings.
            userData.setMonth(monthSpinner.getSelectedItem().toString());
            userData.setYear(yearSpinner.getSelectedItem().toString());
        } else {
            // Converts from the field format dd-MM-yyyy to dd-MMM-yyyy, passing "IST" as the time
            // zone argument.
            userData.setFromDate(Utility.convertDateFormat(fromDateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
            userData.setTillDate(Utility.convertDateFormat(tillDateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
        }
        // An advance object is set in both branches. It carries an empty id when the type has no
        // advances, or when nothing or the "Select" entry was chosen, since that entry's id is
        // empty.
        if(claimheader.isShowAdvanceRequestAndAdvanceAmount()) {

         ReimburseClaimReqModel.ReimbursAdvance advanceClaim =  new ReimburseClaimReqModel.ReimbursAdvance(selectedAdvance != null ? selectedAdvance.getId() : "");
                    userData.setTravel(advanceClaim);
        }else {
            ReimburseClaimReqModel.ReimbursAdvance advanceClaim = new ReimburseClaimReqModel.ReimbursAdvance("");
            userData.setTravel(advanceClaim);
        }
        // Entitlement, availed, applied and balance figures are copied from the claim type model,
        // not from the on-screen text.
        userData.setEntitlementAmount(claimheader.getEntitlementAmount());
        userData.setAvailedAmount(claimheader.getAvailed());
        userData.setAppliedAmount(claimheader.getApplied());
        userData.setClaimBalance(claimheader.getBalance());
        userData.setClaimInternalType(claimTypes.get(claimTypeSpinner.getSelectedItemPosition()).getInternalType());

        return userData;
    }
    private void populateActivitySpinner(ArrayList<TimeSheetActivityModel> list) {
        if (list == null) {list = new ArrayList<>();}
        ArrayAdapter<TimeSheetActivityModel> adapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,list);
        activitySpinner.setAdapter(adapter);
    }

    private void populateClientSpinner(ArrayList<TimeSheetClientModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        ArrayAdapter<TimeSheetClientModel> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list);
        clientSpinner.setAdapter(adapter);
    }

    private void populateProductSpinner(ArrayList<TimeSheetProductModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        ArrayAdapter<TimeSheetProductModel> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list);
        productSpinner.setAdapter(adapter);
    }

    /**
     * Only clears errors once a field has content; it never adds errors, which is left to
     * validateForm.
     */
    @Override
    public void afterTextChanged(Editable s) {
         if (!Utility.isEmpty(descriptionInput))
         Utility.clearInputError(descriptionLayout);
        if (!Utility.isEmpty(amountInput))
            Utility.clearInputError(amountLayout);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Handles a smart-receipt result given as JSON. A non-empty image path is routed through
     * onAttachmentFileChosen with code 7456, so it obeys the attachment cap. Then the OCR amount,
     * invoice date and vendor fill the amount, both date fields and the description.
     */
    @Override
    public void getSmartReceiptData(String strResultData) {
        ListSmartReceiptModel receiptData = null;
        if (strResultData != null) {
            receiptData = new Gson().fromJson(strResultData, ListSmartReceiptModel.class);
            Log.e("DATA", "getSmartReceiptDataFromIntent: "+new Gson().toJson(receiptData) );
        }
        if (receiptData != null){
            try {
                File tempFile = new File(receiptData.getImageURI());
                if(!receiptData.getImageURI().equals("") && receiptData.getImageURI()!=null ) {
                    this.onAttachmentFileChosen(7456, FileUtility.getMimeTypeFromUrl(receiptData.getImageURI()), tempFile);
                }

                amountInput.setText(receiptData.getOCRDtl().getTotalAmount());
                // Converts the OCR date from dd-MMM-yy to the dd-MM-yyyy field format; an empty
                // result leaves the existing dates unchanged.
                String madeDateFrom=Utility.convertDateFormat(receiptData.getOCRDtl().getInvoiceDate(),"dd-MMM-yy","dd-MM-yyyy","IST");
                if(!madeDateFrom.equals("")){
                    fromDateInput.setText(madeDateFrom); tillDateInput.setText(madeDateFrom);
                }
                descriptionInput.setText(receiptData.getOCRDtl().getVendor());
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker gets every result first, so that it can handle its own request codes before
        // the checks below.
        attachmentPicker.onActivityResult(requestCode, resultCode, data);

        // result of the image crop screen
        if (requestCode == 203) {
            try {
                CropImageView.CropResult cropresult = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = cropresult.getUri();
                    Intent intent1 = new Intent(AddReimburseClaimActivity.this, SmartReceiptPreviewActivity.class);
                    intent1.putExtra("SmartReceiptPreview", resultUri.toString());
                    intent1.putExtra("ActivityType", "AddMonthlyTravelActivity");
                    startActivityForResult(intent1, 7456);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        switch (requestCode) {
            case 10001:
                if (resultCode == RESULT_OK) {
                    try {
                        ArrayList<String> files = data.getStringArrayListExtra("getAttachments");
                        if (files != null) {
                            // The whole batch is rejected when the total would pass 10. For
                            // example, 8 existing plus 3 new gives 11, so none are added, while 8
                            // plus 2 is accepted.
                            if (files.size() + attachmentList.size() > 10) {
                                Utility.showErrorSnackBar(coordinatorLayout, R.string.file_size_msg, Snackbar.LENGTH_LONG);
                            } else
                                attachmentList.addAll(files);
                        }
                        attachmentAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            default:
                break;

        }
    }

    /**
     * A size above 9 means 10 paths are already stored, so the eleventh is refused. This is the
     * same limit of 10 as the batch check in onActivityResult.
     */
    @Override
    public void onAttachmentFileChosen(int requestCode, String fileName, File tempFile) {
        if (tempFile != null) {
           
            if (attachmentList.size() > 9) {
                Utility.showErrorSnackBar(coordinatorLayout, R.string.file_size_msg, Snackbar.LENGTH_LONG);
            } else
                attachmentList.add(tempFile.getPath());

            attachmentAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; any id not listed is ignored.
        switch (v.getId()) {
            case R.id.etAddReimburseClaimFromDt:
                fromDatePicker.show();
                break;
            case R.id.etAddReimburseClaimTillDt:
                tillDatePicker.show();
                break;
            case R.id.btnAddReimburseClaimSubmit:
                Utility.hideKeyboard(this, submitButton);

                // With no claim types loaded there is nothing to index, so the user gets an
                // indefinite snackbar instead of validation.
                if (claimTypes.size() > 0) {
                    if (validateForm()) submitClaim(v, buildClaimRequest());
                }
                else {
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.msg_no_data_load_in_form, Snackbar.LENGTH_INDEFINITE);
                }
                break;
            case R.id.rlAttachDoc:
                // The picker is not opened once 10 attachments exist, matching the cap in the
                // result handlers.
                if(attachmentList!=null && attachmentList.size() > 9) {
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.file_size_msg, Snackbar.LENGTH_LONG);
                } else
                    attachmentPicker.show();
                return;

            // Hides the single-file row and removes the temp file; paths already in attachmentList
            // stay.
            case R.id.iconDeleteAttachmentFile:
                attachmentLayout.setVisibility(View.GONE);
                deleteTempFile();
                this.tempFile = null;
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picker can continue the camera or storage request it started.
        attachmentPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The order matters: views first; then toolbar, pickers and calendar; then the attachment list
     * and presenter before any fetch; listeners after the default dates are set; and month/year
     * last, because they need calendar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reimburse_claim);

        bindViews();
        setupToolbar();
        initCurrencyAndPicker();
        setupAttachmentList();
        initPresenter();
        fetchInitialData();
        setListeners();
        populateMonthAndYearSpinners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every outstanding fetch and the submit so that no reply reaches this activity
        // after it is destroyed.
        for (int i = 0; i < pendingCalls.size(); i++) {
            if (pendingCalls.get(i) != null) pendingCalls.get(i).cancel();
        }
        if (submitCall != null) submitCall.cancel();
        attachmentPicker.onActivityDestroyed(this);
    }

    /**
     * A failed fetch still counts as finished for the progress total, while a failed submit only
     * closes the dialog so that the user can submit again.
     */
    @Override
    public void onFailureFromAPI(String apiType, Response apiError) {
        if (!"AddClaimApplication".equals(apiType)) completedCount++;
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String apiType, Throwable error) {
        if (!"AddClaimApplication".equals(apiType)) completedCount++;
        Utility.dismissDialogSafely(progressDialog);
    }

    /**
     * The purpose type branch rebuilds the category spinner only while the category section is
     * visible, and selects the category flagged default, or -1 when none is flagged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spAddReimburseClaimPurposeType:
                if (purposeCatLayout.getVisibility() == View.VISIBLE) {
                    String pt = parent.getSelectedItem().toString();
                    // Looks up the categories by the selected purpose name; a name missing from
                    // purposeMap gives an empty category list.
                    ArrayList<ClaimPurposeDetailsModel> pcObjList = purposeMap.get(pt);
                    ArrayList<String> pcList = new ArrayList<>();
                    int defaultIndex = -1;

                    if (pcObjList != null) {
                        for (int i=0; i < pcObjList.size(); i++) {
                            ClaimPurposeDetailsModel pcObj = pcObjList.get(i);
                            pcList.add(pcObj.getName());
                            if (pcObj.isDefault()) defaultIndex = i;
                        }
                    }

                    ArrayAdapter<String> catAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, pcList);
                    purposeCatSpinner.setAdapter(catAdapter);
                    purposeCatSpinner.setSelection(defaultIndex);
                }
                break;

            case R.id.spAddReimburseClaimTypes:
                if (claimTypes.get(position).isShowPurposeType()) {
                    purposeTypeLayout.setVisibility(View.VISIBLE);
                    // Reapplies the default purpose each time a claim type is chosen, discarding
                    // any earlier purpose choice.
                    purposeTypeSpinner.setSelection(defaultPurposeIndex);

                    if (claimTypes.get(position).isShowPurposeCategory()) {
                        purposeCatLayout.setVisibility(View.VISIBLE);
                        if (purposeTypeSpinner.getSelectedItem() != null) {
                            // Runs the purpose-type branch directly so the categories are rebuilt
                            // now, even if the purpose selection itself did not change and so
                            // fires no callback.
                            onItemSelected(purposeTypeSpinner, null,
                                    purposeTypeSpinner.getSelectedItemPosition(), 0);
                        }
                    } else {
                        purposeCatLayout.setVisibility(View.GONE);
                    }

                } else {
                    purposeTypeLayout.setVisibility(View.GONE);
                    purposeCatLayout.setVisibility(View.GONE);
                }
                // Must be set before updateTimeSheetVisibility, because applyTimeSheetOptions
                // reads this field rather than its argument.
                selectedClaimType=claimTypes.get(position);
                updateTimeSheetVisibility(selectedClaimType);
                updateAdvanceVisibility(selectedClaimType);
                updateDatePeriodVisibility(selectedClaimType);
                showEntitlementBalance(claimTypes.get(position));
                setAttachmentLabel(claimTypes.get(position).isAttachmentRequired());
                break;
            case R.id.spAddReimburseClient:
                if(clients!=null){
                    // Uses the clients master list by position, which lines up with the client
                    // spinner because both are filled from the same options list.
                    TimeSheetClientModel clientObj = clients.get(position);
                    filterProjectsByClient(clientObj.getId());
                }
                break;
            case R.id.spAddReimburseProject:
                try{
                    // Reads the project from the adapter, since the project spinner holds a
                    // filtered subset whose positions differ from the projects list.
                    String projectId=((TimeSheetProjectModel) parent.getAdapter().getItem(position)).getId();
                   filterActivitiesByProject(projectId);
                 }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
                break;
            case R.id.spAddReimburseAdvanceApplication:
                // Position 0 is the "Select" entry, which sets the amount field to "0.0" and
                // leaves an empty advance id.
                AddvanceReimbursmentApplicationDataModel.DataModelReimbus dataSSet=advanceList.get(position);
                selectedAdvance=dataSSet;
                advanceAmountInput.setText(dataSSet.getAdvanceAmount());
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        super.onResume();
        attachmentPicker.onActivityResumed(this);
    }

    @Override
    public void onSuccessResponse(Object responseObj) {

    }

    @Override
    public <T> void onSuccessResponse(String apiType, T responseObj, String statusMessage, Response apiError) {
        // Replies are routed by apiType. Each fetch case calls hideProgressWhenDone first, so a
        // badly typed reply still counts as finished before its cast fails into the load-failed
        // dialog.
        switch (apiType) {
            case "GetClaimType":
                hideProgressWhenDone();
                ClaimTypeDataModel claimTypes;

                try {
                    claimTypes = (ClaimTypeDataModel) responseObj;
                    // Cached under "ClaimTypeList", though fetchInitialData requests claim types
                    // again each time without reading that key.
                    MemoryStore.put("ClaimTypeList", claimTypes);
                    populateClaimTypes(claimTypes);
                } catch (Exception e) {
                    showLoadFailedDialog();
                }
                break;

            case "GetPurposeType":
                hideProgressWhenDone();

                ClaimPurposeDataModel purposeTypes;
                try {
                    purposeTypes = (ClaimPurposeDataModel) responseObj;
                    MemoryStore.put("PurposeTypeList", purposeTypes);
                    populatePurposeTypes(purposeTypes);
                } catch (Exception e) {
                    showLoadFailedDialog();
                }
                break;

            case "GetTimeSheetOptions":
                hideProgressWhenDone();
                TimeSheetOptionsModel timeSheetOptions;

                try {
                    timeSheetOptions = (TimeSheetOptionsModel) responseObj;
                    // show client, product and project
                    MemoryStore.put("TravelTimeSheetOpt", timeSheetOptions);
                    applyTimeSheetOptions(timeSheetOptions);
                } catch (Exception e) {
                    showLoadFailedDialog();
                }
                break;

            case "AddClaimApplication":
                // A successful submit returns the server's status message in the
                // "successFromActivity" extra and closes the form.
                Utility.dismissDialogSafely(progressDialog);
                deleteTempFile();
                setResult(RESULT_OK, new Intent().putExtra("successFromActivity", statusMessage));
                finish();
                break;
            case "GetAdvanceReimbursementClaimApplication":
                hideProgressWhenDone();
                try {
                    List<AddvanceReimbursmentApplicationDataModel.DataModelReimbus> advanceReimbusmentObj = (List<AddvanceReimbursmentApplicationDataModel.DataModelReimbus>) responseObj;
                    // Mutates the reply list by inserting a "Select" entry with an empty id and
                    // amount "0.0" at index 0.
                    advanceReimbusmentObj.add(0,(new AddvanceReimbursmentApplicationDataModel.DataModelReimbus("","Select","0.0")));
                    populateAdvanceSpinner(advanceReimbusmentObj);

                }catch (Exception e) {
                    showLoadFailedDialog();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs the date check on every edit of any watched field, including description and
        // amount, so a bad date range is flagged as soon as any of them changes.
        validateDates();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Stops the parent from stealing the drag while the description field is touched, and
        // gives it back on finger-up so the form scrolls again.
        if (view.getId() == R.id.etAddReimburseClaimDesc ) {
            // Disallow the touch request for parent scroll on touch of child view
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                // Re-allow the parent ScrollView to intercept touch events when touch is released
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        // Returning false lets the text field still handle the touch itself, for the cursor and
        // keyboard.
        return false;
    }
}
