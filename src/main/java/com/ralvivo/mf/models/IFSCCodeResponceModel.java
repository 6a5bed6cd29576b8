/*
 * Carries the bank and branch names that Gson reads from the "BankName" and "BranchName" keys.
 * Each stays null when its key is absent, and the class is not Serializable.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class IFSCCodeResponceModel {
    @SerializedName("BankName")
    private String BankName;
    @SerializedName("BranchName")
    private String BranchName;

    public String getBankName() {
        return BankName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }
}
