/*
 * Request body, written by Gson, that sends bank, income, place-of-birth and package details for
 * an onboarding and a profile. Callers fill it through setters; only getCancelChequeId reads a
 * value back.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

/**
 * Field names start with a capital letter and match their JSON keys, and the annotations keep the
 * wire names fixed even if the fields are renamed.
 */
public class VideoKYCOtherDetailRequestModel {

    @SerializedName("OnboardingId")
    private String OnboardingId;
    @SerializedName("BankName")
    private String BankName;
    @SerializedName("BranchName")
    private String BranchName;
    @SerializedName("IFSCCode")
    private String IFSCCode;
    /**
     * The key here is BankAccountNo, while the bank model uses BankAccountNumber.
     */
    @SerializedName("BankAccountNo")
    private String BankAccountNo;
    @SerializedName("CancelChequeId")
    private String CancelChequeId;
    @SerializedName("RefId")
    private String RefId;
    @SerializedName("IncomeSource")
    private String IncomeSource;
    /**
     * Sent as a JSON string, not a number, so a value set as "500000" goes out in quotes exactly
     * as given.
     */
    @SerializedName("GrossAnnualIncome")
    private String GrossAnnualIncome;
    @SerializedName("PackageId")
    private String PackageId;
    @SerializedName("PlaceOfBirth")
    private String PlaceOfBirth;
    @SerializedName("ProfileId")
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
