/*
 * Robolectric tests drive geo tracking against the stub server's data: signing in, opening the
 * screen from its home tile through the permission checklist, running the location tracking
 * service on simulated fixes, and checking both the queue the app saves under "trackingData" and
 * the points the stub stores in its "geoTracking" list. The helpers depend on call order.
 * signedInHome comes first. tracking() or geoTrackingScreen() then sets the two exemptions the
 * checklist asks for, and stayAt and uploadDue advance the main looper so that fixes and uploads
 * are handled. The @Before/@After pair edits the shared company JSON and writes it back, so each
 * test starts from the same modules.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.activities.DialogActivity;
import com.bratetra.ess.activities.DialogActivityMockLocation;
import com.bratetra.ess.activities.GeoTrackingActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.GeoTracking.InsertGeoTrackingDataModel;
import com.bratetra.ess.models.GeoTracking.TrackingListDataModel;
import com.bratetra.ess.receivers.StopGeoTrackingReceiver;
import com.bratetra.ess.services.LocationTrackingService;
import com.bratetra.ess.services.StartLocationUpdateBroadcast;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Geo tracking: opening it from its tile through the permission checklist, the tracking
 * service's fixes and uploads, the day's route and map, remarks, and the notification's
 * stop/pause/start.
 */
@Config(qualifiers = "w411dp-h1400dp") // the whole tile grid laid out
public class GeoTrackingTest extends AppTestBase {

    /**
     * Deep copy of the company JSON taken before any edit, so restoreCompany can write back every
     * top-level key and changes do not reach later tests.
     */
    private JsonObject savedCompany;

    /** The company switches the geo tracking module on (E1002 is an employee it tracks). */
    @Before
    public void geoTrackingModuleOn() {
        // The company object is edited in place, and restoreCompany later writes into this same
        // object, so anything reading it sees the changes until then.
        JsonObject company = server.data().company();
        savedCompany = company.deepCopy();
        // Only entries whose ModuleName is "geotracking" are changed. If no entry matches, the
        // loop changes nothing.
        for (JsonElement module : company.getAsJsonArray("HRMSDashboardSequenceNew")) {
            if (module.getAsJsonObject().get("ModuleName").getAsString().equals("geotracking")) {
                module.getAsJsonObject().addProperty("ShowInMobileApp", true);
                module.getAsJsonObject().addProperty("MobileAppSequence", 14);
            }
        }
    }

    @After
    public void restoreCompany() {
        JsonObject company = server.data().company();
        // Each saved key replaces the live one. The whole HRMSDashboardSequenceNew array is
        // swapped back this way, which also removes the route module that the route test appends.
        for (String key : savedCompany.keySet()) company.add(key, savedCompany.get(key));
    }

    /**
     * Compares only the component's class name, so action and extras are ignored. An intent
     * without a component throws NullPointerException here instead of failing the assertion.
     */
    private static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** E1002 signs in with remember-me (the splash of a returning user, then sign-in); the home screen. */
    private static UserHomeActivity signedInHome() {
        // The returning-user state must be set before the splash starts, because the splash's next
        // started intent is the one used to open sign-in.
        returningUser("DEMO");
        SignInActivity signIn = start(SignInActivity.class, nextStarted(start(SplashScreenActivity.class)));
        ((EditText) signIn.findViewById(R.id.etSignInUserName)).setText("E1002");
        ((EditText) signIn.findViewById(R.id.etSignInPassword)).setText("Rahul@2024");
        ((CheckBox) signIn.findViewById(R.id.chkSignInRememberMe)).setChecked(true);
        // The click sends the sign-in. The started intent is checked before the activity is built,
        // so a wrong destination fails at this point.
        signIn.findViewById(R.id.btnSignIn).performClick();
        Intent home = nextStarted(signIn);
        assertStarted(UserHomeActivity.class, home);
        return start(UserHomeActivity.class, home);
    }

    /** The checklist popup on the screen, waiting for it. */
    private static RecyclerView checklist() {
        // The checklist can appear only after pending work, so each poll idles the main looper
        // first. The dialog must be showing and must contain the permission list, so an unrelated
        // earlier dialog is not taken for it.
        waitUntil("the permission checklist", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.listViewAppPermission) != null;
        });
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listViewAppPermission);
        // A RecyclerView creates its row views only on layout. Measuring with 0 (unspecified) and
        // laying out into 1000x4000 makes every row a child, so getChildAt reaches all of them.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        return rows;
    }

    /** The titles of the checklist's rows that are not met. */
    private static String unmet(RecyclerView rows) {
        // A row is unmet when its Change link is visible. Titles are appended in row order, each
        // followed by ";". For example, two unmet rows give "A;B;", and a fully met list gives "".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.tvChange).getVisibility() == View.VISIBLE)
                out.append(((TextView) row.findViewById(R.id.tvPermissionname)).getText()).append(";");
        }
        return out.toString();
    }

    /**
     * Matches a row by the exact resource text of its title and clicks only the first match. A
     * missing row raises AssertionError instead of passing silently.
     */
    private static void tapChange(RecyclerView rows, int title) {
        String text = context().getString(title);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.tvPermissionname)).getText().toString())) {
                row.findViewById(R.id.tvChange).performClick();
                return;
            }
        }
        throw new AssertionError("no checklist row " + text);
    }

    @Test
    public void geoTrackingTileLeadsThroughTheChecklistToTracking() {
        // setup() runs create, start and resume, so the screen performs its checks before the
        // checklist is read.
        Intent open = tapTile(signedInHome(), R.string.geo_tracking);
        assertStarted(GeoTrackingActivity.class, open);
        ActivityController<GeoTrackingActivity> screen = Robolectric.buildActivity(GeoTrackingActivity.class, open).setup();

        // this device still optimises the app's battery use and may remove it as unused
        RecyclerView rows = checklist();
        // The expected string fixes the order: the battery row is listed before the unused-app
        // row.
        assertEquals(context().getString(R.string.permission_title_battery_usage_mode) + ";"
                + context().getString(R.string.permission_title_unused_app_option) + ";", unmet(rows));
        tapChange(rows, R.string.permission_title_battery_usage_mode);
        // getNextStartedActivity consumes the intent, so the later call at the unused-app step
        // sees only what that step started.
        Intent asked = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        // the user allows it in the system's dialog and comes back
        PowerManager power = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(context().getPackageName(), true);
        // Pausing and resuming stands in for returning from the system settings screen. The screen
        // re-checks, and checklist() then reads the latest dialog again.
        screen.pause().resume();

        rows = checklist();
        assertEquals(context().getString(R.string.permission_title_unused_app_option) + ";", unmet(rows));
        tapChange(rows, R.string.permission_title_unused_app_option);
        // For the unused-app row the test checks only that some activity was started, not which
        // action it carries.
        assertNotNull(shadowOf(screen.get()).getNextStartedActivity());
        shadowOf(context().getPackageManager()).setAutoRevokeWhitelisted(true);
        screen.pause().resume();

        // With both rows met, the screen starts the tracking service. peek leaves the intent
        // queued for anyone who reads it later.
        waitUntil("the tracking service started", () -> {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            return service != null && service.getComponent().getClassName().equals(LocationTrackingService.class.getName());
        });
    }

    /** The tracking service, started as the app starts it, on a device whose user exempted the app. */
    private static ServiceController<LocationTrackingService> tracking() {
        // The same two exemptions the checklist asks for are set before the service is started.
        PowerManager power = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(context().getPackageName(), true);
        shadowOf(context().getPackageManager()).setAutoRevokeWhitelisted(true);
        LocationTrackingService.start2(context());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertStarted(LocationTrackingService.class, started);
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and onStartCommand runs with flags 0 and start id 1.
        return Robolectric.buildService(LocationTrackingService.class, started).create().startCommand(0, 1);
    }

    /** The host stays at a place for three fixes (the service considers every third). */
    private static void stayAt(double latitude, double longitude, String street) {
        geocoderAnswers(address(street, "Pune", "Maharashtra", "India", "411016"));
        for (int i = 0; i < 3; i++) hostAt(latitude, longitude);
        // Idling the main looper lets the service handle the fixes before the caller inspects the
        // queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static InsertGeoTrackingDataModel queue() {
        // Returns null when nothing is saved under the key, and the tests treat null as an empty,
        // cleared queue.
        String json = AppController.getInstance().getJson("trackingData");
        return json == null ? null : new Gson().fromJson(json, InsertGeoTrackingDataModel.class);
    }

    /** The located points of the queue, as "latitude,longitude". */
    private static List<String> queued() {
        List<String> points = new ArrayList<>();
        // Entries with an empty latitude are left out, so only located points are compared, as
        // "lat,lng" strings.
        if (queue() != null)
            for (TrackingListDataModel point : queue().GeoTrackingList)
                if (!point.getLatitude().isEmpty()) points.add(point.getLatitude() + "," + point.getLongitude());
        return points;
    }

    /** The located points the stub kept from the given index on, as "latitude,longitude". */
    private static List<String> storedSince(int from) {
        List<String> points = new ArrayList<>();
        // Starts at from, so points seeded before the test are skipped, and asserts that every new
        // entry belongs to E1002.
        JsonArray all = server.data().list("geoTracking");
        for (int i = from; i < all.size(); i++) {
            JsonObject point = all.get(i).getAsJsonObject();
            assertEquals("E1002", point.get("EmployeeCode").getAsString());
            if (!point.get("Latitude").getAsString().isEmpty())
                points.add(point.get("Latitude").getAsString() + "," + point.get("Longitude").getAsString());
        }
        return points;
    }

    /** Lets the upload that is due now go and its reply come back. */
    private static void uploadDue(Duration after) {
        // idleFor moves the main looper's clock so the delayed upload runs. Five rounds of a real
        // 100 ms sleep plus an idle, about half a second in total, let a reply arriving on another
        // thread be posted back and handled.
        shadowOf(Looper.getMainLooper()).idleFor(after);
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void trackingQueuesEveryThirdFixAndKeepsTheQueueUntilTheServerSavesIt() {
        // The count taken before the test lets storedSince ignore the seeded points.
        int before = server.data().list("geoTracking").size();
        signedInHome();
        tracking();
        stayAt(18.5204, 73.8567, "FC Road");
        // These two extra fixes at the first place add no point to the queue, as the two-point
        // expectation below shows.
        hostAt(18.5204, 73.8567);
        hostAt(18.5204, 73.8567);
        stayAt(18.5300, 73.8650, "Ganeshkhind Road");
        // The values print as doubles, so 18.5300 and 73.8650 appear as "18.53,73.865".
        assertEquals(List.of("18.5204,73.8567", "18.53,73.865"), queued());
        assertEquals("Ganeshkhind Road, Pune, Maharashtra 411016, India", queue().GeoTrackingList.get(queue().GeoTrackingList.size() - 1).getLocationName());

        // the server refuses the upload while the employee is not tracked: the queue stays
        JsonObject employee = server.data().employee("E1002").getAsJsonObject("Details");
        // The flag is restored in finally, so a failed upload check cannot leave the employee
        // untracked for other tests.
        employee.addProperty("AllowGeoTracking", false);
        try {
            // Eleven seconds after the service starts, the first upload is due.
            uploadDue(Duration.ofSeconds(11));
        } finally {
            employee.addProperty("AllowGeoTracking", true);
        }
        assertEquals(List.of(), storedSince(before));
        // After the refusal, both points stay in the saved queue.
        assertEquals(2, queued().size());

        // a minute later the upload goes again and the saved queue is cleared
        uploadDue(Duration.ofSeconds(60));
        waitUntil("the queue cleared", () -> queue() == null);
        assertEquals(List.of("18.5204,73.8567", "18.53,73.865"), storedSince(before));
    }

    @Test
    public void mockFixStopsTrackingAndTheAlarmStartsItAgain() {
        signedInHome();
        ServiceController<LocationTrackingService> service = tracking();
        // A fix with accuracy 5 m and the current time, differing from a normal fix only in its
        // mock flag.
        Location mock = new Location(LocationManager.GPS_PROVIDER);
        mock.setLatitude(18.5204);
        mock.setLongitude(73.8567);
        mock.setAccuracy(5);
        mock.setTime(System.currentTimeMillis());
        mock.setMock(true);
        shadowOf(locationManager()).simulateLocation(mock);
        shadowOf(Looper.getMainLooper()).idle();

        // The mock fix makes the service stop itself and start the mock-location warning with
        // isMock true.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent warning = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertStarted(DialogActivityMockLocation.class, warning);
        assertTrue(warning.getBooleanExtra("isMock", false));
        start(DialogActivityMockLocation.class, warning);
        assertEquals(context().getString(R.string.alert_mock_location_api_23),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the repeating alarm the service set fires and starts it again
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The repeating alarm's interval is 5000 ms.
        assertEquals(5000, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertStarted(StartLocationUpdateBroadcast.class, fired);
        // Robolectric does not fire alarms, so the broadcast's receiver is called directly with
        // the saved intent.
        new StartLocationUpdateBroadcast().onReceive(context(), fired);
        assertStarted(LocationTrackingService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // swiped away from the recent apps, the service sets an alarm that starts it again
        service.get().onTaskRemoved(null);
        // The restart alarm's pending intent is a service intent that targets the tracking service
        // itself.
        PendingIntent restart = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertTrue(shadowOf(restart).isServiceIntent());
        assertStarted(LocationTrackingService.class, shadowOf(restart).getSavedIntent());
    }

    /** The geo tracking screen from its tile, on a device whose user exempted the app. */
    private static GeoTrackingActivity geoTrackingScreen() {
        PowerManager power = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(context().getPackageName(), true);
        shadowOf(context().getPackageManager()).setAutoRevokeWhitelisted(true);
        // The exemptions are set before signing in, so opening the tile leads straight past the
        // checklist.
        return start(GeoTrackingActivity.class, tapTile(signedInHome(), R.string.geo_tracking));
    }

    /** The date picker of the screen, set to the day and confirmed. */
    private static void pickDay(GeoTrackingActivity screen, int year, int month, int day) {
        screen.findViewById(R.id.edtSelectDateGeoTracking).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2024, 5, 3) selects 3 June 2024.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The route map's GoogleMap, once it is shown. */
    private static GoogleMap map(GeoTrackingActivity screen) {
        MapView view = screen.findViewById(R.id.map);
        // Returns null while the map view is not in the layout, so callers can poll.
        return view == null ? null : mapOf(view);
    }

    /** The route list's location names, top first. */
    private static List<String> routeList(GeoTrackingActivity screen) {
        RecyclerView list = screen.findViewById(R.id.myTrackList);
        List<String> rows = new ArrayList<>();
        // An empty list while the route list is not yet inflated lets waitUntil keep polling.
        if (list == null) return rows;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtLocationNameTrackingListAdapter)).getText().toString());
        return rows;
    }

    @Test
    public void daysRouteListsThePointsAndDrawsThemOnTheMapAlongTheDirections() {
        // Appends a module with ModuleName "geotrackingrouteapi" and ShowInMobileApp true before
        // the screen opens. @After undoes it by restoring the original array.
        JsonObject routeApi = new JsonObject();
        routeApi.addProperty("ModuleName", "geotrackingrouteapi");
        routeApi.addProperty("MobileAppSequence", 0);
        routeApi.addProperty("ShowInMobileApp", true);
        server.data().company().getAsJsonArray("HRMSDashboardSequenceNew").add(routeApi);
        GeoTrackingActivity screen = geoTrackingScreen();
        pickDay(screen, 2024, 5, 3);

        // The seeded day has four points, and the list shows them in the order below.
        waitUntil("the day's route", () -> routeList(screen).size() == 4);
        assertEquals(List.of("Aundh Road, Pune", "Ganeshkhind Road, Pune", "Model Colony, Pune", "FC Road, Shivajinagar, Pune"), routeList(screen));
        waitUntil("the map", () -> map(screen) != null && markersOn(map(screen)).size() == 4);
        GoogleMap map = map(screen);
        // Markers run opposite to the list. The list's last row, FC Road, is marker 0 at
        // 18.5204,73.8567, and Model Colony is marker 1, as the remark test relies on.
        assertEquals(new LatLng(18.5204, 73.8567), markersOn(map).get(0).getPosition());
        // The camera is centred on the first marker's latitude, to within 1e-6.
        assertEquals(18.5204, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals("Total distance: 2.25 km", ((TextView) screen.findViewById(R.id.tvTotalDistance)).getText().toString());
        // the directions service's route from the first point to the last
        waitUntil("the route", () -> {
            for (Object drawn : drawnOn(map)) if (drawn instanceof PolylineOptions) return true;
            return false;
        });
        // Every polyline is checked: it starts at 18.5204 (FC Road) and ends at 18.5362, to within
        // 1e-5.
        for (Object drawn : drawnOn(map)) {
            if (drawn instanceof PolylineOptions) {
                List<LatLng> route = ((PolylineOptions) drawn).getPoints();
                assertEquals(18.5204, route.get(0).latitude, 1e-5);
                assertEquals(18.5362, route.get(route.size() - 1).latitude, 1e-5);
            }
        }
    }

    @Test
    public void remarkOnAPointIsSavedAndTheListReloads() {
        // Index 1 of the stub's list is the point whose Remark the server updates. It is held
        // outside try so finally can reset it.
        JsonObject point = server.data().list("geoTracking").get(1).getAsJsonObject();
        try {
            GeoTrackingActivity screen = geoTrackingScreen();
            pickDay(screen, 2024, 5, 3);
            waitUntil("the map", () -> map(screen) != null && markersOn(map(screen)).size() == 4);
            GoogleMap map = map(screen);
            Marker modelColony = markersOn(map).get(1);
            View window = infoWindowOf(map, modelColony);
            assertEquals("Model Colony, Pune", ((TextView) window.findViewById(R.id.tvMapMarkerTitle)).getText().toString());
            // Tapping the info window opens the remark dialog. The idle below lets it show before
            // it is read.
            tapInfoWindow(map, modelColony);

            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edtRemark)).setText("Client visit");
            dialog.findViewById(R.id.btnAddRemarks).performClick();
            // The remark is checked in the stub's own data, and then on screen after the list
            // reloads.
            waitUntil("the remark on the server", () -> "Client visit".equals(point.get("Remark").getAsString()));
            waitUntil("the list showing it", () -> {
                RecyclerView list = screen.findViewById(R.id.myTrackList);
                return list != null && texts(screen).contains("Client visit");
            });
        } finally {
            // Clears the remark in finally so the seeded point is unchanged for other tests.
            point.addProperty("Remark", "");
        }
    }

    /** What the tracking notification's action with this title sends, handed to its receiver. */
    private static void tapNotificationAction(LocationTrackingService service, int title) {
        // Each action's pending intent targets StopGeoTrackingReceiver. Robolectric does not
        // deliver it, so onReceive is called directly with the saved intent.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        for (Notification.Action action : notification.actions) {
            if (action.title.toString().equals(context().getString(title))) {
                Intent sent = shadowOf(action.actionIntent).getSavedIntent();
                assertStarted(StopGeoTrackingReceiver.class, sent);
                new StopGeoTrackingReceiver().onReceive(context(), sent);
                return;
            }
        }
        throw new AssertionError("no notification action " + context().getString(title));
    }

    private static String lastRemark() {
        // Pause and start each add a queue entry. The newest entry's remark shows which action
        // ran.
        List<TrackingListDataModel> points = queue().GeoTrackingList;
        return points.get(points.size() - 1).getRemarkTrackingAction();
    }

    @Test
    public void notificationPausesStartsAndStopsTracking() {
        signedInHome();
        ServiceController<LocationTrackingService> service = tracking();
        stayAt(18.5204, 73.8567, "FC Road");
        // the notification's tap opens geo tracking
        Intent tap = shadowOf(shadowOf(service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertStarted(GeoTrackingActivity.class, tap);

        tapNotificationAction(service.get(), R.string.pause);
        // While paused, the stay at Ganeshkhind Road adds no located point, so the count stays at
        // 1.
        assertEquals("Tracking Is Paused", lastRemark());
        assertEquals("Tracking Is Paused", shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentText().toString());
        stayAt(18.5300, 73.8650, "Ganeshkhind Road");
        assertEquals(1, queued().size());

        tapNotificationAction(service.get(), R.string.start);
        assertEquals("Tracking Is Started", lastRemark());
        stayAt(18.5300, 73.8650, "Ganeshkhind Road");
        // After start, the same stay adds a point, giving 2.
        assertEquals(2, queued().size());

        // stop asks first; the system reports the service running
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context(), LocationTrackingService.class);
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        tapNotificationAction(service.get(), R.string.stop);
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertStarted(DialogActivity.class, ask);
        start(DialogActivity.class, ask);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the stop the flag is saved and the service has stopped. No alarm is left to
        // restart it.
        assertTrue(prefs("FactoHRSharedPrefs").getBoolean("isGeoTrackingStop", false));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        assertEquals(List.of(), shadowOf(alarms).getScheduledAlarms());
        // Fixes after the stop add nothing, so the count stays at 2.
        stayAt(18.5362, 73.8700, "Aundh Road");
        assertEquals(2, queued().size());

        // started again while stopped (as the system restarts it), it stays in the foreground
        LocationTrackingService restarted = Robolectric.buildService(LocationTrackingService.class).create().startCommand(0, 2).get();
        assertEquals("Tracking Is Stopped", shadowOf(shadowOf(restarted).getLastForegroundNotification()).getContentText().toString());
    }

    @Test
    public void longQueueGoesUpInBatchesOfAHundred() {
        int before = server.data().list("geoTracking").size();
        signedInHome();
        // 150 points the service queued while the device was offline
        InsertGeoTrackingDataModel offline = new InsertGeoTrackingDataModel();
        // A queue built by hand in the same shape the service saves. The token comes from the
        // app's saved value.
        offline.CompanyCode = "DEMO";
        offline.HRPlugcode = "DEMOHR";
        offline.BrateTraToken = AppController.getInstance().getString("brateTraToken");
        offline.GeoTrackingList = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            TrackingListDataModel point = new TrackingListDataModel();
            // Latitudes run 18.5, 18.501 … 18.649 (i = 149), so every point is distinct, and their
            // times are one minute apart.
            point.setLatitude(String.valueOf(18.5 + i / 1000.0));
            point.setLongitude("73.85");
            point.setLocationName("Point " + i);
            point.setDeviceActivityTime(String.valueOf(System.currentTimeMillis() + i * 60000L));
            offline.GeoTrackingList.add(point);
        }
        // Saved under the same key that queue() reads, so the service finds it on start.
        AppController.getInstance().putObject("trackingData", offline);
        tracking();

        uploadDue(Duration.ofSeconds(11));
        // The first upload sends 100 points. The queue keeps the other 50, starting at Point 100.
        waitUntil("the first batch", () -> storedSince(before).size() == 100);
        waitUntil("the batch dropped from the queue", () -> queue().GeoTrackingList.size() == 50);
        assertEquals("Point 100", queue().GeoTrackingList.get(0).getLocationName());
        // The next upload, a minute later, sends the remaining 50 and removes the saved queue.
        uploadDue(Duration.ofSeconds(60));
        waitUntil("the rest", () -> storedSince(before).size() == 150 && queue() == null);
    }
}
