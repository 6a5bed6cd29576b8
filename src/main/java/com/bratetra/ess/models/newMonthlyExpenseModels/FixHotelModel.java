/*
 * Represents one fixed hotel option as an Id, a Name and a TagField, each exposed through a getter
 * that applies Utility.trimOrEmpty.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class FixHotelModel implements Serializable {

    @SerializedName("Id")
    private String Id;
    @SerializedName("Name")
    private String Name;
    @SerializedName("TagField")
    private String TagField;

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public String getTagField() {
        return Utility.trimOrEmpty(TagField);
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setTagField(String tagField) {
        TagField = tagField;
    }

    /**
     * Returns the raw Name field, so a null or untrimmed Name shows up here while getName applies
     * Utility.trimOrEmpty.
     */
    @Override
    public String toString() {
        return Name;
    }
}
