/*
 * Holds the list Gson binds to the JSON key "TypeForTravelExpense", with each entry a
 * TravelModeDetailsModel. The list is set only through the constructor and returned as the same
 * reference.
 */
package com.bratetra.ess.models.monthlyExpModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.travelAppModels.TravelModeDetailsModel;

import java.util.ArrayList;

public class MonTravelModeDataModel {

    @SerializedName("TypeForTravelExpense")
    private ArrayList<TravelModeDetailsModel> typeForTravelExpense;

    /**
     * Keeps the passed reference without copying, so later changes to that list show through the
     * getter, and a null argument makes the getter return null.
     */
    public MonTravelModeDataModel(ArrayList<TravelModeDetailsModel> typeForTravelExpense) {
        this.typeForTravelExpense = typeForTravelExpense;
    }

    public ArrayList<TravelModeDetailsModel> getTypeForTravelExpense() {
        return typeForTravelExpense;
    }
}
