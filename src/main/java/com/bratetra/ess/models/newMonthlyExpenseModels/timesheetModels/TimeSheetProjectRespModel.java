/*
 * Id and display name of one timesheet project as Gson reads them from TimesheetProjectId and
 * TimesheetProjectName; unlike the client and product models it does not implement Serializable.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class TimeSheetProjectRespModel {


    @SerializedName("TimesheetProjectId")
    private String TimesheetProjectId = "";
    @SerializedName("TimesheetProjectName")
    private String TimesheetProjectName = "";


    public TimeSheetProjectRespModel() {
    }

    /**
     * Arguments are kept untouched; trimOrEmpty is applied only when the getters read them.
     */
    public TimeSheetProjectRespModel(String timesheetProjectId, String timesheetProjectName) {
        TimesheetProjectId = timesheetProjectId;
        TimesheetProjectName = timesheetProjectName;
    }

    public String getTimesheetProjectId() {
        return Utility.trimOrEmpty(TimesheetProjectId);
    }

    public String getTimesheetProjectName() {
        return Utility.trimOrEmpty(TimesheetProjectName);
    }

    public void setTimesheetProjectId(String timesheetProjectId) {
        TimesheetProjectId = timesheetProjectId;
    }

    public void setTimesheetProjectName(String timesheetProjectName) {
        TimesheetProjectName = timesheetProjectName;
    }

    @Override
    public String toString() {
        // Returns the stored name directly rather than through getTimesheetProjectName.
        return TimesheetProjectName;
    }
}
