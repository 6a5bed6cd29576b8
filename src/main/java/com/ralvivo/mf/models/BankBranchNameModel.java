/*
 * Holds the branch details returned for a bank lookup, keyed by upper-case JSON names such as IFSC
 * and BRANCH that must match the response exactly. Only getters exist, so Gson alone fills it.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class BankBranchNameModel {

    @SerializedName("ADDRESS")
    private String ADDRESS;

    @SerializedName("BANK")
    private String BANK;

    @SerializedName("BRANCH")
    private String BRANCH;

    @SerializedName("CITY")
    private String CITY;

    @SerializedName("DISTRICT")
    private String DISTRICT;

    @SerializedName("IFSC")
    private String IFSC;

    @SerializedName("Id")
    private String Id;

    @SerializedName("RTGS")
    private boolean RTGS;

    @SerializedName("STATE")
    private String STATE;

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getBANK() {
        return BANK;
    }

    public String getBRANCH() {
        return BRANCH;
    }

    public String getCITY() {
        return CITY;
    }

    public String getDISTRICT() {
        return DISTRICT;
    }

    public String getIFSC() {
        return IFSC;
    }

    public String getId() {
        return Id;
    }

    /**
     * Uses a get prefix for a boolean; a missing RTGS key yields false.
     */
    public boolean getRTGS() {
        return RTGS;
    }

    public String getSTATE() {
        return STATE;
    }
}
