/*
 * Represents one purpose entry parsed by Gson, with an id, a name, a default flag and a nested
 * list of entries of the same class under the Purpose key, so a purpose type can carry its
 * categories as children. getId and getName pass values through Utility.trimOrEmpty, while
 * toString returns the stored name directly.
 */
package com.bratetra.ess.models.claimTypePolicyModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

@SuppressWarnings("all")
public class ClaimPurposeDetailsModel {
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("Name")
    private String Name = "";
    /**
     * Recursive: children use this same class, and the list has no initializer, so it stays null
     * when the Purpose key is missing.
     */
    @SerializedName("Purpose")
    private ArrayList<ClaimPurposeDetailsModel> purposeCategoryList;
    @SerializedName("IsDefault")
    private boolean IsDefault;

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public ArrayList<ClaimPurposeDetailsModel> getPurposeCategoryList() {
        return purposeCategoryList;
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

    public void setPurposeCategoryList(ArrayList<ClaimPurposeDetailsModel> purposeCategoryList) {
        this.purposeCategoryList = purposeCategoryList;
    }

    @Override
    public String toString() {

        return Name;
    }
}
