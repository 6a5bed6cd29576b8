/*
 * Carries one action in a bulk approval request, with six string fields, each mapped to a JSON key
 * and each starting as "". Getters return Utility.trimOrEmpty of the field, while setters store
 * raw values. Gson serializes the fields themselves, so the JSON sent holds the untrimmed values
 * that were set, including any null.
 */
package com.bratetra.ess.models.approvalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class BulkApprovalReqModel {

    @SerializedName("BrateTraToken")
    private String BrateTraToken = "";
    @SerializedName("CompanyCode")
    private String CompanyCode = "";
    @SerializedName("BrateTraCode")
    private String BrateTraCode = "";
    /**
     * Action and Data are free-form strings here; no check ties Data to the chosen Action.
     */
    @SerializedName("Action")
    private String Action = "";
    @SerializedName("Data")
    private String Data = "";
    @SerializedName("Remark")
    private String Remark = "";

    public String getBrateTraToken() {
        return Utility.trimOrEmpty(BrateTraToken);
    }

    public void setBrateTraToken(String BrateTraToken) {
        this.BrateTraToken = BrateTraToken;
    }

    public String getCompanyCode() {
        return Utility.trimOrEmpty(CompanyCode);
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public String getBrateTraCode() {
        return Utility.trimOrEmpty(BrateTraCode);
    }

    public void setBrateTraCode(String BrateTraCode) {
        this.BrateTraCode = BrateTraCode;
    }

    public String getAction() {
        return Utility.trimOrEmpty(Action);
    }

    public void setAction(String action) {
        Action = action;
    }

    public String getData() {
        return Utility.trimOrEmpty(Data);
    }

    public void setData(String data) {
        Data = data;
    }

    public String getRemark() {
        return Utility.trimOrEmpty(Remark);
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
