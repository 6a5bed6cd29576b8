/*
 * Sends the new MF profile id to a server whose address the caller supplies. It builds a one-off
 * Retrofit client for each call instead of using ApiClient, so no bearer header is added and the
 * credentials travel only as arguments.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.bratetra.ess.retrofit.RetrofitClientFactory;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The host app's (HR) server, whose address the host hands over: records the employee's new MF
 * profile id there (AddEmployeeMFProfileId).
 */
public class FactoHrApi {

    public static void updateMFProfileId(Context context, String url, String brateTraToken, String companyCode, String brateTraCode,
                                         String employeeId, String mfProfileId, Callback<Object> callback) {
        // A trailing slash is added when missing because Retrofit rejects a base URL without one;
        // for example, a path ending in api becomes api/.
        String baseUrl = RetrofitClientFactory.resolveBaseUrl(url.endsWith("/") ? url : url + "/");
        new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
                .create(ApiInterface.class)
                .AddOrUpdateEmployeeMFProfileIdFactoHR(brateTraToken, companyCode, brateTraCode, employeeId, mfProfileId)
                .enqueue(callback);
    }
}
