/*
 * Carries the eligibility limits read by Gson for one beat type: a DA amount, a fare amount, and
 * per-day lodging and other amounts. Keys missing from the JSON leave the doubles at 0.0, and
 * every value goes through plain getters and setters with no checks.
 */
package com.bratetra.ess.models.monthlyExpModels;

import com.google.gson.annotations.SerializedName;

public class MonClaimEligibilityModel {

    @SerializedName("BeatType")
    private String BeatType = "";

    @SerializedName("DAEligibilityAmount")
    private double DAEligibilityAmount;

    @SerializedName("FareEligibilityAmount")
    private double fareEligibilityAmount;

    @SerializedName("LodgingEligibilityPerDay")
    private double lodgingEligibilityPerDay;

    @SerializedName("OtherEligibilityPerDay")
    private double otherEligibilityPerDay;

    /**
     * Unlike the trimmed getters in the sibling models, this returns the field as received, so
     * surrounding spaces or a JSON null reach the caller unchanged.
     */
    public String getBeatType() {
        return BeatType;
    }

    public double getDAEligibilityAmount() {
        return DAEligibilityAmount;
    }

    public double getFareEligibilityAmount() {
        return fareEligibilityAmount;
    }

    public double getLodgingEligibilityPerDay() {
        return lodgingEligibilityPerDay;
    }

    public double getOtherEligibilityPerDay() {
        return otherEligibilityPerDay;
    }

    public void setBeatType(String beatType) {
        BeatType = beatType;
    }

    public void setDAEligibilityAmount(double DAEligibilityAmount) {
        this.DAEligibilityAmount = DAEligibilityAmount;
    }

    public void setFareEligibilityAmount(double fareEligibilityAmount) {
        this.fareEligibilityAmount = fareEligibilityAmount;
    }

    public void setLodgingEligibilityPerDay(double lodgingEligibilityPerDay) {
        this.lodgingEligibilityPerDay = lodgingEligibilityPerDay;
    }

    public void setOtherEligibilityPerDay(double otherEligibilityPerDay) {
        this.otherEligibilityPerDay = otherEligibilityPerDay;
    }
}
