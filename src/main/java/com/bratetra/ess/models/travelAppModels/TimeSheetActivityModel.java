/*
 * Represents one timesheet activity entry. It nests a TimeSheetActivityDetailsModel under
 * Activities and a TimeSheetProjectModel under ProjectMaster, and adds an id, a default flag and
 * two rates. Gson fills the nested objects from the matching JSON objects. toString reads the
 * activity name through the nested model, so the display text depends on Activities being set.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class TimeSheetActivityModel {

    @SerializedName(value = "Activities")
    private TimeSheetActivityDetailsModel Activities;

    @SerializedName(value = "Id")
    private String Id = "";

    @SerializedName(value = "IsDefault")
    private boolean IsDefault;

    /**
     * The JSON key is KGSRate, spelled differently from the field KGsRate.
     */
    @SerializedName(value = "KGSRate")
    private double KGsRate;

    @SerializedName(value = "ProjectMaster")
    private TimeSheetProjectModel ProjectMaster;

    @SerializedName(value = "QtyRate")
    private double qtyRate;

    public TimeSheetActivityDetailsModel getActivities() {
        return Activities;
    }

    public String getId() {
        return Utility.trimOrEmpty(this.Id);
    }

    public double getKGsRate() {
        return this.KGsRate;
    }

    public TimeSheetProjectModel getProjectMaster() {
        return this.ProjectMaster;
    }

    public double getQtyRate() {
        return this.qtyRate;
    }

    public boolean isDefault() {
        return this.IsDefault;
    }

    public void setActivities(TimeSheetActivityDetailsModel timeSheetActivityDetailsModel) {
        this.Activities = timeSheetActivityDetailsModel;
    }

    public void setDefault(boolean aDefault) {
        this.IsDefault = aDefault;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setKGsRate(double KGsRate) {
        this.KGsRate = KGsRate;
    }

    public void setProjectMaster(TimeSheetProjectModel TimeSheetProjectModel) {
        this.ProjectMaster = TimeSheetProjectModel;
    }

    public void setQtyRate(double qtyRate) {
        this.qtyRate = qtyRate;
    }

    /**
     * Calls getName() on Activities, so a null Activities throws NullPointerException. Otherwise
     * it returns the nested name after Utility.trimOrEmpty.
     */
    @Override
    public String toString() {
        return this.Activities.getName();
    }
}
