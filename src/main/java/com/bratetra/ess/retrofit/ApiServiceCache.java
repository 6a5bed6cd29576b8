/*
 * Keeps one process-wide APIService built on the converter client; the first base URL passed is
 * kept, and later arguments are ignored until reset clears it.
 */
package com.bratetra.ess.retrofit;

public class ApiServiceCache {

    private static APIService cachedService;

    public static APIService getService(String baseUrl) {
        if (cachedService == null)
            cachedService = RetrofitClientFactory.buildConverterClient(baseUrl).create(APIService.class);
        return cachedService;
    }

    public static void reset() {
        cachedService = null;
    }

}
