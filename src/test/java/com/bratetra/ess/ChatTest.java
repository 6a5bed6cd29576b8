/*
 * Drives the app end to end under Robolectric, through its real screens and against the test
 * server's data. Pushes go straight into FCMMessagingService, and the tests check the tray, the
 * kept Notifications.txt, the home bell badge and the intent a tap starts. The HR and FAQ chatbots
 * are driven by tapping their buttons and typing into their input row, with server data entries
 * removed and put back to force a failure and its try-again. Nearly every flow begins with signIn,
 * which walks splash and sign-in to the home intent; chatbot() adds an activityToOpen extra to
 * that intent to reach ChatBotActivity. Smaller helpers press a message's activity button or file
 * box and return the intent it started, so each test can start the next screen itself.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bratetra.ess.activities.AttendCalActivity;
import com.bratetra.ess.activities.ChatBotActivity;
import com.bratetra.ess.activities.FAQChatBotActivity;
import com.bratetra.ess.activities.LeaveApplicationActivity;
import com.bratetra.ess.activities.NotificationActivity;
import com.bratetra.ess.activities.PermissionMIActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.activities.UserProfileActivity;
import com.bratetra.ess.activities.YoutubePlayerActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.fcmNotification.FCMMessagingService;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Pushes (shown, kept, counted, tapped, their token), the HR and FAQ chatbots, the
 * rating and feedback dialogs, and the screens only the chatbot's activity button opens.
 */
@Config(qualifiers = "w411dp-h1400dp") // tall enough for a whole conversation to be laid out
public class ChatTest extends AppTestBase {

    /**
     * Runs before each test so that stored() and the bell badge see only the pushes that test
     * delivers; File.delete just returns false when no earlier push left the file.
     */
    @Before
    public void device() {
        new File(context().getFilesDir(), "Notifications.txt").delete();
    }

    // === helpers ======================================================================== //

    /** Splash (company DEMO) -> sign-in as E1001; returns the intent that opens the home screen. */
    private static Intent signIn(boolean rememberMe) {
        // The splash screen's own started intent becomes the sign-in intent, so sign-in receives
        // whatever the splash put on it.
        returningUser("DEMO");
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        SignInActivity signIn = start(SignInActivity.class, nextStarted(splash));
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(rememberMe);
        // Sign-in must start the home screen next; any other screen fails the assertion below
        // before a caller can use the intent.
        signIn.findViewById(R.id.btnSignIn).performClick();
        Intent home = nextStarted(signIn);
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        // The intent is returned unstarted, so callers can add extras first, as chatbot() does
        // with activityToOpen.
        return home;
    }

    /** A push as Firebase delivers it to the service the manifest declares for MESSAGING_EVENT. */
    private static FCMMessagingService deliver(String... keysAndValues) {
        // Arguments come in key/value pairs: ("Title", "A", "Body", "B") is read at i = 0 and i =
        // 2. With an odd count the last key reads past the array's end and throws.
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2)
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        // Each push goes to a newly created service instance, as the manifest's MESSAGING_EVENT
        // service would receive it.
        FCMMessagingService service = Robolectric.buildService(FCMMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));
        return service;
    }

    /**
     * The shadow keeps every notification posted until cancelAll, so tests that read get(0) cancel
     * the tray before delivering their next push.
     */
    private static List<Notification> tray() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The intent a tap on the tray notification starts. */
    private static Intent tapped(Notification notification) {
        // Reads the intent saved in the PendingIntent without sending it; the test then starts the
        // target screen itself.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Throws NoSuchFileException when no push has been kept since the file was deleted before the
     * test.
     */
    private static String stored() throws Exception {
        return new String(Files.readAllBytes(new File(context().getFilesDir(), "Notifications.txt").toPath()), StandardCharsets.UTF_8);
    }

    private static String string(int res) {
        return context().getString(res);
    }

    /** The HR chatbot, opened the way a push with activityToOpen "FactoBot" opens it. */
    private static ChatBotActivity chatbot() {
        // A home intent carrying activityToOpen "FactoBot" makes the home screen start the chatbot
        // as its next intent.
        UserHomeActivity home = start(UserHomeActivity.class, signIn(false).putExtra("activityToOpen", "FactoBot"));
        Intent chatbot = nextStarted(home);
        assertEquals(ChatBotActivity.class.getName(), chatbot.getComponent().getClassName());
        return start(ChatBotActivity.class, chatbot);
    }

    /** The first text field under the view (null when none). */
    private static EditText field(View view) {
        // Depth-first over the view tree in child order, so the first EditText found wins; a leaf
        // that is not a text field yields null.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the chat's input row and sends it. */
    private static void ask(Activity chat, String text) {
        // The input row is filled only after the bot's reply is laid out, so this waits, then
        // looks the field up again instead of keeping a stale reference.
        waitUntil("the input row", () -> field(chat.findViewById(R.id.layout_chatBox)) != null);
        field(chat.findViewById(R.id.layout_chatBox)).setText(text);
        // The send control is found by its label, not by an id.
        tap(chat, string(R.string.send));
    }

    /** The screen the chatbot's activity button for this entry of "chatbotScreens" opens. */
    static Intent screenFromChatbot(String question, String message) {
        // "Open a screen" and then the question lead the chatbot to the message whose activity
        // button is pressed.
        ChatBotActivity chat = chatbot();
        tap(chat, "Open a screen");
        tap(chat, question);
        return openActivityButton(chat, message);
    }

    /** Taps the open button of the activity button with this message; the screen it starts. */
    private static Intent openActivityButton(ChatBotActivity chat, String message) {
        // The button is searched among the message text's parent view, so it must sit in the same
        // parent as that text.
        waitForText(chat, message);
        ((View) find(chat.getWindow().getDecorView(), message).getParent()).findViewById(R.id.btnChatActivityAction).performClick();
        // Whatever the button started is returned unstarted for the caller to check or start.
        return nextStarted(chat);
    }

    /** The file a chat's file box opened: the viewer's intent, checked against the file's text. */
    private static void assertOpensFile(Activity chat, String fileName, String text) throws Exception {
        // Like openActivityButton, the open button must share a parent with the file name's text.
        waitForText(chat, fileName);
        ((View) find(chat.getWindow().getDecorView(), fileName).getParent()).findViewById(R.id.btnReceiverFileOpen).performClick();
        Intent viewer = nextStarted(chat);
        // The file must open as a view of a PDF.
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The chat saves the file under a Chatbot folder in the app's files directory; its UTF-8
        // text must match exactly.
        File file = new File(new File(context().getFilesDir(), "Chatbot"), fileName);
        assertEquals(text, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static JsonObject chatbotData() {
        // This is the live server data, so tests that remove a step from it must add it back.
        return server.data().object("chatbot");
    }

    // === pushes ========================================================================= //

    @Test
    public void pushIsShownKeptAndCountedOnTheBell() throws Exception {
        UserHomeActivity home = start(UserHomeActivity.class, signIn(false));
        Toolbar toolbar = home.findViewById(R.id.toolbarUserHome);
        // The bell item may not exist right after the screen starts, so the badge is fetched only
        // once the menu has it.
        waitUntil("the home menu", () -> toolbar.getMenu().findItem(R.id.menu_notification) != null);
        TextView badge = toolbar.getMenu().findItem(R.id.menu_notification).getActionView().findViewById(R.id.tvNotificationCount);

        // A data push naming a screen and a tab; the tray shows its Title and Body.
        deliver("ActivityToOpen", "Leave", "TabToSelect", "Balance", "Title", "Leave approved", "Body", "Your leave on 2 Jan is approved.");
        assertEquals(1, tray().size());
        assertEquals("Leave approved", tray().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your leave on 2 Jan is approved.", tray().get(0).extras.getString(Notification.EXTRA_TEXT));
        // Passing the file's text as the message prints it when the check fails; both the title
        // and the screen name must be kept.
        assertTrue(stored(), stored().contains("\"Title\":\"Leave approved\"") && stored().contains("\"ActivityToOpen\":\"Leave\""));
        waitUntil("the badge counting 1", () -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));

        // A notification-only payload is shown and kept too, with no screen to open
        deliver("gcm.notification.title", "Holiday", "gcm.notification.body", "The office is closed on Friday.");
        // A second push is added beside the first rather than replacing it.
        assertEquals(2, tray().size());
        assertTrue(stored(), stored().contains("\"Title\":\"Holiday\""));
        waitUntil("the badge counting 2", () -> "2".contentEquals(badge.getText()));
    }

    @Test
    public void tappingAPushOpensItsScreenWithItsTab() {
        // App open on the home screen: the tap goes to the home screen, which opens the screen
        start(UserHomeActivity.class, signIn(true));
        // An empty TabToSelect still opens the chatbot.
        deliver("ActivityToOpen", "FactoBot", "TabToSelect", "", "Title", "Ask the HR bot", "Body", "Your HR assistant has news.");
        Intent tap = tapped(tray().get(0));
        assertEquals(UserHomeActivity.class.getName(), tap.getComponent().getClassName());
        // Starting home with the tap's intent must make home start the chatbot next.
        assertEquals(ChatBotActivity.class.getName(), nextStarted(start(UserHomeActivity.class, tap)).getComponent().getClassName());
        ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // App closed: the tap starts the splash screen, remember-me signs in again, home opens the screen
        ActivityManager activityManager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager reports the app's own process, with pid 1, as cached rather
        // than in the foreground, so the next push's tap must start from the splash screen.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context().getPackageName(), 1, new String[]{context().getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(java.util.Collections.singletonList(process));
        deliver("ActivityToOpen", "Leave", "TabToSelect", "Balance", "Title", "Leave balance", "Body", "Your leave balance was updated.");
        Intent launch = tapped(tray().get(0));
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        // Splash with the tap's intent signs in by remember-me and starts home; home then starts
        // the leave screen.
        UserHomeActivity home = start(UserHomeActivity.class, nextStarted(start(SplashScreenActivity.class, launch)));
        Intent screen = nextStarted(home);
        assertEquals(LeaveApplicationActivity.class.getName(), screen.getComponent().getClassName());
        // The push's TabToSelect reaches the screen under the key "tabToSelect".
        assertEquals("Balance", screen.getStringExtra("tabToSelect"));
    }

    @Test
    public void theNewPushTokenReachesTheServerAndTheTopicIsSubscribed() {
        // Clears topics subscribed earlier so the check below sees only the subscription made for
        // this token.
        FirebaseMessaging.getSubscribedTopics().clear();
        // Firebase hands a new token to the service declared for MESSAGING_EVENT
        Robolectric.buildService(FCMMessagingService.class).create().get().onNewToken("device-token-6");
        // The topic is subscribed as soon as the token arrives, before any sign-in.
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("android"));

        start(UserHomeActivity.class, signIn(false));
        JsonObject employee = server.data().employee("E1001").getAsJsonObject("Details");
        // Polls the employee's Details until the server holds the token; sign-in is what sends it.
        waitUntil("the push token on the server", () -> "device-token-6".equals(employee.get("FirebaseToken").getAsString()));
    }

    @Test
    public void aLoanPushOpensItsAddressOrHandsItsKeysToTheHomeScreen() {
        // A web address in activityToLaunch: the tap views it directly, with no sign-in.
        deliver("activityToLaunch", "https://loans.example/offer/7", "Title", "Loan offer", "Body", "A loan is waiting for you.");
        Intent web = tapped(tray().get(0));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://loans.example/offer/7", web.getDataString());

        // Remember-me lets the splash screen sign in again on the tap below.
        signIn(true);
        ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // A value that is not an address sends the tap through splash to home.
        deliver("activityToLaunch", "LoanDetails", "LoanId", "L-7", "Title", "Loan disbursed", "Body", "Your loan L-7 is disbursed.");
        Intent launch = tapped(tray().get(0));
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        Intent home = nextStarted(start(SplashScreenActivity.class, launch));
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        // Every key of the push reaches the home intent as an extra, including activityToLaunch
        // itself.
        assertEquals("L-7", home.getStringExtra("LoanId"));
        assertEquals("LoanDetails", home.getStringExtra("activityToLaunch"));
    }

    // === chatbots ======================================================================= //

    @Test
    public void hrChatbotRunsItsWorkflowByTheUsersInput() throws Exception {
        ChatBotActivity chat = chatbot();
        // The greeting uses the name as the server holds it, so the expected text is built from
        // that data.
        String name = server.data().employee("E1001").getAsJsonObject("Details").get("EmployeeName").getAsString();
        waitForText(chat, "Hello " + name + ", how can I help you?");
        // The company has both chatbots, so the HR chatbot's first buttons offer the FAQ one
        assertNotNull(find(chat.getWindow().getDecorView(), string(R.string.faq)));

        pickChristmasToLookUp(chat);
        tap(chat, string(R.string.send));
        // The bot answers from the date left in its date box, not from text typed into it.
        waitForText(chat, "25-Dec-2026 is a holiday: Christmas.");

        // The menu button returns to the first step, from which the policy is asked for.
        tap(chat, "Back to the menu");
        tap(chat, "Leave policy");
        waitForText(chat, "Here is the leave policy, " + name + ".");
        // The expected file text is the FileText of the second entry of the Policy step in the
        // chatbot data.
        assertOpensFile(chat, "LeavePolicy.pdf", chatbotData().getAsJsonObject("States").getAsJsonArray("Policy")
                .get(1).getAsJsonObject().get("FileText").getAsString());
    }

    @Test
    public void chatbotsActivityButtonOpensTheScreenItNamesWithItsData() {
        Intent video = screenFromChatbot("How do I punch in? (video)", "A short video on punching in.");
        assertEquals(YoutubePlayerActivity.class.getName(), video.getComponent().getClassName());
        // The button passes its video id to the player as the YoutubeVideoId extra.
        assertEquals("punchHowTo01", video.getStringExtra("YoutubeVideoId"));
        YoutubePlayerActivity player = start(YoutubePlayerActivity.class, video);
        waitForText(player, "YouTube video punchHowTo01: playing");
    }

    @Test
    public void chatbotFailureOffersTryAgainAndADeadSessionSignsInAgain() {
        ChatBotActivity chat = chatbot();
        // With the AskDate step gone the server cannot answer, which shows the connection-failure
        // text; the step is put back in finally even if the wait fails, so try-again below finds
        // it.
        JsonElement step = chatbotData().getAsJsonObject("States").remove("AskDate");
        try {
            tap(chat, "Is it a holiday?");
            waitForText(chat, string(R.string.chat_bot_connection_fail));
        } finally {
            chatbotData().getAsJsonObject("States").add("AskDate", step);
        }
        // Try again repeats the failed request and now reaches the date question.
        tap(chat, string(R.string.try_again));
        waitForText(chat, "Which date shall I look up?");

        // Tokens the server no longer knows: 498, and the app asks for a sign-in
        String token = GlobalData.currentCompanyCode, trustToken = GlobalData.currentCompanyName;
        // These static fields are saved above and restored in finally, because they outlive this
        // test's activities.
        GlobalData.currentCompanyCode = "expired-token";
        GlobalData.currentCompanyName = "expired-trust-token";
        try {
            // Started with no extras; the server rejects the values set above, so the chatbot
            // starts sign-in and also shows the failure text.
            ChatBotActivity expired = start(ChatBotActivity.class);
            assertEquals(SignInActivity.class.getName(), nextStarted(expired).getComponent().getClassName());
            waitForText(expired, string(R.string.chat_bot_connection_fail));
        } finally {
            GlobalData.currentCompanyCode = token;
            GlobalData.currentCompanyName = trustToken;
        }
    }

    @Test
    public void chatbotTryAgainSendsThePickedDateAgain() {
        ChatBotActivity chat = chatbot();
        pickChristmasToLookUp(chat);
        // The step is removed only after the date is picked, so just the send fails.
        JsonElement step = chatbotData().getAsJsonObject("States").remove("CheckDate");
        try {
            tap(chat, string(R.string.send));
            waitForText(chat, string(R.string.chat_bot_connection_fail));
        } finally {
            chatbotData().getAsJsonObject("States").add("CheckDate", step);
        }
        // Try again resends the date still in the box, giving the same answer as a first send.
        tap(chat, string(R.string.try_again));
        waitForText(chat, "25-Dec-2026 is a holiday: Christmas.");
    }

    /** Asks the HR chatbot whether a day is a holiday and picks 25-Dec-2026 in its date box. */
    private static void pickChristmasToLookUp(ChatBotActivity chat) {
        tap(chat, "Is it a holiday?");
        waitForText(chat, "Which date shall I look up?");
        // The date box is the input row's first text field; clicking it opens a date picker
        // dialog.
        EditText date = field(chat.findViewById(R.id.layout_chatBox));
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is the twelfth month.
        picker.updateDate(2026, 11, 25);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The box shows the picked day as day-month-year with a short month name.
        waitUntil("the date picked", () -> "25-Dec-2026".contentEquals(date.getText()));
    }

    @Test
    public void faqChatbotAnswersFromItsDataAndOpensItsFiles() throws Exception {
        ChatBotActivity chat = chatbot();
        // The FAQ button in the HR chatbot starts the FAQ chatbot as the HR chatbot's next intent.
        tap(chat, string(R.string.faq));
        FAQChatBotActivity faq = start(FAQChatBotActivity.class, nextStarted(chat));
        JsonObject data = server.data().object("faqChatbot");
        waitForText(faq, data.get("Greeting").getAsString());

        // A suggestion, a typed question and a button under an answer each lead to an answer from
        // the data.
        tap(faq, "When is salary paid?"); // a suggestion
        waitForText(faq, "Salary is paid on the last working day of the month.");
        ask(faq, "How many casual leaves do I get?");
        waitForText(faq, "You get 12 casual leaves a year, credited monthly.");
        tap(faq, "Can I carry forward leaves?"); // a button of the answer
        waitForText(faq, "Up to 6 unused casual leaves carry forward to the next year.");

        ask(faq, "Where is the reimbursement claim policy?");
        waitForText(faq, "The reimbursement policy is attached.");
        // Unlike the HR policy, the expected text is fixed here rather than read from the data.
        assertOpensFile(faq, "ReimbursementPolicy.pdf", "Reimbursement policy: claims within 30 days, with bills.");

        ask(faq, "Is there a gym in the office?");
        // A question with no answer gets the data's Unknown text.
        waitForText(faq, data.get("Unknown").getAsString());
        // The unanswered question is recorded in the server's Unanswered list.
        assertTrue(data.getAsJsonArray("Unanswered").toString().contains("Is there a gym in the office?"));
    }

    @Test
    public void faqTryAgainAsksTheLastQuestionAgain() {
        ChatBotActivity chat = chatbot();
        tap(chat, string(R.string.faq));
        FAQChatBotActivity faq = start(FAQChatBotActivity.class, nextStarted(chat));
        JsonObject data = server.data().object("faqChatbot");
        ask(faq, "How many casual leaves do I get?");
        waitForText(faq, "You get 12 casual leaves a year, credited monthly.");
        // Removing Answers makes the next question fail; it is put back in finally so try-again
        // can succeed.
        JsonElement answers = data.remove("Answers");
        try {
            tap(faq, "Can I carry forward leaves?");
            waitForText(faq, string(R.string.chat_bot_connection_fail));
        } finally {
            data.add("Answers", answers);
        }
        // Try again asks the last question, the button's, not the typed one before it.
        tap(faq, string(R.string.try_again));
        waitForText(faq, "Up to 6 unused casual leaves carry forward to the next year.");
    }

    // === rating and feedback ============================================================ //

    @Test
    public void aRatingThatAsksForFeedbackSendsItAndStopsAsking() {
        signIn(false);
        // With selectedMonth at 0 the calendar shows the rating dialog as soon as it starts.
        GlobalData.selectedMonth = 0; // the first visit to the calendar
        AttendCalActivity calendar = start(AttendCalActivity.class);
        // The rating dialog must be the latest dialog and showing.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        ((View) find(rating.getWindow().getDecorView(), string(R.string.rating_average)).getParent()).performClick();
        // Choosing the average rating opens a feedback dialog instead of closing.
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        // Running the main looper lets the show listener finish before the send button is pressed.
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's show listener sets up its send button
        ((EditText) feedback.findViewById(R.id.etRemarksDialog)).setText("The calendar could show holidays.");
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The feedback list is live server data, so the wait polls it until the message arrives.
        JsonArray kept = server.data().list("feedback");
        waitUntil("the feedback on the server", () -> kept.toString().contains("The calendar could show holidays."));
        waitForText(calendar, "Thank you for your feedback.");
        // The newest entry carries the signed-in employee, company and message.
        JsonObject last = kept.get(kept.size() - 1).getAsJsonObject();
        assertEquals("E1001", last.get("EmployeeCode").getAsString());
        assertEquals("DEMO", last.get("CompanyCode").getAsString());
        assertEquals("The calendar could show holidays.", last.get("Message").getAsString());
        // The rated flag is what stops the dialog from appearing again.
        assertTrue(prefs("FactoHRSharedPrefs").getBoolean("isRated", false));

        GlobalData.selectedMonth = 0;
        start(AttendCalActivity.class);
        int ratingDialogs = 0;
        // getShownDialogs still holds the first rating dialog, so a count of 1 means the second
        // visit showed none.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.findViewById(R.id.llRatingAvg) != null) ratingDialogs++;
        assertEquals(1, ratingDialogs);
    }

    // === screens only the chatbot opens ================================================= //

    @Test
    public void profileFromTheChatbotShowsTheEmployeeAndOpensTheResignation() {
        ChatBotActivity chat = chatbot();
        // My profile is offered by the chatbot's first step, so no menu step precedes it.
        tap(chat, "My profile"); // a suggestion of the chatbot's first step
        Intent intent = openActivityButton(chat, "Your profile, where you can also resign.");
        UserProfileActivity profile = start(UserProfileActivity.class, intent);
        JsonObject details = server.data().employee("E1001").getAsJsonObject("Details");
        // texts(profile) is the failure message, showing what the screen holds when the name is
        // absent.
        assertTrue(texts(profile), texts(profile).contains(details.get("EmployeeName").getAsString()));
        assertTrue(texts(profile), texts(profile).contains("12-Mar-1988"));
        // The resignation card starts a Flutter screen, whose route name appears in its text.
        profile.findViewById(R.id.cardViewResignation).performClick();
        Intent flutter = nextStarted(profile);
        assertEquals(FlutterActivity.class.getName(), flutter.getComponent().getClassName());
        assertTrue(texts(start(FlutterActivity.class, flutter)).contains("Flutter page: pageResignation"));
    }

    @Test
    public void notificationsFromTheChatbotListThePushesOpenTheirScreenAndClearTheBadge() throws Exception {
        Intent intent = screenFromChatbot("My notifications", "The notifications you have received.");
        // The push arrives after the chatbot's intent exists but before the list screen is built,
        // so the list must read it when it starts.
        deliver("ActivityToOpen", "Calendar", "TabToSelect", "", "Title", "Attendance marked", "Body", "You were marked present.");
        org.robolectric.android.controller.ActivityController<NotificationActivity> controller =
                Robolectric.buildActivity(NotificationActivity.class, intent).setup();
        // a rotation keeps the pushes for the recreated screen
        NotificationActivity list = controller.recreate().get();
        tap(list, "Attendance marked");
        // Tapping a push with ActivityToOpen "Calendar" starts the attendance calendar.
        assertEquals(AttendCalActivity.class.getName(), nextStarted(list).getComponent().getClassName());

        // Destroying the list deletes the kept pushes.
        controller.pause().stop().destroy();
        assertFalse(new File(context().getFilesDir(), "Notifications.txt").exists());
        // A home screen started afterwards finds no kept pushes and hides its badge.
        UserHomeActivity home = start(UserHomeActivity.class, new Intent(context(), UserHomeActivity.class));
        Toolbar toolbar = home.findViewById(R.id.toolbarUserHome);
        waitUntil("the home menu", () -> toolbar.getMenu().findItem(R.id.menu_notification) != null);
        TextView badge = toolbar.getMenu().findItem(R.id.menu_notification).getActionView().findViewById(R.id.tvNotificationCount);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void xiaomiAutostartGuideFromTheChatbotRunsToItsEnd() {
        Intent intent = screenFromChatbot("Let the app start by itself (Xiaomi)", "How to allow autostart on a Xiaomi phone.");
        PermissionMIActivity guide = start(PermissionMIActivity.class, intent);
        ViewPager pager = guide.findViewById(R.id.vpPermissionMI);
        // An offscreen canvas on which the guide's window is drawn; each draw advances the pager's
        // scrolling.
        Canvas screen = new Canvas(Bitmap.createBitmap(411, 800, Bitmap.Config.ARGB_8888));
        // Pages 1 and 2 are reached by pressing the next button twice; the button on the last page
        // then shows Continue.
        for (int page = 1; page < 3; page++) {
            guide.findViewById(R.id.btnPermissionMI).performClick();
            // A copy of page so the lambda below can capture it.
            int expected = page;
            // the pages slide as the screen draws its frames
            waitUntil("page " + page, () -> {
                guide.getWindow().getDecorView().draw(screen);
                // A page is reached when the pager has scrolled exactly that many widths, such as
                // 2 × width for page 2.
                return pager.getScrollX() == expected * pager.getWidth();
            });
        }
        // Continue finishes the guide.
        tap(guide, string(R.string.intro_continue));
        assertTrue(guide.isFinishing());
        // Reaching the end sets the intro flag for this guide to false.
        assertFalse(AppController.getInstance().getIntroBoolean("miService"));
    }
}
