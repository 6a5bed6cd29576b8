/*
 * Holds a mutual fund profile as Gson reads it: identity, contact, address, bank, nominee, income
 * and KYC fields, a list of uploaded Documents, and an MFKYCData status block. Most fields have
 * both a getter and a setter; a few have only one of the two. saveInSharedPrefs copies a chosen
 * subset into the "Prefs_MutualFund" preferences file so later code can read those values without
 * this object. Nothing here reads them back, so the stored copy changes only when the method is
 * called again.
 */
package com.ralvivo.mf.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.io.Serializable;
import java.util.List;

public class MFProfileModel implements Serializable {
    @SerializedName("Area")
    private String Area;
    @SerializedName("BankAccountNo")
    private String BankAccountNo;
    @SerializedName("BranchName")
    private String BranchName;
    @SerializedName("CancelChequeId")
    private String CancelChequeId;
    @SerializedName("City")
    private String City;
    /**
     * CreatedOn, DateOfBirth, NetWorthDate and UpdatedOn stay as the Strings the JSON sends;
     * nothing here parses them.
     */
    @SerializedName("CreatedOn")
    private String CreatedOn;
    @SerializedName("DateOfBirth")
    private String DateOfBirth;
    @SerializedName("EmailAddress")
    private String EmailAddress;
    @SerializedName("Gender")
    private String Gender;
    @SerializedName("IFSCCode")
    private String IFSCCode;
    @SerializedName("Id")
    private String Id;
    @SerializedName("IncomeSource")
    private String IncomeSource;
    @SerializedName("MFProfileType")
    private String MFProfileType;
    @SerializedName("Name")
    private String Name;
    /**
     * Boxed Double, so NetWorth is null when absent. saveInSharedPrefs turns that null into 0 and
     * drops any fraction.
     */
    @SerializedName("NetWorth")
    private Double NetWorth;
    @SerializedName("NetWorthDate")
    private String NetWorthDate;
    @SerializedName("NomineeName")
    private String NomineeName;
    @SerializedName("NomineeRelation")
    private String NomineeRelation;
    @SerializedName("Occupation")
    private String Occupation;
    @SerializedName("PANNo")
    private String PANNo;
    /**
     * PackageId and RefId have setters but no getters, so their values leave this object only
     * through field-based serialization.
     */
    @SerializedName("PackageId")
    private String PackageId;
    @SerializedName("PhoneNo")
    private String PhoneNo;
    @SerializedName("Pincode")
    private String Pincode;
    @SerializedName("PlaceOfBirth")
    private String PlaceOfBirth;
    @SerializedName("ProfileId")
    private String ProfileId;
    @SerializedName("BankName")
    private String BankName;
    /**
     * Primitive int, so a missing "StagesCompleted" key reads as 0, the same as zero stages done.
     */
    @SerializedName("StagesCompleted")
    private int StagesCompleted;
    @SerializedName("State")
    private String State;
    @SerializedName("Street")
    private String Street;
    @SerializedName("UpdatedOn")
    private String UpdatedOn;
    /**
     * GrossAnnualIncome is a String while NetWorth is a Double, so saveInSharedPrefs stores the
     * first with putString and the second with putLong.
     */
    @SerializedName("GrossAnnualIncome")
    private String GrossAnnualIncome;
    @SerializedName("RefId")
    private String RefId;
    @SerializedName("isMobileVerify")
    private boolean isMobileVerify;
    @SerializedName("isFATCADone")
    private boolean isFATCADone;
    @SerializedName("BankAccountType")
    private String BankAccountType;
    @SerializedName("PanCardId")
    private String PanCardId;
    /**
     * When non-empty, DisplayBankName takes precedence over BankName in the bank name that
     * saveInSharedPrefs stores.
     */
    @SerializedName("DisplayBankName")
    private String DisplayBankName;
    /**
     * Null, not empty, when the "Documents" key is missing. Each entry records one uploaded
     * document's type, date and approval state.
     */
    @SerializedName("Documents")
    private List<Documents> document;
    /**
     * Has a getter but no setter, so only deserialization sets it. isCompleted, by contrast, can
     * be changed through setCompleted.
     */
    @SerializedName("isDocumentUploadPending")
    private boolean isDocumentUploadPending;
    @SerializedName("isCompleted")
    private boolean isCompleted;
    /**
     * Nested KYC status block. It is null when "MFKYCData" is absent, so check getMfkycData before
     * calling its getters.
     */
    @SerializedName("MFKYCData")
    private MFKYCData mfkycData;
    @SerializedName("SignatureId")
    private String SignatureId;
    @SerializedName("isAOFSend")
    private boolean isAOFSend;
    /**
     * Read through getIsNonIndividualProfileComplete. It has no setter, so only deserialization
     * sets it.
     */
    @SerializedName("isNonIndividualProfileComplete")
    private boolean isNonIndividualProfileComplete;
    @SerializedName("District")
    private String District;

    public String getArea() {
        return Area;
    }

    public String getBankAccountNo() {
        return BankAccountNo;
    }

    public String getBankAccountType() {
        return BankAccountType;
    }

    public String getBankName() {
        return BankName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getCancelChequeId() {
        return CancelChequeId;
    }

    public String getCity() {
        return City;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getDisplayBankName() {
        return DisplayBankName;
    }

    public String getDistrict() {
        return District;
    }

    public List<Documents> getDocument() {
        return document;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public String getGender() {
        return Gender;
    }

    public String getGrossAnnualIncome() {
        return GrossAnnualIncome;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public String getId() {
        return Id;
    }

    public String getIncomeSource() {
        return IncomeSource;
    }

    public boolean getIsNonIndividualProfileComplete() {
        return isNonIndividualProfileComplete;
    }

    public String getMFProfileType() {
        return MFProfileType;
    }

    public MFKYCData getMfkycData() {
        return mfkycData;
    }

    public String getName() {
        return Name;
    }

    public Double getNetWorth() {
        return NetWorth;
    }

    public String getNetWorthDate() {
        return NetWorthDate;
    }

    public String getNomineeName() {
        return NomineeName;
    }

    public String getNomineeRelation() {
        return NomineeRelation;
    }

    public String getOccupation() {
        return Occupation;
    }

    public String getPANNo() {
        return PANNo;
    }

    public String getPanCardId() {
        return PanCardId;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public String getPincode() {
        return Pincode;
    }

    public String getPlaceOfBirth() {
        return PlaceOfBirth;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getSignatureId() {
        return SignatureId;
    }

    public int getStagesCompleted() {
        return StagesCompleted;
    }

    public String getState() {
        return State;
    }

    public String getStreet() {
        return Street;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public boolean isAOFSend() {
        return isAOFSend;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isDocumentUploadPending() {
        return isDocumentUploadPending;
    }

    public boolean isFATCADone() {
        return isFATCADone;
    }

    public boolean isMobileVerify() {
        return isMobileVerify;
    }

    /**
     * Writes 29 values to the "Prefs_MutualFund" file, opened with mode 0, which is
     * Context.MODE_PRIVATE. Each value goes through its own edit() and apply(), so the values are
     * committed one by one rather than as a single batch. A null String passed to putString
     * removes that key, so a missing profile field clears any earlier saved value instead of
     * leaving it.
     */
    public void saveInSharedPrefs(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Prefs_MutualFund", 0);
        sharedPreferences.edit().putString("Prefs_buymfPANNo", this.getPANNo()).apply();
        sharedPreferences.edit().putString("Prefs_buymfName", this.getName()).apply();
        sharedPreferences.edit().putString("Prefs_buymfGender", this.getGender()).apply();
        sharedPreferences.edit().putString("Prefs_buymfDOB", this.getDateOfBirth()).apply();
        sharedPreferences.edit().putString("Prefs_buymfPhoneNo", this.getPhoneNo()).apply();
        sharedPreferences.edit().putString("Prefs_buymfEmail", this.getEmailAddress()).apply();
        sharedPreferences.edit().putString("Prefs_buymfPlaceOfBirth", this.getPlaceOfBirth()).apply();
        sharedPreferences.edit().putString("Prefs_buymfOccupation", this.getOccupation()).apply();
        sharedPreferences.edit().putString("Prefs_buymfBankAcNo", this.getBankAccountNo()).apply();
        sharedPreferences.edit().putString("Prefs_buymfIFSC", this.getIFSCCode()).apply();
        // TextUtils.isEmpty is true for null or "", so either case falls back to BankName. For
        // example, DisplayBankName "" with BankName "ABC" stores "ABC", while DisplayBankName
        // "XYZ" stores "XYZ" whatever BankName holds.
        sharedPreferences.edit().putString("Prefs_buymfBankName", !TextUtils.isEmpty(getDisplayBankName()) ? getDisplayBankName() : this.getBankName()).apply();
        sharedPreferences.edit().putString("Prefs_buymfBranchName", this.getBranchName()).apply();
        sharedPreferences.edit().putString("Prefs_cancelChequeId", this.getCancelChequeId()).apply();
        sharedPreferences.edit().putString("Prefs_buymfNomineeName", this.getNomineeName()).apply();
        sharedPreferences.edit().putString("Prefs_buymfNomineeRelation", this.getNomineeRelation()).apply();
        sharedPreferences.edit().putString("Prefs_buymfStreet", this.getStreet()).apply();
        sharedPreferences.edit().putString("Prefs_buymfArea", this.getArea()).apply();
        sharedPreferences.edit().putString("Prefs_buymfPincode", this.getPincode()).apply();
        sharedPreferences.edit().putString("Prefs_buymfCity", this.getCity()).apply();
        sharedPreferences.edit().putString("Prefs_buymfIncomeSource", this.getIncomeSource()).apply();
        sharedPreferences.edit().putString("Prefs_buymfGrossAnnualIncome", this.getGrossAnnualIncome()).apply();
        // These flags are stored with putBoolean, so readers must use getBoolean on these keys;
        // reading them with getString throws ClassCastException.
        sharedPreferences.edit().putBoolean("Prefs_isMobileVerify", this.isMobileVerify()).apply();
        sharedPreferences.edit().putBoolean("Prefs_buymfIsFATCADone", this.isFATCADone()).apply();
        sharedPreferences.edit().putString("Prefs_buymfProfileType", this.getMFProfileType()).apply();
        sharedPreferences.edit().putString("Prefs_buymfBankAccountType", this.getBankAccountType()).apply();
        // Stored as a long: null becomes 0L, and longValue truncates, so 12345.99 is saved as
        // 12345. A reader cannot tell a missing net worth from zero.
        sharedPreferences.edit().putLong("Prefs_buymfNetWorth", this.getNetWorth() != null ? this.getNetWorth().longValue() : 0L).apply();
        sharedPreferences.edit().putString("Prefs_buymfNetWorthDate", this.getNetWorthDate()).apply();
        // Stores the PAN card id under its own key, separate from the PAN number saved under
        // Prefs_buymfPANNo.
        sharedPreferences.edit().putString("Prefs_buymfPANCardId", this.getPanCardId()).apply();
        sharedPreferences.edit().putBoolean("Prefs_buymfIsAOFSend", this.isAOFSend()).apply();
    }

    public void setAOFSend(boolean AOFSend) {
        isAOFSend = AOFSend;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setBankAccountNo(String bankAccountNo) {
        BankAccountNo = bankAccountNo;
    }

    public void setBankAccountType(String bankAccountType) {
        BankAccountType = bankAccountType;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public void setCancelChequeId(String cancelChequeId) {
        CancelChequeId = cancelChequeId;
    }

    public void setCity(String city) {
        City = city;
    }

    /**
     * Writes the isCompleted field. The JSON key stays "isCompleted" because Gson goes by the
     * annotation, not by the setter name.
     */
    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public void setDisplayBankName(String displayBankName) {
        DisplayBankName = displayBankName;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public void setDocument(List<Documents> document) {
        this.document = document;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public void setFATCADone(boolean FATCADone) {
        isFATCADone = FATCADone;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setGrossAnnualIncome(String grossAnnualIncome) {
        GrossAnnualIncome = grossAnnualIncome;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIncomeSource(String incomeSource) {
        IncomeSource = incomeSource;
    }

    public void setMFProfileType(String MFProfileType) {
        this.MFProfileType = MFProfileType;
    }

    public void setMobileVerify(boolean mobileVerify) {
        isMobileVerify = mobileVerify;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNetWorth(Double netWorth) {
        NetWorth = netWorth;
    }

    public void setNetWorthDate(String netWorthDate) {
        NetWorthDate = netWorthDate;
    }

    public void setNomineeName(String nomineeName) {
        NomineeName = nomineeName;
    }

    public void setNomineeRelation(String nomineeRelation) {
        NomineeRelation = nomineeRelation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public void setPANNo(String PANNo) {
        this.PANNo = PANNo;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public void setPanCardId(String panCardId) {
        PanCardId = panCardId;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        PlaceOfBirth = placeOfBirth;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public void setRefId(String refId) {
        RefId = refId;
    }

    public void setSignatureId(String signatureId) {
        SignatureId = signatureId;
    }

    public void setStagesCompleted(int stagesCompleted) {
        StagesCompleted = stagesCompleted;
    }

    public void setState(String state) {
        State = state;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }

    /**
     * One uploaded profile document: its id, type, upload time, approval flag and rejection
     * reason, as Gson reads them. isApproved is a primitive boolean, so a document without that
     * key reads as not approved. isApproved and RejectionReason have no setters, so only
     * deserialization sets them.
     */
    public static class Documents implements Serializable {
        @SerializedName("DocumentId")
        private String DocumentId;
        @SerializedName("DocumentType")
        private String DocumentType;
        @SerializedName("UploadedOn")
        private String UploadedOn;
        @SerializedName("isApproved")
        private boolean isApproved;
        @SerializedName("RejectionReason")
        private String RejectionReason;

        public String getDocumentId() {
            return DocumentId;
        }

        public String getDocumentType() {
            return DocumentType;
        }

        public String getRejectionReason() {
            return RejectionReason;
        }

        public String getUploadedOn() {
            return UploadedOn;
        }

        public boolean isApproved() {
            return isApproved;
        }

        public void setDocumentId(String documentId) {
            DocumentId = documentId;
        }

        public void setDocumentType(String documentType) {
            DocumentType = documentType;
        }

        public void setUploadedOn(String uploadedOn) {
            UploadedOn = uploadedOn;
        }
    }

    /**
     * KYC status block: a status, a reason, and whether KYC is allowed. It has no setters, so
     * deserialization alone fills it, and isKYCAllowed reads false when its key is missing.
     */
    public static class MFKYCData implements Serializable {
        @SerializedName("Status")
        private String Status;
        @SerializedName("Reason")
        private String Reason;
        @SerializedName("isKYCAllowed")
        private boolean isKYCAllowed;

        public boolean getIsKYCAllowed() {
            return isKYCAllowed;
        }

        /**
         * Returns Reason through UserProfileHelper.safeString rather than raw, as getStatus does
         * for Status. getIsKYCAllowed needs no such step because a primitive boolean cannot be
         * null.
         */
        public String getReason() {
            return UserProfileHelper.safeString(Reason);
        }

        public String getStatus() {
            return UserProfileHelper.safeString(Status);
        }
    }
}
