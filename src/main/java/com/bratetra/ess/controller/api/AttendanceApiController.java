/*
 * Builds Retrofit calls for attendance applications, break in/out applications, exemption details,
 * attendance reasons and deletions, and hands each call to the caller's RequestHandler under a
 * fixed tag. Every method first reads the stored company details and
 * GlobalData.currentCompanyCode, so each request carries whichever company is current at call
 * time. One shared instance is reached through getInstance, and it holds no per-request state.
 * Each method returns the same Call it gave to the handler, so the caller can still cancel or
 * inspect it.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppDataModel;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppExemptionDataModel;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppReasonModel;
import com.bratetra.ess.models.attendanceBreakAppModels.BreakInOutAppModel;
import com.bratetra.ess.models.attendanceBreakAppModels.BreakInOutAttendanceAppModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AttendanceApiController extends BaseController {

    /**
     * Created lazily by getInstance and reused for every later call; the class keeps no other
     * fields.
     */
    private static AttendanceApiController instance;

    public static AttendanceApiController getInstance() {
        // Only the first call constructs the instance; every later call returns the stored one.
        if (instance == null) {
            instance = new AttendanceApiController();
        }

        return instance;
    }

    /**
     * All fields go as separate arguments in the order APIService.addAttendanceApp declares. The
     * minute counts are ints, and dates and times are strings passed through unchanged, with no
     * formatting or validation here.
     */
    public Call<AppMainModel> addAttendanceApp2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String fromDate, String inTime, String toDate, String outTime, int overtimeMins, int earlyGoingMins, int lateComingMins, String reasonId, String exemptionType, String exemptedFromTime, String exemptedToTime, String remarks, String attendanceDate) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // The literal 2.0 is the same value the expense claim upload sends as the text "2.0" under
        // its AppBuild key.
        Call<AppMainModel> mainModelCall = getApiService().addAttendanceApp(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2.0, fromDate, inTime, toDate, outTime, overtimeMins, earlyGoingMins, lateComingMins, reasonId, exemptionType, exemptedFromTime, exemptedToTime, remarks, attendanceDate);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "AddAttendanceApplication");
        return mainModelCall;
    }

    /**
     * Unlike the other methods, the break application travels as one body object rather than as
     * separate parameters, so the company identifiers are copied onto that object's fields.
     */
    public Call<AppMainModel> addBreakApp2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, List<BreakInOutAppModel> breakInOutModelList, String reasonId, String remarks) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        BreakInOutAttendanceAppModel createBreakApp = new BreakInOutAttendanceAppModel();
        createBreakApp.CompanyCode = companyDetails.getCompanyCode();
        createBreakApp.HRPlugcode = companyDetails.getBRATETRACompCode();
        // GlobalData.currentCompanyCode goes in the BrateTraToken field, matching the
        // BrateTraToken key used for the same value in the expense multipart maps.
        createBreakApp.BrateTraToken = GlobalData.currentCompanyCode;
        // The caller's list is stored by reference, so changing it before the request is built
        // changes what is sent.
        createBreakApp.InOutAppList = breakInOutModelList;
        createBreakApp.ReasonId = reasonId;
        createBreakApp.Remarks = remarks;

        Call<AppMainModel> mainModelCall = getApiService().addBreakApp(createBreakApp);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "AddBrakeInOutAttendanceApplication");
        return mainModelCall;
    }

    public Call<AppMainModel<AttendanceAppExemptionDataModel>> getAttendanceExemptionDetails2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<AttendanceAppExemptionDataModel>> mainModelCall = getApiService().getAttendanceExemptionDetails(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode());
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "GetExemptionDetails");
        return mainModelCall;
    }

    public Call<AppMainModel<AttendanceAppDataModel>> getAttendanceAppListV22(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String fromDate, String toDate) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<AttendanceAppDataModel>> mainModelCall = getApiService().getAttendanceAppListV2(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2.0, fromDate, toDate);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "getAttendanceApplicationV2");
        return mainModelCall;
    }

    public Call<AppMainModel<ArrayList<AttendanceAppReasonModel>>> getAttendanceReason2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // This call also sends the company's first-login value from company details, which none of
        // the other attendance calls send.
        Call<AppMainModel<ArrayList<AttendanceAppReasonModel>>> mainModelCall = getApiService().getAttendanceReason(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), companyDetails.getFirstLogin(), 2.0);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "GetAttendanceReason");
        return mainModelCall;
    }

    /**
     * The application is identified only by applicationId; no employee ID is sent.
     */
    public Call<AppMainModel> deleteAttendanceApp2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String applicationId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel> mainModelCall = getApiService().deleteAttendanceApp(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), applicationId, 2.0);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "DeleteAttendanceApplication");
        return mainModelCall;
    }
}
