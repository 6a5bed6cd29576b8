/*
 * Order request that callers fill with setters and Gson writes as JSON under the annotated keys.
 * Device info and an OTP id are nested under the OtherDetails key through MFOtherDetails. It
 * implements Serializable, so the whole object, nested details included, can also go through Java
 * serialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateOrderRequestModel implements Serializable {
    @SerializedName(value="MFProfileId") private String MFProfileId;
    @SerializedName(value="OrderType") private String OrderType;
    /**
     * PackageId has a setter but no getter, so its value reaches the JSON only through Gson's
     * reflective field access.
     */
    @SerializedName(value="PackageId") private String PackageId;
    @SerializedName(value="PaymentType") private String paymentType;
    @SerializedName(value="SIPDate") private String SIPDate;
    @SerializedName(value="SchemeId") private String SchemeId;
    @SerializedName(value="Unit") private String Unit;
    /**
     * Value is a primitive double, so it is always written, as 0.0 if setValue was never called,
     * whereas unset String fields stay null and follow Gson's null handling.
     */
    @SerializedName(value="Value") private double Value;
    @SerializedName(value="OtherDetails") private MFOtherDetails mfOtherDetails;
    private String InvestmentMode;

    public CreateOrderRequestModel() {}

    public String getInvestmentMode() {
        return InvestmentMode;
    }


    public String getMFProfileId() {
        return MFProfileId;
    }


    public MFOtherDetails getMfOtherDetails() {
        return mfOtherDetails;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getPaymentType() {
        return paymentType;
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

    public void setInvestmentMode(String investmentMode) {
        InvestmentMode = investmentMode;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setMfOtherDetails(MFOtherDetails mfOtherDetails) {
        this.mfOtherDetails = mfOtherDetails;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setSIPDate(String SIPDate) {
        this.SIPDate = SIPDate;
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

    /**
     * Must be Serializable because the outer order holds it as a field. The UserDeviceInfoModel it
     * references must be serializable too, or writing the order with ObjectOutputStream throws
     * NotSerializableException.
     */
    public static class MFOtherDetails implements Serializable {
        @SerializedName(value="DeviceInfo") private UserDeviceInfoModel UserDeviceInfo;
        @SerializedName(value="OTPId") private String otpId;

        public MFOtherDetails() {}

        public String getOtpId() {
            return otpId;
        }

        public UserDeviceInfoModel getUserDeviceInfo() {
            return UserDeviceInfo;
        }

        public void setOtpId(String otpId) {
            this.otpId = otpId;
        }

        public void setUserDeviceInfo(UserDeviceInfoModel userDeviceInfo) {
            UserDeviceInfo = userDeviceInfo;
        }
    }
}
