/*
 * Issues the leave-application requests asynchronously with Retrofit enqueue and reports each
 * outcome to an ApiResponseListener as true with a payload or false with null. Most methods read
 * the current token from GlobalData.currentCompanyCode and the company codes from
 * getCompanyDetails() before building the Call. Every successful reply can replace shared state: a
 * non-null BrateTraToken overwrites GlobalData.currentCompanyCode and a non-null TrusteToken
 * overwrites GlobalData.currentCompanyName, so a later request sends whatever the most recent
 * reply stored. Failed HTTP replies and transport failures both go to ErrorHandler, along with the
 * CoordinatorLayout and the company and employee codes, before the listener hears false.
 */
package com.bratetra.ess.controller.api;

import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.leaveAppModels.LeaveAppDataModel;
import com.bratetra.ess.models.leaveAppModels.LeaveBalDataModel;
import com.bratetra.ess.models.leaveAppModels.LeaveDayValueDataModel;
import com.bratetra.ess.models.leaveAppModels.LeaveTypeDataModel;

import java.io.File;
import java.util.HashMap;

import approval.actions.ApiResponseListener;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveAppController extends BaseController {
    private static LeaveAppController instance;

    /**
     * The first call creates the shared instance and every later call returns that same object.
     */
    public static LeaveAppController getInstance() {
        if (instance == null) {
            instance = new LeaveAppController();
        }
        return instance;
    }

    /**
     * Fetches leave types. The request carries the token, the BRATETRA company code, the company
     * code and the constant 2.0 in that positional order, and the day-value and balance requests
     * use the same order.
     */
    public Call getLeaveTypes2(ApiResponseListener listener, CoordinatorLayout coordinatorLayout) {
        // The token is read once, when the request is built, so a token stored by a reply that
        // arrives later is not seen by this request and only affects the next one.
        String token = GlobalData.currentCompanyCode;
        // Kept as a local so the callbacks below reuse this same object for error reporting
        // instead of fetching company details again.
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        String bratetraCompanycode = companyDetailsModel.getBRATETRACompCode();
        // Despite its name, this holds getCompanyCode() and goes out as the third argument.
        String trusteCompanyCode = companyDetailsModel.getCompanyCode();

        Call<AppMainModel<LeaveTypeDataModel>> getLeaveTypes = getApiService().getLeaveTypes(token, bratetraCompanycode, trusteCompanyCode, 2.0);
        getLeaveTypes.enqueue(new Callback<AppMainModel<LeaveTypeDataModel>>() {
            @Override
            public void onResponse(Call<AppMainModel<LeaveTypeDataModel>> call, Response<AppMainModel<LeaveTypeDataModel>> response) {
                // isSuccessful covers HTTP 2xx. Any other status takes the else branch, while
                // network errors and exceptions go to onFailure instead.
                if (response.isSuccessful()) {
                    String brateTraToken = response.body().getBrateTraToken();
                    // Only a non-null token replaces the stored one. A reply without BrateTraToken
                    // leaves the previous token in place for the next request.
                    if (brateTraToken != null) {
                        GlobalData.currentCompanyCode = brateTraToken;
                    }
                    // The same rule applies to TrusteToken, which is kept in currentCompanyName.
                    // LoanController later sends that field as its first argument.
                    String trusteToken = response.body().getTrusteToken();
                    if (trusteToken != null) {
                        GlobalData.currentCompanyName = trusteToken;
                    }

                    // Tokens are stored before the listener runs, so a request the listener starts
                    // at once already uses the refreshed values.
                    LeaveTypeDataModel data = response.body().getData();
                    listener.onResponseAvailableFromAPI(true, data);
                } else {
                    Log.d("LeaveAppAPIImplementor", "LeaveTypes API failure : \n" + response.errorBody());
                    // The true flag and the two codes are passed to ErrorHandler unchanged. The
                    // employee code is looked up now, at callback time, rather than when the
                    // request was built.
                    ErrorHandler.reportErrorResponse(response.errorBody(), response.message(), coordinatorLayout,
                            true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                    // For any non-2xx reply the listener receives false with null data, so it must
                    // not read the payload in that case.
                    listener.onResponseAvailableFromAPI(false, null);
                }
            }

            @Override
            public void onFailure(Call<AppMainModel<LeaveTypeDataModel>> call, Throwable t) {
                // Transport failures give the listener the same outcome as HTTP errors, so the
                // listener cannot tell them apart. Only ErrorHandler sees the Throwable.
                ErrorHandler.reportApiFailure(coordinatorLayout, t,
                        true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                listener.onResponseAvailableFromAPI(false, null);
            }
        });
        // Returns the same object on which enqueue has already been invoked.
        return getLeaveTypes;
    }

    /**
     * Fetches leave day values with the same arguments and callback handling as getLeaveTypes2.
     * Only the endpoint, the payload type and the log text differ.
     */
    public Call getLeaveDayValues2(ApiResponseListener listener, CoordinatorLayout coordinatorLayout) {
        String token = GlobalData.currentCompanyCode;
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        String bratetraCompanycode = companyDetailsModel.getBRATETRACompCode();
        String trusteCompanyCode = companyDetailsModel.getCompanyCode();

        Call<AppMainModel<LeaveDayValueDataModel>> getLeaveDayValues = getApiService().getLeaveDayValues(token, bratetraCompanycode, trusteCompanyCode, 2.0);
        getLeaveDayValues.enqueue(new Callback<AppMainModel<LeaveDayValueDataModel>>() {
            @Override
            public void onResponse(Call<AppMainModel<LeaveDayValueDataModel>> call, Response<AppMainModel<LeaveDayValueDataModel>> response) {
                if (response.isSuccessful()) {
                    String brateTraToken = response.body().getBrateTraToken();
                    if (brateTraToken != null) {
                        GlobalData.currentCompanyCode = brateTraToken;
                    }
                    String trusteToken = response.body().getTrusteToken();
                    if (trusteToken != null) {
                        GlobalData.currentCompanyName = trusteToken;
                    }

                    // The data is passed straight through, so if getData returns null the listener
                    // sees true with a null payload.
                    LeaveDayValueDataModel data = response.body().getData();
                    listener.onResponseAvailableFromAPI(true, data);
                } else {
                    Log.d("LeaveAppAPIImplementor", "LeaveDayValues API failure : \n" + response.errorBody());
                    ErrorHandler.reportErrorResponse(response.errorBody(), response.message(), coordinatorLayout,
                            true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                    listener.onResponseAvailableFromAPI(false, null);
                }
            }

            @Override
            public void onFailure(Call<AppMainModel<LeaveDayValueDataModel>> call, Throwable t) {
                ErrorHandler.reportApiFailure(coordinatorLayout, t,
                        true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                listener.onResponseAvailableFromAPI(false, null);
            }
        });
        // Returned after enqueue so the caller can keep a handle on the in-flight Call, for
        // example to cancel it.
        return getLeaveDayValues;
    }

    /**
     * Fetches the leave balance through getLeaveBal with the same four arguments, and the payload
     * reaches the listener as a LeaveBalDataModel.
     */
    public Call getLeaveBalance(ApiResponseListener listener, CoordinatorLayout coordinatorLayout) {
        String token = GlobalData.currentCompanyCode;
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        String bratetraCompanycode = companyDetailsModel.getBRATETRACompCode();
        String trusteCompanyCode = companyDetailsModel.getCompanyCode();

        Call<AppMainModel<LeaveBalDataModel>> getLeaveBalance = getApiService().getLeaveBal(token, bratetraCompanycode, trusteCompanyCode, 2.0);
        getLeaveBalance.enqueue(new Callback<AppMainModel<LeaveBalDataModel>>() {
            @Override
            public void onResponse(Call<AppMainModel<LeaveBalDataModel>> call, Response<AppMainModel<LeaveBalDataModel>> response) {
                if (response.isSuccessful()) {
                    String brateTraToken = response.body().getBrateTraToken();
                    if (brateTraToken != null) {
                        GlobalData.currentCompanyCode = brateTraToken;
                    }
                    String trusteToken = response.body().getTrusteToken();
                    if (trusteToken != null) {
                        GlobalData.currentCompanyName = trusteToken;
                    }

                    LeaveBalDataModel leaveBalDataModel = response.body().getData();
                    listener.onResponseAvailableFromAPI(true, leaveBalDataModel);
                } else {
                    // All leave methods share the LeaveAppAPIImplementor tag, so this message text
                    // is what identifies the endpoint in logcat.
                    Log.d("LeaveAppAPIImplementor", "Leave bal API failure : \n" + response.errorBody());
                    ErrorHandler.reportErrorResponse(response.errorBody(), response.message(), coordinatorLayout,
                            true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                    listener.onResponseAvailableFromAPI(false, null);
                }
            }

            @Override
            public void onFailure(Call<AppMainModel<LeaveBalDataModel>> call, Throwable t) {
                ErrorHandler.reportApiFailure(coordinatorLayout, t,
                        true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                listener.onResponseAvailableFromAPI(false, null);
            }
        });
        return getLeaveBalance;
    }

    /**
     * Fetches the applications in a period. yearStart and yearEnd are passed as strings, unparsed
     * and unchecked, after the 2.0 constant, so the caller is responsible for their format.
     */
    public Call getLeaveAppList(ApiResponseListener listener, CoordinatorLayout coordinatorLayout, String yearStart, String yearEnd) {
        String token = GlobalData.currentCompanyCode;
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        String bratetraCompanycode = companyDetailsModel.getBRATETRACompCode();
        String trusteCompanyCode = companyDetailsModel.getCompanyCode();

        Call<AppMainModel<LeaveAppDataModel>> getLeaveAppList = getApiService().getLeaveAppListV2(token, bratetraCompanycode, trusteCompanyCode, 2.0, yearStart, yearEnd);
        getLeaveAppList.enqueue(new Callback<AppMainModel<LeaveAppDataModel>>() {
            @Override
            public void onResponse(Call<AppMainModel<LeaveAppDataModel>> call, Response<AppMainModel<LeaveAppDataModel>> response) {
                if (response.isSuccessful()) {
                    String brateTraToken = response.body().getBrateTraToken();
                    if (brateTraToken != null) {
                        GlobalData.currentCompanyCode = brateTraToken;
                    }
                    String trusteToken = response.body().getTrusteToken();
                    if (trusteToken != null) {
                        GlobalData.currentCompanyName = trusteToken;
                    }

                    LeaveAppDataModel data = response.body().getData();
                    listener.onResponseAvailableFromAPI(true, data);
                } else {
                    Log.d("LeaveAppAPIImplementor", "LeaveAppList API failure : \n" + response.errorBody());
                    ErrorHandler.reportErrorResponse(response.errorBody(), response.message(), coordinatorLayout,
                            true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                    listener.onResponseAvailableFromAPI(false, null);
                }
            }

            @Override
            public void onFailure(Call<AppMainModel<LeaveAppDataModel>> call, Throwable t) {
                ErrorHandler.reportApiFailure(coordinatorLayout, t,
                        true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                listener.onResponseAvailableFromAPI(false, null);
            }
        });
        return getLeaveAppList;
    }

    /**
     * Submits a new application as multipart. Unlike the other requests here, this method adds no
     * token or company code of its own and reads nothing from GlobalData before sending, so the
     * caller's map must carry every text field.
     */
    public void addLeaveApp2(ApiResponseListener listener, CoordinatorLayout coordinatorLayout, HashMap<String, RequestBody> map, final File leaveDocFile, final String documentName) {
        Call<AppMainModel> call;
        // Without a document the file part is null. With one, the file is wrapped as a part named
        // "file" whose file name is documentName, not the File's own name.
        if (leaveDocFile == null) {
            call = getApiService().addLeaveApp(map, null);
        } else {
            call = getApiService().addLeaveApp(map, ErrorHandler.createFilePart("file", documentName, leaveDocFile));
        }
        // No Call is returned, so the caller cannot cancel a submission once it is enqueued.
        call.enqueue(new Callback<AppMainModel>() {
            @Override
            public void onResponse(Call<AppMainModel> call, Response<AppMainModel> response) {
                if (response.isSuccessful()) {
                    String brateTraToken = response.body().getBrateTraToken();
                    if (brateTraToken != null) {
                        GlobalData.currentCompanyCode = brateTraToken;
                    }
                    String trusteToken = response.body().getTrusteToken();
                    if (trusteToken != null) {
                        GlobalData.currentCompanyName = trusteToken;
                    }

                    // Success reports the reply's getMessage() value rather than data, as cancel
                    // and delete also do. The fetch methods hand over a data model instead.
                    listener.onResponseAvailableFromAPI(true, response.body().getMessage());
                } else {
                    // Logs response.toString(), where the list methods log response.errorBody().
                    Log.d("LeaveAppAPIImplementor", "AddLeaveApp API failure : \n" + response.toString());
                    // This method keeps no local company model, so getCompanyDetails() is called
                    // when the error is reported, here and in onFailure.
                    ErrorHandler.reportErrorResponse(response.errorBody(), response.message(), coordinatorLayout,
                            true, getCompanyDetails().getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                    listener.onResponseAvailableFromAPI(false, null);
                }
            }

            @Override
            public void onFailure(Call<AppMainModel> call, Throwable t) {
                ErrorHandler.reportApiFailure(coordinatorLayout, t,
                        true, getCompanyDetails().getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                listener.onResponseAvailableFromAPI(false, null);
            }
        });
    }

    /**
     * Cancels an application by id with a free-text reason. The arguments go as token, the two
     * company codes, applicationId, reason, then 2.0, whereas in the fetches 2.0 comes fourth.
     */
    public void cancelLeaveApp2(ApiResponseListener listener, CoordinatorLayout coordinatorLayout, String applicationId, String reason) {
        String token = GlobalData.currentCompanyCode;
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        String bratetraCompanycode = companyDetailsModel.getBRATETRACompCode();
        String trusteCompanyCode = companyDetailsModel.getCompanyCode();

        Call<AppMainModel> cancelLeaveApp = getApiService().cancelLeaveApp(token, bratetraCompanycode, trusteCompanyCode, applicationId, reason, 2.0);
        cancelLeaveApp.enqueue(new Callback<AppMainModel>() {
            @Override
            public void onResponse(Call<AppMainModel> call, Response<AppMainModel> response) {
                if (response.isSuccessful()) {
                    String brateTraToken = response.body().getBrateTraToken();
                    if (brateTraToken != null) {
                        GlobalData.currentCompanyCode = brateTraToken;
                    }
                    String trusteToken = response.body().getTrusteToken();
                    if (trusteToken != null) {
                        GlobalData.currentCompanyName = trusteToken;
                    }

                    listener.onResponseAvailableFromAPI(true, response.body().getMessage());
                } else {
                    Log.d("LeaveAppAPIImplementor", "CancelLeaveApp API failure : \n" + response.toString());
                    ErrorHandler.reportErrorResponse(response.errorBody(), response.message(), coordinatorLayout,
                            true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                    listener.onResponseAvailableFromAPI(false, null);
                }
            }

            @Override
            public void onFailure(Call<AppMainModel> call, Throwable t) {
                ErrorHandler.reportApiFailure(coordinatorLayout, t,
                        true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                listener.onResponseAvailableFromAPI(false, null);
            }
        });
    }

    /**
     * Deletes an application by id. It has the same shape as cancelLeaveApp2 but no reason, so 2.0
     * follows applicationId directly.
     */
    public void deleteLeaveApp2(ApiResponseListener listener, CoordinatorLayout coordinatorLayout, String applicationId) {
        String token = GlobalData.currentCompanyCode;
        CompanyDetailsModel companyDetailsModel = getCompanyDetails();
        String bratetraCompanycode = companyDetailsModel.getBRATETRACompCode();
        String trusteCompanyCode = companyDetailsModel.getCompanyCode();

        Call<AppMainModel> deleteLeaveApp = getApiService().deleteLeaveApp(token, bratetraCompanycode, trusteCompanyCode, applicationId, 2.0);
        deleteLeaveApp.enqueue(new Callback<AppMainModel>() {
            @Override
            public void onResponse(Call<AppMainModel> call, Response<AppMainModel> response) {
                if (response.isSuccessful()) {
                    String brateTraToken = response.body().getBrateTraToken();
                    if (brateTraToken != null) {
                        GlobalData.currentCompanyCode = brateTraToken;
                    }
                    String trusteToken = response.body().getTrusteToken();
                    if (trusteToken != null) {
                        GlobalData.currentCompanyName = trusteToken;
                    }

                    // true here reflects only the HTTP status. No field of the body other than the
                    // two tokens and the message is examined.
                    listener.onResponseAvailableFromAPI(true, response.body().getMessage());
                } else {
                    Log.d("LeaveAppAPIImplementor", "DeleteLeaveApp API failure : \n" + response.toString());
                    ErrorHandler.reportErrorResponse(response.errorBody(), response.message(), coordinatorLayout,
                            true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                    listener.onResponseAvailableFromAPI(false, null);
                }
            }

            @Override
            public void onFailure(Call<AppMainModel> call, Throwable t) {
                ErrorHandler.reportApiFailure(coordinatorLayout, t,
                        true, companyDetailsModel.getCompanyCode(), getEmployeeDetails().getEmployeeCode());
                // Retrofit invokes exactly one of onResponse or onFailure per enqueued Call, so
                // the listener hears once per request.
                listener.onResponseAvailableFromAPI(false, null);
            }
        });
    }
}
