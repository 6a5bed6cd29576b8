package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.io.Serializable;

/**
 * Read-only: there are no setters, so all three fields stay null unless something outside this
 * class assigns them.
 */
public class OrderResponseModel implements Serializable{

    @c("OrderId")
    private String OrderId;

    @c("FallBackURL")
    private String FallBackURL;

    @c("PaymentGatewayPage")
    private String PaymentGatewayPage;

    public String getFallBackURL() {
        return FallBackURL;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getPaymentGatewayPage() {
        return PaymentGatewayPage;
    }
}
