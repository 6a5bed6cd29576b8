/*
 * Maps a profile response through Gson's SerializedName keys: a message, a token and a nested User
 * record. The token and four User fields (Email, Id, MobileNo, Name) are kept exactly as received
 * or set, and are passed through UserProfileHelper.decode each time they are read. Every other
 * field is returned as stored. The setters store their argument unchanged, so after setToken(x)
 * the getter returns decode(x), not x.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;
import com.ralvivo.mf.utils.UserProfileHelper;

public class ProfileResponseModel {

    @SerializedName("message") private String message;
    @SerializedName("token") private String token;
    @SerializedName("user") private User user;

    public String getMessage() {
        return message;
    }
    /**
     * Decoding happens on every call rather than once at parse time, so the stored token stays in
     * its received form and is what Gson would write back out.
     */
    public String getToken() {
        return UserProfileHelper.decode(token);
    }
    public User getUser() {
        return user;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Holds the user record from the "user" key. Its JSON keys are capitalised except "deviceId",
     * which must match the server's spelling exactly or the field stays null.
     */
    public static class User {
        @SerializedName("CreatedOn") private String CreatedOn;
        @SerializedName("DynamicLink") private String DynamicLink;
        @SerializedName("Email") private String Email;
        @SerializedName("FirebaseId") private String FirebaseId;
        @SerializedName("Id") private String Id;
        @SerializedName("MobileNo") private String MobileNo;
        @SerializedName("Name") private String Name;
        @SerializedName("PlayerId") private String PlayerId;
        /**
         * Primitive booleans default to false when the key is absent, so a missing flag reads the
         * same as an explicit false.
         */
        @SerializedName("VerifiedEmail") private boolean VerifiedEmail;
        @SerializedName("VerifiedMobileNo") private boolean VerifiedMobileNo;
        @SerializedName("deviceId") private String deviceId;

        public String getCreatedOn() {
            return CreatedOn;
        }
        public String getDeviceId() {
            return deviceId;
        }
        public String getDynamicLink() {
            return DynamicLink;
        }
        /**
         * Like getId, getMobileNo and getName, this decodes the stored value on each read, while
         * setEmail stores its argument without encoding it.
         */
        public String getEmail() {
            return UserProfileHelper.decode(Email);
        }
        public String getFirebaseId() {
            return FirebaseId;
        }
        public String getId() {
            return UserProfileHelper.decode(Id);
        }
        public String getMobileNo() {
            return UserProfileHelper.decode(MobileNo);
        }
        public String getName() {
            return UserProfileHelper.decode(Name);
        }
        public String getPlayerId() {
            return PlayerId;
        }
        public boolean getVerifiedEmail() {
            return VerifiedEmail;
        }
        public boolean getVerifiedMobileNo() {
            return VerifiedMobileNo;
        }

        public void setCreatedOn(String createdOn) {
            CreatedOn = createdOn;
        }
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
        public void setId(String id) {
            Id = id;
        }
        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }
        public void setName(String name) {
            Name = name;
        }
        public void setPlayerId(String playerId) {
            PlayerId = playerId;
        }
        public void setVerifiedEmail(boolean verifiedEmail) {
            VerifiedEmail = verifiedEmail;
        }
        public void setVerifiedMobileNo(boolean verifiedMobileNo) {
            VerifiedMobileNo = verifiedMobileNo;
        }

    }
}
