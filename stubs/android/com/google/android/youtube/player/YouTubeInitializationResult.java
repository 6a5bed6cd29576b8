// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi), not the library itself:
// only the members this app calls. The stand-in player never fails to start, so nothing hands
// this out; SERVICE_MISSING is what a device without the YouTube service would give.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    /**
     * Always false; the library gives true for SERVICE_MISSING.
     */
    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}
