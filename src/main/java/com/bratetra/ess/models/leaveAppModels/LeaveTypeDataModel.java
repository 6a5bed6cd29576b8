/*
 * Gson wrapper for the LeaveType array; the list has no initializer and is null when the key is
 * missing, so guard before use.
 */
package com.bratetra.ess.models.leaveAppModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LeaveTypeDataModel {
    @SerializedName("LeaveType")
    private ArrayList<LeaveTypeDetailsModel> LeaveType;

    public ArrayList<LeaveTypeDetailsModel> getLeaveType() {
        return LeaveType;
    }

    public void setLeaveType(ArrayList<LeaveTypeDetailsModel> leaveType) {
        LeaveType = leaveType;
    }
}
