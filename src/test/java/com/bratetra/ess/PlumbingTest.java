/*
 * Drives the app's splash, sign-in, home and punch screens under Robolectric to check three
 * things: that a push's "activityToOpen" route reaches the screen it names, that a sign-in with or
 * without remember-me leaves a session the app then uses, and that the device pieces (Play
 * services, map, location tracking) work in tests. Each test chains screens the way the app would.
 * It starts the splash with a route extra, takes the intent each screen starts next, and starts
 * that screen from it. State passes from step to step only through stored preferences and the stub
 * server's lists.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import com.bratetra.ess.activities.AttendCalActivity;
import com.bratetra.ess.activities.PunchActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.services.LocationTrackingService;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * What the later jobs rest on: the screen a push asks for, the session every sign-in path stores,
 * and the device (Play services, location, map) in the tests.
 */
@Config(qualifiers = "w411dp-h1400dp") // the whole tile grid laid out
public class PlumbingTest extends AppTestBase {

    /**
     * Compares class names taken from the intent's component, so an implicit intent (no component)
     * fails with a NullPointerException rather than an assertion message.
     */
    private static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** A push's tap: the splash started with the route extras, company DEMO stored. */
    private static Intent pushTap(String activityToOpen) {
        // The company is stored before the splash is built, so the splash starts with it already
        // in place.
        returningUser("DEMO");
        Intent launch = new Intent(context(), SplashScreenActivity.class).putExtra("activityToOpen", activityToOpen);
        // The returned intent is whatever the splash started next. That is the sign-in screen when
        // no remembered session exists, or home when remember-me was set, as the tests below
        // assert.
        return nextStarted(start(SplashScreenActivity.class, launch));
    }

    /** Signs E1001 in on the sign-in screen; returns the home screen's intent. */
    private static Intent signIn(SignInActivity signIn, boolean rememberMe) {
        // The fixed E1001 credentials that most tests sign in with.
        return signIn(signIn, "E1001", "Welcome@123", rememberMe);
    }

    private static Intent signIn(SignInActivity signIn, String user, String password, boolean rememberMe) {
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText(user);
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText(password);
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(rememberMe);
        // The click starts the sign-in. nextStarted then yields the screen it led to, and the
        // assertion fails the test unless that screen is home.
        signIn.findViewById(R.id.btnSignIn).performClick();
        Intent home = nextStarted(signIn);
        assertStarted(UserHomeActivity.class, home);
        return home;
    }

    @Test
    public void pushForAScreenOnlyTheModuleMapNamesOpensIt() {
        // The first pass signs in with remember-me, so the second pushTap skips sign-in. An empty
        // route is used wherever no screen should be asked for.
        signIn(start(SignInActivity.class, pushTap("")), true);
        // remember-me: the splash signs in again and opens home with the route
        Intent home = pushTap("Calendar");
        assertStarted(UserHomeActivity.class, home);
        // Home, started with the route carried in its intent, must start the calendar screen as
        // its very next activity.
        assertStarted(AttendCalActivity.class, nextStarted(start(UserHomeActivity.class, home)));
    }

    @Test
    public void pushRouteSurvivesSigningInFirst() {
        Intent next = pushTap("Calendar");
        // Without remember-me the splash goes to sign-in. The route still has to arrive on home's
        // intent after the sign-in, as the next lines check.
        assertStarted(SignInActivity.class, next);
        Intent home = signIn(start(SignInActivity.class, next), false);
        assertEquals("Calendar", home.getStringExtra("activityToOpen"));
        assertStarted(AttendCalActivity.class, nextStarted(start(UserHomeActivity.class, home)));
    }

    @Test
    public void pushForAModuleSwitchedOffOpensNothing() {
        // The route is added to home's intent only after sign-in. It names a module this test
        // expects to be switched off, so home must start nothing.
        Intent home = signIn(start(SignInActivity.class, pushTap("")), false).putExtra("activityToOpen", "RBNominee");
        UserHomeActivity screen = start(UserHomeActivity.class, home);
        // Waiting for the home fragment ensures home has finished handling its intent before
        // checking that nothing started. Checking earlier could pass before any routing ran.
        waitUntil("the home page", () -> screen.getSupportFragmentManager().findFragmentById(R.id.frameUserHome) != null);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void punchScreenShowsTheHostsFixOnItsMapWithItsAddress() {
        UserHomeActivity home = start(UserHomeActivity.class, signIn(start(SignInActivity.class, pushTap("")), false));
        // tapTile clicks the punch tile and returns the intent that click started.
        Intent open = tapTile(home, R.string.punch);
        assertStarted(PunchActivity.class, open);
        PunchActivity punch = start(PunchActivity.class, open);
        // A finishing screen at this point means the Play services availability check closed it.
        assertFalse("Play services check closed the screen", punch.isFinishing());

        MapView mapView = punch.findViewById(R.id.punchMap);
        // The map arrives asynchronously, so the test waits until mapOf returns one before reading
        // it.
        waitUntil("the map", () -> mapOf(mapView) != null);
        GoogleMap map = mapOf(mapView);
        // The fix is given only after the map is ready, so both the camera and the address label
        // must react to it.
        hostAt(23.0301, 72.5800);
        TextView address = punch.findViewById(R.id.txtDisplayAddress);
        waitUntil("the fix's address", () -> address.getText().toString().startsWith("Ashram Road 12, Ahmedabad"));
        assertNotNull(map);
        // the map follows the fix, and nothing (Play services' error dialog) stands over the screen
        assertEquals(23.0301, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(72.5800, map.getCameraPosition().target.longitude, 1e-6);
        waitUntil("no dialog over the punch screen", () -> {
            // Any dialog still showing makes the condition false, so the wait keeps polling until
            // none is shown.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) return false;
            return true;
        });
        assertFalse(punch.isFinishing());
    }

    @Test
    public void backgroundUploadAfterARememberMeSignInIsAccepted() {
        // E1002 signed in once with remember-me; the app is started again and signs in by itself
        start(UserHomeActivity.class, signIn(start(SignInActivity.class, pushTap("")), "E1002", "Rahul@2024", true));
        // The second pushTap stands for the app being started again: with remember-me stored, the
        // splash signs in by itself and goes straight to home.
        Intent home = pushTap("");
        assertStarted(UserHomeActivity.class, home);
        start(UserHomeActivity.class, home);
        // The stored employee details must contain "E1002", so the automatic sign-in restored the
        // second user's session and not E1001's.
        assertTrue(prefs("FactoHRSharedPrefs").getString("EmployeeDetailsModel", "").contains("\"E1002\""));

        // the tracking service, started as the app starts it, queues a fix and uploads it in the background
        PowerManager power = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        // Sets the shadows so the app sees battery optimisation as ignored and the package as
        // exempt from auto-revoke. The test ends by asserting that no screen was started.
        shadowOf(power).setIgnoringBatteryOptimizations(context().getPackageName(), true);
        shadowOf(context().getPackageManager()).setAutoRevokeWhitelisted(true);
        // start2 only asks for the service to start, and Robolectric records that request. The
        // next line builds the service from the recorded intent and runs onCreate and
        // onStartCommand.
        LocationTrackingService.start2(context());
        Robolectric.buildService(LocationTrackingService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // Three fixes at the same point go into the tracking queue.
        for (int i = 0; i < 3; i++) hostAt(18.5590, 73.7868);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is taken after idling the main looper, so uploads caused by earlier steps are
        // not taken for the new one.
        int before = server.data().list("geoTracking").size();
        // Advances the main looper's clock by 11 seconds, so work scheduled within that time on
        // the main thread runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitUntil("the upload", () -> server.data().list("geoTracking").size() > before);
        // The last geoTracking entry is the newest upload.
        JsonObject point = server.data().list("geoTracking").get(server.data().list("geoTracking").size() - 1).getAsJsonObject();
        assertEquals("E1002", point.get("EmployeeCode").getAsString());
        // 18.5590 is expected as "18.559", the double's shortest decimal form.
        assertEquals("18.559", point.get("Latitude").getAsString());
        // Once the upload is accepted, the queued "trackingData" must be gone from the app's
        // store.
        waitUntil("the queue emptied", () -> AppController.getInstance().getJson("trackingData") == null);
        // The background upload must not lead the app to start any screen, such as a sign-in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
