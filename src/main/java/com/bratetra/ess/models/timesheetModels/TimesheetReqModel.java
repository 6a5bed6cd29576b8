/*
 * Builds the body sent to save a timesheet entry: id, entry date, a token and the detail lines.
 * Gson serializes the fields directly, so the JSON carries raw field values rather than getter
 * results. A detail list left unset is null, which Gson omits by default.
 */
package com.bratetra.ess.models.timesheetModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

/**
 * Unlike the other timesheet models, it does not implement Serializable.
 */
public class TimesheetReqModel {

    @SerializedName("Id")
    private String id = "";

    @SerializedName("EntryDate")
    private String entryDate = "";

    @SerializedName("Token")
    private String token = "";

    @SerializedName("Detail")
    private ArrayList<TimesheetItemModel> timesheetItemModels;

    public String getEntryDate() {
        return Utility.trimOrEmpty(entryDate);
    }

    public String getId() {
        return Utility.trimOrEmpty(id);
    }

    public ArrayList<TimesheetItemModel> getTimesheetItemModels() {
        return timesheetItemModels;
    }

    public String getToken() {
        return Utility.trimOrEmpty(token);
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimesheetItemModels(ArrayList<TimesheetItemModel> timesheetItemModels) {
        this.timesheetItemModels = timesheetItemModels;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
