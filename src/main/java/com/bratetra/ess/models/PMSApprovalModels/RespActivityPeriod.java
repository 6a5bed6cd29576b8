/*
 * Holds a name and value pair decoded from JSON. The getters return the raw fields, while toString
 * returns only the name passed through Utility.trimOrEmpty, so anything that renders the object as
 * text shows just the name.
 */
package com.bratetra.ess.models.PMSApprovalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class RespActivityPeriod implements Serializable {
    @SerializedName("Name")
    private String Name;
    @SerializedName("Value")
    private String Value;

    public RespActivityPeriod() {
    }

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public String toString() {
        return Utility.trimOrEmpty(Name);
    }
}
