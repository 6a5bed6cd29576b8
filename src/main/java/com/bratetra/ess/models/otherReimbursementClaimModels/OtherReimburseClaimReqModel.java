/*
 * Carries the fields of a reimbursement claim request that Gson turns into JSON, each under the
 * key given in @SerializedName. The constructor sets the String fields to "" and the amounts to
 * 0.0, so a partly filled instance still writes those keys with empty or zero values instead of
 * leaving them out. Most String getters pass their value through Utility.trimOrEmpty, but Month,
 * Year and the four timesheet getters return the stored field directly. Setters store values
 * unchanged and do no checks.
 */
package com.bratetra.ess.models.otherReimbursementClaimModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class OtherReimburseClaimReqModel {


    @SerializedName("Token")
    private String Token;
    @SerializedName("RequestNo")
    private String RequestNo;
    @SerializedName("AppliedDate")
    private String AppliedDate;
    @SerializedName("ClaimType")
    private String ClaimType;
    @SerializedName("Description")
    private String Description;
    @SerializedName("PurposeType")
    private String PurposeType;
    @SerializedName("PurposeCategory")
    private String PurposeCategory;
    @SerializedName("FromDate")
    private String FromDate;
    @SerializedName("TillDate")
    private String TillDate;

    /**
     * Amounts are primitive doubles, so they are never null, and an unset amount is sent as 0.0.
     */
    @SerializedName("EntitlementAmount")
    private double EntitlementAmount;
    @SerializedName("ClaimBalance")
    private double ClaimBalance;
    @SerializedName("AppliedAmount")
    private double AppliedAmount;
    @SerializedName("AvailedAmount")
    private double AvailedAmount;
    /**
     * TotalClaimAmount is not set in the constructor, but as a primitive it starts at 0.0 like the
     * other amounts.
     */
    @SerializedName("TotalClaimAmount")
    private double TotalClaimAmount;
    @SerializedName("ClaimInternalType")
    private String ClaimInternalType;


    /**
     * The Java names end in Id while the JSON keys do not. This field travels as
     * "TimeSheetProduct", and the same holds for the client, project and activity fields below.
     * Renaming the Java fields leaves the JSON unchanged, but editing the annotation changes the
     * key that is sent.
     */
    @SerializedName("TimeSheetProduct")
    private String timeSheetProductId;
    @SerializedName("TimeSheetClient")
    private String timeSheetClientId;
    @SerializedName("TimeSheetProject")
    private String timeSheetProjectId;
    @SerializedName("TimeSheetActivity")
    private String timeSheetActivityId;

    /**
     * Month and Year are kept as Strings, not numbers, and are sent under "Month" and "Year".
     */
    @SerializedName("Month")
    private String Month;
    @SerializedName("Year")
    private String Year;

    public OtherReimburseClaimReqModel() {
        Token = "";
        RequestNo = "";
        AppliedDate = "";
        ClaimType = "";
        Description = "";
        PurposeType = "";
        PurposeCategory = "";
        FromDate = "";
        TillDate = "";
        EntitlementAmount = 0.0d;
        ClaimBalance = 0.0d;
        AppliedAmount = 0.0d;
        AvailedAmount = 0.0d;
        ClaimInternalType="";
        this.timeSheetProductId = "";
        this.timeSheetClientId = "";
        this.timeSheetProjectId = "";
        this.timeSheetActivityId = "";
        Month ="";
        Year = "";
    }

    public double getAppliedAmount() {
        return AppliedAmount;
    }

    public String getAppliedDate() {
        return Utility.trimOrEmpty(AppliedDate);
    }

    public double getAvailedAmount() {
        return AvailedAmount;
    }

    public double getClaimBalance() {
        return ClaimBalance;
    }

    public String getClaimInternalType() {return Utility.trimOrEmpty(ClaimInternalType);}

    public String getClaimType() {
        return Utility.trimOrEmpty(ClaimType);
    }

    public String getDescription() {
        return Utility.trimOrEmpty(Description);
    }

    public double getEntitlementAmount() {
        return EntitlementAmount;
    }

    public String getFromDate() {
        return Utility.trimOrEmpty(FromDate);
    }

    /**
     * Unlike most getters here, this returns the raw field, so a null passed to setMonth comes
     * back as null instead of being run through Utility.trimOrEmpty.
     */
    public String getMonth() {
        return Month;
    }

    public String getPurposeCategory() {
        return Utility.trimOrEmpty(PurposeCategory);
    }

    public String getPurposeType() {
        return Utility.trimOrEmpty(PurposeType);
    }

    public String getRequestNo() {
        return Utility.trimOrEmpty(RequestNo);
    }

    public String getTillDate() {
        return Utility.trimOrEmpty(TillDate);
    }

    /**
     * The four timesheet getters also skip Utility.trimOrEmpty and return the raw field.
     * Whitespace or null stored through their setters is returned as is.
     */
    public String getTimeSheetActivityId() {
        return timeSheetActivityId;
    }

    public String getTimeSheetClientId() {
        return timeSheetClientId;
    }

    public String getTimeSheetProductId() {
        return timeSheetProductId;
    }

    public String getTimeSheetProjectId() {
        return timeSheetProjectId;
    }

    public String getToken() {
        return Utility.trimOrEmpty(Token);
    }

    public double getTotalClaimAmount() {
        return TotalClaimAmount;
    }

    /**
     * As with getMonth, the raw Year value is returned.
     */
    public String getYear() {
        return Year;
    }

    public void setAppliedAmount(double appliedAmount) {
        AppliedAmount = appliedAmount;
    }

    /**
     * Setters accept null. Only the getters wrapped in Utility.trimOrEmpty can change what is read
     * back compared with what was set.
     */
    public void setAppliedDate(String appliedDate) {
        AppliedDate = appliedDate;
    }

    public void setAvailedAmount(double availedAmount) {
        AvailedAmount = availedAmount;
    }

    public void setClaimBalance(double claimBalance) {
        ClaimBalance = claimBalance;
    }

    public void setClaimInternalType(String claimInternalType){ClaimInternalType = claimInternalType;}

    public void setClaimType(String claimType) {
        ClaimType = claimType;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setEntitlementAmount(double entitlementAmount) {
        EntitlementAmount = entitlementAmount;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public void setPurposeCategory(String purposeCategory) {
        PurposeCategory = purposeCategory;
    }

    public void setPurposeType(String purposeType) {
        PurposeType = purposeType;
    }

    public void setRequestNo(String requestNo) {
        RequestNo = requestNo;
    }

    public void setTillDate(String tillDate) {
        TillDate = tillDate;
    }

    public void setTimeSheetActivityId(String timeSheetActivityId) {
        this.timeSheetActivityId = timeSheetActivityId;
    }

    public void setTimeSheetClientId(String timeSheetClientId) {
        this.timeSheetClientId = timeSheetClientId;
    }

    public void setTimeSheetProductId(String timeSheetProductId) {
        this.timeSheetProductId = timeSheetProductId;
    }

    public void setTimeSheetProjectId(String timeSheetProjectId) {
        this.timeSheetProjectId = timeSheetProjectId;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setTotalClaimAmount(double totalClaimAmount) {
        TotalClaimAmount = totalClaimAmount;
    }

    public void setYear(String year) {
        Year = year;
    }
}
