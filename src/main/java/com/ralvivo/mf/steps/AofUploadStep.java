/*
 * Lets the user pick an image of the signed form, copies it to signed_aof.jpg through pickedFile,
 * and passes it to the host's uploadSignature with type "AOF". Completion is recorded in
 * profileModel's AOFSend flag, which verifyStep reads, so the state lives with the shared profile
 * rather than in this fragment.
 */
package com.ralvivo.mf.steps;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.activities.MFCreateProfileActivityFactoHR;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/**
 * The signed account opening form, photographed or scanned on the device and sent to the server
 * (UploadSignature, type "AOF").
 */
public class AofUploadStep extends ProfileStep {

    /**
     * Request code that matches the picker result back to this step.
     */
    private static final int PICK_AOF = 3102;
    private TextView statusView;

    public static AofUploadStep newInstance() {
        return new AofUploadStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_step_aof_upload, container, false);
        statusView = view.findViewById(R.id.tvAofUploadStatus);
        view.findViewById(R.id.btnAofUploadPick).setOnClickListener(v -> pickImage(PICK_AOF));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a null pickedFile end the handler with no upload.
        File file = requestCode == PICK_AOF ? pickedFile(resultCode, data, "signed_aof.jpg") : null;
        if (file == null)
            return;
        final MFCreateProfileActivityFactoHR host = host();
        host.uploadSignature("AOF", file, id -> {
            // The callback dismisses the host's progressDialog before marking the form as sent and
            // updating the status.
            host.progressDialog.dismiss();
            host.profileModel.setAOFSend(true);
            statusView.setText(R.string.mf_document_uploaded);
        });
    }

    @Override
    public VerificationError verifyStep() {
        // Reads the shared profile flag, so a form already sent for this profile lets the step
        // pass without a new upload.
        return host().profileModel.isAOFSend() ? null : new VerificationError(getString(R.string.mf_upload_signed_aof));
    }
}
