/*
 * Handles the confirm button of the remarks dialog in the selfie punch flow. The captured file and
 * key are given at construction and held until the user confirms. Online with non-empty remarks,
 * it clears the error, closes the dialog, stores the trimmed remarks on the fragment and calls the
 * fragment's punch API with that file and key. Empty remarks show a required error and leave the
 * dialog open. Offline, the dialog closes and location updates stop, and no punch is sent.
 */
package com.bratetra.ess.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.utilities.Utility;

import java.io.File;

class SelfiePunchRemarksClickListener implements View.OnClickListener {

    final SelfiePunchWithoutSignInFragment fragment;
    final DialogInterface dialogInterface;
    final File file;
    final String apiKey;
    SelfiePunchRemarksClickListener(SelfiePunchWithoutSignInFragment fragment, DialogInterface dialogInterface,
                                    File file, String apiKey){
        this.fragment = fragment;
        this.dialogInterface = dialogInterface;
        this.file = file;
        this.apiKey = apiKey;
    }

    @Override
    public void onClick(View v) {

        // The DialogInterface has to be a Dialog, because the remarks views are looked up on it by
        // id.
        Dialog dialog = (Dialog) dialogInterface;
        TextInputEditText etRemarks = dialog.findViewById(R.id.etRemarksDialog);
        TextInputLayout txtILRemarks = dialog.findViewById(R.id.txtILRemarksDialog);

        if (Utility.checkInternetConnection(fragment.clPunchWithoutSignIn)) {
            if (!Utility.isEmpty(etRemarks)) {
                Utility.clearInputError(txtILRemarks);
                // Dismissing first means the dialog is already closed when the punch API call
                // starts.
                dialogInterface.dismiss();
                // The remarks are stored on the fragment before the API call, so the call can read
                // them from there.
                fragment.punchRemarks = etRemarks.getText().toString().trim();
                fragment.callSelfieORFaceRecognitionPunchApi(file, apiKey);
            } else {
                Utility.showInputError(txtILRemarks, fragment.getString(R.string.remarks_is_required));
            }
        } else {
            dialogInterface.dismiss();
            fragment.removeLocUpdates();
        }
    }
}
