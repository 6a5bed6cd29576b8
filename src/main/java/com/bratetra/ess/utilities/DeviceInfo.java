/*
 * Static helpers that read device facts from android.os.Build, connectivity and system settings,
 * keeping no state between calls. getDeviceName and getSignalStrength produce display strings.
 * isEmulator and isDevelopmentSettingsEnabled are independent checks that callers combine.
 * openAutoStartSettings walks a fixed list of vendor settings screens before falling back to the
 * app's own details page.
 */
package com.bratetra.ess.utilities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bratetra.ess.R;

/**
 * Facts about the device that go with a punch or a tracking point, and the checks that keep
 * punching and tracking off emulators and devices in developer mode.
 */
public class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    /**
     * Manufacturer and model, e.g. "Samsung SM-A515F"; the model alone when it already starts with
     * the manufacturer's name.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check ignores case. Manufacturer "abc" with model "ABC-10" gives "ABC-10",
        // while manufacturer "abc" with model "Z2" gives "Abc Z2".
        if (model != null && manufacturer != null && model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged; null or empty gives an
     * empty string.
     */
    private static String capitalize(String text) {
        if (text == null || text.length() == 0)
            return "";
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Strength of the network in use: the Wi-Fi RSSI in dBm, or the mobile signal level (0 to 4).
     * "Not available" when neither can be read.
     */
    public static String getSignalStrength(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
            // Only the active network is looked at, so a device whose active network is mobile
            // data reports the mobile level even when Wi-Fi is switched on.
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                // Taken from the application context so that the manager does not keep an Activity
                // alive.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    // getRssi is a negative dBm value, such as -55, so the result reads "WiFi -55
                    // dBm".
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null)
                        return "WiFi " + wifiInfo.getRssi() + " dBm";
                }
            } else if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // TelephonyManager.getSignalStrength exists only from Android 9, so on older
                // releases a mobile connection ends as "not available".
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                SignalStrength signalStrength = telephonyManager != null ? telephonyManager.getSignalStrength() : null;
                // getLevel runs from 0 (none or unknown) to 4 (great), giving for example "Mobile
                // 3/4".
                if (signalStrength != null)
                    return "Mobile " + signalStrength.getLevel() + "/4";
            }
        } catch (Exception e) {
            // Any exception, for example a missing permission, is logged and treated like an
            // unreadable signal.
            Log.e(TAG, "getSignalStrength: " + e.getMessage());
        }
        // Also reached for other network types, when there is no active network, or when a manager
        // or info is null.
        return context.getResources().getString(R.string.not_available);
    }

    /**
     * True when the developer options are switched on.
     */
    public static boolean isDevelopmentSettingsEnabled(Context context) {
        // Reads the global setting with 0 as the default, so a device where it was never written
        // counts as off.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /**
     * True on the usual emulators (SDK images, Genymotion, ...).
     */
    public static boolean isEmulator() {
        // Any single test is enough, except the "generic" brand test, which needs both brand and
        // device to match. A device matching none of them counts as real.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * Opens the manufacturer's auto-start settings, so the user can let the tracking service start
     * by itself; the app's details page where the device has no such screen.
     */
    public static void openAutoStartSettings(Activity activity) {
        ComponentName[] autoStartScreens = {
                new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
                new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
                new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
                new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
                new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
                new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
                new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
                new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
                new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")
        };
        // Screens are tried in list order, and the first one that resolves and starts ends the
        // search. One that resolves but fails to start, for example with a SecurityException for
        // an activity not open to other apps, is logged and the next is tried.
        for (ComponentName componentName : autoStartScreens) {
            Intent intent = new Intent().setComponent(componentName);
            if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Log.e(TAG, "openAutoStartSettings: " + e.getMessage());
                }
            }
        }
        // Reached when no listed screen could be opened; it shows the system page for this app,
        // addressed by a "package:" URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "openAutoStartSettings: " + e.getMessage());
        }
    }
}
