/*
 * Runs as a dialog-only screen that asks for a required remark before registering an attendance
 * punch for a geofence. onCreate loads preferences and the device's ANDROID_ID, and makes this
 * activity the request callback. It then reads the punch details from the launching intent and
 * shows the remarks dialog. The dialog's listener classes call submitPunch with the entered
 * remark, or onPunchFailed on cancel. submitPunch chooses a multipart or plain punch request from
 * a stored preference, and the callbacks report the outcome as a system notification before
 * finishing the activity.
 */
package com.bratetra.ess.activities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AttendancePunchApi;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.receivers.GeofenceEventReceiver;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.Utility;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class DialogActivityRequiredRemark extends AppCompatActivity implements ResponseCallback {
    /**
     * Punch details copied from the launching intent and sent unchanged with the request; deviceId
     * is filled from ANDROID_ID in onCreate.
     */
    String geoFenceId="",deviceId,brateTraToken="",brateTraCode="",companyCode="",latitude="",longitude="",
            locationName="",deviceInfo="",city="",state="",country="",postalCode="",isPunchIn="";
    boolean isEnter;
    double accuracy;
    private RequestHandler apiManager;
    private Call call;
    private SharedPreferences prefs;
    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        // Without extras there is nothing to submit, so the punch is reported as failed and the
        // screen closes.
        if (extras != null) {
            // Bundle.getString returns null for an absent key, so a missing extra replaces the
            // empty-string default with null.
            geoFenceId = extras.getString("geo_fence_id");
            brateTraToken = extras.getString("brateTraToken");
            brateTraCode = extras.getString("brateTraCode");
            companyCode = extras.getString("CompanyCode");
            latitude = extras.getString("lastLatitude");
            longitude = extras.getString("lastLongitude");
            locationName = extras.getString("lastLocation");
            deviceInfo = extras.getString("deviceinfo");
            city = extras.getString("city");
            state = extras.getString("state");
            country = extras.getString("country");
            postalCode = extras.getString("postal_code");
            isPunchIn = extras.getString("is_punch_in");
            accuracy = extras.getDouble("accuracy");
            isEnter = extras.getBoolean("isEnter");

            // The dialog is shown only after all fields are read, because its OK button submits
            // these values.
            showRemarksDialog();
        }
        else {
            onPunchFailed();
        }
    }

    private void initApiManager() {
        apiManager = RequestHandler.create();
        // Registering this activity routes every result of apiManager to the onSuccessResponse and
        // onFailure methods below.
        apiManager.setCallback(this);
    }

    private void showRemarksDialog() {

        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = factory.inflate(R.layout.remarks_dialog, null);

        TextInputEditText remarksEdit = view.findViewById(R.id.etRemarksDialog);
        final TextInputLayout layout = view.findViewById(R.id.txtILRemarksDialog);

        layout.setHint(getString(R.string.remarks));

        remarksEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so the error from an empty
                // submit clears as soon as the user types, but not on deletions.
                if (count > 0) {
                    Utility.clearInputError(layout);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(this);
        // Null listeners only create the buttons. DialogShowListener attaches the real handlers
        // after show, so AlertDialog does not close itself when OK is pressed with an empty
        // remark.
        dialog.setPositiveButton("ok", null);
        dialog.setNegativeButton("cancel", null);
        dialog.setTitle(R.string.attendance_punch);
        dialog.setView(view);

        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogShowListener(this, alertDialog, remarksEdit, layout));

        // Not cancelable, so back or an outside touch cannot close the dialog without going
        // through the submit or cancel handlers.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Called by SubmitClickListener with the trimmed remark; the other punch values come from the
     * fields set in readIntentExtras.
     */
    final void submitPunch(String remarks) {
        Call<AppMainModel> apiCall;
        // The eligibleForSelfiePunch preference is false when unset. When true, all values go as
        // text parts of a multipart request; otherwise the same values are passed as arguments to
        // a plain request.
        if (prefs.getBoolean("eligibleForSelfiePunch", false)){

            HashMap<String, RequestBody> selfieRequestBodyParams = new HashMap<>();
            selfieRequestBodyParams.put("BrateTraToken", ErrorHandler.createTextBody(brateTraToken));
            selfieRequestBodyParams.put("BrateTraCode", ErrorHandler.createTextBody(brateTraCode));
            selfieRequestBodyParams.put("CompanyCode", ErrorHandler.createTextBody(companyCode));
            // String.valueOf(2.0) sends the text "2.0".
            selfieRequestBodyParams.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));
            selfieRequestBodyParams.put("IMEI", ErrorHandler.createTextBody(deviceId));
            selfieRequestBodyParams.put("Latitude", ErrorHandler.createTextBody(latitude));
            selfieRequestBodyParams.put("Longitude", ErrorHandler.createTextBody(String.valueOf(longitude)));
            selfieRequestBodyParams.put("LocationName", ErrorHandler.createTextBody(locationName));
            selfieRequestBodyParams.put("Remarks", ErrorHandler.createTextBody(remarks));
            selfieRequestBodyParams.put("LocationAccuracy", ErrorHandler.createTextBody(String.valueOf(accuracy)));
            selfieRequestBodyParams.put("DeviceInfo", ErrorHandler.createTextBody(deviceInfo));
            selfieRequestBodyParams.put("City", ErrorHandler.createTextBody(city));
            selfieRequestBodyParams.put("State", ErrorHandler.createTextBody(state));
            selfieRequestBodyParams.put("Country", ErrorHandler.createTextBody(country));
            selfieRequestBodyParams.put("PostalCode", ErrorHandler.createTextBody(postalCode));
            // Both branches send a fixed value here and the localized "no" string for the
            // location-API flag.
            selfieRequestBodyParams.put("IsPunchWithoutSignIn", ErrorHandler.createTextBody(String.valueOf(false)));
            selfieRequestBodyParams.put("CheckIn", ErrorHandler.createTextBody(isPunchIn));
            // TimeZone.getDefault().getID() gives a region ID such as Europe/London, and both
            // branches send it.
            selfieRequestBodyParams.put("TimeZoneId", ErrorHandler.createTextBody(TimeZone.getDefault().getID()));
            selfieRequestBodyParams.put("IsLocationAPICall", ErrorHandler.createTextBody(getString(com.bratetra.ess.R.string.no)));
            selfieRequestBodyParams.put("GeoFenceId", ErrorHandler.createTextBody(geoFenceId));

            apiCall = AttendancePunchApi.getInstance().insertAttendanceWithFile(selfieRequestBodyParams, null, "");
        }
        else {
            apiCall = AttendancePunchApi.getInstance().insertAttendancePunch2(
                    geoFenceId,
                    brateTraToken,
                    brateTraCode,
                    companyCode,
                    deviceId,
                    latitude,
                    longitude,
                    remarks,
                    accuracy,
                    deviceInfo,
                    locationName,
                    city,
                    state,
                    country,
                    postalCode,
                    isPunchIn,
                    TimeZone.getDefault().getID(), getString(R.string.no));
        }
        // Kept so onDestroy can cancel a request that is still running when the screen closes.
        call = apiCall;
        // The outcome arrives through this activity's ResponseCallback methods, registered in
        // initApiManager.
        apiManager.execute(apiCall, null);
    }

    /**
     * Shared failure path for missing extras and for the dialog's cancel button.
     */
    final void onPunchFailed() {
        showPunchNotification("Unable to register your punch.");
        finish();
    }

    // This is for displaying the notification
    public void showPunchNotification(String message) {

        // The id of the channel.
        String notificationChannel = "channel_01";
        String name = getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_HIGH;

        Intent notificationIntent = new Intent(this, UserHomeActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(UserHomeActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across
        // notifications. Tapping opens UserHomeActivity with its parent stack behind it.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(11, PendingIntent.FLAG_UPDATE_CURRENT);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel whose ID already exists only
        // updates it, so this can run on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(notificationChannel, name, importance);
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            if (mNotifyMgr != null) {
                mNotifyMgr.createNotificationChannel(mChannel);
            }
        }
        Notification mNotification;
        Date noted = new Date();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannel)
                .setSmallIcon(R.mipmap.ic_launcher_rounded)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setVibrate(new long[]{2000})
                .setOngoing(false)
                .setAutoCancel(false)
                .setContentIntent(resultPendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationChannel);
        }
        // Builds the notification
        mNotification = builder.build();
        if (mNotifyMgr != null) {
            // cancelAll removes every notification this app has posted, so only the newest punch
            // message remains.
            mNotifyMgr.cancelAll();
            // The ID is the epoch time in half-second units, reduced below Integer.MAX_VALUE so
            // the cast fits an int. For example, 1,000,000,000,000 ms gives 2,000,000,000, which
            // is kept as is; larger quotients wrap around.
            int id = (int) ((noted.getTime() / 500L)
                    % Integer.MAX_VALUE);
            mNotifyMgr.notify(id, mNotification);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_activity);

        // prefs must be set before readIntentExtras shows the dialog, because submitPunch reads it
        // when OK is pressed.
        prefs = this.getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
        // Sent as the IMEI text part in the multipart branch, and as the deviceId argument in the
        // plain branch.
        deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);


        // apiManager must exist before the dialog can submit, so it is created before
        // readIntentExtras shows the dialog.
        initApiManager();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null)
            call.cancel();
    }

    @Override
    public void onSuccessResponse(Object response) {

        GeofenceEventReceiver.updateNotificationProgress(8, 0);
        // Only a non-null response is shown and recorded as the last punch, but the activity
        // closes in either case.
        if (response != null) {
            showPunchNotification(response.toString());
            // Stores the fence id and the isEnter direction as the last punch.
            Utility.putStringPreference(this, "last_punch_fence_id", geoFenceId);
            Utility.setBooleanPreference(this, "last_punch_type", isEnter);
        }

        finish();
    }

    @Override
    public <T> void onSuccessResponse(String apiKey, T response, String message, Response error) {

    }

    @Override
    public void onFailureFromAPI(String apiKey, Response error) {
        // A server-side rejection still records the fence and direction as the last punch, unlike
        // onFailureResponse.
        Utility.putStringPreference(this, "last_punch_fence_id", geoFenceId);
        Utility.setBooleanPreference(this, "last_punch_type", isEnter);
        String errorMessage = ErrorHandler.getErrorMessage(error);
        // Falls back to the generic message when no text can be taken from the error.
        if (Utility.isNullOrEmpty(errorMessage)) {
            errorMessage = "Unable to register your punch.";

        }

        showPunchNotification(errorMessage);
        finish();

    }

    @Override
    public void onFailureResponse(String apiKey, Throwable throwable) {
        // A failure reported as a Throwable records nothing and shows only the generic message.
        showPunchNotification("Unable to register your punch.");
        finish();
    }
}
