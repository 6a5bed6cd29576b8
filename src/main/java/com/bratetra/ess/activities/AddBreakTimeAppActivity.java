/*
 * Lets the user build a list of break in/out date-time pairs, pick a reason and enter remarks,
 * then send them all as one attendance application. onCreate binds views, creates the date and
 * time pickers from the Intent's selected date (or today), makes this activity the request
 * callback, requests the reason list and creates the break list adapter. Adding an entry converts
 * the times to 24-hour form and rejects invalid or duplicate pairs before appending to the
 * adapter's records. Responses are routed by event name: the reason request toggles the progress
 * layout, while submission uses a progress dialog and ends with RESULT_OK.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BreakInOutAdapter;
import approval.actions.BreakListCallback;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AttendanceApiController;
import com.bratetra.ess.customClasses.FooterTextView;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppReasonModel;
import com.bratetra.ess.models.attendanceBreakAppModels.BreakInOutAppModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import retrofit2.Response;
import retrofit2.Call;

public class AddBreakTimeAppActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, BreakListCallback {

    protected TextInputEditText inDateInput;
    protected TextInputEditText inTimeInput;
    protected TextInputEditText outDateInput;
    protected TextInputEditText outTimeInput;
    protected AppCompatButton addButton;
    protected TextInputLayout remarksLayout;
    protected TextInputEditText remarksInput;

    /**
     * Its callback is this activity, so the responses to the reason and submit requests made here
     * arrive in the onSuccess/onFailure methods below.
     */
    private RequestHandler apiManager;
    /**
     * Only the submit call is stored here, so only that request can be cancelled in onDestroy; the
     * reason request is never assigned to it.
     */
    private Call<AppMainModel> apiCall;
    private DatePickerDialog inDatePicker, outDatePicker;
    private TimePickerDialog inTimePicker, outTimePicker;
    private ProgressDialog progressDialog;
    /**
     * Starting point for the pickers: the Intent's selected date when given, otherwise now; the
     * time pickers also open at its hour and minute.
     */
    private Calendar calendar;
    protected RecyclerView breakRecyclerView;
    protected AppCompatButton submitButton;
    protected FooterTextView footerText;
    protected Toolbar toolbar;
    protected CoordinatorLayout rootLayout;
    protected AppCompatSpinner reasonSpinner;
    protected LinearLayout progressLayout;
    private BreakInOutAdapter breakAdapter;
    private MaterialCardView breakCard;
    /**
     * Points to this activity; set in initPickers, which must run before setupBreakList hands it
     * to the adapter.
     */
    private BreakListCallback breakListener;

    private void initApi() {
        apiManager = com.bratetra.ess.retrofit.RequestHandler.create();
        apiManager.setCallback(this);
    }

    /**
     * Reads the picker's current year, month and day directly, so the Done button can fill a field
     * even though the out-date picker has no date-set listener. Example: day 5 with month index 2
     * becomes "05-03-" plus the four-digit year, because Calendar months are zero-based and the
     * pattern pads each part to two digits.
     */
    private String formatDate(DatePickerDialog datePickerDialog) {
        Calendar tempCal = Calendar.getInstance();
        DatePicker datePicker = datePickerDialog.getDatePicker();
        tempCal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return Utility.formatDate("dd-MM-yyyy", tempCal.getTime());
    }

    /**
     * Does nothing when no dialog has been created yet or it is not showing.
     */
    private void dismissProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();

        }

    }

    /**
     * All four date/time fields and both buttons share this activity's onClick, which dispatches
     * on the view id.
     */
    private void bindViews() {

        toolbar = findViewById(R.id.toolbarAddBreakApp);

        this.progressLayout = findViewById(R.id.llAddBreakAppProgress);


        this.inDateInput = findViewById(R.id.etAddBreakAppInDate);
        this.inTimeInput = findViewById(R.id.etAddBreakAppInTime);

        this.outDateInput = findViewById(R.id.etAddBreakAppOutDate);
        this.outTimeInput = findViewById(R.id.etAddBreakAppOutTime);

        this.addButton = findViewById(R.id.btnAddBreakApp);

        this.outDateInput.setOnClickListener(this);
        this.inDateInput.setOnClickListener(this);

        this.inTimeInput.setOnClickListener(this);
        this.outTimeInput.setOnClickListener(this);

        this.addButton.setOnClickListener(this);

        this.breakRecyclerView = findViewById(R.id.rvBreakList);

        this.submitButton = findViewById(R.id.btnSubmitBreakApp);

        this.submitButton.setOnClickListener(this);

        this.footerText = findViewById(R.id.tvFooterLayout);

        this.rootLayout = findViewById(R.id.clAddBreakApp);

        this.breakCard = findViewById(R.id.cvBreakTimeList);


        this.reasonSpinner = findViewById(R.id.spAddBreakAppReason);


        this.remarksInput= findViewById(R.id.etAddBreakRemarks);
        this.remarksLayout = findViewById(R.id.txtAddBreakRemarks);
    }

    /**
     * The in-date field is prefilled with the starting date. The out-date field starts empty and
     * must be chosen before an out time can be picked.
     */
    private void setupDatePickers() {

        String selDate;

        if(getIntent()!=null && getIntent().getStringExtra("attendanceAppSelectedDate")!=null) {

            selDate = getIntent().getStringExtra("attendanceAppSelectedDate");

            // The extra is parsed with the same dd-MM-yyyy pattern used everywhere else on this
            // screen, and the result moves the shared calendar that every picker opens at.
            Date date = Utility.parseDate("dd-MM-yyyy",selDate);
            this.calendar.setTime(date);

        }

        else {

            // Without the extra, today's date is shown in the same pattern.
            selDate = Utility.formatDate("dd-MM-yyyy", this.calendar.getTime());

        }



        setDateText(selDate);
        // Both the date-set listener and the Done button write the in-date field; Done reads the
        // value straight from the picker via formatDate.
        this.inDatePicker = new DatePickerDialog(this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth);
                    String dateString = Utility.formatDate("dd-MM-yyyy", calendar.getTime());
                    this.inDateInput.setText(dateString);
                }, this.calendar.get(Calendar.YEAR),
                this.calendar.get(Calendar.MONTH),
                this.calendar.get(Calendar.DAY_OF_MONTH));
        this.inDatePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), (dialog, which) -> this.inDateInput.setText(formatDate(this.inDatePicker)));
        // The neutral button is relabelled Clear and empties the field.
        this.inDatePicker.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), (dialog, which) -> this.inDateInput.setText(""));
        // Passes no date-set listener; the out-date field is filled only by the Done button
        // handler below.
        this.outDatePicker = new DatePickerDialog(this,
                null,
                this.calendar.get(Calendar.YEAR),
                this.calendar.get(Calendar.MONTH),
                this.calendar.get(Calendar.DAY_OF_MONTH));
        this.outDatePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), (dialog, which) -> this.outDateInput.setText(formatDate(this.outDatePicker)));
        this.outDatePicker.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), (dialog, which) -> this.outDateInput.setText(""));
    }

    /**
     * The calendar must exist before the date pickers read it. The date pickers are built before
     * the time pickers because they may first move the calendar to the Intent's date.
     */
    private void initPickers() {

        this.calendar = Calendar.getInstance();
        breakListener = this;
        setupDatePickers();
        setupTimePickers();
    }

    /**
     * Both time pickers open in 12-hour mode and write "hh:mm a" text; for example, 14:05 becomes
     * "02:05 PM" in an English locale. addBreakEntry converts that text back to 24-hour form.
     */
    private void setupTimePickers() {

        this.inTimePicker = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only hour and minute are set on a fresh calendar; the date part stays
                        // today and is dropped by the hh:mm a pattern.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);
                        String timeString = Utility.formatDate("hh:mm a", c.getTime());
                        inTimeInput.setText(timeString);
                    }
                }, this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), false);
        this.outTimePicker = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);
                        String timeString = Utility.formatDate("hh:mm a", c.getTime());
                        outTimeInput.setText(timeString);
                    }
                }, this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), false);
        // DatePickerDialog.BUTTON_NEUTRAL is the inherited DialogInterface constant, so it
        // addresses this time dialog's neutral button too.
        this.inTimePicker.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AddBreakTimeAppActivity.this.inTimeInput.setText("");
            }
        });
        this.outTimePicker.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AddBreakTimeAppActivity.this.outTimeInput.setText("");
            }
        });

    }

    /**
     * Without a connection nothing is requested and the spinner stays empty, which later makes
     * reasonID an empty string at submit.
     */
    private void loadReasons() {

        if(Utility.checkInternetConnection(rootLayout)) {

            progressLayout.setVisibility(View.VISIBLE);

            // The result comes back under the event "GetAttendanceReason" in the callbacks below,
            // which hide the progress layout again.
            AttendanceApiController.getInstance().getAttendanceReason2(apiManager, rootLayout);
        }
    }

    /**
     * A null list leaves the spinner unchanged; ArrayAdapter labels each row with the model's
     * toString.
     */
    private void populateReasons(final ArrayList<AttendanceAppReasonModel> list) {

        if(list!=null) {
            final ArrayAdapter<AttendanceAppReasonModel> reasonAdapter = new ArrayAdapter<AttendanceAppReasonModel>(this,
                    android.R.layout.simple_spinner_dropdown_item, list);
            this.reasonSpinner.setAdapter(reasonAdapter);
        }
    }

    private void setDateText(String dateString) {
        this.inDateInput.setText(dateString);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Creates the dialog once and reuses it; later calls only replace the message and show it
     * again.
     */
    private void showProgress(String message) {

        if (progressDialog == null) {

            progressDialog = ProgressDialog.show(this,

                    getString(R.string.wait_for_a_while), "");

        }

        progressDialog.setMessage(message);

        progressDialog.show();

    }

    /**
     * Fails only when both times are empty; it passes as soon as at least one of them is filled.
     */
    private boolean validateTimes() {

        if(TextUtils.isEmpty(Objects.requireNonNull(this.inTimeInput.getText()).toString()) &&
                TextUtils.isEmpty(Objects.requireNonNull(this.outTimeInput.getText()).toString())) {
            Utility.showErrorSnackBarMessage(rootLayout, "Break In / Break Out Time Is Required", 0, 1);

            return false;
        }

        return true;
    }

    /**
     * Joins each date and 24-hour time into a "dd-MM-yyyy HH:mm" string. The pair is rejected when
     * Utility.isDateTimeOnOrAfter(in, out) returns true, or when it exactly matches an existing
     * row; otherwise it is appended.
     */
    public void addBreakEntry() {

        String htmlInTime = Objects.requireNonNull(inTimeInput.getText()).toString();
        String htmlOutTime = Objects.requireNonNull(outTimeInput.getText()).toString();


        // Converts the 12-hour display text to 24-hour form; for example, "02:05 PM" becomes
        // "14:05".
        String inTime = Utility.convertDateFormat(htmlInTime, "hh:mm a", "HH:mm", "IST");
        String outTime = Utility.convertDateFormat(htmlOutTime, "hh:mm a", "HH:mm", "IST");


        // Date and time are joined with a single space, giving day-month-year followed by the
        // 24-hour time.
        String inDateTime = Objects.requireNonNull(this.inDateInput.getText()).toString() + " " + inTime;
        String outDateTime = Objects.requireNonNull(this.outDateInput.getText()).toString() + " " + outTime;

        if(Utility.isDateTimeOnOrAfter(inDateTime, outDateTime)) {

            Utility.showErrorSnackBarMessage(rootLayout, "Select Valid Date & Time", 0, 3);

            return;

        }

        // A duplicate means both the in and out strings equal an existing record's; pairs that
        // overlap or share only one end are still accepted.
        for(int i=0; i<breakAdapter.records.size(); i++) {

            if(breakAdapter.records.get(i).ActivityInDateTime.equals(inDateTime) && breakAdapter.records.get(i).ActivityOutDateTime.equals(outDateTime)) {

                Utility.showErrorSnackBarMessage(rootLayout, "Date & Time Entry Should Not Be Same", 0, 3);

                return;

            }

        }

        BreakInOutAppModel record = new BreakInOutAppModel();

        record.setActivityInDateTime(inDateTime);

        record.setActivityOutDateTime(outDateTime);

        // Records live in the adapter's public list, which is also the list submitApplication
        // sends.
        breakAdapter.records.add(record);

        breakAdapter.notifyDataSetChanged();

        // Shows the card and submit button; onBreakCountChanged hides them again once the count
        // drops to zero.
        this.breakCard.setVisibility(View.VISIBLE);

        submitButton.setVisibility(View.VISIBLE);

    }



    /**
     * BreakListCallback hook, passed to the adapter in setupBreakList; only a size of zero changes
     * anything here.
     */
    @Override
    public void onBreakCountChanged(int size) {

        if(size==0) {

            this.breakCard.setVisibility(View.GONE);

            this.submitButton.setVisibility(View.GONE);

        }

    }


    @Override
    public void onClick(View v) {
        TimePickerDialog timePickerDialog;
        DatePickerDialog datePickerDialog;
        switch (v.getId()) {
            case R.id.btnAddBreakApp:
                if(validateTimes())
                    addBreakEntry();
                break;
            case R.id.btnSubmitBreakApp:

                // Submit is ignored while the break list is empty.
                if(breakAdapter.records.size()>0)
                    submitApplication();
                break;
            case R.id.etAddBreakAppInDate:
                datePickerDialog = this.inDatePicker;
                datePickerDialog.show();
                break;
            case R.id.etAddBreakAppInTime:
                timePickerDialog = this.inTimePicker;
                timePickerDialog.show();
                break;
            case R.id.etAddBreakAppOutDate:
                datePickerDialog = this.outDatePicker;
                datePickerDialog.show();
                break;
            case R.id.etAddBreakAppOutTime:

                // An out time can only be picked after an out date. Otherwise a snackbar asks for
                // the date, and the method returns without opening the picker.
                if(!TextUtils.isEmpty(this.outDateInput.getText().toString())) {

                    timePickerDialog = this.outTimePicker;
                    timePickerDialog.show();
                    break;

                }

                else {

                    Utility.showErrorSnackBarMessage(rootLayout, "Please Select Break Out Date First", 0, 1);

                    return;

                }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_add_breck_time_app);
        // initPickers must come before setupBreakList because it sets breakListener. initApi must
        // come before loadReasons, which uses apiManager.
        bindViews();
        setupToolbar();
        initPickers();
        initApi();
        loadReasons();
        setupBreakList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending submit request when the screen is destroyed; the reason request is not
        // tracked, so it is not cancelled.
        if (this.apiCall != null) this.apiCall.cancel();
    }

    @Override
    public void onFailureFromAPI(String event, Response error) {
        // Only the submit event uses the progress dialog; the reason request uses the progress
        // layout.
        if ("AddBrakeInOutAttendanceApplication".equals(event)) Utility.dismissDialogSafely(this.progressDialog);
        if ("GetAttendanceReason".equals(event)) this.progressLayout.setVisibility(View.GONE);
    }

    /**
     * Same routing as onFailureFromAPI for thrown errors: each event closes only the progress UI
     * its own request opened.
     */
    @Override
    public void onFailureResponse(String event, Throwable throwable) {
        if ("AddBrakeInOutAttendanceApplication".equals(event)) Utility.dismissDialogSafely(this.progressDialog);
        if ("GetAttendanceReason".equals(event)) this.progressLayout.setVisibility(View.GONE);
    }


    @Override
    public void onSuccessResponse(Object o) {
        dismissProgress();
    }

    @Override
    public <T> void onSuccessResponse(String event, T response, String successMsg, Response error) {

        // Routed by event name; any other event is ignored.
        switch (event) {

            case "AddBrakeInOutAttendanceApplication":
                Utility.dismissDialogSafely(this.progressDialog);
                // Passes the server's success message back to the caller under
                // "successFromActivity" and closes the screen.
                setResult(RESULT_OK, new Intent().putExtra("successFromActivity", successMsg));
                finish();
                break;

            case "GetAttendanceReason":

                this.progressLayout.setVisibility(View.GONE);

                // Unchecked cast; the reason request's payload is treated as a list of reason
                // models.
                populateReasons((ArrayList<AttendanceAppReasonModel>)response);

                break;

        }

    }

    /**
     * Creates the adapter with breakListener, so it must run after initPickers. setHasFixedSize
     * tells the RecyclerView that content changes do not alter its own size.
     */
    public void setupBreakList() {

        breakRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        breakRecyclerView.setHasFixedSize(true);

        breakAdapter = new BreakInOutAdapter(this, breakListener);

        breakRecyclerView.setAdapter(breakAdapter);

    }

    /**
     * Remarks are required. The reason is optional and sends an empty id when nothing is selected.
     * The progress dialog opened here is closed by the "AddBrakeInOutAttendanceApplication"
     * callbacks.
     */
    public void  submitApplication() {

        if(Utility.isEmpty(this.remarksInput)) {
            Utility.showInputError(this.remarksLayout, getString(R.string.remarks_is_required));

            return;
        }

        Utility.clearInputError(this.remarksLayout);

        showProgress(getString(R.string.submitting_your_application));

        Utility.hideKeyboard(this, this.submitButton);

        String reasonID = "";
        if(reasonSpinner.getSelectedItem()!=null)
            reasonID = ((AttendanceAppReasonModel) (reasonSpinner.getAdapter().getItem(reasonSpinner.getSelectedItemPosition()))).getId();

        // Stored so onDestroy can cancel the request if the screen goes away before the request
        // completes.
        this.apiCall =

                AttendanceApiController.getInstance().addBreakApp2(apiManager,
                        rootLayout, breakAdapter.records, reasonID, this.remarksInput.getText().toString());

    }
}
