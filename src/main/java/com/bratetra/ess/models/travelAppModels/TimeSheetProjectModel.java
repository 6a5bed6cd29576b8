/*
 * Holds a timesheet project's id and name and nests its client as a single TimeSheetClientModel
 * under the TimesheetClients key, which here holds one object, not a list.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class TimeSheetProjectModel {

    @SerializedName(value = "Id")
    private String Id = "";

    @SerializedName(value = "Name")
    private String Name = "";

    /**
     * Null until it is set or read from JSON, since the field has no initializer.
     */
    @SerializedName(value = "TimesheetClients")
    private TimeSheetClientModel TimesheetClients;

    public String getId() {
        return Utility.trimOrEmpty(this.Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(this.Name);
    }

    public TimeSheetClientModel getTimesheetClients() {
        return TimesheetClients;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setTimesheetClients(TimeSheetClientModel timeSheetClientModel) {
        this.TimesheetClients = timeSheetClientModel;
    }

    /**
     * Returns the raw Name field, not getName().
     */
    @Override
    public String toString() {
        return this.Name;
    }
}
