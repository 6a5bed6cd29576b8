/*
 * Carries the fields for registering a user, each mapped to a JSON key by @SerializedName. It has
 * setters only: the caller fills it, and Gson reads the private fields directly by reflection when
 * serializing, so no code here reads the values back.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class AddUserRequestModel {

    @SerializedName("FirebaseId")
    private String FirebaseId;

    @SerializedName("Name")
    private String Name;

    @SerializedName("Email")
    private String Email;

    @SerializedName("MobileNo")
    private String MobileNo;
    @SerializedName("Password")
    private String Password;

    @SerializedName("RefId")
    private String RefId;

    @SerializedName("DynamicLink")
    private String DynamicLink;

    @SerializedName("PlayerId")
    private String PlayerId;

    /**
     * Primitive booleans are always written to the JSON, as false when never set, whereas string
     * fields left null are omitted under Gson's default settings.
     */
    @SerializedName("VerifiedEmail")
    private boolean VerifiedEmail;

    @SerializedName("VerifiedMobileNo")
    private boolean VerifiedMobileNo;

    /**
     * This key starts in lower case, unlike the others, and must match the receiving side exactly.
     */
    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("Salt")
    private String Salt;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDynamicLink(String dynamicLink) {
        DynamicLink = dynamicLink;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFirebaseId(String firebaseId) {
        FirebaseId = firebaseId;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setPlayerId(String playerId) {
        PlayerId = playerId;
    }

    public void setRefId(String refId) {
        RefId = refId;
    }

    public void setVerifiedEmail(boolean verifiedEmail) {
        VerifiedEmail = verifiedEmail;
    }

    public void setVerifiedMobileNo(boolean verifiedMobileNo) {
        VerifiedMobileNo = verifiedMobileNo;
    }

    public void setSalt(String salt) {
        Salt = salt;
    }
}
