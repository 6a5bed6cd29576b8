/*
 * Holds one city entry read by Gson from the "Name" and "Id" keys; both getters pass the values
 * through Utility.trimOrEmpty, while toString returns the stored name untrimmed.
 */
package com.bratetra.ess.models.monthlyExpModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class MonClaimCityDetailsModel {

    @SerializedName("Name")
    private String cityName = "";

    @SerializedName("Id")
    private String id = "";

    public MonClaimCityDetailsModel(String cityName, String id) {
        this.cityName = cityName;
        this.id = id;
    }

    public String getCityName() {
        return Utility.trimOrEmpty(cityName);
    }

    public String getId() {
        return Utility.trimOrEmpty(id);
    }

    @Override
    public String toString() {
        return cityName;
    }
}
