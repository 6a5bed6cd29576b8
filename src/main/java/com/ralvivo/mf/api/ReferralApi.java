/*
 * Reads or creates the user's referral profile through the shared client. Both calls answer with
 * ReferralProfileResponseModel, so a caller can show a newly created profile without reading it
 * again.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.ReferralProfileResponseModel;

import retrofit2.Callback;

/**
 * The user's referral profile: read it, or create it.
 */
public class ReferralApi {

    public static void getReferralProfile(Context context, String mfProfileId, Callback<ReferralProfileResponseModel> callback) {
        ApiClient.get().getUserReferralInfoByMfProfileId(mfProfileId).enqueue(callback);
    }

    /**
     * refType is passed unchanged alongside the profile id.
     */
    public static void createReferralProfile(Context context, String mfProfileId, String refType, Callback<ReferralProfileResponseModel> callback) {
        ApiClient.get().createUserReferralProfile(mfProfileId, refType).enqueue(callback);
    }
}
