/*
 * Gathers one expense claim line, together with a Token, into an object that Gson maps to JSON. It
 * has only the implicit constructor, so it is filled in field by field through setters. Several
 * keys differ from the Java names: ExpenseId goes under ExpenseName, currencyId under Currency,
 * and travelRequestId under Travel. Text getters pass through Utility.trimOrEmpty, except
 * getExpenseTillDate.
 */
package com.bratetra.ess.models.expenseClaimModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

/**
 * Unlike ExpenseClaimDetailsModel, this class does not implement Serializable, so Java
 * serialization of an instance throws NotSerializableException.
 */
public class ExpenseClaimReqModel {

    /**
     * Every String field starts as "" rather than null. Gson skips null fields by default but
     * writes empty strings, so a request whose fields were never set still carries each key with
     * an empty value.
     */
    @SerializedName("Token")
    private String Token = "";

    @SerializedName("Id")
    private String Id = "";

    @SerializedName("RequestNo")
    private String RequestNo = "";

    @SerializedName("ExpenseDate")
    private String ExpenseDate = "";

    @SerializedName("ExpenseTillDate")
    private String ExpenseTillDate = "";

    @SerializedName("ClaimType")
    private String ClaimType = "";

    @SerializedName("Description")
    private String Description = "";

    @SerializedName("PurposeType")
    private String PurposeType = "";

    @SerializedName("PurposeCategory")
    private String PurposeCategory = "";

    /**
     * The Java name ExpenseId and the key ExpenseName differ. The value handled by getExpenseId
     * and setExpenseId is what Gson writes under ExpenseName.
     */
    @SerializedName("ExpenseName")
    private String ExpenseId = "";

    @SerializedName("Source")
    private String Source = "";

    @SerializedName("Destination")
    private String Destination = "";

    /**
     * The four numbers default to 0.0, and as primitives Gson always writes them. An unset
     * kilometre or amount figure therefore reaches the JSON as 0 and cannot be told apart from a
     * real zero.
     */
    @SerializedName("Kilometer")
    private double Kilometer;

    @SerializedName("Amount")
    private double Amount;

    @SerializedName("TaxAmount")
    private double TaxAmount;

    @SerializedName("GrossAmount")
    private double GrossAmount;

    @SerializedName("Currency")
    private String currencyId = "";

    @SerializedName("Travel")
    private String travelRequestId = "";

    /**
     * These keys spell TimeSheet with a capital S, while ExpenseClaimDetailsModel reads
     * TimesheetClient, TimesheetProject and TimesheetActivity. Gson matches case-sensitively, so
     * the two models do not share these three keys.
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
     * Unlike the other text fields, this one defaults to TravelRelatedClaim, so every request
     * carries that internal type unless setClaimInternalType replaces it.
     */
    @SerializedName("ClaimInternalType")
    private String ClaimInternalType = "TravelRelatedClaim";

    public double getAmount() {
        return Amount;
    }

    public String getClaimInternalType() {
        return Utility.trimOrEmpty(ClaimInternalType);
    }

    public String getClaimType() {
        return Utility.trimOrEmpty(ClaimType);
    }

    public String getCurrencyId() {
        return Utility.trimOrEmpty(currencyId);
    }

    public String getDescription() {
        return Utility.trimOrEmpty(Description);
    }

    public String getDestination() {
        return Utility.trimOrEmpty(Destination);
    }

    public String getExpenseDate() {
        return Utility.trimOrEmpty(ExpenseDate);
    }

    public String getExpenseId() {
        return Utility.trimOrEmpty(ExpenseId);
    }

    /**
     * Returns the field without Utility.trimOrEmpty, so whitespace is kept, and a null passed to
     * setExpenseTillDate comes back as null.
     */
    public String getExpenseTillDate() {
        return ExpenseTillDate;
    }

    public double getGrossAmount() {
        return GrossAmount;
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public double getKilometer() {
        return Kilometer;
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

    public String getSource() {
        return Utility.trimOrEmpty(Source);
    }

    public double getTaxAmount() {
        return TaxAmount;
    }

    public String getTimeSheetActivityId() {
        return Utility.trimOrEmpty(timeSheetActivityId);
    }

    public String getTimeSheetClientId() {
        return Utility.trimOrEmpty(timeSheetClientId);
    }

    public String getTimeSheetProductId() {
        return Utility.trimOrEmpty(timeSheetProductId);
    }

    public String getTimeSheetProjectId() {
        return Utility.trimOrEmpty(timeSheetProjectId);
    }

    public String getToken() {
        return Utility.trimOrEmpty(Token);
    }

    public String getTravelRequestId() {
        return Utility.trimOrEmpty(travelRequestId);
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setClaimInternalType(String claimInternalType) {
        ClaimInternalType = claimInternalType;
    }

    public void setClaimType(String claimType) {
        ClaimType = claimType;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public void setExpenseDate(String expenseDate) {
        ExpenseDate = expenseDate;
    }

    public void setExpenseId(String expenseId) {
        ExpenseId = expenseId;
    }

    public void setExpenseTillDate(String expenseTillDate) {
        ExpenseTillDate = expenseTillDate;
    }

    public void setGrossAmount(double grossAmount) {
        GrossAmount = grossAmount;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setKilometer(double kilometer) {
        Kilometer = kilometer;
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

    public void setSource(String source) {
        Source = source;
    }

    public void setTaxAmount(double taxAmount) {
        TaxAmount = taxAmount;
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

    public void setTravelRequestId(String travelRequestId) {
        this.travelRequestId = travelRequestId;
    }
}
