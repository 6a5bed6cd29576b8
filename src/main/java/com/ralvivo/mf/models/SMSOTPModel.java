/*
 * Maps an SMS OTP response, a message and an sms id, through Gson keys written in lowercase.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class SMSOTPModel {

    @SerializedName("message")
    private String message;
    /**
     * The JSON key is all lowercase ("smsid"), unlike the getter name.
     */
    @SerializedName("smsid")
    private String smsid;

    public String getMessage() {
        return message;
    }
    public String getSmsid() {
        return smsid;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public void setSmsid(String smsid) {
        this.smsid = smsid;
    }
}
