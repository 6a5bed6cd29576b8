/*
 * Builds a Daily Detail In/Out Activity PDF report for one subordinate employee, over either a
 * date range or a month and year, by handing a built URI to DownloadService. onCreate wires it up
 * in dependency order: views, toolbar and request handler first, then the calendar that seeds both
 * date pickers, then a local broadcast receiver for download progress and failure, then the month
 * and year spinners. It then starts the asynchronous employee load, whose result or failure comes
 * back through the ResponseCallback methods, and clicks the date-wise radio so the date range
 * layout is shown. A report request is validated, turned into an InOutReportRequestModel, and
 * started as a download. Meanwhile a progress bar replaces the report button until the receiver
 * sees completion or failure.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputEditText;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.InOutReportService;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.inOutReportModels.InOutReportRequestModel;
import com.bratetra.ess.models.inOutReportModels.ParticularEmployeeModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Response;

public class DailyDetailReportActivity extends BaseActivity implements View.OnClickListener ,
                                                                ResponseCallback,CompoundButton.OnCheckedChangeListener{

    private CoordinatorLayout rootLayout;
    private RequestHandler apiRequestManager;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private TextInputEditText fromDateInput, toDateInput;
    private AppCompatAutoCompleteTextView employeeSpinner;
    private AppCompatButton getReportButton;
    private RadioButton dateWiseRadio, monthWiseRadio;
    private LinearLayout monthWiseLayout, dateWiseLayout;
    private AppCompatSpinner monthSpinner, yearSpinner;
    /**
     * Captured once in initCalendar, so "today" for the pickers, the month spinner and the
     * future-month check is the moment the screen was created.
     */
    private Calendar calendar;
    private DatePickerDialog fromDatePicker, toDatePicker;
    private BroadcastReceiver downloadReceiver;
    private ProgressBar progressBar;
    /**
     * Null until the employee list arrives, so an employee code cannot be resolved before then.
     */
    private ArrayList<ParticularEmployeeModel> employees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_detail);

        bindViews();
        setupToolbar();
        setupApiManager();
        initCalendar();
        registerDownloadReceiver();
        setupMonthYearSpinners();

        loadEmployees();
        // Checking the radio fires onCheckedChanged, which shows the date range layout and hides
        // the month layout.
        dateWiseRadio.performClick();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    private void requestReport() {

        // Dates are validated before the employee, so a bad date range is reported first even when
        // no employee is chosen.
        if (!validateDates()) {
            return;
        }

        InOutReportRequestModel inOutReportRequest = buildRequestModel();

        // An empty code means the typed text matched no "code - name" entry, or the list has not
        // loaded yet.
        if (Utility.isNullOrEmpty(inOutReportRequest.getEmployeeCode())) {
            Utility.showErrorSnackBar(rootLayout,
                R.string.please_enter_particular_employee, 0);
            return;
        }

        downloadReport(inOutReportRequest);
    }

    private boolean validateDates() {

        if (dateWiseRadio.isChecked()) {
            Date fromDate = Utility.parseDate("dd-MMM-yyyy", fromDateInput.getText().toString());
            Date toDate = Utility.parseDate("dd-MMM-yyyy", toDateInput.getText().toString());
            Date today = new Date();

            // Both fields hold text written in the same "dd-MMM-yyyy" format, so they parse back
            // to midnight of the chosen day. For example, a from date of the 10th with a till date
            // of the 5th is rejected.
            if (fromDate.after(toDate)) {
                Utility.showErrorSnackBar(rootLayout,
                    R.string.error_from_date_after_till_date, 0);
                return false;
            }
            // today carries the current time of day, so midnight of today's date is not after it
            // and passes, while tomorrow's midnight is after it and is rejected.
            if (fromDate.after(today)) {
                Utility.showErrorSnackBar(rootLayout,
                    R.string.from_date_can_not_future_date, 0);
                return false;
            }
        } else {
            // The spinner position is compared directly with Calendar.MONTH, which counts January
            // as 0. If the current month is 3 (April), position 5 in the current year is rejected,
            // while any position in an earlier year passes.
            int selectedMonthIndex = monthSpinner.getSelectedItemPosition();
            int selectedYear = Utility.parseIntOrZero(yearSpinner.getSelectedItem().toString());

            if (selectedYear == calendar.get(Calendar.YEAR)
                && selectedMonthIndex > calendar.get(Calendar.MONTH)) {
                Utility.showErrorSnackBar(rootLayout,
                    R.string.month_cannot_be_future_month, 0);
                return false;
            }
        }

        return true;
    }

    private InOutReportRequestModel buildRequestModel() {

        InOutReportRequestModel request = new InOutReportRequestModel();
        // The date-wise flag decides which pair of fields is filled; the other pair is left unset.
        request.setDateWise(dateWiseRadio.isChecked());

        if (request.getDateWise()) {
            request.setDateFrom(fromDateInput.getText().toString());
            request.setDateTill(toDateInput.getText().toString());
        } else {
            request.setMonth(monthSpinner.getSelectedItem().toString());
            request.setYear(yearSpinner.getSelectedItem().toString());
        }

        request.setEmployeeCode(getSelectedEmployeeCode());
        return request;
    }

    private void registerDownloadReceiver() {

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // -1 stands for a missing id extra; a progress broadcast without one does not end
                // the busy state.
                long downloadId = intent.getLongExtra("downloadUniqueID", -1);
                String action = intent.getAction();

                if (action != null && action.equals("message_progress")) {

                    DownloadModel downloadModel = intent.getParcelableExtra("downloadModel");

                    if (downloadModel != null) {
                        // Only a progress of exactly 100 restores the button; lower values are
                        // only logged.
                        if (downloadModel.getProgress() == 100) {

                            if (downloadId != -1) {

                                String fileUrl = intent.getStringExtra("FileURL");

                                if (fileUrl != null) {
                                    // The snackbar needs the file URL, but the button comes back
                                    // even when the URL is missing.
                                    FileUtility.showDownloadSnackbar(rootLayout,
                                        DailyDetailReportActivity.this, fileUrl);
                                }

                                progressBar.setVisibility(View.GONE);
                                getReportButton.setVisibility(View.VISIBLE);
                            }

                        } else {
                            Log.e("DownloadModel PROG",
                                String.valueOf(downloadModel.getCurrentFileSize()) + " Of " +
                                String.valueOf(downloadModel.getTotalFileSize()));
                        }
                    }

                } else {

                    // The filter admits only two actions, so this branch handles "downloadFailed"
                    // and shows the message that broadcast carries.
                    progressBar.setVisibility(View.GONE);
                    getReportButton.setVisibility(View.VISIBLE);

                    Utility.showErrorSnackBarMessage(rootLayout,
                        intent.getStringExtra("downloadFailedMessage"),
                        0, 3);
                }
            }
        };

        // The two actions match the two branches of onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_progress");
        filter.addAction("downloadFailed");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);
    }

    /**
     * Puts the same date in both fields, so the range initially covers a single day.
     */
    private void setDates(String mDate2) {
        fromDateInput.setText(mDate2);
        toDateInput.setText(mDate2);
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolBarInOutReport);
        fromDateInput = findViewById(R.id.etInOutFromDt);
        fromDateInput.setOnClickListener(this);
        toDateInput = findViewById(R.id.etInOutToDt);
        toDateInput.setOnClickListener(this);
        employeeSpinner = findViewById(R.id.spParticularEmployee);
        getReportButton = findViewById(R.id.btnGetReport);
        getReportButton.setOnClickListener(this);
        rootLayout = findViewById(R.id.clInOutReport);
        dateWiseRadio = findViewById(R.id.rbInOutDateWise);
        dateWiseRadio.setOnCheckedChangeListener(this);
        monthWiseRadio = findViewById(R.id.rbInoOutMonthWise);
        monthWiseRadio.setOnCheckedChangeListener(this);
        monthSpinner = findViewById(R.id.spInOutMonth);
        yearSpinner = findViewById(R.id.spInOutYear);
        monthWiseLayout = findViewById(R.id.llMonthWiseLayout);
        dateWiseLayout = findViewById(R.id.llDateWiseLayout);
        progressBar = findViewById(R.id.pbInOutGetReport);
    }

    private void showEmployees(ArrayList<ParticularEmployeeModel> data) {

        // The labels are "code - name", so code 101 with name X shows as "101 - X".
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, buildEmployeeNames(data));
        employeeSpinner.setAdapter(adapter);
        // Kept so getSelectedEmployeeCode can map a label back to its employee.
        employees = data;
    }

    private ArrayList<String> buildEmployeeNames(ArrayList<ParticularEmployeeModel> data) {

        ArrayList<String> names = new ArrayList<>();
        for (ParticularEmployeeModel e : data) {
            names.add(e.getEmpCode() + " - " + e.getName());
        }
        return names;
    }

    /**
     * Rebuilds the labels in the same order from the same list, so a label's index is also the
     * employee's index. Text that does not match a label exactly, including a partly typed name,
     * gives "". With duplicate labels, the first one wins.
     */
    private String getSelectedEmployeeCode() {

        if (employees != null) {
            ArrayList<String> names = buildEmployeeNames(employees);
            int index = names.indexOf(employeeSpinner.getText().toString());
            return index == -1 ? "" : employees.get(index).getEmpCode();
        }
        return "";
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setupApiManager() {
        apiRequestManager = RequestHandler.create();
        apiRequestManager.setCallback(this);
    }

    private void setupDatePickers() {

        // Both fields start at today's date in the format validateDates parses.
        setDates(Utility.formatDate("dd-MMM-yyyy", calendar.getTime()));

        // The from picker writes its field through OnDateSetListener. The to picker has no
        // listener and instead reads the picker when its positive button is pressed.
        fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selectedCal = Calendar.getInstance();
                // set keeps the current time of day, but the format drops it.
                selectedCal.set(year, month, dayOfMonth);
                String fmt = Utility.formatDate("dd-MMM-yyyy", selectedCal.getTime());
                fromDateInput.setText(fmt);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        toDatePicker = new DatePickerDialog(this, null,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Replaces the positive button with a "done" button whose handler copies the chosen date
        // into the till field.
        toDatePicker.setButton(DatePickerDialog.BUTTON_POSITIVE,
            getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                toDateInput.setText(getDateFromPicker(toDatePicker));
            }
        });
    }

    private void initCalendar() {
        calendar = Calendar.getInstance();
        setupDatePickers();
    }

    /**
     * Reads the picker's current year, month and day directly, because the to picker has no
     * date-set listener to receive them.
     */
    private String getDateFromPicker(DatePickerDialog dialog) {

        Calendar picked = Calendar.getInstance();
        DatePicker picker = dialog.getDatePicker();
        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return Utility.formatDate("dd-MMM-yyyy", picked.getTime());
    }

    private void setupMonthYearSpinners() {

        String[] months = getResources().getStringArray(R.array.item_month);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, months);
        int currentMonth = calendar.get(Calendar.MONTH);
        monthSpinner.setAdapter(monthAdapter);
        // The month preselects the current month; the year spinner keeps its first item.
        monthSpinner.setSelection(currentMonth);

        ArrayList<Integer> years = Utility.getYearList(calendar.get(Calendar.YEAR), 5);
        ArrayAdapter<Integer> yearAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, years);
        yearSpinner.setAdapter(yearAdapter);
    }

    private void loadEmployees() {

        if (Utility.checkInternetConnection(rootLayout)) {
            String msg = getResources().getString(R.string.loading_data);
            // The dialog stays up until the employee response or a failure callback dismisses it.
            showProgress(msg);
            InOutReportService.getInstance().getSubOrdinateEmployees2(apiRequestManager, rootLayout);
        }
    }

    private void showProgress(String message) {

        // The dialog is created once and then reused; only its message changes on later calls.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void downloadReport(InOutReportRequestModel request) {

        if (Utility.checkInternetConnection(rootLayout)) {

            // The receiver swaps these two views back when the download finishes or fails. If the
            // connection check fails, nothing changes.
            progressBar.setVisibility(View.VISIBLE);
            getReportButton.setVisibility(View.GONE);

            String ext = "Daily Detail In/Out Activity Report";
            String path = FileUtility.getAppFolderPath(this) + ext;
            String file = getString(R.string.daily_detail_attendance_report);
            // A millisecond timestamp keeps each file name distinct, for example "<report title>
            // 1234567890123.pdf".
            file = file.concat(" ") + System.currentTimeMillis() + ".pdf";

            Uri url = FileUtility.buildInOutReportUri(
                "DownloadDailyDetailInOutActivitiesReport", request);
            long uid = System.currentTimeMillis();

            Intent svc = new Intent(this, DownloadService.class);
            svc.putExtra("downloadUrl", url.toString());
            // The receiver reads the same "downloadUniqueID" key back from the broadcasts it
            // receives.
            svc.putExtra("downloadUniqueID", uid);
            svc.putExtra("fileName", file);
            svc.putExtra("folderPath", path);
            startService(svc);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        // Unchecked events are ignored; the event of the newly checked button sets both layouts.
        if (button == dateWiseRadio) {
            if (isChecked) {
                dateWiseLayout.setVisibility(View.VISIBLE);
                monthWiseLayout.setVisibility(View.GONE);
            }
        } else if (button == monthWiseRadio) {
            if (isChecked) {
                dateWiseLayout.setVisibility(View.GONE);
                monthWiseLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.etInOutFromDt:
                fromDatePicker.show();
                break;
            case R.id.etInOutToDt:
                toDatePicker.show();
                break;
            // The keyboard is hidden first, so it does not cover the error snackbars that
            // requestReport may show.
            case R.id.btnGetReport:
                Utility.hideKeyboard(this, getReportButton);
                requestReport();
                break;
        }
    }

    @Override
    public void onSuccessResponse(Object any) {}

    @Override
    public void onFailureFromAPI(String method, Response response) {

        // Failures here come from the employee load, the only request sent through the handler.
        Utility.dismissDialogSafely(progressDialog);

        // No dialog is shown while the activity is finishing, since it would be attached to a
        // closing window.
        if (!isFinishing()) {
            showLoadFailedDialog();
        }
    }

    @Override
    public void onFailureResponse(String method, Throwable error) {

        Utility.dismissDialogSafely(progressDialog);

        if (!isFinishing()) {
            showLoadFailedDialog();
        }
    }

    @Override
    public <T> void onSuccessResponse(
            String method,
            T data,
            String msg,
            Response apiResponse
    ) {
        Log.e("DATA", data.toString());

        switch (method) {
            case "GetSubOrdinateEmployees":
                // The cast assumes the handler delivers a list of employees for this method name;
                // the adapter is filled before the loading dialog is dismissed.
                ArrayList<ParticularEmployeeModel> emps = (ArrayList<ParticularEmployeeModel>) data;
                showEmployees(emps);
                Utility.dismissDialogSafely(progressDialog);
                break;
        }
    }
}
