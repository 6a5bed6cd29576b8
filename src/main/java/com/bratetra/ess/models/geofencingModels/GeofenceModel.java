/*
 * Gson model reporting a geofence's name and whether a position is inside it, read and written
 * through plain getters and setters.
 */
package com.bratetra.ess.models.geofencingModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The two fields carry the Expose annotation as well as SerializedName.
 */
public class GeofenceModel {
    @Expose
    @SerializedName("GeofenceName")
    private String geofenceName;
    /**
     * Boxed Boolean, so an absent key stays null instead of false; with Expose on both fields they
     * still map when Gson includes only exposed fields.
     */
    @Expose
    @SerializedName("IsInGeofence")
    private Boolean isInGeofence;

    public String getGeofenceName() {
        return geofenceName;
    }

    public Boolean getIsInGeofence() {
        return isInGeofence;
    }

    public void setGeofenceName(String geofenceName) {
        this.geofenceName = geofenceName;
    }

    public void setIsInGeofence(Boolean isInGeofence) {
        this.isInGeofence = isInGeofence;
    }

}
