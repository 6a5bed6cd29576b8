/*
 * Passes permission requests on to the host app's PermissionUtils, so the module asks the same
 * way, and the answers arrive at the activity's onRequestPermissionsResult under the given request
 * code.
 */
package com.ralvivo.mf.utils;

import android.app.Activity;

import com.bratetra.ess.utilities.PermissionUtils;

/**
 * Runtime permissions of the mutual-fund screens, asked as the host app asks them (PermissionUtils);
 * the answer comes to the activity's onRequestPermissionsResult with the request code.
 */
public class PermissionHelper {

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        PermissionUtils.requestPermission(activity, permission, requestCode);
    }

    /** Asks for the permissions not granted yet. */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        PermissionUtils.requestPermissions(activity, requestCode, permissions);
    }

    /** True when the permission is granted; otherwise asks for it and answers false. */
    public static boolean checkOrRequestPermission(Activity activity, String permission, int requestCode) {
        // Makes the same call as requestPermission, but returns its boolean.
        return PermissionUtils.requestPermission(activity, permission, requestCode);
    }
}
