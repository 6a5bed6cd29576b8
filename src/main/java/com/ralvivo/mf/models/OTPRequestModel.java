/*
 * Serializable request model carrying a mobile number, a profile id and a signature string for an
 * OTP call, each set through its setter.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OTPRequestModel implements Serializable{
    /**
     * Sent as given; this class neither builds nor checks the signature.
     */
    @SerializedName("Signature")
    private String Signature;
    @SerializedName("MobileNo")
    private String MobileNo;
    @SerializedName("MFProfileId")
    private String MFProfileId;

    public String getMFProfileId() {
        return MFProfileId;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getSignature() {
        return Signature;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }
}
