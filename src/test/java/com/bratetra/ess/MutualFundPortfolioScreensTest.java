/*
 * Drives the mutual-fund portfolio screens under Robolectric against a test server whose base
 * address comes from the "ess.server" system property. Each test checks what a screen shows and
 * which screen it starts next. Every test begins as a registered user with profile MF1001. It
 * starts an activity, waits for the asynchronous load, taps a view, and then inspects the started
 * intent or the result handed back. The next screen is often started from that same intent, so
 * extras are followed end to end. Expected figures are read from the server, either its portfolio
 * JSON or its stored data through server.data(), rather than written as fixed numbers.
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
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvivo.mf.activities.BuyMFActivity;
import com.ralvivo.mf.activities.FolioListActivity;
import com.ralvivo.mf.activities.InstantRedemptionActivity;
import com.ralvivo.mf.activities.InstantRedemptionFundActivity;
import com.ralvivo.mf.activities.InstantRedemptionPortfolioActivity;
import com.ralvivo.mf.activities.LoginMobileActivity;
import com.ralvivo.mf.activities.MFCreateProfileActivityFactoHR;
import com.ralvivo.mf.activities.MFProfileActivity;
import com.ralvivo.mf.activities.MobileActivity;
import com.ralvivo.mf.activities.PortfolioActivity;
import com.ralvivo.mf.activities.RedeemActivity;
import com.ralvivo.mf.activities.ReferAndEarnActivity;
import com.ralvivo.mf.activities.ReferralUserProfileActivity;
import com.ralvivo.mf.activities.ReferredUserTaskDetailActivity;
import com.ralvivo.mf.activities.SIPActivity;
import com.ralvivo.mf.activities.SchemeSelectionActivity;
import com.ralvivo.mf.activities.SwitchActivity;
import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.utils.UserProfileHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The mutual-fund screens of the portfolio that start screens of other parts of the module
 * (sign-in and profile, orders and SIPs, buying, scheme detail), for a registered user.
 */
public class MutualFundPortfolioScreensTest extends AppTestBase {

    /**
     * Profile id written into preferences before each test and reused in direct server requests,
     * the statement file name and profile lookups, so all of these must agree with the server's
     * data.
     */
    private static final String PROFILE = "MF1001";

    @Before
    public void registeredUser() {
        // clear() first drops leftovers from earlier tests, such as a removed profile id or a
        // switched profile, so every test starts from the same state. commit() writes
        // synchronously, so the activity started next already sees these values.
        prefs("Prefs_MutualFund").edit().clear().putBoolean("Prefs_isUserRegistered", true)
                .putString("Prefs_profileId", "U1").putString("Prefs_mfProfileId", PROFILE).commit();
    }

    private static JsonObject portfolio() {
        // Same endpoint and profile the portfolio screen loads, so assertions compare against
        // exactly what the server serves.
        Request request = new Request.Builder().url(System.getProperty("ess.server") + "mf/GetMailbackPortfolio?MFProfileId=" + PROFILE).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // Reading and closing happen inside try-with-resources, so the response is released
            // even when parsing throws.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            // An I/O failure becomes an AssertionError, so the test fails instead of continuing
            // without expected data.
            throw new AssertionError(e);
        }
    }

    private static JsonObject bluechip(JsonObject portfolio) {
        // Returns the first SchemeWiseTrans entry whose SchemeData id is "S1". It falls through to
        // null when no entry matches.
        for (JsonElement scheme : portfolio.getAsJsonArray("SchemeWiseTrans"))
            if ("S1".equals(scheme.getAsJsonObject().getAsJsonObject("SchemeData").get("id").getAsString())) return scheme.getAsJsonObject();
        return null;
    }

    @Test
    public void portfolioShowsTheTotalsTheTabsAndThePendingOrders() throws IOException {
        JsonObject expected = portfolio();
        PortfolioActivity screen = start(PortfolioActivity.class);
        // Built with the app's own formatter and rupee sign, so the expectation follows the app's
        // amount format. Waiting on this field also waits out the asynchronous load before the
        // other totals are read.
        String value = "\u20b9 " + UserProfileHelper.formatAmount(expected.get("CurrentValue").getAsDouble());
        waitUntil("the portfolio", () -> value.equals(text(screen, R.id.tvPortfolioCurrentValue)));
        assertEquals("\u20b9 " + UserProfileHelper.formatAmount(expected.get("InvestedAmount").getAsDouble()), text(screen, R.id.tvPortfolioInvestmentAmount));
        // ROI is expected with two decimals in parentheses, for example 12.3 gives "(12.30%)".
        assertEquals("(" + String.format("%.2f", expected.get("ROI").getAsDouble()) + "%)", text(screen, R.id.tvPortfolioROI));
        TabLayout tabs = screen.findViewById(R.id.mfPortFolioTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Fund List", String.valueOf(tabs.getTabAt(1).getText()));

        // the SIP waiting for allotment: its card opens the SIPs
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.cvPortfolioPendingSIPOrders).getVisibility());
        // The pending-SIP card must be visible first; tapping it is expected to open SIPActivity
        // filtered to the "SIP" order type.
        screen.findViewById(R.id.cvPortfolioPendingSIPOrders).performClick();
        Intent sips = nextStarted(screen);
        assertEquals(SIPActivity.class.getName(), sips.getComponent().getClassName());
        assertEquals("SIP", sips.getStringExtra("SelectOrderType"));

        // the statement: the server's file in the app's downloads
        screen.findViewById(R.id.cvPortfolioDownloadReport).performClick();
        // The statement is looked for under the app-specific downloads directory, named after the
        // profile, here Statement_MF1001.csv.
        File statement = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Statement_" + PROFILE + ".csv");
        waitUntil("the statement", statement::exists);
        // Existence and content are polled separately because the file can exist before its lines
        // are written.
        waitUntil("the statement's lines", () -> {
            try {
                // Rows are semicolon-separated, and the check matches the bluechip scheme's
                // lumpsum row on folio F-1.
                return new String(Files.readAllBytes(statement.toPath()), StandardCharsets.UTF_8).contains("Demo Bluechip Fund - Growth;F-1;Lumpsum");
            } catch (IOException e) {
                // A read failure while the file is still being written counts as "not yet", so
                // polling continues rather than failing.
                return false;
            }
        });
    }

    @Test
    public void portfolioAsksForSignInAndThenForAProfile() {
        // Overrides the @Before setup so the screen must ask for sign-in instead of loading.
        prefs("Prefs_MutualFund").edit().putBoolean("Prefs_isUserRegistered", false).commit();
        PortfolioActivity screen = start(PortfolioActivity.class);
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginMobileActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1004, login.requestCode);
        // Read with default true, so this passes only if the screen explicitly sets isSkipAllowed
        // to false.
        assertFalse(login.intent.getBooleanExtra("isSkipAllowed", true));

        // Second case: registered but with no MF profile id, which should show a dialog whose
        // positive button starts MobileActivity for a result.
        prefs("Prefs_MutualFund").edit().putBoolean("Prefs_isUserRegistered", true).remove("Prefs_mfProfileId").commit();
        PortfolioActivity noProfile = start(PortfolioActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult create = shadowOf(noProfile).getNextStartedActivityForResult();
        assertEquals(MobileActivity.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(1007, create.requestCode);
        // Handing back RESULT_OK with an MFProfileId extra must make the screen save that id to
        // preferences and then load the portfolio. The last two checks observe exactly this.
        shadowOf(noProfile).receiveResult(create.intent, Activity.RESULT_OK, new Intent().putExtra("MFProfileId", PROFILE));
        assertEquals(PROFILE, prefs("Prefs_MutualFund").getString("Prefs_mfProfileId", ""));
        waitUntil("the portfolio", () -> text(noProfile, R.id.tvPortfolioCurrentValue).startsWith("\u20b9"));
    }

    @Test
    public void fundListOpensTheFoliosWhichRedeemAndRefresh() throws IOException {
        PortfolioActivity portfolio = start(PortfolioActivity.class);
        ViewPager pager = portfolio.findViewById(R.id.mfPortfolioViewPager);
        // A non-null adapter is the signal that the pager is populated, so the test can switch to
        // the second tab.
        waitUntil("the fund list", () -> pager.getAdapter() != null);
        pager.setCurrentItem(1);
        // Idling the main looper for 100 ms lets the page change settle and the fund-list fragment
        // lay out its rows before children are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // getItem(1) is the fund-list page. Only rows already laid out appear as children of the
        // RecyclerView.
        ViewGroup funds = ((com.ralvivo.mf.adapters.MFPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.rvMfTransactions);
        // Taps each row whose title starts with "Demo Bluechip", which should open the folio list
        // for that scheme.
        for (int i = 0; i < funds.getChildCount(); i++)
            if (texts(portfolio).contains("Demo Bluechip") && String.valueOf(((android.widget.TextView) funds.getChildAt(i).findViewById(R.id.tvMfItemTitle)).getText()).startsWith("Demo Bluechip"))
                funds.getChildAt(i).performClick();
        ShadowActivity.IntentForResult folios = shadowOf(portfolio).getNextStartedActivityForResult();
        assertEquals(FolioListActivity.class.getName(), folios.intent.getComponent().getClassName());
        assertEquals(2011, folios.requestCode);

        // Started from the very intent the portfolio produced, so the folio screen gets the same
        // extras.
        FolioListActivity screen = start(FolioListActivity.class, folios.intent);
        assertTrue(texts(screen).contains("Folio F-1"));
        screen.findViewById(R.id.btnFolioListInvestMore).performClick();
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuyMFActivity.class.getName(), buy.getComponent().getClassName());
        // Invest more must start an additional purchase of the held scheme S1.
        assertEquals("AdditionalPurchase", buy.getStringExtra("OrderType"));
        assertEquals("S1", buy.getStringExtra("SchemeId"));
        BuyMFActivity more = start(BuyMFActivity.class, buy);
        // The purchase screen's one-time-mandate option becoming visible marks that the held
        // scheme's payment types have loaded.
        waitUntil("the held scheme's payment types", () -> more.findViewById(R.id.rbBuyMFOTM).getVisibility() == android.view.View.VISIBLE);

        screen.findViewById(R.id.btnFolioListRedeem).performClick();
        ShadowActivity.IntentForResult redeem = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RedeemActivity.class.getName(), redeem.intent.getComponent().getClassName());
        MailbackPortfolioResponseModel.SchemeWiseTrans detail = (MailbackPortfolioResponseModel.SchemeWiseTrans) redeem.intent.getSerializableExtra("InvestmentDetail");
        // Available units of the first folio before the redemption, used as the baseline for the
        // refreshed value.
        double available = detail.getFolios().get(0).getAvailableUnits();
        // a redemption placed there (as RedeemActivity places it) comes back as RESULT_OK
        JsonObject order = new JsonObject();
        order.addProperty("MFProfileId", PROFILE);
        order.addProperty("SchemeId", "S1");
        order.addProperty("FolioNo", "F-1");
        order.addProperty("Unit", "Unit");
        order.addProperty("Value", 2);
        Request request = new Request.Builder().url(System.getProperty("ess.server") + "mf/RedeemOrderV2")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), order.toString())).build();
        // Closing the response releases the connection; its body is not checked.
        new OkHttpClient().newCall(request).execute().close();
        // RESULT_OK from the redeem screen should make the folio screen reload and set its own
        // result to RESULT_OK, which is what the wait polls.
        shadowOf(screen).receiveResult(redeem.intent, Activity.RESULT_OK, null);
        waitUntil("the refreshed folios", () -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        // Tapping redeem again yields an intent built from the reloaded data. For example, 10
        // available units before become 8 after.
        screen.findViewById(R.id.btnFolioListRedeem).performClick();
        MailbackPortfolioResponseModel.SchemeWiseTrans refreshed = (MailbackPortfolioResponseModel.SchemeWiseTrans)
                shadowOf(screen).getNextStartedActivityForResult().intent.getSerializableExtra("InvestmentDetail");
        assertEquals(available - 2, refreshed.getFolios().get(0).getAvailableUnits(), 0.001);
    }

    @Test
    public void instantRedemptionOpensTheHoldingAndTheFund() {
        InstantRedemptionActivity screen = start(InstantRedemptionActivity.class);
        // The liquid fund's name appearing marks that the instant-redemption info has loaded.
        waitUntil("the info", () -> texts(screen).contains("Demo Liquid Fund - Growth"));
        screen.findViewById(R.id.btnInstantRedemptionKnowMore).performClick();
        Intent fund = nextStarted(screen);
        assertEquals(InstantRedemptionFundActivity.class.getName(), fund.getComponent().getClassName());
        InstantRedemptionFundActivity fundScreen = start(InstantRedemptionFundActivity.class, fund);
        // The fund screen is expected to show both the FAQ question and the fund house name.
        assertTrue(texts(fundScreen).contains("When is the money credited?") && texts(fundScreen).contains("Demo Asset Management"));

        screen.findViewById(R.id.btnInstantRedemptionStartInvesting).performClick();
        Intent holding = nextStarted(screen);
        assertEquals(InstantRedemptionPortfolioActivity.class.getName(), holding.getComponent().getClassName());
        // The holding screen receives scheme S2's holding and the redemption details, including
        // the bank account.
        assertEquals("S2", ((MailbackPortfolioResponseModel.SchemeWiseTrans) holding.getSerializableExtra("InstantRedemptionPortfolio")).getSchemeData().getId());
        assertEquals("123456789012", ((InstantRedemptionInfoResponseModel.RedemptionModel) holding.getSerializableExtra("InstantRedemptionDetail")).getBank_Account());
        // Starting the holding screen also finishes the instant-redemption screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchTakesTheTargetChosenFromTheFundHouseAndPlacesTheOrder() {
        // The S1 holding is parsed by Gson into the app's model, the same Serializable type the
        // screens pass as InvestmentDetail.
        MailbackPortfolioResponseModel.SchemeWiseTrans bluechip = new com.google.gson.Gson().fromJson(bluechip(portfolio()), MailbackPortfolioResponseModel.SchemeWiseTrans.class);
        SwitchActivity screen = start(SwitchActivity.class, new Intent(context(), SwitchActivity.class).putExtra("InvestmentDetail", bluechip));
        screen.findViewById(R.id.btnSwitchTargetScheme).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2016, choose.requestCode);
        SchemeSelectionActivity selection = start(SchemeSelectionActivity.class, choose.intent);
        RecyclerView targets = selection.findViewById(R.id.rvSchemeSelectionList);
        // Exactly two rows means the fund house's schemes have loaded; the second row is the
        // target.
        waitUntil("the fund house's schemes", () -> targets.getChildCount() == 2);
        targets.getChildAt(1).performClick();
        assertTrue(selection.isFinishing());
        // The selection screen's result code and intent are handed to the switch screen with
        // receiveResult, as the framework would on return.
        shadowOf(screen).receiveResult(choose.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        waitUntil("the target's card", () -> screen.findViewById(R.id.llItemMFSchemeLayout).getVisibility() == android.view.View.VISIBLE);
        assertEquals("Short Term Debt Fund - Growth", text(screen, R.id.tvItemMFSchemeName));
        screen.findViewById(R.id.ivItemMFSchemeCompare).performClick();
        // The compare icon opens a screen whose FirstSchemeId is the chosen target, SC2.
        assertEquals("SC2", nextStarted(screen).getStringExtra("FirstSchemeId"));

        ((android.widget.RadioGroup) screen.findViewById(R.id.rgSwitchOption)).check(R.id.rbSwitchOptionUnits);
        ((android.widget.EditText) screen.findViewById(R.id.etSwitchUnits)).setText("3");
        // Switching out by 3 units first shows a confirmation dialog.
        screen.findViewById(R.id.btnSwitchOutNow).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs a different AlertDialog than the confirmation, because otherwise
        // getLatestDialog would still return the confirmation.
        waitUntil("the switch placed", () -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog placed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your switch order has been placed.", String.valueOf(((android.widget.TextView) placed.findViewById(android.R.id.message)).getText()));
        placed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by dismissing the dialog, so the activity's result is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject order = null;
        // Scans the server's stored orders for the SwitchOut order; if several match, the last one
        // is kept.
        for (JsonElement kept : server.data().object("mutualFundSchemes").getAsJsonArray("orders"))
            if ("SwitchOut".equals(kept.getAsJsonObject().get("OrderType").getAsString())) order = kept.getAsJsonObject();
        assertEquals("F-1", order.get("FolioNo").getAsString());
        assertEquals(3, order.get("Units").getAsDouble(), 0.001);
        assertEquals("SC2", order.get("ToSchemeId").getAsString());
    }

    @Test
    public void referAndEarnShowsTheTotalsAndTheReferredUsersTasks() {
        ReferAndEarnActivity screen = start(ReferAndEarnActivity.class, new Intent(context(), ReferAndEarnActivity.class));
        screen.findViewById(R.id.btnReferViewStatistics).performClick();
        Intent statistics = nextStarted(screen);
        assertEquals(ReferralUserProfileActivity.class.getName(), statistics.getComponent().getClassName());
        ReferralUserProfileActivity profile = start(ReferralUserProfileActivity.class, statistics);
        ViewPager pager = profile.findViewById(R.id.referralUserViewPager);
        // Both the adapter and the "₹ 100" total must be present before switching tabs.
        waitUntil("the referral profile", () -> pager.getAdapter() != null && texts(profile).contains("\u20b9 100"));
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        RecyclerView users = null;
        // The list is found through the fragment manager because the referred-users fragment
        // reuses the rvMfTransactions id.
        for (androidx.fragment.app.Fragment tab : profile.getSupportFragmentManager().getFragments())
            if (tab instanceof com.ralvivo.mf.fragments.ReferredUsersFragment) users = tab.getView().findViewById(R.id.rvMfTransactions);
        // The failure message is the screen's full text, which helps diagnose a mismatch.
        assertTrue(texts(profile), texts(profile).contains("Invest 3,000 in a tax saver"));
        users.getChildAt(1).performClick();
        Intent task = nextStarted(profile);
        assertEquals(ReferredUserTaskDetailActivity.class.getName(), task.getComponent().getClassName());
        // The second referred user's task detail should show the "In progress" status.
        assertTrue(texts(start(ReferredUserTaskDetailActivity.class, task)).contains("In progress"));
    }

    @Test
    public void referralStatisticsOfAnIncompleteProfileMakeNoReferralProfile() {
        // MF1002 has no cancelled cheque
        prefs("Prefs_MutualFund").edit().putString("Prefs_mfProfileId", "MF1002").commit();
        // Referral profiles are counted before the screen starts, to show afterwards that it
        // created none.
        int referrals = server.data().object("mutualFundPortfolio").getAsJsonArray("referrals").size();
        ReferralUserProfileActivity screen = start(ReferralUserProfileActivity.class);
        String incomplete = screen.getString(R.string.msg_buy_mf_profile_incomplete);
        // Searches all shown dialogs rather than only the latest, since another dialog may appear
        // after the prompt.
        waitUntil("the prompt", () -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof AlertDialog && dialog.isShowing()
                && incomplete.equals(String.valueOf(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText()))));
        // a second more, for the calls the screen made meanwhile to be answered
        int[] frames = {0};
        // waitUntil re-checks the counter on each poll, so it passes on the 51st check.
        waitUntil("a second", () -> ++frames[0] > 50);
        assertEquals("referral profiles", referrals, server.data().object("mutualFundPortfolio").getAsJsonArray("referrals").size());
        // With no adapter on the pager, the referral tabs were never built.
        assertNull(((ViewPager) screen.findViewById(R.id.referralUserViewPager)).getAdapter());
    }

    /** The positive button of the dialog showing this message, tapped; returns what it opens. */
    private static Intent answer(Activity screen, int message) {
        // Waits for a showing AlertDialog whose message matches the given string resource, so a
        // dialog left from an earlier step is never tapped.
        waitUntil("the prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && screen.getString(message).equals(String.valueOf(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns the intent the positive button started.
        return nextStarted(screen);
    }

    @Test
    public void referAndEarnSendsAnIncompleteProfileToBeCompleted() {
        JsonObject profile = null;
        // The profile is edited in place inside the server's stored data, so the screen's next
        // request sees the change.
        for (JsonElement p : server.data().list("mutualFundProfiles"))
            if (PROFILE.equals(p.getAsJsonObject().get("Id").getAsString())) profile = p.getAsJsonObject();
        try {
            // FATCA details missing: the profile wizard, to complete them
            profile.addProperty("isFATCADone", false);
            ReferAndEarnActivity screen = start(ReferAndEarnActivity.class, new Intent(context(), ReferAndEarnActivity.class));
            Intent wizard = answer(screen, R.string.fatca_incomplete);
            assertEquals(MFCreateProfileActivityFactoHR.class.getName(), wizard.getComponent().getClassName());
            // The wizard is opened to complete FATCA details, and the refer screen finishes
            // itself.
            assertTrue(wizard.getBooleanExtra("CompleteFATCAInfo", false));
            assertTrue(screen.isFinishing());

            // no signature: the profile screen
            profile.addProperty("SignatureId", "");
            ReferAndEarnActivity again = start(ReferAndEarnActivity.class, new Intent(context(), ReferAndEarnActivity.class));
            assertEquals(MFProfileActivity.class.getName(), answer(again, R.string.msg_buy_mf_profile_incomplete).getComponent().getClassName());
        } finally {
            // Restores the values the other tests rely on, even when an assertion above fails.
            profile.addProperty("isFATCADone", true);
            profile.addProperty("SignatureId", "SIG1");
        }
    }
}
