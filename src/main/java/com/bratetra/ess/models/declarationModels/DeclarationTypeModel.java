/*
 * Holds one declaration type as Gson reads it from JSON: its id, code, name and description, two
 * totals, and a list of DeclarationSubTypeModel children. The string getters pass their field
 * through Utility.trimOrEmpty. The totals and the child list come back exactly as stored.
 */
package com.bratetra.ess.models.declarationModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so Java serialization of an instance also writes the sub-type list and every
 * element in it, and those elements must be serializable for that to succeed.
 */
public class DeclarationTypeModel implements Serializable {
    /**
     * The "" initializers take effect only when the JSON omits the key, because Gson builds the
     * object through the implicit no-argument constructor; an explicit JSON null still overwrites
     * them.
     */
    @SerializedName("Id")
    private String id = "";
    @SerializedName("Code")
    private String code = "";
    @SerializedName("Name")
    private String name = "";
    @SerializedName("Description")
    private String description = "";
    @SerializedName("TotalDeclaredAmount")
    private double totalDeclaredAmount;
    @SerializedName("TotalApprovedAmount")
    private double totalApprovedAmount;

    /**
     * There is no initializer, so the list stays null when the JSON lacks this key, and callers
     * that iterate over getDeclarationSubTypeModels() must allow for that.
     */
    @SerializedName("lstITaxDeclarationSubType")
    private ArrayList<DeclarationSubTypeModel> declarationSubTypeModels;

    public String getCode() {
        return Utility.trimOrEmpty(code);
    }

    public ArrayList<DeclarationSubTypeModel> getDeclarationSubTypeModels() {
        // Returns the stored list itself, so a caller that changes it also changes this model.
        return declarationSubTypeModels;
    }

    public String getDescription() {
        return Utility.trimOrEmpty(description);
    }

    public String getId() {
        return Utility.trimOrEmpty(id);
    }

    public String getName() {
        return Utility.trimOrEmpty(name);
    }

    public double getTotalApprovedAmount() {
        return totalApprovedAmount;
    }

    public double getTotalDeclaredAmount() {
        return totalDeclaredAmount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeclarationSubTypeModels(ArrayList<DeclarationSubTypeModel> declarationSubTypeModels) {
        this.declarationSubTypeModels = declarationSubTypeModels;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalApprovedAmount(double totalApprovedAmount) {
        this.totalApprovedAmount = totalApprovedAmount;
    }

    public void setTotalDeclaredAmount(double totalDeclaredAmount) {
        this.totalDeclaredAmount = totalDeclaredAmount;
    }
}
