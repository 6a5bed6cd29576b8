/*
 * Reads a profile's instant-redemption info and submits an instant redemption through the shared
 * client.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;

import java.util.HashMap;

import retrofit2.Callback;

/**
 * What the user can redeem instantly (GetInstantRedemptionInfo), and the instant redemption itself.
 */
public class InstantRedemptionApi {

    public static void getRedemptionInfo(Context context, String mfProfileId, Callback<InstantRedemptionInfoResponseModel> callback) {
        // The profile id reaches the server inside a one-entry map under the key MFProfileId, not
        // as a bare argument.
        HashMap<String, String> request = new HashMap<>();
        request.put("MFProfileId", mfProfileId);
        ApiClient.get().getInstantRedemptionInfo(request).enqueue(callback);
    }

    /** Redeems instantly (SubmitInstantRedemption); the reply is the new order's id. */
    public static void submitRedemption(Context context, InstantRedemptionInfoResponseModel.RedemptionModel request, Callback<String> callback) {
        // The request is the RedemptionModel type nested in the info reply, so a caller can build
        // it from what getRedemptionInfo returned.
        ApiClient.get().submitInstantRedemption(request).enqueue(callback);
    }
}
