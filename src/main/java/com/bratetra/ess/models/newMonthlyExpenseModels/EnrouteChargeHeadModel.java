/*
 * Represents one enroute charge head as an Id, a Name and an IsDefault flag read from JSON.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class EnrouteChargeHeadModel implements Serializable {

    @SerializedName("Id")
    private String Id;
    @SerializedName("Name")
    private String Name;
    /**
     * Because this is a primitive, a response without this key leaves it false rather than null.
     */
    @SerializedName("IsDefault")
    private boolean IsDefault;

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns the raw Name field, not the getName result.
     */
    @Override
    public String toString() {
        return Name;
    }
}
