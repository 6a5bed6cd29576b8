/*
 * The Gson result of placing an order: the order id plus the FallBackURL and PaymentGatewayPage
 * strings. It has no setters, so each value is returned exactly as received.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderResponseModel implements Serializable{

    @SerializedName("OrderId")
    private String OrderId;

    @SerializedName("FallBackURL")
    private String FallBackURL;

    @SerializedName("PaymentGatewayPage")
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
