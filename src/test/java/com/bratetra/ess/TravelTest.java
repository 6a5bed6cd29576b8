/*
 * Exercises travel applications against the test server: the list screen's submit, cancel and
 * delete actions, and the three-step add form of details, advance and plans, with its attachment
 * and the plan screen. Each test starts with the in-memory store cleared and a deep copy of the
 * server's travel applications, and afterwards the live array is emptied and refilled from that
 * copy. Form steps are fragments tagged travelFormStep0 to travelFormStep2, found through the
 * activity's fragment manager. After clicks that move between steps, the main looper is idled
 * before the next step is checked. Results between screens are handed over by hand with
 * receiveResult.
 */
package com.bratetra.ess;

import static com.bratetra.ess.LeaveTest.clickPopupItem;
import static com.bratetra.ess.LeaveTest.clickText;
import static com.bratetra.ess.LeaveTest.pickDate;
import static com.bratetra.ess.LeaveTest.pushed;
import static com.bratetra.ess.LeaveTest.rowShowing;
import static com.bratetra.ess.LeaveTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.google.android.material.textfield.TextInputLayout;

import com.bratetra.ess.activities.AddTravelAppActivity;
import com.bratetra.ess.activities.AddTravelPlanActivity;
import com.bratetra.ess.activities.TravelAppActivity;
import com.bratetra.ess.utilities.MemoryStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** Travel applications, the three-step form with its advance and plans. */
@Config(qualifiers = "w411dp-h1400dp")
public class TravelTest extends AppTestBase {

    private JsonArray saved;

    @Before
    public void keepData() {
        MemoryStore.clear();   // a fresh start of the app keeps nothing in memory
        // A deep copy, so later changes through the app don't reach what restoreData puts back.
        saved = applications().deepCopy();
    }

    @After
    public void restoreData() {
        JsonArray now = applications();
        while (now.size() > 0) now.remove(0);
        now.addAll(saved);
    }

    @Test
    public void travelListSubmitsCancelsAndDeletes() {
        TravelAppActivity screen = pushed(TravelAppActivity.class, "Travels", null);
        waitUntil("the applications", () -> texts(screen).contains("TA-0074"));
        assertTrue(texts(screen), texts(screen).contains("Chennai vendor audit") && texts(screen).contains("Draft"));
        // rowText gathers only that row's texts, so the date can't be matched from another
        // application's row.
        assertTrue(rowText(screen, "TA-0071"), rowText(screen, "TA-0071").contains("05-Jan-2026"));

        // A draft is submitted after confirming
        moreMenu(screen, "TA-0073");
        clickPopupItem(context().getString(R.string.submit));
        // Submitting asks for confirmation first. The wait then checks both the server record and
        // the row text, so it covers the server's change and the list's refresh.
        confirm();
        waitUntil("the submitted status", () -> status("73").equals("Pending") && rowText(screen, "TA-0073").contains("Pending"));

        // A pending one is cancelled with a reason, and listed as cancelled
        moreMenu(screen, "TA-0072");
        clickPopupItem(context().getString(R.string.cancel));
        // The cancel reason dialog is the latest one shown. Its positive button sends the typed
        // remark, which the server stores as CancelReason.
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.etRemarksDialog)).setText("Training postponed");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the cancelled status", () -> rowText(screen, "TA-0072").contains("Cancelled"));
        assertEquals("Training postponed", application("72").get("CancelReason").getAsString());

        // The other draft is deleted
        moreMenu(screen, "TA-0074");
        clickPopupItem(context().getString(R.string.delete));
        confirm();
        waitUntil("the deleted application gone", () -> !texts(screen).contains("TA-0074"));
        // application returns null once the record has left the server's array.
        assertNull(application("74"));

        // The add button's form closes with the server's message, which the list shows
        screen.findViewById(R.id.fabTravelApp).performClick();
        // The add form is started for a result but is never run here. The test answers it with a
        // successFromActivity message, which the list then shows.
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddTravelAppActivity.class.getName(), add.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("successFromActivity", "Travel application TA-0075 saved as a draft."));
        waitUntil("the form's message", () -> texts(screen).contains("TA-0075 saved as a draft."));
    }

    @Test
    public void applyForTravelWithAnAdvanceAPlanAndAFile() {
        AddTravelAppActivity screen = pushed(AddTravelAppActivity.class, "AddTravel", null);
        Fragment form = step(screen, 0);
        fillFirstStep(screen, false);

        // A document for the application
        form.getView().findViewById(R.id.rlAttachDoc).performClick();
        // The attach dialog offers sources, and choosing Documents starts a picker for a result.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context().getString(R.string.documents));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Uri document = Uri.parse("content://com.example.documents/doc/itinerary.pdf");
        // The picked content URI has its stream registered on the shadow resolver, so reading it
        // gives these bytes. The saved attachment is later expected as itinerary.pdf with type
        // application/pdf.
        shadowOf(context().getContentResolver()).registerInputStream(document, new ByteArrayInputStream("%PDF-1.4 trip".getBytes(StandardCharsets.UTF_8)));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));

        // Step 2: the eligible advance for three days; more than that is refused on the form
        Fragment advance = nextToAdvance(screen);
        // The first step covers three days, so an eligible 9000 comes to 3000 a day. With
        // deviation, the next test expects 13500, which is 4500 a day.
        waitUntil("the eligible amount", () -> "9000".equals(text(advance, R.id.tvTitleAmtValue)));
        ((CheckBox) advance.getView().findViewById(R.id.chbAdvOptionsAvail)).setChecked(true);
        EditText amount = advance.getView().findViewById(R.id.etAdvOptionsAmt);
        amount.setText("12000");
        // 12000 is more than the eligible 9000, so Next keeps the advance step showing and puts
        // the error on the amount field's layout. 8000 then passes.
        advance.getView().findViewById(R.id.btnAdvOptionsNext).performClick();
        assertFalse(step(screen, 1).isHidden());
        assertEquals(context().getString(R.string.advance_amt_greater_than_eligiblity),
                String.valueOf(((TextInputLayout) advance.getView().findViewById(R.id.txtILAdvOptionsAmt)).getError()));
        amount.setText("8000");
        advance.getView().findViewById(R.id.btnAdvOptionsNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment plans = step(screen, 2);
        assertFalse(plans.isHidden());

        // Step 3: a plan, then the application
        AddTravelPlanActivity plan = openPlan(screen, plans);
        Spinner classes = plan.findViewById(R.id.spAddPlanTClass);
        // Without deviation, the class list holds only one class. The deviation test sees a
        // second, higher one.
        assertEquals(4, ((Spinner) plan.findViewById(R.id.spAddPlanTTime)).getCount());
        assertEquals(2, ((Spinner) plan.findViewById(R.id.spAddPlanTMode)).getCount());
        assertEquals(1, classes.getCount());
        assertEquals("AC 3 Tier", classes.getSelectedItem());
        assertEquals("No", ((Spinner) plan.findViewById(R.id.spAddPlanLodging)).getSelectedItem());
        ((EditText) plan.findViewById(R.id.etAddPlanSource)).setText("Pune");
        ((EditText) plan.findViewById(R.id.etAddPlanDest)).setText("Bengaluru");
        plan.findViewById(R.id.btnAddPlanAdd).performClick();
        // Add finishes the plan screen at once. Its result code and intent are passed back to the
        // application screen, which lists the new plan.
        assertTrue(plan.isFinishing());
        ShadowActivity.IntentForResult planRequest = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(planRequest.intent, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen), texts(screen).contains("Bengaluru"));

        plans.getView().findViewById(R.id.btnPlanFormSubmit).performClick();
        waitUntil("the screen to close", screen::isFinishing);
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("successFromActivity").contains("saved as a draft"));

        JsonArray apps = applications();
        // The new application is the last element of the server's array.
        JsonObject app = apps.get(apps.size() - 1).getAsJsonObject();
        assertEquals("Draft", app.get("Status").getAsString());
        assertEquals("Customer workshop", app.get("Description").getAsString());
        assertEquals(8000, app.get("AdvanceAmount").getAsInt());
        JsonObject planSent = app.getAsJsonArray("Plans").get(0).getAsJsonObject();
        // The server stores plan fields under lower-case keys such as source and travelname.
        assertEquals("Pune", planSent.get("source").getAsString());
        assertEquals("AC 3 Tier", planSent.get("travelname").getAsString());
        assertEquals("itinerary.pdf", app.getAsJsonObject("Attachment").get("FileName").getAsString());
        assertEquals("application/pdf", app.getAsJsonObject("Attachment").get("ContentType").getAsString());
    }

    @Test
    public void deviationRaisesTheAdvanceAndOpensHigherClasses() {
        AddTravelAppActivity screen = pushed(AddTravelAppActivity.class, "AddTravel", null);
        fillFirstStep(screen, true);
        Fragment advance = nextToAdvance(screen);
        // No advance is ticked here, so Next moves on with the eligible amount only displayed.
        waitUntil("the eligible amount", () -> "13500".equals(text(advance, R.id.tvTitleAmtValue)));
        advance.getView().findViewById(R.id.btnAdvOptionsNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AddTravelPlanActivity plan = openPlan(screen, step(screen, 2));
        Spinner classes = plan.findViewById(R.id.spAddPlanTClass);
        assertEquals(2, classes.getCount());
        assertEquals("AC First Class", classes.getItemAtPosition(1));

        // The plan added, then deleted with a double tap on its icon: it goes once, and the list is empty
        Fragment plans = step(screen, 2);
        ((EditText) plan.findViewById(R.id.etAddPlanSource)).setText("Pune");
        ((EditText) plan.findViewById(R.id.etAddPlanDest)).setText("Mysuru");
        plan.findViewById(R.id.btnAddPlanAdd).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The first plan row's delete icon is clicked twice before the looper is idled, so both
        // clicks land before the list updates. The plan must then be gone once and the empty view
        // shown.
        View delete = ((ViewGroup) plans.getView().findViewById(R.id.recPlanFormList)).getChildAt(0).findViewById(R.id.iconMore);
        delete.performClick();
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(screen), texts(screen).contains("Mysuru"));
        assertEquals(View.VISIBLE, plans.getView().findViewById(R.id.llNoDataAvailable).getVisibility());
    }

    // === helpers ======================================================================== //

    private static JsonArray applications() {
        // The live array inside the server's claims object, so changes made through the app show
        // here.
        return server.data().object("claims").getAsJsonArray("travelApplications");
    }

    private static JsonObject application(String id) {
        for (JsonElement element : applications()) {
            // Ids are the numeric strings such as "73", not the request codes like TA-0073 that
            // the list shows.
            if (element.getAsJsonObject().get("Id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    private static String status(String id) {
        // Throws when the id is missing, because application then returns null.
        return application(id).get("Status").getAsString();
    }

    private static Fragment step(AddTravelAppActivity screen, int index) {
        return screen.getSupportFragmentManager().findFragmentByTag("travelFormStep" + index);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Domestic travel for three days from today, with or without deviation. */
    private static void fillFirstStep(AddTravelAppActivity screen, boolean deviation) {
        // Picks the second travel type, which must reveal the step indicator. The till date is
        // today plus two days, so the trip spans three days counting today.
        Fragment form = step(screen, 0);
        Spinner types = form.getView().findViewById(R.id.spAddTravelAppTravelType);
        waitUntil("the travel types", () -> types.getCount() >= 2);
        select(types, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.stepGenAddTravelApp).getVisibility());
        ((EditText) form.getView().findViewById(R.id.etAddTravelAppDesc)).setText("Customer workshop");
        Calendar till = Calendar.getInstance();
        till.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(screen, R.id.etAddTravelAppTillDt, till.get(Calendar.YEAR), till.get(Calendar.MONTH), till.get(Calendar.DAY_OF_MONTH));
        ((CheckBox) form.getView().findViewById(R.id.chbAddTravelAppDeviation)).setChecked(deviation);
    }

    private static Fragment nextToAdvance(AddTravelAppActivity screen) {
        step(screen, 0).getView().findViewById(R.id.btnAddTravelAppNext).performClick();
        // Idling the main looper lets the step change run before the advance step's visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment advance = step(screen, 1);
        assertFalse(advance.isHidden());
        return advance;
    }

    /** Opens the add-plan screen from the plans step and waits for its lists. */
    private static AddTravelPlanActivity openPlan(AddTravelAppActivity screen, Fragment plans) {
        plans.getView().findViewById(R.id.btnPlanFormAddPlan).performClick();
        // Peeks so the request stays queued, and the caller takes it later with
        // getNextStartedActivityForResult when it passes the plan's result back.
        ShadowActivity.IntentForResult request = shadowOf(screen).peekNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(AddTravelPlanActivity.class.getName(), request.intent.getComponent().getClassName());
        AddTravelPlanActivity plan = start(AddTravelPlanActivity.class, request.intent);
        // The three spinners are filled asynchronously, so the wait holds until each has at least
        // one entry.
        waitUntil("the plan's lists", () -> ((Spinner) plan.findViewById(R.id.spAddPlanTClass)).getCount() > 0
                && ((Spinner) plan.findViewById(R.id.spAddPlanTTime)).getCount() > 0
                && ((Spinner) plan.findViewById(R.id.spAddPlanLodging)).getCount() > 0);
        return plan;
    }

    private static void moreMenu(TravelAppActivity screen, String requestCode) {
        View row = rowShowing(screen.findViewById(R.id.recTravelApp), requestCode);
        // rowShowing finds no row for a code that is not on screen, and the code is then the
        // failure message.
        assertNotNull(requestCode, row);
        row.findViewById(R.id.iconMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(TravelAppActivity screen, String requestCode) {
        View row = rowShowing(screen.findViewById(R.id.recTravelApp), requestCode);
        // An empty string for a missing row lets callers' contains checks fail, or their waits
        // keep polling, instead of throwing.
        if (row == null) return "";
        StringBuilder out = new StringBuilder();
        collectTexts(row, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Walks the tree depth-first, appending each TextView's text, EditTexts included, followed
        // by " | ".
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Idling after the positive click lets the confirmed action's queued work run before the
     * caller's next check.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
