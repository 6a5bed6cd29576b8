/*
 * Carries Gson-parsed switches named for showing the late, early and overtime application options,
 * the exemption option and the reason option. It also carries the list of exemption type strings.
 * The values are stored and returned unchanged, with no processing of their own.
 */
package com.bratetra.ess.models.attendanceAppModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendanceAppExemptionDataModel {
    @SerializedName("showLateApplication")
    private boolean showLateApplication;

    @SerializedName("showEarlyApplication")
    private boolean showEarlyApplication;

    @SerializedName("showOvertimeApplication")
    private boolean showOvertimeApplication;

    @SerializedName("showExemption")
    private boolean showExemption;

    /**
     * This list has no default, so it is null when "ExemptionTypes" is absent. The getter returns
     * the same list, so changes made through it alter this model.
     */
    @SerializedName("ExemptionTypes")
    private ArrayList<String> ExemptionTypes;

    @SerializedName("showReason")
    private boolean showReason;

    public AttendanceAppExemptionDataModel() {
    }

    /**
     * Booleans default to false, so any flag missing from the JSON reads as false. These getters
     * use a get prefix rather than is.
     */
    public boolean getShowLateApplication() {
        return showLateApplication;
    }

    public void setShowLateApplication(boolean showLateApplication) {
        this.showLateApplication = showLateApplication;
    }

    public boolean getShowEarlyApplication() {
        return showEarlyApplication;
    }

    public void setShowEarlyApplication(boolean showEarlyApplication) {
        this.showEarlyApplication = showEarlyApplication;
    }

    public boolean getShowOvertimeApplication() {
        return showOvertimeApplication;
    }

    public void setShowOvertimeApplication(boolean showOvertimeApplication) {
        this.showOvertimeApplication = showOvertimeApplication;
    }

    public boolean getShowExemption() {
        return showExemption;
    }

    public void setShowExemption(boolean showExemption) {
        this.showExemption = showExemption;
    }

    public ArrayList<String> getExemptionTypes() {
        return ExemptionTypes;
    }

    public void setExemptionTypes(ArrayList<String> exemptionTypes) {
        ExemptionTypes = exemptionTypes;
    }
    
    public boolean getShowReason() {
        return showReason;
    }

    public void setShowReason(boolean showReason) {
        this.showReason = showReason;
    }
}
