/*
 * Describes one fiscal period parsed by Gson from JSON: an id and name, a default flag, a
 * declaration-locked flag, and two pairs of date strings, one for the period and one for
 * attendance. Strings start as "" in the constructor and are read through Utility.trimOrEmpty. The
 * dates stay plain Strings with no parsing. toString returns the name, so the object reads as its
 * name wherever it is turned into text.
 */
package com.bratetra.ess.models.paySlipModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class FiscalPeriodDetailsModel {
    @SerializedName("Id")
    private String Id;
    @SerializedName("Name")
    private String Name;
    /**
     * The field IsDefault maps to the JSON key "IsDefault" and is read by isDefault and written by
     * setDefault. Both boolean flags are false when their keys are absent.
     */
    @SerializedName("IsDefault")
    private boolean IsDefault;
    @SerializedName("DeclarationLocked")
    private boolean DeclarationLocked;

    @SerializedName("StartDate")
    private String StartDate;

    @SerializedName("EndDate")
    private String EndDate;

    @SerializedName("AttendanceStartDate")
    private String AttendanceStartDate;

    @SerializedName("AttendanceEndDate")
    private String AttendanceEndDate;

    public FiscalPeriodDetailsModel() {
        Id = "";
        Name = "";
        StartDate = "";
        EndDate = "";
        AttendanceStartDate = "";
        AttendanceEndDate = "";
    }

    public String getAttendanceEndDate() {
        return Utility.trimOrEmpty(AttendanceEndDate);
    }

    public String getAttendanceStartDate() {
        return Utility.trimOrEmpty(AttendanceStartDate);
    }

    public String getEndDate() {
        return Utility.trimOrEmpty(EndDate);
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public String getStartDate() {
        return Utility.trimOrEmpty(StartDate);
    }

    public boolean isDeclarationLocked() {
        return DeclarationLocked;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public void setAttendanceEndDate(String attendanceEndDate) {
        AttendanceEndDate = attendanceEndDate;
    }

    public void setAttendanceStartDate(String attendanceStartDate) {
        AttendanceStartDate = attendanceStartDate;
    }

    public void setDeclarationLocked(boolean declarationLocked) {
        DeclarationLocked = declarationLocked;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    /**
     * Anything that renders this object through toString, such as a list adapter or string
     * concatenation, shows the value of getName.
     */
    @Override
    public String toString() {
        return getName();
    }
}
