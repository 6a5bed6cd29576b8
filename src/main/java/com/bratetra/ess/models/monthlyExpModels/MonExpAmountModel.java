/*
 * Carries a fixed set of claim totals that a caller computes elsewhere and hands in through the
 * single fourteen-argument constructor. There are no setters, so the values cannot change after
 * construction. Nothing here derives one total from another: netAmount, for example, is stored
 * exactly as passed and is not recomputed from the expense totals or deductions. The class has no
 * @SerializedName annotations, so if Gson serializes it the Java field names become the JSON keys.
 */
package com.bratetra.ess.models.monthlyExpModels;

import java.io.Serializable;

public class MonExpAmountModel implements Serializable {
    /**
     * Every amount is a double, and totalTraveledDays shares that type, so a fractional day count
     * fits.
     */
    private double totalTravelExpense, totalDAExpense, totalLodgingExpense, totalOtherExpense, advancePaid, totalTraveledDays, totalDeductions, netAmount, totalPaidBySelf, totalPaidByCompany;
    private boolean isAllowDeviation;
    private double totalDeviation, totalNightAllowance;
    private boolean isShowNightAllowance;

    /**
     * The first ten parameters are consecutive doubles, followed by boolean, double, double,
     * boolean, and each one is assigned to the field in the same position. Swapping two adjacent
     * doubles, such as advancePaid and totalTraveledDays, still compiles and silently stores wrong
     * totals, so callers must keep this exact order.
     */
    public MonExpAmountModel(double totalTravelExpense, double totalDAExpense, double totalLodgingExpense,
                             double totalOtherExpense, double advancePaid, double totalTraveledDays,
                             double totalDeductions, double netAmount, double totalPaidBySelf,
                             double totalPaidByCompany, boolean isAllowDeviation, double totalDeviation,
                             double totalNightAllowance, boolean isShowNightAllowance) {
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
        this.isAllowDeviation = isAllowDeviation;
        this.totalDeviation = totalDeviation;
        this.totalNightAllowance = totalNightAllowance;
        this.isShowNightAllowance = isShowNightAllowance;
    }

    public double getAdvancePaid() {
        return advancePaid;
    }

    public double getNetAmount() {
        return netAmount;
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
        return totalNightAllowance;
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

    public boolean isAllowDeviation() {
        return isAllowDeviation;
    }

    public boolean isShowNightAllowance() {
        return isShowNightAllowance;
    }
}
