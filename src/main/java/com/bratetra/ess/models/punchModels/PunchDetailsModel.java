/*
 * Carries one punch record: its date, time, terminal, location, punch type and id, plus the
 * IsMobile and isSelraTor flags. The Java fields punchDate, punchLocation and punchType differ
 * from their JSON keys. Renaming one of these fields leaves the wire format unchanged, but editing
 * a @SerializedName value changes it.
 */
package com.bratetra.ess.models.punchModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class PunchDetailsModel {

    @SerializedName("Date")
    private String punchDate = "";

    @SerializedName("Time")
    private String Time = "";

    @SerializedName("Terminal")
    private String Terminal = "";

    @SerializedName("Location")
    private String punchLocation = "";

    @SerializedName("PunchType")
    private String punchType = "";

    @SerializedName("IsMobile")
    private boolean IsMobile;

    @SerializedName("PunchId")
    private String PunchId = "";

    /**
     * The key is lower-camel "isSelraTor" while "IsMobile" is capitalised. Both must match the
     * server keys exactly.
     */
    @SerializedName("isSelraTor")
    private boolean IsSelraTor;

    public String getPunchDate() {
        return Utility.trimOrEmpty(punchDate);
    }

    /**
     * Returns the stored value directly, unlike the date, time, terminal and location getters.
     * Surrounding whitespace is kept, and an explicit null read from the JSON comes back as null.
     */
    public String getPunchId() {
        return PunchId;
    }

    public String getPunchLocation() {
        return Utility.trimOrEmpty(punchLocation);
    }

    /**
     * Also returned as stored, without Utility.trimOrEmpty, so any comparison against this value
     * sees surrounding whitespace exactly as received.
     */
    public String getPunchType() {
        return punchType;
    }

    public String getTerminal() {
        return Utility.trimOrEmpty(Terminal);
    }

    public String getTime() {
        return Utility.trimOrEmpty(Time);
    }

    public boolean isMobile() {
        return IsMobile;
    }

    public boolean isSelraTor() {
        return IsSelraTor;
    }

    public void setMobile(boolean mobile) {
        IsMobile = mobile;
    }

    public void setSelraTor(boolean selraTor) {
        IsSelraTor = selraTor;
    }

    public void setPunchDate(String punchDate) {
        this.punchDate = punchDate;
    }

    public void setPunchId(String punchId) {
        PunchId = punchId;
    }

    public void setPunchLocation(String punchLocation) {
        this.punchLocation = punchLocation;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public void setTerminal(String terminal) {
        Terminal = terminal;
    }

    public void setTime(String time) {
        Time = time;
    }
}
