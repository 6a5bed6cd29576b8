package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.io.Serializable;

/**
 * No constructor sets any field, so all three stay null until their setters are called.
 */
public class OTPRequestModel implements Serializable{
    @c("Signature")
    private String Signature;
    @c("MobileNo")
    private String MobileNo;
    @c("MFProfileId")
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
