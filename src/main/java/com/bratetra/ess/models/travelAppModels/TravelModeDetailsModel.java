/*
 * Describes one travel mode from JSON: an id, a display name, a default flag and, under the key
 * ExpenseName, the list of TravelClassDetailsModel classes available for that mode.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelModeDetailsModel implements Serializable {
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("IsDefault")
    private boolean IsDefault;
    /**
     * Has no initializer, so the list stays null when the key is absent and no setter call is
     * made; callers must null-check it before iterating.
     */
    @SerializedName("ExpenseName")
    private ArrayList<TravelClassDetailsModel> ExpenseName;

    public ArrayList<TravelClassDetailsModel> getExpenseName() {
        return ExpenseName;
    }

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

    public void setExpenseName(ArrayList<TravelClassDetailsModel> expenseName) {
        ExpenseName = expenseName;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Uses the raw Name field, unlike getName().
     */
    @Override
    public String toString() {
        return Name;
    }
}
