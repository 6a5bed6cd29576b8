/*
 * Holds one Gson-parsed attendance calendar response. The "CalendarDetail" array becomes per-day
 * records and "DayValueDetail" becomes day-type entries. Both lists have no initializer, so each
 * stays null when its key is absent.
 */
package com.bratetra.ess.models.attendCalModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendCalDataModel {
    @SerializedName("CalendarDetail")
    private ArrayList<AttendCalDayModel> attendCalDayModels;

    @SerializedName("DayValueDetail")
    private ArrayList<AttendCalEventModel> attendCalEventModels;

    public ArrayList<AttendCalDayModel> getAttendCalDayModels() {
        return attendCalDayModels;
    }

    public ArrayList<AttendCalEventModel> getAttendCalEventModels() {
        return attendCalEventModels;
    }
}
