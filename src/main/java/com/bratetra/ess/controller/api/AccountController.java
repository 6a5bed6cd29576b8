/*
 * Builds and sends account-level server requests: sign-in, password change, the two
 * forgot-password steps, and fetching AR settings and mobile app module configuration. Each method
 * first reads the stored company details from the base class and dereferences them without a null
 * check, so they must be loaded before any call here. Sign-in and the two settings fetches hand
 * the Call to the caller's RequestHandler under a fixed tag and return it. The password methods
 * instead enqueue the call themselves and report back by casting the passed Context to
 * ApiResponseListener, and in the forgot-password steps also to ForgotPasswordActivity.
 */
package com.bratetra.ess.controller.api;

import android.content.Context;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.activities.ForgotPasswordActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.ARSettingsModel.ARSettingsModel;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.AppModules.AppModulesModels;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import approval.actions.ApiResponseListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller class for User related services.
 */
public class AccountController extends BaseController {

    private static AccountController instance;

    /**
     * Lazily creates the single shared instance on the first call and returns that same object on
     * every later call.
     */
    public static AccountController getInstance() {
        if (instance == null) {
            instance = new AccountController();
        }

        return instance;
    }

    /**
     * To authenticate employee with server.
     */
    public Call<AppMainModel<EmployeeDetailsModel>> authenticateEmployee2(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout,
                                                                             String userName, String password, boolean isFromOTP, String OTP) {
        CompanyDetailsModel companyDetails = this.getCompanyDetails();
        // Sends the credentials with the company identifiers and the company's TFA timeout from
        // the stored details; isFromOTP and OTP are passed through unchanged.
        Call<AppMainModel<EmployeeDetailsModel>> apiCall = this.getApiService().authenticateEmployee(userName, password, companyDetails.getCompanyCode(),
                companyDetails.getFirstLogin(), companyDetails.getBRATETRACompCode(), companyDetails.getTrusteCompCode(), companyDetails.getInstalled(), isFromOTP, companyDetails.getTFATimeOutMins(), 2.0, OTP);

        // Runs the request through the RequestHandler under the tag "EmployeeDetailsV3", and
        // returns the same Call so the caller holds the in-flight request.
        requestHandler.executeWithTag(apiCall, coordinatorLayout, "EmployeeDetailsV3");

        return apiCall;
    }

    public void changePassword(Context context, CoordinatorLayout coordinatorLayout, String oldPwd, String password,
                               String confirmPassword, String securityAnswer, String userName){
        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // The company code and name come from GlobalData, and the other identifiers from the
        // stored company details. Old, new and confirm passwords and the security answer are sent
        // as given, and password and confirmPassword are not compared locally.
        Call<AppMainModel> apiCall = this.getApiService().changeESSPwdV2(companyDetailsModel.getFirstLogin(), GlobalData.currentCompanyCode,
                GlobalData.currentCompanyName, companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getTrusteCompCode(),
                companyDetailsModel.getCompanyCode(), oldPwd, 2.0, password, confirmPassword, securityAnswer, userName);

        // Enqueued directly rather than through a RequestHandler, so the result reaches the screen
        // only through the Context. The Context must implement ApiResponseListener, or the cast
        // throws ClassCastException.
        apiCall.enqueue(new Callback<AppMainModel>() {
            @Override
            public void onResponse(Call<AppMainModel> call, Response<AppMainModel> response) {
                // On a 2xx status the server's message is forwarded to the listener with a success
                // flag of true.
                if(response.isSuccessful()){
                    ((ApiResponseListener) context).onResponseAvailableFromAPI(true, response.body().getMessage());
                } else {
                    Log.d("UserAPIImplementor", "Change password API Failure : \n" + response.toString());
                    // On a non-2xx status the error body and status message are reported through
                    // ErrorHandler on the layout, and then the listener gets false with no
                    // message.
                    ErrorHandler.reportErrorResponse(response.errorBody(), response.message(), coordinatorLayout, true, companyDetailsModel.getCompanyCode(), oldPwd);
                    ((ApiResponseListener) context).onResponseAvailableFromAPI(false, null);
                }
            }

            @Override
            public void onFailure(Call<AppMainModel> call, Throwable t) {
                // A network or conversion failure is reported the same way, and the listener gets
                // false.
                ErrorHandler.reportApiFailure(coordinatorLayout, t, true, companyDetailsModel.getCompanyCode(), oldPwd);
                ((ApiResponseListener) context).onResponseAvailableFromAPI(false, null);
            }
        });

    }

    public void getForgotPasswordInput(Context context, CoordinatorLayout coordinatorLayout, String userName) {

        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // The company name argument is sent as an empty string here, whereas changePassword sends
        // GlobalData.currentCompanyName.
        Call<AppMainModel<String>> apiCall = this.getApiService().getForgotPwdInputType(companyDetailsModel.getFirstLogin(), GlobalData.currentCompanyCode,
                "", companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getTrusteCompCode(),
                companyDetailsModel.getCompanyCode(), userName, 2.0);

        apiCall.enqueue(new Callback<AppMainModel<String>>() {
            @Override
            public void onResponse(Call<AppMainModel<String>> call, Response<AppMainModel<String>> response) {
                // The listener is called with true after both branches below, whatever the status;
                // only onFailure reports false.
                if(response.isSuccessful()){
                    try {
                        AppMainModel model = response.body();
                        // A null body or null data skips the parse, and no onOtpRequested call is
                        // made.
                        if(model != null && model.getData() != null){
                            // The data's string form is parsed as a JSON object whose "label" and
                            // "type" values go to ForgotPasswordActivity.onOtpRequested, so the
                            // Context must be that activity. If either key is missing, getString
                            // throws a JSONException, which is caught and printed, and
                            // onOtpRequested is not called.
                            JSONObject object = new JSONObject(model.getData().toString());
                            ((ForgotPasswordActivity)context).onOtpRequested(object.getString("label"), object.getString("type"));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                } else {
                    Log.d("UserAPIImplementor", "Forgot password API Failure : \n" + response.toString());
                    ErrorHandler.reportErrorResponse(response.errorBody(), response.message(), coordinatorLayout, true, companyDetailsModel.getCompanyCode(), userName);
                }
                ((ApiResponseListener) context).onResponseAvailableFromAPI(true, null);
            }

            @Override
            public void onFailure(Call<AppMainModel<String>> call, Throwable t) {
                ErrorHandler.reportApiFailure(coordinatorLayout, t, true, companyDetailsModel.getCompanyCode(), userName);
                ((ApiResponseListener) context).onResponseAvailableFromAPI(false, null);
            }
        });

    }

    public void requestForgotPasswordOtp(Context context, CoordinatorLayout coordinatorLayout, String userName, String userInput, String inputType) {

        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // Sends the user's input with its input type; the service method takes inputType before
        // userInput, and the company name is again an empty string.
        Call<AppMainModel> apiCall = this.getApiService().generateOTPForForgotPwd(companyDetailsModel.getFirstLogin(), GlobalData.currentCompanyCode,
                "", companyDetailsModel.getBRATETRACompCode(), companyDetailsModel.getTrusteCompCode(),
                companyDetailsModel.getCompanyCode(), userName, 2.0, inputType, userInput);
        
        apiCall.enqueue(new Callback<AppMainModel>() {
            @Override
            public void onResponse(Call<AppMainModel> call, Response<AppMainModel> response) {
                if(response.isSuccessful()){
                    AppMainModel model = response.body();
                    if(model != null) {
                        // The server message is shown only when the body is present, while
                        // onOtpVerified runs on any 2xx status, even with a null body.
                        Utility.showInfoSnackBarLines(coordinatorLayout, model.getMessage(), -2, 10);
                    }

                    ((ForgotPasswordActivity)context).onOtpVerified();
                } else {
                    Log.d("UserAPIImplementor", "Forgot password API Failure : \n" + response.toString());
                    ErrorHandler.reportErrorResponse(response.errorBody(), response.message(), coordinatorLayout, true, companyDetailsModel.getCompanyCode(), userName);
                }
                ((ApiResponseListener) context).onResponseAvailableFromAPI(true, null);
            }

            @Override
            public void onFailure(Call<AppMainModel> call, Throwable t) {
                ErrorHandler.reportApiFailure(coordinatorLayout, t, true, companyDetailsModel.getCompanyCode(), userName);
                ((ApiResponseListener) context).onResponseAvailableFromAPI(false, null);
            }
        });


    }

    public Call<AppMainModel<ARSettingsModel>> getArSettings(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {

        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();

        // Falls back to the brateTraToken intro string when the current company code is null or
        // empty.
        String brateTraCode = Utility.isNullOrEmpty(GlobalData.currentCompanyCode) ? AppController.getInstance().getIntroString("brateTraToken") : GlobalData.currentCompanyCode;
        // getARSettings receives only the BRATETRA code, the company code and the token resolved
        // above.
        Call<AppMainModel<ARSettingsModel>> apiCall = this.getApiService().getARSettings(
                companyDetailsModel.getBRATETRACompCode(),
                companyDetailsModel.getCompanyCode(), brateTraCode);

        // Executed under the tag "getARSettingDetails", and the Call is returned to the caller.
        requestHandler.executeWithTag(apiCall, coordinatorLayout, "getARSettingDetails");

        return apiCall;

    }

    /**
     * Fetches the mobile app modules configuration.
     */
    public Call<AppMainModel<ArrayList<AppModulesModels>>> getMobileAppModules(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetailsModel = this.getCompanyDetails();
        // Same fallback as getArSettings. Only the BRATETRA code and this token are sent.
        String brateTraCode = Utility.isNullOrEmpty(GlobalData.currentCompanyCode) ? AppController.getInstance().getIntroString("brateTraToken") : GlobalData.currentCompanyCode;
        Call<AppMainModel<ArrayList<AppModulesModels>>> apiCall = this.getApiService().GetMobileAppModulesConfiguration(companyDetailsModel.getBRATETRACompCode(), brateTraCode);

        // The tag here is the endpoint path rather than the short names the other requests use.
        requestHandler.executeWithTag(apiCall, coordinatorLayout, "api/ACL/GetMobileAppModulesConfiguration");

        return apiCall;
    }

}
