package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Response of the KYC check. Only ButtonText, Id, Message, Name and the application-done flag have
 * setters. Action, the bypass flag and videoKYCData can only be read, so they change only through
 * the field annotations or reflection.
 */
public class CheckKYCResponseModel {
    @c(value = "ButtonText")
    private String ButtonText;
    @c(value = "Action")
    private String Action;
    @c(value = "Id")
    private String Id;
    @c(value = "Message")
    private String Message;
    @c(value = "Name")
    private String Name;
    /**
     * A primitive boolean, so it stays false unless set. A missing flag and an explicit false look
     * the same.
     */
    @c("isByPassProfile")
    private boolean isByPassProfile;
    @c("isKYCApplicationDone")
    private boolean isKYCApplicationDone;
    /**
     * Can be null. Callers must check the result of getVideoKYCData() before reading the nested
     * data.
     */
    @c("VideoKYCData")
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
     * The only flag with a setter. isByPassProfile has none.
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
     * Nested data for video KYC. PAN (a String) and Pan (an object) below are separate fields that
     * differ only in case. Use getPAN() for the string and getPan() for the object.
     */
    public static class VideoKYCData {
        @c("ChannelId")
        private String ChannelId;
        @c("CreatedOn")
        private String CreatedOn;
        @c("Email")
        private String Email;
        @c("Id")
        private String Id;
        @c("MerchantId")
        private String MerchantId;
        @c("Name")
        private String Name;
        @c("OnBoardingId")
        private String OnBoardingId;
        @c("PAN")
        private String PAN;
        /**
         * Primitive, so it reads as false when absent. The getter is getIsComplete(), not
         * isComplete().
         */
        @c("isComplete")
        private boolean isComplete;
        /**
         * POA, Pan and KYCData are nested objects that may each be null. Their getters return the
         * stored instance itself, not a copy.
         */
        @c("POA")
        private POA POA;
        @c("PhoneNo")
        private String PhoneNo;
        @c("Password")
        private String Password;
        @c("Username")
        private String Username;
        @c("Pan")
        private Pan Pan;
        @c("KYCData")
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
         * Every field is a String, including DOB, IssueDate and ExpiryDate. No date parsing or
         * format check happens here.
         */
        public static class POA {
            @c("Address")
            private String Address;
            @c("DOB")
            private String DOB;
            @c("ExpiryDate")
            private String ExpiryDate;
            @c("Gender")
            private String Gender;
            @c("IssueDate")
            private String IssueDate;
            @c("Name")
            private String Name;
            @c("Number")
            private String Number;
            @c("Pincode")
            private String Pincode;
            @c("Type")
            private String Type;
            @c("UId")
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

        public static class Pan {
            @c("FatherName")
            private String FatherName;
            @c("Name")
            private String Name;

            public String getFatherName() {
                return FatherName;
            }

            public String getName() {
                return Name;
            }
        }

        /**
         * Read-only; no setters. Every value is a String, including gender and maritalStatus.
         */
        public static class KYCData {
            @c("emailId")
            private String emailId;
            @c("fatherName")
            private String fatherName;
            @c("fatherTitle")
            private String fatherTitle;
            @c("gender")
            private String gender;
            @c("maritalStatus")
            private String maritalStatus;
            @c("mobileNumber")
            private String mobileNumber;
            @c("motherName")
            private String motherName;
            @c("motherTitle")
            private String motherTitle;
            @c("nomineeRelationShip")
            private String nomineeRelationShip;
            @c("occupationDescription")
            private String occupationDescription;
            @c("permanentAddressType")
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
