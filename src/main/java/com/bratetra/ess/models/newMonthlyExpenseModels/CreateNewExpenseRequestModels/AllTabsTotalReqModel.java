/*
 * Holds the figures of an expense claim as one flat Gson-mapped object. It has grand totals for
 * company-paid and self-paid amounts, a company/self pair for each of nine expense heads, and the
 * claim amount, deduction, deviation, travel days and travel hours. Each of the 25 fields is a
 * primitive double with a plain getter and setter, so the class stores numbers exactly as given
 * and computes nothing. Any agreement between the pairs, the grand totals and TotalClaimAmount
 * rests with the code that fills it.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can pass through Java serialization; every field is a
 * primitive, so nothing else has to be serializable.
 */
public class AllTabsTotalReqModel implements Serializable {

    /**
     * Because the fields are primitives, an untouched instance still serializes all 25 keys with
     * 0.0, and a reply missing a key leaves 0.0 behind, so an absent value cannot be told apart
     * from a real zero.
     */
    @SerializedName("GrandPaidByCompanyTotal")
    private double GrandPaidByCompanyTotal;
    @SerializedName("GrandSelfPaidTotal")
    private double GrandSelfPaidTotal;
    /**
     * Each _ByCompany and _BySelf pair splits one head's amount between company-paid and
     * self-paid. Setting the boarding pair to 300 and 200 stores exactly those two values and
     * changes neither GrandPaidByCompanyTotal nor GrandSelfPaidTotal.
     */
    @SerializedName("TotalBoarding_ByCompany")
    private double TotalBoarding_ByCompany;
    @SerializedName("TotalBoarding_BySelf")
    private double TotalBoarding_BySelf;
    /**
     * TotalClaimAmount is stored on its own as well, and no setter here updates it when a head
     * total changes.
     */
    @SerializedName("TotalClaimAmount")
    private double TotalClaimAmount;
    @SerializedName("TotalConveyance_ByCompany")
    private double TotalConveyance_ByCompany;
    @SerializedName("TotalConveyance_BySelf")
    private double TotalConveyance_BySelf;
    /**
     * Deduction and deviation are plain numbers with no sign check, so a negative value is kept
     * and sent as it is.
     */
    @SerializedName("TotalDeduction")
    private double TotalDeduction;
    @SerializedName("TotalDeviation")
    private double TotalDeviation;
    @SerializedName("TotalEnroute_ByCompany")
    private double TotalEnroute_ByCompany;
    @SerializedName("TotalEnroute_BySelf")
    private double TotalEnroute_BySelf;
    @SerializedName("TotalIncidental_ByCompany")
    private double TotalIncidental_ByCompany;
    @SerializedName("TotalIncidental_BySelf")
    private double TotalIncidental_BySelf;
    @SerializedName("TotalLodging_ByCompany")
    private double TotalLodging_ByCompany;
    @SerializedName("TotalLodging_BySelf")
    private double TotalLodging_BySelf;
    @SerializedName("TotalOtherAllowance_ByCompany")
    private double TotalOtherAllowance_ByCompany;
    @SerializedName("TotalOtherAllowance_BySelf")
    private double TotalOtherAllowance_BySelf;
    @SerializedName("TotalOther_ByCompany")
    private double TotalOther_ByCompany;
    @SerializedName("TotalOther_BySelf")
    private double TotalOther_BySelf;
    @SerializedName("TotalTravelDA_ByCompany")
    private double TotalTravelDA_ByCompany;
    @SerializedName("TotalTravelDA_BySelf")
    private double TotalTravelDA_BySelf;
    /**
     * Travel days and hours are doubles, so fractions such as 1.5 days or 7.25 hours are held as
     * given and written as 1.5 and 7.25.
     */
    @SerializedName("TotalTravelDays")
    private double TotalTravelDays;
    @SerializedName("TotalTravelFare_ByCompany")
    private double TotalTravelFare_ByCompany;
    @SerializedName("TotalTravelFare_BySelf")
    private double TotalTravelFare_BySelf;
    @SerializedName("TotalTravelHours")
    private double TotalTravelHours;

    /**
     * Getters return the raw double with no rounding to currency precision, so display or
     * comparison code must do its own rounding.
     */
    public double getGrandPaidByCompanyTotal() {
        return GrandPaidByCompanyTotal;
    }

    public double getGrandSelfPaidTotal() {
        return GrandSelfPaidTotal;
    }

    public double getTotalBoarding_ByCompany() {
        return TotalBoarding_ByCompany;
    }

    public double getTotalBoarding_BySelf() {
        return TotalBoarding_BySelf;
    }

    public double getTotalClaimAmount() {
        return TotalClaimAmount;
    }

    public double getTotalConveyance_ByCompany() {
        return TotalConveyance_ByCompany;
    }

    public double getTotalConveyance_BySelf() {
        return TotalConveyance_BySelf;
    }

    public double getTotalDeduction() {
        return TotalDeduction;
    }

    public double getTotalDeviation() {
        return TotalDeviation;
    }

    public double getTotalEnroute_ByCompany() {
        return TotalEnroute_ByCompany;
    }

    public double getTotalEnroute_BySelf() {
        return TotalEnroute_BySelf;
    }

    public double getTotalIncidental_ByCompany() {
        return TotalIncidental_ByCompany;
    }

    public double getTotalIncidental_BySelf() {
        return TotalIncidental_BySelf;
    }

    public double getTotalLodging_ByCompany() {
        return TotalLodging_ByCompany;
    }

    public double getTotalLodging_BySelf() {
        return TotalLodging_BySelf;
    }

    public double getTotalOtherAllowance_ByCompany() {
        return TotalOtherAllowance_ByCompany;
    }

    public double getTotalOtherAllowance_BySelf() {
        return TotalOtherAllowance_BySelf;
    }

    public double getTotalOther_ByCompany() {
        return TotalOther_ByCompany;
    }

    public double getTotalOther_BySelf() {
        return TotalOther_BySelf;
    }

    public double getTotalTravelDA_ByCompany() {
        return TotalTravelDA_ByCompany;
    }

    public double getTotalTravelDA_BySelf() {
        return TotalTravelDA_BySelf;
    }

    public double getTotalTravelDays() {
        return TotalTravelDays;
    }

    public double getTotalTravelFare_ByCompany() {
        return TotalTravelFare_ByCompany;
    }

    public double getTotalTravelFare_BySelf() {
        return TotalTravelFare_BySelf;
    }

    public double getTotalTravelHours() {
        return TotalTravelHours;
    }

    /**
     * Setters accept any double without validation. Gson's default settings refuse NaN and
     * infinite values when writing, so a call such as setGrandPaidByCompanyTotal(Double.NaN) makes
     * later serialization throw IllegalArgumentException.
     */
    public void setGrandPaidByCompanyTotal(double grandPaidByCompanyTotal) {
        GrandPaidByCompanyTotal = grandPaidByCompanyTotal;
    }

    public void setGrandSelfPaidTotal(double grandSelfPaidTotal) {
        GrandSelfPaidTotal = grandSelfPaidTotal;
    }

    public void setTotalBoarding_ByCompany(double totalBoarding_ByCompany) {
        TotalBoarding_ByCompany = totalBoarding_ByCompany;
    }

    public void setTotalBoarding_BySelf(double totalBoarding_BySelf) {
        TotalBoarding_BySelf = totalBoarding_BySelf;
    }

    /**
     * Setting TotalClaimAmount to 5000 serializes as "TotalClaimAmount":5000.0, since Gson writes
     * a double with its decimal part.
     */
    public void setTotalClaimAmount(double totalClaimAmount) {
        TotalClaimAmount = totalClaimAmount;
    }

    public void setTotalConveyance_ByCompany(double totalConveyance_ByCompany) {
        TotalConveyance_ByCompany = totalConveyance_ByCompany;
    }

    public void setTotalConveyance_BySelf(double totalConveyance_BySelf) {
        TotalConveyance_BySelf = totalConveyance_BySelf;
    }

    public void setTotalDeduction(double totalDeduction) {
        TotalDeduction = totalDeduction;
    }

    public void setTotalDeviation(double totalDeviation) {
        TotalDeviation = totalDeviation;
    }

    public void setTotalEnroute_ByCompany(double totalEnroute_ByCompany) {
        TotalEnroute_ByCompany = totalEnroute_ByCompany;
    }

    public void setTotalEnroute_BySelf(double totalEnroute_BySelf) {
        TotalEnroute_BySelf = totalEnroute_BySelf;
    }

    public void setTotalIncidental_ByCompany(double totalIncidental_ByCompany) {
        TotalIncidental_ByCompany = totalIncidental_ByCompany;
    }

    public void setTotalIncidental_BySelf(double totalIncidental_BySelf) {
        TotalIncidental_BySelf = totalIncidental_BySelf;
    }

    public void setTotalLodging_ByCompany(double totalLodging_ByCompany) {
        TotalLodging_ByCompany = totalLodging_ByCompany;
    }

    public void setTotalLodging_BySelf(double totalLodging_BySelf) {
        TotalLodging_BySelf = totalLodging_BySelf;
    }

    public void setTotalOtherAllowance_ByCompany(double totalOtherAllowance_ByCompany) {
        TotalOtherAllowance_ByCompany = totalOtherAllowance_ByCompany;
    }

    public void setTotalOtherAllowance_BySelf(double totalOtherAllowance_BySelf) {
        TotalOtherAllowance_BySelf = totalOtherAllowance_BySelf;
    }

    public void setTotalOther_ByCompany(double totalOther_ByCompany) {
        TotalOther_ByCompany = totalOther_ByCompany;
    }

    public void setTotalOther_BySelf(double totalOther_BySelf) {
        TotalOther_BySelf = totalOther_BySelf;
    }

    public void setTotalTravelDA_ByCompany(double totalTravelDA_ByCompany) {
        TotalTravelDA_ByCompany = totalTravelDA_ByCompany;
    }

    public void setTotalTravelDA_BySelf(double totalTravelDA_BySelf) {
        TotalTravelDA_BySelf = totalTravelDA_BySelf;
    }

    /**
     * The days and hours setters take any double; the default is 0, and setting 2 days writes
     * "TotalTravelDays":2.0.
     */
    public void setTotalTravelDays(double totalTravelDays) {
        TotalTravelDays = totalTravelDays;
    }

    public void setTotalTravelFare_ByCompany(double totalTravelFare_ByCompany) {
        TotalTravelFare_ByCompany = totalTravelFare_ByCompany;
    }

    public void setTotalTravelFare_BySelf(double totalTravelFare_BySelf) {
        TotalTravelFare_BySelf = totalTravelFare_BySelf;
    }

    /**
     * Like every other setter, this only replaces its field, so calling the setters in any order
     * gives the same object.
     */
    public void setTotalTravelHours(double totalTravelHours) {
        TotalTravelHours = totalTravelHours;
    }

}
