/*
 * Deletes a loan application when the user confirms in a dialog. It shows a progress dialog on the
 * owning AppliedLoanFragment, then starts the delete request through LoanController with the
 * fragment's shared request handler, its layout and the loan's application id.
 */
package com.bratetra.ess.fragments;

import android.content.DialogInterface;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.LoanController;
import com.bratetra.ess.models.loanModels.LoanDetailsModel;

class DeleteLoanClickListener implements DialogInterface.OnClickListener{

    final AppliedLoanFragment loanFragment;
    final LoanDetailsModel loanDetailsModel;

    DeleteLoanClickListener(AppliedLoanFragment loanFragment, LoanDetailsModel loanDetailsModel){
        this.loanFragment = loanFragment;
        this.loanDetailsModel = loanDetailsModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any dialog button this listener is attached to starts
        // the delete.
        loanFragment.showProgressDialog(loanFragment.getString(R.string.deleting_your_application));
        // The returned Call is kept on the fragment in deleteLoanAppCall, so the fragment keeps
        // hold of the pending request.
        loanFragment.deleteLoanAppCall = LoanController.getInstance().deleteLoan(loanFragment.retrofitGenericCallImplementor, loanFragment.clLoan, loanDetailsModel.getEssLoanAppId());
    }
}
