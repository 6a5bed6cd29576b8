/*
 * Holds one bank account as returned in JSON, together with an optional nested BankMandate
 * describing a mandate on that account. Gson fills both levels by their @SerializedName keys. Both
 * classes implement Serializable, so an instance and its mandate can travel through Java
 * serialization as one object graph. The outer class is read-only apart from setDefault, while
 * BankMandate has setters so its values can also be built or changed in code.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankResponseModel implements Serializable {

    @SerializedName("BankAccountNumber")
    private String BankAccountNumber;

    @SerializedName("BankName")
    private String BankName;

    @SerializedName("BranchName")
    private String BranchName;

    @SerializedName("IFSCCode")
    private String IFSCCode;

    /**
     * The outer isDefault is a primitive boolean that is false when the key is absent, whereas the
     * mandate's isDefault and isCompleted are strings, so the two levels must be tested
     * differently.
     */
    @SerializedName("isDefault")
    private boolean isDefault;

    /**
     * Null when the response has no BankMandate object, so callers must check it before reading
     * mandate fields.
     */
    @SerializedName("BankMandate")
    private BankMandate BankMandate;

    @SerializedName("MFProfileId")
    private String MFProfileId;

    @SerializedName("isEMandateAllowed")
    private boolean isEMandateAllowed;

    @SerializedName("BankId")
    private String BankId;

    /**
     * Gson builds this list from a JSON array and leaves it null when the key is absent. It is
     * separate from the mandate's _MandateAmountsToApply list, which uses its own key.
     */
    @SerializedName("MandateAmountsToApply")
    private List<String> MandateAmountsToApply;

    @SerializedName("isOTMAllowed")
    private boolean isOTMAllowed;

    public String getBankAccountNumber() {
        return BankAccountNumber;
    }

    public String getBankId() {
        return BankId;
    }

    public BankResponseModel.BankMandate getBankMandate() {
        return BankMandate;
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

    public String getMFProfileId() {
        return MFProfileId;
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

    public List<String> getMandateAmountsToApply() {
        return MandateAmountsToApply;
    }

    /**
     * The only setter on the outer class; it lets code change the default flag on an already
     * parsed instance.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Static nested, so it holds no reference to the enclosing response and can be parsed or
     * serialized on its own. It must stay Serializable because the outer class serializes this
     * field; a non-serializable type here would make serializing any BankResponseModel that has a
     * mandate fail.
     */
    public static class BankMandate implements Serializable {
        @SerializedName("BankAccountNumber")
        private String BankAccountNumber;

        @SerializedName("BankName")
        private String BankName;

        @SerializedName("BranchName")
        private String BranchName;

        /**
         * Amount is kept as a string, so any arithmetic needs an explicit parse by the caller.
         */
        @SerializedName("Amount")
        private String Amount;

        @SerializedName("MandateType")
        private String MandateType;

        @SerializedName("IFSCCode")
        private String IFSCCode;

        @SerializedName("isCompleted")
        private String isCompleted;

        @SerializedName("Status")
        private String Status;

        @SerializedName("isDefault")
        private String isDefault;

        @SerializedName("MandateId")
        private String MandateId;

        @SerializedName("_MandateAmountsToApply")
        private List<String> _MandateAmountsToApply;

        @SerializedName("RejectedReason")
        private String RejectedReason;

        @SerializedName("MandateDetail")
        private String MandateDetail;

        /**
         * Returns the list held under the _MandateAmountsToApply key as the same reference, so
         * changes made by the caller affect this object.
         */
        public List<String> _getMandateAmountsToApply() {
            return _MandateAmountsToApply;
        }

        public void _setMandateAmountstoApply(List<String> mandateAmountstoApply) {
            _MandateAmountsToApply = mandateAmountstoApply;
        }

        public String getMandateDetail() {
            return MandateDetail;
        }

        public void setMandateDetail(String mandateDetail) {
            MandateDetail = mandateDetail;
        }

        public String getAmount() {
            return Amount;
        }

        /**
         * Declared among the methods but mapped like the other fields; field order has no effect
         * on Gson's key matching.
         */
        @SerializedName("MandateURL")
        private String MandateURL;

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

        public String getIsCompleted() {
            return isCompleted;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public String getMandateId() {
            return MandateId;
        }

        public String getMandateType() {
            return MandateType;
        }

        public String getMandateURL() {
            return MandateURL;
        }

        public String getRejectedReason() {
            return RejectedReason;
        }

        public String getStatus() {
            return Status;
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

        public void setIsCompleted(String isCompleted) {
            this.isCompleted = isCompleted;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setMandateId(String mandateId) {
            MandateId = mandateId;
        }

        public void setMandateType(String mandateType) {
            MandateType = mandateType;
        }

        public void setMandateURL(String mandateURL) {
            MandateURL = mandateURL;
        }

        public void setRejectedReason(String rejectedReason) {
            RejectedReason = rejectedReason;
        }

        public void setStatus(String status) {
            Status = status;
        }
    }

}
