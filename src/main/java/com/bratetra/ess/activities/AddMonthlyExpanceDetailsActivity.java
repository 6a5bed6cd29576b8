/*
 * Collects the header of a monthly expense claim (claim type, travel request, base location,
 * remarks, payroll period, deviation flag and time sheet product, client, project and activity)
 * and hands it to AddMonthlyExpActivity. onCreate binds views, reads the add, edit or view mode
 * from the launching intent and starts loading claim types and time sheet options, either from the
 * MemoryStore cache or through RequestHandler with this activity as callback. Claim types arrive
 * first and trigger the travel application request. Choosing a claim type decides which fields
 * show and what they list. A chosen client filters projects and a chosen project filters
 * activities, while in edit or view mode the clientPreset, projectPreset and activityPreset flags
 * carry the saved selections through these listener callbacks. Next validates, copies the form
 * into claimRequest and opens the expense list for result; a result marks the claim as updated,
 * and back press passes that on to the caller.
 */
package com.bratetra.ess.activities;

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
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ClaimController;
import com.bratetra.ess.controller.api.TravelController;
import com.bratetra.ess.fragments.MonExpTypeListFragment;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDataModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDetailsModel;
import com.bratetra.ess.models.expenseClaimModels.ExpenseClaimDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimMainModel;
import com.bratetra.ess.models.monthlyExpModels.PayrollPeriodDetailsModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetActivityModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetClientModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetOptionsModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProductModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProjectModel;
import com.bratetra.ess.models.travelAppModels.TravelAppDetailsModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Date;
import retrofit2.Call;
import retrofit2.Response;

public class AddMonthlyExpanceDetailsActivity extends BaseActivity
        implements View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        ResponseCallback {

    protected LinearLayout activityLayout;
    protected Toolbar toolbar;
    protected AppBarLayout appBar;
    protected AppCompatSpinner claimTypeSpinner;
    protected AppCompatTextView travelRequestLabel;
    protected AppCompatSpinner travelRequestSpinner;
    protected AppCompatTextView travelRequestError;
    protected AppCompatTextView baseLocationText;
    protected AppCompatTextView clientLabel;
    protected AppCompatSpinner clientSpinner;
    protected LinearLayout clientLayout;
    protected AppCompatTextView projectLabel;
    protected AppCompatSpinner projectSpinner;
    protected LinearLayout projectLayout;
    protected AppCompatTextView activityLabel;
    protected AppCompatSpinner activitySpinner;

    protected AppCompatTextView productLabel;
    protected AppCompatSpinner productSpinner;
    protected LinearLayout productLayout;

    protected TextInputEditText remarksEdit;
    protected TextInputLayout remarksLayout;
    protected AppCompatTextView periodLabel;
    protected AppCompatSpinner periodSpinner;
    protected LinearLayout periodLayout;
    protected AppCompatCheckBox deviationCheck;
    protected AppCompatButton nextButton;

    private boolean isEditing = false;
    private boolean isViewOnly = false;
    /**
     * Set after the saved payroll period has been selected once, so later claim type selection
     * events do not restore it again.
     */
    private boolean payrollPeriodSet;
    /**
     * True once the expense list screen has reported a change; returned to the caller on back
     * press.
     */
    private boolean listUpdated;
    /**
     * The three preset flags chain edit-mode restoration: restoreClientSelection sets
     * clientPreset, the project handler then restores the project and sets projectPreset, and
     * filterActivitiesByProject restores activity and product and moves on to activityPreset.
     */
    private boolean clientPreset;
    private boolean projectPreset;
    private boolean activityPreset;

    protected CoordinatorLayout rootLayout;
    private ProgressDialog progressDialog;

    /**
     * Reused across Next presses. populateFormFields sets its id and applied date,
     * onActivityResult may replace the id, and buildClaimRequest fills the rest just before it is
     * forwarded.
     */
    private MonClaimMainModel claimRequest = new MonClaimMainModel();
    /**
     * Set from the intent in edit or view mode, or from the child screen's result. Read by the
     * restoration paths only when isEditing or isViewOnly is set, or when a preset flag set in
     * those modes is true.
     */
    private ExpenseClaimDetailsModel existingClaim;
    private RequestHandler apiClient;
    private TravelController monthlyClaimController;

    /**
     * Retrofit calls started by this screen are added here as they are made.
     */
    private ArrayList<Call> pendingCalls = new ArrayList<>();
    /**
     * Backs the claim type spinner's adapter directly, so a spinner position is also an index into
     * this list.
     */
    private ArrayList<ClaimTypeDetailsModel> claimTypes = new ArrayList<>();
    private ArrayList<TravelAppDetailsModel> travelApps = new ArrayList<>();
    private ArrayList<TimeSheetClientModel> timesheetClients = new ArrayList<>();
    private ArrayList<TimeSheetProjectModel> timesheetProjects = new ArrayList<>();
    private ArrayList<TimeSheetActivityModel> timesheetActivities = new ArrayList<>();
    /**
     * Position 0 is always the "Select" placeholder added by filterTravelRequests, so positions
     * match the travel request spinner exactly.
     */
    private ArrayList<TravelAppDetailsModel> filteredTravelApps = new ArrayList<>();
    /**
     * Claim type that applyTimeSheetOptions works from; null until claim types load or when the
     * server sends none.
     */
    private ClaimTypeDetailsModel selectedClaimType;

    /**
     * Collects form data into claimRequest using the currently selected claim type.
     */
    private void buildClaimRequest() {
        // Precondition: claim types are loaded and one is selected; onClick only gets here after
        // validateForm has checked that the spinner is not empty.
        ClaimTypeDetailsModel claimType = claimTypes.get(claimTypeSpinner.getSelectedItemPosition());
        claimRequest.setToken(GlobalData.currentCompanyCode);
        claimRequest.setClaimType(claimType.getId());

        // The placeholder means no travel request. Otherwise only the id of the chosen application
        // is copied into a new model, and the rest of its data stays out of the request.
        if (!travelRequestSpinner.getSelectedItem().toString().equals("Select")) {
            TravelAppDetailsModel travelModel = new TravelAppDetailsModel();
            travelModel.setId(filteredTravelApps.get(travelRequestSpinner.getSelectedItemPosition()).getId());
            claimRequest.setTravel(travelModel);
        } else {
            claimRequest.setTravel(null);
        }

        claimRequest.setBaseLocation(baseLocationText.getText().toString().trim());
        claimRequest.setDescription(remarksEdit.getText().toString().trim());

        // A period is sent only when the claim type has a non-empty period list, since the claim
        // type handler shows periodLayout just in that case. When the layout is hidden the
        // previous period id is left in place.
        if (periodLayout.getVisibility() == View.VISIBLE && periodSpinner.getSelectedItem() != null) {
            PayrollPeriodDetailsModel selectedPeriod = (PayrollPeriodDetailsModel)
                    periodSpinner.getAdapter().getItem(periodSpinner.getSelectedItemPosition());
            claimRequest.setPayrollPeriodId(selectedPeriod.getPeriodId());
        }

        // For claim types without deviation the field keeps whatever value it already had.
        if (claimType.isShowDeviation()) {
            claimRequest.setDeviation(deviationCheck.isChecked());
        }

        // Each time sheet id is the selected item's id when that field is enabled for the claim
        // type and its spinner has items, and "" otherwise. Example: showClient true with three
        // clients and the second selected sends that client's id; showClient false sends "".
        if (claimType.isShowTimeSheetDetailOnHeaderInTravelClaim()) {
            if (claimType.isShowProduct() && productSpinner.getCount() > 0) {
                int position = productSpinner.getSelectedItemPosition();
                claimRequest.setTimeSheetProductId(
                        ((TimeSheetProductModel) productSpinner.getAdapter().getItem(position)).getId());
            } else {
                claimRequest.setTimeSheetProductId("");
            }

            if (claimType.isShowClient() && clientSpinner.getCount() > 0) {
                int position = clientSpinner.getSelectedItemPosition();
                claimRequest.setTimeSheetClientId(
                        ((TimeSheetClientModel) clientSpinner.getAdapter().getItem(position)).getId());
            } else {
                claimRequest.setTimeSheetClientId("");
            }

            if (claimType.isShowProject() && projectSpinner.getCount() > 0) {
                int position = projectSpinner.getSelectedItemPosition();
                claimRequest.setTimeSheetProjectId(
                        ((TimeSheetProjectModel) projectSpinner.getAdapter().getItem(position)).getId());
            } else {
                claimRequest.setTimeSheetProjectId("");
            }

            if (claimType.isShowActivity() && activitySpinner.getCount() > 0) {
                int position = activitySpinner.getSelectedItemPosition();
                // The activity id comes from the nested activity object, not from the time sheet
                // activity wrapper itself.
                claimRequest.setTimeSheetActivityId(
                        ((TimeSheetActivityModel) activitySpinner.getAdapter().getItem(position)).getActivities().getId());
                // Returning here keeps the activity id just set; every other path reaches the last
                // line, which clears it to "".
                return;
            }
        } else {
            claimRequest.setTimeSheetProductId("");
            claimRequest.setTimeSheetClientId("");
            claimRequest.setTimeSheetProjectId("");
        }
        claimRequest.setTimeSheetActivityId("");
    }

    /**
     * Filters the activity list by project and restores previously selected products/activities on edit.
     */
    private void filterActivitiesByProject(String projectId) {
        // Keeps only the activities whose project master id equals projectId; the result replaces
        // the activity spinner's adapter.
        CollectionUtils.ItemPredicate<TimeSheetActivityModel> predicate =
                item -> item.getProjectMaster().getId().equals(projectId);

        ArrayList<TimeSheetActivityModel> filtered =
                (ArrayList<TimeSheetActivityModel>) CollectionUtils.filter(timesheetActivities, predicate);
        setActivityAdapter(filtered);

        // First pass of edit restoration: select the saved activity and product in the freshly
        // built spinners, falling back to position 0 when no id matches, then hand over to
        // activityPreset.
        if (projectPreset) {
            int activityIndex = 0;
            int productIndex = 0;
            projectPreset = false;

            for (int i = 0; i < activitySpinner.getCount(); i++) {
                if (((TimeSheetActivityModel) activitySpinner.getAdapter().getItem(i))
                        .getActivities().getId().equals(existingClaim.getTimeSheetActivityId())) {
                    activityIndex = i;
                    break;
                }
            }

            for (int i = 0; i < productSpinner.getCount(); i++) {
                if (((TimeSheetProductModel) productSpinner.getAdapter().getItem(i))
                        .getId().equals(existingClaim.getTimeSheetProductId())) {
                    productIndex = i;
                    break;
                }
            }

            activitySpinner.setSelection(activityIndex);
            productSpinner.setSelection(productIndex);
            // The next call, for example from a later project selection event that rebuilds the
            // activity adapter, applies the saved activity and product once more and then clears
            // the flag.
            activityPreset = true;

        } else if (activityPreset) {
            int activityIndex = 0;
            int productIndex = 0;

            for (int i = 0; i < activitySpinner.getCount(); i++) {
                if (((TimeSheetActivityModel) activitySpinner.getAdapter().getItem(i))
                        .getActivities().getId().equals(existingClaim.getTimeSheetActivityId())) {
                    activityIndex = i;
                    break;
                }
            }

            for (int i = 0; i < productSpinner.getCount(); i++) {
                if (((TimeSheetProductModel) productSpinner.getAdapter().getItem(i))
                        .getId().equals(existingClaim.getTimeSheetProductId())) {
                    productIndex = i;
                    break;
                }
            }

            activitySpinner.setSelection(activityIndex);
            productSpinner.setSelection(productIndex);
            activityPreset = false;
        }
    }

    /**
     * Keeps the projects whose client id equals clientId. Setting the new adapter leads the
     * project spinner to report a selection, which in turn filters activities.
     */
    private void filterProjectsByClient(String clientId) {
        CollectionUtils.ItemPredicate<TimeSheetProjectModel> predicate =
                item -> item.getTimesheetClients().getId().equals(clientId);
        ArrayList<TimeSheetProjectModel> filtered =
                (ArrayList<TimeSheetProjectModel>) CollectionUtils.filter(timesheetProjects, predicate);
        setProjectAdapter(filtered);
    }

    /**
     * The argument is matched against each application's travel type name; callers pass the
     * selected claim type's display text.
     */
    private void filterTravelRequests(String claimTypeId) {
        CollectionUtils.ItemPredicate<TravelAppDetailsModel> predicate = new CollectionUtils.ItemPredicate<TravelAppDetailsModel>() {
            @Override
            public boolean test(TravelAppDetailsModel item) {
                // In edit or view mode the claim's own travel request stays listed when its type
                // matches, even though it is already claimed and would fail the approval and claim
                // checks below.
                if ((isEditing || isViewOnly) && existingClaim.getTravelReqDetailsModel() != null &&
                        existingClaim.getTravelReqDetailsModel().getId().equals(item.getId())) {
                    return item.getTravelTypeName().equals(claimTypeId);
                }

                Utility.parseDate("dd-MMM-yyyy", Utility.convertDateFormat(
                        item.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST"));

                // Any other request must match the type, be approved and not yet have a claim
                // applied.
                return item.getTravelTypeName().equals(claimTypeId) && item.isApproved() && !item.isClaimApplied();
            }
        };

        filteredTravelApps.clear();
        filteredTravelApps.addAll(CollectionUtils.filter(travelApps, predicate));
        // The placeholder is inserted after filtering, so it is always at position 0 and the
        // spinner starts on it.
        filteredTravelApps.add(0, new TravelAppDetailsModel("Select"));

        ArrayAdapter adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, filteredTravelApps);
        travelRequestSpinner.setAdapter(adapter);
    }

    private void setupListeners() {
        // While the remarks field is touched the parent is told not to intercept, so dragging
        // scrolls the text inside the field rather than the surrounding layout; the hold is
        // released on ACTION_UP. Returning false leaves normal editing untouched.
        remarksEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etAddMonthlyExpRemarks) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    int action = event.getAction();
                    if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // Client and project spinners get this listener in bindViews; the activity and product
        // spinners get none, as their selection is only read when the request is built.
        claimTypeSpinner.setOnItemSelectedListener(this);
        travelRequestSpinner.setOnItemSelectedListener(this);
        periodSpinner.setOnItemSelectedListener(this);

        remarksEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clears a previous "cannot be empty" error as soon as the field holds text.
                if (!Utility.isEmpty(remarksEdit)) {
                    Utility.clearInputError(remarksLayout);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Must run first in onCreate, since every later step reads these fields. The Next button and
     * the client and project spinners are wired here as well.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbarAddMonthlyExpClaimDetails);
        appBar = findViewById(R.id.appBarAddMonthlyExp);
        claimTypeSpinner = findViewById(R.id.spAddMonthlyExpTType);
        travelRequestLabel = findViewById(R.id.tvAddMonthlyExpTReq);
        travelRequestSpinner = findViewById(R.id.spAddMonthlyExpTReq);
        travelRequestError = findViewById(R.id.tvAddMonthlyExpTReqError);
        baseLocationText = findViewById(R.id.tvAddMonthlyExpLoc);
        clientLabel = findViewById(R.id.tvAddMonthlyExpClient);
        clientSpinner = findViewById(R.id.spAddMonthlyExpClient);
        clientLayout = findViewById(R.id.llAddMonthlyExpClient);
        projectLabel = findViewById(R.id.tvAddMonthlyExpProject);
        projectSpinner = findViewById(R.id.spAddMonthlyExpProject);
        projectLayout = findViewById(R.id.llAddMonthlyExpProject);
        activityLabel = findViewById(R.id.tvAddMonthlyExpActivity);
        activitySpinner = findViewById(R.id.spAddMonthlyExpActivity);
        activityLayout = findViewById(R.id.llAddMonthlyExpActivity);
        productLabel = findViewById(R.id.tvAddMonthlyExpProduct);
        productSpinner = findViewById(R.id.spAddMonthlyExpProduct);
        productLayout = findViewById(R.id.llAddMonthlyExpProduct);
        remarksEdit = findViewById(R.id.etAddMonthlyExpRemarks);
        remarksLayout = findViewById(R.id.txtILAddMonthlyExpRemarks);
        periodLabel = findViewById(R.id.tvAddMonthlyExpPeriod);
        periodSpinner = findViewById(R.id.spAddMonthlyExpPeriod);
        periodLayout = findViewById(R.id.llAddMonthlyExpPeriod);
        deviationCheck = findViewById(R.id.chbAddMonthlyExpDeviation);
        rootLayout = findViewById(R.id.clAddMonthlyExpDetails);

        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);

        clientSpinner.setOnItemSelectedListener(this);
        projectSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Reads the intent operation (add/edit/view) and populates existingClaim if needed.
     */
    private void readIntentOperation() {
        // Without this extra the screen stays in add mode and existingClaim stays null. An
        // operation string other than the two handled ones only loads existingClaim without
        // changing the mode.
        if (getIntent().hasExtra("monExpItemOperation")) {
            String operation = getIntent().getStringExtra("monExpItemOperation");
            switch (operation) {
                case "monExpEditOperation":
                    isEditing = true;
                    break;
                case "monExpViewOperation":
                    isViewOnly = true;
                    break;
            }
            existingClaim = (ExpenseClaimDetailsModel) getIntent().getSerializableExtra("monthlyExpClaimMainModel");
        }
    }

    /**
     * The callback must be set before fetchInitialData, because every response of this screen
     * arrives through it.
     */
    private void initApiClient() {
        monthlyClaimController = new TravelController();
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    /**
     * Builds the intent to navigate to the expense list (AddMonthlyExpActivity).
     */
    private Intent buildNextIntent() {
        // The operation and claim are forwarded only when the intent carries an operation, which
        // onActivityResult also adds after the first successful save.
        Intent nextIntent = new Intent(this, AddMonthlyExpActivity.class);

        if (getIntent().hasExtra("monExpItemOperation")) {
            nextIntent.putExtra("monExpItemOperation", getIntent().getStringExtra("monExpItemOperation"));
            nextIntent.putExtra("monthlyExpClaimMainModel", existingClaim);
        }

        ClaimTypeDetailsModel claimType = claimTypes.get(claimTypeSpinner.getSelectedItemPosition());
        nextIntent.putExtra("detailsClaimTypeDetailsModel", claimType);

        // Dates and name of the travel request go along only when a real request, not the
        // placeholder, is selected.
        if (!travelRequestSpinner.getSelectedItem().toString().equals("Select")) {
            TravelAppDetailsModel travelModel = filteredTravelApps.get(travelRequestSpinner.getSelectedItemPosition());
            nextIntent.putExtra("DetailsTravelReqFromDate", travelModel.getFromDate());
            nextIntent.putExtra("DetailsTravelReqTillDate", travelModel.getTillDate());
            nextIntent.putExtra("DetailsTravelReqName", travelModel.toString());
        }

        // claimRequest must already be filled by buildClaimRequest, which onClick calls first.
        nextIntent.putExtra("detailsmonthlyclaimmainreqmodel", claimRequest);

        // Period start and end dates are sent when the claim type has a period list and the period
        // spinner has a selection.
        if (claimType.getPayrollPeriodList() != null && periodSpinner.getSelectedItem() != null) {
            PayrollPeriodDetailsModel selectedPeriod = (PayrollPeriodDetailsModel)
                    periodSpinner.getAdapter().getItem(periodSpinner.getSelectedItemPosition());
            nextIntent.putExtra("DetailsMonPayrollPeriodStartDt", selectedPeriod.getStartDate());
            nextIntent.putExtra("DetailsMonPayrollPeriodEndDt", selectedPeriod.getEndDate());
        }

        return nextIntent;
    }

    private void fetchInitialData() {
        // With cached claim types the dialog is shown and the data is processed at once;
        // onClaimTypesLoaded then asks for travel applications, whose response closes the dialog.
        // Offline and uncached, nothing is requested and no dialog appears.
        if (!MemoryStore.contains("ClaimTypeList")) {
            if (Utility.checkInternetConnection(rootLayout)) {
                showProgress(getString(R.string.fetching_expense_claim_data));
                pendingCalls.add(ClaimController.getInstance().getClaimTypes2(apiClient, rootLayout));
            }
        } else {
            showProgress(getString(R.string.fetching_expense_claim_data));
            onClaimTypesLoaded((ClaimTypeDataModel) MemoryStore.get("ClaimTypeList"));
        }

        // Time sheet options are only fetched when not cached; cached options are picked up
        // through applyClaimTypeVisibility when a claim type is selected.
        if (!MemoryStore.contains("TravelTimeSheetOpt") && Utility.checkInternetConnection(rootLayout)) {
            showProgress(getString(R.string.fetching_expense_claim_data));
            pendingCalls.add(ClaimController.getInstance().getTimeSheetOptions2(apiClient, rootLayout));
        }
    }

    /**
     * Every check runs even after one fails, so all errors show together.
     */
    private boolean validateForm() {
        boolean valid = true;
        if (claimTypeSpinner.getCount() > 0) {
            ClaimTypeDetailsModel claimType = claimTypes.get(claimTypeSpinner.getSelectedItemPosition());

            // The travel request is mandatory unless the claim type allows expenses without a
            // travel number; the error text stays visible until a real request is chosen.
            if (!claimType.isAllowExpenseWithoutTravelNo() && travelRequestSpinner.getSelectedItem().toString().equals("Select")) {
                travelRequestError.setVisibility(View.VISIBLE);
                valid = false;
            }

            if (claimType.isDescriptionMandatory() && Utility.isEmpty(remarksEdit)) {
                Utility.showInputError(remarksLayout, getString(R.string.claim_description_cannot_be_empty));
                valid = false;
            } else {
                Utility.clearInputError(remarksLayout);
            }
        } else {
            // With no claim types loaded nothing else can be checked, so an indefinite snackbar
            // explains that the form has no data.
            Utility.showErrorSnackBar(rootLayout, R.string.msg_no_data_load_in_form, Snackbar.LENGTH_INDEFINITE);
            valid = false;
        }
        return valid;
    }

    /**
     * Applies time sheet options (products, clients, projects, activities) to the spinners
     * based on the currently selected claim type.
     */
    private void applyTimeSheetOptions(TimeSheetOptionsModel options) {
        // Returns early while no claim type is selected or the options have not arrived; a later
        // claim type selection or the options response calls this again.
        if (selectedClaimType == null || options == null) return;

        if (selectedClaimType.isShowTimeSheetDetailOnHeaderInTravelClaim()) {

            if (selectedClaimType.isShowProduct()) {
                setProductAdapter(options.getTimeSheetProducts());
            } else {
                productLayout.setVisibility(View.GONE);
            }

            if (selectedClaimType.isShowClient()) {
                setClientAdapter(options.getTimesheetClients());
            } else {
                clientLayout.setVisibility(View.GONE);
            }

            // The full lists are refilled on each call, because client and project selection
            // filter from them.
            timesheetClients.clear();
            timesheetProjects.clear();
            timesheetActivities.clear();
            if (options.getTimesheetClients() != null) timesheetClients.addAll(options.getTimesheetClients());
            if (options.getTimesheetProjects() != null) timesheetProjects.addAll(options.getTimesheetProjects());
            if (options.getTimesheetActivities() != null) timesheetActivities.addAll(options.getTimesheetActivities());

            // Projects are listed unfiltered only when the client field is hidden. Example:
            // showClient false and showProject true lists all projects; with showClient true the
            // list comes from filterProjectsByClient instead.
            if (!selectedClaimType.isShowClient() && selectedClaimType.isShowProject()) {
                setProjectAdapter(options.getTimesheetProjects());
            } else if (!selectedClaimType.isShowProject()) {
                projectLayout.setVisibility(View.GONE);
            }

            // Likewise, activities are listed unfiltered only when the project field is hidden;
            // otherwise filterActivitiesByProject fills them.
            if (!selectedClaimType.isShowProject() && selectedClaimType.isShowActivity()) {
                setActivityAdapter(options.getTimesheetActivities());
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
     * Runs when travel applications arrive. A null list leaves only the placeholder in the
     * spinner.
     */
    private void onTravelAppsLoaded(ArrayList<TravelAppDetailsModel> travelApps) {
        this.travelApps.clear();
        if (travelApps != null) {
            this.travelApps.addAll(travelApps);
        }

        // Filtering needs the selected claim type's text, so it is skipped if no claim type is
        // selected yet.
        if (claimTypeSpinner.getSelectedItem() != null) {
            filterTravelRequests(claimTypeSpinner.getSelectedItem().toString());
        }

        if ((isEditing || isViewOnly) && existingClaim.getTravelReqDetailsModel() != null) {
            int selectedIndex = 0;
            // The search starts at 1 to skip the placeholder; if the saved request is not found,
            // position 0 stays selected.
            for (int i = 1; i < travelRequestSpinner.getCount(); i++) {
                if (((TravelAppDetailsModel) travelRequestSpinner.getAdapter().getItem(i))
                        .getId().equals(existingClaim.getTravelReqDetailsModel().getId())) {
                    selectedIndex = i;
                    break;
                }
            }
            travelRequestSpinner.setSelection(selectedIndex);
        }
    }

    private void onClaimTypesLoaded(ClaimTypeDataModel claimTypeData) {
        claimTypes.clear();
        // A null claim type list leaves the spinner empty and selectedClaimType null, and
        // validateForm then reports that no data was loaded.
        if (claimTypeData.getTravelClaimType() != null) {
            claimTypes.addAll(claimTypeData.getTravelClaimType());
        }

        ArrayAdapter adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, claimTypes);
        claimTypeSpinner.setAdapter(adapter);
        selectedClaimType = claimTypes.isEmpty() ? null : claimTypes.get(0);

        // In edit or view mode the saved claim type is matched by display text, and the spinner is
        // locked so the type cannot change.
        if (isEditing || isViewOnly) {
            int selectedIndex = -1;
            for (int i = 0; i < claimTypeSpinner.getCount(); i++) {
                if (claimTypeSpinner.getItemAtPosition(i).toString().equals(existingClaim.getClaimTypeName())) {
                    selectedIndex = i;
                    break;
                }
            }
            claimTypeSpinner.setSelection(selectedIndex);
            claimTypeSpinner.setEnabled(false);
        }

        // Travel applications are requested only after claim types, because their filtering uses
        // the selected claim type. Offline, the dialog opened for claim types is closed here
        // instead.
        if (Utility.checkInternetConnection(rootLayout)) {
            pendingCalls.add(monthlyClaimController.getTravelAppList2(apiClient, rootLayout));
        } else {
            Utility.dismissDialogSafely(progressDialog);
        }

        if (claimTypes.size() > 0 && claimTypes.get(0).isShowOtherAllowance()) {
            MonExpTypeListFragment.newInstance("OtherAutoAllowance", isViewOnly);
        }
    }

    /**
     * A null list becomes an empty one so the spinner shows nothing. A new adapter resets the
     * spinner's selection.
     */
    private void setActivityAdapter(ArrayList<TimeSheetActivityModel> list) {
        if (list == null) list = new ArrayList<>();
        ArrayAdapter adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, list);
        activitySpinner.setAdapter(adapter);
        Log.e("TAG", "Activity List Set :");
    }

    private void setClientAdapter(ArrayList<TimeSheetClientModel> list) {
        if (list == null) list = new ArrayList<>();
        ArrayAdapter adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, list);
        clientSpinner.setAdapter(adapter);
        Log.e("TAG", "Client List Set :");
    }

    private void setProductAdapter(ArrayList<TimeSheetProductModel> list) {
        if (list == null) list = new ArrayList<>();
        ArrayAdapter adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, list);
        productSpinner.setAdapter(adapter);
    }

    private void setProjectAdapter(ArrayList<TimeSheetProjectModel> list) {
        if (list == null) list = new ArrayList<>();
        ArrayAdapter adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, list);
        projectSpinner.setAdapter(adapter);
        Log.e("TAG", "Project List Set :");
    }

    /**
     * Called after the time sheet adapters are set. The saved client is selected (position 0 if
     * not found) and clientPreset tells the project handler to restore the saved project next.
     */
    private void restoreClientSelection() {
        if (isEditing || isViewOnly) {
            int selectedIndex = 0;
            for (int i = 0; i < clientSpinner.getCount(); i++) {
                if (((TimeSheetClientModel) clientSpinner.getAdapter().getItem(i))
                        .getId().equals(existingClaim.getTimeSheetClientId())) {
                    selectedIndex = i;
                    break;
                }
            }
            clientSpinner.setSelection(selectedIndex);
            clientPreset = true;

            // View mode locks all four time sheet spinners after the saved values are selected.
            if (isViewOnly) {
                clientSpinner.setEnabled(false);
                projectSpinner.setEnabled(false);
                activitySpinner.setEnabled(false);
                productSpinner.setEnabled(false);
            }
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Shows each time sheet field according to the claim type's flags, then fills them from cached
     * options. If the options are not cached yet, applyTimeSheetOptions returns early and the
     * options response fills them later.
     */
    private void applyClaimTypeVisibility(ClaimTypeDetailsModel claimType) {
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

            TimeSheetOptionsModel options = (TimeSheetOptionsModel) MemoryStore.get("TravelTimeSheetOpt");
            applyTimeSheetOptions(options);
            restoreClientSelection();
        } else {
            productLayout.setVisibility(View.GONE);
            clientLayout.setVisibility(View.GONE);
            projectLayout.setVisibility(View.GONE);
            activityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One dialog is created lazily and reused; later calls only change its message. It cannot be
     * cancelled, so it stays until a response or offline path dismisses it.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.wait_for_a_while));
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Runs before claim types load. In edit or view mode the saved values are copied into the
     * fields and the claim id into the request, so the next screen updates that claim.
     */
    private void populateFormFields() {
        if (isEditing || isViewOnly) {
            baseLocationText.setText(existingClaim.getBaseLocation());
            remarksEdit.setText(existingClaim.getDescription());
            deviationCheck.setChecked(existingClaim.isAllowDeviation());
            claimRequest.setId(existingClaim.getId());
            // The saved applied date is converted from the server's timestamp format to
            // dd-MMM-yyyy in IST.
            claimRequest.setApplieddate(Utility.convertDateFormat(
                    existingClaim.getAppliedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST"));

            if (isViewOnly) {
                travelRequestSpinner.setEnabled(false);
                remarksEdit.setEnabled(false);
                periodSpinner.setEnabled(false);
                deviationCheck.setEnabled(false);
            }
        } else {
            // A new claim uses today's date in the same dd-MMM-yyyy format.
            claimRequest.setApplieddate(Utility.formatDate("dd-MMM-yyyy", new Date()));
        }
    }

    /**
     * Handles the expense list screen's result; the request code is not checked. Once that screen
     * reports a change the claim exists, so the screen switches to edit mode with the returned
     * claim.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("hasMonExpListUpdated") &&
                data.getBooleanExtra("hasMonExpListUpdated", false)) {
            listUpdated = true;
            existingClaim = (ExpenseClaimDetailsModel) data.getSerializableExtra("UpdatedExpanceClaimModel");
            if (existingClaim != null) {
                claimRequest.setId(existingClaim.getId());
            }
            isEditing = true;
            // Writing the operation into this activity's own intent lets buildNextIntent forward
            // edit mode and the updated claim on the next Next press.
            getIntent().putExtra("monExpItemOperation", "monExpEditOperation");
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with the update flag and latest claim, so the caller can tell
        // from listUpdated whether anything changed.
        setResult(RESULT_OK, getIntent()
                .putExtra("hasMonExpListUpdated", listUpdated)
                .putExtra("UpdatedExpanceClaimModel", existingClaim));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Nothing is built or started unless validation passes. buildClaimRequest must run before
        // buildNextIntent, because the intent carries claimRequest.
        if (v.getId() == R.id.btnNext && validateForm()) {
            buildClaimRequest();
            Intent nextIntent = buildNextIntent();
            startActivityForResult(nextIntent, 502);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views before the toolbar and listeners, mode before the fields are
        // filled, and the API client before any request is made.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_add_monthly_expance_details);

        bindViews();
        setupToolbar();
        readIntentOperation();
        setupListeners();
        populateFormFields();
        initApiClient();
        fetchInitialData();
    }

    @Override
    public void onFailureFromAPI(String requestTag, Response errorMessage) {
        // Failures only close the dialog; no message is shown here.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String requestTag, Throwable error) {
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves five spinners, told apart by view id.
        switch (parent.getId()) {
            case R.id.spAddMonthlyExpPeriod:
                if (periodSpinner.getSelectedView() != null) {
                    break;
                }
                // falls through to the client handling
            case R.id.spAddMonthlyExpClient:
                // Position indexes timesheetClients directly, since the client adapter and this
                // list are both filled from the same options list in the same order.
                if (timesheetClients != null && clientSpinner.getSelectedItem() != null) {
                    filterProjectsByClient(timesheetClients.get(position).getId());
                }
                break;

            case R.id.spAddMonthlyExpProject:
                // During edit restoration the saved project is selected instead of the reported
                // one, with position 0 as fallback, and projectPreset makes
                // filterActivitiesByProject restore activity and product. Later selections just
                // filter activities by the chosen project.
                if (clientPreset) {
                    int selectedIndex = 0;
                    for (int i = 0; i < projectSpinner.getCount(); i++) {
                        if (((TimeSheetProjectModel) projectSpinner.getAdapter().getItem(i))
                                .getId().equals(existingClaim.getTimeSheetProjectId())) {
                            selectedIndex = i;
                            break;
                        }
                    }
                    projectSpinner.setSelection(selectedIndex);
                    projectPreset = true;
                    filterActivitiesByProject(((TimeSheetProjectModel) parent.getAdapter().getItem(selectedIndex)).getId());
                    clientPreset = false;
                } else {
                    filterActivitiesByProject(((TimeSheetProjectModel) parent.getAdapter().getItem(position)).getId());
                }
                break;

            case R.id.spAddMonthlyExpTReq:
                // Hides the mandatory travel request error once a real request is chosen.
                if (travelRequestSpinner.getSelectedView() != null &&
                        travelRequestError.getVisibility() == View.VISIBLE &&
                        !travelRequestSpinner.getSelectedItem().toString().equals("Select")) {
                    travelRequestError.setVisibility(View.GONE);
                }

                TravelAppDetailsModel travelApp = (TravelAppDetailsModel)
                        travelRequestSpinner.getAdapter().getItem(position);
                // Remarks are replaced by the chosen travel request's description, or cleared when
                // it has none, as with the placeholder.
                remarksEdit.setText(travelApp.getDescription() == null ? "" : travelApp.getDescription());
                break;

            case R.id.spAddMonthlyExpTType:
                // The position indexes claimTypes directly because that list backs the spinner's
                // adapter.
                ClaimTypeDetailsModel claimType = claimTypes.get(position);
                selectedClaimType = claimType;

                if (claimTypeSpinner.getSelectedView() != null) {
                    filterTravelRequests(claimTypeSpinner.getSelectedItem().toString());
                }

                // Each claim type selection resets the base location, the visible fields, the
                // travel request list and the period list.
                baseLocationText.setText(claimType.getBaseLocation());
                applyClaimTypeVisibility(selectedClaimType);

                if (claimType.isAllowExpenseWithoutTravelNo()) {
                    travelRequestLabel.setText(R.string.travel_request);
                } else {
                    travelRequestLabel.setText(getString(R.string.mandatory_field, getString(R.string.travel_request)));
                }

                // The period field appears only when the claim type has at least one period, and
                // its label turns the claim type's period name into a mandatory-field label.
                if (claimType.getPayrollPeriodList() == null || claimType.getPayrollPeriodList().size() <= 0) {
                    periodLayout.setVisibility(View.GONE);
                } else {
                    periodLayout.setVisibility(View.VISIBLE);
                    periodLabel.setText(getString(R.string.mandatory_field, claimType.getPayrollPeriodName()));
                    ArrayAdapter adapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_dropdown_item, claimType.getPayrollPeriodList());
                    periodSpinner.setAdapter(adapter);
                }

                // In edit or view mode the saved payroll period is matched by display text on the
                // first claim type selection only.
                if (!payrollPeriodSet && (isEditing || isViewOnly)) {
                    int selectedIndex = -1;
                    for (int i = 0; i < periodSpinner.getCount(); i++) {
                        if (periodSpinner.getItemAtPosition(i).toString()
                                .equals(existingClaim.getPayrollPeriodValue())) {
                            selectedIndex = i;
                            break;
                        }
                    }
                    periodSpinner.setSelection(selectedIndex);
                    payrollPeriodSet = true;
                }

                if (claimType.isShowDeviation()) {
                    deviationCheck.setVisibility(View.VISIBLE);
                } else {
                    deviationCheck.setVisibility(View.GONE);
                }

                // The hint marks remarks as mandatory exactly when validateForm will require them.
                remarksLayout.setHint(claimType.isDescriptionMandatory() ?
                        getResources().getString(R.string.remarks_mandatory) :
                        getResources().getString(R.string.remarks));
                break;

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onSuccessResponse(Object response) {
    }

    @Override
    public <T> void onSuccessResponse(String requestTag, T response, String message, Response error) {
        // Responses are told apart by request tag; unknown tags are ignored.
        switch (requestTag) {
            case "GetClaimType":
                try {
                    ClaimTypeDataModel claimTypeData = (ClaimTypeDataModel) response;
                    // Responses are cached in MemoryStore before use, so later screens and
                    // reopenings skip the request. Any error while applying a response is
                    // printed; for claim types the progress dialog is also closed.
                    MemoryStore.put("ClaimTypeList", claimTypeData);
                    onClaimTypesLoaded(claimTypeData);
                } catch (Throwable t) {
                    t.printStackTrace();
                    Utility.dismissDialogSafely(progressDialog);
                }
                break;

            case "GetTravelApplication":
                try {
                    ArrayList<TravelAppDetailsModel> apps = (ArrayList<TravelAppDetailsModel>) response;
                    MemoryStore.put("TravelAppList", apps);
                    onTravelAppsLoaded(apps);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // Apart from a claim type error, this is the only success path that closes the
                // progress dialog. Claim types and
                // time sheet options leave it open until the travel request list arrives.
                Utility.dismissDialogSafely(progressDialog);
                break;

            // Options are applied to the currently selected claim type. If none is selected yet,
            // applyTimeSheetOptions does nothing and the cached copy is used once a claim type is
            // selected.
            case "GetTimeSheetOptions":
                try {
                    TimeSheetOptionsModel options = (TimeSheetOptionsModel) response;
                    MemoryStore.put("TravelTimeSheetOpt", options);
                    applyTimeSheetOptions(options);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
        }
    }
}
