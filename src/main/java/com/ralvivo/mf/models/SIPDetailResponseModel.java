/*
 * Describes one SIP instalment as read from JSON: its schedule date, registration and scheme ids,
 * amount, and payment remarks. A SIPStatus type carries both the current status and the full
 * StatusHistory list. The child order can arrive both as an embedded OrderDetailResponseModel and
 * as a plain ChildOrderId. The two are stored and set independently, and nothing here keeps them
 * consistent.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The class is Serializable, but Java serialization of an instance also depends on
 * OrderDetailResponseModel and the list implementation being serializable.
 */
public class SIPDetailResponseModel implements Serializable {

    /**
     * This can be null while ChildOrderId is set, so callers should not assume the embedded order
     * is present.
     */
    @SerializedName("ChildOrder") private OrderDetailResponseModel ChildOrder;
    @SerializedName("ChildOrderId") private String ChildOrderId;
    @SerializedName("CurrentStatus") private SIPStatus CurrentStatus;
    @SerializedName("Id") private String Id;
    @SerializedName("MFProfileId") private String MFProfileId;
    @SerializedName("PaymentRemarks") private String PaymentRemarks;
    /**
     * Kept as raw text, so any date parsing is up to the caller.
     */
    @SerializedName("SIPDate") private String SIPDate;
    @SerializedName("SIPRegId") private String SIPRegId;
    @SerializedName("SchemeId") private String SchemeId;
    @SerializedName("StatusHistory") private List<SIPStatus> StatusHistory;
    /**
     * The unit is held as text while Value is a double that defaults to 0.0 when the key is
     * absent.
     */
    @SerializedName("Unit") private String Unit;
    @SerializedName("Value") private double Value;

    public OrderDetailResponseModel getChildOrder() {
        return ChildOrder;
    }
    public String getChildOrderId() {
        return ChildOrderId;
    }
    public SIPStatus getCurrentStatus() {
        return CurrentStatus;
    }
    public String getId() {
        return Id;
    }
    public String getMFProfileId() {
        return MFProfileId;
    }
    public String getPaymentRemarks() {
        return PaymentRemarks;
    }
    public String getSIPDate() {
        return SIPDate;
    }
    public String getSIPRegId() {
        return SIPRegId;
    }
    public String getSchemeId() {
        return SchemeId;
    }
    public List<SIPStatus> getStatusHistory() {
        return StatusHistory;
    }
    public String getUnit() {
        return Unit;
    }
    public double getValue() {
        return Value;
    }

    public void setChildOrder(OrderDetailResponseModel childOrder) {
        ChildOrder = childOrder;
    }
    public void setChildOrderId(String childOrderId) {
        ChildOrderId = childOrderId;
    }
    public void setCurrentStatus(SIPStatus currentStatus) {
        CurrentStatus = currentStatus;
    }
    public void setId(String id) {
        Id = id;
    }
    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }
    public void setPaymentRemarks(String paymentRemarks) {
        PaymentRemarks = paymentRemarks;
    }
    public void setSIPDate(String SIPDate) {
        this.SIPDate = SIPDate;
    }
    public void setSIPRegId(String SIPRegId) {
        this.SIPRegId = SIPRegId;
    }
    public void setSchemeId(String schemeId) {
        SchemeId = schemeId;
    }
    public void setStatusHistory(List<SIPStatus> statusHistory) {
        StatusHistory = statusHistory;
    }
    public void setUnit(String unit) {
        Unit = unit;
    }
    public void setValue(double value) {
        Value = value;
    }

    /**
     * A status entry made of an action time string and a status name. It is used both as
     * CurrentStatus and as each element of StatusHistory.
     */
    public static class SIPStatus implements Serializable {
        @SerializedName("ActionOn") private String ActionOn;
        @SerializedName("Status") private String Status;

        public String getActionOn() {
            return ActionOn;
        }
        public String getStatus() {
            return Status;
        }

        public void setActionOn(String actionOn) {
            ActionOn = actionOn;
        }
        public void setStatus(String status) {
            Status = status;
        }
    }

}
