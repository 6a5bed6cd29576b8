package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Each flag is a primitive boolean, so it reads false whenever it was never assigned. "Absent" and
 * "unavailable" cannot be told apart.
 */
public class PaymentOptionsModel {

    @c("isDebitCardAvailable")
    private boolean isDebitCardAvailable;
    @c("isNetBankingAvailable")
    private boolean isNetBankingAvailable;
    @c("isOTMAvailable")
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
