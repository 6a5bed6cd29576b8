/*
 * Builds Retrofit clients with Gson conversion, long timeouts and an interceptor. The interceptor
 * tags each request with the next name from RequestIdTracker and sets cache-control: no-cache. Two
 * clients are cached in static fields: the plain client for the default base URL and a converter
 * client using CustomSslSocketFactory. Other base URLs get a new client on every call. Every base
 * URL passes through resolveBaseUrl when a client is built, so a cached client keeps the address
 * resolved at that moment.
 */
package com.bratetra.ess.retrofit;

import android.util.Log;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientFactory {

    /**
     * Cached plain client for the default base URL; nothing in this class clears it.
     */
    private static Retrofit client;

    /**
     * Builds the Retrofit client for the given base URL; the client for the default URL is reused.
     */
    static Retrofit buildClient(String baseUrl) {
        OkHttpClient.Builder builder = null;

        // Matching uses the requested URL, before resolveBaseUrl rewrites it.
        if (baseUrl.equals("https://api.hrportal.example/")) {
            if (client != null) {
                return client;
            }
            builder = new OkHttpClient.Builder();
            // Connect 5 minutes, write 10, read 2; OkHttp applies each per connect, write or read
            // operation, not to the whole call.
            builder.connectTimeout(5, TimeUnit.MINUTES);
            builder.writeTimeout(10, TimeUnit.MINUTES);
            builder.readTimeout(2, TimeUnit.MINUTES);

            /// Interceptors
            builder.addInterceptor(chain -> {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                // Every request passing through consumes one queued name, in order, so tags line
                // up with executeWithTag calls in the order their requests reach this point.
                requestBuilder.tag(RequestIdTracker.getInstance().next());
                requestBuilder.header("cache-control", "no-cache");
                Request request = requestBuilder.build();
                return chain.proceed(request);
            });

            Retrofit.Builder retroBuilder = new Retrofit.Builder();
            retroBuilder.baseUrl(resolveBaseUrl(baseUrl));
            retroBuilder.addConverterFactory(GsonConverterFactory.create());
            retroBuilder.client(builder.build());
            client = retroBuilder.build();

        } else {

            // Non-default URLs are not cached: each call builds a new OkHttpClient and Retrofit.
            builder = new OkHttpClient.Builder();
            builder.connectTimeout(5, TimeUnit.MINUTES);
            builder.writeTimeout(10, TimeUnit.MINUTES);
            builder.readTimeout(2, TimeUnit.MINUTES);

            /// Interceptors
            builder.addInterceptor(chain -> {
                Request original = chain.request();

                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.tag(RequestIdTracker.getInstance().next());
                requestBuilder.header("cache-control", "no-cache");
                Request request = requestBuilder.build();

                return chain.proceed(request);
            });
            Log.e("TAG", "getCommonURLClient: BaseURL is :: " + baseUrl);


            Retrofit.Builder retroBuilder = new Retrofit.Builder();
            retroBuilder.baseUrl(resolveBaseUrl(baseUrl));
            retroBuilder.addConverterFactory(GsonConverterFactory.create());
            retroBuilder.client(builder.build());
            return retroBuilder.build();


        }

        return client;
    }

    /**
     * Cached client with the custom SSL socket factory; it is built from the first baseUrl and
     * reused for any later URL until resetClients clears it.
     */
    private static Retrofit converterClient;

    /**
     * Builds the cached Retrofit client that uses the app's own SSL socket factory.
     */
    static Retrofit buildConverterClient(String baseUrl) {
        OkHttpClient.Builder builder = null;
        if (converterClient == null) {
            try {

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.connectTimeout(5, TimeUnit.MINUTES);
                clientBuilder.writeTimeout(10, TimeUnit.MINUTES);
                clientBuilder.readTimeout(2, TimeUnit.MINUTES);
                // The socket factory and its trust manager are passed together, as OkHttp's
                // two-argument sslSocketFactory expects.
                clientBuilder
                        .sslSocketFactory(new CustomSslSocketFactory(),
                                CustomSslSocketFactory.getTrustManager());

                /// Interceptors
                clientBuilder.addInterceptor(chain -> {
                    Request original = chain.request();

                    Request.Builder requestBuilder = original.newBuilder();
                    requestBuilder.tag(RequestIdTracker.getInstance().next());
                    requestBuilder.header("cache-control", "no-cache");

                    Request request = requestBuilder.build();

                    return chain.proceed(request);
                });
                builder = clientBuilder;
            } catch (Exception e) {
                e.printStackTrace();
            }


            Retrofit.Builder retroBuilder = new Retrofit.Builder();
            retroBuilder.baseUrl(resolveBaseUrl(baseUrl));
            retroBuilder.addConverterFactory(GsonConverterFactory.create());
            retroBuilder.client(builder.build());
            converterClient = retroBuilder.build();
        }

        return converterClient;
    }

    /**
     * Clears only converterClient. ApiServiceCache keeps its own APIService, so both resets are
     * needed before a new base URL takes effect there.
     */
    public static void resetClients() {
        converterClient = null;
    }

    /**
     * The one switch for the server: when the system property "ess.server" holds a server
     * address (e.g. "http://127.0.0.1:8080/"), every base URL is pointed at it, keeping its own
     * path; without the property the URL is returned as it is.
     */
    public static String resolveBaseUrl(String requested) {
        // Read on every call, so setting the property affects only clients built afterwards.
        String server = System.getProperty("ess.server");
        if (server == null || server.isEmpty() || requested == null)
            return requested;
        HttpUrl target = HttpUrl.parse(server);
        HttpUrl url = HttpUrl.parse(requested);
        if (target == null)
            throw new IllegalArgumentException("ess.server is not a URL: " + server);
        // An unparsable requested URL yields the server address itself, while an unparsable server
        // value throws.
        if (url == null)
            return target.toString();
        // Only scheme, host and port are replaced; the requested URL's path, query and fragment
        // are kept.
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
