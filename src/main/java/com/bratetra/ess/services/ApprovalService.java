/*
 * Runs one approval request per incoming intent. It posts a progress notification and an
 * approvalInProcess broadcast, then submits either a bulk approval parsed from JSON or a single
 * approval from string extras through RequestHandler.execute. The request is enqueued, so
 * onHandleIntent returns before the result arrives. The ResponseCallback methods finish the job
 * later: they clear the approvalDisable flag, replace notification 100 and broadcast
 * approvalSuccess or approvalFailed. The flag is set to true just before each submission.
 */
package com.bratetra.ess.services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.ApprovalController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.approvalModels.BulkApprovalMainModelV3;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ApprovalService extends IntentService implements ResponseCallback {

    /**
     * Created per intent in initRequestHandler, with this service as its callback.
     */
    private RequestHandler requestHandler;
    /**
     * Assigned inside showNotification; the callbacks call cancel(100) on it, which relies on the
     * progress notification having been shown first, as onHandleIntent does.
     */
    private NotificationManager notificationManager;
    public String appName = "";
    /**
     * Set to this at the start of each intent; showNotification builds its intents and
     * notifications from it.
     */
    private Context context;

    public ApprovalService() {
        super("Approval Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Exceptions, such as from malformed JSON or absent company details, are printed and
        // swallowed, ending this intent.
        try {
            appName = getString(R.string.app_name);
            context = this;
            initRequestHandler();

            showNotification(appName, getString(R.string.approving_application), true);
            broadcastResult("approvalInProcess", "Approval In Process");

            // approvalMode true selects bulk mode; a missing extra defaults to single approval.
            if (intent.getBooleanExtra("approvalMode", false)) // Bulk Approval
            {
                BulkApprovalMainModelV3 approvalModel = new Gson()
                        .fromJson(intent.getStringExtra("approvalItemList"),
                                BulkApprovalMainModelV3.class);
                // The parsed model is completed with the session token and company codes from
                // GlobalData before sending, so the caller's JSON need not carry them.
                approvalModel.setBrateTraToken(GlobalData.currentCompanyCode);
                approvalModel.setCompanyCode(GlobalData.getInstance().getCompanyDetails().getCompanyCode());
                approvalModel.setHRPlugcode(GlobalData.getInstance().getCompanyDetails().getBRATETRACompCode());
                submitBulkApproval(approvalModel);
            } else // Single value approval
            {
                submitSingleApproval(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initRequestHandler() {
        requestHandler = RequestHandler.create();
        requestHandler.setCallback(this);
    }

    private void submitBulkApproval(BulkApprovalMainModelV3 approvalModel) {
        AppController.getInstance().saveIntroFlag("approvalDisable", Boolean.TRUE);
        Call<AppMainModel> bulkApprovalAPI = ApprovalController.getInstance()
                .processMultipleApprovalV32(approvalModel);
        // A null layout means no snackbar; the handler still reports HTTP errors through
        // onFailureFromAPI.
        requestHandler.execute(bulkApprovalAPI, null);
    }


    private void submitSingleApproval(Intent data) {
        AppController.getInstance().saveIntroFlag("approvalDisable", Boolean.TRUE);
        // Null extras are passed on to processApproval2 as they are.
        String action = data.getStringExtra("singleApprovalAction");
        String actionData = data.getStringExtra("singleApprovalActionData");
        String remark = data.getStringExtra("singleApprovalRemark");
        Call<AppMainModel> singleApproval = ApprovalController.getInstance()
                .processApproval2(actionData, remark, action);
        requestHandler.execute(singleApproval, null);
    }

    public void showNotification(String title, String bodyText, boolean isShowingPercentage) {
        Intent _Intent = new Intent(context, UserHomeActivity.class);
        _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Channel id "7456" is used here and for the channel created on Android O and later. The
        // fixed id 100 means each call replaces the previous notification.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "7456");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(bodyText);
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        int NOTIFY_ID = 100;

        if (isShowingPercentage) {
            // Max 100 with indeterminate set: a moving bar with no percentage while the request
            // runs.
            mBuilder.setProgress(100, 0, true);
        }

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; createNotificationChannel with an existing id does not
        // create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("7456", appName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            mBuilder.setChannelId("7456");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(NOTIFY_ID, mBuilder.build());

    }

    public void broadcastResult(String action, String message) {
        try {
            Intent intent = new Intent(action);
            intent.putExtra("approvalMessage", message);
            // Local broadcasts reach only receivers registered in this app process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onSuccessResponse(Object data) {
        AppController.getInstance().saveIntroFlag("approvalDisable", Boolean.FALSE);
        notificationManager.cancel(100);
        // data is the envelope's data or message from RequestHandler.execute. Html.fromHtml turns
        // markup into styled text for the notification, while the broadcast carries the raw
        // string.
        showNotification(appName, String.valueOf(Html.fromHtml(data.toString())), false);
        broadcastResult("approvalSuccess", data.toString());
    }

    @Override
    public <T> void onSuccessResponse(String apiName, T data, String message, Response response) {
        // Only the flag is cleared, since execute never calls this four-argument form.
        AppController.getInstance().saveIntroFlag("approvalDisable", Boolean.FALSE);
    }


    @Override
    public void onFailureFromAPI(String apiName, Response response) {
        // Message priority: text parsed from the error body, then the HTTP reason phrase, then an
        // empty string.
        String errorMssg = "";
        ResponseBody errorBody = null;

        errorBody = response.errorBody();
        if (errorBody != null) {
            errorMssg = ErrorHandler.getErrorMessage(errorBody);
        }
        if (Utility.isNullOrEmpty(errorMssg)) {
            errorMssg = response.message();
            if (errorMssg == null)
                errorMssg = "";
        }

        AppController.getInstance().saveIntroFlag("approvalDisable", Boolean.FALSE);
        broadcastResult("approvalFailed", errorMssg);
        notificationManager.cancel(100);
        showNotification(appName, errorMssg, false);
    }

    @Override
    public void onFailureResponse(String apiName, Throwable t) {
        // Transport failures clear the flag only; no broadcast is sent, and notification 100 keeps
        // its progress bar.
        AppController.getInstance().saveIntroFlag("approvalDisable", Boolean.FALSE);

    }


}
