/*
 * Combines a SavePunchModel with place details (location name, city, state, country, postal code)
 * into one flat object. The constructor copies the punch's device ID, device info, coordinates,
 * accuracy, remarks, date, time, check-in, time zone and selfie path. The punch's selfie-offline
 * flag and sync error message have no field here and are not carried over. After construction,
 * only check-in, date, time, selfie path and time zone can be changed.
 */
package com.bratetra.ess.models.selraTorModels;

public class SelraTorAPIModel {

    /**
     * The constructor assigns every field, so these initial values never survive it; a null from
     * the punch or a null place argument is stored as null.
     */
    private String CheckIn;
    private String Remarks = "";
    private String DeviceIMEI = "";
    private String Latitude = "";
    private String Longitude = "";
    private double Accuracy = 0;
    private String DeviceInfo = "";
    private String LocationName = "";

    private String PunchTime = "";
    private String PunchDate = "";

    private String City ="";
    private String State ="";
    private String Country ="";
    private String PostalCode ="";
    private String timeZoneId ="";

    private String selfieImagePath = "";

    /**
     * The punch must be non-null because each of its getters is called. The five place strings are
     * stored exactly as passed, with no checks.
     */
    public SelraTorAPIModel(SavePunchModel savePunchModel, String locationName, String city, String state, String country, String postalCode) {
        this.DeviceIMEI = savePunchModel.getDeviceIMEI();
        this.Latitude = savePunchModel.getLatitude();
        this.Longitude = savePunchModel.getLongitude();
        this.Remarks = savePunchModel.getRemarks();
        this.Accuracy = savePunchModel.getAccuracy();
        this.DeviceInfo = savePunchModel.getDeviceInfo();

        this.PunchTime = savePunchModel.getPunchTime();
        this.PunchDate = savePunchModel.getPunchDate();
        this.CheckIn = savePunchModel.getCheckIn();
        this.timeZoneId = savePunchModel.getTimeZoneId();

        this.LocationName = locationName;
        this.City = city;
        this.State = state;
        this.Country = country;
        this.PostalCode = postalCode;

        this.selfieImagePath = savePunchModel.getSelfieImagePath();
    }

    public double getAccuracy() {
        return Accuracy;
    }

    public String getCheckIn() {
        return CheckIn;
    }

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public String getDeviceIMEI() {
        return DeviceIMEI;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLocationName() {
        return LocationName;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public String getPunchDate() {
        return PunchDate;
    }

    public String getPunchTime() {
        return PunchTime;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getSelfieImagePath() {
        return selfieImagePath;
    }

    public String getState() {
        return State;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * These setters adjust the copied values held here; the source punch record is not affected.
     */
    public void setCheckIn(String checkIn) {
        CheckIn = checkIn;
    }

    public void setPunchDate(String punchDate) {
        PunchDate = punchDate;
    }

    public void setPunchTime(String punchTime) {
        PunchTime = punchTime;
    }

    public void setSelfieImagePath(String selfieImagePath) {
        this.selfieImagePath = selfieImagePath;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
}
