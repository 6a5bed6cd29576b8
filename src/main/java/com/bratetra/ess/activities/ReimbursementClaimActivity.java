/*
 * Forwards to the reimbursement module only when GlobalData holds both the company and the
 * employee details, and finishes in every case, so without a loaded session this route just closes
 * with nothing shown.
 */
package com.bratetra.ess.activities;

import android.app.Activity;
import android.os.Bundle;

import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

/**
 * Target of the "Reimbursement" route (notifications). Reimbursement claims are a page of the
 * Flutter module, opened the same way as from the notification list; this screen then closes.
 */
public class ReimbursementClaimActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GlobalData.getInstance().getCompanyDetails() != null && GlobalData.getInstance().getEmployeeDetails() != null) {
            Utility.openReimbursementModule(this);
        }
        finish();
    }
}
