/*
 * Robolectric tests that drive the income-tax declaration screens against the fake server's data
 * and check both what is shown and what the server stores. Each test opens DeclarationActivity
 * through an "ITaxProof" push intent and uses menuOf to act on a sub-type row. It then starts the
 * launched activity by hand from the intent the screen fired, and reads back the live records in
 * the server's itaxDeclarations list. Setup appends a Form16BReport module and snapshots the
 * declarations, and teardown removes that module and restores the snapshot, so a save in one test
 * never reaches the next.
 */
package com.bratetra.ess;

import static com.bratetra.ess.TrustTest.choose;
import static com.bratetra.ess.TrustTest.confirm;
import static com.bratetra.ess.TrustTest.download;
import static com.bratetra.ess.TrustTest.fromPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.activities.DeclarationActivity;
import com.bratetra.ess.activities.DeclarationDocumentSelectionActivity;
import com.bratetra.ess.activities.DeclarationProjectionActivity;
import com.bratetra.ess.activities.EditDeclSubTypeActivity;
import com.bratetra.ess.utilities.Utility;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.zip.ZipInputStream;

/** The income-tax declaration: types and regime, declarations, proofs, Form 16B, projection. */
@Config(qualifiers = "w411dp-h1400dp")
public class TaxTest extends AppTestBase {

    private JsonArray savedDeclarations;

    /** The company offers Form 16B; each test starts from the data file's declarations. */
    @Before
    public void form16BOn() {
        // Appended at the end of the module list, which is why form16BOff removes the last
        // element; anything else appended during a test would break that pairing.
        server.data().company().getAsJsonArray("HRMSDashboardSequenceNew").add(JsonParser.parseString(
                "{\"ModuleName\": \"Form16BReport\", \"MobileAppSequence\": 0, \"ShowInMobileApp\": true}"));
        // Taken before the test touches anything, so the snapshot holds the data file's records.
        savedDeclarations = server.data().list("itaxDeclarations").deepCopy();
        TrustTest.freshDevice();
    }

    /**
     * Undoes form16BOn in reverse: drops the appended module, then empties the live declarations
     * array and refills it from the snapshot in place rather than replacing it, so the same array
     * instance that server.data().list returns holds the restored records.
     */
    @After
    public void form16BOff() {
        JsonArray modules = server.data().company().getAsJsonArray("HRMSDashboardSequenceNew");
        modules.remove(modules.size() - 1);
        JsonArray declarations = server.data().list("itaxDeclarations");
        while (declarations.size() > 0) declarations.remove(0);
        declarations.addAll(savedDeclarations);
    }

    /**
     * Opens the declarations screen the way a push would, first asserting that "ITaxProof" routes
     * to DeclarationActivity, and returns once the list has at least one row.
     */
    private static DeclarationActivity declarations() {
        Intent intent = fromPush("ITaxProof", null);
        assertEquals(DeclarationActivity.class.getName(), intent.getComponent().getClassName());
        DeclarationActivity screen = start(DeclarationActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recDeclList);
        waitUntil("the declarations", () -> list.getChildCount() > 0);
        return screen;
    }

    /** The menu of sub-type row `row` of declaration type `type`, as listed. */
    private static void menuOf(DeclarationActivity screen, int type, int row, int item) {
        // getChildAt counts laid-out children, so `type` is a position among the rows on screen;
        // the wait covers the list still binding.
        RecyclerView list = screen.findViewById(R.id.recDeclList);
        waitUntil("the declaration types", () -> list.getChildAt(type) != null);
        ViewGroup subTypes = list.getChildAt(type).findViewById(R.id.llDeclTypeSubTypes);
        subTypes.getChildAt(row).findViewById(R.id.ivDeclSubTypeMore).performClick();
        // Across these tests, item 1 opens EditDeclSubTypeActivity, 2 opens
        // DeclarationDocumentSelectionActivity, 3 downloads the proof and 4 deletes it after a
        // confirmation.
        choose(item);
    }

    /**
     * Linear search by the record's "Id" string; returns the live object, so it reflects what the
     * server stored, and null when no record matches, which callers chaining .get would turn into
     * a NullPointerException.
     */
    private static JsonObject record(String subTypeId) {
        for (JsonElement record : server.data().list("itaxDeclarations"))
            if (record.getAsJsonObject().get("Id").getAsString().equals(subTypeId)) return record.getAsJsonObject();
        return null;
    }

    @Test
    public void declarationTypesOfTheRegimeAndADeclarationSaved() {
        DeclarationActivity screen = declarations();
        // 80C comes first and the regime entry sets the radios instead of being listed
        String shown = texts(screen);
        // The indexOf comparison only holds meaning together with the contains check, since a
        // missing "House rent" gives -1 and would fail the test anyway.
        assertTrue(shown, shown.contains("Section 80C") && shown.indexOf("Section 80C") < shown.indexOf("House rent"));
        assertFalse(shown, shown.contains("Tax regime") || shown.contains("Exception"));
        // The pre-budget radio stands for the old regime here, matching the "old regime" Form 16B
        // and projection in later tests.
        assertTrue(((RadioButton) screen.findViewById(R.id.rbnPreBudget)).isChecked());
        assertTrue(shown, shown.contains("Section 80C | " + Utility.formatAmountTwoDecimals(50000)));

        // Type 0, row 0, item 1 edits the 80C sub-type, whose record has Id "11".
        menuOf(screen, 0, 0, 1);
        EditDeclSubTypeActivity edit = start(EditDeclSubTypeActivity.class, nextStarted(screen));
        ((EditText) edit.findViewById(R.id.etEditDeclSubTypeAmt)).setText("80000");
        edit.findViewById(R.id.btnEditDeclSubTypeSave).performClick();
        waitUntil("the save", edit::isFinishing);
        assertEquals(80000, record("11").get("DeclaredAmount").getAsDouble(), 0);
        // The save carries the selected fiscal year, FY25, which the locked-year test contrasts
        // with FY24.
        assertEquals("FY25", record("11").get("FiscalPeriodId").getAsString());

        // Hands the edit screen's result back to the declarations screen as RESULT_OK by hand,
        // which is what makes it reload and show the new amount.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitUntil("the new amount", () -> texts(screen).contains("Section 80C | " + Utility.formatAmountTwoDecimals(80000)));
    }

    @Test
    public void aDeclaredTotalIsSplitAcrossTheMonths() {
        DeclarationActivity screen = declarations();
        // Type 1, row 0 is the sub-type with record Id "21", whose amount is declared month by
        // month.
        menuOf(screen, 1, 0, 1);
        EditDeclSubTypeActivity edit = start(EditDeclSubTypeActivity.class, nextStarted(screen));
        EditText total = edit.findViewById(R.id.etEditDeclSubTypeAmt);
        EditText january = edit.findViewById(R.id.etILEditDeclSubTypeDeclJan);
        total.setText("120000");
        // Typing a total splits it evenly: 120000 / 12 = 10000 in each month, January through
        // December.
        assertEquals(Utility.formatIndianNumber(10000), january.getText().toString());
        assertEquals(Utility.formatIndianNumber(10000), ((EditText) edit.findViewById(R.id.etILEditDeclSubTypeDeclDec)).getText().toString());
        // a month changed afterwards changes the total, and a new total splits again
        january.setText("22000");
        // Editing one month recomputes the total as the sum of months: 120000 - 10000 + 22000 =
        // 132000.
        assertEquals(Utility.formatIndianNumber(132000), total.getText().toString());
        total.setText("60000");
        // A new total re-splits and overwrites the hand-edited month: 60000 / 12 = 5000.
        assertEquals(Utility.formatIndianNumber(5000), january.getText().toString());

        edit.findViewById(R.id.btnEditDeclSubTypeSave).performClick();
        waitUntil("the save", edit::isFinishing);
        assertEquals(60000, record("21").get("DeclaredAmount").getAsDouble(), 0);
        assertEquals(5000, record("21").get("DeclaredJanuary").getAsDouble(), 0);
        assertEquals(5000, record("21").get("DeclaredDecember").getAsDouble(), 0);
    }

    @Test
    public void proofsDownloadedDeletedAttachedAndForm16B() throws IOException {
        DeclarationActivity screen = declarations();
        menuOf(screen, 0, 0, 3);
        // Item 3 fetches the stored proof through "Declaration Proof"; the returned text is the
        // proof content from the data file.
        assertEquals("PPF passbook", download("Declaration Proof"));

        menuOf(screen, 0, 0, 4);
        confirm();
        // Deletion shows on the server as record "11" losing its Content field.
        waitUntil("the deletion", () -> !record("11").has("Content"));

        menuOf(screen, 0, 0, 2);
        DeclarationDocumentSelectionActivity proofs = start(DeclarationDocumentSelectionActivity.class, nextStarted(screen));
        File receipt = new File(context().getFilesDir(), "ppf-receipt.pdf");
        Files.write(receipt.toPath(), "PPF receipt 2025".getBytes(StandardCharsets.UTF_8));
        // Opens the document picker; the result below supplies the chosen paths under
        // "SELECTED_DOCS", as the picker would.
        proofs.findViewById(R.id.llDeclarationDocumentSelectionDoc).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(receipt.getPath());
        shadowOf(proofs).receiveResult(shadowOf(proofs).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_DOCS", picked));
        proofs.findViewById(R.id.btnDeclarationDocumentSelectionUpload).performClick();
        waitUntil("the upload", proofs::isFinishing);
        JsonObject ppf = record("11");
        // Proofs are sent as one zip named after the sub-type, base64-encoded in Content, not as
        // the raw file.
        assertEquals("PublicProvidentFund.zip", ppf.get("AttachementName").getAsString());
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(ppf.get("Content").getAsString())))) {
            // Wrapped in File to keep only the base name, whatever directory part the entry name
            // carries.
            assertEquals("ppf-receipt.pdf", new File(zip.getNextEntry().getName()).getName());
            assertEquals("PPF receipt 2025", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }

        screen.findViewById(R.id.llForm16Download).performClick();
        // The Form 16B entry exists only because setup added the Form16BReport module.
        assertEquals("Form 16 Part B, 2025-26, E1001: tax 241800 (old regime)", download("GetForm16BReport"));

        // two proofs of the same name make no archive, and nothing is sent in its place
        String sent = record("11").get("Content").getAsString();
        menuOf(screen, 0, 0, 2);
        DeclarationDocumentSelectionActivity again = start(DeclarationDocumentSelectionActivity.class, nextStarted(screen));
        // Same base name as the first receipt but in a "2024" subfolder, so the two entries would
        // clash inside one zip.
        File older = new File(new File(context().getFilesDir(), "2024"), "ppf-receipt.pdf");
        older.getParentFile().mkdirs();
        Files.write(older.toPath(), "PPF receipt 2024".getBytes(StandardCharsets.UTF_8));
        // Added to the same list, which now holds both receipts.
        picked.add(older.getPath());
        again.findViewById(R.id.llDeclarationDocumentSelectionDoc).performClick();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_DOCS", picked));
        ((CheckBox) again.findViewById(R.id.chDeclarationDocumentSelectionOverwriteExistingFile)).setChecked(true);
        again.findViewById(R.id.btnDeclarationDocumentSelectionUpload).performClick();
        // The progress dialog is taken right after the click so the wait can watch that very
        // dialog close on failure.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the upload to fail", () -> !progress.isShowing());
        // A failed upload leaves the screen open and the stored Content exactly as the earlier
        // upload left it.
        assertFalse(again.isFinishing());
        assertEquals(sent, record("11").get("Content").getAsString());
    }

    @Test
    public void projectionUnderTheOldAndTheNewRegime() {
        DeclarationActivity screen = declarations();
        screen.findViewById(R.id.btnViewTax).performClick();
        DeclarationProjectionActivity projection = start(DeclarationProjectionActivity.class, nextStarted(screen));
        RecyclerView months = projection.findViewById(R.id.recDeclList);
        // The projection has one row per month, 12 in all; the adapter is set only once data
        // arrives.
        waitUntil("the projection", () -> months.getAdapter() != null && months.getAdapter().getItemCount() == 12);
        assertEquals("Old Regime", ((android.widget.TextView) projection.findViewById(R.id.txtCurrentRegime)).getText().toString());
        assertEquals(Utility.formatAmount("241800"), ((android.widget.TextView) projection.findViewById(R.id.txtTotalOldRegimeTaxAmount)).getText().toString());
        assertEquals(Utility.formatAmount("97500"), ((android.widget.TextView) projection.findViewById(R.id.txtTotalNewRegimeTaxAmount)).getText().toString());
        // The total follows the current regime, here the old one, so it equals the old-regime
        // figure 241800 rather than 97500.
        assertEquals(Utility.formatAmount("241800"), ((android.widget.TextView) projection.findViewById(R.id.txtTotalTaxAmount)).getText().toString());

        // choosing the new regime is saved, and the projection follows it
        ((View) screen.findViewById(R.id.rbnPostBudget)).performClick();
        // The regime choice is stored as record "31" with DeclaredAmount 2 for the new regime.
        waitUntil("the regime saved", () -> record("31").get("DeclaredAmount").getAsDouble() == 2);
        screen.findViewById(R.id.btnViewTax).performClick();
        DeclarationProjectionActivity again = start(DeclarationProjectionActivity.class, nextStarted(screen));
        // Waited for because the new projection loads asynchronously before the regime label
        // changes.
        waitUntil("the new projection", () -> "New Regime".equals(((android.widget.TextView) again.findViewById(R.id.txtCurrentRegime)).getText().toString()));
        assertEquals(Utility.formatAmount("97500"), ((android.widget.TextView) again.findViewById(R.id.txtTotalTaxAmount)).getText().toString());
    }

    @Test
    public void aLockedYearIsMarkedAndRefusesChanges() {
        DeclarationActivity screen = declarations();
        ((android.widget.Spinner) screen.findViewById(R.id.spDeclFYear)).setSelection(1);
        // Selecting the second fiscal year, which is locked, shows the lock label and disables
        // both regime radios.
        waitUntil("the locked year", () -> screen.findViewById(R.id.lblYearLockStatus).isShown()
                && !screen.findViewById(R.id.rbnPreBudget).isEnabled());
        assertFalse(screen.findViewById(R.id.rbnPostBudget).isEnabled());

        menuOf(screen, 0, 0, 1);
        Intent intent = nextStarted(screen);
        // The edit screen is told the selected year, FY24, rather than the current one.
        assertEquals("FY24", intent.getStringExtra("FYearIdForDeclaration"));
        EditDeclSubTypeActivity edit = start(EditDeclSubTypeActivity.class, intent);
        ((EditText) edit.findViewById(R.id.etEditDeclSubTypeAmt)).setText("70000");
        edit.findViewById(R.id.btnEditDeclSubTypeSave).performClick();
        waitUntil("the refusal", () -> texts(edit).contains("The declaration for 2024-25 is locked."));
        assertFalse(edit.isFinishing());
        // Nothing was written for FY24: every stored record still belongs to FY25.
        for (JsonElement record : server.data().list("itaxDeclarations"))
            assertEquals("FY25", record.getAsJsonObject().get("FiscalPeriodId").getAsString());
    }
}
