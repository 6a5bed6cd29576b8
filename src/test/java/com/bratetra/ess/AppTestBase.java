/*
 * Base class of the app tests under Robolectric. Before each test it points the app at a shared
 * stub server, clears the caches and static shadow state left by earlier tests, and prepares the
 * simulated device. The nested shadows replace the Play services clients, location, geofencing,
 * maps and the Geocoder. They keep their state in static or per-shadow fields that the protected
 * helpers read, so a test drives the device through hostAt, geocoderAnswers and geofenceEvent and
 * then inspects what the app registered or drew. The helpers at the end start screens, idle the
 * main looper until a condition holds, and find, read and tap views by their text.
 */
package com.bratetra.ess;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.retrofit.ApiServiceCache;
import com.bratetra.ess.retrofit.RetrofitClientFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Runs the app's own screens under Robolectric against the stub server (stubs/server), which is
 * started once on a free loopback port; the one setting "ess.server" points the app at it.
 *
 * The device is the host's part and set up here for every test: the permissions the manifest asks
 * for granted as a user grants them, ANDROID_ID, automatic time, location on, a Geocoder answer.
 * Google Play services is an app on the device, not this project's, and its library can't reach it
 * under Robolectric; the shadows below stand for it: the availability check answers success, the
 * fused location client passes on the fixes the test gives the LocationManager, location settings
 * are satisfied while location is on, geofences are kept and their events built as the system
 * builds them, and a MapView hands over a GoogleMap that keeps what is drawn on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.PlayServicesAvailability.class, AppTestBase.PlayServicesClient.class, AppTestBase.FusedLocation.class,
        AppTestBase.LocationSettings.class, AppTestBase.GeofencingService.class, AppTestBase.LegacyGeofencingApi.class,
        AppTestBase.ApiClientBuilder.class, AppTestBase.MapViewShadow.class, AppTestBase.GoogleMapShadow.class,
        AppTestBase.MapsInitializerShadow.class, AppTestBase.DeviceGeocoder.class})
public abstract class AppTestBase {

    /** The device's ANDROID_ID (hexadecimal, as Android makes it). */
    protected static final String ANDROID_ID = "5f2b9c0e7a31d4e8";

    // Shared by every test whose class is loaded in the same sandbox; the first test that runs
    // there makes it and starts it.
    protected static StubServer server;
    // The server's base URL, including the port it actually bound.
    private static String serverAddress;

    static {
        // Retrofit and OkHttp tell Android from a desktop JVM by this property: on Android they hand
        // replies to the main looper, which is where the app's callbacks expect them.
        System.setProperty("java.vm.name", "Dalvik");
    }

    // JUnit gives @Before methods of one class no set order; this one and setUpDevice touch
    // separate state, so either order works.
    @Before
    public void pointAppAtStubServer() throws IOException {
        if (server == null) {
            server = new StubServer(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")));
            serverAddress = "http://127.0.0.1:" + server.start(0) + "/";
        }
        // a test class with shadows of its own runs in a sandbox of its own, with its own server
        System.setProperty("ess.server", serverAddress);
        // Drops the cached services and clients, so an earlier test's instances are not reused
        // with the current setting.
        ApiServiceCache.reset();
        RetrofitClientFactory.resetClients();
        // The list of started screens is per test: controllers from earlier tests are forgotten
        // here, not destroyed.
        started.clear();
        forgetSnackbars();
    }

    /**
     * Material's snackbar queue is one per process and the screens of earlier tests are never
     * destroyed, so a snackbar they left showing would hold back every later one.
     */
    private static void forgetSnackbars() {
        try {
            // Reflection reaches the private singleton and its two slots; a missing member throws
            // ReflectiveOperationException, which becomes an AssertionError and fails the test.
            Class<?> manager = Class.forName("com.google.android.material.snackbar.SnackbarManager");
            Method getInstance = manager.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            Object instance = getInstance.invoke(null);
            for (String name : new String[]{"currentSnackbar", "nextSnackbar"}) {
                Field field = manager.getDeclaredField(name);
                field.setAccessible(true);
                // Setting the slots to null does not call back the old snackbars; it just leaves
                // the queue as a fresh process has it.
                field.set(instance, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUpDevice() throws PackageManager.NameNotFoundException {
        Context context = context();
        // Only the permissions the manifest requests are granted, so one missing from the manifest
        // stays denied, as on a device.
        String[] asked = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // Automatic time is reported as on (1).
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // Location starts on in every test; a test can turn it off to make LocationSettings ask
        // for it.
        shadowOf(locationManager()).setLocationEnabled(true);
        // The shadows keep their state in static fields, which outlive a test, so every test
        // starts with no location callbacks, no fences and no geofence target.
        FusedLocation.listeners.clear();
        GeofencingService.fences.clear();
        GeofencingService.pendingIntent = null;
        // Every test starts from this address; geocoderAnswers replaces it.
        DeviceGeocoder.answer = address("Ashram Road 12", "Ahmedabad", "Gujarat", "India", "380009");
        // animations off, as in the device's developer options: a snackbar replaces the one before at once
        // the file provider keeps its roots from the first test's data folder: a fresh app has none
        try {
            android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
            // FileProvider's static sCache maps authorities to path roots; clearing it makes the
            // next lookup build the roots again from the current app's folders.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // The device: location, geofences, maps

    protected static LocationManager locationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The host is at this place now: a GPS fix, as the location service reports one. */
    protected static Location hostAt(double latitude, double longitude) {
        // A GPS-provider fix with 5 m accuracy, stamped with both the wall clock and the
        // elapsed-realtime clock, so code that checks a fix's age by either clock sees it as
        // fresh.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Delivers the fix to every listener registered for GPS, including those FusedLocation
        // registered for LocationCallbacks, and makes it the last known GPS location.
        shadowOf(locationManager()).simulateLocation(fix);
        return fix;
    }

    /** What the Geocoder answers for any point (the point's own coordinates are filled in). */
    protected static Address address(String street, String city, String state, String country, String pinCode) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, street + ", " + city + ", " + state + " " + pinCode + ", " + country);
        address.setThoroughfare(street);
        address.setLocality(city);
        address.setAdminArea(state);
        address.setCountryName(country);
        address.setPostalCode(pinCode);
        return address;
    }

    protected static void geocoderAnswers(Address address) {
        // Takes effect from the next getFromLocation call; addresses already handed out are copies
        // and keep the old values.
        DeviceGeocoder.answer = address;
    }

    /** The geofences the app has registered with Play services, by request id. */
    protected static Map<String, Geofence> registeredGeofences() {
        // Returns the live map, so it reflects later registrations and removals, in registration
        // order.
        return GeofencingService.fences;
    }

    /**
     * The intent Play services sends to the PendingIntent the app registered its geofences with when
     * the device crosses them (read by GeofencingEvent.fromIntent).
     */
    protected static Intent geofenceEvent(int transition, Location triggering, String... requestIds) {
        // Copies the intent saved in the last PendingIntent the app registered, so the event
        // reaches the same component with the app's own extras; a fence must have been registered
        // first.
        Intent event = new Intent(shadowOf(GeofencingService.pendingIntent).getSavedIntent());
        ArrayList<byte[]> crossed = new ArrayList<>();
        for (String id : requestIds)
            crossed.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) GeofencingService.fences.get(id)));
        event.putExtra("com.google.android.location.intent.extra.transition", transition);
        event.putExtra("com.google.android.location.intent.extra.geofence_list", crossed);
        event.putExtra("com.google.android.location.intent.extra.triggering_location", triggering);
        return event;
    }

    /** The map a MapView handed over (null before getMapAsync). */
    protected static GoogleMap mapOf(MapView view) {
        return ((MapViewShadow) Shadow.extract(view)).map;
    }

    /** The options (MarkerOptions, PolylineOptions, CircleOptions, ...) of what is on the map now. */
    protected static List<Object> drawnOn(GoogleMap map) {
        return mapState(map).drawn();
    }

    /** The markers on the map now, in the order they were added. */
    protected static List<Marker> markersOn(GoogleMap map) {
        List<Marker> markers = new ArrayList<>();
        // Children are kept in insertion order, so markers come back in the order they were added,
        // and other shapes are skipped. Each Marker wraps the same proxy the app holds, so values
        // the app set show through its getters.
        for (MapObject object : mapState(map).children)
            if (object.options instanceof com.google.android.gms.maps.model.MarkerOptions)
                markers.add(new Marker((com.google.android.gms.internal.maps.zzt) object.proxy));
        return markers;
    }

    /** A tap on the marker: its info window as the app's adapter builds it (null if none). */
    protected static View infoWindowOf(GoogleMap map, Marker marker) {
        GoogleMap.InfoWindowAdapter adapter = ((GoogleMapShadow) Shadow.extract(map)).infoWindowAdapter;
        if (adapter == null) return null;
        // The adapter's own window takes precedence; only when it returns null are the contents
        // asked for.
        View window = adapter.getInfoWindow(marker);
        return window != null ? window : adapter.getInfoContents(marker);
    }

    /** A tap on the open info window of the marker. */
    protected static void tapInfoWindow(GoogleMap map, Marker marker) {
        ((GoogleMapShadow) Shadow.extract(map)).infoWindowClickListener.onInfoWindowClick(marker);
    }

    private static MapObject mapState(GoogleMap map) {
        return ((GoogleMapShadow) Shadow.extract(map)).state;
    }

    /** Play services is installed and up to date. */
    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class PlayServicesAvailability {
        /**
         * Both overloads report SUCCESS, so the app's availability checks pass whatever minimum
         * version they ask for.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * A client of a Play services API: the library would bind to the Play services app at once; the
     * shadows of its clients below answer for it instead.
     */
    @Implements(value = GoogleApi.class, isInAndroidSdk = false)
    public static class PlayServicesClient {
        /**
         * The constructors do nothing, so no connection to the Play services app is made, and the
         * client shadows below are built without one.
         */
        @Implementation protected void __constructor__(Context context, Api<?> api, Looper looper) { }
        @Implementation protected void __constructor__(Context context, Api<?> api, Api.ApiOptions options, Looper looper, StatusExceptionMapper mapper) { }
        @Implementation protected void __constructor__(Activity activity, Api<?> api, Api.ApiOptions options, GoogleApi.Settings settings) { }
        @Implementation protected void __constructor__(Context context, Api<?> api, Api.ApiOptions options, GoogleApi.Settings settings) { }
        @Implementation protected void __constructor__(Activity activity, Api<?> api, Api.ApiOptions options, StatusExceptionMapper mapper) { }
        @Implementation protected void __constructor__(Context context, Api<?> api, Api.ApiOptions options, StatusExceptionMapper mapper) { }
    }

    /** The fused location provider: the fixes of the device's GPS provider, on the caller's looper. */
    @Implements(value = FusedLocationProviderClient.class, isInAndroidSdk = false)
    public static class FusedLocation extends PlayServicesClient {
        /**
         * Maps each callback to the LocationListener standing in for it, so removeLocationUpdates
         * can unregister that listener; because it is static, setUpDevice clears it.
         */
        static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

        @Implementation
        protected Task<Location> getLastLocation() {
            // Returns the last GPS fix the test simulated, or a task holding null if there has
            // been none yet.
            return Tasks.forResult(locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            // A callback that is already registered is removed first, so requesting again replaces
            // its listener instead of doubling the deliveries.
            removeLocationUpdates(callback);
            // Each fix becomes a one-element LocationResult; the request's interval and priority
            // are ignored, and minTime 0 with minDistance 0 passes every fix on.
            LocationListener listener = fix -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
            listeners.put(callback, listener);
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener,
                    looper != null ? looper : Looper.getMainLooper());
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            // Removing a callback that was never registered does nothing and still succeeds.
            LocationListener listener = listeners.remove(callback);
            if (listener != null) locationManager().removeUpdates(listener);
            return Tasks.forResult(null);
        }
    }

    /** The location settings are satisfied while location is on; otherwise the user is asked to turn it on. */
    @Implements(value = SettingsClient.class, isInAndroidSdk = false)
    public static class LocationSettings extends PlayServicesClient {
        @Implementation
        protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            LocationManager manager = locationManager();
            // With location off, the task fails with a resolvable RESOLUTION_REQUIRED status whose
            // PendingIntent opens the system location settings.
            if (!manager.isLocationEnabled()) {
                PendingIntent turnOn = PendingIntent.getActivity(context(), 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                return Tasks.forException(new ResolvableApiException(
                        new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, turnOn)));
            }
            // Whether GPS and network are usable follows whether those providers are enabled on
            // the shadow LocationManager.
            boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            LocationSettingsResponse response = new LocationSettingsResponse();
            response.setResult(new LocationSettingsResult(Status.RESULT_SUCCESS,
                    new LocationSettingsStates(gps, network, false, true, true, false)));
            return Tasks.forResult(response);
        }
    }

    /** Play services keeps the geofences an app adds, with the PendingIntent it sends events to. */
    @Implements(value = GeofencingClient.class, isInAndroidSdk = false)
    public static class GeofencingService extends PlayServicesClient {
        /**
         * Maps request id to fence, in registration order; adding a fence with an id already
         * present replaces it.
         */
        static final Map<String, Geofence> fences = new LinkedHashMap<>();
        /**
         * The target of the latest add, which geofenceEvent reads; removals leave it set.
         */
        static PendingIntent pendingIntent;

        /**
         * Shared by the client API and LegacyGeofencingApi, so fences added through either one
         * land in one store.
         */
        static void add(List<Geofence> added, PendingIntent target) {
            for (Geofence fence : added) fences.put(fence.getRequestId(), fence);
            pendingIntent = target;
        }

        @Implementation
        protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent target) {
            add(request.getGeofences(), target);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(PendingIntent target) {
            // Removing by PendingIntent drops every fence, whatever target is passed.
            fences.clear();
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(List<String> requestIds) {
            // Ids that were never registered are ignored.
            fences.keySet().removeAll(requestIds);
            return Tasks.forResult(null);
        }
    }

    /** LocationServices.GeofencingApi (its class in play-services-location 17.0.0), for a connected client. */
    @Implements(className = "com.google.android.gms.internal.location.zzaf", isInAndroidSdk = false)
    public static class LegacyGeofencingApi {
        @Implementation
        protected PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent target) {
            GeofencingService.add(request.getGeofences(), target);
            // Answers with a PendingResult that is already complete with success, whether or not
            // the client is connected.
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        protected PendingResult<Status> addGeofences(GoogleApiClient client, List<Geofence> added, PendingIntent target) {
            GeofencingService.add(added, target);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        protected PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent target) {
            GeofencingService.fences.clear();
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        protected PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
            GeofencingService.fences.keySet().removeAll(requestIds);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }

    /** A GoogleApiClient built with callbacks connects to Play services and tells them so. */
    @Implements(value = GoogleApiClient.Builder.class, isInAndroidSdk = false)
    public static class ApiClientBuilder {
        /**
         * The builder being shadowed; each builder has its own shadow, so this callback list
         * belongs to one client.
         */
        @RealObject
        GoogleApiClient.Builder real;
        final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callback) {
            // Callbacks are collected, and the real builder is returned so the call chain can go
            // on.
            callbacks.add(callback);
            return real;
        }

        @Implementation
        protected GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
            // Failure listeners are dropped, because the client built here never fails to connect.
            return real;
        }

        @Implementation
        protected GoogleApiClient build() {
            // Hands out a DeviceApiClient with the collected callbacks; the APIs added to the
            // builder are not looked at.
            return new DeviceApiClient(callbacks);
        }
    }

    // The client ApiClientBuilder hands out: it counts as connected as soon as connect is called,
    // with no Play services behind it.
    static class DeviceApiClient extends GoogleApiClient {
        private final List<ConnectionCallbacks> callbacks;
        private boolean connected;

        DeviceApiClient(List<ConnectionCallbacks> callbacks) {
            // Copies the list, so callbacks registered later on the client do not reach the
            // builder's list.
            this.callbacks = new ArrayList<>(callbacks);
        }

        @Override public void connect() {
            connected = true;
            // onConnected is posted rather than called, so it runs after connect returns, once the
            // main looper is idled; iterating over a copy lets a callback unregister itself.
            new Handler(Looper.getMainLooper()).post(() -> {
                for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) callback.onConnected(null);
            });
        }
        /**
         * Reports success at once, but the callbacks still wait for the main looper.
         */
        @Override public ConnectionResult blockingConnect() { connect(); return ConnectionResult.RESULT_SUCCESS; }
        @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { return blockingConnect(); }
        @Override public void disconnect() { connected = false; }
        @Override public void reconnect() { disconnect(); connect(); }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { reconnect(); return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS); }
        @Override public void stopAutoManage(FragmentActivity activity) { disconnect(); }
        @Override public boolean isConnected() { return connected; }
        /**
         * Always false, because connect finishes at once and only isConnected changes.
         */
        @Override public boolean isConnecting() { return false; }
        @Override public boolean hasConnectedApi(Api<?> api) { return connected; }
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks callback) { callbacks.add(callback); }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callback) { return callbacks.contains(callback); }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks callback) { callbacks.remove(callback); }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public Context getContext() { return context(); }
        @Override public Looper getLooper() { return Looper.getMainLooper(); }
    }

    /** The map view: no map renderer; getMapAsync hands over a GoogleMap once the view's looper runs. */
    @Implements(value = MapView.class, isInAndroidSdk = false)
    public static class MapViewShadow extends org.robolectric.shadows.ShadowViewGroup {
        /**
         * Made by the first getMapAsync on this view; mapOf reads it.
         */
        GoogleMap map;

        /**
         * The lifecycle calls the app forwards do nothing, since there is no renderer to create or
         * pause.
         */
        @Implementation protected void onCreate(Bundle state) { }
        @Implementation protected void onStart() { }
        @Implementation protected void onResume() { }
        @Implementation protected void onPause() { }
        @Implementation protected void onStop() { }
        @Implementation protected void onDestroy() { }
        @Implementation protected void onLowMemory() { }
        @Implementation protected void onSaveInstanceState(Bundle state) { }

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            // The factories are made ready first, so code in onMapReady can build camera updates
            // and icons without the app calling MapsInitializer.
            MapsInitializerShadow.initialize(context());
            // One map per view: later calls hand the same GoogleMap, with everything drawn on it,
            // to each new callback.
            if (map == null) {
                // The map's delegate is a MapObject proxy with no options and no parent; its
                // handler becomes the state that drawnOn and markersOn read.
                IGoogleMapDelegate delegate = MapObject.create(IGoogleMapDelegate.class, null, null);
                map = new GoogleMap(delegate);
                ((GoogleMapShadow) Shadow.extract(map)).state = (MapObject) Proxy.getInvocationHandler(delegate);
            }
            // The map is handed over only once the main looper runs, as the real call is
            // asynchronous.
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }
    }

    /** The map's own listeners, which the app's code calls back. */
    @Implements(value = GoogleMap.class, isInAndroidSdk = false)
    public static class GoogleMapShadow {
        /**
         * The root MapObject, set by MapViewShadow when it makes the map.
         */
        MapObject state;
        GoogleMap.InfoWindowAdapter infoWindowAdapter;
        GoogleMap.OnInfoWindowClickListener infoWindowClickListener;

        @Implementation
        protected void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
            // Kept so infoWindowOf can build the window the app's adapter makes.
            infoWindowAdapter = adapter;
        }

        @Implementation
        protected void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
            // Kept so tapInfoWindow can call it.
            infoWindowClickListener = listener;
        }

        @Implementation
        protected void setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback callback) {
            // The map counts as loaded right away: the callback is posted to the main looper, and
            // a null callback is ignored.
            if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
        }
    }

    /** The map's factories (camera updates, marker icons) ready, as Play services makes them. */
    @Implements(value = MapsInitializer.class, isInAndroidSdk = false)
    public static class MapsInitializerShadow {
        @Implementation
        protected static synchronized int initialize(Context context) {
            // Each factory gets a MapObject proxy as its delegate, so its calls are answered by
            // MapObject.invoke, which wraps the arguments up as the value made.
            CameraUpdateFactory.zza(MapObject.create(ICameraUpdateFactoryDelegate.class, null, null));
            BitmapDescriptorFactory.zza(MapObject.create(com.google.android.gms.internal.maps.zze.class, null, null));
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * What Play services keeps for a map and each thing drawn on it: the options it was drawn with,
     * what was set on it since, and (for the map) what is on it.
     */
    static class MapObject implements InvocationHandler {
        /**
         * What the object was made from: the options passed to an add call, or null for the map
         * and for objects returned by other calls.
         */
        final Object options;
        final MapObject parent;
        /**
         * Values set since creation, keyed by the setter name without its "set"; for example,
         * setTitle stores under "Title".
         */
        final Map<String, Object> values = new HashMap<>();
        /**
         * What was added onto this object, in order; remove takes an entry out of its parent's
         * list.
         */
        final List<MapObject> children = new ArrayList<>();
        /**
         * The proxy this handler answers for, which the app holds as a delegate.
         */
        Object proxy;

        private MapObject(Object options, MapObject parent) {
            this.options = options;
            this.parent = parent;
        }

        static <T> T create(Class<T> type, Object options, MapObject parent) {
            MapObject state = new MapObject(options, parent);
            // The handler is made first and then given its own proxy, so later code can go from
            // either one to the other.
            state.proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, state);
            return type.cast(state.proxy);
        }

        List<Object> drawn() {
            List<Object> drawn = new ArrayList<>();
            for (MapObject child : children) drawn.add(child.options);
            return drawn;
        }

        /**
         * Answers every delegate call in a fixed order: Object methods, id and removal, add calls,
         * zz members, setters, getters, factory methods, camera moves, and finally a default
         * chosen by return type. For example, addMarker(options) makes a child holding those
         * options and returns its proxy; setTitle("A") on that proxy stores Title=A, so getTitle
         * returns "A", while getPosition, never set, is read from options.getPosition().
         */
        @Override
        public Object invoke(Object self, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            Class<?> returns = method.getReturnType();
            int count = args == null ? 0 : args.length;
            if (method.getDeclaringClass() == Object.class) {
                // Equality and hash go by identity and toString names the options, so proxies work
                // as map keys and print readably.
                if (name.equals("equals")) return self == args[0];
                if (name.equals("hashCode")) return System.identityHashCode(self);
                return "MapObject" + (options != null ? " " + options : "");
            }
            if (name.equals("asBinder")) return null;
            // An id unique to each live proxy: "m" followed by its identity hash.
            if (name.equals("getId")) return "m" + System.identityHashCode(self);
            if (name.equals("remove")) {
                // Removal takes the object off its parent's list, so it disappears from drawnOn
                // and markersOn; the map itself has no parent.
                if (parent != null) parent.children.remove(this);
                return null;
            }
            if (name.equals("clear")) {
                // Clearing empties only this object's own list of children.
                children.clear();
                return null;
            }
            // Any one-argument add call that returns an interface draws something, with the
            // argument becoming the child's options, e.g. addPolyline(PolylineOptions).
            if (name.startsWith("add") && count == 1 && returns.isInterface()) {
                MapObject child = (MapObject) Proxy.getInvocationHandler(create(returns, args[0], this));
                children.add(child);
                return child.proxy;
            }
            if (name.startsWith("zz")) {
                // the obfuscated members: zze/zzk keep a tag, zzj compares or hashes
                if (count == 1 && args[0] instanceof IObjectWrapper) values.put(name, args[0]);
                if (name.equals("zzk") && returns == IObjectWrapper.class)
                    return values.getOrDefault("zze", ObjectWrapper.wrap(null));
                // Other zz calls answer by identity (a boolean with one argument compares proxies,
                // an int is the identity hash); any other zz call falls through to the defaults at
                // the end.
                if (returns == boolean.class && count == 1) return self == args[0];
                if (returns == int.class) return System.identityHashCode(self);
            } else if (name.startsWith("set") && count == 1) {
                // A one-argument setter stores its value under the property name; setters that
                // return boolean answer true.
                values.put(name.substring(3), args[0]);
                return returns == boolean.class ? Boolean.TRUE : null;
            } else if ((name.startsWith("get") || name.startsWith("is")) && count == 0) {
                // For a getter, a value set since creation comes first; failing that, the options'
                // own get or is method for the property answers, e.g. isVisible on a marker never
                // set reads MarkerOptions.isVisible(). With neither, the defaults at the end
                // apply.
                String property = name.substring(name.startsWith("get") ? 3 : 2);
                if (values.containsKey(property)) return values.get(property);
                if (options != null) {
                    for (String getter : new String[]{"get" + property, "is" + property}) {
                        try {
                            return options.getClass().getMethod(getter).invoke(options);
                        } catch (NoSuchMethodException ignored) {
                        }
                    }
                }
            } else if (returns == IObjectWrapper.class) {
                // the factories: a camera update or an icon made from what it was made of
                return ObjectWrapper.wrap(args == null ? Collections.emptyList() : Arrays.asList(args));
            } else if (name.contains("Camera") && count > 0) {
                // the camera moves to where the update was made for
                List<?> update = (List<?>) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                // A camera update made from a CameraPosition moves the camera there directly. One
                // made from a LatLng takes its second argument as the zoom, or 15 without one:
                // newLatLngZoom(p, 12f) wraps [p, 12.0] and gives zoom 12, while newLatLng(p)
                // gives zoom 15. getCameraPosition then reads the stored value.
                if (!update.isEmpty() && update.get(0) instanceof CameraPosition) values.put("CameraPosition", update.get(0));
                if (!update.isEmpty() && update.get(0) instanceof LatLng)
                    values.put("CameraPosition", CameraPosition.fromLatLngZoom((LatLng) update.get(0),
                            update.size() > 1 ? (Float) update.get(1) : 15f));
                return null;
            }
            // Any other interface result is a fresh MapObject under this one but not among its
            // children, made anew on every call.
            if (returns.isInterface() && returns != IObjectWrapper.class) return create(returns, null, this);
            if (returns == IObjectWrapper.class) return ObjectWrapper.wrap(null);
            // Primitive results default to false or zero; everything else defaults to null.
            if (returns == boolean.class) return false;
            if (returns == int.class) return 0;
            if (returns == float.class) return 0f;
            if (returns == double.class) return 0d;
            if (returns == long.class) return 0L;
            return null;
        }
    }

    /** The Geocoder answers every point with the device's address, at that point. */
    @Implements(value = Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The address every lookup copies, set for each test by setUpDevice or geocoderAnswers.
         */
        static Address answer;

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so code that checks isPresent goes on to look
            // addresses up.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Makes a fresh copy on each call, with all address lines and named fields, so the app
            // can change it without touching answer.
            Address address = new Address(answer.getLocale());
            for (int i = 0; i <= answer.getMaxAddressLineIndex(); i++) address.setAddressLine(i, answer.getAddressLine(i));
            address.setThoroughfare(answer.getThoroughfare());
            address.setLocality(answer.getLocality());
            address.setAdminArea(answer.getAdminArea());
            address.setCountryName(answer.getCountryName());
            address.setPostalCode(answer.getPostalCode());
            // The queried point replaces the coordinates: a lookup at 10.5, 20.25 returns an
            // address at 10.5, 20.25 with the fixed street and city.
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            // maxResults is not applied: the result is always one address, in a mutable list.
            return new ArrayList<>(Collections.singletonList(address));
        }

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            // The listener is called at once on the calling thread, not later.
            listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The launch flags a returning user has: intro seen, company code stored. */
    protected static void returningUser(String companyCode) {
        // commit writes synchronously, unlike apply, so a screen started right after reads the
        // flags.
        prefs("newIntroPreference").edit().putBoolean("IS_FIRST_TIME", true).commit();
        prefs("FactoHRSharedPrefs").edit().putString("CompanyCode", companyCode).commit();
    }

    /** The screens this test started; the host destroys those that finish. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Starts the screen as the host does: a screen that finished is destroyed first, so its window
     * goes, and with it a snackbar it still shows. Material queues the next snackbar only weakly
     * behind a showing one, so a garbage collection could otherwise drop it.
     */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Only screens that are finishing and not yet destroyed are torn down; screens still
        // running stay, as on a device.
        for (ActivityController<?> screen : started) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
                // Idling runs the work the teardown posted before the new screen is built.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // setup takes the new screen through create, start, resume and visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // An explicit intent for the screen class, with no extras.
        return start(type, new Intent(context(), type));
    }

    /** Runs the main looper until the condition holds, letting the stub server answer. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // counted in the app's time (15 s), not the host's, so a busy host doesn't cut it short
        for (int frames = 0; !condition.getAsBoolean(); frames++) {
            // a frame's worth of time, so layout passes (e.g. a list redrawn on new data) run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // In integer division 15000 / 16 is 937, so the wait fails once 939 frames, about 15 s
            // of looper time, pass without the condition holding.
            if (frames > 15000 / 16) fail("timed out waiting for " + what);
            try {
                // The real sleep gives the stub server's own threads time to answer between
                // frames, since idling only runs the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the activity starts, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        // Peeks while waiting so the intent stays in place; getNextStartedActivity then takes it,
        // so the next call waits for a later launch.
        waitUntil("a screen started by " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void waitForText(Activity activity, String text) {
        // Matches any part of the joined texts, so a substring of one view's text, or a span
        // across the " | " separator, also counts.
        waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> texts(activity).contains(text));
    }

    protected static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** The visible view showing exactly this text (null when none). */
    protected static TextView find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree. The search is depth first in child
        // order and returns the first exact match, so "OK" matches neither "OK " nor "Ok".
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the text to show in the window, then taps it (the nearest view that takes the tap). */
    protected static void tap(View window, String text) {
        waitUntil("\"" + text + "\"", () -> find(window, text) != null);
        View view = find(window, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The home screen's tile with this title, tapped; returns what it opens. */
    protected static Intent tapTile(UserHomeActivity home, int title) {
        // title is a string resource id, so the tile is matched by the text the app shows in the
        // current locale.
        String text = home.getString(title);
        // Waits until the page in frameUserHome has a child fragment, because the tiles live in
        // that child's grid.
        waitUntil("the tiles", () -> {
            Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.frameUserHome);
            return page != null && !page.getChildFragmentManager().getFragments().isEmpty();
        });
        // The first child fragment is taken as the tile page.
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.frameUserHome)
                .getChildFragmentManager().getFragments().get(0);
        RecyclerView grid = page.getView().findViewById(R.id.recGridHomeHRMS);
        // Only tiles the RecyclerView has laid out are its children, so a tile outside the
        // laid-out area is not found and ends in the AssertionError below.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (text.equals(((TextView) tile.findViewById(R.id.tvHomeIconTitle)).getText().toString())) {
                tile.performClick();
                // Returns the intent the tap starts, waiting for it to appear.
                return nextStarted(home);
            }
        }
        throw new AssertionError("no tile " + text);
    }

    /** Every text the window of the activity shows, joined by " | ". */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible or gone views add nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped and the separator goes only between entries, e.g. "Sign in |
            // Forgot password".
            if (text != null && text.length() > 0) out.append(out.length() > 0 ? " | " : "").append(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
