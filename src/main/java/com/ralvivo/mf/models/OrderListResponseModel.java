/*
 * A flat Gson-mapped summary of one order: identifiers, fund name, investment mode, order type and
 * status as strings, the invested amount as a double and the creation time as an unparsed string.
 * The getters and setters only read and write fields, with no validation or conversion.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the OrderListModel types, this class does not implement Serializable, so Java
 * serialization of any object that holds it fails.
 */
public class OrderListResponseModel {

    /**
     * This JSON key is lowercase id, while the others start with a capital letter. Gson matches
     * keys exactly, so renaming the Java field is harmless, but changing the annotation breaks the
     * mapping.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("ReferenceId")
    private String ReferenceId;

    @SerializedName("FundName")
    private String FundName;

    @SerializedName("InvestmentMode")
    private String InvestmentMode;

    @SerializedName("OrderType")
    private String OrderType;

    @SerializedName("OrderStatus")
    private String OrderStatus;

    /**
     * A missing InvestmentAmount key leaves 0.0, which cannot be told apart from a real zero
     * amount.
     */
    @SerializedName("InvestmentAmount")
    private double InvestmentAmount;

    @SerializedName("CreatedOn")
    private String CreatedOn;

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getFundName() {
        return FundName;
    }

    public String getId() {
        return id;
    }

    public double getInvestmentAmount() {
        return InvestmentAmount;
    }

    public String getInvestmentMode() {
        return InvestmentMode;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getReferenceId() {
        return ReferenceId;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setFundName(String fundName) {
        FundName = fundName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvestmentAmount(double investmentAmount) {
        InvestmentAmount = investmentAmount;
    }

    public void setInvestmentMode(String investmentMode) {
        InvestmentMode = investmentMode;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public void setReferenceId(String referenceId) {
        ReferenceId = referenceId;
    }
}
