/*
 * Describes one travel type from JSON, the top level of the travel hierarchy: under the key
 * ExpenseMode, each type holds its TravelModeDetailsModel modes, which in turn hold class lists.
 * Unlike its mode and class counterparts it has no toString override, so printing it shows
 * Object's default text.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelTypeDetailsModel implements Serializable {
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("IsDefault")
    private boolean IsDefault;
    /**
     * Null until Gson fills it or setExpenseMode is called.
     */
    @SerializedName("ExpenseMode")
    private ArrayList<TravelModeDetailsModel> ExpenseMode;

    public ArrayList<TravelModeDetailsModel> getExpenseMode() {
        return ExpenseMode;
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

    public void setExpenseMode(ArrayList<TravelModeDetailsModel> expenseMode) {
        ExpenseMode = expenseMode;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }
}
