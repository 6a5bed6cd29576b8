package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.activities.AttendCalActivity;
import com.bratetra.ess.activities.PunchActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the later jobs rest on: the screen a push asks for, the session every sign-in path stores,
 * and the device (Play services, location, map) in the tests.
 */
@Config(qualifiers = "w411dp-h1400dp") // the whole tile grid laid out
public class PlumbingTest extends AppTestBase {

    private static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** A push's tap: the splash started with the route extras, company DEMO stored. */
    private static Intent pushTap(String activityToOpen) {
        returningUser("DEMO");
        Intent launch = new Intent(context(), SplashScreenActivity.class).putExtra("activityToOpen", activityToOpen);
        return nextStarted(start(SplashScreenActivity.class, launch));
    }

    /** Signs E1001 in on the sign-in screen; returns the home screen's intent. */
    private static Intent signIn(SignInActivity signIn, boolean rememberMe) {
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(rememberMe);
        signIn.findViewById(R.id.btnSignIn).performClick();
        Intent home = nextStarted(signIn);
        assertStarted(UserHomeActivity.class, home);
        return home;
    }

    @Test
    public void pushForAScreenOnlyTheModuleMapNamesOpensIt() {
        signIn(start(SignInActivity.class, pushTap("")), true);
        // remember-me: the splash signs in again and opens home with the route
        Intent home = pushTap("Calendar");
        assertStarted(UserHomeActivity.class, home);
        assertStarted(AttendCalActivity.class, nextStarted(start(UserHomeActivity.class, home)));
    }

    @Test
    public void pushRouteSurvivesSigningInFirst() {
        Intent next = pushTap("Calendar");
        assertStarted(SignInActivity.class, next);
        Intent home = signIn(start(SignInActivity.class, next), false);
        assertEquals("Calendar", home.getStringExtra("activityToOpen"));
        assertStarted(AttendCalActivity.class, nextStarted(start(UserHomeActivity.class, home)));
    }

    @Test
    public void pushForAModuleSwitchedOffOpensNothing() {
        Intent home = signIn(start(SignInActivity.class, pushTap("")), false).putExtra("activityToOpen", "RBNominee");
        UserHomeActivity screen = start(UserHomeActivity.class, home);
        waitUntil("the home page", () -> screen.getSupportFragmentManager().findFragmentById(R.id.frameUserHome) != null);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The home screen's tile with this title, tapped; returns what it opens. */
    private static Intent tapTile(UserHomeActivity home, int title) {
        String text = home.getString(title);
        waitUntil("the tiles", () -> {
            Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.frameUserHome);
            return page != null && !page.getChildFragmentManager().getFragments().isEmpty();
        });
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.frameUserHome)
                .getChildFragmentManager().getFragments().get(0);
        RecyclerView grid = page.getView().findViewById(R.id.recGridHomeHRMS);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (text.equals(((TextView) tile.findViewById(R.id.tvHomeIconTitle)).getText().toString())) {
                tile.performClick();
                return nextStarted(home);
            }
        }
        throw new AssertionError("no tile " + text);
    }

    @Test
    public void punchScreenShowsTheHostsFixOnItsMapWithItsAddress() {
        UserHomeActivity home = start(UserHomeActivity.class, signIn(start(SignInActivity.class, pushTap("")), false));
        Intent open = tapTile(home, R.string.punch);
        assertStarted(PunchActivity.class, open);
        PunchActivity punch = start(PunchActivity.class, open);
        assertFalse("Play services check closed the screen", punch.isFinishing());

        MapView mapView = punch.findViewById(R.id.punchMap);
        waitUntil("the map", () -> mapOf(mapView) != null);
        GoogleMap map = mapOf(mapView);
        hostAt(23.0301, 72.5800);
        TextView address = punch.findViewById(R.id.txtDisplayAddress);
        waitUntil("the fix's address", () -> address.getText().toString().startsWith("Ashram Road 12, Ahmedabad"));
        assertNotNull(map);
        // the map follows the fix, and nothing (Play services' error dialog) stands over the screen
        assertEquals(23.0301, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(72.5800, map.getCameraPosition().target.longitude, 1e-6);
        waitUntil("no dialog over the punch screen", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) return false;
            return true;
        });
        assertFalse(punch.isFinishing());
    }
}
