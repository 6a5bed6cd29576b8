package com.bratetra.ess.models.approvalModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Same ActionList body with BrateTraToken, CompanyCode and BrateTraCode also at the top level. These
 * stay null until their setters are called.
 */
public class BulkApprovalMainModelV3 {

    @SerializedName("BrateTraToken")
    private String BrateTraToken;
    @SerializedName("CompanyCode")
    private String CompanyCode;
    /**
     * The field is spelled HRPlugcode but is serialized under the key "BrateTraCode".
     */
    @SerializedName("BrateTraCode")
    private String HRPlugcode;
    @SerializedName("ActionList")
    private List<BulkApprovalReqModel> ActionList;

    public BulkApprovalMainModelV3(List<BulkApprovalReqModel> actionList) {
        ActionList = actionList;
    }

    public void setBrateTraToken(String BrateTraToken) {
        this.BrateTraToken = BrateTraToken;
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }

    public void setHRPlugcode(String HRPlugcode) {
        this.HRPlugcode = HRPlugcode;
    }


}
