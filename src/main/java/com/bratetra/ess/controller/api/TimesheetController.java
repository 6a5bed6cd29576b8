/*
 * Builds the timesheet requests (list, configuration, save, submit and delete) for the current
 * company and hands each one to RequestHandler under a fixed tag before returning it. Every call
 * carries the same context arguments, followed by at most one method-specific string. These are
 * GlobalData.currentCompanyCode, the BRATETRA code and the company code from the shared company
 * details, and the constant 2d.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.timesheetModels.TimesheetConfigModel;
import com.bratetra.ess.models.timesheetModels.TimesheetDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Controller for Timesheet module API calls.
 */
public class TimesheetController extends BaseController {

    /**
     * Lazily created on the first getInstance call; creation reads the app preferences through
     * BaseController, so AppController must already exist.
     */
    private static TimesheetController instance = null;

    public static TimesheetController getInstance() {
        if (instance == null) {
            instance = new TimesheetController();
        }
        return instance;
    }

    /**
     * Delete, save and submit all share the ArrayList<TimesheetDetailsModel> return type with
     * getTimesheetList2.
     */
    public Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> deleteTimesheetEntry2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout, String timesheetId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> callService = getApiService()
            .deleteTimesheetEntry(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d, timesheetId);
        // The tags use the TimeSheet spelling, as in DeleteTimeSheetEntry, so any lookup by tag
        // must match that exact text rather than the method name.
        apiRequest.executeWithTag(callService, coordinatorLayout, "DeleteTimeSheetEntry");
        return callService;
    }

    public Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> saveTimesheetEntry2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout, String timesheetData) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // timesheetData is sent as a single string exactly as given; this method does no encoding
        // or validation.
        Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> callService = getApiService()
            .saveTimesheetEntry(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d, timesheetData);
        apiRequest.executeWithTag(callService, coordinatorLayout, "SaveTimeSheetEntry");
        return callService;
    }

    public Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> submitTimesheetEntry2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout, String timesheetId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // Like delete, submit sends only the id after the context arguments, not the entry data.
        Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> callService = getApiService()
            .submitTimesheetEntry(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d, timesheetId);
        apiRequest.executeWithTag(callService, coordinatorLayout, "SubmitTimeSheetEntry");
        return callService;
    }

    public Call<AppMainModel<TimesheetConfigModel>> getTimesheetConfig2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // The configuration request carries only the four context arguments and no method-specific
        // value.
        Call<AppMainModel<TimesheetConfigModel>> callService = getApiService()
            .getTimesheetConfig(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d);
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetTimeSheetConfiguration");
        return callService;
    }

    public Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> getTimesheetList2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> callService = getApiService()
            .getTimesheetList(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d);
        // Tagged GetTimeSheetEntry even though it fetches the list, so the tag does not follow the
        // method name.
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetTimeSheetEntry");
        return callService;
    }
}
