/*
 * Collects one travel plan entry from the user and returns it to the calling screen as a
 * TravelPlanReqModel in the result intent. onCreate reads the claim type settings and the allowed
 * date range from the launching intent, binds the views and fills the date and time fields with
 * the current moment. It then loads travel times, travel types with their modes and classes, time
 * sheet options and lodging values, either from MemoryStore or through API calls whose answers
 * arrive in onSuccessResponse. Spinner choices cascade: travel type fills modes, mode fills
 * classes, client filters projects and project filters activities. Text watchers recheck dates as
 * the user edits, and the add button validates everything before building the request and
 * finishing.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ClaimController;
import com.bratetra.ess.controller.api.TravelController;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDetailsModel;
import com.bratetra.ess.models.travelAppModels.SelectedTravelTypeModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetActivityModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetClientModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetOptionsModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProductModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProjectModel;
import com.bratetra.ess.models.travelAppModels.TravelClassDetailsModel;
import com.bratetra.ess.models.travelAppModels.TravelModeDetailsModel;
import com.bratetra.ess.models.travelAppModels.TravelPlanReqModel;
import com.bratetra.ess.models.travelAppModels.TravelTypeDetailsModel;
import com.bratetra.ess.models.travelAppModels.TypeModeClassDataModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click, spinner selection, text change and API response listener, so each handler
 * tells its sources apart by view id or response tag.
 */
public class AddTravelPlanActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, AdapterView.OnItemSelectedListener, TextWatcher {
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    /**
     * Date fields hold dd-MM-yyyy text and time fields hold 12-hour hh:mm a text; validation and
     * request building parse them back with exactly these formats.
     */
    private TextInputEditText dateInput, checkInDateInput, checkOutDateInput, checkInTimeInput, checkOutTimeInput;
    private TextInputLayout dateLayout, checkInDateLayout, checkOutDateLayout, checkInTimeLayout, checkOutTimeLayout;
    private AppCompatSpinner travelTimeSpinner, travelTypeSpinner, travelModeSpinner, travelClassSpinner, clientSpinner, projectSpinner, activitySpinner, lodgingSpinner, productSpinner;
    private LinearLayout travelTypeLayout, travelModeLayout, travelClassLayout, clientLayout, projectLayout, activityLayout, lodgingLayout, productLayout;
    private AppCompatTextView clientLabel, projectLabel, activityLabel, productLabel;
    private TextInputEditText sourceInput, destinationInput, kilometerInput, preferredAirlineInput, mealPreferenceInput, frequentFlyerInput;
    private TextInputLayout sourceLayout, destinationLayout, kilometerLayout, journeyByLayout, hotelDetailsLayout, remarksLayout;
    private TextInputEditText journeyByInput, hotelDetailsInput, remarksInput;
    private AppCompatButton addButton;
    /**
     * Travel types from the expense type call, in the same order as the travel type spinner, so a
     * spinner position indexes straight into this list.
     */
    private ArrayList<TravelTypeDetailsModel> travelTypes = new ArrayList<>();
    /**
     * Unfiltered time sheet lists kept so the project and activity spinners can be refiltered on
     * each client or project choice. Clients are read here by spinner position, which lines up
     * because the client spinner is filled from the same list in the same order.
     */
    private ArrayList<TimeSheetClientModel> timeSheetClients = new ArrayList<>();
    private ArrayList<TimeSheetProjectModel> timeSheetProjects = new ArrayList<>();
    private ArrayList<TimeSheetActivityModel> timeSheetActivities = new ArrayList<>();
    /**
     * Claim type settings from the launching intent; they decide which optional fields are shown,
     * marked mandatory, validated and copied into the request. Most methods dereference it without
     * a check, so the intent must carry it.
     */
    private ClaimTypeDetailsModel claimTypeDetails;
    /**
     * Optional bounds of the travel application as dd-MMM-yyyy text; either may be null or empty,
     * and which ones are present picks the branch in validateTravelDate.
     */
    private String travelAppFromDate, travelAppTillDate;
    private TravelController travelController;
    private RequestHandler apiClient; //for API calling
    private ArrayList<Call> pendingCalls = new ArrayList<>(); //when all API calls complete, progress dialog is stopped
    /**
     * Counts successful responses with a known tag; onRequestFinished compares it with the size of
     * pendingCalls. Cached data adds no call, so only the calls actually made are waited on.
     */
    private int completedCalls = 0;
    /**
     * Current time captured once in initCalendar; it seeds the default field texts and the
     * starting value of every picker.
     */
    private Calendar calendar;
    private DatePickerDialog dateDialog, checkInDateDialog, checkOutDateDialog;
    private TimePickerDialog checkInTimeDialog, checkOutTimeDialog;
    /**
     * Sent along with the travel type, mode and class request.
     */
    private boolean allowDeviation;
    private ProgressDialog progressDialog;

    /**
     * The spinner items are the model objects themselves, so the shown text comes from their
     * toString and the selected item can be cast back to read its id.
     */
    private void populateClients(ArrayList<TimeSheetClientModel> clients) {
        ArrayAdapter<TimeSheetClientModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, clients);
        clientSpinner.setAdapter(adapter);
    }

    private void populateProjects(ArrayList<TimeSheetProjectModel> projects) {
        ArrayAdapter<TimeSheetProjectModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, projects);
        projectSpinner.setAdapter(adapter);
    }

    /**
     * Travel times are plain strings; a non-empty travel time spinner is what the add button takes
     * as proof that the form data loaded.
     */
    private void populateTravelTimes(ArrayList<String> times) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, times);
        travelTimeSpinner.setAdapter(adapter);
    }

    /**
     * Builds the name list and picks the default position: the last type flagged default wins, and
     * position 0 is used if none is flagged. For types [A, B(default), C] the spinner shows all
     * three and selects position 1, and the selection callback then fills the travel modes.
     */
    private void populateTravelTypes() {
        int _default = 0;
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < travelTypes.size(); i++) {
            TravelTypeDetailsModel travelTypeModel = travelTypes.get(i);
            items.add(travelTypeModel.getName());

            if (travelTypeModel.isDefault()) {
                _default = i;
            }
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        travelTypeSpinner.setAdapter(adapter);
        travelTypeSpinner.setSelection(_default);

    }

    /**
     * Shows the up arrow in the toolbar; bindViews must already have found the toolbar.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Creates and shows the dialog on first use, then only changes its message and reshows it if
     * hidden, so the several calls from fetchTravelData share one dialog.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(AddTravelPlanActivity.this,
                    getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    /**
     * Keeps the activities whose project master id equals projectId and resets the activity
     * spinner to them; the cast requires CollectionUtils.filter to return an ArrayList. An id that
     * matches nothing leaves the spinner empty.
     */
    private void filterActivitiesByProject(final String projectId) {
        CollectionUtils.ItemPredicate<TimeSheetActivityModel> filter = timeSheetActivityModel -> timeSheetActivityModel.getProjectMaster().getId().equals(projectId);
        ArrayList<TimeSheetActivityModel> filteredActivities = (ArrayList<TimeSheetActivityModel>) CollectionUtils.filter(timeSheetActivities, filter);

        populateActivities(filteredActivities);
    }

    /**
     * Same filtering for projects, keyed on the id of each project's time sheet client.
     */
    private void filterProjectsByClient(final String clientId) {
        CollectionUtils.ItemPredicate<TimeSheetProjectModel> filter = timeSheetProjectModel -> timeSheetProjectModel.getTimesheetClients().getId().equals(clientId);
        ArrayList<TimeSheetProjectModel> filteredProjects = (ArrayList<TimeSheetProjectModel>) CollectionUtils.filter(timeSheetProjects, filter);

        populateProjects(filteredProjects);
    }

    /**
     * Reads the mode at modeIndex from the currently selected travel type, lists its classes and
     * selects the last one flagged default, or position 0. It then hides each of the type, mode
     * and class rows when it offers exactly one choice, since there is nothing to pick; an empty
     * list still shows its row. For example a type with two modes, the chosen one having a single
     * class, shows the mode row and hides the class row.
     */
    private void populateTravelClasses(int modeIndex) {
        int defaultTravelClass = 0;

        int travelTypeIndex = travelTypeSpinner.getSelectedItemPosition();
        TravelTypeDetailsModel travelType = travelTypes.get(travelTypeIndex);
        TravelModeDetailsModel expenseMode = travelType.getExpenseMode().get(modeIndex);
        ArrayList<TravelClassDetailsModel> travelClasses = expenseMode.getExpenseName();

        ArrayList<String> travelClassStr = new ArrayList<>();
        for (int i = 0; i < travelClasses.size(); i++) {
            TravelClassDetailsModel travelClass = travelClasses.get(i);
            travelClassStr.add(travelClass.getName());

            if (travelClass.isDefault()) {
                defaultTravelClass = i;
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, travelClassStr);
        travelClassSpinner.setAdapter(adapter);
        travelClassSpinner.setSelection(defaultTravelClass);


        if (travelTypes.size() == 1) {
            travelTypeLayout.setVisibility(View.GONE);
        } else {
            travelTypeLayout.setVisibility(View.VISIBLE);
        }

        TravelTypeDetailsModel travelTypeDetailsModel = travelTypes.get(travelTypeSpinner.getSelectedItemPosition());
        if (travelTypeDetailsModel.getExpenseMode().size() == 1) {
            travelModeLayout.setVisibility(View.GONE);
        } else {
            travelModeLayout.setVisibility(View.VISIBLE);
        }

        if (travelClassStr.size() == 1) {
            travelClassLayout.setVisibility(View.GONE);
        } else {
            travelClassLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the modes of the travel type at selectedTravelTypeIndex with the same
     * last-default-wins rule. The new selection is reported to onItemSelected for the mode
     * spinner, which calls populateTravelClasses, so the classes follow the mode.
     */
    private void populateTravelModes(int selectedTravelTypeIndex) {
        int defaultTravelMode = 0;
        TravelTypeDetailsModel travelType = travelTypes.get(selectedTravelTypeIndex);
        ArrayList<TravelModeDetailsModel> expenseMode = travelType.getExpenseMode();

        ArrayList<String> travelModes = new ArrayList<>();

        for (int i = 0; i < expenseMode.size(); i++) {
            TravelModeDetailsModel travelMode = expenseMode.get(i);
            travelModes.add(travelMode.getName());

            if (travelMode.isDefault()) {
                defaultTravelMode = i;
            }

        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, travelModes);
        travelModeSpinner.setAdapter(adapter);
        travelModeSpinner.setSelection(defaultTravelMode, true);
    }

    /**
     * Compares check-in with check-out: the dates first, and the 12-hour times only when both fall
     * on the same day. Check-in at 11:30 AM and check-out at 09:00 AM on one day fails with the
     * time error, while a later check-out day passes whatever the times. Errors go on the
     * check-out fields, and a date error clears any time error so only one message shows.
     */
    private boolean validateStayDates() {
        Date checkInDate = Utility.parseDate("dd-MM-yyyy", checkInDateInput.getText().toString());
        Date checkOutDate = Utility.parseDate("dd-MM-yyyy", checkOutDateInput.getText().toString());

        if (checkInDate.after(checkOutDate)) {
            Utility.showInputError(checkOutDateLayout, getString(R.string.check_inout_dates_invalid));
            Utility.clearInputError(checkOutTimeLayout);
            return false;
        } else {
            Utility.clearInputError(checkOutDateLayout);

            // Time order only matters on the same day, so a later check-out date makes any pair of
            // times valid.
            if (checkInDate.equals(checkOutDate)) {
                Date checkInTime = Utility.parseDate("hh:mm a", checkInTimeInput.getText().toString());
                Date checkOutTime = Utility.parseDate("hh:mm a", checkOutTimeInput.getText().toString());

                if (checkInTime.after(checkOutTime)) {
                    Utility.showInputError(checkOutTimeLayout, getString(R.string.check_inout_time_invalid));

                    return false;
                }
            }
            Utility.clearInputError(checkOutTimeLayout);

        }
        return true;
    }

    /**
     * Checks the plan date against whichever bounds the intent supplied, each converted from
     * dd-MMM-yyyy to dd-MM-yyyy in IST and then parsed. With both bounds the date must lie inside
     * them, with one bound only that side is checked, and each case has its own message. With no
     * bounds the method returns true at once.
     */
    private boolean validateTravelDate() {
        Date travelPlanDate = Utility.parseDate("dd-MM-yyyy", dateInput.getText().toString());
        if (!Utility.isNullOrEmpty(travelAppFromDate) && !Utility.isNullOrEmpty(travelAppTillDate)) {
            String convertedFromDate = Utility.convertDateFormat(travelAppFromDate,
                    "dd-MMM-yyyy", "dd-MM-yyyy", "IST");
            Date fromDate = Utility.parseDate("dd-MM-yyyy", convertedFromDate);

            String convertedTillDate = Utility.convertDateFormat(travelAppTillDate, "dd-MMM-yyyy", "dd-MM-yyyy", "IST");
            Date tillDate = Utility.parseDate("dd-MM-yyyy", convertedTillDate);

            // Both comparisons are strict, so a plan on the from date or the till date itself is
            // accepted.
            if (travelPlanDate.after(tillDate) || travelPlanDate.before(fromDate)) {
                Utility.showInputError(dateLayout, getString(R.string.travel_plan_date_invalid_msg1, convertedFromDate, convertedTillDate));
                return false;
            }
        } else if (!Utility.isNullOrEmpty(travelAppFromDate)) {
            String convertedFromDate = Utility.convertDateFormat(travelAppFromDate, "dd-MMM-yyyy", "dd-MM-yyyy", "IST");
            Date fromDate = Utility.parseDate("dd-MM-yyyy", convertedFromDate);

            if (travelPlanDate.before(fromDate)) {
                Utility.showInputError(dateLayout, getString(R.string.travel_plan_date_invalid_msg2));
                return false;
            }
        } else if (!Utility.isNullOrEmpty(travelAppTillDate)) {
            String convertedToDate = Utility.convertDateFormat(travelAppTillDate, "dd-MMM-yyyy", "dd-MM-yyyy", "IST");
            Date tillDate = Utility.parseDate("dd-MM-yyyy", convertedToDate);

            if (travelPlanDate.after(tillDate)) {
                Utility.showInputError(dateLayout, getString(R.string.travel_plan_date_invalid_msg3));
                return false;
            }
        } else {
            return true;
        }
        // Reached only when at least one bound exists and the date respected it.
        Utility.clearInputError(dateLayout);
        return true;
    }

    /**
     * Copies the form into a new request. Dates go from dd-MM-yyyy to dd-MMM-yyyy and times from
     * 12-hour hh:mm a to 24-hour HH:mm, so 02:30 PM is sent as 14:30. Spinner fields are set only
     * when their spinner has items, and the optional text fields only when the claim type shows
     * them.
     */
    private TravelPlanReqModel buildTravelPlanRequest() {
        TravelPlanReqModel travelPlanRequest = new TravelPlanReqModel();

        //date entered by user ex: 25-03-2019
        travelPlanRequest.setTravelPlanDate(Utility.convertDateFormat(dateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
        travelPlanRequest.setSource(sourceInput.getText().toString().trim());
        travelPlanRequest.setDestination(destinationInput.getText().toString().trim());

        //travel fields
        if (travelTimeSpinner.getCount() > 0) {
            // An empty spinner has no selected item, so each spinner read here is guarded by its
            // count.
            travelPlanRequest.setTravelTime(travelTimeSpinner.getSelectedItem().toString());
        }

        if (travelTypeSpinner.getCount() > 0) {
            travelPlanRequest.setTravelType(travelTypeSpinner.getSelectedItem().toString());
        }

        if (travelModeSpinner.getCount() > 0) {
            travelPlanRequest.setTravelMode(travelModeSpinner.getSelectedItem().toString());
        }

        if (travelClassSpinner.getCount() > 0) {
            travelPlanRequest.setTravelName(travelClassSpinner.getSelectedItem().toString());
        }

        //id fields
        if (!claimTypeDetails.isShowTimeSheetDetailsOnHeader()) {
            if (claimTypeDetails.isShowProduct() && productSpinner.getCount() > 0) {
                int selectedIndex = productSpinner.getSelectedItemPosition();
                // Reads the model back from the adapter at the selected position and sends its id.
                String id = ((TimeSheetProductModel) productSpinner.getAdapter().getItem(selectedIndex)).getId();
                travelPlanRequest.setTimeSheetProductId(id);
            } else {
                travelPlanRequest.setTimeSheetProductId(""); // field is hidden or no data loaded into spinner
            }


            if (claimTypeDetails.isShowClient() && clientSpinner.getCount() > 0) {
                int selectedIndex = clientSpinner.getSelectedItemPosition();
                String id = ((TimeSheetClientModel) clientSpinner.getAdapter().getItem(selectedIndex)).getId();
                travelPlanRequest.setTimeSheetClientId(id);
            } else {
                travelPlanRequest.setTimeSheetClientId(""); // field is hidden or no data loaded into spinner
            }

            if (claimTypeDetails.isShowProject() && projectSpinner.getCount() > 0) {
                int selectedIndex = projectSpinner.getSelectedItemPosition();
                String id = ((TimeSheetProjectModel) projectSpinner.getAdapter().getItem(selectedIndex)).getId();
                travelPlanRequest.setTimeSheetProjectId(id);
            } else {
                travelPlanRequest.setTimeSheetProjectId(""); // field is hidden or no data loaded into spinner
            }

            if (claimTypeDetails.isShowActivity() && activitySpinner.getCount() > 0) {
                int selectedIndex = activitySpinner.getSelectedItemPosition();
                // The activity spinner holds project-activity links, so the id sent is that of the
                // nested activity, not of the link itself.
                String id = ((TimeSheetActivityModel) activitySpinner.getAdapter().getItem(selectedIndex)).getActivities().getId();
                travelPlanRequest.setTimeSheetActivityId(id);
            } else {
                travelPlanRequest.setTimeSheetActivityId(""); // field is hidden or no data loaded into spinner
            }
        } else {
            travelPlanRequest.setTimeSheetProductId("");
            travelPlanRequest.setTimeSheetClientId("");
            travelPlanRequest.setTimeSheetProjectId("");
            travelPlanRequest.setTimeSheetActivityId("");
        }

        //kilometer field
        travelPlanRequest.setKilometer(Utility.parseDoubleOrZero(kilometerInput.getText().toString()));

        //lodging fields
        if (lodgingSpinner.getCount() > 0) {
            travelPlanRequest.setLodgingRequired(lodgingSpinner.getSelectedItem().toString());

            // Stay details are copied only when the literal value Yes is chosen; with any other
            // value the check-in and check-out fields are left out even though they hold defaults.
            if (lodgingSpinner.getSelectedItem().equals("Yes")) {
                travelPlanRequest.setPreferredAirline(preferredAirlineInput.getText().toString().trim());
                travelPlanRequest.setMealPreferences(mealPreferenceInput.getText().toString().trim());
                travelPlanRequest.setFrequentFlyerid(frequentFlyerInput.getText().toString().trim());
                travelPlanRequest.setCheckInDate(Utility.convertDateFormat(checkInDateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
                travelPlanRequest.setCheckInTime(Utility.convertDateFormat(checkInTimeInput.getText().toString(), "hh:mm a", "HH:mm", "IST"));
                travelPlanRequest.setCheckOutDate(Utility.convertDateFormat(checkOutDateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
                travelPlanRequest.setCheckOutTime(Utility.convertDateFormat(checkOutTimeInput.getText().toString(), "hh:mm a", "HH:mm", "IST"));
            }

        }

        //journey by,hotel details,remarks fields
        if (claimTypeDetails.isShowJourneyBy()) {
            travelPlanRequest.setJourneyBy(journeyByInput.getText().toString().trim());
        }
        if (claimTypeDetails.isShowHotelDetail()) {
            travelPlanRequest.setHotelDetails(hotelDetailsInput.getText().toString().trim());
        }
        if (claimTypeDetails.isShowRemarks()) {
            travelPlanRequest.setRemarks(remarksInput.getText().toString().trim());
        }

        return travelPlanRequest;
    }

    /**
     * Date and time fields open pickers on click. Only the type, mode, client, project and lodging
     * spinners drive cascades; the other spinners are read only on submit. The watchers go on
     * after setDefaultDateTime has filled the fields, so the defaults do not trigger validation.
     */
    private void bindListeners() {
        dateInput.setOnClickListener(this);

        checkInDateInput.setOnClickListener(this);
        checkOutDateInput.setOnClickListener(this);
        checkInTimeInput.setOnClickListener(this);
        checkOutTimeInput.setOnClickListener(this);

        travelTypeSpinner.setOnItemSelectedListener(this);
        travelModeSpinner.setOnItemSelectedListener(this);
        clientSpinner.setOnItemSelectedListener(this);
        projectSpinner.setOnItemSelectedListener(this);
        lodgingSpinner.setOnItemSelectedListener(this);

        dateInput.addTextChangedListener(this);
        checkInDateInput.addTextChangedListener(this);
        checkOutDateInput.addTextChangedListener(this);
        checkInTimeInput.addTextChangedListener(this);
        checkOutTimeInput.addTextChangedListener(this);

        sourceInput.addTextChangedListener(this);
        destinationInput.addTextChangedListener(this);
        kilometerInput.addTextChangedListener(this);

        addButton.setOnClickListener(this);
    }

    /**
     * Called once per recognised successful response. The dialog closes when the count reaches the
     * number of calls made; for example with travel times cached, three calls are made and the
     * third answer closes it.
     */
    private void onRequestFinished() {
        completedCalls++;
        if (completedCalls == pendingCalls.size()) {
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    /**
     * Looks up every view by id; it must run after setContentView and before anything that reads
     * or writes these fields.
     */
    private void bindViews() {

        toolbar = findViewById(R.id.toolbarAddPlan);
        coordinatorLayout = findViewById(R.id.clAddPlan);

        dateInput = findViewById(R.id.etAddPlanDate);
        dateLayout = findViewById(R.id.txtILAddPlanDate);

        checkInDateInput = findViewById(R.id.etAddPlanLCheckInDt);
        checkInDateLayout = findViewById(R.id.txtILAddPlanLCheckInDt);


        checkOutDateInput = findViewById(R.id.etAddPlanLCheckOutDt);
        checkOutDateLayout = findViewById(R.id.txtILAddPlanLCheckOutDt);


        checkInTimeInput = findViewById(R.id.etAddPlanLCheckInTime);
        checkInTimeLayout = findViewById(R.id.txtILAddPlanLCheckInTime);


        checkOutTimeInput = findViewById(R.id.etAddPlanLCheckOutTime);
        checkOutTimeLayout = findViewById(R.id.txtILAddPlanLCheckOutTime);

        travelTimeSpinner = findViewById(R.id.spAddPlanTTime);
        travelTypeSpinner = findViewById(R.id.spAddPlanTType);
        travelModeSpinner = findViewById(R.id.spAddPlanTMode);
        travelClassSpinner = findViewById(R.id.spAddPlanTClass);

        travelTypeLayout = findViewById(R.id.llAddPlanTType);
        travelModeLayout = findViewById(R.id.llAddPlanTMode);
        travelClassLayout = findViewById(R.id.llAddPlanTClass);

        productLabel = findViewById(R.id.tvAddPlanProduct);
        productSpinner = findViewById(R.id.spAddPlanProduct);
        productLayout = findViewById(R.id.llAddPlanProduct);

        clientLabel = findViewById(R.id.tvAddPlanClient);
        clientSpinner = findViewById(R.id.spAddPlanClient);
        clientLayout = findViewById(R.id.llAddPlanClient);

        projectLabel = findViewById(R.id.tvAddPlanProject);
        projectSpinner = findViewById(R.id.spAddPlanProject);
        projectLayout = findViewById(R.id.llAddPlanProject);

        activityLabel = findViewById(R.id.tvAddPlanActivity);
        activitySpinner = findViewById(R.id.spAddPlanActivity);
        activityLayout = findViewById(R.id.llAddPlanActivity);

        lodgingSpinner = findViewById(R.id.spAddPlanLodging);
        lodgingLayout = findViewById(R.id.llAddPlanLodging);

        preferredAirlineInput = findViewById(R.id.etAddPlanLPreferred);
        mealPreferenceInput = findViewById(R.id.etAddPlanLMealPref);
        frequentFlyerInput = findViewById(R.id.etAddPlanLFlyerId);

        sourceInput = findViewById(R.id.etAddPlanSource);
        destinationInput = findViewById(R.id.etAddPlanDest);
        sourceLayout = findViewById(R.id.txtILAddPlanSource);
        destinationLayout = findViewById(R.id.txtILAddPlanDest);

        kilometerLayout = findViewById(R.id.txtILAddPlanKm);
        journeyByLayout = findViewById(R.id.txtILAddTravelPlanJourneyBy);
        hotelDetailsLayout = findViewById(R.id.txtILAddTravelHotelDetails);
        remarksLayout = findViewById(R.id.txtILAddTravelRemarks);

        journeyByInput = findViewById(R.id.etAddTravelPlanJourneyBy);
        hotelDetailsInput = findViewById(R.id.etAddTravelHotelDetails);
        remarksInput = findViewById(R.id.etAddTravelRemarks);

        kilometerInput = findViewById(R.id.etAddPlanKm);
        addButton = findViewById(R.id.btnAddPlanAdd);

    }

    /**
     * Reads the claim type settings, the optional date bounds and the deviation flag from the
     * launching intent. If the selectedTravelTypeDetailModel extra is missing, claimTypeDetails
     * stays unset; allowDeviation defaults to false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        SelectedTravelTypeModel selectedTravelTypeModel = (SelectedTravelTypeModel) intent.getSerializableExtra("selectedTravelTypeDetailModel");

        if (selectedTravelTypeModel != null) {
            claimTypeDetails = selectedTravelTypeModel.getSelectedTravelTypeDetailModel();
        }

        travelAppFromDate = intent.getStringExtra("travelAppReqFromDt");
        travelAppTillDate = intent.getStringExtra("travelAppReqTillDt");
        allowDeviation = intent.getBooleanExtra("allowDeviation", false);
    }

    /**
     * Starts loading the four data sets. Travel times, time sheet options and lodging values are
     * taken from MemoryStore when present and applied at once; otherwise a call is made. Travel
     * types are always requested, since they depend on the claim type id and allowDeviation.
     * Without a connection no call is made, so uncached spinners stay empty. Each call made goes
     * into pendingCalls so onRequestFinished knows how many answers to wait for and onDestroy can
     * cancel them.
     */
    private void fetchTravelData() {
        // hit required APIs to fetch data
        boolean connected = Utility.checkInternetConnection(coordinatorLayout);

        //GetTravelTime: returns string list
        if (!MemoryStore.contains("TravelTimeList")) {
            if (connected) {
                showProgress(getString(R.string.fetching_travel_data));
                Call apiCall = travelController.getTravelTimeList2(apiClient, coordinatorLayout);
                pendingCalls.add(apiCall);
            }
        } else {
            ArrayList<String> travelTimeStr = (ArrayList<String>) MemoryStore.get("TravelTimeList");
            populateTravelTimes(travelTimeStr);
        }


        //GetExpenseTypeDetail: returns TypeModeClassDataModel object having travel types list
        if (connected) {
            showProgress(getString(R.string.fetching_travel_data));
            // This request needs claimTypeDetails, so readIntentExtras must have found it.
            Call apiCall = travelController.getTravelTypeModeClass2(apiClient, coordinatorLayout, claimTypeDetails.getId(), allowDeviation);
            pendingCalls.add(apiCall);
        }

        if (!MemoryStore.contains("TravelTimeSheetOpt")) {
            if (connected) {
                showProgress(getString(R.string.fetching_travel_data));
                Call apiCall = ClaimController.getInstance().getTimeSheetOptions2(apiClient, coordinatorLayout);
                pendingCalls.add(apiCall);
            }
        } else {
            TimeSheetOptionsModel timeSheetOptionsModel = (TimeSheetOptionsModel) MemoryStore.get("TravelTimeSheetOpt");
            applyTimeSheetOptions(timeSheetOptionsModel);
        }

        if (!MemoryStore.contains("TravelLodgingVal")) {
            if (connected) {
                showProgress(getString(R.string.fetching_travel_data));
                Call apiCall = travelController.getLodgingValue2(apiClient, coordinatorLayout);
                pendingCalls.add(apiCall);
            }
        } else {
            List<String> lodgingValues = (List<String>) MemoryStore.get("TravelLodgingVal");
            populateLodgingOptions(lodgingValues);
        }
    }

    /**
     * Registers this activity as the callback so every response reaches the handlers below; it
     * must run before fetchTravelData uses apiClient and travelController.
     */
    private void createApiClient() {
        travelController = new TravelController();
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    /**
     * All three date pickers open on the captured day and write the chosen day back as dd-MM-yyyy,
     * which fires the text watcher and revalidates. The picker month is zero-based like
     * Calendar's, so it is passed to set unchanged.
     */
    private void createDatePickers() {
        dateDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar calendarTemp = Calendar.getInstance();
            calendarTemp.set(year, month, dayOfMonth);

            dateInput.setText(Utility.formatDate("dd-MM-yyyy", calendarTemp.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        checkInDateDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar calendarTemp = Calendar.getInstance();
            calendarTemp.set(year, month, dayOfMonth);

            checkInDateInput.setText(Utility.formatDate("dd-MM-yyyy", calendarTemp.getTime()));

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        checkOutDateDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar calendarTemp = Calendar.getInstance();
            calendarTemp.set(year, month, dayOfMonth);

            checkOutDateInput.setText(Utility.formatDate("dd-MM-yyyy", calendarTemp.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Captures the time first, because setDefaultDateTime and the picker constructors all read it.
     */
    private void initCalendar() {
        calendar = Calendar.getInstance();

        setDefaultDateTime();

        //before creating date pickers, setup calendar
        createDatePickers();
        createTimePickers();
    }

    /**
     * Both time pickers open at the captured hour and minute in 12-hour mode and write hh:mm a,
     * the format validateStayDates and buildTravelPlanRequest parse. Only hour and minute are set
     * on a fresh Calendar; the date part is dropped by the format.
     */
    private void createTimePickers() {
        checkInTimeDialog = new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            Calendar calendarTemp = Calendar.getInstance();
            calendarTemp.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendarTemp.set(Calendar.MINUTE, minute);
            checkInTimeInput.setText(Utility.formatDate("hh:mm a", calendarTemp.getTime()));

        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

        checkOutTimeDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendarTemp = Calendar.getInstance();
                calendarTemp.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendarTemp.set(Calendar.MINUTE, minute);
                checkOutTimeInput.setText(Utility.formatDate("hh:mm a", calendarTemp.getTime()));

            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
    }

    /**
     * Runs every check rather than stopping at the first failure, so all errors show together, and
     * returns false if any failed. Source and destination are checked only when mandatory, and
     * kilometer only when required, where empty text or the exact text 0 counts as missing.
     */
    private boolean validateInputs() {
        boolean isValid = true;

        if (claimTypeDetails.isSourceDestinationMandatory()) {
            if (Utility.isEmpty(sourceInput)) {
                isValid = false;
                Utility.showInputError(sourceLayout, getString(R.string.starting_point_is_required));
            } else {
                Utility.clearInputError(sourceLayout);
            }

            if (Utility.isEmpty(destinationInput)) {
                isValid = false;
                Utility.showInputError(destinationLayout, getString(R.string.destination_is_required));
            } else {
                Utility.clearInputError(destinationLayout);
            }

        }

        if (claimTypeDetails.isKilometerRequired() && (Utility.isEmpty(kilometerInput) || kilometerInput.getText().toString().equals("0"))) {
            isValid = false;
            Utility.showInputError(kilometerLayout, getString(R.string.kilometer_is_required));
        } else {
            Utility.clearInputError(kilometerLayout);
        }

        if (!validateTravelDate()) {
            isValid = validateTravelDate();
        }

        // The adapter check avoids reading a selection before lodging values arrive; stay dates
        // are checked only when Yes is chosen.
        if (lodgingSpinner.getAdapter() != null && lodgingSpinner.getSelectedItem().equals("Yes")) {
            if (!validateStayDates()) {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Fills the time sheet spinners according to the claim type. When details are taken on the
     * header all four rows are hidden. Otherwise products and clients are filled directly if
     * shown. Projects get the full list only when clients are hidden; when clients are shown the
     * client selection callback fills them filtered. Activities follow the same rule relative to
     * projects.
     */
    private void applyTimeSheetOptions(TimeSheetOptionsModel timeSheetOptionsModel) {
        if (!claimTypeDetails.isShowTimeSheetDetailsOnHeader()) {

            if (claimTypeDetails.isShowProduct()) {
                populateProducts(timeSheetOptionsModel.getTimeSheetProducts());
            } else {
                productLayout.setVisibility(View.GONE);
            }

            if (claimTypeDetails.isShowClient()) {
                populateClients(timeSheetOptionsModel.getTimesheetClients()); // populate clients

            } else {
                clientLayout.setVisibility(View.GONE);

            }

            // The full lists are kept for later filtering even when the client row is hidden.
            timeSheetClients.addAll(timeSheetOptionsModel.getTimesheetClients());
            timeSheetProjects.addAll(timeSheetOptionsModel.getTimesheetProjects());
            timeSheetActivities.addAll(timeSheetOptionsModel.getTimesheetActivities());


            // With client and project both shown neither branch runs, and the project spinner
            // waits for the client selection callback to fill it.
            if (!claimTypeDetails.isShowClient() && claimTypeDetails.isShowProject()) {
                populateProjects(timeSheetOptionsModel.getTimesheetProjects()); // populate projects
            } else if (!claimTypeDetails.isShowProject()) {
                projectLayout.setVisibility(View.GONE);
            }


            if (!claimTypeDetails.isShowProject() && claimTypeDetails.isShowActivity()) {
                populateActivities(timeSheetOptionsModel.getTimesheetActivities());
            } else if (!claimTypeDetails.isShowActivity()) {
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
     * Replaces rather than appends to the travel types, so positions stay aligned with the rebuilt
     * spinner.
     */
    private void applyTravelTypeData(TypeModeClassDataModel typeModeClassDataModel) {
        travelTypes.clear();
        travelTypes.addAll(typeModeClassDataModel.getTypeForTravelApplication());

        populateTravelTypes();
    }

    /**
     * Shows or hides the journey-by, hotel and remarks rows; buildTravelPlanRequest reads the same
     * flags, so a hidden field is never sent.
     */
    private void updateFieldVisibility() {
        if (claimTypeDetails.isShowJourneyBy()) {
            journeyByLayout.setVisibility(View.VISIBLE);
        } else {
            journeyByLayout.setVisibility(View.GONE);
        }

        if (claimTypeDetails.isShowHotelDetail()) {
            hotelDetailsLayout.setVisibility(View.VISIBLE);
        } else {
            hotelDetailsLayout.setVisibility(View.GONE);
        }

        if (claimTypeDetails.isShowRemarks()) {
            remarksLayout.setVisibility(View.VISIBLE);
        } else {
            remarksLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every date field starts at today and both times at the current minute, so a same-day stay
     * first passes validateStayDates.
     */
    private void setDefaultDateTime() {
        dateInput.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));

        checkInDateInput.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
        checkOutDateInput.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
        checkInTimeInput.setText(Utility.formatDate("hh:mm a", calendar.getTime()));
        checkOutTimeInput.setText(Utility.formatDate("hh:mm a", calendar.getTime()));
    }

    /**
     * Selects No at first, and the lodging selection callback then hides the stay details row.
     */
    private void populateLodgingOptions(List<String> lodgingValues) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, lodgingValues);
        lodgingSpinner.setAdapter(adapter);
        lodgingSpinner.setSelection(adapter.getPosition("No"));
    }

    private void populateProducts(ArrayList<TimeSheetProductModel> timeSheetProducts) {
        ArrayAdapter<TimeSheetProductModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, timeSheetProducts);
        productSpinner.setAdapter(adapter);
    }

    /**
     * Wraps labels and hints in the mandatory_field format when the claim type requires the field.
     * The kilometer row is hidden when not shown, and its hint is marked only when it is shown and
     * required.
     */
    private void applyFieldLabels() {
        if (claimTypeDetails.isSourceDestinationMandatory()) {
            sourceLayout.setHint(getString(R.string.mandatory_field, getString(R.string.starting_point)));
            destinationLayout.setHint(getString(R.string.mandatory_field, getString(R.string.destination)));
        }

        if (claimTypeDetails.isProductCompulsory()) {
            productLabel.setText(getString(R.string.mandatory_field, getString(R.string.product)));
        } else {
            productLabel.setText(getString(R.string.product));
        }

        if (claimTypeDetails.isClientCompulsory()) {
            clientLabel.setText(getString(R.string.mandatory_field, getString(R.string.client)));
        } else {
            clientLabel.setText(getString(R.string.client));
        }

        if (claimTypeDetails.isProjectCompulsory()) {
            projectLabel.setText(getString(R.string.mandatory_field, getString(R.string.project)));
        } else {
            projectLabel.setText(getString(R.string.project));
        }

        if (claimTypeDetails.isActivityCompulsory()) {
            activityLabel.setText(getString(R.string.mandatory_field, getString(R.string.lbl_activity)));
        } else {
            activityLabel.setText(getString(R.string.activity));
        }


        if (!claimTypeDetails.isShowKilometer()) {
            kilometerLayout.setVisibility(View.GONE);
        } else {
            if (claimTypeDetails.isKilometerRequired()) {
                kilometerLayout.setHint(getString(R.string.mandatory_field, getString(R.string.kilometer)));
            }
        }


    }

    /**
     * The parameter shadows the field of the same name, so the spinner receives exactly the list
     * passed in, filtered or not.
     */
    private void populateActivities(ArrayList<TimeSheetActivityModel> timeSheetActivities) {
        ArrayAdapter<TimeSheetActivityModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, timeSheetActivities);
        activitySpinner.setAdapter(adapter);
    }

    /*######################################################
                    override methods
     ######################################################*/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Fires on every edit of any watched field, picker writes included, so the travel date and,
     * when lodging is Yes, the stay order are rechecked as the user goes.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        validateTravelDate();

        if (lodgingSpinner.getAdapter() != null && lodgingSpinner.getSelectedItem().equals("Yes")) {
            validateStayDates();
        }
    }

    /**
     * Only clears errors once a field has text; errors are set again only by validateInputs.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (!Utility.isEmpty(sourceInput)) {
            Utility.clearInputError(sourceLayout);
        }

        if (!Utility.isEmpty(destinationInput)) {
            Utility.clearInputError(destinationLayout);
        }

        if (!Utility.isEmpty(kilometerInput)) {
            Utility.clearInputError(kilometerLayout);
        }
    }

    /**
     * Date and time fields open their pickers. The add button hides the keyboard, then treats an
     * empty travel time spinner as a sign that data never loaded and shows an indefinite snackbar.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.etAddPlanDate:
                dateDialog.show();
                break;
            case R.id.etAddPlanLCheckInDt:
                checkInDateDialog.show();
                break;
            case R.id.etAddPlanLCheckOutDt:
                checkOutDateDialog.show();
                break;
            case R.id.etAddPlanLCheckInTime:
                checkInTimeDialog.show();
                break;
            case R.id.etAddPlanLCheckOutTime:
                checkOutTimeDialog.show();
                break;
            case R.id.btnAddPlanAdd:
                Utility.hideKeyboard(this, addButton);
                if (travelTimeSpinner.getCount() > 0) {
                    //only if all values are valid.
                    if (validateInputs()) {
                        Intent data = new Intent();
                        // The request travels back to the caller under travelPlanReqModel with
                        // RESULT_OK, and the screen closes.
                        data.putExtra("travelPlanReqModel", buildTravelPlanRequest());

                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                //no data already loaded in spinners, show error snack bar.
                else {

                    Utility.showErrorSnackBar(coordinatorLayout, R.string.msg_no_data_load_in_form, Snackbar.LENGTH_INDEFINITE);
                }
        }

    }

    /**
     * Order matters: extras must be read before anything uses claimTypeDetails, views bound before
     * the calendar fills them, listeners added after the defaults are set, and the API client
     * created before fetching.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_travel_plan);

        readIntentExtras();

        bindViews();
        setupToolbar();
        initCalendar(); //date pickers

        updateFieldVisibility();
        applyFieldLabels();
        bindListeners();

        createApiClient(); //api client
        fetchTravelData();
    }

    /**
     * Cancels each tracked call when the screen goes away; null entries are skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < pendingCalls.size(); i++) {
            if (pendingCalls.get(i) != null) {
                pendingCalls.get(i).cancel();
            }
        }
    }

    @Override
    public void onSuccessResponse(Object response) {
    }

    /**
     * A failure closes the progress dialog at once, even while other calls run, and the spinner
     * for that data stays empty.
     */
    @Override
    public void onFailureResponse(String tag, Throwable error) {
        //cancel progress
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureFromAPI(String tag, Response error) {
        //cancel progress
        Utility.dismissDialogSafely(progressDialog);
    }

    /**
     * Maps the response tag to a local code and handles each data set. Each known tag counts
     * toward closing the dialog before its data is applied, and errors while applying are printed,
     * not thrown on. Unknown tags match no case and are neither applied nor counted. Travel times,
     * time sheet options and lodging values go into MemoryStore so later launches skip those
     * calls; travel types are not stored.
     */
    @Override
    public <T> void onSuccessResponse(String tag, T response, String lastActivity, Response error) {

        int requestCode = -1;
        switch (tag) {
            case "GetTravelTime":
                requestCode = 1;
                break;
            case "GetExpenseTypeDetail":
                requestCode = 2;
                break;
            case "GetTimeSheetOptions":
                requestCode = 0;
                break;
            case "GetLodgingValue":
                requestCode = 3;
                break;
        }

        switch (requestCode) {
            case 0:
                onRequestFinished();
                try {
                    // A response of any other type is skipped without applying anything.
                    if (response instanceof TimeSheetOptionsModel) {
                        TimeSheetOptionsModel timeSheetOptionsModel = (TimeSheetOptionsModel) response;
                        MemoryStore.put("TravelTimeSheetOpt", timeSheetOptionsModel);
                        applyTimeSheetOptions(timeSheetOptionsModel);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;

            case 1:
                onRequestFinished();
                try {
                    ArrayList<String> travelTimeStr = (ArrayList<String>) response;
                    //store this list in memory
                    MemoryStore.put("TravelTimeList", travelTimeStr);
                    populateTravelTimes(travelTimeStr);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            case 2:
                onRequestFinished();
                try {
                    if (response instanceof TypeModeClassDataModel) {
                        TypeModeClassDataModel dataModel = (TypeModeClassDataModel) response;
                        applyTravelTypeData(dataModel);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;

            case 3:
                onRequestFinished();
                try {
                    List<String> lodgingValues = (List<String>) response;
                    //store in memory
                    MemoryStore.put("TravelLodgingVal", lodgingValues);
                    populateLodgingOptions(lodgingValues);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
        }
    }

    /**
     * Drives the cascades: travel type rebuilds modes, mode rebuilds classes, lodging toggles the
     * stay details row, client filters projects and project filters activities.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spAddPlanTType:
                populateTravelModes(position);
                break;
            case R.id.spAddPlanTMode:
                populateTravelClasses(position);
                break;
            case R.id.spAddPlanLodging:
                if (parent.getSelectedItem().equals("Yes")) {
                    lodgingLayout.setVisibility(View.VISIBLE);
                } else {
                    lodgingLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.spAddPlanClient:
                if (claimTypeDetails.isShowProject()) {
                    // Client positions index timeSheetClients directly, since the client spinner
                    // holds the full list in the same order.
                    String clientId = timeSheetClients.get(position).getId();
                    filterProjectsByClient(clientId);
                }
                break;
            case R.id.spAddPlanProject:
                if (claimTypeDetails.isShowActivity()) {
                    // Projects are read from the adapter, because that spinner holds a filtered
                    // list whose positions differ from timeSheetProjects.
                    TimeSheetProjectModel projectModel = (TimeSheetProjectModel) parent.getAdapter().getItem(position);
                    filterActivitiesByProject(projectModel.getId());
                }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
