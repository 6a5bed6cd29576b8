/*
 * Looks up an IFSC code's bank and branch through the shared client and hands the reply to the
 * callback.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.IFSCCodeResponceModel;

import retrofit2.Callback;

/**
 * The bank and branch of an IFSC code (GetBankDetail).
 */
public class IfscApi {

    public static void getIfscDetails(Context context, String ifscCode, Callback<IFSCCodeResponceModel> callback) {
        ApiClient.get().getIFSCCodeDetails(ifscCode).enqueue(callback);
    }
}
