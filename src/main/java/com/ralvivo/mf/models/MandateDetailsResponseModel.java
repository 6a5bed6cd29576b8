package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.io.Serializable;
import java.util.List;

/**
 * Mandate details with getters only; no field here can be changed through this class. Amount and
 * every entry of MandateAmountsToApply are Strings, so parse them before comparing.
 */
public class MandateDetailsResponseModel implements Serializable {

    @c("AllowToApply")
    private boolean AllowToApply;
    @c("Message")
    private String Message;
    @c("Status")
    private String Status;
    @c("MandateAmountsToApply")
    private List<String> MandateAmountsToApply;
    @c("isEMandateAllowed")
    private boolean isEMandateAllowed;
    @c("Amount")
    private String Amount;
    @c("BankName")
    private String BankName;
    @c("BranchName")
    private String BranchName;
    @c("IFSCCode")
    private String IFSCCode;
    @c("SubmissionDate")
    private String SubmissionDate;
    @c("ApprovedDate")
    private String ApprovedDate;
    @c("BankAccountNumber")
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

    /**
     * The getter shares the field's name, so it does not read as is + "EMandateAllowed".
     */
    public boolean isEMandateAllowed() {
        return isEMandateAllowed;
    }

}
