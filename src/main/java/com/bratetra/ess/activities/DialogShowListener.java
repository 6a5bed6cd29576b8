/*
 * Wires the remarks dialog's buttons once the dialog is showing. Its fields give the submit and
 * cancel listeners access to the activity, the remark field and its input layout.
 */
package com.bratetra.ess.activities;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

class DialogShowListener implements DialogInterface.OnShowListener {
    final DialogActivityRequiredRemark activity;
    final AlertDialog dialog;
    final TextInputEditText remarksEdit;
    final TextInputLayout layout;

    DialogShowListener(DialogActivityRequiredRemark activity,AlertDialog dialog,
                       TextInputEditText remarksEdit,TextInputLayout layout) {
        this.activity = activity;
        this.dialog = dialog;
        this.remarksEdit = remarksEdit;
        this.layout = layout;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // getButton returns the buttons only after the dialog is shown. A click listener set
        // directly on a button also stops the dialog from closing by itself.
        Button b = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button c = this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        b.setOnClickListener(new SubmitClickListener(this));
        c.setOnClickListener(new CancelClickListener(this));
    }
}
