/*
 * Holds one purpose category with an Id, a Name, a string IsDefault and a nested
 * PurposeTypeRespModel, filled by Gson or built from a name. Its getters return the raw fields
 * with no Utility call, so any of them can be null.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

public class PurposeCategoryRespModel {

    @SerializedName("Id")
    private String Id;

    /**
     * IsDefault is a String here, not a boolean as in PurposeTypeRespModel, so it holds whatever
     * text the JSON carries.
     */
    @SerializedName("IsDefault")
    private String IsDefault;

    @SerializedName("Name")
    private String Name;

    @SerializedName("PurposeType")
    private PurposeTypeRespModel PurposeType;

    public PurposeCategoryRespModel(String name){
        Name=name;
    }

    public String getId() {
        return Id;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public String getName() {
        return Name;
    }

    public PurposeTypeRespModel getPurposeType() {
        return PurposeType;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPurposeType(PurposeTypeRespModel purposeType) {
        PurposeType = purposeType;
    }

    @Override
    public String toString() {
        return Name;
    }
}
