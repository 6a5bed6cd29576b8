/*
 * Gson-mapped day-value entry with Id, Name and a numeric Value; the two strings go through
 * Utility.trimOrEmpty in their getters.
 */
package com.bratetra.ess.models.leaveAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class LeaveDayValueDetailsModel {
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("Name")
    private String Name = "";
    /**
     * Boxed Double with no initializer: null when Value is missing, so unboxing it throws
     * NullPointerException.
     */
    @SerializedName("Value")
    private Double Value;

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public Double getValue() {
        return Value;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setValue(Double value) {
        Value = value;
    }
}
