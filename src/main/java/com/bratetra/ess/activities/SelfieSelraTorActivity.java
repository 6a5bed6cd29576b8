package com.bratetra.ess.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.utilities.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Offline punch with a selfie: the photo is taken first, then the punch is kept on the device
 * with the photo's path, to be sent with it later.
 */
public class SelfieSelraTorActivity extends SelraTorActivity {

    private static final int REQUEST_SELFIE = 301;

    private String selfieImagePath = "";

    @Override
    protected int getTitleRes() {
        return R.string.selfie_selra_tor_title;
    }

    /**
     * Every punch takes its own selfie.
     */
    @Override
    protected void onPunchRequested(String type) {
        selfieImagePath = "";
        super.onPunchRequested(type);
    }

    /**
     * The selfie is taken before the remarks are asked for.
     */
    @Override
    protected void askRemarksAndPunch() {
        if (Utility.isNullOrEmpty(selfieImagePath)) {
            takeSelfie();
        } else {
            super.askRemarksAndPunch();
        }
    }

    private void takeSelfie() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks camera apps that support it to open the front camera
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        try {
            startActivityForResult(intent, REQUEST_SELFIE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Utility.showErrorSnackBar(coordinatorLayout, R.string.selra_tor_no_camera, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Keeps the photo in the app's own files, where it stays until the punch is sent.
     */
    private String saveSelfie(Bitmap bitmap) {
        File folder = new File(getFilesDir(), "SelraTor");
        if (!folder.exists() && !folder.mkdirs()) {
            return "";
        }
        File file = new File(folder, Utility.generateImageFileName("selfie"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SELFIE || resultCode != RESULT_OK) return;
        Bundle extras = data != null ? data.getExtras() : null;
        Object photo = extras != null ? extras.get("data") : null;
        if (photo instanceof Bitmap) {
            selfieImagePath = saveSelfie((Bitmap) photo);
        }
        if (Utility.isNullOrEmpty(selfieImagePath)) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.selra_tor_selfie_failed, Snackbar.LENGTH_LONG);
        } else {
            super.askRemarksAndPunch();
        }
    }

    @Override
    protected View.OnClickListener createRemarksListener(DialogInterface dialog) {
        return new SelfieSelraTorRemarksListener(this, dialog);
    }

    /**
     * Saves the punch with its selfie; the next punch takes a new one.
     */
    @Override
    void proceedWithPunch() {
        String imagePath = selfieImagePath;
        selfieImagePath = "";
        savePunch(buildPunch()
                .setIsEnableSelfieOffline(true)
                .setSelfieImagePath(imagePath)
                .create());
    }
}
