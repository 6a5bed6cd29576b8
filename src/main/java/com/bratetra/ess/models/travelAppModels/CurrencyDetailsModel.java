/*
 * Describes one currency option with an id, a name, a symbol and a default flag, mapped from JSON
 * by Gson and Serializable so it can be passed as a whole object. The string getters return
 * Utility.trimOrEmpty of their fields, while toString returns the stored name directly.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class CurrencyDetailsModel implements Serializable {

    @SerializedName(value = "Id")
    private String Id = "";

    @SerializedName(value = "Name")
    private String Name = "";

    /**
     * The field is named currencySymbol but reads and writes the JSON key Symbol.
     */
    @SerializedName(value = "Symbol")
    private String currencySymbol = "";

    @SerializedName(value = "IsDefault")
    private boolean IsDefault;

    public String getCurrencySymbol() {
        return Utility.trimOrEmpty(this.currencySymbol);
    }

    public String getId() {
        return Utility.trimOrEmpty(this.Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(this.Name);
    }

    public boolean isDefault() {
        return this.IsDefault;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDefault(boolean aDefault) {
        this.IsDefault = aDefault;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    /**
     * Returns the raw Name field, not getName(), so it gives null if setName(null) was called.
     */
    @Override
    public String toString() {
        return this.Name;
    }
}
