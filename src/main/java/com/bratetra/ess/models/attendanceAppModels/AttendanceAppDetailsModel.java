/*
 * Holds one attendance application record as read and written by Gson under the annotated keys.
 * Most string getters return their field through Utility.trimOrEmpty, though some return the raw
 * field. Numeric durations and the approval, cancellation and delete flags come back exactly as
 * stored. Setters store input unchanged, so trimming happens only on read.
 */
package com.bratetra.ess.models.attendanceAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class AttendanceAppDetailsModel {

    @SerializedName("Id")
    private String Id = "";

    @SerializedName("DocNo")
    private String DocNo = "";

    @SerializedName("DateApplied")
    private String DateApplied = "";

    /**
     * The JSON key "Date" fills TimeInDate, so the time-in date is read and written under "Date",
     * not "TimeInDate".
     */
    @SerializedName("Date")
    private String TimeInDate = "";

    @SerializedName("TimeIn")
    private String TimeIn = "";

    @SerializedName("TimeOut")
    private String TimeOut = "";

    @SerializedName("TimeOutDate")
    private String TimeOutDate = "";

    @SerializedName("Remarks")
    private String Remarks = "";

    /**
     * The early-going and overtime durations are doubles, but their setters take int. Values set
     * in code are therefore whole numbers, while Gson can fill fractions from the JSON. The
     * late-coming duration is int throughout.
     */
    @SerializedName("EarlyGoingDuration")
    private double EarlyGoingDuration;

    @SerializedName("LateComingDuration")
    private int LateComingDuration;

    @SerializedName("OvertimeDuration")
    private double OvertimeDuration;

    @SerializedName("Status")
    private String Status = "";

    @SerializedName("ExemptionType")
    private String ExemptionType = "";

    @SerializedName("ExemptedFromTime")
    private String ExemptedFromTime = "";

    @SerializedName("ExemptedToTime")
    private String ExemptedToTime = "";

    /**
     * ApprovalRemarks and ActivityDateTime have no "" default and stay null when absent.
     * getApprovalRemarks maps that null through trimOrEmpty, but getActivityDateTime returns it as
     * is.
     */
    @SerializedName("ApprovalRemarks")
    private String ApprovalRemarks;

    @SerializedName("ActivityDateTime")
    private String ActivityDateTime;

    /**
     * Gson maps these flags by the keys "isApproved", "isCancelled" and "canDelete", and any
     * missing flag reads as false.
     */
    @SerializedName("isApproved")
    private boolean isApproved;

    @SerializedName("isCancelled")
    private boolean isCancelled;

    @SerializedName("canDelete")
    private boolean canDelete;

    /**
     * Gson uses this no-arg constructor, so absent string keys with an initializer keep "".
     */
    public AttendanceAppDetailsModel() {
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDateApplied() {
        return Utility.trimOrEmpty(DateApplied);
    }

    public void setDateApplied(String dateApplied) {
        DateApplied = dateApplied;
    }

    public String getTimeInDate() {
        return Utility.trimOrEmpty(TimeInDate);
    }

    public void setTimeInDate(String timeInDate) {
        TimeInDate = timeInDate;
    }

    public String getTimeIn() {
        return Utility.trimOrEmpty(TimeIn);
    }

    public void setTimeIn(String timeIn) {
        TimeIn = timeIn;
    }

    public String getTimeOut() {
        return Utility.trimOrEmpty(TimeOut);
    }

    public void setTimeOut(String timeOut) {
        TimeOut = timeOut;
    }

    public String getTimeOutDate() {
        return Utility.trimOrEmpty(TimeOutDate);
    }

    public void setTimeOutDate(String timeOutDate) {
        TimeOutDate = timeOutDate;
    }

    public String getRemarks() {
        return Utility.trimOrEmpty(Remarks);
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public double getEarlyGoingDuration() {
        return EarlyGoingDuration;
    }

    /**
     * The int argument widens to double; for example, 15 is stored as 15.0.
     */
    public void setEarlyGoingDuration(int earlyGoingDuration) {
        EarlyGoingDuration = earlyGoingDuration;
    }

    public int getLateComingDuration() {
        return LateComingDuration;
    }

    public void setLateComingDuration(int lateComingDuration) {
        LateComingDuration = lateComingDuration;
    }

    public double getOvertimeDuration() {
        return OvertimeDuration;
    }

    public void setOvertimeDuration(int overtimeDuration) {
        OvertimeDuration = overtimeDuration;
    }

    public String getStatus() {
        return Utility.trimOrEmpty(Status);
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * The three exemption getters return the raw field without trimming, so whitespace from the
     * JSON or a setter comes back unchanged.
     */
    public String getExemptionType() {
        return ExemptionType;
    }

    public void setExemptionType(String exemptionType) {
        ExemptionType = exemptionType;
    }

    public String getExemptedFromTime() {
        return ExemptedFromTime;
    }

    public void setExemptedFromTime(String exemptedFromTime) {
        ExemptedFromTime = exemptedFromTime;
    }

    public String getExemptedToTime() {
        return ExemptedToTime;
    }

    public void setExemptedToTime(String exemptedToTime) {
        ExemptedToTime = exemptedToTime;
    }

    public String getApprovalRemarks() {
        return Utility.trimOrEmpty(ApprovalRemarks);
    }

    public void setApprovalRemarks(String approvalRemarks) {
        ApprovalRemarks = approvalRemarks;
    }

    public String getDocNo() {
        return Utility.trimOrEmpty(DocNo);
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    public String getActivityDateTime() {
        return ActivityDateTime;
    }

    public void setActivityDateTime(String activityDateTime) {
        ActivityDateTime = activityDateTime;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
