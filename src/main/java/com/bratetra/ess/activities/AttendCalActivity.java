/*
 * Shows one month of attendance as a seven-column calendar grid and, for a tapped day, its status,
 * remarks and time-in/time-out, plus a button that opens the add-attendance-application screen.
 * loadMonthData sends the month request with this activity as the callback. The success handler
 * refills dayModels, keyed by day of month, and builds the colour legend only on the first
 * successful load. refreshCalendar then creates the adapter or pushes new data into it.
 * currentCalendar, dayModels and selectedPosition are shared by the month arrows, the network
 * callbacks and cell taps. The progress and touch-blocking state set by loadMonthData is undone by
 * hideProgress in each response path.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AttendanceCalendarAdapter;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AttendanceController;
import com.bratetra.ess.customClasses.GridSpacingItemDecoration;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.attendCalModels.AttendCalDataModel;
import com.bratetra.ess.models.attendCalModels.AttendCalDayModel;
import com.bratetra.ess.models.attendCalModels.AttendCalEventModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.Utility;
import com.bratetra.ess.utilities.GlobalData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the month arrows, for grid cell taps and for the calendar request's
 * network callbacks.
 */
public class AttendCalActivity extends BaseActivity implements View.OnClickListener, ResponseCallback,
        AdapterView.OnItemClickListener {
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private LinearLayout progressLayout;
    private LinearLayout calendarLayout;
    private AppCompatImageView prevButton;
    private AppCompatImageView nextButton;
    private AppCompatTextView monthText;
    private RecyclerView calendarGrid;
    private LinearLayout eventLayout;
    private View eventColorView;
    private AppCompatTextView eventDateText;
    private AppCompatTextView eventStatusText;
    private AppCompatTextView eventRemarksText;
    private LinearLayout timeInLayout, timeOutLayout;
    private FloatingActionButton addButton;
    private FlexboxLayout eventIdentifierLayout;
    /**
     * The displayed month. Its day of month starts as today's and is compared in onItemClick to
     * detect today's cell. Calendar.add pins it to the month's last day when needed, e.g. the 31st
     * becomes the 28th or 29th in February.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * -1 means no cell is highlighted; any other value is the adapter position of the bordered
     * cell.
     */
    private int selectedPosition = -1;
    /**
     * Stays true until a success response carries a model, so the legend is built once even if
     * earlier attempts failed.
     */
    private boolean firstLoad = true;
    private AttendanceCalendarAdapter calendarAdapter;
    /**
     * Fixed list 1..31 shared with the adapter; getDaysInMonth tells it how many entries apply.
     */
    private ArrayList<Integer> dayNumbers = new ArrayList<>();
    /**
     * The same instance is handed to the adapter, so clearing and refilling it in place changes
     * what the adapter reads.
     */
    private SparseArray<AttendCalDayModel> dayModels = new SparseArray<>();

    private RequestHandler retrofitHelper;
    /**
     * Kept so onDestroy can cancel the in-flight month request.
     */
    private Call<AppMainModel<AttendCalDataModel>> dataCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_cal);

        Utility.trackScreenView("Attendance Calendar");
        Utility.trackScreenView("Attendance Calendar");

        getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);

        findViews();
        setupToolbar();
        setClickListeners();
        initDayNumbers();
        initRetrofitHelper();
        // False marks the first load, so the grid is hidden rather than dimmed while the request
        // runs.
        loadMonthData(false);

        // Only on the first visit to this screen
        if (GlobalData.selectedMonth == 0)
            Utility.showRatingDialog(this, coordinatorLayout);
        GlobalData.selectedMonth++;
    }

    private void findViews() {
        coordinatorLayout = findViewById(R.id.clAttendCal);
        toolbar = findViewById(R.id.toolbarAttendCal);
        progressLayout = findViewById(R.id.llAttendCalProgress);
        calendarLayout = findViewById(R.id.llAttendCalCalendar);
        prevButton = findViewById(R.id.ivAttendCalPrev);
        nextButton = findViewById(R.id.ivAttendCalNext);
        monthText = findViewById(R.id.tvAttendCalMonth);
        calendarGrid = findViewById(R.id.recGridAttendCal);
        eventIdentifierLayout = findViewById(R.id.flexBoxAttendCalEventIdentifier);
        eventLayout = findViewById(R.id.llAttendCalEvent);
        eventColorView = findViewById(R.id.viewAttendCalEventColor);
        eventDateText = findViewById(R.id.tvAttendCalEventDt);
        eventStatusText = findViewById(R.id.tvAttendCalEventStatus);
        eventRemarksText = findViewById(R.id.tvAttendCalEventRemarks);
        timeInLayout = findViewById(R.id.llAttendCalTimeIn);
        timeOutLayout = findViewById(R.id.llAttendCalTimeOut);
        addButton = findViewById(R.id.btnAttCalAddApp);
        // Starts hidden; only updateAddButton shows it, after a day has been tapped.
        addButton.hide();
    }

    private void setClickListeners() {
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
    }

    private void initDayNumbers() {
        // 31 covers the longest month; a 28-day month still uses only the first 28 entries.
        for (int i = 1; i <= 31; i++) dayNumbers.add(i);
    }

    private void initRetrofitHelper() {
        retrofitHelper = RequestHandler.create();
        retrofitHelper.setCallback(this);
    }

    /**
     * A null list leaves the map empty. SparseArray.append replaces an existing key, so a second
     * record for the same date wins.
     */
    private void indexDayModels(ArrayList<AttendCalDayModel> days) {
        if (days == null) return;
        for (AttendCalDayModel d : days) {
            dayModels.append(d.getMonthDate(), d);
        }
    }

    /**
     * Works on a clone so currentCalendar keeps its day. DAY_OF_WEEK is 1 for Sunday, so a month
     * starting on a Wednesday (4) yields 3 leading blank cells.
     */
    private int getFirstDayOffset() {
        Calendar tempCal = (Calendar) currentCalendar.clone();
        tempCal.set(Calendar.DAY_OF_MONTH, 1);
        return tempCal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int getDaysInMonth() {
        // getActualMaximum accounts for leap years, so February gives 29 in a leap year and 28
        // otherwise.
        return currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * isMonthChange is true for a month change, which dims the grid and blocks touches while the old month
     * stays visible. False is the first load, which hides the grid. When offline, the grid is
     * redrawn with no day records, with no request and no progress shown.
     */
    private void loadMonthData(boolean isMonthChange) {
        // The progress view is never shown on this path, so there is nothing for hideProgress to
        // undo. Clearing first makes the grid show an empty month.
        if (!Utility.checkInternetConnection(coordinatorLayout)) {
            dayModels.clear();
            refreshCalendar(null);

            return;
        }

        progressLayout.setVisibility(View.VISIBLE);
        if (isMonthChange) {
            calendarLayout.setAlpha(0.2f);
            // Blocks all touches on the window, arrows included, so no second month change can
            // start. Each response path clears this through hideProgress.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            // INVISIBLE, not GONE, because hideProgress uses INVISIBLE to tell a first load from a
            // month change.
            calendarLayout.setVisibility(View.INVISIBLE);
        }

        // The month is sent as text such as "Mar-2024"-style "MMM-yyyy". The result arrives
        // through the callbacks below, where the success handler acts on the "GetEmployeeCalendar"
        // option.
        dataCall = AttendanceController.getInstance().getEmployeeCalendar2(retrofitHelper, coordinatorLayout,
                Utility.formatDate("MMM-yyyy", currentCalendar.getTime()));
    }

    /**
     * Resets the selection, details and add button after requesting the new month, so the next tap
     * does not treat a cell from the previous month as selected.
     */
    private void shiftMonth(int offset) {
        currentCalendar.add(Calendar.MONTH, offset);
        loadMonthData(true);
        selectedPosition = -1;
        eventLayout.setVisibility(View.GONE);
        timeInLayout.setVisibility(View.GONE);
        timeOutLayout.setVisibility(View.GONE);
        addButton.hide();
    }

    private void updateMonthTitle () {
        monthText.setText(Utility.formatDate("MMMM yyyy", currentCalendar.getTime()));
    }

    /**
     * Only the first call builds the grid and uses eventColorMap. Later calls pass just the day
     * records, leading offset and month length; colours reach an existing adapter only through
     * setEventColors.
     */
    private void refreshCalendar(LinkedHashMap<String, String> eventColorMap) {
        updateMonthTitle();

        if (calendarAdapter != null) {
            calendarAdapter.setCalendarData(dayModels, getFirstDayOffset(), getDaysInMonth());
        } else {
            setupGrid(eventColorMap);
        }
    }

    private void setupGrid(LinkedHashMap<String, String> eventColorMap) {
        // Seven columns, one per weekday, matching the blank-cell offset from getFirstDayOffset.
        calendarGrid.setLayoutManager(new GridLayoutManager(this, 7));
        int spacing = (int) getResources().getDimension(R.dimen.size_5dp);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(7, spacing, spacing);
        calendarGrid.addItemDecoration(itemDecoration);

        calendarAdapter = new AttendanceCalendarAdapter(dayNumbers, dayModels, eventColorMap, getFirstDayOffset(), getDaysInMonth());
        calendarGrid.setAdapter(calendarAdapter);
        calendarAdapter.setOnItemClickListener(this);
    }

    /**
     * Builds two maps: colour code to comma-joined display names for the legend, and day type to
     * colour code, which is returned for the adapter. Example: events (P, A, "Present"), (W, A,
     * "Work from home"), (P, A, "Present") give the legend A → "Present, Work from home" and
     * return P → A and W → A.
     */
    private LinkedHashMap<String, String> buildEventColorMap(AttendCalDataModel model) {
        LinkedHashMap<String, String> daytypeColorMap = new LinkedHashMap<>();
        LinkedHashMap<String, String> colorEventMap = new LinkedHashMap<>();

        try {
            for (AttendCalEventModel ev : model.getAttendCalEventModels()) {
                String colorCode = ev.getColorCode();
                String desc = ev.getDisplayName();
                String daytype = ev.getDayType();

                // Events with no display name are skipped entirely, so their day type gets no
                // colour either.
                if (Utility.isNullOrEmpty(desc)) continue;

                if (colorEventMap.containsKey(colorCode)) {
                    String currentDesc = colorEventMap.get(colorCode);
                    // Splitting on ", " stops the same name from being appended twice for one
                    // colour; the match is exact.
                    List<String> existingDescriptions = (currentDesc != null) ? Arrays.asList(currentDesc.split(", ")) : null;

                    if (existingDescriptions == null || !existingDescriptions.contains(desc)) {
                        String newDesc = colorEventMap.get(colorCode) + ", " + desc;
                        colorEventMap.put(colorCode, newDesc);
                    }
                } else {
                    colorEventMap.put(colorCode, desc);
                }
                daytypeColorMap.put(daytype, colorCode);
            }
        }
        catch (Exception e) {
            Log.e("AttendCalActivity", "Error: " + e.getMessage());
        }
        
        // The legend is drawn as a side effect. Because this method runs only on the first load,
        // chips are appended to the flexbox once.
        showEventIdentifiers(colorEventMap);

        return daytypeColorMap;
    }

    private void showEventIdentifiers(LinkedHashMap<String, String> eventColorMap) {
        LayoutInflater inflater = LayoutInflater.from(this);

        for (Map.Entry<String, String> entry : eventColorMap.entrySet()) {
            String color = entry.getKey();
            String desc = entry.getValue();

            // One legend chip per colour, inflated without a parent and appended in map insertion
            // order.
            View identifierView = inflater.inflate(R.layout.inflater_cal_event_identifier, null);

            View colorView = identifierView.findViewById(R.id.viewEventIdentifierColor);
            colorView.setBackgroundColor(Color.parseColor(color));

            AppCompatTextView descTxt = identifierView.findViewById(R.id.viewEventIdentifierNm);
            descTxt.setText(desc);

            eventIdentifierLayout.addView(identifierView);
        }

        eventIdentifierLayout.invalidate();
    }

    /**
     * Both rows are hidden first, and each is shown only when its raw value and its converted text
     * are both non-empty. Both rows use the same child ids, so each lookup is scoped to its own
     * row.
     */
    private void showTimeDetails (AttendCalDayModel dayModel) {
        timeInLayout.setVisibility(View.GONE);
        timeOutLayout.setVisibility(View.GONE);

        if (!dayModel.getTimeIn().equals("")) {
            AppCompatTextView labelTxt = timeInLayout.findViewById(R.id.tvAppDetailLabel);
            AppCompatTextView valueTxt = timeInLayout.findViewById(R.id.tvAppDetailValue);

            labelTxt.setTextColor(getResources().getColor(R.color.hintcolor_808080));
            labelTxt.setText(getString(R.string.time_in));

            // Keeps only the time part, e.g. a value ending "09:15 AM" becomes "09:15 AM". An
            // empty conversion result hides the row below.
            String time = Utility.convertDateFormat(dayModel.getTimeIn(),"dd-MMM-yyyy hh:mm a", "hh:mm a", "IST");
            valueTxt.setText(time);

            if (!valueTxt.getText().toString().equals(""))
                timeInLayout.setVisibility(View.VISIBLE);
            else
                timeInLayout.setVisibility(View.GONE);
        }
        else {
            timeInLayout.setVisibility(View.GONE);
        }

        if (!dayModel.getTimeOut().equals("")) {
            AppCompatTextView labelTxt = timeOutLayout.findViewById(R.id.tvAppDetailLabel);
            AppCompatTextView valueTxt = timeOutLayout.findViewById(R.id.tvAppDetailValue);

            labelTxt.setTextColor(getResources().getColor(R.color.hintcolor_808080));
            labelTxt.setText(getString(R.string.time_out));

            String time = Utility.convertDateFormat(dayModel.getTimeOut(),"dd-MMM-yyyy hh:mm a", "hh:mm a", "IST");
            valueTxt.setText(time);

            if (!valueTxt.getText().toString().equals(""))
                timeOutLayout.setVisibility(View.VISIBLE);
            else
                timeOutLayout.setVisibility(View.GONE);
        }
        else {
            timeOutLayout.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // The next arrow maps to +1 month and the previous arrow to -1; other views are ignored.
        int m; // month shift

        switch (view.getId()) {
            case R.id.ivAttendCalNext:
                m = 1;
                break;
            case R.id.ivAttendCalPrev:
                m = -1;
                break;
            default:
                return;
        }

        shiftMonth(m);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request tracked in dataCall when the screen goes away.
        if (dataCall != null) {
            dataCall.cancel();
        }
    }

    @Override
    public void onSuccessResponse(Object object) {

    }

    @Override
    public <T> void onSuccessResponse(String option, T data, String message, Response err) {
        // Only the calendar option is handled. For any other option nothing changes, including the
        // progress state.
        switch (option) {
            case "GetEmployeeCalendar":
                hideProgress();
                // Cleared before refilling, so records from the previous month do not remain in
                // the grid.
                dayModels.clear();

                AttendCalDataModel model = (AttendCalDataModel) data;
                LinkedHashMap<String, String> eventColorMap = new LinkedHashMap<>();

                if (model != null) {
                    indexDayModels(model.getAttendCalDayModels());

                    // Colours come from the first model only. Later months keep the adapter's
                    // existing colours and pass an empty map, which refreshCalendar ignores once
                    // the adapter exists.
                    if (firstLoad) {
                        firstLoad = false;
                        eventColorMap.putAll(buildEventColorMap(model));

                        // The adapter already exists here only if an offline or failed attempt
                        // built the grid without colours.
                        if (calendarAdapter != null) {
                            calendarAdapter.setEventColors(eventColorMap);
                        }
                    }
                }

                // On the first successful load the adapter is still null, so this builds the grid
                // with the colour map.
                refreshCalendar(eventColorMap);
                break;
        }
    }

    @Override
    public void onFailureResponse(String option, Throwable t) {
        // A failure shows an empty month. firstLoad is left unchanged, so a later success still
        // builds the legend.
        hideProgress();
        dayModels.clear();
        refreshCalendar(null);
    }

    @Override
    public void onFailureFromAPI(String option, Response t) {
        hideProgress();
        dayModels.clear();
        refreshCalendar(null);
    }

    /**
     * Undoes whichever state loadMonthData set: it reveals a hidden grid on first load, and
     * otherwise restores opacity and touch input.
     */
    private void hideProgress() {
        progressLayout.setVisibility(View.INVISIBLE);

        if (calendarLayout.getVisibility() == View.INVISIBLE) {
            calendarLayout.setVisibility(View.VISIBLE);
        }
        else {
            calendarLayout.setAlpha(1f);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the already selected cell does nothing.
        if (selectedPosition != position) {
            if (selectedPosition != -1) {
                // Un-highlights the previous cell. Its date text is looked up in dayModels; a cell
                // with no record also loses its fill, and every cell loses its coloured border
                // through a transparent stroke.
                AppCompatTextView atv = (AppCompatTextView) calendarGrid.getChildAt(selectedPosition).findViewById(R.id.tvDatesGridDate);
                GradientDrawable desel = (GradientDrawable) atv.getBackground();

                AttendCalDayModel day = dayModels.get(Utility.parseIntOrZero(atv.getText().toString()));

                if (day == null)
                    desel.setColor(0);

                desel.setStroke((int)getResources().getDimension(R.dimen.cal_date_border_size), Color.TRANSPARENT);
                atv.setBackgroundDrawable(desel);
            }

            AppCompatTextView tv = view.findViewById(R.id.tvDatesGridDate);
            GradientDrawable sel = (GradientDrawable) tv.getBackground();
            AttendCalDayModel dayModel = null;
            int date, month, year;

            // The day number is read back from the cell's text. Blank or non-numeric text gives 0,
            // which has no record.
            date = Utility.parseIntOrZero(tv.getText().toString());
            month = currentCalendar.get(Calendar.MONTH);
            year = currentCalendar.get(Calendar.YEAR);
            dayModel = dayModels.get(date);

            if (dayModel != null) {
                showEventDetails(dayModel);
                showTimeDetails(dayModel);
            }
            else {
                sel.setColor(0);
                eventLayout.setVisibility(View.GONE);
                timeInLayout.setVisibility(View.GONE);
                timeOutLayout.setVisibility(View.GONE);

                // Today's date with its day replaced by the tapped date is compared with
                // currentCalendar. The test passes only when the displayed month is the current
                // one and the tapped date equals currentCalendar's day. Example: today is the 15th
                // and the current month is shown; tapping an empty 15 offers the button, while
                // tapping an empty 12 hides it.
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                c.set(Calendar.DAY_OF_MONTH, date);
                if (currentCalendar.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH)
                        && currentCalendar.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                        && currentCalendar.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
                    // Passing true lets updateAddButton skip the before-now test for today.
                    updateAddButton(currentCalendar.getTime(), true);
                }
                else {
                    addButton.hide();
                }
            }

            // The selected cell gets a primary-colour border. selectedPosition is stored last, so
            // the next tap knows which cell to restore.
            sel.setStroke((int)getResources().getDimension(R.dimen.cal_date_border_size), getResources().getColor(R.color.colorPrimary));
            tv.setBackgroundDrawable(sel);

            selectedPosition = position;
        }
    }

    /**
     * A day's date such as "yyyy-MM-ddT00:00:00" for the 5th of March is shown as "05 MAR". Any
     * exception here, e.g. from an unparsable colour or date, hides the add button.
     */
    private void showEventDetails(final AttendCalDayModel dayModel) {
        eventLayout.setVisibility(View.VISIBLE);

        try {
            if (Utility.isNullOrEmpty(dayModel.getEventColor())) {
                eventColorView.setVisibility(View.GONE);
            }
            else {
                eventColorView.setVisibility(View.VISIBLE);
                eventColorView.setBackgroundColor(Color.parseColor(dayModel.getEventColor()));
            }

            String attDt = dayModel.getAttendanceDate();
            attDt = Utility.convertDateFormat(attDt, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM", "IST");
            eventDateText.setText(attDt.toUpperCase());

            eventStatusText.setText(dayModel.getStatus());

            if (Utility.isNullOrEmpty(dayModel.getRemarks())) {
                eventRemarksText.setVisibility(View.GONE);
            } else {
                eventRemarksText.setVisibility(View.VISIBLE);
                eventRemarksText.setText(dayModel.getRemarks());
            }

            // Converts to dd-MM-yyyy and parses it back to a Date. With false, updateAddButton
            // offers the button only for dates before now.
            final String selectedDate = Utility.convertDateFormat(dayModel.getAttendanceDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy", "IST");
            Date d = Utility.parseDate("dd-MM-yyyy", selectedDate);
            updateAddButton(d, false);
        } catch (Exception ex) {
            Log.d("AttendCalActivity", ""+ex.getMessage());
            addButton.hide();
        }
    }

    private void updateAddButton (Date date, boolean isCurrentDate) {

        // Future dates hide the button unless isCurrentDate is set.
        if (date.before(new Date()) || isCurrentDate) {
            try {
                // The company details' visible-logo field is read as JSON; the button is shown
                // only when its "attendanceapp" key is true. An empty field shows an error
                // snackbar and hides the button.
                if (!Utility.isNullOrEmpty(GlobalData.getInstance().getCompanyDetails().getVisibleLogo())) {
                    JSONObject logoDetails = new JSONObject(GlobalData.getInstance().getCompanyDetails().getVisibleLogo());

                    // The company settings decide whether attendance applications may be added
                    if (logoDetails.has("attendanceapp") && logoDetails.getBoolean("attendanceapp")) {
                        addButton.show();
                        // The listener is replaced on every call and captures this date, so the
                        // new screen receives the most recently offered date as dd-MM-yyyy.
                        addButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AttendCalActivity.this, AddAttendanceAppActivity.class);
                                intent.putExtra("attendanceAppSelectedDate", Utility.formatDate("dd-MM-yyyy", date));
                                startActivity(intent);
                            }
                        });
                    }
                }
                else {
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.unable_to_get_details_please_reload_screen,  0);
                    addButton.hide();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            addButton.hide();
        }
    }

}
