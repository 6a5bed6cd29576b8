/*
 * Holds the id and name of a timesheet activity as read from JSON. The getters return
 * Utility.trimOrEmpty of each field, and TimeSheetActivityModel nests one of these under its
 * Activities key.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class TimeSheetActivityDetailsModel {

    @SerializedName(value = "Id")
    private String Id = "";

    @SerializedName(value = "Name")
    private String Name = "";

    public String getId() {
        return Utility.trimOrEmpty(this.Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(this.Name);
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
