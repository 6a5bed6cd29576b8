/*
 * Holds one purpose type, with Id, Name and IsDefault returned raw by its getters. toString gives
 * Name.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurposeTypeRespModel implements Serializable {

    /**
     * The "" initializers run only when this class is built with its constructor. Gson, finding no
     * no-argument constructor, creates instances without running them, so a missing key leaves the
     * field null.
     */
    @SerializedName("Id")
    private String Id="";

    @SerializedName("IsDefault")
    private boolean IsDefault;

    @SerializedName("Name")
    private String Name="";

    public PurposeTypeRespModel(String name){
        Name=name;
    }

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
