/*
 * Holds one travel entry that Gson fills from a JSON object, with each field bound to its exact
 * JSON key by @SerializedName, and is Serializable so the whole record can be passed around as one
 * object. Most string getters pass the stored value through Utility.trimOrEmpty. The remarks,
 * city-id, JourneyBy, PaidBy and HotelDetails getters return the raw field. Setters store whatever
 * they are given unchanged, so any normalization happens only when a value is read back through
 * one of the wrapped getters.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class TravelApplicationV2InnerDetailModelResp implements Serializable {

    /**
     * The Java names need not match the JSON keys: "TravelDate" fills travelPlanDate. Renaming a
     * field is harmless, but changing an annotation string breaks the mapping. The "" initializers
     * survive when a key is absent, because Gson builds the object through its implicit no-arg
     * constructor, but an explicit JSON null overwrites them with null.
     */
    @SerializedName("TravelDate")
    private String travelPlanDate = "";
    @SerializedName("Source")
    private String source = "";
    @SerializedName("Destination")
    private String destination = "";
    @SerializedName("TravelTime")
    private String travelTime = "";
    @SerializedName("TravelType")
    private String travelType = "";
    @SerializedName("TravelMode")
    private String travelMode = "";
    @SerializedName("TravelName")
    private String travelName = "";
    @SerializedName("LodgingRequired")
    private String lodgingRequired = "";
    @SerializedName("PreferredAirline")
    private String preferredAirline = "";
    @SerializedName("MealPreferences")
    private String mealPreferences = "";
    @SerializedName("FrequentFlyerId")
    private String frequentFlyerid = "";
    @SerializedName("CheckInDate")
    private String checkInDate = "";
    @SerializedName("CheckOutDate")
    private String checkOutDate = "";
    @SerializedName("CheckInTime")
    private String checkInTime = "";
    @SerializedName("CheckOutTime")
    private String checkOutTime = "";
    /**
     * The four timesheet keys are matched case-sensitively, and the product key at the end is
     * spelled "TimeSheetProduct" while the other three use "Timesheet", so each annotation must
     * keep its exact casing to keep receiving data.
     */
    @SerializedName("TimesheetClient")
    private String timeSheetClientId = "";
    @SerializedName("TimesheetProject")
    private String timeSheetProjectId = "";
    @SerializedName("TimesheetActivity")
    private String timeSheetActivityId = "";
    @SerializedName("TimeSheetProduct")
    private String timeSheetProductId = "";
    /**
     * From here on, most fields use capitalized Java names and are returned by their getters
     * without the trimOrEmpty wrapping. They can hold surrounding spaces, or null if the JSON
     * sends null.
     */
    @SerializedName("Remarks")
    private String Remarks = "";
    @SerializedName("SourceCityId")
    private String SourceCityId = "";
    @SerializedName("DestinationCityId")
    private String DestinationCityId = "";

    @SerializedName("JourneyBy")
    private String JourneyBy = "";
    /**
     * PaidBy has no initializer, so unlike the string fields above it stays null whenever the JSON
     * omits the key.
     */
    @SerializedName("PaidBy")
    private String PaidBy ;
    /**
     * Fare and Kilometer are primitives, so an absent key leaves 0.0. Gson also skips an explicit
     * JSON null for primitive fields, which again leaves 0.0 rather than failing.
     */
    @SerializedName("Fare")
    private double Fare ;
    @SerializedName("Kilometer")
    private double Kilometer ;
    /**
     * A fractional JSON number such as 2.5 cannot be read into this int field and makes Gson throw
     * during parsing, while 3 is read as 3.
     */
    @SerializedName("NoOfDaysStay")
    private int NoOfDaysStay ;
    /**
     * Declared as Object, so Gson decides the runtime type from the JSON value: an object arrives
     * as a map, an array as a list, and a number as a Double. Callers must check the type before
     * casting.
     */
    @SerializedName("TravelMaster")
    private Object TravelMaster ;
    @SerializedName("HotelDetails")
    private String HotelDetails = "";

    /**
     * Each wrapped getter like this one returns the trimOrEmpty form of the field, not the stored
     * value itself. A value set with surrounding spaces therefore reads back differently from what
     * was set.
     */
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

    public String getLodgingRequired() {
        return Utility.trimOrEmpty(lodgingRequired);
    }

    public String getMealPreferences() {
        return Utility.trimOrEmpty(mealPreferences);
    }

    public String getPreferredAirline() {
        return Utility.trimOrEmpty(preferredAirline);
    }

    /**
     * Returned as stored, without trimOrEmpty, so it may be null or padded, unlike the wrapped
     * getters above.
     */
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

    public String getSourceCityId() {
        return SourceCityId;
    }

    public String getDestinationCityId() {
        return DestinationCityId;
    }

    public String getJourneyBy() {
        return JourneyBy;
    }

    public String getPaidBy() {
        return PaidBy;
    }

    public double getFare() {
        return Fare;
    }

    public double getKilometer() {
        return Kilometer;
    }

    /**
     * The int field widens to double on return, so a stay of 3 days reads back as 3.0. Callers
     * comparing or formatting it get a decimal value, while setNoOfDaysStay still takes an int.
     */
    public double getNoOfDaysStay() {
        return NoOfDaysStay;
    }

    public Object getTravelMaster() {
        return TravelMaster;
    }

    public String getHotelDetails() {
        return HotelDetails;
    }

    /**
     * Setters assign directly with no trimming or null check, so a null passed here stays null in
     * the field.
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

    public void setSourceCityId(String sourceCityId) {
        SourceCityId = sourceCityId;
    }

    public void setDestinationCityId(String destinationCityId) {
        DestinationCityId = destinationCityId;
    }

    public void setJourneyBy(String journeyBy) {
        JourneyBy = journeyBy;
    }

    public void setPaidBy(String paidBy) {
        PaidBy = paidBy;
    }

    public void setFare(double fare) {
        Fare = fare;
    }

    public void setKilometer(double kilometer) {
        Kilometer = kilometer;
    }

    public void setNoOfDaysStay(int noOfDaysStay) {
        NoOfDaysStay = noOfDaysStay;
    }

    /**
     * Accepts any object. Gson serializes it using that object's runtime type, so what is stored
     * here decides the JSON shape written back out.
     */
    public void setTravelMaster(Object travelMaster) {
        TravelMaster = travelMaster;
    }

    /**
     * Stores the hotel details exactly as given, and getHotelDetails returns them unmodified.
     */
    public void setHotelDetails(String hotelDetails) {
        HotelDetails = hotelDetails;
    }
}
