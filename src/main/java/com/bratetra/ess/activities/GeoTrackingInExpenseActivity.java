/*
 * Shows tracked travel entries for a date range handed in by the launching intent, and lets the
 * user narrow that range with two date pickers. onCreate first sets up views, the toolbar, the
 * request handler and the adapter, then reads the intent; only when both dates are present does it
 * build the pickers, register their taps and send the request. The response reaches
 * onSuccessResponse through ResponseCallback and is kept whole in geoTrakingExpenseList. Each
 * picker's Done button then filters that stored list on the device, without a new request, using
 * the text of the two date fields as the shared state between pickers and filter.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GeoTrackingMainAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ExpenseApiController;
import com.bratetra.ess.models.newMonthlyExpenseModels.GeoTrackingExpenseMainResponseModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class GeoTrackingInExpenseActivity extends BaseActivity implements ResponseCallback, View.OnClickListener, ItemClickListener {

    Toolbar toolbar;
    TextInputEditText fromDateInput, toDateInput;
    CoordinatorLayout coordinatorLayout;
    RelativeLayout progressLayout;
    RecyclerView recyclerView;
    LinearLayout noDataLayout;
    private RequestHandler apiClient;
    private GeoTrackingMainAdapter trackingAdapter;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Call apiCall;
    /**
     * Both calendars stay null until setupDatePicker runs, which only happens when the intent
     * supplied both dates.
     */
    private Calendar fromCalendar = null;
    private Calendar toCalendar = null;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    /**
     * The intent values keep the "yyyy-MM-dd'T'HH:mm:ss" text and are sent to the API unchanged;
     * the Formatted values are the same days as "dd-MMM-yyyy" text, used for the calendars and the
     * picker bounds.
     */
    String fromDateIntent = null, toDateIntent = null, fromDateFormatted, toDateFormatted;
    /**
     * Full server result, null until a successful response; filtering reads from it and never
     * overwrites it, so a wider range can bring entries back.
     */
    private ArrayList<GeoTrackingExpenseMainResponseModel> geoTrakingExpenseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_tracking_in_expense);
        bindViews();
        setupToolbar();
        initRequestHandler();
        initRecyclerView();
        // Must run last, because it sets text on bound views and may start the request through
        // apiClient and the adapter created above.
        readValuesFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiCall != null) {
            apiCall.cancel();
        }
    }

    private void bindViews() {

        recyclerView = findViewById(R.id.recGeoTrackingDatesAndKm);
        toolbar = findViewById(R.id.toolbarGeoTrackingInExpense);

        fromDateInput = findViewById(R.id.txtIEFromDateTime);
        toDateInput = findViewById(R.id.txtIEToDateTime);

        coordinatorLayout = findViewById(R.id.clGeoTrackingExpense);
        progressLayout = findViewById(R.id.layoutProgressBar);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
    }

    /**
     * Reads both date extras; if either is missing or empty it shows an error snackbar and stops,
     * so no pickers, no tap listeners and no request are set up.
     */
    private void readValuesFromIntent() {

        if (getIntent() != null) {
            if (getIntent().hasExtra("intent_from_date")) {
                fromDateIntent = getIntent().getStringExtra("intent_from_date");
            }

            if (getIntent().hasExtra("intent_till_date")) {
                toDateIntent = getIntent().getStringExtra("intent_till_date");
            }
        }

        if (Utility.isNullOrEmpty(fromDateIntent) || Utility.isNullOrEmpty(toDateIntent)) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.unable_to_get_details_please_reload_screen,  0);
        } else {
            // Reformats the intent timestamps into the day-month-year text the pickers and the
            // filter parse back.
            fromDateInput.setText(Utility.convertDateFormat(fromDateIntent, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST"));
            toDateInput.setText(Utility.convertDateFormat(toDateIntent, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST"));
            setupDatePicker();
            registerDateClickListeners();
            getData();
        }
    }

    private void registerDateClickListeners() {
        fromDateInput.setOnClickListener(this);
        toDateInput.setOnClickListener(this);
    }

    /**
     * Starts both calendars at the current time, then moves them to the intent days when those can
     * be read.
     */
    private void setupDatePicker() {

        fromCalendar = Calendar.getInstance();
        toCalendar = Calendar.getInstance();


        if (!Utility.isNullOrEmpty(fromDateIntent)) {

            fromDateFormatted = Utility.convertDateFormat(fromDateIntent, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy",
                                          "IST");
            // Converting to "dd-MMM-yyyy" and parsing back keeps only the day part, matching how
            // the filter compares dates.
            fromCalendar.setTime(Utility.parseDate("dd-MMM-yyyy", fromDateFormatted));

            if (!Utility.isNullOrEmpty(toDateIntent)) {

                toDateFormatted = Utility.convertDateFormat(toDateIntent, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
                toCalendar.setTime(Utility.parseDate("dd-MMM-yyyy", toDateFormatted));
            } else {

                // Without a till date the to-picker starts on the from day.
                toCalendar.setTime(Utility.parseDate("dd-MMM-yyyy", fromDateFormatted));
            }

        } else {

            Utility.showErrorSnackBar(coordinatorLayout, R.string.unable_to_get_details_please_reload_screen,
                        0);
        }


        // The listener is null; the chosen day is read only when the Done button below is pressed.
        fromDatePickerDialog = new DatePickerDialog(GeoTrackingInExpenseActivity.this, null, fromCalendar.get
                (Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
        // Replaces the positive button, so Done writes the picked day into the field and re-runs
        // the filter at once.
        fromDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done),
                                       new DialogInterface.OnClickListener() {

                                           public void onClick(DialogInterface dialog, int which) {

                                               fromDateInput.setText(formatDialogDate(fromDatePickerDialog));
                                               filterTrackingByDate();
                                           }
                                       });

        toDatePickerDialog = new DatePickerDialog(GeoTrackingInExpenseActivity.this, null, toCalendar.get(Calendar
                                                                                                                  .YEAR),
                                                  toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar
                                                                                                         .DAY_OF_MONTH));
        toDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done),
                                     new DialogInterface.OnClickListener() {

                                         public void onClick(DialogInterface dialog, int which) {

                                             toDateInput.setText(formatDialogDate(toDatePickerDialog));
                                             filterTrackingByDate();
                                         }
                                     });


        // Both pickers are bounded by the intent range, so the user can only narrow it. If the
        // from day is later than the to day, no entry passes the filter and the empty view shows.
        if (!Utility.isNullOrEmpty(fromDateFormatted) && !Utility.isNullOrEmpty(toDateFormatted)) {

            fromDatePickerDialog.getDatePicker().setMinDate(Utility.parseDate("dd-MMM-yyyy", fromDateFormatted)
                                                                    .getTime());
            fromDatePickerDialog.getDatePicker().setMaxDate(Utility.parseDate("dd-MMM-yyyy", toDateFormatted)
                                                                    .getTime());
            toDatePickerDialog.getDatePicker().setMinDate(Utility.parseDate("dd-MMM-yyyy", fromDateFormatted)
                                                                  .getTime());
            toDatePickerDialog.getDatePicker().setMaxDate(Utility.parseDate("dd-MMM-yyyy", toDateFormatted)
                                                                  .getTime());
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void initRequestHandler() {
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    private void initRecyclerView() {

        trackingAdapter = new GeoTrackingMainAdapter(this, this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(trackingAdapter);
    }

    /**
     * The progress overlay shown here is hidden again by each of the three callbacks.
     */
    private void getData() {

        if (Utility.checkInternetConnection(coordinatorLayout)) {

            progressLayout.setVisibility(View.VISIBLE);
            apiCall = ExpenseApiController.getInstance().getGeoTrackingTravelKilometer2(apiClient, coordinatorLayout, fromDateIntent, toDateIntent);
        }
    }

    /**
     * Builds the field text from the picker's year, month and day; the time of day stays at the
     * current time but the format drops it.
     */
    private String formatDialogDate(DatePickerDialog datePicker) {

        Calendar calendar = Calendar.getInstance();
        DatePicker dp = datePicker.getDatePicker();

        // DatePicker and Calendar both count months from zero, so the month passes through without
        // adjustment.
        calendar.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());

        String formattedDate = Utility.formatDate("dd-MMM-yyyy", calendar.getTime());

        return formattedDate;
    }


    /**
     * Keeps the entries whose tracking day lies between the two field days. While no response has
     * arrived the stored list is null and the screen is left unchanged; entries with an empty
     * tracking date are always dropped.
     */
    private void filterTrackingByDate() {

        if (Utility.isNullOrEmpty(fromDateInput.getText().toString()) || Utility.isNullOrEmpty(toDateInput.getText().toString())) {

            Utility.showErrorSnackBar(coordinatorLayout, R.string.unable_to_get_details_please_reload_screen,
                        0);
        } else {

            Date fromDate = Utility.parseDate("dd-MMM-yyyy", fromDateInput.getText().toString());
            Date toDate = Utility.parseDate("dd-MMM-yyyy", toDateInput.getText().toString());
            ArrayList<GeoTrackingExpenseMainResponseModel> filterList = null;

            if (geoTrakingExpenseList != null) {
                filterList = new ArrayList<>();

                for (int i = 0; i < geoTrakingExpenseList.size(); i++) {

                    GeoTrackingExpenseMainResponseModel model = geoTrakingExpenseList.get(i);

                    if (!Utility.isNullOrEmpty(model.getTrackingDate())) {

                        // Converted the same way as the field text, so the comparison works on
                        // whole days and time of day cannot exclude an entry.
                        Date apiDate = Utility.parseDate("dd-MMM-yyyy", Utility.convertDateFormat(model.getTrackingDate(), "yyyy-MM-dd'T'HH:mm:ss",
                                                                                   "dd-MMM-yyyy", "IST"));

                        // Keep entries within the selected range, both ends inclusive
                        if ((apiDate.after(fromDate) || apiDate.equals(fromDate)) && (apiDate.before(toDate) || apiDate.equals(toDate))) {

                            filterList.add(model);
                        }
                    }
                }
                // The adapter gets a new list, so the stored full list stays intact for the next
                // filter.
                trackingAdapter.setData(filterList);
                updateEmptyView(filterList);
            }
        }
    }

    @Override
    public void onSuccessResponse(Object object) {
    }

    @Override
    public <T> void onSuccessResponse(String apiName, T object, String tag, Response errors) {

        progressLayout.setVisibility(View.GONE);
        // Only this API name is handled; others just hide the progress overlay above.
        if (apiName.equals("GetAllGeoTrackingTravelKilometer")) {
            if (object != null) {
                try {

                    // The cast is unchecked; anything thrown inside the block is printed and the
                    // screen keeps its previous contents.
                    geoTrakingExpenseList = (ArrayList<GeoTrackingExpenseMainResponseModel>) object;

                    // An empty result shows a toast but leaves the no-data layout as it was.
                    if (geoTrakingExpenseList.size() > 0) {
                        trackingAdapter.setData(geoTrakingExpenseList);
                    } else {
                        Toast.makeText(getApplicationContext(), " No data found ", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            } else {

                // With no body, the previous list is passed on, which is null on the first load
                // and shows the no-data layout.
                updateEmptyView(geoTrakingExpenseList);
            }
        }
    }

    /**
     * Shows the no-data layout for a null or empty list and hides it otherwise.
     */
    private void updateEmptyView(ArrayList<GeoTrackingExpenseMainResponseModel> filterList) {
        if (filterList != null && filterList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides the progress overlay, and skips that once the activity is finishing; no message
     * is shown.
     */
    @Override
    public void onFailureResponse(String apiName, Throwable t) {

        if (!isFinishing()) {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailureFromAPI(String apiName, Response apiError) {

        if (!isFinishing()) {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Item clicks from the adapter are ignored on this screen.
     */
    @Override
    public void onRecycleViewItemClick(View v, int position) {

    }

    @Override
    public void onRecycleViewItemClick(View v, int position, int methodRequest) {

    }


    /**
     * The pickers exist by the time these taps arrive, because the listeners are registered only
     * after setupDatePicker.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.txtIEFromDateTime) {
            fromDatePickerDialog.show();
        } else if (view.getId() == R.id.txtIEToDateTime) {
            toDatePickerDialog.show();
        }
    }
}
