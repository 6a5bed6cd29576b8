/*
 * Robolectric tests of the leave list, leave form and balance tab, and of the payslip screen, its
 * breakup and its PDF downloads, all reached by signing in as E1001 and routing through home with
 * a push's activityToOpen. keepData deep-copies four stub collections before each test, and
 * restoreData writes them back into the same live objects afterwards, so tests that cancel,
 * delete, apply or withdraw data don't affect each other. The static view helpers find rows, popup
 * menu items and text by what is shown, and other test classes reuse them. Downloads are not left
 * to the system: download() runs DownloadService itself and returns the file it wrote.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bratetra.ess.activities.AddLeaveAppActivity;
import com.bratetra.ess.activities.LeaveApplicationActivity;
import com.bratetra.ess.activities.PaySlipActivity;
import com.bratetra.ess.activities.PaySlipDetailActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.services.DownloadService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Leave applications and balance, the payslip and its PDF downloads. */
@Config(qualifiers = "w411dp-h1400dp")
public class LeaveTest extends AppTestBase {

    /**
     * leaveBalances is a JSON object keyed by employee; the others are arrays. data() and
     * restoreData handle each kind accordingly.
     */
    private static final String[] DATA_KEYS = {"leaveBalances", "leaveApplications", "payFiscalPeriods", "salaries"};
    /**
     * Filled anew for each test, because JUnit creates a new instance per test method.
     */
    private final Map<String, JsonElement> saved = new HashMap<>();

    @Before
    public void keepData() {
        for (String key : DATA_KEYS) saved.put(key, data(key).deepCopy());
    }

    @After
    public void restoreData() {
        for (String key : DATA_KEYS) {
            JsonElement now = data(key);
            // Arrays are emptied and refilled in place, so the stub's references stay valid.
            if (now.isJsonArray()) {
                JsonArray list = now.getAsJsonArray();
                while (list.size() > 0) list.remove(0);
                list.addAll(saved.get(key).getAsJsonArray());
            } else {
                JsonObject object = now.getAsJsonObject();
                // The keys are copied to an array first, so members can be removed without
                // iterating the live key set.
                for (String k : object.keySet().toArray(new String[0])) object.remove(k);
                for (Map.Entry<String, JsonElement> e : saved.get(key).getAsJsonObject().entrySet()) object.add(e.getKey(), e.getValue());
            }
        }
    }

    // === leave ========================================================================== //

    @Test
    public void leaveListCancelsAndDeletes() {
        // Opened through the Leave route with no tab.
        LeaveApplicationActivity screen = pushed(LeaveApplicationActivity.class, "Leave", null);
        // Month is zero-based, so this picks 1 January 2026 as the from date the list is loaded
        // from.
        pickDate(screen, R.id.etLeaveAppFromDate, 2026, 0, 1);
        waitUntil("the applications", () -> texts(screen).contains("LV/0002"));
        assertTrue(texts(screen), texts(screen).contains("Approved") && texts(screen).contains("Family function"));

        // The approved one can only be cancelled, with a reason
        moreMenu(screen, "LV/0001");
        // An approved application's menu offers cancel, which asks for a reason in a dialog.
        clickPopupItem(context().getString(R.string.cancel));
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.etRemarksDialog)).setText("Plans changed");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the cancelled status", () -> texts(screen).contains("Cancelled"));
        JsonObject cancelled = application("LA1");
        assertEquals("Plans changed", cancelled.get("CancelReason").getAsString());
        // Cancelling the approved leave returns its days to the PL balance.
        assertEquals(11.0, balance("PL").get("Balance").getAsDouble(), 0);

        // The pending one is deleted after confirming
        moreMenu(screen, "LV/0002");
        clickPopupItem(context().getString(R.string.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the deleted application gone", () -> !texts(screen).contains("LV/0002"));
        // The deleted application is gone from the stub entirely, not just marked.
        assertNull(application("LA2"));
        // Deleting the pending one raises PL by one more, from 11 to 12.
        assertEquals(12.0, balance("PL").get("Balance").getAsDouble(), 0);

        // The FAB's form closes with the server's message, which the list shows
        screen.findViewById(R.id.fabLeaveApp).performClick();
        // The add button starts the form for a result; here the result is faked instead of running
        // the form.
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddLeaveAppActivity.class.getName(), add.getComponent().getClassName());
        // The list shows whatever successFromActivity text the form returns.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("successFromActivity", "Leave LV/0003 submitted."));
        waitUntil("the form's message", () -> texts(screen).contains("Leave LV/0003 submitted."));
    }

    @Test
    public void balanceTabFromAPushShowsEachBalance() {
        LeaveApplicationActivity screen = pushed(LeaveApplicationActivity.class, "Leave", "Balance");
        ViewPager pager = screen.findViewById(R.id.viewpagerLeaveApp);
        waitUntil("the balances", () -> texts(screen).contains("Short Leave"));
        // The Balance tab sits at pager index 1.
        assertEquals(1, pager.getCurrentItem());
        String shown = texts(screen);
        // Balances are shown in this order, each name followed by its balance with two decimals.
        assertTrue(shown, shown.contains("Privilege Leave | 9.00 | Comp Off | 1.00 | Short Leave | 4.00"));
    }

    @Test
    public void applyForLeaveWithAnAttachment() throws Exception {
        AddLeaveAppActivity screen = pushed(AddLeaveAppActivity.class, "AddLeave", null);
        Spinner types = screen.findViewById(R.id.spAddLeaveAppLeaveType);
        // Three leave types and three day values must be loaded before selections mean anything.
        waitUntil("the leave types", () -> types.getCount() == 3
                && ((Spinner) screen.findViewById(R.id.spAddLeaveAppDayValue)).getCount() == 3);

        // Each type shows its own fields: a comp-off date, the hours of hourly leave
        select(types, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtILAddLeaveCompOfDate).getVisibility());
        select(types, 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutHourBase).getVisibility());
        assertFalse(screen.findViewById(R.id.etAddLeaveAppToDt).isEnabled());
        select(types, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutHourBase).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txtILAddLeaveCompOfDate).getVisibility());

        // A document picked in another app
        screen.findViewById(R.id.rlAttachDoc).performClick();
        // The attachment button opens a dialog of sources; the documents entry is clicked by its
        // text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context().getString(R.string.documents));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri document = Uri.parse("content://com.example.documents/doc/medical-note.pdf");
        // Registering a stream lets the content resolver read the Uri; the 13 bytes of "%PDF-1.4
        // note" (8 + 1 + 4) become the Size checked below.
        shadowOf(context().getContentResolver()).registerInputStream(document, new ByteArrayInputStream("%PDF-1.4 note".getBytes(StandardCharsets.UTF_8)));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        // The form shows the picked document's file name.
        assertTrue(texts(screen).contains("medical-note.pdf"));

        ((EditText) screen.findViewById(R.id.etAddLeaveAppReason)).setText("Doctor's advice");
        screen.findViewById(R.id.btnAddLeaveAppSubmit).performClick();
        // Success closes the form and passes the server's message back to the list.
        waitUntil("the screen to close", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("successFromActivity").contains("submitted"));

        JsonArray apps = server.data().list("leaveApplications");
        // The new application is appended at the end of the stub's list.
        JsonObject app = apps.get(apps.size() - 1).getAsJsonObject();
        assertEquals("Privilege Leave", app.get("LeaveTypeName").getAsString());
        assertEquals("Doctor's advice", app.get("Remarks").getAsString());
        assertEquals(1.0, app.get("NoOfLeave").getAsDouble(), 0);
        JsonObject attachment = app.getAsJsonObject("Attachment");
        assertEquals("medical-note.pdf", attachment.get("FileName").getAsString());
        assertEquals("application/pdf", attachment.get("ContentType").getAsString());
        assertEquals(13, attachment.get("Size").getAsInt());
        // PL showed 9 on the Balance tab; one day applied for leaves 8.
        assertEquals(8.0, balance("PL").get("Balance").getAsDouble(), 0);
    }

    @Test
    public void leaveBeyondTheBalanceOrWithoutItsHoursIsRefused() {
        AddLeaveAppActivity screen = pushed(AddLeaveAppActivity.class, "AddLeave", null);
        Spinner types = screen.findViewById(R.id.spAddLeaveAppLeaveType);
        waitUntil("the leave types", () -> types.getCount() == 3
                && ((Spinner) screen.findViewById(R.id.spAddLeaveAppDayValue)).getCount() == 3);
        // Counted before, so the refusals can be shown to add nothing.
        int before = server.data().list("leaveApplications").size();

        // Hourly leave needs its start time and hours before anything is sent
        select(types, 2);
        // Sending hourly leave without its times shows the from-time message and nothing is sent.
        screen.findViewById(R.id.btnAddLeaveAppSubmit).performClick();
        assertTrue(texts(screen).contains(context().getString(R.string.plese_enter_fromtime)));

        // Three days of comp-off against a balance of one: the server's message is shown
        select(types, 1);
        Calendar till = Calendar.getInstance();
        // A to date two days after today, counting both ends, makes the three days of the refusal
        // message.
        till.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(screen, R.id.etAddLeaveAppToDt, till.get(Calendar.YEAR), till.get(Calendar.MONTH), till.get(Calendar.DAY_OF_MONTH));
        screen.findViewById(R.id.btnAddLeaveAppSubmit).performClick();
        waitUntil("the refusal", () -> texts(screen).contains("Insufficient Comp Off balance: 1 available, 3 applied for."));
        // A refusal keeps the form open.
        assertFalse(screen.isFinishing());
        assertEquals(before, server.data().list("leaveApplications").size());
        // The comp-off balance is unchanged after the refusal.
        assertEquals(1.0, balance("CO").get("Balance").getAsDouble(), 0);
    }

    // === payslip ======================================================================== //

    @Test
    public void payslipShowsTheMonthYearToDateAndLoansAndKeepsItsPeriodsOnRefresh() {
        PaySlipActivity screen = pushed(PaySlipActivity.class, "Payslip", null);
        waitUntil("the salary", () -> texts(screen).contains("Jun 2025"));
        Spinner periods = screen.findViewById(R.id.spPaySlipFiscalPeriods);
        // Two fiscal periods are in the stub data.
        assertEquals(2, periods.getCount());
        String shown = texts(screen);
        assertTrue(shown, shown.contains("106,000.00"));   // June's net pay
        assertTrue(shown, shown.contains("309,500.00"));   // the year's net pay
        assertTrue(shown, shown.contains("Vehicle loan"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llPaySlipTaxStatDownload).getVisibility());

        // The screen sends its two calls at once; opened again it still tells the replies apart
        for (int i = 0; i < 2; i++) {
            // Each new screen is a fresh instance; a reply matched to the wrong call would leave
            // either the salary or the loan missing.
            PaySlipActivity again = start(PaySlipActivity.class, new Intent(context(), PaySlipActivity.class));
            waitUntil("the salary again", () -> texts(again).contains("Jun 2025") && texts(again).contains("Vehicle loan"));
            assertFalse(again.isFinishing());
        }

        // A new fiscal year opens: a refresh lists each period once, and a pick asks for that period
        JsonArray fiscal = server.data().list("payFiscalPeriods");
        // The current default period loses its flag, so the new year becomes the only default.
        fiscal.get(0).getAsJsonObject().addProperty("IsDefault", false);
        JsonObject next = JsonParser.parseString("{\"Id\":\"FY2026\",\"Name\":\"2026-2027\",\"IsDefault\":true}").getAsJsonObject();
        JsonArray older = fiscal.deepCopy();
        while (fiscal.size() > 0) fiscal.remove(0);
        fiscal.add(next);
        fiscal.addAll(older);
        // onRefresh is called directly, as a swipe-to-refresh would.
        screen.onRefresh();
        // Three entries means the refresh replaced the spinner's periods rather than appending to
        // them.
        waitUntil("the new period", () -> periods.getCount() == 3);
        // Index 2 is the oldest period, whose salary months include Mar 2025.
        select(periods, 2);
        waitUntil("the earlier year", () -> texts(screen).contains("Mar 2025"));
    }

    @Test
    public void monthlyBreakupListsEachMonth() {
        PaySlipActivity payslip = pushed(PaySlipActivity.class, "Payslip", null);
        waitUntil("the salary", () -> texts(payslip).contains("Jun 2025"));
        payslip.findViewById(R.id.tvPaySlipMonthlyBreakup).performClick();
        Intent intent = nextStarted(payslip);
        assertEquals(PaySlipDetailActivity.class.getName(), intent.getComponent().getClassName());
        PaySlipDetailActivity detail = start(PaySlipDetailActivity.class, intent);
        String shown = texts(detail);
        for (String month : new String[]{"Apr 2025", "May 2025", "Jun 2025"})
            assertTrue(shown, shown.contains(context().getString(R.string.gross_pay_of) + " " + month));
        assertTrue(shown, shown.contains("2025-2026"));
    }

    @Test
    public void payslipAndTaxStatementDownloadAsPdf() throws Exception {
        PaySlipActivity screen = pushed(PaySlipActivity.class, "Payslip", null);
        waitUntil("the salary", () -> texts(screen).contains("Jun 2025"));

        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing notifications first means the one checked under id 103 comes from this
        // download.
        notifications.cancelAll();
        screen.findViewById(R.id.llPaySlipSalaryDownload).performClick();
        File payslip = download(screen);
        assertEquals("Payslip_E1001_Jun 2025.pdf", payslip.getName());
        // ISO-8859-1 maps every byte to one character, so a binary PDF can be searched as text.
        String pdf = new String(Files.readAllBytes(payslip.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF-1.4") && pdf.contains("(Net pay: 106000)") && pdf.contains("Asha Verma"));
        assertEquals(context().getString(R.string.file_downloaded),
                shadowOf(shadowOf(notifications).getNotification(103)).getContentText());
        // The screen also reports the finished download, with an open action.
        waitUntil("the done message", () -> texts(screen).contains(context().getString(R.string.file_downloaded)));
        assertTrue(texts(screen).contains(context().getString(R.string.label_open)));

        screen.findViewById(R.id.llPaySlipTaxStatDownload).performClick();
        File statement = download(screen);
        // The tax statement's name carries the fiscal period rather than a month.
        assertEquals("ITStmt_E1001_2025-2026.pdf", statement.getName());
        assertTrue(new String(Files.readAllBytes(statement.toPath()), StandardCharsets.ISO_8859_1).contains("(Months paid: 3)"));
    }

    @Test
    public void refusedDownloadShowsTheServersMessage() {
        PaySlipActivity screen = pushed(PaySlipActivity.class, "Payslip", null);
        waitUntil("the salary", () -> texts(screen).contains("Jun 2025"));
        // Payroll withdraws June's payslip after the screen showed it
        JsonArray salaries = server.data().list("salaries");
        // The last salary is June's, the month the screen is showing.
        salaries.remove(salaries.size() - 1);

        screen.findViewById(R.id.llPaySlipSalaryDownload).performClick();
        // A refused download writes no file, so download() returns null.
        assertNull(download(screen));
        waitUntil("the refusal", () -> texts(screen).contains("The payslip for Jun 2025 is not available."));
    }

    // === helpers ======================================================================== //

    private static JsonElement data(String key) {
        // Picks the accessor by kind: leaveBalances is an object, the other keys are arrays.
        return key.equals("leaveBalances") ? server.data().object(key) : server.data().list(key);
    }

    /** Signs in as E1001 and opens home with a push's activityToOpen; returns the screen it opens. */
    static <T extends Activity> T pushed(Class<T> type, String activityToOpen, String tabToSelect) {
        returningUser("DEMO");
        // Splash goes to sign-in for the returning DEMO user.
        Intent signInIntent = nextStarted(start(SplashScreenActivity.class));
        SignInActivity signIn = start(SignInActivity.class, signInIntent);
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(false);
        signIn.findViewById(R.id.btnSignIn).performClick();
        // The route extra is added to the intent sign-in produced, as a push launch would carry
        // it.
        Intent home = nextStarted(signIn).putExtra("activityToOpen", activityToOpen);
        if (tabToSelect != null) home.putExtra("tabToSelect", tabToSelect);
        // Home forwards to the routed screen; the assertion checks it is the expected type before
        // starting it.
        Intent screen = nextStarted(start(UserHomeActivity.class, home));
        assertEquals(type.getName(), screen.getComponent().getClassName());
        return start(type, screen);
    }

    /** Runs the download the screen started as the system would; the file written, or null. */
    private static File download(Activity screen) {
        // The service start was only recorded by the shadow, so it is read back here.
        Intent intent = shadowOf(screen).getNextStartedService();
        assertNotNull(intent);
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // This first instance only supplies getFilesDir to work out the path the service will
        // write to.
        DownloadService service = Robolectric.buildIntentService(DownloadService.class, intent).create().get();
        File folder = new File(service.getFilesDir(), intent.getStringExtra("folderPath"));
        File file = new File(folder, intent.getStringExtra("fileName"));
        // A second instance runs handleIntent synchronously, so the file exists, or not, on
        // return.
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        return file.exists() ? file : null;
    }

    static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        // Assumes the field's click opened a date picker as the latest dialog; month is
        // zero-based.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the date listener posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling lets the spinner's selection listener run before the caller checks the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the action menu of the list row that shows this document number. */
    private static void moreMenu(Activity screen, String docNo) {
        // Matches any row whose text contains the document number.
        View row = rowShowing(screen.findViewById(R.id.recLeaveAppList), docNo);
        assertNotNull(docNo, row);
        row.findViewById(R.id.iconMore).performClick();
        // Idling lets the popup menu open before its items are looked for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (found(list.getChildAt(i), text, false) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Clicks the item of the open popup menu with this title. */
    static void clickPopupItem(String title) {
        // Windows are scanned from last to first, so the popup's list is found before any list in
        // the screen beneath it.
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView list = findList(windows.get(w));
            if (list == null) continue;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (found(list.getChildAt(i), title, true) != null) {
                    // performItemClick passes the position and id, so the menu's item listener
                    // fires as on a real tap.
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Reached only when no window's list has an item with exactly this title.
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Depth-first; returns the first ListView found, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    static void clickText(View root, String text) {
        View view = found(root, text, true);
        assertNotNull(text, view);
        view.performClick();
    }

    /** The text view showing this text (or, unless exact, a text containing it). */
    static View found(View view, String text, boolean exact) {
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = found(((ViewGroup) view).getChildAt(i), text, exact);
                if (child != null) return child;
            }
        }
        return null;
    }

    /**
     * Returns null when no application has this Id, which the delete check relies on.
     */
    private static JsonObject application(String id) {
        for (JsonElement element : server.data().list("leaveApplications")) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    /**
     * E1001's balances are looked up by leave code; null when the code is absent.
     */
    private static JsonObject balance(String code) {
        for (JsonElement element : server.data().object("leaveBalances").getAsJsonArray("E1001")) {
            if (element.getAsJsonObject().get("Code").getAsString().equals(code)) return element.getAsJsonObject();
        }
        return null;
    }
}
