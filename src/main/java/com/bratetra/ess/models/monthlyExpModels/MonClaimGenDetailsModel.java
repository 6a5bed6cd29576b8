/*
 * A name-and-id pair that Gson reads from "Name" and "Id"; it is Serializable like the claim
 * models, its getters trim through Utility.trimOrEmpty, and toString returns the raw name.
 */
package com.bratetra.ess.models.monthlyExpModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class MonClaimGenDetailsModel implements Serializable {

    @SerializedName("Name")
    private String name = "";

    @SerializedName("Id")
    private String id = "";

    public MonClaimGenDetailsModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return Utility.trimOrEmpty(id);
    }

    public String getName() {
        return Utility.trimOrEmpty(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
