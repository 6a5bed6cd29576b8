/*
 * Wraps Retrofit calls: it enqueues them asynchronously, unpacks the response envelope, copies
 * tokens from it into GlobalData and routes the outcome to one ResponseCallback set through
 * setCallback. execute reports through the untagged callbacks. executeWithTag first queues the API
 * name in RequestIdTracker for the client interceptor, then reports through the named callbacks
 * and honours a status field in the body. Both clear the session and send the user to
 * SignInActivity on HTTP 498. Both build company and employee codes from GlobalData for error
 * reporting.
 */
package com.bratetra.ess.retrofit;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestHandler {

    /**
     * Shared by every call made through this instance; it must be set before a response arrives,
     * because the handlers dereference it without a null check.
     */
    private ResponseCallback callback = null;

    public static RequestHandler create() {
        return new RequestHandler();
    }


    /**
     * using this method we receive only response object but undefined API name if we have same API call on same screen
     *
     * @param call       : API call reference
     * @param snackLayut : snackbar reference
     * @param <T>
     */
    public <T> void execute(Call<T> call, CoordinatorLayout snackLayut) {
        // enqueue returns at once; the anonymous Callback runs later on Retrofit's callback
        // executor, which on Android is the main thread.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    T object = response.body();
                    if (object instanceof AppMainModel) {
                        AppMainModel model = (AppMainModel) object;
                        String token = model.getBrateTraToken();
                        // Short-circuit order: a non-empty BrateTra token is stored; otherwise
                        // token is reassigned to getToken() and stored only if that is non-empty.
                        // Example: an empty BrateTra token with token "abc" gives
                        // currentCompanyCode "abc"; both empty leaves the old value.
                        if (!Utility.isNullOrEmpty(token) || !Utility.isNullOrEmpty((token = model.getToken()))) {
                            GlobalData.currentCompanyCode = token;
                        }

                        token = model.getTrusteToken();
                        // Here any non-null trustee token, including an empty one, overwrites
                        // currentCompanyName; executeWithTag requires it to be non-empty.
                        if (token != null) {
                            GlobalData.currentCompanyName = token;
                        }

                        // The envelope's data is delivered when present; otherwise its message
                        // stands in, so receivers of onSuccessResponse(Object) may get either
                        // type.
                        if (model.getData() == null)
                            callback.onSuccessResponse(model.getMessage());
                        else
                            callback.onSuccessResponse(model.getData());

                    } else if (object instanceof String) {
                        callback.onSuccessResponse(object.toString());
                    } else {
                        // Any other body type, including a null body from a 2xx response without
                        // content, reaches the callback unchanged.
                        callback.onSuccessResponse(object);
                    }
                } else {
                    // 498 is handled as an expired session: the stored session is cleared and
                    // sign-in starts as a new, cleared task with errorTokenExpired set. No
                    // callback method is invoked on this path.
                    if (response.code() == 498) {
                        // The application context is used because this runs outside any Activity,
                        // and starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
                        Context context = AppController.getInstance().getApplicationContext();
                        Utility.clearUserSession(context);
                        Intent intent = new Intent(context, SignInActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("errorTokenExpired", true);
                        context.startActivity(intent);
                    } else {
                        Log.d("RAPIGenericImplementor", "API unsuccessful : \n" + response.toString());
                        // Codes default to empty strings so the error report still runs when
                        // company or employee details are not loaded.
                        String companyCode = "";
                        if (GlobalData.getInstance().getCompanyDetails() != null) {
                            companyCode = GlobalData.getInstance().getCompanyDetails().getCompanyCode();
                        }
                        String employeeCode = "";
                        if (GlobalData.getInstance().getEmployeeDetails() != null) {
                            employeeCode = GlobalData.getInstance().getEmployeeDetails().getEmployeeCode();
                        }

                        // The snackbar error display is skipped when no layout is given, as
                        // background callers do, but the callback is still told of the failure.
                        if (snackLayut != null)
                            ErrorHandler.handleApiError(response.errorBody(), response.message(), snackLayut, true, companyCode, employeeCode);
                        callback.onFailureFromAPI("", response);
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                String companyCode = "";
                if (GlobalData.getInstance().getCompanyDetails() != null) {
                    companyCode = GlobalData.getInstance().getCompanyDetails().getCompanyCode();
                }
                String employeeCode = "";
                if (GlobalData.getInstance().getEmployeeDetails() != null) {
                    employeeCode = GlobalData.getInstance().getEmployeeDetails().getEmployeeCode();
                }

                // Network or conversion failures land here; unlike the HTTP error path,
                // handleFailure is called even when snackLayut is null.
                ErrorHandler.handleFailure(snackLayut, t, true, companyCode, employeeCode);
                callback.onFailureResponse("", t);
            }
        });
    }


    /**
     * @param snackLayut : snackbar reference
     * @param apiName    : unique single value for API
     * @param call       : API call reference
     * @param <T>
     */
    public <T> void executeWithTag(Call<T> call, CoordinatorLayout snackLayut, String apiName) {
        // The name is queued before enqueue so that the client interceptor, which takes the head
        // of RequestIdTracker's queue, can use it as the OkHttp request tag.
        RequestIdTracker.getInstance().track(apiName);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    T object = response.body();
                    if (object instanceof AppMainModel) {
                        AppMainModel model = (AppMainModel) object;
                        String token = model.getBrateTraToken();

                        if (!Utility.isNullOrEmpty(token) || !Utility.isNullOrEmpty((token = model.getToken()))) {
                            GlobalData.currentCompanyCode = token;
                        }
                        // Trust details are cached into GlobalData only from the EmployeeDetailsV3
                        // response and only when present, so a null never overwrites the stored
                        // value.
                        if (apiName.equals("EmployeeDetailsV3")) {
                            if (model.getTrustDetails() != null) {
                                GlobalData.getInstance().setTrustDetails(model.getTrustDetails());
                            }
                        }

                        String trusteToken = model.getTrusteToken();
                        if (!Utility.isNullOrEmpty(trusteToken)) {
                            GlobalData.currentCompanyName = trusteToken;
                        }
                        String status = model.getStatus();

                        // A non-empty status can override HTTP success. SessionExpired clears the
                        // session and opens sign-in with no callback. Failed is reported through
                        // onFailureFromAPI with the successful response. Info or any other value
                        // falls through to onSuccessResponse.
                        if (!Utility.isNullOrEmpty(status)) {
                            if (status.equalsIgnoreCase("SessionExpired")) {
                                Context context = AppController.getInstance().getApplicationContext();
                                Utility.clearUserSession(context);
                                Intent intent = new Intent(context, SignInActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("errorTokenExpired", true);
                                context.startActivity(intent);
                                return;
                            } else if (status.equalsIgnoreCase("Failed")) {
                                String failedMssg = model.getMessage();
                                // Falls back to a message naming the API, e.g. "Error in api
                                // EmployeeDetailsV3", when the server sends none.
                                if (Utility.isNullOrEmpty(failedMssg))
                                    failedMssg = "Error in api " + apiName;
                                if (snackLayut != null)
                                    Utility.showErrorSnackBarMessage(snackLayut, failedMssg, -2, 5);
                                callback.onFailureFromAPI(apiName, response);
                                return;
                            } else if (status.equalsIgnoreCase("Info")) {

                            }

                        }

                        // Data and message are passed separately, so receivers get both; data may
                        // be null.
                        callback.onSuccessResponse(apiName, model.getData(), model.getMessage(), response);
                    } else if (object instanceof String) {
                        // A String body has no data part, so it travels as the message with data
                        // null.
                        callback.onSuccessResponse(apiName, null, object.toString(), response);
                    } else {
                        callback.onSuccessResponse(apiName, object, "", response);
                    }
                } else {
                    if (response.code() == 498) {// token expire
                        Context context = AppController.getInstance().getApplicationContext();
                        Utility.clearUserSession(context);
                        Intent intent = new Intent(context, SignInActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("errorTokenExpired", true);
                        context.startActivity(intent);
                    } else {//other API failure cases
                        Log.d("RAPIGenericImplementor", "API unsuccessful : \n" + response.toString());
                        String companyCode = "";
                        if (GlobalData.getInstance().getCompanyDetails() != null) {
                            companyCode = GlobalData.getInstance().getCompanyDetails().getCompanyCode();
                        }
                        String employeeCode = "";
                        if (GlobalData.getInstance().getEmployeeDetails() != null) {
                            employeeCode = GlobalData.getInstance().getEmployeeDetails().getEmployeeCode();
                        }
                        // Errors from JourneyListFromDetails are not shown to the user, but the
                        // callback below still runs for them.
                        if (!apiName.equalsIgnoreCase("JourneyListFromDetails")) {
                            // The try ensures onFailureFromAPI still runs even if error display
                            // throws; the throwable is only printed.
                            try {
                                ErrorHandler.handleApiError(response.errorBody(), response.message(), snackLayut, true, companyCode, employeeCode);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                        callback.onFailureFromAPI(apiName, response);
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                String companyCode = "";
                if (GlobalData.getInstance().getCompanyDetails() != null) {
                    companyCode = GlobalData.getInstance().getCompanyDetails().getCompanyCode();
                }
                String employeeCode = "";
                if (GlobalData.getInstance().getEmployeeDetails() != null) {
                    employeeCode = GlobalData.getInstance().getEmployeeDetails().getEmployeeCode();
                }
                // Same guard, so onFailureResponse is reached when failure handling throws an
                // Exception; only Exception is caught here, not every Throwable.
                try {
                    ErrorHandler.handleFailure(snackLayut, t, true, companyCode, employeeCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onFailureResponse(apiName, t);
            }
        });
    }

    /**
     * Replaces the receiver for all later completions, including calls already enqueued, since the
     * callbacks read the field when they fire.
     */
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }
}
