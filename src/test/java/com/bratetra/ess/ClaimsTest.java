/*
 * Drives the app's claim screens end to end under Robolectric, the way a user would. Each test
 * signs in as E1001 through the splash and sign-in screens, then opens a claim screen through the
 * home screen's route extra. It taps views, then checks both what the screens show and what the
 * server's claims data holds. Robolectric only records the activities a screen starts, so each
 * test starts the next activity itself and feeds its result intent back to the previous screen
 * with receiveResult. All tests share the server's "claims" object: signIn deep-copies it before
 * each test and restoreClaims writes the copy back afterwards. The helpers walk view trees to find
 * popup menu items, dialog options and row texts.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.activities.AddExpenseClaimActivity;
import com.bratetra.ess.activities.AddOtherReimburseClaimActivity;
import com.bratetra.ess.activities.AddReimburseClaimActivity;
import com.bratetra.ess.activities.MultiAttachmentActivity;
import com.bratetra.ess.activities.ExpenseClaimActivity;
import com.bratetra.ess.activities.OtherReimburseClaimActivity;
import com.bratetra.ess.activities.ReimbursementClaimActivity;
import com.bratetra.ess.activities.SmartReceiptDetailActivity;
import com.bratetra.ess.activities.SmartReceiptListActivity;
import com.bratetra.ess.activities.SmartReceiptPreviewActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.utilities.MemoryStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Expense claims, other reimbursements, reimbursements and smart receipts. */
@Config(qualifiers = "w411dp-h1400dp")
public class ClaimsTest extends AppTestBase {

    /**
     * The claims as they stood before the test. It is a deep copy, so the test's saves and
     * deletions on the live object leave it unchanged.
     */
    private JsonObject saved;

    @Before
    public void signIn() {
        // Taken before sign-in, so the snapshot holds nothing the test or the app has done yet.
        saved = claims().deepCopy();
        // Every pushed(route, expected) call reuses this intent, so it must be set before a test
        // opens any screen.
        home = signInE1001();
    }

    /** Splash (company DEMO) -> sign-in as E1001; returns the intent that opens the home screen. */
    static Intent signInE1001() {
        // Clears MemoryStore so nothing stored during an earlier test reaches this splash screen.
        MemoryStore.clear();
        returningUser("DEMO");
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        // Whatever intent the splash starts next is used to open the sign-in screen.
        SignInActivity signIn = start(SignInActivity.class, nextStarted(splash));
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(false);
        // The click starts the next screen; its intent must name UserHomeActivity, and that is
        // checked by class name below.
        signIn.findViewById(R.id.btnSignIn).performClick();
        Intent home = nextStarted(signIn);
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /**
     * The home-screen intent from sign-in, kept for the whole test. pushed copies it rather than
     * adding extras to it.
     */
    private Intent home;

    private Intent pushed(String route, Class<?> expected) {
        // Uses this test's home intent; the static overload takes the home intent as an argument
        // instead.
        return pushed(home, route, expected);
    }

    /** The screen a push's route opens from the home screen. */
    static Intent pushed(Intent home, String route, Class<?> expected) {
        // new Intent(home) copies the intent, so the route put into activityToOpen for one push
        // does not stay on the shared home intent for later pushes.
        UserHomeActivity screen = start(UserHomeActivity.class, new Intent(home).putExtra("activityToOpen", route));
        Intent next = nextStarted(screen);
        // Fails the test if the route opened any other screen. The caller starts the returned
        // intent itself.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Each test starts from the data file's claims. */
    @After
    public void restoreClaims() {
        // Restores into the same object that claims() returns, so every later claims() call sees
        // the restored content.
        JsonObject claims = claims();
        // The keys are copied into a list first, because removing entries while iterating the live
        // key set would throw ConcurrentModificationException.
        for (String key : new ArrayList<>(claims.keySet())) claims.remove(key);
        // Puts the snapshot's elements back as they are, without copying. The snapshot's arrays
        // become the live ones, and the next test's signIn takes a fresh copy.
        for (java.util.Map.Entry<String, JsonElement> entry : saved.entrySet()) claims.add(entry.getKey(), entry.getValue());
    }

    // --- helpers ---

    private static JsonObject claims() {
        // The "claims" object of the server's data. Tests read it for their asserts, and the app
        // changes it through its calls.
        return server.data().object("claims");
    }

    /** The stub's entry of the list with this id, or null. */
    private static JsonObject entry(String list, String id) {
        // Linear scan of the named array. Every element must be an object with an "Id", compared
        // by its string form, so a numeric Id 102 matches "102".
        for (JsonElement element : claims().getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(id))
                return element.getAsJsonObject();
        }
        // Null once the entry is gone, which is what the delete step checks.
        return null;
    }

    /** Clicks the item of the popup menu the screen shows last. */
    static void popupItem(String title) {
        // The latest popup window the application showed, which is the menu the tapped more icon
        // just opened.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's ListView can sit inside wrapper views, so it is found by a depth-first walk.
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the adapter item's toString, so the title must be the exact display text,
            // such as the localised submit string.
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                // A null view with id equal to the position is enough to fire the list's item
                // click listener.
                list.performItemClick(null, i, i);
                // Idles the main looper so that work posted by the click, such as showing a
                // confirm dialog, has run before the caller continues.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // No item in the menu has that title.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree
     * holds none.
     */
    static ListView findList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Confirms the dialog the screen shows last. */
    static void confirm() {
        // The latest dialog is cast to the AndroidX AlertDialog, so this works only for dialogs of
        // that class; any other dialog fails the cast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, such as the call that submits or deletes the
        // claim.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The view of the list's row at this position, scrolled into view. */
    static android.view.View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind a holder for rows that are off screen.
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        list.scrollToPosition(position);
        // Waits until a layout pass has produced the holder, so the lookup below does not return
        // null.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of a row, joined by " | ". */
    static String rowText(RecyclerView list, int position) {
        // A row showing "EC-102", "Draft" and "Local Conveyance" gives "EC-102 | Draft | Local
        // Conveyance", which the tests match with contains.
        StringBuilder out = new StringBuilder();
        collectTexts(row(list, position), out);
        return out.toString();
    }

    static void collectTexts(android.view.View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with all its children, so hidden
        // labels never reach the text.
        if (view.getVisibility() != android.view.View.VISIBLE) return;
        // Empty texts are skipped, and the separator is added only after earlier text, so no
        // doubled or leading " | " appears.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0)
            out.append(out.length() > 0 ? " | " : "").append(((android.widget.TextView) view).getText());
        // Children are visited in order, depth-first, so the texts follow the layout's order.
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectTexts(((android.view.ViewGroup) view).getChildAt(i), out);
    }

    // --- jobs ---

    @Test
    public void expenseClaimsAreListedSubmittedAndDeleted() {
        // Opened through the "Expense" route, so the list screen gets the same intent the home
        // screen builds for it.
        ExpenseClaimActivity screen = start(ExpenseClaimActivity.class, pushed("Expense", ExpenseClaimActivity.class));
        RecyclerView list = screen.findViewById(R.id.recExpenseClaim);
        // The saved data holds two expense claims for this employee.
        waitUntil("the claims", () -> list.getAdapter().getItemCount() == 2);
        // newest first: EC-102, EC-101
        assertTrue(rowText(list, 0).contains("EC-102 | Draft | Local Conveyance"));
        assertTrue(rowText(list, 1).contains("Taxi to the client office"));

        // Row 0 is EC-102, whose server entry has Id 102.
        row(list, 0).findViewById(R.id.iconMore).performClick();
        popupItem(context().getString(R.string.submit));
        confirm();
        // Waits on the server entry's isSubmitted flag rather than on the screen.
        waitUntil("the claim submitted", () -> entry("expenseClaims", "102").get("isSubmitted").getAsBoolean());

        // Row 1 is EC-101; deleting it leaves only EC-102.
        row(list, 1).findViewById(R.id.iconMore).performClick();
        popupItem(context().getString(R.string.delete));
        confirm();
        // The reload after the delete drops the row count from 2 to 1.
        waitUntil("the list reloaded", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(null, entry("expenseClaims", "101"));
        // The one row left is EC-102, now shown as Pending after its submit.
        assertTrue(rowText(list, 0).contains("EC-102 | Pending"));
    }

    /** Clicks the option of the attachment picker dialog the screen shows. */
    static void pickerOption(String option) {
        // The picker must still be showing, so that a dialog closed earlier is never clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Searches the dialog window's decor view for a text equal to the option.
        android.view.View view = findText(dialog.getWindow().getDecorView(), option);
        if (view == null) throw new AssertionError("no option " + option);
        view.performClick();
    }

    /**
     * Depth-first search like findList, but matching the exact text of any TextView, buttons
     * included.
     */
    static android.view.View findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A document the device's file picker hands back. */
    private static Intent pickedDocument(String name) throws java.io.IOException {
        // Written into the app's cache directory so that a file Uri can point at it.
        java.io.File file = new java.io.File(context().getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), "%PDF-1.4 bill".getBytes());
        // A result intent whose data is the file Uri, as a content picker hands back.
        return new Intent().setData(android.net.Uri.fromFile(file));
    }

    private static AddExpenseClaimActivity openAddExpenseForm(ExpenseClaimActivity list) {
        // The floating button starts the add form; the caller starts that form itself from the
        // recorded intent.
        list.findViewById(R.id.fabExpenseClaim).performClick();
        Intent add = nextStarted(list);
        AddExpenseClaimActivity form = start(AddExpenseClaimActivity.class, add);
        Spinner currencies = form.findViewById(R.id.spAddExpenseCurrency);
        // Two entries in the currency spinner show that the form's lists have loaded, so the test
        // can fill in the form.
        waitUntil("the form's lists", () -> currencies.getCount() == 2);
        return form;
    }

    @Test
    public void expenseClaimIsAddedWithItsAttachment() throws Exception {
        // Started without an intent, unlike the screens the tests open through a push route.
        ExpenseClaimActivity list = start(ExpenseClaimActivity.class);
        AddExpenseClaimActivity form = openAddExpenseForm(list);
        // The size before the save; the new claim is expected at this index, at the end of the
        // array.
        int before = claims().getAsJsonArray("expenseClaims").size();

        // Domestic travel: only the approved travel application of that type is offered
        Spinner types = form.findViewById(R.id.spAddExpenseClaimType);
        // Position 1 is the claim type that the saved claim names "Domestic Travel".
        types.setSelection(1);
        Spinner travel = form.findViewById(R.id.spAddExpenseTravelReq);
        // Two entries, and the one at position 1 must be TA-0071.
        waitUntil("the travel requests", () -> travel.getCount() == 2);
        assertTrue(travel.getItemAtPosition(1).toString().contains("TA-0071"));
        travel.setSelection(1);
        EditText description = form.findViewById(R.id.etAddExpenseDescription);
        // Choosing the travel request fills the description from it.
        waitUntil("the travel request's description", () -> description.getText().toString().equals("Pune client visit"));

        // the attachment the type requires, picked with the device's file picker
        form.findViewById(R.id.rlAttachDoc).performClick();
        pickerOption(context().getString(R.string.documents));
        // Picking documents makes the form start the system picker for a result, and its action
        // must be ACTION_GET_CONTENT.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Handed back as if the user had picked hotel-bill.pdf.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, pickedDocument("hotel-bill.pdf"));

        ((EditText) form.findViewById(R.id.etAddExpenseGrossAmt)).setText("2000");
        ((EditText) form.findViewById(R.id.etAddExpenseTaxAmt)).setText("360");
        form.findViewById(R.id.btnAddExpenseSubmit).performClick();
        // The form finishing is taken as the sign that the server accepted the claim.
        waitUntil("the claim saved", form::isFinishing);

        // The new claim is read at index before, where the save appended it.
        JsonObject saved = claims().getAsJsonArray("expenseClaims").get(before).getAsJsonObject();
        assertEquals("Domestic Travel", saved.get("ClaimTypeName").getAsString());
        // The gross amount of 2000 plus the tax of 360 gives the total of 2360.
        assertEquals(2360.0, saved.get("TotalClaimAmount").getAsDouble(), 0.001);
        // The travel application is stored by its Id, "71", for TA-0071.
        assertEquals("71", saved.getAsJsonObject("Application").get("Travel").getAsString());
        // The claim keeps only the file's name, not its cache path.
        assertEquals("hotel-bill.pdf", saved.get("Attachment").getAsString());

        // the list shows it when the form hands back
        shadowOf(list).receiveResult(new Intent(context(), AddExpenseClaimActivity.class), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The list screen reloads after receiving the form's result.
        RecyclerView rows = list.findViewById(R.id.recExpenseClaim);
        // the server lists the monthly claims (IsNewTravelExpenseFormat) too; this list leaves them out
        int monthly = 0;
        // Counts the entries that have the IsNewTravelExpenseFormat key, whatever its value,
        // because has() checks only the key.
        for (JsonElement claim : claims().getAsJsonArray("expenseClaims")) if (claim.getAsJsonObject().has("IsNewTravelExpenseFormat")) monthly++;
        // For example, 3 entries of which one is monthly, plus the new claim, give 3 + 1 - 1 = 3
        // rows.
        int listed = before + 1 - monthly;
        waitUntil("the new claim listed", () -> rows.getAdapter().getItemCount() == listed);
        // The new claim is listed first.
        assertTrue(rowText(rows, 0).contains("Pune client visit"));
    }

    @Test
    public void expenseClaimWithoutARequiredFieldIsKept() {
        // The claim type is left at the form's default.
        AddExpenseClaimActivity form = openAddExpenseForm(start(ExpenseClaimActivity.class));
        int before = claims().getAsJsonArray("expenseClaims").size();
        // Local conveyance wants a description
        ((EditText) form.findViewById(R.id.etAddExpenseGrossAmt)).setText("300");
        form.findViewById(R.id.btnAddExpenseSubmit).performClick();
        // Idles the looper so the submit click's validation has run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The form stays open because the check failed.
        assertFalse(form.isFinishing());
        // The error is read from the description's TextInputLayout, not from the EditText.
        assertEquals(context().getString(R.string.description_is_required),
                ((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.txtILExpenseDescription)).getError().toString());
        // No claim reached the server.
        assertEquals(before, claims().getAsJsonArray("expenseClaims").size());
    }

    @Test
    public void otherReimbursementWithinTheBalanceIsSavedAndSubmitted() {
        OtherReimburseClaimActivity screen = start(OtherReimburseClaimActivity.class, pushed("OtherReimbursement", OtherReimburseClaimActivity.class));
        RecyclerView rows = screen.findViewById(R.id.recOtherReimburseClaim);
        // The adapter is null until the claims load, so the check comes before getItemCount.
        waitUntil("the claims", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertTrue(rowText(rows, 0).contains("April bill"));

        screen.findViewById(R.id.fabOtherReimburseClaim).performClick();
        AddOtherReimburseClaimActivity form = start(AddOtherReimburseClaimActivity.class, nextStarted(screen));
        android.widget.TextView balance = form.findViewById(R.id.tvAddOtherReimburseClaimBal);
        // entitlement 1500, 700 availed
        waitUntil("the balance", () -> balance.getText().toString().equals("800.00"));
        // Availed 700 from the entitlement of 1500 leaves the balance of 800 checked above.
        assertEquals("700.00", ((android.widget.TextView) form.findViewById(R.id.tvAddOtherReimburseClaimAvailed)).getText().toString());

        ((EditText) form.findViewById(R.id.etAddOtherReimburseClaimDesc)).setText("May bill");
        ((EditText) form.findViewById(R.id.etAddOtherReimburseClaimAmt)).setText("900");
        form.findViewById(R.id.btnAddOtherReimburseClaimSubmit).performClick();
        // 900 is more than the balance of 800, so the form refuses. The message shows both amounts
        // with two decimals.
        waitUntil("the refusal", () -> texts(form).contains("The claim amount 900.00 is more than the balance 800.00 of Mobile Bill."));
        assertFalse(form.isFinishing());
        // The count is still one, so the refused claim was not sent.
        assertEquals(1, claims().getAsJsonArray("reimbursements").size());

        ((EditText) form.findViewById(R.id.etAddOtherReimburseClaimAmt)).setText("500");
        form.findViewById(R.id.btnAddOtherReimburseClaimSubmit).performClick();
        // 500 is within the balance of 800, so the claim is saved and the form finishes.
        waitUntil("the claim saved", form::isFinishing);
        // Index 1 because the saved data holds one reimbursement before this one.
        JsonObject claim = claims().getAsJsonArray("reimbursements").get(1).getAsJsonObject();
        assertEquals(500.0, claim.get("TotalClaimAmount").getAsDouble(), 0.001);

        shadowOf(screen).receiveResult(new Intent(context(), AddOtherReimburseClaimActivity.class), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The list goes from one row to two after receiving the form's result.
        waitUntil("the new claim listed", () -> rows.getAdapter().getItemCount() == 2);
        // The new claim, "May bill", is listed first.
        assertTrue(rowText(rows, 0).contains("May bill"));
        row(rows, 0).findViewById(R.id.iconMore).performClick();
        popupItem(context().getString(R.string.submit));
        confirm();
        // Waits on the saved entry's isSubmitted flag rather than on the row.
        waitUntil("the claim submitted", () -> claim.get("isSubmitted").getAsBoolean());
    }

    @Test
    public void reimbursementIsClaimedAgainstAnAdvanceWithSeveralDocuments() throws Exception {
        // The AddReimbursement route opens the claim form directly, without a list screen first.
        AddReimburseClaimActivity form = start(AddReimburseClaimActivity.class, pushed("AddReimbursement", AddReimburseClaimActivity.class));
        Spinner advances = form.findViewById(R.id.spAddReimburseAdvanceApplication);
        // Two entries: position 0 and the one advance of this claim type.
        waitUntil("the advances of the claim type", () -> advances.getCount() == 2);
        assertEquals("ADV-0081", advances.getItemAtPosition(1).toString());
        advances.setSelection(1);
        EditText advanceAmount = form.findViewById(R.id.etAddReimburseAdvanceApplicationAmt);
        // startsWith allows any decimal places after 5000.
        waitUntil("the advance amount", () -> advanceAmount.getText().toString().startsWith("5000"));

        // Documents opens the screen that picks several files at once
        form.findViewById(R.id.rlAttachDoc).performClick();
        pickerOption(context().getString(R.string.documents));
        // Choosing documents here starts the multi-attachment screen for a result, not the system
        // picker.
        org.robolectric.shadows.ShadowActivity.IntentForResult multi = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MultiAttachmentActivity.class.getName(), multi.intent.getComponent().getClassName());
        // The request code must be 10001, the code the form receives back with the chooser's
        // result.
        assertEquals(10001, multi.requestCode);
        MultiAttachmentActivity chooser = start(MultiAttachmentActivity.class, multi.intent);
        // The chooser's documents option starts its own file picker for a result.
        chooser.findViewById(R.id.llSelectionDoc).performClick();
        Intent filePicker = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // Two small files in the cache; their full paths go into the picker's result.
        ArrayList<String> files = new ArrayList<>();
        for (String name : new String[]{"pharmacy.pdf", "lab-report.pdf"}) {
            java.io.File file = new java.io.File(context().getCacheDir(), name);
            java.nio.file.Files.write(file.toPath(), ("%PDF " + name).getBytes());
            files.add(file.getPath());
        }
        // The paths go back to the chooser under the SELECTED_DOCS key.
        shadowOf(chooser).receiveResult(filePicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_DOCS", files));
        // Upload sets the chooser's result code and result intent.
        chooser.findViewById(R.id.btnSelectionUpload).performClick();
        // The chooser's result is forwarded to the form under the form's own request intent.
        shadowOf(form).receiveResult(multi.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        ((EditText) form.findViewById(R.id.etAddReimburseClaimDesc)).setText("Knee treatment");
        ((EditText) form.findViewById(R.id.etAddReimburseClaimAmt)).setText("7200");
        form.findViewById(R.id.btnAddReimburseClaimSubmit).performClick();
        waitUntil("the claim saved", form::isFinishing);
        // Index 1 again, after the one saved reimbursement.
        JsonObject claim = claims().getAsJsonArray("reimbursements").get(1).getAsJsonObject();
        assertEquals("Medical", claim.get("ClaimTypeName").getAsString());
        assertEquals(7200.0, claim.get("TotalClaimAmount").getAsDouble(), 0.001);
        // The attachments keep only the file names, in the order they were picked.
        assertEquals("[\"pharmacy.pdf\",\"lab-report.pdf\"]", claim.get("Attachments").toString());
        // The advance ADV-0081 is stored as Id "81" under Application.Travel.Id, an object here,
        // where the expense claim stored a plain string.
        assertEquals("81", claim.getAsJsonObject("Application").getAsJsonObject("Travel").get("Id").getAsString());
    }

    @Test
    public void aSecondQuickDeleteOfADocumentIsIgnored() throws Exception {
        AddReimburseClaimActivity form = start(AddReimburseClaimActivity.class, pushed("AddReimbursement", AddReimburseClaimActivity.class));
        form.findViewById(R.id.rlAttachDoc).performClick();
        pickerOption(context().getString(R.string.documents));
        org.robolectric.shadows.ShadowActivity.IntentForResult multi = shadowOf(form).getNextStartedActivityForResult();
        // the several-documents screen hands back two files
        ArrayList<String> files = new ArrayList<>();
        for (String name : new String[]{"pharmacy.pdf", "lab-report.pdf"}) {
            java.io.File file = new java.io.File(context().getCacheDir(), name);
            java.nio.file.Files.write(file.toPath(), ("%PDF " + name).getBytes());
            files.add(file.getPath());
        }
        // The chooser screen is not run. Its result is handed straight to the form under the
        // "getAttachments" key.
        shadowOf(form).receiveResult(multi.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("getAttachments", files));

        // both rows' delete tapped before the list is laid out again: only the first is taken
        RecyclerView list = form.findViewById(R.id.recyclerviewReimbursementAttachments);
        // Both row views are taken before either delete, so the second click lands on a view bound
        // before the first delete.
        View first = row(list, 0), second = row(list, 1);
        first.findViewById(R.id.iconDeleteAttachment).performClick();
        second.findViewById(R.id.iconDeleteAttachment).performClick();
        // Only one delete is applied, leaving one document.
        waitUntil("one document left", () -> list.getAdapter().getItemCount() == 1);
        // pharmacy.pdf was removed by the first click, so lab-report.pdf remains.
        assertTrue(rowText(list, 0).contains("lab-report.pdf"));
    }

    @Test
    public void reimbursementPushOpensTheFlutterPage() {
        // The Reimbursement route opens ReimbursementClaimActivity, which goes straight on to a
        // Flutter screen.
        ReimbursementClaimActivity screen = start(ReimbursementClaimActivity.class, pushed("Reimbursement", ReimbursementClaimActivity.class));
        Intent flutter = nextStarted(screen);
        assertEquals(io.flutter.embedding.android.FlutterActivity.class.getName(), flutter.getComponent().getClassName());
        // The Flutter screen's text names the page route it was opened with.
        assertTrue(texts(start(io.flutter.embedding.android.FlutterActivity.class, flutter)).contains("Flutter page: reimbursementMainPage"));
        // The screen finishes itself after starting the Flutter screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void smartReceiptIsTakenIntoTheClaimForm() {
        AddExpenseClaimActivity form = openAddExpenseForm(start(ExpenseClaimActivity.class, pushed("Expense", ExpenseClaimActivity.class)));
        form.findViewById(R.id.rlAttachDoc).performClick();
        // The smart receipts option starts the receipt list for a result.
        pickerOption(context().getString(R.string.smart_receipts));
        org.robolectric.shadows.ShadowActivity.IntentForResult toList = shadowOf(form).getNextStartedActivityForResult();
        SmartReceiptListActivity list = start(SmartReceiptListActivity.class, toList.intent);
        RecyclerView rows = list.findViewById(R.id.recSmartReceipts);
        // The adapter is null until the receipts load, so the check comes before getItemCount.
        waitUntil("the receipts", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Each row's texts are its name, its date and time, and its status, in that order.
        assertTrue(rowText(rows, 0).contains("Fuel | 05-Jun-2024 06:40 AM | Processing"));
        assertTrue(rowText(rows, 1).contains("Hotel Sea View | 04-Jun-2024 08:15 AM | Completed"));

        // the first tap asks for storage; the receipt opens once it is granted
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage denied, the tap starts the system permission request instead of opening the
        // receipt.
        row(rows, 1).findViewById(R.id.llReceiptMain).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(list).getNextStartedActivity().getAction());
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by hand with request code 103, after the grant, so
        // the list opens the receipt.
        list.onRequestPermissionsResult(103, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the list starts the detail screen for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult toDetail = shadowOf(list).getNextStartedActivityForResult();
        SmartReceiptDetailActivity detail = start(SmartReceiptDetailActivity.class, toDetail.intent);
        // The latest dialog here is the loading dialog, which stays up until the receipt image has
        // loaded.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("the receipt image", () -> !loading.isShowing());
        // The detail screen shows the receipt's fields read from it, including its amount 2360 and
        // the two 180 tax parts.
        assertTrue(texts(detail).contains("Hotel Sea View | 04-Jun-24 | 2360 | 27AAACH1234F1Z5 | 180 | 180"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnSmartReceiptDetailSubmit).getVisibility());
        // Submit sets the detail screen's result, which is handed on below.
        detail.findViewById(R.id.btnSmartReceiptDetailSubmit).performClick();

        // the list hands the receipt on to the form
        shadowOf(list).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The list finishes once it has handed the receipt on.
        assertTrue(list.isFinishing());
        // The list's result goes back to the form under the form's request intent.
        shadowOf(form).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("2360", ((EditText) form.findViewById(R.id.etAddExpenseGrossAmt)).getText().toString());
        // The tax arrives as a number, so it shows as "360.0" rather than "360".
        assertEquals("360.0", ((EditText) form.findViewById(R.id.etAddExpenseTaxAmt)).getText().toString());
        // The receipt's date 04-Jun-2024 is shown in the form as 04-06-2024.
        assertEquals("04-06-2024", ((EditText) form.findViewById(R.id.etAddExpenseDate)).getText().toString());
        assertEquals("Hotel Sea View", ((EditText) form.findViewById(R.id.etAddExpenseDescription)).getText().toString());
        assertEquals("OCR301.jpg", ((android.widget.TextView) form.findViewById(R.id.tvAttachmentFile)).getText().toString());
    }

    @Test
    public void scannedReceiptIsUploadedListedAndAttached() throws Exception {
        AddExpenseClaimActivity form = openAddExpenseForm(start(ExpenseClaimActivity.class, pushed("Expense", ExpenseClaimActivity.class)));
        form.findViewById(R.id.rlAttachDoc).performClick();
        pickerOption(context().getString(R.string.scan_receipt));
        // the camera writes the photo where it is asked to
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // The Uri where the form asked the camera to write its photo.
        android.net.Uri photo = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // (the provider's path for it: the app's cache/images)
        try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(new java.io.File(context().getCacheDir(), "images"), photo.getLastPathSegment()))) {
            // A 40 by 60 PNG is enough; only the file's presence matters to the form.
            android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera hands back no data intent; the form reads the photo from the Uri it gave the
        // camera.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        // The form sends the photo on to the cropper with request code 203.
        assertEquals(203, crop.requestCode);
        // the cropper hands the photo back as it is (its stand-in's result; its image view cannot
        // open a file under Robolectric on Java 17)
        android.net.Uri source = crop.intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE");
        // Source and result carry the same Uri, so the photo is passed on uncropped.
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent()
                .putExtra("CROP_IMAGE_EXTRA_SOURCE", source).putExtra("CROP_IMAGE_EXTRA_RESULT", source));

        // After the crop, the form starts the preview screen for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult toPreview = shadowOf(form).getNextStartedActivityForResult();
        SmartReceiptPreviewActivity preview = start(SmartReceiptPreviewActivity.class, toPreview.intent);
        // OK on the preview opens the dialog that asks for the receipt's name.
        preview.findViewById(R.id.btnSmartReceiptOk).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.edtReceiptName)).setText("Cab to airport");
        nameDialog.findViewById(R.id.btnSubmitSmartReceipt).performClick();
        // The preview finishing is taken as the sign that the upload went through.
        waitUntil("the receipt uploaded", preview::isFinishing);

        JsonArray receipts = claims().getAsJsonArray("smartReceipts");
        // The uploaded receipt is the last entry of smartReceipts.
        JsonObject uploaded = receipts.get(receipts.size() - 1).getAsJsonObject();
        assertEquals("Cab to airport", uploaded.get("ReceiptName").getAsString());
        // The upload is filed under the signed-in employee.
        assertEquals("E1001", uploaded.get("Employee").getAsString());
        // the form gets the scanned receipt as its attachment
        shadowOf(form).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // The attachment row becomes visible once the form receives the preview's result.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rlAttachmentFile).getVisibility());
        assertTrue(((android.widget.TextView) form.findViewById(R.id.tvAttachmentFile)).getText().length() > 0);
    }
}
