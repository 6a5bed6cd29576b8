package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.util.List;

/**
 * Generic wrapper whose result has type T. Because of type erasure, T is not known at runtime, so
 * the concrete type must be supplied wherever an instance is filled. The nested result classes do
 * not use T and stand on their own.
 */
public class ExecuteVideoKYCFileResponseModel<T> {
    @c(value = "result")
    private T result;

    public T getResult() {
        return result;
    }

    /**
     * city and district are lists of strings and state is a list of lists, while pincode is a
     * single String. The getters return the stored lists themselves, so changing a returned list
     * changes this object.
     */
    public static class SplitAddress {
        @c("city")
        private List<String> city;
        @c("district")
        private List<String> district;
        @c("pincode")
        private String pincode;
        /**
         * Nested list: each element of state is itself a list of strings.
         */
        @c("state")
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

    public static class AadhaarResult {

        @c(value = "address")
        private String address;

        @c(value = "dob")
        private String dob;

        @c(value = "gender")
        private String gender;

        @c(value = "name")
        private String name;

        @c(value = "pincode")
        private String pincode;

        @c(value = "uid")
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
     * Uses dob, while PassportResult names the same kind of value birthDate.
     */
    public static class PANResult {

        @c(value = "dob")
        private String dob;

        @c(value = "fatherName")
        private String fatherName;

        @c(value = "name")
        private String name;

        @c(value = "number")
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
     * epicNumber is the identifier field here. The other results use number, uid or passportNumber
     * instead.
     */
    public static class VoterIdResult {

        @c(value = "address")
        private String address;

        @c(value = "district")
        private String district;

        @c(value = "dob")
        private String dob;

        @c(value = "epicNumber")
        private String epicNumber;

        @c(value = "name")
        private String name;

        @c(value = "pincode")
        private String pincode;

        @c(value = "state")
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
     * The only result type with a splitAddress, which may be null. Its address stays available as
     * a single String.
     */
    public static class DrivingLicenceResult {

        @c(value = "address")
        private String address;

        @c(value = "dob")
        private String dob;

        @c(value = "expiryDate")
        private String expiryDate;

        @c(value = "issueDate")
        private String issueDate;

        @c(value = "name")
        private String name;

        @c(value = "number")
        private String number;

        @c(value = "splitAddress")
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
     * Birth date is read from birthDate, not dob as in the other result classes.
     */
    public static class PassportResult {
        @c(value = "address")
        private String address;

        @c(value = "birthDate")
        private String birthDate;

        @c(value = "expiryDate")
        private String expiryDate;

        @c(value = "issueDate")
        private String issueDate;

        @c(value = "name")
        private String name;

        @c(value = "passportNumber")
        private String passportNumber;

        @c(value = "pincode")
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
