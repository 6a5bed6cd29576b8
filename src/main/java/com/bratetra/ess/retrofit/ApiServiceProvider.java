/*
 * Hands out APIService instances from the plain client factory. One instance is reused for the
 * default base URL, and a fresh one is built for every other URL. baseUrl must not be null.
 */
package com.bratetra.ess.retrofit;

public class ApiServiceProvider {

    private static APIService cachedService;

    public static APIService getService(String baseUrl) {
        // Only the service for the default base URL is reused
        if (!baseUrl.equals("https://api.hrportal.example/"))
            return RetrofitClientFactory.buildClient(baseUrl).create(APIService.class);
        if (cachedService == null)
            cachedService = RetrofitClientFactory.buildClient(baseUrl).create(APIService.class);
        return cachedService;
    }

}
