/*
 * Client-detail reply that Gson fills from the annotated keys and that callers read only through
 * getters.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class ClientDetailResponseModel {
    /**
     * Amount and Deduction80C are boxed Doubles, null when absent, so unboxing them into a double
     * without a check throws NullPointerException; isELSSAvailable instead defaults to false.
     */
    @SerializedName(value = "Amount")
    private Double Amount;
    @SerializedName(value = "ELSSSchemeId")
    private String ELSSSchemeId;
    @SerializedName(value = "Deduction80C")
    private Double Deduction80C;
    @SerializedName(value = "isELSSAvailable")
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
