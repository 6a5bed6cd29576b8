/*
 * Reads the reply to a face registration: the Id of the registered face and a flag telling whether
 * the maximum number of faces has been reached. Neither field has a default, so an absent "Id"
 * stays null.
 */
package com.bratetra.ess.models.punchModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterFaceRespModel implements Serializable {

    @SerializedName("MaxFaceLimitReached")
    private boolean MaxFaceLimitReached;

    @SerializedName("Id")
    private String Id;

    public String getId() {
        return Id;
    }

    public boolean isMaxFaceLimitReached() {
        return MaxFaceLimitReached;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setMaxFaceLimitReached(boolean maxFaceLimitReached) {
        MaxFaceLimitReached = maxFaceLimitReached;
    }
}
