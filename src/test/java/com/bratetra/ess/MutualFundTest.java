/*
 * Drives the mutual-fund module's screens under Robolectric, opening each one with an intent
 * shaped like the chatbot's and checking what it shows, what it stores and what it starts next.
 * Module state is read and written through the preferences file behind mfPrefs, and most tests
 * clear it first so first-visit flags start fresh. Tests that change the fake server's data undo
 * the change in a finally block, so later tests still see the original lists. Dialogs are read
 * through ShadowDialog's latest dialog, so dialogMessage only ever sees the most recently shown
 * one.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratetra.ess.activities.ChatBotActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.ModuleActivityMap;
import com.bratetra.ess.utilities.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvivo.mf.activities.ArticlesActivity;
import com.ralvivo.mf.activities.FeatureVideoActivity;
import com.ralvivo.mf.activities.ImageInfographicsActivity;
import com.ralvivo.mf.activities.IntroActivity;
import com.ralvivo.mf.activities.MainActivity;
import com.ralvivo.mf.activities.VideoInfographicsActivity;
import com.ralvivo.mf.activities.VideoInfographicsDetailActivity;
import com.ralvivo.mf.activities.LoginMobileActivity;
import com.ralvivo.mf.activities.PartnerContactDetailActivity;
import com.ralvivo.mf.activities.RedeemActivity;
import com.ralvivo.mf.constants.AppConstants;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.session.AppSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mutual-fund module, opened the way the app opens it: the chatbot's activity button
 * (ChatAdapter) starts the class the chatbot names, with its string extras and its flags.
 */
public class MutualFundTest extends AppTestBase {

    /** The intent ChatAdapter's activity button builds for a class and its data. */
    private static Intent fromChatbot(Class<?> type, String... keysAndValues) {
        // The flags match what the chatbot's button sets, so a test can compare an intent's flags
        // with this one's directly.
        Intent intent = new Intent(context(), type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Keys and values alternate, so ("InfographicsVideoId", "V9") adds one extra and no
        // arguments add none; an odd count throws ArrayIndexOutOfBoundsException at
        // keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        return intent;
    }

    private static SharedPreferences mfPrefs() {
        // Every module value these tests assert on lives in this one preferences file.
        return prefs("Prefs_MutualFund");
    }

    private static String dialogMessage() {
        // Returns null while no AlertDialog has been shown yet, so waitUntil can poll this until a
        // dialog appears.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) return null;
        // Reads the platform's standard message view, which holds the text the server's refusal
        // puts in the dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signInHandsTheModuleTheEmployeeAndSignOutTakesItBack() {
        returningUser("DEMO");
        // The intent the splash screen started is reused to open sign-in, so sign-in gets exactly
        // the extras the splash screen sent.
        SignInActivity signIn = start(SignInActivity.class, nextStarted(start(SplashScreenActivity.class)));
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        signIn.findViewById(R.id.btnSignIn).performClick();
        // The home screen is opened from the intent the sign-in click started; the handover to the
        // module is then checked in the preferences below.
        start(com.bratetra.ess.activities.UserHomeActivity.class, nextStarted(signIn));

        EmployeeDetailsModel employee = GlobalData.getInstance().getEmployeeDetails();
        assertEquals("DEMO", mfPrefs().getString("COMPANY_CODE", ""));
        // The plug code must equal the company code on the fake server, and the stored token must
        // name a session that server knows.
        assertEquals(server.data().company().get("BRATETRACompCode").getAsString(), mfPrefs().getString("HR_PLUG_CODE", ""));
        assertTrue(server.data().session(mfPrefs().getString("HR_PLUG_TOKEN", "")) != null);
        assertEquals(employee.getEmployeeId(), mfPrefs().getString("EmployeeId_Factohr", ""));
        assertFalse(mfPrefs().getString("Update_URL_MFProfileID_factoHR", "").isEmpty());
        assertTrue(AppSession.factoHrEmpJson.contains("E1001"));

        // the chatbot opens the module's home, which greets the employee it was handed
        ChatBotActivity chatbot = start(ChatBotActivity.class, new Intent(context(), ModuleActivityMap.getActivities().get("FactoBot")));
        // The three taps walk the chatbot's menu down to the Open button for the module's home.
        tap(chatbot, "Open a screen");
        tap(chatbot, "Invest in mutual funds");
        tap(chatbot, context().getString(R.string.label_open));
        Intent opened = nextStarted(chatbot);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // If the chatbot's flags change, fromChatbot must change with them or this comparison
        // fails.
        assertEquals(fromChatbot(MainActivity.class).getFlags(), opened.getFlags());
        MainActivity home = start(MainActivity.class, opened);
        assertTrue(texts(home).contains(employee.getEmployeeName()));

        // Clearing the user session must also wipe the module's token, company code and the static
        // employee JSON.
        Utility.clearUserSession(context());
        assertEquals("", mfPrefs().getString("HR_PLUG_TOKEN", ""));
        assertEquals("", mfPrefs().getString("COMPANY_CODE", ""));
        assertNull(AppSession.factoHrEmpJson);
    }

    @Test
    public void homeShowsTheIntroOnceWhoseSlidesEndItAndWhoseHelpVideoPlays() {
        // Clearing the preferences resets the intro flag, which is what makes the home screen
        // start the intro.
        mfPrefs().edit().clear().commit();
        MainActivity home = start(MainActivity.class, fromChatbot(MainActivity.class));
        Intent introIntent = nextStarted(home);
        assertEquals(IntroActivity.class.getName(), introIntent.getComponent().getClassName());

        IntroActivity intro = start(IntroActivity.class, introIntent);
        ViewPager pager = intro.findViewById(R.id.vpIntro);
        TextView next = intro.findViewById(R.id.btnIntroCoutinue);
        // Five clicks move through pages 1 to 5, and each one waits for the pager because the page
        // change may not land at once.
        for (int page = 1; page < 6; page++) {
            next.performClick();
            int expected = page;
            waitUntil("intro page " + page, () -> pager.getCurrentItem() == expected);
        }
        // the label follows the pager's scroll, which a frame drawn on the device advances
        waitUntil("the last slide's Continue", () -> {
            // No frame is drawn in the test, so the scroll is advanced by hand; without this the
            // button label never changes to Continue.
            pager.computeScroll();
            return next.getText().toString().equals("Continue");
        });

        // the help video the server names for the intro: the chip opens the module's player
        View help = intro.findViewById(R.id.fvhvIntro);
        // The chip only becomes visible once the server has named a help video, so the click waits
        // for that.
        waitUntil("the intro's help video", () -> help.getVisibility() == View.VISIBLE);
        help.performClick();
        Intent videoIntent = nextStarted(intro);
        assertEquals(FeatureVideoActivity.class.getName(), videoIntent.getComponent().getClassName());
        FeatureVideoActivity player = start(FeatureVideoActivity.class, videoIntent);
        // the app's language (English) plays first; each language's toggle plays its video
        waitForText(player, "YouTube video mfHelpEn: playing");
        tap(player, "Hindi");
        waitForText(player, "YouTube video mfHelpHi: playing");

        // A click on the last slide finishes the intro and clears the first-time flag, so a second
        // home screen starts nothing.
        next.performClick();
        assertTrue(intro.isFinishing());
        assertFalse(mfPrefs().getBoolean("Prefs_isAppIntroFirstTime", true));
        assertNull(shadowOf(start(MainActivity.class, fromChatbot(MainActivity.class))).getNextStartedActivity());
    }

    @Test
    public void articlesListTheServersArticlesKeepThemAndAddTheNewOnesOnRefresh() {
        // Cleared preferences mean the list starts with only the server's two articles.
        mfPrefs().edit().clear().commit();
        ArticlesActivity articles = start(ArticlesActivity.class, fromChatbot(ArticlesActivity.class));
        RecyclerView list = articles.findViewById(R.id.recArticlesList);
        waitUntil("the articles", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        waitForText(articles, "Equity or debt: picking a fund");

        JsonObject added = new JsonObject();
        added.addProperty("Id", "A3");
        added.addProperty("Title", "Tax saving with ELSS");
        added.addProperty("Date", "2026-12-01T09:00:00");
        // This changes the shared server data, which the finally block undoes.
        server.data().object("mutualFund").getAsJsonArray("articles").add(added);
        try {
            // a screen opened later shows the kept articles with the newer ones the server adds
            ArticlesActivity again = start(ArticlesActivity.class, fromChatbot(ArticlesActivity.class));
            RecyclerView againList = again.findViewById(R.id.recArticlesList);
            // Three is the two articles kept from the first visit plus the one the server has
            // added since.
            waitUntil("the new article", () -> againList.getAdapter().getItemCount() == 3);
            waitForText(again, "Tax saving with ELSS");

            // opened from outside the module, Back goes to the module's home
            again.onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Removal matches the same JsonObject that was added, so the server's own articles
            // stay untouched.
            server.data().object("mutualFund").getAsJsonArray("articles").remove(added);
        }
    }

    @Test
    public void imageInfographicsPageThroughTheServersInfographicsAfterAFirstVisitsHint() {
        // Cleared preferences make this count as the first visit, so the hint must show.
        mfPrefs().edit().clear().commit();
        ImageInfographicsActivity infographics = start(ImageInfographicsActivity.class, fromChatbot(ImageInfographicsActivity.class));
        View hint = infographics.findViewById(R.id.rlImageInfographicsInfoLayout);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        assertFalse(mfPrefs().getBoolean("Prefs_isImageInfographicsFirstTime", true));
        // A fresh screen reads the stored false flag, so the hint stays hidden.
        infographics = start(ImageInfographicsActivity.class, fromChatbot(ImageInfographicsActivity.class));
        assertEquals(View.GONE, infographics.findViewById(R.id.rlImageInfographicsInfoLayout).getVisibility());

        ViewPager pager = infographics.findViewById(R.id.infographicsViewPager);
        waitUntil("the infographics", () -> pager.getAdapter() != null);
        // The server holds two infographics; both the pager and the total-count label must reflect
        // that number.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2", ((TextView) infographics.findViewById(R.id.tvImageInfographicsTotalCount)).getText().toString());
        waitForText(infographics, "The power of compounding");
    }

    @Test
    public void aVideoOpensItsDetailWhichCountsTheViewAndTheClap() {
        VideoInfographicsActivity videos = start(VideoInfographicsActivity.class, fromChatbot(VideoInfographicsActivity.class));
        RecyclerView list = videos.findViewById(R.id.rvAllVideoInfographicsList);
        // getChildCount counts rows already laid out, so this waits for both rows to exist, not
        // just for the adapter.
        waitUntil("the videos", () -> list.getAdapter() != null && list.getChildCount() == 2);
        // The second row must carry the id of the server's second video, V2.
        list.getChildAt(1).performClick();
        Intent detailIntent = nextStarted(videos);
        assertEquals("V2", detailIntent.getStringExtra("InfographicsVideoId"));

        JsonObject video = server.data().object("mutualFund").getAsJsonArray("videoInfographics").get(1).getAsJsonObject();
        // The counts are read before the detail opens because opening it adds a view; with 40
        // views and 7 claps it shows "41 views · 7 claps", then "41 views · 8 claps" after the
        // clap.
        long views = video.get("ViewCount").getAsLong(), claps = video.get("ClapCount").getAsLong();
        VideoInfographicsDetailActivity detail = start(VideoInfographicsDetailActivity.class, detailIntent);
        waitForText(detail, (views + 1) + " views · " + claps + " claps");
        detail.findViewById(R.id.btnMfVideoDetailClap).performClick();
        waitForText(detail, (views + 1) + " views · " + (claps + 1) + " claps");
        // The clap must reach the server's record, not only the label.
        assertEquals(claps + 1, video.get("ClapCount").getAsLong());
    }

    @Test
    public void aRefusedCallShowsTheServersMessageAndClosesTheScreen() {
        // No video V9 exists in the server data, so the detail screen's request is refused.
        VideoInfographicsDetailActivity detail = start(VideoInfographicsDetailActivity.class,
                fromChatbot(VideoInfographicsDetailActivity.class, "InfographicsVideoId", "V9"));
        waitUntil("the refusal", () -> dialogMessage() != null);
        assertEquals("No video infographic V9", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // Running the main looper lets the dismissal's follow-up work run, which is what finishes
        // the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theWholeHoldingPrefilledInUnitsIsOfferedForRedemption() {
        // A stored profile id is set up before the redemption screen opens.
        mfPrefs().edit().clear().putString("Prefs_mfProfileId", "MF1001").commit();
        Intent redeemIntent = new Intent(context(), RedeemActivity.class).putExtra("InvestmentDetail", new Gson().fromJson(
                "{\"NAV\": \"25.5\", \"NAVDate\": \"2026-12-14\", \"SchemeData\": {\"Id\": \"S1\", \"SchemeFullName\": \"Demo Bluechip Fund - Growth\"}, \"Folios\": [{\"FolioNo\": \"F-1\", \"AvailableUnits\": 12.3456, \"TotalUnits\": 12.3456}]}",
                MailbackPortfolioResponseModel.SchemeWiseTrans.class));
        RedeemActivity redeem = start(RedeemActivity.class, redeemIntent);
        // Work the screen posted while starting runs here, before the units option is chosen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // units: the holding is prefilled as shown (three decimals), and redeeming it is confirmed
        ((android.widget.RadioGroup) redeem.findViewById(R.id.rgRedeemOption)).check(R.id.rbRedeemOptionUnits);
        // The 12.3456 available units are shown to three decimals, which rounds to 12.346.
        assertEquals("12.346", text(redeem, R.id.etRedeemUnits));
        redeem.findViewById(R.id.btnRedeemWithdrawFunds).performClick();
        // Withdrawing the whole holding asks for confirmation, and the dialog's title carries that
        // request.
        assertEquals(redeem.getString(R.string.redemption_confirmation),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void theSupportMenuSignsInByMobileAndOpensThePartnersContact() {
        mfPrefs().edit().clear().putString("Prefs_mfProfileId", "MF1001").commit();
        // The static partner details are reset so nothing from an earlier test carries over.
        AppSession.partnerDetails = null;
        // a redemption screen as the folio list opens it
        Intent redeemIntent = new Intent(context(), RedeemActivity.class).putExtra("InvestmentDetail", new Gson().fromJson(
                "{\"NAV\": \"25.5\", \"NAVDate\": \"2026-12-14\", \"SchemeData\": {\"Id\": \"S1\", \"SchemeFullName\": \"Demo Bluechip Fund - Growth\"}, \"Folios\": [{\"FolioNo\": \"F-1\", \"AvailableUnits\": 10, \"TotalUnits\": 10}]}",
                MailbackPortfolioResponseModel.SchemeWiseTrans.class));
        RedeemActivity redeem = start(RedeemActivity.class, redeemIntent);
        // With no one signed in by mobile, chat support must ask for a mobile sign-in and expect a
        // result back.
        shadowOf(redeem).clickMenuItem(R.id.menu_chat_support);
        ShadowActivity.IntentForResult login = shadowOf(redeem).getNextStartedActivityForResult();
        assertEquals(LoginMobileActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2003, login.requestCode);
        // This takes the pending plain start off the queue, so nextStarted(redeem) later returns
        // the contact screen's intent.
        shadowOf(redeem).getNextStartedActivity();

        LoginMobileActivity signIn = start(LoginMobileActivity.class, login.intent);
        // Skip is hidden when sign-in is required for a result.
        assertEquals(View.GONE, signIn.findViewById(R.id.btnMfLoginSkip).getVisibility());
        ((EditText) signIn.findViewById(R.id.etMfLoginMobile)).setText("9000000001");
        signIn.findViewById(R.id.btnMfLoginSendOtp).performClick();
        waitUntil("the OTP field", () -> signIn.findViewById(R.id.etMfLoginOtp).getVisibility() == View.VISIBLE);
        JsonArray otps = server.data().object("mutualFund").getAsJsonArray("otps");
        // The newest OTP the server has issued is the one this sign-in must use.
        String otp = otps.get(otps.size() - 1).getAsJsonObject().get("otp").getAsString();

        // a wrong password is refused with the server's message and keeps the user here
        ((EditText) signIn.findViewById(R.id.etMfLoginOtp)).setText(otp.equals("000000") ? "111111" : "000000");
        signIn.findViewById(R.id.btnMfLoginVerify).performClick();
        waitUntil("the refusal", () -> dialogMessage() != null);
        assertEquals("The OTP is not valid.", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // A refused code leaves the sign-in screen open so the user can try again.
        assertFalse(signIn.isFinishing());

        ((EditText) signIn.findViewById(R.id.etMfLoginOtp)).setText(otp);
        signIn.findViewById(R.id.btnMfLoginVerify).performClick();
        waitUntil("the sign-in", signIn::isFinishing);
        // A good code finishes with RESULT_OK and stores the registration, profile id and mobile
        // number; the static token must equal the server user's token.
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertTrue(mfPrefs().getBoolean("Prefs_isUserRegistered", false));
        assertEquals("U1", mfPrefs().getString("Prefs_profileId", ""));
        assertEquals("9000000001", mfPrefs().getString("Prefs_mobileNo", ""));
        JsonObject user = server.data().object("mutualFund").getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(user.get("Token").getAsString(), AppConstants.userToken);

        // back on the redemption screen the profile names the partner, whose contact opens
        shadowOf(redeem).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent contact = nextStarted(redeem);
        assertEquals(PartnerContactDetailActivity.class.getName(), contact.getComponent().getClassName());
        String shown = texts(start(PartnerContactDetailActivity.class, contact));
        // The shown text is passed as the message, so a failure prints what was actually on
        // screen.
        assertTrue(shown, shown.contains("Sure Wealth Partners") && shown.contains("9800000001") && shown.contains("help@surewealth.example"));
    }
}
