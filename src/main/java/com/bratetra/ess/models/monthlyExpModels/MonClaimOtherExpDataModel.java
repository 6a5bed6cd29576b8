/*
 * Wraps the list Gson reads from the JSON key "ExpenseClaim" as MonClaimGenDetailsModel rows; the
 * list stays null until it is set or deserialized.
 */
package com.bratetra.ess.models.monthlyExpModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MonClaimOtherExpDataModel {
    @SerializedName("ExpenseClaim")
    private ArrayList<MonClaimGenDetailsModel> otherExpList;

    public ArrayList<MonClaimGenDetailsModel> getOtherExpList() {
        return otherExpList;
    }

    public void setOtherExpList(ArrayList<MonClaimGenDetailsModel> otherExpList) {
        this.otherExpList = otherExpList;
    }
}
