/*
 * Holds one travel sub-item category as read by Gson: its own Id and Name, plus two more id
 * strings, MainCategoryId and SubCategoryId. Getters return the raw fields with no trimming, and
 * toString returns Name.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TravelSubItemCategoryRespModel implements Serializable {

    @SerializedName("Id")
    private String Id;

    @SerializedName("Name")
    private String Name;

    /**
     * These ids are plain strings, and nothing here checks them against any other object. Any
     * match on them compares the raw, untrimmed values.
     */
    @SerializedName("MainCategoryId")
    private String MainCategoryId;

    @SerializedName("SubCategoryId")
    private String SubCategoryId;

    @SerializedName("IsDefault")
    private boolean IsDefault;


    public String getId() {
        return Id;
    }

    public String getMainCategoryId() {
        return MainCategoryId;
    }

    public String getName() {
        return Name;
    }

    public String getSubCategoryId() {
        return SubCategoryId;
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

    public void setMainCategoryId(String mainCategoryId) {
        MainCategoryId = mainCategoryId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSubCategoryId(String subCategoryId) {
        SubCategoryId = subCategoryId;
    }


    @Override
    public String toString() {
        return Name;
    }
}
