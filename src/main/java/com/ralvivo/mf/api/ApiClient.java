/*
 * Lazily builds one shared Retrofit service for the module's server, with an OkHttp interceptor
 * that adds a bearer Authorization header. Every Api class in this package calls get() for it.
 */
package com.ralvivo.mf.api;

import com.bratetra.ess.retrofit.RetrofitClientFactory;
import com.ralvivo.mf.constants.AppConstants;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the mutual-fund server. The signed-in user's token
 * (AppConstants.userToken) goes with every call.
 */
class ApiClient {

    static final String BASE_URL = "https://invest-app.example/mf/";

    private static ApiInterface api;

    /**
     * synchronized, so two threads making the first call at once still build only one instance;
     * later calls return the cached service.
     */
    static synchronized ApiInterface get() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                // The token is read on each request, not when the client is built, so a token set
                // after the first get() still applies. While it is null or empty, requests go out
                // without the header.
                if (AppConstants.userToken != null && !AppConstants.userToken.isEmpty()) {
                    request.header("Authorization", "Bearer " + AppConstants.userToken);
                }
                return chain.proceed(request.build());
            }).build();
            api = new Retrofit.Builder()
                    .baseUrl(RetrofitClientFactory.resolveBaseUrl(BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
                    .create(ApiInterface.class);
        }
        return api;
    }
}
