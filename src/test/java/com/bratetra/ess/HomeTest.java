/*
 * Robolectric tests of the home screen, run after a real pass through the splash and sign-in
 * screens as E1001 of company DEMO. They check the pages HomeFragment hosts, the tile grid built
 * from the stub company's HRMSDashboardSequenceNew, where tiles and menu items lead, what happens
 * without a session, and how an activityToOpen route is followed. Tiles are found by their shown
 * titles, so TILE_TITLES turns module names into expected titles. Tests that change stub company
 * or employee data deep-copy it first and put it back in finally through restore, which rewrites
 * the live objects in place.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.activities.AttendCalActivity;
import com.bratetra.ess.activities.LeaveApplicationActivity;
import com.bratetra.ess.activities.NomineeActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.TravelAppActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.fcmNotification.FCMInstanceIDService;
import com.bratetra.ess.fragments.HomeFragment;
import com.bratetra.ess.fragments.HomeLogoFragment;
import com.bratetra.ess.utilities.GlobalData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;

/** The home screen: its tiles, what they open, its menu, and the screen a launch asks for. */
@Config(qualifiers = "w411dp-h1400dp") // tall enough for the whole tile grid to be laid out
public class HomeTest extends AppTestBase {

    /** Title of the tile the app builds for each module of the stub's company. */
    private static final Map<String, Integer> TILE_TITLES = new HashMap<>();

    static {
        // Keys are the ModuleName values of the company's dashboard sequence. A module missing
        // from this map makes the expected-title lookup return null and fail when it is unboxed.
        TILE_TITLES.put("payslip", R.string.payslip);
        TILE_TITLES.put("leaveapp", R.string.leave);
        TILE_TITLES.put("leaveapproval", R.string.approval);
        TILE_TITLES.put("attendancepunch", R.string.punch);
        TILE_TITLES.put("attendanceapp", R.string.attendance_regularization);
        TILE_TITLES.put("attendancecalendar", R.string.attendance_cal_title);
        TILE_TITLES.put("itaxdeclaration", R.string.it_declaration);
        TILE_TITLES.put("travelapp", R.string.travel);
        TILE_TITLES.put("expenseclaimapp", R.string.expense);
        TILE_TITLES.put("otherreimbursement", R.string.other_reimbursement);
        TILE_TITLES.put("timesheetentry", R.string.timesheet_entry_title);
        TILE_TITLES.put("inoutreport", R.string.in_out_report);
        TILE_TITLES.put("ticket", R.string.ticket);
        TILE_TITLES.put("monthlyexpense", R.string.monthly_expense_title);
        TILE_TITLES.put("geotracking", R.string.geo_tracking);
        TILE_TITLES.put("chatbot", R.string.chat_bot);
    }

    /**
     * Splash (company DEMO) -> sign-in as E1001; returns the intent the sign-in screen opens the
     * home screen with.
     */
    private static Intent signIn(boolean rememberMe) {
        // With DEMO set up by returningUser, the splash screen is expected to go straight to
        // sign-in, which the next assertion checks.
        returningUser("DEMO");
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        SignInActivity signIn = start(SignInActivity.class, next);
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1001");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Welcome@123");
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(rememberMe);
        signIn.findViewById(R.id.btnSignIn).performClick();
        Intent home = nextStarted(signIn);
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    private static UserHomeActivity home() {
        // The usual entry point: a full sign-in without remember-me, then home started from the
        // intent the sign-in produced.
        return start(UserHomeActivity.class, signIn(false));
    }

    /** The home page fragments, in tab order. */
    private static List<Fragment> pages(UserHomeActivity home) {
        // The pages are child fragments of the HomeFragment in frameUserHome; their order in the
        // child fragment manager is taken as the tab order.
        Fragment hosted = home.getSupportFragmentManager().findFragmentById(R.id.frameUserHome);
        assertTrue(hosted instanceof HomeFragment);
        return hosted.getChildFragmentManager().getFragments();
    }

    /** The tile views of the page's grid, by title. */
    private static Map<String, View> tiles(Fragment page) {
        // Reads the grid's laid-out children, not its adapter, so only tiles that fit on screen
        // are seen; the tall qualifier is what makes that every tile.
        RecyclerView grid = page.getView().findViewById(R.id.recGridHomeHRMS);
        Map<String, View> tiles = new HashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            // Tiles are keyed by their shown title; if two share a title, the later one wins.
            tiles.put(((TextView) tile.findViewById(R.id.tvHomeIconTitle)).getText().toString(), tile);
        }
        return tiles;
    }

    private static void restore(JsonObject target, JsonObject saved) {
        // Keys are copied before removal, because the key set is live and the object is changed in
        // place so the stub keeps its reference.
        for (String key : new ArrayList<>(target.keySet())) target.remove(key);
        for (Map.Entry<String, JsonElement> entry : saved.entrySet()) target.add(entry.getKey(), entry.getValue());
    }

    private static String title(int res) {
        return context().getString(res);
    }

    private static void assertFlutterPage(String page, Intent intent) {
        // A Flutter page is opened through FlutterActivity, with the page named in the intent.
        assertEquals(FlutterActivity.class.getName(), intent.getComponent().getClassName());
        FlutterActivity flutter = start(FlutterActivity.class, intent);
        // The stub Flutter screen shows "Flutter page: " followed by the page name; on failure,
        // everything shown is reported.
        assertTrue(texts(flutter), texts(flutter).contains("Flutter page: " + page));
    }

    @Test
    public void homeShowsOneTilePerModuleTheCompanySwitchesOn() {
        UserHomeActivity home = home();

        List<Fragment> pages = pages(home);
        // A company with only the HRMS product gets one logo page and a hidden tab bar.
        assertEquals(1, pages.size());
        assertTrue(pages.get(0) instanceof HomeLogoFragment);
        assertEquals(View.GONE, home.findViewById(R.id.tabHome).getVisibility());
        assertEquals(title(R.string.home), home.getTitle().toString());

        List<String> expected = new ArrayList<>();
        for (JsonElement element : server.data().company().getAsJsonArray("HRMSDashboardSequenceNew")) {
            JsonObject module = element.getAsJsonObject();
            // A module gets a tile only if ShowInMobileApp is true and MobileAppSequence is not 0;
            // for example, a shown module with sequence 0 gets no tile. Tiles are expected in the
            // order of the company's array.
            if (module.get("ShowInMobileApp").getAsBoolean() && module.get("MobileAppSequence").getAsInt() != 0)
                expected.add(title(TILE_TITLES.get(module.get("ModuleName").getAsString())));
        }
        RecyclerView grid = pages.get(0).getView().findViewById(R.id.recGridHomeHRMS);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvHomeIconTitle)).getText().toString());
        assertEquals(expected, shown);
        // Matching the adapter's count shows that no tile lies outside the laid-out children.
        assertEquals(expected.size(), grid.getAdapter().getItemCount());

        // The approval tile's badge shows the approvals waiting for this manager on the server
        waitUntil("the approval count", () -> "3".equals(((TextView) tiles(pages.get(0)).get(title(R.string.approval))
                .findViewById(R.id.tvHomeIconBadge)).getText().toString()));
    }

    @Test
    public void homeLoadsTheRegularisationSettingsAndRegistersThePushToken() {
        // Firebase hands the app this device's push token
        Robolectric.buildService(FCMInstanceIDService.class).create().get().onNewToken("device-token-1");
        home();

        // The AR settings land in the GlobalData singleton asynchronously, hence the wait before
        // comparing each flag with the stub.
        waitUntil("the AR settings", () -> GlobalData.getInstance().getArSettings() != null);
        JsonObject settings = server.data().company().getAsJsonObject("ARSettings");
        assertEquals(settings.get("ShowExemptionOptionsESS").getAsBoolean(), GlobalData.getInstance().getArSettings().isShowExemptionOptionsESS());
        assertEquals(settings.get("ShowBrakesPunchesESS").getAsBoolean(), GlobalData.getInstance().getArSettings().isShowBrakesPunchesESS());
        JsonObject employee = server.data().employee("E1001").getAsJsonObject("Details");
        // The server's employee record is checked until home has uploaded the token.
        waitUntil("the push token on the server", () -> "device-token-1".equals(employee.get("FirebaseToken").getAsString()));
    }

    @Test
    public void employeeSettingsDecidePunchAndGeoTrackingTiles() {
        JsonObject company = server.data().company();
        JsonObject employee = server.data().employee("E1001").getAsJsonObject("Details");
        // Deep copies keep the original values, because the changes below edit the live stub
        // objects.
        JsonObject savedCompany = company.deepCopy(), savedEmployee = employee.deepCopy();
        try {
            for (JsonElement module : company.getAsJsonArray("HRMSDashboardSequenceNew")) {
                if (module.getAsJsonObject().get("ModuleName").getAsString().equals("geotracking")) {
                    module.getAsJsonObject().addProperty("ShowInMobileApp", true);
                    // Switching the geotracking module on and giving it a nonzero sequence (14)
                    // meets both tile conditions.
                    module.getAsJsonObject().addProperty("MobileAppSequence", 14);
                }
            }
            // At employee level, DisableAttendanceFromMobile removes the punch tile and
            // AllowGeoTracking lets the geo-tracking tile show.
            employee.addProperty("DisableAttendanceFromMobile", true);
            employee.addProperty("AllowGeoTracking", true);

            // Home is opened only after the changes, because tiles are built from the data loaded
            // when home starts.
            Map<String, View> tiles = tiles(pages(home()).get(0));
            assertFalse(tiles.containsKey(title(R.string.punch)));
            assertTrue(tiles.containsKey(title(R.string.geo_tracking)));
        } finally {
            restore(company, savedCompany);
            restore(employee, savedEmployee);
        }
    }

    @Test
    public void bothProductsGiveAnHrmsAndARetirementPage() {
        JsonObject company = server.data().company();
        JsonObject saved = company.deepCopy();
        try {
            // Installed BOTH gives two tabs; RBDashboardSequence and the nominee logo flag make
            // the second page show a Nominee tile.
            company.addProperty("Installed", "BOTH");
            company.add("RBDashboardSequence", JsonParser.parseString("[{\"ModuleName\": \"Nominee\", \"Sequence\": \"1\"}]"));
            company.getAsJsonObject("VisibleLogoFlags").addProperty("nominee", true);

            UserHomeActivity home = home();
            TabLayout tabs = home.findViewById(R.id.tabHome);
            assertEquals(View.VISIBLE, tabs.getVisibility());
            assertEquals(2, tabs.getTabCount());
            assertEquals(title(R.string.hrms), tabs.getTabAt(0).getText().toString());
            assertEquals(title(R.string.retirement_benefits_tab_title), tabs.getTabAt(1).getText().toString());

            // The retirement page is built once its tab is selected, so its tile is awaited before
            // clicking.
            tabs.getTabAt(1).select();
            Fragment retirement = pages(home).get(1);
            waitUntil("the retirement page", () -> tiles(retirement).containsKey(title(R.string.nominee)));
            tiles(retirement).get(title(R.string.nominee)).performClick();
            assertEquals(NomineeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        } finally {
            restore(company, saved);
        }
    }

    @Test
    public void homeWithoutSessionStartsOver() {
        // Signing in first leaves company details in memory, which decides where home sends the
        // user below.
        signIn(false);
        // After a process restart the notification's home screen finds no session in memory.
        GlobalData.getInstance().clearEmployeeDetails();
        UserHomeActivity home = start(UserHomeActivity.class, new Intent(context(), UserHomeActivity.class));
        Intent next = nextStarted(home);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // With no employee in memory, home goes to sign-in flagged errorTokenExpired and finishes
        // itself.
        assertTrue(next.getBooleanExtra("errorTokenExpired", false));
        assertTrue(home.isFinishing());

        // With company details gone too, home restarts from the splash screen instead.
        GlobalData.getInstance().setCompanyDetails(null);
        home = start(UserHomeActivity.class, new Intent(context(), UserHomeActivity.class));
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void tilesOpenTheirNativeScreenOrFlutterPage() {
        UserHomeActivity home = home();
        Map<String, View> tiles = tiles(pages(home).get(0));

        tiles.get(title(R.string.attendance_cal_title)).performClick();
        // Some tiles open native screens; the payslip tile below opens a Flutter page.
        assertEquals(AttendCalActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        tiles.get(title(R.string.travel)).performClick();
        assertEquals(TravelAppActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        tiles.get(title(R.string.payslip)).performClick();
        assertFlutterPage("payslipPage", nextStarted(home));
    }

    @Test
    public void menuOpensNotificationsAndSharesTheApp() {
        UserHomeActivity home = home();
        Toolbar toolbar = home.findViewById(R.id.toolbarUserHome);
        // The toolbar menu is inflated after the activity starts, so its items are awaited.
        waitUntil("the home menu", () -> toolbar.getMenu().findItem(R.id.menu_notification) != null);

        // The notification item uses an action view, so the click goes to that view rather than
        // through the menu.
        toolbar.getMenu().findItem(R.id.menu_notification).getActionView().performClick();
        assertFlutterPage("notificationPage", nextStarted(home));

        toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent share = nextStarted(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is the share message string, a space, and the app's store page address.
        assertEquals(title(R.string.share_app_msg) + " https://play.google.com/store/apps/details?id=com.bratetra.ess",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void launchFromNotificationOpensTheNamedScreenWithItsTab() {
        // Remember-me on lets the splash screen below sign in again without the form.
        signIn(true);
        // A notification tap starts the splash screen with the route; remember-me signs in again.
        Intent launch = new Intent(context(), SplashScreenActivity.class)
                .putExtra("activityToOpen", "Leave").putExtra("tabToSelect", "Balance");
        SplashScreenActivity splash = start(SplashScreenActivity.class, launch);
        // The splash screen passes the route extras on to home.
        Intent homeIntent = nextStarted(splash);
        assertEquals(UserHomeActivity.class.getName(), homeIntent.getComponent().getClassName());

        UserHomeActivity home = start(UserHomeActivity.class, homeIntent);
        Intent screen = nextStarted(home);
        assertEquals(LeaveApplicationActivity.class.getName(), screen.getComponent().getClassName());
        // Home forwards the route to the leave screen along with its tab extra.
        assertEquals("Balance", screen.getStringExtra("tabToSelect"));
        // Home still hosts HomeFragment underneath the screen it forwarded to.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameUserHome) instanceof HomeFragment);
    }

    @Test
    public void unknownRouteOnlyShowsTheHome() {
        // An activityToOpen with no matching screen is ignored.
        Intent intent = signIn(false).putExtra("activityToOpen", "NoSuchScreen");
        UserHomeActivity home = start(UserHomeActivity.class, intent);
        // Waiting for the tiles gives home time to act on the route before checking that nothing
        // else was started.
        waitUntil("the tiles", () -> !tiles(pages(home).get(0)).isEmpty());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
