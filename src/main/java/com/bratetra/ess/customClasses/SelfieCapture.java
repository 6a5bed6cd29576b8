/*
 * take() starts the system image-capture intent through the host, so the reply reaches the host's
 * onActivityResult under requestCode. save() then writes the bitmap in that reply's "data" extra
 * as a file in the given folder. No output URI is passed, so the camera app returns only the small
 * bitmap in the extras.
 */
package com.bratetra.ess.customClasses;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.Utility;

import java.io.File;

/**
 * The selfie that the selfie punch screens take for every punch: the camera app's photo, kept as a
 * JPEG file. Errors are shown on the screen's snackbar anchor.
 */
public class SelfieCapture {

    /**
     * The screen (activity or fragment) that starts the camera app and receives its photo.
     */
    public interface Host {
        void startActivityForResult(Intent intent, int requestCode);
    }

    public static void take(Host host, int requestCode, CoordinatorLayout anchor) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks camera apps that support it to open the front camera
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        try {
            // startActivityForResult throws ActivityNotFoundException when no installed app
            // handles image capture; the error snackbar is shown instead.
            host.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Utility.showErrorSnackBar(anchor, R.string.selra_tor_no_camera, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Saves the photo of the camera app's reply in folder; null, with the error shown, when there
     * is none or it cannot be written.
     */
    public static File save(Intent data, File folder, CoordinatorLayout anchor) {
        Bundle extras = data != null ? data.getExtras() : null;
        Object photo = extras != null ? extras.get("data") : null;
        File file = null;
        // instanceof also rejects a missing extra. Any other type leaves file null, and a null
        // from saveBitmap leads to the same error.
        if (photo instanceof Bitmap) {
            file = FileUtility.saveBitmap(folder, (Bitmap) photo, Utility.generateImageFileName("selfie"));
        }
        if (file == null) {
            Utility.showErrorSnackBar(anchor, R.string.selra_tor_selfie_failed, Snackbar.LENGTH_LONG);
        }
        return file;
    }
}
