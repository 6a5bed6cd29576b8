/*
 * Wraps a reply whose "result" object Gson deserializes into the type parameter T. The static
 * nested classes are the concrete shapes a caller can supply for T: Aadhaar, PAN, voter id,
 * driving licence and passport results. None of them refers to T. Because of type erasure, Gson
 * needs the full generic type, for example a TypeToken of
 * ExecuteVideoKYCFileResponseModel<PANResult>, to build T. Given only the raw class, it fills
 * result with a map instead of a typed object.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExecuteVideoKYCFileResponseModel<T> {
    /**
     * Null when the reply has no "result" key. Otherwise its runtime type is whatever the Type
     * handed to Gson resolved T to.
     */
    @SerializedName(value = "result")
    private T result;

    public T getResult() {
        return result;
    }

    /**
     * Field shapes must match the JSON exactly: city and district must be string arrays, and state
     * an array of arrays. For example, [["A","B"]] gives getState().get(0).get(1) equal to "B". A
     * plain string in any of these places makes Gson throw JsonSyntaxException.
     */
    public static class SplitAddress {
        @SerializedName("city")
        private List<String> city;
        @SerializedName("district")
        private List<String> district;
        @SerializedName("pincode")
        private String pincode;
        @SerializedName("state")
        private List<List<String>> state;

        public List<String> getCity() {
            return city;
        }

        public List<String> getDistrict() {
            return district;
        }

        public String getPincode() {
            return pincode;
        }

        public List<List<String>> getState() {
            return state;
        }
    }

    /**
     * Keys here are lowerCamelCase, unlike the capitalized keys elsewhere in these models, and
     * every value, dob included, is kept as an unparsed string.
     */
    public static class AadhaarResult {

        @SerializedName(value = "address")
        private String address;

        @SerializedName(value = "dob")
        private String dob;

        @SerializedName(value = "gender")
        private String gender;

        @SerializedName(value = "name")
        private String name;

        @SerializedName(value = "pincode")
        private String pincode;

        @SerializedName(value = "uid")
        private String uid;

        public String getAddress() {
            return address;
        }

        public String getDob() {
            return dob;
        }

        public String getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public String getPincode() {
            return pincode;
        }

        public String getUid() {
            return uid;
        }
    }

    /**
     * Holds the number, names and dob only; any address or pincode keys in the result are ignored.
     */
    public static class PANResult {

        @SerializedName(value = "dob")
        private String dob;

        @SerializedName(value = "fatherName")
        private String fatherName;

        @SerializedName(value = "name")
        private String name;

        @SerializedName(value = "number")
        private String number;

        public String getDob() {
            return dob;
        }

        public String getFatherName() {
            return fatherName;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }

    /**
     * Keeps district, state and pincode as plain strings beside the full address, whereas
     * DrivingLicenceResult nests its parts in a SplitAddress.
     */
    public static class VoterIdResult {

        @SerializedName(value = "address")
        private String address;

        @SerializedName(value = "district")
        private String district;

        @SerializedName(value = "dob")
        private String dob;

        @SerializedName(value = "epicNumber")
        private String epicNumber;

        @SerializedName(value = "name")
        private String name;

        @SerializedName(value = "pincode")
        private String pincode;

        @SerializedName(value = "state")
        private String state;

        public String getAddress() {
            return address;
        }

        public String getDistrict() {
            return district;
        }

        public String getDob() {
            return dob;
        }

        public String getEpicNumber() {
            return epicNumber;
        }

        public String getName() {
            return name;
        }

        public String getPincode() {
            return pincode;
        }

        public String getState() {
            return state;
        }
    }

    /**
     * The only result type with a nested object. splitAddress is null when its key is missing, so
     * check it before reading its lists.
     */
    public static class DrivingLicenceResult {

        @SerializedName(value = "address")
        private String address;

        @SerializedName(value = "dob")
        private String dob;

        @SerializedName(value = "expiryDate")
        private String expiryDate;

        @SerializedName(value = "issueDate")
        private String issueDate;

        @SerializedName(value = "name")
        private String name;

        @SerializedName(value = "number")
        private String number;

        @SerializedName(value = "splitAddress")
        private SplitAddress splitAddress;

        public String getAddress() {
            return address;
        }

        public String getDob() {
            return dob;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public SplitAddress getSplitAddress() {
            return splitAddress;
        }
    }

    /**
     * Reads the date of birth from "birthDate", not "dob" as the other results do, so a passport
     * reply that sends "dob" leaves getBirthDate null.
     */
    public static class PassportResult {
        @SerializedName(value = "address")
        private String address;

        @SerializedName(value = "birthDate")
        private String birthDate;

        @SerializedName(value = "expiryDate")
        private String expiryDate;

        @SerializedName(value = "issueDate")
        private String issueDate;

        @SerializedName(value = "name")
        private String name;

        @SerializedName(value = "passportNumber")
        private String passportNumber;

        @SerializedName(value = "pincode")
        private String pincode;

        public String getAddress() {
            return address;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public String getName() {
            return name;
        }

        public String getPassportNumber() {
            return passportNumber;
        }

        public String getPincode() {
            return pincode;
        }
    }
}
