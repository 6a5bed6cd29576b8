/*
 * Holds one attendance-application reason parsed by Gson. Its id and name are returned trimmed
 * through Utility.trimOrEmpty.
 */
package com.bratetra.ess.models.attendanceAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class AttendanceAppReasonModel {

    @SerializedName("Id")
    private String id = "";

    @SerializedName("ReasonName")
    private String reasonName = "";

    public String getId() {
        return Utility.trimOrEmpty(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReasonName() {
        return Utility.trimOrEmpty(reasonName);
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    /**
     * Returns the trimmed name, so code that shows this object through toString displays the name
     * rather than the id.
     */
    @Override
    public String toString() {
        return getReasonName();
    }
}
