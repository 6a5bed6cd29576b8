/*
 * Builds trust-module requests for the nominee list, transfer-in history and trust balance; each
 * is handed to the caller's RequestHandler under a fixed tag and returned. All three read the
 * stored company details and send the trustee company code, company code and first-login value.
 * The nominee and transfer-in calls also send GlobalData's company code and name and the BRATETRA
 * code, while the balance call sends GlobalData's company name only.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.nomineeModels.NomineeDetailsModel;
import com.bratetra.ess.models.transferInModels.TransferInDetailsModel;
import com.bratetra.ess.models.trustBalModels.TrustBalDataModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Controller class for Trust module related services.
 */
public class TrustController extends BaseController {

    private static TrustController instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static TrustController getInstance() {
        if (instance == null) {
            instance = new TrustController();
        }

        return instance;
    }

    public Call<AppMainModel<ArrayList<NomineeDetailsModel>>> getNominees(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {

        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // The arguments go in the order global company code, BRATETRA code, company name, trustee
        // code, company code, the constant 2.0 and first login; getTransferInHistory2 uses the
        // same order.
        Call<AppMainModel<ArrayList<NomineeDetailsModel>>> apiCall = this.getApiService().getNomineeList(GlobalData.currentCompanyCode,
                companyDetailsModel.getBRATETRACompCode(), GlobalData.currentCompanyName, companyDetailsModel.getTrusteCompCode(),
                companyDetailsModel.getCompanyCode(), 2.0,
                companyDetailsModel.getFirstLogin());

        requestHandler.executeWithTag(apiCall, coordinatorLayout, "GetNomineeDetail");

        return apiCall;
    }

    public Call<AppMainModel<ArrayList<TransferInDetailsModel>>> getTransferInHistory2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {

        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        Call<AppMainModel<ArrayList<TransferInDetailsModel>>> apiCall = this.getApiService().getTransferInHistory(GlobalData.currentCompanyCode,
                companyDetailsModel.getBRATETRACompCode(), GlobalData.currentCompanyName, companyDetailsModel.getTrusteCompCode(), companyDetailsModel.getCompanyCode(), 2.0, companyDetailsModel.getFirstLogin());

        // Executed under the tag "GetTransferInHistory".
        requestHandler.executeWithTag(apiCall, coordinatorLayout, "GetTransferInHistory");

        return apiCall;
    }

    public Call<AppMainModel<TrustBalDataModel>> getTrustBalance2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String monthType, String year) {

        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // Unlike the other trust calls, no global company code or BRATETRA code is sent here. Month
        // type and year go last, passed through as given.
        Call<AppMainModel<TrustBalDataModel>> apiCall = this.getApiService().getTrustBalance(GlobalData.currentCompanyName,
                companyDetailsModel.getTrusteCompCode(), companyDetailsModel.getCompanyCode(), 2.0, companyDetailsModel.getFirstLogin(), monthType, year);

        // Executed under the tag "GetPFBalance", and the Call is returned to the caller.
        requestHandler.executeWithTag(apiCall, coordinatorLayout, "GetPFBalance");

        return apiCall;

    }

}
