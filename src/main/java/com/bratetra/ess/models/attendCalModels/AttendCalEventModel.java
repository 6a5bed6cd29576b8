/*
 * Holds one day-type entry parsed by Gson, pairing a day type with its display name and colour
 * code. Getters return each value through Utility.trimOrEmpty, and setters keep their input as
 * given.
 */
package com.bratetra.ess.models.attendCalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class AttendCalEventModel {

    @SerializedName("DayType")
    private String DayType = "";

    @SerializedName("DisplayName")
    private String DisplayName = "";

    @SerializedName("ColorCode")
    private String ColorCode = "";

    /**
     * Gson uses this no-arg constructor, so absent keys keep their "" defaults.
     */
    public AttendCalEventModel() {
    }

    public String getDayType() {
        return Utility.trimOrEmpty(DayType);
    }

    public void setDayType(String dayType) {
        DayType = dayType;
    }

    public String getDisplayName() {
        return Utility.trimOrEmpty(DisplayName);
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getColorCode() {
        return Utility.trimOrEmpty(ColorCode);
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }
}
