/*
 * Fetches company-level settings and sends feedback. Company details come from a base URL the
 * caller supplies, while common login details, the store app version and feedback go to a fixed
 * settings host. Unlike the other controllers, these methods build a service with createApiService
 * for a given host rather than calling getApiService.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;

import retrofit2.Call;

/**
 * Controller class for Company related APIs.
 */
public class CompanyController extends BaseController {

    private static CompanyController instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static CompanyController getInstance() {
        if (instance == null) {
            instance = new CompanyController();
        }

        return instance;
    }

    /**
     * To fetched company details.
     */
    public Call<CompanyDetailsModel> getCompanyDetails(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String brateTraToken, String baseUrl) {

        // The caller's baseUrl selects the server and only the token is sent, so this call reads
        // no stored company details.
        Call<CompanyDetailsModel> apiCall = this.createApiService(baseUrl).getCompanyDetailsV2(brateTraToken);
        requestHandler.executeWithTag(apiCall, coordinatorLayout, "AppSettingV3");
        return apiCall;
    }

    public Call<CompanyDetailsModel> getCommonLoginDetails(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String compName) {
        Call<CompanyDetailsModel> apiCall = this.createApiService("https://settings.portal.example/").commonLogin(compName);
        requestHandler.executeWithTag(apiCall, coordinatorLayout, "GetCommonLoginDetails");
        return apiCall;
    }

    public Call<String> getPlayStoreAppVersion(String packageName){
        // Nothing executes this call here; the caller gets the unexecuted Call and must execute or
        // enqueue it itself.
        return this.createApiService("https://settings.portal.example/").getGetPlayStoreAppVersion(packageName);
    }

    public void sendFeedback(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String message){
        CompanyDetailsModel companyDetails = this.getCompanyDetails();
        EmployeeDetailsModel employeeDetails = this.getEmployeeDetails();

        // Needs both stored company and employee details. The request is run through execute
        // without a tag, and the Call is not returned.
        requestHandler.execute(this.createApiService("https://settings.portal.example/").saveFeedback(employeeDetails.getEmployeeCode(), employeeDetails.getEmployeeName(), companyDetails.getCompanyCode(),
                message), coordinatorLayout);

    }
}
