/*
 * OkHttp interceptor that signs each outgoing request's full URL with ErrorHandler.RequestSigner
 * and sends the result in a Signature header, together with cache-control: no-cache.
 */
package com.bratetra.ess.retrofit;

import com.bratetra.ess.utilities.ErrorHandler;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * This interceptor adds a request signature and a no-cache header.
 */
public class HeaderInterceptor implements Interceptor {


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        String signature = ErrorHandler.RequestSigner.sign(String.valueOf(original.url()));

        Request.Builder requestBuilder = original.newBuilder();
        // header() replaces any value the request already carries under this name instead of
        // appending a second one.
        requestBuilder.header("Signature", signature);
        requestBuilder.header("cache-control", "no-cache");

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

}
