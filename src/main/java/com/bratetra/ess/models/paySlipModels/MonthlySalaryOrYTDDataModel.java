/*
 * Holds one pay period's salary figures and serves as the element type for both the monthly list
 * and the year-to-date list in PaySlipDataModel. Gson fills the annotated fields from JSON, while
 * folderPath and fileName are set through their setters. It implements Serializable, so an
 * instance can be passed whole through Java serialization. Strings start as "" and are read
 * through Utility.trimOrEmpty, while the numeric fields and the last-salary flag are returned
 * unchanged.
 */
package com.bratetra.ess.models.paySlipModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class MonthlySalaryOrYTDDataModel implements Serializable {

    @SerializedName("PeriodId")
    private String PeriodId;

    @SerializedName("PeriodName")
    private String PeriodName;
    /**
     * StartDate/EndDate and PeriodStartDate/PeriodEndDate come from separate JSON keys and are
     * stored separately. Nothing here relates one pair to the other.
     */
    @SerializedName("StartDate")
    private String StartDate;
    @SerializedName("EndDate")
    private String EndDate;

    @SerializedName("PeriodStartDate")
    private String PeriodStartDate;
    @SerializedName("PeriodEndDate")
    private String PeriodEndDate;

    /**
     * Both URLs are kept as the strings received and pass through Utility.trimOrEmpty only when
     * read.
     */
    @SerializedName("PayslipUrl")
    private String PayslipUrl;

    @SerializedName("ITStatementUrl")
    private String ITStatementUrl;

    /**
     * NetPay, LOP and the totals are primitive doubles, so a missing key leaves 0.0 rather than
     * null.
     */
    @SerializedName("NetPay")
    private double NetPay;

    @SerializedName("LOP")
    private double LOP;

    @SerializedName("IsLastSalary")
    private boolean IsLastSalary;

    @SerializedName("TotalEarning")
    private double TotalEarning;

    @SerializedName("TotalDeduction")
    private double TotalDeduction;

    private String folderPath;
    private String fileName;

    /**
     * Every String, including the two path fields, starts as "", so each getter has a non-null
     * value to work with before any setter runs.
     */
    public MonthlySalaryOrYTDDataModel() {
        PeriodId = "";
        PeriodName = "";
        StartDate = "";
        EndDate = "";
        PeriodStartDate = "";
        PeriodEndDate = "";
        PayslipUrl = "";
        ITStatementUrl = "";
        folderPath = "";
        fileName = "";
    }

    public String getEndDate() {
        return Utility.trimOrEmpty(EndDate);
    }

    public String getFileName() {
        return Utility.trimOrEmpty(fileName);
    }

    public String getFolderPath() {
        return Utility.trimOrEmpty(folderPath);
    }

    public String getITStatementUrl() {
        return Utility.trimOrEmpty(ITStatementUrl);
    }

    public double getLOP() {
        return LOP;
    }

    public double getNetPay() {
        return NetPay;
    }

    public String getPayslipUrl() {
        return Utility.trimOrEmpty(PayslipUrl);
    }

    public String getPeriodEndDate() {
        return Utility.trimOrEmpty(PeriodEndDate);
    }

    public String getPeriodId() {
        return Utility.trimOrEmpty(PeriodId);
    }

    public String getPeriodName() {
        return Utility.trimOrEmpty(PeriodName);
    }

    public String getPeriodStartDate() {
        return Utility.trimOrEmpty(PeriodStartDate);
    }

    public String getStartDate() {
        return Utility.trimOrEmpty(StartDate);
    }

    public double getTotalDeduction() {
        return TotalDeduction;
    }

    public double getTotalEarning() {
        return TotalEarning;
    }

    public boolean isLastSalary() {
        return IsLastSalary;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setITStatementUrl(String ITStatementUrl) {
        this.ITStatementUrl = ITStatementUrl;
    }

    public void setLOP(double LOP) {
        this.LOP = LOP;
    }

    public void setLastSalary(boolean lastSalary) {
        IsLastSalary = lastSalary;
    }

    public void setNetPay(double netPay) {
        NetPay = netPay;
    }

    public void setPayslipUrl(String payslipUrl) {
        PayslipUrl = payslipUrl;
    }

    public void setPeriodEndDate(String periodEndDate) {
        PeriodEndDate = periodEndDate;
    }

    public void setPeriodId(String periodId) {
        PeriodId = periodId;
    }

    public void setPeriodName(String periodName) {
        PeriodName = periodName;
    }

    public void setPeriodStartDate(String periodStartDate) {
        PeriodStartDate = periodStartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setTotalDeduction(double totalDeduction) {
        TotalDeduction = totalDeduction;
    }

    public void setTotalEarning(double totalEarning) {
        TotalEarning = totalEarning;
    }
}
