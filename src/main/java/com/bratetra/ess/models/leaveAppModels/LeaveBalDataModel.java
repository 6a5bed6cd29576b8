/*
 * Gson wrapper for the LeaveBalance array; without an initializer the list is null when the key is
 * absent, so check before iterating.
 */
package com.bratetra.ess.models.leaveAppModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LeaveBalDataModel {
    @SerializedName("LeaveBalance")
    private ArrayList<LeaveBalDetailsModel> LeaveBalance;

    public ArrayList<LeaveBalDetailsModel> getLeaveBalance() {
        return LeaveBalance;
    }

    public void setLeaveBalance(ArrayList<LeaveBalDetailsModel> leaveBalance) {
        LeaveBalance = leaveBalance;
    }
}
