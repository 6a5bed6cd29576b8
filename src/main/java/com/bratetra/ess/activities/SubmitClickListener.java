/*
 * Checks the remark when OK is pressed: while the field is empty it shows a required-field error
 * and keeps the dialog open, otherwise it sends the trimmed text to submitPunch.
 */
package com.bratetra.ess.activities;

import android.view.View;

import com.bratetra.ess.R;
import com.bratetra.ess.utilities.Utility;

class SubmitClickListener implements View.OnClickListener {

    final DialogShowListener listener;

    SubmitClickListener(DialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if(!Utility.isEmpty(listener.remarksEdit)){
            Utility.clearInputError(listener.layout);
            if (listener.remarksEdit.getText() != null) {
                String remarks = listener.remarksEdit.getText().toString().trim();
                listener.activity.submitPunch(remarks);
            }
        }
        else{
            Utility.showInputError(listener.layout,listener.activity.getString(R.string.remarks_is_required));
        }
    }
}
