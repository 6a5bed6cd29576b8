/*
 * Wraps the list of city entries that Gson reads from the "SourceCities" JSON key, giving callers
 * one getter that returns them as MonClaimCityDetailsModel objects.
 */
package com.bratetra.ess.models.monthlyExpModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MonClaimCityDataModel {

    @SerializedName("SourceCities")
    private ArrayList<MonClaimCityDetailsModel> sourceCities;

    public MonClaimCityDataModel(ArrayList<MonClaimCityDetailsModel> sourceCities) {
        this.sourceCities = sourceCities;
    }

    public ArrayList<MonClaimCityDetailsModel> getSourceCities() {
        return sourceCities;
    }
}
