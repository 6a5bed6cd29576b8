/*
 * Gson-mapped leave balance row with name, code, opening, availed, balance and an as-on string;
 * String getters go through Utility.trimOrEmpty and numeric getters return the stored doubles.
 */
package com.bratetra.ess.models.leaveAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class LeaveBalDetailsModel {
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("Code")
    private String Code = "";
    /**
     * The three amounts are primitive doubles, so missing keys read as 0.0, and Balance is stored
     * as received rather than computed from Opening and Availed: Opening 10 and Availed 3 with
     * Balance 8 stays 8.
     */
    @SerializedName("Opening")
    private double Opening;
    @SerializedName("Availed")
    private double Availed;
    @SerializedName("Balance")
    private double Balance;
    @SerializedName("AsOn")
    private String AsOn = "";

    public String getAsOn() {
        return Utility.trimOrEmpty(AsOn);
    }

    public double getAvailed() {
        return Availed;
    }

    public double getBalance() {
        return Balance;
    }

    public String getCode() {
        return Utility.trimOrEmpty(Code);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public double getOpening() {
        return Opening;
    }

    public void setAsOn(String asOn) {
        AsOn = asOn;
    }

    public void setAvailed(double availed) {
        Availed = availed;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOpening(double opening) {
        Opening = opening;
    }
}
