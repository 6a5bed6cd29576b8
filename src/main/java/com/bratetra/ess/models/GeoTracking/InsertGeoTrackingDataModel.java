/*
 * Bundles a list of tracking records with the company code, token and code sent alongside it,
 * serialized by Gson under the annotated keys, so one object posts many TrackingListDataModel rows
 * at once.
 */
package com.bratetra.ess.models.GeoTracking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InsertGeoTrackingDataModel implements Serializable {

    @SerializedName("CompanyCode")
    public String CompanyCode;
    /**
     * The list is public as well as reachable through setters, and it is held by reference, so
     * changes made to it after setGeoTrackingList show up in anything serialized later.
     */
    @SerializedName("GeoTrackingList")
    public List<TrackingListDataModel> GeoTrackingList;
    @SerializedName("BrateTraToken")
    public String BrateTraToken;
    /**
     * The field is HRPlugcode but the key is "BrateTraCode". The annotation decides what is sent.
     */
    @SerializedName("BrateTraCode")
    public String HRPlugcode;

    public String getCompanyCode() {
        return CompanyCode;
    }

    public List<TrackingListDataModel> getGeoTrackingList() {
        return GeoTrackingList;
    }

    public String getBrateTraToken() {
        return BrateTraToken;
    }

    /**
     * Reads the field sent under "BrateTraCode"; the getter and setter keep the field's own name.
     */
    public String getHRPlugcode() {
        return HRPlugcode;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public void setGeoTrackingList(List<TrackingListDataModel> geoTrackingList) {
        GeoTrackingList = geoTrackingList;
    }

    public void setBrateTraToken(String BrateTraToken) {
        this.BrateTraToken = BrateTraToken;
    }

    public void setHRPlugcode(String HRPlugcode) {
        this.HRPlugcode = HRPlugcode;
    }
}
