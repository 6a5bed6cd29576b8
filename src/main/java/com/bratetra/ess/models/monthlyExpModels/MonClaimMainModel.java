/*
 * Represents a whole monthly expense claim as exchanged through Gson: header fields such as id,
 * token, claim type and payroll period, the MonClaimDetailsModel lines under "Detail", a
 * TravelAppDetailsModel under "Travel", and totals received from the server. The totals are only
 * stored and are never recomputed from the detail lines. getAmountModel copies the totals and two
 * flags into a new MonExpAmountModel for code that needs only the figures. Some string getters
 * trim through Utility.trimOrEmpty, while the payroll-period and timesheet id getters return the
 * raw fields.
 */
package com.bratetra.ess.models.monthlyExpModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.travelAppModels.TravelAppDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Its Detail items are Serializable, and whatever object sits in Travel must be Serializable too,
 * or Java serialization of a filled claim fails; the implicit no-argument constructor lets Gson
 * apply the field initializers.
 */
public class MonClaimMainModel implements Serializable {

    @SerializedName("AdvancePaid")
    private double advancePaid;

    /**
     * The key is the lowercase "applieddate", unlike the capitalised keys elsewhere; Gson matches
     * keys by exact case, so the annotation must keep this spelling.
     */
    @SerializedName("applieddate")
    private String applieddate = "";

    @SerializedName("BaseLocation")
    private String BaseLocation = "";

    @SerializedName("ClaimType")
    private String ClaimType = "";

    @SerializedName("Description")
    private String Description = "";

    /**
     * Has no initializer, so it is null when the JSON has no "Detail" key; getDetail returns this
     * same list, so adding or removing items through it changes this claim's lines directly.
     */
    @SerializedName("Detail")
    private ArrayList<MonClaimDetailsModel> Detail;

    @SerializedName("Id")
    private String Id = "";

    /**
     * Mapped from "IsAllowDeviation", not from a key named after the field; read through
     * isDeviation() and passed on by getAmountModel.
     */
    @SerializedName("IsAllowDeviation")
    private boolean isDeviation;

    @SerializedName("IsBeatType")
    private boolean IsBeatType;

    @SerializedName("NetAmount")
    private double netAmount;

    /**
     * The "PayrollPeriod" key and the four "TimeSheet..." keys carry values that the accessors
     * name as ids; their getters return them untrimmed.
     */
    @SerializedName("PayrollPeriod")
    private String payrollPeriodId = "";

    @SerializedName("ShowOtherAllowance")
    private boolean ShowOtherAllowance;

    @SerializedName("TimeSheetActivity")
    private String timeSheetActivityId = "";

    @SerializedName("TimeSheetClient")
    private String timeSheetClientId = "";

    @SerializedName("TimeSheetProduct")
    private String timeSheetProductId = "";

    @SerializedName("TimeSheetProject")
    private String timeSheetProjectId = "";

    @SerializedName("Token")
    private String Token = "";

    @SerializedName("TotalDAExpense")
    private double totalDAExpense;

    @SerializedName("TotalDeductions")
    private double totalDeductions;

    @SerializedName("TotalDeviation")
    private double totalDeviation;

    @SerializedName("TotalLodgingExpense")
    private double totalLodgingExpense;

    @SerializedName("TotalNightAllowance")
    private double TotalNightAllowance;

    @SerializedName("TotalOtherExpense")
    private double totalOtherExpense;

    @SerializedName("TotalPaidByCompany")
    private double totalPaidByCompany;

    @SerializedName("TotalPaidBySelf")
    private double totalPaidBySelf;

    @SerializedName("TotalTravelExpense")
    private double totalTravelExpense;

    @SerializedName("TotalTraveledDays")
    private double totalTraveledDays;

    /**
     * Has no initializer, so it stays null when "Travel" is absent, and getTravel returns it
     * without a null check.
     */
    @SerializedName("Travel")
    private TravelAppDetailsModel Travel;

    public double getAdvancePaid() {
        return advancePaid;
    }

    /**
     * Passes fourteen values by position, so this order must match MonExpAmountModel's
     * constructor. Twelve of them are doubles, so swapping two still compiles but mislabels the
     * figures. Every argument is a primitive copied at call time, so the result is a snapshot:
     * later setter calls on this claim do not change it, and each call builds a new object.
     */
    public MonExpAmountModel getAmountModel() {
        return new MonExpAmountModel(getTotalTravelExpense(), getTotalDAExpense(), getTotalLodgingExpense(),
                getTotalOtherExpense(), getAdvancePaid(), getTotalTraveledDays(), getTotalDeductions(), getNetAmount(),
                getTotalPaidBySelf(), getTotalPaidByCompany(), isDeviation(), getTotalDeviation(),
                getTotalNightAllowance(), isShowOtherAllowance());
    }

    public String getApplieddate() {
        return Utility.trimOrEmpty(applieddate);
    }

    public String getBaseLocation() {
        return Utility.trimOrEmpty(BaseLocation);
    }

    public String getClaimType() {
        return Utility.trimOrEmpty(ClaimType);
    }

    public String getDescription() {
        return Utility.trimOrEmpty(Description);
    }

    public ArrayList<MonClaimDetailsModel> getDetail() {
        return Detail;
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public double getNetAmount() {
        return netAmount;
    }

    public String getPayrollPeriodId() {
        return payrollPeriodId;
    }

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

    public double getTotalDAExpense() {
        return totalDAExpense;
    }

    public double getTotalDeductions() {
        return totalDeductions;
    }

    public double getTotalDeviation() {
        return totalDeviation;
    }

    public double getTotalLodgingExpense() {
        return totalLodgingExpense;
    }

    public double getTotalNightAllowance() {
        return TotalNightAllowance;
    }

    public double getTotalOtherExpense() {
        return totalOtherExpense;
    }

    public double getTotalPaidByCompany() {
        return totalPaidByCompany;
    }

    public double getTotalPaidBySelf() {
        return totalPaidBySelf;
    }

    public double getTotalTravelExpense() {
        return totalTravelExpense;
    }

    public double getTotalTraveledDays() {
        return totalTraveledDays;
    }

    public TravelAppDetailsModel getTravel() {
        return Travel;
    }

    /**
     * Backed by the "IsBeatType" boolean; here setBeatType takes a boolean, unlike the String
     * setBeatType on the detail and eligibility models.
     */
    public boolean isBeatType() {
        return IsBeatType;
    }

    public boolean isDeviation() {
        return isDeviation;
    }

    public boolean isShowOtherAllowance() {
        return ShowOtherAllowance;
    }

    public void setAdvancePaid(double advancePaid) {
        this.advancePaid = advancePaid;
    }

    public void setApplieddate(String applieddate) {
        this.applieddate = applieddate;
    }

    public void setBaseLocation(String baseLocation) {
        BaseLocation = baseLocation;
    }

    public void setBeatType(boolean beatType) {
        IsBeatType = beatType;
    }

    public void setClaimType(String claimType) {
        ClaimType = claimType;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Replaces only the list reference; no total is recalculated, so netAmount and the other
     * totals keep their last set or read values.
     */
    public void setDetail(ArrayList<MonClaimDetailsModel> detail) {
        Detail = detail;
    }

    public void setDeviation(boolean deviation) {
        isDeviation = deviation;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Not checked against the other totals, and a new value reaches MonExpAmountModel only on the
     * next getAmountModel call.
     */
    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public void setPayrollPeriodId(String payrollPeriodId) {
        this.payrollPeriodId = payrollPeriodId;
    }

    public void setShowOtherAllowance(boolean showOtherAllowance) {
        ShowOtherAllowance = showOtherAllowance;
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

    public void setTotalDAExpense(double totalDAExpense) {
        this.totalDAExpense = totalDAExpense;
    }

    public void setTotalDeductions(double totalDeductions) {
        this.totalDeductions = totalDeductions;
    }

    public void setTotalDeviation(double totalDeviation) {
        this.totalDeviation = totalDeviation;
    }

    public void setTotalLodgingExpense(double totalLodgingExpense) {
        this.totalLodgingExpense = totalLodgingExpense;
    }

    public void setTotalNightAllowance(double totalNightAllowance) {
        TotalNightAllowance = totalNightAllowance;
    }

    public void setTotalOtherExpense(double totalOtherExpense) {
        this.totalOtherExpense = totalOtherExpense;
    }

    public void setTotalPaidByCompany(double totalPaidByCompany) {
        this.totalPaidByCompany = totalPaidByCompany;
    }

    public void setTotalPaidBySelf(double totalPaidBySelf) {
        this.totalPaidBySelf = totalPaidBySelf;
    }

    public void setTotalTravelExpense(double totalTravelExpense) {
        this.totalTravelExpense = totalTravelExpense;
    }

    public void setTotalTraveledDays(double totalTraveledDays) {
        this.totalTraveledDays = totalTraveledDays;
    }

    /**
     * Stores the reference as given; passing null clears it.
     */
    public void setTravel(TravelAppDetailsModel travel) {
        Travel = travel;
    }
}
