/*
 * Drives one step of an expense-entry stepper, where the user enters the details of a travel
 * claim. It covers dates and times, source and destination, mode and class, who paid, enroute
 * stay, kilometres, visit place, remark, and the timesheet client, project, activity and product.
 * onAttach takes the host activity and its claim type. onCreateView then finds the widgets, wires
 * the listeners, creates the request handler and pickers, sets which widgets show, and fills the
 * lists from the claim type and, when editing, from the host's detailRequest. City and timesheet
 * lists come back from the network through the ResponseCallback methods, keyed by API tag, and a
 * response counter closes the progress dialog. Next copies the form into detailRequest and moves
 * the host's view pager forward.
 */
package com.bratetra.ess.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddExpenseStepperActivity;
import com.bratetra.ess.controller.api.ExpenseApiController;
import com.bratetra.ess.models.newMonthlyExpenseModels.CityModelResponse;
import com.bratetra.ess.models.newMonthlyExpenseModels.EnrouteStayModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.PaidByModelResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelSubCategoriesResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelSubItemCategoryRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels.TimeSheetActivityRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels.TimeSheetClientRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels.TimeSheetProductRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels.TimeSheetProjectRespModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the click listener for the buttons and the date and time fields, the item-selected
 * listener for the spinners, the callback for API results, and the text watcher that recomputes
 * the day count.
 */
public class TravellingExpenseFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        com.bratetra.ess.retrofit.ResponseCallback,
        TextWatcher {

    /**
     * Taken from the host activity rather than this fragment's view. It anchors the snackbars and
     * the connectivity checks and is passed to every API request.
     */
    private CoordinatorLayout clStepper;
    private AppCompatButton btnNext, btnBack;
    /**
     * Created by the first showProgressDialog call and then reused. It is closed by the response
     * handlers once every started request has answered.
     */
    private ProgressDialog progressDialog;
    private AppCompatAutoCompleteTextView autoCompleteTextViewSourceCity, autoCompleteTextViewDestCity;
    private TextInputEditText etAddMonTravelSource, etAddMonTravelDest;
    private TextInputLayout txtILSourceAutoComplete, txtILDestAutoComplete;
    private LinearLayout llAddMonTravelSourceDestSel, llAddMonTravelSourceDestFill;
    private LinearLayout layoutSelectClass, layoutEnrouteStay, layoutSelectMode, layoutTimeSheetActivity, layoutTimeSheetProject, layoutTimeSheetClient, layoutTimeSheetProduct;
    private AppCompatSpinner spinnerSelectClass, spinnerSelectMode, spinnerPaidBy, spinnerEnrouteStay, spinnerTimeSheetClient, spinnerTimesheetActivity, spinnerTimeSheetProject, spinnerTimeSheetProduct;
    private TextInputLayout txtILAddMonTravelFromTm, txtILAddMonTravelToTm, txtILAddMonTravelSource, txtILAddMonTravelDest, txtILAddMonTravelFromDt,
            txtILAddMonTravelToDt, txtILVisitPlace, txtILKilometer;
    private TextInputEditText edFromDate, edToDate, etAddMonTravelFromTm, etAddMonTravelToTm,
            etMEVisitPlace, etMEKilometer, etMERemark;
    private AddExpenseStepperActivity parentActivity;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private TimePickerDialog fromTimePickerDialog, toTimePickerDialog;
    /**
     * calendarInstance gives the time pickers their starting hour and minute. The from and to
     * calendars give the date pickers their starting day.
     */
    private Calendar calendarInstance, calendarInstanceFromDate, calendarInstanceToDate;
    /**
     * Copied from the host in onAttach. Nearly every visibility choice and list on this screen
     * depends on it, and a null value leads to the reload snackbar instead of a filled form.
     */
    private TravelClaimTypeV2ResponseModel selectedTravelClaimType;
    private AppCompatTextView tvAddMonTravelSourceError, tvAddMonTravelDestError, tvNoOfDays;
    /**
     * Set when a city suggestion is picked, by the base-location match in processCityResponse, and
     * by passSourceDestination. setCurruntDetailDatas writes a city into the request only when
     * both its id and its name are non-null.
     */
    private String sourceCityId, destinationCityId, sourceCityName, destinationCityName;
    /**
     * Replaced by the list from the GetSourceCitiesV2 response. The suggestion lookups and
     * passSourceDestination search it by name.
     */
    ArrayList<CityModelResponse> arrayListCityModelResponse = new ArrayList<>();
    ArrayList<TravelSubCategoriesResp> arrayListSelectModeResponse = new ArrayList<>();
    /**
     * Holds the classes for all modes. The class spinner shows only the filtered copy in
     * arrayListSelectClassUpdated.
     */
    ArrayList<TravelSubItemCategoryRespModel> arrayListSelectClassResponse = new ArrayList<>();
    ArrayList<EnrouteStayModel> arrayListEnrouteStayModel = new ArrayList<>();
    ArrayList<PaidByModelResp> arrayListpaidBy = new ArrayList<>();
    /**
     * Once filled from the claim type or a response, each of the timesheet lists gets an empty
     * placeholder entry at position 0, so real entries start at position 1.
     */
    ArrayList<TimeSheetClientRespModel> arrayListTimeSheetClient = new ArrayList<>();
    ArrayList<TimeSheetProjectRespModel> arrayListTimeSheetProjectResp = new ArrayList<>();
    ArrayList<TimeSheetActivityRespModel> arrayListTimeSheeActivitiesResp = new ArrayList<>();
    ArrayList<TimeSheetProductRespModel> arrayListTimeSheetProductResp = new ArrayList<>();

    private Call callSourceCities;
    //Generic api call reference
    private RequestHandler retrofitGenericCallImplementor;

    /**
     * Backs the class spinner, so the spinner's selected position indexes this list and not
     * arrayListSelectClassResponse. It is rebuilt each time the mode changes.
     */
    ArrayList<TravelSubItemCategoryRespModel> arrayListSelectClassUpdated = new ArrayList<>();
    /**
     * Each started request is added here, so the list's size is the number of responses still
     * expected, including the ones already answered.
     */
    private ArrayList<Call> apiCallArrayList = new ArrayList<>();
    /**
     * Raised once per handled response, success or failure. The dialog is dismissed when this
     * equals the size of apiCallArrayList. For example, one city request gives size 1, and its
     * response brings the count to 1 and dismisses the dialog. A later project request raises the
     * size to 2 and its response raises the count to 2.
     */
    private int noOfAPIExecuted = 0;
    /**
     * In edit mode, the first project or activity list selects the saved entry even at index 0.
     * Later reloads with no match fall back to position 1, the first real entry.
     */
    private boolean isEditFirstTimeLoadProjectData = true, isEditFirstTimeLoadActivityData = true;

    /**
     * Counts days including the time of day. Each date is joined with its time, or with "00:00"
     * when the time is empty, and Utility.getDaysBetween measures the span, so the label can show
     * a fraction.
     */
    private void calculateDaysWithHourCalculation() {
        // If either date is missing, the label is cleared so no stale count remains.
        if (Utility.isNullOrEmpty(edFromDate.getText().toString()) ||
                Utility.isNullOrEmpty(edToDate.getText().toString())) {
            tvNoOfDays.setText("");
            return;
        }
        String fromDate = edFromDate.getText().toString();
        String toDate = edToDate.getText().toString();
        String fromTime = !Utility.isNullOrEmpty(etAddMonTravelFromTm.getText().toString()) ?
                etAddMonTravelFromTm.getText().toString() : "00:00";
        String toTime = !Utility.isNullOrEmpty(etAddMonTravelToTm.getText().toString()) ?
                etAddMonTravelToTm.getText().toString() : "00:00";

        // Builds strings such as "<dd-MMM-yyyy> <HH:mm>", the date field's text, a space and the
        // time.
        String fullFromDate = fromDate.concat(" ").concat(fromTime);
        String fullToDate = toDate.concat(" ").concat(toTime);
        double days = Utility.getDaysBetween(fullFromDate, fullToDate);

        tvNoOfDays.setText(String.valueOf(days));
    }

    /**
     * Counts whole calendar days, counting both end dates. The same date gives a difference of 0
     * ms, so 0 + 1 = 1 day. Dates one day apart give 86,400,000 ms, which becomes 1 + 1 = 2.
     */
    private void calculateDaysWithoutHourCalculation() {
        // Unlike the hour-based version, an empty date leaves the label as it was.
        if (edFromDate.getText().toString().equals("") ||
                edToDate.getText().toString().equals("")) {
            return;
        }
        Date date1 = Utility.parseDate("dd-MMM-yyyy", edFromDate.getText().toString());
        Date date2 = Utility.parseDate("dd-MMM-yyyy", edToDate.getText().toString());
        // If either date fails to parse, the label is left unchanged.
        if (date1 != null && date2 != null) {
            long diff = date2.getTime() - date1.getTime();
            // TimeUnit.convert drops any partial day, so only whole 24-hour spans are counted
            // before the extra day is added.
            long noOfDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1;
            tvNoOfDays.setText(String.valueOf(noOfDays));
        }
    }

    /**
     * Sets up the lists and the city request first, then loads the saved values when editing.
     */
    private void fillDatas() {
        getRequiredDatas();

        //if editing then set edit data
        if (parentActivity.editing) {
            // The text watchers are already attached, so each date or time setText here recomputes
            // the day label right away.
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromDate()))
                edFromDate.setText(parentActivity.detailRequest.getFromDate());

            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getTillDate()))
                edToDate.setText(parentActivity.detailRequest.getTillDate());

            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromTime()))
                etAddMonTravelFromTm.setText(parentActivity.detailRequest.getFromTime());

            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getToTime()))
                etAddMonTravelToTm.setText(parentActivity.detailRequest.getToTime());


            etMEVisitPlace.setText(Utility.trimOrEmpty(parentActivity.detailRequest.getVisitPlace()));
            etMEKilometer.setText(Utility.formatAmountTwoDecimals(parentActivity.detailRequest.getKilometer()));
            // Runs after the date and time fields are set, so the saved number of days replaces
            // the value the text watchers just computed.
            tvNoOfDays.setText(Utility.formatAmountTwoDecimals(parentActivity.detailRequest.getNumberOfDays()));
            etMERemark.setText(parentActivity.detailRequest.getDescription());
        }
    }

    /**
     * Registers this fragment as the callback for every request. onCreateView calls it before
     * fillDatas, so the handler exists when the city request starts.
     */
    private void getGenericRetrofitInstance() {
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    /**
     * Fills the mode, paid-by and enroute-stay spinners. Then it either requests the city list or
     * fills the free-text source and destination.
     */
    private void getRequiredDatas() {

        // Only the mode spinner is filled here. The class spinner is filled from onItemSelected
        // once the mode spinner reports a selection.
        setClassModeFromClaimType();

        setPaidByList();

        setEnrouteStayList();

        if (selectedTravelClaimType.isShowSelectionInCity()) {

            // When offline, no request starts and no progress dialog is shown.
            if (Utility.checkInternetConnection(clStepper)) {
                showProgressDialog(getString(R.string.wait_for_a_while));
                apiCallArrayList.add(ExpenseApiController.getInstance().getCityList2(retrofitGenericCallImplementor, clStepper, selectedTravelClaimType.getId()));
            }
        } else {
            // In free-text mode, an edit shows the saved source and destination. A new entry takes
            // only the base location as its source and leaves the destination empty.
            if (parentActivity.editing) {
                etAddMonTravelSource.setText(parentActivity.detailRequest.getSource());
                etAddMonTravelDest.setText(parentActivity.detailRequest.getDestination());
            } else if (!Utility.isNullOrEmpty(selectedTravelClaimType.getBaseLocation())){
                etAddMonTravelSource.setText(selectedTravelClaimType.getBaseLocation());
            }
        }
    }

    /**
     * The date dialogs are built with no date-set listener, so their Done buttons read the day
     * straight from the picker. The result is formatted as dd-MMM-yyyy, and the calendar's time of
     * day does not matter.
     */
    private String getSelectedDate(DatePickerDialog dialog) {
        Calendar selectedDateCalendar = Calendar.getInstance();
        DatePicker datePicker = dialog.getDatePicker();
        selectedDateCalendar.set(datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth());

        return Utility.formatDate("dd-MMM-yyyy", selectedDateCalendar.getTime());
    }

    private String getSelectedTime(TimePicker picker) {
        Calendar calendar = Calendar.getInstance();
        // TimePicker.getHour and getMinute exist from API 23. Older devices use the deprecated
        // getCurrentHour and getCurrentMinute.
        if (Build.VERSION.SDK_INT >= 23) {
            calendar.set(Calendar.HOUR_OF_DAY, picker.getHour());
            calendar.set(Calendar.MINUTE, picker.getMinute());
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
            calendar.set(Calendar.MINUTE, picker.getCurrentMinute());
        }
        return Utility.formatDate("HH:mm", calendar.getTime());
    }

    /**
     * Looks up every widget once. clStepper comes from the host activity, so parentActivity must
     * already be set by onAttach.
     */
    private void getallWidgets(View v) {

        btnNext = v.findViewById(R.id.btnNextEnterDetail);
        btnBack = v.findViewById(R.id.btnBackEnterDetail);
        //Get the widgets reference from XML layout

        autoCompleteTextViewSourceCity = v.findViewById(R.id.aTxtAddMonTravelSource);
        autoCompleteTextViewDestCity = v.findViewById(R.id.aTxtAddMonTravelDestination);
        etAddMonTravelSource = v.findViewById(R.id.etAddMonTravelSource);
        etAddMonTravelDest = v.findViewById(R.id.etAddMonTravelDest);
        llAddMonTravelSourceDestSel = v.findViewById(R.id.llAddMonTravelSourceDestSel);
        llAddMonTravelSourceDestFill = v.findViewById(R.id.llAddMonTravelSourceDestFill);
        txtILSourceAutoComplete = v.findViewById(R.id.tilAddMonTravelSourceInSel);
        txtILDestAutoComplete = v.findViewById(R.id.tilAddMonTravelDestInSel);
        tvAddMonTravelSourceError = v.findViewById(R.id.tvAddMonTravelSourceError);
        tvAddMonTravelDestError = v.findViewById(R.id.tvAddMonTravelDestError);
        txtILAddMonTravelSource = v.findViewById(R.id.txtILAddMonTravelSource);
        txtILAddMonTravelDest = v.findViewById(R.id.txtILAddMonTravelDest);

        clStepper = parentActivity.findViewById(R.id.clStepperActivity);

        edFromDate = v.findViewById(R.id.etAddMEFromDate);
        edToDate = v.findViewById(R.id.etAddMEToDate);

        txtILAddMonTravelFromTm = v.findViewById(R.id.txtILAddMonTravelFromTm);
        txtILAddMonTravelToTm = v.findViewById(R.id.txtILAddMonTravelToTm);
        etAddMonTravelFromTm = v.findViewById(R.id.etAddMonTravelFromTm);
        etAddMonTravelToTm = v.findViewById(R.id.etAddMonTravelToTm);
        txtILAddMonTravelFromDt = v.findViewById(R.id.txtILAddMEFromDate);
        txtILAddMonTravelToDt = v.findViewById(R.id.txtILAddMEToDate);
        txtILVisitPlace = v.findViewById(R.id.txtILMEVisitPlace);
        etMEVisitPlace = v.findViewById(R.id.etMEVisitPlace);
        txtILKilometer = v.findViewById(R.id.txtILMEKilometer);
        etMEKilometer = v.findViewById(R.id.etMEKilometer);
        tvNoOfDays = v.findViewById(R.id.tvTravelDay);
        layoutSelectClass = v.findViewById(R.id.layoutSelectClassME);
        spinnerSelectClass = v.findViewById(R.id.spSelectClassME);
        layoutSelectMode = v.findViewById(R.id.layoutSelectModeME);
        spinnerSelectMode = v.findViewById(R.id.spSelectModeME);
        spinnerPaidBy = v.findViewById(R.id.spPaidByMe);
        layoutEnrouteStay = v.findViewById(R.id.layoutEnrouteStayListME);
        spinnerEnrouteStay = v.findViewById(R.id.spEnrouteStayMe);
        etMERemark = v.findViewById(R.id.etMERemark);

        spinnerTimeSheetClient = v.findViewById(R.id.spTimesheetClientNewME);
        spinnerTimeSheetProject = v.findViewById(R.id.spTimesheetProjectNewMe);
        spinnerTimesheetActivity = v.findViewById(R.id.spTimesheetActivityNewMe);
        spinnerTimeSheetProduct = v.findViewById(R.id.spTimesheetProductNewME);
        layoutTimeSheetClient = v.findViewById(R.id.layoutTimesheetclient);
        layoutTimeSheetProject = v.findViewById(R.id.layoutTimesheetProject);
        layoutTimeSheetActivity = v.findViewById(R.id.layoutTimesheetActivity);
        layoutTimeSheetProduct = v.findViewById(R.id.layoutTimesheetProduct);

    }

    /**
     * Sets the date pickers' starting days and, for a new entry, fills both date fields. When
     * editing, the calendars follow the saved dates. When a saved date is empty, formatting and
     * reparsing today's date resets that calendar to midnight today.
     */
    private void initializeDatePickerDialog() {
        String fromDate;
        if (parentActivity.editing) {
            if (parentActivity.detailRequest != null) {
                if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromDate())) {
                    calendarInstanceFromDate.setTime(Utility.parseDate("dd-MMM-yyyy", parentActivity.detailRequest.getFromDate()));
                } else {
                    fromDate = Utility.formatDate("dd-MMM-yyyy", calendarInstanceFromDate.getTime());
                    calendarInstanceFromDate.setTime(Utility.parseDate("dd-MMM-yyyy", fromDate));
                }

                if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getTillDate())) {
                    calendarInstanceToDate.setTime(Utility.parseDate("dd-MMM-yyyy", parentActivity.detailRequest.getTillDate()));
                } else {
                    fromDate = Utility.formatDate("dd-MMM-yyyy", calendarInstanceToDate.getTime());
                    calendarInstanceToDate.setTime(Utility.parseDate("dd-MMM-yyyy", fromDate));
                }
            } else {
                Utility.showInfoSnackBarHtml(clStepper, getString(R.string.unable_to_get_details_please_reload_screen), 0);
            }
        } else {
            if (parentActivity.payrollPeriodDate != null && !parentActivity.payrollPeriodDate.isEmpty()) {
                // A new entry starts on the host's payroll-period date, converted from
                // yyyy-MM-dd'T'HH:mm:ss in the "IST" zone to dd-MMM-yyyy. Without that date, it
                // starts on today's date.
                fromDate = Utility.convertDateFormat(parentActivity.payrollPeriodDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
            } else {
                fromDate = Utility.formatDate("dd-MMM-yyyy", calendarInstanceFromDate.getTime());
            }
            // Both calendars and both fields get the same starting day. In day-count mode this
            // shows 1 day.
            calendarInstanceFromDate.setTime(Utility.parseDate("dd-MMM-yyyy", fromDate));
            calendarInstanceToDate.setTime(Utility.parseDate("dd-MMM-yyyy", fromDate));
            setDateOnEditText(fromDate);
        }

        // Each dialog is built once with a null listener. It keeps its own picker position between
        // openings, and later edits to the text field do not move it.
        fromDatePickerDialog = new DatePickerDialog(parentActivity, null, calendarInstanceFromDate.get(Calendar.YEAR), calendarInstanceFromDate.get(Calendar.MONTH),
                calendarInstanceFromDate.get(Calendar.DAY_OF_MONTH));
        // The neutral Clear button empties the field. Through the text watcher, this clears the
        // label in hour mode and leaves it in day mode.
        fromDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edFromDate.setText("");
            }
        });
        // Replaces the positive button's action, so Done writes the picker's day into the field.
        fromDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edFromDate.setText(getSelectedDate(fromDatePickerDialog));
            }
        });

        toDatePickerDialog = new DatePickerDialog(parentActivity, null, calendarInstanceToDate.get(Calendar.YEAR), calendarInstanceToDate.get(Calendar.MONTH),
                calendarInstanceToDate.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edToDate.setText("");
            }
        });
        toDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edToDate.setText(getSelectedDate(toDatePickerDialog));
            }
        });
    }

    /**
     * The calendars must exist before the dialogs read their fields. The date setup also writes
     * the date fields, so the widgets must already be found.
     */
    private void initializeObjects() {
        calendarInstanceFromDate = Calendar.getInstance();
        calendarInstanceToDate = Calendar.getInstance();

        calendarInstance = Calendar.getInstance();

        initializeDatePickerDialog();
        initializeTimePickerDialog();
    }

    /**
     * Builds the from and to time dialogs, both starting at the current hour and minute in 12-hour
     * display.
     */
    private void initializeTimePickerDialog() {

        fromTimePickerDialog = new TimePickerDialog(parentActivity,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The picked time is formatted in 24-hour form, so 2:05 PM (hourOfDay 14,
                        // minute 5) becomes "14:05".
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        etAddMonTravelFromTm.setText(Utility.formatDate("HH:mm", calendar.getTime()));
                    }
                }, calendarInstance.get(Calendar.HOUR_OF_DAY),
                calendarInstance.get(Calendar.MINUTE), false);


        toTimePickerDialog = new TimePickerDialog(parentActivity,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        etAddMonTravelToTm.setText(Utility.formatDate("HH:mm", calendar.getTime()));
                    }
                }, calendarInstance.get(Calendar.HOUR_OF_DAY),
                calendarInstance.get(Calendar.MINUTE), false);

        // The Clear button empties the field and leaves the time picker's position as it was.
        fromTimePickerDialog.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etAddMonTravelFromTm.setText("");
            }
        });
        toTimePickerDialog.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etAddMonTravelToTm.setText("");
            }
        });
    }

    /**
     * Requests the activities for a project code. The reply arrives as "GetTimeSheetActivities".
     * Adding the call raises the expected response count, but no progress dialog is opened here.
     */
    private void loadTimeSheetActivityData(String projectCode) {
        if (Utility.checkInternetConnection(clStepper)) {

            apiCallArrayList.add(ExpenseApiController.getInstance()
                    .getTimeSheetActivities(retrofitGenericCallImplementor, clStepper, projectCode));

        }
    }

    /**
     * Requests the projects for a client code. The reply arrives as "GetTimeSheetProject", and
     * offline nothing is sent, so the spinner keeps its previous list.
     */
    private void loadTimeSheetProjectData(String clientCode) {
        if (Utility.checkInternetConnection(clStepper)) {

            apiCallArrayList.add(ExpenseApiController.getInstance()
                    .getTimeSheetProjects(retrofitGenericCallImplementor, clStepper, clientCode));

        }
    }

    /**
     * Takes no arguments. All state comes from the host activity in onAttach.
     */
    public static TravellingExpenseFragment newInstance() {
        return new TravellingExpenseFragment();
    }

    /**
     * Resolves typed city names to ids before saving. Matching ignores case, and the matched
     * city's own spelling replaces the typed text. If nothing matches, the name holds the typed
     * text and the id is cleared. Nothing happens until a city adapter has been attached by
     * the city response.
     */
    private void passSourceDestination() {
        // A null claim type only shows the reload snackbar. onClick then stops before copying any
        // data.
        if (selectedTravelClaimType != null) {
            if (selectedTravelClaimType.isShowSelectionInCity()) {

                if (autoCompleteTextViewSourceCity.getAdapter() != null &&
                        !autoCompleteTextViewSourceCity.getText().toString().equals("")) {
                    sourceCityName = autoCompleteTextViewSourceCity.getText().toString() != null ?
                            autoCompleteTextViewSourceCity.getText().toString() : "";
                    // Resetting the id before the search means unmatched text ends with a null id.
                    // setCurruntDetailDatas then skips this city, and the request keeps whatever
                    // source it had before.
                    sourceCityId = null;
                    if (arrayListCityModelResponse != null) {
                        for (int i = 0; i < arrayListCityModelResponse.size(); i++) {
                            if (arrayListCityModelResponse.get(i).getName().equalsIgnoreCase(sourceCityName)) {
                                sourceCityId = arrayListCityModelResponse.get(i).getId();
                                sourceCityName = arrayListCityModelResponse.get(i).getName();
                                break;
                            }
                        }
                    }
                }

                if (autoCompleteTextViewDestCity.getAdapter() != null &&
                        !autoCompleteTextViewDestCity.getText().toString().equals("")) {
                    destinationCityName = autoCompleteTextViewDestCity.getText().toString() != null ?
                            autoCompleteTextViewDestCity.getText().toString() : "";
                    destinationCityId = null;
                    if (arrayListCityModelResponse != null) {
                        for (int i = 0; i < arrayListCityModelResponse.size(); i++) {
                            if (arrayListCityModelResponse.get(i).getName().equalsIgnoreCase(destinationCityName)) {
                                destinationCityId = arrayListCityModelResponse.get(i).getId();
                                destinationCityName = arrayListCityModelResponse.get(i).getName();
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            Utility.showInfoSnackBarHtml(clStepper, getString(R.string.unable_to_get_details_please_reload_screen), 0);
        }

    }

    /**
     * Attaches the same city list to both autocomplete fields. ArrayAdapter shows each entry
     * through its toString.
     */
    private void processCityResponse(ArrayList<CityModelResponse> response) {
        if (response != null) {
            autoCompleteTextViewSourceCity.setAdapter(new ArrayAdapter<CityModelResponse>(parentActivity, R.layout.layout_spinner_item_only_text, response));
            autoCompleteTextViewDestCity.setAdapter(new ArrayAdapter<CityModelResponse>(parentActivity, R.layout.layout_spinner_item_only_text, response));

            //if editing then set edit data
            if (parentActivity.editing) {
                autoCompleteTextViewSourceCity.setText(parentActivity.detailRequest.getSource());
                autoCompleteTextViewDestCity.setText(parentActivity.detailRequest.getDestination());
            }else if (!Utility.isNullOrEmpty(selectedTravelClaimType.getBaseLocation())) {
                // For a new entry, the first city whose name matches the base location, ignoring
                // case, becomes the source text, name and id. The return stops after that first
                // match.
                for (CityModelResponse city : response) {
                    if (city.getName().toLowerCase().equals(selectedTravelClaimType.getBaseLocation().toLowerCase())) {
                        autoCompleteTextViewSourceCity.setText(city.getName());
                        sourceCityName = city.getName();
                        sourceCityId = city.getId();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Rebinds the activity spinner to the current list, where position 0 is the empty placeholder
     * whenever the list has entries.
     */
    private void processTimeSheetActivityList() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(parentActivity, R.layout.layout_spinner_item_only_text, arrayListTimeSheeActivitiesResp);
        spinnerTimesheetActivity.setAdapter(arrayAdapter);

        if (parentActivity.editing) {
            // If the saved activity id is not found, index stays 0, the placeholder.
            int index = 0;
            for (int i = 0; i < spinnerTimesheetActivity.getCount(); i++) {
                if (((TimeSheetActivityRespModel) spinnerTimesheetActivity.getAdapter().getItem(i)).getTimesheetActivitiesId()
                        .equals(parentActivity.detailRequest.getTimesheetActivity())) {
                    index = i;
                    break;
                }
            }

            // For the list [placeholder, A, B] with no match after the first load, this selects
            // position 1 (A). On the first load the saved index is used even when it is 0, and the
            // flag is then cleared.
            if (index == 0 && arrayListTimeSheeActivitiesResp.size() > 1 && !isEditFirstTimeLoadActivityData) {
                spinnerTimesheetActivity.setSelection(1);
            } else {
                isEditFirstTimeLoadActivityData = false;
                spinnerTimesheetActivity.setSelection(index);
            }
        } else if (arrayListTimeSheeActivitiesResp.size() > 0) {
            if (arrayListTimeSheeActivitiesResp.size() > 1) {
                spinnerTimesheetActivity.setSelection(1);
            } else {
                spinnerTimesheetActivity.setSelection(0);
            }
        }
    }

    /**
     * Rebinds the project spinner. A selection here reaches onItemSelected, which requests that
     * project's activities, continuing the client → project → activity chain.
     */
    private void processTimeSheetProjectList() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(parentActivity, R.layout.layout_spinner_item_only_text, arrayListTimeSheetProjectResp);
        spinnerTimeSheetProject.setAdapter(arrayAdapter);

        if (parentActivity.editing) {
            int index = 0;
            for (int i = 0; i < spinnerTimeSheetProject.getCount(); i++) {
                if (((TimeSheetProjectRespModel) spinnerTimeSheetProject.getAdapter().getItem(i)).getTimesheetProjectId()
                        .equals(parentActivity.detailRequest.getTimesheetProject())) {
                    index = i;
                    break;
                }
            }

            // When the list is empty, no project selection will request activities, so this
            // requests them with an empty project code.
            if (arrayListTimeSheetProjectResp.size() > 0) {
                if (index == 0 && arrayListTimeSheetProjectResp.size() > 1 && !isEditFirstTimeLoadProjectData) {
                    spinnerTimeSheetProject.setSelection(1);
                } else {
                    isEditFirstTimeLoadProjectData = false;
                    spinnerTimeSheetProject.setSelection(index);
                }
            } else {
                loadTimeSheetActivityData("");
            }
        } else if (arrayListTimeSheetProjectResp.size() > 0) {
            if (arrayListTimeSheetProjectResp.size() > 1) {
                spinnerTimeSheetProject.setSelection(1);
            } else {
                spinnerTimeSheetProject.setSelection(0);
            }
        } else {
            loadTimeSheetActivityData("");
        }
    }

    /**
     * Sets the title to the "edit" or "add" string followed by the host tab's full name.
     */
    private void setActionBarTitle() {
        if (parentActivity != null) {
            String oper = parentActivity.editing ? getString(R.string.edit) : getString(R.string.add);
            parentActivity
                    .setToolbarTitle(oper.concat(" ").concat(parentActivity.gridTab.getTabFullName()));
        }
    }

    /**
     * Takes the mode and class lists from the claim type when it provides them. Otherwise the
     * lists keep their current contents.
     */
    private void setClassModeFromClaimType() {
        if (selectedTravelClaimType != null && selectedTravelClaimType.getTravelSubCategoriesList() != null) {
            arrayListSelectModeResponse = selectedTravelClaimType.getTravelSubCategoriesList();
        }

        if (selectedTravelClaimType != null && selectedTravelClaimType.getTravelSubItemCategoriesList() != null) {
            arrayListSelectClassResponse = selectedTravelClaimType.getTravelSubItemCategoriesList();
        }

        // The default mode is the first entry flagged as default, or 0 when none is.
        int defaultIndex = 0;
        for (int i = 0; i < arrayListSelectModeResponse.size(); i++) {
            if (arrayListSelectModeResponse.get(i).isDefault()) {
                defaultIndex = i;
                break;
            }
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(parentActivity, R.layout.layout_spinner_item_only_text, arrayListSelectModeResponse);
        spinnerSelectMode.setAdapter(arrayAdapter);
        spinnerSelectMode.setSelection(defaultIndex, true);

        //if editing then set edit data
        if (parentActivity.editing) {
            int index = 0;
            for (int i = 0; i < spinnerSelectMode.getCount(); i++) {
                if (((TravelSubCategoriesResp) spinnerSelectMode.getAdapter().getItem(i)).getId().equals(parentActivity.detailRequest.getExpenseMode())) {
                    index = i;
                    break;
                }
            }
            spinnerSelectMode.setSelection(index);
        }
    }

    /**
     * Copies the form into the host's detailRequest for later steps. It does not validate
     * anything.
     */
    private void setCurruntDetailDatas() {

        // In city mode, each city is written only when passSourceDestination or a suggestion pick
        // resolved its id.
        if (selectedTravelClaimType.isShowSelectionInCity()) {
            if (sourceCityId != null && sourceCityName != null) {
                parentActivity.detailRequest.setSource(sourceCityName);
                parentActivity.detailRequest.setSourceId(sourceCityId);
            }

            if (destinationCityId != null && destinationCityName != null) {
                parentActivity.detailRequest.setDestination(destinationCityName);
                parentActivity.detailRequest.setDestinationId(destinationCityId);
            }

        } else {
            // In free-text mode, the trimmed text is written even when empty.
            parentActivity.detailRequest.setSource(etAddMonTravelSource.getText().toString().trim());
            parentActivity.detailRequest.setDestination(Objects.requireNonNull(etAddMonTravelDest.getText()).toString().trim());
        }
        parentActivity.detailRequest.setVisitPlace(etMEVisitPlace.getText().toString().trim());
        parentActivity.detailRequest.setDescription(etMERemark.getText().toString());

        // The kilometre value is written only when Utility.isEmpty says the field is filled. Text
        // that cannot be parsed becomes 0 through parseDoubleOrZero.
        if (!Utility.isEmpty(etMEKilometer))
            parentActivity.detailRequest.setKilometer(Utility.parseDoubleOrZero(etMEKilometer.getText().toString()));

        if (spinnerSelectMode.getSelectedItem() != null) {
            // The selected position indexes the same list that backs the adapter, so id and name
            // come from the shown entry.
            parentActivity.detailRequest.setExpenseMode(arrayListSelectModeResponse.get(spinnerSelectMode.getSelectedItemPosition()).getId());
            parentActivity.detailRequest.setExpenseModeName(arrayListSelectModeResponse.get(spinnerSelectMode.getSelectedItemPosition()).getName());
        }

        if (spinnerSelectClass.getSelectedItem() != null) {
            // The class spinner is backed by the filtered list, so its position must index
            // arrayListSelectClassUpdated and not the full class list.
            parentActivity.detailRequest.setExpenseClass(arrayListSelectClassUpdated.get(spinnerSelectClass.getSelectedItemPosition()).getId());
            parentActivity.detailRequest.setExpenseClassName(arrayListSelectClassUpdated.get(spinnerSelectClass.getSelectedItemPosition()).getName());
        }

        if (spinnerPaidBy.getSelectedItem() != null) {
            parentActivity.detailRequest.setPaymentMode(arrayListpaidBy.get(spinnerPaidBy.getSelectedItemPosition()).getId());
            parentActivity.detailRequest.setPaymentModeName(arrayListpaidBy.get(spinnerPaidBy.getSelectedItemPosition()).getPaidBy());
        }

        // The enroute stay is written only while its layout is visible, which
        // setVisibilityOfWidget ties to the claim type's enroute-stay flag.
        if (layoutEnrouteStay.getVisibility() == View.VISIBLE && spinnerEnrouteStay.getSelectedItem() != null) {
            parentActivity.detailRequest.setEnrouteStay(arrayListEnrouteStayModel.get(spinnerEnrouteStay.getSelectedItemPosition()).getId());
        }

        // Empty dates leave the request's dates unchanged. Times are always written, so a cleared
        // time field stores an empty string.
        if (!Utility.isEmpty(edFromDate))
            parentActivity.detailRequest.setFromDate(edFromDate.getText().toString());
        if (!Utility.isEmpty(edToDate))
            parentActivity.detailRequest.setTillDate(edToDate.getText().toString());

        parentActivity.detailRequest.setFromTime(etAddMonTravelFromTm.getText().toString());
        parentActivity.detailRequest.setToTime(etAddMonTravelToTm.getText().toString());

        // The day count is taken from the label's text. An empty or unparsable label gives 0.
        parentActivity.detailRequest.setNumberOfDays(Utility.parseDoubleOrZero(tvNoOfDays.getText().toString()));

        // When the claim type keeps timesheet details on the header, the fields are cleared here.
        // Otherwise each one is stored only if it is shown and its spinner has entries, and
        // position 0 holds the placeholder entry.
        if (!selectedTravelClaimType.isShowTimeSheetDetailsOnHeaderInTravelClaim()){
            //save product data
            if (selectedTravelClaimType.isShowProduct() && spinnerTimeSheetProduct.getCount() > 0) {
                int positionInSpinner = spinnerTimeSheetProduct.getSelectedItemPosition();
                parentActivity.detailRequest.setTimeSheetProduct(((TimeSheetProductRespModel) spinnerTimeSheetProduct.getAdapter().getItem(positionInSpinner)).getId());
            } else {
                parentActivity.detailRequest.setTimeSheetProduct("");
            }

            //save client data
            if (selectedTravelClaimType.isShowClient() && spinnerTimeSheetClient.getCount() > 0) {
                int positionInSpinner = spinnerTimeSheetClient.getSelectedItemPosition();
                parentActivity.detailRequest.setTimesheetClient(((TimeSheetClientRespModel) spinnerTimeSheetClient.getAdapter().getItem(positionInSpinner)).getTimesheetClientId());
            } else {
                parentActivity.detailRequest.setTimesheetClient("");
            }

            //save project data
            if (selectedTravelClaimType.isShowProject() && spinnerTimeSheetProject.getCount() > 0) {
                int positionInSpinner = spinnerTimeSheetProject.getSelectedItemPosition();
                parentActivity.detailRequest.setTimesheetProject(((TimeSheetProjectRespModel) spinnerTimeSheetProject.getAdapter().getItem(positionInSpinner)).getTimesheetProjectId());
            } else {
                parentActivity.detailRequest.setTimesheetProject("");
            }

            //save activity data
            if (selectedTravelClaimType.isShowActivity() && spinnerTimesheetActivity.getCount() > 0) {
                int positionInSpinner = spinnerTimesheetActivity.getSelectedItemPosition();
                parentActivity.detailRequest.setTimesheetActivity(((TimeSheetActivityRespModel) spinnerTimesheetActivity.getAdapter().getItem(positionInSpinner)).getTimesheetActivitiesId());
            } else {
                parentActivity.detailRequest.setTimesheetActivity("");
            }
        } else {
            parentActivity.detailRequest.setTimeSheetProduct("");
            parentActivity.detailRequest.setTimesheetClient("");
            parentActivity.detailRequest.setTimesheetProject("");
            parentActivity.detailRequest.setTimesheetActivity("");
        }
    }

    /**
     * Writes the same date into both fields. Each setText fires afterTextChanged. The first call
     * runs while the to-date may still be empty.
     */
    private void setDateOnEditText(String selectedDate) {
        edFromDate.setText(selectedDate);
        edToDate.setText(selectedDate);
    }

    /**
     * Writes "00:00" and "23:59" into the from and to time fields.
     */
    private void setDefaultTime() {
        etAddMonTravelFromTm.setText(getSelectedTime(00,00));
        etAddMonTravelToTm.setText(getSelectedTime(23,59));
    }

    /**
     * Rebuilds the enroute-stay models from the claim type's rows. Each inner list supplies the id
     * at index 0 and the display name at index 1, so it needs at least two entries.
     */
    private void setEnrouteStayList() {
        ArrayList<ArrayList<String>> enrouteStayList = new ArrayList<>();
        if (selectedTravelClaimType != null && selectedTravelClaimType.getEnrouteStayList() != null) {
            enrouteStayList = selectedTravelClaimType.getEnrouteStayList();
        }

        // Clearing first keeps a second call from duplicating entries.
        arrayListEnrouteStayModel.clear();
        for (int i = 0; i < enrouteStayList.size(); i++) {
            String id = enrouteStayList.get(i).get(0);
            String displayName = enrouteStayList.get(i).get(1);
            EnrouteStayModel enrouteStayModel = new EnrouteStayModel();
            enrouteStayModel.setId(id);
            enrouteStayModel.setDisplayName(displayName);

            arrayListEnrouteStayModel.add(enrouteStayModel);
        }

        //create adapter and set on spinner
        ArrayAdapter arrayAdapter = new ArrayAdapter(parentActivity, R.layout.layout_spinner_item_only_text, arrayListEnrouteStayModel);
        spinnerEnrouteStay.setAdapter(arrayAdapter);

        //if editing then set edit data
        if (parentActivity.editing) {
            int index = 0;
            for (int i = 0; i < spinnerEnrouteStay.getCount(); i++) {
                if (((EnrouteStayModel) spinnerEnrouteStay.getAdapter().getItem(i)).getId()
                        .equals(parentActivity.detailRequest.getEnrouteStay())) {
                    index = i;
                    break;
                }
            }
            spinnerEnrouteStay.setSelection(index);
        }
    }

    /**
     * Clicks on the date and time fields open their pickers. Text changes in any of the four
     * fields recompute the day count through afterTextChanged.
     */
    private void setListnersOnWidgets() {
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        edFromDate.setOnClickListener(this);
        edToDate.setOnClickListener(this);
        etAddMonTravelFromTm.setOnClickListener(this);
        etAddMonTravelToTm.setOnClickListener(this);
        spinnerSelectClass.setOnItemSelectedListener(this);
        spinnerSelectMode.setOnItemSelectedListener(this);
        edFromDate.addTextChangedListener(this);
        edToDate.addTextChangedListener(this);
        etAddMonTravelFromTm.addTextChangedListener(this);
        etAddMonTravelToTm.addTextChangedListener(this);
        // On a suggestion pick, the city list is searched for an entry whose name equals the
        // picked item, and the source name and id are set from it. Typed text without a pick is
        // resolved later by passSourceDestination.
        autoCompleteTextViewSourceCity.setOnItemClickListener((parent, view, position, id) -> {
            if (arrayListCityModelResponse != null) {
                for (int i = 0; i < arrayListCityModelResponse.size(); i++) {
                    if (arrayListCityModelResponse.get(i).getName().equals(parent.getAdapter().getItem(position))) {
                        sourceCityName = arrayListCityModelResponse.get(i).getName();
                        sourceCityId = arrayListCityModelResponse.get(i).getId();
                        break;
                    }
                }
            }
        });

        autoCompleteTextViewDestCity.setOnItemClickListener((parent, view, position, id) -> {
            if (arrayListCityModelResponse != null) {
                for (int i = 0; i < arrayListCityModelResponse.size(); i++) {
                    if (arrayListCityModelResponse.get(i).getName().equals(parent.getAdapter().getItem(position))) {
                        destinationCityName = arrayListCityModelResponse.get(i).getName();
                        destinationCityId = arrayListCityModelResponse.get(i).getId();
                        break;
                    }
                }
            }
        });

        spinnerTimeSheetClient.setOnItemSelectedListener(this);
        spinnerTimeSheetProject.setOnItemSelectedListener(this);
        spinnerTimesheetActivity.setOnItemSelectedListener(this);
        spinnerTimeSheetProduct.setOnItemSelectedListener(this);
    }

    /**
     * Fills the paid-by spinner. The entry named "self" is chosen by default, ignoring case.
     */
    private void setPaidByList() {


        if (selectedTravelClaimType != null && selectedTravelClaimType.getPaidByList() != null) {
            arrayListpaidBy = selectedTravelClaimType.getPaidByList();
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(parentActivity, R.layout.layout_spinner_item_only_text, arrayListpaidBy);
        spinnerPaidBy.setAdapter(arrayAdapter);

        if (arrayListpaidBy.size() > 0) {
            for (int i = 0; i < arrayListpaidBy.size(); i++) {
                if (arrayListpaidBy.get(i).getPaidBy().equalsIgnoreCase("self")) {
                    spinnerPaidBy.setSelection(i);
                    break;
                }
            }
        }

        //if editing then set edit data
        if (parentActivity.editing) {
            int index = 0;
            for (int i = 0; i < spinnerPaidBy.getCount(); i++) {
                if (((PaidByModelResp) spinnerPaidBy.getAdapter().getItem(i)).getId()
                        .equals(parentActivity.detailRequest.getPaymentMode())) {
                    index = i;
                    break;
                }
            }
            spinnerPaidBy.setSelection(index);
        }
    }

    /**
     * Shows only the classes whose subcategory id equals the chosen mode id. It runs on every mode
     * selection.
     */
    private void setSelectClassSpinner(String modeId) {
        arrayListSelectClassUpdated.clear();

        for (int i = 0; i < arrayListSelectClassResponse.size(); i++) {
            TravelSubItemCategoryRespModel travelSubItemCategoryRespModel = arrayListSelectClassResponse.get(i);
            if (travelSubItemCategoryRespModel.getSubCategoryId().equals(modeId)) {
                arrayListSelectClassUpdated.add(travelSubItemCategoryRespModel);
            }
        }

        // There is no break here, so the last flagged default wins. With defaults at positions 1
        // and 3, position 3 is selected. The mode spinner instead takes the first flagged default.
        int defaultIndex = 0;
        for (int i = 0; i < arrayListSelectClassUpdated.size(); i++) {
            if (arrayListSelectClassUpdated.get(i).isDefault()) {
                defaultIndex = i;
            }
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(parentActivity, R.layout.layout_spinner_item_only_text, arrayListSelectClassUpdated);
        spinnerSelectClass.setAdapter(arrayAdapter);
        spinnerSelectClass.setSelection(defaultIndex, true);

        //if editing then set edit data
        if (parentActivity.editing) {
            int index = 0;
            for (int i = 0; i < spinnerSelectClass.getCount(); i++) {
                if (((TravelSubItemCategoryRespModel) spinnerSelectClass.getAdapter().getItem(i)).getId()
                        .equals(parentActivity.detailRequest.getExpenseClass())) {
                    index = i;
                    break;
                }
            }
            spinnerSelectClass.setSelection(index);
        }
    }

    /**
     * Selects the saved product when editing, and position 0, the placeholder, otherwise.
     */
    private void setTimeSheetProductSpinnersIfEditOperation() {
        int position = 0;
        if (parentActivity.editing) {
            for (int i = 0; i < spinnerTimeSheetProduct.getCount(); i++) {
                if (((TimeSheetProductRespModel) spinnerTimeSheetProduct.getAdapter().getItem(i)).getId()
                        .equals(parentActivity.detailRequest.getTimeSheetProduct())) {
                    position = i;
                    break;
                }
            }
        }
        spinnerTimeSheetProduct.setSelection(position);

    }

    /**
     * Selects the client spinner's entry. This selection then reaches onItemSelected, which
     * requests that client's projects.
     */
    private void setTimeSheetSpinnersIfEditOperation() {

        if (parentActivity.editing) {
            int position = 0;
            for (int i = 0; i < spinnerTimeSheetClient.getCount(); i++) {
                if (((TimeSheetClientRespModel) spinnerTimeSheetClient.getAdapter().getItem(i)).getTimesheetClientId()
                        .equals(parentActivity.detailRequest.getTimesheetClient())) {
                    position = i;
                    break;
                }
            }

            //set client spinner position
            if (arrayListTimeSheetClient.size() > 0) {
                spinnerTimeSheetClient.setSelection(position);
            }
        } else {
            if (arrayListTimeSheetClient.size() > 0) {
                spinnerTimeSheetClient.setSelection(0);
            }
        }
    }

    /**
     * Shows or hides widgets and sets the hints from the claim type's flags. Back is hidden when
     * the host's tab is filtered.
     */
    private void setVisibilityOfWidget() {
        btnBack.setVisibility(parentActivity.tabFiltered ? View.GONE : View.VISIBLE);
        // Any error reading the visit-place flag is printed and sent to Crashlytics, and the rest
        // of the setup continues.
        try {
            txtILVisitPlace.setVisibility(selectedTravelClaimType.isHideVisitPlaceInJourney() ? View.GONE : View.VISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        txtILKilometer.setVisibility(selectedTravelClaimType.isShowKilometer() ? View.VISIBLE : View.GONE);
        txtILKilometer.setHint(selectedTravelClaimType.isKilometerRequired() ? getResources().getString(R.string.kilometer_mandatory) : getResources().getString(R.string.kilometer));
        layoutEnrouteStay.setVisibility(selectedTravelClaimType.isShowEnrouteStayColumn() ? View.VISIBLE : View.GONE);

        boolean sourceDestMandatory = selectedTravelClaimType.isSourceDestinationMandatory();
        // City mode shows the autocomplete fields and hides the free-text ones. Otherwise the
        // reverse is done, and the mandatory hints go on whichever pair is visible.
        if (selectedTravelClaimType.isShowSelectionInCity()) {
            llAddMonTravelSourceDestSel.setVisibility(View.VISIBLE);
            llAddMonTravelSourceDestFill.setVisibility(View.GONE);

            if (sourceDestMandatory) {
                txtILSourceAutoComplete.setHint(getString(R.string.source_mandatory));
                txtILDestAutoComplete.setHint(getString(R.string.dest_mandatory));
            }
        } else {
            llAddMonTravelSourceDestSel.setVisibility(View.GONE);
            llAddMonTravelSourceDestFill.setVisibility(View.VISIBLE);

            if (sourceDestMandatory) {
                txtILAddMonTravelSource.setHint(getString(R.string.source_mandatory));
                txtILAddMonTravelDest.setHint(getString(R.string.dest_mandatory));
            }
        }

        //FOR TIMEWISE DATEPERIOD
        if (selectedTravelClaimType.getClaimDatePeriodInputType().equals("DateRangeTimeWise")) {
            txtILAddMonTravelFromTm.setHint(getString(R.string.from_time_mandatory));
            txtILAddMonTravelToTm.setHint(getString(R.string.to_time_mandatory));
        }
        layoutSelectMode.setVisibility(selectedTravelClaimType.isHideTravelModeColumn() ? View.GONE : View.VISIBLE);

        //update time sheet view
        updateTimeSheetRelatedViews();

    }

    /**
     * Creates the dialog on first use and updates the message of an existing one. It skips all of
     * this while the host is finishing, and any error is printed and ignored.
     */
    private void showProgressDialog(String message_) {
        try {

            if (!parentActivity.isFinishing()) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(parentActivity, getString(R.string.wait_for_a_while), "");
                }
                progressDialog.setMessage(message_);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds an alert dialog around a new TimePicker seeded from the given picker. Done writes the
     * time as HH:mm into the field and copies the time back into the given picker, so that picker
     * holds the latest choice. Clear empties the field, and Cancel changes nothing.
     */
    private void showTimePickerDialog(final TimePicker timePickDailog, final TextInputEditText editText) {
        final TimePicker timePicker = new TimePicker(parentActivity);

        timePicker.setIs24HourView(false);
        if (Build.VERSION.SDK_INT >= 23) {
            timePicker.setHour(timePickDailog.getHour());
            timePicker.setMinute(timePickDailog.getMinute());
        } else {
            timePickDailog.clearFocus();
            timePicker.setCurrentHour(timePickDailog.getCurrentHour());
            timePicker.setCurrentMinute(timePickDailog.getCurrentMinute());
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);

        alertDialogBuilder.setPositiveButton(getString(R.string.done), (dialog, which) -> {
            editText.setText(getSelectedTime(timePicker));
            if (Build.VERSION.SDK_INT >= 23) {
                timePickDailog.setHour(timePicker.getHour());
                timePickDailog.setMinute(timePicker.getMinute());
            } else {
                timePicker.clearFocus();
                timePickDailog.setCurrentHour(timePicker.getCurrentHour());
                timePickDailog.setCurrentMinute(timePicker.getCurrentMinute());
            }
            dialog.dismiss();
        });

        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);

        alertDialogBuilder.setNeutralButton(R.string.clear, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editText.setText("");
            }
        });

        alertDialogBuilder.setView(timePicker);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * When the claim type shows timesheet details on the header, all four timesheet layouts are
     * hidden. Otherwise each layout follows its flag and the client and product spinners are
     * filled.
     */
    private void updateTimeSheetRelatedViews() {
        if (!selectedTravelClaimType.isShowTimeSheetDetailsOnHeaderInTravelClaim()) {
            layoutTimeSheetClient.setVisibility(selectedTravelClaimType.isShowClient() ? View.VISIBLE : View.GONE);
            layoutTimeSheetProject.setVisibility(selectedTravelClaimType.isShowProject() ? View.VISIBLE : View.GONE);
            layoutTimeSheetActivity.setVisibility(selectedTravelClaimType.isShowActivity() ? View.VISIBLE : View.GONE);
            layoutTimeSheetProduct.setVisibility(selectedTravelClaimType.isShowProduct() ? View.VISIBLE : View.GONE);

            //SET CLIENT LIST DATA
            try {
                // The client list is replaced only when the claim type has clients. Any error is
                // logged, and the adapter below is still set.
                if (selectedTravelClaimType.getTimesheetClientList() != null && selectedTravelClaimType.getTimesheetClientList().size() > 0) {
                    //clear existing data
                    if (arrayListTimeSheetClient.size() > 0)
                        arrayListTimeSheetClient.clear();

                    arrayListTimeSheetClient.addAll(selectedTravelClaimType.getTimesheetClientList());
                    if (arrayListTimeSheetClient.size() > 0) {
                        // The empty placeholder at position 0 lets the spinner start with no
                        // client chosen.
                        arrayListTimeSheetClient.add(0, new TimeSheetClientRespModel("", ""));
                    }
                }
            } catch (Exception e) {
                Log.w("TAG", "updateTimeSheetRelatedViews: " + e);
            }

            ArrayAdapter arrayAdapter = new ArrayAdapter(parentActivity, R.layout.layout_spinner_item_only_text, arrayListTimeSheetClient);
            spinnerTimeSheetClient.setAdapter(arrayAdapter);

            //if editing then set edit data
            setTimeSheetSpinnersIfEditOperation();

            //SET PRODUCT LIST
            if (selectedTravelClaimType.getTimesheetProductList() != null && selectedTravelClaimType.getTimesheetProductList().size() > 0) {
                //clear existing data
                if (arrayListTimeSheetProductResp.size() > 0)
                    arrayListTimeSheetProductResp.clear();

                arrayListTimeSheetProductResp.addAll(selectedTravelClaimType.getTimesheetProductList());
            }
            // The product placeholder is added whenever the list has entries, even when the claim
            // type supplied none this time.
            if (arrayListTimeSheetProductResp.size() > 0) {
                arrayListTimeSheetProductResp.add(0, new TimeSheetProductRespModel("", ""));
            }
            arrayAdapter = new ArrayAdapter(parentActivity, R.layout.layout_spinner_item_only_text, arrayListTimeSheetProductResp);
            spinnerTimeSheetProduct.setAdapter(arrayAdapter);

            //if editing then set edit data
            setTimeSheetProductSpinnersIfEditOperation();
        } else {
            layoutTimeSheetClient.setVisibility(View.GONE);
            layoutTimeSheetProject.setVisibility(View.GONE);
            layoutTimeSheetActivity.setVisibility(View.GONE);
            layoutTimeSheetProduct.setVisibility(View.GONE);
        }
    }

    // region TextWatcher Implementation
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs for changes to any of the four date and time fields. The claim type decides between
     * fractional hour-based days and whole inclusive days.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // This can fire during setup before a claim type exists, so it returns early in that case.
        if (selectedTravelClaimType == null) {
            return;
        }
        if (selectedTravelClaimType.isTravelFareDaysCalculateBasedOnHours()) {
            calculateDaysWithHourCalculation();
        } else {
            calculateDaysWithoutHourCalculation();
        }
    }
    // endregion

    public String getSelectedTime(int hour, int minute) {
        // Only the hour and minute are set on today's calendar. For example, (23, 59) formats as
        // "23:59".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return Utility.formatDate("HH:mm", calendar.getTime());
    }

    /**
     * The host must be an AddExpenseStepperActivity, otherwise the cast throws ClassCastException.
     * The claim type is read once here, before onCreateView uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (AddExpenseStepperActivity) context;
        selectedTravelClaimType = parentActivity.travelClaimType;
    }

    /**
     * Handles Next, Back, and opening the date and time pickers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNextEnterDetail:
                try {
                    // Failing to hide the keyboard is printed and ignored, so Next still proceeds.
                    Utility.hideKeyboard(parentActivity, v);

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // City names are resolved to ids before the null check. passSourceDestination
                // itself shows the snackbar when the claim type is missing.
                passSourceDestination();
                if (selectedTravelClaimType == null) break;
                setCurruntDetailDatas();
                // Moves to the next stepper page without validating the fields.
                parentActivity.viewPager.setCurrentItem(parentActivity.viewPager.getCurrentItem() + 1, true);
                break;
            case R.id.btnBackEnterDetail:
                parentActivity.viewPager.setCurrentItem(parentActivity.viewPager.getCurrentItem() - 1, true);
                break;
            case R.id.etAddMEFromDate:
                fromDatePickerDialog.show();
                break;
            case R.id.etAddMEToDate:
                toDatePickerDialog.show();
                break;
            case R.id.etAddMonTravelFromTm:
                fromTimePickerDialog.show();
                break;
            case R.id.etAddMonTravelToTm:
                toTimePickerDialog.show();
                break;
        }
    }

    /**
     * The order here matters. Listeners come before fillDatas, so edit values trigger the text
     * watchers. The request handler comes before any API call. Pickers are set up before the
     * widgets are shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_travelling_exp, container, false);
        getallWidgets(rootView);
        setListnersOnWidgets();
        getGenericRetrofitInstance();
        initializeObjects();
        // Without a claim type, the widgets keep their layout defaults and only the snackbar is
        // shown.
        if (selectedTravelClaimType != null) {
            setVisibilityOfWidget();
            fillDatas();
        } else
            Utility.showInfoSnackBarHtml(clStepper, getString(R.string.unable_to_get_details_please_reload_screen), 0);

        // The title is set whether or not the claim type was found.
        setActionBarTitle();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only callSourceCities is cancelled, and only when it has been set.
        if (callSourceCities != null)
            callSourceCities.cancel();

    }

    /**
     * A failed request still counts as answered, so the progress dialog closes even when some
     * requests fail. No retry or message is shown here.
     */
    @Override
    public void onFailureFromAPI(String apiTag, Response apiError) {
        noOfAPIExecuted++;
        if (noOfAPIExecuted == apiCallArrayList.size()) {
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    @Override
    public void onFailureResponse(String apiTag, Throwable t) {
        noOfAPIExecuted++;
        if (noOfAPIExecuted == apiCallArrayList.size()) {
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    /**
     * Responds only to spinners that change other lists. A mode change refilters the classes, a
     * client change requests projects, and a project change requests activities.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spSelectModeME:
                Log.e("spinner", "mode selection change   " + position);
                if (arrayListSelectModeResponse.size() > 0)
                    setSelectClassSpinner(arrayListSelectModeResponse.get(position).getId());
                break;
            case R.id.spTimesheetClientNewME:
                Log.e("spinner", "client change");
                // The position indexes the list backing the client adapter. The placeholder at
                // position 0 also starts a request, using the placeholder's id.
                loadTimeSheetProjectData(arrayListTimeSheetClient.get(position).getTimesheetClientId());
                break;
            case R.id.spTimesheetProjectNewMe:
                Log.e("spinner", "project change");
                loadTimeSheetActivityData(arrayListTimeSheetProjectResp.get(position).getTimesheetProjectId());
                break;
            case R.id.spTimesheetActivityNewMe:
                Log.e("spinner", "activity change");
                break;
            case R.id.spTimesheetProductNewME:
                Log.e("spinner", "product change");
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Nothing happens for this overload.
     */
    @Override
    public void onSuccessResponse(Object cancelled) {
    }

    /**
     * Each handled tag counts its response before parsing, so the dialog closes even if parsing
     * fails. Tags not listed here are neither handled nor counted.
     */
    @Override
    public <T> void onSuccessResponse(String apiTag, T apiResponse, String message, Response apiError) {
        switch (apiTag) {
            case "GetTimeSheetProject":
                noOfAPIExecuted++;
                if (noOfAPIExecuted == apiCallArrayList.size()) {
                    Utility.dismissDialogSafely(progressDialog);
                }
                try {
                    // A null response, or a fragment no longer added, keeps the old project list,
                    // but the spinner is still rebound below.
                    if (apiResponse != null && isAdded()) {
                        arrayListTimeSheetProjectResp.clear();
                        arrayListTimeSheetProjectResp.addAll((Collection<? extends TimeSheetProjectRespModel>) apiResponse);
                        if (arrayListTimeSheetProjectResp.size() > 0) {
                            arrayListTimeSheetProjectResp.add(0, new TimeSheetProjectRespModel("", ""));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                processTimeSheetProjectList();
                break;
            case "GetTimeSheetActivities":
                noOfAPIExecuted++;
                if (noOfAPIExecuted == apiCallArrayList.size()) {
                    Utility.dismissDialogSafely(progressDialog);
                }
                try {
                    // A null response makes addAll throw. The inner catch logs it, leaving the
                    // activity list cleared, and the spinner is rebound empty.
                    try {
                        if (arrayListTimeSheeActivitiesResp.size() > 0)
                            arrayListTimeSheeActivitiesResp.clear();

                        arrayListTimeSheeActivitiesResp.addAll((Collection<? extends TimeSheetActivityRespModel>) apiResponse);
                        if (arrayListTimeSheeActivitiesResp.size() > 0) {
                            arrayListTimeSheeActivitiesResp.add(0, new TimeSheetActivityRespModel("", ""));
                        }
                    } catch (Exception e) {
                        Log.w("TAG", "onSuccessResponse: " + e);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                processTimeSheetActivityList();
                break;
            case "GetSourceCitiesV2":
                Log.e("city", "response");
                //for load source cities
                noOfAPIExecuted++;
                if (noOfAPIExecuted == apiCallArrayList.size()) {
                    Utility.dismissDialogSafely(progressDialog);
                }
                try {
                    if (apiResponse != null && isAdded()) {
                        // The list reference is replaced by the response itself.
                        // processCityResponse then attaches it to both autocomplete fields.
                        arrayListCityModelResponse = (ArrayList<CityModelResponse>) apiResponse;
                        processCityResponse(arrayListCityModelResponse);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
