/*
 * Builds the two pay slip calls from the session's codes. Each call is started at once through the
 * caller's RequestHandler under its own tag. The same call object is then returned to the caller.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.paySlipModels.FiscalPeriodModel;
import com.bratetra.ess.models.paySlipModels.PaySlipDataModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.GlobalData;

import retrofit2.Call;

/**
 * Controller for the pay slip screen: fiscal periods and the salary details of a period.
 */
public class PaySlipApi extends BaseController {

    /**
     * One shared instance, created on first use and reused afterwards.
     */
    private static PaySlipApi instance;

    public static PaySlipApi getInstance() {
        if (instance == null) {
            instance = new PaySlipApi();
        }

        return instance;
    }

    public Call<AppMainModel<FiscalPeriodModel>> fetchFiscalPeriods(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {

        // getCompanyDetails must return a model here, because both of its codes are read straight
        // away.
        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        Call<AppMainModel<FiscalPeriodModel>> apiCall = this.getApiService().getFiscalPeriods(
                GlobalData.currentCompanyCode, companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
                2.0);

        // The call is handed to requestHandler under the tag "getFiscalPeriods" before it is
        // returned, so the caller holds the same object the handler runs.
        requestHandler.executeWithTag(apiCall, coordinatorLayout, "getFiscalPeriods");

        return apiCall;
    }

    /**
     * An empty fiscalPeriodId asks for the latest period.
     */
    public Call<AppMainModel<PaySlipDataModel>> fetchSalaryDetails(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String fiscalPeriodId) {

        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // Sends the same codes and 2.0 as getFiscalPeriods, with fiscalPeriodId added last and
        // passed on unchanged.
        Call<AppMainModel<PaySlipDataModel>> apiCall = this.getApiService().getSalaryDetails(
                GlobalData.currentCompanyCode, companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
                2.0, fiscalPeriodId);

        // The tag "getSalaryDetails" marks this call in the requestHandler, apart from the fiscal
        // period call.
        requestHandler.executeWithTag(apiCall, coordinatorLayout, "getSalaryDetails");

        return apiCall;
    }

}
