/*
 * Holds the request body for a total check: a claim policy string and the full list of detail
 * rows, serialized by Gson under the key in each @SerializedName.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckUpdateTotalReqModel implements Serializable {
    @SerializedName("claimPolicy")
    private String claimPolicy;
    @SerializedName("claimDetail")
    private ArrayList<CreateMEDetailReqModel> claimDetail;

    public ArrayList<CreateMEDetailReqModel> getClaimDetail() {
        return claimDetail;
    }

    public String getClaimPolicy() {
        return claimPolicy;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * request.
     */
    public void setClaimDetail(ArrayList<CreateMEDetailReqModel> claimDetail) {
        this.claimDetail = claimDetail;
    }

    public void setClaimPolicy(String claimPolicy) {
        this.claimPolicy = claimPolicy;
    }
}
