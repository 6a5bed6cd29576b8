package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Request body for adding a bank account, with setters only. The account number is a String, so
 * leading zeros are kept.
 */
public class BankRequestModel {

    @c("BankAccountNumber")
    private String BankAccountNumber;

    @c("BankName")
    private String BankName;

    @c("IFSCCode")
    private String IFSCCode;

    @c("MFProfileId")
    private String MFProfileId;

    @c("BranchName")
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
