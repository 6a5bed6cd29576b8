/*
 * Gson wrapper for the DayValue array of LeaveDayValueDetailsModel entries; the list is null when
 * the key is absent because it has no initializer.
 */
package com.bratetra.ess.models.leaveAppModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LeaveDayValueDataModel {
    @SerializedName("DayValue")
    private ArrayList<LeaveDayValueDetailsModel> DayValue;

    public ArrayList<LeaveDayValueDetailsModel> getDayValue() {
        return DayValue;
    }

    public void setDayValue(ArrayList<LeaveDayValueDetailsModel> dayValue) {
        DayValue = dayValue;
    }
}
