/*
 * Robolectric tests that drive the attendance punch flows end to end against the stub server
 * reached through server.data(). The tests edit employee E1001's details on the stub, open the
 * punch screen through splash, sign-in and home with openPunch, tap views, and poll with waitUntil
 * until the screen or the stub's punch list changes. employee() snapshots the details before the
 * first edit, and restoreStub puts them back after every test and empties the stub's punch list so
 * punch counts start from zero. The geofence tests chain punchScreenAt, a tracking service built
 * by hand and receivers called directly. The offline tests mimic a restart with freshProcess and a
 * network change with online.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratetra.ess.activities.AttendCalActivity;
import com.bratetra.ess.activities.DialogActivityRequiredRemark;
import com.bratetra.ess.activities.NewCompanyCodeActivity;
import com.bratetra.ess.activities.PunchActivity;
import com.bratetra.ess.activities.SelraTorActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.receivers.GeofenceEventReceiver;
import com.bratetra.ess.receivers.PunchInOutNotificationReceiver;
import com.bratetra.ess.services.LocationTrackingService;
import com.bratetra.ess.utilities.GlobalData;
import com.google.android.gms.location.Geofence;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

/** Attendance punch: device registration, punches in and out, their history, geofences, offline punch. */
@Config(qualifiers = "w411dp-h1400dp")
public class PunchTest extends AppTestBase {

    /**
     * Deep copy of E1001's details, taken on the first employee() call of a test; JUnit makes a
     * new instance per test, so it starts null and stays null when the test edits nothing, and
     * restoreStub then leaves the details alone.
     */
    private JsonObject savedEmployee;

    /** The employee's details on the stub, restored after the test. */
    private JsonObject employee() {
        JsonObject details = server.data().employee("E1001").getAsJsonObject("Details");
        // Only the first call copies, so the snapshot is the stub's state before this test's first
        // edit; every call returns the live object, so an edit reaches the stub at once.
        if (savedEmployee == null) savedEmployee = details.deepCopy();
        return details;
    }

    /**
     * Runs after every test, passed or failed, so one test's edits and punches never leak into the
     * next.
     */
    @After
    public void restoreStub() {
        if (savedEmployee != null) {
            JsonObject details = server.data().employee("E1001").getAsJsonObject("Details");
            // The keys are copied into a new list first, because removing through a loop over
            // keySet itself would throw ConcurrentModificationException; the Details object is
            // emptied and refilled in place rather than replaced, so it stays the object the stub
            // holds.
            for (String key : new ArrayList<>(details.keySet())) details.remove(key);
            for (Map.Entry<String, JsonElement> e : savedEmployee.entrySet()) details.add(e.getKey(), e.getValue());
        }
        // Punches are cleared whether or not the details changed, since tests add them both
        // directly and through the app, and their assertions count from zero.
        JsonArray punches = server.data().list("punches");
        while (punches.size() > 0) punches.remove(0);
    }

    /**
     * The plain route: no push, so the punch screen is reached by tapping its home tile.
     */
    private static PunchActivity openPunchFromHome() {
        return openPunch(null);
    }

    /**
     * Splash -> sign-in as E1001 -> home; the screen the push names, or the punch tile's screen
     * when there is no push.
     */
    private static PunchActivity openPunch(String push) {
        // The stored company code DEMO makes the splash open sign-in instead of the company code
        // screen.
        returningUser("DEMO");
        // The push name travels as the activityToOpen extra; with a null push the extra holds null
        // and home waits for a tile tap.
        SplashScreenActivity splash = start(SplashScreenActivity.class,
                new Intent(context(), SplashScreenActivity.class).putExtra("activityToOpen", push));
        SignInActivity signIn = start(SignInActivity.class, nextStarted(splash));
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(false);
        signIn.findViewById(R.id.btnSignIn).performClick();
        UserHomeActivity home = start(UserHomeActivity.class, nextStarted(signIn));
        // With a push, home starts the named screen on its own, so the very next started intent
        // must already be the punch screen.
        if (push != null) {
            Intent intent = nextStarted(home);
            assertEquals(PunchActivity.class.getName(), intent.getComponent().getClassName());
            return start(PunchActivity.class, intent);
        }
        // The home frame holds a fragment whose first child fragment is the page with the tile
        // grid; if that nesting changes, this lookup fails with a NullPointerException.
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.frameUserHome)
                .getChildFragmentManager().getFragments().get(0);
        RecyclerView grid = page.getView().findViewById(R.id.recGridHomeHRMS);
        String title = context().getString(R.string.punch);
        // Tiles are matched by their title text against the punch string resource, not by grid
        // position; only children the RecyclerView has laid out are searched, so the tile must fit
        // on the tall screen the class qualifier sets. Every matching tile is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.tvHomeIconTitle)).getText().toString().equals(title)) tile.performClick();
        }
        // The tile click must have started the punch screen; any other activity fails the
        // assertion.
        Intent intent = nextStarted(home);
        assertEquals(PunchActivity.class.getName(), intent.getComponent().getClassName());
        return start(PunchActivity.class, intent);
    }

    @Test
    public void registerDeviceHidesTheButton() {
        // An empty IMEI on the stub makes the screen offer device registration instead of the
        // punch buttons.
        employee().addProperty("IMEI", "");
        PunchActivity punch = openPunchFromHome();
        waitUntil("the register button", () -> punch.findViewById(R.id.btnDeviceRegister) != null
                && punch.findViewById(R.id.btnDeviceRegister).getVisibility() == View.VISIBLE);
        punch.findViewById(R.id.btnDeviceRegister).performClick();
        // employee() reads the live stub object on every poll, so the lambda sees the IMEI the
        // app's registration request wrote, which must equal ANDROID_ID.
        waitUntil("the device registered", () -> ANDROID_ID.equals(employee().get("IMEI").getAsString()));
        waitUntil("the punch buttons", () -> punch.findViewById(R.id.btnPunchIn).getVisibility() == View.VISIBLE);
        // Registration swaps the controls: the punch buttons appear and the register button is
        // gone, not just invisible.
        assertEquals(View.GONE, punch.findViewById(R.id.btnDeviceRegister).getVisibility());

        // the info card folds down to the bottom of the screen
        punch.findViewById(R.id.cvShowInfoHideInfo).performClick();
        // getRule returns RelativeLayout.TRUE, which is -1, when ALIGN_PARENT_BOTTOM is set with
        // no anchor, and 0 when the rule is absent.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) punch.findViewById(R.id.cvShowInfoHideInfo).getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    /** A punch as the stub keeps it, for E1001. */
    private static JsonObject storedPunch(String id, String date, String time, String type, String place, String selfie) {
        // Every stored punch is a mobile, non-SelraTor punch of E1001; selfie is a Base64 PNG
        // string, or empty for a punch without an image.
        JsonObject punch = new JsonObject();
        punch.addProperty("PunchId", id);
        punch.addProperty("UserName", "E1001");
        punch.addProperty("Date", date);
        punch.addProperty("Time", time);
        punch.addProperty("Terminal", "Mobile");
        punch.addProperty("Location", place);
        punch.addProperty("PunchType", type);
        punch.addProperty("IsMobile", true);
        punch.addProperty("isSelraTor", false);
        punch.addProperty("SelfiePunchImage", selfie);
        return punch;
    }

    /** The row of the history list showing the punch time. */
    private static View historyRow(PunchActivity screen, String time) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the given string, ignoring case,
        // across the whole window; the first match's parent is taken as the row, so the time must
        // be unique on screen and its TextView must sit directly in the row view.
        screen.getWindow().getDecorView().findViewsWithText(found, time, View.FIND_VIEWS_WITH_TEXT);
        // Null while the history has not yet loaded, which is what the waits poll on.
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    @Test
    public void historyListsThePunchesAndASelfieRowOpensItsImage() {
        employee().addProperty("IMEI", ANDROID_ID);
        employee().addProperty("EnableSelfiePunchImage", true);
        // A real 40 by 30 PNG is encoded so the selfie dialog has image bytes it can decode into a
        // drawable.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonArray punches = server.data().list("punches");
        // Three punches over two days; only punch 1 carries a selfie.
        punches.add(storedPunch("1", "14-Dec-2026", "09:02:11", "PunchIn", "Head Office, Pune",
                Base64.getEncoder().encodeToString(png.toByteArray())));
        punches.add(storedPunch("2", "14-Dec-2026", "18:10:40", "PunchOut", "Head Office, Pune", ""));
        punches.add(storedPunch("3", "13-Dec-2026", "09:15:00", "PunchIn", "Plant, Pune", ""));

        PunchActivity screen = openPunchFromHome();
        ((ViewPager) screen.findViewById(R.id.viewPagerPunch)).setCurrentItem(1);
        // The wait is on the third punch, the last one added, so the list has all three rows when
        // the texts are read.
        waitUntil("the history", () -> historyRow(screen, "09:15:00") != null);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("13-Dec-2026") && shown.contains("14-Dec-2026") && shown.contains("18:10:40"));

        // Only punch 1 has a selfie, so only its detail dialog should show the click-to-open link;
        // the date line joins date and time with one space.
        historyRow(screen, "09:02:11").performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("14-Dec-2026 09:02:11", ((TextView) detail.findViewById(R.id.tvDatePunchDetail)).getText().toString());
        // The link turns visible once the selfie is available, hence the wait instead of an
        // immediate check.
        waitUntil("the selfie", () -> detail.findViewById(R.id.tvClickToOpen).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tvClickToOpen).performClick();
        // The image dialog opens on top of the detail dialog, so the latest dialog is now the
        // image one.
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(((ImageView) image.findViewById(R.id.imgSelfieImage)).getDrawable() != null);
    }

    /** The process dies: nothing the app held in memory is left, its stored settings and files stay. */
    private static void freshProcess() throws Exception {
        // Clears the private static instance field of GlobalData and its two public static company
        // fields, the in-memory state a new process would start without; shared preferences and
        // files are left as they are.
        Field instance = GlobalData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        GlobalData.currentCompanyCode = "";
        GlobalData.currentCompanyName = "";
    }

    /** The device loses or regains its connection, and says so. */
    private static void online(boolean connected) {
        // Robolectric's ConnectivityManager shadow reports a connected Wi-Fi network, or none when
        // given null.
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        // Changing the shadow notifies nobody, so the connectivity broadcast is sent by hand for
        // the app's receivers to react.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Each child of llSelraTorPunches is one punch kept on the device while offline.
     */
    private static int rows(SelraTorActivity screen) {
        return ((ViewGroup) screen.findViewById(R.id.llSelraTorPunches)).getChildCount();
    }

    /** The punch screen sets the registered device up for offline punches; later the app starts again offline. */
    private void offlineAfterColdStart() throws Exception {
        // The order matters: the punch screen must run once online on the registered device to
        // store eligibleForSelraTor; only then is memory cleared and the network dropped, so the
        // next start finds the flag but no session.
        employee().addProperty("IMEI", ANDROID_ID);
        openPunchFromHome();
        waitUntil("offline punch set up", () -> prefs("FactoHRSharedPrefs").getBoolean("eligibleForSelraTor", false));
        freshProcess();
        online(false);
    }

    @Test
    public void companyCodeScreenOffersTheOfflinePunchWhileOffline() throws Exception {
        offlineAfterColdStart();
        NewCompanyCodeActivity companyCode = start(NewCompanyCodeActivity.class,
                new Intent(context(), NewCompanyCodeActivity.class).putExtra("isFirstActivity", false));
        // Offline with the flag stored, the company code screen shows the SelraTor button.
        assertEquals(View.VISIBLE, companyCode.findViewById(R.id.btnCmpnySelraTor).getVisibility());
        companyCode.findViewById(R.id.btnCmpnySelraTor).performClick();
        assertEquals(SelraTorActivity.class.getName(), nextStarted(companyCode).getComponent().getClassName());
    }

    @Test
    public void offlinePunchFromTheSplashIsKeptListedAndSentOnceOnline() throws Exception {
        offlineAfterColdStart();
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        // Offline, the splash shows an alert whose negative button leads to SelraTorActivity, as
        // the next assertion checks.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent intent = nextStarted(splash);
        assertEquals(SelraTorActivity.class.getName(), intent.getComponent().getClassName());
        SelraTorActivity screen = start(SelraTorActivity.class, intent);
        // The employee is named on screen from stored data, since freshProcess left nothing in
        // memory.
        assertTrue(texts(screen), texts(screen).contains("Asha Verma (E1001)"));

        // The test waits for the position set with hostAt to show in the Location line before
        // punching.
        hostAt(18.5204, 73.8567);
        waitUntil("the position", () -> texts(screen).contains("Location: 18.5204, 73.8567"));
        screen.findViewById(R.id.btnSelraTorPunchIn).performClick();
        // Offline, each tap adds a row on the device instead of reaching the server, which still
        // holds no punch below.
        waitUntil("the punch kept", () -> rows(screen) == 1);
        screen.findViewById(R.id.btnSelraTorPunchOut).performClick();
        waitUntil("both punches kept", () -> rows(screen) == 2);
        ((ViewGroup) screen.findViewById(R.id.llSelraTorPunches)).getChildAt(0).findViewById(R.id.btnSelraTorRemove).performClick();
        waitUntil("the punch in removed", () -> rows(screen) == 1);
        assertTrue(texts(screen), texts(screen).contains("PunchOut") && !texts(screen).contains("PunchIn"));
        assertEquals(0, server.data().list("punches").size());

        // Regaining the connection makes the screen send the kept punches and drop each row once
        // sent, so zero rows means the stub took them.
        online(true);
        waitUntil("the punch sent", () -> rows(screen) == 0);
        JsonObject sent = server.data().list("punches").get(0).getAsJsonObject();
        assertEquals("PunchOut", sent.get("PunchType").getAsString());
        assertTrue(sent.get("isSelraTor").getAsBoolean());
        // IsPunchWithoutSignIn is compared with the string "true", as the stub stores it.
        assertEquals("true", sent.get("IsPunchWithoutSignIn").getAsString());
        assertEquals(ANDROID_ID, sent.get("IMEI").getAsString());

        // online, the registered device also punches straight to the server, without signing in
        waitUntil("the punch without sign-in", () -> screen.findViewById(R.id.btnPunchWithoutSignInIn) != null);
        hostAt(18.5204, 73.8567);
        waitUntil("its address", () -> ((TextView) screen.findViewById(R.id.tvPunchWithoutSignInAddress)).getText().toString().startsWith("Ashram Road 12"));
        screen.findViewById(R.id.btnPunchWithoutSignInIn).performClick();
        waitUntil("the punch on the server", () -> server.data().list("punches").size() == 2);
        // Index 1, since index 0 is the offline punch out sent above; this direct punch has
        // isSelraTor false but is still a punch without sign-in.
        JsonObject direct = punchOnServer(1);
        assertEquals("PunchIn", direct.get("PunchType").getAsString());
        assertFalse(direct.get("isSelraTor").getAsBoolean());
        assertEquals("true", direct.get("IsPunchWithoutSignIn").getAsString());
    }

    /** The punch screen of E1001 on the device registered for punching, with its punch buttons up and a position. */
    private PunchActivity punchScreenAt(double latitude, double longitude) {
        // A null push means the punch screen is reached through the home tile.
        return punchScreenAt(latitude, longitude, null);
    }

    private PunchActivity punchScreenAt(double latitude, double longitude, String push) {
        // Registers the device on the stub, waits for the punch buttons, then sets the position
        // and waits for a non-empty address, so a later punch tap has both a position and an
        // address to send.
        employee().addProperty("IMEI", ANDROID_ID);
        PunchActivity screen = openPunch(push);
        waitUntil("the punch buttons", () -> screen.findViewById(R.id.btnPunchIn).getVisibility() == View.VISIBLE);
        hostAt(latitude, longitude);
        waitUntil("the address", () -> ((TextView) screen.findViewById(R.id.txtDisplayAddress)).getText().length() > 0);
        return screen;
    }

    /**
     * The index is the order in which the stub received the punches.
     */
    private static JsonObject punchOnServer(int index) {
        return server.data().list("punches").get(index).getAsJsonObject();
    }

    private static String punchMessage(PunchActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvPunchMsg)).getText().toString();
    }

    @Test
    public void punchInThenOutTurnsThePunchType() {
        // opened from the push that names the punch screen
        PunchActivity screen = punchScreenAt(18.5204, 73.8567, "Punch");
        // Kept so the punch's Location can be checked to contain the address shown on screen.
        String address = ((TextView) screen.findViewById(R.id.txtDisplayAddress)).getText().toString();

        screen.findViewById(R.id.btnPunchIn).performClick();
        waitUntil("the punch in on the server", () -> server.data().list("punches").size() == 1);
        JsonObject in = punchOnServer(0);
        assertEquals("PunchIn", in.get("PunchType").getAsString());
        assertEquals(ANDROID_ID, in.get("IMEI").getAsString());
        // The latitude is compared as text.
        assertEquals("18.5204", in.get("Latitude").getAsString());
        assertTrue(in.get("Location").getAsString(), in.get("Location").getAsString().contains(address));
        // The expected message uses the Time the stub stored, not the device clock, so it matches
        // whatever time the server recorded.
        waitUntil("the next punch type", () -> punchMessage(screen).equals("Last punch: In at " + in.get("Time").getAsString()));
        assertTrue(texts(screen), texts(screen).contains("Punch in recorded at " + in.get("Time").getAsString()));

        screen.findViewById(R.id.btnPunchOut).performClick();
        waitUntil("the punch out on the server", () -> server.data().list("punches").size() == 2);
        assertEquals("PunchOut", punchOnServer(1).get("PunchType").getAsString());
        waitUntil("the punch type turned", () -> punchMessage(screen).startsWith("Last punch: Out"));

        // the punches' day (the server's date) on the attendance calendar: present, in and out at their times
        AttendCalActivity calendar = AttendanceTest.calendar();
        LocalDate day = LocalDate.parse(in.get("Date").getAsString(), DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US));
        ((View) AttendanceTest.cell(calendar, day.getDayOfMonth()).getParent()).performClick();
        assertEquals("Present", text(calendar, R.id.tvAttendCalEventStatus));
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
        assertTrue(AttendanceTest.textsOf(calendar.findViewById(R.id.llAttendCalTimeIn))
                .contains(LocalTime.parse(in.get("Time").getAsString()).format(shown)));
        assertTrue(AttendanceTest.textsOf(calendar.findViewById(R.id.llAttendCalTimeOut))
                .contains(LocalTime.parse(punchOnServer(1).get("Time").getAsString()).format(shown)));
    }

    @Test
    public void geofenceOnlyEmployeePunchesOnlyWithinAFence() {
        // With AllowPunchOnlyWithinGeofence set, a tap outside every fence must show the refusal
        // and send nothing.
        employee().addProperty("AllowPunchOnlyWithinGeofence", true);
        // 2 km north of the head office, outside both fences
        PunchActivity screen = punchScreenAt(18.5384, 73.8567);
        screen.findViewById(R.id.btnPunchIn).performClick();
        String refused = context().getString(R.string.You_are_not_in_geo_fence);
        waitUntil("the refusal", () -> texts(screen).contains(refused));
        assertEquals(0, server.data().list("punches").size());

        // inside the head office's fence; the punch waits for the new position's address
        geocoderAnswers(address("FC Road 1", "Pune", "Maharashtra", "India", "411004"));
        hostAt(18.5210, 73.8570);
        waitUntil("the new address", () -> ((TextView) screen.findViewById(R.id.txtDisplayAddress)).getText().toString().startsWith("FC Road 1"));
        screen.findViewById(R.id.btnPunchIn).performClick();
        waitUntil("the punch on the server", () -> server.data().list("punches").size() == 1);
        // GF1 is the fence that contains the new position.
        assertEquals("GF1", punchOnServer(0).get("GeoFenceId").getAsString());
    }

    /**
     * A geofence-only employee with auto punch opens the punch screen at the head office: the fences
     * come, the tracking service starts, fetches them for its own first fix and registers them.
     */
    private void fencesRegisteredByTheTrackingService() {
        employee().addProperty("AllowPunchOnlyWithinGeofence", true);
        employee().addProperty("AllowAutoPunchWithinGeofence", true);
        PunchActivity screen = punchScreenAt(18.5204, 73.8567);
        // The screen's service start is only recorded by Robolectric; the test finds its intent
        // and runs the service by hand, create then startCommand with flags 0 and start id 1.
        Intent start = waitForService(screen, LocationTrackingService.class);
        Robolectric.buildService(LocationTrackingService.class, start).create().startCommand(0, 1);
        hostAt(18.5204, 73.8567);
        // The fence's request id joins its id and name with a comma, the same string the geofence
        // events below carry.
        waitUntil("the fences registered", () -> registeredGeofences().containsKey("GF1,Head Office"));
    }

    @Test
    public void enteringAFenceAsksAndTheTapPunchesWithTheFence() {
        fencesRegisteredByTheTrackingService();
        // The receiver is called directly with a built enter event rather than through a
        // broadcast.
        Location atOffice = hostAt(18.5205, 73.8568);
        new GeofenceEventReceiver().onReceive(context(),
                geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, atOffice, "GF1,Head Office"));
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Entering only posts the confirm notification, id 1; no punch is sent until the tap.
        waitUntil("the confirm notification", () -> shadowOf(notifications).getNotification(1) != null);
        assertEquals(0, server.data().list("punches").size());

        // the tap on "click to punch" sends the notification's broadcast
        PendingIntent tap = punchTap();
        // The intent saved in the PendingIntent is what a tap would broadcast, so delivering it to
        // a new receiver stands in for the tap.
        new PunchInOutNotificationReceiver().onReceive(context(), shadowOf(tap).getSavedIntent());
        waitUntil("the punch on the server", () -> server.data().list("punches").size() == 1);
        assertEquals("GF1", punchOnServer(0).get("GeoFenceId").getAsString());
        assertEquals("PunchIn", punchOnServer(0).get("PunchType").getAsString());

        // leaving the fence asks again, and this tap punches out where the device is now
        Location outside = hostAt(18.5223, 73.8567);
        new GeofenceEventReceiver().onReceive(context(),
                geofenceEvent(Geofence.GEOFENCE_TRANSITION_EXIT, outside, "GF1,Head Office"));
        // The lookup returns the notification's current PendingIntent, whose extras the exit event
        // replaces; the wait defaults isEnter to true, so it passes only when the exit prompt has
        // set it to false.
        PendingIntent exitTap = punchTap();
        waitUntil("the exit's prompt", () -> !shadowOf(exitTap).getSavedIntent().getBooleanExtra("isEnter", true));
        new PunchInOutNotificationReceiver().onReceive(context(), shadowOf(exitTap).getSavedIntent());
        waitUntil("the punch out on the server", () -> server.data().list("punches").size() == 2);
        assertEquals("PunchOut", punchOnServer(1).get("PunchType").getAsString());
        // The punch out carries the latitude of the exit event's position.
        assertEquals("18.5223", punchOnServer(1).get("Latitude").getAsString());
    }

    @Test
    public void aRequiredRemarkIsAskedBeforeTheFencePunch() {
        // With remarks required, the tap starts DialogActivityRequiredRemark instead of punching;
        // the punch is sent only after the positive button, carrying the typed remark.
        employee().addProperty("RequiredRemarksInAttendancePunch", true);
        fencesRegisteredByTheTrackingService();
        Location atOffice = hostAt(18.5205, 73.8568);
        new GeofenceEventReceiver().onReceive(context(),
                geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, atOffice, "GF1,Head Office"));
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the confirm notification", () -> shadowOf(notifications).getNotification(1) != null);
        PendingIntent tap = punchTap();
        new PunchInOutNotificationReceiver().onReceive(context(), shadowOf(tap).getSavedIntent());

        // The remark screen is started by the receiver, not by an activity, so the application's
        // queue is read.
        Intent ask = nextStarted(context());
        assertEquals(DialogActivityRequiredRemark.class.getName(), ask.getComponent().getClassName());
        start(DialogActivityRequiredRemark.class, ask);
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.etRemarksDialog)).setText("Client visit first");
        remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the punch on the server", () -> server.data().list("punches").size() == 1);
        assertEquals("Client visit first", punchOnServer(0).get("Remarks").getAsString());
        assertEquals("GF1", punchOnServer(0).get("GeoFenceId").getAsString());
    }

    @Test
    public void exitEventInAFreshProcessAutoPunchesOutWithTheStoredCodes() throws Exception {
        employee().addProperty("IsGeofenceAutoPunchOut", true);
        fencesRegisteredByTheTrackingService();
        // The fences were registered before the restart; this time the event goes through
        // sendBroadcast, so it reaches the receivers registered with the application.
        freshProcess();
        // 210 m from the centre of the 200 m fence
        Location leaving = hostAt(18.5223, 73.8567);
        context().sendBroadcast(geofenceEvent(Geofence.GEOFENCE_TRANSITION_EXIT, leaving, "GF1,Head Office"));
        // auto punch: the receiver hands the punch straight to the punch receiver
        waitUntil("the punch on the server", () -> server.data().list("punches").size() == 1);
        assertEquals("PunchOut", punchOnServer(0).get("PunchType").getAsString());
        assertEquals("GF1", punchOnServer(0).get("GeoFenceId").getAsString());
        // each receiver kept its broadcast open until its call had answered
        waitUntil("both broadcasts finished", () -> heldUntilDone(GeofenceEventReceiver.class) && heldUntilDone(PunchInOutNotificationReceiver.class));
    }

    /** The app's receiver of this type went async on its last broadcast, which is now finished. */
    private static boolean heldUntilDone(Class<?> type) {
        // Only the first registered receiver of the given type is checked; false when none is
        // registered.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (type.isInstance(wrapper.broadcastReceiver)) {
                ShadowBroadcastReceiver receiver = shadowOf(wrapper.broadcastReceiver);
                // wentAsync is true once the receiver called goAsync; the original pending
                // result's future completes when finish was called on it.
                return receiver.wentAsync() && ((ShadowBroadcastPendingResult) Shadow.extract(receiver.getOriginalPendingResult())).getFuture().isDone();
            }
        }
        return false;
    }

    /** The punch notification's "click to punch" PendingIntent (request code 1), as it stands. */
    private static PendingIntent punchTap() {
        // FLAG_NO_CREATE returns the existing PendingIntent, or null when there is none; matching
        // uses the request code and the intent's component, not its extras.
        return PendingIntent.getBroadcast(context(), 1, new Intent(context(), PunchInOutNotificationReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The next screen started from outside any screen (a receiver), waiting for it. */
    private static Intent nextStarted(Context context) {
        // peek waits without consuming; get then removes the intent, so the next call sees the
        // next started screen. Only the application's queue is read.
        waitUntil("a screen started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent the screen started the service with, waiting for it. */
    private static Intent waitForService(Activity screen, Class<?> service) {
        // A one-element array lets the lambda store its result; the loop drains every started
        // service, keeping the last one of the wanted class and dropping the others.
        Intent[] found = new Intent[1];
        waitUntil("the start of " + service.getSimpleName(), () -> {
            for (Intent intent; (intent = shadowOf(screen).getNextStartedService()) != null; )
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) found[0] = intent;
            return found[0] != null;
        });
        return found[0];
    }

}
