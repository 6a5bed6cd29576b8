/*
 * Shows a form for filing an attendance application and sends it through AttendanceApiController,
 * with replies arriving at the ResponseCallback methods keyed by tag strings. onCreate binds the
 * views and fills every date field from an optional intent date or the current date. It then
 * builds the date and time dialogs and starts two loads in sequence: attendance reasons first,
 * then exemption details. The flags in those details reshape the form. The attendance-type and
 * exemption-type spinners share one selection handler, which switches panels and enables only the
 * exemption fields the chosen type needs. Submit validates the form, converts display formats to
 * the request formats and sends one request; on success the reply message goes back to the caller
 * and the screen closes.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AttendanceApiController;
import com.bratetra.ess.customClasses.RangeInputFilter;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppExemptionDataModel;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppReasonModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Response;
import retrofit2.Call;

/**
 * The activity is its own click, text, touch, spinner and API callback listener. Each handler
 * therefore has to tell sources apart: by view id in onClick and onTouch, by tag in the API
 * callbacks, and by reading both spinners in onItemSelected.
 */
public class AddAttendanceAppActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener, ResponseCallback, AdapterView.OnItemSelectedListener {

    /**
     * Index 0 is AR Correction and index 1 is Exemption. onItemSelected treats position 0 as the
     * non-exemption panel and submit compares against get(1), so the order of the two adds in
     * initDefaults matters.
     */
    public ArrayList<String> attendanceTypes = new ArrayList<String>();
    private AppCompatButton submitButton;
    private TextInputLayout remarksLayout, exemptionFromTimeLayout, exemptionToTimeLayout, exemptionFromDateLayout, exemptionToDateLayout, attendanceDateLayout, overtimeLayout, earlyGoingLayout, lateComingLayout;
    private AppCompatSpinner reasonSpinner, exemptionTypeSpinner, attendanceTypeSpinner;
    private LinearLayout progressLayout, exemptionLayout, attendanceTypeLayout, defaultLayout;
    private DatePickerDialog inDatePicker, outDatePicker, exemptionFromDatePicker, exemptionToDatePicker, attendanceDatePicker;
    /**
     * Base date for every picker and for resetForm. It holds the intent's selected date when one
     * is passed, otherwise the moment the activity was created.
     */
    private Calendar calendar;
    private ProgressDialog progressDialog;
    private RequestHandler apiClient;
    /**
     * Held only so onDestroy can cancel a request still in flight.
     */
    private Call<AppMainModel> submitCall;
    private Call<AppMainModel<ArrayList<AttendanceAppReasonModel>>> reasonsCall;
    private TimePickerDialog inTimePicker, outTimePicker, exemptionFromTimePicker, exemptionToTimePicker;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private TextInputEditText inDateInput, inTimeInput, outDateInput, outTimeInput, overtimeInput, earlyGoingInput, lateComingInput, remarksInput,
            exemptionFromTimeInput, exemptionToTimeInput, exemptionFromDateInput, exemptionToDateInput, attendanceDateInput;
    private AppCompatButton clearButton;
    /**
     * Both start false and are set only by applyExemptionData. Until exemption details arrive, the
     * form validates and submits as a plain in/out application.
     */
    private boolean showExemption = false, showReason = false;

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Keeps one ProgressDialog for the activity's life. The first call creates and shows it with a
     * title; later calls only swap the message and show it again.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        }

        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Moves all five date dialogs back to the calendar field. After resetForm, each picker then
     * opens on the same base date that the text fields now show.
     */
    private void updateDatePickers() {
        inDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        outDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        exemptionFromDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        exemptionToDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        attendanceDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Each failing check either marks its field with an error or shows an indefinite snackbar. An
     * empty in-date fails without any message.
     */
    private boolean validateForm() {
        boolean valid = true;

        if (Utility.isEmpty(inDateInput)) {
            valid = false;
        }

        // Only the Early Against Shift Out exemption type is checked here. It needs a from-time,
        // and once that is present the date and time order checks in validateDates decide the
        // outcome.
        if (showExemption) {
            if (exemptionTypeSpinner.getSelectedItemPosition() > 0 && exemptionTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Early Against Shift Out")) {

                if (exemptionFromTimeInput.getText().toString().equals("")) {
                    Utility.showInputError(exemptionFromTimeLayout, getString(R.string.from_time_is_required));
                    valid = false;
                } else {
                    Utility.clearInputError(exemptionToTimeLayout);
                    Utility.clearInputError(exemptionFromTimeLayout);
                    if (exemptionToTimeInput.getText().toString().equals("") && !exemptionTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Early Against Shift Out")) {
                        Utility.showInputError(exemptionToTimeLayout, getString(R.string.to_time_is_required));
                        valid = false;
                    } else {
                        Utility.clearInputError(exemptionToTimeLayout);
                        Utility.clearInputError(exemptionFromTimeLayout);
                        valid = validateDates();
                    }
                }
            }
        }

        // At least one of these must be given: in-time, out-time, overtime, early going, late
        // coming or an exemption type. An exemption spinner with no adapter, or one left at
        // position 0, counts as nothing chosen.
        if (Utility.isEmpty(inTimeInput) && Utility.isEmpty(outTimeInput) && Utility.isEmpty(overtimeInput) && Utility.isEmpty(earlyGoingInput) && Utility.isEmpty(lateComingInput)
                && (exemptionTypeSpinner.getAdapter() == null || exemptionTypeSpinner.getSelectedItemPosition() == 0)) {
            Utility.showErrorSnackBarMessage(coordinatorLayout, getResources().getString(R.string.attendance_app_should_select_one_option), Snackbar.LENGTH_INDEFINITE, 7);
            valid = false;
        } else if (showReason && reasonSpinner.getSelectedItemPosition() == 0) {
            Utility.showErrorSnackBarMessage(coordinatorLayout, getResources().getString(R.string.reason_is_required), Snackbar.LENGTH_INDEFINITE, 7);
            valid = false;
        }
        return valid;
    }

    /**
     * Parses the exemption fields in their display formats. When a parse yields null, the related
     * check is skipped, so the method returns true unless both dates (and, for the time rule, both
     * times) are readable and out of order.
     */
    private boolean validateDates() {
        Date fromTime = Utility.parseDate("hh:mm a", exemptionFromTimeInput.getText().toString());
        Date toTime = Utility.parseDate("hh:mm a", exemptionToTimeInput.getText().toString());
        Date fromDate = Utility.parseDate("dd-MM-yyyy", exemptionFromDateInput.getText().toString());
        Date toDate = Utility.parseDate("dd-MM-yyyy", exemptionToDateInput.getText().toString());

        if (fromDate != null && toDate != null) {
            // A from-date after the to-date is flagged for every type and fails the check.
            if (fromDate.after(toDate)) {
                exemptionFromDateLayout.setErrorEnabled(true);
                exemptionFromDateLayout.setError(getResources().getString(R.string.from_to_date_invalid_msg3));
                return false;
            } else {
                exemptionFromDateLayout.setErrorEnabled(false);
                // Times are compared only when both dates are the same day. For example, from
                // 06:00 PM to 05:30 PM on one date fails, while the same times across two dates
                // pass and the from-time error is cleared.
                if (fromTime != null && toTime != null) {
                    if (toDate.equals(fromDate)) {
                        if (fromTime.after(toTime)) {
                            exemptionFromTimeLayout.setErrorEnabled(true);
                            exemptionFromTimeLayout.setError(getResources().getString(R.string.from_to_time_invalid_msg3));
                            return false;
                        } else {
                            exemptionFromTimeLayout.setErrorEnabled(false);
                        }
                    } else {
                        exemptionFromTimeLayout.setErrorEnabled(false);
                        exemptionFromTimeLayout.setError("");
                    }


                }
            }
        }
        return true;
    }

    /**
     * Runs after initDefaults, so the dates written during setup do not reach onTextChanged. Date
     * and time fields open their dialogs on click, and both spinners report to onItemSelected.
     */
    private void bindListeners() {
        inDateInput.setOnClickListener(this);
        outDateInput.setOnClickListener(this);
        inTimeInput.setOnClickListener(this);
        outTimeInput.setOnClickListener(this);
        exemptionFromTimeInput.setOnClickListener(this);
        exemptionToTimeInput.setOnClickListener(this);
        outTimeInput.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        remarksInput.setOnTouchListener(this);

        inDateInput.addTextChangedListener(this);
        remarksInput.addTextChangedListener(this);
        exemptionFromTimeInput.addTextChangedListener(this);
        exemptionToTimeInput.addTextChangedListener(this);
        exemptionFromDateInput.addTextChangedListener(this);
        exemptionToDateInput.addTextChangedListener(this);

        exemptionToDateInput.setOnClickListener(this);
        exemptionFromDateInput.setOnClickListener(this);
        exemptionTypeSpinner.setOnItemSelectedListener(this);
        attendanceTypeSpinner.setOnItemSelectedListener(this);

        attendanceDateInput.setOnClickListener(this);
    }

    /**
     * Uses the base date held in calendar, so when an intent date was given, Clear returns the
     * date fields to that date rather than to today.
     */
    private void resetForm() {
        setAllDates(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
        updateDatePickers();
        outTimeInput.setText("");
        overtimeInput.setText("");
        remarksInput.setText("");
        exemptionFromTimeInput.setText("");
        exemptionToTimeInput.setText("");
        inTimeInput.setText("");
    }

    /**
     * Must run first in onCreate because every later step writes into these views. The
     * attendance-date field starts hidden and only onItemSelected shows it, when the attendance
     * type is not at position 0.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbarAddAttendApp);
        coordinatorLayout = findViewById(R.id.clAddAttendApp);
        progressLayout = findViewById(R.id.llAddAttendAppProgress);
        exemptionLayout = findViewById(R.id.llAddAppExemption);
        attendanceTypeLayout = findViewById(R.id.llAttendanceType);
        defaultLayout = findViewById(R.id.llDefaultAttendanceApp);
        inDateInput = findViewById(R.id.etAddAttendAppInDate);
        inTimeInput = findViewById(R.id.etAddAttendAppInTime);
        outDateInput = findViewById(R.id.etAddAttendAppOutDate);
        outTimeInput = findViewById(R.id.etAddAttendAppOutTime);
        overtimeInput = findViewById(R.id.etAddAttendAppOvertime);
        earlyGoingInput = findViewById(R.id.etAddAttendAppEarlyGoing);
        lateComingInput = findViewById(R.id.etAddAttendAppLateComing);
        exemptionFromTimeInput = findViewById(R.id.etAddAttendAppExemptionFromTime);
        exemptionToTimeInput = findViewById(R.id.etAddAttendAppExemptionToTime);
        exemptionFromDateInput = findViewById(R.id.etAddAttendAppExemptionFromDate);
        exemptionToDateInput = findViewById(R.id.etAddAttendAppExemptionToDate);
        remarksInput = findViewById(R.id.etAddAttendAppRemarks);
        attendanceDateInput = findViewById(R.id.etAttendanceDate);
        reasonSpinner = findViewById(R.id.spAddAttendAppReason);
        exemptionTypeSpinner = findViewById(R.id.spAddAttendExemptionType);
        attendanceTypeSpinner = findViewById(R.id.spAttendanceTypesSpinner);
        submitButton = findViewById(R.id.btnAddAttendAppSubmit);
        clearButton = findViewById(R.id.btnAddAttendAppClear);
        remarksLayout = findViewById(R.id.txtILAddAttendAppRemarks);
        exemptionFromTimeLayout = findViewById(R.id.txtIlAddAttendAppExemptionFromTime);
        exemptionToTimeLayout = findViewById(R.id.txtIlAddAttendAppExemptionToTime);
        exemptionFromDateLayout = findViewById(R.id.txtIlAddAttendAppExemptionFromDate);
        exemptionToDateLayout = findViewById(R.id.txtIlAddAttendAppExemptionToDate);
        overtimeLayout = findViewById(R.id.txtIlOvertimeDuration);
        earlyGoingLayout = findViewById(R.id.txtIlEarlyGoing);
        lateComingLayout = findViewById(R.id.txtIlLateComing);
        attendanceDateLayout = findViewById(R.id.txtIlAttendanceDate);
        attendanceDateLayout.setVisibility(View.GONE);
    }

    /**
     * The client reports every reply to this activity, which is why the API callbacks below
     * dispatch on the request tag.
     */
    private void initApiClient() {
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    /**
     * Used by the dialogs built with a null date listener. Their Done button reads the picker's
     * current year, month and day and returns them as dd-MM-yyyy, so the time of day in the fresh
     * Calendar does not matter.
     */
    private String formatPickerDate(DatePickerDialog picker) {
        Calendar calendar = Calendar.getInstance();
        DatePicker datePicker = picker.getDatePicker();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return Utility.formatDate("dd-MM-yyyy", calendar.getTime());
    }

    private void setupDatePickers() {

        String formattedDate;
        // The extra is expected in dd-MM-yyyy. It moves the shared calendar to that date before
        // any dialog is built, so every picker's initial date follows it.
        if (getIntent() != null && getIntent().getStringExtra("attendanceAppSelectedDate") != null) {
            formattedDate = getIntent().getStringExtra("attendanceAppSelectedDate");
            Date date = Utility.parseDate("dd-MM-yyyy", formattedDate);
            calendar.setTime(date);
        } else {
            formattedDate = Utility.formatDate("dd-MM-yyyy", calendar.getTime());
        }
        setAllDates(formattedDate);

        // Choosing an in-date also copies it into the out-date field, so a single-day application
        // needs only one pick.
        inDatePicker = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(year, month, dayOfMonth);
            String formattedDate1 = Utility.formatDate("dd-MM-yyyy", calendar1.getTime());
            inDateInput.setText(formattedDate1);
            outDateInput.setText(formattedDate1);

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // No listener here: the Done and Clear buttons set below handle the result, and Clear lets
        // the user empty this field.
        outDatePicker = new DatePickerDialog(this, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        outDatePicker.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), (dialog, which) -> outDateInput.setText(""));
        outDatePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), (dialog, which) -> outDateInput.setText(formatPickerDate(outDatePicker)));

        // Sets only the exemption from-date. The to-date is picked separately, and onTextChanged
        // rechecks the order as either field changes.
        exemptionFromDatePicker = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar calendar12 = Calendar.getInstance();
            calendar12.set(year, month, dayOfMonth);
            String formattedDate12 = Utility.formatDate("dd-MM-yyyy", calendar12.getTime());
            exemptionFromDateInput.setText(formattedDate12);

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        exemptionToDatePicker = new DatePickerDialog(this, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        exemptionToDatePicker.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), (dialog, which) -> exemptionToDateInput.setText(""));
        exemptionToDatePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), (dialog, which) -> exemptionToDateInput.setText(formatPickerDate(exemptionToDatePicker)));

        // Fills the attendance date, which submit sends as the last value for an Exemption
        // application.
        attendanceDatePicker = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(year, month, dayOfMonth);
            String formattedDate1 = Utility.formatDate("dd-MM-yyyy", calendar1.getTime());
            attendanceDateInput.setText(formattedDate1);

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * calendar must exist before the pickers are built, because they read its fields for their
     * initial values.
     */
    private void initDefaults() {
        calendar = Calendar.getInstance();
        setupDatePickers();
        setupTimePickers();

        attendanceTypes.add("AR Correction");
        attendanceTypes.add("Exemption");
    }

    /**
     * All four dialogs use a 12-hour clock, open at the time read from calendar, and write hh:mm a
     * text. Submit converts in and out times to HH:mm (02:30 PM becomes 14:30) but sends exemption
     * times as the displayed text.
     */
    private void setupTimePickers() {
        inTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                inTimeInput.setText(Utility.formatDate("hh:mm a", calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);


        outTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                outTimeInput.setText(Utility.formatDate("hh:mm a", calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);


        exemptionFromTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                exemptionFromTimeInput.setText(Utility.formatDate("hh:mm a", calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

        exemptionToTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                exemptionToTimeInput.setText(Utility.formatDate("hh:mm a", calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

        // The neutral Clear button empties the field, so a time can be removed after it was set;
        // each of the other time pickers gets the same button below.
        inTimePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                inTimeInput.setText("");
            }
        });


        outTimePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                outTimeInput.setText("");
            }
        });

        exemptionFromTimePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exemptionFromTimeInput.setText("");
            }
        });

        exemptionToTimePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exemptionToTimeInput.setText("");
            }
        });

    }

    /**
     * Starts the load sequence only when a connection is reported, and shows the loading bar until
     * a reply or failure hides it. The reasons reply, or any failure not tagged
     * GetExemptionDetails or AddAttendanceApplication, leads on to the exemption-details request.
     */
    private void loadAttendanceReasons() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            progressLayout.setVisibility(View.VISIBLE);
            reasonsCall = AttendanceApiController.getInstance().getAttendanceReason2(apiClient, coordinatorLayout);
        }
    }

    /**
     * Server flags decide the form's shape. The three application layouts are only ever hidden
     * here, never shown, and exemption mode swaps the default panel for the exemption and
     * attendance-type panels.
     */
    private void applyExemptionData(AttendanceAppExemptionDataModel response) {
        showExemption = response.getShowExemption();
        showReason = response.getShowReason();

        if (!response.getShowOvertimeApplication()) {
            overtimeLayout.setVisibility(View.GONE);
        }
        if (!response.getShowLateApplication()) {
            lateComingLayout.setVisibility(View.GONE);
        }

        if (!response.getShowEarlyApplication()) {
            earlyGoingLayout.setVisibility(View.GONE);
        }

        if (response.getShowExemption()) {
            exemptionLayout.setVisibility(View.VISIBLE);

            attendanceTypeLayout.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.GONE);
            populateExemptionTypes(response.getExemptionTypes());
        } else {
            defaultLayout.setVisibility(View.VISIBLE);
            exemptionLayout.setVisibility(View.GONE);
            attendanceTypeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A null list leaves the reason spinner without an adapter. getSelectedItem then returns null,
     * so submit sends an empty reason id.
     */
    private void populateReasons(ArrayList<AttendanceAppReasonModel> reasons) {
        if (reasons != null) {
            ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, reasons);
            reasonSpinner.setAdapter(adapter);
        }
    }

    /**
     * Writes one dd-MM-yyyy string into all five date fields, the in-date included.
     */
    private void setAllDates(String formattedDate) {
        inDateInput.setText(formattedDate);
        outDateInput.setText(formattedDate);
        exemptionFromDateInput.setText(formattedDate);
        exemptionToDateInput.setText(formattedDate);
        attendanceDateInput.setText(formattedDate);
    }

    /**
     * Both spinners get their adapters here. The four exemption inputs start disabled until
     * onItemSelected enables the ones the chosen type needs; with a null list, neither spinner
     * gets an adapter.
     */
    private void populateExemptionTypes(ArrayList<String> reasons) {
        if (reasons != null) {
            ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, reasons);
            exemptionTypeSpinner.setAdapter(adapter);

            ArrayAdapter adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, attendanceTypes);
            attendanceTypeSpinner.setAdapter(adapter1);
            exemptionFromTimeInput.setEnabled(false);
            exemptionToTimeInput.setEnabled(false);
            exemptionFromDateInput.setEnabled(false);
            exemptionToDateInput.setEnabled(false);
        }
    }

    /**
     * Overtime, early going and late coming accept only what RangeInputFilter allows between 0 and
     * 1440. Submit reads their text through parseIntOrZero.
     */
    private void setInputFilters() {
        overtimeInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 1440)});
        earlyGoingInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 1440)});
        lateComingInput.setFilters(new InputFilter[]{new RangeInputFilter(0, 1440)});
    }

    /**
     * This watcher is attached to several fields, so any of them can trigger it. It only clears
     * the remarks error once remarks has text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!Utility.isEmpty(remarksInput)) {
            Utility.clearInputError(remarksLayout);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * A result for request code 201 that carries data is passed straight back to this activity's
     * caller with the same successFromActivity extra, and this screen then closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 201 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, new Intent().putExtra("successFromActivity", data.getStringExtra("successFromActivity")));
            finish();
        }
    }

    /**
     * Date and time fields act as buttons that open their dialogs; Clear resets the form and
     * Submit sends the application.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etAddAttendAppInDate:
                inDatePicker.show();
                break;

            case R.id.etAddAttendAppInTime:
                inTimePicker.show();
                break;

            case R.id.etAddAttendAppOutDate:
                outDatePicker.show();
                break;

            case R.id.etAddAttendAppExemptionFromTime:
                exemptionFromTimePicker.show();
                break;

            case R.id.etAddAttendAppExemptionToTime:
                exemptionToTimePicker.show();
                break;

            case R.id.etAddAttendAppOutTime:
                outTimePicker.show();
                break;

            case R.id.etAddAttendAppExemptionFromDate:
                exemptionFromDatePicker.show();
                break;

            case R.id.etAddAttendAppExemptionToDate:
                exemptionToDatePicker.show();
                break;

            case R.id.etAttendanceDate:
                attendanceDatePicker.show();
                break;

            case R.id.btnAddAttendAppClear:
                Utility.hideKeyboard(this, clearButton);
                resetForm();
                break;

            case R.id.btnAddAttendAppSubmit:
                Utility.hideKeyboard(this, submitButton);

                // Validation runs first because of short-circuit evaluation, and the connection is
                // checked only when the form is valid. Nothing is sent if either check fails.
                if (validateForm() && Utility.checkInternetConnection(coordinatorLayout)) {
                    int overtime = Utility.parseIntOrZero(overtimeInput.getText().toString());
                    int earlyGoingMins = Utility.parseIntOrZero(earlyGoingInput.getText().toString());
                    int lateComingMins = Utility.parseIntOrZero(lateComingInput.getText().toString());

                    showProgress(getString(R.string.submitting_your_application));

                    // Dates are sent as dd-MMM-yyyy and in/out times as HH:mm, converted with the
                    // IST zone. Optional fields left empty stay as empty strings.
                    String inDate = Utility.convertDateFormat(inDateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy","IST");
                    String outDate = "", inTime = "", outTime = "";
                    String exemptionType = "";
                    String exemptionFromDate = "";
                    String exemptionToDate = "";
                    String attendanceType = "";
                    String exemptionFromTime = "";
                    String exemptionToTime = "";
                    String attendanceDate = "";

                    if (!Utility.isEmpty(outDateInput)) {
                        outDate = Utility.convertDateFormat(outDateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy","IST");
                    }

                    if (!Utility.isEmpty(inTimeInput)) {
                        inTime = Utility.convertDateFormat(inTimeInput.getText().toString(), "hh:mm a", "HH:mm","IST");
                    }

                    if (!Utility.isEmpty(outTimeInput)) {
                        outTime = Utility.convertDateFormat(outTimeInput.getText().toString(), "hh:mm a", "HH:mm","IST");
                    }

                    String reasonId = "";
                    // The item is cast to AttendanceAppReasonModel, so the reason adapter must
                    // hold only that type. When showReason is false, the item at position 0 may be
                    // sent.
                    if (reasonSpinner.getSelectedItem() != null) {
                        reasonId = ((AttendanceAppReasonModel) reasonSpinner.getAdapter().getItem(reasonSpinner.getSelectedItemPosition())).getId();
                    }

                    // Exemption data are not mandatory.. so we need to check it
                    attendanceDate = Utility.convertDateFormat(attendanceDateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy","IST");
                    // Exemption fields are filled only when the exemption type is past position 0
                    // and the attendance type is not AR Correction. Otherwise they go out as empty
                    // strings.
                    if (showExemption) {
                        attendanceType = attendanceTypeSpinner.getSelectedItem().toString();
                        if (exemptionTypeSpinner.getSelectedItemPosition() != 0 && !attendanceType.equalsIgnoreCase("AR Correction")) {
                            exemptionFromDate = Utility.convertDateFormat(exemptionFromDateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy","IST");
                            exemptionToDate = Utility.convertDateFormat(exemptionToDateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy","IST");
                            exemptionType = exemptionTypeSpinner.getSelectedItem().toString();
                            exemptionFromTime = exemptionFromTimeInput.getText().toString();
                            exemptionToTime = exemptionToTimeInput.getText().toString();
                        }
                    }


                    // For the Exemption attendance type, the request sends the exemption from-date
                    // and to-date in place of the in-date and out-date, and the attendance date as
                    // the last value. In every other case it sends the in-date, the out-date and
                    // the in-date again.
                    submitCall = AttendanceApiController.getInstance().addAttendanceApp2(apiClient, coordinatorLayout,
                            (!showExemption || !attendanceType.equals(attendanceTypes.get(1)) ? inDate : exemptionFromDate),
                            inTime,
                            (showExemption && attendanceType.equals(attendanceTypes.get(1)) ? exemptionToDate : outDate),
                            outTime, overtime, earlyGoingMins, lateComingMins,
                            reasonId, exemptionType, exemptionFromTime, exemptionToTime, remarksInput.getText().toString(),(showExemption && attendanceType.equals(attendanceTypes.get(1)))?attendanceDate:inDate);

                }
                break;
        }
    }

    /**
     * The call order matters. Views are bound before anything writes to them, defaults are set
     * before listeners so setup text does not fire the watchers, and the client exists before the
     * first request that reports back to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attendance_app);
        bindViews();
        setupToolbar();
        initDefaults();
        setInputFilters();
        bindListeners();
        initApiClient();
        loadAttendanceReasons();
    }

    /**
     * Cancels any pending submit or reasons call when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (submitCall != null) submitCall.cancel();
        if (reasonsCall != null) reasonsCall.cancel();
    }

    /**
     * Both failure callbacks behave the same way. The progress dialog is dismissed. Failures of
     * exemption details or of the submit just hide the loading bar, while a failed reasons
     * request, or any other tag, still moves on to load exemption details.
     */
    @Override
    public void onFailureFromAPI(String tag, Response apiError) {
        Utility.dismissDialogSafely(progressDialog);
        if (tag.equals("GetExemptionDetails") || tag.equals("AddAttendanceApplication")) {
            progressLayout.setVisibility(View.GONE);
        } else {
            AttendanceApiController.getInstance().getAttendanceExemptionDetails2(apiClient, coordinatorLayout);
        }
    }

    /**
     * Same handling as onFailureFromAPI, for a call that failed without a response.
     */
    @Override
    public void onFailureResponse(String tag, Throwable apiError) {
        Utility.dismissDialogSafely(progressDialog);
        if (tag.equals("GetExemptionDetails") || tag.equals("AddAttendanceApplication")) {
            progressLayout.setVisibility(View.GONE);
        } else {
            AttendanceApiController.getInstance().getAttendanceExemptionDetails2(apiClient, coordinatorLayout);
        }
    }

    /**
     * Shared by both spinners, so it reads each spinner's current selection rather than the
     * parameters. Errors on all exemption fields are cleared first. Attendance type position 0 (AR
     * Correction) then shows the default panel, sets the exemption type back to 0, hides the
     * attendance date and resets the form.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Utility.clearInputError(exemptionToTimeLayout);
        Utility.clearInputError(exemptionFromTimeLayout);
        Utility.clearInputError(exemptionFromDateLayout);
        Utility.clearInputError(exemptionToDateLayout);
        Utility.clearInputError(attendanceDateLayout);

        if (attendanceTypeSpinner.getSelectedItemPosition() == 0) {
            defaultLayout.setVisibility(View.VISIBLE);
            exemptionLayout.setVisibility(View.GONE);
            exemptionTypeSpinner.setSelection(0);
            attendanceDateLayout.setVisibility(View.GONE);
            resetForm();
        } else {
            defaultLayout.setVisibility(View.GONE);
            exemptionLayout.setVisibility(View.VISIBLE);
            attendanceDateLayout.setVisibility(View.VISIBLE);
            // -1 is AdapterView.INVALID_POSITION, meaning nothing is selected in the exemption
            // spinner; the form is reset in that case.
            if (exemptionTypeSpinner.getSelectedItemPosition() == -1) {
                resetForm();
            }
        }

        Log.e("TAG", "onItemSelected: " + exemptionTypeSpinner.getSelectedItem().toString() + "And :: " + exemptionTypeSpinner.getSelectedItemPosition());

        // Each exemption type enables only the fields it needs. Early Against Shift Out takes the
        // from side and empties the to-time; Late Against Shift In takes the to side and empties
        // the from-time. None disables all four, and any other type enables all of them with the
        // times emptied.
        if (exemptionTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Early Against Shift Out")) {
            attendanceDateInput.setEnabled(true);
            exemptionFromTimeInput.setEnabled(true);
            exemptionFromDateInput.setEnabled(true);
            exemptionToTimeInput.setText("");
            exemptionToTimeInput.setEnabled(false);
            exemptionToDateInput.setEnabled(false);
        } else if (exemptionTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Late Against Shift In")) {
            attendanceDateInput.setEnabled(true);
            exemptionFromTimeInput.setEnabled(false);
            exemptionFromDateInput.setEnabled(false);
            exemptionFromTimeInput.setText("");
            exemptionToTimeInput.setEnabled(true);
            exemptionToDateInput.setEnabled(true);
        } else if (exemptionTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("None")) {
            exemptionFromTimeInput.setEnabled(false);
            exemptionToTimeInput.setEnabled(false);
            exemptionFromDateInput.setEnabled(false);
            exemptionToDateInput.setEnabled(false);
            exemptionFromTimeInput.setText("");
            exemptionToTimeInput.setText("");
        } else {
            exemptionFromTimeInput.setEnabled(true);
            exemptionToTimeInput.setEnabled(true);
            exemptionFromDateInput.setEnabled(true);
            exemptionToDateInput.setEnabled(true);
            exemptionFromTimeInput.setText("");
            exemptionToTimeInput.setText("");
            attendanceDateInput.setEnabled(true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onSuccessResponse(Object response) {

    }

    /**
     * The reasons reply triggers the exemption-details request, so on success the two loads run in
     * that order. The submit reply returns msg to the caller as successFromActivity with RESULT_OK
     * and closes the screen.
     */
    @Override
    public <T> void onSuccessResponse(String tag, T response, String msg, Response error) {
        switch (tag) {
            case "GetAttendanceReason":
                progressLayout.setVisibility(View.GONE);
                populateReasons((ArrayList<AttendanceAppReasonModel>) response);

                AttendanceApiController.getInstance().getAttendanceExemptionDetails2(apiClient, coordinatorLayout);
                break;

            case "GetExemptionDetails":
                progressLayout.setVisibility(View.GONE);
                applyExemptionData((AttendanceAppExemptionDataModel) response);
                break;

            case "AddAttendanceApplication":
                Utility.dismissDialogSafely(progressDialog);
                setResult(RESULT_OK, new Intent().putExtra("successFromActivity", msg));
                finish();
                break;
        }
    }

    /**
     * Runs on every change in a watched field. The submit button's tint follows whether both the
     * in-date and remarks have text. In exemption mode with a type other than AR Correction, the
     * date and time order is rechecked live.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Utility.tintButton(AddAttendanceAppActivity.this, submitButton, !Utility.isEmpty(inDateInput) && !Utility.isEmpty(remarksInput));

        if (showExemption && !attendanceTypeSpinner.getSelectedItem().equals("AR Correction")) {
            validateDates();
        }

    }

    /**
     * Returns false so the remarks field still handles the touch itself. Masking with ACTION_MASK
     * drops the pointer index bits before the action is compared, and the parent gets interception
     * back on ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Lets the remarks field scroll inside the parent scroll view
        if (v.getId() == R.id.etAddAttendAppRemarks) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return false;
    }
}
