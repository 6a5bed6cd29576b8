package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * isPaymentDone is a primitive boolean and defaults to false when never assigned.
 */
public class PaymentStatusResponse {

    @c("isPaymentDone")
    private boolean isPaymentDone;

    @c("GatewayResponse")
    private String GatewayResponse;

    public String getGatewayResponse() {
        return GatewayResponse;
    }

    public boolean isPaymentDone() {
        return isPaymentDone;
    }
}
