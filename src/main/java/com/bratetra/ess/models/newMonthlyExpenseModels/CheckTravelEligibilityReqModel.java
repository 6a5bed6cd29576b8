/*
 * Carries the request body for a travel eligibility check: a claim master, the detail row being
 * checked and a status string, each mapped by Gson to the JSON key in its @SerializedName. Getters
 * and setters pass values through unchanged, with no trimming or null handling.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEClaimMainReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;

import java.io.Serializable;

public class CheckTravelEligibilityReqModel implements Serializable {
    @SerializedName("claimMaster")
    CreateMEClaimMainReqModel claimMaster;
    @SerializedName("currentDetail")
    CreateMEDetailReqModel currentDetail;
    /**
     * Unlike the other two keys in this body, this key is capitalized.
     */
    @SerializedName("CurrentStatus")
    String CurrentStatus;

    public CreateMEClaimMainReqModel getClaimMaster() {
        return claimMaster;
    }

    public CreateMEDetailReqModel getCurrentDetail() {
        return currentDetail;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public void setClaimMaster(CreateMEClaimMainReqModel claimMaster) {
        this.claimMaster = claimMaster;
    }

    public void setCurrentDetail(CreateMEDetailReqModel currentDetail) {
        this.currentDetail = currentDetail;
    }

    public void setCurrentStatus(String currentStatus) {
        CurrentStatus = currentStatus;
    }
}
