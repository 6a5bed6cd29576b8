/*
 * Carries the fields of a request sent as JSON: company and caller identity strings, the employee
 * id and two claim type values. Each field is serialized under its annotated key and is read or
 * replaced only through its getter and setter.
 */
package com.bratetra.ess.models.AdvanceReimbursmentApplication;

import com.google.gson.annotations.SerializedName;

public class AddvanceReimbrsmentApplicatinDataRequest {

    /**
     * Every field starts as an empty string, so an untouched field is still written as "" by Gson,
     * whose default is to drop null fields. Passing null to a setter makes that key disappear from
     * the output.
     */
    @SerializedName("CompanyCode")
    private String CompanyCode = "";

    @SerializedName("BrateTraCode")
    private String BrateTraCode = "";

    @SerializedName("BrateTraToken")
    private String BrateTraToken = "";

    /**
     * The keys from here on begin in lower case, unlike the first three, so the JSON casing must
     * be kept exactly as annotated.
     */
    @SerializedName("employeeId")
    private String employeeId ="";

    @SerializedName("claimInternalType")
    private String claimInternalType="";

    @SerializedName("claimTypeId")
    private String claimTypeId ="";


    public String getClaimInternalType() {
        return claimInternalType;
    }

    public String getClaimTypeId() {
        return claimTypeId;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getBrateTraCode() {
        return BrateTraCode;
    }

    public String getBrateTraToken() {
        return BrateTraToken;
    }

    public void setClaimInternalType(String claimInternalType) {
        this.claimInternalType = claimInternalType;
    }

    public void setClaimTypeId(String claimTypeId) {
        this.claimTypeId = claimTypeId;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setBrateTraCode(String BrateTraCode) {
        this.BrateTraCode = BrateTraCode;
    }

    public void setBrateTraToken(String BrateTraToken) {
        this.BrateTraToken = BrateTraToken;
    }
}
