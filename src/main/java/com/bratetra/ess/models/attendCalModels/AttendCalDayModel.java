/*
 * Holds one day of the attendance calendar, filled by Gson from the key named on each field. Every
 * string getter passes its field through Utility.trimOrEmpty, while setters store values
 * untouched. getMonthDate derives a day-of-month number from the attendance date.
 */
package com.bratetra.ess.models.attendCalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class AttendCalDayModel {

    @SerializedName("AttendanceDate")
    private String AttendanceDate = "";

    @SerializedName("Status")
    private String Status = "";

    @SerializedName("Remarks")
    private String Remarks = "";

    @SerializedName("DayValue")
    private String DayValue = "";

    @SerializedName("TimeIn")
    private String TimeIn = "";

    @SerializedName("TimeOut")
    private String TimeOut = "";

    private String eventColor = "";

    /**
     * Gson uses this no-arg constructor, so keys missing from the JSON keep their "" defaults.
     */
    public AttendCalDayModel() {
    }

    public String getAttendanceDate() {
        return Utility.trimOrEmpty(AttendanceDate);
    }

    public void setAttendanceDate(String attendanceDate) {
        AttendanceDate = attendanceDate;
    }

    public String getStatus() {
        return Utility.trimOrEmpty(Status);
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRemarks() {
        return Utility.trimOrEmpty(Remarks);
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getDayValue() {
        return Utility.trimOrEmpty(DayValue);
    }

    public void setDayValue(String dayValue) {
        DayValue = dayValue;
    }

    public String getTimeIn() {
        return Utility.trimOrEmpty(TimeIn);
    }

    public void setTimeIn(String timeIn) {
        TimeIn = timeIn;
    }

    public String getTimeOut() {
        return Utility.trimOrEmpty(TimeOut);
    }

    public void setTimeOut(String timeOut) {
        TimeOut = timeOut;
    }

    public String getEventColor() {
        return Utility.trimOrEmpty(eventColor);
    }

    public void setEventColor(String eventColor) {
        this.eventColor = eventColor;
    }

    /**
     * Returns 0 when the trimmed attendance date is null or empty. Otherwise it asks
     * Utility.convertDateFormat to turn the "yyyy-MM-dd'T'HH:mm:ss" value into the single-field
     * pattern "d" in zone "IST", then parses that text as an int. A non-numeric result makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getMonthDate() {
        int monthDate = 0;
        String date = getAttendanceDate();
        if (!Utility.isNullOrEmpty(date)) {
            monthDate = Integer.parseInt(Utility.convertDateFormat(date,
                    "yyyy-MM-dd'T'HH:mm:ss", "d", "IST"));
        }
        return monthDate;
    }
}
