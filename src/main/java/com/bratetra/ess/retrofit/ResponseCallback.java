/*
 * Receiver for RequestHandler outcomes: execute uses the one-argument success method and passes ""
 * as the API name to the failure methods, while executeWithTag uses the four-argument success
 * form.
 */
package com.bratetra.ess.retrofit;

import retrofit2.Response;

public interface ResponseCallback {

    void onSuccessResponse(Object data);

    <T> void onSuccessResponse(String apiName, T data, String message, Response response);

    /**
     * @param apiName  : unique single value for API
     * @param response : error data from API
     */
    void onFailureFromAPI(String apiName, Response response);

    /**
     * @param apiName : unique single value for API
     * @param t       : throwable data from API
     */
    void onFailureResponse(String apiName, Throwable t);

}
