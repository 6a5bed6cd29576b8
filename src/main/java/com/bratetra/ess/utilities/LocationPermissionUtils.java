/*
 * Static helpers behind a checklist of conditions that location tracking depends on. Query methods
 * read device state: power saving, battery optimization exemption, location mode, granted
 * permissions and unused-app exemption. getLocationPermissionList turns those booleans into an
 * ordered list of display models. The request and open methods send the user to the matching
 * system dialog or settings screen. Most methods catch their exceptions, log them, and fall back
 * to false or to doing nothing.
 */
package com.bratetra.ess.utilities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bratetra.ess.R;
import com.bratetra.ess.models.GeoTracking.LocationServicePermissionModel;
import com.bratetra.ess.services.LocationTrackingService;
import com.bratetra.ess.services.StartLocationUpdateBroadcast;

import java.util.ArrayList;
import java.util.List;

public class LocationPermissionUtils {

    /**
     * Stops the tracking service first, then cancels the alarm. The intent target, request code
     * 1001 and flags must match those used when the alarm was set, or the cancel matches no
     * PendingIntent.
     */
    public static void cancelLocationUpdateAlarm(Context context) {
        LocationTrackingService.stopService();
        try {
            Intent locUpdateIntent = new Intent(context, StartLocationUpdateBroadcast.class);
            PendingIntent locUpdatePendingIntent = PendingIntent.getBroadcast(context, 1001, locUpdateIntent, Utility.getPendingIntentFlags());
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(locUpdatePendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null context, below Lollipop, or when the lookup throws.
     */
    public static boolean isPowerSaveMode(Context context) {
        boolean powerSave = false;
        if (null != context) {
            try {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    powerSave = powerManager.isPowerSaveMode();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return powerSave;
    }

    /**
     * Returns true when the app is exempt from battery optimization, and also below API 23. If the
     * PowerManager is null the flag stays false, so the result is true. The context must not be
     * null.
     */
    public static boolean isBatteryUsageMode(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isNotWhiteListed = false;
            if (pm != null) {
                isNotWhiteListed = !pm.isIgnoringBatteryOptimizations(context.getPackageName());
            }
            Log.e("TAG", "isBatteryUsageMode: " + !isNotWhiteListed);
            return !isNotWhiteListed;
        }
        return true;
    }

    /*
        Checking for location services at high accuracy mode
     */
    public static boolean isHighAccuracyLocationMode(Context context) {
        // Only LOCATION_MODE_HIGH_ACCURACY gives true. Off, battery saving, sensors only, any
        // other value, a missing setting or a null context all give false.
        int locationMode = 0;
        if (null != context) {
            try {
                // getInt throws SettingNotFoundException when the setting is absent; that is
                // caught and ends in the false below.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                    Log.e("location status", "It's seems like your location service is turn off, Please turn on to proceed.");
                    return false;
                } else if (locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                    Log.e("location status", "Location service mode is not set to High Accuracy, Please set Location Mode to High Accuracy.");
                    return false;
                } else if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                    Log.e("location status", "Location service mode is not set to High Accuracy, Please set Location Mode to High Accuracy.");
                    return false;
                } else if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    return true;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * On API 29 and above both background and fine location must be held; below that fine location
     * alone is enough. Any exception is logged to Crashlytics and gives false.
     */
    public static boolean checkLocationPermission(Activity activity) {
        boolean isGranted = false;
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                isGranted = PermissionUtils.hasAllPermissions(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                isGranted = PermissionUtils.hasAllPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log("checkPermissionForLocationService : " + ex.toString());
            ex.printStackTrace();
            isGranted = false;
        }
        return isGranted;
    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Below API 30 this reports true. From API 30 it returns whether the app is exempt from losing
     * its permissions when unused.
     */
    public static boolean isAutoRevokeWhitelisted2(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.e("TAG", "isUnusedAppOption: " + context.getPackageManager().isAutoRevokeWhitelisted());
            return context.getPackageManager().isAutoRevokeWhitelisted();
        }
        return true;
    }

    /**
     * Each boolean becomes the model's last constructor argument unchanged, except the developer
     * option and power save flags, which are inverted. For example, isDeveloperOptionGranted true
     * yields false in the model.
     */
    public static ArrayList<LocationServicePermissionModel> getLocationPermissionList(Context ctx, boolean isDeveloperOptionGranted, boolean isLocationPermissionGranted, boolean isGPSHighAccuracyGranted,
                                                                                      boolean isPowerSaveModeGranted, boolean isInternetPermissionGranted, boolean isReadPhoneStateGranted,
                                                                                      boolean isBatteryUsageMode, boolean isUnusedAppMode) {
        ArrayList<LocationServicePermissionModel> locationServicePermissionModelArrayList = new ArrayList<>();
        // The caller passes whether power saving is on, so power saving on becomes false for the
        // battery saver entry.
        boolean isBatterySaverModeGranted = !isPowerSaveModeGranted;
        LocationServicePermissionModel developerOptionModel = new LocationServicePermissionModel("permission_developer_option",
                ctx.getString(R.string.permission_title_developer_option),
                ctx.getString(R.string.permission_description_developer_option),
                !isDeveloperOptionGranted);
        // The id string is kept exactly as spelled; any code matching on it must use the same
        // spelling. The description switches to the all-the-time text from API 29.
        LocationServicePermissionModel locationPermissionModel = new LocationServicePermissionModel("permission_locaiton_permission",
                ctx.getString(R.string.permission_title_location),
                Build.VERSION.SDK_INT >= 29 ? ctx.getString(R.string.permission_description_geo_tracking_location_all_the_time) : ctx.getString(R.string.permission_description_location),
                isLocationPermissionGranted);
        LocationServicePermissionModel gpsHighAccuracyModel = new LocationServicePermissionModel("permission_gps_high_accuracy",
                ctx.getString(R.string.permission_title_gps_highaccuracy),
                ctx.getString(R.string.permission_description_gps_highaccuracy),
                isGPSHighAccuracyGranted);
        LocationServicePermissionModel powerSaveModeModel = new LocationServicePermissionModel("permission_battery_saver",
                ctx.getString(R.string.permission_title_battery_saver),
                ctx.getString(R.string.permission_description_battery_saver),
                isBatterySaverModeGranted);
        LocationServicePermissionModel internetModel = new LocationServicePermissionModel("permission_internet",
                ctx.getString(R.string.permission_title_internet),
                ctx.getString(R.string.permission_description_internet),
                isInternetPermissionGranted);
        LocationServicePermissionModel readPhoneStateModel = new LocationServicePermissionModel("permission_read_phone_state",
                ctx.getString(R.string.permission_title_read_phone_state),
                ctx.getString(R.string.permission_description_gps_read_phone_state),
                isReadPhoneStateGranted);
        LocationServicePermissionModel batteryUsageModel = new LocationServicePermissionModel("permission_battery_usage_mode",
                ctx.getString(R.string.permission_title_battery_usage_mode),
                ctx.getString(R.string.permission_description_battery_usage_mode),
                isBatteryUsageMode);

        LocationServicePermissionModel unusedAppModel = new LocationServicePermissionModel("permission_unused_app_option",
                ctx.getString(R.string.permission_title_unused_app_option),
                ctx.getString(R.string.permission_description_unused_app_option),
                isUnusedAppMode);

        // The list order differs from construction order and sets the display order: developer
        // option, GPS, battery saver, internet, location, phone state, battery usage, unused app.
        locationServicePermissionModelArrayList.add(developerOptionModel);
        locationServicePermissionModelArrayList.add(gpsHighAccuracyModel);
        locationServicePermissionModelArrayList.add(powerSaveModeModel);
        locationServicePermissionModelArrayList.add(internetModel);
        locationServicePermissionModelArrayList.add(locationPermissionModel);
        locationServicePermissionModelArrayList.add(readPhoneStateModel);
        locationServicePermissionModelArrayList.add(batteryUsageModel);
        locationServicePermissionModelArrayList.add(unusedAppModel);

        // Only for these three manufacturers can a ninth auto-start entry be added, and its flag
        // is always false.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            LocationServicePermissionModel prAutoStartModel = null;
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                PackageManager pm = ctx.getPackageManager();
                List<ApplicationInfo> packages = pm.getInstalledApplications(0);
                // On Xiaomi the auto start option is only offered when the MIUI security center is installed
                for (ApplicationInfo packageInfo : packages) {
                    if (packageInfo.packageName.equals("com.miui.securitycenter")) {
                        prAutoStartModel = new LocationServicePermissionModel("permission_enabled_auto_start_mode",
                                ctx.getString(R.string.permission_title_enabled_auto_start_mode),
                                ctx.getString(R.string.permission_description_auto_start_app),
                                false);
                        break;
                    }
                }
                // A Xiaomi device without that package gets just the eight base entries.
                if (prAutoStartModel == null) {
                    return locationServicePermissionModelArrayList;
                }
            } else {
                prAutoStartModel = new LocationServicePermissionModel("permission_enabled_auto_start_mode",
                        ctx.getString(R.string.permission_title_enabled_auto_start_mode),
                        ctx.getString(R.string.permission_description_auto_start_app),
                        false);
            }
            locationServicePermissionModelArrayList.add(prAutoStartModel);
        }
        return locationServicePermissionModelArrayList;
    }

    /**
     * If the settings screen cannot be started, the developer options warning dialog is shown
     * instead.
     */
    public static void openDeviceSettings(Context context) {
        if (null != context) {
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            } catch (Exception ex) {
                showDeveloperOptionsWarning(context);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does nothing below API 22. Catching Throwable also covers a device with no activity for this
     * action.
     */
    public static void openBatterySaverSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (null != context) {
                try {
                    Intent intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
                    context.startActivity(intent);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the system exemption dialog for this package, through a package: URI, only on API 23
     * and above and only when the app is not already exempt.
     */
    public static void requestBatteryOptimizationExemption(Activity activity) {
        if (null != activity) {
            try {
                String packageName = activity.getPackageName();
                PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager != null) {
                    if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                        @SuppressLint("BatteryLife") Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        activity.startActivity(intent);
                    }
                }
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log("redirectUserToChangeBatteryUsageModeSettings : " + ex.toString());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Request codes 110 (API 29+, both permissions; from API 30 fine location first, then
     * background location in a later request) and 100 (fine location only) tell the results
     * apart. Any result handler must use the same codes.
     */
    public static void requestLocationPermission(Activity activity) {
        if (null != activity) {
            try {
                if (Build.VERSION.SDK_INT >= 30) {
                    if (!PermissionUtils.hasAllPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, 110);
                    } else {
                        // This branch is reached only once fine location is held, so a second call
                        // after that grant asks for background location.
                        PermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION, 110);
                    }
                } else if (Build.VERSION.SDK_INT >= 29) {
                    PermissionUtils.requestPermissions(activity, 110, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    PermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, 100);
                }
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log("checkPermissionForLocationService : " + ex.toString());
                ex.printStackTrace();
            }
        }
    }

    public static void requestReadPhoneStatePermission(Activity activity) {
        if (null != activity) {
            try {
                // Request code 2000 identifies this result; the result handler must check the same
                // value.
                PermissionUtils.requestPermission(activity, Manifest.permission.READ_PHONE_STATE, 2000);
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log("checkPermissionForReadPhoneState : " + ex.toString());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does nothing below API 30 or when the app is already exempt. The activity must not be null,
     * since there is no null check.
     */
    public static void requestUnusedAppExemption(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!activity.getPackageManager().isAutoRevokeWhitelisted()) {
                    Intent intent = IntentCompat.createManageUnusedAppRestrictionsIntent(activity, activity.getPackageName());
                    activity.startActivity(intent);
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log("redirectUserToChangeUnusedAppModeSettings : " + ex.toString());
            ex.printStackTrace();
        }
    }

    public static void showDeveloperOptionsWarning(Context context) {
        if (null != context) {
            // The positive button only dismisses the dialog; nothing else happens.
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.warning))
                    .setMessage(context.getString(R.string.alert_developer_options_unable))
                    .setPositiveButton(context.getString(R.string.ok), (dialog, whichButton) -> dialog.dismiss()).create().show();
        }
    }
}
