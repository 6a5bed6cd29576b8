/*
 * Holds the reply of a KYC check as Gson fills it from JSON, with each field's key taken from its
 * @SerializedName. The nested VideoKYCData, with its POA, Pan and KYCData classes, mirrors the
 * nested JSON objects one level per class. Data comes in from JSON and is read through getters. A
 * few setters let callers overwrite the button text, id, message, name and the application-done
 * flag after parsing. Keys match case-sensitively, so any member spelled differently is skipped
 * and its field keeps its default: null for strings and objects, false for booleans.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class CheckKYCResponseModel {
    /**
     * ButtonText, Action, Id, Message and Name are top-level strings, each null when its key is
     * missing from the reply; Action has no setter, so only parsing fills it.
     */
    @SerializedName(value = "ButtonText")
    private String ButtonText;
    @SerializedName(value = "Action")
    private String Action;
    @SerializedName(value = "Id")
    private String Id;
    @SerializedName(value = "Message")
    private String Message;
    @SerializedName(value = "Name")
    private String Name;
    /**
     * Stays false when the key is absent, so a reply without it reads as not bypassed. No setter
     * exists, so only deserialization sets it.
     */
    @SerializedName("isByPassProfile")
    private boolean isByPassProfile;
    /**
     * False unless the reply carries true. setKYCApplicationDone can change it later on this
     * object only; the JSON it came from is untouched.
     */
    @SerializedName("isKYCApplicationDone")
    private boolean isKYCApplicationDone;
    /**
     * Null when the reply has no VideoKYCData object, so callers must null-check getVideoKYCData
     * before reading anything nested.
     */
    @SerializedName("VideoKYCData")
    private VideoKYCData videoKYCData;
    public String getAction() {
        return Action;
    }
    public String getButtonText() {
        return ButtonText;
    }
    public String getId() {
        return Id;
    }
    public String getMessage() {
        return Message;
    }
    public String getName() {
        return Name;
    }

    public VideoKYCData getVideoKYCData() {
        return videoKYCData;
    }

    public boolean isByPassProfile() {
        return isByPassProfile;
    }

    public boolean isKYCApplicationDone() {
        return isKYCApplicationDone;
    }

    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Writes the same field that isKYCApplicationDone reads, so code can mark the application done
     * after parsing.
     */
    public void setKYCApplicationDone(boolean KYCApplicationDone) {
        isKYCApplicationDone = KYCApplicationDone;
    }


    public void setMessage(String message) {
        Message = message;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Maps the VideoKYCData JSON object. Its POA, Pan and KYCData fields are each null unless the
     * matching sub-object is present.
     */
    public static class VideoKYCData {
        @SerializedName("ChannelId")
        private String ChannelId;
        @SerializedName("CreatedOn")
        private String CreatedOn;
        @SerializedName("Email")
        private String Email;
        @SerializedName("Id")
        private String Id;
        @SerializedName("MerchantId")
        private String MerchantId;
        @SerializedName("Name")
        private String Name;
        @SerializedName("OnBoardingId")
        private String OnBoardingId;
        /**
         * The string key "PAN" and the object key "Pan" below are separate members because JSON
         * keys are case-sensitive: getPAN returns a plain string, while getPan returns the parsed
         * Pan object.
         */
        @SerializedName("PAN")
        private String PAN;
        /**
         * Reported through getIsComplete and false when the key is absent.
         */
        @SerializedName("isComplete")
        private boolean isComplete;
        @SerializedName("POA")
        private POA POA;
        @SerializedName("PhoneNo")
        private String PhoneNo;
        @SerializedName("Password")
        private String Password;
        @SerializedName("Username")
        private String Username;
        @SerializedName("Pan")
        private Pan Pan;
        @SerializedName("KYCData")
        private KYCData KYCData;

        public String getChannelId() {
            return ChannelId;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getEmail() {
            return Email;
        }

        public String getId() {
            return Id;
        }

        public boolean getIsComplete() {
            return isComplete;
        }

        public KYCData getKYCData() {
            return KYCData;
        }

        public String getMerchantId() {
            return MerchantId;
        }

        public String getName() {
            return Name;
        }

        public String getOnBoardingId() {
            return OnBoardingId;
        }

        public String getPAN() {
            return PAN;
        }

        public POA getPOA() {
            return POA;
        }

        public Pan getPan() {
            return Pan;
        }

        public String getPassword() {
            return Password;
        }

        public String getPhoneNo() {
            return PhoneNo;
        }

        public String getUsername() {
            return Username;
        }
        /**
         * Every POA value is a string, including DOB, IssueDate and ExpiryDate, so dates stay in
         * whatever text form the reply sends and callers must parse them themselves.
         */
        public static class POA {
            @SerializedName("Address")
            private String Address;
            @SerializedName("DOB")
            private String DOB;
            @SerializedName("ExpiryDate")
            private String ExpiryDate;
            @SerializedName("Gender")
            private String Gender;
            @SerializedName("IssueDate")
            private String IssueDate;
            @SerializedName("Name")
            private String Name;
            @SerializedName("Number")
            private String Number;
            @SerializedName("Pincode")
            private String Pincode;
            @SerializedName("Type")
            private String Type;
            @SerializedName("UId")
            private String UId;

            public String getAddress() {
                return Address;
            }

            public String getDOB() {
                return DOB;
            }

            public String getExpiryDate() {
                return ExpiryDate;
            }

            public String getGender() {
                return Gender;
            }

            public String getIssueDate() {
                return IssueDate;
            }

            public String getName() {
                return Name;
            }

            public String getNumber() {
                return Number;
            }

            public String getPincode() {
                return Pincode;
            }

            public String getType() {
                return Type;
            }

            public String getUId() {
                return UId;
            }
        }

        /**
         * Only FatherName and Name are mapped; Gson skips any other keys inside the Pan object.
         */
        public static class Pan {
            @SerializedName("FatherName")
            private String FatherName;
            @SerializedName("Name")
            private String Name;

            public String getFatherName() {
                return FatherName;
            }

            public String getName() {
                return Name;
            }
        }

        /**
         * Unlike the outer classes, KYCData uses lowerCamelCase keys such as "emailId" and
         * "fatherName". The JSON must use exactly that casing, or these fields stay null.
         */
        public static class KYCData {
            @SerializedName("emailId")
            private String emailId;
            @SerializedName("fatherName")
            private String fatherName;
            @SerializedName("fatherTitle")
            private String fatherTitle;
            @SerializedName("gender")
            private String gender;
            @SerializedName("maritalStatus")
            private String maritalStatus;
            @SerializedName("mobileNumber")
            private String mobileNumber;
            @SerializedName("motherName")
            private String motherName;
            @SerializedName("motherTitle")
            private String motherTitle;
            @SerializedName("nomineeRelationShip")
            private String nomineeRelationShip;
            @SerializedName("occupationDescription")
            private String occupationDescription;
            @SerializedName("permanentAddressType")
            private String permanentAddressType;

            public String getEmailId() {
                return emailId;
            }

            public String getFatherName() {
                return fatherName;
            }

            public String getFatherTitle() {
                return fatherTitle;
            }

            public String getGender() {
                return gender;
            }

            public String getMaritalStatus() {
                return maritalStatus;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public String getMotherName() {
                return motherName;
            }

            public String getMotherTitle() {
                return motherTitle;
            }

            public String getNomineeRelationShip() {
                return nomineeRelationShip;
            }

            public String getOccupationDescription() {
                return occupationDescription;
            }

            public String getPermanentAddressType() {
                return permanentAddressType;
            }
        }
    }


}
