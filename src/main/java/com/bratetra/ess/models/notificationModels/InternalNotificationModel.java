/*
 * Gson-mapped notification record with its text, timing strings, navigation hints, on/off flags
 * and a nested Employee object describing the employee it concerns. No field has an initializer,
 * so a key missing from the JSON leaves strings and Employee null and booleans false. Getters
 * return the stored values untouched, with none of the trimOrEmpty handling used in
 * DataPayloadModel. Title, Body, GenerationTime, ActivityToOpen and TabToSelect use the same JSON
 * keys as ReadFromFileNotificationModel, so one JSON object can be read into either class.
 */
package com.bratetra.ess.models.notificationModels;

import com.google.gson.annotations.SerializedName;

public class InternalNotificationModel {

    /**
     * ActivityToOpen and TabToSelect are kept as plain strings; this class does not resolve them
     * to anything.
     */
    @SerializedName("ActivityToOpen")
    private String ActivityToOpen;
    @SerializedName("Body")
    private String Body;
    /**
     * This top-level EmpCode is a separate key from Employee.EmpCode; nothing here keeps the two
     * in step.
     */
    @SerializedName("EmpCode")
    private String EmpCode;
    /**
     * The field shares its name with its nested type; Java keeps type and variable names apart, so
     * Employee means the class in this declaration and the field inside the accessors.
     */
    @SerializedName("Employee")
    private Employee Employee;
    @SerializedName("EntityId")
    private String EntityId;
    @SerializedName("EntityState")
    private String EntityState;
    /**
     * GenerationTime and SendingTime are raw strings; no date parsing or ordering happens here.
     */
    @SerializedName("GenerationTime")
    private String GenerationTime;
    @SerializedName("Id")
    private String Id;
    /**
     * Both flags default to false when their keys are absent, so a missing IsEnableNotification
     * reads as false.
     */
    @SerializedName("IsEnableNotification")
    private boolean IsEnableNotification;
    @SerializedName("IsReminderNotification")
    private boolean IsReminderNotification;
    @SerializedName("SendingTime")
    private String SendingTime;
    @SerializedName("TabToSelect")
    private String TabToSelect;
    @SerializedName("Title")
    private String Title;

    public String getActivityToOpen() {
        return ActivityToOpen;
    }

    public String getBody() {
        return Body;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    public Employee getEmployee() {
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
     * Boolean accessors use the getIs prefix instead of is; Gson reads fields directly, so
     * accessor names do not affect parsing.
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

    public String getTabToSelect() {
        return TabToSelect;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Setters assign directly with no trimming or null checks, so whatever is passed is what the
     * getters later return.
     */
    public void setActivityToOpen(String ActivityToOpen) {
        this.ActivityToOpen = ActivityToOpen;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public void setEmpCode(String EmpCode) {
        this.EmpCode = EmpCode;
    }

    public void setEmployee(Employee Employee) {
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

    public void setTabToSelect(String TabToSelect) {
        this.TabToSelect = TabToSelect;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * Static so Gson can create it without an enclosing InternalNotificationModel instance, which
     * it cannot do for non-static inner classes.
     */
    public static class Employee {

        /**
         * Like the outer class, these fields have no initializers: absent string keys give null
         * and absent flags give false.
         */
        @SerializedName("CreatedOn")
        private String CreatedOn;
        @SerializedName("DisableOnlineAttendance")
        private boolean DisableOnlineAttendance;
        @SerializedName("Email")
        private String Email;
        @SerializedName("EmpCode")
        private String EmpCode;
        @SerializedName("FromIPAddress")
        private String FromIPAddress;
        @SerializedName("Id")
        private String Id;
        @SerializedName("IsDeceased")
        private boolean IsDeceased;
        @SerializedName("IsTFAOTP")
        private boolean IsTFAOTP;
        /**
         * Login and password-change times arrive as strings and are returned as received.
         */
        @SerializedName("LastLoginDate")
        private String LastLoginDate;
        @SerializedName("LastPasswordChangedDate")
        private String LastPasswordChangedDate;
        @SerializedName("ModifiedOn")
        private String ModifiedOn;
        @SerializedName("Name")
        private String Name;
        /**
         * ReqdPasswordChange, IsDeceased, IsTFAOTP and DisableOnlineAttendance are plain booleans
         * copied from JSON; nothing in this class acts on them.
         */
        @SerializedName("ReqdPasswordChange")
        private boolean ReqdPasswordChange;
        /**
         * FromIPAddress and ToIPAddress are stored as separate strings; this class performs no
         * address parsing or range checks.
         */
        @SerializedName("ToIPAddress")
        private String ToIPAddress;
        /**
         * Held as a single string even though the name is plural; this class does not split it
         * into separate addresses.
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

        /**
         * Employee.Id maps the nested object's own Id key and is independent of the outer
         * notification Id.
         */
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
