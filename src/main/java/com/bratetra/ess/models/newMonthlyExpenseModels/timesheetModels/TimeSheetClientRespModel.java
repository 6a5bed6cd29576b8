/*
 * Id and display name of one timesheet client, filled by Gson from the TimesheetClientId and
 * TimesheetClientName keys; being Serializable, instances can also go through Java object
 * serialization.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class TimeSheetClientRespModel implements Serializable {


    /**
     * Gson calls the no-arg constructor, so these empty defaults survive whenever the JSON omits a
     * key, while a key present with null still overwrites them.
     */
    @SerializedName("TimesheetClientId")
    private String TimesheetClientId = "";

    @SerializedName("TimesheetClientName")
    private String TimesheetClientName = "";


    public TimeSheetClientRespModel() {
    }

    public TimeSheetClientRespModel(String timesheetClientId, String timesheetClientName) {
        TimesheetClientId = timesheetClientId;
        TimesheetClientName = timesheetClientName;
    }


    public String getTimesheetClientId() {
        return Utility.trimOrEmpty(TimesheetClientId);
    }

    public String getTimesheetClientName() {
        return Utility.trimOrEmpty(TimesheetClientName);
    }

    public void setTimesheetClientId(String timesheetClientId) {
        TimesheetClientId = timesheetClientId;
    }

    public void setTimesheetClientName(String timesheetClientName) {
        TimesheetClientName = timesheetClientName;
    }


    @Override
    public String toString() {
        // Yields the name exactly as stored, bypassing trimOrEmpty.
        return TimesheetClientName;
    }
}
