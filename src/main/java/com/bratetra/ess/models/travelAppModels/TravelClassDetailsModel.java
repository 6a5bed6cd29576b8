/*
 * Describes one travel class entry read from JSON, with Gson mapping the capitalised keys onto
 * same-named fields; it is the innermost level of the type, mode and class hierarchy, held in
 * TravelModeDetailsModel's ExpenseName list.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class TravelClassDetailsModel implements Serializable {
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("Name")
    private String Name = "";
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
     * Returns the raw Name field rather than getName(), so it skips the helper call and yields
     * null after setName(null).
     */
    @Override
    public String toString() {
        return Name;
    }
}
