package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Getters only; no code in this class assigns or checks these fields.
 */
public class PhysicalMandateResponseModel {

    @c("MandateUniqueId")
    private String MandateUniqueId;

    @c("MandateBase64Image")
    private String MandateBase64Image;

    @c("BankId")
    private String BankId;

    public String getBankId() {
        return BankId;
    }

    public String getMandateBase64Image() {
        return MandateBase64Image;
    }

    public String getMandateUniqueId() {
        return MandateUniqueId;
    }
}
