/*
 * Read-only Gson model of a mandate lookup: whether a new mandate may be applied for, the allowed
 * amounts and any existing mandate's bank and date details. It has no setters, so only parsing
 * fills it.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MandateDetailsResponseModel implements Serializable {

    @SerializedName("AllowToApply")
    private boolean AllowToApply;
    @SerializedName("Message")
    private String Message;
    @SerializedName("Status")
    private String Status;
    /**
     * The allowed amounts arrive as strings, as do Amount and the dates below. No numeric or date
     * parsing happens here.
     */
    @SerializedName("MandateAmountsToApply")
    private List<String> MandateAmountsToApply;
    /**
     * The JSON key itself starts with "is". The getter of the same name works because Java keeps
     * methods and fields in separate namespaces.
     */
    @SerializedName("isEMandateAllowed")
    private boolean isEMandateAllowed;
    @SerializedName("Amount")
    private String Amount;
    @SerializedName("BankName")
    private String BankName;
    @SerializedName("BranchName")
    private String BranchName;
    @SerializedName("IFSCCode")
    private String IFSCCode;
    @SerializedName("SubmissionDate")
    private String SubmissionDate;
    @SerializedName("ApprovedDate")
    private String ApprovedDate;
    @SerializedName("BankAccountNumber")
    private String BankAccountNumber;

    public String getAmount() {
        return Amount;
    }

    public boolean isAllowToApply() {
        return AllowToApply;
    }

    public String getApprovedDate() {
        return ApprovedDate;
    }

    public String getBankAccountNumber() {
        return BankAccountNumber;
    }

    public String getBankName() {
        return BankName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public List<String> getMandateAmountsToApply() {
        return MandateAmountsToApply;
    }

    public String getMessage() {
        return Message;
    }

    public String getStatus() {
        return Status;
    }

    public String getSubmissionDate() {
        return SubmissionDate;
    }

    public boolean isEMandateAllowed() {
        return isEMandateAllowed;
    }

}
