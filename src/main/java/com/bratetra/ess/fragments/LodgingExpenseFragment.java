/*
 * Runs one page of an expense-entry stepper, where the user records a lodging claim: check-in and
 * check-out dates and times, days stayed, city, hotel, type of stay, who paid, the linked journey
 * and a remark. onAttach takes the hosting AddExpenseStepperActivity and its claim type, which
 * must happen before onCreateView, since nearly every later step reads parentActivity.
 * onCreateView binds widgets and listeners, builds the pickers, fills the spinners from the claim
 * type and the journey list, and asks the server for cities, whose reply comes back through
 * onSuccessResponse. Edits to the date and time fields recompute the days stayed. Next validates
 * the dates and city, writes every value into parentActivity.detailRequest and moves the view
 * pager on; in edit mode that same request object seeds the fields first.
 */
package com.bratetra.ess.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddExpenseStepperActivity;
import com.bratetra.ess.controller.api.ExpenseApiController;
import com.bratetra.ess.models.newMonthlyExpenseModels.CityModelResponse;
import com.bratetra.ess.models.newMonthlyExpenseModels.FixHotelModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.JourneyListResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.LodgingTypeOfStayModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.PaidByModelResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ExpenseDataHolder;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fragment acts as its own listener for clicks, spinner selections, network callbacks and text
 * changes, so each shared handler below decides what to do from the view id or the feature string
 * it is given.
 */
public class LodgingExpenseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ResponseCallback, TextWatcher {
    private AppCompatButton btnNext, btnBack;
    /**
     * The from and to calendars seed the two date pickers, and calendarInstance only supplies the
     * starting hour and minute for both time pickers.
     */
    private Calendar calendarInstance, calendarInstanceFromDate, calendarInstanceToDate;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private TimePickerDialog startTimePickerDialog, endTimePickerDialog;
    private LinearLayout layoutPaidByME, layoutSelectFixedHotel, layoutTypeOfStay,layoutSelctJourney;
    /**
     * Copied from the host in onAttach; when it is null, onCreateView shows a reload message and
     * skips filling the lists, and Next refuses to continue.
     */
    private TravelClaimTypeV2ResponseModel selectedClaimType;
    /**
     * Built in getGenericRetrofitInstance with this fragment as its callback, so every response it
     * handles arrives in onSuccessResponse or one of the failure methods.
     */
    private RequestHandler retrofitGenericCallImplementor;
    private ProgressDialog progressDialog;
    private AppCompatSpinner spSelectJourney, spPaidBy, spSelectFixedHotel, spSelectTypeOfStay;
    private TextInputEditText edtCheckInTime, edtRemark, edtCheckInDate, edtCheckOutDate,
            edtCheckOutTime, edtDaysStayed, edtHotelGuestHouseName;
    private TextInputLayout txtILCity, txtILdaysStayed, txtIlCheckInTime, txtIlCheckOutTime, txtILCheckInDt,
            txtILCheckOutDt, txtILHotelGuestHouseNm, txtILRemark;
    private AppCompatAutoCompleteTextView autoTxtCity;
    private AppCompatTextView tvAddMonLodgingCityError;
    private AppCompatCheckBox chkPersonalArrangment;
    /**
     * Filled either by a pick from the city dropdown or by the name match in isDetailValid;
     * setting the city text in code does not fill them, and detailRequest only receives the city
     * once selectedCityId is non-null.
     */
    private String selectedCityName, selectedCityId;
    private CoordinatorLayout clStepper;
    /**
     * Set by casting the attach context, so hosting this fragment in any other activity fails with
     * a ClassCastException in onAttach.
     */
    private AddExpenseStepperActivity parentActivity;

    public static LodgingExpenseFragment newInstance() {
        return new LodgingExpenseFragment();
    }

    /**
     * Replaced wholesale by the city response body, which may be null; each reader checks for null
     * first.
     */
    ArrayList<CityModelResponse> arrayListCityModelResponse = new ArrayList<>();
    /**
     * The spinner lists below are indexed by spinner position when values are saved, so each must
     * stay the same list instance that was handed to its adapter.
     */
    ArrayList<FixHotelModel> arrayListFixedHotel = new ArrayList<>();
    ArrayList<PaidByModelResp> arrayListpaidBy = new ArrayList<PaidByModelResp>();
    ArrayList<LodgingTypeOfStayModel> arrayListLodgingTypeOfStay = new ArrayList<>();

    ArrayList<JourneyListResp> arrayListJournyListForStay = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        parentActivity = ((AddExpenseStepperActivity) context);
        selectedClaimType = parentActivity.travelClaimType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_lodging_expense, container, false);
        // The order matters: widgets must be found before listeners are attached, and the text
        // watchers are attached before initializeObjects writes the default dates, so that write
        // already fires afterTextChanged and fills in the days stayed.
        getAllWidgets(rootView);
        setListnerOnWidgets();
        // The request handler has to exist before FillRequiredDatas, which may start the city
        // request with it.
        getGenericRetrofitInstance();
        initializeObjects();
        if (selectedClaimType != null) {
            setVisibilityOfWidgets();
            FillRequiredDatas();
        } else {
            Utility.showInfoSnackBarHtml(clStepper, getString(R.string.unable_to_get_details_please_reload_screen), Snackbar.LENGTH_LONG);
        }
        // Produces "Add" or "Edit" followed by the tab's full name, depending on
        // parentActivity.editing.
        setActionBarTitle();
        return rootView;
    }

    private void setActionBarTitle() {
        if (parentActivity != null)
            parentActivity.setToolbarTitle
                (getString(parentActivity.editing ? R.string.edit : R.string.add).concat(" ").concat(parentActivity.gridTab.getTabFullName()));
    }

    /**
     * Attaches the loaded cities to the autocomplete field; when editing, it shows the name whose
     * id matches the saved city id (compared case-insensitively); otherwise it tries to prefill
     * from the chosen journey's destination. Only the text is set here, and the city id is
     * resolved later by name in isDetailValid.
     */
    private void processCityResponse() {
        if (arrayListCityModelResponse != null) {
            autoTxtCity.setAdapter(new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, arrayListCityModelResponse));
            if (parentActivity.editing) {
                String cityId = parentActivity.detailRequest.getCityId();
                for (int i = 0; i < arrayListCityModelResponse.size(); i++) {
                    if (arrayListCityModelResponse.get(i).getId().equalsIgnoreCase(cityId)) {
                        autoTxtCity.setText(arrayListCityModelResponse.get(i).getName());
                        break;
                    }
                }

            } else {
                autoSelctCity();
            }
        }
    }

    /**
     * Modifies the list it is given in place: it drops every journey whose isShowInStay is false
     * and inserts a "Select" placeholder at index 0. For example [A shown, B hidden, C shown]
     * becomes [Select, A, C]; when editing with C's id saved, the selection becomes index 2, and
     * with no match it stays on the placeholder at index 0.
     */
    private void processJourneyList(ArrayList<JourneyListResp> journeyList) {
        if (journeyList != null && journeyList.size() > 0) {
            ArrayList<JourneyListResp> arrayListItemsToRemove = new ArrayList<>();
            for (int i = 0; i < journeyList.size(); i++) {
                if (journeyList.get(i).isShowInStay()) {
                } else {
                    arrayListItemsToRemove.add(journeyList.get(i));
                }
            }
            // Matches are gathered first and removed afterwards, because removing while looping by
            // index would skip the element after each removal.
            journeyList.removeAll(arrayListItemsToRemove);
            JourneyListResp objJourneyListResp = new JourneyListResp("Select");
            journeyList.add(0, objJourneyListResp);

            ArrayAdapter<JourneyListResp> dataAdapter = new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, journeyList);
            spSelectJourney.setAdapter(dataAdapter);

            // Restores the saved journey by id when editing; a new claim keeps the spinner's
            // default first item, which is the placeholder.
            if (parentActivity.editing) {
                int selectIndex = 0;
                for (int i = 0; i < spSelectJourney.getCount(); i++) {
                    if (((JourneyListResp) spSelectJourney.getAdapter().getItem(i)).getId().equals(parentActivity.detailRequest.getJourneyItemId())) {
                        selectIndex = i;
                        break;
                    }
                }
                spSelectJourney.setSelection(selectIndex);
            }

        } else if (journeyList != null) {
            JourneyListResp objJourneyListResp = new JourneyListResp("Select");
            journeyList.add(0, objJourneyListResp);
            ArrayAdapter<JourneyListResp> dataAdapter = new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, journeyList);
            spSelectJourney.setAdapter(dataAdapter);
        }
    }

    /**
     * Fills the form in edit mode, then sets up the hotel, type-of-stay, paid-by and journey
     * spinners, and starts the city request when the city column is shown.
     */
    private void FillRequiredDatas() {

        if (parentActivity.editing) {
            // Each date and time write fires the text watcher and recalculates the days, so the
            // saved day count is written after them and takes precedence over the recalculated
            // value.
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromDate()))
                edtCheckInDate.setText(parentActivity.detailRequest.getFromDate());
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getTillDate()))
                edtCheckOutDate.setText(parentActivity.detailRequest.getTillDate());
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromTime()))
                edtCheckInTime.setText(parentActivity.detailRequest.getFromTime());
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getToTime()))
                edtCheckOutTime.setText(parentActivity.detailRequest.getToTime());
            if (!Utility.isNullOrEmpty(String.valueOf(parentActivity.detailRequest.getNumberOfDays())))
                edtDaysStayed.setText(Utility.roundToString(parentActivity.detailRequest.getNumberOfDays()));
            if (!Utility.isNullOrEmpty(String.valueOf(parentActivity.detailRequest.getDescription())))
                edtRemark.setText(parentActivity.detailRequest.getDescription());
            // Restores the personal-arrangement checkbox from the saved request.
            chkPersonalArrangment.setChecked(parentActivity.detailRequest.getIsPersonalArrangement());

        }
        // When days are calculated automatically the user cannot type in the field, but the text
        // watcher still writes into it.
        if (selectedClaimType.isLodgingDaysAutoCalculate()) {
            edtDaysStayed.setEnabled(false);
        } else {
            edtDaysStayed.setEnabled(true);
        }

        setHotelDetail();
        setTypeOfStayList();
        setPiadByList();


        // The city request goes out only when the column is visible and the device is online; the
        // progress dialog it opens is dismissed in whichever callback receives the result.
        if (!(parentActivity.travelClaimType.isHideCityColumn())) {
            if (Utility.checkInternetConnection(parentActivity.coordinatorLayout)) {
                showProgressDialog(getString(R.string.wait_for_a_while));
                // The call is kept so onDestroy can cancel it.
                callSourceCities = ExpenseApiController.getInstance().getCityList2(retrofitGenericCallImplementor, parentActivity.coordinatorLayout, selectedClaimType.getId());
            }
        }
        // The city response handler reads the journey spinner's selection to prefill the city, and
        // that spinner gets its items here.
        setJourneyList();
    }


    /**
     * The calendars must exist before the picker dialogs are built, because the dialogs take their
     * starting date and time from them.
     */
    private void initializeObjects() {
        calendarInstanceFromDate = Calendar.getInstance();
        calendarInstanceToDate = Calendar.getInstance();
        calendarInstance = Calendar.getInstance();
        initializeDatePickerDialog();
        initializeTimePickerDialog();
    }

    /**
     * In edit mode each calendar is seeded from its saved dd-MMM-yyyy date. When a date is
     * missing, today's date is formatted and parsed again, which drops the time of day and leaves
     * midnight: a time of 14:35 becomes 00:00 on the same day.
     */
    private void initializeDatePickerDialog() {
        if (parentActivity.editing) {
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromDate())) {
                calendarInstanceFromDate.setTime(Utility.parseDate("dd-MMM-yyyy", parentActivity.detailRequest.getFromDate()));

            } else {
                String formattedDate = Utility.formatDate("dd-MMM-yyyy", calendarInstanceFromDate.getTime());
                calendarInstanceFromDate.setTime(Utility.parseDate("dd-MMM-yyyy", formattedDate));
            }

            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getTillDate())) {

                calendarInstanceToDate.setTime(Utility.parseDate("dd-MMM-yyyy", parentActivity.detailRequest.getTillDate()));
            } else {
                String formattedDate = Utility.formatDate("dd-MMM-yyyy", calendarInstanceToDate.getTime());
                calendarInstanceToDate.setTime(Utility.parseDate("dd-MMM-yyyy", formattedDate));
            }

        } else {
            // A new claim starts both dates on the payroll period date, converted from
            // "yyyy-MM-dd'T'HH:mm:ss" to dd-MMM-yyyy in the IST zone, or on today's date when no
            // period date is present; both fields show it, so days stayed starts at 1 in
            // calendar-day mode.
            String defaultDate = parentActivity.payrollPeriodDate;
            if (defaultDate == null || defaultDate.isEmpty()) {
                defaultDate = Utility.formatDate("dd-MMM-yyyy", calendarInstanceFromDate.getTime());
            } else {
                // convert old date format to new date expected
                defaultDate = Utility.convertDateFormat(parentActivity.payrollPeriodDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
            }
            calendarInstanceFromDate.setTime(Utility.parseDate("dd-MMM-yyyy", defaultDate));
            calendarInstanceToDate.setTime(Utility.parseDate("dd-MMM-yyyy", defaultDate));
            setDateOnEditText(defaultDate);
        }
        // date picker dialog
        fromDatePickerDialog = new DatePickerDialog(parentActivity, null, calendarInstanceFromDate.get(Calendar.YEAR), calendarInstanceFromDate.get(Calendar.MONTH), calendarInstanceFromDate.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                edtCheckInDate.setText("");
            }
        });
        fromDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                edtCheckInDate.setText(getSelectedDate(fromDatePickerDialog));
            }
        });
        // Works the same way as the check-in dialog but writes into the check-out field.
        toDatePickerDialog = new DatePickerDialog(parentActivity, null, calendarInstanceToDate.get(Calendar.YEAR), calendarInstanceToDate.get(Calendar.MONTH), calendarInstanceToDate.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                edtCheckOutDate.setText("");
            }
        });
        toDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                edtCheckOutDate.setText(getSelectedDate(toDatePickerDialog));
            }
        });
    }

    /**
     * Both time pickers open at the current hour and minute in 12-hour view, yet the chosen time
     * is stored as 24-hour "HH:mm", so 2:30 PM becomes "14:30".
     */
    private void initializeTimePickerDialog() {
        startTimePickerDialog = new TimePickerDialog(parentActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // A fresh Calendar supplies the date part only so the value can be formatted; just
                // its hour and minute appear in the output.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                edtCheckInTime.setText(Utility.formatDate("HH:mm", calendar.getTime()));
            }
        }, calendarInstance.get(Calendar.HOUR_OF_DAY), calendarInstance.get(Calendar.MINUTE), false);
        endTimePickerDialog = new TimePickerDialog(parentActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                edtCheckOutTime.setText(Utility.formatDate("HH:mm", calendar.getTime()));
            }
        }, calendarInstance.get(Calendar.HOUR_OF_DAY), calendarInstance.get(Calendar.MINUTE), false);
        // The neutral buttons clear their time field, and with it the calculation treats that time
        // as 00:00.
        startTimePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                edtCheckInTime.setText("");
            }
        });
        endTimePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                edtCheckOutTime.setText("");
            }
        });

    }

    /**
     * Registering this fragment as the callback routes every response from this handler to the
     * overridden response methods below.
     */
    private void getGenericRetrofitInstance() {
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    /**
     * The only request this fragment tracks; no reference to any other request is kept for
     * cancelling.
     */
    Call callSourceCities;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding city request when the fragment is destroyed.
        if (callSourceCities != null) callSourceCities.cancel();

    }

    /**
     * Copies the form into the shared detailRequest just before the stepper advances. Spinner
     * values are looked up by selected position in the same lists that back their adapters, and a
     * spinner that never got an adapter returns a null selected item, so its value is left
     * unchanged.
     */
    private void setAllDetailsToCurruntDetail() {
        // Destination is written with the city name too, but only once a city id has been
        // resolved.
        if (selectedCityId != null) {
            parentActivity.detailRequest.setCity(selectedCityName);
            parentActivity.detailRequest.setCityId(selectedCityId);
            parentActivity.detailRequest.setDestination(selectedCityName);
        }
        parentActivity.detailRequest.setIsPersonalArrangement(chkPersonalArrangment.isChecked());
        parentActivity.detailRequest.setHotelOrGuestHouseName(edtHotelGuestHouseName.getText().toString().trim());
        if (spSelectFixedHotel.getSelectedItem() != null) {
            parentActivity.detailRequest.setHotelId(arrayListFixedHotel.get(spSelectFixedHotel.getSelectedItemPosition()).getId());
        }

        // An empty date field leaves the previously stored date in place; the other fields are
        // overwritten even when empty.
        if(!Utility.isEmpty(edtCheckInDate)){
            parentActivity.detailRequest.setFromDate(edtCheckInDate.getText().toString());
        }
        if(!Utility.isEmpty(edtCheckOutDate)){
            parentActivity.detailRequest.setTillDate(edtCheckOutDate.getText().toString());
        }
        parentActivity.detailRequest.setFromTime(edtCheckInTime.getText().toString());
        parentActivity.detailRequest.setToTime(edtCheckOutTime.getText().toString());
        // Text that does not parse as a number, such as an empty field, is stored as 0.
        parentActivity.detailRequest.setNumberOfDays(Utility.parseDoubleOrZero(edtDaysStayed.getText().toString()));

        // The type of stay is saved only when its column is shown, even though its spinner always
        // has an adapter.
        if (selectedClaimType.isShowLodgingTypeOfStayColumn()) {
            if (spSelectTypeOfStay.getSelectedItem() != null) {
                parentActivity.detailRequest.setExpenseClass(arrayListLodgingTypeOfStay.get(spSelectTypeOfStay.getSelectedItemPosition()).getId());
                parentActivity.detailRequest.setExpenseClassName(arrayListLodgingTypeOfStay.get(spSelectTypeOfStay.getSelectedItemPosition()).getName());
            }
        }
        if (spPaidBy.getSelectedItem() != null) {
            parentActivity.detailRequest.setPaymentMode(arrayListpaidBy.get(spPaidBy.getSelectedItemPosition()).getId());
            parentActivity.detailRequest.setPaymentModeName(arrayListpaidBy.get(spPaidBy.getSelectedItemPosition()).getPaidBy());
        }

        // The placeholder is recognised by its string form matching "Select", the same text it was
        // built with, so leaving the placeholder selected keeps any earlier journey id.
        if((spSelectJourney.getSelectedItem()!=null) && !(spSelectJourney.getSelectedItem().toString().equals("Select"))){
            parentActivity.detailRequest.setJourneyItemId(((JourneyListResp)spSelectJourney.getAdapter().getItem(spSelectJourney.getSelectedItemPosition())).getId());
        }

        parentActivity.detailRequest.setDescription(edtRemark.getText().toString());

    }

    /**
     * Both dates get the same value, which gives a one-day stay under the calendar-day rule.
     */
    private void setDateOnEditText(String currentDate) {
        edtCheckInDate.setText(currentDate);
        edtCheckOutDate.setText(currentDate);
    }

    /**
     * Everything comes from the inflated layout except clStepper, which is looked up in the
     * activity so that snackbars attach to the stepper's coordinator layout.
     */
    private void getAllWidgets(View rootView) {
        btnNext = rootView.findViewById(R.id.btnNextEnterDetail);
        btnBack = rootView.findViewById(R.id.btnBackEnterDetail);

        spSelectJourney = rootView.findViewById(R.id.spSelectJourney);
        spPaidBy = rootView.findViewById(R.id.spPaidByMe);
        spSelectFixedHotel = rootView.findViewById(R.id.spSelectFixedHotel);
        spSelectTypeOfStay = rootView.findViewById(R.id.spSelectTypeOfStay);
        txtILCheckInDt = rootView.findViewById(R.id.txtILCheckInDt);
        txtIlCheckInTime = rootView.findViewById(R.id.txtIlCheckInTime);
        txtILCheckOutDt = rootView.findViewById(R.id.txtILCheckOutDt);
        txtIlCheckOutTime = rootView.findViewById(R.id.txtIlCheckOutTime);
        txtILCity = rootView.findViewById(R.id.txtILCity);
        tvAddMonLodgingCityError = rootView.findViewById(R.id.tvAddMonLodgingCityError);
        txtILdaysStayed = rootView.findViewById(R.id.txtILdaysStayed);
        txtILHotelGuestHouseNm = rootView.findViewById(R.id.txtILHotelGuestHouseNm);
        txtILRemark = rootView.findViewById(R.id.txtILRemark);
        edtCheckInDate = rootView.findViewById(R.id.edtCheckInDate);
        edtCheckInTime = rootView.findViewById(R.id.edtCheckInTime);
        edtCheckOutDate = rootView.findViewById(R.id.edtCheckOutDate);
        edtCheckOutTime = rootView.findViewById(R.id.edtCheckOutTime);
        edtDaysStayed = rootView.findViewById(R.id.edtDaysStayed);
        edtHotelGuestHouseName = rootView.findViewById(R.id.edtHotelGuestHouseName);
        edtRemark = rootView.findViewById(R.id.edtRemark);
        autoTxtCity = rootView.findViewById(R.id.autoTxtCity);
        chkPersonalArrangment = rootView.findViewById(R.id.chkPersonalArrangment);
        // Depends on parentActivity, so this must not run before onAttach.
        clStepper = parentActivity.findViewById(R.id.clStepperActivity);
        layoutPaidByME = rootView.findViewById(R.id.layoutPaidByME);
        layoutSelectFixedHotel = rootView.findViewById(R.id.layoutSelectFixedHotel);
        layoutTypeOfStay = rootView.findViewById(R.id.layoutTypeOfStay);
        layoutSelctJourney = rootView.findViewById(R.id.layoutSelectJourney);

    }

    /**
     * DatePicker and Calendar both count months from zero, so the picker's values go straight into
     * the calendar; the result is formatted as dd-MMM-yyyy, the same pattern the parsers here
     * expect.
     */
    private String getSelectedDate(DatePickerDialog dialog) {
        Calendar calendar = Calendar.getInstance();
        DatePicker datePicker = dialog.getDatePicker();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return Utility.formatDate("dd-MMM-yyyy", calendar.getTime());

    }

    /**
     * One text watcher serves all four date and time fields, so a change to any of them
     * recalculates the days stayed.
     */
    private void setListnerOnWidgets() {
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        edtCheckInDate.setOnClickListener(this);
        edtCheckOutDate.setOnClickListener(this);
        edtCheckInTime.setOnClickListener(this);
        edtCheckOutTime.setOnClickListener(this);
        spSelectJourney.setOnItemSelectedListener(this);
        spSelectTypeOfStay.setOnItemSelectedListener(this);
        spPaidBy.setOnItemSelectedListener(this);
        spSelectFixedHotel.setOnItemSelectedListener(this);
        edtCheckInDate.addTextChangedListener(this);
        edtCheckOutDate.addTextChangedListener(this);
        edtCheckInTime.addTextChangedListener(this);
        edtCheckOutTime.addTextChangedListener(this);
        // The autocomplete adapter filters its items, so the position refers to the filtered list;
        // reading the item from the adapter rather than from arrayListCityModelResponse keeps name
        // and id matched.
        autoTxtCity.setOnItemClickListener((parent, view, position, id1) -> {
            if (arrayListCityModelResponse != null && arrayListCityModelResponse.size() > 0) {
                CityModelResponse objCountryModelResponce = (CityModelResponse) parent.getAdapter().getItem(position);
                selectedCityName = objCountryModelResponce.getName();
                selectedCityId = objCountryModelResponce.getId();
            }
        });

        // After the first layout pass the journey dropdown is sized to its container's width; the
        // listener removes itself at once so this runs a single time.
        try {
            ViewTreeObserver vto = layoutSelctJourney.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layoutSelctJourney.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width_spinner = layoutSelctJourney.getWidth();
                        spSelectJourney.setDropDownWidth(width_spinner);
                    }
                });
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }




    }

    /**
     * Shows or hides each optional section according to the claim type's flags; the back button is
     * hidden when the host reports tabFiltered.
     */
    private void setVisibilityOfWidgets() {
        btnBack.setVisibility(parentActivity.tabFiltered ? View.GONE : View.VISIBLE);  // hide back button
        txtILCity.setVisibility(selectedClaimType.isHideCityColumn() ? View.GONE : View.VISIBLE);
        chkPersonalArrangment.setVisibility(selectedClaimType.isHidePersonalArrangementColumn() ? View.GONE : View.VISIBLE);
        layoutSelectFixedHotel.setVisibility(selectedClaimType.isShowHotelFromLOV() ? View.VISIBLE : View.GONE); // show below data for Lodging
        layoutTypeOfStay.setVisibility(selectedClaimType.isShowLodgingTypeOfStayColumn() ? View.VISIBLE : View.GONE);
        txtILdaysStayed.setVisibility(selectedClaimType.isHideLodgingDays() ? View.GONE : View.VISIBLE);
    }

    /**
     * With the hotel list option on, the spinner is filled from the claim type's hotels, and when
     * editing the saved hotel id is restored, falling back to index 0 when no hotel matches. With
     * the option off, the spinner gets no adapter. The guest-house name is restored when editing
     * in either case.
     */
    private void setHotelDetail() {
        if (selectedClaimType.isShowHotelFromLOV()) {
            if (selectedClaimType != null && selectedClaimType.getHotelList() != null)
                arrayListFixedHotel = selectedClaimType.getHotelList();

            ArrayAdapter<FixHotelModel> dataAdapter = new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, arrayListFixedHotel);
            spSelectFixedHotel.setAdapter(dataAdapter);
            if (parentActivity.editing) {
                int selectIndex = 0;
                for (int i = 0; i < spSelectFixedHotel.getCount(); i++) {
                    if (((FixHotelModel) spSelectFixedHotel.getAdapter().getItem(i)).getId().equals(parentActivity.detailRequest.getHotelId())) {
                        selectIndex = i;
                        break;
                    }
                }
                spSelectFixedHotel.setSelection(selectIndex);
            }
        }

        if (parentActivity.editing) {
            edtHotelGuestHouseName.setText(parentActivity.detailRequest.getHotelOrGuestHouseName());
        }
    }

    /**
     * Selects the first entry marked as default, or index 0 when none is. When editing, the saved
     * expense class overrides that; if its id is not found the selection falls back to index 0,
     * not to the default. For [Hotel, Guest house (default)], a new claim selects 1, and an edit
     * with an unknown id selects 0.
     */
    private void setTypeOfStayList() {
        if (selectedClaimType.getLodgingTypeOfStayList() != null) {
            arrayListLodgingTypeOfStay = selectedClaimType.getLodgingTypeOfStayList();
        }

        int defaultIndex = 0;
        for (int b = 0; b < arrayListLodgingTypeOfStay.size(); b++) {
            if (arrayListLodgingTypeOfStay.get(b).isDefault()) {
                defaultIndex = b;
                break;
            }
        }

        ArrayAdapter<LodgingTypeOfStayModel> dataAdapter = new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, arrayListLodgingTypeOfStay);
        spSelectTypeOfStay.setAdapter(dataAdapter);
        spSelectTypeOfStay.setSelection(defaultIndex, true);
        if (parentActivity.editing) {
            int selectIndex = 0;
            for (int i = 0; i < spSelectTypeOfStay.getCount(); i++) {
                if (((LodgingTypeOfStayModel) spSelectTypeOfStay.getAdapter().getItem(i)).getId().equals(parentActivity.detailRequest.getExpenseClass())) {
                    selectIndex = i;
                    break;
                }
            }
            spSelectTypeOfStay.setSelection(selectIndex);
        }
    }

    /**
     * The default payer is the first entry whose name equals "self", ignoring case. When editing,
     * the saved payment mode id replaces it, falling back to index 0 when no entry matches.
     */
    private void setPiadByList() {

        if (selectedClaimType.getPaidByList() != null) {
            arrayListpaidBy = selectedClaimType.getPaidByList();
        }

        ArrayAdapter<PaidByModelResp> dataAdapter = new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, arrayListpaidBy);
        spPaidBy.setAdapter(dataAdapter);
        /*Setting Selected Paid By Its Default*/
        if (arrayListpaidBy.size() > 0) {

            for (int b = 0; b < arrayListpaidBy.size(); b++) {
                if (arrayListpaidBy.get(b).getPaidBy().equalsIgnoreCase("self")) {
                    spPaidBy.setSelection(b);
                    break;
                }
            }

        }
        if (parentActivity.editing) {//For Edit
            int selectIndex = 0;
            for (int i = 0; i < spPaidBy.getCount(); i++) {
                if (((PaidByModelResp) spPaidBy.getAdapter().getItem(i)).getId().equals(parentActivity.detailRequest.getPaymentMode())) {
                    selectIndex = i;
                    break;
                }
            }
            spPaidBy.setSelection(selectIndex);
        }

    }

    /**
     * Opens the matching picker for the date and time fields and handles the stepper's Next and
     * Back buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edtCheckInDate:
                fromDatePickerDialog.show();
                break;
            case R.id.edtCheckOutDate:
                toDatePickerDialog.show();
                break;
            case R.id.edtCheckInTime:
                startTimePickerDialog.show();
                break;
            case R.id.edtCheckOutTime:
                endTimePickerDialog.show();
                break;
            case R.id.btnNextEnterDetail:
                // A failure while hiding the keyboard is caught and printed, so it cannot stop
                // navigation.
                try {
                    Utility.hideKeyboard(parentActivity, v);
                } catch (Throwable th) {
                    th.printStackTrace();
                }

                if (selectedClaimType == null) {
                    Utility.showInfoSnackBarHtml(clStepper, getString(R.string.unable_to_get_details_please_reload_screen), Snackbar.LENGTH_LONG);
                    break;
                }
                // Values reach detailRequest only after validation passes; when it fails, the
                // messages shown by isDetailValid are the only feedback and the page stays put.
                if (isDetailValid()) {
                    setAllDetailsToCurruntDetail();
                    parentActivity.viewPager.setCurrentItem(parentActivity.viewPager.getCurrentItem() + 1, true);
                } else {

                }

                break;
            case R.id.btnBackEnterDetail:
                // Back leaves without saving, so anything typed on this page is not written to
                // detailRequest.
                parentActivity.viewPager.setCurrentItem(parentActivity.viewPager.getCurrentItem() - 1, true);
                break;
        }
    }


    /**
     * Checks every rule instead of stopping at the first failure, so the date snackbar and the
     * city error can show together. The city is checked only when cities have loaded and text was
     * entered, so an empty city, or a missing city list, passes. A case-insensitive match stores
     * the listed spelling and id: typing "paris" against "Paris" saves "Paris" with Paris's id.
     */
    private boolean isDetailValid() {
        boolean isValid = true;

        if (!edtCheckInDate.getText().toString().equals("") && !edtCheckOutDate.getText().toString().equals("")) {
        } else {
            isValid = false;
            Utility.showErrorSnackBar(clStepper, R.string.in_out_date_required, Snackbar.LENGTH_LONG);
        }
        if (autoTxtCity.getAdapter() != null && !autoTxtCity.getText().toString().equals("")) {
            selectedCityName = autoTxtCity.getText().toString() != null ? autoTxtCity.getText().toString() : "";
            boolean isCitySelected = false;
            if (arrayListCityModelResponse != null && arrayListCityModelResponse.size() > 0) {
                for (int i = 0; i < arrayListCityModelResponse.size(); i++) {
                    if (arrayListCityModelResponse.get(i).getName().equalsIgnoreCase(selectedCityName)) {
                        selectedCityId = arrayListCityModelResponse.get(i).getId();
                        selectedCityName = arrayListCityModelResponse.get(i).getName();
                        isCitySelected = true;
                        tvAddMonLodgingCityError.setVisibility(View.GONE);
                        break;
                    }
                }
            }
            // Text that matches no listed city blocks Next and shows the error label, which stays
            // visible until a later check finds a match.
            if (!isCitySelected) {
                isValid = false;
                tvAddMonLodgingCityError.setText(R.string.enter_valid_city);
                tvAddMonLodgingCityError.setVisibility(View.VISIBLE);
            }
        }


        return isValid;
    }


    /**
     * The dialog is created once, since ProgressDialog.show both builds and displays it, and is
     * reused afterwards with only its message changed. Nothing is shown while the activity is
     * finishing, and any error is caught and printed.
     */
    private void showProgressDialog(String strMessage) {
        try {
            if (!parentActivity.isFinishing()) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(parentActivity, getString(R.string.wait_for_a_while), "");
                }
                progressDialog.setMessage(strMessage);
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * A failed call only closes the progress dialog; the form stays as it is and no message is
     * shown.
     */
    @Override
    public void onFailureFromAPI(String feature, Response apiError) {

        Utility.dismissDialogSafely(progressDialog);

    }

    /**
     * Results are routed by their feature name. The body is cast without a type check, so a body
     * of an unexpected shape surfaces as an exception inside the try block, which is caught and
     * printed.
     */
    @Override
    public <T> void onSuccessResponse(String feature, T body, String action, Response apiError) {

        switch (feature) {
            case "JourneyListFromDetails":
                Utility.dismissDialogSafely(progressDialog);
                if (body != null) {
                    try {
                        ArrayList<JourneyListResp> journeyList = (ArrayList<JourneyListResp>) body;
                        processJourneyList(journeyList);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                break;
            case "GetSourceCitiesV2":
                Log.e("city", "response");
                Utility.dismissDialogSafely(progressDialog);
                try {
                    // A null body sets the city list to null, and processCityResponse then leaves
                    // the field without an adapter, which also turns off the city check in
                    // isDetailValid.
                    arrayListCityModelResponse = (ArrayList<CityModelResponse>) body;
                    processCityResponse();
                } catch (Throwable th) {
                    th.printStackTrace();
                }

                break;
        }

    }

    @Override
    public void onFailureResponse(String feature, Throwable t) {

        Utility.dismissDialogSafely(progressDialog);

    }


    @Override
    public void onSuccessResponse(Object body) {
    }


    /**
     * Sets the city text to the city whose name matches the selected journey's destination,
     * ignoring case. It is called both when a journey is picked and when the cities arrive, so it
     * works whichever of the two comes last; when either is missing it does nothing.
     */
    private void autoSelctCity() {
        if (spSelectJourney.getSelectedItem() != null && !spSelectJourney.getSelectedItem().toString().equals("Select")) {
            String destinationCity = ((JourneyListResp) spSelectJourney.getSelectedItem()).getDestination();
            if (arrayListCityModelResponse != null && arrayListCityModelResponse.size() > 0) {
                for (int i = 0; i < arrayListCityModelResponse.size(); i++) {
                    if (arrayListCityModelResponse.get(i).getName().equalsIgnoreCase(destinationCity)) {
                        autoTxtCity.setText(arrayListCityModelResponse.get(i).getName());
                        break;
                    }
                }

            }
        }
    }

    /**
     * Only a journey change affects the form, by prefilling the city; the other spinners just log,
     * and their values are read when Next is pressed.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        switch (parent.getId()) {
            case R.id.spSelectJourney:
                Log.e("spinner", " journey  change   " + position);
                autoSelctCity();
                break;
            case R.id.spPaidByMe:
                Log.e("spinner", "paid by change   " + position);
                break;
            case R.id.spSelectFixedHotel:
                Log.e("spinner", " fix hotel change   " + position);
                break;
            case R.id.spSelectTypeOfStay:
                Log.e("spinner", " type of stay  change   " + position);
                break;


        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs after each edit to any of the four date and time fields, including edits made in code.
     */
    @Override
    public void afterTextChanged(Editable s) {
        autoCalculateDays();
    }

    /**
     * The claim type decides whether days are counted from whole calendar dates or from the exact
     * date-time span.
     */
    private void autoCalculateDays() {
        if (selectedClaimType != null && selectedClaimType.isLodgingDaysCalculateBasedOnHours()) {
            calculateDaysWithHourCalculation();
        } else {
            calculateDaysWithoutHourCalculation();
        }
    }

    /**
     * Counts calendar days inclusively: the difference in milliseconds is truncated to whole days
     * and then incremented. Dates two days apart give 3, the same date gives 1, and a check-out
     * one day before check-in gives -1 + 1 = 0. An empty date gives "0", and an unparsable date
     * leaves the field unchanged.
     */
    private void calculateDaysWithoutHourCalculation() {
        if (edtCheckInDate.getText().toString().equals("") || edtCheckOutDate.getText().toString().equals("")) {
            edtDaysStayed.setText("0");
        } else {
            Date dt1 = Utility.parseDate("dd-MMM-yyyy", edtCheckInDate.getText().toString());
            Date dt2 = Utility.parseDate("dd-MMM-yyyy", edtCheckOutDate.getText().toString());
            if (dt1 != null && dt2 != null) {
                long diff = dt2.getTime() - dt1.getTime();
                edtDaysStayed.setText(String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1));
            }
        }
    }

    /**
     * An empty date clears the field here, unlike the "0" written in calendar-day mode. A missing
     * time counts as 00:00, and each date is joined to its time with a space before
     * Utility.getDaysBetween measures the span; the result is shown as a decimal string.
     */
    private void calculateDaysWithHourCalculation() {


        if(Utility.isNullOrEmpty(edtCheckInDate.getText().toString()) || Utility.isNullOrEmpty(edtCheckOutDate.getText().toString())){
            edtDaysStayed.setText("");
            return;
        }
        String startDate = edtCheckInDate.getText().toString();
        String endDate = edtCheckOutDate.getText().toString();

        String startTime = Utility.isNullOrEmpty(edtCheckInTime.getText().toString()) ? "00:00" : edtCheckInTime.getText().toString();
        String endTime = Utility.isNullOrEmpty(edtCheckOutTime.getText().toString()) ? "00:00" : edtCheckOutTime.getText().toString();

        String strFinalDate = startDate.concat(" ").concat(startTime);
        String endFinalDate = endDate.concat(" ").concat(endTime);

        double days = Utility.getDaysBetween(strFinalDate, endFinalDate);

        edtDaysStayed.setText(String.valueOf(days));

    }

    /**
     * Takes the journey list from the shared ExpenseDataHolder, not from a network call, and
     * processJourneyList then filters that same list in place.
     */
    private void setJourneyList(){

        ArrayList<JourneyListResp> journeyList = ExpenseDataHolder.getInstance().getJourneyList();
        processJourneyList(journeyList);

    }


}
