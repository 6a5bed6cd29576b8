/*
 * Lets the applicant take a photo with the camera app. It saves the returned bitmap as selfie.jpg
 * in the cache dir and uploads it as the "Selfie" document through KycStep.upload. The uploaded
 * flag is set only in the upload callback, and verifyStep blocks the stepper until then.
 */
package com.ralvivo.mf.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.bratetra.ess.utilities.FileUtility;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/**
 * A photo of the applicant, taken by the device's camera and sent with the application.
 */
public class SelfieFragment extends KycStep {

    /**
     * Request code that matches the camera result back to this fragment.
     */
    private static final int CAMERA = 4302;
    private TextView statusView;
    /**
     * Set only by the upload callback; a cancelled capture, a failed save or a failed upload
     * leaves it false.
     */
    private boolean uploaded;

    public static SelfieFragment newInstance() {
        return new SelfieFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_fragment_kyc_capture, container, false);
        statusView = view.findViewById(R.id.tvKycCaptureStatus);
        statusView.setText(R.string.mf_selfie_info);
        view.findViewById(R.id.btnKycCapture).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancels and results without extras are ignored, and the status text
        // stays unchanged.
        if (requestCode != CAMERA || resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null)
            return;
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        File file = FileUtility.saveBitmap(requireContext().getCacheDir(), photo, "selfie.jpg");
        // When saveBitmap returns null the handler ends silently and nothing is uploaded.
        if (file == null)
            return;
        // The selfie string resource is the key the host stores the file under; "Selfie" is the
        // document type sent to the server.
        upload(getString(R.string.selfie), "Selfie", file, () -> {
            uploaded = true;
            statusView.setText(R.string.mf_document_uploaded);
        });
    }

    @Override
    public VerificationError verifyStep() {
        // The step passes only after a successful upload in this fragment instance.
        return uploaded ? null : new VerificationError(getString(R.string.mf_take_selfie));
    }
}
