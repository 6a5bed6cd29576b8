/*
 * Gson model of one geofence: its id, name, type, radius and a list of boundary points whose
 * coordinates and order number are strings.
 */
package com.bratetra.ess.models.geoFenceForPunch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllGeoFences {
    @SerializedName("id")
    public String id;
    @SerializedName("FenceName")
    public String FenceName;
    @SerializedName("FenceType")
    public String FenceType;
    /**
     * A primitive int, so a missing key leaves it at 0.
     */
    @SerializedName("FenceRadious")
    public int FenceRadious;
    /**
     * The field is fencePoints but the JSON key is "GeoFencePoints".
     */
    @SerializedName("GeoFencePoints")
    public List<GeoFencePoints> fencePoints;

    public class GeoFencePoints{
        @SerializedName("Latitude")
        public String Latitude;
        @SerializedName("Longitude")
        public String Longitude;
        @SerializedName("OrderNo")
        public String OrderNo;
    }
}
