/*
 * Handles KYC documents: uploading one with its attachment, deleting one by id, and listing the
 * stored documents and the document types. Every request carries the same identity set:
 * GlobalData.currentCompanyCode and currentCompanyName, the BRATETRA, Truste and company codes
 * from getCompanyDetails, and a build value of 2.0. Each Call is passed to the RequestHandler
 * under its tag and returned.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.kycDocModels.KYCDocDetailsModel;
import com.bratetra.ess.models.kycDocModels.KYCDocTypeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;

public class KycDocService extends BaseController {
    private static KycDocService instance;

    public static KycDocService getInstance() {
        if (instance == null) {
            instance = new KycDocService();
        }
        return instance;
    }

    /**
     * Requires a non-null file. Its name is read for the generated file name and it is always
     * attached, with no null branch as in the other upload methods.
     */
    public Call<AppMainModel> addKycDocument(RequestHandler requestHandler, CoordinatorLayout layout, String docTypeID,
        String docName, String docNumber, String issueDate, String expiryDate, File file, String fileName) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();

        HashMap<String, okhttp3.RequestBody> dataMap = new HashMap<>();
        dataMap.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.currentCompanyCode));
        dataMap.put("BrateTraCode", ErrorHandler.createTextBody(companyDetailsModel.getBRATETRACompCode()));
        // TrusteToken is filled from currentCompanyName, just as BrateTraToken is filled from
        // currentCompanyCode.
        dataMap.put("TrusteToken", ErrorHandler.createTextBody(GlobalData.currentCompanyName));
        dataMap.put("TrusteCode", ErrorHandler.createTextBody(companyDetailsModel.getTrusteCompCode()));
        dataMap.put("CompanyCode", ErrorHandler.createTextBody(companyDetailsModel.getCompanyCode()));
        dataMap.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));
        dataMap.put("DocTypeId", ErrorHandler.createTextBody(docTypeID));
        dataMap.put("DocName", ErrorHandler.createTextBody(docName));
        dataMap.put("DocNo", ErrorHandler.createTextBody(docNumber));
        // The issue and expiry dates are sent exactly as the caller formatted them; nothing here
        // parses or checks them.
        dataMap.put("IssueDate", ErrorHandler.createTextBody(issueDate));
        dataMap.put("ExpiryDate", ErrorHandler.createTextBody(expiryDate));
        // The stored name is built here, not taken from fileName. It joins the employee code,
        // docName and today's date as ddMMyyyy with underscores, then adds the extension of the
        // original file; for employee code E12 and docName PAN it starts "E12_PAN_", followed by
        // eight date digits.
        dataMap.put("FileName", ErrorHandler.createTextBody(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() +
            "_" + docName + "_" + Utility.formatDate("ddMMyyyy", new Date()) + FileUtility.getExtension(file.getName())));

        // The multipart part itself is named with fileName, so the uploaded part's name and the
        // FileName field can differ.
        Call<AppMainModel> call = getApiService().addKYCDoc(dataMap, ErrorHandler.createFilePart("file", fileName, file));
        requestHandler.executeWithTag(call, layout, "AddKYCDocument");
        return call;
    }

    public Call<AppMainModel> deleteKycDocument(RequestHandler requestHandler, CoordinatorLayout layout,
        String kycDocId) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        // The argument order is token, BRATETRA code, company name, Truste code, company code,
        // build, then the document id.
        Call<AppMainModel> call = getApiService().deleteKYCAttachment(GlobalData.currentCompanyCode,
            companyDetailsModel.getBRATETRACompCode(),
            GlobalData.currentCompanyName, companyDetailsModel.getTrusteCompCode(), companyDetailsModel.getCompanyCode(),
            2.0, kycDocId);
        requestHandler.executeWithTag(call, layout, "DeleteKYCDocument");
        return call;
    }

    public Call<AppMainModel<ArrayList<KYCDocDetailsModel>>> getKycDocList(RequestHandler requestHandler,
        CoordinatorLayout layout) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        // Unlike the upload, this call also sends getFirstLogin from the company details; the
        // type-list call below sends the same set.
        Call<AppMainModel<ArrayList<KYCDocDetailsModel>>> call = getApiService().getKYCDocList(GlobalData.currentCompanyCode,
            companyDetailsModel.getBRATETRACompCode(), GlobalData.currentCompanyName, companyDetailsModel.getTrusteCompCode(),
            companyDetailsModel.getCompanyCode(), 2.0,
            companyDetailsModel.getFirstLogin());
        requestHandler.executeWithTag(call, layout, "GetKYCDocumentList");
        return call;
    }

    public Call<AppMainModel<ArrayList<KYCDocTypeDetailsModel>>> getKycDocTypeList(RequestHandler requestHandler,
        CoordinatorLayout layout) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        Call<AppMainModel<ArrayList<KYCDocTypeDetailsModel>>> call = getApiService().getKYCDocTypeList(GlobalData.currentCompanyCode,
            companyDetailsModel.getBRATETRACompCode(), GlobalData.currentCompanyName, companyDetailsModel.getTrusteCompCode(),
            companyDetailsModel.getCompanyCode(), 2.0,
            companyDetailsModel.getFirstLogin());
        requestHandler.executeWithTag(call, layout, "GetKYCDocumentType");
        return call;
    }
}
