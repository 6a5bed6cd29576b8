/*
 * Builds request bodies that send one set of identity or personal details for an onboarding,
 * identified by OnboardingId and labelled by a Type string. The outer class is generic: its Data
 * field holds whichever nested payload is chosen, such as a PANRequest or an AadhaarRequest, and
 * Gson writes it as a nested JSON object. Callers create a payload, fill it through its setters,
 * then wrap it with setData, setType and setOnboardingId before serializing the whole. Nothing
 * here checks that Type matches the payload class or that any field is set.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

/**
 * When serializing, Gson writes Data using the runtime class of the value held. Deserializing into
 * a given T needs a full parameterized type, such as a TypeToken; without one, Data is not built
 * as the nested class.
 */
public class VideoKYCDetailRequestModel<T> {

    @SerializedName("OnboardingId")
    private String onboardingId;
    @SerializedName("Type")
    private String Type;
    /**
     * Under Gson's default settings a null Data is left out of the JSON, because null fields are
     * omitted.
     */
    @SerializedName("Data")
    private T Data;

    public T getData() {
        return Data;
    }

    public String getOnboardingId() {
        return onboardingId;
    }

    public String getType() {
        return Type;
    }

    public void setData(T data) {
        Data = data;
    }

    public void setOnboardingId(String onboardingId) {
        this.onboardingId = onboardingId;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Write-only payload with setters but no getters. All values, dates included, are plain
     * strings sent as given, so the date format is whatever the caller supplies.
     */
    public static class DrivingLicenceRequest {
        @SerializedName("number")
        private String number;

        @SerializedName("expiryDate")
        private String expiryDate;

        @SerializedName("issueDate")
        private String issueDate;

        @SerializedName("address")
        private String address;

        @SerializedName("pincode")
        private String pincode;

        @SerializedName("name")
        private String name;

        @SerializedName("dob")
        private String dob;

        public void setNumber(String number) {
            this.number = number;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

    }

    /**
     * Uses passportNumber and birthDate where the driving licence payload uses number and dob, so
     * the two payloads produce different keys for similar data.
     */
    public static class PassportRequest {
        @SerializedName("passportNumber")
        private String passportNumber;

        @SerializedName("expiryDate")
        private String expiryDate;

        @SerializedName("issueDate")
        private String issueDate;

        @SerializedName("address")
        private String address;

        @SerializedName("pincode")
        private String pincode;

        @SerializedName("name")
        private String name;

        @SerializedName("birthDate")
        private String birthDate;

        public void setPassportNumber(String passportNumber) {
            this.passportNumber = passportNumber;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }
    }

    /**
     * Every field is a free-form string. No code here limits gender, marital status or the titles
     * to a fixed set of values.
     */
    public static class KYCRequest {
        @SerializedName("motherTitle")
        private String motherTitle;
        @SerializedName("fatherTitle")
        private String fatherTitle;
        @SerializedName("motherName")
        private String motherName;
        @SerializedName("fatherName")
        private String fatherName;
        @SerializedName("nomineeRelationShip")
        private String nomineeRelationShip;
        @SerializedName("maritalStatus")
        private String maritalStatus;
        @SerializedName("gender")
        private String gender;
        @SerializedName("occupationDescription")
        private String occupationDescription;
        @SerializedName("permanentAddressType")
        private String  permanentAddressType;


        public void setMotherTitle(String motherTitle) {
            this.motherTitle = motherTitle;
        }

        public void setFatherTitle(String fatherTitle) {
            this.fatherTitle = fatherTitle;
        }

        public void setMotherName(String motherName) {
            this.motherName = motherName;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public void setNomineeRelationShip(String nomineeRelationShip) {
            this.nomineeRelationShip = nomineeRelationShip;
        }

        public void setMaritalStatus(String maritalStatus) {
            this.maritalStatus = maritalStatus;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setOccupationDescription(String occupationDescription) {
            this.occupationDescription = occupationDescription;
        }

        public void setPermanentAddressType(String permanentAddressType) {
            this.permanentAddressType = permanentAddressType;
        }
    }

    /**
     * The URL is given only to the constructor, and no method changes it afterwards.
     */
    public static class SignatureRequest {
        @SerializedName("signatureImageUrl")
        private String signatureImageUrl;

        public SignatureRequest(String signatureImageUrl) {
            this.signatureImageUrl = signatureImageUrl;
        }

    }

    public static class UserPhotoRequest {
        /**
         * The field is photoURL but the JSON key is photoUrl, so the wire name differs from the
         * field name in letter case.
         */
        @SerializedName("photoUrl")
        private String photoURL;

        public UserPhotoRequest(String photoURL) {
            this.photoURL = photoURL;
        }

    }

    /**
     * Uses the same address, pincode, name and dob keys as the driving licence payload, with uid
     * as the document number key.
     */
    public static class AadhaarRequest {
        @SerializedName("uid")
        private String uid;

        @SerializedName("address")
        private String address;

        @SerializedName("pincode")
        private String pincode;

        @SerializedName("name")
        private String name;

        @SerializedName("dob")
        private String dob;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }
    }

    /**
     * Reuses the number, name and dob keys and adds fatherName. Fields left unset stay null and
     * are omitted from the JSON under default Gson settings.
     */
    public static class PANRequest {
        @SerializedName("number")
        private String number;

        @SerializedName("name")
        private String name;

        @SerializedName("dob")
        private String dob;

        @SerializedName("fatherName")
        private String fatherName;


        public void setNumber(String number) {
            this.number = number;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }
    }

}
