package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Request body for creating a user. It has setters only, and nothing in this class reads the
 * fields back.
 */
public class AddUserRequestModel {

    @c("FirebaseId")
    private String FirebaseId;

    @c("Name")
    private String Name;

    @c("Email")
    private String Email;

    @c("MobileNo")
    private String MobileNo;
    @c("Password")
    private String Password;

    @c("RefId")
    private String RefId;

    @c("DynamicLink")
    private String DynamicLink;

    @c("PlayerId")
    private String PlayerId;

    /**
     * Both verification flags are primitives, so an unset flag holds false rather than null.
     */
    @c("VerifiedEmail")
    private boolean VerifiedEmail;

    @c("VerifiedMobileNo")
    private boolean VerifiedMobileNo;

    @c("deviceId")
    private String deviceId;

    /**
     * Salt is held as a plain string beside Password. This class does no hashing of its own.
     */
    @c("Salt")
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
