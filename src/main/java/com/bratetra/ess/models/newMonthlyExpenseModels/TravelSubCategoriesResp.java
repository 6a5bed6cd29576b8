/*
 * Holds one travel sub-category with Id, Name and IsDefault, filled by Gson. The getters return
 * the raw fields, so Id and Name can be null, and toString returns Name.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TravelSubCategoriesResp implements Serializable {

    @SerializedName("Id")
    private String Id;

    @SerializedName("Name")
    private String Name;

    /**
     * IsDefault reads false when the key is absent.
     */
    @SerializedName("IsDefault")
    private boolean IsDefault;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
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
