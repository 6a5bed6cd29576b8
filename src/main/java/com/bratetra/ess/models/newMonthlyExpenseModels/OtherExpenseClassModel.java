/*
 * Holds one other-expense class option with an Id, a Name and an IsDefault flag, as read by Gson.
 * Its string getters go through Utility.trimOrEmpty.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class OtherExpenseClassModel implements Serializable {
    @SerializedName("Id")
    private String Id;

    public void setName(String name) {
        Name = name;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    @SerializedName("Name")
    private String Name;

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    /**
     * IsDefault is false when the key is absent, and nothing here ensures that only one option in
     * a list is the default.
     */
    @SerializedName("IsDefault")
    private boolean IsDefault;

    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    /**
     * Returns the raw Name, not getName(), so it can return null where getName goes through
     * Utility.trimOrEmpty.
     */
    @Override
    public String toString() {
        return Name;
    }
}
