package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Write-only request: it has setters but no getters. FromDate and ToDate are plain Strings, and no
 * format is enforced here.
 */
public class ClientDetailRequestModel {
    @c("Pan")
    private String pan;
    @c("FromDate")
    private String FromDate;
    @c("ToDate")
    private String ToDate;

    public ClientDetailRequestModel() {}

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }
}
