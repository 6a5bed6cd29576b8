/*
 * Holds the employee profile and the attendance, geofence, tracking, password and face settings
 * that Gson fills from JSON, with each private field bound to its key through @SerializedName.
 * Gson builds the object through the implicit no-arg constructor and then writes the fields
 * directly, so field initializers act as defaults for keys the JSON omits. The app reads values
 * through getters and may change them through setters. Most profile getters pass the stored value
 * through Utility.trimOrEmpty on every read, while the rest return the raw field, which can be
 * null. Setters store values exactly as given, with no trimming, checking or null handling.
 */
package com.bratetra.ess.models.signInModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class EmployeeDetailsModel {
    /**
     * The text fields from here through FirebaseToken start as "", so a response that omits a key
     * leaves an empty string; an explicit JSON null still replaces that default with null.
     */
    @SerializedName("EmployeeCode")
    private String EmployeeCode = "";
    @SerializedName("EmployeeId")
    private String EmployeeId = "";
    @SerializedName("EmployeeName")
    private String EmployeeName = "";
    @SerializedName("IMEI")
    private String IMEI = "";
    @SerializedName("ProfilePicture")
    private String ProfilePicture = "";
    @SerializedName("CompanyLogo")
    private String CompanyLogo = "";
    @SerializedName("DateOfBirth")
    private String DateOfBirth = "";
    @SerializedName("Email")
    private String Email = "";
    @SerializedName("MobileNo")
    private String MobileNo = "";
    @SerializedName("Gender")
    private String Gender = "";
    @SerializedName("MaritalStatus")
    private String MaritalStatus = "";
    /**
     * The key and the field are both spelled AaddharNo, so the JSON must use that exact spelling
     * for this value to be filled.
     */
    @SerializedName("AaddharNo")
    private String AaddharNo = "";
    @SerializedName("PanNo")
    private String PanNo = "";
    @SerializedName("EmployeePlan")
    private String EmployeePlan = "";
    @SerializedName("DateOfJoining")
    private String DateOfJoining = "";
    @SerializedName("ConfirmationDate")
    private String ConfirmationDate = "";
    @SerializedName("Department")
    private String Department = "";
    @SerializedName("Designation")
    private String Designation = "";
    @SerializedName("Branch")
    private String Branch = "";
    @SerializedName("Grade")
    private String Grade = "";
    @SerializedName("LocalAddress1")
    private String LocalAddress1 = "";
    @SerializedName("LocalAddress2")
    private String LocalAddress2 = "";
    @SerializedName("LocalAddress3")
    private String LocalAddress3 = "";
    @SerializedName("LocalCity")
    private String LocalCity = "";
    @SerializedName("LocalPinCode")
    private String LocalPinCode = "";
    @SerializedName("LocalState")
    private String LocalState = "";
    @SerializedName("PermanentAddress1")
    private String PermanentAddress1 = "";
    @SerializedName("PermanentAddress2")
    private String PermanentAddress2 = "";
    @SerializedName("PermanentAddress3")
    private String PermanentAddress3 = "";
    @SerializedName("PermanentCity")
    private String PermanentCity = "";
    @SerializedName("PermanentPinCode")
    private String PermanentPinCode = "";
    @SerializedName("PermanentState")
    private String PermanentState = "";
    @SerializedName("ReportingManager")
    private String ReportingManager = "";
    @SerializedName("ApprovingManager")
    private String ApprovingManager = "";
    @SerializedName("PlayerId")
    private String PlayerId = "";
    @SerializedName("FirebaseToken")
    private String FirebaseToken = "";
    /**
     * Primitive booleans from here on read as false when the key is absent or null, because Gson
     * skips null for primitive fields and the default stays.
     */
    @SerializedName("DisableAttendanceFromMobile")
    private boolean DisableAttendanceFromMobile;
    /**
     * GrossAnnualIncome and IFSCCode have no initializer, so they stay null when the key is
     * missing, and their getters hand that null back unchanged.
     */
    @SerializedName("GrossAnnualIncome")
    private String GrossAnnualIncome;
    @SerializedName("IFSCCode")
    private String IFSCCode;
    @SerializedName("IsPunchAddressGetFromServer")
    private boolean IsPunchAddressGetFromServer;
    /**
     * Tracking times are kept as strings in whatever form the server sends; nothing in this class
     * parses or checks them.
     */
    @SerializedName("TrackingStartTime")
    private String TrackingStartTime;
    @SerializedName("TrackingEndTime")
    private String TrackingEndTime;
    /**
     * Boxed Integer, so an absent or null key leaves null here; a caller that unboxes it to int
     * without a null check throws NullPointerException.
     */
    @SerializedName("TrackingDistanceInterval")
    private Integer TrackingDistanceInterval;
    @SerializedName("AllowGeoTracking")
    private boolean AllowGeoTracking;
    @SerializedName("AllowPunchOnlyWithinGeofence")
    private boolean AllowPunchOnlyWithinGeofence;
    @SerializedName("AllowGeofenceInSelraTor")
    private boolean AllowGeofenceInSelraTor;
    /**
     * The field shares its name with the isAutoPunchIn() getter, which Java allows; the JSON key
     * comes only from the annotation, so renaming the field does not change the mapping.
     */
    @SerializedName("IsGeofenceAutoPunchIn")
    private boolean isAutoPunchIn;
    @SerializedName("IsGeofenceAutoPunchOut")
    private boolean isAutoPunchOut;
    @SerializedName("IsGeofenceAutoPunchInOut")
    private boolean isAutoPunchBoth;
    /**
     * The JSON key AllowAutoPunchWithinGeofence fills geoFenceAutoPunch; the three
     * IsGeofenceAutoPunch flags above are separate fields, and nothing in this class keeps them
     * consistent with one another or with this one.
     */
    @SerializedName("AllowAutoPunchWithinGeofence")
    private boolean geoFenceAutoPunch;
    @SerializedName("RequiredRemarksInAttendancePunch")
    private boolean RequiredRemarksInAttendancePunch;
    @SerializedName("ShowStartUpPageInEss")
    private boolean ShowStartUpPageInEss;
    @SerializedName("HideMutualFundScheme")
    private boolean HideMutualFundScheme;
    /**
     * AccountNumber, BranchName and BankName have no initializer and untrimmed getters, so callers
     * receive null whenever the key is missing.
     */
    @SerializedName("AccountNumber")
    private String AccountNumber;
    @SerializedName("BranchName")
    private String BranchName;
    @SerializedName("BankName")
    private String BankName;
    /**
     * EnableSelfiePunchImage is reached through two accessor pairs,
     * isAllowSelfiePunch/setAllowSelfiePunch and
     * isEnableSelfiePunchImage/setEnableSelfiePunchImage; a write through either pair is seen by
     * both.
     */
    @SerializedName("EnableSelfiePunchImage")
    private boolean EnableSelfiePunchImage;
    @SerializedName("IsOCRAssign")
    private boolean IsOCRAssign;
    @SerializedName("MFProfileId")
    private String MFProfileId;
    /**
     * The pattern, its message and both password length bounds arrive as strings defaulting to "";
     * the lengths stay text, so a caller that needs numbers must parse them and handle values that
     * are not numeric.
     */
    @SerializedName("RegPattern")
    private String RegPattern = "";
    @SerializedName("RegPatternmessage")
    private String RegPatternmessage = "";
    @SerializedName("PasswordMinLength")
    private String PasswordMinLength = "";
    @SerializedName("PasswordMaxLength")
    private String PasswordMaxLength = "";
    @SerializedName("IsFaceRecognitionEnabled")
    private boolean IsFaceRecognitionEnabled;
    @SerializedName("IsFaceRegistered")
    private boolean IsFaceRegistered;
    /**
     * Primitive double, so it reads 0.0 when the key is absent or null.
     */
    @SerializedName("FaceLivelineshThreshold")
    private double FaceLivelineshThreshold;
    /**
     * The element type is Object, so with Gson's default adapters each element takes whatever
     * shape the JSON holds: a number arrives as Double and an object arrives as a map. The list
     * stays null when the key is absent.
     */
    @SerializedName("FaceIds")
    private ArrayList<Object> FaceIds;
    @SerializedName("MaxFaceLimitReached")
    private boolean MaxFaceLimitReached;
    /**
     * This is only a flag; nothing in this class copies the Local address fields into the
     * Permanent ones.
     */
    @SerializedName("SameAsLocalAddress")
    private boolean SameAsLocalAddress;

    /**
     * Reads go through Utility.trimOrEmpty each time and the stored field is never rewritten, so a
     * value set with setEmployeeCode also comes back through that call.
     */
    public String getEmployeeCode() {
        return Utility.trimOrEmpty(EmployeeCode);
    }

    public String getEmployeeId() {
        return Utility.trimOrEmpty(EmployeeId);
    }

    public String getEmployeeName() {
        return Utility.trimOrEmpty(EmployeeName);
    }

    public String getIMEI() {
        return Utility.trimOrEmpty(IMEI);
    }

    public String getProfilePicture() {
        return Utility.trimOrEmpty(ProfilePicture);
    }

    public String getCompanyLogo() {
        return Utility.trimOrEmpty(CompanyLogo);
    }

    /**
     * Dates come back as text in the server's format; this class neither parses nor validates
     * them.
     */
    public String getDateOfBirth() {
        return Utility.trimOrEmpty(DateOfBirth);
    }

    public String getEmail() {
        return Utility.trimOrEmpty(Email);
    }

    public String getMobileNo() {
        return Utility.trimOrEmpty(MobileNo);
    }

    public String getGender() {
        return Utility.trimOrEmpty(Gender);
    }

    public String getMaritalStatus() {
        return Utility.trimOrEmpty(MaritalStatus);
    }

    public String getAaddharNo() {
        return Utility.trimOrEmpty(AaddharNo);
    }

    public String getPanNo() {
        return Utility.trimOrEmpty(PanNo);
    }

    /**
     * Unlike its neighbours, this getter skips Utility.trimOrEmpty and returns the field as
     * stored, so a null from the JSON or from setEmployeePlan reaches the caller.
     */
    public String getEmployeePlan() {
        return EmployeePlan;
    }

    public String getDateOfJoining() {
        return Utility.trimOrEmpty(DateOfJoining);
    }

    public String getConfirmationDate() {
        return Utility.trimOrEmpty(ConfirmationDate);
    }

    public String getDepartment() {
        return Utility.trimOrEmpty(Department);
    }

    public String getDesignation() {
        return Utility.trimOrEmpty(Designation);
    }

    public String getBranch() {
        return Utility.trimOrEmpty(Branch);
    }

    public String getGrade() {
        return Utility.trimOrEmpty(Grade);
    }

    public String getLocalAddress1() {
        return Utility.trimOrEmpty(LocalAddress1);
    }

    public String getLocalAddress2() {
        return Utility.trimOrEmpty(LocalAddress2);
    }

    public String getLocalAddress3() {
        return Utility.trimOrEmpty(LocalAddress3);
    }

    public String getLocalCity() {
        return Utility.trimOrEmpty(LocalCity);
    }

    /**
     * Pin codes are held as strings, so leading zeros survive.
     */
    public String getLocalPinCode() {
        return Utility.trimOrEmpty(LocalPinCode);
    }

    public String getLocalState() {
        return Utility.trimOrEmpty(LocalState);
    }

    public String getPermanentAddress1() {
        return Utility.trimOrEmpty(PermanentAddress1);
    }

    public String getPermanentAddress2() {
        return Utility.trimOrEmpty(PermanentAddress2);
    }

    public String getPermanentAddress3() {
        return Utility.trimOrEmpty(PermanentAddress3);
    }

    public String getPermanentCity() {
        return Utility.trimOrEmpty(PermanentCity);
    }

    public String getPermanentPinCode() {
        return Utility.trimOrEmpty(PermanentPinCode);
    }

    public String getPermanentState() {
        return Utility.trimOrEmpty(PermanentState);
    }

    public String getReportingManager() {
        return Utility.trimOrEmpty(ReportingManager);
    }

    public String getApprovingManager() {
        return Utility.trimOrEmpty(ApprovingManager);
    }

    /**
     * Returns the raw flag, which is false both when the server sent false and when it omitted the
     * key, so those two cases cannot be told apart here.
     */
    public boolean isDisableAttendanceFromMobile() {
        return DisableAttendanceFromMobile;
    }

    public String getGrossAnnualIncome() {
        return GrossAnnualIncome;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public boolean isPunchAddressGetFromServer() {
        return IsPunchAddressGetFromServer;
    }

    public String getTrackingStartTime() {
        return TrackingStartTime;
    }

    public String getTrackingEndTime() {
        return TrackingEndTime;
    }

    public Integer getTrackingDistanceInterval() {
        return TrackingDistanceInterval;
    }

    public boolean isAllowGeoTracking() {
        return AllowGeoTracking;
    }

    /**
     * Setters like this one let the app override a parsed server flag; the change lives only in
     * this instance, and a fresh Gson parse produces a new object holding the server's value.
     */
    public void setAllowGeoTracking(boolean allowGeoTracking) {
        AllowGeoTracking = allowGeoTracking;
    }

    public boolean isAllowPunchOnlyWithinGeofence() {
        return AllowPunchOnlyWithinGeofence;
    }

    public void setAllowPunchOnlyWithinGeofence(boolean allowPunchOnlyWithinGeofence) {
        AllowPunchOnlyWithinGeofence = allowPunchOnlyWithinGeofence;
    }

    public boolean isAllowGeofenceInSelraTor() {
        return AllowGeofenceInSelraTor;
    }

    public void setAllowGeofenceInSelraTor(boolean allowGeofenceInSelraTor) {
        AllowGeofenceInSelraTor = allowGeofenceInSelraTor;
    }

    /**
     * The method has the same name as the field; Java keeps the two apart, and Gson binds the
     * field, not this getter.
     */
    public boolean isAutoPunchIn() {
        return isAutoPunchIn;
    }

    public void setAutoPunchIn(boolean autoPunchIn) {
        isAutoPunchIn = autoPunchIn;
    }

    public boolean isAutoPunchOut() {
        return isAutoPunchOut;
    }

    public void setAutoPunchOut(boolean autoPunchOut) {
        isAutoPunchOut = autoPunchOut;
    }

    public boolean isAutoPunchBoth() {
        return isAutoPunchBoth;
    }

    public void setAutoPunchBoth(boolean autoPunchBoth) {
        isAutoPunchBoth = autoPunchBoth;
    }

    public boolean isGeoFenceAutoPunch() {
        return geoFenceAutoPunch;
    }

    public void setGeoFenceAutoPunch(boolean geoFenceAutoPunch) {
        this.geoFenceAutoPunch = geoFenceAutoPunch;
    }

    public boolean isRequiredRemarksInAttendancePunch() {
        return RequiredRemarksInAttendancePunch;
    }

    public void setRequiredRemarksInAttendancePunch(boolean requiredRemarksInAttendancePunch) {
        RequiredRemarksInAttendancePunch = requiredRemarksInAttendancePunch;
    }

    /**
     * Stores the argument as given; getEmployeeCode applies Utility.trimOrEmpty only on read, so
     * untrimmed input is kept in the field.
     */
    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    /**
     * this. is required because the parameter shadows the field IMEI; without it the parameter
     * would be assigned to itself and the field would stay unchanged.
     */
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    public void setCompanyLogo(String companyLogo) {
        CompanyLogo = companyLogo;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setMaritalStatus(String maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    public void setAaddharNo(String aaddharNo) {
        AaddharNo = aaddharNo;
    }

    public void setPanNo(String panNo) {
        PanNo = panNo;
    }

    /**
     * Stores null or padded text unchanged, and getEmployeePlan returns it exactly as stored with
     * no Utility.trimOrEmpty pass.
     */
    public void setEmployeePlan(String employeePlan) {
        EmployeePlan = employeePlan;
    }

    public void setDateOfJoining(String dateOfJoining) {
        DateOfJoining = dateOfJoining;
    }

    public void setConfirmationDate(String confirmationDate) {
        ConfirmationDate = confirmationDate;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public void setLocalAddress1(String localAddress1) {
        LocalAddress1 = localAddress1;
    }

    public void setLocalAddress2(String localAddress2) {
        LocalAddress2 = localAddress2;
    }

    public void setLocalAddress3(String localAddress3) {
        LocalAddress3 = localAddress3;
    }

    public void setLocalCity(String localCity) {
        LocalCity = localCity;
    }

    public void setLocalPinCode(String localPinCode) {
        LocalPinCode = localPinCode;
    }

    public void setLocalState(String localState) {
        LocalState = localState;
    }

    public void setPermanentAddress1(String permanentAddress1) {
        PermanentAddress1 = permanentAddress1;
    }

    public void setPermanentAddress2(String permanentAddress2) {
        PermanentAddress2 = permanentAddress2;
    }

    public void setPermanentAddress3(String permanentAddress3) {
        PermanentAddress3 = permanentAddress3;
    }

    public void setPermanentCity(String permanentCity) {
        PermanentCity = permanentCity;
    }

    public void setPermanentPinCode(String permanentPinCode) {
        PermanentPinCode = permanentPinCode;
    }

    public void setPermanentState(String permanentState) {
        PermanentState = permanentState;
    }

    public void setReportingManager(String reportingManager) {
        ReportingManager = reportingManager;
    }

    public void setApprovingManager(String approvingManager) {
        ApprovingManager = approvingManager;
    }

    public void setDisableAttendanceFromMobile(boolean disableAttendanceFromMobile) {
        DisableAttendanceFromMobile = disableAttendanceFromMobile;
    }

    public void setGrossAnnualIncome(String grossAnnualIncome) {
        GrossAnnualIncome = grossAnnualIncome;
    }

    /**
     * this. is needed because the parameter has the same name as the field IFSCCode.
     */
    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    /**
     * The setter name drops the Is prefix of the field IsPunchAddressGetFromServer; the JSON key
     * still comes from the field's annotation.
     */
    public void setPunchAddressGetFromServer(boolean punchAddressGetFromServer) {
        IsPunchAddressGetFromServer = punchAddressGetFromServer;
    }

    public boolean isHideMutualFundScheme() {
        return HideMutualFundScheme;
    }

    public void setHideMutualFundScheme(boolean hideMutualFundScheme) {
        HideMutualFundScheme = hideMutualFundScheme;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    /**
     * Returns the raw field, which starts as "" but is not passed through Utility.trimOrEmpty like
     * the profile getters; an explicit JSON null comes back as null.
     */
    public String getFirebaseToken() {
        return FirebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        FirebaseToken = firebaseToken;
    }

    public boolean isShowStartUpPageInEss() {
        return ShowStartUpPageInEss;
    }

    public void setShowStartUpPageInEss(boolean showStartUpPageInEss) {
        ShowStartUpPageInEss = showStartUpPageInEss;
    }

    public void setTrackingStartTime(String trackingStartTime) {
        TrackingStartTime = trackingStartTime;
    }

    public void setTrackingEndTime(String trackingEndTime) {
        TrackingEndTime = trackingEndTime;
    }

    public void setTrackingDistanceInterval(Integer trackingDistanceInterval) {
        TrackingDistanceInterval = trackingDistanceInterval;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    /**
     * Alias of isEnableSelfiePunchImage; both return the same field.
     */
    public boolean isAllowSelfiePunch() {
        return EnableSelfiePunchImage;
    }

    /**
     * Writes the same field as setEnableSelfiePunchImage, so whichever of the two is called last
     * wins.
     */
    public void setAllowSelfiePunch(boolean allowSelfiePunch) {
        EnableSelfiePunchImage = allowSelfiePunch;
    }

    public boolean isEnableSelfiePunchImage() {
        return EnableSelfiePunchImage;
    }

    public void setEnableSelfiePunchImage(boolean enableSelfiePunchImage) {
        EnableSelfiePunchImage = enableSelfiePunchImage;
    }

    public boolean isOCRAssign() {
        return IsOCRAssign;
    }

    public void setOCRAssign(boolean OCRAssign) {
        IsOCRAssign = OCRAssign;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    /**
     * this. is needed because the parameter shadows the field MFProfileId, which has the same
     * name.
     */
    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    /**
     * Returns PlayerId untrimmed; its "" default means an absent key gives an empty string, while
     * an explicit JSON null gives null.
     */
    public String getPlayerId() {
        return PlayerId;
    }

    public void setPlayerId(String playerId) {
        PlayerId = playerId;
    }

    public String getRegPattern() {
        return RegPattern;
    }

    public void setRegPattern(String regPattern) {
        RegPattern = regPattern;
    }

    public String getRegPatternmessage() {
        return RegPatternmessage;
    }

    public void setRegPatternmessage(String regPatternmessage) {
        RegPatternmessage = regPatternmessage;
    }

    public String getPasswordMinLength() {
        return PasswordMinLength;
    }

    public void setPasswordMinLength(String passwordMinLength) {
        PasswordMinLength = passwordMinLength;
    }

    public String getPasswordMaxLength() {
        return PasswordMaxLength;
    }

    public void setPasswordMaxLength(String passwordMaxLength) {
        PasswordMaxLength = passwordMaxLength;
    }

    public boolean isFaceRecognitionEnabled() {
        return IsFaceRecognitionEnabled;
    }

    public void setFaceRecognitionEnabled(boolean faceRecognitionEnabled) {
        IsFaceRecognitionEnabled = faceRecognitionEnabled;
    }

    public boolean isFaceRegistered() {
        return IsFaceRegistered;
    }

    public void setFaceRegistered(boolean faceRegistered) {
        IsFaceRegistered = faceRegistered;
    }

    /**
     * Returns 0.0 when the server sent no threshold, so a returned 0.0 cannot be told apart from a
     * missing key.
     */
    public double getFaceLivelineshThreshold() {
        return FaceLivelineshThreshold;
    }

    public void setFaceLivelineshThreshold(double faceLivelineshThreshold) {
        FaceLivelineshThreshold = faceLivelineshThreshold;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes alter this model;
     * the result may be null.
     */
    public ArrayList<Object> getFaceIds() {
        return FaceIds;
    }

    /**
     * Keeps a reference to the caller's list without copying it, so later changes to that list
     * show through getFaceIds.
     */
    public void setFaceIds(ArrayList<Object> faceIds) {
        FaceIds = faceIds;
    }

    public boolean isMaxFaceLimitReached() {
        return MaxFaceLimitReached;
    }

    public void setMaxFaceLimitReached(boolean maxFaceLimitReached) {
        MaxFaceLimitReached = maxFaceLimitReached;
    }

    public boolean isSameAsLocalAddress() {
        return SameAsLocalAddress;
    }

    public void setSameAsLocalAddress(boolean sameAsLocalAddress) {
        SameAsLocalAddress = sameAsLocalAddress;
    }

}
