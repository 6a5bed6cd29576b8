/*
 * Carries the user's account profile as parsed by Gson, together with a list of MFProfileList
 * entries that each hold one nested BrokerDetail record. Data flows from the JSON into
 * UserProfileModel, then through getMFProfileList into the MFProfileList entries, and from each
 * entry to its broker via getBrokerDetail. Unlike the bank model, none of these classes implements
 * Serializable.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Some fields, such as Token and MFProfileList, have getters but no setters, so only
 * deserialization fills them. The other fields can also be set in code before the object is
 * written back to JSON.
 */
public class UserProfileModel {

    @SerializedName("Id")
    private String Id;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Email")
    private String Email;
    @SerializedName("MobileNo")
    private String MobileNo;
    @SerializedName("FirebaseId")
    private String FirebaseId;
    /**
     * Verification flags are primitive booleans, so a response without these keys reads as false.
     */
    @SerializedName("VerifiedMobileNo")
    private boolean VerifiedMobileNo;
    @SerializedName("VerifiedEmail")
    private boolean VerifiedEmail;
    @SerializedName("CreatedOn")
    private String CreatedOn;
    @SerializedName("Token")
    private String Token;
    @SerializedName("DynamicLink")
    private String DynamicLink;
    @SerializedName("PlayerId")
    private String PlayerId;
    /**
     * This key is lower camel case (deviceId), while the other keys in the class start with a
     * capital letter. Gson matches keys by exact case, so the JSON must match it.
     */
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("Salt")
    private String Salt;
    @SerializedName("Password")
    private String Password;
    /**
     * MFProfileList holds full profile objects, while MFProfileId holds only identifier strings.
     * The two lists are read independently, and nothing keeps them aligned or of equal length.
     */
    @SerializedName("MFProfileList")
    private List<MFProfileList> MFProfileList;
    @SerializedName("MFProfileId")
    private List<String> MFProfileId;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getEmail() {
        return Email;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public boolean getVerifiedMobileNo() {
        return VerifiedMobileNo;
    }

    public boolean getVerifiedEmail() {
        return VerifiedEmail;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getToken() {
        return Token;
    }

    public String getSalt() {
        return Salt;
    }

    public String getDynamicLink() {
        return DynamicLink;
    }

    public String getPassword() {
        return Password;
    }

    public String getFirebaseId() {
        return FirebaseId;
    }

    public String getPlayerId() {
        return PlayerId;
    }

    public List<String> getMFProfileId() {
        return MFProfileId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setMFProfileId(List<String> MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setVerifiedMobileNo(boolean verifiedMobileNo) {
        VerifiedMobileNo = verifiedMobileNo;
    }

    public void setFirebaseId(String firebaseId) {
        FirebaseId = firebaseId;
    }

    public void setVerifiedEmail(boolean verifiedEmail) {
        VerifiedEmail = verifiedEmail;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setSalt(String salt) {
        Salt = salt;
    }

    public void setDynamicLink(String dynamicLink) {
        DynamicLink = dynamicLink;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setPlayerId(String playerId) {
        PlayerId = playerId;
    }

    public List<MFProfileList> getMFProfileList() {
        return MFProfileList;
    }

    /**
     * Read-only view of one profile entry. It has getters only, so instances come from Gson, which
     * fills the private fields by reflection.
     */
    public static class MFProfileList {

        /**
         * The key here is lowercase id, unlike Id on the outer class and on BrokerDetail.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("Name")
        private String Name;
        @SerializedName("PANNo")
        private String PANNo;
        @SerializedName("isProfileComplete")
        private boolean isProfileComplete;
        @SerializedName("isMandateComplete")
        private boolean isMandateComplete;
        @SerializedName("isSIPRunning")
        private boolean isSIPRunning;

        /**
         * Null when the JSON entry has no BrokerDetail object, so callers of getBrokerDetail must
         * check before reading broker fields.
         */
        @SerializedName("BrokerDetail")
        private BrokerDetail BrokerDetail;

        public BrokerDetail getBrokerDetail() {
            return BrokerDetail;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return Name;
        }

        public String getPANNo() {
            return PANNo;
        }

        public boolean isMandateComplete() {
            return isMandateComplete;
        }

        public boolean isProfileComplete() {
            return isProfileComplete;
        }

        public boolean isSIPRunning() {
            return isSIPRunning;
        }
    }

    /**
     * Static nested class reached by reference from MFProfileList. Like MFProfileList, it exposes
     * only getters.
     */
    public static class BrokerDetail {
        @SerializedName("Id")
        private String Id;
        @SerializedName("Name")
        private String Name;
        @SerializedName("ContactNo")
        private String ContactNo;
        @SerializedName("LogoURL")
        private String LogoURL;
        @SerializedName("EmailAddress")
        private String EmailAddress;

        public String getId() {
            return Id;
        }

        public String getContactNo() {
            return ContactNo;
        }

        public String getLogoURL() {
            return LogoURL;
        }

        public String getName() {
            return Name;
        }

        public String getEmailAddress() {
            return EmailAddress;
        }
    }
}
