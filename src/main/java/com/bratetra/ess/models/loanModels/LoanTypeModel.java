/*
 * Top-level response pairing one LoanEmpDetailsModel for the employee with a list of
 * LoanTypeDetailsModel entries, each carrying its required documents and beneficiaries. Both
 * fields stay null when their keys are absent.
 */
package com.bratetra.ess.models.loanModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoanTypeModel {
    @SerializedName("EmpDetails")
    private LoanEmpDetailsModel EmpDetails;
    @SerializedName("LoanTypeDetails")
    private ArrayList<LoanTypeDetailsModel> LoanTypeDetails;

    public LoanEmpDetailsModel getEmpDetails() {
        return EmpDetails;
    }

    public ArrayList<LoanTypeDetailsModel> getLoanTypeDetails() {
        return LoanTypeDetails;
    }

    public void setEmpDetails(LoanEmpDetailsModel empDetails) {
        EmpDetails = empDetails;
    }

    public void setLoanTypeDetails(ArrayList<LoanTypeDetailsModel> loanTypeDetails) {
        LoanTypeDetails = loanTypeDetails;
    }
}
