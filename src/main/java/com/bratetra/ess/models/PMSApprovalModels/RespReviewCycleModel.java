/*
 * Represents one review cycle from JSON, with start and end dates, a frequency, a selected marker,
 * a value and display text. Getters return each raw field through Utility.trimOrEmpty, and
 * toString joins the text with the frequency for display.
 */
package com.bratetra.ess.models.PMSApprovalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class RespReviewCycleModel implements Serializable {
    @SerializedName("EndDate")
    private String EndDate;
    @SerializedName("Frequency")
    private String Frequency;
    @SerializedName("Selected")
    private String Selected;
    @SerializedName("StartDate")
    private String StartDate;
    @SerializedName("Value")
    private String Value;
    @SerializedName("Text")
    private String Text;

    /**
     * This is the only constructor, and it takes just the display text. Code can therefore create
     * an entry carrying only its text, with every other field null.
     */
    public RespReviewCycleModel(String text) {
        Text = text;
    }

    public String getEndDate() {
        return Utility.trimOrEmpty(EndDate);
    }

    public String getFrequency() {
        return Utility.trimOrEmpty(Frequency);
    }

    public String getSelected() {
        return Utility.trimOrEmpty(Selected);
    }

    public String getStartDate() {
        return Utility.trimOrEmpty(StartDate);
    }

    public String getText() {
        return Utility.trimOrEmpty(Text);
    }

    public String getValue() {
        return Utility.trimOrEmpty(Value);
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setFrequency(String frequency) {
        Frequency = frequency;
    }

    public void setSelected(String selected) {
        Selected = selected;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setValue(String value) {
        Value = value;
    }

    /**
     * Appends the frequency in parentheses only when it is non-empty. Text Q1 with frequency
     * Quarterly gives Q1(Quarterly), with no space before the bracket, while an empty frequency
     * gives just Q1.
     */
    @Override
    public String toString() {
        String nam = Utility.trimOrEmpty(Text);
        String frequency = Utility.trimOrEmpty(Frequency);
        if (!frequency.isEmpty()) {
            nam = nam.concat("(").concat(frequency).concat(")");
        }
        return nam;
    }
}
