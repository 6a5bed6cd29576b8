/*
 * Builds claim-module requests: a claim application with attachments, advance reimbursements,
 * purpose and claim types, delete, submit and timesheet options. Each method reads the stored
 * company details and GlobalData.currentCompanyCode, then hands the Call to the caller's
 * RequestHandler under a fixed tag and returns it. getAdvanceReimbursements also needs the
 * signed-in employee's details. Apart from the lazily created singleton, the class keeps no state,
 * so its methods do not depend on each other's order.
 */
package com.bratetra.ess.controller.api;

import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AdvanceReimbursmentApplication.AddvanceReimbursmentApplicationDataModel;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimPurposeDataModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDataModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetOptionsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Controller class for Claim module APIs.
 */
public class ClaimController extends BaseController {

    private static ClaimController claimControllerInstance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ClaimController getInstance() {
        if (claimControllerInstance == null) {
            claimControllerInstance = new ClaimController();
        }

        return claimControllerInstance;
    }

    public Call<AppMainModel> addClaimApplication(RequestHandler requestHandler, CoordinatorLayout layout, String application,
                                                     ArrayList<String> invoiceImagePathList) {
        
        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();
        // Logs the full application string at error level before the request is built.
        Log.e("TAG", "callAddClaimAppMultipleFileAPI: CLAIM APP STRING " + application);

        // The text fields go as a multipart map keyed by part name, and
        // ErrorHandler.createTextBody wraps each value.
        HashMap<String, RequestBody> requestBody = new HashMap<>();
        requestBody.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.currentCompanyCode));
        requestBody.put("BrateTraCode", ErrorHandler.createTextBody(companyDetailsModel.getBRATETRACompCode()));
        requestBody.put("CompanyCode", ErrorHandler.createTextBody(companyDetailsModel.getCompanyCode()));
        // String.valueOf(2.0) yields the text "2.0", the same value the other calls send as a
        // number.
        requestBody.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));
        requestBody.put("Application", ErrorHandler.createTextBody(application));

        List<MultipartBody.Part> files = new ArrayList<>();
        // A null list sends no file parts. Otherwise each path becomes one part named "file", so
        // the request carries repeated "file" parts in list order.
        if (invoiceImagePathList != null) {
            for (int i = 0; i < invoiceImagePathList.size(); i++) {
                File file = new File(invoiceImagePathList.get(i));
                RequestBody uploadRequestBody = RequestBody.create(MediaType.parse("application/*"), file);

                // The part's file name is the last path segment; for example,
                // "/sdcard/docs/inv1.jpg" gives "inv1.jpg".
                files.add(MultipartBody.Part.createFormData("file", file.getName(), uploadRequestBody));
            }
        }

        Call<AppMainModel> apiCall = this.getApiService().addClaimApplicationMultipleFiles(requestBody, files);

        requestHandler.executeWithTag(apiCall, layout, "AddClaimApplication");

        return apiCall;
    }

    public Call<AppMainModel<List<AddvanceReimbursmentApplicationDataModel.DataModelReimbus>>> getAdvanceReimbursements(RequestHandler requestHandler, CoordinatorLayout layout,
                                                                                             String claimTypeId, String claimInternalType) {

        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // Needs the signed-in employee's details. The employee id is sent with the claim type's id
        // and internal type (the names of AddvanceReimbrsmentApplicatinDataRequest).
        EmployeeDetailsModel empDetailsModel = getEmployeeDetails();

        Call<AppMainModel<List<AddvanceReimbursmentApplicationDataModel.DataModelReimbus>>> apiCall = this.getApiService().getAdvanceReimbursmentApplication(
                GlobalData.currentCompanyCode,
                companyDetailsModel.getBRATETRACompCode(),
                companyDetailsModel.getCompanyCode(),
                empDetailsModel.getEmployeeId(),
                claimTypeId, claimInternalType,
                2.0);

        // Executed under the tag "GetAdvanceReimbursementClaimApplication".
        requestHandler.executeWithTag(apiCall, layout, "GetAdvanceReimbursementClaimApplication");

        return apiCall;

    }

    public Call<AppMainModel<ClaimPurposeDataModel>> getClaimPurposeTypes(RequestHandler requestHandler, CoordinatorLayout layout){
        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // Purpose types, claim types and timesheet options are fetched with the same four
        // arguments: token, BRATETRA code, company code and the constant 2.0.
        Call<AppMainModel<ClaimPurposeDataModel>> apiCall = this.getApiService().getPurposeTypes(
                GlobalData.currentCompanyCode,
                companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
                2.0);
        requestHandler.executeWithTag(apiCall, layout, "GetPurposeType");

        return apiCall;

    }

    public Call<AppMainModel<ClaimTypeDataModel>> getClaimTypes2(RequestHandler requestHandler, CoordinatorLayout layout){
        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        Call<AppMainModel<ClaimTypeDataModel>> apiCall = this.getApiService().getClaimTypes(
                GlobalData.currentCompanyCode,
                companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
                2.0);
        requestHandler.executeWithTag(apiCall, layout, "GetClaimType");

        return apiCall;
    }

    public Call<AppMainModel> deleteClaim(RequestHandler requestHandler, CoordinatorLayout layout, String claimId){
        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // deleteClaim and submitClaim send identical arguments and differ only in the endpoint and
        // tag; claimId is passed through as given.
        Call<AppMainModel> apiCall = this.getApiService().deleteReimbursementClaim(
                GlobalData.currentCompanyCode,
                companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
                2.0, claimId);
        requestHandler.executeWithTag(apiCall, layout, "DeleteClaimApplication");

        return apiCall;
    }

    public Call<AppMainModel> submitClaim(RequestHandler requestHandler, CoordinatorLayout layout, String claimId){
        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        Call<AppMainModel> apiCall = this.getApiService().submitReimbursementClaim(
                GlobalData.currentCompanyCode,
                companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
                2.0, claimId);
        requestHandler.executeWithTag(apiCall, layout, "SubmitClaimApplication");

        return apiCall;
    }

    public Call<AppMainModel<TimeSheetOptionsModel>> getTimeSheetOptions2(RequestHandler requestHandler, CoordinatorLayout layout){
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();

        Call<AppMainModel<TimeSheetOptionsModel>> apiCall = this.getApiService().getTimeSheetOptions(
                GlobalData.currentCompanyCode,
                companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
                2.0);

        // Executed under the tag "GetTimeSheetOptions", and the Call is returned.
        requestHandler.executeWithTag(apiCall, layout, "GetTimeSheetOptions");

        return apiCall;
    }
}
