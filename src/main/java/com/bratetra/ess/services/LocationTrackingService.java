package com.bratetra.ess.services;

import android.Manifest;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.DialogActivityMockLocation;
import com.bratetra.ess.activities.GeoTrackingActivity;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.AttendancePunchApi;
import com.bratetra.ess.controller.api.GeoTrackingController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.GeoTracking.InsertGeoTrackingDataModel;
import com.bratetra.ess.models.GeoTracking.TrackingListDataModel;
import com.bratetra.ess.models.geoFenceForPunch.GetAllGeoFences;
import com.bratetra.ess.receivers.ConnectivityReceiver;
import com.bratetra.ess.receivers.GeofenceEventReceiver;
import com.bratetra.ess.receivers.StopGeoTrackingReceiver;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.LocationPermissionUtils;
import com.bratetra.ess.utilities.DeviceInfo;
import com.bratetra.ess.utilities.Utility;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

public class LocationTrackingService
        extends Service
        implements
        ResponseCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set by start2 and filled from AppController.getInstance() wherever it is found null; used
     * for permission checks and to launch the mock-location dialog from outside an activity.
     */
    public static Context appContext;
    /**
     * Set in onStartCommand and read by the static stopService and by the mock check in the
     * location callback; it stays null until the service has received a start command.
     */
    public static LocationTrackingService instance = null;
    /**
     * Created in onStartCommand with this service as callback, so geofence fetches and tracking
     * uploads both report back through the onSuccessResponse and onFailure methods at the end of
     * the class.
     */
    public RequestHandler apiClient;
    /**
     * Built lazily by connectClient; onStartCommand resets it to null, so every start command
     * leads to a freshly built and connected client.
     */
    private static GoogleApiClient googleApiClient;
    /**
     * Anchor fix for geofence fetching: taken from the first accepted result, replaced after a
     * move of 10 km or more, and cleared on start and on mock detection; fetchGeofences and
     * getCurrentLocality read it.
     */
    private static Location lastLocation = null;
    Notification notification;
    /**
     * The channel created on Android O and later and the NotificationCompat builder both use this
     * id, so the two must stay equal.
     */
    String channelId = "com.ess.factohr";
    Vibrator vibrator;
    /**
     * The state given to the previous updateNotification call; a change from true to false
     * triggers a one-second vibration. It starts false, so a failure reported first after start
     * does not vibrate.
     */
    boolean lastNotifiedState;
    /**
     * Set to false by showMockLocationDialog so that further mock results arriving while the
     * service stops do not open the dialog again.
     */
    boolean mockCheckPassed = true;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * A single instance, created in onCreate; scheduleRetry and onDestroy remove it from the
     * handler by identity, so posts must keep using this same object.
     */
    private UploadRunnable retryRunnable;
    /*
     * false while tracking data is being uploaded to the server, so no further upload starts;
     * set back to true when the upload callback returns
     */
    private boolean uploadIdle = true;
    /**
     * Recorded when an upload starts and read in the success callback: true means the whole queue
     * was sent and is cleared, false means only the first batchSize points were sent and only
     * those are dropped.
     */
    private boolean allBatchesSent = true;
    /**
     * Points per upload when the queue holds more than 100; UploadRunnable compares against the
     * literal 100, so the two values have to change together.
     */
    private int batchSize = 100;
    /**
     * Counts accepted fixes so that only every third one is considered for a tracking point.
     */
    private int locationUpdateCounter = 0;
    /**
     * Last geofence list from the server; onSuccessResponse refills it in place or sets it to null
     * when the server answers with a string, and registerGeofences builds fences from it.
     */
    private List<GetAllGeoFences> geofenceList = new ArrayList<>();
    /**
     * Together with connectivity, these four device-condition flags must all be favourable for
     * tracking to run; all are read in onStartCommand, and power-save and GPS are also refreshed
     * by the receiver.
     */
    private boolean isPowerSaveMode;
    private boolean isGpsEnabled;
    private boolean isBatteryOptimizationIgnored;
    private boolean isAutoRevokeWhitelisted;
    /**
     * Registered once per action in onCreate, so this single switch handles all five broadcasts;
     * any exception, such as one from a null fused client before onStartCommand has run, is caught
     * and printed.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();

                switch (action) {
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        Log.e("Location Service", "onReceive: battery_usage_mode " + isBatteryOptimizationIgnored);
                        Log.e("Location Service", "onReceive: unused_app_opt " + isAutoRevokeWhitelisted);
                        // Healthy means online plus all four flags; offline gives a red notice
                        // with updates stopped, and online with another failing condition gives a
                        // red notice whose text names the first failing condition.
                        if (ConnectivityReceiver.isConnected() && isPowerSaveMode == false && isGpsEnabled && isBatteryOptimizationIgnored && isAutoRevokeWhitelisted) {
                            updateNotification(true, buildStatusText(true), true, false);
                            requestLocationUpdates();
                        } else if (!ConnectivityReceiver.isConnected()) {
                            updateNotification(false, buildStatusText(false), false, true);
                            stopLocationUpdates();
                        } else {
                            stopLocationUpdates();
                            updateNotification(false, buildStatusText(false), true, true);
                        }
                        break;
                    case LocationManager.PROVIDERS_CHANGED_ACTION:
                        // The broadcast says only that a provider changed, so checkGpsProvider
                        // re-reads the GPS provider state and refreshes the notification.
                        checkGpsProvider();
                        break;
                    case PowerManager.ACTION_POWER_SAVE_MODE_CHANGED:
                        // The broadcast carries no value, so the mode is re-read from
                        // PowerManager; if the manager is null the previous value is kept.
                        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        if (powerManager != null) {
                            isPowerSaveMode = powerManager.isPowerSaveMode();
                        }
                        if (isPowerSaveMode) {
                            stopLocationUpdates();
                        } else {
                            requestLocationUpdates();
                        }
                        updateTrackingState();
                        break;
                    // These app-defined actions act on flag values read in onStartCommand; this
                    // class sets those flags nowhere else.
                    case "checkBatteryUsage":
                        if (isBatteryOptimizationIgnored == false) {
                            stopLocationUpdates();
                        } else {
                            requestLocationUpdates();
                        }
                        updateTrackingState();
                        break;
                    case "checkUnusedApp":
                        if (isAutoRevokeWhitelisted == false) {
                            stopLocationUpdates();
                        } else {
                            requestLocationUpdates();
                        }
                        updateTrackingState();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Needs fine location permission; without it the method returns and the fence is not
     * registered. The add result is only logged.
     */
    private void addGeofence(GeofencingRequest request) {
        Log.d("Location Service", "addGeofence");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.GeofencingApi.addGeofences(
                googleApiClient,
                request,
                geofencePendingIntent()).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                Log.e("Location Service", status.isSuccess() ?
                        "onResult: geofence successfull added" :
                        "onResult: geofence failed to added");
            }
        });
    }

    private void requestLocationSettings() {
        new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
    }

    /**
     * Starts the location tracking
     */
    private void startLocationTracking() {
        // Order matters: the client, callback and request must exist before requestLocationUpdates
        // hands them to the fused provider.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        createLocationCallback();
        buildLocationRequest();
        requestLocationSettings();
        requestLocationUpdates();
    }

    /**
     * Same component, action and request code 0 on every call, so the PendingIntent used for
     * adding equals the one passed to removeGeofences, letting a removal cancel every fence
     * registered here.
     */
    private PendingIntent geofencePendingIntent() {
        Intent intent = new Intent(this, GeofenceEventReceiver.class);
        intent.setAction("GEOFENCE_TRANSITION");
        return PendingIntent.getBroadcast(this, 0,
                intent, Utility.getPendingIntentFlags());
    }

    /**
     * Adds geofences, each with its own request, triggering on entering the geofence.
     */
    private void addGeofences(List<Geofence> geofencedList) {
        // One request per fence, so each add reports its own logged result; INITIAL_TRIGGER_ENTER
        // makes the geofencing API report an enter at once when the device is already inside a
        // fence.
        for (int i = 0; i < geofencedList.size(); i++) {
            GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
            builder.addGeofence(geofencedList.get(i));
            addGeofence(builder.build());
        }
    }

    /**
     * If the client is connected, cached fences are registered or fetched; otherwise connect() is
     * called and onConnected does the registration. Right after onStartCommand the client is new,
     * so the connect path is taken.
     */
    private void connectClient() {
        if (googleApiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            builder.addApi(LocationServices.API);
            googleApiClient = builder.build();
        }
        if (googleApiClient.isConnected()) {
            // isGeofenceWorking checks the cached "goefencedata" list, while the in-memory
            // geofenceList may still be empty, in which case the fences are fetched again before
            // registering.
            if (isGeofenceWorking()) {
                updateNotification(true, buildStatusText(true), true, false);
                if (geofenceList != null && geofenceList.size() > 0) {
                    registerGeofences();
                } else {
                    fetchGeofences();
                }
            }
        } else {
            googleApiClient.connect();
        }
    }

    private void createLocationCallback() {
        // Runs on the looper passed to requestLocationUpdates; checks in order: mock location,
        // developer mode, then anchor, tracking-point and geofence-distance handling for genuine
        // fixes.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (appContext == null) {
                    appContext = AppController.getInstance();
                }
                // A mock fix stops updates; the dialog is shown only while mockCheckPassed is
                // still true.
                if (Utility.isMockLocation(locationResult.getLastLocation(), instance)) {// check is mock location enabled
                    // Fences are removed and the anchor cleared only when geofencing is working
                    // and the company setting disallows login on rooted devices; otherwise
                    // registered fences stay.
                    if (isGeofenceWorking() && !GlobalData.getInstance().getCompanySettings().isAllowedLoginInRootDevice()) {
                        removeGeofences();
                        lastLocation = null;
                    }
                    stopLocationUpdates();
                    if (mockCheckPassed)
                        showMockLocationDialog(true);
                } else if (DeviceInfo.isDevelopmentSettingsEnabled(appContext)) {
                    // check is dev mode is enabled
                    showDeveloperModeWarning();
                } else {
                    try {
                        if (locationResult.getLastLocation().getAccuracy() < 15) {
                            super.onLocationResult(locationResult);
                        }
                        // The first genuine fix after start becomes the anchor and triggers the
                        // geofence fetch for its area.
                        if (lastLocation == null) {
                            lastLocation = locationResult.getLastLocation();
                            fetchGeofences();
                        }
                        // Points are only considered while tracking is enabled and the pause
                        // preference is off; geofence handling below runs either way.
                        if (isGeoTrackingEnabled() && !Utility.getBooleanPreference(instance.getApplicationContext(),
                                "isGeoTrackingPause")) {

                            locationUpdateCounter++;
                            // Example: counts 1 and 2 do nothing, at 3 the counter resets to 0 and
                            // the fix is considered; with the 3-second interval that is about one
                            // candidate every 9 seconds, still subject to the distance and date
                            // filter in saveAddressForLocation.
                            if (locationUpdateCounter >= 3) {

                                locationUpdateCounter = 0;

                                if (locationResult.getLastLocation().getAccuracy() < 50) {//Allow only points with accuracy
                                    // better than 50 m
                                    saveAddressForLocation(locationResult.getLastLocation());
                                }
                            }
                        }
                        if (isGeofencePunchEnabled()) {
                            // distanceTo gives metres, divided by 1000 for kilometres. Example:
                            // 12,500 m gives 12.5, which is at least 10, so the cached fences are
                            // cleared, the anchor moves and a new fetch runs; 9,800 m gives 9.8
                            // and keeps the current fences.
                            float distanceChanged = lastLocation.distanceTo(locationResult.getLastLocation()) / 1000;
                            Log.e("Location Service", "onLocationResult: " + distanceChanged);
                            Log.e("Location Service",
                                    AppController.getInstance().getJson("goefencedata"));
                            if (distanceChanged >= 10) {
                                // Clearing the cache makes isGeofenceWorking false until the new
                                // fetch response is stored.
                                AppController.getInstance().putObject("goefencedata", null);
                                lastLocation = locationResult.getLastLocation();
                                fetchGeofences();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Updates every 3 seconds, no faster; 100 is the library's high-accuracy priority value. The
     * every-third-fix counter depends on this interval.
     */
    private void buildLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(3000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(100);
    }

    /**
     * Reverse-geocodes the fix, skips it when it adds nothing new compared with the stored last
     * point, and otherwise records it as the new last point and appends it to the queue.
     */
    private void saveAddressForLocation(Location location) {

        List<Address> addresses = new ArrayList<>();
        Geocoder geocoder;

        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Asks for one result; on IOException the list stays empty, the address fields stay ""
            // and the point is still considered.
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        String city = "";
        String state = "";
        String country = "";
        String postalCode = "";
        String knownName = "";
        if (addresses != null && addresses.size() > 0) {
            // Any of these getters may return null, which then flows unchanged into the point and
            // into the address comparison below.
            city = addresses.get(0).getLocality();
            state = addresses.get(0).getAdminArea();
            country = addresses.get(0).getCountryName();
            postalCode = addresses.get(0).getPostalCode();
            knownName = addresses.get(0).getAddressLine(0);
        }
        long millis_devDate_Time = System.currentTimeMillis(); //get current time in mills
        // The stored time is device time plus the default zone's raw offset, without daylight
        // saving; e.g. a +5:30 zone adds 19,800,000 ms. The day string is formatted from plain
        // device millis.
        long millis_UTC_Time = TimeZone.getDefault().getRawOffset(); // get raw offset between current time zone and UTC
        long millis_devDate_UTC_Time = millis_devDate_Time + millis_UTC_Time; // update current time by adding offset
        String maintime = String.valueOf(millis_devDate_UTC_Time); // local time of the device in millis
        String date_dateFormat = Utility.formatMillis(millis_devDate_Time, "dd-MMM-yyyy");
        Log.e("Location Service", " mills currunt time " + millis_devDate_Time);
        Log.e("Location Service", " mills offset " + millis_UTC_Time);
        Log.e("Location Service", " mills sum " + millis_devDate_UTC_Time);
        Log.e("Location Service", "device date time for new point is " + date_dateFormat);
        // A non-empty "lastLocation" means a point was stored before; without one, the filter is
        // skipped and the point is always saved.
        if (!AppController.getInstance().getString("lastLocation").equals("")) {
            String last_knownName = AppController.getInstance().getString("lastAddress");
            double last_knownLatitude =
                    Double.parseDouble(AppController.getInstance().getString("lastLatitude"));
            double last_knownLongitude =
                    Double.parseDouble(AppController.getInstance().getString("lastLongitude"));
            double new_lat = location.getLatitude();
            double new_log = location.getLongitude();
            // Arguments go longitude first, matching the createLocation signature.
            Location last_location = createLocation(last_knownLongitude, last_knownLatitude);
            double distance = last_location.distanceTo(location);
            Log.e("Location Service", "Location Service Distance : " + distance);
            boolean isDateChange = false;
            String last_DateDeviceTime =
                    AppController.getInstance().getString("lastLocationDeviceDateTime");
            {//check whether today's date differs from the last stored date
                // Both day strings are parsed with Locale.US; on ParseException isDateChange stays
                // false and the distance rule alone decides.
                try {
                    Date d_1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(last_DateDeviceTime);
                    Date d_2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(date_dateFormat);
                    if (d_1 != null && d_2 != null) {
                        isDateChange = d_1.compareTo(d_2) != 0;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Log.e("Location Service", " is date change value with respect to last stored point"
                    + isDateChange);
            // Example: on the same day, a fix 80 m away with accuracy 20 m, a different address
            // line and both coordinates changed is saved; the same fix with an unchanged address
            // line is skipped. Any fix on a new day is saved.
            if (isDateChange
                    || (distance >= 75
                    && location.getAccuracy() < 50
                    && !last_knownName.equals(knownName)
                    && last_knownLatitude != new_lat
                    && last_knownLongitude != new_log)) {
                //record new point
            } else //old points and new point are same....so return and skipped this new point
            {
                return;
            }
        }
        // The last point is updated first, so the next candidate is compared with this one.
        saveLastLocation(location, knownName, date_dateFormat);
        saveTrackingPoint(location, knownName, city, state, country, postalCode, maintime);
    }

    /**
     * With true, describes which features are active; with false, names the first failing
     * condition in the order power save, GPS, battery optimisation, auto-revoke, and falls back to
     * internet. updateNotification matches the phrases "internet service", "location service",
     * "battery saver mode", "battery usage mode" and "remove unused app" in this text, so they
     * must stay.
     */
    private String buildStatusText(boolean gps_Enable_State) {
        // Both branches overwrite this default; with neither feature enabled and no pause, the
        // true branch returns an empty string.
        String msg = "Tracking Is Paused";
        if (gps_Enable_State) {

            msg = "";
            // For giving msg if both isGeoTracking and isGeofencePunch enable
            if (isGeoTrackingEnabled() && isGeofencePunchEnabled())
                msg += isGeofenceWorking() ? "Tracking is enabled & Geofence is Working" : "Tracking is enabled, No Geofence For Monitor";

            else if (isGeoTrackingEnabled())
                msg += "Tracking is enabled";

            else if (isGeofencePunchEnabled())
                msg += isGeofenceWorking() ? "Geofence Is Working" : "No Geofence For Monitor";
            // Pause overrides the feature text, then appends the geofence state when geofence
            // punching is enabled.
            if (Utility.getBooleanPreference(
                    this, "isGeoTrackingPause")) {
                msg = "Tracking Is Paused";
                if (isGeofencePunchEnabled())
                    msg += isGeofenceWorking() ? " & Geofence Is Working" : " & No Geofence For Monitor";
            }

        } else {
            // Geofencing is named in the text only when geofence punching is enabled; otherwise
            // only tracking is mentioned.
            msg = "";
            if (isGeoTrackingEnabled() && isGeofencePunchEnabled())
                msg += isPowerSaveMode ?
                        "Tracking & Geofencing failed! please turn off battery saver mode."
                        : !isGpsEnabled ?
                        "Tracking & Geofencing failed! please turn on location service."
                        : !isBatteryOptimizationIgnored ?
                                "Tracking & Geofencing failed! Please turn off the battery usage mode to start tracking again."
                                : !isAutoRevokeWhitelisted ?
                                "Tracking & Geofencing failed! Please turn off the remove unused app option to start tracking again."
                                : "Tracking & Geofencing failed! please turn on internet service.";

            else if (isGeoTrackingEnabled()) {
                // Nested differently from the combined branch, but checks in the same order:
                // battery optimisation before auto-revoke, with internet as the fallback.
                msg += isPowerSaveMode ?
                        "Tracking is not working. Please turn off the battery saver mode to start tracking again."
                        : !isGpsEnabled ?
                        "Tracking is not working. Please enable the location service to start tracking again."
                        : isBatteryOptimizationIgnored ?
                        !isAutoRevokeWhitelisted ?
                                "Tracking is not working. Please turn off the remove unused app option to start tracking again."
                                : "Tracking is not working. Please enable the internet service to start tracking again."
                        : "Tracking is not working. Please turn off the battery usage mode to start tracking again.";
            } else if (isGeofencePunchEnabled()) {
                // Some texts here start with "Tracking is not working" but still contain the
                // phrases that updateNotification matches.
                msg += isPowerSaveMode ?
                        "Geofencing failed! please turn off battery saver mode."
                        : !isGpsEnabled ?
                        "Geofencing failed! please turn on location service."
                        : isBatteryOptimizationIgnored ?
                        !isAutoRevokeWhitelisted ?
                                "Tracking is not working. Please turn off the remove unused app option to start tracking again."
                                : "Geofencing failed! please turn on internet service."
                        : "Tracking is not working. Please turn off the battery usage mode to start tracking again.";
            }

            // When paused the failure text is replaced, noting only whether cached geofence data
            // exists.
            if (Utility.getBooleanPreference(
                    this, "isGeoTrackingPause")) {
                msg = "Tracking Is Paused";

                if (isGeofenceWorking()) {
                    msg += " & Geofence Is Not Working";
                }
            }
        }
        return msg;
    }

    /**
     * Verify if the device is currently locked or not.
     *
     * @return true if device is locked. false, otherwise
     */
    private boolean isKeyguardLocked() {
        // A null manager counts as not locked.
        KeyguardManager keyguardManager =
                (KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Show developer mode warning
     */
    private void showDeveloperModeWarning() {
        // The message contains none of the matched phrases, so the point queued by
        // updateNotification carries an empty error text.
        stopLocationUpdates();
        updateNotification(false, "Developer mode is on in this device, some functionality will not work until you turn off developer mode. Please turn off to continue.", false, true);
    }

    /**
     * Removes the previous registrations, then builds one circular fence per radius fence in
     * geofenceList; polygon fences produce none.
     */
    private void registerGeofences() {
        if (googleApiClient != null) {
            // Clearing first keeps a re-registration after a refetch from leaving old fences
            // active; the removal result is not awaited.
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, geofencePendingIntent());
            List<Geofence> geofenceList = new ArrayList<>();

            if (this.geofenceList != null && this.geofenceList.size() > 0) {
                for (GetAllGeoFences fence : this.geofenceList) {
                    // Request id is the fence id and name joined by a comma, e.g. 12 and "Gate"
                    // give "12,Gate".
                    String id = fence.id + "," + fence.FenceName;
                    Geofence geofence = null;

                    if (fence.FenceType.equalsIgnoreCase("Radius")) {
                        Geofence.Builder geofenceBuilder = new Geofence.Builder();
                        geofenceBuilder.setRequestId(id);
                        // Centre comes from the first fence point, radius from FenceRadious
                        // through its string form; an empty point list or unparsable number throws
                        // out of this method to its caller.
                        geofenceBuilder.setCircularRegion(
                                Double.parseDouble(fence.fencePoints.get(0).Latitude),
                                Double.parseDouble(fence.fencePoints.get(0).Longitude),
                                Float.parseFloat(String.valueOf(fence.FenceRadious))
                        );
                        // -1 is the library's never-expire value, so fences stay until removed.
                        geofenceBuilder.setExpirationDuration(-1);
                        geofenceBuilder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT);
                        geofence = geofenceBuilder.build();
                    } else if (fence.FenceType.equalsIgnoreCase("Polygon")) {
                        // polygon fences are not registered
                    }

                    if (geofence != null)
                        geofenceList.add(geofence);
                }
            }

            addGeofences(geofenceList);
        }
    }

    /**
     * Each run re-checks permissions, which also refreshes the notification, uploads at most one
     * batch when online and no upload is pending, and posts itself again 60 seconds later.
     */
    private class UploadRunnable implements Runnable {
        @Override
        public void run() {
            if (appContext == null) {
                appContext = AppController.getInstance();
            }
            checkPermissions();
            // A null result means nothing is queued; the run then only reschedules.
            if (AppController.getInstance().getJson("trackingData") != null) {
                InsertGeoTrackingDataModel data =
                        new Gson().fromJson(AppController.getInstance().getJson("trackingData"),
                                InsertGeoTrackingDataModel.class);
                if (data != null && data.GeoTrackingList.size() > 0) {
                    try {
                        // uploadIdle stays false until a callback resets it, so runs during a
                        // pending upload send nothing.
                        if (Utility.isNetworkConnected() && uploadIdle) {
                            uploadIdle = false;
                            // Example: 250 queued points send the first 100 and mark
                            // allBatchesSent false; success drops them, leaving 150, then 50; at
                            // 50 the whole list goes with allBatchesSent true and success clears
                            // the queue.
                            if (data.GeoTrackingList.size() > 100) {
                                allBatchesSent = false;
                                // The batch is taken from the deserialised copy; the stored queue
                                // changes only in the success callback.
                                data.GeoTrackingList = data.GeoTrackingList.subList(0,
                                        batchSize);
                                GeoTrackingController.getInstance().insertTrackingData2(apiClient,
                                        data);
                            } else {
                                allBatchesSent = true;
                                GeoTrackingController.getInstance().insertTrackingData2(apiClient,
                                        data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reposted every time, so once started the loop runs until onDestroy removes it.
            handler.postDelayed(this, 60000);
        }
    }

    /**
     * Removing a pending copy first keeps repeated start commands to one upload chain; the first
     * run comes 10 seconds later.
     */
    private void scheduleRetry() {
        handler.removeCallbacks(retryRunnable);
        handler.postDelayed(retryRunnable, 10 * 1000);
    }

    /**
     * On Android O and later the service is started as a foreground service, which obliges it to
     * call startForeground soon; onStartCommand ends in checkPermissions, which reaches it.
     */
    public static void start2(Context context) {
        appContext = context;
        Intent i = new Intent(context, LocationTrackingService.class);

        int sdkVersion_upto_runtime = Build.VERSION.SDK_INT; // android os sdk version at runtime
        if (sdkVersion_upto_runtime >= Build.VERSION_CODES.S) {
            ContextCompat.startForegroundService(context, i);
        } else if (sdkVersion_upto_runtime >= Build.VERSION_CODES.O)
        {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }

    }

    /**
     * Does nothing before the first start command; otherwise stopSelf leads to onDestroy.
     */
    public static void stopService() {
        if (instance != null) {
            instance.stopSelf();
        }
    }

    /**
     * Both geofence preferences must be on and the stored AndroidID must match this device's
     * ANDROID_ID; matches treats the stored value as a pattern, which for a plain id string means
     * equality.
     */
    private boolean isGeofencePunchEnabled() {
        return Utility.getBooleanPreference(this, "AllowPunchOnlyWithinGeofence")
                && Utility.getBooleanPreference(this, "AllowGeoFenceAutoPunch")
                && AppController.getInstance().getString("AndroidID").matches(
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * Pause is a separate preference that callers check on their own.
     */
    private boolean isGeoTrackingEnabled() {
        return Utility.getBooleanPreference(this,
                "AllowGeoTracking") && !Utility.getBooleanPreference(this, "isGeoTrackingStop");
    }

    /**
     * Geofence punching enabled plus a non-empty cached "goefencedata" list, written by
     * onSuccessResponse and cleared on a 10 km move.
     */
    private boolean isGeofenceWorking() {
        return Utility.getBooleanPreference(this, "AllowPunchOnlyWithinGeofence")
                && Utility.getBooleanPreference(this, "AllowGeoFenceAutoPunch")
                && AppController.getInstance().getString("AndroidID").matches(
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
                && AppController.getInstance().getList("goefencedata") != null
                && AppController.getInstance().getList("goefencedata").size() > 0;
    }

    /**
     * Only the GPS provider counts; with only the network provider on, tracking is treated as off.
     * Exceptions leave the flag and updates unchanged.
     */
    public void checkGpsProvider() {
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            isGpsEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGpsEnabled) {
                requestLocationUpdates();
            } else {
                stopLocationUpdates();
            }
            updateTrackingState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Healthy permissions and no developer mode lead to updateTrackingState; with permissions but
     * developer mode on, the developer warning; otherwise updates stop and a permissions notice is
     * shown.
     */
    public void checkPermissions() {
        if (appContext == null) {
            appContext = AppController.getInstance();
        }
        boolean isDevMode = DeviceInfo.isDevelopmentSettingsEnabled(appContext);
        boolean hasLocationPermissions;
        // Android Q and later need both background and fine location, earlier versions fine or
        // coarse; e.g. fine only on Q yields false and the permissions notice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasLocationPermissions = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        } else {
            hasLocationPermissions = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        }

        boolean hasPhoneStatePermissions =
                LocationPermissionUtils.hasReadPhoneStatePermission(appContext);


        if (hasLocationPermissions && hasPhoneStatePermissions && !isDevMode) {
            updateTrackingState();
        } else {
            if (hasLocationPermissions && hasPhoneStatePermissions) {
                showDeveloperModeWarning();
            } else {
                stopLocationUpdates();
                updateNotification(false, "Please grant required permissions to enable geo-tracking.", false, true);
            }
        }
    }

    /**
     * Takes longitude first; the result has provider "Tracker" and only coordinates set, so
     * accuracy and speed stay zero.
     */
    Location createLocation(double longitude, double latitude) {
        Location location = new Location("Tracker");
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        return location;
    }

    /**
     * Builds and posts the foreground notification under id 101, replacing the previous one, and,
     * for a failure outside pause, queues a point recording the reason.
     */
    public void updateNotification(boolean gps_enable_or_disable, String msg, boolean isConnected,
                                    boolean isSound) {
        // While paused with geofencing working and all conditions met, updates are restarted and
        // the notice is shown as healthy whatever the caller passed.
        if (Utility.getBooleanPreference(this,
                "isGeoTrackingPause") && isGeofenceWorking() && ConnectivityReceiver.isConnected() && isGpsEnabled && !isPowerSaveMode) {
            requestLocationUpdates();
            gps_enable_or_disable = true;
        }

        // Example: previous true and now false vibrates for one second; false followed by false,
        // or a state change to true, does not.
        if (lastNotifiedState != gps_enable_or_disable && !gps_enable_or_disable && vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                vibrator.vibrate(1000);
            }
        }
        lastNotifiedState = gps_enable_or_disable;
        // The channel is created on every call with the same id; re-creating an existing channel
        // is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel(channelId, "Staff Connect", NotificationManager.IMPORTANCE_HIGH);
            chan.enableLights(true);
            chan.setLightColor(Color.RED);
            chan.setShowBadge(true);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager service = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            if (service != null) {
                service.createNotificationChannel(chan);
            }
        }
        Intent launchIntent=new Intent(this,
                isGeoTrackingEnabled()?GeoTrackingActivity.class:SplashScreenActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The three broadcasts share request code 0 but differ in action, which keeps them
        // distinct PendingIntents.
        PendingIntent launchPendingIntent = PendingIntent.getActivity(this, 0,
                launchIntent, Utility.getPendingIntentFlags());
        Intent stopIntent_x = new Intent(this, StopGeoTrackingReceiver.class);
        stopIntent_x.setAction("stopGeoTracking");
        PendingIntent pendingIntentStopGeoTracking =
                PendingIntent.getBroadcast(this, 0, stopIntent_x, Utility.getPendingIntentFlags());

        Intent pauseIntent_x = new Intent(this, StopGeoTrackingReceiver.class);
        pauseIntent_x.setAction("pauseGeoTracking");
        PendingIntent pendingIntentPauseGeoTracking =
                PendingIntent.getBroadcast(this, 0, pauseIntent_x, Utility.getPendingIntentFlags());

        Intent startIntent_x = new Intent(this, StopGeoTrackingReceiver.class);
        startIntent_x.setAction("startGeoTracking");
        PendingIntent pendingIntentStartGeoTracking =
                PendingIntent.getBroadcast(this, 0, startIntent_x, Utility.getPendingIntentFlags());
        // Using RemoteViews to bind custom layouts into Notification
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification_view);

        // Set Notification Icon
        remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher_rounded);
        // Set Notification Text
        remoteViews.setTextViewText(R.id.text, msg);

        // Green or red text and status icon follow the state after the pause override above.
        if (gps_enable_or_disable) {
            remoteViews.setTextColor(R.id.title, getResources().getColor(R.color.green));
            remoteViews.setTextColor(R.id.text, getResources().getColor(R.color.green));
            remoteViews.setImageViewResource(R.id.imageStatus, R.drawable.ic_circle);
        } else {
            remoteViews.setTextColor(R.id.title, getResources().getColor(R.color.red));
            remoteViews.setTextColor(R.id.text, getResources().getColor(R.color.red));
            remoteViews.setImageViewResource(R.id.imageStatus, R.drawable.ic_circle_red);
        }

        NotificationCompat.Action.Builder buttonAction_stopService = new NotificationCompat.Action.Builder(
                R.drawable.ic_close,
                getString(R.string.stop), pendingIntentStopGeoTracking);
        buttonAction_stopService.build();

        NotificationCompat.Action.Builder buttonAction_pauseOrStart;
        // The second button offers start while paused and pause otherwise.
        if (Utility.getBooleanPreference(this,
                "isGeoTrackingPause")) {
            buttonAction_pauseOrStart = new NotificationCompat.Action.Builder(
                    R.drawable.playbutton,
                    getString(R.string.start), pendingIntentStartGeoTracking);
        } else {
            buttonAction_pauseOrStart = new NotificationCompat.Action.Builder(
                    R.drawable.pausebutton,
                    getString(R.string.pause), pendingIntentPauseGeoTracking);
        }
        buttonAction_pauseOrStart.build();
        // A paused service counts as not failing here, so no error point is queued while paused.
        gps_enable_or_disable = Utility.getBooleanPreference(this,
                "isGeoTrackingPause") || gps_enable_or_disable;
        Bitmap logoIcon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        // Android O and later use NotificationCompat with the channel; older versions use
        // Notification.Builder with maximum priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    getApplicationContext(), channelId);

            // Set Notification Content
            builder.setCustomContentView(remoteViews);
            builder.setContentTitle("Staff Connect");
            builder.setContentText(msg);
            builder.setSmallIcon(R.mipmap.ic_stat_factohrlogo);


            builder.setLargeIcon(logoIcon);
            builder.setPriority(Notification.PRIORITY_MIN);
            builder.setContentIntent(launchPendingIntent);
            builder.addAction(buttonAction_stopService.build());
            builder.addAction(buttonAction_pauseOrStart.build());

            builder.build();

            isKeyguardLocked();
            // Build Notification
            notification = builder.build();

        } else {
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            // Set Notification Content
            builder.setContent(remoteViews);
            builder.setContentTitle("Staff Connect");
            builder.setContentText(msg);
            builder.setPriority(Notification.PRIORITY_MAX);

            // Set Notification Icon
            builder.setSmallIcon(R.mipmap.ic_stat_factohrlogo);

            //clicking on notification
            builder.setContentIntent(launchPendingIntent);

            // Set Large Icon for Notification
            builder.setLargeIcon(logoIcon);

            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
            isKeyguardLocked();

            // Build Notification
            notification = builder.build();
        }
        // Keeps repeated posts under the same id from sounding or vibrating again.
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        int NOTIFICATION_ID = 101;
        // Reusing id 101 updates the notification in place and meets the foreground-start
        // requirement.
        startForeground(NOTIFICATION_ID, notification);
        if (!gps_enable_or_disable) {
            Log.e("Location Service", "createNotificationChannel: " + msg);

            // Same time scheme as saveAddressForLocation: device millis plus raw zone offset.
            long currentTimeMillis = System.currentTimeMillis();
            long mServerTimeDifferenceInMillis = TimeZone.getDefault().getRawOffset();
            long timestamp = currentTimeMillis + mServerTimeDifferenceInMillis;
            String maintime = String.valueOf(timestamp); // local time of the device in millis
            String date_dateFormat = Utility.formatMillis(
                    currentTimeMillis, "dd-MMM-yyyy");
            String errorMsg = "";
            // The first matching phrase wins; a text matching none, such as the developer-mode
            // notice, yields an empty error text that is still queued.
            if (msg.contains("internet service")) {
                errorMsg = "Geo Tracking is not working due to the internet service is disable on your device.";
            } else if (msg.contains("location service")) {
                errorMsg = "Geo Tracking is not working due to the location service is disabled on your device.";
            } else if (msg.contains("battery saver mode")) {
                errorMsg = "Geo Tracking is not working due to the battery saver mode is enable on your device.";
            } else if (msg.contains("battery usage mode")) {
                errorMsg = "Geo Tracking is not working due to the battery usage mode is enable on your device.";
            } else if (msg.contains("remove unused app")) {
                errorMsg = "Geo Tracking is not working due to the remove unused option is enable on your device.";
            } else if (msg.contains("required permissions")) {
                errorMsg = "Geo Tracking is not working due to the required permissions are not granted on your device.";
            }
            Log.e("Location Service", "createNotificationChannel: errorText : " + errorMsg);

            // The internet case appends a point with empty coordinates and the employee code
            // straight to the queue; other reasons go through saveTrackingPoint.
            if (msg.contains("internet service")) {
                // Create a tracking point without any location values but a message in the locationName field.
                TrackingListDataModel trackingListDataModel = new TrackingListDataModel();
                trackingListDataModel.setIMEI(Settings.Secure
                        .getString(getContentResolver(), Settings.Secure.ANDROID_ID));//device id
                trackingListDataModel.setLocationName(errorMsg);
                trackingListDataModel.setCity("");
                trackingListDataModel.setState("");
                trackingListDataModel.setCountry("");
                trackingListDataModel.setPostalCode("");
                trackingListDataModel.setLocationAccuracy(0.0);
                try {
                    trackingListDataModel.setLocationSpeed(0.0); // km/h
                    trackingListDataModel.setDeviceInfo("");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                trackingListDataModel.setLongitude("");
                trackingListDataModel.setLatitude("");
                trackingListDataModel.setUserActivity("");
                trackingListDataModel.setActivityConfidence("");
                trackingListDataModel.setDeviceActivityTime(maintime);
                trackingListDataModel.setEmployeeCode(
                        GlobalData.getInstance().getEmployee().getEmployeeCode());
                InsertGeoTrackingDataModel insertGeoTrackingDataModelLocally =
                        new Gson().fromJson(AppController.getInstance().getJson("trackingData"),
                                InsertGeoTrackingDataModel.class);
                // Creates the queue and its list when nothing is stored yet, so the append below
                // has a target.
                if (insertGeoTrackingDataModelLocally == null) {
                    insertGeoTrackingDataModelLocally = new InsertGeoTrackingDataModel();
                }
                //create the reference
                if (insertGeoTrackingDataModelLocally.GeoTrackingList == null) {
                    insertGeoTrackingDataModelLocally.GeoTrackingList =
                            new ArrayList<TrackingListDataModel>();
                }
                insertGeoTrackingDataModelLocally.GeoTrackingList.add(trackingListDataModel);
                insertGeoTrackingDataModelLocally.CompanyCode =
                        AppController.getInstance().getString("CompanyCode");
                insertGeoTrackingDataModelLocally.HRPlugcode =
                        AppController.getInstance().getString("brateTraCode");
                insertGeoTrackingDataModelLocally.BrateTraToken =
                        AppController.getInstance().getString("brateTraToken");

                AppController
                        .getInstance()
                        .putObject("trackingData", insertGeoTrackingDataModelLocally);

                Log.e("Location Service",
                        "createNotificationChannel: Data Write Successfully :: " + trackingListDataModel.getLocationName());
            } else {
                // Zero coordinates are written as empty strings by saveTrackingPoint, and the
                // "Tracker" provider appears in the device info.
                Location location = new Location("Tracker");
                location.setLatitude(0);
                location.setLongitude(0);
                saveTrackingPoint(
                        location, errorMsg, "", "", "", "", maintime);
            }

        }
    }

    /**
     * Requires lastLocation to be non-null; fetchGeofences checks that before calling. Returns ""
     * when the geocoder fails or finds nothing, and may return null from getLocality.
     */
    public String getCurrentLocality() {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addressList = null;
        try {
            addressList = geocoder.getFromLocation(lastLocation.getLatitude(),
                    lastLocation.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String city = "";
        if (addressList != null && addressList.size() > 0) {
            city = addressList.get(0).getLocality();
        }
        return city;
    }

    /**
     * Pause takes precedence over stop. In both states only geofencing can still be active; with
     * geofence punch off the notification says so, which keeps the service in the foreground.
     */
    public void updateTrackingState() {
        // Healthy below means online, no power save, GPS on, auto-revoke whitelisted and battery
        // optimisation ignored.
        if (Utility.getBooleanPreference(this,
                "isGeoTrackingPause")) {
            if (!isGeofencePunchEnabled()) {
                updateNotification(false, "Tracking Is Paused", true, false);
            } else {
                // Paused with geofence punching: the notice is green only when every condition
                // holds.
                if (!(ConnectivityReceiver.isConnected()
                        && !isPowerSaveMode
                        && isGpsEnabled
                        && isAutoRevokeWhitelisted && isBatteryOptimizationIgnored)) {
                    updateNotification(false, buildStatusText(false), true, false);
                } else {
                    updateNotification(true, buildStatusText(true), true, false);
                }
            }
        }
        // tracking stopped, only geofencing may be active
        else if (Utility.getBooleanPreference(this,
                "isGeoTrackingStop")) {
            if (isGeofencePunchEnabled()) {
                if (ConnectivityReceiver.isConnected()
                        && !isPowerSaveMode
                        && isGpsEnabled
                        && isAutoRevokeWhitelisted && isBatteryOptimizationIgnored) {
                    updateNotification(true,
                            isGeofenceWorking() ? "Geofence Is Working" : "No Geofence For Monitor", true, true);
                } else {
                    updateNotification(false, "Geofence Is Not Working", true, true);
                }
            } else {
                updateNotification(false, "Tracking Is Stopped", true, false);
            }

        } else {
            // Only this branch, neither paused nor stopped, restarts location updates itself.
            if (ConnectivityReceiver.isConnected()
                    && !isPowerSaveMode
                    && isGpsEnabled
                    && isAutoRevokeWhitelisted && isBatteryOptimizationIgnored) {
                requestLocationUpdates();
                // if no pause, no stop, enable
                updateNotification(true, buildStatusText(true), true, false);
            } else {
                updateNotification(false, buildStatusText(false), false, true);
            }
        }
    }

    /**
     * Stops the service through the static instance, then opens the dialog as a new task because
     * no activity context is available here.
     */
    public void showMockLocationDialog(boolean isMockLoc) {
        mockCheckPassed = false;
        stopService();
        Intent intent = new Intent(appContext, DialogActivityMockLocation.class);
        intent.putExtra("isMock", isMockLoc);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        appContext.startActivity(intent);
    }

    /**
     * The "isStarted" flag stored in AppController keeps the alarm from being registered again on
     * later start commands.
     */
    public void scheduleAlarm() {
        if (!AppController.getInstance().getBoolean("isStarted")) {
            AppController.getInstance().putBoolean("isStarted", Boolean.TRUE);

            // Construct an intent that will execute the StartLocationUpdateBroadcast
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, StartLocationUpdateBroadcast.class);
            // 5 seconds gives 5000 ms, with the first alarm at the current time plus 5000 ms.
            int intervalSeconds = Integer.parseInt("5");
            // Create a PendingIntent to be triggered when the alarm goes off
            final PendingIntent pIntent = PendingIntent.getBroadcast(appContext,
                    1001, intent, Utility.getPendingIntentFlags());

            // Setup periodic alarm every 5 seconds
            long firstMillis = System.currentTimeMillis();
            long intervalMillis = intervalSeconds * 1000;

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstMillis + intervalMillis, intervalMillis, pIntent);
        }
    }

    /**
     * Needs fine or coarse permission, otherwise updates are removed; Looper.myLooper() makes
     * results arrive on the calling thread, and requesting again with the same callback replaces
     * the earlier request.
     */
    public void requestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            stopLocationUpdates();
        } else {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }
    }

    /**
     * Runs only with an anchor fix and geofence punching enabled; the answer arrives in
     * onSuccessResponse(Object), which caches and registers the fences.
     */
    public void fetchGeofences() {
        if (lastLocation != null && isGeofencePunchEnabled()) {
            final String compCode = AppController.getInstance().getString("CompanyCode");
            final String hrplugcode = AppController.getInstance().getString("brateTraCode");
            final String appToken = AppController.getInstance().getString("brateTraToken");
            final String empCode = AppController.getInstance().getString("empCode");
            Call<AppMainModel<List<GetAllGeoFences>>> geofenceCall =
                    AttendancePunchApi.getInstance().fetchGeoFencesForPunch(
                            appToken, GlobalData.currentCompanyName, hrplugcode, compCode, empCode,
                            String.valueOf(lastLocation.getLatitude()),
                            String.valueOf(lastLocation.getLongitude()),
                            getCurrentLocality());
            // The call is cloned before execution, leaving geofenceCall itself unexecuted.
            apiClient.execute(geofenceCall.clone(), null);
        }
    }

    /**
     * Uses the same PendingIntent as registration, so every fence added by this service is
     * removed.
     */
    public void removeGeofences() {
        if (googleApiClient != null) {
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, geofencePendingIntent());
        }
    }

    /**
     * With geofence punching enabled, connects the client and, once connected, registers or
     * fetches fences.
     */
    public void startTrackingIfAllowed() {
        if (isGeofencePunchEnabled()) {
            connectClient();
        }
    }

    /**
     * Failures, such as a client not yet created, are only logged.
     */
    public void stopLocationUpdates() {
        try {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
            Log.e("Location Service", "Problem removing");
        }
    }

    /**
     * The last parameter receives the timestamp millis string from both callers, stored as the
     * device activity time; the point is appended to the stored queue.
     */
    public void saveTrackingPoint(final Location location, final String knownName, final String city, final String state, final String country, final String postalCode, final String date_dateFormat) {
        String deviceIMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);//device id

        TrackingListDataModel trackingListDataModel = new TrackingListDataModel();
        trackingListDataModel.setIMEI(deviceIMEI);
        trackingListDataModel.setLocationName(knownName);
        trackingListDataModel.setCity(city);
        trackingListDataModel.setState(state);
        trackingListDataModel.setCountry(country);
        trackingListDataModel.setPostalCode(postalCode);
        trackingListDataModel.setLocationAccuracy(location.getAccuracy());
        try {
            DecimalFormat df = new DecimalFormat("#.##");
            // Converts metres per second to km/h and rounds to two places, e.g. 1.234 m/s gives
            // 4.4424 and then 4.44; a format or parse failure is caught, leaving speed and device
            // info unset.
            trackingListDataModel.setLocationSpeed(Double.parseDouble(df.format(location.getSpeed() *
                    3600 / 1000))); // km/h
            // If location not null
            if (location != null &&
                    !Utility.isNullOrEmpty("" + location.getLatitude()) &&
                    !Utility.isNullOrEmpty("" + location.getLongitude())) {
                String deviceInfo = Utility.getDeviceInfo(AppController.getInstance());
                deviceInfo += " Location Provider: " + location.getProvider();
                deviceInfo += " ,Battery : " + Utility.getBatteryLevel(AppController.getInstance());
                trackingListDataModel.setDeviceInfo(deviceInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //if value is not zero
        if (location.getLatitude() != 0.0) {

            trackingListDataModel.setLatitude(String.valueOf(location.getLatitude()));
        } else {
            trackingListDataModel.setLatitude("");
        }

        //if value is not zero
        if (location.getLongitude() != 0.0) {

            trackingListDataModel.setLongitude(String.valueOf(location.getLongitude()));
        } else {
            trackingListDataModel.setLongitude("");
        }
        // Activity is always recorded as "Unknown" with confidence "100".
        trackingListDataModel.setUserActivity("Unknown");
        trackingListDataModel.setActivityConfidence("100");
        trackingListDataModel.setDeviceActivityTime(date_dateFormat);


        InsertGeoTrackingDataModel insertGeoTrackingDataModel;

        // No stored queue means this point starts a new one with company code and tokens filled
        // in.
        if (AppController.getInstance().getJson("trackingData") == null) {
            insertGeoTrackingDataModel = new InsertGeoTrackingDataModel();

            try {
                //create the reference
                insertGeoTrackingDataModel.GeoTrackingList = new ArrayList<>();
                insertGeoTrackingDataModel.GeoTrackingList.add(trackingListDataModel);
                insertGeoTrackingDataModel.CompanyCode =
                        AppController.getInstance().getString("CompanyCode");
                insertGeoTrackingDataModel.HRPlugcode =
                        AppController.getInstance().getString("brateTraCode");
                insertGeoTrackingDataModel.BrateTraToken =
                        AppController.getInstance().getString("brateTraToken");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An existing queue is extended, and its company code and tokens are refreshed on
            // every append.
            insertGeoTrackingDataModel =
                    new Gson().fromJson(AppController.getInstance().getJson("trackingData"),
                            InsertGeoTrackingDataModel.class);
            insertGeoTrackingDataModel.GeoTrackingList.add(trackingListDataModel);
            insertGeoTrackingDataModel.CompanyCode =
                    AppController.getInstance().getString("CompanyCode");
            insertGeoTrackingDataModel.HRPlugcode =
                    AppController.getInstance().getString("brateTraCode");
            insertGeoTrackingDataModel.BrateTraToken =
                    AppController.getInstance().getString("brateTraToken");
        }

        // The whole queue is rewritten for each point and grows until an upload success trims it.
        AppController.getInstance().putObject("trackingData", insertGeoTrackingDataModel);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service is only used as a started service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Registers fences only when cached geofence data exists; otherwise the fetch response
        // later reaches connectClient.
        if (isGeofenceWorking()) {
            updateNotification(true, buildStatusText(true), true, false);
            registerGeofences();
        }
    }

    /**
     * Shows a green "Geofence Is Working" notice through updateNotification.
     */
    public void notifyGeofenceWorking() {
        updateNotification(true, "Geofence Is Working", false, true);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("Location Service", "onConnectionFailed: "
                + connectionResult.getErrorMessage());
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("Location Service", "onConnectionSuspended: ");
    }

    /**
     * "lastLocation" is only tested for being non-empty; latitude and longitude are parsed back as
     * doubles, and the day string drives the day-change check.
     */
    public void saveLastLocation(final Location location, final String knownName, String date_dateFormat) {
        AppController.getInstance().putString("lastLocation", String.valueOf(location));
        AppController.getInstance().putString("lastLatitude",
                String.valueOf(location.getLatitude()));
        AppController.getInstance().putString("lastLongitude",
                String.valueOf(location.getLongitude()));
        AppController.getInstance().putString("lastAddress", knownName);
        AppController.getInstance().putString("lastLocationDeviceDateTime", date_dateFormat);
    }

    /**
     * Receivers are registered before the first start command, which is why the receiver catches
     * every exception.
     */
    @Override
    public void onCreate() {
        //powerSaver
        registerReceiver(stateReceiver, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));

        //internet may be no or wifi or mobile data
        registerReceiver(stateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //gps provider means location may be on or off
        registerReceiver(stateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        // App-defined actions let other components ask the service to re-evaluate battery
        // optimisation and auto-revoke.
        registerReceiver(stateReceiver, new IntentFilter("checkBatteryUsage"));
        registerReceiver(stateReceiver, new IntentFilter("checkUnusedApp"));

        handlerThread = new HandlerThread("MyBgThread");
        handlerThread.start();
        // Created without a looper argument, so the handler uses the looper of the main thread
        // that runs onCreate, and UploadRunnable runs there.
        handler = new Handler();
        retryRunnable = new UploadRunnable();
    }

    @Override
    public void onDestroy() {
        try {
            // One unregister removes all five registrations of this receiver.
            unregisterReceiver(stateReceiver);
        } catch (Throwable t) {
            t.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(t);
        } finally {
            // In finally, so the upload loop and location updates stop even when unregistering
            // throws.
            handler.removeCallbacks(retryRunnable);
            handlerThread.quitSafely();
            stopLocationUpdates();
        }
    }

    @Override
    public void onFailureFromAPI(String apiName, Response error) {
        // Resetting lets the next minute's run retry; the queue is untouched, so no points are
        // lost.
        uploadIdle = true;
    }

    @Override
    public void onFailureResponse(String apiName, Throwable error) {
        uploadIdle = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Resets static state on every start so the anchor fix and GoogleApiClient are rebuilt for
        // this run.
        instance = this;
        lastLocation = null;
        googleApiClient = null;
        scheduleAlarm();

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
        // The upload loop starts only when tracking is enabled at this start command.
        if (isGeoTrackingEnabled()) {
            scheduleRetry();
        }
        startLocationTracking();

        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            isPowerSaveMode = powerManager.isPowerSaveMode();
            // Before Android M and R these settings don't exist, so the flags default to
            // favourable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isBatteryOptimizationIgnored = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            } else {
                isBatteryOptimizationIgnored = true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                isAutoRevokeWhitelisted = getPackageManager().isAutoRevokeWhitelisted();
            } else {
                isAutoRevokeWhitelisted = true;
            }
            Log.e("Location Service", "onStartCommand: battery_usage_mode" + isBatteryOptimizationIgnored);
            Log.e("Location Service", "onStartCommand: unused_app_opt" + isAutoRevokeWhitelisted);
            // Reads the flags above, so it runs once they are known.
            checkGpsProvider();
        } catch (Exception e) {
            // If reading the device state throws, power save is treated as off and a healthy
            // notice is posted.
            isPowerSaveMode = false;
            updateNotification(true, buildStatusText(true), true, false);
            e.printStackTrace();
        }
        // Runs last so the notification reflects all the flags read above. Through
        // updateTrackingState or updateNotification it reaches startForeground on every path.
        checkPermissions();
        return START_STICKY;
    }

    @Override
    public void onSuccessResponse(Object responseList) {
        if (responseList != null) {
            try {
                if (responseList instanceof ArrayList) {
                    if (geofenceList != null) {
                        geofenceList.clear();
                        geofenceList.addAll((Collection<? extends GetAllGeoFences>) responseList);
                    } else {
                        geofenceList = (ArrayList<GetAllGeoFences>) responseList;
                    }
                } else if (responseList instanceof String) {
                    // A string answer, such as a server message, leaves no fences, and the cached
                    // value becomes null.
                    geofenceList = null;
                }

                AppController.getInstance().putObject("goefencedata", geofenceList);
                // With fences cached, registration starts; otherwise the notice reflects the
                // device conditions.
                if (isGeofenceWorking()) {
                    startTrackingIfAllowed();
                } else if (ConnectivityReceiver.isConnected()
                        && isGpsEnabled
                        && !isPowerSaveMode
                        && isBatteryOptimizationIgnored && isAutoRevokeWhitelisted) {
                    updateNotification(true, buildStatusText(true), true, false);
                } else {
                    updateNotification(false, buildStatusText(false), true, false);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // A null response is treated as the end of a pending upload.
            uploadIdle = true;
        }
    }

    @Override
    public <T> void onSuccessResponse(String apiName, T responseObj, String message,
                                      Response error) {
        // Only this upload name is handled; the queue is changed only on this exact success
        // message, ignoring case, while uploadIdle is reset for any outcome of the call.
        if (apiName.equals("InsertGeoTrackingActivityV2")) {
            if (message.equalsIgnoreCase("Geo Tracking Activity Saved Successfully.")) {
                if (allBatchesSent) {
                    AppController.getInstance().putObject("trackingData", null);
                } else {
                    InsertGeoTrackingDataModel data = new Gson()
                            .fromJson(AppController.getInstance().getJson("trackingData"),
                                    InsertGeoTrackingDataModel.class);
                    if (data != null && data.GeoTrackingList != null
                            && data.GeoTrackingList.size() > 0) {
                        // drop the batch that was just uploaded
                        data.GeoTrackingList.subList(0, batchSize).clear();
                    }
                    AppController.getInstance().putObject("trackingData", data);
                }
            }
            uploadIdle = true;
        }
    }

    /**
     * Stops the service when its task is removed and sets a one-shot elapsed-realtime wake-up
     * alarm with trigger value 1000 ms that starts it again through a service PendingIntent.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Schedule a restart of the service
        super.onTaskRemoved(rootIntent);
        stopService();
        Intent restartServiceIntent = new Intent(getApplicationContext(),
                LocationTrackingService.class);
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1001,
                restartServiceIntent, Utility.getPendingIntentFlags());
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                1000L,
                restartServicePendingIntent);
    }
}
