/*
 * Builds the other reimbursement claim calls from the session's codes. Each call runs at once
 * through the caller's RequestHandler under a fixed tag and is then returned. The claim list is a
 * plain request. A new claim goes as multipart: text parts built here plus an optional file part.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.otherReimbursementClaimModels.OtherReimburseClaimDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Controller for other reimbursement claims: the claim list and a new claim with one optional
 * attachment.
 */
public class ReimbursementApi extends BaseController {

    /**
     * Set only by getInstance, on its first call, and shared afterwards.
     */
    private static ReimbursementApi instance;

    public static ReimbursementApi getInstance() {
        if (instance == null) {
            instance = new ReimbursementApi();
        }
        return instance;
    }

    public Call<AppMainModel<ArrayList<OtherReimburseClaimDetailsModel>>> getReimbursementClaims(RequestHandler requestHandler, CoordinatorLayout layout) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        Call<AppMainModel<ArrayList<OtherReimburseClaimDetailsModel>>> call = getApiService().getReimbursementClaims(
            GlobalData.currentCompanyCode, companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
            2.0);
        // Started under the tag "GetReimbursementClaim", and the same call object is handed back
        // to the caller.
        requestHandler.executeWithTag(call, layout, "GetReimbursementClaim");
        return call;
    }

    /**
     * application is the claim as a JSON string; a null file sends the claim without attachment.
     */
    public Call<AppMainModel> addReimbursementClaim(RequestHandler requestHandler, CoordinatorLayout layout,
        String application, File file, String fileName) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        // Each field becomes a text part keyed by its form name. These keys are the part names in
        // the request, so renaming one changes what is sent.
        HashMap<String, RequestBody> dataMap = new HashMap<>();
        // GlobalData.currentCompanyCode is sent as BrateTraToken. The session calls elsewhere put
        // the same value in their token slot.
        dataMap.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.currentCompanyCode));
        dataMap.put("BrateTraCode", ErrorHandler.createTextBody(companyDetailsModel.getBRATETRACompCode()));
        dataMap.put("CompanyCode", ErrorHandler.createTextBody(companyDetailsModel.getCompanyCode()));
        // The 2.0 that other calls pass as a number is sent here as the text "2.0" under AppBuild.
        dataMap.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));
        dataMap.put("Application", ErrorHandler.createTextBody(application));

        // The attachment part is named "file" and titled with fileName, beside the text parts in
        // dataMap.
        Call<AppMainModel> call = getApiService().addClaimApplication(dataMap,
            file == null ? null : ErrorHandler.createFilePart("file", fileName, file));
        // Started under the tag "AddClaimApplication" before the call is returned.
        requestHandler.executeWithTag(call, layout, "AddClaimApplication");
        return call;
    }
}
