/*
 * Represents one conveyance expense class with an Id, a Name and a SubCategoryId, each read
 * through Utility.trimOrEmpty by its getter.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class ConveyanceExpenseClassModel implements Serializable {
    @SerializedName("Id")
    private String Id;
    @SerializedName("Name")
    private String Name;
    @SerializedName("SubCategoryId")
    private String SubCategoryId;

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public String getSubCategoryId() {
        return Utility.trimOrEmpty(SubCategoryId);
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSubCategoryId(String subCategoryId) {
        SubCategoryId = subCategoryId;
    }

    /**
     * Returns the raw Name, which may be null, rather than the getName value, so text built from
     * toString can differ from getName.
     */
    @Override
    public String toString() {
        return Name;
    }
}
