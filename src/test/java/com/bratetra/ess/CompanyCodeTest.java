/*
 * Drives the start screens under Robolectric against the test server. At each step it checks which
 * activity is started next, which extras it carries, and what lands in the FactoHRSharedPrefs
 * CompanyCode entry. Each test starts the first screen it needs, then starts the intent the
 * previous screen produced, so the chain follows the app's own hand-offs from splash to login,
 * company code, QR reader and sign-in. Failure cases check that nothing is started, the screen
 * stays open and the stored code stays empty. The version test changes shared server data and
 * restores it in a finally block.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratetra.ess.activities.AppUpdateActivity;
import com.bratetra.ess.activities.CommonLoginScreen;
import com.bratetra.ess.activities.HowToGetCompanyCodeActivity;
import com.bratetra.ess.activities.NewCompanyCodeActivity;
import com.bratetra.ess.activities.QrReaderActivity;
import com.bratetra.ess.activities.ScanQRActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start path up to sign-in: finding the company by mobile/e-mail, by a typed company code and
 * by a QR code, and the splash's store-version check for a returning user.
 */
public class CompanyCodeTest extends AppTestBase {

    /**
     * Matched literally against the screen's visible text, so it must equal the server's message
     * word for word.
     */
    private static final String NO_COMPANY = "No company is registered for this mobile number or e-mail address.";

    @Test
    public void mobileNumberFindsTheCompanyAndOpensSignIn() {
        // With this flag set, the splash is expected to hand over to CommonLoginScreen, as the
        // next assertion checks.
        prefs("newIntroPreference").edit().putBoolean("IS_FIRST_TIME", true).commit();
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(CommonLoginScreen.class.getName(), next.getComponent().getClassName());

        CommonLoginScreen login = start(CommonLoginScreen.class, next);
        type(login, R.id.edtMobileEmail, "9000000002");
        login.findViewById(R.id.btnNext).performClick();

        // A known number both stores the company code DEMO and carries the typed value on to
        // sign-in under common_login_value. The login screen also finishes, so back does not
        // return to it.
        Intent signIn = nextStarted(login);
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("9000000002", signIn.getStringExtra("common_login_value"));
        assertEquals("DEMO", prefs("FactoHRSharedPrefs").getString("CompanyCode", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyOrUnknownMobileEmailShowsTheErrorAndStays() {
        CommonLoginScreen login = start(CommonLoginScreen.class);

        // Tapping Next with an empty field must produce the app's own message, while the unknown
        // address below needs the server's answer before its error appears.
        login.findViewById(R.id.btnNext).performClick();
        waitUntil("the app's error", () -> texts(login).contains(login.getString(R.string.please_enter_mobile_email)));

        type(login, R.id.edtMobileEmail, "nobody@demo.example");
        login.findViewById(R.id.btnNext).performClick();
        waitUntil("the server's error", () -> texts(login).contains(NO_COMPANY));

        // Neither failure may start a screen, finish the login, leave the progress overlay visible
        // or store a company code.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.findViewById(R.id.layoutProgressBar).getVisibility());
        assertEquals("", prefs("FactoHRSharedPrefs").getString("CompanyCode", ""));
    }

    @Test
    public void typedCompanyCodeReturnsToCommonLoginWhichOpensSignIn() {
        CommonLoginScreen login = start(CommonLoginScreen.class);
        login.findViewById(R.id.btnLoginUsingCompCode).performClick();
        // The company-code screen is opened for a result with request code 100. That same request
        // is handed back to receiveResult below.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(NewCompanyCodeActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(100, request.requestCode);
        // Robolectric also records a for-result start in the plain started list. Draining it here
        // makes the read after receiveResult return the sign-in intent instead of this one.
        shadowOf(login).getNextStartedActivity();

        NewCompanyCodeActivity code = start(NewCompanyCodeActivity.class, request.intent);
        type(code, R.id.etCompanyCodeCode, "DEMO");
        code.findViewById(R.id.btnCompanyCodeNext).performClick();
        // The screen finishes only after it has the company's settings, so waiting on isFinishing
        // waits for that reply.
        waitUntil("the company settings", code::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        // Instead of opening sign-in itself, the screen reports RESULT_OK and leaves the next step
        // to the login screen.
        assertNull(shadowOf(code).getNextStartedActivity());
        assertEquals("DEMO", prefs("FactoHRSharedPrefs").getString("CompanyCode", ""));

        shadowOf(login).receiveResult(request.intent, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        Intent signIn = shadowOf(login).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
    }

    @Test
    public void emptyCompanyCodeShowsTheAppsErrorAndStartsNothing() {
        Intent intent = new Intent(context(), NewCompanyCodeActivity.class).putExtra("isFirstActivity", false);
        NewCompanyCodeActivity code = start(NewCompanyCodeActivity.class, intent);
        code.findViewById(R.id.btnCompanyCodeNext).performClick();

        waitUntil("the app's error", () -> texts(code).contains(code.getString(R.string.company_code_must_not_be_blank)));
        assertNull(shadowOf(code).getNextStartedActivity());
        assertFalse(code.isFinishing());
        assertEquals("", prefs("FactoHRSharedPrefs").getString("CompanyCode", ""));
    }

    @Test
    public void scannedCodeReachesCompanyCodeScreenAndOpensSignIn() {
        Intent intent = new Intent(context(), NewCompanyCodeActivity.class).putExtra("isFirstActivity", false);
        NewCompanyCodeActivity code = start(NewCompanyCodeActivity.class, intent);
        code.findViewById(R.id.crdScanQRCode).performClick();
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(ScanQRActivity.class.getName(), next.getComponent().getClassName());

        ScanQRActivity scan = start(ScanQRActivity.class, next);
        scan.findViewById(R.id.btnCompanyCodeNext).performClick();
        next = shadowOf(scan).getNextStartedActivity();
        assertEquals(QrReaderActivity.class.getName(), next.getComponent().getClassName());

        QrReaderActivity reader = start(QrReaderActivity.class, next);
        // The code is entered through the reader's text field. Done hands it on as the
        // companyCodeDeepLink extra checked below.
        type(reader, R.id.etQrReaderText, "DEMO");
        reader.findViewById(R.id.btnQrReaderDone).performClick();
        next = shadowOf(reader).getNextStartedActivity();
        assertEquals(NewCompanyCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DEMO", next.getStringExtra("companyCodeDeepLink"));

        // Opened with the companyCodeDeepLink extra, the company-code screen goes on to sign-in
        // and stores DEMO without a tap on Next.
        NewCompanyCodeActivity fromQr = start(NewCompanyCodeActivity.class, next);
        Intent signIn = nextStarted(fromQr);
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("DEMO", prefs("FactoHRSharedPrefs").getString("CompanyCode", ""));
    }

    @Test
    public void howToGetTheCodeOpensFromScanScreen() {
        ScanQRActivity scan = start(ScanQRActivity.class);
        scan.findViewById(R.id.txtHowToGetCompanyCode).performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(HowToGetCompanyCodeActivity.class.getName(), next.getComponent().getClassName());

        HowToGetCompanyCodeActivity help = start(HowToGetCompanyCodeActivity.class, next);
        // The shown text is passed as the failure message, so a mismatch prints what the screen
        // actually displayed.
        assertTrue(texts(help), texts(help).contains(help.getString(R.string.how_to_get_company_code_text)));
    }

    @Test
    public void newerMandatoryStoreVersionOpensAppUpdateElseSignIn() {
        returningUser("DEMO");
        // The company's UpdateMandatory flag and the store version are shared server data. They
        // are saved here and put back in finally so later tests see them unchanged.
        JsonElement mandatory = server.data().company().get("UpdateMandatory");
        String storeVersion = server.data().playStoreVersion();
        try {
            // Store version 23.6.0 with the company's own flag leads to sign-in. The splash also
            // saves a base URL equal to the ess.server system property.
            server.data().setPlayStoreVersion("23.6.0");
            assertEquals(SignInActivity.class.getName(), splashGoesTo());
            assertEquals(System.getProperty("ess.server"), prefs("FactoHRSharedPrefs").getString("API_BASE_URL", ""));

            // Mandatory with store 23.5.11 still reaches sign-in, while mandatory with 23.6.0
            // opens the update screen. With the first check, this shows the update screen needs
            // both the flag and the higher store version.
            server.data().company().addProperty("UpdateMandatory", true);
            server.data().setPlayStoreVersion("23.5.11");
            assertEquals(SignInActivity.class.getName(), splashGoesTo());

            server.data().setPlayStoreVersion("23.6.0");
            Intent next = nextStarted(start(SplashScreenActivity.class));
            assertEquals(AppUpdateActivity.class.getName(), next.getComponent().getClassName());
            AppUpdateActivity update = start(AppUpdateActivity.class, next);
            // The update screen must offer both an update and an exit option.
            String shown = texts(update);
            assertTrue(shown, shown.contains(update.getString(R.string.label_update)));
            assertTrue(shown, shown.contains(update.getString(R.string.exit)));
        } finally {
            server.data().company().add("UpdateMandatory", mandatory);
            server.data().setPlayStoreVersion(storeVersion);
        }
    }

    /** Starts the splash as the launcher does and returns the class of the screen it goes on to. */
    private static String splashGoesTo() {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        return nextStarted(splash).getComponent().getClassName();
    }

    /**
     * Sets the text directly with no key events, so the screen sees the value when it reads the
     * field on click.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
