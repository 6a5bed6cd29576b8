/*
 * Maps one scheme row of a list response through Gson and adds three unannotated fields
 * (isSelected, dividedAmt, selectedDate) that callers set after parsing. equals treats two rows as
 * the same when their ids match ignoring case, and hashCode folds case the same way, so rows
 * behave consistently as keys in hash-based sets and maps. Serializable lets the whole row,
 * including the extra fields, be written out.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MFSchemeListModel  implements Serializable{

    @SerializedName("Category")
    private String Category;

    @SerializedName("FundReturn1y")
    private String FundReturn1y;

    @SerializedName("FundReturn3y")
    private String FundReturn3y;

    @SerializedName("FundReturn5y")
    private String FundReturn5y;

    @SerializedName("MaximumAmount")
    private double MaximumAmount;

    @SerializedName("MinimumAmount")
    private double MinimumAmount;

    @SerializedName("SIPDate")
    private String SIPDate;

    @SerializedName("SIPMaximumAmount")
    private double SIPMaximumAmount;

    /**
     * Unlike the other amounts, this one is a boxed Double, so an absent key leaves it null and
     * getSIPMinimumAmount returns null. Unboxing that result throws NullPointerException.
     */
    @SerializedName("SIPMinimumAmount")
    private Double SIPMinimumAmount;

    @SerializedName("SchemeFullName")
    private String SchemeFullName;

    @SerializedName("SchemeOption")
    private String SchemeOption;

    @SerializedName("SchemeRiskText")
    private String SchemeRiskText;

    @SerializedName("SuggestedAmount")
    private double SuggestedAmount;

    @SerializedName("SuggestedSIPAmount")
    private double SuggestedSIPAmount;

    /**
     * The key here is lower-case "id", while the detail model reads "Id". A payload using the
     * other spelling leaves this field null.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("isLumpsum")
    private boolean isLumpsum;

    @SerializedName("isSIP")
    private boolean isSIP;

    /**
     * These three fields carry no SerializedName, so Gson still maps them under their field names.
     * When Gson builds the object through the implicit no-argument constructor, absent keys keep
     * these defaults of false, 0.0 and "".
     */
    private boolean isSelected = false;
    private Double dividedAmt = 0.0;
    private String selectedDate = "";

    public String getCategory() {
        return Category;
    }

    public void setDividedAmt(Double dividedAmt) {
        this.dividedAmt = dividedAmt;
    }

    public Double getDividedAmt() {
        return dividedAmt;
    }

    public String getFundReturn1y() {
        return FundReturn1y;
    }

    public String getFundReturn3y() {
        return FundReturn3y;
    }

    public String getFundReturn5y() {
        return FundReturn5y;
    }

    public String getId() {
        return id;
    }

    public double getMaximumAmount() {
        return MaximumAmount;
    }

    /**
     * The primitive field is autoboxed, so this never returns null, unlike getSIPMinimumAmount.
     */
    public Double getMinimumAmount() {
        return MinimumAmount;
    }

    public String getSIPDate() {
        return SIPDate;
    }

    public double getSIPMaximumAmount() {
        return SIPMaximumAmount;
    }

    public Double getSIPMinimumAmount() {
        return SIPMinimumAmount;
    }

    public String getSchemeFullName() {
        return SchemeFullName;
    }

    public String getSchemeOption() {
        return SchemeOption;
    }

    public String getSchemeRiskText() {
        return SchemeRiskText;
    }

    public double getSuggestedAmount() {
        return SuggestedAmount;
    }

    public double getSuggestedSIPAmount() {
        return SuggestedSIPAmount;
    }

    public boolean isLumpsum() {
        return isLumpsum;
    }

    public boolean isSIP() {
        return isSIP;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects of any other type, and null, fall through to Object.equals, which compares
        // identity and so returns false for them.
        if (obj instanceof MFSchemeListModel) {
            MFSchemeListModel reg = (MFSchemeListModel) obj;
            return reg.getId().equalsIgnoreCase(getId());
        }
        return super.equals(obj);
    }

    /**
     * Consistent with equals: ids that match ignoring case give the same hash.
     */
    @Override
    public int hashCode() {
        // Uses the same 31-based polynomial as String.hashCode, but over case-folded characters.
        // For id "Ab" or "aB": 'a' gives h = 97, then 31*97 + 98 = 3105. A null id hashes to 0.
        int h = 0;
        if (id != null) {
            for (int i = 0; i < id.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
            }
        }
        return h;
    }
}
