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

import b.q.a.a_2;

import c.f.c.f_2;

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

import i.e0;

import k.d_2;
import k.t;

public class ApprovalService extends IntentService implements ResponseCallback {

    private RequestHandler requestHandler;
    private NotificationManager notificationManager;
    public String appName = "";
    private Context context;

    public ApprovalService() {
        super("Approval Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            appName = getString(R.string.app_name);
            context = this;
            initRequestHandler();

            showNotification(appName, getString(R.string.approving_application), true);
            broadcastResult("approvalInProcess", "Approval In Process");

            if (intent.getBooleanExtra("approvalMode", false)) // Bulk Approval
            {
                BulkApprovalMainModelV3 approvalModel = new f_2()
                        .i(intent.getStringExtra("approvalItemList"),
                                BulkApprovalMainModelV3.class);
                approvalModel.setBrateTraToken(GlobalData.brateTraToken);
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
        d_2<AppMainModel> bulkApprovalAPI = ApprovalController.getInstance()
                .processMultipleApprovalV32(approvalModel);
        requestHandler.execute(bulkApprovalAPI, null);
    }


    private void submitSingleApproval(Intent data) {
        AppController.getInstance().saveIntroFlag("approvalDisable", Boolean.TRUE);
        String action = data.getStringExtra("singleApprovalAction");
        String actionData = data.getStringExtra("singleApprovalActionData");
        String remark = data.getStringExtra("singleApprovalRemark");
        d_2<AppMainModel> singleApproval = ApprovalController.getInstance()
                .processApproval2(action, actionData, remark);
        requestHandler.execute(singleApproval, null);
    }

    public void showNotification(String title, String bodyText, boolean isShowingPercentage) {
        Intent _Intent = new Intent(context, UserHomeActivity.class);
        _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "7456");
        mBuilder.z(R.mipmap.ic_launcher);
        mBuilder.l(title);
        mBuilder.k(bodyText);
        mBuilder.f(true);
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        int NOTIFY_ID = 100;

        if (isShowingPercentage) {
            mBuilder.setProgress(100, 0, true);
        }

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("7456", appName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            mBuilder.g("7456");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(NOTIFY_ID, mBuilder.b());

    }

    public void broadcastResult(String action, String message) {
        try {
            Intent intent = new Intent(action);
            intent.putExtra("approvalMessage", message);
            a_2.b(this).d(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onSuccessResponse(Object data) {
        AppController.getInstance().saveIntroFlag("approvalDisable", Boolean.FALSE);
        notificationManager.cancel(100);
        showNotification(appName, String.valueOf(Html.fromHtml(data.toString())), false);
        broadcastResult("approvalSuccess", data.toString());
    }

    @Override
    public <T> void onSuccessResponse(String apiName, T data, String message, t response) {
        AppController.getInstance().saveIntroFlag("approvalDisable", Boolean.FALSE);
    }


    @Override
    public void onFailureFromAPI(String apiName, t response) {
        String errorMssg = "";
        e0 errorBody = null;

        errorBody = response.d();
        if (errorBody != null) {
            errorMssg = ErrorHandler.getErrorMessage(errorBody);
        }
        if (Utility.isNullOrEmpty(errorMssg)) {
            errorMssg = response.g();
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
        AppController.getInstance().saveIntroFlag("approvalDisable", Boolean.FALSE);

    }


}
