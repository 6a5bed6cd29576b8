/*
 * Id and display name of one timesheet product, read by Gson from TimesheetProductId and
 * TimesheetProductName and usable with Java serialization.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class TimeSheetProductRespModel implements Serializable {


    @SerializedName("TimesheetProductId")
    private String TimesheetProductId = "";
    @SerializedName("TimesheetProductName")
    private String TimesheetProductName = "";


    public TimeSheetProductRespModel() {
    }

    public TimeSheetProductRespModel(String timesheetProductId, String timesheetProductName) {
        TimesheetProductId = timesheetProductId;
        TimesheetProductName = timesheetProductName;
    }

    /**
     * Accessors are named getId/getName rather than after the JSON keys; Gson maps through the
     * field annotations, so renaming them does not change parsing.
     */
    public String getId() {
        return Utility.trimOrEmpty(TimesheetProductId);
    }

    public String getName() {
        return Utility.trimOrEmpty(TimesheetProductName);
    }

    public void setId(String timesheetProductId) {
        TimesheetProductId = timesheetProductId;
    }

    public void setName(String timesheetProductName) {
        TimesheetProductName = timesheetProductName;
    }

    @Override
    public String toString() {
        // Returns the unprocessed field, not getName's value.
        return TimesheetProductName;
    }
}
