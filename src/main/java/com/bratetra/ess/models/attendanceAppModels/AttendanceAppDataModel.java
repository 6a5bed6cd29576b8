/*
 * Wraps the Gson-parsed "AttendanceApplication" array as a list of application records. The list
 * is null when the key is absent, and the getter and setter pass the same list reference through.
 */
package com.bratetra.ess.models.attendanceAppModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendanceAppDataModel {
    @SerializedName("AttendanceApplication")
    private ArrayList<AttendanceAppDetailsModel> AttendanceApplication;

    public ArrayList<AttendanceAppDetailsModel> getAttendanceApplication() {
        return AttendanceApplication;
    }

    public void setAttendanceApplication(ArrayList<AttendanceAppDetailsModel> attendanceApplication) {
        AttendanceApplication = attendanceApplication;
    }
}
