/*
 * Carries a request body with a claim policy, a claim type and the claim's detail rows, each
 * mapped by Gson to the key in its @SerializedName.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;

import java.io.Serializable;
import java.util.ArrayList;

public class JourneyListFromDetailReqModel implements Serializable {
    @SerializedName("claimPolicy")
    private String claimPolicy;
    @SerializedName("claimType")
    private String claimType;
    @SerializedName("claimDetail")
    private ArrayList<CreateMEDetailReqModel> claimDetail;

    public ArrayList<CreateMEDetailReqModel> getClaimDetail() {
        return claimDetail;
    }

    public String getClaimPolicy() {
        return claimPolicy;
    }

    public String getClaimType() {
        return claimType;
    }

    /**
     * Keeps the passed list reference rather than a copy, so edits to that list before
     * serialization change the request.
     */
    public void setClaimDetail(ArrayList<CreateMEDetailReqModel> claimDetail) {
        this.claimDetail = claimDetail;
    }

    public void setClaimPolicy(String claimPolicy) {
        this.claimPolicy = claimPolicy;
    }

    public void setClaimType(String claimType) {
        this.claimType = claimType;
    }
}
