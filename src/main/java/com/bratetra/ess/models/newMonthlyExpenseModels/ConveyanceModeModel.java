/*
 * Represents one conveyance mode as an Id and Name pair, with getters passing each through
 * Utility.trimOrEmpty.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class ConveyanceModeModel implements Serializable {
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

    /**
     * Uses the raw Name field, not the getName result, and returns null when Name was never set.
     */
    @Override
    public String toString() {
        return Name;
    }

}
