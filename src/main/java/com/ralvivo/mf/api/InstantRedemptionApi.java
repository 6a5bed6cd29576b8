package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;

import java.util.HashMap;

import retrofit2.Callback;

/**
 * What the user can redeem instantly (GetInstantRedemptionInfo).
 */
public class InstantRedemptionApi {

    public static void getRedemptionInfo(Context context, String mfProfileId, Callback<InstantRedemptionInfoResponseModel> callback) {
        HashMap<String, String> request = new HashMap<>();
        request.put("MFProfileId", mfProfileId);
        ApiClient.get().getInstantRedemptionInfo(request).enqueue(callback);
    }
}
