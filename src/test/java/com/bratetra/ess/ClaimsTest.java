package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.activities.AddExpenseClaimActivity;
import com.bratetra.ess.activities.ExpenseClaimActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.utilities.MemoryStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Expense claims, other reimbursements, reimbursements and smart receipts. */
@Config(qualifiers = "w411dp-h1400dp")
public class ClaimsTest extends AppTestBase {

    @Before
    public void signIn() {
        MemoryStore.clear();
        returningUser("DEMO");
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        SignInActivity signIn = start(SignInActivity.class, nextStarted(splash));
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(false);
        signIn.findViewById(R.id.btnSignIn).performClick();
        assertEquals(UserHomeActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }

    // --- helpers ---

    private static JsonObject claims() {
        return server.data().object("claims");
    }

    /** The stub's entry of the list with this id, or null. */
    private static JsonObject entry(String list, String id) {
        for (JsonElement element : claims().getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(id))
                return element.getAsJsonObject();
        }
        return null;
    }

    /** Clicks the item of the popup menu the screen shows last. */
    private static void popupItem(String title) {
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static ListView findList(android.view.View view) {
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
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The view of the list's row at this position, scrolled into view. */
    private static android.view.View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of a row, joined by " | ". */
    private static String rowText(RecyclerView list, int position) {
        StringBuilder out = new StringBuilder();
        collectTexts(row(list, position), out);
        return out.toString();
    }

    private static void collectTexts(android.view.View view, StringBuilder out) {
        if (view.getVisibility() != android.view.View.VISIBLE) return;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0)
            out.append(out.length() > 0 ? " | " : "").append(((android.widget.TextView) view).getText());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectTexts(((android.view.ViewGroup) view).getChildAt(i), out);
    }

    // --- jobs ---

    @Test
    public void expenseClaimsAreListedSubmittedAndDeleted() {
        ExpenseClaimActivity screen = start(ExpenseClaimActivity.class);
        RecyclerView list = screen.findViewById(R.id.recExpenseClaim);
        waitUntil("the claims", () -> list.getAdapter().getItemCount() == 2);
        // newest first: EC-102, EC-101
        assertTrue(rowText(list, 0).contains("EC-102 | Draft | Local Conveyance"));
        assertTrue(rowText(list, 1).contains("Taxi to the client office"));

        row(list, 0).findViewById(R.id.iconMore).performClick();
        popupItem(context().getString(R.string.submit));
        confirm();
        waitUntil("the claim submitted", () -> entry("expenseClaims", "102").get("isSubmitted").getAsBoolean());

        row(list, 1).findViewById(R.id.iconMore).performClick();
        popupItem(context().getString(R.string.delete));
        confirm();
        waitUntil("the list reloaded", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(null, entry("expenseClaims", "101"));
        assertTrue(rowText(list, 0).contains("EC-102 | Pending"));
    }

    /** Clicks the option of the attachment picker dialog the screen shows. */
    private static void pickerOption(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.view.View view = findText(dialog.getWindow().getDecorView(), option);
        if (view == null) throw new AssertionError("no option " + option);
        view.performClick();
    }

    private static android.view.View findText(android.view.View view, String text) {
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
        java.io.File file = new java.io.File(context().getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), "%PDF-1.4 bill".getBytes());
        return new Intent().setData(android.net.Uri.fromFile(file));
    }

    private static AddExpenseClaimActivity openAddExpenseForm(ExpenseClaimActivity list) {
        list.findViewById(R.id.fabExpenseClaim).performClick();
        Intent add = nextStarted(list);
        AddExpenseClaimActivity form = start(AddExpenseClaimActivity.class, add);
        Spinner currencies = form.findViewById(R.id.spAddExpenseCurrency);
        waitUntil("the form's lists", () -> currencies.getCount() == 2);
        return form;
    }

    @Test
    public void expenseClaimIsAddedWithItsAttachment() throws Exception {
        ExpenseClaimActivity list = start(ExpenseClaimActivity.class);
        AddExpenseClaimActivity form = openAddExpenseForm(list);
        int before = claims().getAsJsonArray("expenseClaims").size();

        // Domestic travel: only the approved travel application of that type is offered
        Spinner types = form.findViewById(R.id.spAddExpenseClaimType);
        types.setSelection(1);
        Spinner travel = form.findViewById(R.id.spAddExpenseTravelReq);
        waitUntil("the travel requests", () -> travel.getCount() == 2);
        assertTrue(travel.getItemAtPosition(1).toString().contains("TA-0071"));
        travel.setSelection(1);
        EditText description = form.findViewById(R.id.etAddExpenseDescription);
        waitUntil("the travel request's description", () -> description.getText().toString().equals("Pune client visit"));

        // the attachment the type requires, picked with the device's file picker
        form.findViewById(R.id.rlAttachDoc).performClick();
        pickerOption(context().getString(R.string.documents));
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, pickedDocument("hotel-bill.pdf"));

        ((EditText) form.findViewById(R.id.etAddExpenseGrossAmt)).setText("2000");
        ((EditText) form.findViewById(R.id.etAddExpenseTaxAmt)).setText("360");
        form.findViewById(R.id.btnAddExpenseSubmit).performClick();
        waitUntil("the claim saved", form::isFinishing);

        JsonObject saved = claims().getAsJsonArray("expenseClaims").get(before).getAsJsonObject();
        assertEquals("Domestic Travel", saved.get("ClaimTypeName").getAsString());
        assertEquals(2360.0, saved.get("TotalClaimAmount").getAsDouble(), 0.001);
        assertEquals("71", saved.getAsJsonObject("Application").get("Travel").getAsString());
        assertEquals("hotel-bill.pdf", saved.get("Attachment").getAsString());

        // the list shows it when the form hands back
        shadowOf(list).receiveResult(new Intent(context(), AddExpenseClaimActivity.class), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        RecyclerView rows = list.findViewById(R.id.recExpenseClaim);
        // the server lists the monthly claims (IsNewTravelExpenseFormat) too; this list leaves them out
        int monthly = 0;
        for (JsonElement claim : claims().getAsJsonArray("expenseClaims")) if (claim.getAsJsonObject().has("IsNewTravelExpenseFormat")) monthly++;
        int listed = before + 1 - monthly;
        waitUntil("the new claim listed", () -> rows.getAdapter().getItemCount() == listed);
        assertTrue(rowText(rows, 0).contains("Pune client visit"));
    }

    @Test
    public void expenseClaimWithoutARequiredFieldIsKept() {
        AddExpenseClaimActivity form = openAddExpenseForm(start(ExpenseClaimActivity.class));
        int before = claims().getAsJsonArray("expenseClaims").size();
        // Local conveyance wants a description
        ((EditText) form.findViewById(R.id.etAddExpenseGrossAmt)).setText("300");
        form.findViewById(R.id.btnAddExpenseSubmit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        assertEquals(context().getString(R.string.description_is_required),
                ((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.txtILExpenseDescription)).getError().toString());
        assertEquals(before, claims().getAsJsonArray("expenseClaims").size());
    }
}
