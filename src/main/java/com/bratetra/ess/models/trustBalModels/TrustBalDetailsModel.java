/*
 * Holds one trust balance record: an id, a year, twelve double amounts, several descriptive and
 * financial-year strings, and a list of selectable years, all bound to JSON keys by Gson. Three
 * more fields, the year name, folder path and file name, have no annotation and no constructor
 * parameter; they are filled later through setters, and a default Gson still matches them under
 * their field names. String getters route through Utility.trimOrEmpty, while numeric getters
 * return raw values.
 */
package com.bratetra.ess.models.trustBalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class TrustBalDetailsModel {
    @SerializedName("TrustId")
    private int TrustId;
    @SerializedName("TrustName")
    private String TrustName = "";
    @SerializedName("TrustCategory")
    private String TrustCategory = "";
    @SerializedName("TrustType")
    private String TrustType = "";
    @SerializedName("Year")
    private int Year;
    @SerializedName("MPF")
    private double MPF;
    @SerializedName("MPFINT")
    private double MPFINT;
    @SerializedName("VPF")
    private double VPF;
    @SerializedName("VPFINT")
    private double VPFINT;
    @SerializedName("CPF")
    private double CPF;
    @SerializedName("CPFINT")
    private double CPFINT;
    @SerializedName("MSA")
    private double MSA;
    @SerializedName("MSAINT")
    private double MSAINT;
    @SerializedName("CSA")
    private double CSA;
    @SerializedName("CSAINT")
    private double CSAINT;
    /**
     * TOTAL is stored exactly as supplied; no code here sums the other amounts, so it can disagree
     * with them.
     */
    @SerializedName("TOTAL")
    private double TOTAL;
    @SerializedName("LOANBALANCE")
    private double LOANBALANCE;
    /**
     * Held as text, not a boolean, and its getter passes it through the helper.
     */
    @SerializedName("SeparateMemInt")
    private String SeparateMemInt = "";
    @SerializedName("FinancialYearSelection")
    private String FinancialYearSelection = "";
    @SerializedName("FYToDate")
    private String FYToDate = "";
    /**
     * List of TrustBalYearModel entries; it is stored by reference, returned as-is and null when
     * absent.
     */
    @SerializedName("FYYears")
    private ArrayList<TrustBalYearModel> FYYears;
    private String FYYearName = "";
    private String folderPath = "";
    private String fileName = "";

    /**
     * Takes all 21 mapped values by position; with twelve adjacent doubles, swapping two arguments
     * still compiles, so the argument order must match the parameter list. Because there is no
     * no-argument constructor, Gson may create instances without running field initializers, which
     * leaves strings missing from the JSON null instead of empty.
     */
    public TrustBalDetailsModel(int trustId, String trustName, String trustCategory, String
            trustType, int year, double MPF, double MPFINT, double VPF, double VPFINT, double
            CPF, double CPFINT, double MSA, double MSAINT, double CSA, double CSAINT, double TOTAL, double LOANBALANCE, String separateMemInt, String financialYearSelection, String FYToDate, ArrayList<TrustBalYearModel> FYYears) {
        TrustId = trustId;
        TrustName = trustName;
        TrustCategory = trustCategory;
        TrustType = trustType;
        Year = year;
        this.MPF = MPF;
        this.MPFINT = MPFINT;
        this.VPF = VPF;
        this.VPFINT = VPFINT;
        this.CPF = CPF;
        this.CPFINT = CPFINT;
        this.MSA = MSA;
        this.MSAINT = MSAINT;
        this.CSA = CSA;
        this.CSAINT = CSAINT;
        this.TOTAL = TOTAL;
        this.LOANBALANCE = LOANBALANCE;
        SeparateMemInt = separateMemInt;
        FinancialYearSelection = financialYearSelection;
        this.FYToDate = FYToDate;
        this.FYYears = FYYears;
    }

    public double getCPF() {
        return CPF;
    }

    public double getCPFINT() {
        return CPFINT;
    }

    public double getCSA() {
        return CSA;
    }

    public double getCSAINT() {
        return CSAINT;
    }

    public String getFYToDate() {
        return Utility.trimOrEmpty(FYToDate);
    }

    public String getFYYearName() {
        return Utility.trimOrEmpty(FYYearName);
    }

    public ArrayList<TrustBalYearModel> getFYYears() {
        return FYYears;
    }

    public String getFileName() {
        return Utility.trimOrEmpty(fileName);
    }

    public String getFinancialYearSelection() {
        return Utility.trimOrEmpty(FinancialYearSelection);
    }

    public String getFolderPath() {
        return Utility.trimOrEmpty(folderPath);
    }

    /**
     * Returned as the stored double with no rounding, so display formatting is left to the caller.
     */
    public double getLOANBALANCE() {
        return LOANBALANCE;
    }

    public double getMPF() {
        return MPF;
    }

    public double getMPFINT() {
        return MPFINT;
    }

    public double getMSA() {
        return MSA;
    }

    public double getMSAINT() {
        return MSAINT;
    }

    public String getSeparateMemInt() {
        return Utility.trimOrEmpty(SeparateMemInt);
    }

    public double getTOTAL() {
        return TOTAL;
    }

    public String getTrustCategory() {
        return Utility.trimOrEmpty(TrustCategory);
    }

    /**
     * This is an int, so zero is returned when the key was missing.
     */
    public int getTrustId() {
        return TrustId;
    }

    public String getTrustName() {
        return Utility.trimOrEmpty(TrustName);
    }

    public String getTrustType() {
        return Utility.trimOrEmpty(TrustType);
    }

    public double getVPF() {
        return VPF;
    }

    public double getVPFINT() {
        return VPFINT;
    }

    public int getYear() {
        return Year;
    }

    public void setFYYearName(String FYYearName) {
        this.FYYearName = FYYearName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
