/*
 * Holds one set of KYC details as a Gson-mapped bean, with each field bound by @SerializedName to
 * a JSON key, so renaming a Java field does not change the wire format but changing an annotation
 * does. Callers fill it through the setters or let Gson populate it. They can then call
 * saveDataInPrefs to copy most of the string fields into the private Prefs_MutualFund preferences
 * file, where other code can read them back by the Prefs_kyc keys. The boolean flag and the City,
 * State and District values live only on the object and are not persisted by that method.
 */
package com.ralvivo.mf.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

public class AddKYCDetailsRequestModel {

    /**
     * Gson matches keys case-sensitively, so a JSON key spelled "city" would not fill this field
     * and it would stay null.
     */
    @SerializedName("City")
    private String City;

    @SerializedName("Id")
    private String Id;

    @SerializedName("Pincode")
    private String Pincode;

    @SerializedName("MaritalStatus")
    private String MaritalStatus;

    @SerializedName("MotherName")
    private String MotherName;

    @SerializedName("FatherName")
    private String FatherName;

    @SerializedName("Email")
    private String Email;

    @SerializedName("ProfileId")
    private String ProfileId;

    @SerializedName("Gender")
    private String Gender;

    @SerializedName("AadhaarNo")
    private String AadhaarNo;

    @SerializedName("State")
    private String State;

    @SerializedName("Street")
    private String Street;

    @SerializedName("Residence")
    private String Residence;

    @SerializedName("MobileNo")
    private String MobileNo;

    @SerializedName("Occupation")
    private String Occupation;

    @SerializedName("PANNo")
    private String PANNo;

    @SerializedName("Area")
    private String Area;

    @SerializedName("District")
    private String District;

    @SerializedName("Name")
    private String Name;

    /**
     * As a primitive, this flag reads false both when the JSON sends false and when the key is
     * absent. The getter keeps the field's own name, isKYCApplicationDone(), while the setter
     * drops the is prefix.
     */
    @SerializedName("isKYCApplicationDone")
    private boolean isKYCApplicationDone;

    @SerializedName("PackageName")
    private String PackageName;

    public String getAadhaarNo() {
        return AadhaarNo;
    }

    public String getArea() {
        return Area;
    }

    public String getCity() {
        return City;
    }

    public String getDistrict() {
        return District;
    }

    public String getEmail() {
        return Email;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getGender() {
        return Gender;
    }

    public String getId() {
        return Id;
    }

    public String getMaritalStatus() {
        return MaritalStatus;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getMotherName() {
        return MotherName;
    }

    public String getName() {
        return Name;
    }

    public String getOccupation() {
        return Occupation;
    }

    public String getPANNo() {
        return PANNo;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getPincode() {
        return Pincode;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getResidence() {
        return Residence;
    }

    public String getState() {
        return State;
    }

    public String getStreet() {
        return Street;
    }

    public boolean isKYCApplicationDone() {
        return isKYCApplicationDone;
    }

    /**
     * Writes 17 of the string fields, each under its own Prefs_kyc key, in the Prefs_MutualFund
     * file opened in private mode. Each line opens a fresh Editor and calls apply, so every key is
     * queued as a separate asynchronous write rather than one batch; readers see the new values in
     * memory at once while disk writes finish later. A null getter result makes putString remove
     * that key, so a previously saved value is erased rather than kept.
     */
    public void saveDataInPrefs(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        prefs.edit().putString("Prefs_kycId", getId()).apply();
        prefs.edit().putString("Prefs_kycProfileId", getProfileId()).apply();
        prefs.edit().putString("Prefs_kycPackageName", getPackageName()).apply();
        prefs.edit().putString("Prefs_kycPincode", getPincode()).apply();
        prefs.edit().putString("Prefs_kycArea", getArea()).apply();
        prefs.edit().putString("Prefs_kycStreet", getStreet()).apply();
        prefs.edit().putString("Prefs_kycResidence", getResidence()).apply();
        prefs.edit().putString("Prefs_kycMaritalStatus", getMaritalStatus()).apply();
        // The key spells PanNo in mixed case while the field is PANNo, so readers must use the key
        // string exactly as written here.
        prefs.edit().putString("Prefs_kycPanNo", getPANNo()).apply();
        prefs.edit().putString("Prefs_kycGender", getGender()).apply();
        prefs.edit().putString("Prefs_kycMotherName", getMotherName()).apply();
        prefs.edit().putString("Prefs_kycFatherName", getFatherName()).apply();
        prefs.edit().putString("Prefs_kycName", getName()).apply();
        prefs.edit().putString("Prefs_kycAadhaarNo", getAadhaarNo()).apply();
        prefs.edit().putString("Prefs_kycEmail", getEmail()).apply();
        prefs.edit().putString("Prefs_kycMobileNo", getMobileNo()).apply();
        // Nothing here stores City, State, District or isKYCApplicationDone, so those values are
        // not in the preferences file after this call.
        prefs.edit().putString("Prefs_kycOccupation", getOccupation()).apply();

    }

    public void setAadhaarNo(String aadhaarNo) {
        AadhaarNo = aadhaarNo;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setKYCApplicationDone(boolean KYCApplicationDone) {
        isKYCApplicationDone = KYCApplicationDone;
    }

    public void setMaritalStatus(String maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setMotherName(String motherName) {
        MotherName = motherName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public void setPANNo(String PANNo) {
        this.PANNo = PANNo;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public void setResidence(String residence) {
        Residence = residence;
    }

    public void setState(String state) {
        State = state;
    }

    public void setStreet(String street) {
        Street = street;
    }
}
