/*
 * Holds the data of an acknowledgement popup as read from JSON by Gson: a nested AckMaster object
 * under the key "AckMaster" plus a "timeRemainingText" string. Each field carries a
 * @SerializedName that fixes its JSON key, so renaming a Java field is harmless but changing an
 * annotation value breaks the mapping. No logic runs here. Every accessor reads or writes one
 * field directly, and dates stay as raw strings with no parsing or validation.
 */
package com.bratetra.ess.models.acknowledgement;

import com.google.gson.annotations.SerializedName;

public class AcknowledgementPopup {

    /**
     * Null when the "AckMaster" key is missing from the JSON, so callers must check it before
     * reading its fields.
     */
    @SerializedName("AckMaster")
    private AckMaster ackMaster;

    /**
     * Kept exactly as received; nothing in this class computes it from the dates in AckMaster.
     */
    @SerializedName("timeRemainingText")
    private String timeRemainingText;

    /**
     * Returns the stored reference itself, so changes made through it are visible in this popup.
     */
    public AcknowledgementPopup.AckMaster getAckMaster() {
        return ackMaster;
    }

    public void setAckMaster(AcknowledgementPopup.AckMaster ackMaster) {
        this.ackMaster = ackMaster;
    }

    public String getTimeRemainingText() {
        return timeRemainingText;
    }

    public void setTimeRemainingText(String timeRemainingText) {
        this.timeRemainingText = timeRemainingText;
    }

    /**
     * A non-static inner class, so code that builds one directly needs an enclosing instance, as
     * in popup.new AckMaster(). Building one does not fill that popup's ackMaster field;
     * setAckMaster must still be called.
     */
    public class AckMaster {

        @SerializedName("Id")
        private String id;

        @SerializedName("Title")
        private String title;

        /**
         * The CreatedDate accessors sit above their field; declaration order has no effect on the
         * "CreatedDate" JSON mapping.
         */
        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        @SerializedName("CreatedDate")
        private String createdDate;

        @SerializedName("Description")
        private String description;

        /**
         * fromDate and tillDate are plain strings in whatever format the JSON supplies. Comparing
         * them as dates requires parsing them first.
         */
        @SerializedName("FromDate")
        private String fromDate;

        @SerializedName("TillDate")
        private String tillDate;

        /**
         * The Boolean flags from here down are wrappers, so each is null when its key is absent,
         * which gives three states. Unboxing one into a boolean, as in if (getIsEnable()), throws
         * NullPointerException when it is null.
         */
        @SerializedName("IsEnable")
        private Boolean IsEnable;

        @SerializedName("IsMandatory")
        private Boolean IsMandatory;

        @SerializedName("ModifiedOn")
        private String modifiedOn;

        @SerializedName("EmployeeStatus")
        private String employeeStatus;

        @SerializedName("ApplicableCriteria")
        private String applicableCriteria;

        @SerializedName("SkipButtonTextOrMessage")
        private String skipButtonTextOrMessage;

        @SerializedName("AcceptButtonText")
        private String acceptButtonText;

        @SerializedName("DeclineButtonText")
        private String declineButtonText;

        @SerializedName("AllowEmployeeToChangeResponse")
        private Boolean allowEmployeeToChangeResponse;

        @SerializedName("MobileNotification")
        private Boolean mobileNotification;

        @SerializedName("EmailNotification")
        private Boolean emailNotification;

        /**
         * blockLogin, hideAcceptButton and hideDeclineButton are only stored here; no code in this
         * class acts on them.
         */
        @SerializedName("BlockLogin")
        private Boolean blockLogin;

        @SerializedName("HideAcceptButton")
        private Boolean hideAcceptButton;

        @SerializedName("HideDeclineButton")
        private Boolean hideDeclineButton;

        /**
         * Id is kept as a string; no numeric conversion happens here.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFromDate() {
            return fromDate;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public String getTillDate() {
            return tillDate;
        }

        public void setTillDate(String tillDate) {
            this.tillDate = tillDate;
        }

        public Boolean getIsEnable() {
            return IsEnable;
        }

        /**
         * The parameter is named enable, so it differs from the field IsEnable and the assignment
         * needs no this qualifier; the same holds for setIsMandatory.
         */
        public void setIsEnable(Boolean enable) {
            IsEnable = enable;
        }

        public Boolean getIsMandatory() {
            return IsMandatory;
        }

        public void setIsMandatory(Boolean mandatory) {
            IsMandatory = mandatory;
        }

        public String getModifiedOn() {
            return modifiedOn;
        }

        public void setModifiedOn(String modifiedOn) {
            this.modifiedOn = modifiedOn;
        }

        public String getEmployeeStatus() {
            return employeeStatus;
        }

        public void setEmployeeStatus(String employeeStatus) {
            this.employeeStatus = employeeStatus;
        }

        public String getApplicableCriteria() {
            return applicableCriteria;
        }

        public void setApplicableCriteria(String applicableCriteria) {
            this.applicableCriteria = applicableCriteria;
        }

        public String getAcceptButtonText() {
            return acceptButtonText;
        }

        public void setAcceptButtonText(String acceptButtonText) {
            this.acceptButtonText = acceptButtonText;
        }

        public String getDeclineButtonText() {
            return declineButtonText;
        }

        public void setDeclineButtonText(String declineButtonText) {
            this.declineButtonText = declineButtonText;
        }

        public Boolean getAllowEmployeeToChangeResponse() {
            return allowEmployeeToChangeResponse;
        }

        public void setAllowEmployeeToChangeResponse(Boolean allowEmployeeToChangeResponse) {
            this.allowEmployeeToChangeResponse = allowEmployeeToChangeResponse;
        }

        public Boolean getMobileNotification() {
            return mobileNotification;
        }

        public void setMobileNotification(Boolean mobileNotification) {
            this.mobileNotification = mobileNotification;
        }

        public Boolean getEmailNotification() {
            return emailNotification;
        }

        public void setEmailNotification(Boolean emailNotification) {
            this.emailNotification = emailNotification;
        }

        public String getSkipButtonTextOrMessage() {
            return skipButtonTextOrMessage;
        }

        public void setSkipButtonTextOrMessage(String skipButtonTextOrMessage) {
            this.skipButtonTextOrMessage = skipButtonTextOrMessage;
        }

        public Boolean getBlockLogin() {
            return blockLogin;
        }

        public void setBlockLogin(Boolean blockLogin) {
            this.blockLogin = blockLogin;
        }

        public Boolean getHideAcceptButton() {
            return hideAcceptButton;
        }

        public void setHideAcceptButton(Boolean hideAcceptButton) {
            this.hideAcceptButton = hideAcceptButton;
        }

        public Boolean getHideDeclineButton() {
            return hideDeclineButton;
        }

        public void setHideDeclineButton(Boolean hideDeclineButton) {
            this.hideDeclineButton = hideDeclineButton;
        }
    }
}
