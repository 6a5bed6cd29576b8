/*
 * Represents one GST slab with an Id, Type, tax code, description, whole-number percentage and
 * remarks, and renders itself by its description.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class GSTSlabModel implements Serializable {
    /**
     * String fields start as empty strings, so an object built with new holds no null strings
     * apart from a null passed to the constructor or a setter.
     */
    @SerializedName("Id")
    private String Id = "";

    /**
     * Field initializers, including the empty TxDescription default, run before this body. The
     * argument therefore always replaces that default, while every other field keeps its initial
     * value.
     */
    public GSTSlabModel(String txDescription) {
        TxDescription = txDescription;
    }

    @SerializedName("Type")
    private String Type = "";
    @SerializedName("TxCode")
    private String TxCode = "";
    @SerializedName("TxDescription")
    private String TxDescription = "";
    /**
     * Because this is stored as an int, only whole percentages are held, and the default is 0.
     */
    @SerializedName("TxPercentage")
    private int TxPercentage;

    public String getId() {
        return Id;
    }

    public String getRemarks() {
        return Utility.trimOrEmpty(Remarks);
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    @SerializedName("Remarks")
    private String Remarks = "";

    public String getTxCode() {
        return Utility.trimOrEmpty(TxCode);
    }

    public String getTxDescription() {
        return Utility.trimOrEmpty(TxDescription);
    }

    public int getTxPercentage() {
        return TxPercentage;
    }

    public String getType() {
        return Utility.trimOrEmpty(Type);
    }

    public void setId(String id) {
        Id = id;
    }

    public void setTxCode(String txCode) {
        TxCode = txCode;
    }

    public void setTxDescription(String txDescription) {
        TxDescription = txDescription;
    }

    public void setTxPercentage(int txPercentage) {
        TxPercentage = txPercentage;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Returns the raw TxDescription rather than the getTxDescription result.
     */
    @Override
    public String toString() {
        return TxDescription;
    }
}
