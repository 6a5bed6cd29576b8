/*
 * Turns a geofence enter or exit broadcast into an attendance punch. onReceive reads the
 * GeofencingEvent, and handleTransition collects the triggered fence ids and place names and drops
 * a second entry into the fence last punched on entry. submitPunch then holds the broadcast open
 * with goAsync while the server is asked for the in/out punch type. The API callbacks run
 * notifyPunchResult, which either forwards the event to PunchInOutNotificationReceiver for an
 * automatic punch or posts a confirmation notification, and then finish the broadcast. The
 * context, event and punch type are static, so updateNotificationProgress and later broadcasts see
 * the values the latest broadcast stored.
 */
package com.bratetra.ess.receivers;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;


import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AttendancePunchApi;
import com.bratetra.ess.models.separateInOutPunchTypeModels.SeparateInOutPunchTypeModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.Utility;

import app.notification.PunchNotificationBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class GeofenceEventReceiver extends BroadcastReceiver implements ResponseCallback {

    /**
     * Shared across instances and overwritten by each GEOFENCE_TRANSITION broadcast before
     * showNotification or broadcastPunchIntent read its triggering location.
     */
    private static GeofencingEvent geofencingEvent;
    /**
     * Server punch type kept between broadcasts: if the type request fails, notifyPunchResult runs
     * with whatever an earlier broadcast stored, or the empty string on the first run, which
     * selects the Both branch.
     */
    private static String punchType = "";
    /**
     * Set on every broadcast; updateNotificationProgress returns early until some broadcast has
     * stored it.
     */
    private static Context appContext;
    private RequestHandler retrofitClient;
    int transitionType;
    /**
     * Place names from the triggered request ids, in the same order as fenceIds; only the first
     * one is shown to the user.
     */
    ArrayList<String> details;
    ArrayList<String> fenceIds;
    String fenceId = "";
    private boolean isEnter;
    // Keeps the broadcast alive while the punch type is fetched; finished with the answer.
    private PendingResult pendingResult;

    /**
     * Maps a GeofencingEvent error code to a log message; any code other than the three listed
     * yields the generic text.
     */
    private static String geofenceErrorMessage(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "GeoFence not available";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many GeoFences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "Too many pending intents";
            default:
                return "Unknown error.";
        }
    }

    /**
     * Creates a new RequestHandler per broadcast and routes its results to this receiver's
     * ResponseCallback methods; it must run before submitPunch uses retrofitClient.
     */
    private void registerCallback() {
        retrofitClient = RequestHandler.create();
        retrofitClient.setCallback(this);
    }

    private void handleTransition(int transitionType, List<Geofence> triggeredGeofences) {
        details = new ArrayList<>();
        fenceIds = new ArrayList<>();
        for (Geofence geofence : triggeredGeofences) {
            // request id holds "<fence id>,<place name>"
            String geoFenceId = geofence.getRequestId().split(",")[0];
            String detail = geofence.getRequestId().split(",")[1];
            details.add(detail);
            fenceIds.add(geoFenceId);
            Log.e("GeofenceEventReceiver", "getGeofenceTrasitionDetails: " + triggeredGeofences);
            Log.e("GeofenceEventReceiver", "onReceive: " + detail + "     ......   " + transitionType);
        }
        // Only the first triggered fence is used for the punch; with an empty list fenceId keeps
        // its previous value, which is the empty string for a new receiver.
        if(fenceIds.size()>0)
        fenceId = fenceIds.get(0);
        isEnter = false;

        if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) {

            isEnter = true;

        } else if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {

            isEnter = false;

        }
        // Duplicate rule: if the last recorded punch was an entry (last_punch_type true) at this
        // same fence, another entry is ignored, while an exit still goes on. With stored 12/true,
        // an enter at 12 returns here and an exit at 12 is submitted. An enter at 15 clears the
        // record and is submitted. The early return skips goAsync, so nothing needs finishing.
        if (Utility.getStringPreference(appContext, "last_punch_fence_id").equalsIgnoreCase(fenceId)) {
            if (Utility.getBooleanPreference(appContext, "last_punch_type")) {
                if (isEnter) {
                    return;
                }
            }

        } else {
            Utility.putStringPreference(appContext, "last_punch_fence_id", "");
            Utility.setBooleanPreference(appContext, "last_punch_type", false);
        }


        submitPunch();
    }

    private void submitPunch() {
        // goAsync is taken before the request starts so the system keeps the receiver alive past
        // onReceive; each callback below ends with finishBroadcast to release it.
        pendingResult = goAsync();
        // The answer arrives in onSuccessResponse or one of the failure callbacks under the tag
        // GetSeparateINOUTPuncheType.
        AttendancePunchApi.getInstance().fetchSeparateInOutPunchType(retrofitClient, null);
    }

    /**
     * Clears the field after finishing, so a second call does nothing.
     */
    private void finishBroadcast() {
        if (pendingResult != null) {
            pendingResult.finish();
            pendingResult = null;
        }
    }

    /**
     * Chooses the message and mode from punch type, direction and the ISAUTO preferences. With
     * auto punch on for this direction or ISAUTO_PUNCHBOTH, showNotification gets
     * isProgressVisible true and forwards the event straight to the punch receiver; otherwise it
     * posts a question. General wording asks to punch now, while Both or an empty type asks for
     * Punch In or Punch Out, and any other type posts nothing. It reads details.get(0), so at
     * least one fence must have triggered.
     */
    private void notifyPunchResult() {

        if (punchType.equalsIgnoreCase("General")) {
            if (isEnter) {
                if (Utility.getBooleanPreference(appContext.getApplicationContext(), "ISAUTO_PUNCHIN") || Utility.getBooleanPreference(appContext.getApplicationContext(), "ISAUTO_PUNCHBOTH")) {
                    showNotification("Punch In Successful at " + details.get(0) + ", Thank You!", isEnter, true);
                } else {
                    showNotification("You Are Enter At " + details.get(0) + ". Are You Sure Want To Punch Now?", isEnter, false);
                }


            } else {
                if (Utility.getBooleanPreference(appContext.getApplicationContext(), "ISAUTO_PUNCHOUT") || Utility.getBooleanPreference(appContext.getApplicationContext(), "ISAUTO_PUNCHBOTH")) {
                    showNotification("Punch Successful at " + details.get(0) + ", Thank You!", isEnter, true);
                } else {
                    showNotification("You Are Exit From " + details.get(0) + ". Are You Sure Want To Punch Now?", isEnter, false);
                }
            }
        } else if (punchType.equalsIgnoreCase("Both") || punchType.equalsIgnoreCase("")) {
            if (isEnter) {
                if (Utility.getBooleanPreference(appContext.getApplicationContext(), "ISAUTO_PUNCHIN") || Utility.getBooleanPreference(appContext.getApplicationContext(), "ISAUTO_PUNCHBOTH")) {
                    showNotification("Punch In Successful at " + details.get(0) + ", Thank You!", isEnter, true);
                } else {
                    showNotification("You Are Enter At " + details.get(0) + ". Are You Sure Want To Punch In ?", isEnter, false);
                }

            } else {
                if (isEnter) {
                    showNotification("Geofence Not Working, Something went wrong.", isEnter, false);
                } else {
                    if (Utility.getBooleanPreference(appContext.getApplicationContext(), "ISAUTO_PUNCHOUT") || Utility.getBooleanPreference(appContext.getApplicationContext(), "ISAUTO_PUNCHBOTH")) {
                        showNotification("Punch Out Successful at " + details.get(0) + ", Thank You!", isEnter, true);
                    } else {
                        showNotification("You Are Exit From " + details.get(0) + ". Are You Sure Want To Punch Out ?", isEnter, false);
                    }
                }
            }
        }

    }

    @Override
    @SuppressLint("HardwareIds")
    public void onReceive(Context context, Intent intent) {
        Log.e("GeofenceEventReceiver", "onReceive: ");
        appContext = context;


        // Only GEOFENCE_TRANSITION intents are handled. Errored events are logged and dropped, and
        // transitions other than enter or exit do nothing, so goAsync is never called in those
        // cases.
        if (intent != null && intent.getAction().equals("GEOFENCE_TRANSITION")) {
            registerCallback();
            geofencingEvent = GeofencingEvent.fromIntent(intent);
            if (geofencingEvent.hasError()) {
                String errorMessage = geofenceErrorMessage(geofencingEvent.getErrorCode());
                Log.e("GeofenceEventReceiver", errorMessage);
                return;
            }
            transitionType = geofencingEvent.getGeofenceTransition();
            if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER || transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                handleTransition(transitionType, triggeringGeofences);
            }
        }
    }

    /**
     * Toggles the progress bar and text views of the notification built by
     * PunchNotificationBuilder and reposts it under id 1, replacing the one showNotification
     * posted. PunchInOutNotificationReceiver calls it with (VISIBLE, GONE) when the address lookup
     * starts and (GONE, VISIBLE) on success. It has no effect until a context is stored and the
     * builder and view exist.
     */
    public static void updateNotificationProgress(int progressStatus, int textStatus) {
        if (appContext == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null || PunchNotificationBuilder.notificationView == null || PunchNotificationBuilder.builder == null) {
            return;
        }
        PunchNotificationBuilder.notificationView.setViewVisibility(R.id.progress_bar_notification, progressStatus);
        PunchNotificationBuilder.notificationView.setViewVisibility(R.id.txt_pucnh, textStatus);
        PunchNotificationBuilder.builder.setCustomContentView(PunchNotificationBuilder.notificationView);
        notificationManager.notify(1, PunchNotificationBuilder.builder.build());
    }

    /**
     * With auto punch nothing is posted here and the event is forwarded instead. Otherwise a
     * notification built from fence, punch type, direction and triggering location is posted under
     * id 1, so a newer one replaces an older one.
     */
    private void showNotification(String message, boolean isClockIn, boolean isProgressVisible) {

        if (isProgressVisible) {
            broadcastPunchIntent();
        } else {
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            long time = new Date().getTime();
            long tmpInt = time / 1000L;
            Notification notification = PunchNotificationBuilder.buildPunchNotification(fenceId, isProgressVisible, message, appContext, punchType, isClockIn, geofencingEvent.getTriggeringLocation());
            notificationManager.notify(1, notification);
        }
    }

    /**
     * Carries direction, punch type, fence id and triggering location to
     * PunchInOutNotificationReceiver, which reads the same extra keys in its onReceive.
     */
    public void broadcastPunchIntent() {
        Intent intent = new Intent(appContext, PunchInOutNotificationReceiver.class);
        intent.putExtra("isEnter", isEnter);
        intent.putExtra("punchSeparationType", punchType);
        intent.putExtra("location", geofencingEvent.getTriggeringLocation());
        intent.putExtra("geoFenceId", fenceId);
        appContext.sendBroadcast(intent);
    }

    @Override
    public void onFailureFromAPI(String apiTag, Response apiError) {
        // A server error still produces a result: notifyPunchResult runs with the previously
        // stored punchType.
        if (apiTag.equals("GetSeparateINOUTPuncheType")) {
            notifyPunchResult();
        }
        finishBroadcast();
    }

    @Override
    public void onFailureResponse(String apiTag, Throwable throwable) {
        // Same fallback as onFailureFromAPI, for transport failures.
        if (apiTag.equals("GetSeparateINOUTPuncheType")) {
            notifyPunchResult();
        }
        finishBroadcast();
    }

    @Override
    public void onSuccessResponse(Object response) {

    }

    @Override
    public <T> void onSuccessResponse(String apiTag, T response, String successCode, Response error) {
        // Only the punch-type tag is handled, and its TerminalPunchType is stored statically
        // before notifyPunchResult reads it. A null body posts nothing, but the broadcast is still
        // finished below.
        switch (apiTag) {
            case "GetSeparateINOUTPuncheType":
                if (response != null) {
                    SeparateInOutPunchTypeModel result = (SeparateInOutPunchTypeModel) response;
                    punchType = result.TerminalPunchType;
                    notifyPunchResult();
                }
                break;
        }
        finishBroadcast();

    }
}
