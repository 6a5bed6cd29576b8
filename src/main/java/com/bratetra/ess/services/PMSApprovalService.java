/*
 * Runs one approval request for each incoming intent on the IntentService worker thread. It
 * reports progress and outcome twice: as a notification replaced in place under one fixed ID, and
 * as a local broadcast to the approval screen. onHandleIntent builds a fresh RequestHandler and
 * registers this service as its callback. Each ResponseCallback method that handles a result ends
 * in showResult. showNotification must run before any callback arrives, because it is what sets
 * notificationManager.
 */
package com.bratetra.ess.services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ApprovalController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.PMSApprovalModels.ReqSubmitApproval;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Submits PMS goal approvals in the background, one ("approvalMode" false,
 * "intent_submit_pms_approval") or many ("approvalMode" true, "approvalItemList"). Progress and
 * the result are shown as a notification and broadcast to the approval screen, marked as coming
 * from the PMS module so only the goal tabs reload.
 */
public class PMSApprovalService extends IntentService implements ResponseCallback {

    /**
     * Every notification of this service uses this ID, so a new one replaces the previous one
     * instead of stacking.
     */
    private static final int NOTIFY_ID = 101;
    private static final String CHANNEL_ID = "7456";

    private RequestHandler requestHandler;
    private NotificationManager notificationManager;
    private String appName = "";

    public PMSApprovalService() {
        super("PMS Approval Service");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        try {
            appName = getString(R.string.app_name);
            requestHandler = RequestHandler.create();
            requestHandler.setCallback(this);

            // The indeterminate progress notification and the "approvalInProcess" broadcast, with
            // an empty message, both go out before the request is sent.
            showNotification(getString(R.string.approving_application), true);
            broadcastResult("approvalInProcess", "");

            Call<AppMainModel> approvalCall;
            // The extra defaults to false, so an intent without it is handled as a single
            // approval.
            if (intent.getBooleanExtra("approvalMode", false)) {
                // The list travels as a Serializable extra; this unchecked cast is why the method
                // suppresses the warning.
                ArrayList<ReqSubmitApproval> approvals = (ArrayList<ReqSubmitApproval>) intent.getSerializableExtra("approvalItemList");
                approvalCall = ApprovalController.getInstance().submitBulkApproval2(approvals);
            } else {
                ReqSubmitApproval approval = (ReqSubmitApproval) intent.getSerializableExtra("intent_submit_pms_approval");
                approvalCall = ApprovalController.getInstance().submitApproval2(approval);
            }
            requestHandler.execute(approvalCall, null);
        } catch (Exception ex) {
            // An exception here is only printed, so no result notification and no
            // "approvalSuccess" or "approvalFailed" broadcast follows the in-process one.
            ex.printStackTrace();
        }
    }

    private void showNotification(String bodyText, boolean isShowingProgress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(appName);
        builder.setContentText(bodyText);
        builder.setAutoCancel(true);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        if (isShowingProgress) {
            // Indeterminate bar: the max of 100 and progress of 0 are ignored while the third
            // argument is true.
            builder.setProgress(100, 0, true);
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0. Creating one again with an existing ID does not
        // override the importance the user chose, so repeating it on every notification keeps the
        // user's setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            builder.setChannelId(CHANNEL_ID);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    private void broadcastResult(String action, String message) {
        Intent intent = new Intent(action);
        intent.putExtra("approvalMessage", message);
        // Marks the broadcast as coming from the PMS module. Together with the action and
        // "approvalMessage", this is all the receiver gets.
        intent.putExtra("recive_broadcast_from_module", "recive_broadcast_from_pms_module");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showResult(String action, String message) {
        // The progress notification is cancelled first, then the result is posted without a
        // progress bar under the same ID.
        notificationManager.cancel(NOTIFY_ID);
        // The notification shows the message with its HTML markup turned into plain text, while
        // the broadcast carries the raw message.
        showNotification(String.valueOf(Html.fromHtml(message)), false);
        broadcastResult(action, message);
    }

    /**
     * RequestHandler.execute hands over the reply's data, or its message when there is no data.
     */
    @Override
    public void onSuccessResponse(Object data) {
        showResult("approvalSuccess", data == null ? "" : data.toString());
    }

    @Override
    public <T> void onSuccessResponse(String apiName, T data, String message, Response response) {

    }

    @Override
    public void onFailureFromAPI(String apiName, Response response) {
        // Fallback order is the error body's "Message", then the HTTP reason phrase, then an empty
        // string. For example, a 400 reply whose body has no "Message" shows "Bad Request" if the
        // server sent that phrase.
        String errorMessage = "";
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            errorMessage = ErrorHandler.getErrorMessage(errorBody);
        }
        if (Utility.isNullOrEmpty(errorMessage)) {
            errorMessage = response.message() == null ? "" : response.message();
        }
        showResult("approvalFailed", errorMessage);
    }

    @Override
    public void onFailureResponse(String apiName, Throwable t) {
        // A request that got no reply, such as on no connection or a timeout, shows the
        // exception's text, or the general error string when it has none.
        showResult("approvalFailed", t.getMessage() == null ? getString(R.string.something_went_wrong) : t.getMessage());
    }
}
