/*
 * Confirms the remarks dialog for SelraTorActivity: on click it looks up the remarks field and its
 * layout in the dialog. It then either saves the trimmed text to the activity and resumes the
 * punch, or shows the required-remarks error and keeps the dialog open.
 */
package com.bratetra.ess.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.utilities.Utility;

/**
 * Validates the remarks entered in the offline punch dialog.
 */
class SelraTorRemarksListener implements View.OnClickListener
{
    final SelraTorActivity activity;
    final DialogInterface dialog;

    SelraTorRemarksListener(SelraTorActivity activity, DialogInterface dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        Dialog dialog1 = (Dialog) dialog;
        TextInputEditText remarks = dialog1.findViewById(R.id.etRemarksDialog);
        TextInputLayout tilPass = dialog1.findViewById(R.id.txtILRemarksDialog);

        if (!Utility.isEmpty(remarks))
        {
            Utility.clearInputError(tilPass);
            dialog.dismiss();
            // Set before proceedWithPunch so the remarks are already on the activity when the
            // punch resumes.
            activity.punchRemarks = remarks.getText().toString().trim();
            activity.proceedWithPunch();
        }
        else
        {
            Utility.showInputError(tilPass,
                                   activity.getString(R.string.remarks_is_required));
        }
    }
}
