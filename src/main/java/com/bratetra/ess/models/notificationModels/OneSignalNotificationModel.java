/*
 * Gson-mapped notification payload with plain read and write accessors: title and body text, an
 * employee code, an entity id and state, timing strings, two flags and a nested Employee record.
 * Each field's SerializedName gives its JSON key, so renaming a Java field keeps the mapping while
 * changing an annotation value changes which key is read. Times and dates stay raw strings with no
 * parsing here.
 */
package com.bratetra.ess.models.notificationModels;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the help model, this class is not Serializable, so it cannot be passed as a Serializable
 * intent extra.
 */
public class OneSignalNotificationModel {
    @SerializedName("Body")
    private String Body;
    @SerializedName("EmpCode")
    private String EmpCode;
    /**
     * Filled from the nested JSON object under "Employee"; stays null when the payload has no such
     * key.
     */
    @SerializedName("Employee")
    private Employee Employee;
    @SerializedName("EntityId")
    private String EntityId;
    @SerializedName("EntityState")
    private String EntityState;
    /**
     * Kept exactly as received; callers must parse the time format themselves.
     */
    @SerializedName("GenerationTime")
    private String GenerationTime;
    @SerializedName("Id")
    private String Id;
    /**
     * Primitive booleans default to false when their key is missing from the JSON, so absent and
     * false read the same.
     */
    @SerializedName("IsEnableNotification")
    private boolean IsEnableNotification;
    @SerializedName("IsReminderNotification")
    private boolean IsReminderNotification;
    @SerializedName("SendingTime")
    private String SendingTime;
    @SerializedName("Title")
    private String Title;

    public String getBody() {
        return Body;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    /**
     * Returns the nested Employee record, or null if the payload carried none.
     */
    public com.bratetra.ess.models.notificationModels.OneSignalNotificationModel.Employee getEmployee() {
        return Employee;
    }

    public String getEntityId() {
        return EntityId;
    }

    public String getEntityState() {
        return EntityState;
    }

    public String getGenerationTime() {
        return GenerationTime;
    }

    public String getId() {
        return Id;
    }

    /**
     * Named getIs... rather than is..., so callers must use this exact name.
     */
    public boolean getIsEnableNotification() {
        return IsEnableNotification;
    }

    public boolean getIsReminderNotification() {
        return IsReminderNotification;
    }

    public String getSendingTime() {
        return SendingTime;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Setters assign the value as given, with no validation or trimming, so a null overwrites any
     * earlier value.
     */
    public void setBody(String Body) {
        this.Body = Body;
    }

    public void setEmpCode(String EmpCode) {
        this.EmpCode = EmpCode;
    }

    public void setEmployee(com.bratetra.ess.models.notificationModels.OneSignalNotificationModel.Employee Employee) {
        this.Employee = Employee;
    }

    public void setEntityId(String EntityId) {
        this.EntityId = EntityId;
    }

    public void setEntityState(String EntityState) {
        this.EntityState = EntityState;
    }

    public void setGenerationTime(String GenerationTime) {
        this.GenerationTime = GenerationTime;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setIsEnableNotification(boolean IsEnableNotification) {
        this.IsEnableNotification = IsEnableNotification;
    }

    public void setIsReminderNotification(boolean IsReminderNotification) {
        this.IsReminderNotification = IsReminderNotification;
    }

    public void setSendingTime(String SendingTime) {
        this.SendingTime = SendingTime;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * Employee record embedded in the payload. Like the outer class it is only a field holder, and
     * its boolean fields read false when their keys are absent.
     */
    public static class Employee {
        @SerializedName("CreatedOn")
        private String CreatedOn;
        @SerializedName("DisableOnlineAttendance")
        private boolean DisableOnlineAttendance;
        @SerializedName("Email")
        private String Email;
        @SerializedName("EmpCode")
        private String EmpCode;
        /**
         * The address fields are single raw strings; any range or list format inside them is not
         * interpreted here.
         */
        @SerializedName("FromIPAddress")
        private String FromIPAddress;
        @SerializedName("Id")
        private String Id;
        @SerializedName("IsDeceased")
        private boolean IsDeceased;
        @SerializedName("IsTFAOTP")
        private boolean IsTFAOTP;
        @SerializedName("LastLoginDate")
        private String LastLoginDate;
        @SerializedName("LastPasswordChangedDate")
        private String LastPasswordChangedDate;
        @SerializedName("ModifiedOn")
        private String ModifiedOn;
        @SerializedName("Name")
        private String Name;
        @SerializedName("ReqdPasswordChange")
        private boolean ReqdPasswordChange;
        @SerializedName("ToIPAddress")
        private String ToIPAddress;
        /**
         * Held as one string rather than a list, so any separator it contains must be handled by
         * the caller.
         */
        @SerializedName("TrustedLoginIpAddresses")
        private String TrustedLoginIpAddresses;

        public String getCreatedOn() {
            return CreatedOn;
        }

        public boolean getDisableOnlineAttendance() {
            return DisableOnlineAttendance;
        }

        public String getEmail() {
            return Email;
        }

        public String getEmpCode() {
            return EmpCode;
        }

        public String getFromIPAddress() {
            return FromIPAddress;
        }

        public String getId() {
            return Id;
        }

        public boolean getIsDeceased() {
            return IsDeceased;
        }

        public boolean getIsTFAOTP() {
            return IsTFAOTP;
        }

        public String getLastLoginDate() {
            return LastLoginDate;
        }

        public String getLastPasswordChangedDate() {
            return LastPasswordChangedDate;
        }

        public String getModifiedOn() {
            return ModifiedOn;
        }

        public String getName() {
            return Name;
        }

        public boolean getReqdPasswordChange() {
            return ReqdPasswordChange;
        }

        public String getToIPAddress() {
            return ToIPAddress;
        }

        public String getTrustedLoginIpAddresses() {
            return TrustedLoginIpAddresses;
        }

        /**
         * Setters copy the argument into the field unchanged.
         */
        public void setCreatedOn(String CreatedOn) {
            this.CreatedOn = CreatedOn;
        }

        public void setDisableOnlineAttendance(boolean DisableOnlineAttendance) {
            this.DisableOnlineAttendance = DisableOnlineAttendance;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public void setEmpCode(String EmpCode) {
            this.EmpCode = EmpCode;
        }

        public void setFromIPAddress(String FromIPAddress) {
            this.FromIPAddress = FromIPAddress;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setIsDeceased(boolean IsDeceased) {
            this.IsDeceased = IsDeceased;
        }

        public void setIsTFAOTP(boolean IsTFAOTP) {
            this.IsTFAOTP = IsTFAOTP;
        }

        public void setLastLoginDate(String LastLoginDate) {
            this.LastLoginDate = LastLoginDate;
        }

        public void setLastPasswordChangedDate(String LastPasswordChangedDate) {
            this.LastPasswordChangedDate = LastPasswordChangedDate;
        }

        public void setModifiedOn(String ModifiedOn) {
            this.ModifiedOn = ModifiedOn;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setReqdPasswordChange(boolean ReqdPasswordChange) {
            this.ReqdPasswordChange = ReqdPasswordChange;
        }

        public void setToIPAddress(String ToIPAddress) {
            this.ToIPAddress = ToIPAddress;
        }

        public void setTrustedLoginIpAddresses(String TrustedLoginIpAddresses) {
            this.TrustedLoginIpAddresses = TrustedLoginIpAddresses;
        }
    }
}
