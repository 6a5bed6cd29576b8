/*
 * Uploads the image of a cancelled cheque. The pick button opens the image chooser, pickedFile
 * copies the chosen image into the cache, and OnboardingApi.uploadCancelCheque sends it against
 * the profile's id. On a 200 the returned id becomes both the profile's cancelChequeId and its
 * only document entry, and the status reads as uploaded. verifyStep passes while cancelChequeId is
 * set, so a profile that already holds one passes without a new upload, and onDocumentMissing lets
 * the host reset the status text.
 */
package com.ralvivo.mf.steps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.activities.MFCreateProfileActivityFactoHR;
import com.ralvivo.mf.api.OnboardingApi;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.utils.DialogUtils;
import com.stepstone.stepper.VerificationError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cancelled cheque of the investor's bank account, picked on the device and sent to the server
 * (UploadCancelCheque), which answers the document's id.
 */
public class UploadDocumentStep extends ProfileStep {

    /**
     * Request code that routes the picker's result back to this step.
     */
    private static final int PICK_CHEQUE = 3101;
    private TextView statusView;

    public static UploadDocumentStep newInstance() {
        return new UploadDocumentStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_step_upload_document, container, false);
        statusView = view.findViewById(R.id.tvUploadDocumentStatus);
        view.findViewById(R.id.btnUploadDocumentPick).setOnClickListener(v -> pickImage(PICK_CHEQUE));
        // A cheque id from an earlier upload or a loaded profile shows the uploaded status at
        // once.
        if (!TextUtils.isEmpty(host().profileModel.getCancelChequeId()))
            statusView.setText(R.string.mf_document_uploaded);
        return view;
    }

    /** The saved profile has no document yet: say what is still to upload. */
    public void onDocumentMissing() {
        // Before the view is created the call does nothing.
        if (statusView != null)
            statusView.setText(R.string.mf_upload_cancelled_cheque);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancelled pick or a failed copy all give null and end here.
        File file = requestCode == PICK_CHEQUE ? pickedFile(resultCode, data, "cancelled_cheque.jpg") : null;
        if (file == null)
            return;
        final MFCreateProfileActivityFactoHR host = host();
        host.progressDialog.show();
        // The upload is tied to the profile's id, and the response body is the new document's id.
        OnboardingApi.uploadCancelCheque(host, host.profileModel.getId(), file, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                host.progressDialog.dismiss();
                if (response.code() == 200) {
                    MFProfileModel profile = host.profileModel;
                    // A null or empty body is stored as well, and verifyStep still treats it as
                    // not uploaded.
                    profile.setCancelChequeId(response.body());
                    MFProfileModel.Documents document = new MFProfileModel.Documents();
                    document.setDocumentId(response.body());
                    document.setDocumentType("CancelledCheque");
                    // A new one-element list replaces the profile's whole document list, so any
                    // other documents held there are dropped.
                    List<MFProfileModel.Documents> documents = new ArrayList<>();
                    documents.add(document);
                    profile.setDocument(documents);
                    statusView.setText(R.string.mf_document_uploaded);
                } else {
                    DialogUtils.showErrorDialog(host, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                host.progressDialog.dismiss();
                DialogUtils.showFailureDialog(host, null);
            }
        });
    }

    @Override
    public VerificationError verifyStep() {
        if (TextUtils.isEmpty(host().profileModel.getCancelChequeId()))
            return new VerificationError(getString(R.string.mf_upload_cancelled_cheque));
        return null;
    }
}
