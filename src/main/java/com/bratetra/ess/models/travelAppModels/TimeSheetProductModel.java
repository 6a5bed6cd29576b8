/*
 * Holds a timesheet product's id, name and description from JSON. The getters pass each string
 * through Utility.trimOrEmpty, while toString returns the stored name as is.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class TimeSheetProductModel {

    @SerializedName(value = "Description")
    private String Description = "";

    @SerializedName(value = "Id")
    private String Id = "";

    @SerializedName(value = "Name")
    private String Name = "";

    public String getDescription() {
        return Utility.trimOrEmpty(this.Description);
    }

    public String getId() {
        return Utility.trimOrEmpty(this.Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(this.Name);
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    /**
     * Returns the raw Name rather than getName(), so it is null if setName(null) was called.
     */
    @Override
    public String toString() {
        return this.Name;
    }
}
