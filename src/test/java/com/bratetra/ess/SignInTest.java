/*
 * Robolectric tests of sign-in and the screens it leads to, run against the stub server. Each test
 * opens sign-in through openSignIn (stored company DEMO, then the splash), types into fields,
 * clicks, and checks which activity the app started next. The stub's data supplies OTPs, sessions
 * and stored passwords for the assertions. Tests that change company or employee settings on the
 * stub restore them in finally blocks, since the stub is shared across tests. Results from child
 * screens are handed back to sign-in with receiveResult, because activities started one by one
 * here never return results to each other.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bratetra.ess.activities.ChangePasswordActivity;
import com.bratetra.ess.activities.ForgotPasswordActivity;
import com.bratetra.ess.activities.NewChangePasswordActivity;
import com.bratetra.ess.activities.AttendCalActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.TFAVerificationActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.activities.WebViewSSOActivity;
import com.bratetra.ess.utilities.GlobalData;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in and the screens around it: password, remember-me, two-factor OTP, forgot password,
 * forced password change, SSO page, and an expired session.
 */
public class SignInTest extends AppTestBase {

    /** The splash with the stored company code DEMO fetches the company and opens sign-in. */
    private static SignInActivity openSignIn() {
        returningUser("DEMO");
        // The splash fetches the company for the stored code and then starts sign-in.
        Intent next = nextStarted(start(SplashScreenActivity.class));
        assertStarted(SignInActivity.class, next);
        return start(SignInActivity.class, next);
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types both fields, clicks sign in and waits for the next started screen; remember-me is left
     * as the screen set it.
     */
    private static Intent signIn(SignInActivity signIn, String user, String password) {
        type(signIn, R.id.etSignInUserName, user);
        type(signIn, R.id.etSignInPassword, password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        return nextStarted(signIn);
    }

    @Test
    public void rightPasswordOpensHomeWrongPasswordShowsTheServersMessage() {
        SignInActivity signIn = openSignIn();
        type(signIn, R.id.etSignInUserName, "E1001");
        type(signIn, R.id.etSignInPassword, "wrong");
        signIn.findViewById(R.id.btnSignIn).performClick();
        // A wrong password shows the server's own message, starts nothing and leaves the button
        // enabled for another try.
        waitForText(signIn, "Invalid user name or password.");
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertTrue(signIn.findViewById(R.id.btnSignIn).isEnabled());

        assertStarted(UserHomeActivity.class, signIn(signIn, "E1001", "Welcome@123"));
        assertEquals("E1001", GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
        // The stub keys sessions by company code, so a session must exist for the code the sign-in
        // stored.
        assertNotNull(server.data().session(GlobalData.currentCompanyCode));
    }

    @Test
    public void rememberMeSignsInFromTheSplash() {
        SignInActivity signIn = openSignIn();
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(true);
        assertStarted(UserHomeActivity.class, signIn(signIn, "E1002", "Rahul@2024"));
        // the password is kept only encrypted
        assertFalse(prefs("FactoHRSharedPrefs").getAll().toString().contains("Rahul@2024"));
        // Clearing the in-memory employee makes the splash sign in from stored data instead of
        // reusing the details already loaded.
        GlobalData.getInstance().clearEmployeeDetails();

        Intent next = nextStarted(start(SplashScreenActivity.class));
        assertStarted(UserHomeActivity.class, next);
        assertEquals("E1002", GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
    }

    @Test
    public void twoFactorSignInGoesThroughTheOtpScreen() {
        JsonObject company = server.data().company();
        // TFA is set on the shared company object and reset to false in finally.
        company.addProperty("TFA", true);
        try {
            SignInActivity signIn = openSignIn();
            Intent next = signIn(signIn, "E1002", "Rahul@2024");
            assertStarted(TFAVerificationActivity.class, next);
            assertEquals("E1002", next.getStringExtra("empCode"));
            // The test reads the OTP the stub issued rather than receiving it.
            String otp = server.data().pendingOtp("E1002");
            assertNotNull(otp);

            TFAVerificationActivity tfa = start(TFAVerificationActivity.class, next);
            type(tfa, R.id.etTFAVerificationOTP, otp);
            tfa.findViewById(R.id.btnTFAVerificationVerify).performClick();
            next = nextStarted(tfa);
            assertStarted(UserHomeActivity.class, next);
            // A verified OTP is consumed, and the session is marked as opened by OTP.
            assertNull(server.data().pendingOtp("E1002"));
            assertTrue(server.data().session(GlobalData.currentCompanyCode).byOtp);
            // the tracking service and the punch screen read the employee's rules from here
            start(UserHomeActivity.class, next);
            assertTrue(prefs("FactoHRSharedPrefs").getBoolean("AllowGeoTracking", false));
        } finally {
            company.addProperty("TFA", false);
        }
    }

    @Test
    public void forgotPasswordSetsANewPasswordWithAnOtp() {
        // The live employee object; finally puts its password back.
        JsonObject employee = server.data().employee("E1002");
        try {
            SignInActivity signIn = openSignIn();
            type(signIn, R.id.etSignInUserName, "E1002");
            signIn.findViewById(R.id.tvSignInForgotPassword).performClick();
            // The forgot-password link starts its screen at once, so no wait is needed.
            Intent next = shadowOf(signIn).getNextStartedActivity();
            assertStarted(ForgotPasswordActivity.class, next);

            ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, next);
            // The field stays hidden until the server names what it wants; the first Next, with
            // the field hidden, asks the server which detail to request.
            View field = forgot.findViewById(R.id.txtILForgotPwdField);
            assertEquals(View.GONE, field.getVisibility());
            forgot.findViewById(R.id.btnForgotPwdNext).performClick();
            waitUntil("the field the server asks for", () -> field.getVisibility() == View.VISIBLE);
            assertEquals("* Registered mobile number",
                    ((TextInputLayout) forgot.findViewById(R.id.txtILForgotPwdField)).getHint().toString());

            // The same field takes the mobile number first and, after the OTP message, the OTP.
            type(forgot, R.id.etForgotPwdField, "9000000002");
            forgot.findViewById(R.id.btnForgotPwdNext).performClick();
            waitForText(forgot, "An OTP has been sent to your registered mobile number.");
            type(forgot, R.id.etForgotPwdField, server.data().pendingOtp("E1002"));
            forgot.findViewById(R.id.btnForgotPwdNext).performClick();
            next = nextStarted(forgot);
            assertStarted(ChangePasswordActivity.class, next);
            // isToHideOldPwd is true because the OTP already proved the user, so the old-password
            // field is gone.
            assertTrue(next.getBooleanExtra("isToHideOldPwd", false));

            ChangePasswordActivity change = start(ChangePasswordActivity.class, next);
            assertEquals(View.GONE, change.findViewById(R.id.txtILChangePwdOld).getVisibility());
            type(change, R.id.etChangePwdNew, "Rahul@2025");
            // A confirmation that differs from the new password must show the mismatch message and
            // keep the screen.
            type(change, R.id.etChangePwdConfirm, "Rahul@2026");
            change.findViewById(R.id.btnChangePwd).performClick();
            waitForText(change, change.getString(R.string.new_password_does_not_match_with_confirm_password));
            type(change, R.id.etChangePwdConfirm, "Rahul@2025");
            change.findViewById(R.id.btnChangePwd).performClick();
            next = nextStarted(change);
            assertStarted(SignInActivity.class, next);
            // The stub stores the password as plain text, so the new one can be compared directly.
            assertEquals("Rahul@2025", employee.get("Password").getAsString());

            signIn = start(SignInActivity.class, next);
            waitForText(signIn, "Your password has been changed.");
            assertStarted(UserHomeActivity.class, signIn(signIn, "E1002", "Rahul@2025"));
        } finally {
            employee.addProperty("Password", "Rahul@2024");
        }
    }

    @Test
    public void forcedPasswordChangeWithAnOtp() {
        JsonObject company = server.data().company();
        JsonObject employee = server.data().employee("E1003");
        // The company flag sends E1003, who must change the password, to the OTP change screen;
        // finally removes the flag and restores the password and ReqdPasswordChange.
        company.addProperty("PasswordChangeWithOTP", true);
        try {
            SignInActivity signIn = openSignIn();
            Intent next = signIn(signIn, "E1003", "Neha#2023");
            assertStarted(NewChangePasswordActivity.class, next);
            assertEquals("E1003", next.getStringExtra("empCode"));

            NewChangePasswordActivity change = start(NewChangePasswordActivity.class, next);
            type(change, R.id.etOTPNewChangePwd, server.data().pendingOtp("E1003"));
            type(change, R.id.etNewPasswordNewChangePwd, "Neha#2024");
            type(change, R.id.etNewConfirmPasswordNewChangePwd, "Neha#2024");
            change.findViewById(R.id.btnNewChangePwd).performClick();
            // The screen finishes with RESULT_OK once the change is accepted; no new screen is
            // started.
            waitUntil("the change to be accepted", change::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
            assertEquals("Neha#2024", employee.get("Password").getAsString());

            // The result goes back to sign-in by hand, which then shows the changed-password
            // message.
            shadowOf(signIn).receiveResult(next, Activity.RESULT_OK, shadowOf(change).getResultIntent());
            waitForText(signIn, "Your password has been changed.");
            assertStarted(UserHomeActivity.class, signIn(signIn, "E1003", "Neha#2024"));
        } finally {
            company.remove("PasswordChangeWithOTP");
            employee.addProperty("Password", "Neha#2023");
            employee.addProperty("ReqdPasswordChange", true);
        }
    }

    @Test
    public void forcedPasswordChangeWithTheOldPassword() {
        // Without the company flag, the forced change uses ChangePasswordActivity with the
        // old-password field shown.
        JsonObject employee = server.data().employee("E1003");
        try {
            SignInActivity signIn = openSignIn();
            Intent next = signIn(signIn, "E1003", "Neha#2023");
            assertStarted(ChangePasswordActivity.class, next);

            ChangePasswordActivity change = start(ChangePasswordActivity.class, next);
            assertEquals(View.VISIBLE, change.findViewById(R.id.txtILChangePwdOld).getVisibility());
            type(change, R.id.etChangePwdOld, "Neha#2022");
            type(change, R.id.etChangePwdNew, "Neha#2024");
            type(change, R.id.etChangePwdConfirm, "Neha#2024");
            change.findViewById(R.id.btnChangePwd).performClick();
            // A wrong old password shows the message and starts nothing.
            waitForText(change, change.getString(R.string.invalid_old_password));
            assertNull(shadowOf(change).getNextStartedActivity());

            type(change, R.id.etChangePwdOld, "Neha#2023");
            change.findViewById(R.id.btnChangePwd).performClick();
            next = nextStarted(change);
            assertStarted(SignInActivity.class, next);
            assertEquals("Neha#2024", employee.get("Password").getAsString());
            assertStarted(UserHomeActivity.class, signIn(start(SignInActivity.class, next), "E1003", "Neha#2024"));
        } finally {
            employee.addProperty("Password", "Neha#2023");
            employee.addProperty("ReqdPasswordChange", true);
        }
    }

    @Test
    public void signOnPageSignsInThroughItsToken() throws Exception {
        JsonObject company = server.data().company();
        // The ess.server system property is the stub's base URL; SSOUrl points at its sign-on page
        // and is cleared in finally.
        String page = System.getProperty("ess.server") + "SSOLogin";
        company.addProperty("SSOUrl", page);
        try {
            SignInActivity signIn = openSignIn();
            View ssoButton = signIn.findViewById(R.id.btnSignInSSO);
            assertEquals(View.VISIBLE, ssoButton.getVisibility());
            ssoButton.performClick();
            Intent next = shadowOf(signIn).getNextStartedActivity();
            assertStarted(WebViewSSOActivity.class, next);

            WebViewSSOActivity sso = start(WebViewSSOActivity.class, next);
            WebView webView = sso.findViewById(R.id.wvSSO);
            assertEquals(page, shadowOf(webView).getLastLoadedUrl());
            // Robolectric's WebView loads nothing: it starts the page as the device's WebView does
            shadowOf(webView).getWebViewClient().onPageStarted(webView, page, null);
            // The page's script calls mobileapp.sso_login with what the sign-on service answered
            WebViewSSOActivity mobileapp = (WebViewSSOActivity) shadowOf(webView).getJavascriptInterface("mobileapp");
            // With wrong credentials, the page's answer makes the screen show no_data_available
            // and stay open.
            mobileapp.sso_login(signOnResult(page + "?UserName=E1001&Password=wrong"));
            waitForText(sso, sso.getString(R.string.no_data_available));
            assertFalse(sso.isFinishing());
            mobileapp.sso_login(signOnResult(page + "?UserName=E1001&Password=Welcome@123"));
            assertTrue(sso.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(sso).getResultCode());

            // Sign-in keeps the token for the splash and signs in with it
            shadowOf(signIn).receiveResult(next, Activity.RESULT_OK, shadowOf(sso).getResultIntent());
            // The token comes back in the brateTraToken extra and is stored under SSO_Token.
            String token = shadowOf(sso).getResultIntent().getStringExtra("brateTraToken");
            assertEquals(token, prefs("FactoHRSharedPrefs").getString("SSO_Token", ""));
            assertStarted(UserHomeActivity.class, nextStarted(signIn));
            assertEquals("E1001", GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
        } finally {
            company.addProperty("SSOUrl", "");
        }
    }

    /** What the sign-on page hands to the app's page interface, as a browser would run it. */
    private static String signOnResult(String url) throws Exception {
        // Fetches the stub's page and pulls the single-quoted argument of its sso_login call; the
        // greedy group runs to the last closing quote and parenthesis, and assertTrue fails when
        // the page has no call.
        try (InputStream in = new URL(url).openStream()) {
            Matcher call = Pattern.compile("sso_login\\('(.*)'\\)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(call.find());
            return call.group(1);
        }
    }


    @Test
    public void expiredSessionOnTheHomeScreenReturnsToSignIn() {
        SignInActivity signIn = openSignIn();
        Intent next = signIn(signIn, "E1001", "Welcome@123");
        // setup runs create, start and resume, so pause and resume can then be driven one by one.
        ActivityController<UserHomeActivity> home = Robolectric.buildActivity(UserHomeActivity.class, next).setup();
        home.pause();
        // The stub keys sessions by company code, so a bogus code makes the next request's token
        // unknown.
        GlobalData.currentCompanyCode = "bogus";

        // Coming back, the home screen refreshes its approval count; the server refuses the token
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        home.resume();
        waitUntil("sign-in to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertStarted(SignInActivity.class, next);
        // The errorTokenExpired extra tells sign-in why it opened, and the employee details are
        // already cleared.
        assertTrue(next.getBooleanExtra("errorTokenExpired", false));
        assertNull(GlobalData.getInstance().getEmployeeDetails());

        signIn = start(SignInActivity.class, next);
        waitForText(signIn, signIn.getString(R.string.sign_in_session_expired));
    }

    @Test
    public void signingInOnAnotherDeviceEndsThisSession() {
        SignInActivity signIn = openSignIn();
        start(UserHomeActivity.class, signIn(signIn, "E1001", "Welcome@123"));
        // Opens a second session for E1001 on the stub, as a sign-in on another device would, so
        // the token this device holds is no longer the current one.
        server.data().openSession(server.data().employee("E1001"), false);

        // The next screen that asks the server for data hears that this session has ended
        start(AttendCalActivity.class);
        waitUntil("sign-in to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertStarted(SignInActivity.class, next);
        // As with an expired token, sign-in opens with errorTokenExpired and the employee details
        // are cleared.
        assertTrue(next.getBooleanExtra("errorTokenExpired", false));
        assertNull(GlobalData.getInstance().getEmployeeDetails());
    }
}
