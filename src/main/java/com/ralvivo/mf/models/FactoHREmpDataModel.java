/*
 * Holds an employee profile that Gson fills from JSON, with each private field bound to a JSON key
 * through @SerializedName and exposed through getter/setter pairs. Most String fields start as "",
 * so a key missing from the payload leaves an empty string. The bank, tracking and MFProfileId
 * fields have no initializer and stay null, and unset boolean flags read false. Most personal and
 * address getters pass the stored text through UserProfileHelper.formatValue on each read, while
 * every setter stores exactly the argument it receives, so a value set and read back can differ.
 * The class is Serializable, so the whole profile, flags included, can be written out with
 * standard Java serialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.io.Serializable;

/**
 * The class declares no constructor, so Java supplies the no-arg one that Gson can use, which lets
 * the field initializers below take effect before JSON values are copied in.
 */
public class FactoHREmpDataModel implements Serializable {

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
     * The key is matched exactly, spelling included, so changing the annotation to another
     * spelling would leave this field at "" for payloads that send AaddharNo.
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
    /**
     * A primitive boolean with no initializer reads false when absent. The permanent address
     * fields are stored and read on their own, and nothing here copies the local ones into them
     * when this flag is true.
     */
    @SerializedName("SameAsLocalAddress")
    private boolean SameAsLocalAddress;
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
    /**
     * The pattern and its message are kept as plain strings and returned raw by their getters,
     * without formatValue; nothing in this class compiles or applies the pattern.
     */
    @SerializedName("RegPattern")
    private String RegPattern = "";
    @SerializedName("RegPatternmessage")
    private String RegPatternmessage = "";
    /**
     * The password length limits arrive as strings, not numbers, so callers must parse them and
     * must handle the "" default when the key is absent.
     */
    @SerializedName("PasswordMinLength")
    private String PasswordMinLength = "";
    @SerializedName("PasswordMaxLength")
    private String PasswordMaxLength = "";
    @SerializedName("Branch")
    private String Branch = "";
    /**
     * Unlike the fields above, MFProfileId has no "" initializer, so it is null when the JSON
     * omits it, and getMFProfileId returns that null unchanged.
     */
    @SerializedName("MFProfileId")
    private String MFProfileId;
    /**
     * The Java name differs from the JSON key: MFbanner holds the "HideMutualFundScheme" value, so
     * isMFbanner() returning true means the payload set HideMutualFundScheme to true.
     */
    @SerializedName("HideMutualFundScheme")
    private boolean MFbanner;
    /**
     * The field and key keep the "Is" prefix, but the accessors are named isOCRAssign and
     * setOCRAssign.
     */
    @SerializedName("IsOCRAssign")
    private boolean IsOCRAssign;
    /**
     * The bank and income fields have no default, so each is null when its key is missing, and
     * their getters return the raw value without formatValue. GrossAnnualIncome is a String, so
     * any arithmetic on it needs parsing first.
     */
    @SerializedName("AccountNumber")
    private String AccountNumber;
    @SerializedName("BankName")
    private String BankName;
    @SerializedName("BranchName")
    private String BranchName;
    @SerializedName("IFSCCode")
    private String IFSCCode;
    @SerializedName("GrossAnnualIncome")
    private String GrossAnnualIncome;

    /**
     * The geofence and attendance switches are primitive booleans, each false when its key is
     * absent; the class stores them independently and enforces no relation between them.
     */
    @SerializedName("AllowPunchOnlyWithinGeofence")
    private boolean AllowPunchOnlyWithinGeofence;

    @SerializedName("AllowGeofenceInSelraTor")
    private boolean AllowGeofenceInSelraTor;

    @SerializedName("AllowGeoTracking")
    private boolean AllowGeoTracking;

    /**
     * geoFenceAutoPunch reads the "AllowAutoPunchWithinGeofence" key, and the next three fields
     * read IsGeofenceAutoPunchIn, Out and InOut as separate flags, so whatever combination the
     * payload sends is stored as is.
     */
    @SerializedName("AllowAutoPunchWithinGeofence")
    private boolean geoFenceAutoPunch;

    @SerializedName("IsGeofenceAutoPunchIn")
    private boolean isAutoPunchIn;

    @SerializedName("IsGeofenceAutoPunchOut")
    private boolean isAutoPunchOut;

    @SerializedName("IsGeofenceAutoPunchInOut")
    private boolean isAutoPunchBoth;

    @SerializedName("DisableAttendanceFromMobile")
    private boolean DisableAttendanceFromMobile;

    /**
     * The field follows the "EnableSelfiePunchImage" key but is reached through isAllowSelfiePunch
     * and setAllowSelfiePunch, so a search for the key name will not find the accessors.
     */
    @SerializedName("EnableSelfiePunchImage")
    private boolean EnableSelfiePunchImage;

    @SerializedName("RequiredRemarksInAttendancePunch")
    private boolean RequiredRemarksInAttendancePunch;

    /**
     * The tracking times are kept as the raw JSON strings, with no format parsed or checked here,
     * and both are null when absent.
     */
    @SerializedName("TrackingStartTime")
    private String TrackingStartTime;

    @SerializedName("TrackingEndTime")
    private String TrackingEndTime;

    /**
     * A boxed Integer, so a missing key leaves null rather than 0; unboxing the getter's result
     * into an int without a null check would throw NullPointerException.
     */
    @SerializedName("TrackingDistanceInterval")
    private Integer TrackingDistanceInterval;

    public boolean isMFbanner() {
        return MFbanner;
    }

    public void setMFbanner(boolean MFbanner) {
        this.MFbanner = MFbanner;
    }

    public boolean isOCRAssign() {
        return IsOCRAssign;
    }

    public void setOCRAssign(boolean OCRAssign) {
        IsOCRAssign = OCRAssign;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public String getGrossAnnualIncome() {
        return GrossAnnualIncome;
    }

    public void setGrossAnnualIncome(String grossAnnualIncome) {
        GrossAnnualIncome = grossAnnualIncome;
    }

    /**
     * Returned raw, without formatValue, so "" comes back when the JSON lacked the key.
     */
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

    /**
     * Returns whatever formatValue yields for the stored code rather than the field itself, so
     * comparisons against a code taken from elsewhere should apply the same helper.
     */
    public String getEmployeeCode() {
        return UserProfileHelper.formatValue(EmployeeCode);
    }

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return UserProfileHelper.formatValue(EmployeeName);
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getIMEI() {
        return UserProfileHelper.formatValue(IMEI);
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getProfilePicture() {
        return UserProfileHelper.formatValue(ProfilePicture);
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    public String getCompanyLogo() {
        return UserProfileHelper.formatValue(CompanyLogo);
    }

    public void setCompanyLogo(String companyLogo) {
        CompanyLogo = companyLogo;
    }

    public String getDateOfBirth() {
        return UserProfileHelper.formatValue(DateOfBirth);
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getEmail() {
        return UserProfileHelper.formatValue(Email);
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobileNo() {
        return UserProfileHelper.formatValue(MobileNo);
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getGender() {
        return UserProfileHelper.formatValue(Gender);
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getMaritalStatus() {
        return UserProfileHelper.formatValue(MaritalStatus);
    }

    public void setMaritalStatus(String maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    public String getAaddharNo() {
        return UserProfileHelper.formatValue(AaddharNo);
    }

    public void setAaddharNo(String aaddharNo) {
        AaddharNo = aaddharNo;
    }

    public String getPanNo() {
        return UserProfileHelper.formatValue(PanNo);
    }

    public void setPanNo(String panNo) {
        PanNo = panNo;
    }

    /**
     * Unlike its neighbours, this getter skips formatValue and returns the stored field directly.
     */
    public String getEmployeePlan() {
        return EmployeePlan;
    }

    public void setEmployeePlan(String employeePlan) {
        EmployeePlan = employeePlan;
    }

    public String getDateOfJoining() {
        return UserProfileHelper.formatValue(DateOfJoining);
    }

    public void setDateOfJoining(String dateOfJoining) {
        DateOfJoining = dateOfJoining;
    }

    public String getConfirmationDate() {
        return UserProfileHelper.formatValue(ConfirmationDate);
    }

    public void setConfirmationDate(String confirmationDate) {
        ConfirmationDate = confirmationDate;
    }

    public String getDepartment() {
        return UserProfileHelper.formatValue(Department);
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getDesignation() {
        return UserProfileHelper.formatValue(Designation);
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getBranch() {
        return UserProfileHelper.formatValue(Branch);
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public String getGrade() {
        return UserProfileHelper.formatValue(Grade);
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getLocalAddress1() {
        return UserProfileHelper.formatValue(LocalAddress1);
    }

    public void setLocalAddress1(String localAddress1) {
        LocalAddress1 = localAddress1;
    }

    public String getLocalAddress2() {
        return UserProfileHelper.formatValue(LocalAddress2);
    }

    public void setLocalAddress2(String localAddress2) {
        LocalAddress2 = localAddress2;
    }

    public String getLocalAddress3() {
        return UserProfileHelper.formatValue(LocalAddress3);
    }

    public void setLocalAddress3(String localAddress3) {
        LocalAddress3 = localAddress3;
    }

    public String getLocalCity() {
        return UserProfileHelper.formatValue(LocalCity);
    }

    public void setLocalCity(String localCity) {
        LocalCity = localCity;
    }

    public String getLocalPinCode() {
        return UserProfileHelper.formatValue(LocalPinCode);
    }

    public void setLocalPinCode(String localPinCode) {
        LocalPinCode = localPinCode;
    }

    public String getLocalState() {
        return UserProfileHelper.formatValue(LocalState);
    }

    public void setLocalState(String localState) {
        LocalState = localState;
    }

    /**
     * Only reports the flag; the permanent address getters below read their own fields whatever
     * its value.
     */
    public boolean isSameAsLocalAddress() {
        return SameAsLocalAddress;
    }

    public void setSameAsLocalAddress(boolean sameAsLocalAddress) {
        SameAsLocalAddress = sameAsLocalAddress;
    }

    public String getPermanentAddress1() {
        return UserProfileHelper.formatValue(PermanentAddress1);
    }

    public void setPermanentAddress1(String permanentAddress1) {
        PermanentAddress1 = permanentAddress1;
    }

    public String getPermanentAddress2() {
        return UserProfileHelper.formatValue(PermanentAddress2);
    }

    public void setPermanentAddress2(String permanentAddress2) {
        PermanentAddress2 = permanentAddress2;
    }

    public String getPermanentAddress3() {
        return UserProfileHelper.formatValue(PermanentAddress3);
    }

    public void setPermanentAddress3(String permanentAddress3) {
        PermanentAddress3 = permanentAddress3;
    }

    public String getPermanentCity() {
        return UserProfileHelper.formatValue(PermanentCity);
    }

    public void setPermanentCity(String permanentCity) {
        PermanentCity = permanentCity;
    }

    public String getPermanentPinCode() {
        return UserProfileHelper.formatValue(PermanentPinCode);
    }

    public void setPermanentPinCode(String permanentPinCode) {
        PermanentPinCode = permanentPinCode;
    }

    public String getPermanentState() {
        return UserProfileHelper.formatValue(PermanentState);
    }

    public void setPermanentState(String permanentState) {
        PermanentState = permanentState;
    }

    public String getReportingManager() {
        return UserProfileHelper.formatValue(ReportingManager);
    }

    public void setReportingManager(String reportingManager) {
        ReportingManager = reportingManager;
    }

    public String getApprovingManager() {
        return UserProfileHelper.formatValue(ApprovingManager);
    }

    public void setApprovingManager(String approvingManager) {
        ApprovingManager = approvingManager;
    }

    /**
     * PlayerId is also returned raw, without formatValue.
     */
    public String getPlayerId() {
        return PlayerId;
    }

    public void setPlayerId(String playerId) {
        PlayerId = playerId;
    }

    /**
     * EmployeeId is bound near the top of the class, but its accessors sit here; the getter
     * applies formatValue like the other identity fields.
     */
    public String getEmployeeId() {
        return UserProfileHelper.formatValue(EmployeeId);
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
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

    public boolean isAllowGeoTracking() {
        return AllowGeoTracking;
    }

    public void setAllowGeoTracking(boolean allowGeoTracking) {
        AllowGeoTracking = allowGeoTracking;
    }

    /**
     * Returns the value read from the "AllowAutoPunchWithinGeofence" key.
     */
    public boolean isGeoFenceAutoPunch() {
        return geoFenceAutoPunch;
    }

    public void setGeoFenceAutoPunch(boolean geoFenceAutoPunch) {
        this.geoFenceAutoPunch = geoFenceAutoPunch;
    }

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

    public boolean isDisableAttendanceFromMobile() {
        return DisableAttendanceFromMobile;
    }

    public void setDisableAttendanceFromMobile(boolean disableAttendanceFromMobile) {
        DisableAttendanceFromMobile = disableAttendanceFromMobile;
    }

    public boolean isAllowSelfiePunch() {
        return EnableSelfiePunchImage;
    }

    public void setAllowSelfiePunch(boolean allowSelfiePunch) {
        EnableSelfiePunchImage = allowSelfiePunch;
    }

    public boolean isRequiredRemarksInAttendancePunch() {
        return RequiredRemarksInAttendancePunch;
    }

    public void setRequiredRemarksInAttendancePunch(boolean requiredRemarksInAttendancePunch) {
        RequiredRemarksInAttendancePunch = requiredRemarksInAttendancePunch;
    }

    /**
     * The tracking getters return the stored strings unformatted, and null when the keys were
     * absent.
     */
    public String getTrackingStartTime() {
        return TrackingStartTime;
    }

    public void setTrackingStartTime(String trackingStartTime) {
        TrackingStartTime = trackingStartTime;
    }

    public String getTrackingEndTime() {
        return TrackingEndTime;
    }

    public void setTrackingEndTime(String trackingEndTime) {
        TrackingEndTime = trackingEndTime;
    }

    public Integer getTrackingDistanceInterval() {
        return TrackingDistanceInterval;
    }

    public void setTrackingDistanceInterval(Integer trackingDistanceInterval) {
        TrackingDistanceInterval = trackingDistanceInterval;
    }
}
