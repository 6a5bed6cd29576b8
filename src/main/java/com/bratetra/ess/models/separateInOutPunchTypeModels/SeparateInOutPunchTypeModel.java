/*
 * Gson binding for one punch entry: a punch type, a terminal punch type and an in/out time, all
 * public strings that stay null when their keys are absent.
 */
package com.bratetra.ess.models.separateInOutPunchTypeModels;

import com.google.gson.annotations.SerializedName;

public class SeparateInOutPunchTypeModel {

    @SerializedName("PunchType")
    public String PunchType;
    @SerializedName("TerminalPunchType")
    public String TerminalPunchType;
    @SerializedName("InOutTime")
    public String InOutTime;
}
