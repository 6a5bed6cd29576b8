/*
 * Holds one reimbursement claim read from JSON by Gson, with each field bound to the JSON key
 * named in its @SerializedName. The no-argument constructor sets every String field to "". Each
 * String getter passes its value through Utility.trimOrEmpty before returning it, while the
 * setters store what they are given unchanged. The booleans and the total amount are returned
 * exactly as stored.
 */
package com.bratetra.ess.models.otherReimbursementClaimModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class OtherReimburseClaimDetailsModel {

    /**
     * Boxed Double with no default, so it stays null when the JSON has no TotalClaimAmount key.
     * getTotalClaimAmount then returns null, and unboxing that result throws NullPointerException.
     */
    @SerializedName("TotalClaimAmount")
    private Double TotalClaimAmount;

    /**
     * Primitive flags are false when their keys are missing from the JSON.
     */
    @SerializedName("canDelete")
    private boolean canDelete;

    @SerializedName("isSubmitted")
    private boolean isSubmitted;

    @SerializedName("Id")
    private String Id;
    @SerializedName("AppliedDate")
    private String AppliedDate;
    @SerializedName("FromDate")
    private String FromDate;
    @SerializedName("TillDate")
    private String TillDate;
    @SerializedName("Description")
    private String Description;
    @SerializedName("Status")
    private String Status;
    @SerializedName("ClaimTypeName")
    private String ClaimTypeName;

    /**
     * Gson builds the object through this constructor, so a String key absent from the JSON keeps
     * "" here rather than null.
     */
    public OtherReimburseClaimDetailsModel() {
        Id = "";
        AppliedDate = "";
        FromDate = "";
        TillDate = "";
        Description = "";
        Status = "";
        ClaimTypeName = "";
    }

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

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public Double getTotalClaimAmount() {
        return TotalClaimAmount;
    }

    public void setTotalClaimAmount(Double totalClaimAmount) {
        TotalClaimAmount = totalClaimAmount;
    }

    /**
     * Setters keep the value as given, including null. Anything that happens to the text happens
     * only on the way out, in the getters wrapped in Utility.trimOrEmpty.
     */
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
}
