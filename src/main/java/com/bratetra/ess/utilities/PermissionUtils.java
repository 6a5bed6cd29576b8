/*
 * Wraps Android runtime-permission checks and requests for activities and fragments, plus helpers
 * that show a rationale dialog and open the app's system settings page. Each request method first
 * tests with hasPermission and returns true when nothing needs asking. Otherwise it starts the
 * system request and returns false, so the caller must continue in its onRequestPermissionsResult
 * callback. Below Android 6.0 the check and request methods return true without asking, except the
 * FAQ chatbot overload, which checks regardless of version.
 */
package com.bratetra.ess.utilities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.ChatBotActivity;
import com.bratetra.ess.activities.FAQChatBotActivity;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * The request goes through the fragment, so the result reaches the fragment's
     * onRequestPermissionsResult; the activity is used only for the grant check.
     */
    public static boolean requestPermissionFromFragment(Activity activity, Fragment fragment, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only ask for these permissions on runtime when running Android 6.0 or higher
            if (!hasPermission(activity, permission)) {
                fragment.requestPermissions(new String[]{permission}, requestCode);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only ask for these permissions on runtime when running Android 6.0 or higher
            if (!hasPermission(activity, permission)) {
                androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Stores pos on the activity only when a request is about to be launched, so the position is
     * already set before the result callback arrives; when the permission is held, the position is
     * left untouched.
     */
    public static boolean requestPermissionDeferred(ChatBotActivity activity, String permission, int requestCode, int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only ask for these permissions on runtime when running Android 6.0 or higher
            if (!hasPermission(activity, permission)) {
                activity.setPendingPosition(pos);
                androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /** The same for the FAQ chatbot's file items. */
    public static boolean requestPermissionDeferred(FAQChatBotActivity activity, String permission, int requestCode, int pos) {
        // Unlike the ChatBotActivity overload, this checks the grant before any SDK test, then
        // delegates to requestPermission, which checks again and issues the request.
        if (!hasPermission(activity, permission)) activity.setPendingPosition(pos);
        return requestPermission(activity, permission, requestCode);
    }

    /**
     * Only ungranted permissions are requested: with three asked and one granted, success ends at
     * 1, two names go to the system and false is returned. An empty list gives success 0, which
     * equals length 0, so true is returned with no request.
     */
    public static boolean requestPermissions(Activity activity, int requestCode, String... permissions){
        ArrayList<String> permList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only ask for these permissions on runtime when running Android 6.0 or higher
            int success = 0;
            for (String permission : permissions){
                if (!hasPermission(activity, permission)) {
                    permList.add(permission);
                } else  ++success;
            }
            if(success == permissions.length) return true;
            androidx.core.app.ActivityCompat.requestPermissions(activity, permList.toArray(new String[permList.size()]), requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Counts like requestPermissions, but requests the missing permissions through the fragment so
     * that its callback receives the result.
     */
    public static boolean requestPermissionsFromFragment(Activity activity, Fragment fragment, int requestCode, String... permissions){
        ArrayList<String> permList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only ask for these permissions on runtime when running Android 6.0 or higher
            int success = 0;
            for (String permission : permissions){
                if (!hasPermission(activity, permission)) {
                    permList.add(permission);
                } else  ++success;
            }
            if(success == permissions.length) return true;
            fragment.requestPermissions(permList.toArray(new String[permList.size()]), requestCode);
            return false;
        } else {
            return true;
        }
    }
    /**
     * Checks without requesting: true only when every listed permission is granted, and also true
     * for an empty list.
     */
    public static boolean hasAllPermissions(Activity activity, String... permissions){
        ArrayList<String> permList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only ask for these permissions on runtime when running Android 6.0 or higher
            int success = 0;
            for (String permission : permissions) {
                if (!hasPermission(activity, permission)) {
                    permList.add(permission);
                } else ++success;
            }
            return (success == permissions.length) ? true : false;
        } else {
            return true;
        }

    }

    /**
     * Every other grant test in this class goes through this comparison with PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Opens this app's page in system settings, addressed by a package URI built from the
     * activity's package name; FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps that screen out of the
     * recent-apps list.
     */
    public static void openAppSettings(Activity activity){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * The dialog can't be cancelled, so back presses and outside touches don't close it. The
     * positive button runs the caller's listener, and the negative button has no listener and only
     * dismisses.
     */
    public static void showPermissionRationaleDialog(Activity activity, String message, DialogInterface.OnClickListener onClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.permission_required)
                .setMessage(message)
                .setPositiveButton(R.string.action_settings, onClickListener)
                .setNegativeButton(R.string.not_now, null)
                .setCancelable(false)
                .create().show();
    }

}
