/*
 * Wraps two geo-tracking calls: fetching an employee's activities for a date, and adding a remark
 * to an event. The callers supply the token and codes directly instead of having them read from
 * GlobalData and the company details. No layout is passed to the RequestHandler.
 */
package com.bratetra.ess.controller.api;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.GeoTracking.TrackingListDataModel;
import com.bratetra.ess.retrofit.RequestHandler;

import java.util.ArrayList;

import retrofit2.Call;

public class GeoTrackingService extends BaseController {
    private static GeoTrackingService instance;
    public static GeoTrackingService getInstance() {
        if (instance == null) {
            instance = new GeoTrackingService();
        }
        return instance;
    }

    public Call<AppMainModel<ArrayList<TrackingListDataModel>>>
    getGeoTrackingActivities2(RequestHandler requestHandler, String brateTraToken, String companyCode, String brateTraCode,
        String empId, String date) {
        Call<AppMainModel<ArrayList<TrackingListDataModel>>> apiCall =
            this.getApiService().getGeoTrackingActivities(brateTraToken, companyCode, brateTraCode, empId, date);
        // A null layout is passed, so no CoordinatorLayout is tied to this request.
        requestHandler.executeWithTag(apiCall, null, "GetGeoTrackingActivity");
        return apiCall;
    }

    public Call<AppMainModel>
    insertGeoTrackingRemark2(RequestHandler requestHandler, String brateTraToken, String companyCode, String brateTraCode,
        String eventID, String remark) {
        Call<AppMainModel> apiCall =
            this.getApiService().insertGeoTrackingRemark(brateTraToken, companyCode, brateTraCode, eventID, remark);
        // Same null-layout hand-off as the fetch above, tagged for the remark insert.
        requestHandler.executeWithTag(apiCall, null, "InsertGeoTrackingRemark");
        return apiCall;
    }
}
