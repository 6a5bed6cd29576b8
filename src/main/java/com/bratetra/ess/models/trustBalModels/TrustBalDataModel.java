/*
 * Wraps the lstBalanceDetail array of TrustBalDetailsModel records; the constructor keeps the
 * given list reference and the getter returns that same list, so edits made through it are shared.
 */
package com.bratetra.ess.models.trustBalModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrustBalDataModel {
    @SerializedName("lstBalanceDetail")
    private ArrayList<TrustBalDetailsModel> lstBalanceDetail;

    public TrustBalDataModel(ArrayList<TrustBalDetailsModel> lstBalanceDetail) {
        this.lstBalanceDetail = lstBalanceDetail;
    }

    public ArrayList<TrustBalDetailsModel> getLstBalanceDetail() {
        return lstBalanceDetail;
    }
}
