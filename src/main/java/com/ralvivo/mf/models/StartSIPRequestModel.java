/*
 * Builds the request that starts a SIP, serialized by Gson under the keys given here. It reuses
 * CreateOrderRequestModel.MFOtherDetails for the "OtherDetails" object. PackageId, paymentType and
 * mfOtherDetails have setters but no getters, so they can be written but not read back here.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class StartSIPRequestModel {
    @SerializedName("MFOrderId") private String MFOrderId;
    @SerializedName("MFProfileId") private String MFProfileId;
    /**
     * The nested type belongs to CreateOrderRequestModel, so any change to that class also changes
     * the JSON produced here.
     */
    @SerializedName("OtherDetails") private CreateOrderRequestModel.MFOtherDetails mfOtherDetails;
    @SerializedName("PackageId") private String PackageId;
    @SerializedName("PaymentType") private String paymentType;
    /**
     * Sent as a plain string, so the caller must supply it already formatted.
     */
    @SerializedName("SIPDate") private String SIPDate;
    @SerializedName("SchemeId") private String SchemeId;
    @SerializedName("Unit") private String Unit;
    /**
     * A primitive double, so it is sent as 0.0 if setValue is never called.
     */
    @SerializedName("Value") private double Value;

    public String getMFOrderId() {
        return MFOrderId;
    }
    public String getMFProfileId() {
        return MFProfileId;
    }
    public String getSIPDate() {
        return SIPDate;
    }
    public String getSchemeId() {
        return SchemeId;
    }
    public String getUnit() {
        return Unit;
    }
    public double getValue() {
        return Value;
    }

    public void setMFOrderId(String mFOrderId) {
        MFOrderId = mFOrderId;
    }
    public void setMFProfileId(String mFProfileId) {
        MFProfileId = mFProfileId;
    }
    public void setMfOtherDetails(CreateOrderRequestModel.MFOtherDetails mfOtherDetails) {
        this.mfOtherDetails = mfOtherDetails;
    }
    public void setPackageId(String packageId) {
        PackageId = packageId;
    }
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
    public void setSIPDate(String sIPDate) {
        SIPDate = sIPDate;
    }
    public void setSchemeId(String schemeId) {
        SchemeId = schemeId;
    }
    public void setUnit(String unit) {
        Unit = unit;
    }
    public void setValue(double value) {
        Value = value;
    }

}
