/*
 * Handles the confirm button of the remarks dialog shown before a punch made without signing in.
 * When online with non-empty remarks, it clears the field error, closes the dialog, stores the
 * trimmed remarks on the fragment and passes them to the fragment's address step. Empty remarks
 * show a required-field error and leave the dialog open. Offline, it closes the dialog and stops
 * location updates, and no punch is made.
 */
package com.bratetra.ess.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.utilities.Utility;

class PunchRemarksClickListener implements View.OnClickListener {

    final PunchWithoutSigninFragment fragment;
    final DialogInterface dialogInterface;

    PunchRemarksClickListener(PunchWithoutSigninFragment fragment, DialogInterface dialogInterface) {
        this.fragment = fragment;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public void onClick(View view) {
        // The DialogInterface has to be a Dialog, because the remarks views are looked up on it by
        // id.
        Dialog dialog = (Dialog) dialogInterface;
        TextInputEditText etRemarks = dialog.findViewById(R.id.etRemarksDialog);
        TextInputLayout txtILRemarks = dialog.findViewById(R.id.txtILRemarksDialog);

        if (Utility.checkInternetConnection(fragment.clPunchWithoutSignIn)) {

            if (!Utility.isEmpty(etRemarks)) {
                Utility.clearInputError(txtILRemarks);
                // The dialog is dismissed before the punch continues, so it is already gone when
                // the address step runs.
                dialogInterface.dismiss();

                // If getText() returns null, punchRemarks keeps the value the fragment already
                // held.
                if(etRemarks.getText() != null) {
                    fragment.punchRemarks = etRemarks.getText().toString().trim();
                }

                fragment.proceedWithGetAddressFromTextview(fragment.punchRemarks);
            } else {
                Utility.showInputError(txtILRemarks, fragment.getString(R.string.remarks_is_required));
            }
        } else {
            dialogInterface.dismiss();
            fragment.removeLocUpdates();
        }
    }
}
