/*
 * Records a video of at most 10 seconds with the camera app. KycStep.received copies the returned
 * content Uri to selfie_video.mp4 in the cache, and the file is uploaded as the "SelfieVideo"
 * document. The step counts as done only once that upload succeeds.
 */
package com.ralvivo.mf.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/**
 * A short video of the applicant, recorded by the device's camera and sent with the application.
 */
public class SelfieVideoFragment extends KycStep {

    /**
     * Request code that matches the recording result back to this fragment.
     */
    private static final int RECORD = 4301;
    private TextView statusView;
    private boolean uploaded;

    public static SelfieVideoFragment newInstance() {
        return new SelfieVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_fragment_kyc_capture, container, false);
        statusView = view.findViewById(R.id.tvKycCaptureStatus);
        statusView.setText(R.string.mf_selfie_video_info);
        view.findViewById(R.id.btnKycCapture).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10), RECORD));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // received returns null for a cancel, a missing Uri or a failed copy, and other request
        // codes also give null, so one null check covers every case.
        File video = requestCode == RECORD ? received(resultCode, data, "selfie_video.mp4") : null;
        if (video != null)
            upload(getString(R.string.selfie_video), "SelfieVideo", video, () -> {
                uploaded = true;
                statusView.setText(R.string.mf_document_uploaded);
            });
    }

    @Override
    public VerificationError verifyStep() {
        // Blocks the stepper until the upload callback has set uploaded.
        return uploaded ? null : new VerificationError(getString(R.string.mf_record_selfie_video));
    }
}
