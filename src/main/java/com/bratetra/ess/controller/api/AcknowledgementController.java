/*
 * Builds and starts the acknowledgement-popup request for the current company, using the singleton
 * below and the API service and company details supplied by BaseController.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.acknowledgement.AcknowledgementPopup;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.GlobalData;

import retrofit2.Call;

/**
 * Controller for Acknowledgement module API calls.
 */
public class AcknowledgementController extends BaseController {

    /**
     * Created lazily on the first getInstance call; the constructor reads SharedPreferences
     * through AppController, so that must already be available.
     */
    private static AcknowledgementController instance = null;

    public static AcknowledgementController getInstance() {
        if (instance == null) {
            instance = new AcknowledgementController();
        }
        return instance;
    }

    public Call<AppMainModel<AcknowledgementPopup>> getAcknowledgementPopup(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // Unlike the other controllers, this one passes the BRATETRA company code before
        // GlobalData.currentCompanyCode, so keep this order in step with the
        // GetAcknowledgementPopup signature.
        Call<AppMainModel<AcknowledgementPopup>> callService = getApiService().GetAcknowledgementPopup(companyDetails.getBRATETRACompCode(), GlobalData.currentCompanyCode);
        // The same Call handed to apiRequest under the endpoint-path tag is returned, so the
        // caller holds that exact request object.
        apiRequest.executeWithTag(callService, coordinatorLayout, "API/SurveyAcknowledgement/GetAcknowledgementPopup");
        return callService;
    }
}
