/*
 * Holds only a sub-category name, read from the JSON key Name and returned through
 * Utility.trimOrEmpty.
 */
package com.bratetra.ess.models.expenseClaimModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class ExpenseNameSubCatModel {
    @SerializedName("Name")
    private String Name = "";

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public void setName(String name) {
        Name = name;
    }
}
