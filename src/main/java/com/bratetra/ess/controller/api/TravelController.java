/*
 * Builds the travel-application requests for the current company and hands each one to
 * RequestHandler under a fixed tag before returning the same Call. Most methods send
 * GlobalData.currentCompanyCode, the BRATETRA code, the company code and the constant 2d as
 * separate arguments, followed by method-specific values. addTravelApplication2 instead packs the
 * same context into multipart text fields with an optional file.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.travelAppModels.AdvanceAmountEligibilityModel;
import com.bratetra.ess.models.travelAppModels.CurrencyDetailsModel;
import com.bratetra.ess.models.travelAppModels.TravelAppDetailsModel;
import com.bratetra.ess.models.travelAppModels.TypeModeClassDataModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Controller for Travel module API calls.
 */
public class TravelController extends BaseController {

    /**
     * Lazily created singleton; the first getInstance call runs the BaseController constructor,
     * which needs AppController's preferences.
     */
    private static TravelController instance = null;

    public static TravelController getInstance() {
        if (instance == null) {
            instance = new TravelController();
        }
        return instance;
    }

    public Call<AppMainModel> addTravelApplication2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout, String application, File file, String fileName) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // Each context value becomes a plain-text part keyed by its field name. These are the same
        // values that the other methods pass as separate arguments.
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        hashMap.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.currentCompanyCode));
        hashMap.put("BrateTraCode", ErrorHandler.createTextBody(companyDetails.getBRATETRACompCode()));
        hashMap.put("CompanyCode", ErrorHandler.createTextBody(companyDetails.getCompanyCode()));
        // String.valueOf(2d) yields 2.0, so AppBuild is sent as the text 2.0, not 2.
        hashMap.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2d)));
        // application is sent unchanged as one text part; this method does not parse or check it.
        hashMap.put("Application", ErrorHandler.createTextBody(application));

        // A null file sends a null part; otherwise the file goes as a part named file, with
        // fileName as its name.
        Call<AppMainModel> callService = getApiService().addTravelApplication(hashMap, file == null ? null : ErrorHandler.createFilePart("file", fileName, file));
        apiRequest.executeWithTag(callService, coordinatorLayout, "AddTravelApplication");
        return callService;
    }

    public Call<AppMainModel> cancelTravelApp2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout, String travelAppId, String reason) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel> callService = getApiService()
            .cancelTravelApp(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d, travelAppId, reason);
        apiRequest.executeWithTag(callService, coordinatorLayout, "CancelTravelApplication");
        return callService;
    }

    public Call<AppMainModel<ArrayList<CurrencyDetailsModel>>> getCurrencyList2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<ArrayList<CurrencyDetailsModel>>> callService = getApiService()
            .getCurrencyList(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d);
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetCurrency");
        return callService;
    }

    public Call<AppMainModel> deleteTravelApp2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout, String travelAppId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel> callService = getApiService()
            .deleteTravelApp(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d, travelAppId);
        apiRequest.executeWithTag(callService, coordinatorLayout, "DeleteTravelApplication");
        return callService;
    }

    public Call<AppMainModel<AdvanceAmountEligibilityModel>> getAdvOptEligibility2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout,
                                                                               String claimTypeId, String fromDate, String tillDate, boolean allowDeviation) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // claimTypeId, fromDate and tillDate are forwarded as the strings given, with no date
        // parsing or range check here. In this call 2d comes before claimTypeId, while
        // getTravelTypeModeClass2 passes claimTypeId before 2d, so each must mirror its own
        // APIService method.
        Call<AppMainModel<AdvanceAmountEligibilityModel>> callService = getApiService().getAdvOptEligibility(GlobalData.currentCompanyCode,
            companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d, claimTypeId, fromDate, tillDate, allowDeviation);
        apiRequest.executeWithTag(callService, coordinatorLayout, "CheckAdvanceAmountEligibility");
        return callService;
    }

    public Call<AppMainModel<List<String>>> getLodgingValue2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // Lodging values come back as AppMainModel<List<String>>, while getTravelTimeList2 uses
        // ArrayList<String>; keep each type in step with its APIService declaration.
        Call<AppMainModel<List<String>>> callService = getApiService()
            .getLodgingValue(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d);
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetLodgingValue");
        return callService;
    }

    public Call<AppMainModel> submitTravelApp2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout, String travelAppId) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel> callService = getApiService()
            .submitTravelApp(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d, travelAppId);
        apiRequest.executeWithTag(callService, coordinatorLayout, "SubmitTravelApplication");
        return callService;
    }

    public Call<AppMainModel<ArrayList<TravelAppDetailsModel>>> getTravelAppList2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // Sends only the four context arguments, so nothing in this request narrows the list by
        // employee.
        Call<AppMainModel<ArrayList<TravelAppDetailsModel>>> callService = getApiService()
            .getTravelAppList(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d);
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetTravelApplication");
        return callService;
    }

    public Call<AppMainModel<ArrayList<String>>> getTravelTimeList2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        Call<AppMainModel<ArrayList<String>>> callService = getApiService()
            .getTravelTimeList(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2d);
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetTravelTime");
        return callService;
    }

    public Call<AppMainModel<TypeModeClassDataModel>> getTravelTypeModeClass2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout,
                                                                           String claimTypeId, boolean allowDeviation) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // Here claimTypeId comes before the constant 2d, the reverse of getAdvOptEligibility2, and
        // allowDeviation is last in both. The tag is GetExpenseTypeDetail rather than a name based
        // on the method.
        Call<AppMainModel<TypeModeClassDataModel>> callService = getApiService().getTravelTypeModeClass(GlobalData.currentCompanyCode,
            companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), claimTypeId, 2d, allowDeviation);
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetExpenseTypeDetail");
        return callService;
    }
}
