/*
 * Adds a selfie step to the offline punch flow of SelraTorActivity. The base class still checks
 * for a location fix; this subclass then starts the camera and stores the photo, and only after
 * that lets the remarks dialog and the save run. The photo path is held in a field between the
 * camera result and the save. It is cleared when each punch starts and again when the save uses
 * it.
 */
package com.bratetra.ess.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.SelfieCapture;
import com.bratetra.ess.fragments.SelfiePunchWithoutSignInFragment;
import com.bratetra.ess.utilities.Utility;

import java.io.File;

/**
 * Offline punch with a selfie: the photo is taken first, then the punch is kept on the device
 * with the photo's path, to be sent with it later.
 */
public class SelfieSelraTorActivity extends SelraTorActivity implements SelfieCapture.Host {

    /**
     * Kept different from the base class's location permission request code, so the two results
     * are not mixed up in onActivityResult.
     */
    private static final int REQUEST_SELFIE = 301;

    private String selfieImagePath = "";

    @Override
    protected Fragment createPunchWithoutSignInFragment() {
        return SelfiePunchWithoutSignInFragment.newInstance();
    }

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
            SelfieCapture.take(this, REQUEST_SELFIE, coordinatorLayout);
        } else {
            super.askRemarksAndPunch();
        }
    }

    /**
     * Keeps the photo in the app's own files, where it stays until the punch is sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera leaves the punch unsaved, and the user has to press the punch button
        // again.
        if (requestCode != REQUEST_SELFIE || resultCode != RESULT_OK) return;
        File selfie = SelfieCapture.save(data, new File(getFilesDir(), "SelraTor"), coordinatorLayout);
        if (selfie != null) {
            selfieImagePath = selfie.getAbsolutePath();
            // Calls the base version directly: the path is set now, so the override would only
            // forward to it anyway.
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
        // The path is copied and cleared before the save starts, so a later punch cannot reuse
        // this photo even if the save fails.
        String imagePath = selfieImagePath;
        selfieImagePath = "";
        savePunch(buildPunch()
                .setIsEnableSelfieOffline(true)
                .setSelfieImagePath(imagePath)
                .create());
    }
}
