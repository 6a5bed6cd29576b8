/*
 * Builds Retrofit calls for monthly and travel expense claims and their attachments, plus claim
 * types, journeys, purposes, cities, timesheet projects and activities, and geotracked kilometers,
 * handing each call to the caller's RequestHandler under a fixed tag. Each method reads the
 * current company details, and the employee details where needed, at call time and combines them
 * with GlobalData.currentCompanyCode. Most calls pass these identifiers as plain arguments whose
 * order differs between endpoints, so any change must follow the matching APIService signature.
 * The two upload methods instead wrap the identifiers in a map of text RequestBody parts alongside
 * multipart file parts. A single shared instance comes from getInstance.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels.SaveAttachmentRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CityModelResponse;
import com.bratetra.ess.models.newMonthlyExpenseModels.ClaimTypeV2ResponseDataModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.AllTabsTotalReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEClaimMainReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.TravelApplicationV2RespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.GeoTrackingExpenseMainResponseModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.JourneyListResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.NewMonthlyExpMasterApplicationResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.PurposeCategoryRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels.TimeSheetActivityRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels.TimeSheetProjectRespModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import retrofit2.Call;

public class ExpenseApiController extends BaseController {

    /**
     * Created lazily by getInstance and then reused; the class keeps no request state.
     */
    private static ExpenseApiController instance;

    public static ExpenseApiController getInstance() {
        // Only the first call constructs the instance; every later call returns the same object.
        if (instance == null) {
            instance = new ExpenseApiController();
        }

        return instance;
    }

    /**
     * Fetches the totals across all tabs for one application. The identifiers go in
     * currentCompanyCode, BRATETRA code, company code order, as in the attendance calls.
     */
    public Call<AppMainModel<AllTabsTotalReqModel>> checkUpdateTotal2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String applicationId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<AllTabsTotalReqModel>> mainModelCall = getApiService().checkUpdateTotal(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), applicationId);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "CheckUpdateTotal");
        return mainModelCall;
    }

    /**
     * The claim category is fixed to "TravelRelatedClaim", and only the document-required flag
     * varies per call. Here the company code comes first, before currentCompanyCode, and the
     * BRATETRA code comes last.
     */
    public Call<AppMainModel<ClaimTypeV2ResponseDataModel>> getClaimTypesV22(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, boolean isDocumentRequired) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        EmployeeDetailsModel employeeDetails = getEmployeeDetails();
        Call<AppMainModel<ClaimTypeV2ResponseDataModel>> mainModelCall = getApiService().getClaimTypesV2(companyDetails.getCompanyCode(), GlobalData.currentCompanyCode, employeeDetails.getEmployeeId(), "TravelRelatedClaim", isDocumentRequired, companyDetails.getBRATETRACompCode());
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "GetClaimTypeV2");
        return mainModelCall;
    }

    /**
     * Uploads a monthly expense claim as multipart: the application string and the identifiers as
     * text parts in a map, and two independent lists of file paths sent under the part names
     * "file" and "DAFile". Any exception while building is caught and printed, and the method then
     * returns whatever modelCall holds. That is null if the failure came before the service call
     * was created.
     */
    public Call<AppMainModel<ArrayList<CreateMEDetailReqModel>>> createMonthlyExpenseClaim2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String application, ArrayList<String> attachmentsData, ArrayList<String> DAAttachmentsData) {
        Call<AppMainModel<ArrayList<CreateMEDetailReqModel>>> modelCall = null;
        try {
            CompanyDetailsModel companyDetails = getCompanyDetails();

            HashMap<String, RequestBody> createExpenseMap = new HashMap<>();

            RequestBody createTextBody = ErrorHandler.createTextBody(GlobalData.currentCompanyCode);
            RequestBody createTextBody2 = ErrorHandler.createTextBody(companyDetails.getBRATETRACompCode());
            RequestBody createTextBody3 = ErrorHandler.createTextBody(companyDetails.getCompanyCode());
            // String.valueOf(2.0) yields "2.0", sent under the AppBuild key; the attendance calls
            // pass the same value as a double argument.
            RequestBody createTextBody4 = ErrorHandler.createTextBody(String.valueOf(2.0));
            RequestBody createTextBody5 = ErrorHandler.createTextBody(application);

            // Each map key becomes the name of one text part in the request body.
            createExpenseMap.put("BrateTraToken", createTextBody);
            createExpenseMap.put("BrateTraCode", createTextBody2);
            createExpenseMap.put("CompanyCode", createTextBody3);
            createExpenseMap.put("AppBuild", createTextBody4);
            createExpenseMap.put("Application", createTextBody5);

            List<MultipartBody.Part> attachmentParts = new ArrayList<>();

            // A null list sends no file parts, but the request still goes out. Each path is
            // wrapped in a File without checking that it exists, and the file is opened only when
            // OkHttp writes the body, so a missing path fails during sending, not here.
            if (attachmentsData != null) {
                for (int i = 0; i < attachmentsData.size(); i++) {
                    File file = new File(attachmentsData.get(i));
                    RequestBody requestFile = RequestBody.create(MediaType.parse("application/*"), file);

                    // The part's filename is the last path segment: for example,
                    // "/storage/receipts/taxi.pdf" is sent as "taxi.pdf". Every attachment in this
                    // list shares the part name "file".
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    attachmentParts.add(body);
                }
            }

            List<MultipartBody.Part> daAttachmentParts = new ArrayList<>();

            if (DAAttachmentsData != null) {
                for (int i = 0; i < DAAttachmentsData.size(); i++) {
                    File file = new File(DAAttachmentsData.get(i));
                    RequestBody requestFile = RequestBody.create(MediaType.parse("application/*"), file);

                    // DA attachments use the same scheme under the part name "DAFile", so the two
                    // lists stay distinguishable in the request.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("DAFile", file.getName(), requestFile);
                    daAttachmentParts.add(body);
                }
            }

            modelCall = getApiService().createMonthlyExpenseClaim(createExpenseMap, attachmentParts, daAttachmentParts);
            // The handler receives a clone, so the returned modelCall is a separate copy that has
            // not been executed. Cancelling it does not affect the request the handler runs.
            requestHandler.executeWithTag(modelCall.clone(), coordinatorLayout, "CreateMonthlyClaimExpense");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelCall;
    }

    /**
     * Deletes by applicationId. Unlike the attendance deletion, it also sends the employee ID,
     * with the company code first and the BRATETRA code fourth.
     */
    public Call<AppMainModel> deleteClaimApplication2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String applicationId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        EmployeeDetailsModel employeeDetails = getEmployeeDetails();
        Call<AppMainModel> mainModelCall = getApiService().deleteClaimApplication(companyDetails.getCompanyCode(), GlobalData.currentCompanyCode, employeeDetails.getEmployeeId(), companyDetails.getBRATETRACompCode(), applicationId);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "DeleteClaimApplicationV2");
        return mainModelCall;
    }

    /**
     * Loads one claim's full data by applicationId; no employee ID is sent, and the BRATETRA code
     * comes third.
     */
    public Call<AppMainModel<CreateMEClaimMainReqModel>> getExpenseClaimV22(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String applicationId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<CreateMEClaimMainReqModel>> mainModelCall = getApiService().getExpenseClaimV2(companyDetails.getCompanyCode(), GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), applicationId);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "GetExpenseClaimV2");
        return mainModelCall;
    }

    /**
     * The arguments are reordered on the way through: the fixed "TravelRelatedClaim" category is
     * inserted after the BRATETRA code, and status and type are passed after scheduleType and
     * payGroupId. The call's order therefore differs from this method's parameter order.
     */
    public Call<AppMainModel<ArrayList<NewMonthlyExpMasterApplicationResp>>> getExpenseMasterDetails2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, int searchOption, int monthYear, String fromDate, String toDate, String status, String type, String scheduleType, String payGroupId, int currentTab) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        EmployeeDetailsModel employeeDetails = getEmployeeDetails();
        Call<AppMainModel<ArrayList<NewMonthlyExpMasterApplicationResp>>> mainModelCall = getApiService().getExpenseMasterDetails(companyDetails.getCompanyCode(), GlobalData.currentCompanyCode, employeeDetails.getEmployeeId(), companyDetails.getBRATETRACompCode(), "TravelRelatedClaim", searchOption, monthYear, fromDate, toDate, scheduleType, payGroupId, status, type, currentTab);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "GetExpenseMasterDetails");
        return mainModelCall;
    }

    public Call<AppMainModel<ArrayList<GeoTrackingExpenseMainResponseModel>>> getGeoTrackingTravelKilometer2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String fromDate, String toDate) {
        EmployeeDetailsModel employeeDetails = getEmployeeDetails();
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // Only currentCompanyCode, the BRATETRA code and the employee ID identify this request;
        // the company code is not sent, and the date range is forwarded exactly as given.
        Call<AppMainModel<ArrayList<GeoTrackingExpenseMainResponseModel>>> mainModelCall = getApiService().getGeoTrackingTravelKilometer(GlobalData.currentCompanyCode,
                companyDetails.getBRATETRACompCode(), employeeDetails.getEmployeeId(), fromDate, toDate);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "GetAllGeoTrackingTravelKilometer");
        return mainModelCall;
    }

    /**
     * Journeys are filtered by the given travelTypeId, with the identifiers in company code,
     * currentCompanyCode, BRATETRA code order.
     */
    public Call<AppMainModel<ArrayList<JourneyListResp>>> getJourneyList2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String travelTypeId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<ArrayList<JourneyListResp>>> mainModelCall = getApiService().getJourneyList(companyDetails.getCompanyCode(), GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), travelTypeId);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "JourneyListFromDetails");
        return mainModelCall;
    }

    public Call<AppMainModel<ArrayList<PurposeCategoryRespModel>>> getPurposeByPurposeType2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String purposeTypeId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<ArrayList<PurposeCategoryRespModel>>> mainModelCall = getApiService().getPurposeByPurposeType(companyDetails.getCompanyCode(), GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), purposeTypeId);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "getPurposeByPurposeType");
        return mainModelCall;
    }

    public Call<AppMainModel<ArrayList<TravelApplicationV2RespModel>>> getTravelApplicationV22(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String applicationId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        EmployeeDetailsModel employeeDetails = getEmployeeDetails();
        Call<AppMainModel<ArrayList<TravelApplicationV2RespModel>>> mainModelCall = getApiService().getTravelApplicationV2(companyDetails.getCompanyCode(), GlobalData.currentCompanyCode, employeeDetails.getEmployeeId(), companyDetails.getBRATETRACompCode(), "TravelRelatedClaim", applicationId);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "GetTravelApplicationV2");
        return mainModelCall;
    }

    /**
     * Uploads one attachment using the same identifier map as the claim upload without AppBuild,
     * plus an optional file part named "Attachment".
     */
    public Call<AppMainModel<SaveAttachmentRespModel>> saveAttachment2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String application, File attachmentFile, String fileName) {
        CompanyDetailsModel companyDetails = getCompanyDetails();

        HashMap<String, RequestBody> createExpenseMap = new HashMap<>();

        RequestBody createTextBody = ErrorHandler.createTextBody(GlobalData.currentCompanyCode);
        RequestBody createTextBody2 = ErrorHandler.createTextBody(companyDetails.getBRATETRACompCode());
        RequestBody createTextBody3 = ErrorHandler.createTextBody(companyDetails.getCompanyCode());
        RequestBody createTextBody4 = ErrorHandler.createTextBody(application);

        createExpenseMap.put("BrateTraToken", createTextBody);
        createExpenseMap.put("BrateTraCode", createTextBody2);
        createExpenseMap.put("CompanyCode", createTextBody3);
        createExpenseMap.put("Application", createTextBody4);

        MultipartBody.Part filePart = null;
        // With no file, null is passed as the part. The part's filename comes from the fileName
        // argument, not from the File itself as in the claim upload.
        if (attachmentFile != null) {
            filePart = ErrorHandler.createFilePart("Attachment", fileName, attachmentFile);
        }

        Call<AppMainModel<SaveAttachmentRespModel>> mainModelCall = getApiService().saveAttachment(createExpenseMap, filePart);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "SaveAttachments");
        return mainModelCall;
    }

    /**
     * Submits the claim identified by applicationId, using the same argument order as
     * deleteClaimApplication2.
     */
    public Call<AppMainModel> submitClaimApplication2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String applicationId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        EmployeeDetailsModel employeeDetails = getEmployeeDetails();
        Call<AppMainModel> mainModelCall = getApiService().submitClaimApplication(companyDetails.getCompanyCode(), GlobalData.currentCompanyCode, employeeDetails.getEmployeeId(), companyDetails.getBRATETRACompCode(), applicationId);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "SubmitClaimExpenseApplication");
        return mainModelCall;
    }

    /**
     * Activities are listed for one projectId; the projects for a client come from
     * getTimeSheetProjects below.
     */
    public Call<AppMainModel<ArrayList<TimeSheetActivityRespModel>>> getTimeSheetActivities(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String projectId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<ArrayList<TimeSheetActivityRespModel>>> mainModelCall = getApiService().getTimeSheetactivityByProjectId(companyDetails.getCompanyCode(), GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), projectId);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "GetTimeSheetActivities");
        return mainModelCall;
    }

    public Call<AppMainModel<ArrayList<TimeSheetProjectRespModel>>> getTimeSheetProjects(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String clientId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<ArrayList<TimeSheetProjectRespModel>>> mainModelCall = getApiService().getTimeSheetProjectByClientId(companyDetails.getCompanyCode(), GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), clientId);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "GetTimeSheetProject");
        return mainModelCall;
    }

    /**
     * Checks the eligible travel amount for one journey type and returns a single detail model
     * rather than a list.
     */
    public Call<AppMainModel<CreateMEDetailReqModel>> checkTravelEligibilityAmount2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String journeyTypeId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<CreateMEDetailReqModel>> mainModelCall = getApiService().checkTravelEligibilityAmount(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), journeyTypeId);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "CheckTravelEligibilityAmount");
        return mainModelCall;
    }

    /**
     * The companyCode parameter is sent as the fourth argument, separate from the stored company
     * code sent third. The result is a list, and this call shares the
     * "CheckTravelEligibilityAmount" tag with checkTravelEligibilityAmount2.
     */
    public Call<AppMainModel<ArrayList<CreateMEDetailReqModel>>> checkTravelEligibilityAmountForTravellingExpense2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String companyCode) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<ArrayList<CreateMEDetailReqModel>>> mainModelCall = getApiService().checkTravelEligibilityAmountForTravellingExpense(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), companyCode);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "CheckTravelEligibilityAmount");
        return mainModelCall;
    }

    /**
     * The caller's searchText is forwarded unchanged, so an empty or null value is passed straight
     * to the service.
     */
    public Call<AppMainModel<ArrayList<CityModelResponse>>> getCityList2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String searchText) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<ArrayList<CityModelResponse>>> mainModelCall = getApiService().getCityList(companyDetails.getCompanyCode(), GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), searchText);
        requestHandler.executeWithTag(mainModelCall, coordinatorLayout, "GetSourceCitiesV2");
        return mainModelCall;
    }
}
