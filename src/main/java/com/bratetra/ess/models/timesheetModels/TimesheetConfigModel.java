/*
 * Holds timesheet display and calculation settings that Gson fills from JSON: boolean flags that
 * switch detail columns and totals on or off, an amount expression, a project heading label and a
 * mode string. Flags default to false when their keys are missing, and the three strings start
 * empty. The string getters pass values through Utility.trimOrEmpty while setters store the raw
 * argument, so that call applies on each read. Gson reads and writes the fields directly, not
 * through these accessors, so serialized output carries the raw field values.
 */
package com.bratetra.ess.models.timesheetModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class TimesheetConfigModel implements Serializable {

    /**
     * Field names carry an "is" prefix, but Gson maps them only by the annotation strings.
     * Renaming a field keeps the JSON mapping, while editing an annotation breaks it.
     */
    @SerializedName("ShowProductInDetail")
    private boolean isShowProductInDetail;

    @SerializedName("ShowKGSInDetail")
    private boolean isShowKGSInDetail;

    @SerializedName("DetailAmountVisible")
    private boolean isDetailAmountVisible;

    @SerializedName("DetailAmountEditable")
    private boolean isDetailAmountEditable;

    @SerializedName("DetailAmtAutoCalculate")
    private boolean isDetailAmtAutoCalculate;

    /**
     * Kept as raw text; nothing in this class parses or evaluates the expression.
     */
    @SerializedName("DetailAmtCalExpression")
    private String detailAmtCalExpression = "";

    @SerializedName("ShowTotalAmount")
    private boolean isShowTotalAmount;

    @SerializedName("ShowQtyInDetail")
    private boolean isShowQtyInDetail;

    @SerializedName("ShowHourInDetail")
    private boolean isShowHourInDetail;

    /**
     * The JSON key "ProjectHeadNameInGrid" differs from the field name; only the key has to match
     * the server.
     */
    @SerializedName("ProjectHeadNameInGrid")
    private String projectHeadingName = "";

    /**
     * A JSON null replaces this empty default with null, which the getter then hands to
     * Utility.trimOrEmpty.
     */
    @SerializedName("Mode")
    private String Mode = "";

    @SerializedName("HideRateColumn")
    private boolean isHideRateColumn;

    public String getDetailAmtCalExpression() {
        return Utility.trimOrEmpty(detailAmtCalExpression);
    }

    public String getMode() {
        return Utility.trimOrEmpty(Mode);
    }

    public String getProjectHeadingName() {
        return Utility.trimOrEmpty(projectHeadingName);
    }

    public boolean isDetailAmountEditable() {
        return isDetailAmountEditable;
    }

    public boolean isDetailAmountVisible() {
        return isDetailAmountVisible;
    }

    public boolean isDetailAmtAutoCalculate() {
        return isDetailAmtAutoCalculate;
    }

    public boolean isHideRateColumn() {
        return isHideRateColumn;
    }

    public boolean isShowHourInDetail() {
        return isShowHourInDetail;
    }

    public boolean isShowKGSInDetail() {
        return isShowKGSInDetail;
    }

    public boolean isShowProductInDetail() {
        return isShowProductInDetail;
    }

    public boolean isShowQtyInDetail() {
        return isShowQtyInDetail;
    }

    public boolean isShowTotalAmount() {
        return isShowTotalAmount;
    }

    public void setDetailAmountEditable(boolean detailAmountEditable) {
        isDetailAmountEditable = detailAmountEditable;
    }

    public void setDetailAmountVisible(boolean detailAmountVisible) {
        isDetailAmountVisible = detailAmountVisible;
    }

    public void setDetailAmtAutoCalculate(boolean detailAmtAutoCalculate) {
        isDetailAmtAutoCalculate = detailAmtAutoCalculate;
    }

    public void setDetailAmtCalExpression(String detailAmtCalExpression) {
        this.detailAmtCalExpression = detailAmtCalExpression;
    }

    public void setHideRateColumn(boolean hideRateColumn) {
        isHideRateColumn = hideRateColumn;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public void setProjectHeadingName(String projectHeadingName) {
        this.projectHeadingName = projectHeadingName;
    }

    public void setShowHourInDetail(boolean showHourInDetail) {
        isShowHourInDetail = showHourInDetail;
    }

    public void setShowKGSInDetail(boolean showKGSInDetail) {
        isShowKGSInDetail = showKGSInDetail;
    }

    public void setShowProductInDetail(boolean showProductInDetail) {
        isShowProductInDetail = showProductInDetail;
    }

    public void setShowQtyInDetail(boolean showQtyInDetail) {
        isShowQtyInDetail = showQtyInDetail;
    }

    public void setShowTotalAmount(boolean showTotalAmount) {
        isShowTotalAmount = showTotalAmount;
    }
}
