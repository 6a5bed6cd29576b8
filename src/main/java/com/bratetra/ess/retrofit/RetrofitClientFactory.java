package com.bratetra.ess.retrofit;

import android.util.Log;

import i.b0;
import i.y;

import java.util.concurrent.TimeUnit;

import k.u;
import k.z.a.a_2;

public class RetrofitClientFactory {

    private static u client;

    /**
     * Builds the Retrofit client for the given base URL; the client for the default URL is reused.
     */
    static u buildClient(String baseUrl) {
        y.b_2 builder = null;

        if (baseUrl.equals("https://api.hrportal.example/")) {
            if (client != null) {
                return client;
            }
            builder = new y.b_2();
            builder.c(5, TimeUnit.MINUTES);
            builder.i(10, TimeUnit.MINUTES);
            builder.g(2, TimeUnit.MINUTES);

            /// Interceptors
            builder.a(chain -> {
                b0 original = chain.c();
                b0.a_2 requestBuilder = original.g();
                requestBuilder.i(RequestIdTracker.getInstance().next());
                requestBuilder.c("cache-control", "no-cache");
                b0 request = requestBuilder.a();
                return chain.d(request);
            });

            u.b_2 retroBuilder = new u.b_2();
            retroBuilder.b(baseUrl);
            retroBuilder.a(a_2.f());
            retroBuilder.f(builder.b());
            client = retroBuilder.d();

        } else {

            builder = new y.b_2();
            builder.c(5, TimeUnit.MINUTES);
            builder.i(10, TimeUnit.MINUTES);
            builder.g(2, TimeUnit.MINUTES);

            /// Interceptors
            builder.a(chain -> {
                b0 original = chain.c();

                b0.a_2 requestBuilder = original.g();
                requestBuilder.i(RequestIdTracker.getInstance().next());
                requestBuilder.c("cache-control", "no-cache");
                b0 request = requestBuilder.a();

                return chain.d(request);
            });
            Log.e("TAG", "getCommonURLClient: BaseURL is :: " + baseUrl);


            u.b_2 retroBuilder = new u.b_2();
            retroBuilder.b(baseUrl);
            retroBuilder.a(a_2.f());
            retroBuilder.f(builder.b());
            client = retroBuilder.d();


        }

        return client;
    }

    private static u converterClient;

    /**
     * Builds the cached Retrofit client that uses the app's own SSL socket factory.
     */
    static u buildConverterClient(String baseUrl) {
        y.b_2 builder = null;
        if (converterClient == null) {
            try {

                y.b_2 clientBuilder = new y.b_2();
                clientBuilder.c(5, TimeUnit.MINUTES);
                clientBuilder.i(10, TimeUnit.MINUTES);
                clientBuilder.g(2, TimeUnit.MINUTES);
                clientBuilder
                        .h(new CustomSslSocketFactory(),
                                CustomSslSocketFactory.getTrustManager());

                /// Interceptors
                clientBuilder.a(chain -> {
                    b0 original = chain.c();

                    b0.a_2 requestBuilder = original.g();
                    requestBuilder.i(RequestIdTracker.getInstance().next());
                    requestBuilder.c("cache-control", "no-cache");

                    b0 request = requestBuilder.a();

                    return chain.d(request);
                });
                builder = clientBuilder;
            } catch (Exception e) {
                e.printStackTrace();
            }


            u.b_2 retroBuilder = new u.b_2();
            retroBuilder.b(baseUrl);
            retroBuilder.a(a_2.f());
            retroBuilder.f(builder.b());
            converterClient = retroBuilder.d();
        }

        return converterClient;
    }

    public static void resetClients() {
        converterClient = null;
    }
}
