/*
 * Id and display name of one timesheet activity, filled by Gson from the TimesheetActivitiesId and
 * TimesheetActivitiesName keys. Both fields start as empty strings, so a key absent from the JSON
 * leaves "" rather than null.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class TimeSheetActivityRespModel {


    @SerializedName("TimesheetActivitiesId")
    private String TimesheetActivitiesId = "";

    @SerializedName("TimesheetActivitiesName")
    private String TimesheetActivitiesName = "";


    public TimeSheetActivityRespModel() {
    }

    /**
     * Stores the arguments as given; a null here replaces the empty-string default.
     */
    public TimeSheetActivityRespModel(String timesheetActivitiesId, String timesheetActivitiesName) {
        TimesheetActivitiesId = timesheetActivitiesId;
        TimesheetActivitiesName = timesheetActivitiesName;
    }


    public String getTimesheetActivitiesId() {
        return Utility.trimOrEmpty(TimesheetActivitiesId);
    }

    public String getTimesheetActivitiesName() {
        return Utility.trimOrEmpty(TimesheetActivitiesName);
    }

    public void setTimesheetActivitiesId(String timesheetActivitiesId) {
        TimesheetActivitiesId = timesheetActivitiesId;
    }

    public void setTimesheetActivitiesName(String timesheetActivitiesName) {
        TimesheetActivitiesName = timesheetActivitiesName;
    }


    @Override
    public String toString() {
        // Returns the raw field, not the getter's Utility.trimOrEmpty result.
        return TimesheetActivitiesName;
    }
}
