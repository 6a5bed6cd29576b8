/*
 * Holds one bank account of the user as read from or written to JSON through Gson, with a nested
 * list of mandate records tied to that account. Each field is bound to a JSON key by
 * @SerializedName, so a Java field name can differ from its wire name, as with Id, which travels
 * as BankId. Getters and setters only store and return values. Nothing here validates, converts or
 * links the account to its mandates. Both classes implement Serializable, so an account and its
 * mandate entries can pass as one object graph through Java serialization, provided the list
 * instances held are serializable too.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Boolean flags are primitives, so a key missing from the JSON leaves them false, while missing
 * strings and lists stay null. Callers reading getMandateList or getMandateAmountsToApply should
 * expect null as well as an empty list.
 */
public class UserBankModel implements Serializable {

    @SerializedName("BankAccountNumber")
    private String BankAccountNumber;
    /**
     * The field is named Id but the JSON key is BankId, and its accessors are getBankId and
     * setBankId. Renaming the field changes nothing on the wire; changing the annotation changes
     * the JSON format.
     */
    @SerializedName("BankId")
    private String Id;
    @SerializedName("BankName")
    private String BankName;
    @SerializedName("BranchName")
    private String BranchName;
    @SerializedName("IFSCCode")
    private String IFSCCode;
    @SerializedName("isDefault")
    private boolean isDefault;
    @SerializedName("isEMandateAllowed")
    private boolean isEMandateAllowed;
    @SerializedName("isOTMAllowed")
    private boolean isOTMAllowed;
    /**
     * Amounts are kept as strings exactly as received, so any arithmetic or formatting needs
     * parsing by the caller.
     */
    @SerializedName("MandateAmountsToApply")
    private List<String> MandateAmountsToApply;
    @SerializedName("MandateList")
    private List<MandateList> MandateList;


    public String getBankAccountNumber() {
        return BankAccountNumber;
    }

    public String getBankId() {
        return Id;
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

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isEMandateAllowed() {
        return isEMandateAllowed;
    }

    public boolean isOTMAllowed() {
        return isOTMAllowed;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this model. The list setters likewise keep the caller's list as is.
     */
    public List<String> getMandateAmountsToApply() {
        return MandateAmountsToApply;
    }

    public List<MandateList> getMandateList() {
        return MandateList;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        BankAccountNumber = bankAccountNumber;
    }

    public void setBankId(String bankId) {
        Id = bankId;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setEMandateAllowed(boolean EMandateAllowed) {
        isEMandateAllowed = EMandateAllowed;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public void setMandateAmountsToApply(List<String> mandateAmountsToApply) {
        MandateAmountsToApply = mandateAmountsToApply;
    }

    public void setMandateList(List<MandateList> mandateList) {
        MandateList = mandateList;
    }

    public void setOTMAllowed(boolean OTMAllowed) {
        isOTMAllowed = OTMAllowed;
    }


    /**
     * One mandate entry in the account's MandateList. It repeats the bank fields under the same
     * JSON keys, but those values come from the JSON alone: nothing copies them from, or checks
     * them against, the enclosing UserBankModel. As a static nested class it holds no reference to
     * an outer instance.
     */
    public static class MandateList implements Serializable {

        @SerializedName("AllowToApply")
        private boolean AllowToApply;
        /**
         * Kept as an unparsed string, so an amount sent as "5000" comes back from getAmount as
         * "5000" and not as a number.
         */
        @SerializedName("Amount")
        private String Amount;
        @SerializedName("BankAccountNumber")
        private String BankAccountNumber;
        @SerializedName("BankName")
        private String BankName;
        @SerializedName("BranchName")
        private String BranchName;
        @SerializedName("IFSCCode")
        private String IFSCCode;
        /**
         * Primitive flags in this class default to false when their keys are absent, so false can
         * mean either a stored false or no value sent.
         */
        @SerializedName("isCompleted")
        private boolean isCompleted;
        @SerializedName("isDefault")
        private boolean isDefault;
        @SerializedName("MandateAmountsToApply")
        private List<String> MandateAmountsToApply;
        @SerializedName("MandateDetail")
        private String MandateDetail;
        @SerializedName("MandateId")
        private String MandateId;
        @SerializedName("MandateType")
        private String MandateType;
        @SerializedName("MandateUniqId")
        private String MandateUniqId;
        @SerializedName("Message")
        private String Message;
        /**
         * RejectedReason has a getter but no setter here, so it only gets a value when Gson fills
         * it from JSON.
         */
        @SerializedName("RejectedReason")
        private String RejectedReason;
        @SerializedName("Remark")
        private String Remark;
        @SerializedName("Status")
        private String Status;


        /**
         * Boolean getters in this nested class use the get prefix (getAllowToApply,
         * getIsCompleted, getIsDefault), while the outer class uses the is prefix for the same
         * kind of flag.
         */
        public boolean getAllowToApply() {
            return AllowToApply;
        }

        public String getAmount() {
            return Amount;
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

        public boolean getIsCompleted() {
            return isCompleted;
        }

        public boolean getIsDefault() {
            return isDefault;
        }

        public List<String> getMandateAmountsToApply() {
            return MandateAmountsToApply;
        }

        public String getMandateDetail() {
            return MandateDetail;
        }

        public String getMandateId() {
            return MandateId;
        }

        public String getMandateType() {
            return MandateType;
        }

        public String getMandateUniqId() {
            return MandateUniqId;
        }

        public String getMessage() {
            return Message;
        }

        public String getRejectedReason() {
            return RejectedReason;
        }

        public String getRemark() {
            return Remark;
        }

        public String getStatus() {
            return Status;
        }

        public void setAllowToApply(boolean allowToApply) {
            AllowToApply = allowToApply;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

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

        public void setIsCompleted(boolean isCompleted) {
            this.isCompleted = isCompleted;
        }

        public void setIsDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public void setMandateAmountsToApply(List<String> mandateAmountsToApply) {
            MandateAmountsToApply = mandateAmountsToApply;
        }

        public void setMandateDetail(String mandateDetail) {
            MandateDetail = mandateDetail;
        }

        public void setMandateId(String mandateId) {
            MandateId = mandateId;
        }

        public void setMandateType(String mandateType) {
            MandateType = mandateType;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public void setStatus(String status) {
            Status = status;
        }
    }
}
