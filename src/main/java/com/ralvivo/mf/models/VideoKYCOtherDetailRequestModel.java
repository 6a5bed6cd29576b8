package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Request body with a setter for every field, but only CancelChequeId has a getter.
 */
public class VideoKYCOtherDetailRequestModel {

    @c("OnboardingId")
    private String OnboardingId;
    @c("BankName")
    private String BankName;
    @c("BranchName")
    private String BranchName;
    @c("IFSCCode")
    private String IFSCCode;
    /**
     * The key is BankAccountNo here, not BankAccountNumber as in UserBankModel.
     */
    @c("BankAccountNo")
    private String BankAccountNo;
    @c("CancelChequeId")
    private String CancelChequeId;
    @c("RefId")
    private String RefId;
    @c("IncomeSource")
    private String IncomeSource;
    /**
     * Income stays a String; no numeric parsing or range check happens here.
     */
    @c("GrossAnnualIncome")
    private String GrossAnnualIncome;
    @c("PackageId")
    private String PackageId;
    @c("PlaceOfBirth")
    private String PlaceOfBirth;
    @c("ProfileId")
    private String ProfileId;

    public String getCancelChequeId() {
        return CancelChequeId;
    }

    public void setBankAccountNo(String bankAccountNo) {
        BankAccountNo = bankAccountNo;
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

    public void setGrossAnnualIncome(String grossAnnualIncome) {
        GrossAnnualIncome = grossAnnualIncome;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public void setIncomeSource(String incomeSource) {
        IncomeSource = incomeSource;
    }

    public void setOnboardingId(String onboardingId) {
        OnboardingId = onboardingId;
    }

    public void setRefId(String refId) {
        RefId = refId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        PlaceOfBirth = placeOfBirth;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }
}
