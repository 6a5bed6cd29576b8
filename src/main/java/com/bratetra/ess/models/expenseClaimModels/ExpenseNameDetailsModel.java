/*
 * Pairs an expense name and its id with an ExpenseNameSubCatModel, and toString renders the two
 * names as one label.
 */
package com.bratetra.ess.models.expenseClaimModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class ExpenseNameDetailsModel {
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("SubCategory")
    private ExpenseNameSubCatModel SubCategory;

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public ExpenseNameSubCatModel getSubCategory() {
        return SubCategory;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSubCategory(ExpenseNameSubCatModel subCategory) {
        SubCategory = subCategory;
    }

    /**
     * Joins the trimmed sub-category name and the untrimmed Name with a hyphen: sub-category
     * "Travel" with name "Taxi" gives "Travel-Taxi". A null SubCategory makes this throw
     * NullPointerException.
     */
    @Override
    public String toString() {
        return SubCategory.getName() + "-" + Name;
    }
}
