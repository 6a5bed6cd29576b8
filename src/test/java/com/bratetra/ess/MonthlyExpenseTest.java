/*
 * Drives the expense-claim screens under Robolectric against a stub server whose JSON data the
 * test both reads and changes. It covers two flows: the first one (claim list, claim header, line
 * forms) and the newer application flow (application list, add-expense stepper, geo-tracked
 * kilometres). Each test signs in, starts screens, clicks views and polls with waitUntil until
 * asynchronous loads show up, then checks the rendered rows and the stub's stored claims or
 * applications. Tests add, submit and delete entries in the shared stub data, so a before-hook
 * deep-copies the claim and application arrays and an after-hook puts them back. Helpers find
 * laid-out rows, flatten a view tree's texts, and pass a finished form's result back to the screen
 * that started it.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.activities.AddMonthlyExpActivity;
import com.bratetra.ess.activities.AddMonthlyExpanceDetailsActivity;
import com.bratetra.ess.activities.AddMonthlyLodgingActivity;
import com.bratetra.ess.activities.AddMonthlyTravelActivity;
import com.bratetra.ess.activities.AddMonthlyMiscExpActivity;
import com.bratetra.ess.activities.MonthlyExpenseActivity;
import com.bratetra.ess.activities.MultiAttachmentActivity;
import com.bratetra.ess.activities.ActionLogNewMonthlyExpActivity;
import com.bratetra.ess.activities.GeoTrackingExpDetailActivity;
import com.bratetra.ess.activities.GeoTrackingInExpenseActivity;
import com.bratetra.ess.activities.NewMonthlyExpenseApplicationListActivity;
import com.bratetra.ess.activities.AddNewMonthlyExpenseApplicationActivity;
import com.bratetra.ess.activities.AddExpenseStepperActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.utilities.MemoryStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** Monthly / travel expense claims: the first flow and the newer application flow. */
@Config(qualifiers = "w411dp-h1400dp")
public class MonthlyExpenseTest extends AppTestBase {

    /**
     * Deep copies of the stub's expense-claim list and application list, taken by device() before
     * each test and written back by restoreClaims() after it.
     */
    private com.google.gson.JsonArray kept, keptApplications;

    /** Each test starts from the data file's claims. */
    @org.junit.After
    public void restoreClaims() {
        // The live claims array is emptied and refilled in place rather than swapped, so the
        // stub's data object keeps the same array instance but holds the saved entries again.
        com.google.gson.JsonArray claims = server.data().object("claims").getAsJsonArray("expenseClaims");
        while (claims.size() > 0) claims.remove(0);
        claims.addAll(kept);
        // JsonObject.add replaces an existing member of the same name, so the application list the
        // test left behind is swapped for the saved copy in one step.
        server.data().object("monthlyExpense").add("applications", keptApplications);
    }

    @Before
    public void device() {
        // deepCopy matters because tests change claim and application objects in place (for
        // example setting isSubmitted); a shallow copy would share those objects and "restore" the
        // changed state.
        kept = server.data().object("claims").getAsJsonArray("expenseClaims").deepCopy();
        keptApplications = server.data().object("monthlyExpense").getAsJsonArray("applications").deepCopy();
        // Emptied so the screens of this test start without in-memory state left by an earlier
        // test.
        MemoryStore.clear();
    }

    /** The monthly claim of this id in the stub's expense-claim list, or null. */
    private static JsonObject claim(String id) {
        // Linear scan comparing each Id as a string; the first match wins, and null comes back
        // once the claim is gone, which the delete tests poll for.
        for (JsonElement element : server.data().object("claims").getAsJsonArray("expenseClaims"))
            if (element.getAsJsonObject().get("Id").getAsString().equals(id)) return element.getAsJsonObject();
        return null;
    }

    /** The row of the list at this position, laid out. */
    private static android.view.View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind a holder for an off-screen position;
        // findViewHolderForAdapterPosition stays null until the row is laid out, so the wait polls
        // for it before the item view is read.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a view shows, joined by " | ". */
    private static String text(android.view.View view) {
        // Views that are not VISIBLE add an empty string, so text on hidden views never satisfies
        // a contains check, although their " | " separator is still added by the parent.
        if (view.getVisibility() != android.view.View.VISIBLE) return "";
        // Only TextView subclasses give text; children follow depth-first, each prefixed with " |
        // ". Example: a group holding a TextView "A" and a hidden TextView yields " | A | ", since
        // the group starts empty and the hidden child adds an empty piece after its separator.
        StringBuilder out = new StringBuilder(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() : "");
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            out.append(" | ").append(text(((android.view.ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** The view showing this text, or null. */
    private static android.view.View withText(android.view.View view, String text) {
        // Depth-first search for an exact match of the whole text; the first match in child order
        // wins, which is how dialog entries are clicked by their label.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The tab is taken as the index into the fragment manager's list, so this relies on the pages
     * having been added in tab order: 0 holds drafts and 1 holds submitted claims in the tests
     * below.
     */
    private static RecyclerView claimList(MonthlyExpenseActivity screen, int tab) {
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        return page.getView().findViewById(R.id.recMonthlyExpList);
    }

    @Test
    public void claimListSubmitsDeletesAndDownloadsTheDeviationReport() throws IOException {
        // Checking that sign-in lands on the home activity proves the session is set up before the
        // claim list asks the stub for data.
        Intent home = TrustTest.signIn();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        MonthlyExpenseActivity screen = start(MonthlyExpenseActivity.class);
        RecyclerView drafts = claimList(screen, 0);
        // The stub starts with two draft claims; the count wait covers the asynchronous load, and
        // row 1 is the claim with request number MEC-601 (stub id 601).
        waitUntil("the drafts", () -> drafts.getAdapter().getItemCount() == 2);
        assertTrue(text(row(drafts, 1)), text(row(drafts, 1)).contains("MEC-601"));

        // the deviation report of the claim whose bus fare is above its eligibility
        row(drafts, 1).findViewById(R.id.iconMore).performClick();
        // The menu entry downloads the deviation report; the numbers show the bus fare of 1200.00
        // against an eligibility of 1000.00, and 1200.00 minus 1000.00 gives the 200.00 deviation.
        TrustTest.choose(5);
        String report = TrustTest.download("HelpDeskTicketAttachment");
        assertTrue(report, report.contains("claimed 1200.00, eligible 1000.00, deviation 200.00"));

        // The same row is reopened to submit; confirm answers the dialog, and the wait polls the
        // stub's claim 601 until its isSubmitted flag turns true.
        row(drafts, 1).findViewById(R.id.iconMore).performClick();
        TrustTest.choose(2);
        TrustTest.confirm();
        waitUntil("the claim submitted", () -> claim("601").get("isSubmitted").getAsBoolean());
        // The submitted tab then holds exactly that one claim.
        RecyclerView submitted = claimList(screen, 1);
        waitUntil("the submitted tab", () -> submitted.getAdapter().getItemCount() == 1);

        // With 601 submitted, the drafts tab holds only claim 602 at position 0; deleting it
        // empties the tab and removes it from the stub's list.
        row(drafts, 0).findViewById(R.id.iconMore).performClick();
        TrustTest.choose(3);
        TrustTest.confirm();
        waitUntil("the claim deleted", () -> drafts.getAdapter().getItemCount() == 0);
        assertEquals(null, claim("602"));
    }

    /** Fills the header of a new claim of the type "Monthly Travel" and goes on to its lines. */
    private static AddMonthlyExpActivity newClaim(MonthlyExpenseActivity list, String description) {
        // Chains the header and the claim screen: the activity the header starts on Next becomes
        // the returned claim screen.
        return start(AddMonthlyExpActivity.class, nextStarted(claimHeader(list, description)));
    }

    /** The header of a new claim of the type "Monthly Travel", filled and gone on from. */
    private static AddMonthlyExpanceDetailsActivity claimHeader(MonthlyExpenseActivity list, String description) {
        // The floating button starts the header screen; nextStarted reads the intent the list
        // started, and start launches that activity from it.
        list.findViewById(R.id.fabMonthlyExp).performClick();
        AddMonthlyExpanceDetailsActivity header = start(AddMonthlyExpanceDetailsActivity.class, nextStarted(list));
        Spinner types = header.findViewById(R.id.spAddMonthlyExpTType);
        // The three claim types must load before a selection can land; index 2 is the type later
        // saved as "Monthly Travel".
        waitUntil("the claim types", () -> types.getCount() == 3);
        types.setSelection(2);
        Spinner travel = header.findViewById(R.id.spAddMonthlyExpTReq);
        // Choosing the type loads the travel requests; Next is pressed only once at least one has
        // arrived.
        waitUntil("the travel requests", () -> travel.getCount() > 0);
        ((EditText) header.findViewById(R.id.etAddMonthlyExpRemarks)).setText(description);
        header.findViewById(R.id.btnNext).performClick();
        // The header is returned, not the claim screen, so a caller can fetch the claim from it
        // and later hand the claim's result back to it.
        return header;
    }

    /** Opens the form of an other expense, its lists loaded. */
    private static AddMonthlyMiscExpActivity otherExpense(AddMonthlyExpActivity claim, int type, String amount) {
        claim.findViewById(R.id.fabAddMonthlyExpMisc).performClick();
        AddMonthlyMiscExpActivity form = start(AddMonthlyMiscExpActivity.class, nextStarted(claim));
        Spinner types = form.findViewById(R.id.spAddMonMiscOtherExp);
        Spinner paidBy = form.findViewById(R.id.spAddMonMiscPaidBy);
        // Both lists come from the stub with two entries each and must load before setSelection
        // takes effect. In the tests, type 0 has an eligibility of 500.00 and type 1 has 300.00.
        waitUntil("the form's lists", () -> types.getCount() == 2 && paidBy.getCount() == 2);
        types.setSelection(type);
        ((EditText) form.findViewById(R.id.etAddMonMiscParticulars)).setText("Broadband");
        ((EditText) form.findViewById(R.id.etAddMonMiscExpAmt)).setText(amount);
        return form;
    }

    /** Hands the form's result back to the claim screen, as the system does when it finishes. */
    private static void handBack(Activity host, Activity form) {
        // Waits until the form has called finish; receiveResult then delivers the form's result
        // code and data to the host's onActivityResult, using an intent naming the form's class as
        // the request, so the host refreshes as it would after a real return.
        waitUntil("the form closed", form::isFinishing);
        org.robolectric.Shadows.shadowOf(host).receiveResult(new Intent(host, form.getClass()),
                org.robolectric.Shadows.shadowOf(form).getResultCode(), org.robolectric.Shadows.shadowOf(form).getResultIntent());
    }

    /**
     * New claims are appended to the stub's list, so the last element is the claim just saved.
     */
    private static JsonObject newest() {
        com.google.gson.JsonArray all = server.data().object("claims").getAsJsonArray("expenseClaims");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void claimIsCreatedWithAnOtherExpenseAndItsBills() throws IOException {
        TrustTest.signIn();
        MonthlyExpenseActivity list = start(MonthlyExpenseActivity.class);
        AddMonthlyExpanceDetailsActivity header = claimHeader(list, "July visits");
        AddMonthlyExpActivity claim = start(AddMonthlyExpActivity.class, nextStarted(header));
        AddMonthlyMiscExpActivity form = otherExpense(claim, 0, "450");

        // The stub answers the eligibility request for type 0 with 500.00, shown with two
        // decimals.
        form.findViewById(R.id.btnAddMonMiscCalcElig).performClick();
        TextView eligibility = form.findViewById(R.id.tvAddMonMiscExpElig);
        waitUntil("the eligibility", () -> eligibility.getText().toString().equals("500.00"));

        // two bills from the several-documents screen
        form.findViewById(R.id.rlAttachDoc).performClick();
        // Tapping the attach area opens a chooser dialog; its documents entry starts the
        // multi-attachment screen for a result, which the assertion checks by class name.
        android.app.Dialog picker0 = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        withText(picker0.getWindow().getDecorView(), context().getString(R.string.documents)).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MultiAttachmentActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Two small files starting with a PDF header are written to the cache directory, and their
        // paths go back in the getAttachments extra, as the picker's own result would.
        java.util.ArrayList<String> bills = new java.util.ArrayList<>();
        for (String name : new String[]{"router.pdf", "plan.pdf"}) {
            java.io.File file = new java.io.File(context().getCacheDir(), name);
            java.nio.file.Files.write(file.toPath(), ("%PDF-1.4 " + name).getBytes());
            bills.add(file.getPath());
        }
        // The picker's own intent is reused so the form matches the result to the request it made.
        org.robolectric.Shadows.shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("getAttachments", bills));

        // 450 is under the 500.00 eligibility, so saving succeeds. The newest stub claim then
        // carries the header's description and type, one line for other expense "1" with both
        // bills, and an other-expense total of 450.
        form.findViewById(R.id.btnAddMonMiscSave).performClick();
        handBack(claim, form);
        JsonObject saved = newest();
        assertEquals("July visits", saved.get("Description").getAsString());
        assertEquals("Monthly Travel", saved.get("ClaimTypeName").getAsString());
        JsonObject line = saved.getAsJsonArray("Detail").get(0).getAsJsonObject();
        assertEquals("1", line.get("OtherExpense").getAsString());
        assertEquals(2, line.getAsJsonArray("Attachments").size());
        assertEquals(450.0, saved.get("TotalOtherExpense").getAsDouble(), 0.001);

        // the other-expense tab lists the line with the claim's totals
        RecyclerView lines = claim.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.recMonExpList);
        // The tab counts two rows for a single line: position 0 holds a row other than the line,
        // so the Broadband line sits at position 1.
        waitUntil("the line", () -> lines.getAdapter().getItemCount() == 2);
        assertTrue(text(row(lines, 1)), text(row(lines, 1)).contains("Broadband"));
        // the line's date, and back on the list the claim's applied date and period
        String today = new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US).format(new java.util.Date());
        assertTrue(text(row(lines, 1)), text(row(lines, 1)).contains(today));
        // Backing out of the claim and then the header, handing each result back, returns to the
        // list, which then shows three drafts with the new one first.
        claim.onBackPressed();
        handBack(header, claim);
        header.onBackPressed();
        handBack(list, header);
        RecyclerView drafts = claimList(list, 0);
        waitUntil("the new claim", () -> drafts.getAdapter().getItemCount() == 3);
        String row = text(row(drafts, 0));
        // The new draft row shows its request number followed by Draft, the applied date, and a
        // period whose From and Till are both today.
        assertTrue(row, row.contains(saved.get("RequestNo").getAsString() + " | Draft") && row.contains(" | " + today + " | ") && row.contains("From: " + today) && row.contains("Till: " + today));
    }

    @Test
    public void lastLineOfAClaimIsDownloadedAndDeletedWithTheClaim() throws IOException {
        TrustTest.signIn();
        MonthlyExpenseActivity list = start(MonthlyExpenseActivity.class);
        RecyclerView drafts = claimList(list, 0);
        waitUntil("the drafts", () -> drafts.getAdapter().getItemCount() == 2);
        // Row 1 is claim 601; the first menu entry reopens it in the header, where the wait proves
        // the stored type is preselected at index 2 before Next.
        row(drafts, 1).findViewById(R.id.iconMore).performClick();
        TrustTest.choose(1);
        AddMonthlyExpanceDetailsActivity header = start(AddMonthlyExpanceDetailsActivity.class, nextStarted(list));
        Spinner types = header.findViewById(R.id.spAddMonthlyExpTType);
        waitUntil("the claim's type", () -> types.getCount() == 3 && types.getSelectedItemPosition() == 2);
        header.findViewById(R.id.btnNext).performClick();
        AddMonthlyExpActivity claim = start(AddMonthlyExpActivity.class, nextStarted(header));

        // The first tab of the reopened claim lists its bus fare, again as the second of two rows.
        RecyclerView lines = claim.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recMonExpList);
        waitUntil("the bus fare", () -> lines.getAdapter().getItemCount() == 2);
        row(lines, 1).findViewById(R.id.iconMore).performClick();
        TrustTest.choose(2);
        // The attachment download runs as a started service; peekNextStartedService reads its
        // intent without removing it, and the URL names the multiple-attachment download endpoint.
        Intent download = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertTrue(download.getStringExtra("downloadUrl").startsWith("DownloadDetailMultipleAttachment"));
        assertTrue(TrustTest.download("Claim Attachment").contains("bus-ticket.pdf"));

        // Deleting the claim's only line removes the whole claim 601 from the stub, and the tab
        // then shows no rows at all.
        row(lines, 1).findViewById(R.id.iconMore).performClick();
        TrustTest.choose(1);
        TrustTest.confirm();
        waitUntil("the claim gone", () -> claim("601") == null);
        waitUntil("the tab emptied", () -> lines.getAdapter().getItemCount() == 0);
    }

    @Test
    public void expenseAboveItsEligibilityIsRefusedWithoutDeviation() {
        TrustTest.signIn();
        MonthlyExpenseActivity list = start(MonthlyExpenseActivity.class);
        // Counted first so the refused save can be shown to add nothing to the stub.
        int before = server.data().object("claims").getAsJsonArray("expenseClaims").size();
        AddMonthlyMiscExpActivity form = otherExpense(newClaim(list, "July visits"), 1, "700");
        form.findViewById(R.id.btnAddMonMiscSave).performClick();
        // Type 1 has an eligibility of 300.00; 700 is above it with no deviation allowed, so the
        // form shows the refusal, stays open and saves nothing.
        waitUntil("the refusal", () -> texts(form).contains("The amount 700.00 is more than your eligibility 300.00."));
        assertFalse(form.isFinishing());
        assertEquals(before, server.data().object("claims").getAsJsonArray("expenseClaims").size());
    }

    @Test
    public void lodgingTimeErasedAsksForBothTimes() {
        TrustTest.signIn();
        AddMonthlyExpActivity claim = newClaim(start(MonthlyExpenseActivity.class), "July stay");
        claim.findViewById(R.id.fabAddMonthlyExpLodging).performClick();
        AddMonthlyLodgingActivity form = start(AddMonthlyLodgingActivity.class, nextStarted(claim));
        ((EditText) form.findViewById(R.id.etAddMonLodgingInTime)).setText("");
        waitForText(form, form.getString(R.string.in_out_time_required));
    }

    @Test
    public void travelLineSavedAfterARefusalUploadsItsTicketOnce() throws IOException {
        TrustTest.signIn();
        AddMonthlyExpActivity claim = newClaim(start(MonthlyExpenseActivity.class), "July visits");
        claim.findViewById(R.id.fabAddMonthlyExpTravel).performClick();
        AddMonthlyTravelActivity form = start(AddMonthlyTravelActivity.class, nextStarted(claim));
        Spinner travelClass = form.findViewById(R.id.spAddMonTravelClass);
        // The bus travel mode offers a single class; the form is used only after that list has
        // loaded.
        waitUntil("the bus's class", () -> travelClass.getCount() == 1);

        // the ticket photographed with the camera
        form.findViewById(R.id.layoutAddMonTravelTicket).findViewById(R.id.rlAttachDoc).performClick();
        withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), context().getString(R.string.open_camera)).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // The camera intent carries an EXTRA_OUTPUT uri; the test writes bytes to cache/images
        // under the uri's last path segment, as a camera would, and returns RESULT_OK with no data
        // because the photo is already at that location.
        android.net.Uri photo = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new java.io.File(new java.io.File(context().getCacheDir(), "images"), photo.getLastPathSegment()).toPath(), "ticket".getBytes());
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // the bus fare above its eligibility is refused, then saved lower
        EditText fare = form.findViewById(R.id.etAddMonTravelFare);
        // 1200 is above the bus eligibility of 1000.00 and is refused; 900 is then saved. The
        // final check finds one attachment, so the ticket is stored once although Save ran twice.
        fare.setText("1200");
        form.findViewById(R.id.btnAddMonTravelSave).performClick();
        waitUntil("the refusal", () -> texts(form).contains("The amount 1200.00 is more than your eligibility 1000.00."));
        fare.setText("900");
        form.findViewById(R.id.btnAddMonTravelSave).performClick();
        handBack(claim, form);
        assertEquals(1, newest().getAsJsonArray("Detail").get(0).getAsJsonObject().getAsJsonArray("Attachments").size());
    }

    // --- the newer flow ---

    private static JsonObject application(String id) {
        // Same linear scan as claim(), over the newer flow's application list; null once an
        // application is deleted.
        for (JsonElement element : server.data().object("monthlyExpense").getAsJsonArray("applications"))
            if (element.getAsJsonObject().get("Id").getAsString().equals(id)) return element.getAsJsonObject();
        return null;
    }

    @Test
    public void applicationListReportsSubmitsDeletesAndShowsItsLogAndKilometres() throws IOException {
        // the company has the newer flow: its tile opens the application list
        JsonObject module = new JsonObject();
        // Adding this module to the company's dashboard list before sign-in makes the home screen
        // show the travel-expense tile, which then opens the newer application list.
        module.addProperty("ModuleName", "newmonthlyexpense");
        module.addProperty("MobileAppSequence", 15);
        module.addProperty("ShowInMobileApp", true);
        server.data().company().getAsJsonArray("HRMSDashboardSequenceNew").add(module);
        UserHomeActivity home = start(UserHomeActivity.class, TrustTest.signIn());
        AttendanceTest.tile(home, R.string.travel_expense_title).performClick();
        NewMonthlyExpenseApplicationListActivity screen = start(NewMonthlyExpenseApplicationListActivity.class, nextStarted(home));
        RecyclerView rows = screen.findViewById(R.id.recNewMonthlyExpenseList);
        waitUntil("the applications", () -> rows.getAdapter().getItemCount() == 2);
        // Application 801 is listed first, its row text joining the number, type and amount.
        assertTrue(text(row(rows, 0)), text(row(rows, 0)).contains("TE-801 Travel Expense  Rs 900"));

        // the km chip: the geo-tracked days of the application's period, then one day's points
        row(rows, 0).findViewById(R.id.lblGeoTrackingKilometer).performClick();
        GeoTrackingInExpenseActivity days = start(GeoTrackingInExpenseActivity.class, nextStarted(screen));
        RecyclerView dayList = days.findViewById(R.id.recGeoTrackingDatesAndKm);
        waitUntil("the tracked day", () -> dayList.getAdapter().getItemCount() == 1);
        assertTrue(text(row(dayList, 0)), text(row(dayList, 0)).contains("42.5 km"));
        row(dayList, 0).findViewById(R.id.layoutItemCard).performClick();
        Intent day = nextStarted(days);
        assertEquals(GeoTrackingExpDetailActivity.class.getName(), day.getComponent().getClassName());
        assertTrue(texts(start(GeoTrackingExpDetailActivity.class, day)).contains("Thane plant"));

        // the deviation report of the taxi fare above its eligibility
        row(rows, 0).findViewById(R.id.imgMoreOptionTravelExpenseMaster).performClick();
        // The taxi fare of 900.00 against an eligibility of 600.00 gives the 300.00 deviation in
        // the report.
        TrustTest.choose(5);
        assertTrue(TrustTest.download("MonthlyExpense").contains("claimed 900.00, eligible 600.00, deviation 300.00"));

        // Unlike the first flow, submitting here takes no confirmation; the wait polls the stub
        // flag and then the reloaded row's status text.
        row(rows, 0).findViewById(R.id.imgMoreOptionTravelExpenseMaster).performClick();
        TrustTest.choose(2);
        waitUntil("the application submitted", () -> application("801").get("isSubmitted").getAsBoolean());
        waitUntil("the list reloaded", () -> text(row(rows, 0)).contains("Pending approval"));
        // After submission, one menu entry downloads the application's summary and another opens
        // its action log, which shows the pending status with today's date in dd-MM-yyyy.
        row(rows, 0).findViewById(R.id.imgMoreOptionTravelExpenseMaster).performClick();
        TrustTest.choose(4);
        assertTrue(TrustTest.download("MonthlyExpense").contains("Expense application TE-801 Travel Expense Pending approval"));
        row(rows, 0).findViewById(R.id.imgMoreOptionTravelExpenseMaster).performClick();
        TrustTest.choose(6);
        ActionLogNewMonthlyExpActivity log = start(ActionLogNewMonthlyExpActivity.class, nextStarted(screen));
        String submittedOn = new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US).format(new java.util.Date());
        assertTrue(texts(log), texts(log).contains("Pending approval") && texts(log).contains(submittedOn));

        // Row 1 is application 802; deleting it needs no confirmation and leaves one row.
        row(rows, 1).findViewById(R.id.imgMoreOptionTravelExpenseMaster).performClick();
        TrustTest.choose(3);
        waitUntil("the application deleted", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals(null, application("802"));
    }

    /** The view of the stepper's current page. */
    private static android.view.View page(AddExpenseStepperActivity stepper, int index) {
        // Waits for the view pager to reach the page; idling the main looper then runs pending
        // work so the page's fragment has its view, and the fragment list is assumed to follow
        // page order.
        waitUntil("step " + index, () -> stepper.viewPager.getCurrentItem() == index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return stepper.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Adds an other expense through the stepper and hands the line back to the application. */
    private static void addOtherExpense(AddNewMonthlyExpenseApplicationActivity form, String amount) {
        form.findViewById(R.id.btnAddNewMonthlyExpenseAdd).performClick();
        AddExpenseStepperActivity stepper = start(AddExpenseStepperActivity.class, nextStarted(form));
        RecyclerView types = page(stepper, 0).findViewById(R.id.recSelectMonthlyExpenseType);
        // Row 1 of the type list is the type whose detail page shows the other-expense fields
        // awaited below.
        row(types, 1).performClick();
        page(stepper, 0).findViewById(R.id.btnNextSelectType).performClick();
        android.view.View detail = page(stepper, 1);
        waitUntil("the other expense's fields", () -> detail.findViewById(R.id.edtOtherExpenseParticulars) != null);
        ((EditText) detail.findViewById(R.id.edtOtherExpenseParticulars)).setText("Broadband");
        ((EditText) detail.findViewById(R.id.edtOtherExpenseRemark)).setText("Home internet, July");
        detail.findViewById(R.id.btnNextEnterDetail).performClick();
        // The attachment step is passed with Next and no files, so the line carries none.
        page(stepper, 2).findViewById(R.id.btnNextTravelAttacment).performClick();
        android.view.View claim = page(stepper, 3);
        TextView eligibility = claim.findViewById(R.id.tvltotaleligibamount);
        // The claim step shows an eligibility of 1000.0 for this line; an amount of 1200 later
        // gives a deviation of 200.
        waitUntil("the eligibility", () -> eligibility.getText().toString().equals("1000.0"));
        ((EditText) claim.findViewById(R.id.edtActualAmountClaimStepper)).setText(amount);
        claim.findViewById(R.id.btnSaveClaimAmountME).performClick();
        handBack(form, stepper);
    }

    @Test
    public void applicationIsMadeWithALineAboveItsEligibilitySavedAndSubmitted() {
        TrustTest.signIn();
        NewMonthlyExpenseApplicationListActivity list = start(NewMonthlyExpenseApplicationListActivity.class);
        list.findViewById(R.id.fabNewMonthlyExpenseAdd).performClick();
        AddNewMonthlyExpenseApplicationActivity form = start(AddNewMonthlyExpenseApplicationActivity.class, nextStarted(list));
        Spinner travel = form.findViewById(R.id.spAddNewMonthlyExpenseTravel);
        Spinner category = form.findViewById(R.id.spAddNewMonthlyExpensePurposeCategory);
        // Two travel entries and one purpose category load with the header; the base location and
        // the checked deviation box are already set when the form opens.
        waitUntil("the header's lists", () -> travel.getCount() == 2 && category.getCount() == 1);
        assertEquals("Mumbai", ((TextView) form.findViewById(R.id.tvAddNewMonthlyExpenseBaseLocation)).getText().toString());
        assertTrue(((android.widget.CheckBox) form.findViewById(R.id.chbAddNewMonthlyExpenseDeviation)).isChecked());
        travel.setSelection(1);
        // Choosing travel 1 loads its journeys into ExpenseDataHolder's shared instance; the test
        // waits until exactly one is there before filling the dates.
        waitUntil("the travel's journeys", () -> com.bratetra.ess.utilities.ExpenseDataHolder.getInstance().getJourneyList().size() == 1);
        ((EditText) form.findViewById(R.id.etAddNewMonthlyExpenseFromDate)).setText("01-Jul-2024");
        ((EditText) form.findViewById(R.id.etAddNewMonthlyExpenseTillDate)).setText("31-Jul-2024");
        ((EditText) form.findViewById(R.id.etAddNewMonthlyExpenseDescription)).setText("July field work");

        // As in the first flow, the single line is the second of two rows and shows the amount
        // 1200.0.
        addOtherExpense(form, "1200");
        RecyclerView lines = form.findViewById(R.id.recAddNewMonthlyExpenseLines);
        waitUntil("the line", () -> lines.getAdapter().getItemCount() == 2);
        assertTrue(text(row(lines, 1)), text(row(lines, 1)).contains("1200.0"));

        // the line edited through the stepper, which opens on its own step
        row(lines, 1).findViewById(R.id.imgMoreOptionMELineItem).performClick();
        TrustTest.choose(1);
        // For an existing line the stepper opens on the detail step (index 1) with the stored
        // remark loaded, and the wait covers both the fields appearing and the remark being
        // filled.
        AddExpenseStepperActivity edit = start(AddExpenseStepperActivity.class, nextStarted(form));
        android.view.View detail = page(edit, 1);
        waitUntil("the line's remark", () -> detail.findViewById(R.id.edtOtherExpenseRemark) != null
                && ((EditText) detail.findViewById(R.id.edtOtherExpenseRemark)).getText().toString().equals("Home internet, July"));
        ((EditText) detail.findViewById(R.id.edtOtherExpenseRemark)).setText("Home internet and router, July");
        detail.findViewById(R.id.btnNextEnterDetail).performClick();
        page(edit, 2).findViewById(R.id.btnNextTravelAttacment).performClick();
        // Saving from the claim step without touching the amount keeps 1200.
        page(edit, 3).findViewById(R.id.btnSaveClaimAmountME).performClick();
        handBack(form, edit);
        // Still two rows, so the edit replaced the line instead of adding a second one.
        waitUntil("the one line", () -> lines.getAdapter().getItemCount() == 2);

        // Counted before saving so the check below can prove that two taps add only one
        // application.
        int applications = server.data().object("monthlyExpense").getAsJsonArray("applications").size();
        android.view.View save = form.findViewById(R.id.btnAddNewMonthlyExpenseSave);
        save.performClick();
        // a second tap while the save is on its way: a disabled button doesn't take it
        if (save.isEnabled()) save.performClick();
        TextView totals = form.findViewById(R.id.tvAddNewMonthlyExpenseTotals);
        // The totals show a deviation of 1200 minus 1000, which is 200.00, once the save has come
        // back.
        waitUntil("the totals", () -> totals.getText().toString().contains("deviation 200.00"));
        com.google.gson.JsonArray all = server.data().object("monthlyExpense").getAsJsonArray("applications");
        assertEquals(applications + 1, all.size());
        JsonObject saved = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("July field work", saved.get("Description").getAsString());
        // The form's date 01-Jul-2024 is stored as 2024-07-01T00:00:00, and the travel picked at
        // index 1 is stored with id 91.
        assertEquals("2024-07-01T00:00:00", saved.get("FromDate").getAsString());
        assertEquals("91", saved.getAsJsonObject("Travel").get("Id").getAsString());
        JsonObject line = saved.getAsJsonArray("Detail").get(0).getAsJsonObject();
        assertEquals("Internet", line.get("OtherExpenseName").getAsString());
        assertEquals("Self", line.get("PaymentModeName").getAsString());
        assertEquals("Home internet and router, July", line.get("Description").getAsString());
        // The line keeps its edited remark, the names of its expense type and payment mode, and
        // its deviation of 200.
        assertEquals(200.0, line.get("DeviationAmount").getAsDouble(), 0.001);

        // Submitting finishes the form; saved is the stub's own object, so its isSubmitted flag
        // can be read afterwards.
        form.findViewById(R.id.btnAddNewMonthlyExpenseSubmit).performClick();
        waitUntil("the application submitted", form::isFinishing);
        assertTrue(saved.get("isSubmitted").getAsBoolean());
    }

    @Test
    public void applicationIsReopenedWithItsLinesAndReadOnlyOnceSubmitted() {
        TrustTest.signIn();
        NewMonthlyExpenseApplicationListActivity list = start(NewMonthlyExpenseApplicationListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recNewMonthlyExpenseList);
        waitUntil("the applications", () -> rows.getAdapter().getItemCount() == 2);
        // The first menu entry reopens application 801: its line dated 04-Jun-2024, its start date
        // 03-Jun-2024 and its 300.00 deviation load, and the Add button stays visible while it is
        // a draft.
        row(rows, 0).findViewById(R.id.imgMoreOptionTravelExpenseMaster).performClick();
        TrustTest.choose(1);
        AddNewMonthlyExpenseApplicationActivity form = start(AddNewMonthlyExpenseApplicationActivity.class, nextStarted(list));
        RecyclerView lines = form.findViewById(R.id.recAddNewMonthlyExpenseLines);
        waitUntil("its line", () -> lines.getAdapter().getItemCount() == 2);
        assertTrue(text(row(lines, 1)), text(row(lines, 1)).contains("04-Jun-2024"));
        assertEquals("03-Jun-2024", ((EditText) form.findViewById(R.id.etAddNewMonthlyExpenseFromDate)).getText().toString());
        TextView totals = form.findViewById(R.id.tvAddNewMonthlyExpenseTotals);
        waitUntil("its totals", () -> totals.getText().toString().contains("deviation 300.00"));
        assertEquals(android.view.View.VISIBLE, form.findViewById(R.id.btnAddNewMonthlyExpenseAdd).getVisibility());

        // The flag is set directly in the stub data; the form reopened from the same row then
        // reads it, hides Add and disables the description field.
        application("801").addProperty("isSubmitted", true);
        row(rows, 0).findViewById(R.id.imgMoreOptionTravelExpenseMaster).performClick();
        TrustTest.choose(1);
        AddNewMonthlyExpenseApplicationActivity submitted = start(AddNewMonthlyExpenseApplicationActivity.class, nextStarted(list));
        RecyclerView submittedLines = submitted.findViewById(R.id.recAddNewMonthlyExpenseLines);
        waitUntil("its line", () -> submittedLines.getAdapter().getItemCount() == 2);
        assertEquals(android.view.View.GONE, submitted.findViewById(R.id.btnAddNewMonthlyExpenseAdd).getVisibility());
        assertFalse(submitted.findViewById(R.id.etAddNewMonthlyExpenseDescription).isEnabled());
    }
}
