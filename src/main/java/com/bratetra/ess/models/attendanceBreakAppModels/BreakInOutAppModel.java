/*
 * Holds one break interval as in and out activity date-time strings, serialised by Gson under
 * their annotated keys and Serializable as a Java object. The fields are public and also reachable
 * through getters and setters, which return and store values unchanged. Both fields are null when
 * absent.
 */
package com.bratetra.ess.models.attendanceBreakAppModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BreakInOutAppModel implements Serializable  {

    @SerializedName("ActivityInDateTime")
    public String ActivityInDateTime;

    public String getActivityInDateTime() {
        return ActivityInDateTime;
    }

    public void setActivityInDateTime(String activityInDateTime) {
        ActivityInDateTime = activityInDateTime;
    }

    @SerializedName("ActivityOutDateTime")
    public String ActivityOutDateTime;

    public String getActivityOutDateTime() {
        return ActivityOutDateTime;
    }

    public void setActivityOutDateTime(String activityOutDateTime) {
        ActivityOutDateTime = activityOutDateTime;
    }
}
