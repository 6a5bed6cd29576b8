/*
 * Request body for client details, filled through setters and serialized by Gson under the keys
 * Pan, FromDate and ToDate; it has no getters.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class ClientDetailRequestModel {
    @SerializedName("Pan")
    private String pan;
    @SerializedName("FromDate")
    private String FromDate;
    @SerializedName("ToDate")
    private String ToDate;

    public ClientDetailRequestModel() {}

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }
}
