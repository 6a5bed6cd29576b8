/*
 * Sends geo-tracking data to the server: the API service builds a Call and a RequestHandler runs
 * it under a fixed tag, using one lazily created shared controller.
 */
package com.bratetra.ess.controller.api;

import com.bratetra.ess.models.GeoTracking.InsertGeoTrackingDataModel;

import com.bratetra.ess.retrofit.RequestHandler;

import retrofit2.Call;

public class GeoTrackingController extends BaseController {
    private static GeoTrackingController instance;

    public static GeoTrackingController getInstance() {
        if (instance == null) {
            instance = new GeoTrackingController();
        }
        return instance;
    }

    public void insertTrackingData2(RequestHandler requestHandler, InsertGeoTrackingDataModel dataModel) {
        Call<?> call = getApiService().insertTrackingData(dataModel);
        // A null layout goes where the other controllers pass a CoordinatorLayout, and nothing is
        // returned, so callers hold no handle to the Call.
        requestHandler.executeWithTag(call, null, "InsertGeoTrackingActivityV2");
    }
}
