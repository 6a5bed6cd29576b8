/*
 * Pairs a branch name with its IFSC code in a plain holder with no Gson annotations; if Gson
 * serializes it, the keys are the Java field names.
 */
package com.ralvivo.mf.models;

public class BankIFSCAndBranchNameModel {
    private String bankBranchName;
    private String bankIFSCCode;

    public String getBankBranchName() {
        return bankBranchName;
    }

    public String getBankIFSCCode() {
        return bankIFSCCode;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public void setBankIFSCCode(String bankIFSCCode) {
        this.bankIFSCCode = bankIFSCCode;
    }
}
