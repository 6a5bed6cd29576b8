/*
 * Robolectric tests for the attendance features: regularisation applications, break applications,
 * the attendance calendar, the in-out and daily detail reports, and timesheets. Each test signs in
 * through the splash and sign-in screens and then reaches a screen by a home tile, a push extra, a
 * direct start or the intent a chatbot button builds. It fills forms by setting the text the
 * pickers would write and checks both the screen and the server's JSON lists. The lists named in
 * KEPT are deep-copied before each test and refilled after it, and settings a test flips are
 * undone in finally blocks. Activity results and downloads are handed over by hand, because
 * Robolectric performs neither.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.activities.AddAttendanceAppActivity;
import com.bratetra.ess.activities.AddBreakTimeAppActivity;
import com.bratetra.ess.activities.AddTimesheetItemActivity;
import com.bratetra.ess.activities.AttendCalActivity;
import com.bratetra.ess.activities.AttendanceAppActivity;
import com.bratetra.ess.activities.DailyDetailReportActivity;
import com.bratetra.ess.activities.InOutReportActivity;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.TimesheetActivity;
import com.bratetra.ess.activities.TimesheetDetailActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.fragments.HomeFragment;
import com.bratetra.ess.utilities.GlobalData;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Attendance: regularisation list, applications and break applications, the calendar, the in-out
 * and daily detail reports, and the timesheet.
 */
@Config(qualifiers = "w411dp-h2600dp")
public class AttendanceTest extends AppTestBase {

    /**
     * Matches the server's local date-time strings without zone or fraction; today at 9:30 formats
     * as the date followed by "T09:30:00".
     */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * The server lists that tests add to, edit or delete from; only these are snapshotted and
     * restored.
     */
    private static final String[] KEPT = {"attendanceApplications", "attendancePunches", "punches", "timesheetEntries"};
    /**
     * JUnit creates a new instance for each test, so this map only ever holds the current test's
     * copies.
     */
    private final java.util.Map<String, JsonArray> saved = new java.util.HashMap<>();

    /** Each test starts from the data file's applications, punches and timesheet entries. */
    @Before
    public void keepData() {
        // deepCopy detaches the snapshot, so edits the server makes to the live elements (status
        // flags, amounts) do not reach it.
        for (String key : KEPT)
            saved.put(key, server.data().list(key).deepCopy());
    }

    @After
    public void restoreData() {
        for (String key : KEPT) {
            // Each list is emptied and refilled in place, so the server keeps the same array
            // objects it already refers to.
            JsonArray list = server.data().list(key);
            while (list.size() > 0)
                list.remove(0);
            list.addAll(saved.get(key));
        }
    }

    /** Splash (company DEMO) -> sign-in as E1001; returns the intent that opens the home screen. */
    private static Intent signIn() {
        returningUser("DEMO");
        // The splash screen only records the activity it starts; that intent is used to start the
        // sign-in screen.
        Intent next = nextStarted(start(SplashScreenActivity.class));
        SignInActivity signIn = start(SignInActivity.class, next);
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        signIn.findViewById(R.id.btnSignIn).performClick();
        // The sign-in must lead to the home screen; otherwise the test fails here, before any
        // feature is reached.
        Intent home = nextStarted(signIn);
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** The home screen's tile with this title. */
    static View tile(UserHomeActivity home, int title) {
        String text = context().getString(title);
        // Tiles appear only after the home data loads, so findTile is polled until it succeeds and
        // then called once more to return the view.
        waitUntil("the tile " + text, () -> findTile(home, text) != null);
        return findTile(home, text);
    }

    private static View findTile(UserHomeActivity home, String text) {
        // Assumes HomeFragment is hosted in frameUserHome and that its first child fragment holds
        // the tile grid.
        HomeFragment hosted = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.frameUserHome);
        RecyclerView grid = hosted.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recGridHomeHRMS);
        // getChildCount covers only the rows laid out, so a tile that is not laid out is not found
        // and null is returned.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.tvHomeIconTitle)).getText().toString().equals(text))
                return tile;
        }
        return null;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected screen before starting it, so a wrong route
        // fails with a clear message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static String today(String pattern) {
        // Formatted with the US locale, so month names in patterns such as "dd-MMM-yyyy" are
        // English, as the screens show them.
        return LocalDate.now().format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    /** The row of the list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Returns the first laid-out row whose flattened text contains the given text, or null;
        // rows that are not laid out are not searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first walk: every TextView, including buttons and edit texts, gives its text followed
     * by " | ", and other leaves give nothing. A row with texts "A" and "B" yields "A | B | ", so
     * contains works across a whole row.
     */
    static String textsOf(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + " | ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(textsOf(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Clicks the entry of the popup menu that is showing. */
    private static void chooseMenuItem(String title) {
        // Robolectric records the last popup window shown; a popup menu's entries are rendered as
        // a ListView inside its content.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup menu", popup);
        ListView items = findList(popup.getContentView());
        // Entries are matched by the exact text of each adapter item, and the click goes through
        // performItemClick, as a tap on that entry would.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                return;
            }
        }
        // Fails with the missing title rather than doing nothing, so a renamed entry is visible in
        // the report.
        throw new AssertionError("no menu entry " + title);
    }

    private static ListView findList(View view) {
        // Depth-first search that returns the first ListView found, or null when the tree holds
        // none.
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null)
                    return list;
            }
        }
        return null;
    }

    /** Answers the confirmation dialog that is showing with its positive button. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing and must be an appcompat AlertDialog; otherwise the cast on
        // the next line fails.
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Finds the first application of the user whose field equals the value; has() skips
     * applications without that field, so get() never returns null there.
     */
    private static JsonObject application(String userName, String field, String value) {
        for (JsonElement element : server.data().list("attendanceApplications")) {
            JsonObject application = element.getAsJsonObject();
            if (application.get("UserName").getAsString().equals(userName) && application.has(field)
                    && application.get(field).getAsString().equals(value))
                return application;
        }
        return null;
    }

    /**
     * Adds a pending regularisation for E1001 dated today with an in-time of 09:40 straight into
     * the server data. The Id is 900 plus the list's size (3 entries -> "AR903"), and the DocNo
     * uses the remark's length ("Visited the client first" has 24 characters -> "AR/T/24").
     */
    private static JsonObject pendingApplication(String remarks) {
        JsonObject application = new JsonObject();
        application.addProperty("UserName", "E1001");
        application.addProperty("Id", "AR" + (900 + server.data().list("attendanceApplications").size()));
        application.addProperty("DocNo", "AR/T/" + remarks.length());
        application.addProperty("DateApplied", LocalDate.now().atStartOfDay().format(ISO));
        application.addProperty("Date", LocalDate.now().atStartOfDay().format(ISO));
        application.addProperty("TimeIn", LocalDate.now().atTime(9, 40).format(ISO));
        application.addProperty("Remarks", remarks);
        application.addProperty("Status", "Pending");
        // canDelete lets the row's menu offer Delete.
        application.addProperty("canDelete", true);
        server.data().list("attendanceApplications").add(application);
        return application;
    }

    // === job 1: regularisation list and delete ========================================= //

    @Test
    public void regularisationTileListsTheApplicationsAndDeletesOne() {
        // Added before the sign-in, so the list's first load already includes it.
        JsonObject application = pendingApplication("Visited the client first");
        UserHomeActivity home = start(UserHomeActivity.class, signIn());
        tile(home, R.string.attendance_regularization).performClick();
        AttendanceAppActivity list = open(AttendanceAppActivity.class, nextStarted(home));

        RecyclerView rows = list.findViewById(R.id.recAttendanceApp);
        waitUntil("the application", () -> row(rows, "Visited the client first") != null);
        View row = row(rows, "Visited the client first");
        // The row's text is passed as the message, so a failure shows what the row did contain.
        assertTrue(textsOf(row), textsOf(row).contains("Pending"));
        // The stored 09:40 in-time is shown as date plus "hh:mm a", i.e. "09:40 AM".
        assertTrue(textsOf(row), textsOf(row).contains(today("dd-MMM-yyyy") + " 09:40 AM"));

        row.findViewById(R.id.iconMore).performClick();
        chooseMenuItem(context().getString(R.string.delete));
        confirm();
        // Polls for both the row's removal and the deletion message, because the list reloads
        // after the server answers.
        waitUntil("the list without it", () -> row(rows, "Visited the client first") == null
                && texts(list).contains("has been deleted"));
        // JsonObject equality compares contents, so this proves no application equal to the added
        // one remains on the server.
        assertFalse(server.data().list("attendanceApplications").contains(application));
    }

    // === job 2: apply for regularisation ============================================== //

    /** The application form with its reasons and exemption settings loaded. */
    private static AddAttendanceAppActivity form(Intent intent) {
        AddAttendanceAppActivity form = open(AddAttendanceAppActivity.class, intent);
        // The form is usable only after both loads finish: three reasons in the spinner and the
        // progress view gone.
        waitUntil("the reasons and exemption settings", () -> ((Spinner) form.findViewById(R.id.spAddAttendAppReason)).getCount() == 3
                && form.findViewById(R.id.llAddAttendAppProgress).getVisibility() == View.GONE
                // the exemption settings come after the reasons; without an exemption they hide its section
                && form.findViewById(R.id.llAddAppExemption).getVisibility() == View.GONE
                && form.findViewById(R.id.llDefaultAttendanceApp).getVisibility() == View.VISIBLE);
        return form;
    }

    /**
     * Sets the text directly, just as the matching date or time picker would write it.
     */
    private static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void applicationFromTheListIsKeptAndListedBack() {
        // The home screen is started only for what its start sets up; the list is then started
        // directly, with no intent extras.
        start(UserHomeActivity.class, signIn());
        AttendanceAppActivity list = start(AttendanceAppActivity.class);
        list.findViewById(R.id.fabAttendanceApp).performClick();
        // The recorded intent is kept so the form's result can later be fed back to the list
        // through receiveResult.
        Intent asked = nextStarted(list);
        AddAttendanceAppActivity form = form(asked);

        // the time pickers write "hh:mm a"
        fill(form, R.id.etAddAttendAppInTime, "09:30 AM");
        // The out-time "06:45 PM" must reach the server as today at 18:45.
        fill(form, R.id.etAddAttendAppOutTime, "06:45 PM");
        // Overtime and late coming are given in minutes; early going is left empty and reaches the
        // server as 0.
        fill(form, R.id.etAddAttendAppOvertime, "30");
        fill(form, R.id.etAddAttendAppLateComing, "15");
        ((Spinner) form.findViewById(R.id.spAddAttendAppReason)).setSelection(1);
        fill(form, R.id.etAddAttendAppRemarks, "Reader did not take my card");
        form.findViewById(R.id.btnAddAttendAppSubmit).performClick();

        // The form finishes only after the server accepts the application, so waiting on
        // isFinishing also waits for the request.
        waitUntil("the form to close", form::isFinishing);
        JsonObject kept = application("E1001", "Remarks", "Reader did not take my card");
        assertNotNull(kept);
        // Each time is joined with today's date, e.g. "09:30 AM" becomes today at 09:30 in ISO
        // form.
        assertEquals(LocalDate.now().atTime(9, 30).format(ISO), kept.get("TimeIn").getAsString());
        assertEquals(LocalDate.now().atTime(18, 45).format(ISO), kept.get("TimeOut").getAsString());
        assertEquals(LocalDate.now().atStartOfDay().format(ISO), kept.get("Date").getAsString());
        assertEquals(30, kept.get("OvertimeDuration").getAsInt());
        assertEquals(15, kept.get("LateComingDuration").getAsInt());
        assertEquals(0, kept.get("EarlyGoingDuration").getAsInt());
        assertEquals("Forgot to punch", kept.get("Reason").getAsString());

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Hands the form's result to the list, as onActivityResult would be called on a device;
        // the list then reloads and shows the new DocNo in its message.
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        RecyclerView rows = list.findViewById(R.id.recAttendanceApp);
        waitUntil("the new application in the list", () -> row(rows, "Reader did not take my card") != null);
        assertTrue(texts(list), texts(list).contains(kept.get("DocNo").getAsString() + " has been submitted"));
        assertTrue(textsOf(row(rows, "Reader did not take my card")).contains(today("dd-MMM-yyyy") + " 06:45 PM"));
    }

    @Test
    public void applicationFormFromAPushChecksItsFieldsAndShowsTheServersRefusal() {
        // A pending application for today already exists, so the server refuses the one this test
        // submits.
        pendingApplication("Already asked");
        // The AddAttendance push makes the home screen open the form directly.
        UserHomeActivity home = start(UserHomeActivity.class, signIn().putExtra("activityToOpen", "AddAttendance"));
        AddAttendanceAppActivity form = form(nextStarted(home));
        // The list's size before any submit; it must not change while the form or the server
        // refuses.
        int before = server.data().list("attendanceApplications").size();

        // With no time filled in, the form asks for at least one option and sends nothing.
        form.findViewById(R.id.btnAddAttendAppSubmit).performClick();
        waitForText(form, form.getString(R.string.attendance_app_should_select_one_option));

        // With a time but no reason, the reason-required check stops the submit.
        fill(form, R.id.etAddAttendAppInTime, "09:30 AM");
        form.findViewById(R.id.btnAddAttendAppSubmit).performClick();
        waitForText(form, form.getString(R.string.reason_is_required));
        assertEquals(before, server.data().list("attendanceApplications").size());

        // today already has a pending application
        ((Spinner) form.findViewById(R.id.spAddAttendAppReason)).setSelection(2);
        form.findViewById(R.id.btnAddAttendAppSubmit).performClick();
        waitForText(form, "An application for " + today("dd-MMM-yyyy") + " is already pending.");
        assertFalse(form.isFinishing());
        assertEquals(before, server.data().list("attendanceApplications").size());
    }

    @Test
    public void exemptionApplicationSendsTheExemptionForTheAttendanceDate() {
        // Turns on the exemption section in the server's settings; the finally block turns it off
        // again, even when an assertion fails.
        JsonObject exemption = server.data().object("attendanceExemption");
        exemption.addProperty("showExemption", true);
        // a spinner tells its listener of a selection only when it changes, as on a device (the
        // form sets the exemption type from its own listener)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            start(UserHomeActivity.class, signIn());
            AddAttendanceAppActivity form = open(AddAttendanceAppActivity.class, new Intent(context(), AddAttendanceAppActivity.class));
            // Four exemption types must load before a type can be chosen; index 1 of the
            // attendance types spinner switches the form to exemption.
            waitUntil("the exemption types", () -> ((Spinner) form.findViewById(R.id.spAddAttendExemptionType)).getCount() == 4);
            ((Spinner) form.findViewById(R.id.spAttendanceTypesSpinner)).setSelection(1); // Exemption
            waitUntil("the exemption fields", () -> form.findViewById(R.id.txtIlAttendanceDate).getVisibility() == View.VISIBLE);
            ((Spinner) form.findViewById(R.id.spAddAttendExemptionType)).setSelection(1); // Early Against Shift Out
            // The from-time field is enabled only once an exemption type that needs it has been
            // selected.
            waitUntil("the from-time enabled", () -> form.findViewById(R.id.etAddAttendAppExemptionFromTime).isEnabled());
            fill(form, R.id.etAddAttendAppExemptionFromTime, "04:30 PM");
            ((Spinner) form.findViewById(R.id.spAddAttendAppReason)).setSelection(2);
            fill(form, R.id.etAddAttendAppRemarks, "Doctor's appointment");
            // a from-date after the to-date is refused, with the error on the from-date
            DateTimeFormatter picked = DateTimeFormatter.ofPattern("dd-MM-yyyy");
            // A from-date one day after today is refused by the form itself; the error is read at
            // once, with no server round trip.
            fill(form, R.id.etAddAttendAppExemptionFromDate, LocalDate.now().plusDays(1).format(picked));
            form.findViewById(R.id.btnAddAttendAppSubmit).performClick();
            assertEquals(form.getString(R.string.from_to_date_invalid_msg3),
                    String.valueOf(((TextInputLayout) form.findViewById(R.id.txtIlAddAttendAppExemptionFromDate)).getError()));
            fill(form, R.id.etAddAttendAppExemptionFromDate, LocalDate.now().format(picked));
            // With the from-date set to today, the submit goes through and the form finishes after
            // the server stores it.
            form.findViewById(R.id.btnAddAttendAppSubmit).performClick();

            waitUntil("the form to close", form::isFinishing);
            JsonObject kept = application("E1001", "Remarks", "Doctor's appointment");
            assertEquals("Early Against Shift Out", kept.get("ExemptionType").getAsString());
            assertEquals(LocalDate.now().atTime(16, 30).format(ISO), kept.get("ExemptedFromTime").getAsString());
            // The exemption payload carries an empty to-time and no TimeIn, so an exemption is
            // kept apart from an in/out regularisation.
            assertEquals("", kept.get("ExemptedToTime").getAsString());
            assertEquals(LocalDate.now().atStartOfDay().format(ISO), kept.get("Date").getAsString());
            assertFalse(kept.has("TimeIn"));
        } finally {
            exemption.addProperty("showExemption", false);
            // Restoring the property keeps other tests on Robolectric's default spinner behaviour.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    // === job 3: break in/out application ============================================== //

    @Test
    public void breakApplicationFromTheSpeedDialIsKeptAndListedBack() {
        // The company's ARSettings flag (spelt as the server names it) enables break applications;
        // it is reset in finally.
        JsonObject settings = server.data().company().getAsJsonObject("ARSettings");
        settings.addProperty("ShowBrakesPunchesESS", true);
        try {
            start(UserHomeActivity.class, signIn());
            // The break option depends on the settings kept in GlobalData, so the test waits until
            // they arrive with the flag set.
            waitUntil("the AR settings", () -> GlobalData.getInstance().getArSettings() != null
                    && GlobalData.getInstance().getArSettings().ShowBrakesPunchesESS);
            AttendanceAppActivity list = start(AttendanceAppActivity.class);
            list.findViewById(R.id.fabAttendanceApp).performClick();
            // The floating button expands its speed dial, and the break entry is shown only while
            // the flag is on.
            assertEquals(View.VISIBLE, list.findViewById(R.id.llAddBreakTimeApp).getVisibility());
            list.findViewById(R.id.llAddBreakTimeApp).performClick();
            Intent asked = nextStarted(list);
            AddBreakTimeAppActivity form = open(AddBreakTimeAppActivity.class, asked);
            waitUntil("the reasons", () -> ((Spinner) form.findViewById(R.id.spAddBreakAppReason)).getCount() == 3);

            // the date pickers write "dd-MM-yyyy", the time pickers "hh:mm a"
            fill(form, R.id.etAddBreakAppOutDate, today("dd-MM-yyyy"));
            // a break across noon is taken (12:10 PM is after 11:30 AM), then deleted from the form
            fill(form, R.id.etAddBreakAppInTime, "11:30 AM");
            fill(form, R.id.etAddBreakAppOutTime, "12:10 PM");
            // Adding puts the pair into the form's break list, whose row shows the date and the
            // 24-hour time, e.g. "12:10".
            form.findViewById(R.id.btnAddBreakApp).performClick();
            RecyclerView breaks = form.findViewById(R.id.rvBreakList);
            waitUntil("the break across noon listed", () -> row(breaks, today("dd-MM-yyyy") + " 12:10") != null);
            // Deleting the only listed break asks for confirmation; with the list empty again, the
            // submit button hides.
            row(breaks, today("dd-MM-yyyy") + " 12:10").findViewById(R.id.imgDeleteInOutRecord).performClick();
            confirm();
            waitUntil("the break deleted", () -> form.findViewById(R.id.btnSubmitBreakApp).getVisibility() == View.GONE);

            // A second pair, 1:00 to 1:40 PM, which stays listed and is submitted.
            fill(form, R.id.etAddBreakAppInTime, "01:00 PM");
            fill(form, R.id.etAddBreakAppOutTime, "01:40 PM");
            form.findViewById(R.id.btnAddBreakApp).performClick();
            // The submit button appears as soon as the list holds a break.
            assertEquals(View.VISIBLE, form.findViewById(R.id.btnSubmitBreakApp).getVisibility());
            ((Spinner) form.findViewById(R.id.spAddBreakAppReason)).setSelection(2);
            fill(form, R.id.etAddBreakRemarks, "Bank visit");
            form.findViewById(R.id.btnSubmitBreakApp).performClick();

            waitUntil("the form to close", form::isFinishing);
            JsonObject kept = application("E1001", "Remarks", "Bank visit");
            assertNotNull(kept);
            assertEquals("On duty outside office", kept.get("Reason").getAsString());
            // The server keeps the pair as one text with both times in "dd-MMM-yyyy hh:mm a" form;
            // the list later shows the same text.
            String pair = "Break In: " + today("dd-MMM-yyyy") + " 01:00 PM, Break Out: " + today("dd-MMM-yyyy") + " 01:40 PM";
            assertEquals(pair, kept.get("ActivityDateTime").getAsString());

            // Feeds the form's result back to the list so that it reloads and shows the break
            // application.
            shadowOf(list).receiveResult(asked, Activity.RESULT_OK, shadowOf(form).getResultIntent());
            RecyclerView rows = list.findViewById(R.id.recAttendanceApp);
            waitUntil("the break application in the list", () -> row(rows, pair) != null);
        } finally {
            // Both the server flag and the settings cached in GlobalData are reset, so later tests
            // load them afresh.
            settings.addProperty("ShowBrakesPunchesESS", false);
            GlobalData.getInstance().setArSettings(null);
        }
    }

    // === job 4: attendance calendar ==================================================== //

    private static void addPunch(String userName, LocalDate day, String in, String out, String terminal) {
        // A calendar punch, with Date as an ISO day such as yyyy-MM-dd and times as 24-hour
        // "HH:mm" strings; Terminal is the terminal's number.
        JsonObject punch = new JsonObject();
        punch.addProperty("UserName", userName);
        punch.addProperty("Date", day.toString());
        punch.addProperty("TimeIn", in);
        punch.addProperty("TimeOut", out);
        punch.addProperty("Terminal", terminal);
        server.data().list("attendancePunches").add(punch);
    }

    /** The calendar's cell of this day of the shown month. */
    static TextView cell(AttendCalActivity calendar, int day) {
        // Finds the laid-out cell whose date text equals the day number; returns null when no such
        // day is shown, e.g. day 31 of a 30-day month.
        RecyclerView grid = calendar.findViewById(R.id.recGridAttendCal);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView date = grid.getChildAt(i).findViewById(R.id.tvDatesGridDate);
            if (date.getText().toString().equals(String.valueOf(day)))
                return date;
        }
        return null;
    }

    private static int fill(TextView cell) {
        // The cell's background must be a GradientDrawable; its fill colour in the default state
        // is returned, and the tests take 0 to mean no status yet.
        return ((GradientDrawable) cell.getBackground()).getColor().getDefaultColor();
    }

    static AttendCalActivity calendar() {
        AttendCalActivity calendar = start(AttendCalActivity.class);
        // Waits for the month to finish loading: the progress view hidden and day 1 laid out.
        waitUntil("the month", () -> calendar.findViewById(R.id.llAttendCalProgress).getVisibility() != View.VISIBLE
                && cell(calendar, 1) != null);
        return calendar;
    }

    @Test
    public void calendarTileShowsTheMonthPagesAndAppliesForADay() {
        // A punch for today, so today's cell and details show Present.
        addPunch("E1001", LocalDate.now(), "09:00", "17:45", "1");
        UserHomeActivity home = start(UserHomeActivity.class, signIn());
        tile(home, R.string.attendance_cal_title).performClick();
        AttendCalActivity calendar = open(AttendCalActivity.class, nextStarted(home));
        waitUntil("the month", () -> cell(calendar, LocalDate.now().getDayOfMonth()) != null
                && calendar.findViewById(R.id.llAttendCalProgress).getVisibility() != View.VISIBLE);
        // The header shows the month as "MMMM yyyy" in English.
        assertEquals(today("MMMM yyyy"), ((TextView) calendar.findViewById(R.id.tvAttendCalMonth)).getText().toString());

        ((View) cell(calendar, LocalDate.now().getDayOfMonth()).getParent()).performClick();
        assertEquals("Present", ((TextView) calendar.findViewById(R.id.tvAttendCalEventStatus)).getText().toString());
        // The detail date is "dd MMM" in capitals, e.g. the 5th of a month shows as "05" plus the
        // capitalised month.
        assertEquals(today("dd MMM").toUpperCase(), ((TextView) calendar.findViewById(R.id.tvAttendCalEventDt)).getText().toString());
        assertTrue(textsOf(calendar.findViewById(R.id.llAttendCalTimeIn)).contains("09:00 AM"));
        // The stored 17:45 is shown in 12-hour form as "05:45 PM".
        assertTrue(textsOf(calendar.findViewById(R.id.llAttendCalTimeOut)).contains("05:45 PM"));

        View apply = calendar.findViewById(R.id.btnAttCalAddApp);
        // The apply button shows only after a day's details are filled in, so the test waits until
        // it is shown.
        waitUntil("the apply button", apply::isShown);
        apply.performClick();
        Intent asked = nextStarted(calendar);
        // The chosen day travels to the form as a "dd-MM-yyyy" extra and prefills the form's
        // in-date.
        assertEquals(today("dd-MM-yyyy"), asked.getStringExtra("attendanceAppSelectedDate"));
        AddAttendanceAppActivity form = form(asked);
        assertEquals(today("dd-MM-yyyy"), ((EditText) form.findViewById(R.id.etAddAttendAppInDate)).getText().toString());

        calendar.findViewById(R.id.ivAttendCalPrev).performClick();
        // The previous month's name is built the same way the header shows it, for comparison.
        String previous = LocalDate.now().minusMonths(1).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US));
        waitUntil("the previous month", () -> previous.equals(((TextView) calendar.findViewById(R.id.tvAttendCalMonth)).getText().toString()));
        // Today's details must not stay on screen once another month is shown.
        assertFalse("today's details left on another month", texts(calendar).contains(today("dd MMM").toUpperCase()));
        // a whole past month: every day has its status
        int days = LocalDate.now().minusMonths(1).lengthOfMonth();
        waitUntil("the previous month's days", () -> cell(calendar, days) != null && fill(cell(calendar, days)) != 0);
        // The last day of the month has a status colour, and the day after it has no cell at all.
        assertNull(cell(calendar, days + 1));
    }

    @Test
    public void calendarColoursEachDayByItsDayType() {
        // The first Sunday of last month is one of its first seven days, so the Monday and Tuesday
        // after it are still in the same month.
        LocalDate month = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        LocalDate sunday = month.with(java.time.temporal.TemporalAdjusters.firstInMonth(DayOfWeek.SUNDAY));
        LocalDate worked = sunday.plusDays(1), absent = sunday.plusDays(2);
        addPunch("E1001", worked, "09:10", "18:00", "1");
        start(UserHomeActivity.class, signIn());
        AttendCalActivity calendar = calendar();
        calendar.findViewById(R.id.ivAttendCalPrev).performClick();
        // Polls until the absent day has its colour, which also shows the previous month's
        // statuses have loaded.
        waitUntil("the previous month", () -> calendar.findViewById(R.id.llAttendCalProgress).getVisibility() != View.VISIBLE
                && cell(calendar, absent.getDayOfMonth()) != null && fill(cell(calendar, absent.getDayOfMonth())) != 0);

        // A worked day, an absent day and the weekly off each get their own fill colour.
        assertEquals(Color.parseColor("#4CAF50"), fill(cell(calendar, worked.getDayOfMonth())));
        assertEquals(Color.parseColor("#F44336"), fill(cell(calendar, absent.getDayOfMonth())));
        assertEquals(Color.parseColor("#9E9E9E"), fill(cell(calendar, sunday.getDayOfMonth())));

        // the legend names each colour's day types
        ViewGroup legend = calendar.findViewById(R.id.flexBoxAttendCalEventIdentifier);
        // The legend has three entries; the third names the weekly off and uses the same colour as
        // the Sunday cell.
        assertEquals(3, legend.getChildCount());
        View weeklyOff = legend.getChildAt(2);
        assertEquals("Weekly Off", ((TextView) weeklyOff.findViewById(R.id.viewEventIdentifierNm)).getText().toString());
        assertEquals(Color.parseColor("#9E9E9E"), ((ColorDrawable) weeklyOff.findViewById(R.id.viewEventIdentifierColor).getBackground()).getColor());
    }

    // === job 5: in-out and daily detail reports ======================================= //

    /** The intent the chatbot's activity button builds for a screen the chatbot server names. */
    private static Intent chatbotButton(String activityClassName) throws ClassNotFoundException {
        // The chatbot names screens relative to the app's package, e.g.
        // ".activities.InOutReportActivity"; the class is resolved from that name and opened with
        // the chatbot's flags.
        return new Intent(context(), Class.forName(context().getPackageName() + activityClassName))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    /** Waits for the screen's loading dialog to close. */
    private static void loaded(Activity screen) {
        // Loaded once the latest dialog exists and has closed and the employee field has its
        // suggestions adapter.
        waitUntil("the screen's data", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()
                && ((android.widget.AutoCompleteTextView) screen.findViewById(R.id.spParticularEmployee)).getAdapter() != null);
    }

    /** Hands the download the screen asked for to DownloadService, as the system would; returns its file. */
    private static java.io.File download(Activity screen) {
        // The screen must have started DownloadService; handleIntent runs the service's work for
        // that intent directly.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no download started", service);
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, service).create().handleIntent();
        // The report button is shown again when the download ends, so the test waits for it before
        // reading the file.
        waitUntil("the download to end", () -> screen.findViewById(R.id.btnGetReport).getVisibility() == View.VISIBLE);
        return new java.io.File(screen.getFilesDir() + java.io.File.separator + service.getStringExtra("folderPath"),
                service.getStringExtra("fileName"));
    }

    private static JsonObject lastReport() {
        JsonArray reports = server.data().list("attendanceReports");
        // The server records each report request; this returns the newest, or null when none was
        // made.
        return reports.size() == 0 ? null : reports.get(reports.size() - 1).getAsJsonObject();
    }

    private static String read(java.io.File file) throws java.io.IOException {
        // Decoded as UTF-8 so the PDF's text lines can be searched.
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void inOutReportForADateRangeIsDownloaded() throws Exception {
        // Two punches, today at terminal 1 and yesterday at terminal 2.
        addPunch("E1001", LocalDate.now(), "08:55", "17:30", "1");
        addPunch("E1001", LocalDate.now().minusDays(1), "09:15", "18:20", "2");
        start(UserHomeActivity.class, signIn());
        InOutReportActivity report = open(InOutReportActivity.class, chatbotButton(".activities.InOutReportActivity"));
        loaded(report);
        ((Spinner) report.findViewById(R.id.spDataInputAs)).setSelection(1);
        ((EditText) report.findViewById(R.id.spParticularEmployee)).setText("E1001 - Asha Verma");
        // The from-date is yesterday in "dd-MMM-yyyy"; the to-date keeps the form's own value.
        fill(report, R.id.etInOutFromDt, LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US)));
        // The terminal field opens a list dialog; the first entry is chosen and confirmed, and the
        // field then shows its name.
        report.findViewById(R.id.tvTerminalName).performClick();
        AlertDialog terminals = (AlertDialog) ShadowDialog.getLatestDialog();
        terminals.getListView().performItemClick(null, 0, 0);
        terminals.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Main Gate", ((TextView) report.findViewById(R.id.tvTerminalName)).getText().toString());
        report.findViewById(R.id.btnGetReport).performClick();

        // The file must be a PDF ("%PDF" header) naming the employee and the chosen data input.
        String pdf = read(download(report));
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Employee: E1001 - Asha Verma")
                && pdf.contains("Data input as: Processed Punches"));
        // Only today's punch is listed: the report's Rows is 1, so yesterday's punch at the other
        // terminal is left out.
        assertTrue(pdf, pdf.contains(today("dd-MMM-yyyy") + "  In 08:55  Out 17:30  Main Gate"));
        assertFalse(pdf, pdf.contains("Mobile App"));
        assertEquals(1, lastReport().get("Rows").getAsInt());
    }

    @Test
    public void monthWiseReportAsksForTheChosenMonthOfTheShownYear() throws Exception {
        // Day 10 of the current year always falls in January.
        LocalDate january = LocalDate.now().withDayOfYear(10);
        addPunch("E1002", january, "09:00", "18:00", "2");
        start(UserHomeActivity.class, signIn());
        InOutReportActivity report = open(InOutReportActivity.class, chatbotButton(".activities.InOutReportActivity"));
        loaded(report);
        ((EditText) report.findViewById(R.id.spParticularEmployee)).setText("E1002 - Rahul Mehta");
        // Choosing month-wise unchecks date-wise and shows the month and year pickers.
        report.findViewById(R.id.rbInoOutMonthWise).performClick();
        assertFalse(((android.widget.RadioButton) report.findViewById(R.id.rbInOutDateWise)).isChecked());
        assertEquals(View.VISIBLE, report.findViewById(R.id.llMonthWiseLayout).getVisibility());
        ((Spinner) report.findViewById(R.id.spInOutMonth)).setSelection(0);
        report.findViewById(R.id.btnGetReport).performClick();

        String pdf = read(download(report));
        // Month index 0 is January, and the year is the one the picker shows by default, the
        // current year.
        assertTrue(pdf, pdf.contains("Period: January " + january.getYear()));
        assertEquals("January " + january.getYear(), lastReport().get("Period").getAsString());
        assertEquals("E1002", lastReport().get("EmployeeCode").getAsString());
    }

    @Test
    public void dailyDetailReportShowsTheServersRefusalThenDownloadsAMonth() throws Exception {
        // Day 3 of last month, reported later by choosing that month and its year.
        LocalDate lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(3);
        addPunch("E1001", lastMonth, "10:00", "19:00", "1");
        start(UserHomeActivity.class, signIn());
        DailyDetailReportActivity report = open(DailyDetailReportActivity.class, chatbotButton(".activities.DailyDetailReportActivity"));
        loaded(report);
        ((EditText) report.findViewById(R.id.spParticularEmployee)).setText("E1001 - Asha Verma");
        // The first request uses the default range, today to today, which has no activity; a
        // download still runs, and the screen shows the server's refusal.
        report.findViewById(R.id.btnGetReport).performClick();
        download(report);
        String refusal = "No in/out activity of E1001 for " + today("dd-MMM-yyyy") + " to " + today("dd-MMM-yyyy") + ".";
        waitForText(report, refusal);
        // punches made in the app today, as the punch screen's server keeps them: first in, last out
        for (String[] made : new String[][]{{"09:02:10", "PunchIn"}, {"13:00:00", "PunchOut"}, {"14:00:00", "PunchIn"}, {"18:01:30", "PunchOut"}}) {
            // App punches kept in the separate "punches" list, with dates as "dd-MMM-yyyy" and
            // times with seconds.
            JsonObject punch = new JsonObject();
            punch.addProperty("UserName", "E1001");
            punch.addProperty("Date", today("dd-MMM-yyyy"));
            punch.addProperty("Time", made[0]);
            punch.addProperty("PunchType", made[1]);
            punch.addProperty("Terminal", "Mobile");
            server.data().list("punches").add(punch);
        }
        report.findViewById(R.id.btnGetReport).performClick();
        String today = read(download(report));
        // Four punches give one line: the first in and last out, cut to minutes (09:02:10 ->
        // 09:02), marked as made in the app.
        assertTrue(today, today.contains(today("dd-MMM-yyyy") + "  In 09:02  Out 18:01  Mobile App"));

        // Month-wise mode with last month's index and the year index counted back from the current
        // year (0 for the same year, 1 for the year before).
        report.findViewById(R.id.rbInoOutMonthWise).performClick();
        assertFalse(((android.widget.RadioButton) report.findViewById(R.id.rbInOutDateWise)).isChecked());
        ((Spinner) report.findViewById(R.id.spInOutMonth)).setSelection(lastMonth.getMonthValue() - 1);
        ((Spinner) report.findViewById(R.id.spInOutYear)).setSelection(LocalDate.now().getYear() - lastMonth.getYear());
        report.findViewById(R.id.btnGetReport).performClick();
        // The month-wise PDF carries the report's title and last month's punch line.
        String pdf = read(download(report));
        assertTrue(pdf, pdf.contains("Daily Detail In/Out Activities Report")
                && pdf.contains(lastMonth.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US)) + "  In 10:00  Out 19:00"));
    }

    // === job 6: timesheet ============================================================== //

    private static JsonObject timesheet(LocalDate day, String id) {
        // A saved, unsubmitted entry for E1001 that may be edited and deleted, with an amount of
        // 450 and no items.
        JsonObject entry = new JsonObject();
        entry.addProperty("UserName", "E1001");
        entry.addProperty("Id", id);
        entry.addProperty("EntryDate", day.atStartOfDay().format(ISO));
        entry.addProperty("Status", "Saved");
        entry.addProperty("IsSubmited", false);
        entry.addProperty("CanEdit", true);
        entry.addProperty("CanDelete", true);
        entry.addProperty("PayableAmount", 450);
        entry.addProperty("CalculatedAmount", 450);
        entry.add("Detail", new JsonArray());
        server.data().list("timesheetEntries").add(entry);
        return entry;
    }

    /**
     * Finds an entry by its EntryDate in ISO form, or null when there is none.
     */
    private static JsonObject timesheetOf(String entryDate) {
        for (JsonElement element : server.data().list("timesheetEntries")) {
            if (element.getAsJsonObject().get("EntryDate").getAsString().equals(entryDate))
                return element.getAsJsonObject();
        }
        return null;
    }

    /** The timesheet list, opened by a push ("Timesheets"). */
    private static TimesheetActivity timesheets() {
        // The Timesheets push makes the home screen open the timesheet list.
        UserHomeActivity home = start(UserHomeActivity.class, signIn().putExtra("activityToOpen", "Timesheets"));
        TimesheetActivity list = open(TimesheetActivity.class, nextStarted(home));
        // Waits until the data file's entry is laid out, which shows the list has loaded.
        waitUntil("the entries", () -> row(list.findViewById(R.id.recTimesheetEntries), "20-Nov-2026") != null);
        return list;
    }

    @Test
    public void timesheetEntryWithAnItemIsSavedAndListedBack() {
        TimesheetActivity list = timesheets();
        // That entry from the data file is already submitted.
        assertTrue(textsOf(row(list.findViewById(R.id.recTimesheetEntries), "20-Nov-2026")).contains("Submitted"));
        list.findViewById(R.id.fabTimesheet).performClick();
        Intent newEntry = nextStarted(list);
        TimesheetDetailActivity entry = open(TimesheetDetailActivity.class, newEntry);
        // A new entry's date defaults to today.
        assertEquals(today("dd-MM-yyyy"), ((EditText) entry.findViewById(R.id.etTimesheetDetailDt)).getText().toString());

        entry.findViewById(R.id.fabTimesheetDetail).performClick();
        Intent newItem = nextStarted(entry);
        AddTimesheetItemActivity item = open(AddTimesheetItemActivity.class, newItem);
        // Loading gives one activity and one product; the client and project spinners then show
        // their first entries.
        waitUntil("the clients, projects and activities", () ->
                ((Spinner) item.findViewById(R.id.spAddTSItemActivity)).getCount() == 1
                        && ((Spinner) item.findViewById(R.id.spAddTSItemProduct)).getCount() == 1);
        assertEquals("Acme Retail", ((Spinner) item.findViewById(R.id.spAddTSItemClient)).getSelectedItem().toString());
        assertEquals("Store portal", ((Spinner) item.findViewById(R.id.spAddTSItemProject)).getSelectedItem().toString());
        fill(item, R.id.etAddTSItemQty, "3");
        // A quantity of 3 gives an amount of 1,350.00, shown with grouping and two decimals; the
        // saved entry's payable amount is the same 1350.
        assertEquals("1,350.00", ((TextView) item.findViewById(R.id.tvAddTSItemAmt)).getText().toString());
        // The hours are stored with seconds added: "03:30" becomes "03:30:00".
        fill(item, R.id.etAddTSItemHour, "03:30"); // the time picker writes "HH:mm"
        fill(item, R.id.etAddTSItemComments, "Order history page");
        item.findViewById(R.id.btnAddTSItemAdd).performClick();
        // Adding an item only finishes the item form with its result; nothing is sent to the
        // server yet.
        assertTrue(item.isFinishing());

        // Hands the item back to the entry screen, which lists it, before the entry is saved.
        shadowOf(entry).receiveResult(newItem, Activity.RESULT_OK, shadowOf(item).getResultIntent());
        waitForText(entry, "Order history page");
        // Saving sends the entry with its item to the server and then finishes the entry screen.
        entry.findViewById(R.id.btnTimesheetDetailSave).performClick();
        waitUntil("the entry to be saved", entry::isFinishing);

        // The new entry is stored at today's start of day in ISO form.
        JsonObject saved = timesheetOf(LocalDate.now().atStartOfDay().format(ISO));
        assertNotNull(saved);
        assertEquals(1350, saved.get("PayableAmount").getAsInt());
        JsonObject kept = saved.getAsJsonArray("Detail").get(0).getAsJsonObject();
        assertEquals("ACT1", kept.get("ActivityId").getAsString());
        assertEquals("PR1", kept.get("ProductId").getAsString());
        assertEquals("03:30:00", kept.get("Hour").getAsString());
        assertEquals(3, kept.get("Qty").getAsInt());

        // Feeds the entry's result back to the list, where the new entry appears with Saved
        // status.
        shadowOf(list).receiveResult(newEntry, Activity.RESULT_OK, shadowOf(entry).getResultIntent());
        RecyclerView rows = list.findViewById(R.id.recTimesheetEntries);
        waitUntil("the new entry", () -> row(rows, today("dd-MMM-yyyy")) != null);
        assertTrue(textsOf(row(rows, today("dd-MMM-yyyy"))).contains("Saved"));
    }

    @Test
    public void timesheetEntriesAreSubmittedAndDeleted() {
        // Two fresh entries on fixed days: one to submit and one to delete.
        JsonObject submit = timesheet(LocalDate.of(2026, 11, 23), "TS81");
        JsonObject delete = timesheet(LocalDate.of(2026, 11, 24), "TS82");
        TimesheetActivity list = timesheets();
        RecyclerView rows = list.findViewById(R.id.recTimesheetEntries);

        row(rows, "23-Nov-2026").findViewById(R.id.iconMore).performClick();
        // Submit is chosen from the row's menu and confirmed; the row then shows Submitted, and
        // the server's own object has IsSubmited set.
        chooseMenuItem(context().getString(R.string.submit));
        confirm();
        waitUntil("the entry submitted", () -> textsOf(row(rows, "23-Nov-2026")).contains("Submitted"));
        assertTrue(submit.get("IsSubmited").getAsBoolean());

        row(rows, "24-Nov-2026").findViewById(R.id.iconMore).performClick();
        chooseMenuItem(context().getString(R.string.delete));
        confirm();
        waitUntil("the entry deleted", () -> row(rows, "24-Nov-2026") == null);
        // Delete is chosen from the row's menu and confirmed; the row disappears, and no entry
        // equal to the added one remains on the server.
        assertFalse(server.data().list("timesheetEntries").contains(delete));
    }

    @Test
    public void addTimesheetPushOpensTheItemFormWithItsOptions() {
        // The AddTimesheet push opens the item form directly, without the entry screen.
        UserHomeActivity home = start(UserHomeActivity.class, signIn().putExtra("activityToOpen", "AddTimesheet"));
        AddTimesheetItemActivity item = open(AddTimesheetItemActivity.class, nextStarted(home));
        waitUntil("the clients, projects and activities", () ->
                ((Spinner) item.findViewById(R.id.spAddTSItemActivity)).getCount() == 1);
        // With one activity loaded, it is selected by default.
        assertEquals("Development", ((Spinner) item.findViewById(R.id.spAddTSItemActivity)).getSelectedItem().toString());
    }
}
