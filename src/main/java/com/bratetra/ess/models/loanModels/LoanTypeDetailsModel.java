/*
 * Describes one loan type on offer: its name, installment count, refundable and recoverable
 * settings, and the required documents and beneficiary relations that go with it. Gson fills every
 * field. Id, LoanTypeName and the two lists have no setters, so only deserialization sets them.
 */
package com.bratetra.ess.models.loanModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class LoanTypeDetailsModel {
    @SerializedName("Id")
    private int Id;

    /**
     * The JSON key keeps its lowercase "isRefundable" spelling, which differs from the accessor
     * isRefundable and the setter setRefundable.
     */
    @SerializedName("isRefundable")
    private boolean isRefundable;

    @SerializedName("LoanTypeName")
    private String LoanTypeName = "";

    @SerializedName("NoOfInstallment")
    private int NoOfInstallment;

    @SerializedName("Recoverable")
    private String Recoverable = "";

    /**
     * This list and Beneficiary have no default, so each stays null when its key is absent;
     * callers must check for null before iterating.
     */
    @SerializedName("RequiredDocument")
    private ArrayList<LoanRequiredDocModel> RequiredDocument;

    @SerializedName("Beneficiary")
    private ArrayList<BeneficiaryModel> Beneficiary;

    public ArrayList<BeneficiaryModel> getBeneficiary() {
        return Beneficiary;
    }

    public int getId() {
        return Id;
    }

    public String getLoanTypeName() {
        return Utility.trimOrEmpty(LoanTypeName);
    }

    public int getNoOfInstallment() {
        return NoOfInstallment;
    }

    public String getRecoverable() {
        return Utility.trimOrEmpty(Recoverable);
    }

    public ArrayList<LoanRequiredDocModel> getRequiredDocument() {
        return RequiredDocument;
    }

    public boolean isRefundable() {
        return isRefundable;
    }

    public void setNoOfInstallment(int noOfInstallment) {
        NoOfInstallment = noOfInstallment;
    }

    public void setRecoverable(String recoverable) {
        Recoverable = recoverable;
    }

    public void setRefundable(boolean refundable) {
        isRefundable = refundable;
    }

    /**
     * Returns LoanTypeName as stored, not the trimmed getLoanTypeName value.
     */
    @Override
    public String toString() {

        return LoanTypeName;
    }
}
