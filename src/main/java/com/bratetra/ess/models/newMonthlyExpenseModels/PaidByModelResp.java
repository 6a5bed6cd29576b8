/*
 * Holds one paid-by option with three strings, Id, Name and PaidBy, filled by Gson. Each getter
 * passes its field through Utility.trimOrEmpty.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class PaidByModelResp implements Serializable {

    @SerializedName("Id")
    private String Id;

    @SerializedName("Name")
    private String Name;

    /**
     * PaidBy and Name are independent, so setName leaves PaidBy as it was and setPaidBy leaves
     * Name as it was.
     */
    @SerializedName("PaidBy")
    private String PaidBy;

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public String getPaidBy() {
        return Utility.trimOrEmpty(PaidBy);
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPaidBy(String paidBy) {
        PaidBy = paidBy;
    }

    /**
     * Returns the raw Name rather than getName(), so it skips Utility.trimOrEmpty and can
     * return null.
     */
    @Override
    public String toString() {
        return Name;
    }
}
