/*
 * Restarts location tracking from an alarm broadcast, but only when the tracking service is not
 * already running.
 */
package com.bratetra.ess.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratetra.ess.receivers.ServiceRunningChecker;

/**
 * Target of the repeating location-update alarm (request code 1001) that LocationTrackingService
 * sets: starts the tracking service again whenever it is not running.
 */
public class StartLocationUpdateBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This check keeps each alarm from starting a second copy while tracking is still active.
        if (!ServiceRunningChecker.isServiceRunning(context, LocationTrackingService.class)) {
            LocationTrackingService.start2(context);
        }
    }
}
