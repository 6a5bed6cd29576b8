/*
 * Offers a static check of whether a given service class is running; its broadcast handler does
 * nothing.
 */
package com.bratetra.ess.receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceRunningChecker extends BroadcastReceiver {


    /**
     * Compares class names against ActivityManager.getRunningServices and returns false when there
     * is no ActivityManager or no match; on API 26 and later that list holds only the caller's own
     * services.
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




    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
