/*
 * Carries a travel application request for submission and editing. It holds dates and times,
 * purpose and travel type, an advance amount and eligibility, separate Da, lodging and
 * other-expense advance amounts, timesheet selections held as ids, currency, a token and a list of
 * TravelPlanReqModel entries under detail. Gson maps the fields to keys of mixed case, so each key
 * must match the server exactly. Most string getters return Utility.trimOrEmpty of the field, but
 * the four timesheet id getters return the raw field. The detail list is shared by reference
 * through its getter and setter, and clearDetailsList empties it in place.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelAppReqModel implements Serializable {

    /**
     * The eligibility is an int while the advance amounts below are doubles, and it stays 0 when
     * the key is absent.
     */
    @SerializedName(value = "AdvanceAmountEligibility")
    private int AdvanceAmountEligibility = 0;

    /**
     * Boolean fields named isX map to keys without that prefix (AllowDeviation, advance), so
     * renaming a field leaves the JSON key unchanged.
     */
    @SerializedName(value = "AllowDeviation")
    private boolean isAllowDeviation;

    @SerializedName(value = "DaAdvanceAmount")
    private double DaAdvanceAmount = 0;

    @SerializedName(value = "LodgingAdvanceAmount")
    private double LodgingAdvanceAmount = 0;

    @SerializedName(value = "OtherExpenseAdvanceAmount")
    private double OtherExpanseAdvanceAmount = 0;

    /**
     * The timesheet selections are stored as id strings, not as the timesheet model objects, and
     * their keys leave out the Id suffix.
     */
    @SerializedName(value = "TimeSheetActivity")
    private String timeSheetActivityId = "";

    @SerializedName(value = "TimeSheetClient")
    private String timeSheetClientId = "";

    @SerializedName(value = "TimeSheetProject")
    private String timeSheetProjectId = "";

    @SerializedName(value = "TimeSheetProduct")
    private String timeSheetProductId = "";

    /**
     * The field currencyName is written under the key Currency.
     */
    @SerializedName(value = "Currency")
    private String currencyName = "";


    @SerializedName(value = "advance")
    private boolean isAdvanceOptionAvailable;

    @SerializedName(value = "advanceamount")
    private double advanceAmount;

    @SerializedName(value = "advancedetail")
    private String advanceDetails = "";

    @SerializedName(value = "applieddate")
    private String appliedDate = "";

    @SerializedName(value = "description")
    private String description = "";

    /**
     * Has no initializer, so it is null until it is set or read from JSON, and
     * getTravelPlanReqModelArrayList can return null.
     */
    @SerializedName(value = "detail")
    private ArrayList<TravelPlanReqModel> travelPlanReqModelArrayList;

    @SerializedName(value = "fromdate")
    private String fromDate = "";

    @SerializedName(value = "fromtime")
    private String fromTime = "";

    @SerializedName(value = "id")
    private String id = "";

    @SerializedName(value = "purposecategory")
    private String purposeCategory = "";

    @SerializedName(value = "purposetype")
    private String purposeType = "";

    @SerializedName(value = "requestcode")
    private String requestCode = "";

    /**
     * Serialized along with the other fields under Token, so any JSON built from this object
     * includes it.
     */
    @SerializedName(value = "Token")
    private String token = "";

    @SerializedName(value = "tilldate")
    private String tillDate = "";

    /**
     * The field tillTime maps to the key totime, while tillDate maps to tilldate.
     */
    @SerializedName(value = "totime")
    private String tillTime = "";

    @SerializedName(value = "traveltype")
    private String travelType = "";

    /**
     * Empties the existing list in place instead of replacing it, so any other holder of the same
     * reference also sees it empty. A null list stays null rather than being created.
     */
    public void clearDetailsList() {
        if (this.travelPlanReqModelArrayList != null) {
            this.travelPlanReqModelArrayList.clear();
        }
    }

    public double getAdvanceAmount() {
        return this.advanceAmount;
    }

    public int getAdvanceAmountEligibility() {
        return this.AdvanceAmountEligibility;
    }

    public String getAdvanceDetails() {
        return Utility.trimOrEmpty(this.advanceDetails);
    }

    public String getAppliedDate() {
        return Utility.trimOrEmpty(this.appliedDate);
    }

    public String getCurrencyName() {
        return Utility.trimOrEmpty(this.currencyName);
    }

    public double getDaAdvanceAmount() {
        return this.DaAdvanceAmount;
    }

    public String getDescription() {
        return Utility.trimOrEmpty(this.description);
    }

    public String getFromDate() {
        return Utility.trimOrEmpty(this.fromDate);
    }

    public String getFromTime() {
        return Utility.trimOrEmpty(this.fromTime);
    }

    public String getId() {
        return Utility.trimOrEmpty(this.id);
    }

    public double getLodgingAdvanceAmount() {
        return this.LodgingAdvanceAmount;
    }

    public double getOtherExpanseAdvanceAmount() {
        return this.OtherExpanseAdvanceAmount;
    }

    public String getPurposeCategory() {
        return Utility.trimOrEmpty(this.purposeCategory);
    }

    public String getPurposeType() {
        return Utility.trimOrEmpty(this.purposeType);
    }

    public String getRequestCode() {
        return Utility.trimOrEmpty(this.requestCode);
    }

    public String getTillDate() {
        return Utility.trimOrEmpty(this.tillDate);
    }

    public String getTillTime() {
        return Utility.trimOrEmpty(this.tillTime);
    }

    /**
     * Unlike the other string getters, the four timesheet id getters return the field unchanged,
     * so a stored null passes straight through.
     */
    public String getTimeSheetActivityId() {
        return this.timeSheetActivityId;
    }

    public String getTimeSheetClientId() {
        return this.timeSheetClientId;
    }

    public String getTimeSheetProductId() {
        return this.timeSheetProductId;
    }

    public String getTimeSheetProjectId() {
        return this.timeSheetProjectId;
    }

    public String getToken() {
        return Utility.trimOrEmpty(this.token);
    }

    public ArrayList<TravelPlanReqModel> getTravelPlanReqModelArrayList() {
        return this.travelPlanReqModelArrayList;
    }

    public String getTravelType() {
        return Utility.trimOrEmpty(this.travelType);
    }

    public boolean isAdvanceOptionAvailable() {
        return this.isAdvanceOptionAvailable;
    }

    public boolean isAllowDeviation() {
        return this.isAllowDeviation;
    }

    public void setAdvanceAmount(double advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public void setAdvanceAmountEligibility(int advanceAmountEligibility) {
        this.AdvanceAmountEligibility = advanceAmountEligibility;
    }

    public void setAdvanceDetails(String advanceDetails) {
        this.advanceDetails = advanceDetails;
    }

    public void setAdvanceOptionAvailable(boolean isAdvanceOptionAvailable) {
        this.isAdvanceOptionAvailable = isAdvanceOptionAvailable;
    }

    public void setAllowDeviation(boolean isAllowDeviation) {
        this.isAllowDeviation = isAllowDeviation;
    }

    public void setAppliedDate(String appliedDate) {
        this.appliedDate = appliedDate;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setDaAdvanceAmount(double daAdvanceAmount) {
        this.DaAdvanceAmount = daAdvanceAmount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLodgingAdvanceAmount(double lodgingAdvanceAmount) {
        this.LodgingAdvanceAmount = lodgingAdvanceAmount;
    }

    /**
     * Stores to OtherExpanseAdvanceAmount, which Gson writes under the key
     * OtherExpenseAdvanceAmount.
     */
    public void setOtherExpanseAdvanceAmount(double adance) {
        this.OtherExpanseAdvanceAmount = adance;
    }

    public void setPurposeCategory(String purposeCategory) {
        this.purposeCategory = purposeCategory;
    }

    public void setPurposeType(String purposeType) {
        this.purposeType = purposeType;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public void setTillDate(String tillDate) {
        this.tillDate = tillDate;
    }

    public void setTillTime(String tillTime) {
        this.tillTime = tillTime;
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
        this.token = token;
    }

    /**
     * Stores the given list itself, so later changes to that list, including clearDetailsList,
     * affect both the caller and this model.
     */
    public void setTravelPlanReqModelArrayList(ArrayList<TravelPlanReqModel> arrayList) {
        this.travelPlanReqModelArrayList = arrayList;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }
}
