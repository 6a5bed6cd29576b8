package com.bratetra.ess.retrofit;

import com.bratetra.ess.utilities.ErrorHandler;

import i.b0;
import i.d0;
import i.v;

import java.io.IOException;

/**
 * This interceptor adds a request signature and a no-cache header.
 */
public class HeaderInterceptor implements v {


    @Override
    public d0 a(v.a_2 chain) throws IOException {
        b0 original = chain.c();

        String signature = ErrorHandler.RequestSigner.sign(String.valueOf(original.j()));

        b0.a_2 requestBuilder = original.g();
        requestBuilder.c("Signature", signature);
        requestBuilder.c("cache-control", "no-cache");

        b0 request = requestBuilder.a();
        return chain.d(request);
    }

}
