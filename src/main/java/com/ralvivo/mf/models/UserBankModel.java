package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.io.Serializable;
import java.util.List;

/**
 * Bank account entry with its mandates. It implements Serializable, so every field value must be
 * serializable too. The nested MandateList does so for that reason, and the List fields must hold
 * serializable list implementations when written.
 */
public class UserBankModel implements Serializable {

    @c("BankAccountNumber")
    private String BankAccountNumber;
    /**
     * The field is named Id, but its annotation string and accessors say BankId. Renaming the
     * field does not change the annotation string.
     */
    @c("BankId")
    private String Id;
    @c("BankName")
    private String BankName;
    @c("BranchName")
    private String BranchName;
    @c("IFSCCode")
    private String IFSCCode;
    /**
     * Primitive booleans read false until set, so an unset flag cannot be told apart from an
     * explicit false.
     */
    @c("isDefault")
    private boolean isDefault;
    @c("isEMandateAllowed")
    private boolean isEMandateAllowed;
    @c("isOTMAllowed")
    private boolean isOTMAllowed;
    /**
     * Amounts are kept as Strings and no parsing happens in this class. The getter returns this
     * list itself, not a copy, so edits through it change the model.
     */
    @c("MandateAmountsToApply")
    private List<String> MandateAmountsToApply;
    /**
     * The field shares its name with the nested class MandateList. Java keeps type names and
     * variable names apart, so List<MandateList> still means the nested class.
     */
    @c("MandateList")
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

    /**
     * The getter is isDefault() here but getIsDefault() on MandateList, and the setter is
     * setDefault.
     */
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
     * Returns the stored list, or null if it was never set.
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
     * One mandate on the account. It must stay Serializable because UserBankModel holds a list of
     * these; a non-serializable element makes Java serialization throw NotSerializableException.
     */
    public static class MandateList implements Serializable {

        @c("AllowToApply")
        private boolean AllowToApply;
        /**
         * Amount is a String, not a number; callers do any parsing.
         */
        @c("Amount")
        private String Amount;
        @c("BankAccountNumber")
        private String BankAccountNumber;
        @c("BankName")
        private String BankName;
        @c("BranchName")
        private String BranchName;
        @c("IFSCCode")
        private String IFSCCode;
        @c("isCompleted")
        private boolean isCompleted;
        @c("isDefault")
        private boolean isDefault;
        @c("MandateAmountsToApply")
        private List<String> MandateAmountsToApply;
        @c("MandateDetail")
        private String MandateDetail;
        @c("MandateId")
        private String MandateId;
        @c("MandateType")
        private String MandateType;
        @c("MandateUniqId")
        private String MandateUniqId;
        @c("Message")
        private String Message;
        @c("RejectedReason")
        private String RejectedReason;
        @c("Remark")
        private String Remark;
        @c("Status")
        private String Status;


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

        /**
         * Boolean getters on this class use the getIsX form, unlike the isX form of the outer
         * class.
         */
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
