/*
 * The Gson result of a payment check: isPaymentDone, which is false when the key is missing, plus
 * the gateway response string as received.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class PaymentStatusResponse {

    @SerializedName("isPaymentDone")
    private boolean isPaymentDone;

    @SerializedName("GatewayResponse")
    private String GatewayResponse;

    public String getGatewayResponse() {
        return GatewayResponse;
    }

    public boolean isPaymentDone() {
        return isPaymentDone;
    }
}
