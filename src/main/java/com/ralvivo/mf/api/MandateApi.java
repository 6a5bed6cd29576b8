/*
 * Registers the MF profile and handles bank mandates through the shared client. getMandateList
 * reads one account's mandates. setMandateBank names the account that generateEMandate registers
 * the next mandate for, so those two are called in that order.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.UserBankModel;

import retrofit2.Callback;

/**
 * The mandates of a bank account (one-time e-mandate) and the MF profile they are registered for.
 */
public class MandateApi {

    /** Creates the profile, or updates it when it is already kept (update); the reply is the profile's id. */
    public static void saveProfile(Context context, MFProfileModel profile, boolean update, Callback<String> callback) {
        (update ? ApiClient.get().updateMFProfile(profile) : ApiClient.get().createMFProfile(profile)).enqueue(callback);
    }

    /**
     * The reply is one UserBankModel for the account named by bankId under the given profile.
     */
    public static void getMandateList(Context context, String mfProfileId, String bankId, Callback<UserBankModel> callback) {
        ApiClient.get().getMandateListByBankId(mfProfileId, bankId).enqueue(callback);
    }

    /** Names the bank account the next mandate is registered for. */
    public static void setMandateBank(Context context, String mfProfileId, String bankId, Callback<String> callback) {
        // Takes the profile and bank ids and replies with a plain string.
        ApiClient.get().upateMandateDetailV2(mfProfileId, bankId).enqueue(callback);
    }

    /** Registers a one-time e-mandate of the amount; the reply is the mandate's link. */
    public static void generateEMandate(Context context, String mfProfileId, String amount, Callback<String> callback) {
        // amount is a string and goes unchanged to the V2 call; the mandate link comes back as the
        // reply body.
        ApiClient.get().generateEMandateV2(mfProfileId, amount).enqueue(callback);
    }
}
