package com.bratetra.ess.models.geofencingModels;

import c.f.c.x.a_2;
import c.f.c.x.c_2;

/**
 * The two fields carry the a_2 annotation as well as c_2.
 */
public class GeofenceModel {
    @a_2
    @c_2("GeofenceName")
    private String geofenceName;
    /**
     * This is a Boolean object and may be null. Unboxing getIsInGeofence() into a boolean then
     * throws a NullPointerException.
     */
    @a_2
    @c_2("IsInGeofence")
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
