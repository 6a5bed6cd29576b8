/*
 * Collects filters for an in/out activity report and downloads the result as a PDF through
 * DownloadService. onCreate binds views, defaults the date fields to today and the time fields to
 * 00:00–23:59, registers a local broadcast receiver, fills the month and year spinners, and starts
 * a chain of three loads. The loads run in this order: data-input options, then subordinate
 * employees, then terminal names. Each request is issued from the previous one's success branch in
 * onSuccessResponse, and the progress dialog stays up until the chain ends. Pressing the report
 * button validates the range, builds a request model from the widgets and starts the download. The
 * receiver restores the button when the service reports completion or failure.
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
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.InOutReportService;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.inOutReportModels.InOutReportRequestModel;
import com.bratetra.ess.models.inOutReportModels.ParticularEmployeeModel;
import com.bratetra.ess.models.inOutReportModels.TerminalNameModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.Utility;
import com.bratetra.ess.utilities.FileUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import retrofit2.Response;

public class InOutReportActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, CompoundButton.OnCheckedChangeListener {

    private ProgressDialog progressDialog;
    private RequestHandler apiManager;
    private Toolbar toolbar;
    private TextInputEditText toDateInput;
    private TextInputEditText fromDateInput;
    private TextInputEditText fromTimeInput;
    private TextInputEditText toTimeInput;
    private DatePickerDialog toDatePicker;
    private DatePickerDialog fromDatePicker;
    /**
     * These two pickers are never shown on screen; they hold the last confirmed time and are
     * copied into a fresh picker each time a time dialog opens.
     */
    private TimePicker toTimePicker;
    private TimePicker fromTimePicker;
    private AppCompatSpinner dataInputSpinner;
    private AppCompatAutoCompleteTextView employeeInput;
    private AppCompatButton getReportButton;
    /**
     * Employee list from the last subordinate-employee response, in the same order as the
     * suggestion labels, which getSelectedEmployeeCode relies on to map the typed text back to a
     * code.
     */
    private ArrayList<ParticularEmployeeModel> employees;
    private CoordinatorLayout rootLayout;
    /**
     * Terminal models from the GetTerminalName response; stays null until that third chained
     * request succeeds.
     */
    private ArrayList<TerminalNameModel> terminals;
    private AppCompatTextView terminalNameView;
    /**
     * Holds terminal names rather than IDs, ticked in the terminal dialog; it persists across
     * dialog openings and createRequestModel translates it to IDs.
     */
    private ArrayList selectedTerminals = new ArrayList();
    private ProgressBar progressBar;
    private RadioButton dateWiseRadio;
    private RadioButton monthWiseRadio;
    private AppCompatSpinner monthSpinner;
    private AppCompatSpinner yearSpinner;
    private LinearLayout monthWiseLayout;
    private LinearLayout dateWiseLayout;

    //Date
    private Calendar calendar;

    //Broadcast Receiver for report file download
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when no ID extra was sent; a 100% progress broadcast without an ID
            // leaves the progress bar showing.
            long downloadUniqueID = intent.getLongExtra("downloadUniqueID", -1);
            final String message = intent.getAction();
            // Given the receiver's filter, any action other than "message_progress" is
            // "downloadFailed", so everything in the else branch is treated as a failed download.
            if (message != null && message.equals("message_progress")) {
                DownloadModel downloadModel = intent.getParcelableExtra("downloadModel");
                //Download Completed
                if (downloadModel.getProgress() == 100) {
                    if (downloadUniqueID != -1) {
                        String fileURL = intent.getStringExtra("FileURL");
                        FileUtility.showDownloadSnackbar(rootLayout, InOutReportActivity.this, fileURL);
                        progressBar.setVisibility(View.GONE);
                        getReportButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    //Download in Progress
                    Log.e("DownloadModel PROG", String.valueOf(downloadModel.getCurrentFileSize()) + " Of " + String.valueOf(downloadModel.getTotalFileSize()));
                }
            } else {
                //Download Failed
                progressBar.setVisibility(View.GONE);
                getReportButton.setVisibility(View.VISIBLE);
                Utility.showErrorSnackBarMessage(rootLayout, intent.getStringExtra("downloadFailedMessage"),
                        Snackbar.LENGTH_LONG, 3);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_in_out_report);
        // bindViews must run first because every later step touches views; initDateAndTime must
        // run before setupMonthYearSpinners, which reads the calendar field it creates.
        bindViews();
        setupToolbar();
        initApiManager();
        initDateAndTime();
        registerDownloadReceiver();                             //**Register a Download Receiver for Download Service
        setupMonthYearSpinners();
        loadInitialData();
        // Clicking the radio checks it, which fires onCheckedChanged to show the date-wise layout
        // and hide the month-wise one, so the screen opens in date-wise mode.
        dateWiseRadio.performClick();
    }

    private void loadInitialData() {
        showProgress(getResources().getString(R.string.loading_data));
        // Starts the first request of the chain; the progress dialog is dismissed only when
        // GetTerminalName succeeds or any request in the chain fails.
        InOutReportService.getInstance().getDataInputAs2(apiManager, rootLayout);
    }

    //Register a Download Receiver for Download Service
    private void registerDownloadReceiver() {
        // Uses app-local broadcasts only; the same receiver is unregistered in onDestroy.
        LocalBroadcastManager lm = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_progress");
        filter.addAction("downloadFailed");
        lm.registerReceiver(downloadReceiver, filter);
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolBarInOutReport);
        fromDateInput = findViewById(R.id.etInOutFromDt);
        fromDateInput.setOnClickListener(this);
        toDateInput = findViewById(R.id.etInOutToDt);
        toDateInput.setOnClickListener(this);
        fromTimeInput = findViewById(R.id.etInOutFromTime);
        fromTimeInput.setOnClickListener((this));
        toTimeInput = findViewById(R.id.etInOutToTime);
        toTimeInput.setOnClickListener(this);
        dataInputSpinner = findViewById(R.id.spDataInputAs);
        employeeInput = findViewById(R.id.spParticularEmployee);
        getReportButton = findViewById(R.id.btnGetReport);
        getReportButton.setOnClickListener(this);
        rootLayout = findViewById(R.id.clInOutReport);
        terminalNameView = findViewById(R.id.tvTerminalName);
        // The terminal label acts as a button that opens the multi-choice terminal dialog.
        terminalNameView.setOnClickListener(this);

        //Radio Buttons
        dateWiseRadio = findViewById(R.id.rbInOutDateWise);
        dateWiseRadio.setOnCheckedChangeListener(this);
        monthWiseRadio = findViewById(R.id.rbInoOutMonthWise);
        monthWiseRadio.setOnCheckedChangeListener(this);
        monthSpinner = findViewById(R.id.spInOutMonth);
        yearSpinner = findViewById(R.id.spInOutYear);
        monthWiseLayout = findViewById(R.id.llMonthWiseLayout);
        dateWiseLayout = findViewById(R.id.llDateWiseLayout);

        //ProgressBar
        progressBar = findViewById(R.id.pbInOutGetReport);
    }

    private void initApiManager() {
        apiManager = RequestHandler.create();
        // Every API response for this screen comes back to this activity and is routed by its tag
        // in onSuccessResponse.
        apiManager.setCallback(this);
    }

    private void initDateAndTime() {
        calendar = Calendar.getInstance();

        //Initialize both from and to dates
        initDatePickers();

        //Initialize from and till time picker
        initTimePickers();
    }

    private void initDatePickers() {
        //Setting current date
        setDefaultDates(Utility.formatDate("dd-MMM-yyyy", calendar.getTime()));

        //Setting current date calender
        fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                String formattedDate = Utility.formatDate("dd-MMM-yyyy", calendar.getTime());
                fromDateInput.setText(formattedDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The to-date dialog has no date listener; instead its positive button is replaced so the
        // date is read back from the dialog's DatePicker when Done is pressed.
        toDatePicker = new DatePickerDialog(this, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        toDatePicker.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toDateInput.setText(formatDatePicker(toDatePicker));
            }
        });
    }

    private void setDefaultDates(String currentDate) {
        fromDateInput.setText(currentDate);
        toDateInput.setText(currentDate);
    }

    /**
     * The parameter shadows the field of the same name. DatePicker months are zero-based like
     * Calendar's, so they pass through unchanged into the "dd-MMM-yyyy" text.
     */
    private String formatDatePicker(DatePickerDialog toDatePicker) {
        Calendar calendar = Calendar.getInstance();
        DatePicker datePicker = toDatePicker.getDatePicker();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());
        return Utility.formatDate("dd-MMM-yyyy", calendar.getTime());
    }

    private void initTimePickers() {
        // The text fields get 00:00 and 23:59, while the hidden pickers are set to the current
        // hour and minute, so the first time dialog opens at the current time rather than at the
        // text shown.
        setDefaultTimes();
        fromTimePicker = new TimePicker(this);
        fromTimePicker.setIs24HourView(true);
        toTimePicker = new TimePicker(this);
        toTimePicker.setIs24HourView(true);
        setTimePickersToNow();
    }

    private void setDefaultTimes() {
        //Setting start of day as default from time
        String fromTime = formatTimeOfDay(0, 0);
        fromTimeInput.setText(fromTime);
        //Setting end of day as default till time
        String toTime = formatTimeOfDay(23, 59);
        toTimeInput.setText(toTime);
    }

    @SuppressWarnings("deprecation")
    private void setTimePickersToNow() {
        // setHour and setMinute exist only from API 23; older devices use the deprecated
        // setCurrentHour and setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fromTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            fromTimePicker.setMinute(calendar.get(Calendar.MINUTE));
        } else {
            //noinspection deprecation
            fromTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            //noinspection deprecation
            fromTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            toTimePicker.setMinute(calendar.get(Calendar.MINUTE));
        } else {
            //noinspection deprecation
            toTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            //noinspection deprecation
            toTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
    }

    /**
     * Only hour and minute are set on today's calendar before formatting as "HH:mm"; for example,
     * (23, 59) gives "23:59" and (0, 0) gives "00:00".
     */
    private String formatTimeOfDay(int hour, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        return Utility.formatDate("HH:mm", calendar.getTime());
    }

    //<editor-fold desc="Private utility methods">
    private void showProgress(String message) {
        // A single dialog is created lazily and then reused, with only its message changed on
        // later calls.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Reads the time through the API-appropriate getters and formats only hour and minute as
     * 24-hour "HH:mm", whatever display mode the picker uses.
     */
    private String formatTimePicker(TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            calendar.set(Calendar.MINUTE, timePicker.getMinute());
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        }
        return Utility.formatDate("HH:mm", calendar.getTime());
    }

    private ArrayList<String> buildEmployeeLabels(ArrayList<ParticularEmployeeModel> employees) {
        ArrayList<String> labelEmployees = new ArrayList<>();
        for (ParticularEmployeeModel employee : employees) {
            // Each label is "<code> - <name>"; for example, code "E01" with name "N" gives "E01 -
            // N".
            labelEmployees.add(employee.getEmpCode() + " - " + employee.getName());
        }
        return labelEmployees;
    }

    private void populateEmployeeSuggestions(ArrayList<ParticularEmployeeModel> receivedEmployees) {
        employees = receivedEmployees;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, buildEmployeeLabels(employees));
        employeeInput.setAdapter(adapter);
    }

    private void populateDataInputSpinner(ArrayList<String> dataInput) {
        ArrayAdapter dataInputsAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, dataInput);
        dataInputSpinner.setAdapter(dataInputsAdapter);
    }

    private String getSelectedEmployeeCode() {
        // The labels are rebuilt and the typed text is looked up by exact match, so only text
        // identical to a suggestion resolves. Partial or free text gives index -1 and an empty
        // code, which submitReport rejects.
        int index = buildEmployeeLabels(employees).indexOf(employeeInput.getText().toString());
        return index == -1 ? "" : employees.get(index).getEmpCode();
    }

    /**
     * Names keep the order of the models, so a dialog index also indexes the same terminal in the
     * list.
     */
    private String[] extractTerminalNames(ArrayList<TerminalNameModel> models) {
        ArrayList<String> terminalsNames = new ArrayList<>();
        for (TerminalNameModel model : models) {
            terminalsNames.add(model.getName());
        }
        return Utility.toStringArray(terminalsNames);
    }

    private boolean[] getCheckedTerminalStates(String[] terminals) {
        boolean[] checkedItems = new boolean[terminals.length];
        // Returning null makes the multi-choice dialog show every item unchecked.
        if (selectedTerminals.isEmpty()) {
            return null;
        }
        // Marks each index whose name appears in selectedTerminals; for example, names [A, B, C]
        // with [C] selected give [false, false, true].
        for (int i = 0; i < terminals.length; i++) {
            for (int k = 0; k < selectedTerminals.size(); k++) {
                if (terminals[i].equals(selectedTerminals.get(k))) {
                    checkedItems[i] = true;
                }
            }
        }
        return checkedItems;
    }

    private void setupMonthYearSpinners() {
        String[] monthList = getResources().getStringArray(R.array.item_month);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, monthList);
        // Calendar.MONTH is zero-based and is used directly as the spinner position into
        // item_month.
        int currentMonth = calendar.get(Calendar.MONTH);
        monthSpinner.setAdapter(adapter);
        monthSpinner.setSelection(currentMonth);

        // The year spinner starts on the current year.
        ArrayList yearList = Utility.buildSymmetricNumberList(calendar.get(Calendar.YEAR), 5);
        ArrayAdapter arrayAdapterYear = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, yearList);
        yearSpinner.setAdapter(arrayAdapterYear);
        // The selection is found by the year's string form, so it matches only if the built list
        // holds strings; if nothing matches, indexOf yields -1.
        yearSpinner.setSelection(yearList.indexOf(String.valueOf(calendar.get(Calendar.YEAR))));
    }
    //</editor-fold>

    //<editor-fold desc="Tasks">
    //<editor-fold desc="Get Report">
    private void downloadReport(InOutReportRequestModel model) {
        // Without a connection nothing is started and the button stays visible.
        if (Utility.checkInternetConnection(rootLayout)) {
            // The button stays hidden until the receiver sees completion or failure, so a second
            // download cannot be started meanwhile.
            progressBar.setVisibility(View.VISIBLE);
            getReportButton.setVisibility(View.GONE);
            String filepath = FileUtility.getAppFolderPath(this) + "In Out Report";
            // The timestamp keeps each saved report under a distinct file name.
            String filename = "In_Out_Report" + System.currentTimeMillis() + ".pdf";
            // The download URL is built from the endpoint name plus the filters carried in the
            // model.
            Uri url = FileUtility.buildInOutReportFilteredUri("DownloadInOutActivitiesReport", model);
            //**Setup Download Service
            long downloadUniqueID = System.currentTimeMillis();
            Intent intent = new Intent(InOutReportActivity.this, DownloadService.class);
            intent.putExtra("downloadUrl", url.toString());
            intent.putExtra("downloadUniqueID", downloadUniqueID);
            intent.putExtra("fileName", filename);
            intent.putExtra("folderPath", filepath);
            startService(intent);
        }
    }

    private InOutReportRequestModel createRequestModel() {
        InOutReportRequestModel model = new InOutReportRequestModel();
        model.setDataInputAs(dataInputSpinner.getSelectedItem().toString());
        model.setDateWise(dateWiseRadio.isChecked());
        // Only one pair is filled, depending on the radio: the date range in date-wise mode, or
        // the month and year names in month-wise mode.
        if (model.getDateWise()) {
            model.setDateFrom(fromDateInput.getText().toString());
            model.setDateTill(toDateInput.getText().toString());
        } else {
            model.setMonth(monthSpinner.getSelectedItem().toString());
            model.setYear(yearSpinner.getSelectedItem().toString());
        }
        // The from and till times are sent in both modes.
        model.setFromTime(fromTimeInput.getText().toString());
        model.setTillTime(toTimeInput.getText().toString());
        // Selected names are mapped to IDs in the order of terminals, not the order they were
        // ticked, and joined by "|". For example, terminals {1:A, 2:B, 3:C} with [C, A] selected
        // give "1|3". With nothing selected an empty string is sent.
        String selectedTerminalIDs = "";
        if (!selectedTerminals.isEmpty()) {
            ArrayList<String> terminalIDs = new ArrayList<>();
            for (int i = 0; i < terminals.size(); i++) {
                for (int k = 0; k < selectedTerminals.size(); k++) {
                    if (terminals.get(i).getName().equals(selectedTerminals.get(k))) {
                        terminalIDs.add(terminals.get(i).getId());
                    }
                }
            }
            selectedTerminalIDs = Utility.joinStrings(terminalIDs, "|");
        }
        model.setTerminal(selectedTerminalIDs);
        model.setEmployeeCode(getSelectedEmployeeCode());
        return model;
    }
    //</editor-fold>
    //</editor-fold>

    //<editor-fold desc="Popup Dialogs">
    private void showTerminalDialog(ArrayList<TerminalNameModel> terminals) {
        // Names come from the list passed in, and ticked states are restored from
        // selectedTerminals each time the dialog opens.
        final String[] arrayTerminals = extractTerminalNames(terminals);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.terminal_name);
        alertDialog.setMultiChoiceItems(arrayTerminals, getCheckedTerminalStates(arrayTerminals), new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // selectedTerminals changes on every tick, so closing the dialog without OK still
                // keeps the new selection; only the label waits for OK.
                if (isChecked) {
                    selectedTerminals.add(arrayTerminals[which]);
                } else {
                    selectedTerminals.remove(arrayTerminals[which]);
                }
            }
        });

        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectedTerminals.isEmpty()) {
                    // With nothing ticked, the label reverts to the prompt text instead of showing
                    // an empty join.
                    terminalNameView.setText(getResources().getString(R.string.select_terminal_name));
                } else {
                    terminalNameView.setText(Utility.joinStrings(selectedTerminals, ", "));
                }
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    private void showTimePickerDialog(final TimePicker timePicker, final TextInputEditText targetInput) {
        // Edits happen on a throwaway picker, so Cancel leaves both the stored picker and the text
        // field unchanged; Done copies the value into both.
        final TimePicker copyOfTimePicker = new TimePicker(this);
        // The dialog shows 12-hour mode, but formatTimePicker writes 24-hour "HH:mm" text, so the
        // stored format does not change.
        copyOfTimePicker.setIs24HourView(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            copyOfTimePicker.setHour(timePicker.getHour());
            copyOfTimePicker.setMinute(timePicker.getMinute());
        } else {
            //noinspection deprecation
            timePicker.clearFocus();
            //noinspection deprecation
            copyOfTimePicker.setCurrentHour(timePicker.getCurrentHour());
            //noinspection deprecation
            copyOfTimePicker.setCurrentMinute(timePicker.getCurrentMinute());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                targetInput.setText(formatTimePicker(copyOfTimePicker));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    timePicker.setHour(copyOfTimePicker.getHour());
                    timePicker.setMinute(copyOfTimePicker.getMinute());
                } else {
                    //noinspection deprecation
                    copyOfTimePicker.clearFocus();
                    //noinspection deprecation
                    timePicker.setCurrentHour(copyOfTimePicker.getCurrentHour());
                    //noinspection deprecation
                    timePicker.setCurrentMinute(copyOfTimePicker.getCurrentMinute());
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(copyOfTimePicker);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
    //</editor-fold>

    //<editor-fold desc="Onclick listener">
    @Override
    public void onClick(View v) {
        // Routes clicks by view id across the four date and time fields, the report button and the
        // terminal label registered in bindViews.
        switch (v.getId()) {
            case R.id.etInOutFromDt:
                fromDatePicker.show();
                break;
            case R.id.etInOutToDt:
                toDatePicker.show();
                break;
            case R.id.etInOutFromTime:
                showTimePickerDialog(fromTimePicker, fromTimeInput);
                break;
            case R.id.etInOutToTime:
                showTimePickerDialog(toTimePicker, toTimeInput);
                break;
            case R.id.btnGetReport:
                Utility.hideKeyboard(this, getReportButton);
                submitReport();
                break;
            case R.id.tvTerminalName:
                showTerminalDialog(terminals);
                break;
        }
    }
    //</editor-fold>

    private void submitReport() {
        if (validateInputs()) {
            InOutReportRequestModel model = createRequestModel();
            // An empty code means the employee text matched no suggestion, so an error is shown
            // and no download starts.
            if (Utility.isNullOrEmpty(model.getEmployeeCode())) {
                Utility.showErrorSnackBar(rootLayout, R.string.please_enter_particular_employee, Snackbar.LENGTH_LONG);
            } else {
                downloadReport(model);
            }
        }
    }

    private boolean validateInputs() {
        if (dateWiseRadio.isChecked()) {
            String fromDate = fromDateInput.getText().toString();
            String fromTime = fromTimeInput.getText().toString();
            // Date and time text are joined into "dd-MMM-yyyy HH:mm" for parsing, so the time
            // fields must stay in 24-hour "HH:mm" form.
            String fromDateTime = fromDate + " " + fromTime;
            Date from = Utility.parseDate("dd-MMM-yyyy HH:mm", fromDateTime);
            String tillDate = toDateInput.getText().toString();
            String tillTime = toTimeInput.getText().toString();
            String tillDateTime = tillDate + " " + tillTime;
            Date till = Utility.parseDate("dd-MMM-yyyy HH:mm", tillDateTime);

            // after is strict, so identical from and till values pass. A from value later than the
            // current moment is rejected next.
            if (from.after(till)) {
                Utility.showErrorSnackBar(rootLayout, R.string.error_from_date_time_after_till_date_time, Snackbar.LENGTH_LONG);
                return false;
            } else if (from.after(new Date())) {
                Utility.showErrorSnackBar(rootLayout, R.string.from_date_can_not_future_date, Snackbar.LENGTH_LONG);
                return false;
            }
        } else {
            // The spinner position is zero-based like Calendar.MONTH, and the comparison is
            // against the month when the screen opened. For example, position 5 with a current
            // month of 3 in the current year is rejected.
            int month = monthSpinner.getSelectedItemPosition();
            int year = Utility.parseIntOrZero(yearSpinner.getSelectedItem().toString());
            if (year == calendar.get(Calendar.YEAR) && month > calendar.get(Calendar.MONTH)) {
                Utility.showErrorSnackBar(rootLayout, R.string.month_cannot_be_future_month, Snackbar.LENGTH_LONG);
                return false;
            }
        }
        return true;
    }

    @Override
    public <T> void onSuccessResponse(String tag, T data, String message, Response error) {
        Log.e("DATA", data.toString());
        // Each tag fills one widget and then requests the next dataset; only the last step
        // dismisses the progress dialog. The unchecked casts depend on each tag carrying the type
        // its case expects.
        switch (tag) {
            case "GetDataInputAs":
                populateDataInputSpinner((ArrayList<String>) data);
                InOutReportService.getInstance().getSubOrdinateEmployees2(apiManager, rootLayout);
                break;
            case "GetSubOrdinateEmployees":
                populateEmployeeSuggestions((ArrayList<ParticularEmployeeModel>) data);
                InOutReportService.getInstance().getTerminalNameList2(apiManager, rootLayout);
                break;
            case "GetTerminalName":
                terminals = (ArrayList<TerminalNameModel>) data;
                Utility.dismissDialogSafely(progressDialog);
                break;
        }
    }

    @Override
    public void onSuccessResponse(Object response) {

    }

    @Override
    public void onFailureResponse(String tag, Throwable error) {
        // A failure at any step ends the chain, so later datasets are not requested.
        Utility.dismissDialogSafely(progressDialog);
        showLoadFailedDialog();
    }

    @Override
    public void onFailureFromAPI(String tag, Response error) {
        Utility.dismissDialogSafely(progressDialog);
        showLoadFailedDialog();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that becomes checked acts, so each mode switch is handled once and the
        // matching unchecked event is ignored.
        if (buttonView == dateWiseRadio) {
            if (isChecked) {
                dateWiseLayout.setVisibility(View.VISIBLE);
                monthWiseLayout.setVisibility(View.GONE);
            }
        } else if (buttonView == monthWiseRadio) {
            if (isChecked) {
                dateWiseLayout.setVisibility(View.GONE);
                monthWiseLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
