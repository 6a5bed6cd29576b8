/*
 * Gson-mapped record of a single leave application, carrying leave type, date range, day value,
 * remarks, status, balance, document number and approval, cancellation and delete flags. Every
 * String getter except getCompOffDate passes its field through Utility.trimOrEmpty, while setters
 * store input unchanged. Number and flag fields come back exactly as parsed.
 */
package com.bratetra.ess.models.leaveAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class LeaveAppDetailsModel {
    /**
     * Fields with an empty-string initializer keep it when the key is absent, since Gson builds
     * the object through the implicit no-arg constructor; ApprovalRemarks and CompOffDate have no
     * initializer and start null.
     */
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("LeaveTypeName")
    private String LeaveTypeName = "";
    @SerializedName("DateFrom")
    private String DateFrom = "";
    @SerializedName("DateTill")
    private String DateTill = "";
    @SerializedName("DayValue")
    private String DayValue = "";
    @SerializedName("Remarks")
    private String Remarks = "";
    @SerializedName("ApprovalRemarks")
    private String ApprovalRemarks;
    @SerializedName("CompOffDate")
    private String CompOffDate;
    /**
     * Primitive boolean, so an absent AttachmentAvailable key reads as false.
     */
    @SerializedName("AttachmentAvailable")
    private boolean AttachmentAvailable;
    @SerializedName("Status")
    private String Status = "";
    /**
     * Balance and NoOfLeave are boxed Double, so they stay null when missing, and a caller that
     * unboxes them, for example in arithmetic, gets a NullPointerException.
     */
    @SerializedName("Balance")
    private Double Balance;
    @SerializedName("LeaveTypeCode")
    private String LeaveTypeCode = "";
    @SerializedName("DocNo")
    private String DocNo = "";
    @SerializedName("NoOfLeave")
    private Double NoOfLeave;
    /**
     * These three flags use the lowercase JSON keys isApproved, isCancelled and canDelete, unlike
     * the capitalized keys above, and incoming names must match exactly, case included.
     */
    @SerializedName("isApproved")
    private boolean isApproved;
    @SerializedName("isCancelled")
    private boolean isCancelled;
    @SerializedName("canDelete")
    private boolean canDelete;

    public String getApprovalRemarks() {
        return Utility.trimOrEmpty(ApprovalRemarks);
    }

    public Double getBalance() {
        return Balance;
    }

    /**
     * Returns the stored value without Utility.trimOrEmpty, so it is null when the key was absent
     * or a setter was given null.
     */
    public String getCompOffDate() {
        return CompOffDate;
    }

    public String getDateFrom() {
        return Utility.trimOrEmpty(DateFrom);
    }

    public String getDateTill() {
        return Utility.trimOrEmpty(DateTill);
    }

    public String getDayValue() {
        return Utility.trimOrEmpty(DayValue);
    }

    public String getDocNo() {
        return Utility.trimOrEmpty(DocNo);
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getLeaveTypeCode() {
        return Utility.trimOrEmpty(LeaveTypeCode);
    }

    public String getLeaveTypeName() {
        return Utility.trimOrEmpty(LeaveTypeName);
    }

    public Double getNoOfLeave() {
        return NoOfLeave;
    }

    public String getRemarks() {
        return Utility.trimOrEmpty(Remarks);
    }

    public String getStatus() {
        return Utility.trimOrEmpty(Status);
    }

    public boolean isApproved() {
        return isApproved;
    }

    public boolean isAttachmentAvailable() {
        return AttachmentAvailable;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setApprovalRemarks(String approvalRemarks) {
        ApprovalRemarks = approvalRemarks;
    }

    /**
     * Setter names drop the is prefix of the fields isApproved and isCancelled; each assigns its
     * field directly.
     */
    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public void setAttachmentAvailable(boolean attachmentAvailable) {
        AttachmentAvailable = attachmentAvailable;
    }

    public void setBalance(Double balance) {
        Balance = balance;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public void setCompOffDate(String compOffDate) {
        CompOffDate = compOffDate;
    }

    public void setDateFrom(String dateFrom) {
        DateFrom = dateFrom;
    }

    public void setDateTill(String dateTill) {
        DateTill = dateTill;
    }

    public void setDayValue(String dayValue) {
        DayValue = dayValue;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLeaveTypeCode(String leaveTypeCode) {
        LeaveTypeCode = leaveTypeCode;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        LeaveTypeName = leaveTypeName;
    }

    public void setNoOfLeave(Double noOfLeave) {
        NoOfLeave = noOfLeave;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
