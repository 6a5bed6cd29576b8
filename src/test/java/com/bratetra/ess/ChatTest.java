package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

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
import com.bratetra.ess.utilities.ModuleActivityMap;
import com.bratetra.ess.utilities.Utility;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Issue 6: pushes (shown, kept, counted, tapped, their token), the HR and FAQ chatbots, the
 * rating and feedback dialogs, and the screens only the chatbot's activity button opens.
 */
@Config(qualifiers = "w411dp-h1400dp") // tall enough for a whole conversation to be laid out
public class ChatTest extends AppTestBase {

    @Before
    public void device() {
        // What a phone knows of file types, and the storage permission the user grants when asked
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(context().getFilesDir(), "Notifications.txt").delete();
    }

    // === helpers ======================================================================== //

    /** Splash (company DEMO) -> sign-in as E1001; returns the intent that opens the home screen. */
    private static Intent signIn(boolean rememberMe) {
        returningUser("DEMO");
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        SignInActivity signIn = start(SignInActivity.class, nextStarted(splash));
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(rememberMe);
        signIn.findViewById(R.id.btnSignIn).performClick();
        Intent home = nextStarted(signIn);
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** A push as Firebase delivers it to the service the manifest declares for MESSAGING_EVENT. */
    private static FCMMessagingService deliver(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2)
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        FCMMessagingService service = Robolectric.buildService(FCMMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));
        return service;
    }

    private static List<Notification> tray() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The intent a tap on the tray notification starts. */
    private static Intent tapped(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static String stored() throws Exception {
        return new String(Files.readAllBytes(new File(context().getFilesDir(), "Notifications.txt").toPath()), StandardCharsets.UTF_8);
    }

    /** The visible view showing exactly this text (null when none). */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the text to show, then taps it (the nearest view that takes the tap). */
    private static void tap(Activity activity, String text) {
        waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static void waitForText(Activity activity, String text) {
        waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> texts(activity).contains(text));
    }

    private static String string(int res) {
        return context().getString(res);
    }

    /** The HR chatbot, opened the way a push with activityToOpen "FactoBot" opens it. */
    private static ChatBotActivity chatbot() {
        Intent home = signIn(false);
        return start(ChatBotActivity.class, new Intent(context(), ModuleActivityMap.getActivities().get("FactoBot")));
    }

    private static JsonObject chatbotData() {
        return server.data().object("chatbot");
    }

    // === pushes ========================================================================= //

    @Test
    public void pushIsShownKeptAndCountedOnTheBell() throws Exception {
        UserHomeActivity home = start(UserHomeActivity.class, signIn(false));
        Toolbar toolbar = home.findViewById(R.id.toolbarUserHome);
        waitUntil("the home menu", () -> toolbar.getMenu().findItem(R.id.menu_notification) != null);
        TextView badge = toolbar.getMenu().findItem(R.id.menu_notification).getActionView().findViewById(R.id.tvNotificationCount);

        deliver("ActivityToOpen", "Leave", "TabToSelect", "Balance", "Title", "Leave approved", "Body", "Your leave on 2 Jan is approved.");
        assertEquals(1, tray().size());
        assertEquals("Leave approved", tray().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your leave on 2 Jan is approved.", tray().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertTrue(stored(), stored().contains("\"Title\":\"Leave approved\"") && stored().contains("\"ActivityToOpen\":\"Leave\""));
        waitUntil("the badge counting 1", () -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));

        // A notification-only payload is shown and kept too, with no screen to open
        deliver("gcm.notification.title", "Holiday", "gcm.notification.body", "The office is closed on Friday.");
        assertEquals(2, tray().size());
        assertTrue(stored(), stored().contains("\"Title\":\"Holiday\""));
        waitUntil("the badge counting 2", () -> "2".contentEquals(badge.getText()));
    }

    @Test
    public void tappingAPushOpensItsScreenWithItsTab() {
        signIn(true);
        // App closed: the tap starts the splash screen, remember-me signs in again, home opens the screen
        ActivityManager activityManager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context().getPackageName(), 1, new String[]{context().getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(java.util.Collections.singletonList(process));
        deliver("ActivityToOpen", "Leave", "TabToSelect", "Balance", "Title", "Leave balance", "Body", "Your leave balance was updated.");
        Intent launch = tapped(tray().get(0));
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        UserHomeActivity home = start(UserHomeActivity.class, nextStarted(start(SplashScreenActivity.class, launch)));
        Intent screen = nextStarted(home);
        assertEquals(LeaveApplicationActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("Balance", screen.getStringExtra("tabToSelect"));
    }

    @Test
    public void theNewPushTokenReachesTheServerAndTheTopicIsSubscribed() {
        FirebaseMessaging.getSubscribedTopics().clear();
        // Firebase hands a new token to the service declared for MESSAGING_EVENT
        Robolectric.buildService(FCMMessagingService.class).create().get().onNewToken("device-token-6");
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("android"));

        start(UserHomeActivity.class, signIn(false));
        JsonObject employee = server.data().employee("E1001").getAsJsonObject("Details");
        waitUntil("the push token on the server", () -> "device-token-6".equals(employee.get("FirebaseToken").getAsString()));
    }

    @Test
    public void aLoanPushOpensItsAddressOrHandsItsKeysToTheHomeScreen() {
        deliver("activityToLaunch", "https://loans.example/offer/7", "Title", "Loan offer", "Body", "A loan is waiting for you.");
        Intent web = tapped(tray().get(0));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://loans.example/offer/7", web.getDataString());

        signIn(true);
        ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        deliver("activityToLaunch", "LoanDetails", "LoanId", "L-7", "Title", "Loan disbursed", "Body", "Your loan L-7 is disbursed.");
        Intent launch = tapped(tray().get(0));
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        Intent home = nextStarted(start(SplashScreenActivity.class, launch));
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("L-7", home.getStringExtra("LoanId"));
        assertEquals("LoanDetails", home.getStringExtra("activityToLaunch"));
    }
}
