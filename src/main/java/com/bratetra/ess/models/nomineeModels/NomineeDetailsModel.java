/*
 * One nominee record mapped by Gson: preference order, effective date, nominee type, name,
 * relation, date of birth, numeric id and percentage share. Dates stay strings and are not parsed
 * here. Most string getters pass values through Utility.trimOrEmpty before returning them.
 */
package com.bratetra.ess.models.nomineeModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class NomineeDetailsModel {

    @SerializedName("Preference")
    private int preference;
    @SerializedName("EffectiveDate")
    private String effectiveDate = "";
    @SerializedName("NomineeType")
    private String nomineeType = "";
    @SerializedName("Name")
    private String nomineeName = "";
    @SerializedName("Relation")
    private String nomineeRelation = "";
    @SerializedName("DateOfBirth")
    private String nomineeDOB = "";
    @SerializedName("NomineeId")
    private int nomineeId;
    @SerializedName("PercentageShare")
    private double percentageShare;

    /**
     * Sets every mapped field except preference, which stays 0 until setPreference is called or
     * Gson fills it from the Preference key.
     */
    public NomineeDetailsModel(int nomineeId, String effectiveDate, double percentageShare, String nomineeType,
                               String nomineeName, String nomineeRelation, String nomineeDOB) {
        this.nomineeId = nomineeId;
        this.effectiveDate = effectiveDate;
        this.percentageShare = percentageShare;
        this.nomineeType = nomineeType;
        this.nomineeName = nomineeName;
        this.nomineeRelation = nomineeRelation;
        this.nomineeDOB = nomineeDOB;
    }

    public String getEffectiveDate() {
        return Utility.trimOrEmpty(effectiveDate);
    }

    public String getNomineeDOB() {
        // Returns the stored date of birth directly, without the trimOrEmpty pass used by the
        // other string getters.
        return nomineeDOB;
    }

    public int getNomineeId() {
        return nomineeId;
    }

    public String getNomineeName() {
        return Utility.trimOrEmpty(nomineeName);
    }

    public String getNomineeRelation() {
        return Utility.trimOrEmpty(nomineeRelation);
    }

    public String getNomineeType() {
        return Utility.trimOrEmpty(nomineeType);
    }

    public double getPercentageShare() {
        return percentageShare;
    }

    /**
     * @return Returns the preference
     */
    public Integer getPreference() {
        // Autoboxes the int field, so the result is never null; with no preference set it is 0.
        return preference;
    }

    /**
     * @param preference the preference to set
     */
    public void setPreference(int preference) {
        this.preference = preference;
    }
}
