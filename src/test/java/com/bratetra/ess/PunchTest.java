package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratetra.ess.activities.PunchActivity;
import com.bratetra.ess.activities.SelraTorActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.fragments.HomeFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Map;

/** Attendance punch: device registration, punches in and out, their history, geofences, offline punch. */
@Config(qualifiers = "w411dp-h1400dp")
public class PunchTest extends AppTestBase {

    private JsonObject savedEmployee;

    /** The employee's details on the stub, restored after the test. */
    private JsonObject employee() {
        JsonObject details = server.data().employee("E1001").getAsJsonObject("Details");
        if (savedEmployee == null) savedEmployee = details.deepCopy();
        return details;
    }

    @After
    public void restoreStub() {
        if (savedEmployee != null) {
            JsonObject details = server.data().employee("E1001").getAsJsonObject("Details");
            for (String key : new ArrayList<>(details.keySet())) details.remove(key);
            for (Map.Entry<String, JsonElement> e : savedEmployee.entrySet()) details.add(e.getKey(), e.getValue());
        }
        com.google.gson.JsonArray punches = server.data().list("punches");
        while (punches.size() > 0) punches.remove(0);
    }

    /** Splash -> sign-in as E1001 -> home; the punch tile's screen. */
    private static PunchActivity openPunchFromHome() {
        returningUser("DEMO");
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        SignInActivity signIn = start(SignInActivity.class, nextStarted(splash));
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(false);
        signIn.findViewById(R.id.btnSignIn).performClick();
        UserHomeActivity home = start(UserHomeActivity.class, nextStarted(signIn));
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.frameUserHome)
                .getChildFragmentManager().getFragments().get(0);
        RecyclerView grid = page.getView().findViewById(R.id.recGridHomeHRMS);
        String title = context().getString(R.string.punch);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.tvHomeIconTitle)).getText().toString().equals(title)) tile.performClick();
        }
        Intent intent = nextStarted(home);
        assertEquals(PunchActivity.class.getName(), intent.getComponent().getClassName());
        return start(PunchActivity.class, intent);
    }

    @Test
    public void registerDeviceHidesTheButton() {
        employee().addProperty("IMEI", "");
        PunchActivity punch = openPunchFromHome();
        waitUntil("the register button", () -> punch.findViewById(R.id.btnDeviceRegister) != null
                && punch.findViewById(R.id.btnDeviceRegister).getVisibility() == View.VISIBLE);
        punch.findViewById(R.id.btnDeviceRegister).performClick();
        waitUntil("the device registered", () -> ANDROID_ID.equals(employee().get("IMEI").getAsString()));
        waitUntil("the punch buttons", () -> punch.findViewById(R.id.btnPunchIn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, punch.findViewById(R.id.btnDeviceRegister).getVisibility());
    }

    /** A punch as the stub keeps it, for E1001. */
    private static JsonObject storedPunch(String id, String date, String time, String type, String place, String selfie) {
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
        screen.getWindow().getDecorView().findViewsWithText(found, time, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    @Test
    public void historyListsThePunchesAndASelfieRowOpensItsImage() {
        employee().addProperty("IMEI", ANDROID_ID);
        employee().addProperty("EnableSelfiePunchImage", true);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        com.google.gson.JsonArray punches = server.data().list("punches");
        punches.add(storedPunch("1", "14-Dec-2026", "09:02:11", "PunchIn", "Head Office, Pune",
                java.util.Base64.getEncoder().encodeToString(png.toByteArray())));
        punches.add(storedPunch("2", "14-Dec-2026", "18:10:40", "PunchOut", "Head Office, Pune", ""));
        punches.add(storedPunch("3", "13-Dec-2026", "09:15:00", "PunchIn", "Plant, Pune", ""));

        PunchActivity screen = openPunchFromHome();
        ((ViewPager) screen.findViewById(R.id.viewPagerPunch)).setCurrentItem(1);
        waitUntil("the history", () -> historyRow(screen, "09:15:00") != null);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("13-Dec-2026") && shown.contains("14-Dec-2026") && shown.contains("18:10:40"));

        historyRow(screen, "09:02:11").performClick();
        android.app.Dialog detail = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("14-Dec-2026 09:02:11", ((TextView) detail.findViewById(R.id.tvDatePunchDetail)).getText().toString());
        waitUntil("the selfie", () -> detail.findViewById(R.id.tvClickToOpen).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tvClickToOpen).performClick();
        android.app.Dialog image = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.ImageView) image.findViewById(R.id.imgSelfieImage)).getDrawable() != null);
    }

    /** The process dies: nothing the app held in memory is left, its stored settings and files stay. */
    private static void freshProcess() throws Exception {
        java.lang.reflect.Field instance = com.bratetra.ess.utilities.GlobalData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        com.bratetra.ess.utilities.GlobalData.currentCompanyCode = "";
        com.bratetra.ess.utilities.GlobalData.currentCompanyName = "";
    }

    /** The device loses or regains its connection, and says so. */
    private static void online(boolean connected) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
        context().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static int rows(SelraTorActivity screen) {
        return ((android.view.ViewGroup) screen.findViewById(R.id.llSelraTorPunches)).getChildCount();
    }

    @Test
    public void offlinePunchFromTheSplashIsKeptListedAndSentOnceOnline() throws Exception {
        employee().addProperty("IMEI", ANDROID_ID);
        openPunchFromHome();
        waitUntil("offline punch set up", () -> prefs("FactoHRSharedPrefs").getBoolean("eligibleForSelraTor", false));

        freshProcess();
        online(false);
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent intent = nextStarted(splash);
        assertEquals(SelraTorActivity.class.getName(), intent.getComponent().getClassName());
        SelraTorActivity screen = start(SelraTorActivity.class, intent);
        assertTrue(texts(screen), texts(screen).contains("Asha Verma (E1001)"));

        hostAt(18.5204, 73.8567);
        waitUntil("the position", () -> texts(screen).contains("Location: 18.5204, 73.8567"));
        screen.findViewById(R.id.btnSelraTorPunchIn).performClick();
        waitUntil("the punch kept", () -> rows(screen) == 1);
        screen.findViewById(R.id.btnSelraTorPunchOut).performClick();
        waitUntil("both punches kept", () -> rows(screen) == 2);
        ((android.view.ViewGroup) screen.findViewById(R.id.llSelraTorPunches)).getChildAt(0).findViewById(R.id.btnSelraTorRemove).performClick();
        waitUntil("the punch in removed", () -> rows(screen) == 1);
        assertTrue(texts(screen), texts(screen).contains("PunchOut") && !texts(screen).contains("PunchIn"));
        assertEquals(0, server.data().list("punches").size());

        online(true);
        waitUntil("the punch sent", () -> rows(screen) == 0);
        JsonObject sent = server.data().list("punches").get(0).getAsJsonObject();
        assertEquals("PunchOut", sent.get("PunchType").getAsString());
        assertTrue(sent.get("isSelraTor").getAsBoolean());
        assertEquals("true", sent.get("IsPunchWithoutSignIn").getAsString());
        assertEquals(ANDROID_ID, sent.get("IMEI").getAsString());
    }

    /** The punch screen of E1001 on the device registered for punching, with its punch buttons up and a position. */
    private PunchActivity punchScreenAt(double latitude, double longitude) {
        employee().addProperty("IMEI", ANDROID_ID);
        PunchActivity screen = openPunchFromHome();
        waitUntil("the punch buttons", () -> screen.findViewById(R.id.btnPunchIn).getVisibility() == View.VISIBLE);
        hostAt(latitude, longitude);
        waitUntil("the address", () -> ((TextView) screen.findViewById(R.id.txtDisplayAddress)).getText().length() > 0);
        return screen;
    }

    private static JsonObject punchOnServer(int index) {
        return server.data().list("punches").get(index).getAsJsonObject();
    }

    private static String punchMessage(PunchActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvPunchMsg)).getText().toString();
    }

    @Test
    public void punchInThenOutTurnsThePunchType() {
        PunchActivity screen = punchScreenAt(18.5204, 73.8567);
        String address = ((TextView) screen.findViewById(R.id.txtDisplayAddress)).getText().toString();

        screen.findViewById(R.id.btnPunchIn).performClick();
        waitUntil("the punch in on the server", () -> server.data().list("punches").size() == 1);
        JsonObject in = punchOnServer(0);
        assertEquals("PunchIn", in.get("PunchType").getAsString());
        assertEquals(ANDROID_ID, in.get("IMEI").getAsString());
        assertEquals("18.5204", in.get("Latitude").getAsString());
        assertTrue(in.get("Location").getAsString(), in.get("Location").getAsString().contains(address));
        waitUntil("the next punch type", () -> punchMessage(screen).equals("Last punch: In at " + in.get("Time").getAsString()));
        assertTrue(texts(screen), texts(screen).contains("Punch in recorded at " + in.get("Time").getAsString()));

        screen.findViewById(R.id.btnPunchOut).performClick();
        waitUntil("the punch out on the server", () -> server.data().list("punches").size() == 2);
        assertEquals("PunchOut", punchOnServer(1).get("PunchType").getAsString());
        waitUntil("the punch type turned", () -> punchMessage(screen).startsWith("Last punch: Out"));
    }

    @Test
    public void geofenceOnlyEmployeePunchesOnlyWithinAFence() {
        employee().addProperty("AllowPunchOnlyWithinGeofence", true);
        // 2 km north of the head office, outside both fences
        PunchActivity screen = punchScreenAt(18.5384, 73.8567);
        screen.findViewById(R.id.btnPunchIn).performClick();
        String refused = context().getString(R.string.You_are_not_in_geo_fence);
        waitUntil("the refusal", () -> texts(screen).contains(refused));
        assertEquals(0, server.data().list("punches").size());

        hostAt(18.5210, 73.8570);
        screen.findViewById(R.id.btnPunchIn).performClick();
        waitUntil("the punch on the server", () -> server.data().list("punches").size() == 1);
        assertEquals("GF1", punchOnServer(0).get("GeoFenceId").getAsString());
    }
}
