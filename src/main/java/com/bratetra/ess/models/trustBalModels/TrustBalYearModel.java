/*
 * Pairs a numeric year with its FYFROM text; it is the item type of TrustBalDetailsModel's FYYears
 * list.
 */
package com.bratetra.ess.models.trustBalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class TrustBalYearModel {
    @SerializedName("YEAR")
    private int YEAR;
    @SerializedName("FYFROM")
    private String FYFROM = "";

    public TrustBalYearModel(int year, String FYFROM) {
        YEAR = year;
        this.FYFROM = FYFROM;
    }

    public String getFYFROM() {
        return Utility.trimOrEmpty(FYFROM);
    }

    public int getYEAR() {
        return YEAR;
    }

    /**
     * Shows the FYFROM text through the getter, so it goes through Utility.trimOrEmpty, unlike the
     * Name-based toString methods in the travel models.
     */
    @Override
    public String toString() {
        return getFYFROM();
    }
}
