/*
 * Gson-mapped flags showing which payment methods are offered: debit card, net banking and OTM.
 * Each flag is a primitive boolean, so an absent key reads as false, meaning not available.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class PaymentOptionsModel {

    @SerializedName("isDebitCardAvailable")
    private boolean isDebitCardAvailable;
    @SerializedName("isNetBankingAvailable")
    private boolean isNetBankingAvailable;
    @SerializedName("isOTMAvailable")
    private boolean isOTMAvailable;

    public boolean isDebitCardAvailable() {
        return isDebitCardAvailable;
    }

    public boolean isNetBankingAvailable() {
        return isNetBankingAvailable;
    }

    public boolean isOTMAvailable() {
        return isOTMAvailable;
    }
}
