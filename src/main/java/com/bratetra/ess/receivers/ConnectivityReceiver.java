/*
 * Reports connectivity changes to one static listener. onReceive checks the active network through
 * the context it is given, while the static isConnected uses the application instance. The
 * listener field is shared by every receiver instance, so setting a new one replaces the old.
 */
package com.bratetra.ess.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bratetra.ess.controller.AppController;

/**
 * Follows network changes. AppController registers one instance for the connectivity broadcast, and
 * the screen set through AppController.setConnectivityListener hears about each change.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Null means changes are dropped silently. Being static, it keeps its listener until it is
     * replaced or cleared.
     */
    public static ConnectivityListener connectivityListener;

    public ConnectivityReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Computed even with no listener set; the result is only passed on when one is present.
        boolean isConnected = isConnected(context);
        if (connectivityListener != null) {
            connectivityListener.onNetworkStatusChanged(isConnected);
        }
    }

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isConnected() {
        // If AppController.getInstance() gives null, the check below returns false.
        return isConnected(AppController.getInstance());
    }

    private static boolean isConnected(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Connecting counts as connected, so true can come before the network is usable, and no
        // active network gives false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityListener {
        void onNetworkStatusChanged(boolean isConnected);
    }
}
