/*
 * Static helpers shared by the punch screens. hasLocation lets a punch go on only with a non-null
 * fix and shows a retry snackbar otherwise. askRemarks either opens the remarks dialog or runs the
 * continuation directly. Through the factory interface, each screen supplies its own OK-button
 * listener bound to the shown dialog instance.
 */
package com.bratetra.ess.customClasses;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.utilities.Utility;

/**
 * What the offline punch and the punch without signing in check before a punch: a location fix,
 * and remarks when the employee must give them.
 */
public class PunchPrompts {

    public interface RemarksListenerFactory {
        View.OnClickListener create(DialogInterface dialog);
    }

    /**
     * False, with the screen asking to try again, while there is no location fix.
     */
    public static boolean hasLocation(Location location, CoordinatorLayout anchor) {
        if (location == null) {
            Utility.showErrorSnackBar(anchor, R.string.unabletogetlocationretry, Snackbar.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * When remarks are required the remarks dialog opens; its OK button gets the screen's own
     * listener, made for the shown dialog, which checks the remarks, closes the dialog and goes on
     * with the punch. Otherwise the punch goes on at once.
     */
    public static void askRemarks(boolean required, LayoutInflater inflater, Context context,
                                  RemarksListenerFactory listenerFactory, Runnable proceed) {
        if (required) {
            AlertDialog dialog = Utility.createRemarksDialog(inflater, context, R.string.attendance_punch, R.string.remarks);
            // AlertDialog buttons exist only once the dialog is shown, so the OK listener is set
            // in the show listener. Setting it on the button replaces the dialog's own handling,
            // so the dialog no longer closes by itself and the screen's listener must dismiss it.
            // proceed is not run on this path; continuing is the listener's job.
            dialog.setOnShowListener(dialogInterface -> ((AlertDialog) dialogInterface)
                    .getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(listenerFactory.create(dialogInterface)));
            dialog.show();
        } else {
            proceed.run();
        }
    }
}
