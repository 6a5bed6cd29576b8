/*
 * Represents one reimbursement claim as listed: its id, applied date, the from and till dates it
 * covers, the total amount, description, status and claim type name. Two flags record whether it
 * has been submitted and whether it may be deleted. Every String getter goes through
 * Utility.trimOrEmpty, while setters store values unchanged.
 */
package com.bratetra.ess.models.reimbursementClaimModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class ReimburseClaimDetailsModel {

    @SerializedName("Id")
    private String Id = "";

    @SerializedName("AppliedDate")
    private String AppliedDate = "";

    @SerializedName("FromDate")
    private String FromDate = "";

    @SerializedName("TillDate")
    private String TillDate = "";

    /**
     * The amount is a boxed Double rather than a double, so it stays null when "TotalClaimAmount"
     * is absent. Unboxing the getter's result into a double then throws NullPointerException.
     */
    @SerializedName("TotalClaimAmount")
    private Double TotalClaimAmount;

    @SerializedName("Description")
    private String Description = "";

    @SerializedName("Status")
    private String Status = "";

    @SerializedName("ClaimTypeName")
    private String ClaimTypeName = "";

    /**
     * This key and "canDelete" are lower-camel, unlike the capitalised keys above, and both must
     * be spelled exactly as the server sends them.
     */
    @SerializedName("isSubmitted")
    private boolean isSubmitted;

    @SerializedName("canDelete")
    private boolean canDelete;

    public String getAppliedDate() {
        return Utility.trimOrEmpty(AppliedDate);
    }

    public String getClaimTypeName() {
        return Utility.trimOrEmpty(ClaimTypeName);
    }

    public String getDescription() {
        return Utility.trimOrEmpty(Description);
    }

    public String getFromDate() {
        return Utility.trimOrEmpty(FromDate);
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getStatus() {
        return Utility.trimOrEmpty(Status);
    }

    public String getTillDate() {
        return Utility.trimOrEmpty(TillDate);
    }

    /**
     * Returns the boxed value as is, with no default substituted for a missing amount.
     */
    public Double getTotalClaimAmount() {
        return TotalClaimAmount;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setAppliedDate(String appliedDate) {
        AppliedDate = appliedDate;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setClaimTypeName(String claimTypeName) {
        ClaimTypeName = claimTypeName;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    public void setTillDate(String tillDate) {
        TillDate = tillDate;
    }

    public void setTotalClaimAmount(Double totalClaimAmount) {
        TotalClaimAmount = totalClaimAmount;
    }
}
