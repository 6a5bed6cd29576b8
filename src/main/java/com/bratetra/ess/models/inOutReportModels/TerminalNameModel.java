/*
 * Gson-mapped terminal entry read from the JSON keys Id and Name; getters pass the stored values
 * through Utility.trimOrEmpty and setters store input unchanged.
 */
package com.bratetra.ess.models.inOutReportModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class TerminalNameModel {
    @SerializedName("Id")
    private String Id;
    @SerializedName("Name")
    private String Name;

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }
}
