/*
 * Describes one city returned by the server as an Id and Name pair read by Gson.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class CityModelResponse implements Serializable {
    @SerializedName("Id")
    private String Id;
    @SerializedName("Name")
    private String Name;

    public String getId() {
        return Id;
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

    /**
     * Returns the raw Name field, which may be null, not the value getName passes through
     * Utility.trimOrEmpty.
     */
    @Override
    public String toString() {
        return Name;
    }
}
