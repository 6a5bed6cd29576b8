/*
 * Gson wrapper for the LeaveApplication array; the list has no initializer, so it is null when the
 * key is missing and callers must check before iterating.
 */
package com.bratetra.ess.models.leaveAppModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LeaveAppDataModel {
    @SerializedName("LeaveApplication")
    private ArrayList<LeaveAppDetailsModel> LeaveApplication;

    public ArrayList<LeaveAppDetailsModel> getLeaveApplication() {
        return LeaveApplication;
    }

    public void setLeaveApplication(ArrayList<LeaveAppDetailsModel> leaveApplication) {
        LeaveApplication = leaveApplication;
    }
}
