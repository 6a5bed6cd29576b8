/*
 * Builds the body of a reimbursement claim request. It carries a token, a request number, dates,
 * claim type and purpose fields, several amounts, timesheet product, client, project and activity
 * ids, a month and year, and an optional Travel reference. Callers fill it through setters, and it
 * is written out under its @SerializedName keys. Most String getters pass through
 * Utility.trimOrEmpty, but the timesheet ids, Month and Year are returned as stored.
 */
package com.bratetra.ess.models.reimbursementClaimModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class ReimburseClaimReqModel {

    /**
     * Wraps a single id so that Travel serializes as a nested object; for example, setTravel(new
     * ReimbursAdvance("42")) produces "Travel":{"Id":"42"}. It has only a one-argument
     * constructor, so every instance built in code carries the id it was given.
     */
    public static class ReimbursAdvance {

        public ReimbursAdvance(String id) {
            Id = id;
        }

        @SerializedName("Id")
        private String Id;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }
    }

    /**
     * String fields default to "", so a request whose setter was never called still sends the key
     * with an empty string rather than leaving it out.
     */
    @SerializedName("Token")
    private String Token = "";

    @SerializedName("RequestNo")
    private String RequestNo = "";

    @SerializedName("AppliedDate")
    private String AppliedDate = "";

    @SerializedName("ClaimType")
    private String ClaimType = "";

    @SerializedName("Description")
    private String Description = "";

    @SerializedName("PurposeType")
    private String PurposeType = "";

    @SerializedName("PurposeCategory")
    private String PurposeCategory = "";

    @SerializedName("FromDate")
    private String FromDate = "";

    @SerializedName("TillDate")
    private String TillDate = "";

    /**
     * Amounts are primitive doubles, so an unset amount is sent as 0.0 instead of being left out.
     * The explicit "= 0" on the next four fields only restates that default.
     */
    @SerializedName("TotalClaimAmount")
    private double TotalClaimAmount;

    @SerializedName("EntitlementAmount")
    private double EntitlementAmount = 0;

    @SerializedName("ClaimBalance")
    private double ClaimBalance = 0;

    @SerializedName("AppliedAmount")
    private double AppliedAmount = 0;

    @SerializedName("AvailedAmount")
    private double AvailedAmount = 0;

    @SerializedName("ClaimInternalType")
    private String ClaimInternalType = "";

    /**
     * The timesheet fields hold ids but serialize under keys without an "Id" suffix; for example,
     * timeSheetClientId goes out as "TimeSheetClient".
     */
    @SerializedName("TimeSheetProduct")
    private String timeSheetProductId = "";

    @SerializedName("TimeSheetClient")
    private String timeSheetClientId = "";

    @SerializedName("TimeSheetProject")
    private String timeSheetProjectId = "";

    @SerializedName("TimeSheetActivity")
    private String timeSheetActivityId = "";

    /**
     * Month and Year are Strings, so whatever text a caller sets is sent unchanged, with no range
     * check on either.
     */
    @SerializedName("Month")
    private String Month = "";

    @SerializedName("Year")
    private String Year = "";

    /**
     * Travel has no initializer, so it stays null unless setTravel is called. With Gson's default
     * settings a null field is left out of the JSON altogether.
     */
    @SerializedName("Travel")
    private ReimbursAdvance Travel;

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

    public String getClaimInternalType() {
        return Utility.trimOrEmpty(ClaimInternalType);
    }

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
     * Returned as stored, without Utility.trimOrEmpty, as are the other three timesheet getters
     * and getMonth and getYear.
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
     * Returns the nested object itself, so changing its id through setId also changes what this
     * request will send.
     */
    public ReimbursAdvance getTravel() {
        return Travel;
    }

    public String getYear() {
        return Year;
    }

    public void setAppliedAmount(double appliedAmount) {
        AppliedAmount = appliedAmount;
    }

    public void setAppliedDate(String appliedDate) {
        AppliedDate = appliedDate;
    }

    public void setAvailedAmount(double availedAmount) {
        AvailedAmount = availedAmount;
    }

    public void setClaimBalance(double claimBalance) {
        ClaimBalance = claimBalance;
    }

    public void setClaimInternalType(String claimInternalType) {
        ClaimInternalType = claimInternalType;
    }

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

    /**
     * The token is stored unchanged here; getToken applies Utility.trimOrEmpty only when it is
     * read.
     */
    public void setToken(String token) {
        Token = token;
    }

    public void setTotalClaimAmount(double totalClaimAmount) {
        TotalClaimAmount = totalClaimAmount;
    }

    public void setTravel(ReimbursAdvance travel) {
        Travel = travel;
    }

    public void setYear(String year) {
        Year = year;
    }
}
