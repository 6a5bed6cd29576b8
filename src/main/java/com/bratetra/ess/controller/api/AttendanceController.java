/*
 * Builds and starts the employee attendance-calendar request for the current company, then returns
 * the Call so that the caller keeps a handle on it.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.attendCalModels.AttendCalDataModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.GlobalData;

import retrofit2.Call;

/**
 * Controller for Attendance module API calls.
 */
public class AttendanceController extends BaseController {

    /**
     * Lazily created; the first getInstance call runs the BaseController constructor, which reads
     * the app preferences.
     */
    private static AttendanceController instance = null;

    public static AttendanceController getInstance() {
        if (instance == null) {
            instance = new AttendanceController();
        }
        return instance;
    }

    public Call<AppMainModel<AttendCalDataModel>> getEmployeeCalendar2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout, String format) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<AttendCalDataModel>> callService = getApiService()
            .getEmployeeCalendar(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d, format);
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetEmployeeCalendar");
        return callService;
    }
}
