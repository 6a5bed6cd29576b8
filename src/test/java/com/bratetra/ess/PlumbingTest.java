package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bratetra.ess.activities.AttendCalActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;

import org.junit.Test;

/**
 * What the later jobs rest on: the screen a push asks for, the session every sign-in path stores,
 * and the device (Play services, location, map) in the tests.
 */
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
}
