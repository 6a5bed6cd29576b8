/*
 * Builds and starts the monthly expense claim requests against the Retrofit API service that
 * BaseController provides, through one shared instance from getInstance. Each method reads the
 * company details and sends the current company code from GlobalData, the company's BRATETRA code,
 * its company code and the build value 2.0. It then hands the call to the given RequestHandler
 * under a fixed tag and returns it. The two submit methods send multipart forms in which the same
 * identity values travel as text parts, and attachments go under the part names "file" and
 * "DAFile".
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.controller.api.BaseController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimCityDataModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimEligibilityModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimGenDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimMainModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimOtherExpDataModel;
import com.bratetra.ess.models.monthlyExpModels.MonTravelModeDataModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class MonthlyExpenseController extends BaseController {
    private static MonthlyExpenseController mInstance;
    public MonthlyExpenseController() {

    }
    /**
     * Creates the instance lazily on the first call and returns that same object afterwards, so
     * every caller shares one controller.
     */
    public static MonthlyExpenseController getInstance(){
        if (mInstance == null)
            mInstance = new MonthlyExpenseController();
        return mInstance;
    }

    /**
     * Submits one claim with at most one claim attachment and one DA attachment, and sends req as
     * the "Application" text part.
     */
    public Call<AppMainModel<MonClaimMainModel>> addClaim(RequestHandler request, CoordinatorLayout coordinatorLayout, String req, File file, String claimFileName, File file2, String daFileName)  {
        CompanyDetailsModel companyDetails = this.getCompanyDetails();

        HashMap<String, RequestBody> map = new HashMap<>();
        // The "BrateTraToken" part carries GlobalData.currentCompanyCode, the same value that the
        // query-style methods below pass first.
        map.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.currentCompanyCode));
        map.put("BrateTraCode", ErrorHandler.createTextBody(companyDetails.getBRATETRACompCode()));
        map.put("CompanyCode", ErrorHandler.createTextBody(companyDetails.getCompanyCode()));
        // String.valueOf(2.0) yields the text "2.0", which matches the double 2.0 that the other
        // endpoints take.
        map.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));
        map.put("Application", ErrorHandler.createTextBody(req));

        Call<AppMainModel<MonClaimMainModel>> call = null;

        // Picks one of four calls by which files are non-null, and sends a missing file as a null
        // part. For example, file set and file2 null sends only the "file" part, named
        // claimFileName, and daFileName goes unused.
        if (file != null && file2 != null) {
            MultipartBody.Part body = ErrorHandler.createFilePart("file", claimFileName, file);
            MultipartBody.Part body2 = ErrorHandler.createFilePart("DAFile", daFileName, file2);
            call = this.getApiService().addMonthlyExpClaim(map, body, body2);
        } else if (file != null) {
            MultipartBody.Part body = ErrorHandler.createFilePart("file", claimFileName, file);
            call = this.getApiService().addMonthlyExpClaim(map, body, null);
        }else if (file2 != null) {
            MultipartBody.Part body2 = ErrorHandler.createFilePart("DAFile", daFileName, file2);
            call = this.getApiService().addMonthlyExpClaim(map, null, body2);
        }else {
            call = this.getApiService().addMonthlyExpClaim(map, null, null);
        }
        // The object handed to the handler is the one returned here, unlike uploadClaimFiles,
        // which hands over a clone.
        request.executeWithTag(call, coordinatorLayout, "AddMonthlyClaimExpense");
        return call;
    }
    /**
     * Submits a claim with any number of claim files and DA files given as paths. A null list
     * becomes an empty list of parts, so two nulls send only the text fields.
     */
    public Call<AppMainModel<MonClaimMainModel>> uploadClaimFiles(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String requestType, ArrayList<String> filePaths, ArrayList<String> daFiles)   {
        Call<AppMainModel<MonClaimMainModel>> call = null;
        try {
            CompanyDetailsModel companyDetails = this.getCompanyDetails();
            HashMap<String, RequestBody> companyInfo = new HashMap<>();
            companyInfo.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.currentCompanyCode));
            companyInfo.put("BrateTraCode", ErrorHandler.createTextBody(companyDetails.getBRATETRACompCode()));
            companyInfo.put("CompanyCode", ErrorHandler.createTextBody(companyDetails.getCompanyCode()));
            companyInfo.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(
                    2.0)));
            companyInfo.put("Application", ErrorHandler.createTextBody(requestType));
            List<MultipartBody.Part> claimFileParts = new ArrayList<>();
            if (filePaths != null) {
                for (int i = 0; i < filePaths.size(); i++) {
                    File file = new File(filePaths.get(i));
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/*"), file);
                    claimFileParts.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
                }
            }
            List<MultipartBody.Part> daClaimFileParts = new ArrayList<>();
            if (daFiles != null) {
                for (int j = 0; j < daFiles.size(); j++) {
                    File file2 = new File(daFiles.get(j));
                    RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/*"), file2);
                    daClaimFileParts.add(MultipartBody.Part.createFormData("DAFile", file2.getName(), requestBody2));
                }
            }

            // Both submit methods use the tag "AddMonthlyClaimExpense", so the handler reports
            // their responses under the same tag.
            call = this.getApiService().uploadMultiFile(companyInfo, claimFileParts, daClaimFileParts);
            // The handler gets a clone, a separate copy of the request. The original stays
            // unexecuted and is what the method returns, so a Retrofit call can still be executed
            // on it once.
            requestHandler.executeWithTag(call.clone(), coordinatorLayout, "AddMonthlyClaimExpense");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return call;
    }
    /**
     * The read methods below share one shape: the GlobalData company code, the BRATETRA code, the
     * company code and 2.0, then the method's own arguments. Each passes the call to the handler
     * and returns that same call.
     */
    public Call<AppMainModel<MonClaimEligibilityModel>> checkClaimEligibility(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String expId) {
        CompanyDetailsModel companyDetails = this.getCompanyDetails();
        Call<AppMainModel<MonClaimEligibilityModel>> call = this.getApiService().calculateClaimEligibility(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2.0, expId);
        requestHandler.executeWithTag(call, coordinatorLayout, "CheckClaimAmountEligibility");
        return call;
    }
    /**
     * The claim to remove is identified by expId alone, alongside the identity values.
     */
    public Call<AppMainModel<MonClaimMainModel>> deleteClaim(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String expId) {
        CompanyDetailsModel companyDetails = this.getCompanyDetails();
        Call<AppMainModel<MonClaimMainModel>> call = this.getApiService().deleteMonthlyExpClaim(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2.0, expId);
        requestHandler.executeWithTag(call, coordinatorLayout, "DeleteClaimDetailItem");
        return call;
    }
    public Call<AppMainModel<MonClaimCityDataModel>> getSourceCities(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String claimType) {
        CompanyDetailsModel companyDetails = this.getCompanyDetails();
        Call<AppMainModel<MonClaimCityDataModel>> cities = this.getApiService().getMonClaimCities(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2.0, claimType);
        requestHandler.executeWithTag(cities, coordinatorLayout, "GetSourceCities");
        return cities;
    }
    public Call<AppMainModel<ArrayList<MonClaimGenDetailsModel>>> getPaymentModes(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = this.getCompanyDetails();
        Call<AppMainModel<ArrayList<MonClaimGenDetailsModel>>> modes = this.getApiService().getMonClaimPaymentMode(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2.0);
        requestHandler.executeWithTag(modes, coordinatorLayout, "GetPaymentMode");
        return modes;
    }
    /**
     * The API method takes isLocal before travelMode, the reverse of this method's parameter
     * order.
     */
    public Call<AppMainModel<MonTravelModeDataModel>> getExpenseByTravelMode(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, String travelMode, boolean isLocal) {
        CompanyDetailsModel companyDetails = this.getCompanyDetails();
        Call<AppMainModel<MonTravelModeDataModel>> travelExpClass = this.getApiService().getMonExpTravelModeClass(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2.0, isLocal, travelMode);
        requestHandler.executeWithTag(travelExpClass, coordinatorLayout, "GetExpenseByClaimType");
        return travelExpClass;
    }
    public Call<AppMainModel<MonClaimOtherExpDataModel>> getOtherExpenseTypes(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = this.getCompanyDetails();
        Call<AppMainModel<MonClaimOtherExpDataModel>> list = this.getApiService().getOtherExpList(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2.0);
        requestHandler.executeWithTag(list, coordinatorLayout, "GetOtherExpenseType");
        return list;
    }
}
