/*
 * Holds one payroll period as read by Gson: Id, Name, start and end date strings, a fiscal period
 * id, a frequency and an int Sequence. Its only constructor takes a name, so code can build an
 * entry that carries just a Name, with every other field null or 0. String getters go through
 * Utility.trimOrEmpty, while toString returns the raw Name.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class PayrollPeriodRespModel implements Serializable {


    @SerializedName("Id")
    private String Id;

    @SerializedName("Name")
    private String Name;

    @SerializedName("EndDate")
    private String EndDate;

    @SerializedName("FiscalPeriodId")
    private String FiscalPeriodId;

    @SerializedName("Frequency")
    private String Frequency;

    /**
     * With no no-argument constructor, Gson does not call this constructor when parsing, so this
     * path runs only for entries built in code.
     */
    public PayrollPeriodRespModel(String name){
        Name=name;
    }

    /**
     * Sequence is an int and is 0 when the key is absent; nothing here orders periods by it.
     */
    @SerializedName("Sequence")
    private int Sequence;

    @SerializedName("StartDate")
    private String StartDate;

    public String getEndDate() {
        return Utility.trimOrEmpty(EndDate);
    }

    public String getFiscalPeriodId() {
        return Utility.trimOrEmpty(FiscalPeriodId);
    }

    public String getFrequency() {
        return Utility.trimOrEmpty(Frequency);
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public int getSequence() {
        return Sequence;
    }

    public String getStartDate() {
        return Utility.trimOrEmpty(StartDate);
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setFiscalPeriodId(String fiscalPeriodId) {
        FiscalPeriodId = fiscalPeriodId;
    }

    public void setFrequency(String frequency) {
        Frequency = frequency;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    @Override
    public String toString() {
        return Name;
    }
}
