/*
 * Holds a geo-tracking response for one tracking date: the list of detail points together with the
 * server's record count and total kilometres.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class GeoTrackingExpenseMainResponseModel implements Serializable {
    @SerializedName("geoTrackingDetail")
    private ArrayList<GeoTrackingExpDetailModel> geoTrackingDetail;
    /**
     * TotalRecords and TotalKMs are read as sent. Nothing here derives them from
     * geoTrackingDetail, so they need not equal its size or the sum of its Distance values.
     */
    @SerializedName("TotalRecords")
    private int TotalRecords;
    @SerializedName("TotalKMs")
    private double TotalKMs;
    @SerializedName("TrackingDate")
    private String TrackingDate;

    /**
     * Returns the stored list reference itself, or null if the key was absent.
     */
    public ArrayList<GeoTrackingExpDetailModel> getGeoTrackingDetail() {
        return geoTrackingDetail;
    }

    public double getTotalKMs() {
        return TotalKMs;
    }

    public int getTotalRecords() {
        return TotalRecords;
    }

    public String getTrackingDate() {
        return Utility.trimOrEmpty(TrackingDate);
    }

    public void setGeoTrackingDetail(ArrayList<GeoTrackingExpDetailModel> geoTrackingDetail) {
        this.geoTrackingDetail = geoTrackingDetail;
    }

    public void setTotalKMs(double totalKMs) {
        TotalKMs = totalKMs;
    }

    public void setTotalRecords(int totalRecords) {
        TotalRecords = totalRecords;
    }

    public void setTrackingDate(String trackingDate) {
        TrackingDate = trackingDate;
    }
}
