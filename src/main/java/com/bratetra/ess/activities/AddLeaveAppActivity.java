/*
 * Runs the form for filing a leave application and sends it to the server with an optional
 * attached file. In onCreate the activity finds its views, builds the date, time and attachment
 * pickers, and fills the leave type and day value spinners. Each list comes from MemoryStore if
 * cached, or else from LeaveAppController. Server replies come back through
 * onResponseAvailableFromAPI: lookup replies fill the spinners, and a String reply ends the screen
 * with a result. Choosing a leave type sets the hourlyLeave flag, which controls the to-date
 * copying, the hour checks and the date-order check.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import approval.actions.ApiResponseListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.LeaveAppController;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.leaveAppModels.LeaveDayValueDataModel;
import com.bratetra.ess.models.leaveAppModels.LeaveDayValueDetailsModel;
import com.bratetra.ess.models.leaveAppModels.LeaveTypeDataModel;
import com.bratetra.ess.models.leaveAppModels.LeaveTypeDetailsModel;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import retrofit2.Call;

/**
 * One instance serves as the click, touch, text, spinner, attachment and API listener, so each
 * callback has to tell its sources apart by view id or by response type.
 */
public class AddLeaveAppActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener, ApiResponseListener, TextWatcher, AttachmentPicker.AttachmentListener, AdapterView.OnItemSelectedListener {

    private CoordinatorLayout rootLayout;

    private Toolbar toolbar;
    private RelativeLayout attachDocLayout;
    private TextInputEditText reasonEdit;
    private TextInputEditText fromDateEdit;
    private TextInputEditText toDateEdit;
    private TextInputEditText fromTimeEdit;
    private TextInputEditText hoursEdit;
    private RelativeLayout attachmentLayout;
    private AppCompatTextView attachmentText;
    private AppCompatImageView deleteAttachmentIcon;
    private AppCompatSpinner leaveTypeSpinner;
    private AppCompatSpinner dayValueSpinner;
    private AppCompatSpinner tillDayValueSpinner;
    private AppCompatButton submitButton;
    private AppCompatButton clearButton;

    private TextInputLayout compOffDateLayout;
    private TextInputLayout fromTimeLayout;
    private TextInputLayout hoursLayout;
    private TextInputLayout tillDateLayout;
    private TextInputEditText compOffDateEdit;

    LinearLayout hourLayout;
    /**
     * Set only by showHourlyFields and hideHourlyFields; while true, the leave covers a single
     * day, so the to date mirrors the from date and the time and hours fields become required.
     */
    boolean hourlyLeave = false;

    private DatePickerDialog fromDatePicker;

    private DatePickerDialog toDatePicker;

    private DatePickerDialog compOffDatePicker;
    private Calendar calendar;
    /**
     * Holds only the lookup calls started by loadLookupData; its size is the number of replies to
     * wait for, and onDestroy cancels each call. The submit call is not stored here.
     */
    private ArrayList<Call> pendingRequests = new ArrayList<>();

    private ProgressDialog progressDialog;
    /**
     * Counts lookup replies and is never reset; when both lookups are fetched, the size is 2 and
     * the progress dialog closes on the second reply, whichever arrives first.
     */
    private int responseCount = 0;

    private AttachmentPicker attachmentChooser;
    private String attachmentName;
    private File attachmentFile = null;
    /**
     * Off-screen picker that only stores the last confirmed time; it starts at 00:00 and is copied
     * into and out of the dialog picker by showTimePicker.
     */
    private TimePicker timePicker;

    /**
     * Builds a fresh dialog picker seeded from myTimePicker, so Cancel leaves the stored time
     * untouched. Done writes HH:mm into myEditText and copies the chosen time back into
     * myTimePicker. Clear only empties the text, so the dialog reopens at the last confirmed time.
     * Android M and later use getHour and setHour; older releases use the current-hour methods.
     */
    private void showTimePicker(final TimePicker myTimePicker, final TextInputEditText myEditText)
    {
        final TimePicker timePicker = new TimePicker(this);
        timePicker.setIs24HourView(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(myTimePicker.getHour());
            timePicker.setMinute(myTimePicker.getMinute());
        } else {
            myTimePicker.clearFocus();
            timePicker.setCurrentHour(myTimePicker.getCurrentHour());
            timePicker.setCurrentMinute(myTimePicker.getCurrentMinute());        }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.done), (dialog, which) -> {
            myEditText.setText(formatTime(timePicker));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                myTimePicker.setHour(timePicker.getHour());
                myTimePicker.setMinute(timePicker.getMinute());
            } else {
                timePicker.clearFocus();
                myTimePicker.setCurrentHour(timePicker.getCurrentHour());
                myTimePicker.setCurrentMinute(timePicker.getCurrentMinute());
            }
            dialog.dismiss();
        });
        builder.setNeutralButton(getString(R.string.clear), (dialog, which)->{
            myEditText.setText("");
            dialog.dismiss();
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(timePicker);
        builder.create().show();
    }

    /**
     * Builds the multipart text fields for addLeaveApp2. Spinner values are added only when a
     * spinner has items, so a part is left out rather than read from an empty adapter. The onClick
     * check already requires items in the leave type and day value spinners.
     */
    private void submitLeave() {
        HashMap<String, RequestBody> body = new HashMap<>();
        body.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.currentCompanyCode));
        body.put("EmployeeCode", ErrorHandler.createTextBody(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode()));
        if (leaveTypeSpinner.getCount() > 0)
            body.put("LeaveType", ErrorHandler.createTextBody(leaveTypeSpinner.getSelectedItem().toString()));
        if (dayValueSpinner.getCount() > 0)
            body.put("DayValue", ErrorHandler.createTextBody(dayValueSpinner.getSelectedItem().toString()));
        if (tillDayValueSpinner.getCount() > 0)
            body.put("DayValue2", ErrorHandler.createTextBody(tillDayValueSpinner.getSelectedItem().toString()));
        // From and till dates are stored in the fields as dd-MM-yyyy and sent as dd-MMM-yyyy, a
        // month-name form, converted in the IST zone.
        body.put("FromDate", ErrorHandler.createTextBody(Utility.convertDateFormat(fromDateEdit.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST")));
        body.put("TillDate", ErrorHandler.createTextBody(Utility.convertDateFormat(toDateEdit.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST")));
        body.put("Remarks", ErrorHandler.createTextBody(reasonEdit.getText().toString().trim()));
        body.put("BrateTraCode", ErrorHandler.createTextBody(GlobalData.getInstance().getCompanyDetails().getBRATETRACompCode()));
        body.put("CompanyCode", ErrorHandler.createTextBody(GlobalData.getInstance().getCompanyDetails().getCompanyCode()));
        // String.valueOf(2.0) yields the text "2.0".
        body.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));
        // Comp-off date, start time and hours are sent as typed, and are empty when the leave type
        // hides them, because onItemSelected and the Clear actions blank them.
        body.put("CompOffDate", ErrorHandler.createTextBody(compOffDateEdit.getText().toString().trim()));
        body.put("LeaveTimeIn", ErrorHandler.createTextBody(fromTimeEdit.getText().toString().trim()));
        body.put("LeaveHours", ErrorHandler.createTextBody(hoursEdit.getText().toString().trim()));
        // The outcome arrives later in onResponseAvailableFromAPI; a String there means success,
        // and a failure only closes the progress dialog.
        LeaveAppController.getInstance().addLeaveApp2(this, rootLayout, body, attachmentFile, attachmentName);
    }

    /**
     * Points all three dialogs back at calendar, the moment fixed in initDatePickers, so after
     * clearForm each dialog opens on the same day its field shows.
     */
    private void syncDatePickers() {
        fromDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        toDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        compOffDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Checks only leave types whose cached entry asks for a comp-off date. An empty value or a
     * date after now fails with an inline error. Any exception while reading the cached list or
     * the selected position is logged to Crashlytics with the company and employee codes and also
     * returns false, so submission stops.
     */
    private boolean validateCompOffDate() {
        try {
            LeaveTypeDataModel leaveData = ((LeaveTypeDataModel) MemoryStore.get("LeaveTypes"));
            if (leaveData.getLeaveType().get(leaveTypeSpinner.getSelectedItemPosition()).isShowCompOffDate()) {
                if (compOffDateEdit.getText().toString().equals("")) {
                    Utility.showInputError(compOffDateLayout, getString(R.string.comp_of_date_can_not_be_null));
                    return false;
                } else if (Utility.parseDate("dd-MM-yyyy", compOffDateEdit.getText().toString()).after(new Date())) {
                    Utility.showInputError(compOffDateLayout, getString(R.string.comp_of_date_can_not_be_future_date));
                    return false;
                } else
                    Utility.clearInputError(compOffDateLayout);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance().log("Company Code : " + GlobalData.getInstance().getCompanyDetails().getCompanyCode() + "\n" +
                    "Employee Code : " + GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "\n" +
                    "Error : " + "Get Leave Type Is Null");
            return false;
        }
        return true;
    }

    /**
     * The date watchers drive the from/to order check in onTextChanged, and the time and hours
     * watchers clear their errors in afterTextChanged. The leave type spinner listener is
     * registered separately, in styleSubmitButton.
     */
    private void bindListeners() {
        fromDateEdit.setOnClickListener(this);
        toDateEdit.setOnClickListener(this);
        fromDateEdit.addTextChangedListener(this);
        toDateEdit.addTextChangedListener(this);
        fromTimeEdit.addTextChangedListener(this);
        hoursEdit.addTextChangedListener(this);
        reasonEdit.setOnTouchListener(this);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        attachDocLayout.setOnClickListener(this);
        deleteAttachmentIcon.setOnClickListener(this);
        compOffDateEdit.setOnClickListener(this);
        fromTimeEdit.setOnClickListener(this);
    }

    /**
     * Resets the form to its opening state. The date watchers are removed during the reset because
     * the from field is rewritten before the to field; checking the half-updated pair could flag a
     * false from-after-to error.
     */
    private void clearForm() {
        fromDateEdit.removeTextChangedListener(this);
        toDateEdit.removeTextChangedListener(this);
        setDefaultDates();
        fromDateEdit.addTextChangedListener(this);
        toDateEdit.addTextChangedListener(this);
        syncDatePickers();
        // getChildCount counts laid-out item views, not adapter items, so the reset is skipped
        // while the spinner has not drawn any items.
        if (leaveTypeSpinner.getChildCount() > 0) {
            leaveTypeSpinner.setSelection(0);
        }

        if (dayValueSpinner.getChildCount() > 0)
            dayValueSpinner.setSelection(0);

        reasonEdit.setText("");
        attachmentLayout.setVisibility(View.GONE);
        // The file on disk is deleted before the reference is dropped; nulling attachmentFile
        // first would leave the file behind.
        deleteAttachmentFile();
        attachmentFile = null;
        attachmentName = "";
        fromTimeEdit.setText("");
        hoursEdit.setText("");
    }

    /**
     * Removes the chosen attachment from storage. A failed delete is only logged, and the caller
     * still drops its reference.
     */
    private void deleteAttachmentFile() {
        if (attachmentFile != null) {
            boolean result = attachmentFile.delete();
            if (!result)
                Log.e(AddLeaveAppActivity.class.getSimpleName(), "Can't delete file");
        }
    }

    /**
     * Hourly leave covers one day, so the to date copies the from date. This runs after each
     * from-date pick and again when hourly mode is switched on.
     */
    private void copyFromDateToTo() {
        if (hourlyLeave == true) {
            String stringDate = fromDateEdit.getText().toString();
            toDateEdit.setText(stringDate);
        }
    }

    /**
     * Must run first in onCreate; every later step reads these fields, and each id must exist in
     * activity_add_leave_app.
     */
    private void findViews() {
        rootLayout = findViewById(R.id.clAddLeaveApp);
        toolbar = findViewById(R.id.toolbarAddLeaveApp);
        attachDocLayout = findViewById(R.id.rlAttachDoc);
        reasonEdit = findViewById(R.id.etAddLeaveAppReason);
        fromDateEdit = findViewById(R.id.etAddLeaveAppFromDt);
        toDateEdit = findViewById(R.id.etAddLeaveAppToDt);
        attachmentLayout = findViewById(R.id.rlAttachmentFile);
        attachmentText = findViewById(R.id.tvAttachmentFile);
        deleteAttachmentIcon = findViewById(R.id.iconDeleteAttachmentFile);
        leaveTypeSpinner = findViewById(R.id.spAddLeaveAppLeaveType);
        dayValueSpinner = findViewById(R.id.spAddLeaveAppDayValue);
        tillDayValueSpinner = findViewById(R.id.spAddTillDateDayValue);
        submitButton = findViewById(R.id.btnAddLeaveAppSubmit);
        clearButton = findViewById(R.id.btnAddLeaveAppClear);
        compOffDateEdit = findViewById(R.id.etAddLeaveAppCompOfDate);
        compOffDateLayout = findViewById(R.id.txtILAddLeaveCompOfDate);
        fromTimeLayout = findViewById(R.id.txtILAddLeaveFromTime);
        hoursLayout = findViewById(R.id.txtILAddLeaveHours);
        fromTimeEdit = findViewById(R.id.etAddLeaveAppFromTime);
        hoursEdit = findViewById(R.id.etAddLeaveAppHour);
        hourLayout = findViewById(R.id.layoutHourBase);
        tillDateLayout = findViewById(R.id.layoutTillDate);
    }

    /**
     * Puts the picker's hour and minute on today's Calendar and formats only HH:mm, so hour 9 and
     * minute 5 give 09:05 and the date part is discarded.
     */
    private String formatTime(TimePicker timePicker) {
        Calendar cal = Calendar.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cal.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            cal.set(Calendar.MINUTE, timePicker.getMinute());
        } else {
            cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());        }

        return Utility.formatDate("HH:mm", cal.getTime());
    }

    /**
     * Creates calendar once, so both the default field values and the dialogs' starting day stay
     * fixed to the moment the screen opened. DatePicker months are 0-based like Calendar months,
     * so they pass straight to dateCal.set. A comp-off pick is checked at once, so a future date
     * shows its error before submit.
     */
    private void initDatePickers() {
        calendar = Calendar.getInstance();
        setDefaultDates();
        fromDatePicker = new DatePickerDialog(this, (view1, year, month, dayOfMonth)->{
            Calendar dateCal = Calendar.getInstance();
            dateCal.set(year, month, dayOfMonth);
            fromDateEdit.setText(Utility.formatDate("dd-MM-yyyy", dateCal.getTime()));
            copyFromDateToTo();
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        toDatePicker = new DatePickerDialog(this, (view1, year, month, dayOfMonth)->{
            Calendar dateCal = Calendar.getInstance();
            dateCal.set(year, month, dayOfMonth);
            toDateEdit.setText(Utility.formatDate("dd-MM-yyyy", dateCal.getTime()));
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        compOffDatePicker = new DatePickerDialog(this, (view1, year, month, dayOfMonth)->{
            Calendar dateCal = Calendar.getInstance();
            dateCal.set(year, month, dayOfMonth);
            compOffDateEdit.setText(Utility.formatDate("dd-MM-yyyy", dateCal.getTime()));
            validateCompOffDate();
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Also builds the date pickers, so it must run after findViews; setDefaultDates writes to the
     * edit fields, and AttachmentPicker needs rootLayout.
     */
    private void initAttachmentChooser() {
        initDatePickers();
        attachmentChooser = new AttachmentPicker(this, rootLayout, this);
    }

    /**
     * Starts the stored time at 00:00 in 24-hour mode; it runs last in onCreate but before any
     * click can open showTimePicker.
     */
    private void initTimePicker() {
        timePicker = new TimePicker(this);
        timePicker.setIs24HourView(true);

        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        if(sdkVersion >= android.os.Build.VERSION_CODES.M)
        {
            timePicker.setHour(0);
            timePicker.setMinute(0);
        }
        else
        {
            timePicker.setCurrentHour(0);
            timePicker.setCurrentMinute(0);
        }
    }

    /**
     * Applies only to hourly leave. It returns at the first empty field, so at most one of the two
     * errors appears per submit.
     */
    private boolean validateHourFields() {
        if (hourlyLeave) {
            if (Utility.isNullOrEmpty(fromTimeEdit.getText().toString()))
            {
                Utility.showInputError(fromTimeLayout, getString(R.string.plese_enter_fromtime));
                return  false;
            }

            if (Utility.isNullOrEmpty(hoursEdit.getText().toString()))
            {
                Utility.showInputError(hoursLayout, getString(R.string.plese_enter_hour));
                return  false;
            }
        }
        return  true;
    }

        /**
         * Each list is taken from MemoryStore if present, or else fetched when online. With no
         * cache and no connection the spinner stays empty, and Submit then shows the no-data
         * snackbar. The second progressDialog null check keeps a single dialog when both lists are
         * fetched.
         */
        private void loadLookupData() {
        if (!MemoryStore.contains("LeaveTypes")) {
            if (Utility.checkInternetConnection(rootLayout)) {
                showProgress(getString(R.string.fetching_leave_data));
                pendingRequests.add(LeaveAppController.getInstance().getLeaveTypes2(this, rootLayout));
            }
        } else {
            populateLeaveTypes(((LeaveTypeDataModel) MemoryStore.get("LeaveTypes")));
        }
        if (!MemoryStore.contains("LeaveDayValues")) {
            if (Utility.checkInternetConnection(rootLayout)) {
                if (progressDialog == null)
                    showProgress(getString(R.string.fetching_travel_data));
                pendingRequests.add(LeaveAppController.getInstance().getLeaveDayValues2(this, rootLayout));
            }
        } else {
            populateDayValues(((LeaveDayValueDataModel) MemoryStore.get("LeaveDayValues")));
        }
    }

    /**
     * One adapter backs both day value spinners, so they list the same names in the same order;
     * setting it resets their selection to the first item.
     */
    private void populateDayValues(LeaveDayValueDataModel leaveDayValueDataModel) {
        ArrayList<LeaveDayValueDetailsModel> leaveValues = leaveDayValueDataModel.getDayValue();
        ArrayList<String> ddLeaveValueList = new ArrayList<>();
        for (int i = 0; i < leaveValues.size(); i++) {
            ddLeaveValueList.add(leaveValues.get(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, ddLeaveValueList);
        dayValueSpinner.setAdapter(dataAdapter);
        tillDayValueSpinner.setAdapter(dataAdapter);

    }

    /**
     * The adapter's positions match the cached LeaveTypes list, which onItemSelected and
     * validateCompOffDate rely on when they index by spinner position.
     */
    private void populateLeaveTypes(LeaveTypeDataModel leaveTypesDataModel) {
        ArrayList<LeaveTypeDetailsModel> leaveTypes = leaveTypesDataModel.getLeaveType();
        ArrayList<String> ddLeaveTypesList = new ArrayList<>();
        for (int i = 0; i < leaveTypes.size(); i++) {
            ddLeaveTypesList.add(leaveTypes.get(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, ddLeaveTypesList);
        leaveTypeSpinner.setAdapter(dataAdapter);
    }

    /**
     * Uses calendar, not the current time, so a Clear later in the day still restores the day the
     * screen opened.
     */
    private void setDefaultDates() {
        fromDateEdit.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
        toDateEdit.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
        compOffDateEdit.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
    }

    /**
     * Besides tinting the button, this registers the leave type listener before loadLookupData
     * sets the adapter, so the first selection reaches onItemSelected.
     */
    private void styleSubmitButton() {
        submitButton.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.color_03855A), PorterDuff.Mode.MULTIPLY));
        leaveTypeSpinner.setOnItemSelectedListener(this);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Shows the file's own name from onAttachmentFileChosen, not the name the picker reported.
     */
    private void showAttachment(String attachmentName) {
        attachmentLayout.setVisibility(View.VISIBLE);
        attachmentText.setText(attachmentName);
    }

    /**
     * Turns off hourly mode and lets the to date and both day values be edited again; the hour
     * fields are hidden but their text is kept.
     */
    private void hideHourlyFields() {
        hourlyLeave = false;
        hourLayout.setVisibility(View.GONE);
        toDateEdit.setEnabled(true);
        tillDayValueSpinner.setEnabled(true);
        dayValueSpinner.setEnabled(true);
    }

    /**
     * Locks the to date and both day value spinners and copies the from date into the to date at
     * once, so the form is already single-day before any new from-date pick.
     */
    private void showHourlyFields() {
        hourlyLeave = true;
        hourLayout.setVisibility(View.VISIBLE);
        toDateEdit.setEnabled(false);
        tillDayValueSpinner.setEnabled(false);
        dayValueSpinner.setEnabled(false);
        copyFromDateToTo();
    }

    /**
     * Keeps one dialog for the whole screen. The first call creates and shows it, and later calls
     * only change the message and show it again if it was dismissed.
     */
    private void showProgress(String message) {
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Runs for any of the four watched fields and clears the time and hours errors once those
     * fields hold text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(!Utility.isEmpty(fromTimeEdit))
            Utility.clearInputError(fromTimeLayout);

        if(!Utility.isEmpty(hoursEdit))
            Utility.clearInputError(hoursLayout);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void getSmartReceiptData(String smartReceiptData) {

    }

    /**
     * Forwarding lets AttachmentPicker finish its pick and report back through
     * onAttachmentFileChosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        attachmentChooser.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The id is ignored. A null file clears the stored reference but leaves any attachment row as
     * it was.
     */
    @Override
    public void onAttachmentFileChosen(int id, String name, File attachmentFile) {
        this.attachmentName = name;
        this.attachmentFile = attachmentFile;
        if(this.attachmentFile != null)
            showAttachment(attachmentFile.getName());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.etAddLeaveAppFromDt:
                fromDatePicker.show();
                break;
            case R.id.etAddLeaveAppToDt:
                toDatePicker.show();
                break;
            case R.id.etAddLeaveAppCompOfDate:
                compOffDatePicker.show();
                break;
            case R.id.etAddLeaveAppFromTime:
                    showTimePicker(timePicker, fromTimeEdit);
                break;
            case R.id.btnAddLeaveAppSubmit:
                Utility.hideKeyboard(this, submitButton);
                // Submit needs both lookup lists loaded. The comp-off check runs before the hour
                // check, and && skips the second when the first fails.
                if (leaveTypeSpinner.getCount() > 0 && dayValueSpinner.getCount() > 0) {
                    if (validateCompOffDate() && validateHourFields()) {
                        if (Utility.checkInternetConnection(rootLayout)) {
                            // The dialog opened here is closed only in onResponseAvailableFromAPI,
                            // on either success or failure.
                            showProgress(getString(R.string.submitting_your_application));
                            submitLeave();
                        }
                    }
                } else {
                    Utility.showErrorSnackBar(rootLayout, R.string.msg_no_data_load_in_form, Snackbar.LENGTH_INDEFINITE);
                }
                break;
            case R.id.btnAddLeaveAppClear:
                Utility.hideKeyboard(this, clearButton);
                clearForm();
                break;
            case R.id.rlAttachDoc:
                attachmentChooser.show();
                break;
            // Same reset as in clearForm: hide the row, delete the file, then drop the reference.
            case R.id.iconDeleteAttachmentFile:
                attachmentLayout.setVisibility(View.GONE);
                deleteAttachmentFile();
                attachmentFile = null;
                attachmentName = "";
                break;
        }
    }

    /**
     * The order matters: views first, then pickers that write to the views, then the spinner
     * listener before the lookup data that triggers it, and listeners last so the default dates
     * set earlier raise no checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leave_app);
        findViews();
        setupToolbar();
        initAttachmentChooser();
        styleSubmitButton();
        loadLookupData();
        bindListeners();
        initTimePicker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the lookup calls so their replies do not reach a finished activity; null entries
        // are skipped.
        for (int i = 0; i < pendingRequests.size(); i++) {
            if (pendingRequests.get(i) != null)
                pendingRequests.get(i).cancel();
        }
        attachmentChooser.onActivityDestroyed(this);
    }

    /**
     * position indexes the cached LeaveTypes list. Showing comp-off restores today's default date,
     * while hiding it blanks the value and its error so submit sends an empty date. A measurement
     * type equal to HourlyLeave, in any letter case, switches the form to hourly mode.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.spAddLeaveAppLeaveType) {
            LeaveTypeDataModel leaveData = ((LeaveTypeDataModel) MemoryStore.get("LeaveTypes"));
            if (leaveData.getLeaveType().get(position).isShowCompOffDate()) {
                compOffDateLayout.setVisibility(View.VISIBLE);
                compOffDateEdit.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
            } else {
                compOffDateEdit.setText("");
                Utility.clearInputError(compOffDateLayout);
                compOffDateLayout.setVisibility(View.GONE);
            }

            if (leaveData.getLeaveType().get(position).isLeaveMeasurementType().equalsIgnoreCase("HourlyLeave")) {
                showHourlyFields();
            } else {
                hideHourlyFields();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        attachmentChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sorts replies by type. Lookup models are cached in MemoryStore for later screens and loaded
     * into the spinners. A String is the submit reply: it is returned to the caller as the
     * successFromActivity extra, and the attachment file is deleted first. Any failure only closes
     * the dialog.
     */
    @Override
    public void onResponseAvailableFromAPI(boolean success, Object responseObj) {

        if (success) {
            if (responseObj instanceof LeaveTypeDataModel) {
                responseCount++;
                // If only one list was fetched, the size is 1 and the first reply closes the
                // dialog.
                if (responseCount == pendingRequests.size())
                    Utility.dismissDialogSafely(progressDialog);
                LeaveTypeDataModel leaveTypesDataModel = (LeaveTypeDataModel) responseObj;
                MemoryStore.put("LeaveTypes", leaveTypesDataModel);
                populateLeaveTypes(leaveTypesDataModel);
            }
             else if (responseObj instanceof LeaveDayValueDataModel) {
                responseCount++;
                if (responseCount == pendingRequests.size())
                    Utility.dismissDialogSafely(progressDialog);
                LeaveDayValueDataModel leaveDayValueDataModel = (LeaveDayValueDataModel) responseObj;
                MemoryStore.put("LeaveDayValues", leaveDayValueDataModel);
                populateDayValues(leaveDayValueDataModel);
            } else if (responseObj instanceof String) {
                Utility.dismissDialogSafely(progressDialog);
                deleteAttachmentFile();
                setResult(RESULT_OK, new Intent().putExtra("successFromActivity", responseObj.toString()));
                finish();
            }
        } else
            Utility.dismissDialogSafely(progressDialog);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps AttachmentPicker informed of the activity's lifecycle alongside onActivityResult
        // and onRequestPermissionsResult.
        attachmentChooser.onActivityResumed(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both dates are parsed again on every change to either field; they are always in
        // dd-MM-yyyy because only the pickers and setDefaultDates write them.
        Date fromDate = Utility.parseDate("dd-MM-yyyy", fromDateEdit.getText().toString());
        Date toDate = Utility.parseDate("dd-MM-yyyy", toDateEdit.getText().toString());

        // after is strict, so equal dates pass. Hourly leave skips the check because the to date
        // mirrors the from date.
        if (hourlyLeave == false && fromDate.after(toDate))
            Utility.showErrorSnackBar(rootLayout, R.string.from_to_dates_invalid, 10000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Lets the reason field scroll on its own inside the scrolling parent
        if (v.getId() == R.id.etAddLeaveAppReason) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // The claim is released on finger-up so the parent can scroll again; returning false
            // lets the field still handle the touch itself.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                v.getParent().requestDisallowInterceptTouchEvent(false);

        }
        return false;
    }
}
