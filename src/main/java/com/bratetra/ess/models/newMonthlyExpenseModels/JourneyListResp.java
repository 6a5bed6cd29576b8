/*
 * Describes one journey returned by the server: its Id, Name, source and destination, start and
 * end date-time strings, kilometres, and the two flags ShowInEnroute and ShowInStay. String
 * getters apply Utility.trimOrEmpty, while the number and the flags come back as stored,
 * defaulting to 0.0 and false.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class JourneyListResp implements Serializable {
    @SerializedName("Id")
    private String Id;
    @SerializedName("Destination")
    private String Destination;
    /**
     * These are two independent booleans from separate keys, and this class sets no rule that only
     * one may be true.
     */
    @SerializedName("ShowInEnroute")
    private boolean ShowInEnroute;
    /**
     * Both date-times stay as strings, and no parsing or ordering check between FromDateTime and
     * TillDateTime happens here.
     */
    @SerializedName("FromDateTime")
    private String FromDateTime;
    @SerializedName("Kilometer")
    private double Kilometer;
    @SerializedName("Source")
    private String Source;
    @SerializedName("ShowInStay")
    private boolean ShowInStay;
    @SerializedName("TillDateTime")
    private String TillDateTime;
    @SerializedName("Name")
    private String Name;

    /**
     * Sets only Name. Every other field keeps its Java default (null, false or 0.0) until a setter
     * runs, giving an entry with nothing but a label.
     */
    public JourneyListResp(String name) {
        this.Name = name;
    }

    public String getDestination() {
        return Utility.trimOrEmpty(Destination);
    }

    public String getFromDateTime() {
        return Utility.trimOrEmpty(FromDateTime);
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public double getKilometer() {
        return Kilometer;
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public String getSource() {
        return Utility.trimOrEmpty(Source);
    }

    public String getTillDateTime() {
        return Utility.trimOrEmpty(TillDateTime);
    }

    public boolean isShowInEnroute() {
        return ShowInEnroute;
    }

    public boolean isShowInStay() {
        return ShowInStay;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public void setFromDateTime(String fromDateTime) {
        FromDateTime = fromDateTime;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setKilometer(double kilometer) {
        Kilometer = kilometer;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setShowInEnroute(boolean showInEnroute) {
        ShowInEnroute = showInEnroute;
    }

    public void setShowInStay(boolean showInStay) {
        ShowInStay = showInStay;
    }

    public void setSource(String source) {
        Source = source;
    }

    public void setTillDateTime(String tillDateTime) {
        TillDateTime = tillDateTime;
    }

    @Override
    public String toString() {
        return Name;
    }
}
