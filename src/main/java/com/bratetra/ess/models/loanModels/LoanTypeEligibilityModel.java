/*
 * Holds a loan eligibility result: the entitlement figure, current and total service length split
 * into years, months and days, a MinMax string, and the formula rows behind the figure. Gson fills
 * it from the JSON keys, and the setters allow building or adjusting one in code.
 */
package com.bratetra.ess.models.loanModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class LoanTypeEligibilityModel {
    /**
     * Boxed Double, so it is null when the key is absent or null in the JSON; unboxing it to
     * double then throws NullPointerException.
     */
    @SerializedName("Entitlement")
    private Double Entitlement;
    /**
     * Service parts are kept as strings, not numbers. Any arithmetic needs parsing first, and an
     * empty value must be handled before parsing.
     */
    @SerializedName("CurServiceYear")
    private String CurServiceYear = "";
    @SerializedName("CurServiceMonth")
    private String CurServiceMonth = "";
    @SerializedName("CurServiceDays")
    private String CurServiceDays = "";
    @SerializedName("TotalServiceYear")
    private String TotalServiceYear = "";
    @SerializedName("TotalServiceMonth")
    private String TotalServiceMonth = "";
    @SerializedName("TotalServiceDays")
    private String TotalServiceDays = "";
    @SerializedName("MinMax")
    private String MinMax = "";
    /**
     * The JSON key must be exactly lstEligibilityFormula; the list has no default and stays null
     * when the key is absent.
     */
    @SerializedName("lstEligibilityFormula")
    private ArrayList<LoanTypeEligibilityFormulaModel> lstEligibilityFormula;

    /**
     * Every string getter returns Utility.trimOrEmpty of its field, while setters store the raw
     * value.
     */
    public String getCurServiceDays() {
        return Utility.trimOrEmpty(CurServiceDays);
    }

    public String getCurServiceMonth() {
        return Utility.trimOrEmpty(CurServiceMonth);
    }

    public String getCurServiceYear() {
        return Utility.trimOrEmpty(CurServiceYear);
    }

    public Double getEntitlement() {
        return Entitlement;
    }

    public ArrayList<LoanTypeEligibilityFormulaModel> getLstEligibilityFormula() {
        return lstEligibilityFormula;
    }

    public String getMinMax() {
        return Utility.trimOrEmpty(MinMax);
    }

    public String getTotalServiceDays() {
        return Utility.trimOrEmpty(TotalServiceDays);
    }

    public String getTotalServiceMonth() {
        return Utility.trimOrEmpty(TotalServiceMonth);
    }

    public String getTotalServiceYear() {
        return Utility.trimOrEmpty(TotalServiceYear);
    }

    public void setCurServiceDays(String curServiceDays) {
        CurServiceDays = curServiceDays;
    }

    public void setCurServiceMonth(String curServiceMonth) {
        CurServiceMonth = curServiceMonth;
    }

    public void setCurServiceYear(String curServiceYear) {
        CurServiceYear = curServiceYear;
    }

    public void setEntitlement(Double entitlement) {
        Entitlement = entitlement;
    }

    public void setLstEligibilityFormula(ArrayList<LoanTypeEligibilityFormulaModel> lstEligibilityFormula) {
        this.lstEligibilityFormula = lstEligibilityFormula;
    }

    public void setMinMax(String minMax) {
        MinMax = minMax;
    }

    public void setTotalServiceDays(String totalServiceDays) {
        TotalServiceDays = totalServiceDays;
    }

    public void setTotalServiceMonth(String totalServiceMonth) {
        TotalServiceMonth = totalServiceMonth;
    }

    public void setTotalServiceYear(String totalServiceYear) {
        TotalServiceYear = totalServiceYear;
    }
}
