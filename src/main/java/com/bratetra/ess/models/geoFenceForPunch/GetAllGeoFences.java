package com.bratetra.ess.models.geoFenceForPunch;

import c.f.c.x.c_2;

import java.util.List;

/**
 * GeoFencePoints is a non-static inner class, so every point needs an enclosing GetAllGeoFences
 * instance to be created.
 */
public class GetAllGeoFences {
    @c_2("id")
    public String id;
    @c_2("FenceName")
    public String FenceName;
    @c_2("FenceType")
    public String FenceType;
    /**
     * This is an int field, so it reads 0 when never set.
     */
    @c_2("FenceRadious")
    public int FenceRadious;
    @c_2("GeoFencePoints")
    public List<GeoFencePoints> fencePoints;

    public class GeoFencePoints{
        @c_2("Latitude")
        public String Latitude;
        @c_2("Longitude")
        public String Longitude;
        /**
         * OrderNo is a String, so sorting by it compares text: "10" sorts before "2".
         */
        @c_2("OrderNo")
        public String OrderNo;
    }
}
