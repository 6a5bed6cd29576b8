/*
 * Carries one expense claim's details between the server's JSON and the app: identifiers and
 * dates, the linked travel request, a list of MonClaimDetailsModel rows and a block of expense
 * totals. Gson fills it through the mapped keys and the no-argument constructor, while the long
 * constructor builds one in code. getAmountModel copies the totals into a MonExpAmountModel so the
 * claim's figures can be handed on as one value. Most text getters pass through
 * Utility.trimOrEmpty, but baseLocation, claimTypeId, the timesheet ids and the folder fields come
 * back raw.
 */
package com.bratetra.ess.models.expenseClaimModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.monthlyExpModels.MonClaimDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonExpAmountModel;
import com.bratetra.ess.models.travelAppModels.TravelAppDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so Java serialization also carries travelReqDetailsModel and every element of
 * detail, and those types must be serializable for it to succeed.
 */
public class ExpenseClaimDetailsModel implements Serializable {
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("RequestNo")
    private String RequestNo = "";
    @SerializedName("AppliedDate")
    private String AppliedDate = "";
    @SerializedName("ClaimTypeName")
    private String ClaimTypeName = "";
    @SerializedName("FromDate")
    private String FromDate = "";
    @SerializedName("TillDate")
    private String TillDate = "";
    @SerializedName("FromTime")
    private String FromTime = "";
    @SerializedName("ToTime")
    private String ToTime = "";
    @SerializedName("Description")
    private String Description = "";
    @SerializedName("Status")
    private String Status = "";
    @SerializedName("BaseLocation")
    private String baseLocation = "";
    @SerializedName("PayrollPeriodValue")
    private String payrollPeriodValue = "";
    /**
     * The key TimeSheetProduct has a capital S, while the next three keys use Timesheet. Gson
     * matches keys case-sensitively, so each string has to match the server's spelling exactly.
     */
    @SerializedName("TimeSheetProduct")
    private String timeSheetProductId = "";
    @SerializedName("TimesheetClient")
    private String timeSheetClientId = "";
    @SerializedName("TimesheetProject")
    private String timeSheetProjectId = "";
    @SerializedName("TimesheetActivity")
    private String timeSheetActivityId = "";

    @SerializedName("canDelete")
    private boolean canDelete;
    @SerializedName("TotalClaimAmount")
    private double TotalClaimAmount;
    @SerializedName("isSubmitted")
    private boolean isSubmitted;
    /**
     * claimTypeId has no initializer, so it stays null unless the JSON or the long constructor
     * sets it, and getClaimTypeId() returns it untrimmed.
     */
    @SerializedName("ClaimType")
    private String claimTypeId;

    /**
     * This is null when the JSON has no Travel key, so callers that read the travel request
     * through getTravelReqDetailsModel() must check for that.
     */
    @SerializedName("Travel")
    private TravelAppDetailsModel travelReqDetailsModel;
    /**
     * The claim's line items are stored and returned by reference in setDetail and getDetail, so
     * callers share one list with this model, and it is null when the key is absent.
     */
    @SerializedName("Detail")
    private ArrayList<MonClaimDetailsModel> detail;
    @SerializedName("TotalTravelExpense")
    private double totalTravelExpense;
    @SerializedName("TotalDAExpense")
    private double totalDAExpense;
    @SerializedName("TotalLodgingExpense")
    private double totalLodgingExpense;
    @SerializedName("TotalOtherExpense")
    private double totalOtherExpense;
    @SerializedName("AdvancePaid")
    private double advancePaid;
    @SerializedName("TotalTraveledDays")
    private double totalTraveledDays;
    @SerializedName("TotalDeductions")
    private double totalDeductions;
    @SerializedName("NetAmount")
    private double netAmount;
    @SerializedName("TotalPaidBySelf")
    private double totalPaidBySelf;
    @SerializedName("TotalPaidByCompany")
    private double totalPaidByCompany;
    /**
     * currencySymbol starts as null, unlike the other text fields, but getCurrencySymbol() still
     * routes it through Utility.trimOrEmpty.
     */
    @SerializedName("CurrencySymbol")
    private String currencySymbol;
    @SerializedName("TotalDeviation")
    private double totalDeviation;
    @SerializedName("IsAllowDeviation")
    private boolean isAllowDeviation;
    @SerializedName("TotalNightAllowance")
    private double TotalNightAllowance;
    @SerializedName("IsClaimDeviationReportButtonShow")
    private boolean IsClaimDeviationReportButtonShow;
    @SerializedName("IsNewTravelExpenseFormat")
    private boolean IsNewTravelExpenseFormat;
    @SerializedName("ShowOtherAllowance")
    private boolean ShowOtherAllowance;

    private String FolderPath;
    private String FolderName;

    /**
     * Gson uses this no-argument constructor, which is what lets the "" initializers stand for
     * keys the JSON omits. Without it, Gson would allocate instances without running any
     * constructor, and those fields would start as null.
     */
    public ExpenseClaimDetailsModel() {
    }

    /**
     * Copies each argument into its field. Fields without a parameter, such as
     * TotalNightAllowance, the three display flags, the timesheet ids and the folder fields, keep
     * their defaults of false, 0.0, "" or null. The arguments are positional and many share the
     * type double, so swapping two of them still compiles and silently puts an amount in the wrong
     * total.
     */
    public ExpenseClaimDetailsModel(String id, String requestNo, String appliedDate, String claimTypeName, double totalClaimAmount, String fromDate, String tillDate, String fromTime, String toTime, String description, boolean canDelete, boolean isSubmitted, String status, String claimTypeId, TravelAppDetailsModel travelReqDetailsModel, String baseLocation, ArrayList<MonClaimDetailsModel> detail, String payrollPeriodValue, double totalTravelExpense, double totalDAExpense, double totalLodgingExpense, double totalOtherExpense, double advancePaid, double totalTraveledDays, double totalDeductions, double netAmount, double totalPaidBySelf, double totalPaidByCompany, String currencySymbol, double totalDeviation, boolean isAllowDeviation) {
        Id = id;
        RequestNo = requestNo;
        AppliedDate = appliedDate;
        ClaimTypeName = claimTypeName;
        Description = description;
        FromDate = fromDate;
        TillDate = tillDate;
        FromTime = fromTime;
        ToTime = toTime;
        this.canDelete = canDelete;
        TotalClaimAmount = totalClaimAmount;
        this.isSubmitted = isSubmitted;
        Status = status;
        this.claimTypeId = claimTypeId;
        this.travelReqDetailsModel = travelReqDetailsModel;
        this.baseLocation = baseLocation;
        Description = description;
        this.detail = detail;

        this.totalTravelExpense = totalTravelExpense;
        this.totalDAExpense = totalDAExpense;
        this.totalLodgingExpense = totalLodgingExpense;
        this.totalOtherExpense = totalOtherExpense;
        this.advancePaid = advancePaid;
        this.totalTraveledDays = totalTraveledDays;
        this.totalDeductions = totalDeductions;
        this.netAmount = netAmount;
        this.totalPaidBySelf = totalPaidBySelf;
        this.totalPaidByCompany = totalPaidByCompany;
        this.currencySymbol = currencySymbol;
        this.totalDeviation = totalDeviation;
        this.isAllowDeviation = isAllowDeviation;
        this.payrollPeriodValue = payrollPeriodValue;
    }

    /**
     * Reads the same canDelete field as isCanDelete(), so both accessors always agree.
     */
    public boolean CanDelete() {
        return canDelete;
    }

    public double getAdvancePaid() {
        return advancePaid;
    }

    /**
     * Builds a new MonExpAmountModel on each call, passing fourteen totals and flags by position,
     * so their order must match that constructor's parameters; note that isAllowDeviation() comes
     * before getTotalDeviation(). The numbers and flags are copied by value, so setting netAmount
     * to 500 after the call leaves the returned model with the earlier figure.
     */
    public MonExpAmountModel getAmountModel() {
        return new MonExpAmountModel(getTotalTravelExpense(), getTotalDAExpense(), getTotalLodgingExpense(), getTotalOtherExpense(), getAdvancePaid(), getTotalTraveledDays(), getTotalDeductions(), getNetAmount(), getTotalPaidBySelf(), getTotalPaidByCompany(), isAllowDeviation(), getTotalDeviation(), getTotalNightAllowance(), isShowOtherAllowance());
    }

    public String getAppliedDate() {
        return Utility.trimOrEmpty(AppliedDate);
    }

    /**
     * Returned without Utility.trimOrEmpty, so surrounding whitespace survives, and a null passed
     * to the long constructor comes back as null.
     */
    public String getBaseLocation() {
        return baseLocation;
    }

    public String getClaimTypeId() {
        return claimTypeId;
    }

    public String getClaimTypeName() {
        return Utility.trimOrEmpty(ClaimTypeName);
    }

    public String getCurrencySymbol() {
        return Utility.trimOrEmpty(currencySymbol);
    }

    public String getDescription() {
        return Utility.trimOrEmpty(Description);
    }

    public ArrayList<MonClaimDetailsModel> getDetail() {
        return detail;
    }

    public String getFolderName() {
        return FolderName;
    }

    public String getFolderPath() {
        return FolderPath;
    }

    public String getFromDate() {
        return Utility.trimOrEmpty(FromDate);
    }

    public String getFromTime() {
        return Utility.trimOrEmpty(FromTime);
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public double getNetAmount() {
        return netAmount;
    }

    public String getPayrollPeriodValue() {
        return Utility.trimOrEmpty(payrollPeriodValue);
    }

    public String getRequestNo() {
        return Utility.trimOrEmpty(RequestNo);
    }

    public String getStatus() {
        return Utility.trimOrEmpty(Status);
    }

    public String getTillDate() {
        return Utility.trimOrEmpty(TillDate);
    }

    /**
     * The four timesheet getters return the ids as stored. They keep the "" default unless the
     * JSON or a setter changes them, and a setter given null makes them null.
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

    public String getToTime() {
        return Utility.trimOrEmpty(ToTime);
    }

    public double getTotalClaimAmount() {
        return TotalClaimAmount;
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

    public TravelAppDetailsModel getTravelReqDetailsModel() {
        return travelReqDetailsModel;
    }

    /**
     * This flag travels into getAmountModel next to getTotalDeviation(), so the amount model sees
     * the two together.
     */
    public boolean isAllowDeviation() {
        return isAllowDeviation;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isClaimDeviationReportButtonShow() {
        return IsClaimDeviationReportButtonShow;
    }

    public boolean isNewTravelExpenseFormat() {
        return IsNewTravelExpenseFormat;
    }

    public boolean isShowOtherAllowance() {
        return ShowOtherAllowance;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setAdvancePaid(double advancePaid) {
        this.advancePaid = advancePaid;
    }

    /**
     * Writes the field read by isAllowDeviation(); the setter name drops the "is" prefix, but the
     * field is the same.
     */
    public void setAllowDeviation(boolean allowDeviation) {
        isAllowDeviation = allowDeviation;
    }

    public void setAppliedDate(String appliedDate) {
        AppliedDate = appliedDate;
    }

    public void setClaimDeviationReportButtonShow(boolean claimDeviationReportButtonShow) {
        IsClaimDeviationReportButtonShow = claimDeviationReportButtonShow;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes the caller makes to that list
     * show up in getDetail() and in anything else holding it.
     */
    public void setDetail(ArrayList<MonClaimDetailsModel> detail) {
        this.detail = detail;
    }

    /**
     * Neither constructor touches the folder fields. Only these setters, or Gson reading
     * FolderName and FolderPath keys, give them a value; otherwise they stay null.
     */
    public void setFolderName(String folderName) {
        FolderName = folderName;
    }

    public void setFolderPath(String folderPath) {
        FolderPath = folderPath;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public void setNewTravelExpenseFormat(boolean newTravelExpenseFormat) {
        IsNewTravelExpenseFormat = newTravelExpenseFormat;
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
}
