/*
 * Wraps the JSON object whose TypeForTravelApplication array Gson maps into TravelTypeDetailsModel
 * entries; it is the entry point for walking the type lists, then the mode lists, then the class
 * lists.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TypeModeClassDataModel {
    @SerializedName("TypeForTravelApplication")
    private ArrayList<TravelTypeDetailsModel> TypeForTravelApplication;

    public ArrayList<TravelTypeDetailsModel> getTypeForTravelApplication() {
        return TypeForTravelApplication;
    }

    public void setTypeForTravelApplication(ArrayList<TravelTypeDetailsModel> typeForTravelApplication) {
        TypeForTravelApplication = typeForTravelApplication;
    }
}
