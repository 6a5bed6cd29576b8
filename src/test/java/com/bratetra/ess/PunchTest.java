package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratetra.ess.activities.PunchActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.fragments.HomeFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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

    // TEMP until plumb's device setup lands
    @org.junit.Before
    public void tempDevice() {
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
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

    private static String androidId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Test
    public void registerDeviceHidesTheButton() {
        employee().addProperty("IMEI", "");
        PunchActivity punch = openPunchFromHome();
        waitUntil("the register button", () -> punch.findViewById(R.id.btnDeviceRegister) != null
                && punch.findViewById(R.id.btnDeviceRegister).getVisibility() == View.VISIBLE);
        punch.findViewById(R.id.btnDeviceRegister).performClick();
        waitUntil("the device registered", () -> androidId().equals(employee().get("IMEI").getAsString()));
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
        employee().addProperty("IMEI", androidId());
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
}
