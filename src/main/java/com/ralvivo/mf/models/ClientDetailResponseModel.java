package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Amount and Deduction80C are boxed Doubles and can be null. Unboxing them without a check throws
 * NullPointerException.
 */
public class ClientDetailResponseModel {
    @c(value = "Amount")
    private Double Amount;
    @c(value = "ELSSSchemeId")
    private String ELSSSchemeId;
    @c(value = "Deduction80C")
    private Double Deduction80C;
    /**
     * Primitive, so it is false when never set.
     */
    @c(value = "isELSSAvailable")
    private boolean isELSSAvailable;

    public ClientDetailResponseModel() {}

    public Double getAmount() {
        return Amount;
    }

    public Double getDeduction80C() {
        return Deduction80C;
    }

    public String getELSSSchemeId() {
        return ELSSSchemeId;
    }

    public boolean isELSSAvailable() {
        return isELSSAvailable;
    }

}
