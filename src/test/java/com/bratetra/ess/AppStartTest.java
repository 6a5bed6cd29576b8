/*
 * Walks one new user through the app's first screens in a single test. At each step it waits for
 * the screen the current one starts, checks that screen's class, starts it as the host would, and
 * prints its visible texts. Inputs are typed into fields found by id, and the forward button on
 * each screen is clicked to move on.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bratetra.ess.activities.CommonLoginScreen;
import com.bratetra.ess.activities.IntroActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start as a new user meets it: launcher, intro, company found by mobile number,
 * sign-in, home. Printing each screen reached (README: "Start the app").
 */
public class AppStartTest extends AppTestBase {

    /**
     * Starts the screen from the given intent and prints its visible texts under its class name,
     * e.g. "== IntroActivity ==" followed by the texts joined with " | ".
     */
    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = start(type, intent);
        waitUntil("the screen to settle", () -> true);
        System.out.println("== " + type.getSimpleName() + " ==\n   " + texts(activity));
        return activity;
    }

    /**
     * Checks that the intent's explicit component names the expected screen class.
     */
    private static void reached(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launcherReachesTheHomeScreen() {
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class).setup();
        System.out.println("== SplashScreenActivity ==\n   " + texts(splash.get()));

        // The splash screen is built directly with Robolectric rather than through start, so it is
        // not among the screens the base class tears down.
        Intent next = nextStarted(splash.get());
        reached(IntroActivity.class, next);
        IntroActivity intro = show(IntroActivity.class, next);
        intro.findViewById(R.id.btnIntroSkip).performClick();

        // Pausing and resuming the splash screen stands for the user coming back to it after the
        // intro; the next screen it starts must then be the login screen.
        splash.pause().resume();
        next = nextStarted(splash.get());
        reached(CommonLoginScreen.class, next);
        CommonLoginScreen login = show(CommonLoginScreen.class, next);
        ((EditText) login.findViewById(R.id.edtMobileEmail)).setText("9000000002");
        login.findViewById(R.id.btnNext).performClick();

        // The login screen's launch was already taken from the splash screen, so this waits for a
        // launch made by the login screen itself.
        next = nextStarted(login);
        reached(SignInActivity.class, next);
        SignInActivity signIn = show(SignInActivity.class, next);
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1002");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Rahul@2024");
        signIn.findViewById(R.id.btnSignIn).performClick();

        next = nextStarted(signIn);
        reached(UserHomeActivity.class, next);
        show(UserHomeActivity.class, next);
    }
}
