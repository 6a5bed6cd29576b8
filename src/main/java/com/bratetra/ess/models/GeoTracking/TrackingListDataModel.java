/*
 * Represents one geo-tracking record as Gson reads and writes it: where the device was, when, how
 * it moved and whose record it is, with each field under a key equal to its name. Coordinates,
 * times, ids and text are strings, while distance, accuracy and speed are doubles. Every member is
 * a plain getter and setter pair with no checks or conversion. Lists of these records are sent
 * inside InsertGeoTrackingDataModel.
 */
package com.bratetra.ess.models.GeoTracking;

import com.google.gson.annotations.SerializedName;

public class TrackingListDataModel {

    /**
     * Kept as a string rather than a number, so any confidence value passes through exactly as
     * set.
     */
    @SerializedName("ActivityConfidence")
    private String ActivityConfidence;

    /**
     * ActivityTime and DeviceActivityTime are both free strings. No format is enforced here, so
     * the code that sets them and the code that reads them must agree on one.
     */
    @SerializedName("ActivityTime")
    private String ActivityTime;

    /**
     * City, Country, State, PostalCode and LocationName are separate address parts, and nothing
     * links or checks them against each other.
     */
    @SerializedName("City")
    private String City;

    @SerializedName("Country")
    private String Country;

    @SerializedName("DeviceActivityTime")
    private String DeviceActivityTime;

    @SerializedName("DeviceInfo")
    private String DeviceInfo;

    /**
     * Primitive doubles read 0.0 when unset or absent from JSON, so a real zero can't be told
     * apart from a missing value.
     */
    @SerializedName("Distance")
    private double Distance;

    @SerializedName("EmployeeCode")
    private String EmployeeCode;

    /**
     * Sent under the key IMEI; the setter uses this.IMEI because the parameter has the same name.
     */
    @SerializedName("IMEI")
    private String IMEI;

    @SerializedName("Id")
    private String Id;

    /**
     * Latitude and Longitude are strings, so their precision and format are whatever the caller
     * wrote, and no range check happens.
     */
    @SerializedName("Latitude")
    private String Latitude;

    @SerializedName("LocationAccuracy")
    private double LocationAccuracy;

    @SerializedName("LocationName")
    private String LocationName;

    @SerializedName("LocationSpeed")
    private double LocationSpeed;

    @SerializedName("Longitude")
    private String Longitude;

    @SerializedName("PostalCode")
    private String PostalCode;

    /**
     * Remark and RemarkTrackingAction go out as two separate keys and are never merged.
     */
    @SerializedName("Remark")
    private String Remark;

    @SerializedName("RemarkTrackingAction")
    private String RemarkTrackingAction;

    @SerializedName("State")
    private String State;

    @SerializedName("UserActivity")
    private String UserActivity;

    public String getActivityConfidence() {
        return ActivityConfidence;
    }

    public String getActivityTime() {
        return ActivityTime;
    }

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public String getDeviceActivityTime() {
        return DeviceActivityTime;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public double getDistance() {
        return Distance;
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getId() {
        return Id;
    }

    public String getLatitude() {
        return Latitude;
    }

    public double getLocationAccuracy() {
        return LocationAccuracy;
    }

    public String getLocationName() {
        return LocationName;
    }

    public double getLocationSpeed() {
        return LocationSpeed;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public String getRemark() {
        return Remark;
    }

    public String getRemarkTrackingAction() {
        return RemarkTrackingAction;
    }

    public String getState() {
        return State;
    }

    public String getUserActivity() {
        return UserActivity;
    }

    public void setActivityConfidence(String activityConfidence) {
        ActivityConfidence = activityConfidence;
    }

    public void setActivityTime(String activityTime) {
        ActivityTime = activityTime;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setDeviceActivityTime(String deviceActivityTime) {
        DeviceActivityTime = deviceActivityTime;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLocationAccuracy(double locationAccuracy) {
        LocationAccuracy = locationAccuracy;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public void setLocationSpeed(double locationSpeed) {
        LocationSpeed = locationSpeed;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setRemarkTrackingAction(String remarkTrackingAction) {
        RemarkTrackingAction = remarkTrackingAction;
    }

    public void setState(String state) {
        State = state;
    }

    public void setUserActivity(String userActivity) {
        UserActivity = userActivity;
    }
}
