package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvivo.mf.activities.AddBankNewActivity;
import com.ralvivo.mf.activities.BankAccountDetailActivity;
import com.ralvivo.mf.activities.FindIFSCFromBankAndBranchActivity;
import com.ralvivo.mf.activities.MandateListActivity;
import com.ralvivo.mf.activities.OTMInfoActivity;
import com.ralvivo.mf.activities.UserBankListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mutual-fund module's sign-in, investor profile, KYC, bank accounts and mandates, opened the
 * way the app opens the module's screens: the chatbot's activity button (ChatAdapter) starts the
 * class the chatbot names, with its flags.
 */
public class MutualFundProfileTest extends AppTestBase {

    private static Intent fromChatbot(Class<?> type) {
        return new Intent(context(), type).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    private static SharedPreferences mfPrefs() {
        return prefs("Prefs_MutualFund");
    }

    /** A registered user (U1) whose MF profile is the given one. */
    private static void signedInWithProfile(String mfProfileId) {
        mfPrefs().edit().clear().putBoolean("Prefs_isUserRegistered", true).putString("Prefs_profileId", "U1")
                .putString("Prefs_mfProfileId", mfProfileId).commit();
    }

    /** The next screen the activity starts for a result, waiting for it. */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        waitUntil("a screen started for a result by " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        return started;
    }

    private static AlertDialog waitForDialog(String message) {
        waitUntil("the dialog \"" + message + "\"", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static JsonObject profile(String id) {
        for (JsonElement profile : server.data().list("mutualFundProfiles"))
            if (profile.getAsJsonObject().get("Id").getAsString().equals(id)) return profile.getAsJsonObject();
        return null;
    }

    private static JsonObject bank(String mfProfileId, String bankId) {
        for (JsonElement bank : profile(mfProfileId).getAsJsonArray("Banks"))
            if (bank.getAsJsonObject().get("BankId").getAsString().equals(bankId)) return bank.getAsJsonObject();
        return null;
    }

    @Test
    public void aBankFoundByBranchIsAddedAsDefaultAndGetsAOneTimeMandate() {
        signedInWithProfile("MF1001");
        UserBankListActivity banks = start(UserBankListActivity.class, fromChatbot(UserBankListActivity.class));
        RecyclerView list = banks.findViewById(R.id.rvUserBankList);
        int kept = profile("MF1001").getAsJsonArray("Banks").size();
        waitUntil("the bank accounts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == kept);

        // add: the IFSC code found from the bank and branch names
        banks.findViewById(R.id.btnUserBankListAddBank).performClick();
        ShadowActivity.IntentForResult add = nextForResult(banks);
        assertEquals(2010, add.requestCode);
        AddBankNewActivity addBank = start(AddBankNewActivity.class, add.intent);
        addBank.findViewById(R.id.tvAddBankFindIFSC).performClick();
        ShadowActivity.IntentForResult find = nextForResult(addBank);
        FindIFSCFromBankAndBranchActivity finder = start(FindIFSCFromBankAndBranchActivity.class, find.intent);
        AutoCompleteTextView bankName = finder.findViewById(R.id.actvSelectBank);
        AutoCompleteTextView branchName = finder.findViewById(R.id.actvSelectBranch);
        waitUntil("the banks", () -> bankName.getAdapter() != null);
        bankName.setText("HDFC BANK");
        assertTrue(branchName.isEnabled());
        branchName.setText("CONNAUGHT");
        waitUntil("the branches", () -> branchName.getAdapter() != null && branchName.getAdapter().getCount() == 1);
        branchName.setText(branchName.getAdapter().getItem(0).toString());
        waitUntil("the branch", () -> branchName.getAdapter().getCount() == 1);
        branchName.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("HDFC0000123", ((TextView) finder.findViewById(R.id.tvFindIFSCCode)).getText().toString());
        finder.findViewById(R.id.btnConfirm).performClick();
        assertTrue(finder.isFinishing());
        shadowOf(addBank).receiveResult(find.intent, Activity.RESULT_OK, shadowOf(finder).getResultIntent());
        EditText branch = addBank.findViewById(R.id.etAddBankBranchName);
        waitUntil("the branch of the IFSC code", () -> !branch.isEnabled());
        assertEquals("CONNAUGHT PLACE", branch.getText().toString());

        ((EditText) addBank.findViewById(R.id.etAddBankAcNo)).setText("50100012345678");
        ((EditText) addBank.findViewById(R.id.etAddBankAcNoConfirm)).setText("50100012345678");
        addBank.findViewById(R.id.btnAddBank).performClick();
        waitForDialog(context().getString(R.string.do_you_want_to_set_this_bank_as_default_bank))
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the new default bank", addBank::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addBank).getResultCode());
        String bankId = shadowOf(addBank).getResultIntent().getStringExtra("BankId");
        JsonObject added = bank("MF1001", bankId);
        assertEquals("HDFC0000123", added.get("IFSCCode").getAsString());
        assertTrue(added.get("isDefault").getAsBoolean());
        assertFalse(bank("MF1001", "MF1001-B1").get("isDefault").getAsBoolean());

        // the list shows the new bank first and offers a mandate on it
        shadowOf(banks).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(addBank).getResultIntent());
        waitForDialog(context().getString(R.string.apply_mandate_msg)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the new bank first", () -> list.getAdapter().getItemCount() == kept + 1
                && list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.tvBankListName)).getText().toString().equals("HDFC BANK"));
        Intent mandatesIntent = nextStarted(banks);
        assertTrue(mandatesIntent.getBooleanExtra("NewBankMandate", false));
        MandateListActivity mandates = start(MandateListActivity.class, mandatesIntent);
        waitUntil("the bank's mandates", () -> mandates.findViewById(R.id.btnMandateListApply).isShown());
        mandates.findViewById(R.id.btnMandateListApply).performClick();
        BankAccountDetailActivity detail = start(BankAccountDetailActivity.class, nextStarted(mandates));
        assertEquals("xxxxxxxxxx5678", ((TextView) detail.findViewById(R.id.tvBankAccountNumberBankDeatil)).getText().toString());

        // the bank's second amount, then register: the mandate is kept on the new bank
        com.nex3z.togglebuttongroup.SingleSelectToggleGroup amounts = detail.findViewById(R.id.tgOTMInfoMandateAmounts);
        assertEquals(2, amounts.getChildCount());
        amounts.getChildAt(1).performClick();
        TextView limit = detail.findViewById(R.id.tvMaxLimitPerTransaction);
        waitUntil("the second amount", () -> limit.getText().toString().equals("50,000"));
        detail.findViewById(R.id.btnRegisterOneTimeEMandate).performClick();
        ShadowActivity.IntentForResult otm = nextForResult(detail);
        assertEquals("50000", otm.intent.getStringExtra("MandateAmount"));
        OTMInfoActivity info = start(OTMInfoActivity.class, otm.intent);
        info.findViewById(R.id.btnOTMInfoProceed).performClick();
        waitUntil("the mandate", info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        JsonArray kept2 = bank("MF1001", bankId).getAsJsonArray("MandateList");
        assertEquals(1, kept2.size());
        assertEquals("50000", kept2.get(0).getAsJsonObject().get("Amount").getAsString());
        Intent link = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());

        // listed back on the bank's mandates
        MandateListActivity again = start(MandateListActivity.class, mandatesIntent);
        waitUntil("the mandate listed", () -> texts(again).contains("Pending"));
    }
}
