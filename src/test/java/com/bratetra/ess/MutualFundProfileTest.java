/*
 * Runs the mutual-fund module's sign-in, profile creation, KYC, bank-account and mandate flows
 * through its screens, against the stub server's stored data. Screens are opened with the
 * chatbot's flags. Each screen's next screen is taken from Robolectric's record of started
 * activities and started by hand. Results are handed back with `receiveResult`, because screens
 * started this way don't return results to one another on their own. Module preferences decide
 * which flow a gated screen takes, so each test sets them first. The Google sign-in shadow
 * replaces the library's sign-in intent and sign-out calls so the login screen can run without
 * Play services.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvivo.mf.activities.AddBankNewActivity;
import com.ralvivo.mf.activities.BankAccountDetailActivity;
import com.ralvivo.mf.activities.FindIFSCFromBankAndBranchActivity;
import com.ralvivo.mf.activities.KYCActivity;
import com.ralvivo.mf.fragments.DocumentUploadFragment;
import com.ralvivo.mf.fragments.SelfieFragment;
import com.ralvivo.mf.fragments.SelfieVideoFragment;
import com.ralvivo.mf.activities.LoginMobileActivity;
import com.ralvivo.mf.activities.MFProfileActivity;
import com.ralvivo.mf.activities.MandateListActivity;
import com.ralvivo.mf.activities.OTMInfoActivity;
import com.ralvivo.mf.activities.UserBankListActivity;

import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.ralvivo.mf.activities.MFCreateProfileActivityFactoHR;
import com.ralvivo.mf.activities.MobileActivity;
import com.ralvivo.mf.constants.AppConstants;
import com.stepstone.stepper.StepperLayout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.ralvivo.mf.activities.LoginActivity;
import com.ralvivo.mf.session.AppSession;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The mutual-fund module's sign-in, investor profile, KYC, bank accounts and mandates, opened the
 * way the app opens the module's screens: the chatbot's activity button (ChatAdapter) starts the
 * class the chatbot names, with its flags.
 */
@Config(shadows = MutualFundProfileTest.GoogleSignInService.class)
public class MutualFundProfileTest extends AppTestBase {

    /**
     * Google sign-in is the Play services app's: its sign-in screen is asked for with the real
     * library's intent, and signing out there succeeds.
     */
    @Implements(className = "com.google.android.gms.auth.api.signin.internal.zzf", isInAndroidSdk = false)
    public static class GoogleSignInService {
        /**
         * Reflection finds and calls the library's static intent builder with `DEFAULT_SIGN_IN`
         * options, so the screen asks for the same intent the library would build, whatever
         * options its client was set up with.
         */
        @Implementation
        protected Intent getSignInIntent(GoogleApiClient client) throws Exception {
            java.lang.reflect.Method intent = Class.forName("com.google.android.gms.auth.api.signin.internal.zzh")
                    .getMethod("zzc", android.content.Context.class, GoogleSignInOptions.class);
            return (Intent) intent.invoke(null, client.getContext(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        }

        /**
         * Sign-out completes at once with success, so screens that sign out before signing in
         * never wait on Play services.
         */
        @Implementation
        protected PendingResult<Status> signOut(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }

    private static Intent fromChatbot(Class<?> type) {
        // `NEW_TASK` with `REORDER_TO_FRONT` matches how the chatbot starts a screen from an
        // application context.
        return new Intent(context(), type).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    private static SharedPreferences mfPrefs() {
        return prefs("Prefs_MutualFund");
    }

    /** A registered user (U1) whose MF profile is the given one. */
    private static void signedInWithProfile(String mfProfileId) {
        // Clears the preferences first, so no saved value such as a verified email or a broker is
        // left from an earlier test.
        mfPrefs().edit().clear().putBoolean("Prefs_isUserRegistered", true).putString("Prefs_profileId", "U1")
                .putString("Prefs_mfProfileId", mfProfileId).commit();
    }

    /** The next screen the activity starts for a result, waiting for it (screens started plainly are passed over). */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        // Android's plain `startActivity` records a request code of −1. Those entries are dropped
        // inside the wait until one started for a result is at the head, so a plainly started
        // screen can't be mistaken for it.
        waitUntil("a screen started for a result by " + activity.getClass().getSimpleName(), () -> {
            while (shadowOf(activity).peekNextStartedActivityForResult() != null
                    && shadowOf(activity).peekNextStartedActivityForResult().requestCode < 0)
                shadowOf(activity).getNextStartedActivityForResult();
            return shadowOf(activity).peekNextStartedActivityForResult() != null;
        });
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static AlertDialog waitForDialog(String message) {
        // Matches the message exactly, so a different dialog still showing from an earlier step
        // does not end the wait.
        waitUntil("the dialog \"" + message + "\"", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static JsonObject profile(String id) {
        // Reads the stub's stored profiles directly, so assertions see what the server saved
        // rather than what a screen shows.
        for (JsonElement profile : server.data().list("mutualFundProfiles"))
            if (profile.getAsJsonObject().get("Id").getAsString().equals(id)) return profile.getAsJsonObject();
        return null;
    }

    private static JsonObject bank(String mfProfileId, String bankId) {
        // Depends on the profile existing: an unknown profile id makes `profile` return null and
        // this lookup throw.
        for (JsonElement bank : profile(mfProfileId).getAsJsonArray("Banks"))
            if (bank.getAsJsonObject().get("BankId").getAsString().equals(bankId)) return bank.getAsJsonObject();
        return null;
    }

    /** The employee signs in to the app, which hands the module the employee and the HR server's values. */
    private static void employeeSignsIn(String userName, String password) {
        // The splash screen's next screen is the sign-in screen. After the click, its next is the
        // home screen, which must start for the module to receive the employee and the HR server's
        // values.
        returningUser("DEMO");
        SignInActivity signIn = start(SignInActivity.class, nextStarted(start(SplashScreenActivity.class)));
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText(userName);
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText(password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        start(UserHomeActivity.class, nextStarted(signIn));
    }

    /** The one-time password the stub sent last. */
    private static String lastOtp() {
        JsonArray otps = server.data().object("mutualFund").getAsJsonArray("otps");
        // Takes the most recent code the stub sent; with none sent, the index is −1 and the lookup
        // throws.
        return otps.get(otps.size() - 1).getAsJsonObject().get("otp").getAsString();
    }

    /** The device's picker answers with a photo of a document. */
    private static void pickerAnswers(Activity activity, String name) throws IOException {
        ShadowActivity.IntentForResult pick = nextForResult(activity);
        // The screen must ask through `ACTION_GET_CONTENT`; the answer is a small temporary file
        // handed back as a file `Uri`, as a picker would return it.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = File.createTempFile(name, ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static void type(View step, int id, String text) {
        ((EditText) step.findViewById(id)).setText(text);
    }

    /** Next on the wizard, and the step it shows then. */
    private static View next(StepperLayout stepper, MFCreateProfileActivityFactoHR wizard, int expected) {
        // The stepper's next button has no id and is found by its tag.
        stepper.findViewWithTag("ms_stepNextButton").performClick();
        // Waiting for the progress dialog as well as the step position makes sure the step's
        // server call has finished before the test types into the next step.
        waitUntil("step " + expected, () -> stepper.getCurrentStepPosition() == expected && !wizard.progressDialog.isShowing());
        // The returned view is that of the fragment the wizard's adapter gives for the position,
        // which is the page the stepper now shows.
        return ((androidx.fragment.app.Fragment) wizard.pagerAdapter.createStep(expected)).getView();
    }

    @Test
    public void aBankFoundByBranchIsAddedAsDefaultAndGetsAOneTimeMandate() {
        signedInWithProfile("MF1001");
        UserBankListActivity banks = start(UserBankListActivity.class, fromChatbot(UserBankListActivity.class));
        RecyclerView list = banks.findViewById(R.id.rvUserBankList);
        // The number of stored banks before adding, so the wait knows the list has fully loaded
        // and later checks can expect exactly one more.
        int kept = profile("MF1001").getAsJsonArray("Banks").size();
        waitUntil("the bank accounts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == kept);

        // add: the IFSC code found from the bank and branch names
        banks.findViewById(R.id.btnUserBankListAddBank).performClick();
        ShadowActivity.IntentForResult add = nextForResult(banks);
        // The add-bank screen is started with this request code; the list is expected to use this
        // code when it gets the result back.
        assertEquals(2010, add.requestCode);
        AddBankNewActivity addBank = start(AddBankNewActivity.class, add.intent);
        addBank.findViewById(R.id.tvAddBankFindIFSC).performClick();
        ShadowActivity.IntentForResult find = nextForResult(addBank);
        FindIFSCFromBankAndBranchActivity finder = start(FindIFSCFromBankAndBranchActivity.class, find.intent);
        AutoCompleteTextView bankName = finder.findViewById(R.id.actvSelectBank);
        AutoCompleteTextView branchName = finder.findViewById(R.id.actvSelectBranch);
        // The bank names load asynchronously, and the branch field is only usable once a bank is
        // chosen.
        waitUntil("the banks", () -> bankName.getAdapter() != null);
        bankName.setText("HDFC BANK");
        assertTrue(branchName.isEnabled());
        branchName.setText("CONNAUGHT");
        // Typing part of the branch name filters the branches down to a single match.
        waitUntil("the branches", () -> branchName.getAdapter() != null && branchName.getAdapter().getCount() == 1);
        // Typing the match's full text keeps it the only item, so the item click below picks that
        // branch.
        branchName.setText(branchName.getAdapter().getItem(0).toString());
        waitUntil("the branch", () -> branchName.getAdapter().getCount() == 1);
        // The listener is called directly with position 0, the way choosing from the dropdown
        // would call it; the view arguments are not needed.
        branchName.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("HDFC0000123", ((TextView) finder.findViewById(R.id.tvFindIFSCCode)).getText().toString());
        finder.findViewById(R.id.btnConfirm).performClick();
        assertTrue(finder.isFinishing());
        // The finder's result is passed back by hand. The add-bank screen then locks the branch
        // field and fills it from the IFSC code.
        shadowOf(addBank).receiveResult(find.intent, Activity.RESULT_OK, shadowOf(finder).getResultIntent());
        EditText branch = addBank.findViewById(R.id.etAddBankBranchName);
        waitUntil("the branch of the IFSC code", () -> !branch.isEnabled());
        assertEquals("CONNAUGHT PLACE", branch.getText().toString());

        ((EditText) addBank.findViewById(R.id.etAddBankAcNo)).setText("50100012345678");
        ((EditText) addBank.findViewById(R.id.etAddBankAcNoConfirm)).setText("50100012345678");
        addBank.findViewById(R.id.btnAddBank).performClick();
        // Accepting the default-bank question makes the new bank the default, and the earlier
        // default `MF1001-B1` loses its flag.
        waitForDialog(context().getString(R.string.do_you_want_to_set_this_bank_as_default_bank))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the new default bank", addBank::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addBank).getResultCode());
        // The new bank's id comes back in the result, and the stored record is looked up by it.
        String bankId = shadowOf(addBank).getResultIntent().getStringExtra("BankId");
        JsonObject added = bank("MF1001", bankId);
        assertEquals("HDFC0000123", added.get("IFSCCode").getAsString());
        assertTrue(added.get("isDefault").getAsBoolean());
        assertFalse(bank("MF1001", "MF1001-B1").get("isDefault").getAsBoolean());

        // the list shows the new bank first and offers a mandate on it
        shadowOf(banks).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(addBank).getResultIntent());
        // Once the list has the new bank, it offers a mandate on it; accepting starts the mandate
        // list with `NewBankMandate`.
        waitForDialog(context().getString(R.string.apply_mandate_msg)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new default bank is sorted first in the list.
        waitUntil("the new bank first", () -> list.getAdapter().getItemCount() == kept + 1
                && list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.tvBankListName)).getText().toString().equals("HDFC BANK"));
        Intent mandatesIntent = nextStarted(banks);
        assertTrue(mandatesIntent.getBooleanExtra("NewBankMandate", false));
        MandateListActivity mandates = start(MandateListActivity.class, mandatesIntent);
        waitUntil("the bank's mandates", () -> mandates.findViewById(R.id.btnMandateListApply).isShown());
        mandates.findViewById(R.id.btnMandateListApply).performClick();
        BankAccountDetailActivity detail = start(BankAccountDetailActivity.class, nextStarted(mandates));
        // Only the account's last four digits are shown: 50100012345678 becomes ten x's followed
        // by 5678.
        assertEquals("xxxxxxxxxx5678", ((TextView) detail.findViewById(R.id.tvBankAccountNumberBankDeatil)).getText().toString());

        // the bank's second amount, then register: the mandate is kept on the new bank
        com.nex3z.togglebuttongroup.SingleSelectToggleGroup amounts = detail.findViewById(R.id.tgOTMInfoMandateAmounts);
        // The bank offers two mandate amounts. Choosing the second shows 50,000 as the
        // per-transaction limit and passes it unformatted as "50000".
        assertEquals(2, amounts.getChildCount());
        amounts.getChildAt(1).performClick();
        TextView limit = detail.findViewById(R.id.tvMaxLimitPerTransaction);
        waitUntil("the second amount", () -> limit.getText().toString().equals("50,000"));
        detail.findViewById(R.id.btnRegisterOneTimeEMandate).performClick();
        ShadowActivity.IntentForResult otm = nextForResult(detail);
        assertEquals("50000", otm.intent.getStringExtra("MandateAmount"));
        OTMInfoActivity info = start(OTMInfoActivity.class, otm.intent);
        info.findViewById(R.id.btnOTMInfoProceed).performClick();
        // Proceeding registers the mandate, closes the info screen with `RESULT_OK` and opens a
        // view link.
        waitUntil("the mandate", info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        JsonArray kept2 = bank("MF1001", bankId).getAsJsonArray("MandateList");
        assertEquals(1, kept2.size());
        assertEquals("50000", kept2.get(0).getAsJsonObject().get("Amount").getAsString());
        Intent link = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());

        // listed back on the bank's mandates
        MandateListActivity again = start(MandateListActivity.class, mandatesIntent);
        // Reopening the mandate list with the same intent shows the new mandate with status
        // Pending.
        waitUntil("the mandate listed", () -> texts(again).contains("Pending"));
    }

    @Test
    public void anEmployeeWithoutAProfileVerifiesTheMobileAndCreatesOneStepByStep() throws IOException {
        employeeSignsIn("E1001", "Welcome@123");
        // Registered but with no MF profile id, so the bank list asks to create a profile first.
        mfPrefs().edit().putBoolean("Prefs_isUserRegistered", true).putString("Prefs_profileId", "U1").remove("Prefs_mfProfileId").commit();
        UserBankListActivity banks = start(UserBankListActivity.class, fromChatbot(UserBankListActivity.class));
        waitForDialog(context().getString(R.string.create_mf_profile)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult create = nextForResult(banks);
        // The mobile screen is started for a result with this request code; the bank list expects
        // that code when the new profile comes back.
        assertEquals(1007, create.requestCode);
        assertEquals(AppConstants.PROFILE_TYPE_INDIVIDUAL, create.intent.getStringExtra("ProfileType"));

        // the mobile number, verified by a one-time password, starts the wizard
        MobileActivity mobile = start(MobileActivity.class, create.intent);
        ((EditText) mobile.findViewById(R.id.etMobileNumber)).setText("9000000001");
        mobile.findViewById(R.id.btnMobileSendOtp).performClick();
        waitUntil("the OTP field", () -> mobile.findViewById(R.id.etMobileOtp).isShown());
        // a number typed after the code went out is not the one the code verifies
        ((EditText) mobile.findViewById(R.id.etMobileNumber)).setText("9000000002");
        ((EditText) mobile.findViewById(R.id.etMobileOtp)).setText(lastOtp());
        mobile.findViewById(R.id.btnMobileVerify).performClick();
        ShadowActivity.IntentForResult wizardStart = nextForResult(mobile);
        assertEquals("9000000001", wizardStart.intent.getStringExtra("Mobile"));
        MFCreateProfileActivityFactoHR wizard = start(MFCreateProfileActivityFactoHR.class, wizardStart.intent);
        StepperLayout stepper = wizard.findViewById(R.id.mfCreateProfileStepperLayout);
        // A new individual profile runs all eight steps.
        assertEquals(8, wizard.pagerAdapter.getCount());

        // the PAN's KYC must be checked before the wizard goes on
        View step = wizard.panCardStep.getView();
        type(step, R.id.etPanCardNo, "BQRPS5678L");
        // Next is refused while the PAN's KYC is unchecked, so the stepper stays on the first
        // step.
        stepper.findViewWithTag("ms_stepNextButton").performClick();
        assertEquals(0, stepper.getCurrentStepPosition());
        step.findViewById(R.id.btnPanCardVerify).performClick();
        waitUntil("the KYC", () -> ((TextView) step.findViewById(R.id.tvPanCardKycStatus)).getText().length() > 0);
        // A successful KYC check fills in the name on record for the PAN.
        assertEquals("Ravi Sharma", ((TextView) step.findViewById(R.id.etPanCardName)).getText().toString());

        // basic details prefilled from the employee and the verified mobile
        View basic = next(stepper, wizard, 1);
        // Leaving the PAN step creates the profile on the server and saves its id in the
        // preferences. The id is also written to the employee's record on the HR server, which
        // happens asynchronously and so is waited for.
        String profileId = mfPrefs().getString("Prefs_mfProfileId", "");
        assertEquals(profileId, profile(profileId).get("Id").getAsString());
        waitUntil("the employee's MF profile id on the HR server",
                () -> profileId.equals(server.data().employee("E1001").getAsJsonObject("Details").get("MFProfileId").getAsString()));
        // The email comes from the signed-in employee and the mobile from the verified number.
        assertEquals("asha.verma@demo.example", ((TextView) basic.findViewById(R.id.etBasicEmail)).getText().toString());
        assertEquals("9000000001", ((TextView) basic.findViewById(R.id.etBasicMobile)).getText().toString());
        type(basic, R.id.etBasicOccupation, "Service");
        type(basic, R.id.etBasicIncome, "1200000");

        View bank = next(stepper, wizard, 2);
        type(bank, R.id.etBankNomineeAcNo, "20098765432");
        type(bank, R.id.etBankNomineeIFSC, "SBIN0005678");
        // Typing the IFSC code looks up the bank and branch, which are shown together.
        waitUntil("the bank of the IFSC code", () -> ((TextView) bank.findViewById(R.id.tvBankNomineeBank)).getText().toString()
                .equals("STATE BANK OF INDIA, KORAMANGALA"));
        type(bank, R.id.etNomineeName, "Meera Sharma");
        type(bank, R.id.etNomineeRelation, "Spouse");

        View address = next(stepper, wizard, 3);
        type(address, R.id.etAddressStreet, "12 Lake Road");
        type(address, R.id.etAddressArea, "Andheri East");
        type(address, R.id.etAddressPincode, "400069");
        // The pin code fills in the city and state.
        waitUntil("the pin code's city", () -> ((TextView) address.findViewById(R.id.tvAddressStateCity)).getText().toString()
                .equals("MUMBAI, MAHARASHTRA"));

        View fatca = next(stepper, wizard, 4);
        type(fatca, R.id.etFatcaPlaceOfBirth, "Pune");
        type(fatca, R.id.etFatcaIncomeSource, "Salary");
        type(fatca, R.id.etFatcaNetWorth, "2500000");

        // the cancelled cheque and the signed form are the device's photos
        View document = next(stepper, wizard, 5);
        // The cancelled cheque is picked through the device's picker; the answer goes to the
        // wizard activity, not to the step fragment.
        document.findViewById(R.id.btnUploadDocumentPick).performClick();
        pickerAnswers(wizard, "cheque");
        String uploaded = context().getString(R.string.mf_document_uploaded);
        waitUntil("the cheque", () -> ((TextView) document.findViewById(R.id.tvUploadDocumentStatus)).getText().toString().equals(uploaded));
        View print = next(stepper, wizard, 6);
        // The form to print links to an image named after the new profile's id.
        waitUntil("the form to print", () -> ((TextView) print.findViewById(R.id.tvAofPrintLink)).getText().toString()
                .endsWith("/aof/" + profileId + ".png"));
        View upload = next(stepper, wizard, 7);
        upload.findViewById(R.id.btnAofUploadPick).performClick();
        pickerAnswers(wizard, "aof");
        waitUntil("the signed form", () -> ((TextView) upload.findViewById(R.id.tvAofUploadStatus)).getText().toString().equals(uploaded));

        // Next on the last step completes the profile and shows a dialog with an Invest Now
        // button; clicking it closes the wizard.
        stepper.findViewWithTag("ms_stepNextButton").performClick();
        waitUntil("the completed profile", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnInvestNow) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnInvestNow).performClick();
        waitUntil("the wizard's end", wizard::isFinishing);
        JsonObject kept = profile(profileId);
        assertTrue(kept.get("isCompleted").getAsBoolean());
        assertEquals("BQRPS5678L", kept.get("PANNo").getAsString());
        assertEquals("MUMBAI", kept.get("City").getAsString());
        assertEquals("Meera Sharma", kept.get("NomineeName").getAsString());
        // The two stored documents are the cheque and the signed form.
        assertEquals(2, kept.getAsJsonArray("Documents").size());

        // back through the mobile screen the bank list shows the new profile's bank
        shadowOf(mobile).receiveResult(wizardStart.intent, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
        assertEquals(profileId, shadowOf(mobile).getResultIntent().getStringExtra("MFProfileId"));
        shadowOf(banks).receiveResult(create.intent, shadowOf(mobile).getResultCode(), shadowOf(mobile).getResultIntent());
        RecyclerView list = banks.findViewById(R.id.rvUserBankList);
        waitUntil("the profile's bank", () -> list.getAdapter() != null && list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(R.id.tvBankListAcNo)).getText().toString().equals("20098765432"));
    }

    @Test
    public void aGatedScreenSignsAnUnregisteredUserInByMobileAndClosesWhenThatIsCancelled() {
        // No registration flag, so the gated screen asks the user to sign in by mobile before
        // anything else.
        mfPrefs().edit().clear().putString("Prefs_mfProfileId", "MF1001").commit();
        UserBankListActivity banks = start(UserBankListActivity.class, fromChatbot(UserBankListActivity.class));
        ShadowActivity.IntentForResult login = nextForResult(banks);
        assertEquals(LoginMobileActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1004, login.requestCode);
        // The default of `true` means the assertion only passes if the screen explicitly sets
        // `isSkipAllowed` to false.
        assertFalse(login.intent.getBooleanExtra("isSkipAllowed", true));

        LoginMobileActivity signIn = start(LoginMobileActivity.class, login.intent);
        ((EditText) signIn.findViewById(R.id.etMfLoginMobile)).setText("9000000001");
        signIn.findViewById(R.id.btnMfLoginSendOtp).performClick();
        waitUntil("the OTP field", () -> signIn.findViewById(R.id.etMfLoginOtp).isShown());
        ((EditText) signIn.findViewById(R.id.etMfLoginOtp)).setText(lastOtp());
        signIn.findViewById(R.id.btnMfLoginVerify).performClick();
        waitUntil("the sign-in", signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        // Verifying the code registers the user and saves the user's profile id.
        assertEquals("U1", mfPrefs().getString("Prefs_profileId", ""));

        // signed in, the screen checks the profile again and lists its banks
        shadowOf(banks).receiveResult(login.intent, Activity.RESULT_OK, null);
        RecyclerView list = banks.findViewById(R.id.rvUserBankList);
        waitUntil("the bank accounts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // a sign-in given up closes the gated screen
        mfPrefs().edit().putBoolean("Prefs_isUserRegistered", false).commit();
        UserBankListActivity again = start(UserBankListActivity.class, fromChatbot(UserBankListActivity.class));
        ShadowActivity.IntentForResult cancelled = nextForResult(again);
        LoginMobileActivity backed = start(LoginMobileActivity.class, cancelled.intent);
        // Backing out of sign-in gives `RESULT_CANCELED`; handed back, that result finishes the
        // gated screen.
        backed.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(backed).getResultCode());
        shadowOf(again).receiveResult(cancelled.intent, shadowOf(backed).getResultCode(), null);
        assertTrue(again.isFinishing());
    }

    /** The device answers the screen's request with a file it made. */
    private static void deviceAnswers(Activity activity, String action, String name) throws IOException {
        ShadowActivity.IntentForResult asked = nextForResult(activity);
        assertEquals(action, asked.intent.getAction());
        // The file extension follows the name, so a name ending in mp4 becomes a video file and
        // anything else a photo.
        File made = File.createTempFile(name, name.endsWith("mp4") ? ".mp4" : ".jpg");
        Files.write(made.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(made)));
    }

    private static View kycStep(KYCActivity kyc, Class<?> type, String documentType) {
        // Searches the KYC screen's live fragments. A document type narrows the search to the
        // document step for that type, which is cast only when a type is given.
        for (Fragment fragment : kyc.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment) && (documentType == null || documentType.equals(((DocumentUploadFragment) fragment).documentType)))
                return fragment.getView();
        // Fails the test, naming the missing step, instead of returning null.
        throw new AssertionError("no step " + type.getSimpleName() + " " + documentType);
    }

    private static void kycNext(StepperLayout stepper, KYCActivity kyc, int expected) {
        stepper.findViewWithTag("ms_stepNextButton").performClick();
        // Waits for the progress dialog as well, so each step's upload has finished before the
        // next step is used.
        waitUntil("KYC step " + expected, () -> stepper.getCurrentStepPosition() == expected && !kyc.progressDialog.isShowing());
    }

    @Test
    public void aPanWithoutKycGoesThroughTheKycApplicationAndThenVerifies() throws IOException {
        // No MF profile id, so the wizard is started directly as the mobile screen would start it.
        mfPrefs().edit().clear().putBoolean("Prefs_isUserRegistered", true).putString("Prefs_profileId", "U1").commit();
        // the wizard as the mobile screen starts it
        MFCreateProfileActivityFactoHR wizard = start(MFCreateProfileActivityFactoHR.class, new Intent(context(), MFCreateProfileActivityFactoHR.class)
                .putExtra("ProfileType", AppConstants.PROFILE_TYPE_INDIVIDUAL).putExtra("Mobile", "9000000003"));
        View pan = wizard.panCardStep.getView();
        type(pan, R.id.etPanCardNo, "CDEPK4321M");
        pan.findViewById(R.id.btnPanCardVerify).performClick();
        waitUntil("the KYC button", () -> pan.findViewById(R.id.btnPanCardKyc).isShown());
        // A PAN with no KYC shows this status and a KYC button in place of a name.
        assertEquals("No KYC found for CDEPK4321M. Complete your KYC first.", ((TextView) pan.findViewById(R.id.tvPanCardKycStatus)).getText().toString());
        pan.findViewById(R.id.btnPanCardKyc).performClick();
        ShadowActivity.IntentForResult kycStart = nextForResult(wizard);
        assertEquals("CDEPK4321M", kycStart.intent.getStringExtra("PANNo"));

        KYCActivity kyc = start(KYCActivity.class, kycStart.intent);
        StepperLayout stepper = kyc.findViewById(R.id.kycStepperLayout);
        View details = kycStep(kyc, com.ralvivo.mf.fragments.KycDetailsFragment.class, null);
        String[][] fields = {{"etKycName", "Kiran Patil"}, {"etKycFatherName", "Suresh Patil"}, {"etKycMotherName", "Lata Patil"},
                {"etKycGender", "Male"}, {"etKycMaritalStatus", "Single"}, {"etKycOccupation", "Service"},
                {"etKycEmail", "kiran.patil@demo.example"}, {"etKycMobile", "9000000003"}, {"etKycAadhaar", "123412341234"}};
        for (String[] field : fields)
            type(details, context().getResources().getIdentifier(field[0], "id", context().getPackageName()), field[1]);
        kycNext(stepper, kyc, 1);
        // Leaving the details step creates the KYC application, and its id is kept on the screen
        // for the uploads that follow.
        waitUntil("the KYC application", () -> !kyc.kycId.isEmpty());

        // the selfie video and the selfie are the device camera's
        kycStep(kyc, SelfieVideoFragment.class, null).findViewById(R.id.btnKycCapture).performClick();
        deviceAnswers(kyc, MediaStore.ACTION_VIDEO_CAPTURE, "selfie.mp4");
        // `uploadedFiles` counts files the server accepted. The video is the first, the selfie the
        // second, and the five documents bring it to seven.
        waitUntil("the video sent", () -> kyc.uploadedFiles.size() == 1);
        kycNext(stepper, kyc, 2);
        kycStep(kyc, SelfieFragment.class, null).findViewById(R.id.btnKycCapture).performClick();
        ShadowActivity.IntentForResult camera = nextForResult(kyc);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The selfie comes back as a small bitmap in the `data` extra, the way the camera app
        // answers an image capture that is given no output file.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(kyc).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        waitUntil("the selfie sent", () -> kyc.uploadedFiles.size() == 2);
        kycNext(stepper, kyc, 3);

        // a document step without its document keeps the user on it
        String[] documents = {"PANCard", "AadhaarCardFront", "AadhaarCardBack", "CancelledCheque", "Signature"};
        // Next on a document step before its file is uploaded keeps the stepper on step 3.
        stepper.findViewWithTag("ms_stepNextButton").performClick();
        assertEquals(3, stepper.getCurrentStepPosition());
        for (int i = 0; i < documents.length; i++) {
            View document = kycStep(kyc, DocumentUploadFragment.class, documents[i]);
            document.findViewById(R.id.btnDocumentUpload).performClick();
            deviceAnswers(kyc, Intent.ACTION_GET_CONTENT, documents[i]);
            // The count to wait for: two selfie files plus one for each document uploaded so far,
            // i.e. 3 for the first document and 7 after the last.
            int sent = 3 + i;
            waitUntil(documents[i] + " sent", () -> kyc.uploadedFiles.size() == sent);
            assertTrue(((TextView) document.findViewById(R.id.tvDocumentUploadFile)).getText().toString().startsWith(documents[i]));
            // Each document is its own step, so after the fifth one the stepper is on step 8, the
            // review.
            kycNext(stepper, kyc, 4 + i);
        }
        waitUntil("the documents to review", () -> ((TextView) kycStep(kyc, com.ralvivo.mf.fragments.DocumentsReviewFragment.class, null)
                .findViewById(R.id.tvDocumentsReviewList)).getText().toString().split("\n").length == 7);
        kycNext(stepper, kyc, 9);
        View address = kycStep(kyc, com.ralvivo.mf.fragments.AddressFragment.class, null);
        type(address, R.id.etKycResidence, "Owned");
        type(address, R.id.etKycStreet, "4 MG Road");
        type(address, R.id.etKycArea, "Koramangala");
        type(address, R.id.etKycPincode, "560034");
        waitUntil("the pin code's city", () -> ((TextView) address.findViewById(R.id.tvKycStateCity)).getText().toString().equals("BENGALURU, KARNATAKA"));
        // Next on the address step sends the application and closes the KYC screen with
        // `RESULT_OK`.
        stepper.findViewWithTag("ms_stepNextButton").performClick();
        waitUntil("the application sent", kyc::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(kyc).getResultCode());
        JsonObject application = null;
        for (JsonElement kept : server.data().list("mutualFundKycApplications"))
            if (kept.getAsJsonObject().get("Id").getAsString().equals(kyc.kycId)) application = kept.getAsJsonObject();
        // The stored application has all seven files and the city taken from the pin code.
        assertEquals(7, application.getAsJsonArray("Documents").size());
        assertEquals("BENGALURU", application.get("City").getAsString());

        // back on the wizard the PAN's KYC is now verified and the wizard goes on
        shadowOf(wizard).receiveResult(kycStart.intent, Activity.RESULT_OK, null);
        waitUntil("the PAN verified", () -> ((TextView) pan.findViewById(R.id.tvPanCardKycStatus)).getText().toString().equals("KYC verified for CDEPK4321M"));
        assertEquals("Kiran Patil", ((TextView) pan.findViewById(R.id.etPanCardName)).getText().toString());
    }

    /** What the Google sign-in screen answers for an account: the account, with an id token naming it. */
    private static Intent googleAccount(String id, String email, String name) throws Exception {
        // The claims are JSON naming the account's id, email and name. They are encoded as
        // unpadded URL-safe Base64 and placed between a fixed first part and a fixed signature
        // part, giving a three-part token.
        String claims = "{\"sub\":\"" + id + "\",\"email\":\"" + email + "\",\"name\":\"" + name + "\"}";
        return googleAccount(id, email, name, "e30." + android.util.Base64.encodeToString(claims.getBytes("UTF-8"),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING) + ".sig");
    }

    private static Intent googleAccount(String id, String email, String name, String token) throws Exception {
        // The account is built by the library's own factory from a JSON description, so the
        // sign-in result looks like one the library made.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + id + "\",\"tokenId\":\"" + token + "\",\"email\":\""
                + email + "\",\"displayName\":\"" + name + "\",\"expirationTime\":\"9999999999\",\"grantedScopes\":[\"email\"],\"obfuscatedIdentifier\":\"" + id + "\"}");
        // These extras are what the library reads back from the sign-in screen's result intent.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    @Test
    public void aGoogleSignInFirebaseRefusesTakesTheSpinnerDown() throws Exception {
        mfPrefs().edit().clear().commit();
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        LoginActivity login = start(LoginActivity.class, fromChatbot(LoginActivity.class));
        login.findViewById(R.id.btnLoginGoogle).performClick();
        // Clicking Google sign-in shows a progress dialog straight away; the test keeps it to
        // check later that it is taken down.
        android.app.Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof android.app.ProgressDialog && spinner.isShowing());
        ShadowActivity.IntentForResult google = nextForResult(login);
        // an id token Firebase can't read: the sign-in fails, and the screen is free for another try
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, googleAccount("g-1001", "asha.verma@demo.example", "Asha Verma", "not-a-jwt"));
        String failed = context().getString(R.string.authentication_failed);
        waitUntil("the failure", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the spinner is dismissed and no result is set, so the user can try
        // again.
        assertFalse("the spinner is still showing", spinner.isShowing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    private static android.app.Dialog profileSheet() {
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a showing bottom sheet, so waits can poll it
        // safely.
        return latest instanceof com.google.android.material.bottomsheet.BottomSheetDialog && latest.isShowing() ? latest : null;
    }

    @Test
    public void googleSignInRegistersTheUserWhoPicksAProfileOrCreatesANewOne() throws Exception {
        mfPrefs().edit().clear().commit();
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        LoginActivity login = start(LoginActivity.class, fromChatbot(LoginActivity.class));
        login.findViewById(R.id.btnLoginGoogle).performClick();
        ShadowActivity.IntentForResult google = nextForResult(login);
        // The Google sign-in screen is started with this request code; the result is handed back
        // with the intent it was started with.
        assertEquals(7002, google.requestCode);
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, googleAccount("g-1001", "asha.verma@demo.example", "Asha Verma"));

        // the user is registered with the server; the sheet lists the user's profiles
        waitUntil("the profile sheet", () -> profileSheet() != null
                && ((RecyclerView) profileSheet().findViewById(R.id.rvMultipleMFProfileList)).getChildCount() > 0);
        assertEquals("U1", mfPrefs().getString("Prefs_profileId", ""));
        // Signing in registers the user, saves the user's id and marks the email as verified. The
        // session token is the one the server stored for the user.
        assertTrue(mfPrefs().getBoolean("Prefs_profileVerifiedEmail", false));
        JsonObject user = server.data().object("mutualFund").getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(user.get("Token").getAsString(), AppConstants.userToken);
        android.app.Dialog sheet = profileSheet();
        RecyclerView profiles = sheet.findViewById(R.id.rvMultipleMFProfileList);
        assertEquals("ABCPV1234K", ((TextView) profiles.getChildAt(0).findViewById(R.id.tvProfileItemPan)).getText().toString());
        // Choosing a profile from the sheet saves it as the current profile, loads its broker into
        // the session and closes the login screen with `RESULT_OK`.
        profiles.getChildAt(0).performClick();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("MF1001", mfPrefs().getString("Prefs_mfProfileId", ""));
        assertEquals("Sure Wealth Partners", AppSession.brokerDetail.getName());

        // signed in already, the screen offers the sheet again, whose "create new" opens the mobile screen
        LoginActivity again = start(LoginActivity.class, fromChatbot(LoginActivity.class));
        // Already signed in, the new login screen skips Google and shows a new profile sheet, a
        // different instance from the first.
        waitUntil("the profile sheet again", () -> profileSheet() != null && profileSheet() != sheet);
        ShadowDialog.getLatestDialog().findViewById(R.id.llMultipleMFProfileCreateNewAccount).performClick();
        ShadowActivity.IntentForResult create = nextForResult(again);
        assertEquals(MobileActivity.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(1007, create.requestCode);
        assertEquals(AppConstants.PROFILE_TYPE_INDIVIDUAL, create.intent.getStringExtra("ProfileType"));
        // Creating a new profile stores an empty profile id; the default of "x" shows the key
        // holds an empty string and was not removed.
        assertEquals("", mfPrefs().getString("Prefs_mfProfileId", "x"));
    }

    @Test
    public void anIncompleteProfileIsCompletedFromTheProfileScreenWithItsDocument() throws IOException {
        employeeSignsIn("E1001", "Welcome@123");
        mfPrefs().edit().putBoolean("Prefs_isUserRegistered", true).putString("Prefs_profileId", "U1").putString("Prefs_mfProfileId", "MF1002").commit();
        UserBankListActivity banks = start(UserBankListActivity.class, fromChatbot(UserBankListActivity.class));
        // Profile `MF1002` lacks a document, so the bank list asks to complete the profile and
        // opens the profile screen.
        waitForDialog(context().getString(R.string.msg_buy_mf_profile_incomplete)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MFProfileActivity profile = start(MFProfileActivity.class, nextStarted(banks));
        waitUntil("the profile", () -> texts(profile).contains("ABCPV9999K"));
        profile.findViewById(R.id.btnMFProfileComplete).performClick();
        ShadowActivity.IntentForResult complete = nextForResult(profile);
        // Completing from the profile screen starts the wizard with `CompleteDocuments`, which
        // limits it to the missing document.
        assertTrue(complete.intent.getBooleanExtra("CompleteDocuments", false));

        // the wizard asks for the missing document only
        MFCreateProfileActivityFactoHR wizard = start(MFCreateProfileActivityFactoHR.class, complete.intent);
        assertEquals(1, wizard.pagerAdapter.getCount());
        View document = wizard.uploadDocumentStep.getView();
        document.findViewById(R.id.btnUploadDocumentPick).performClick();
        pickerAnswers(wizard, "cheque");
        String uploaded = context().getString(R.string.mf_document_uploaded);
        waitUntil("the cheque", () -> ((TextView) document.findViewById(R.id.tvUploadDocumentStatus)).getText().toString().equals(uploaded));
        ((StepperLayout) wizard.findViewById(R.id.mfCreateProfileStepperLayout)).findViewWithTag("ms_stepNextButton").performClick();
        waitUntil("the wizard's end", wizard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        // The uploaded cheque is stored on the profile under `CancelChequeId`.
        assertTrue(profile("MF1002").has("CancelChequeId"));

        // back on the profile screen, the profile is complete
        shadowOf(profile).receiveResult(complete.intent, Activity.RESULT_OK, shadowOf(wizard).getResultIntent());
        // Once the wizard's result is handed back, the profile screen reloads and hides the
        // complete button.
        waitUntil("the complete profile", () -> profile.findViewById(R.id.btnMFProfileComplete).getVisibility() == View.GONE);
    }

    @Test
    public void aProfileIsEditedFromTheProfileScreenStepByStep() {
        employeeSignsIn("E1001", "Welcome@123");
        mfPrefs().edit().putBoolean("Prefs_isUserRegistered", true).putString("Prefs_profileId", "U1").putString("Prefs_mfProfileId", "MF1001").commit();
        MFProfileActivity profile = start(MFProfileActivity.class, fromChatbot(MFProfileActivity.class));
        waitUntil("the profile", () -> texts(profile).contains("ABCPV1234K"));
        profile.findViewById(R.id.btnMFProfileEdit).performClick();

        // the wizard offers the saved details only; the first step change saves them
        MFCreateProfileActivityFactoHR wizard = start(MFCreateProfileActivityFactoHR.class, nextForResult(profile).intent);
        StepperLayout stepper = wizard.findViewById(R.id.mfCreateProfileStepperLayout);
        // Editing an existing profile offers three steps of saved details rather than the eight of
        // a new profile.
        assertEquals(3, wizard.pagerAdapter.getCount());
        View basic = wizard.basicDetailsStep.getView();
        type(basic, R.id.etBasicOccupation, "Teacher");
        type(basic, R.id.etBasicIncome, "900000");
        // Moving to the next step saves the first step's changes to the server.
        next(stepper, wizard, 1);
        assertEquals("Teacher", profile("MF1001").get("Occupation").getAsString());
    }
}
