/*
 * Holds a timesheet client's id and name from JSON, and TimeSheetProjectModel nests one of these
 * under its TimesheetClients key.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class TimeSheetClientModel {

    @SerializedName(value = "ClientName")
    private String ClientName = "";

    @SerializedName(value = "Id")
    private String Id = "";

    public String getClientName() {
        return Utility.trimOrEmpty(this.ClientName);
    }

    public String getId() {
        return Utility.trimOrEmpty(this.Id);
    }

    public void setClientName(String clientName) {
        this.ClientName = clientName;
    }

    public void setId(String id) {
        this.Id = id;
    }

    /**
     * Returns the raw ClientName field rather than getClientName(), so it is null after
     * setClientName(null).
     */
    @Override
    public String toString() {
        return this.ClientName;
    }
}
