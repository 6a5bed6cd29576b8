/*
 * Presents a form for filing an other-reimbursement claim and submits it with an optional
 * attachment. On creation it always requests claim types from the server, while purpose types and
 * timesheet options come from MemoryStore when cached and from the network otherwise; one shared
 * progress dialog closes once every started load has answered. The chosen claim type drives the
 * rest of the form: purpose fields, timesheet spinners, month/year versus from/till dates,
 * entitlement figures and whether an attachment is mandatory. Client and project choices filter
 * the project and activity spinners from cached full lists. On submit the form is validated,
 * turned into a ReimburseClaimReqModel, serialized with Gson and sent, and a success returns the
 * server message to the caller.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

import com.google.gson.Gson;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ClaimController;
import com.bratetra.ess.controller.api.ReimbursementApi;
import com.bratetra.ess.customClasses.AttachmentPicker;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own listener for clicks, touches, spinner selections, API callbacks, text
 * changes and attachment results, so each handler switches on a view id or a request name to tell
 * its sources apart.
 */
public class AddOtherReimburseClaimActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemSelectedListener,
        ResponseCallback, TextWatcher, AttachmentPicker.AttachmentListener {

    /**
     * Created in initApiHelper with this activity as its callback, so every load and submit
     * response arrives in onSuccessResponse or one of the failure methods, keyed by request name.
     */
    public RequestHandler apiHelper;
    /**
     * Holds the load calls started in fetchInitialData; its size is the number of responses
     * onPendingRequestDone waits for before closing the dialog, and onDestroy cancels each entry.
     */
    private ArrayList<Call> pendingCalls = new ArrayList<>();
    /**
     * Counts load responses handled so far. For example, with purpose types already in MemoryStore
     * only claim types and timesheet options are fetched, so the dialog closes when this reaches
     * 2.
     */
    private int pendingCount = 0;
    /**
     * One dialog shared by the loads and the submit, created lazily by showProgress.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept out of pendingCalls so the submit response never counts towards the load total;
     * onDestroy cancels it separately.
     */
    private Call submitCall;

    private Toolbar toolbar;
    private CoordinatorLayout rootLayout;

    // Purpose section
    private LinearLayout purposeTypeLayout;
    private LinearLayout purposeCatLayout;
    private AppCompatSpinner purposeTypeSpinner;
    private AppCompatSpinner purposeCatSpinner;

    // Entitlement / balance section
    private LinearLayout entitleAmtLayout;
    private AppCompatTextView entitleAmtText;
    private AppCompatTextView appliedText;
    private AppCompatTextView availedText;
    private AppCompatTextView balanceText;

    // Claim type spinner
    private AppCompatSpinner claimTypeSpinner;
    /**
     * Filled in the same order as the claim type spinner's display names, so a spinner position
     * indexes straight into this list.
     */
    private ArrayList<ClaimTypeDetailsModel> claimTypes = new ArrayList<>();
    /**
     * Set to the first claim type when the list loads and to each later spinner choice;
     * applyTimeSheetOptions does nothing while it is null.
     */
    private ClaimTypeDetailsModel selectedClaimType;

    // Date pickers
    private Calendar calendar;
    /**
     * Both pickers open on the date calendar held when initDatePickers built them, not on the date
     * currently typed in the field.
     */
    private DatePickerDialog fromDatePicker;
    private DatePickerDialog tillDatePicker;

    // Claim form inputs
    private TextInputEditText descriptionInput;
    private TextInputEditText amountInput;
    private TextInputEditText fromDateInput;
    private TextInputEditText tillDateInput;

    // Form layout containers (for error display)
    private TextInputLayout descriptionLayout;
    private TextInputLayout amountLayout;
    private TextInputLayout tillDateLayout;

    // Attachment
    private String attachmentPath;
    private RelativeLayout attachmentLayout;
    private AppCompatTextView attachmentFileText;
    private AppCompatImageView deleteAttachmentIcon;
    private RelativeLayout attachDocLayout;
    private AttachmentPicker attachmentPicker;
    /**
     * Null when nothing is attached; validateForm treats a null file or an empty attachmentPath as
     * no attachment.
     */
    private File attachmentFile = null;
    private AppCompatTextView attachmentErrorText;
    private AppCompatTextView attachDocLabel;
    private AppCompatButton submitButton;

    // Timesheet fields
    private LinearLayout productLayout;
    private LinearLayout clientLayout;
    private LinearLayout projectLayout;
    private LinearLayout activityLayout;
    private AppCompatTextView productLabel;
    private AppCompatSpinner productSpinner;
    private AppCompatTextView clientLabel;
    private AppCompatSpinner clientSpinner;
    private AppCompatTextView projectLabel;
    private AppCompatSpinner projectSpinner;
    private AppCompatTextView activityLabel;
    private AppCompatSpinner activitySpinner;

    // Cached timesheet data for cascading spinners
    private ArrayList<TimeSheetClientModel> clients = new ArrayList<>();
    /**
     * Full lists from the last applied timesheet options. The filter methods always start from
     * these rather than from the spinner contents, so one choice never narrows a list that an
     * earlier choice already filtered.
     */
    private ArrayList<TimeSheetProjectModel> projects = new ArrayList<>();
    private ArrayList<TimeSheetActivityModel> activities = new ArrayList<>();

    // Purpose data
    private LinkedHashMap<String, ArrayList<ClaimPurposeDetailsModel>> purposeCategories = new LinkedHashMap<>();
    /**
     * Index of the purpose type flagged default in the loaded list, or -1 when none is; reapplied
     * to the purpose spinner each time a claim type that shows purposes is chosen.
     */
    private int selectedPurposeIndex = -1;

    // Month/Year selection for month-wise claims
    private LinearLayout periodInputTypeLayout;
    /**
     * Shown, with the year spinner, only for claim types whose period input type is MonthWise.
     */
    private AppCompatSpinner monthSpinner;
    private AppCompatSpinner yearSpinner;
    private LinearLayout datesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_other_reimburse_claim);

        bindViews();
        setupToolbar();
        // Besides the attachment picker this creates calendar and the date pickers;
        // setupMonthYearSpinners reads calendar, so it must run after this. The default dates are
        // also written here, before bindListeners adds the TextWatcher, so they do not set off
        // validateDates.
        initAttachmentPicker();
        initApiHelper();
        // Cached timesheet options applied during this call meet a null selectedClaimType, because
        // claim types always arrive later over the network, so they take effect only once a claim
        // type is chosen.
        fetchInitialData();
        bindListeners();
        setupMonthYearSpinners();
    }

    /**
     * Looks up every view once; later methods use these fields without null checks.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbarAddOtherReimburseClaim);
        rootLayout = findViewById(R.id.clAddOtherReimburseClaim);
        claimTypeSpinner = findViewById(R.id.spAddOtherReimburseClaimTypes);
        purposeTypeSpinner = findViewById(R.id.spAddOtherReimburseClaimPurposeType);
        purposeCatSpinner = findViewById(R.id.spAddOtherReimburseClaimPurposeCat);
        purposeTypeLayout = findViewById(R.id.llAddOtherReimburseClaimPurposeType);
        purposeCatLayout = findViewById(R.id.llAddOtherReimburseClaimPurposeCat);
        descriptionInput = findViewById(R.id.etAddOtherReimburseClaimDesc);
        fromDateInput = findViewById(R.id.etAddOtherReimburseClaimFromDt);
        tillDateInput = findViewById(R.id.etAddOtherReimburseClaimTillDt);
        amountInput = findViewById(R.id.etAddOtherReimburseClaimAmt);
        descriptionLayout = findViewById(R.id.txtILAddOtherReimburseClaimDesc);
        amountLayout = findViewById(R.id.txtILAddOtherReimburseClaimAmt);
        tillDateLayout = findViewById(R.id.txtILAddOtherReimburseClaimTillDt);
        entitleAmtLayout = findViewById(R.id.llAddOtherReimburseClaimEntitleAmt);
        entitleAmtText = findViewById(R.id.tvAddOtherReimburseClaimEntitleAmt);
        appliedText = findViewById(R.id.tvAddOtherReimburseClaimApplied);
        availedText = findViewById(R.id.tvAddOtherReimburseClaimAvailed);
        balanceText = findViewById(R.id.tvAddOtherReimburseClaimBal);
        submitButton = findViewById(R.id.btnAddOtherReimburseClaimSubmit);
        attachDocLayout = findViewById(R.id.rlAttachDoc);
        attachmentLayout = findViewById(R.id.rlAttachmentFile);
        attachmentFileText = findViewById(R.id.tvAttachmentFile);
        deleteAttachmentIcon = findViewById(R.id.iconDeleteAttachmentFile);
        attachmentErrorText = findViewById(R.id.tvAttachmentError);
        attachDocLabel = findViewById(R.id.tvAttachDocLbl);
        productLabel = findViewById(R.id.tvAddOtherReimburseProduct);
        productSpinner = findViewById(R.id.spAddOtherReimburseProduct);
        productLayout = findViewById(R.id.llAddOtherReimburseProduct);
        clientLabel = findViewById(R.id.tvAddOtherReimburseClient);
        clientSpinner = findViewById(R.id.spAddOtherReimburseClient);
        clientLayout = findViewById(R.id.llAddOtherReimburseClient);
        projectLabel = findViewById(R.id.tvAddOtherReimburseProject);
        projectSpinner = findViewById(R.id.spAddOtherReimburseProject);
        projectLayout = findViewById(R.id.llAddOtherReimburseProject);
        activityLabel = findViewById(R.id.tvAddOtherReimburseActivity);
        activitySpinner = findViewById(R.id.spAddOtherReimburseActivity);
        activityLayout = findViewById(R.id.llAddOtherReimburseActivity);

        // Month/Year spinners for month-wise claims
        periodInputTypeLayout = findViewById(R.id.llPeriodInputTypeLayout);
        monthSpinner = findViewById(R.id.spReimburseMonth);
        yearSpinner = findViewById(R.id.spReimburseYear);
        datesLayout = findViewById(R.id.llDatesLayout);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void initAttachmentPicker() {
        initDatePickers();
        attachmentPicker = new AttachmentPicker(this, rootLayout, this, true);
    }

    private void initApiHelper() {
        apiHelper = RequestHandler.create();
        apiHelper.setCallback(this);
    }

    /**
     * Claim types are requested whenever the device is online, while purpose types and timesheet
     * options come from MemoryStore when present. Each network call started is added to
     * pendingCalls, and repeated showProgress calls only update the one dialog's message.
     */
    private void fetchInitialData() {
        // Claim types
        if (Utility.checkInternetConnection(rootLayout)) {
            showProgress(getString(R.string.fetching_other_reimbursement_claim_data));
            pendingCalls.add(ClaimController.getInstance().getClaimTypes2(apiHelper, rootLayout));
        }

        // Purpose types
        if (MemoryStore.contains("PurposeTypeList")) {
            populatePurposeTypes((ClaimPurposeDataModel) MemoryStore.get("PurposeTypeList"));
        } else if (Utility.checkInternetConnection(rootLayout)) {
            showProgress(getString(R.string.fetching_other_reimbursement_claim_data));
            pendingCalls.add(ClaimController.getInstance().getClaimPurposeTypes(apiHelper, rootLayout));
        }

        // Timesheet options
        if (MemoryStore.contains("TravelTimeSheetOpt")) {
            applyTimeSheetOptions((TimeSheetOptionsModel) MemoryStore.get("TravelTimeSheetOpt"));
        } else if (Utility.checkInternetConnection(rootLayout)) {
            showProgress(getString(R.string.fetching_other_reimbursement_claim_data));
            pendingCalls.add(ClaimController.getInstance().getTimeSheetOptions2(apiHelper, rootLayout));
        }
    }

    /**
     * Among the timesheet spinners only client and project get selection callbacks, because only
     * their choices filter another list; product, activity and purpose category values are read at
     * submit time.
     */
    private void bindListeners() {
        fromDateInput.setOnClickListener(this);
        tillDateInput.setOnClickListener(this);
        descriptionInput.setOnTouchListener(this);
        fromDateInput.addTextChangedListener(this);
        tillDateInput.addTextChangedListener(this);
        descriptionInput.addTextChangedListener(this);
        amountInput.addTextChangedListener(this);
        claimTypeSpinner.setOnItemSelectedListener(this);
        purposeTypeSpinner.setOnItemSelectedListener(this);
        submitButton.setOnClickListener(this);
        attachDocLayout.setOnClickListener(this);
        deleteAttachmentIcon.setOnClickListener(this);
        clientSpinner.setOnItemSelectedListener(this);
        projectSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onSuccessResponse(Object responseObj) {
    }

    /**
     * Each of the three load responses first counts towards onPendingRequestDone, then is cached
     * in MemoryStore and used to fill the form; a failed cast or an error while filling shows the
     * load failure dialog instead.
     */
    @Override
    public <T> void onSuccessResponse(String requestName, T responseObj, String message, Response error) {
        switch (requestName) {
            case "GetClaimType": {
                onPendingRequestDone();
                try {
                    ClaimTypeDataModel data = (ClaimTypeDataModel) responseObj;
                    MemoryStore.put("ClaimTypeList", data);
                    populateClaimTypes(data);
                } catch (Exception e) {
                    showLoadFailedDialog();
                }
                break;
            }
            case "GetPurposeType": {
                onPendingRequestDone();
                try {
                    ClaimPurposeDataModel data = (ClaimPurposeDataModel) responseObj;
                    MemoryStore.put("PurposeTypeList", data);
                    populatePurposeTypes(data);
                } catch (Exception e) {
                    showLoadFailedDialog();
                }
                break;
            }
            case "GetTimeSheetOptions": {
                onPendingRequestDone();
                try {
                    TimeSheetOptionsModel data = (TimeSheetOptionsModel) responseObj;
                    MemoryStore.put("TravelTimeSheetOpt", data);
                    applyTimeSheetOptions(data);
                } catch (Exception e) {
                    showLoadFailedDialog();
                }
                break;
            }
            // After a successful submit the local attachment file is deleted and the server
            // message is handed back under successFromActivity before the activity finishes.
            case "AddClaimApplication": {
                Utility.dismissDialogSafely(progressDialog);
                deleteAttachmentFile();
                setResult(RESULT_OK, new Intent().putExtra("successFromActivity", message));
                finish();
                break;
            }
        }
    }

    /**
     * Any failed request, load or submit, closes the shared dialog at once without advancing
     * pendingCount.
     */
    @Override
    public void onFailureFromAPI(String requestName, Response error) {
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String requestName, Throwable error) {
        Utility.dismissDialogSafely(progressDialog);
    }

    /**
     * Product and client spinners get full lists. Projects get the full list only when clients are
     * hidden, because a visible client spinner fills projects through filterProjectsByClient on
     * selection; activities likewise get the full list only when projects are hidden.
     */
    private void applyTimeSheetOptions(TimeSheetOptionsModel data) {
        if (selectedClaimType == null) {
            return;
        }
        if (selectedClaimType.isShowTimeSheetDetailOnHeaderInTravelClaim()) {
            if (selectedClaimType.isShowProduct()) {
                setProductAdapter(data.getTimeSheetProducts());
            } else {
                productLayout.setVisibility(View.GONE);
            }
            if (selectedClaimType.isShowClient()) {
                setClientAdapter(data.getTimesheetClients());
            } else {
                clientLayout.setVisibility(View.GONE);
            }
            // Cleared before refilling because this runs again on every claim type change, and the
            // filters must see only the latest options without duplicates.
            clients.clear();
            projects.clear();
            activities.clear();
            clients.addAll(data.getTimesheetClients());
            projects.addAll(data.getTimesheetProjects());
            activities.addAll(data.getTimesheetActivities());

            // With client hidden and project shown, every project is listed; with both shown
            // neither branch runs and the project spinner waits for a client selection to be
            // filled.
            if (!selectedClaimType.isShowClient() && selectedClaimType.isShowProject()) {
                setProjectAdapter(data.getTimesheetProjects());
            } else if (!selectedClaimType.isShowProject()) {
                projectLayout.setVisibility(View.GONE);
            }
            if (!selectedClaimType.isShowProject() && selectedClaimType.isShowActivity()) {
                setActivityAdapter(data.getTimesheetActivities());
            } else if (!selectedClaimType.isShowActivity()) {
                activityLayout.setVisibility(View.GONE);
            }
        } else {
            activityLayout.setVisibility(View.GONE);
            clientLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.GONE);
            projectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The four figures appear as two-decimal amounts only for claim types that ask for them;
     * buildReimburseRequest sends the same raw values from the claim type, not from these text
     * views.
     */
    private void applyEntitlementBalance(ClaimTypeDetailsModel claimType) {
        if (claimType.isShowEntitlementBalance()) {
            entitleAmtLayout.setVisibility(View.VISIBLE);
            entitleAmtText.setText(Utility.formatAmountTwoDecimals(claimType.getEntitlementAmount()));
            appliedText.setText(Utility.formatAmountTwoDecimals(claimType.getApplied()));
            availedText.setText(Utility.formatAmountTwoDecimals(claimType.getAvailed()));
            balanceText.setText(Utility.formatAmountTwoDecimals(claimType.getBalance()));
        } else {
            entitleAmtLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps claimTypes and the display names in the same order so spinner positions match, then
     * takes the first entry as selectedClaimType, so at least one claim type is expected here.
     */
    private void populateClaimTypes(ClaimTypeDataModel data) {
        claimTypes.clear();
        if (data.getOtherReimbursementClaimType() != null) {
            claimTypes.addAll(data.getOtherReimbursementClaimType());
        }
        ArrayList<String> displayNames = new ArrayList<>();
        for (int i = 0; i < claimTypes.size(); i++) {
            displayNames.add(claimTypes.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, displayNames);
        claimTypeSpinner.setAdapter(adapter);
        selectedClaimType = claimTypes.get(0);
    }

    /**
     * Maps each purpose name to its category list in server order, so map keys line up with
     * spinner entries, and records the last purpose flagged default. A repeated name keeps its
     * first place in the map but takes the later category list. The index is reset to -1 first so
     * a default from an earlier load does not linger.
     */
    private void populatePurposeTypes(ClaimPurposeDataModel data) {
        ArrayList<ClaimPurposeDetailsModel> purposeList = new ArrayList<>();
        if (data.getPurposeType() != null) {
            purposeList.addAll(data.getPurposeType());
        }
        selectedPurposeIndex = -1;
        purposeCategories.clear();
        for (int i = 0; i < purposeList.size(); i++) {
            ClaimPurposeDetailsModel purpose = purposeList.get(i);
            purposeCategories.put(purpose.getName(), purpose.getPurposeCategoryList());
            if (purpose.isDefault()) {
                selectedPurposeIndex = i;
            }
        }
        ArrayList<String> keys = new ArrayList<>(purposeCategories.keySet());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, keys);
        purposeTypeSpinner.setAdapter(adapter);
        purposeTypeSpinner.setSelection(selectedPurposeIndex);
    }

    /**
     * Each of these four methods replaces the spinner's adapter, and ArrayAdapter shows each model
     * through its toString.
     */
    private void setActivityAdapter(ArrayList<TimeSheetActivityModel> data) {
        ArrayAdapter<TimeSheetActivityModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, data);
        activitySpinner.setAdapter(adapter);
    }

    private void setClientAdapter(ArrayList<TimeSheetClientModel> data) {
        ArrayAdapter<TimeSheetClientModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, data);
        clientSpinner.setAdapter(adapter);
    }

    private void setProductAdapter(ArrayList<TimeSheetProductModel> data) {
        ArrayAdapter<TimeSheetProductModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, data);
        productSpinner.setAdapter(adapter);
    }

    private void setProjectAdapter(ArrayList<TimeSheetProjectModel> data) {
        ArrayAdapter<TimeSheetProjectModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, data);
        projectSpinner.setAdapter(adapter);
    }

    /**
     * Stops the parent from intercepting touches while a finger is down on the description field
     * so the field can scroll inside its container, and hands interception back on ACTION_UP.
     * Returning false leaves normal touch handling to the field.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (v.getId() == R.id.etAddOtherReimburseClaimDesc) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View v, int position, long l) {
        switch (adapterView.getId()) {
            case R.id.spAddOtherReimburseClaimTypes:
                // When the type shows purposes the stored default purpose is reselected. If it
                // also shows categories, the purpose handler is called directly, because it
                // rebuilds categories only while the category layout is visible, which becomes
                // true just above, and setting an unchanged position raises no new callback.
                if (claimTypes.get(position).isShowPurposeType()) {
                    purposeTypeLayout.setVisibility(View.VISIBLE);
                    purposeTypeSpinner.setSelection(selectedPurposeIndex);
                    if (claimTypes.get(position).isShowPurposeCategory()) {
                        purposeCatLayout.setVisibility(View.VISIBLE);
                        if (purposeTypeSpinner.getSelectedItem() != null) {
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
                // Stored after the purpose handling; the timesheet, period, entitlement and
                // attachment settings below all follow this type.
                selectedClaimType = claimTypes.get(position);
                applyTimeSheetVisibility(selectedClaimType);
                applyDatePeriodMode(selectedClaimType);
                applyEntitlementBalance(claimTypes.get(position));
                setAttachmentRequiredLabel(claimTypes.get(position).isAttachmentRequired());
                break;
            case R.id.spAddOtherReimburseClaimPurposeType:
                // The selected purpose name is the map key. The category flagged default, or the
                // last such one, is preselected, and -1 is used when none is flagged.
                if (purposeCatLayout.getVisibility() == View.VISIBLE) {
                    ArrayList<ClaimPurposeDetailsModel> categories =
                            purposeCategories.get(adapterView.getSelectedItem().toString());
                    int selectedDefault = -1;
                    ArrayList<String> categoryNames = new ArrayList<>();
                    for (int i = 0; i < categories.size(); i++) {
                        ClaimPurposeDetailsModel cat = categories.get(i);
                        categoryNames.add(cat.getName());
                        if (cat.isDefault()) {
                            selectedDefault = i;
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_dropdown_item, categoryNames);
                    purposeCatSpinner.setAdapter(adapter);
                    purposeCatSpinner.setSelection(selectedDefault);
                }
                break;
            case R.id.spAddOtherReimburseClient:
                // The position indexes clients directly because the client adapter and clients are
                // filled from the same list in the same order.
                filterProjectsByClient(clients.get(position).getId());
                break;
            case R.id.spAddOtherReimburseProject:
                // Read from the adapter rather than from projects, since the spinner may hold a
                // list already filtered by client, where positions differ.
                TimeSheetProjectModel selectedProject =
                        (TimeSheetProjectModel) adapterView.getAdapter().getItem(position);
                filterActivitiesByProject(selectedProject.getId());
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Fires for all four watched inputs, so editing the description or amount also rechecks the
     * dates.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        validateDates();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Only clears errors once a field has text; validateForm is where they are shown.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!Utility.isEmpty(descriptionInput)) {
            Utility.clearInputError(descriptionLayout);
        }
        if (!Utility.isEmpty(amountInput)) {
            Utility.clearInputError(amountLayout);
        }
    }

    /**
     * Parses both fields as dd-MM-yyyy and flags the till field only when the from date is
     * strictly later; the same day passes, while a from date one day after till fails. The result
     * feeds validateForm.
     */
    private boolean validateDates() {
        Date fromDate = Utility.parseDate("dd-MM-yyyy", fromDateInput.getText().toString());
        Date toDate = Utility.parseDate("dd-MM-yyyy", tillDateInput.getText().toString());
        if (fromDate.after(toDate)) {
            Utility.showInputError(tillDateLayout, getString(R.string.from_to_dates_invalid));
            return false;
        }
        Utility.clearInputError(tillDateLayout);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etAddOtherReimburseClaimFromDt:
                fromDatePicker.show();
                break;
            case R.id.etAddOtherReimburseClaimTillDt:
                tillDatePicker.show();
                break;
            case R.id.btnAddOtherReimburseClaimSubmit:
                // Submits only after claim types have loaded; with an empty list it shows an error
                // snackbar instead of validating.
                Utility.hideKeyboard(this, submitButton);
                if (claimTypes.size() > 0) {
                    if (validateForm()) {
                        ReimburseClaimReqModel request = buildReimburseRequest();
                        submitClaim(v, request);
                    }
                } else {
                    // -2: snackbar stays until dismissed
                    Utility.showErrorSnackBar(rootLayout,
                            R.string.msg_no_data_load_in_form, -2);
                }
                break;
            case R.id.rlAttachDoc:
                attachmentPicker.show();
                break;
            case R.id.iconDeleteAttachmentFile:
                // Hides the attachment row, deletes the file, and clears both file and path so
                // validateForm sees no attachment.
                attachmentLayout.setVisibility(View.GONE);
                deleteAttachmentFile();
                attachmentFile = null;
                attachmentPath = "";
                break;
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so all errors show together, and
     * any failing check makes the result false. The attachment rule comes from the claim type at
     * the spinner's current position.
     */
    private boolean validateForm() {
        boolean valid = true;

        if (Utility.isEmpty(descriptionInput)) {
            Utility.showInputError(descriptionLayout, getString(R.string.description_is_required));
            valid = false;
        } else {
            Utility.clearInputError(descriptionLayout);
        }
        if (Utility.isEmpty(amountInput)) {
            Utility.showInputError(amountLayout, getString(R.string.claim_amt_is_required));
            valid = false;
        } else {
            Utility.clearInputError(amountLayout);
        }
        if (!validateDates()) {
            valid = false;
        }

        ClaimTypeDetailsModel claim = claimTypes.get(claimTypeSpinner.getSelectedItemPosition());
        if (claim.isAttachmentRequired()
                && (attachmentFile == null || Utility.isNullOrEmpty(attachmentPath))) {
            attachmentErrorText.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            attachmentErrorText.setVisibility(View.GONE);
        }
        return valid;
    }

    /**
     * Both pickers start on the current date taken from calendar, and each writes its choice as
     * dd-MM-yyyy, the pattern that validateDates and buildReimburseRequest parse.
     */
    private void initDatePickers() {
        calendar = Calendar.getInstance();
        setDefaultDates();

        fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selectedDate = Calendar.getInstance();
                // Only year, month and day are set, so the current time of day stays, but only the
                // date part reaches the formatted text.
                selectedDate.set(year, month, dayOfMonth);
                fromDateInput.setText(Utility.formatDate("dd-MM-yyyy", selectedDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        tillDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(year, month, dayOfMonth);
                tillDateInput.setText(Utility.formatDate("dd-MM-yyyy", selectedDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Both fields get the same date, so validateDates passes before the user changes anything.
     */
    private void setDefaultDates() {
        fromDateInput.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
        tillDateInput.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
    }

    private void setupMonthYearSpinners() {
        String[] months = getResources().getStringArray(R.array.item_month);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                months);
        // Calendar.MONTH is zero-based, so the month entry at that position is preselected.
        int currentMonth = calendar.get(Calendar.MONTH);
        monthSpinner.setAdapter(monthAdapter);
        monthSpinner.setSelection(currentMonth);

        // Index 5 is preselected in the list built from the current year and a span of 5.
        int defaultSelectedYearPos = 5;
        int currentYear = calendar.get(Calendar.YEAR);
        ArrayList<String> years = Utility.buildSymmetricNumberList(currentYear, 5);
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                years);

        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setSelection(defaultSelectedYearPos);
    }

    /**
     * Only changes the label text; validateForm enforces the rule itself.
     */
    private void setAttachmentRequiredLabel(boolean required) {
        if (required) {
            attachDocLabel.setText(R.string.attach_supporting_doc_mandatory);
        } else {
            attachDocLabel.setText(R.string.attach_supporting_doc);
        }
    }

    /**
     * Copies the form into a request. Purpose fields use isShown, so they are sent only when the
     * layout and its parents are visible. Timesheet ids are read only for fields the claim type
     * shows and spinners that hold items, and the activity id comes from the model's nested
     * activities object.
     */
    private ReimburseClaimReqModel buildReimburseRequest() {
        ReimburseClaimReqModel model = new ReimburseClaimReqModel();

        // The token field carries the current company code from GlobalData.
        model.setToken(GlobalData.currentCompanyCode);
        model.setClaimType(claimTypeSpinner.getSelectedItem().toString());

        if (purposeTypeLayout.isShown()) {
            model.setPurposeType(purposeTypeSpinner.getSelectedItem().toString());
        }
        if (purposeCatLayout.isShown()) {
            model.setPurposeCategory(purposeCatSpinner.getSelectedItem().toString());
        }

        model.setDescription(descriptionInput.getText().toString());
        // The amount is parsed only here; validateForm checks just that the field is not empty.
        model.setTotalClaimAmount(Utility.parseDoubleOrZero(amountInput.getText().toString()));

        ClaimTypeDetailsModel claimType = claimTypes.get(claimTypeSpinner.getSelectedItemPosition());
        if (claimType.isShowTimeSheetDetailOnHeaderInTravelClaim()) {
            if (claimType.isShowProduct() && productSpinner.getCount() > 0) {
                int pos = productSpinner.getSelectedItemPosition();
                TimeSheetProductModel product = (TimeSheetProductModel) productSpinner.getAdapter().getItem(pos);
                model.setTimeSheetProductId(product.getId());
            }
            if (claimType.isShowClient() && clientSpinner.getCount() > 0) {
                int pos = clientSpinner.getSelectedItemPosition();
                TimeSheetClientModel client = (TimeSheetClientModel) clientSpinner.getAdapter().getItem(pos);
                model.setTimeSheetClientId(client.getId());
            }
            if (claimType.isShowProject() && projectSpinner.getCount() > 0) {
                int pos = projectSpinner.getSelectedItemPosition();
                TimeSheetProjectModel project = (TimeSheetProjectModel) projectSpinner.getAdapter().getItem(pos);
                model.setTimeSheetProjectId(project.getId());
            }
            if (claimType.isShowActivity() && activitySpinner.getCount() > 0) {
                int pos = activitySpinner.getSelectedItemPosition();
                TimeSheetActivityModel activity = (TimeSheetActivityModel) activitySpinner.getAdapter().getItem(pos);
                model.setTimeSheetActivityId(activity.getActivities().getId());
            }
        }

        // MonthWise types send the month and year spinner texts. Other types send both dates
        // converted from dd-MM-yyyy to dd-MMM-yyyy in the IST zone, so a numeric month becomes a
        // month abbreviation. This is the same test applyDatePeriodMode uses, so the inputs sent
        // are the ones shown.
        if (claimType.getClaimDatePeriodInputType().equals("MonthWise")) {
            model.setMonth(monthSpinner.getSelectedItem().toString());
            model.setYear(yearSpinner.getSelectedItem().toString());
        }else{
            model.setFromDate(Utility.convertDateFormat(fromDateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
            model.setTillDate(Utility.convertDateFormat(tillDateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
        }

        // The entitlement figures come from the claim type as loaded, not from the text views.
        model.setEntitlementAmount(claimType.getEntitlementAmount());
        model.setAvailedAmount(claimType.getAvailed());
        model.setAppliedAmount(claimType.getApplied());
        model.setClaimBalance(claimType.getBalance());

        // The internal type is taken from the claim type at the spinner's current position, the
        // same entry as claimType above.
        model.setClaimInternalType(claimTypes.get(claimTypeSpinner.getSelectedItemPosition()).getInternalType());
        return model;
    }

    /**
     * Serializes the request with Gson and sends it with the attachment file and path; when
     * offline nothing is sent and no dialog appears.
     */
    private void submitClaim(View v, ReimburseClaimReqModel request) {
        String jsonStr = new Gson().toJson(request,
                new TypeToken<ReimburseClaimReqModel>() {
                }.getType());
        if (Utility.checkInternetConnection(rootLayout)) {
            showProgress(getString(R.string.submitting_your_application));
            submitCall = ReimbursementApi.getInstance().addReimbursementClaim(
                    apiHelper, rootLayout, jsonStr, attachmentFile, attachmentPath);
        }
    }

    /**
     * Rebinds the activity spinner to the cached activities whose project master id equals
     * projectId.
     */
    private void filterActivitiesByProject(final String projectId) {
        CollectionUtils.ItemPredicate<TimeSheetActivityModel> byProject =
                new CollectionUtils.ItemPredicate<TimeSheetActivityModel>() {
                    @Override
                    public boolean test(TimeSheetActivityModel item) {
                        return item.getProjectMaster().getId().equals(projectId);
                    }
                };
        setActivityAdapter((ArrayList<TimeSheetActivityModel>) CollectionUtils.filter(activities, byProject));
    }

    /**
     * Rebinds the project spinner to the cached projects whose timesheet client id equals
     * clientId.
     */
    private void filterProjectsByClient(final String clientId) {
        CollectionUtils.ItemPredicate<TimeSheetProjectModel> byClient =
                new CollectionUtils.ItemPredicate<TimeSheetProjectModel>() {
                    @Override
                    public boolean test(TimeSheetProjectModel item) {
                        return item.getTimesheetClients().getId().equals(clientId);
                    }
                };
        setProjectAdapter((ArrayList<TimeSheetProjectModel>) CollectionUtils.filter(projects, byClient));
    }

    /**
     * MonthWise shows the month and year spinners and hides the from and till dates; any other
     * value does the reverse.
     */
    private void applyDatePeriodMode(ClaimTypeDetailsModel claimType) {
        if (claimType.getClaimDatePeriodInputType().equals("MonthWise")) {
            periodInputTypeLayout.setVisibility(View.VISIBLE);
            datesLayout.setVisibility(View.GONE);
        } else {
            periodInputTypeLayout.setVisibility(View.GONE);
            datesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows each timesheet row the claim type asks for, then refills those spinners from cached
     * options, when present, for the newly selected type.
     */
    private void applyTimeSheetVisibility(ClaimTypeDetailsModel claim) {
        if (claim.isShowTimeSheetDetailOnHeaderInTravelClaim()) {
            if (claim.isShowProduct()) {
                productLayout.setVisibility(View.VISIBLE);
            } else {
                productLayout.setVisibility(View.GONE);
            }
            if (claim.isShowClient()) {
                clientLayout.setVisibility(View.VISIBLE);
            } else {
                clientLayout.setVisibility(View.GONE);
            }
            if (claim.isShowProject()) {
                projectLayout.setVisibility(View.VISIBLE);
            } else {
                projectLayout.setVisibility(View.GONE);
            }
            if (claim.isShowActivity()) {
                activityLayout.setVisibility(View.VISIBLE);
            } else {
                activityLayout.setVisibility(View.GONE);
            }
            // Rebinds the timesheet spinners from the cached options, when they are cached, for
            // the newly selected claim type.
            TimeSheetOptionsModel options = (TimeSheetOptionsModel) MemoryStore.get("TravelTimeSheetOpt");
            if (options != null) {
                applyTimeSheetOptions(options);
            }
        } else {
            productLayout.setVisibility(View.GONE);
            clientLayout.setVisibility(View.GONE);
            projectLayout.setVisibility(View.GONE);
            activityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first call creates and shows the dialog; later calls change its message and show it
     * again only if it was dismissed.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Cancels each started load and the submit, then tells the attachment picker that the activity
     * is going away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < pendingCalls.size(); i++) {
            if (pendingCalls.get(i) != null) {
                pendingCalls.get(i).cancel();
            }
        }
        if (submitCall != null) {
            submitCall.cancel();
        }
        attachmentPicker.onActivityDestroyed(this);
    }

    /**
     * Called once per successful load response; the dialog closes when the responses handled equal
     * the calls started. Failed loads never reach here and close the dialog through the failure
     * handlers.
     */
    private void onPendingRequestDone() {
        pendingCount++;
        if (pendingCount == pendingCalls.size()) {
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the picker can finish a pick and report back through
        // onAttachmentFileChosen.
        attachmentPicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the path and file even when the file is null; only a non-null file clears the
     * attachment error and shows its name.
     */
    @Override
    public void onAttachmentFileChosen(int requestCode, String chosenFilePath, File attachmentFileObj) {
        attachmentPath = chosenFilePath;
        attachmentFile = attachmentFileObj;
        if (attachmentFileObj != null) {
            if (attachmentErrorText.getVisibility() == View.VISIBLE) {
                attachmentErrorText.setVisibility(View.GONE);
            }
            showAttachmentFile(attachmentFileObj.getName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the picker, which requests them on its own behalf.
        attachmentPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Fills the form from smart receipt JSON. The image becomes the attachment when its path is
     * not empty, the OCR total fills the amount, the invoice date converted from dd-MMM-yy to
     * dd-MM-yyyy fills both date fields, and the vendor fills the description. An exception prints
     * its trace and skips the remaining steps, leaving fields set before it in place.
     */
    @Override
    public void getSmartReceiptData(String smartReceiptDataResJson) {
        if (smartReceiptDataResJson != null) {
            ListSmartReceiptModel smartReceiptDataRes = new Gson().fromJson(smartReceiptDataResJson, ListSmartReceiptModel.class);
            Log.e("DATA", "getSmartReceiptDataFromIntent: " + new Gson().toJson(smartReceiptDataRes));
            if (smartReceiptDataRes != null) {
                try {
                    File imageFile = new File(smartReceiptDataRes.getImageURI());
                    if (!(smartReceiptDataRes.getImageURI().equals("")) && smartReceiptDataRes.getImageURI() != null) {
                        onAttachmentFileChosen(7456, FileUtility.getMimeTypeFromUrl(smartReceiptDataRes.getImageURI()), imageFile);
                    }
                    amountInput.setText(smartReceiptDataRes.getOCRDtl().getTotalAmount());
                    String invoiceDate = Utility.convertDateFormat(smartReceiptDataRes.getOCRDtl().getInvoiceDate(),
                            "dd-MMM-yy", "dd-MM-yyyy", "IST");
                    fromDateInput.setText(invoiceDate);
                    tillDateInput.setText(invoiceDate);
                    descriptionInput.setText(smartReceiptDataRes.getOCRDtl().getVendor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the picker resume any work that relies on the activity being in the foreground.
        attachmentPicker.onActivityResumed(this);
    }

    private void showAttachmentFile(String fileName) {
        attachmentLayout.setVisibility(View.VISIBLE);
        attachmentFileText.setText(fileName);
    }

    /**
     * Removes the local attachment file if there is one and logs when delete returns false.
     * attachmentFile and attachmentPath are left for the caller to reset.
     */
    private void deleteAttachmentFile() {
        if (attachmentFile != null && !attachmentFile.delete()) {
            Log.e("AddOtherReimActivity", "Can't delete file");
        }
    }
}
