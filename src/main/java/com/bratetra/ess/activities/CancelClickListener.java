/*
 * Handles the remarks dialog's cancel button by reporting a failed punch through the activity and
 * closing that activity.
 */
package com.bratetra.ess.activities;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DialogShowListener listener;

    CancelClickListener(DialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.activity.onPunchFailed();
        listener.activity.finish();
    }
}
