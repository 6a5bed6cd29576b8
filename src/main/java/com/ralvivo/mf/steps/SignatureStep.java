/*
 * Captures the investor's signature through two chained activity results. The capture button opens
 * CaptureSignatureInfoActivity, an OK result from it launches the camera, and the camera's bitmap
 * is saved to the cache and passed to the host's uploadSignature. verifyStep passes only once the
 * profile holds a signature id, which this class never sets itself.
 */
package com.ralvivo.mf.steps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.activities.CaptureSignatureInfoActivity;
import com.ralvivo.mf.activities.MFCreateProfileActivityFactoHR;
import com.ralvivo.mf.constants.AppConstants;
import com.bratetra.ess.utilities.FileUtility;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/**
 * The investor's signature: after the how-to screen (CaptureSignatureInfoActivity) the device's
 * camera photographs it, and it is sent to the server (UploadSignature).
 */
public class SignatureStep extends ProfileStep {

    /**
     * Request codes for the two chained results: first the how-to screen, then the camera.
     */
    private static final int SIGNATURE_INFO = 3103;
    private static final int CAMERA = 3104;
    private TextView statusView;

    public static SignatureStep newInstance() {
        return new SignatureStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_step_signature, container, false);
        statusView = view.findViewById(R.id.tvSignatureStatus);
        view.findViewById(R.id.btnSignatureCapture).setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), CaptureSignatureInfoActivity.class), SIGNATURE_INFO));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel at either stage ends the chain with nothing uploaded.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == SIGNATURE_INFO) {
            // The camera intent names no output file, so the result carries only the small preview
            // bitmap in the "data" extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
        } else if (requestCode == CAMERA && data != null && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // Saved under a fixed name, so each capture replaces the previous file.
            File file = FileUtility.saveBitmap(requireContext().getCacheDir(), photo, "signature.jpg");
            // A failed save ends here without a message, and the status stays unchanged.
            if (file == null)
                return;
            final MFCreateProfileActivityFactoHR host = host();
            // The callback dismisses the host's progress dialog, which this class never shows, and
            // takes the id without storing it here.
            host.uploadSignature(AppConstants.PROFILE_TYPE_SIGNATURE, file, id -> {
                host.progressDialog.dismiss();
                statusView.setText(R.string.mf_document_uploaded);
            });
        }
    }

    @Override
    public VerificationError verifyStep() {
        return TextUtils.isEmpty(host().profileModel.getSignatureId())
                ? new VerificationError(getString(R.string.mf_capture_signature)) : null;
    }
}
