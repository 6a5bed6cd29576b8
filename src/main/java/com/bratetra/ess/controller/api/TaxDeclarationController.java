/*
 * Builds income-tax declaration requests: fiscal periods, declaration types, the tax projection,
 * and saving, uploading and deleting proofs. Each method reads the stored company details and
 * GlobalData.currentCompanyCode, hands the Call to the caller's RequestHandler under a fixed tag
 * and returns it. Most calls take a fiscalPeriodId from the caller, and the class keeps no state
 * of its own beyond the singleton.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.declarationModels.DeclarationProjectionModel;
import com.bratetra.ess.models.declarationModels.DeclarationTypeModel;
import com.bratetra.ess.models.paySlipModels.FiscalPeriodModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import okhttp3.RequestBody;

/**
 * THis class defines necessary APIs related to Income Tax Declaration.
 */
public class TaxDeclarationController extends BaseController {

    private static TaxDeclarationController instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static TaxDeclarationController getInstance() {
        if (instance == null) {
            instance = new TaxDeclarationController();
        }

        return instance;
    }

    public Call<AppMainModel<FiscalPeriodModel>> getFiscalPeriods(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {

        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        Call<AppMainModel<FiscalPeriodModel>> apiCall = this.getApiService().getCompanyFiscalPeriods(
                GlobalData.currentCompanyCode, companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
                2.0);

        requestHandler.executeWithTag(apiCall, coordinatorLayout, "getCompanyFiscalPeriods");

        return apiCall;
    }

    public Call<AppMainModel<ArrayList<DeclarationTypeModel>>> getDeclarationTypes2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String fiscalPeriodId) {

        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // Besides the usual identifiers, the first-login value from the company details is sent
        // ahead of the fiscal period id.
        Call<AppMainModel<ArrayList<DeclarationTypeModel>>> apiCall = this.getApiService().getDeclarationTypes(
                GlobalData.currentCompanyCode, companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(), 2.0,
                companyDetailsModel.getFirstLogin(), fiscalPeriodId);

        requestHandler.executeWithTag(apiCall, coordinatorLayout, "GetITaxDeclarationTypes");

        return apiCall;

    }

    public Call<AppMainModel<DeclarationTypeModel>> deleteDeclarationProof(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String fiscalPeriodId, String declarationSubTypeId) {
        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // Identifies the proof only by fiscal period id and declaration sub-type id, with the
        // first-login value from the company details.
        Call<AppMainModel<DeclarationTypeModel>> apiCall = this.getApiService().deleteDeclProof(
                GlobalData.currentCompanyCode,
                companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
                2.0, companyDetailsModel.getFirstLogin(), fiscalPeriodId,
                declarationSubTypeId);

        requestHandler.executeWithTag(apiCall, coordinatorLayout, "DeleteITaxAttachment");

        return apiCall;
    }

    public Call<AppMainModel<ArrayList<DeclarationProjectionModel>>> getDeclarationProjection2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String fiscalPeriodId) {

        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // The employee id comes from the stored employee details, which must exist when this is
        // called because getEmployeeId is called on them directly.
        Call<AppMainModel<ArrayList<DeclarationProjectionModel>>> apiCall = this.getApiService().getDeclarationProjection(
                GlobalData.currentCompanyCode, companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
                2.0, fiscalPeriodId, getEmployeeDetails().getEmployeeId());

        requestHandler.executeWithTag(apiCall, coordinatorLayout, "GetIncomeTaxProjection");

        return apiCall;

    }

    public Call<AppMainModel<DeclarationTypeModel>> saveDeclarationProof(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String data) {
        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // data is sent as a single string, passed through unchanged after the usual identifiers.
        Call<AppMainModel<DeclarationTypeModel>> apiCall = this.getApiService().saveDeclProofDetails(
                GlobalData.currentCompanyCode,
                companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
                2.0, data);

        requestHandler.executeWithTag(apiCall, coordinatorLayout, "SaveITaxDeclaration");

        return apiCall;

    }

    public Call<AppMainModel<DeclarationTypeModel>> uploadDeclarationProof(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String fiscalPeriodId,
                                                                            String declarationSubTypeId, Boolean overwriteExisting, File proofImageFile) {
        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // Text parts for the multipart upload use the same key names for the identifiers as
        // addClaimApplication.
        HashMap<String, RequestBody> textData = new HashMap<>();
        textData.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.currentCompanyCode));
        textData.put("BrateTraCode", ErrorHandler.createTextBody(companyDetailsModel.getBRATETRACompCode()));
        textData.put("CompanyCode", ErrorHandler.createTextBody(companyDetailsModel.getCompanyCode()));
        textData.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));

        // String.valueOf gives "true" or "false", and a null overwriteExisting becomes the text
        // "null".
        textData.put("OverwriteExistingFile", ErrorHandler.createTextBody(String.valueOf(overwriteExisting)));
        textData.put("FiscalPeriodId", ErrorHandler.createTextBody(fiscalPeriodId));
        textData.put("DeclarationSubTypeId", ErrorHandler.createTextBody(declarationSubTypeId));

        // The single file part is named "file", and its MIME type is looked up from the file's
        // path through FileUtility.
        Call<AppMainModel<DeclarationTypeModel>> apiCall = this.getApiService().attachDeclProof(textData,
                ErrorHandler.createFilePart("file", FileUtility.getMimeTypeFromPath(proofImageFile.getPath()), proofImageFile));

        requestHandler.executeWithTag(apiCall, coordinatorLayout, "SaveITaxAttachment");

        return apiCall;
    }

}
