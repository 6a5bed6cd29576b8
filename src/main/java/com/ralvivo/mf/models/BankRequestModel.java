/*
 * Builds the body for submitting a bank account for a profile: the caller sets each field, and
 * Gson reads the private fields by reflection under their @SerializedName keys. With no getters,
 * nothing here reads the values back, and the account number stays a string so leading zeros
 * survive.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class BankRequestModel {

    @SerializedName("BankAccountNumber")
    private String BankAccountNumber;

    @SerializedName("BankName")
    private String BankName;

    @SerializedName("IFSCCode")
    private String IFSCCode;

    @SerializedName("MFProfileId")
    private String MFProfileId;

    @SerializedName("BranchName")
    private String BranchName;

    public void setBankAccountNumber(String bankAccountNumber) {
        BankAccountNumber = bankAccountNumber;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }
}
