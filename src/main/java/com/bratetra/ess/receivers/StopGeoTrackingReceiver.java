/*
 * Handles the stop, pause and start tracking actions (matched ignoring case), updates the
 * isGeoTrackingPause preference and the running LocationTrackingService, and stores a remark
 * naming the action on the last saved tracking entry. Pause and start act through
 * LocationTrackingService.instance and return with no remark when it is null. Stop opens
 * DialogActivity only when the service is running. Any other action returns without changes.
 */
package com.bratetra.ess.receivers;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import com.bratetra.ess.activities.DialogActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.GeoTracking.InsertGeoTrackingDataModel;
import com.bratetra.ess.services.LocationTrackingService;
import com.bratetra.ess.utilities.Utility;

public class StopGeoTrackingReceiver extends BroadcastReceiver {


    /**
     * Same check as ServiceRunningChecker: true when a running-service entry has the class name of
     * serviceClass.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the JSON stored under trackingData, sets the remark on the last GeoTrackingList entry
     * and saves the object back; with no stored data or an empty list nothing is written. For a
     * list of three entries only index 2 changes.
     */
    private void updateTrackingRemark(Context context, String remark) {
        if (AppController.getInstance().getFactoString("trackingData") != null) {
            Log.e("TAG", "updateLastPunchDataWithRemark: if");
            Gson gson = new Gson();
            InsertGeoTrackingDataModel inOutTrackingStorage = gson.fromJson(AppController.getInstance().getFactoString("trackingData"), InsertGeoTrackingDataModel.class);

            if (inOutTrackingStorage != null && inOutTrackingStorage.GeoTrackingList.size() > 0) {
                inOutTrackingStorage.GeoTrackingList.get(inOutTrackingStorage.getGeoTrackingList().size() - 1).setRemarkTrackingAction(remark);
                AppController.getInstance().putFactoObject("trackingData", inOutTrackingStorage);
            }
        }

    }


    @SuppressLint("RestrictedApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Sent through LocalBroadcastManager, so it reaches only receivers registered with it in
        // this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        if (intent != null) {
            if (intent.getAction() != null) {

                String remarkMessage = "";

                if (intent.getAction().equalsIgnoreCase("stopGeoTracking")) {
                    // Stop clears the pause flag, and the dialog is started only when the tracking
                    // service is running.
                    Utility.setBooleanPreference(context, "isGeoTrackingPause", false);
                    if (isServiceRunning(context, LocationTrackingService.class)) {
                        Intent i = new Intent(context, DialogActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(i);
                    }
                    remarkMessage = "Tracking Is Stopped";

                } else if (intent.getAction().equalsIgnoreCase("pauseGeoTracking")) {
                    if (LocationTrackingService.instance == null) {
                        return;
                    }
                    Utility.setBooleanPreference(context, "isGeoTrackingPause", true);
                    LocationTrackingService.instance.updateTrackingState();
                    remarkMessage = "Tracking Is Paused";
                } else if (intent.getAction().equalsIgnoreCase("startGeoTracking")) {
                    if (LocationTrackingService.instance == null) {
                        return;
                    }
                    Utility.setBooleanPreference(context, "isGeoTrackingPause", false);
                    LocationTrackingService.instance.updateTrackingState();
                    remarkMessage = "Tracking Is Started";
                } else {
                    return;
                }
                // Reached for each of the three actions unless pause or start returned early, so
                // only actions that took effect get a remark.
                updateTrackingRemark(context, remarkMessage);
            }
        }

    }

}
