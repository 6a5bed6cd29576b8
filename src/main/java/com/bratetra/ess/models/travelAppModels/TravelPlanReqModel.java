/*
 * Carries one travel plan entry that Gson turns into JSON, with each field bound to the exact key
 * in its @SerializedName; the key casing varies, such as traveldate beside Kilometer and
 * TimeSheetProduct. Setters store values untouched and most getters pass them through
 * Utility.trimOrEmpty, but Gson reads fields directly, so the JSON carries the stored values, not
 * the getter results. The journey, hotel and remarks getters return their fields raw. String
 * fields start empty, so an unset value is written as an empty string, unless a setter stored
 * null, which a default Gson omits.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class TravelPlanReqModel implements Serializable {
    /**
     * This is a primitive double, so it defaults to 0.0 and is always written as a number; zero is
     * the only way to express a distance that was not given.
     */
    @SerializedName("Kilometer")
    private double Kilometer;
    /**
     * The Java name differs from the wire key; renaming the field is harmless, but changing the
     * annotation changes the JSON the receiver sees.
     */
    @SerializedName("traveldate")
    private String travelPlanDate = "";
    @SerializedName("source")
    private String source = "";
    @SerializedName("destination")
    private String destination = "";
    @SerializedName("traveltime")
    private String travelTime = "";
    @SerializedName("traveltype")
    private String travelType = "";
    @SerializedName("travelmode")
    private String travelMode = "";
    @SerializedName("travelname")
    private String travelName = "";
    /**
     * Kept as a String, not a boolean, so whatever text the caller sets is sent verbatim.
     */
    @SerializedName("lodgingrequired")
    private String lodgingRequired = "";
    @SerializedName("preferredairline")
    private String preferredAirline = "";
    @SerializedName("mealpreferences")
    private String mealPreferences = "";
    /**
     * Stored and sent as text even when it holds digits, so leading zeros survive.
     */
    @SerializedName("frequentflyerid")
    private String frequentFlyerid = "";
    /**
     * The check-in and check-out dates and times are four separate strings; nothing here ties them
     * to lodgingRequired or checks their order.
     */
    @SerializedName("checkindate")
    private String checkInDate = "";
    @SerializedName("checkintime")
    private String checkInTime = "";
    @SerializedName("checkoutdate")
    private String checkOutDate = "";
    @SerializedName("checkouttime")
    private String checkOutTime = "";
    /**
     * These four keys drop the Id suffix carried by the field names; the values are identifiers
     * held as strings.
     */
    @SerializedName("TimeSheetProduct")
    private String timeSheetProductId = "";
    @SerializedName("TimeSheetClient")
    private String timeSheetClientId = "";
    @SerializedName("TimeSheetProject")
    private String timeSheetProjectId = "";
    @SerializedName("TimeSheetActivity")
    private String timeSheetActivityId = "";
    /**
     * Unlike most fields, this one and the next two have getters that skip the helper, so their
     * values reach callers exactly as stored, including null.
     */
    @SerializedName("JourneyBy")
    private String JourneyBy = "";
    @SerializedName("HotelDetails")
    private String HotelDetails = "";
    @SerializedName("Remarks")
    private String Remarks = "";

    public String getCheckInDate() {
        return Utility.trimOrEmpty(checkInDate);
    }

    public String getCheckInTime() {
        return Utility.trimOrEmpty(checkInTime);
    }

    public String getCheckOutDate() {
        return Utility.trimOrEmpty(checkOutDate);
    }

    public String getCheckOutTime() {
        return Utility.trimOrEmpty(checkOutTime);
    }

    public String getDestination() {
        return Utility.trimOrEmpty(destination);
    }

    public String getFrequentFlyerid() {
        return Utility.trimOrEmpty(frequentFlyerid);
    }

    public String getHotelDetails() {
        return HotelDetails;
    }

    public String getJourneyBy() {
        return JourneyBy;
    }

    public double getKilometer() {
        return Kilometer;
    }

    public String getLodgingRequired() {
        return Utility.trimOrEmpty(lodgingRequired);
    }

    public String getMealPreferences() {
        return Utility.trimOrEmpty(mealPreferences);
    }

    public String getPreferredAirline() {
        return Utility.trimOrEmpty(preferredAirline);
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getSource() {
        return Utility.trimOrEmpty(source);
    }

    public String getTimeSheetActivityId() {
        return Utility.trimOrEmpty(timeSheetActivityId);
    }

    public String getTimeSheetClientId() {
        return Utility.trimOrEmpty(timeSheetClientId);
    }

    public String getTimeSheetProductId() {
        return Utility.trimOrEmpty(timeSheetProductId);
    }

    public String getTimeSheetProjectId() {
        return Utility.trimOrEmpty(timeSheetProjectId);
    }

    /**
     * Returns the stored mode text; nothing here checks it against the modes listed in
     * TypeModeClassDataModel.
     */
    public String getTravelMode() {
        return Utility.trimOrEmpty(travelMode);
    }

    public String getTravelName() {
        return Utility.trimOrEmpty(travelName);
    }

    public String getTravelPlanDate() {
        return Utility.trimOrEmpty(travelPlanDate);
    }

    public String getTravelTime() {
        return Utility.trimOrEmpty(travelTime);
    }

    public String getTravelType() {
        return Utility.trimOrEmpty(travelType);
    }

    /**
     * Setters accept null and any format; no date or time parsing or validation happens here.
     */
    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setFrequentFlyerid(String frequentFlyerid) {
        this.frequentFlyerid = frequentFlyerid;
    }

    public void setHotelDetails(String hotelDetails) {
        HotelDetails = hotelDetails;
    }

    public void setJourneyBy(String journeyBy) {
        JourneyBy = journeyBy;
    }

    /**
     * Negative or NaN values are stored as given; nothing here clamps the distance.
     */
    public void setKilometer(double kilometer) {
        Kilometer = kilometer;
    }

    public void setLodgingRequired(String lodgingRequired) {
        this.lodgingRequired = lodgingRequired;
    }

    public void setMealPreferences(String mealPreferences) {
        this.mealPreferences = mealPreferences;
    }

    public void setPreferredAirline(String preferredAirline) {
        this.preferredAirline = preferredAirline;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimeSheetActivityId(String timeSheetActivityId) {
        this.timeSheetActivityId = timeSheetActivityId;
    }

    public void setTimeSheetClientId(String timeSheetClientId) {
        this.timeSheetClientId = timeSheetClientId;
    }

    public void setTimeSheetProductId(String timeSheetProductId) {
        this.timeSheetProductId = timeSheetProductId;
    }

    public void setTimeSheetProjectId(String timeSheetProjectId) {
        this.timeSheetProjectId = timeSheetProjectId;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public void setTravelName(String travelName) {
        this.travelName = travelName;
    }

    public void setTravelPlanDate(String travelPlanDate) {
        this.travelPlanDate = travelPlanDate;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }
}
