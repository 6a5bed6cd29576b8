/*
 * Describes one geo-tracking point of an expense: time, coordinates, accuracy, distance, device
 * info, location text and remarks. It also holds a header-row flag from the server and a local
 * expanded flag. No getter here applies Utility.trimOrEmpty, so string getters return null when a
 * key is missing, and number fields fall back to 0.0.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoTrackingExpDetailModel implements Serializable {
    @SerializedName("Accuracy")
    private double Accuracy;
    @SerializedName("ActivityTime")
    private String ActivityTime;
    @SerializedName("DeviceInfo")
    private String DeviceInfo;
    /**
     * This is a double with no unit fixed in this class, and nothing here relates it to the
     * coordinates or recomputes it.
     */
    @SerializedName("Distance")
    private double Distance;
    @SerializedName("Latitude")
    private double Latitude;
    @SerializedName("Longitude")
    private double Longitude;
    @SerializedName("Remarks")
    private String Remarks;
    @SerializedName("Location")
    private String Location;
    @SerializedName("IsHeaderRow")
    private boolean IsHeaderRow;

    private boolean isExpanded;

    public double getAccuracy() {
        return Accuracy;
    }

    public String getActivityTime() {
        return ActivityTime;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public double getDistance() {
        return Distance;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isHeaderRow() {
        return IsHeaderRow;
    }

    public void setHeaderRow(boolean headerRow) {
        IsHeaderRow = headerRow;
    }

    public double getLatitude() {
        return Latitude;
    }

    public String getLocation() {
        return Location;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setAccuracy(double accuracy) {
        Accuracy = accuracy;
    }

    public void setActivityTime(String activityTime) {
        ActivityTime = activityTime;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
