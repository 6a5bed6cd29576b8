/*
 * Carries an advance-amount eligibility answer read through Gson: a check flag, an integer
 * eligibility amount and a message, each with a plain getter and setter.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

public class AdvanceAmountEligibilityModel {

    @SerializedName(value = "CheckAmountOnEligibility")
    private boolean CheckAmountOnEligibility;

    /**
     * Starts at 0 and stays 0 when the JSON has no EligibilityAmount key, because the implicit
     * no-arg constructor runs the initializer and Gson leaves the field untouched.
     */
    @SerializedName(value = "EligibilityAmount")
    private int EligibilityAmount = 0;

    @SerializedName(value = "Message")
    private String Message = "";

    public boolean getCheckAmountOnEligibility() {
        return this.CheckAmountOnEligibility;
    }

    public int getEligibilityAmount() {
        return this.EligibilityAmount;
    }

    /**
     * Returns the field unchanged, not through Utility.trimOrEmpty, so it is null after
     * setMessage(null).
     */
    public String getMessage() {
        return this.Message;
    }

    public void setCheckAmountOnEligibility(boolean checkAmountOnEligibility) {
        this.CheckAmountOnEligibility = checkAmountOnEligibility;
    }

    public void setEligibilityAmount(int eligibilityAmount) {
        this.EligibilityAmount = eligibilityAmount;
    }

    public void setMessage(String message) {
        this.Message = message;
    }
}
