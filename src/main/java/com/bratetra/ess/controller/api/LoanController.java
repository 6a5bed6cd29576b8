/*
 * Builds the loan requests, hands each Call to the caller's RequestHandler with a fixed tag, and
 * returns that same Call. Unlike LeaveAppController, no callback lives here, so reading responses,
 * storing tokens and reporting errors are left to whatever the RequestHandler does. Every request
 * sends GlobalData.currentCompanyName, the field LeaveAppController fills from TrusteToken, along
 * with the company code, the trustee company code and the constant 2.0, and most also send
 * getFirstLogin(). The positional order of these shared arguments varies from endpoint to
 * endpoint, so each call must be checked against its own ApiService method.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.loanModels.LoanAttachDocModel;
import com.bratetra.ess.models.loanModels.LoanDetailsModel;
import com.bratetra.ess.models.loanModels.LoanTypeEligibilityModel;
import com.bratetra.ess.models.loanModels.LoanTypeModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;
import okhttp3.RequestBody;
import retrofit2.Call;

public class LoanController extends BaseController {
    private static LoanController instance;

    public static LoanController getInstance() {
        if (instance == null) {
            instance = new LoanController();
        }
        return instance;
    }

    /**
     * Fetches the loan types. The arguments go as token, company code, trustee code, first-login
     * value, then 2.0.
     */
    public Call<AppMainModel<LoanTypeModel>> getLoanTypes(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        Call<AppMainModel<LoanTypeModel>> loanTypesList = getApiService().getLoanType(GlobalData.currentCompanyName,
                companyDetailsModel.getCompanyCode(),
                companyDetailsModel.getTrusteCompCode(),
                companyDetailsModel.getFirstLogin(),
                2.0);

        // The returned Call is the same object given to the handler, not a clone.
        requestHandler.executeWithTag(loanTypesList, coordinatorLayout, "GetLoanType");

        return loanTypesList;
    }

    /**
     * actualCost and appliedAmount are passed as strings without parsing, and LoanTypeId is not
     * checked.
     */
    public Call<AppMainModel<LoanTypeEligibilityModel>> getLoanEligibility(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout,
                                                                          int LoanTypeId, boolean isConsiderAmount, String actualCost, String appliedAmount) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        // Here 2.0 comes before the loan fields, and no first-login value is sent.
        Call<AppMainModel<LoanTypeEligibilityModel>> loanEligibility = getApiService().getLoanTypeEligibility(GlobalData.currentCompanyName,
                companyDetailsModel.getCompanyCode(),
                companyDetailsModel.getTrusteCompCode(),
                2.0,
                LoanTypeId,
                isConsiderAmount,
                actualCost,
                appliedAmount);
        requestHandler.executeWithTag(loanEligibility, coordinatorLayout, "CalculateLoanEligibility");
        return loanEligibility;
    }

    /**
     * Amounts are sent as doubles with no range check. NoOfInstallment is sent as given.
     */
    public Call<AppMainModel> addLoan(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout,
                                     int LoanTypeId, boolean IsConsiderAmount, double ActualCost,
                                     double AppliedAmount, String Multiplier, String NoOfInstallment, int RelationId) {
        // Sends the same leading arguments as getLoanEligibility, followed by the seven
        // application fields in parameter order. Like eligibility, it sends no first-login value.
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        Call<AppMainModel> addLoan =
                getApiService().addLoanType(GlobalData.currentCompanyName,
                        companyDetailsModel.getCompanyCode(), companyDetailsModel.getTrusteCompCode(),
                        2.0, LoanTypeId, IsConsiderAmount, ActualCost,
                        AppliedAmount, Multiplier, NoOfInstallment, RelationId);

        requestHandler.executeWithTag(addLoan, coordinatorLayout, "AddLoanApp");

        return addLoan;
    }

    /**
     * Lists applied loans. Here the trustee code precedes the company code and the first-login
     * value comes after 2.0, the reverse of getLoanTypes.
     */
    public Call<AppMainModel<ArrayList<LoanDetailsModel>>> getAppliedLoans(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        Call<AppMainModel<ArrayList<LoanDetailsModel>>> appliedLoansList = getApiService().getAppliedLoanList(GlobalData.currentCompanyName,
                companyDetailsModel.getTrusteCompCode(),
                companyDetailsModel.getCompanyCode(),
                2.0,
                companyDetailsModel.getFirstLogin());

        requestHandler.executeWithTag(appliedLoansList, coordinatorLayout, "GetAppliedLoan");

        return appliedLoansList;
    }

    /**
     * Uploads one document for a loan application as multipart. Every text field goes into a map
     * of request bodies keyed by form-field name, and the file, if any, goes as a separate part.
     */
    public Call<AppMainModel<ArrayList<LoanAttachDocModel>>> addLoanDocument(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout,
                                                                            int EssAppId, String EssAppStatus, String DocumentName,
                                                                            final File file, final String fileName,
                                                                            String ESSReferenceId, String LoanTypeId, String ApplicationNo) {

        CompanyDetailsModel companyDetailsModel = getCompanyDetails();

        // A fresh map is built on each call. The keys are the form-field names, so renaming one
        // changes what the server receives.
        HashMap<String, RequestBody> map = new HashMap<>();
        // The TrusteToken key carries currentCompanyName, the same token the other loan requests
        // send as their first argument.
        map.put("TrusteToken", ErrorHandler.createTextBody(GlobalData.currentCompanyName));
        map.put("TrusteCode", ErrorHandler.createTextBody(companyDetailsModel.getTrusteCompCode()));
        map.put("CompanyCode", ErrorHandler.createTextBody(companyDetailsModel.getCompanyCode()));
        // String.valueOf(2.0) yields the text "2.0", the same value the other requests send as a
        // double.
        map.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));
        map.put("FirstLogin", ErrorHandler.createTextBody(companyDetailsModel.getFirstLogin()));

        // The numeric id is sent as decimal text, so 42 becomes "42". The form key is EssLoanAppId
        // even though the parameter is EssAppId.
        map.put("EssLoanAppId", ErrorHandler.createTextBody(String.valueOf(EssAppId)));
        map.put("EssAppStatus", ErrorHandler.createTextBody(EssAppStatus));
        map.put("DocumentName", ErrorHandler.createTextBody(DocumentName));
        map.put("ESSReferenceId", ErrorHandler.createTextBody(ESSReferenceId));
        // LoanTypeId is a String here, while getLoanEligibility and addLoan take it as an int.
        map.put("LoanTypeId", ErrorHandler.createTextBody(LoanTypeId));
        map.put("ApplicationNo", ErrorHandler.createTextBody(ApplicationNo));

        // With no file, null is sent as the file part. Otherwise the file is wrapped as a part
        // named "file" using fileName, not the File's own name.
        Call<AppMainModel<ArrayList<LoanAttachDocModel>>> call = getApiService().addLoanDoc(map,
                file == null ? null : ErrorHandler.createFilePart("file", fileName, file));
        requestHandler.executeWithTag(call, coordinatorLayout, "AddLoanDocument");
        return call;
    }

    /**
     * Removes one attached document identified by EssAppId, DocumentId and applicationNo. The
     * response type carries a list of LoanAttachDocModel.
     */
    public Call<AppMainModel<ArrayList<LoanAttachDocModel>>> deleteLoanDocument(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout,
                                                                               int EssAppId, int DocumentId, String applicationNo) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        Call<AppMainModel<ArrayList<LoanAttachDocModel>>> deleteLoanDoc =
                getApiService().deleteLoanDoc(GlobalData.currentCompanyName,
                        companyDetailsModel.getTrusteCompCode(),
                        companyDetailsModel.getCompanyCode(),
                        2.0,
                        companyDetailsModel.getFirstLogin(),
                        EssAppId,
                        DocumentId,
                        applicationNo);
        requestHandler.executeWithTag(deleteLoanDoc, coordinatorLayout, "DeleteLoanDocument");
        return deleteLoanDoc;
    }

    /**
     * Deletes an application by EssAppId. Here the first-login value precedes 2.0, and the
     * response type carries a list of LoanDetailsModel.
     */
    public Call<AppMainModel<ArrayList<LoanDetailsModel>>> deleteLoan(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout,
                                                                     int EssAppId) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        Call<AppMainModel<ArrayList<LoanDetailsModel>>> deleteLoanApp =
                getApiService().deleteLoanApp(GlobalData.currentCompanyName,
                        companyDetailsModel.getCompanyCode(),
                        companyDetailsModel.getTrusteCompCode(),
                        companyDetailsModel.getFirstLogin(),
                        2.0, EssAppId);

        requestHandler.executeWithTag(deleteLoanApp, coordinatorLayout, "DeleteLoanApp");

        return deleteLoanApp;
    }

    /**
     * Fetches loan history with only the shared arguments, in the same order as getAppliedLoans,
     * and no loan-specific parameter.
     */
    public Call<AppMainModel<ArrayList<LoanDetailsModel>>> getLoanHistory2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {

        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        Call<AppMainModel<ArrayList<LoanDetailsModel>>> loanHistory =
                getApiService().getLoanHistory(GlobalData.currentCompanyName,
                        companyDetailsModel.getTrusteCompCode(),
                        companyDetailsModel.getCompanyCode(),
                        2.0,
                        companyDetailsModel.getFirstLogin());

        requestHandler.executeWithTag(loanHistory, coordinatorLayout, "GetLoanHistory");

        return loanHistory;
    }
}
