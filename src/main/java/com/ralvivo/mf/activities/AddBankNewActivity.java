/*
 * Extends the bank form with a lookup: a tap on the find-IFSC link opens the branch search, and
 * the bank, branch and IFSC it returns are written into the inherited form's fields before the
 * user submits.
 */
package com.ralvivo.mf.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bratetra.ess.R;

/**
 * Adding a bank account, with the IFSC code found from the bank and branch names
 * (FindIFSCFromBankAndBranchActivity) when the user doesn't know it. Answers as AddBankActivity
 * does: RESULT_OK with the new account's BankId once it is the default bank.
 */
public class AddBankNewActivity extends AddBankActivity {

    private static final int FIND_IFSC = 1014;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvAddBankFindIFSC).setOnClickListener(view ->
                startActivityForResult(new Intent(this, FindIFSCFromBankAndBranchActivity.class), FIND_IFSC));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super first, so AddBankActivity still handles its own request codes.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FIND_IFSC && resultCode == RESULT_OK && data != null) {
            // The code is split across two fields: an 11-character "ABCD0123456" gives the prefix
            // "ABCD" and the remainder "0123456".
            String ifsc = data.getStringExtra("BANK_IFSC");
            ((TextView) findViewById(R.id.actvBankName)).setText(data.getStringExtra("BANK_NAME"));
            ((TextView) findViewById(R.id.etAddBankIFSCPrefix)).setText(ifsc.substring(0, 4));
            ((TextView) findViewById(R.id.etAddBankBranchName)).setText(data.getStringExtra("BRANCH_NAME"));
            ((TextView) findViewById(R.id.etAddBankIFSC)).setText(ifsc.substring(4));
        }
    }
}
