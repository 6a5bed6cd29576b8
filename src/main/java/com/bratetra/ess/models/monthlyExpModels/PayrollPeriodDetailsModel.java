/*
 * Describes one payroll period bound to the JSON keys "Id", "Name", "Frequency", "StartDate" and
 * "EndDate". Two of the Java field names differ from their keys: periodId holds "Id" and
 * periodName holds "Name". String getters pass their fields through Utility.trimOrEmpty, while
 * setters store each argument as given.
 */
package com.bratetra.ess.models.monthlyExpModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class PayrollPeriodDetailsModel implements Serializable {
    @SerializedName("Id")
    private String periodId = "";
    @SerializedName("Name")
    private String periodName = "";
    @SerializedName("Frequency")
    private String frequency = "";
    @SerializedName("StartDate")
    private String startDate = "";
    @SerializedName("EndDate")
    private String endDate = "";

    public String getEndDate() {
        return Utility.trimOrEmpty(endDate);
    }

    public String getFrequency() {
        return Utility.trimOrEmpty(frequency);
    }

    public String getPeriodId() {
        return Utility.trimOrEmpty(periodId);
    }

    public String getPeriodName() {
        return Utility.trimOrEmpty(periodName);
    }

    public String getStartDate() {
        return Utility.trimOrEmpty(startDate);
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Returns the raw periodName without the Utility.trimOrEmpty step that getPeriodName applies,
     * so the two can differ, and a period whose name was set to null yields null here.
     */
    @Override
    public String toString() {
        return periodName;
    }
}
