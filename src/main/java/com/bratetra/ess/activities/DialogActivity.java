/*
 * Shows a yes/no dialog that cannot be cancelled, asking whether to stop geo tracking. On yes, the
 * preferences mark tracking as stopped rather than paused, and the last saved tracking point gets
 * a remark. Then either location updates and the update alarm are stopped, or, when geofence auto
 * punch is active, the service is only notified. Either button closes the activity.
 */
package com.bratetra.ess.activities;

import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.GeoTracking.InsertGeoTrackingDataModel;
import com.bratetra.ess.services.LocationTrackingService;
import com.bratetra.ess.utilities.LocationPermissionUtils;
import com.bratetra.ess.utilities.Utility;

public class DialogActivity extends AppCompatActivity {
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_activity);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Workline App");
        alertDialogBuilder.setMessage("Are you sure want to stop Geo Tracking ?");
        alertDialogBuilder.setPositiveButton(getString(R.string.yes), (dialog, id) -> {
        dialog.cancel();
        try {
        // Pause is cleared and stop is set, so the saved state reads stopped, not paused.
        Utility.setBooleanPreference(this, "isGeoTrackingPause", false);
        Utility.setBooleanPreference(this, "isGeoTrackingStop", true);
        updateLastTrackingRemark("Tracking Is Stopped.");
        // When geofence auto punch is active the location service keeps running and is only told
        // to notify. Otherwise updates and the repeating alarm are both stopped.
        if (!isGeofenceAutoPunchEnabled()) {
        LocationTrackingService.instance.stopLocationUpdates();
        LocationPermissionUtils.cancelLocationUpdateAlarm(this);
        } else {
        LocationTrackingService.instance.notifyGeofenceWorking();
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        finish();
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.no), (dialog, id) -> {
        dialog.cancel();
        finish();
        });
        // A failure to show the dialog is only logged, and the activity then stays open without
        // it.
        try {
        alertDialogBuilder.show();
        } catch (Throwable e) {
        e.printStackTrace();
        }

        }

/**
 * All five conditions must hold: both preferences on, and the stored AndroidID matching this
 * device's. String.matches treats the stored value as a pattern. The saved geofence list must also
 * exist and be non-empty.
 */
private boolean isGeofenceAutoPunchEnabled() {
        return Utility.getBooleanPreference(this, "AllowPunchOnlyWithinGeofence") &&
        Utility.getBooleanPreference(this, "AllowGeoFenceAutoPunch") &&
        AppController.getInstance().getIntroString("AndroidID").matches(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID)) &&
        AppController.getInstance().getGeoFenceList("goefencedata") != null &&
        AppController.getInstance().getGeoFenceList("goefencedata").size() > 0;
        }

/**
 * Changes only the remark of the last entry in the saved GeoTrackingList and saves the object back
 * under the same key. Nothing happens when nothing is saved or the list is empty.
 */
private void updateLastTrackingRemark(String msg) {
        if (AppController.getInstance().getSavedString("trackingData") != null) {
        Gson gson = new Gson();
        InsertGeoTrackingDataModel insertGeoTrackingData = gson.fromJson(AppController.getInstance().getSavedString("trackingData"), InsertGeoTrackingDataModel.class);
        if (insertGeoTrackingData != null && insertGeoTrackingData.GeoTrackingList.size() > 0) {
        insertGeoTrackingData.GeoTrackingList.get(insertGeoTrackingData.getGeoTrackingList().size() - 1).setRemark(msg);
        AppController.getInstance().putSavedObject("trackingData", insertGeoTrackingData);
        }
        }
        }


        }
