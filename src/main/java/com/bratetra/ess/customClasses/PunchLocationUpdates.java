/*
 * Wraps a fused location client. start() checks the fine-location permission and asks for it when
 * missing; otherwise it registers locationCallback for high-accuracy updates on the main looper.
 * stop() removes that same callback. The callback passes only non-null last locations to the
 * listener given at construction. The host must forward its permission results to
 * onRequestPermissionsResult, which matches the code that start() used and calls start() again
 * once the permission is granted.
 */
package com.bratetra.ess.customClasses;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.bratetra.ess.R;

/**
 * High-accuracy location fixes for the punch screens that work without the home screen's punch
 * (the offline punch and the punch without signing in). The host starts them when it is shown,
 * stops them when it is hidden and passes its permission results on; each fix goes to the
 * listener. The location permission is asked for through the fragment when one is given, so the
 * answer reaches the fragment.
 */
public class PunchLocationUpdates {

    public interface Listener {
        void onLocationChanged(Location location);
    }

    private final Activity activity;
    private final Fragment fragment;
    private final int permissionRequestCode;
    private final FusedLocationProviderClient locationClient;
    private final LocationCallback locationCallback;

    public PunchLocationUpdates(Activity activity, Fragment fragment, int permissionRequestCode, Listener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.permissionRequestCode = permissionRequestCode;
        locationClient = LocationServices.getFusedLocationProviderClient(activity);
        // The callback is built once and kept in a field, so stop() removes exactly the instance
        // that start() registered.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null && locationResult.getLastLocation() != null) {
                    listener.onLocationChanged(locationResult.getLastLocation());
                }
            }
        };
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false when the permission is missing: it is asked for instead, and the answer comes
     * to the host's onRequestPermissionsResult.
     */
    public boolean start() {
        if (!hasLocationPermission()) {
            // Both fine and coarse are requested, but hasLocationPermission checks only fine. A
            // grant of coarse alone therefore still counts as missing, and messageView gets the
            // location-needed text.
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            if (fragment != null) {
                fragment.requestPermissions(permissions, permissionRequestCode);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
            }
            return false;
        }
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Fixes come about every 5000 ms, or as often as every 2000 ms when fixes are available
        // sooner.
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);
        try {
            // The main looper makes onLocationResult, and so the listener, run on the UI thread,
            // where views may be touched. If the permission is revoked between the check and this
            // call, the SecurityException is only logged and start() still returns true.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Removes only this instance's callback; the host calls it when hidden so that no fixes arrive
     * in the background.
     */
    public void stop() {
        locationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * The answer to the request made by start(): with the permission the fixes start (true);
     * without it, messageView says that the location is needed. Other requests are left alone.
     */
    public boolean onRequestPermissionsResult(int requestCode, TextView messageView) {
        if (requestCode != permissionRequestCode) {
            return false;
        }
        if (hasLocationPermission()) {
            return start();
        }
        messageView.setText(R.string.permission_description_location);
        return false;
    }
}
