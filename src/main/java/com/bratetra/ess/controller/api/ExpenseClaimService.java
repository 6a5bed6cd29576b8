/*
 * Issues the expense-claim API calls: adding a claim with an optional attachment, listing claims
 * and listing expense names. Each method reads the company details from the base controller and
 * sends them with GlobalData.currentCompanyCode and a build value of 2.0. It then passes the Call
 * to the RequestHandler under a fixed tag and returns that same Call.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.expenseClaimModels.ExpenseClaimDetailsModel;
import com.bratetra.ess.models.expenseClaimModels.ExpenseNameDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

public class ExpenseClaimService extends BaseController {

    /**
     * Lazily created shared instance; the service keeps no other state.
     */
    private static ExpenseClaimService instance;
    public static ExpenseClaimService getInstance() {
        if (instance == null) {
            instance = new ExpenseClaimService();
        }
        return instance;
    }

    /**
     * Sends the claim as multipart. Every field is wrapped as a text body under the server's field
     * name, and application is passed through as given.
     */
    public Call<AppMainModel> addExpenseClaim(RequestHandler requestHandler, CoordinatorLayout layout,
        String application, File file, String fileName) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        HashMap<String, okhttp3.RequestBody> dataMap = new HashMap<>();
        dataMap.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.currentCompanyCode));
        dataMap.put("BrateTraCode", ErrorHandler.createTextBody(companyDetailsModel.getBRATETRACompCode()));
        dataMap.put("CompanyCode", ErrorHandler.createTextBody(companyDetailsModel.getCompanyCode()));
        // String.valueOf(2.0) yields "2.0", the text form of the numeric 2.0 that the list calls
        // send.
        dataMap.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));
        dataMap.put("Application", ErrorHandler.createTextBody(application));

        // When file is null, the part argument is null and Retrofit omits it, so only the text
        // fields are sent; otherwise the file goes under the part name "file", with fileName as
        // its name.
        Call<AppMainModel> call = getApiService().addExpenseClaimApplication(dataMap,
            file == null ? null : ErrorHandler.createFilePart("file", fileName, file));
        // The tag "AddTravelExpense" does not follow the method's name, so anything that matches
        // on tags must use this exact string.
        requestHandler.executeWithTag(call, layout, "AddTravelExpense");
        return call;
    }

    /**
     * Reads the claim list. It sends the same identity values as addExpenseClaim, but as separate
     * arguments instead of a part map.
     */
    public Call<AppMainModel<ArrayList<ExpenseClaimDetailsModel>>> getExpenseClaims(
        RequestHandler requestHandler, CoordinatorLayout layout) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        Call<AppMainModel<ArrayList<ExpenseClaimDetailsModel>>> call = getApiService().getExpenseClaimList(
            GlobalData.currentCompanyCode, companyDetailsModel.getBRATETRACompCode(),
            companyDetailsModel.getCompanyCode(), 2.0);
        requestHandler.executeWithTag(call, layout, "GetExpenseClaim");
        return call;
    }

    public Call<AppMainModel<ArrayList<ExpenseNameDetailsModel>>> getExpenseNameList(RequestHandler requestHandler,
        CoordinatorLayout layout) {
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        Call<AppMainModel<ArrayList<ExpenseNameDetailsModel>>> call = getApiService().getExpenseNames(
            GlobalData.currentCompanyCode, companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getCompanyCode(),
            2.0);
        requestHandler.executeWithTag(call, layout, "GetExpenseNames");
        return call;
    }
}
