/*
 * Holds one monthly expense claim application as Gson reads it from JSON, with each field matched
 * to its @SerializedName key. It carries identity and employee strings, the claim type, five money
 * amounts, travel links, display flags and a nested WorkFlowStatusRespModel. No method computes
 * anything: each getter returns one field, and each setter writes one field. Missing keys leave
 * strings that have a "" initializer at "", doubles at 0.0, booleans false and object fields null.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class NewMonthlyExpMasterApplicationResp implements Serializable {

    /**
     * Id and RequestNo are kept as plain strings, and nothing here parses or checks their format.
     */
    @SerializedName("Id")
    private String Id = "";

    @SerializedName("RequestNo")
    private String RequestNo = "";

    /**
     * AppliedDate, FromTime and ToTime stay unparsed strings; no method here reads them as dates
     * or compares them.
     */
    @SerializedName("AppliedDate")
    private String AppliedDate = "";

    @SerializedName("EmployeeId")
    private String EmployeeId = "";

    @SerializedName("EmployeeCode")
    private String EmployeeCode = "";

    @SerializedName("EmployeeFullName")
    private String EmployeeFullName = "";

    @SerializedName("ClaimType")
    private String ClaimType = "";

    @SerializedName("ClaimTypeName")
    private String ClaimTypeName = "";

    @SerializedName("ClaimInternalType")
    private String ClaimInternalType = "";


    /**
     * The amounts are doubles, so they are 0.0 when a key is absent and hold binary floating-point
     * values, such as 0.30000000000000004 for a sum of 0.1 and 0.2.
     */
    @SerializedName("AdvancePaid")
    private double AdvancePaid;

    @SerializedName("TotalClaimAmount")
    private double TotalClaimAmount;

    /**
     * OriginalTotalClaimAmount and TotalClaimAmount are separate values, and neither is derived
     * from the other; each setter changes only its own field.
     */
    @SerializedName("OriginalTotalClaimAmount")
    private double OriginalTotalClaimAmount;


    /**
     * No relation between the deviation, eligibility and claim totals is enforced. A claim of
     * 500.0 with eligibility 400.0 is stored as sent, and the deviation figure is whatever the
     * JSON carried.
     */
    @SerializedName("TotalDeviationAmount")
    private double TotalDeviationAmount;

    @SerializedName("TotalEligibilityAmount")
    private double TotalEligibilityAmount;


    @SerializedName("TravelId")
    private String TravelId = "";

    /**
     * The display flags default to false when their keys are absent, so such a response reads as
     * not showing the deviation report and not hiding the geo-tracking button.
     */
    @SerializedName("ShowDeviationReport")
    private boolean ShowDeviationReport;

    @SerializedName("ShowDeviationReportFromActivity")
    private boolean ShowDeviationReportFromActivity;

    @SerializedName("HideGeoTrackingButton")
    private boolean HideGeoTrackingButton;

    @SerializedName("PrintExpenseClaimApplicationInPDF")
    private boolean PrintExpenseClaimApplicationInPDF;


    /**
     * Two accessor pairs, isSubmitted/setSubmitted and getIsSubmitted/setIsSubmitted, read and
     * write this one field, so a change through either pair is seen by both.
     */
    @SerializedName("IsSubmitted")
    private boolean IsSubmitted;

    public boolean isSubmitted() {
        return IsSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        IsSubmitted = submitted;
    }


    /**
     * WorkflowStatus has no initializer, so it is null when the key is absent or null, and
     * getWorkflowStatus returns it without a null check.
     */
    @SerializedName("WorkflowStatus")
    private WorkFlowStatusRespModel WorkflowStatus;

    /**
     * BatchRemarks has no "" initializer, so unlike most strings here its raw field is null when
     * the key is absent.
     */
    @SerializedName("BatchRemarks")
    private String BatchRemarks;


    @SerializedName("FromTime")
    private String FromTime = "";

    @SerializedName("ToTime")
    private String ToTime = "";

    @SerializedName("TravelRefCode")
    private String TravelRefCode = "";


    @SerializedName("TotalGeoTrackingKelometer")
    private double TotalGeoTrackingKelometer;


    /**
     * CurrencySymbol is stored apart from the amounts, and no getter here joins it to an amount.
     */
    @SerializedName("CurrencySymbol")
    private String CurrencySymbol = "";


    public double getAdvancePaid() {
        return AdvancePaid;
    }

    /**
     * String getters pass the raw field through Utility.trimOrEmpty, while setters store what
     * they are given. The stored value can therefore differ from what the getter returns.
     */
    public String getAppliedDate() {
        return Utility.trimOrEmpty(AppliedDate);
    }

    public String getBatchRemarks() {
        return Utility.trimOrEmpty(BatchRemarks);
    }

    public String getClaimInternalType() {
        return Utility.trimOrEmpty(ClaimInternalType);
    }

    public String getClaimType() {
        return Utility.trimOrEmpty(ClaimType);
    }

    public String getClaimTypeName() {
        return Utility.trimOrEmpty(ClaimTypeName);
    }

    public String getCurrencySymbol() {
        return Utility.trimOrEmpty(CurrencySymbol);
    }

    public String getEmployeeCode() {
        return Utility.trimOrEmpty(EmployeeCode);
    }

    public String getEmployeeFullName() {
        return Utility.trimOrEmpty(EmployeeFullName);
    }

    public String getEmployeeId() {
        return Utility.trimOrEmpty(EmployeeId);
    }

    public String getFromTime() {
        return Utility.trimOrEmpty(FromTime);
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public boolean getIsSubmitted() {
        return IsSubmitted;
    }

    public double getOriginalTotalClaimAmount() {
        return OriginalTotalClaimAmount;
    }

    public String getRequestNo() {
        return Utility.trimOrEmpty(RequestNo);
    }

    public String getToTime() {
        return Utility.trimOrEmpty(ToTime);
    }

    public double getTotalClaimAmount() {
        return TotalClaimAmount;
    }

    public double getTotalDeviationAmount() {
        return TotalDeviationAmount;
    }

    public double getTotalEligibilityAmount() {
        return TotalEligibilityAmount;
    }

    public double getTotalGeoTrackingKelometer() {
        return TotalGeoTrackingKelometer;
    }

    public String getTravelId() {
        return Utility.trimOrEmpty(TravelId);
    }

    public String getTravelRefCode() {
        return Utility.trimOrEmpty(TravelRefCode);
    }

    /**
     * Returns the nested object itself, not a copy, so changes made through it are seen by this
     * response.
     */
    public WorkFlowStatusRespModel getWorkflowStatus() {
        return WorkflowStatus;
    }

    public boolean isHideGeoTrackingButton() {
        return HideGeoTrackingButton;
    }

    public boolean isPrintExpenseClaimApplicationInPDF() {
        return PrintExpenseClaimApplicationInPDF;
    }

    public boolean isShowDeviationReport() {
        return ShowDeviationReport;
    }

    public boolean isShowDeviationReportFromActivity() {
        return ShowDeviationReportFromActivity;
    }

    public void setAdvancePaid(double advancePaid) {
        AdvancePaid = advancePaid;
    }

    public void setAppliedDate(String appliedDate) {
        AppliedDate = appliedDate;
    }

    public void setBatchRemarks(String batchRemarks) {
        BatchRemarks = batchRemarks;
    }

    public void setClaimInternalType(String claimInternalType) {
        ClaimInternalType = claimInternalType;
    }

    public void setClaimType(String claimType) {
        ClaimType = claimType;
    }

    public void setClaimTypeName(String claimTypeName) {
        ClaimTypeName = claimTypeName;
    }

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
    }

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    public void setEmployeeFullName(String employeeFullName) {
        EmployeeFullName = employeeFullName;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public void setFromTime(String fromTime) {
        FromTime = fromTime;
    }

    public void setHideGeoTrackingButton(boolean hideGeoTrackingButton) {
        HideGeoTrackingButton = hideGeoTrackingButton;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsSubmitted(boolean isSubmitted) {
        IsSubmitted = isSubmitted;
    }

    public void setOriginalTotalClaimAmount(double originalTotalClaimAmount) {
        OriginalTotalClaimAmount = originalTotalClaimAmount;
    }

    public void setPrintExpenseClaimApplicationInPDF(boolean printExpenseClaimApplicationInPDF) {
        PrintExpenseClaimApplicationInPDF = printExpenseClaimApplicationInPDF;
    }

    public void setRequestNo(String requestNo) {
        RequestNo = requestNo;
    }

    public void setShowDeviationReport(boolean showDeviationReport) {
        ShowDeviationReport = showDeviationReport;
    }

    public void setShowDeviationReportFromActivity(boolean showDeviationReportFromActivity) {
        ShowDeviationReportFromActivity = showDeviationReportFromActivity;
    }

    public void setToTime(String toTime) {
        ToTime = toTime;
    }

    public void setTotalClaimAmount(double totalClaimAmount) {
        TotalClaimAmount = totalClaimAmount;
    }

    public void setTotalDeviationAmount(double totalDeviationAmount) {
        TotalDeviationAmount = totalDeviationAmount;
    }

    public void setTotalEligibilityAmount(double totalEligibilityAmount) {
        TotalEligibilityAmount = totalEligibilityAmount;
    }

    public void setTotalGeoTrackingKelometer(double totalGeoTrackingKelometer) {
        TotalGeoTrackingKelometer = totalGeoTrackingKelometer;
    }

    public void setTravelId(String travelId) {
        TravelId = travelId;
    }

    public void setTravelRefCode(String travelRefCode) {
        TravelRefCode = travelRefCode;
    }

    public void setWorkflowStatus(WorkFlowStatusRespModel workflowStatus) {
        WorkflowStatus = workflowStatus;
    }
}
