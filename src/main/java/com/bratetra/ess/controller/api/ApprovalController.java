/*
 * Builds Retrofit calls for the approval and performance-goal screens, each pairing
 * GlobalData.currentCompanyCode with the BRATETRA code from the shared company details. None of
 * these methods sends anything: each returns an unexecuted Call, so the caller must enqueue or
 * execute it and handle the AppMainModel reply.
 */
package com.bratetra.ess.controller.api;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.PMSApprovalModels.ReqSubmitApproval;
import com.bratetra.ess.models.PMSApprovalModels.RespActivityPeriod;
import com.bratetra.ess.models.PMSApprovalModels.RespGoalApprovalModel;
import com.bratetra.ess.models.PMSApprovalModels.RespReviewCycleModel;
import com.bratetra.ess.models.approvalModels.ApprovalDataModel;
import com.bratetra.ess.models.approvalModels.BulkApprovalMainModelV3;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.utilities.GlobalData;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Controller for Approval/PMS module API calls.
 */
public class ApprovalController extends BaseController {

    /**
     * Lazily created singleton; the first access runs the BaseController constructor, which needs
     * AppController's preferences to be available.
     */
    private static ApprovalController instance = null;

    public static ApprovalController getInstance() {
        if (instance == null) {
            instance = new ApprovalController();
        }
        return instance;
    }

    /**
     * Only the two company identifiers are sent here, unlike getApprovalList2 and
     * processApproval2, which also send the company code and the constant 2d.
     */
    public Call<AppMainModel<ArrayList<RespActivityPeriod>>> getActivityPeriod2() {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        return getApiService().getActivityPeriod(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode());
    }

    public Call<AppMainModel<ArrayList<RespGoalApprovalModel>>> getGoalApprovalList2(String activityPeriod, String reviewCycleId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // The fixed false sits between activityPeriod and reviewCycleId, so any change to the
        // parameter order of the APIService method must be mirrored here.
        return getApiService().getGoalApprovalList(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), activityPeriod, false, reviewCycleId);
    }

    public Call<AppMainModel<ArrayList<RespReviewCycleModel>>> getReviewCycle2() {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        return getApiService().getReviewCycle(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode());
    }

    public Call<AppMainModel<ApprovalDataModel>> getApprovalList2() {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        return getApiService().getApprovalList(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d);
    }

    /**
     * This is the only method here that reads no company details and adds no identifiers, so
     * everything the request carries travels inside data.
     */
    public Call<AppMainModel> processMultipleApprovalV32(BulkApprovalMainModelV3 data) {
        return getApiService().processMultipleApprovalV3(data);
    }

    public Call<AppMainModel> processApproval2(String reqId, String approveRemarks, String type) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // reqId, approveRemarks and type are forwarded unchanged after the four context arguments,
        // with no checks on them.
        return getApiService().processApproval(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d, reqId, approveRemarks, type);
    }

    public Call<AppMainModel> submitApproval2(ReqSubmitApproval reqSubmitApproval) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        return getApiService().submitApproval(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), reqSubmitApproval);
    }

    /**
     * The whole list goes into one request, whereas submitApproval2 sends a single item. An empty
     * list is passed through as it is.
     */
    public Call<AppMainModel> submitBulkApproval2(ArrayList<ReqSubmitApproval> reqSubmitApproval) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        return getApiService().submitBulkApproval(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), reqSubmitApproval);
    }
}
