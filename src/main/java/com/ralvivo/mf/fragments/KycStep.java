/*
 * Shared base for the KYC stepper pages. Subclasses get the hosting KYCActivity, trimmed field
 * text, a check for the first blank field, a way to turn a returned content Uri into a cache file,
 * and an upload that posts a file under the host's profileId and kycId. A capture page calls
 * received from onActivityResult, then upload with a callback that marks the step done. The host's
 * progressDialog is shown before the request and dismissed on every outcome. onError toasts the
 * message of the VerificationError the stepper reports when verifyStep fails.
 */
package com.ralvivo.mf.fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bratetra.ess.utilities.FileUtility;
import com.ralvivo.mf.activities.KYCActivity;
import com.ralvivo.mf.api.KycApi;
import com.ralvivo.mf.utils.DialogUtils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A step of the KYC application (KYCActivity): it fills the application (kycRequest) or sends one
 * of its documents.
 */
abstract class KycStep extends Fragment implements Step {

    /**
     * Called only after a 200 reply, once the file has been stored with the host; never after an
     * error reply or a failed request.
     */
    interface Uploaded {
        void onUploaded();
    }

    /**
     * The cast assumes every KycStep sits in a KYCActivity; in any other host it throws
     * ClassCastException.
     */
    KYCActivity host() {
        return (KYCActivity) getActivity();
    }

    static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Checks the fields in the given order and stops at the first blank one, marking only that
     * field. Whitespace counts as blank because text trims. Returns null when all are filled, or
     * when no fields are passed.
     */
    VerificationError required(int message, EditText... fields) {
        for (EditText field : fields) {
            if (TextUtils.isEmpty(text(field))) {
                field.setError(getString(message));
                return new VerificationError(getString(message));
            }
        }
        return null;
    }

    /** The device's answer (a photo or video it made) as a file of this app, or null. */
    File received(int resultCode, Intent data, String name) {
        // A cancelled result, a missing intent or an intent with no Uri gives null, so callers
        // just skip the upload.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return null;
        // The file name is fixed per caller, so a second capture overwrites the first copy in the
        // cache dir.
        File file = new File(requireContext().getCacheDir(), name);
        try {
            FileUtility.copyUri(requireContext(), data.getData(), file);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Sends a document of the application and keeps it among the uploaded files. */
    void upload(final String key, final String docType, final File file, final Uploaded done) {
        final KYCActivity host = host();
        host.progressDialog.show();
        KycApi.uploadDocument(host, host.profileId, host.kycId, docType, "", file, file.getName(), new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                host.progressDialog.dismiss();
                // Only exactly 200 counts as success; any other code, even another 2xx, shows the
                // server's error body.
                if (response.code() == 200) {
                    // The file is stored under key before done runs, so the host already holds it
                    // when the step changes its state.
                    host.storeUploadedFile(key, file, file.getName());
                    done.onUploaded();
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
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
        Toast.makeText(getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
