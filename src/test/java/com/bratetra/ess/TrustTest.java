/*
 * Robolectric tests that drive the retirement-benefit, nominee, transfer-in, KYC and loan screens
 * against the test server's data and check both what the screens show and what the server keeps.
 * Before each test the company's visibility flags are switched on, the in-memory lists are
 * cleared, and the server's kycDocs and loans lists are snapshotted; after each test the flags are
 * switched off and those lists are restored in place. The static helpers sign in through the
 * splash and sign-in screens and route through the home screen's extras. They also pick popup menu
 * items by searching the window manager's views, and run DownloadService synchronously so a test
 * can read the file it writes.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratetra.ess.activities.AddKYCDocActivity;
import com.bratetra.ess.activities.AddLoanActivity;
import com.bratetra.ess.activities.LoanActivity;
import com.bratetra.ess.activities.LoanDocActivity;
import com.bratetra.ess.fragments.AppliedLoanFragment;
import com.bratetra.ess.fragments.LoanHistoryFragment;
import com.bratetra.ess.activities.KYCDocActivity;
import com.bratetra.ess.activities.NomineeActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.TransferInHistoryActivity;
import com.bratetra.ess.activities.TrustBalActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Retirement benefits: trust balance and statements, nominees, transfers in, KYC documents. */
@Config(qualifiers = "w411dp-h1400dp")
public class TrustTest extends AppTestBase {

    /**
     * Keys of the company's VisibleLogoFlags object; the same array drives switching on and off,
     * so every flag a test enables is reset afterwards.
     */
    private static final String[] RB_FLAGS = {"retirmentbenefit", "kycdocument", "nominee", "transferinhistory", "loan"};

    /** The company has the retirement-benefit screens switched on for these tests. */
    @Before
    public void retirementBenefitsOn() {
        // addProperty replaces an existing value, so this works whether the flag is already
        // present and false or missing.
        for (String flag : RB_FLAGS) server.data().company().getAsJsonObject("VisibleLogoFlags").addProperty(flag, true);
        // Clearing here keeps lists loaded by an earlier test from showing up on this test's
        // screens without a server call.
        freshDevice();
    }

    /** The screens' lists kept in memory dropped, as after a fresh start of the app. */
    static void freshDevice() {
        MemoryStore.clear();
    }

    @After
    public void retirementBenefitsOff() {
        // The flags are set to false rather than removed, so the company object keeps the same
        // keys between tests.
        for (String flag : RB_FLAGS) server.data().company().getAsJsonObject("VisibleLogoFlags").addProperty(flag, false);
        // the server's lists as the data file has them, for the next test
        for (String key : saved.keySet()) {
            JsonArray list = server.data().list(key);
            while (list.size() > 0) list.remove(0);
            list.addAll(saved.get(key));
        }
    }

    /**
     * JUnit 4 creates a new instance for each test method, so this map only ever holds the
     * snapshot taken before the current test.
     */
    private final java.util.Map<String, JsonArray> saved = new java.util.HashMap<>();

    @Before
    public void keepLists() {
        // deepCopy keeps the snapshot apart from the adds and deletes the tests make to these
        // server lists; this method only reads lists, so it does not matter whether it runs before
        // or after retirementBenefitsOn.
        for (String key : new String[]{"kycDocs", "loans"}) saved.put(key, server.data().list(key).deepCopy());
    }

    /** Signs in as E1001 and returns the intent the home screen opens for a notification's route. */
    static Intent fromPush(String route, String tab) {
        // The activityToOpen extra carries the notification route, for example "RBKYC", that the
        // home screen reads to pick the next screen.
        Intent home = signIn().putExtra("activityToOpen", route);
        // With a null tab no tabToSelect extra is added, and the screen opens on its first page,
        // as the nominee test checks with page 0.
        if (tab != null) home.putExtra("tabToSelect", tab);
        // The home screen's next intent is returned without being started, so callers can check
        // its target class before they launch it.
        return nextStarted(start(UserHomeActivity.class, home));
    }

    /** Signs in as E1001 from the launcher; the home screen's intent. */
    static Intent signIn() {
        returningUser("DEMO");
        // The splash screen's started intent is what SignInActivity is launched with, so the
        // sign-in screen gets whatever extras the splash passes on.
        Intent next = nextStarted(start(SplashScreenActivity.class));
        SignInActivity signIn = start(SignInActivity.class, next);
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(false);
        signIn.findViewById(R.id.btnSignIn).performClick();
        // Clicking sign in starts the home screen; its intent is handed back so callers can add
        // route extras to it.
        return nextStarted(signIn);
    }

    static <T extends Activity> T open(Class<T> type, String route) {
        Intent intent = fromPush(route, null);
        // Checking the target class first makes a wrong route fail here with both class names, not
        // later with a view lookup on the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Runs the download the screen asked DownloadService for, as the system would; the file's text. */
    static String download(String folder) throws IOException {
        // getNextStartedService removes the intent from the shadow application's queue, so each
        // call to download uses up exactly one requested download.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so the file exists when the
        // next line looks for it.
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        // folderPath is relative to the app's files directory.
        File dir = new File(context().getFilesDir(), intent.getStringExtra("folderPath"));
        // without a name the file takes the one the server's reply gives
        File file = intent.hasExtra("fileName") ? new File(dir, Utility.toSafeFileName(intent.getStringExtra("fileName")))
                : dir.listFiles()[0];
        // The folder argument only has to occur somewhere in the path, for example "KYC Document",
        // which tells apart the screens that share this helper.
        assertTrue(file.getPath(), file.getPath().contains(folder));
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Chooses an item of the popup menu the screen shows last (androidx's, in its own window). */
    @SuppressWarnings("unchecked")
    static void choose(int itemId) {
        // Idling the main looper first runs any posted work that shows the popup, so its window is
        // registered before the search.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // mViews is a private field of WindowManagerGlobal holding the root view of each added
            // window; reflection is the only way to reach windows that no activity owns, such as
            // the popup menu's.
            java.lang.reflect.Field field = WindowManagerGlobal.class.getDeclaredField("mViews");
            field.setAccessible(true);
            List<View> windows = (List<View>) field.get(WindowManagerGlobal.getInstance());
            // Windows are searched from the last one added, so the most recently shown popup wins
            // over any older window that also holds a ListView.
            for (int w = windows.size() - 1; w >= 0; w--) {
                ListView menu = find(windows.get(w), ListView.class);
                // The menu != null check in the loop condition skips windows that contain no
                // ListView.
                for (int i = 0; menu != null && i < menu.getAdapter().getCount(); i++) {
                    if (menu.getAdapter().getItem(i) instanceof MenuItem && ((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                        // The click is made by position with a null view; the id argument is the
                        // same position i.
                        menu.performItemClick(null, i, i);
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes a test failure instead of a checked exception that
            // every caller would have to declare.
            throw new AssertionError(e);
        }
        // Reached only when no window's list holds an item with this id.
        throw new AssertionError("no menu item " + itemId);
    }

    /**
     * Depth-first search that checks the given view itself before its children; it returns the
     * first match in child order, or null when the subtree has none.
     */
    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Says yes to the confirmation the screen shows. */
    static void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Works only after the fragment's view has been created, since getView() is dereferenced
     * directly.
     */
    static RecyclerView list(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    @Test
    public void trustBalanceByYearAndItsAnnualStatement() throws IOException {
        // The "SA" tab makes the balance screen open on its second page, which the assertion on
        // current item 1 confirms.
        Intent intent = fromPush("RetirementBenifits", "SA");
        assertEquals(TrustBalActivity.class.getName(), intent.getComponent().getClassName());
        TrustBalActivity balance = start(TrustBalActivity.class, intent);
        assertEquals(1, ((ViewPager) balance.findViewById(R.id.viewPagerTrustBal)).getCurrentItem());

        // The fragments are read only once both pages exist; before that the loop below would miss
        // one of them.
        waitUntil("both pages", () -> balance.getSupportFragmentManager().getFragments().size() == 2);
        Fragment pf = null, sa = null;
        for (Fragment page : balance.getSupportFragmentManager().getFragments()) {
            // A TrustCategory argument of "P" marks the PF page; any other value is taken as the
            // SA page.
            if (page.getArguments().getString("TrustCategory").equals("P")) pf = page;
            else sa = page;
        }
        // sa is reassigned in the loop and so cannot be captured by the lambda below; this copy is
        // effectively final.
        Fragment saPage = sa;
        RecyclerView pfRows = list(pf, R.id.recTrustBalDetailsList);
        waitUntil("both balances", () -> pfRows.getChildCount() == 1 && list(saPage, R.id.recTrustBalDetailsList).getChildCount() == 1);
        // the latest year of each category, with its total computed by the server
        assertTrue(texts(balance), texts(balance).contains("Demo PF Trust | " + context().getString(R.string.trust_bal_total_bal_title, "31-Mar-2025")
                + " | " + Utility.formatRoundedAmount(396000)));
        assertTrue(texts(balance).contains("Demo Superannuation Trust"));
        assertTrue(texts(balance).contains(Utility.formatRoundedAmount(130000)));
        // the loan line of 2024-25; the contributions show once the total is tapped
        assertTrue(texts(balance).contains(Utility.formatRoundedAmount(40000)));
        // Before the tap the PF row shows 396000 and the 40000 loan line; the 186000 contributions
        // appear only after the total is expanded.
        assertFalse(texts(balance).contains(Utility.formatRoundedAmount(186000)));
        pfRows.getChildAt(0).findViewById(R.id.rlTrustBalTotalBal).performClick();
        assertTrue(texts(balance).contains(Utility.formatRoundedAmount(186000)));

        // The year spinner lists the latest year first, so "2024-25" is at position 0 and position
        // 1 selects 2023-24.
        Spinner years = pf.getView().findViewById(R.id.spTrustBalDetailsFYear);
        assertEquals("2024-25", years.getSelectedItem().toString());
        years.setSelection(1);
        waitUntil("the 2023 balance", () -> texts(balance).contains(Utility.formatRoundedAmount(312000)));
        assertFalse("2023-24 has no loan", texts(balance).contains(Utility.formatRoundedAmount(40000)));

        // The statement is fetched for the year now selected, which the file text confirms with
        // 2023.
        pfRows.getChildAt(0).findViewById(R.id.rlTrustBalStmtDwnld).performClick();
        assertEquals("Annual statement Demo PF Trust 2023 for E1001", download("Annual Slip"));
    }

    @Test
    public void nomineesOfPfAndSaWithTheirShares() {
        NomineeActivity nominees = open(NomineeActivity.class, "RBNominee");
        waitUntil("the nominees", () -> texts(nominees).contains("Meera Verma"));
        ViewPager pages = nominees.findViewById(R.id.viewPagerNominee);
        // Two pages, PF and SA; with no tab the screen stays on page 0.
        assertEquals(2, pages.getAdapter().getCount());
        String shown = texts(nominees);
        // The text is captured once so the failure message shows exactly the text that was
        // checked.
        assertTrue(shown, shown.contains("Ravi Verma") && shown.contains("60") && shown.contains("40") && shown.contains("Daughter"));
        assertEquals(0, pages.getCurrentItem());

        // a push for the SA nominees opens their page
        NomineeActivity sa = start(NomineeActivity.class, fromPush("RBNominee", "SA"));
        // The same route with the "SA" tab lands on page 1, which is what the waiting condition
        // checks.
        waitUntil("the SA page", () -> ((ViewPager) sa.findViewById(R.id.viewPagerNominee)).getCurrentItem() == 1);
    }

    @Test
    public void transferInHistory() {
        TransferInHistoryActivity history = open(TransferInHistoryActivity.class, "RBTransferIn");
        // The transfer row appears only once the server's reply has arrived, so the source check
        // follows the wait.
        waitUntil("the transfer", () -> texts(history).contains("Northwind Traders"));
        assertTrue(texts(history).contains("Transferred from RPFC"));
    }

    @Test
    public void kycDocumentsListedDownloadedAddedAndDeleted() throws IOException {
        KYCDocActivity kyc = open(KYCDocActivity.class, "RBKYC");
        RecyclerView docs = kyc.findViewById(R.id.recKYCDoc);
        waitUntil("the documents", () -> docs.getChildCount() == 1);
        assertTrue(texts(kyc).contains("ABCDE1234F"));

        docs.getChildAt(0).findViewById(R.id.iconMore).performClick();
        // Item 1 of a document's popup menu downloads it; the file text is the stored document.
        choose(1);
        assertEquals("PAN card of Asha Verma", download("KYC Document"));

        // the add button opens the form, which checks the number against the type's pattern
        kyc.findViewById(R.id.fabKYCDoc).performClick();
        // The add button's started intent is used to launch the form, so the form gets the extras
        // the list screen gave it.
        AddKYCDocActivity add = start(AddKYCDocActivity.class, nextStarted(kyc));
        Spinner types = add.findViewById(R.id.spAddKYCDocType);
        // Two types arrive from the server; position 1 is the passport, whose rules bring up the
        // expiry date field.
        waitUntil("the document types", () -> types.getCount() == 2);
        types.setSelection(1);
        waitUntil("the passport rules", () -> add.findViewById(R.id.txtILAddKYCExpDate).isShown());
        ((EditText) add.findViewById(R.id.etAddKYCDocNo)).setText("P12");
        ((EditText) add.findViewById(R.id.etAddKYCIssueDate)).setText("01-01-2020");
        ((EditText) add.findViewById(R.id.etAddKYCExpDate)).setText("01-01-2099");
        File scan = new File(context().getCacheDir(), "passport.pdf");
        Files.write(scan.toPath(), "passport scan".getBytes(StandardCharsets.UTF_8));
        // The file chooser's result is delivered by calling onActivityResult directly with a file
        // Uri, as a picker would return it.
        add.onActivityResult(1102, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(scan)));
        add.findViewById(R.id.btnAddKYCDocSubmit).performClick();
        // "P12" does not match the passport's number pattern, so the error is set on the number
        // field and the form stays open.
        assertEquals(context().getString(R.string.invalid_kyc_doc_number, "Passport"),
                ((com.google.android.material.textfield.TextInputLayout) add.findViewById(R.id.txtILAddKYCDocNo)).getError().toString());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.etAddKYCDocNo)).setText("K1234567");
        add.findViewById(R.id.btnAddKYCDocSubmit).performClick();
        // "K1234567" passes the pattern, and the form finishes once the upload has been accepted.
        waitUntil("the upload", add::isFinishing);
        JsonObject passport = null;
        // The new record is found on the server by its document number, since its position in the
        // list is not fixed.
        for (JsonElement doc : server.data().list("kycDocs"))
            if (doc.getAsJsonObject().get("DocumentNumber").getAsString().equals("K1234567")) passport = doc.getAsJsonObject();
        // The expiry entered as "01-01-2099" is stored as "01-Jan-2099".
        assertEquals("01-Jan-2099", passport.get("ExpiryDate").getAsString());
        // The file's bytes reach the server Base64-encoded in Content; decoding gives back
        // "passport scan".
        assertEquals("passport scan", new String(java.util.Base64.getDecoder().decode(passport.get("Content").getAsString()), StandardCharsets.UTF_8));

        // back on the list, the new document is listed; then deleting it takes it off the server
        shadowOf(kyc).receiveResult(shadowOf(kyc).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitUntil("the new document", () -> docs.getChildCount() == 2);
        // The new document is the second row; item 2 of its menu deletes it, after the
        // confirmation is accepted.
        docs.getChildAt(1).findViewById(R.id.iconMore).performClick();
        choose(2);
        confirm();
        waitUntil("the deletion", () -> docs.getChildCount() == 1);
        // Only the original document is left on the server, matching the snapshot taken before the
        // test.
        assertEquals(1, server.data().list("kycDocs").size());
    }

    /** LoanActivity as the chatbot's activity button opens it (class, string extras, flags). */
    static LoanActivity loans() {
        // The returned home intent is not used; signing in is needed only for the session the loan
        // screens rely on.
        signIn();
        // The intent carries only a class and flags, with no route or tab extras.
        Intent button = new Intent(context(), LoanActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return start(LoanActivity.class, button);
    }

    /**
     * Finds the loan page by fragment class and returns its list; it fails when that page has not
     * been created yet.
     */
    static RecyclerView loanList(LoanActivity loans, Class<? extends Fragment> page) {
        for (Fragment fragment : loans.getSupportFragmentManager().getFragments())
            if (page.isInstance(fragment)) return fragment.getView().findViewById(R.id.recLoan);
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * Returns the first loan whose field equals value, or null when none does, which lets tests
     * assert that a loan is gone.
     */
    static JsonObject loan(String key, String value) {
        for (JsonElement loan : server.data().list("loans"))
            if (loan.getAsJsonObject().get(key).getAsString().equals(value)) return loan.getAsJsonObject();
        return null;
    }

    @Test
    public void loanDeletedThenAppliedForWithinTheEligibility() {
        LoanActivity loans = loans();
        waitUntil("both loan pages", () -> loans.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView applied = loanList(loans, AppliedLoanFragment.class);
        waitUntil("the applied loans", () -> applied.getChildCount() == 1);
        assertTrue(texts(loans), texts(loans).contains("#5002 | APPLIED | Medical"));
        // an open application allows no second one
        assertFalse(loans.findViewById(R.id.fabLoan).isShown());
        ((ViewPager) loans.findViewById(R.id.viewPagerLoanType)).setCurrentItem(1);
        // Page 1 of the loan pager holds the history list.
        waitUntil("the history", () -> loanList(loans, LoanHistoryFragment.class).getChildCount() == 1);
        assertTrue(texts(loans), texts(loans).contains("Withdrawal | Sanctioned amount | ₹ " + Utility.formatRoundedAmount(60000)));
        ((ViewPager) loans.findViewById(R.id.viewPagerLoanType)).setCurrentItem(0);

        // On the applied page, item 1 of the row's menu deletes the application once confirmed.
        applied.getChildAt(0).findViewById(R.id.iconMore).performClick();
        choose(1);
        confirm();
        waitUntil("the deletion", () -> applied.getChildCount() == 0);
        assertNull(loan("ApplicationNo", "5002"));

        // With no open application left, the add button shows again.
        waitUntil("the add button", () -> loans.findViewById(R.id.fabLoan).isShown());
        loans.findViewById(R.id.fabLoan).performClick();
        AddLoanActivity add = start(AddLoanActivity.class, nextStarted(loans));
        Spinner types = add.findViewById(R.id.spAddLoanLoanType);
        waitUntil("the loan types", () -> types.getCount() == 2);
        // Housing is the type selected first among the two offered.
        assertEquals("Housing", types.getSelectedItem().toString());
        ((Spinner) add.findViewById(R.id.spAddLoanBeneficiary)).setSelection(1);
        ((EditText) add.findViewById(R.id.etAddLoanActualCost)).setText("900000");
        ((EditText) add.findViewById(R.id.etAddLoanAppliedAmount)).setText("2000000");
        add.findViewById(R.id.btnAddLoanCalcEligibility).performClick();
        // the server's formula: the least of 36 months of PF wages, the cost and the amount asked
        android.widget.TableLayout rows = add.findViewById(R.id.tblAddLoanEligibility);
        // Six entries: a label and an amount for each of the three limits.
        waitUntil("the eligibility", () -> rows.getChildCount() == 6);
        // PF wages of 30000 times 36 give 1080000; the least of 1080000, 900000 and 2000000 is
        // 900000, the cost.
        assertTrue(texts(add), texts(add).contains("PF wages x 36 | " + Utility.formatRoundedAmount(1080000)
                + " | Actual cost | " + Utility.formatRoundedAmount(900000) + " | Applied amount | " + Utility.formatRoundedAmount(2000000)));

        // above the eligibility: refused, nothing kept
        add.findViewById(R.id.btnAddLoanApply).performClick();
        // Asking for 2000000 against an entitlement of 900000 is refused, the form stays open and
        // no Housing loan is stored.
        waitUntil("the refusal", () -> texts(add).contains("The applied amount is above your entitlement of 900000."));
        assertFalse(add.isFinishing());
        assertNull(loan("LoanTypeName", "Housing"));

        ((EditText) add.findViewById(R.id.etAddLoanAppliedAmount)).setText("800000");
        // Recalculating with 800000 gives min(1080000, 900000, 800000) = 800000, so the request is
        // now within the limit.
        add.findViewById(R.id.btnAddLoanCalcEligibility).performClick();
        waitUntil("the new eligibility", () -> texts(add).contains("Applied amount | " + Utility.formatRoundedAmount(800000)));
        // The table is rebuilt rather than extended; it still has six rows.
        assertEquals(6, rows.getChildCount());
        add.findViewById(R.id.btnAddLoanApply).performClick();
        waitUntil("the application", add::isFinishing);
        JsonObject housing = loan("LoanTypeName", "Housing");
        assertEquals(800000, housing.get("AppliedAmt").getAsDouble(), 0);
        assertEquals(2, housing.get("RelationId").getAsInt());
        // The server stores 60 as the number of instalments, as a string.
        assertEquals("60", housing.get("NoOfInstallment").getAsString());
    }

    @Test
    public void loanReportAndDocuments() throws IOException {
        LoanActivity loans = loans();
        // Waiting for both pages and the applied row together avoids reading a list that is not
        // built yet.
        waitUntil("the applied loan", () -> loans.getSupportFragmentManager().getFragments().size() == 2
                && loanList(loans, AppliedLoanFragment.class).getChildCount() == 1);
        RecyclerView applied = loanList(loans, AppliedLoanFragment.class);
        applied.getChildAt(0).findViewById(R.id.iconMore).performClick();
        // Item 2 of the applied loan's menu downloads its report, whose text lists number, type,
        // amount, date and status.
        choose(2);
        assertEquals("Loan application 5002: Medical, applied 45000 on 05/03/2025 12:00:00 AM, APPLIED", download("Loan Report"));

        applied.getChildAt(0).findViewById(R.id.iconMore).performClick();
        // Item 3 opens the loan's document screen.
        choose(3);
        LoanDocActivity docs = start(LoanDocActivity.class, nextStarted(loans));
        RecyclerView list = docs.findViewById(R.id.recLoanDocList);
        waitUntil("the documents", () -> list.getChildCount() == 1);

        ((EditText) docs.findViewById(R.id.etLoanDocName)).setText("Hospital bill");
        File bill = new File(context().getCacheDir(), "bill.pdf");
        Files.write(bill.toPath(), "bill of City Hospital".getBytes(StandardCharsets.UTF_8));
        // The picked file comes back through onActivityResult, as in the KYC form, before the add
        // button uploads it under the typed name.
        docs.onActivityResult(1102, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bill)));
        docs.findViewById(R.id.btnLoanDocAdd).performClick();
        waitUntil("the new document", () -> list.getChildCount() == 2);
        // The new document is appended after the existing one, at index 1 of the loan's
        // UploadedDocument array.
        assertEquals("Hospital bill", loan("ApplicationNo", "5002").getAsJsonArray("UploadedDocument").get(1).getAsJsonObject().get("DocumentName").getAsString());

        list.getChildAt(1).findViewById(R.id.iconLoanDocDownload).performClick();
        assertEquals("bill of City Hospital", download("Loan Document"));

        // Deleting the first row removes the document that was already there, so only "Hospital
        // bill" is left.
        list.getChildAt(0).findViewById(R.id.iconLoanDocDelete).performClick();
        confirm();
        waitUntil("the deletion", () -> list.getChildCount() == 1);
        JsonArray kept = loan("ApplicationNo", "5002").getAsJsonArray("UploadedDocument");
        assertEquals(1, kept.size());
        assertEquals("Hospital bill", kept.get(0).getAsJsonObject().get("DocumentName").getAsString());
    }
}
