package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Branch details for one IFSC. Read-only, with no setters.
 */
public class BankBranchNameModel {

    @c("ADDRESS")
    private String ADDRESS;

    @c("BANK")
    private String BANK;

    @c("BRANCH")
    private String BRANCH;

    @c("CITY")
    private String CITY;

    @c("DISTRICT")
    private String DISTRICT;

    @c("IFSC")
    private String IFSC;

    @c("Id")
    private String Id;

    @c("RTGS")
    private boolean RTGS;

    @c("STATE")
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
     * This boolean getter is named getRTGS rather than isRTGS. An unset value reads false.
     */
    public boolean getRTGS() {
        return RTGS;
    }

    public String getSTATE() {
        return STATE;
    }
}
