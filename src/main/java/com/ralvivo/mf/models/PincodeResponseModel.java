/*
 * Gson target for a pin code lookup reply: the State, City and District keys map to three
 * read-only fields, and a field stays null when its key is absent.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

/**
 * The state and city of a pin code (GetStateCity).
 */
public class PincodeResponseModel {

    @SerializedName("State")
    private String state;
    @SerializedName("City")
    private String city;
    @SerializedName("District")
    private String district;

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
