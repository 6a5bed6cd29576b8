/*
 * Represents one lodging stay type as an Id, a Name and an IsDefault flag read from JSON.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class LodgingTypeOfStayModel implements Serializable {
    @SerializedName("Id")
    private String Id;
    @SerializedName("IsDefault")
    private boolean IsDefault;
    /**
     * Starts as an empty string, so a model built with new renders as empty text in toString
     * instead of null until setName stores another value.
     */
    @SerializedName("Name")
    private String Name = "";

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

    @Override
    public String toString() {
        return Name;
    }
}
