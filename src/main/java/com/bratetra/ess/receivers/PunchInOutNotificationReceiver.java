/*
 * Carries out the punch forwarded by GeofenceEventReceiver. onReceive reads direction, punch type,
 * fence id and location from the intent and takes goAsync. fetchAddress then switches the shared
 * notification to its progress state and starts reverse geocoding. onGeoCoderAddressFetch retries
 * empty lookups, then calls sendPunch, which opens the remark dialog activity with all punch data,
 * posts a multipart selfie punch, or posts a plain punch. The ResponseCallback methods show the
 * outcome as a notification, record the punched fence and direction in the preferences
 * GeofenceEventReceiver checks for duplicate entries, and finish the broadcast.
 */
package com.bratetra.ess.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationCompat;

import app.geocode.AddressResolver;
import app.geocode.GeocodeListener;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.DialogActivityRequiredRemark;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.AttendancePunchApi;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.Utility;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.DeviceInfo;

import okhttp3.RequestBody;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

public class PunchInOutNotificationReceiver extends BroadcastReceiver implements ResponseCallback, GeocodeListener {

    NotificationManager notificationManager;
    String punchSeparationType;
    private boolean isEnter;
    String geoFenceId = "";
    /**
     * Counts consecutive empty geocoder results for this broadcast; it is reset when an address
     * arrives or when retries run out.
     */
    int retryCount = 0;
    private RequestHandler apiClient;
    /**
     * Built in sendPunch and handed to apiClient.execute; its result comes back through the
     * ResponseCallback methods.
     */
    private Call pendingCall;
    /**
     * Direction sent to the server: empty for General or empty separation types, otherwise PunchIn
     * or PunchOut, set in fetchAddress.
     */
    private String punchType;
    private Context context;
    private Location location;
    private String deviceModel = "";
    private String deviceInfo = "";
    private SharedPreferences preferences;
    private String imei;
    private String companyCode = "";
    private String brateTraCode = "";
    private String brateTraToken = "";
    // Keeps the broadcast alive while the address and the punch call run; finished once the
    // outcome is shown.
    private PendingResult pendingResult;

    private void sendPunch(Location location, String resultString, String address, String city, String state, String country, String postalCode, String locationError) {
        
            if (context != null) {

                if (location != null) {
                    // deviceModel holds the signal strength from DeviceInfo on API 18 and later,
                    // else the not_available string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        deviceModel = DeviceInfo.getSignalStrength(context);
                    } else {
                        deviceModel = context.getResources().getString(R.string.not_available);
                    }
                    // Device name, OS release and signal text are joined with comma-newline; a
                    // geocoder error adds a fourth line, so a locationError of "timeout" appends
                    // "Address Failed: timeout".
                    if (locationError == null || locationError.equals("")) {
                        deviceInfo = DeviceInfo.getDeviceName() + ",\n" + Build.VERSION.RELEASE + ",\n" + deviceModel;
                    } else {
                        deviceInfo = DeviceInfo.getDeviceName() + ",\n" + Build.VERSION.RELEASE + ",\n" + deviceModel + ",\n" + "Address Failed: " + locationError;
                    }
                    // Company code, code and token are read from AppController for each punch.
                    companyCode = AppController.getInstance().getIntroString("CompanyCode");
                    brateTraCode = AppController.getInstance().getIntroString("brateTraCode");
                    brateTraToken = AppController.getInstance().getIntroString("brateTraToken");

                    // A required remark takes precedence over the selfie route. In that case no
                    // request is sent here: the dialog activity receives every punch field, and
                    // the broadcast finishes at once because nothing is left pending.
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver
                    // context.
                    if (preferences.getBoolean("isremarkrequired", false)) {
                        Intent mainIntent = new Intent(context, DialogActivityRequiredRemark.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("brateTraToken", brateTraToken);
                        bundle.putString("brateTraCode", brateTraCode);
                        bundle.putString("CompanyCode", companyCode);
                        bundle.putString("geo_fence_id", geoFenceId);
                        bundle.putString("lastLatitude", String.valueOf(location.getLatitude()));
                        bundle.putString("lastLongitude", String.valueOf(location.getLongitude()));
                        bundle.putString("lastLocation", address);
                        bundle.putString("deviceinfo", deviceInfo);
                        bundle.putString("city", city);
                        bundle.putString("state", state);
                        bundle.putString("country", country);
                        bundle.putString("postal_code", postalCode);
                        bundle.putString("is_punch_in", punchType);
                        bundle.putDouble("accuracy", location.getAccuracy());
                        bundle.putBoolean("isEnter", isEnter);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mainIntent.putExtras(bundle);
                        context.startActivity(mainIntent);
                        finishBroadcast();
                    } else if (preferences.getBoolean("eligibleForSelfiePunch", false)) {
                        HashMap<String, RequestBody> map = new HashMap<>();

                        map.put("BrateTraToken", ErrorHandler.createTextBody(brateTraToken));
                        map.put("BrateTraCode", ErrorHandler.createTextBody(brateTraCode));
                        map.put("CompanyCode", ErrorHandler.createTextBody(companyCode));
                        map.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));
                        map.put("IMEI", ErrorHandler.createTextBody(imei));
                        map.put("Latitude", ErrorHandler.createTextBody(String.valueOf(location.getLatitude())));
                        map.put("Longitude", ErrorHandler.createTextBody(String.valueOf(location.getLongitude())));
                        map.put("LocationName", ErrorHandler.createTextBody(address));
                        map.put("Remarks", ErrorHandler.createTextBody(""));
                        map.put("LocationAccuracy", ErrorHandler.createTextBody(String.valueOf(location.getAccuracy())));
                        map.put("DeviceInfo", ErrorHandler.createTextBody(deviceInfo));
                        map.put("City", ErrorHandler.createTextBody(city));
                        map.put("State", ErrorHandler.createTextBody(state));
                        map.put("Country", ErrorHandler.createTextBody(country));
                        map.put("PostalCode", ErrorHandler.createTextBody(postalCode));
                        map.put("IsPunchWithoutSignIn", ErrorHandler.createTextBody(String.valueOf(false)));
                        map.put("CheckIn", ErrorHandler.createTextBody(punchType));
                        map.put("TimeZoneId", ErrorHandler.createTextBody(TimeZone.getDefault().getID()));
                        map.put("IsLocationAPICall", ErrorHandler.createTextBody(context.getString(R.string.no)));
                        map.put("GeoFenceId", ErrorHandler.createTextBody(geoFenceId));
                        pendingCall = AttendancePunchApi.getInstance().insertAttendanceWithFile(map, null, "");
                        apiClient.execute(pendingCall, null);
                    } else {
                        // The default route sends the same data as plain parameters, also with an
                        // empty remark.
                        pendingCall = AttendancePunchApi.getInstance().insertAttendancePunch2(geoFenceId, brateTraToken, brateTraCode, companyCode, imei, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), "", location.getAccuracy(), deviceInfo, address, city, state, country, postalCode, punchType, TimeZone.getDefault().getID(), context.getString(R.string.no));
                        apiClient.execute(pendingCall, null);
                    }


                } else {
                    // Without a location there is no address and no punch; the user is told and
                    // the broadcast is released.
                    showNotification("Last location : unable to fetch your location ");
                    finishBroadcast();
                }

            }
        


    }

    /**
     * Clears the field after finishing, so later calls do nothing.
     */
    private void finishBroadcast() {
        if (pendingResult != null) {
            pendingResult.finish();
            pendingResult = null;
        }
    }

    /**
     * Creates a new RequestHandler per broadcast with this receiver as the target of its results;
     * onReceive runs this before any request.
     */
    private void registerCallback() {
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    /**
     * Switches GeofenceEventReceiver's id-1 notification to its progress state before the lookup;
     * the AddressResolver answer arrives in onGeoCoderAddressFetch.
     */
    public void fetchAddress() {
        GeofenceEventReceiver.updateNotificationProgress(View.VISIBLE, View.GONE);
        if (punchSeparationType.equalsIgnoreCase("General") || punchSeparationType.equalsIgnoreCase("")) {
            punchType = "";
        } else {
            punchType = isEnter ? "PunchIn" : "PunchOut";
        }
        AddressResolver geocoderResultReceiver = new AddressResolver(context, this, "");
        geocoderResultReceiver.resolveAddress(location);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The flags read in sendPunch (isremarkrequired, eligibleForSelfiePunch) come from this
        // private preferences file.
        preferences = context.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
        // The ANDROID_ID value is sent as the IMEI field of each punch.
        imei = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        registerCallback();

        if (intent != null) {
            isEnter = intent.getBooleanExtra("isEnter", false);
            intent.getBooleanExtra("isAutoPunch", false);
            punchSeparationType = intent.getStringExtra("punchSeparationType");
            geoFenceId = intent.getStringExtra("geoFenceId");
            Bundle bundle = intent.getExtras();
            // requireNonNull throws if the intent carries no extras; a missing location is allowed
            // through and reported by sendPunch.
            location = Objects.requireNonNull(bundle).getParcelable("location");
            // goAsync keeps the receiver alive across the geocoder and network callbacks, which
            // end with finishBroadcast.
            pendingResult = goAsync();
            fetchAddress();
        }
    }

    /**
     * Posts a plain text notification that opens UserHomeActivity with its parent stack; on API 26
     * and later the high-importance channel channel_01 is created first.
     */
    public void showNotification(String message) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("channel_01", name, importance);
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(mChannel);
        }
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, UserHomeActivity.class);
        // Back stack of the home activity's parents for the notification's intent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(UserHomeActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(11, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel_01");
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher_rounded);
        mBuilder.setLargeIcon(bm);


        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText(message);

        mBuilder.setVibrate(new long[]{2000});
        mBuilder.setOngoing(false);
        mBuilder.setAutoCancel(false);
        mBuilder.setContentIntent(resultPendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("channel_01");
        }
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, including the id-1
            // progress notification, so only this message remains.
            notificationManager.cancelAll();


            long time = new Date().getTime();
            long tmpInt = time / 500;
            // The id is the time in half-second steps modulo Integer.MAX_VALUE, so 1,500 ms gives
            // id 3; two messages within the same half second share an id and the later one
            // replaces the earlier.
            notificationManager.notify((int) (tmpInt % Integer.MAX_VALUE), mBuilder.build());
        }


    }

    @Override
    public void onFailureFromAPI(String apiTag, Response apiError) {
        // A server-reported failure is still recorded as the last punch, so GeofenceEventReceiver
        // will then ignore a repeated entry at this fence. A message taken from the error body is
        // preferred over the generic text.
        Utility.putStringPreference(context, "last_punch_fence_id", geoFenceId);
        Utility.setBooleanPreference(context, "last_punch_type", isEnter);
        String msg = ErrorHandler.getErrorMessage(apiError);
        if (Utility.isNullOrEmpty(msg)) msg = "Unable to register your punch.";
        showNotification(msg);
        finishBroadcast();
    }

    @Override
    public void onFailureResponse(String apiTag, Throwable throwable) {
        // Transport failures record nothing, so the next event at this fence is processed again.
        showNotification("Unable to register your punch.");
        finishBroadcast();
    }

    @Override
    public void onSuccessResponse(Object response) {
        // Hides the progress bar and shows the text on the id-1 notification, then records the
        // punch only when a body came back.
        GeofenceEventReceiver.updateNotificationProgress(View.GONE, View.VISIBLE);
        if (response != null) {
            showNotification(response.toString());
            Utility.putStringPreference(context, "last_punch_fence_id", geoFenceId);
            Utility.setBooleanPreference(context, "last_punch_type", isEnter);
        }
        finishBroadcast();
    }

    @Override
    public <T> void onSuccessResponse(String apiTag, T response, String successCode, Response error) {

    }

    @Override
    public void onGeoCoderAddressFetch(List<Address> addressList, String resultString, Location location, String locationError) {

        if (addressList != null && addressList.size() > 0) {
            // A result ends retries. City, state, country and postal code come from the first
            // Address, while the location name merges the whole list.
            retryCount = 0;
            // Use the geocoder result
            Address address = addressList.get(0);
            String formattedAddress = Utility.formatAddresses(addressList);
            String city = Utility.trimOrEmpty(address.getLocality());
            String state = Utility.trimOrEmpty(address.getAdminArea());
            String country = Utility.trimOrEmpty(address.getCountryName());
            String postalCode = Utility.trimOrEmpty(address.getPostalCode());

            sendPunch(location, resultString, formattedAddress, city, state, country, postalCode, locationError);
        } else {
            // Trace: the first empty result sets retryCount to 1 and asks again, and later ones
            // raise it to 2 and 3. The fourth empty result sees 3 > 2 and punches with empty
            // address fields, so four lookups are made in all.
            if (retryCount > 2) {
                retryCount = 0;
                sendPunch(location, resultString, "", "", "", "", "", locationError);
            } else {
                retryCount++;
                AddressResolver geocoderResultReceiver = new AddressResolver(context, this, "");
                geocoderResultReceiver.resolveAddress(location);
            }
        }

    }
}
