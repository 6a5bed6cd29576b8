/*
 * Gson-mapped leave type with id, name, code, a measurement type string and a flag for showing a
 * comp-off date; the id, name and code getters pass their values through Utility.trimOrEmpty.
 */
package com.bratetra.ess.models.leaveAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class LeaveTypeDetailsModel {
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("Code")
    private String Code = "";
    @SerializedName("LeaveMeasurementType")
    private String LeaveMeasurementType = "";
    /**
     * Primitive boolean, false when ShowCompOffDate is absent from the JSON.
     */
    @SerializedName("ShowCompOffDate")
    private boolean ShowCompOffDate;

    public String getCode() {
        return Utility.trimOrEmpty(Code);
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    /**
     * Despite the is prefix this returns the String field, raw and untrimmed; it keeps its empty
     * initial value when the key is absent but is null if a setter was given null.
     */
    public String isLeaveMeasurementType() {
        return LeaveMeasurementType;
    }

    public boolean isShowCompOffDate() {
        return ShowCompOffDate;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLeaveMeasurementType(String leaveMeasurementType) {
        LeaveMeasurementType = leaveMeasurementType;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setShowCompOffDate(boolean showCompOffDate) {
        ShowCompOffDate = showCompOffDate;
    }
}
