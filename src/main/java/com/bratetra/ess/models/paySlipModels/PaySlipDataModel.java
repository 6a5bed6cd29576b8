/*
 * Groups the three lists a pay slip response carries: monthly salary entries and year-to-date
 * entries, both of type MonthlySalaryOrYTDDataModel, and loan balances. No constructor sets the
 * lists, so each is null when its JSON key is absent. The getters hand back the stored list
 * itself, not a copy, so changes made through a returned list affect this object.
 */
package com.bratetra.ess.models.paySlipModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaySlipDataModel {

    @SerializedName("MonthSalaryData")
    private ArrayList<MonthlySalaryOrYTDDataModel> MonthSalaryData;

    @SerializedName("YTDData")
    private ArrayList<MonthlySalaryOrYTDDataModel> YTDData;

    @SerializedName("LoanBalanceData")
    private ArrayList<LoanBalanceDataModel> LoanBalanceData;

    public ArrayList<LoanBalanceDataModel> getLoanBalanceData() {
        return LoanBalanceData;
    }

    public ArrayList<MonthlySalaryOrYTDDataModel> getMonthSalaryData() {
        return MonthSalaryData;
    }

    public ArrayList<MonthlySalaryOrYTDDataModel> getYTDData() {
        return YTDData;
    }

    public void setLoanBalanceData(ArrayList<LoanBalanceDataModel> loanBalanceData) {
        LoanBalanceData = loanBalanceData;
    }

    public void setMonthSalaryData(ArrayList<MonthlySalaryOrYTDDataModel> monthSalaryData) {
        MonthSalaryData = monthSalaryData;
    }

    public void setYTDData(ArrayList<MonthlySalaryOrYTDDataModel> YTDData) {
        this.YTDData = YTDData;
    }
}
