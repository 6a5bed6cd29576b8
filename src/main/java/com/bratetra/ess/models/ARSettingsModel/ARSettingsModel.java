/*
 * Holds three on/off display flags that Gson reads from JSON, each under a key equal to its field
 * name, and exposes them both as public fields and through is/set accessors that read and write
 * those same fields.
 */
package com.bratetra.ess.models.ARSettingsModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ARSettingsModel implements Serializable {

    /**
     * These are primitive booleans, so a flag missing from the response reads as false rather than
     * null.
     */
    @SerializedName("ShowAttendanceApplicationRawInOutESS")
    public boolean ShowAttendanceApplicationRawInOutESS;

    @SerializedName("ShowBrakesPunchesESS")
    public boolean ShowBrakesPunchesESS;

    @SerializedName("ShowExemptionOptionsESS")
    public boolean ShowExemptionOptionsESS;

    public boolean isShowAttendanceApplicationRawInOutESS() {
        return ShowAttendanceApplicationRawInOutESS;
    }

    public boolean isShowBrakesPunchesESS() {
        return ShowBrakesPunchesESS;
    }

    public boolean isShowExemptionOptionsESS() {
        return ShowExemptionOptionsESS;
    }

    public void setShowAttendanceApplicationRawInOutESS(boolean showAttendanceApplicationRawInOutESS) {
        ShowAttendanceApplicationRawInOutESS = showAttendanceApplicationRawInOutESS;
    }

    public void setShowBrakesPunchesESS(boolean showBrakesPunchesESS) {
        ShowBrakesPunchesESS = showBrakesPunchesESS;
    }

    public void setShowExemptionOptionsESS(boolean showExemptionOptionsESS) {
        ShowExemptionOptionsESS = showExemptionOptionsESS;
    }
}
