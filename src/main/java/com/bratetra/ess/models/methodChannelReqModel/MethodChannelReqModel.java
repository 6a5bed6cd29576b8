/*
 * Holds the values used to open a page: callers fill it through setters, and Java code can read
 * back only pageName. No other field is read anywhere in this class, so the values leave only
 * through something that reads the fields directly. No setter checks, trims or copies its
 * argument, and each field keeps the last value set.
 */
package com.bratetra.ess.models.methodChannelReqModel;

/**
 * Request handed to the Flutter module when one of its pages is opened: the page to show, who is
 * signed in, the company codes and base URL, and which modules the company has switched on. It is
 * sent as JSON with these field names; fields a screen does not set keep their defaults (null or
 * false).
 */
public class MethodChannelReqModel {

    /**
     * Every boolean starts false, so a flag whose setter is never called reads as off; nothing
     * tells an unset flag from one set to false.
     */
    private boolean accessProjectionInDeclaration;
    private boolean advanceReimbursementModuleAvailable;
    /**
     * Kept as text, while the APIService calls send AppBuild as a double.
     */
    private String appBuild;
    private boolean arSettingExemption;
    private boolean arSettingManualPunch;
    /**
     * The doubled letter is part of both the field and its setter, and callers must use
     * setAttendaanceModuleAvailable as spelled. Renaming one without the other splits the pair.
     */
    private boolean attendaanceModuleAvailable;
    /**
     * Null unless a caller sets it; this class supplies no default.
     */
    private String baseUrl;
    private boolean changeShiftModuleAvailable;
    /**
     * companyCode, deepLinkCompanyCode, punchWithoutSignInCompanyCode, rbCompanyCode and
     * trusteCompCode are each set on their own. Nothing here keeps them consistent with one
     * another.
     */
    private String companyCode;
    private String deepLinkCompanyCode;
    private boolean eligibleForPunchWithoutSignIn;
    /**
     * A single string; any structure inside it is built by the caller and passed through
     * unchanged.
     */
    private String empOtherInfo;
    private String employeeCode;
    private String employeeId;
    private boolean enableContinuousFeedback;
    private boolean enableGoalMaster;
    private boolean enablePMSNominee;
    private boolean enablePmsReview;
    private boolean expenseModuleAvailable;
    /**
     * Text rather than boolean, so whatever the caller passes is kept as it is, null included.
     */
    private String firstLogin;
    private boolean form16ReportAvailable;
    /**
     * The field starts with a lower-case i, while its setter is setITStatementAvailable.
     */
    private boolean iTStatementAvailable;
    /**
     * Also a String, though the other on/off values in this class are booleans.
     */
    private String isPlugMeNew;
    private boolean leaveModuleAvailable;
    private boolean nomineeModuleAvailable;
    private boolean oTCompOffApproval;
    private boolean onlyTrustee;
    /**
     * The only field with a getter, so Java code can check which page a prepared request targets.
     */
    private String pageName;
    private boolean pmsModuleAvailable;
    private boolean pmsReviewModuleAvailable;
    /**
     * Set separately from companyCode; a caller that sets only one leaves the other null.
     */
    private String punchWithoutSignInCompanyCode;
    private String rbCompanyCode;
    private boolean reimbursementModuleAvailable;
    private boolean resignationAvailable;
    private boolean surveyInStartUp;
    private boolean timeSheetModuleAvailable;
    private boolean travelModuleAvailable;
    /**
     * trustId and trusteCompCode stay null for callers that never set them, like every other
     * String field here.
     */
    private String trustId;
    /**
     * Like empOtherInfo, one opaque string passed on unchanged.
     */
    private String userProfile;
    private String visibleLogo;
    /**
     * Its setter is settrusteCompCode, with a lower-case t after set, and callers must use that
     * exact name.
     */
    private String trusteCompCode;

    public void setAccessProjectionInDeclaration(boolean accessProjectionInDeclaration) {
        this.accessProjectionInDeclaration = accessProjectionInDeclaration;
    }

    public void setAdvanceReimbursementModuleAvailable(boolean advanceReimbursementModuleAvailable) {
        this.advanceReimbursementModuleAvailable = advanceReimbursementModuleAvailable;
    }

    public void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    public void setArSettingExemption(boolean arSettingExemption) {
        this.arSettingExemption = arSettingExemption;
    }

    public void setArSettingManualPunch(boolean arSettingManualPunch) {
        this.arSettingManualPunch = arSettingManualPunch;
    }

    public void setAttendaanceModuleAvailable(boolean attendaanceModuleAvailable) {
        this.attendaanceModuleAvailable = attendaanceModuleAvailable;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setChangeShiftModuleAvailable(boolean changeShiftModuleAvailable) {
        this.changeShiftModuleAvailable = changeShiftModuleAvailable;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setDeepLinkCompanyCode(String deepLinkCompanyCode) {
        this.deepLinkCompanyCode = deepLinkCompanyCode;
    }

    public void setEligibleForPunchWithoutSignIn(boolean eligibleForPunchWithoutSignIn) {
        this.eligibleForPunchWithoutSignIn = eligibleForPunchWithoutSignIn;
    }

    public void setEmpOtherInfo(String empOtherInfo) {
        this.empOtherInfo = empOtherInfo;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEnableContinuousFeedback(boolean enableContinuousFeedback) {
        this.enableContinuousFeedback = enableContinuousFeedback;
    }

    public void setEnableGoalMaster(boolean enableGoalMaster) {
        this.enableGoalMaster = enableGoalMaster;
    }

    public void setEnablePMSNominee(boolean enablePMSNominee) {
        this.enablePMSNominee = enablePMSNominee;
    }

    public void setEnablePmsReview(boolean enablePmsReview) {
        this.enablePmsReview = enablePmsReview;
    }

    public void setExpenseModuleAvailable(boolean expenseModuleAvailable) {
        this.expenseModuleAvailable = expenseModuleAvailable;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setForm16ReportAvailable(boolean form16ReportAvailable) {
        this.form16ReportAvailable = form16ReportAvailable;
    }

    public void setITStatementAvailable(boolean iTStatementAvailable) {
        this.iTStatementAvailable = iTStatementAvailable;
    }

    public void setIsPlugMeNew(String isPlugMeNew) {
        this.isPlugMeNew = isPlugMeNew;
    }

    public void setLeaveModuleAvailable(boolean leaveModuleAvailable) {
        this.leaveModuleAvailable = leaveModuleAvailable;
    }

    public void setNomineeModuleAvailable(boolean nomineeModuleAvailable) {
        this.nomineeModuleAvailable = nomineeModuleAvailable;
    }

    public void setOTCompOffApproval(boolean oTCompOffApproval) {
        this.oTCompOffApproval = oTCompOffApproval;
    }

    public void setOnlyTrustee(boolean onlyTrustee) {
        this.onlyTrustee = onlyTrustee;
    }

    /**
     * Returns null until setPageName has been called.
     */
    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPmsModuleAvailable(boolean pmsModuleAvailable) {
        this.pmsModuleAvailable = pmsModuleAvailable;
    }

    public void setPmsReviewModuleAvailable(boolean pmsReviewModuleAvailable) {
        this.pmsReviewModuleAvailable = pmsReviewModuleAvailable;
    }

    public void setPunchWithoutSignInCompanyCode(String punchWithoutSignInCompanyCode) {
        this.punchWithoutSignInCompanyCode = punchWithoutSignInCompanyCode;
    }

    public void setRbCompanyCode(String rbCompanyCode) {
        this.rbCompanyCode = rbCompanyCode;
    }

    public void setReimbursementModuleAvailable(boolean reimbursementModuleAvailable) {
        this.reimbursementModuleAvailable = reimbursementModuleAvailable;
    }

    public void setResignationAvailable(boolean resignationAvailable) {
        this.resignationAvailable = resignationAvailable;
    }

    public void setSurveyInStartUp(boolean surveyInStartUp) {
        this.surveyInStartUp = surveyInStartUp;
    }

    public void setTimeSheetModuleAvailable(boolean timeSheetModuleAvailable) {
        this.timeSheetModuleAvailable = timeSheetModuleAvailable;
    }

    public void setTravelModuleAvailable(boolean travelModuleAvailable) {
        this.travelModuleAvailable = travelModuleAvailable;
    }

    public void setTrustId(String trustId) {
        this.trustId = trustId;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    public void setVisibleLogo(String visibleLogo) {
        this.visibleLogo = visibleLogo;
    }

    public void settrusteCompCode(String trusteCompCode) {
        this.trusteCompCode = trusteCompCode;
    }
}
