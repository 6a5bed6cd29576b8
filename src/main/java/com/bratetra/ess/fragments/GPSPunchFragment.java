package com.bratetra.ess.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.adapters.MapMarkerInfoAdapter;
import app.geocode.AddressResolver;
import app.geocode.GeocodeListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.maps.android.PolyUtil;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.PunchActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.AttendancePunchApi;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.geoFenceForPunch.GetAllGeoFences;
import com.bratetra.ess.models.separateInOutPunchTypeModels.SeparateInOutPunchTypeModel;
import com.bratetra.ess.receivers.ServiceRunningChecker;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.services.LocationTrackingService;
import com.bratetra.ess.utilities.DeviceInfo;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.LocationPermissionUtils;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.RootDetector;
import com.bratetra.ess.utilities.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;
import retrofit2.Call;

public class GPSPunchFragment extends Fragment implements View.OnClickListener, ResponseCallback, GeocodeListener,OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback, GoogleMap.OnMapClickListener, GoogleMap.OnCircleClickListener {

    private static final String TAG = "PunchFragment";
    /**
     * Request code used for both the fine-location request made from onClick and the matching
     * branch in onRequestPermissionsResult; the two must stay equal.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Static, so the last TerminalPunchType outlives this fragment instance. The failure handlers
     * read it to choose a button layout, with "" treated like "Both".
     */
    private static String ApiResponsePunch ="";
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; it drives the once-per-second clock.
     */
    private final Handler timeThreadHandler = new Handler();
    /**
     * Wall-clock milliseconds of the latest location fix, set in the location callback. It stays 0
     * until the first fix, and proceedToPunch measures how stale the fix is against it.
     */
    long currentTimeWhileLocationGet;
    /**
     * Set only by newInstance. setOfflinePunches reads it to decide whether the selraTor identity
     * keys keep the employee's codes or are blanked.
     */
    private boolean isOfflinePunchesAvailableInstorage;
    private boolean isPunchAddressGetFromServer;
    /**
     * Counts address failures while no address has been resolved yet. onGeoCoderAddressFetch
     * resets it on success and uses it to space out the retry dialog.
     */
    private int countGrpcFail =0;
    private LinearLayout llSelraTor, llSelraTorEnabled, llSelraTorDisabled;
    private CoordinatorLayout clPunch;
    private PunchActivity parentActivity;
    private GoogleMap mMap;
    private LayoutInflater layoutInflater;
    /**
     * When true, drawGeoFence goes on to the remarks dialog and the punch once the user is inside
     * a fence. When false, fences are only drawn for display.
     */
    private boolean checkUserIsInFence;
    private boolean isRemarksRequiredForPunch;
    /**
     * Geocoder result paired with lastAddressLocation, the fix it was resolved for. A punch sends
     * the first entry's parts.
     */
    private List<Address> latestAddress;
    /**
     * Id of the last fence, in list order, that contained the user during drawGeoFence. It is sent
     * with every punch.
     */
    private String curruntGeoFenceId ="";
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    /**
     * Shared dialog for API calls. It is created once by showProgressDialog and dismissed by every
     * response and failure handler.
     */
    private ProgressDialog progressDialog;
    /**
     * Separate dialog for the map load. It is shown by showMapProgress and dismissed in
     * onMapLoaded.
     */
    private ProgressDialog progressDoalog;
    private CardView btnCvShowInfoHideInfo, cvContent,cardViewTop,cardAddress;
    private MaterialButton btnPunchIn,btnPunchOut,btnPunchGeneral,btnDeviceRegister;
    private RequestHandler retrofitGenericCallImplementor;
    private ImageView ivShowMoreShowLess;
    private LocationRequest locationRequest;
    private MapView punchMapView;

    /**
     * Routing flags for the untagged onSuccessResponse. The register flag is checked before the
     * insert flag, and neither is reset on failure.
     */
    private boolean isAPICallForDeviceRegister,isAPICallForInsertPunch;
    private AppCompatTextView tvGPSPunchServerDt, tvGPSPunchCurrentTime, tvPunchMsg, txtDisplayAddress;
    private String punchRemarks, androidID = "";
    private String  currentTimeInString ="";
    private Location mCurrentLocation, lastAddressLocation;
    private boolean btnShowHide;
    private SharedPreferences sharedPreferences;
    /**
     * Held so onDestroy can cancel an in-flight punch request.
     */
    private Call callInsertPunch;
    /**
     * isFirstTime gates the one-time work on the first location fix. isComingFromDeveloperOption
     * is set before opening system settings and consumed in onResume.
     */
    private boolean isFirstTime, isComingFromDeveloperOption;
    /**
     * Height of the server time card, measured once after layout. It feeds the location button's
     * top margin.
     */
    private int serverTimeViewHeight;
    private AlertDialog alertDialogRetryToGetAddress,alertDialogRestartPhone;
    /**
     * Metres between the latest fix and lastAddressLocation, recomputed on each fix while an
     * address is held.
     */
    private float distance;
    /**
     * Punch type picked by the last tapped button: "PunchIn", "PunchOut" or "". It is kept here so
     * the permission flows can resume the same punch later.
     */
    private String strPunchType;
    private AlertDialog.Builder alertDialogBuilderCustomDialog;
    private AlertDialog alertDialogCustomed;
    /**
     * Punch type actually sent to the server. proceedToPunch copies it from its argument just
     * before the fence check or remarks step.
     */
    private String isPunchIn;
    /**
     * Reposts itself through updateTextView, so one run starts a tick that repeats every second
     * until onDestroy removes it.
     */
    private final Runnable timeThreadRunnable = () -> updateTextView();

    /**
     * mCurrentLocation starts as an empty Location whose latitude and longitude are 0.0. The 0.0
     * checks in GetAllGeoFencesForPunch and proceedToPunch treat that as "no fix yet".
     */
    public GPSPunchFragment() {
        isAPICallForDeviceRegister = false;
        isAPICallForInsertPunch = false;
        punchRemarks = "";
        mCurrentLocation = new Location("");
        lastAddressLocation = null;
        btnShowHide = true;
        isFirstTime = true;
        isPunchIn = "";
        isComingFromDeveloperOption = false;
        serverTimeViewHeight = 0;
        strPunchType = "";
    }

    /**
     * Passes the stored-offline-punches flag straight into the new fragment's field.
     */
    public static GPSPunchFragment newInstance(boolean isOfflinePunchesAvailableInstorage) {
        GPSPunchFragment mPunchFragment = new GPSPunchFragment();
        mPunchFragment.isOfflinePunchesAvailableInstorage = isOfflinePunchesAvailableInstorage;
        return mPunchFragment;

    }

    /**
     * Fetches the fences around the current fix, tagged "GetGeoFenceRadious", so the reply lands
     * in the tagged onSuccessResponse and then in drawGeoFence. It needs an internet connection
     * and a fix with nonzero latitude and longitude. The token falls back from
     * GlobalData.currentCompanyCode to the "brateTraToken" preference when the former is null or
     * empty.
     */
    private void GetAllGeoFencesForPunch() {

        if (Utility.checkInternetConnection(clPunch)) {
            String tokenKey = GlobalData.currentCompanyCode;
            if (Utility.isNullOrEmpty(tokenKey))
                tokenKey = AppController.getInstance().getPreferenceString("brateTraToken");

            if (mCurrentLocation != null) {
                if (mCurrentLocation.getLatitude() != 0.0 && mCurrentLocation.getLongitude() != 0.0) {
                    final String fenceTokenKey = tokenKey;
                    // Geocoder.getFromLocation blocks on I/O, so the city lookup runs on a new
                    // thread. Only the call building and execution are posted back to the main
                    // looper.
                    new Thread(() -> {
                        String city = getCityNameFromCurrentLocation();
                        new Handler(Looper.getMainLooper()).post(() -> {
                            Call<AppMainModel<List<GetAllGeoFences>>> getAllGeoFencesList =
                                    AttendancePunchApi.getInstance().fetchGeoFencesForPunch(fenceTokenKey,
                                            GlobalData.currentCompanyName,
                                            GlobalData.getInstance().getCompanyDetails().getBRATETRACompCode(),
                                            GlobalData.getInstance().getCompanyDetails().getCompanyCode(),
                                            GlobalData.getInstance().getEmployeeDetails().getEmployeeCode(),
                                            String.valueOf(((mCurrentLocation.getLatitude()))), String.valueOf(((mCurrentLocation.getLongitude()))), city);
                            // A Retrofit Call can be executed only once, so a fresh clone is
                            // executed.
                            retrofitGenericCallImplementor.executeWithTag(getAllGeoFencesList.clone(), clPunch, "GetGeoFenceRadious");
                        });
                    }).start();
                }
            }
        } else {
            // Offline: close the progress dialog the caller opened, since no reply will arrive to
            // close it.
            Utility.dismissDialogSafely(progressDialog);
        }

    }

    /**
     * Looks up the views and registers this fragment as their click listener. clPunch comes from
     * the activity rather than from rootView and anchors every snackbar on this screen. The
     * builder created here is reused by showCustomDialogReadPhoneState.
     */
    private void getAllWidgets(View rootView) {
        clPunch = parentActivity.findViewById(R.id.clPunch);
        tvGPSPunchServerDt = rootView.findViewById(R.id.tvGPSPunchServerDt);
        llSelraTorEnabled = rootView.findViewById(R.id.llSelraTorEnabled);
        llSelraTorDisabled = rootView.findViewById(R.id.llSelraTorDisabled);
        tvGPSPunchCurrentTime =  rootView.findViewById(R.id.tvGPSPunchCurrentTime);
        btnDeviceRegister = rootView.findViewById(R.id.btnDeviceRegister);
        btnPunchIn = rootView.findViewById(R.id.btnPunchIn);
        btnPunchOut = rootView.findViewById(R.id.btnPunchOut);
        btnPunchGeneral = rootView.findViewById(R.id.btnPunchGeneral);
        llSelraTor = rootView.findViewById(R.id.llSelraTor);
        btnCvShowInfoHideInfo = rootView.findViewById(R.id.cvShowInfoHideInfo);
        ivShowMoreShowLess = rootView.findViewById(R.id.ivShowMoreShowLess);
        btnCvShowInfoHideInfo.setOnClickListener(this);
        cvContent = (CardView) rootView
                .findViewById(R.id.cvContent);
        tvPunchMsg = rootView.findViewById(R.id.tvPunchMsg);
        txtDisplayAddress = rootView.findViewById(R.id.txtDisplayAddress);
        cardViewTop = rootView.findViewById(R.id.cvGPSPunchServerDate);
        cardAddress = rootView.findViewById(R.id.cardAddress);
        cvContent.setOnClickListener(this);
        btnDeviceRegister.setOnClickListener(this);
        btnPunchIn.setOnClickListener(this);
        btnPunchOut.setOnClickListener(this);
        btnPunchGeneral.setOnClickListener(this);
        alertDialogBuilderCustomDialog = new AlertDialog.Builder(parentActivity);
    }

    /**
     * Runs a blocking reverse geocode for one result at the current fix. On an IOException or an
     * empty result it returns "". Otherwise it returns that address's locality, which Address
     * reports as null when unknown. It must run off the main thread, as GetAllGeoFencesForPunch
     * does.
     */
    private String getCityNameFromCurrentLocation() {
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(parentActivity, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            return addresses.get(0).getLocality();
        } else
            return "";
    }

    /**
     * Builds and sends the insert-punch request for the given fix, remarks and address parts. It
     * sets isAPICallForInsertPunch first so the untagged success reply is treated as a punch
     * result. The device info joins device name, OS release and signal strength with ",\n", for
     * example "Pixel,\n13,\n-70". An "Address Failed: ..." part is appended only when
     * addressFetchError is non-empty. The fence id, device id, punch type and default time zone id
     * go with the call.
     */
    private void getCurrentLatLongGeocoder(Location currentBestLocation, String punchRemarks, String address, String locality, String adminArea, String country, String pinCode, String addressFetchError) {

        if (parentActivity == null || !isAdded())
            return;

        if (currentBestLocation != null) {

            String selectedPunchInRemarks = punchRemarks;
            showProgressDialog(getString(R.string.sending_your_punch));

            isAPICallForInsertPunch = true;
            String signalStrength = "";
            // Signal strength is read only on API 18 and above; older devices send the "not
            // available" string instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                signalStrength = DeviceInfo.getSignalStrength(parentActivity);
            else
                signalStrength = parentActivity.getResources().getString(R.string.not_available);
            String deviceInfo;
            if (addressFetchError == null || addressFetchError.equals(""))
                deviceInfo = DeviceInfo.getDeviceName() + ",\n" + Build.VERSION.RELEASE + ",\n" + signalStrength;
            else
                deviceInfo = DeviceInfo.getDeviceName() + ",\n" + Build.VERSION.RELEASE + ",\n" + signalStrength + ",\n" + "Address Failed: " + addressFetchError;

            callInsertPunch = AttendancePunchApi.getInstance().insertAttendancePunchForCompany(curruntGeoFenceId, androidID, String.valueOf(currentBestLocation.getLatitude()), String.valueOf(currentBestLocation.getLongitude()),
                    selectedPunchInRemarks, currentBestLocation.getAccuracy(), deviceInfo, address, locality, adminArea, country, pinCode ,
                    isPunchIn, TimeZone.getDefault().getID(), getString(R.string.no));
            retrofitGenericCallImplementor.execute(callInsertPunch, clPunch);
        } else {
            Utility.dismissDialogSafely(progressDialog);
            Utility.showInfoSnackBarHtml(clPunch, "Last location : unable to fetch your location ", Snackbar.LENGTH_INDEFINITE);
        }
    }

    /**
     * Requests server time as an untagged call. With neither isAPICallFor flag set, the reply
     * takes the last branch of onSuccessResponse(Object), which fills the date and starts the
     * clock.
     */
    private void getCurrentServerTime() {

        try {
            if (Utility.checkInternetConnection(clPunch)) {

                showProgressDialog(getString(R.string.fetching_server_time));

                try {
                    Call<String> punchServerTime = AttendancePunchApi.getInstance().fetchCurrentServerTime();
                    retrofitGenericCallImplementor.execute(punchServerTime, clPunch);

                } catch (Throwable t) {

                    // If building or executing the call throws, the activity is told and the error
                    // is logged with the company and employee codes.
                    parentActivity.onServerTimeFetchFailed();
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(t);
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("Company Code : " + GlobalData.getInstance().getCompanyDetails().getCompanyCode() +
                            "\n" + "Employee Code : " + GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() +
                            "\n" + "Error : PunchServerTimeFetch Failure");

                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves every request in this fragment, and all its replies come back to this
     * class's callback methods.
     */
    private void getGenericRetrofitInstance() {
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    /**
     * A MapView must receive the host's lifecycle calls by hand. onCreate and onResume are
     * forwarded here, and onPause, onResume and onDestroy later in the matching callbacks.
     * getMapAsync leads to onMapReady, and the loading dialog waits for onMapLoaded.
     */
    private void getMapSync(Bundle savedInstanceState, View rootView) {

        if (rootView != null) {

            punchMapView = rootView.findViewById(R.id.punchMap);
            punchMapView.onCreate(savedInstanceState);
            punchMapView.onResume();
            punchMapView.getMapAsync(this);
            showMapProgress();


        try{

            // Measures the server time card once: the listener removes itself on its first layout
            // pass.
            ViewTreeObserver cardViewTopViewTreeObserver = cardViewTop.getViewTreeObserver();
            if (cardViewTopViewTreeObserver.isAlive()) {
                cardViewTopViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        cardViewTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        serverTimeViewHeight = cardViewTop.getHeight();
                    }
                });
            }

            ViewTreeObserver cardViewAddressViewTreeObserver = cardAddress.getViewTreeObserver();
            if (cardViewAddressViewTreeObserver.isAlive()) {
                cardViewAddressViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {

                            cardAddress.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // The location button's top margin clears both cards plus 30 px; for
                            // example 120 + 80 + 30 = 230. If this listener fires before the
                            // server card's, serverTimeViewHeight is still 0 and only the address
                            // height counts.
                            int topMargin = cardAddress.getHeight() + serverTimeViewHeight + 30;
                            if (punchMapView.findViewById(Integer.parseInt("1")) != null) {
                                // The map's location button sits beside the view with id 1 inside the MapView; get it
                                View locationButton = ((View) punchMapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
                                if (locationButton != null) {
                                    // Move it below the server time and address cards
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                                    layoutParams.setMargins(0, topMargin, 10, 0);

                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }catch (Throwable e){
            e.printStackTrace();
        }

        }
    }

    /**
     * Asks for the terminal punch type. The reply is handled under the
     * "GetSeparateINOUTPuncheType" tag, which sets the visible buttons; failures fall back to the
     * cached ApiResponsePunch. If the call throws here, the dialog is closed at once.
     */
    private void getSeparateInOutPunchType() {
        try {
            if (Utility.checkInternetConnection(clPunch)) {
                showProgressDialog(getString(R.string.fetching_punch_data));
                AttendancePunchApi.getInstance().fetchSeparateInOutPunchType(retrofitGenericCallImplementor, clPunch);
            }
        } catch (Exception e) {
            Utility.dismissDialogSafely(progressDialog);
            e.printStackTrace();
        }

    }

    /**
     * Acts only for employees who are both limited to geofences and set to auto punch. A rooted
     * device or emulator, or enabled developer settings, stops the tracking service and shows a
     * message or dialog. Otherwise a running service is told to start tracking through its static
     * instance, and a stopped one is started. It runs after every fence drawing and again in
     * onResume after a return from settings.
     */
    private void goForFencingService() {

        if (GlobalData.getInstance().getEmployeeDetails().isAllowPunchOnlyWithinGeofence() && GlobalData.getInstance().getEmployeeDetails().isGeoFenceAutoPunch()) {

            if (new RootDetector(getActivity()).isRooted() || DeviceInfo.isEmulator()) {
                LocationTrackingService.stopService();
                String msg="Can't start location services, Make sure your device is not rooted!";
                Utility.showErrorSnackBarMessage(clPunch,
                        msg,
                        Snackbar.LENGTH_INDEFINITE, 3);
                return;
            }

            if (DeviceInfo.isDevelopmentSettingsEnabled(getActivity())) {
                LocationTrackingService.stopService();
                showDialogForDeveloperOptions();
                return;
            }

            if (ServiceRunningChecker.isServiceRunning(getActivity(), LocationTrackingService.class)) {

                LocationTrackingService service = LocationTrackingService.instance;
                if (service == null)
                    return;

                service.startTrackingIfAllowed();
            } else
                LocationTrackingService.start2(getActivity());

        }
    }

    /**
     * Mode 1 plays the show animation and ends with the view VISIBLE; any other mode plays the
     * hide animation and ends with it GONE. Setting visibility at animation end keeps the view on
     * screen while it animates.
     */
    private void hideShowView(final View v, final int mode) {
        Animation a = AnimationUtils.loadAnimation(getActivity(),
                mode == 1 ? R.anim.popup_show : R.anim.popup_hide);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(mode == 1 ? View.VISIBLE
                        : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(a);

    }

    /**
     * Builds a new client, callback and request each time. Callers that restart updates must call
     * removeLocUpdates first, since afterwards mLocationCallback points to the new object and the
     * old registration can no longer be removed.
     */
    private void instantiateGoogleAPIClient() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(parentActivity);
        createLocationCallback();
        createLocationRequest();
    }

    /**
     * Sends the punch using the cached address and lastAddressLocation, the fix the address was
     * resolved for, rather than the newest fix. With no cached address, employees whose address
     * comes from the server punch with empty address fields, using lastAddressLocation or else
     * mCurrentLocation; everyone else gets an error and no punch.
     */
    private void proceedWithGetAddressFromTextview(String mPunchRemarks) {
        if (latestAddress != null && latestAddress.size() > 0) {

            Address addressObj = latestAddress.get(0);
            String address = Utility.formatAddresses(latestAddress);
            String locality = Utility.trimOrEmpty(addressObj.getLocality());
            String adminArea = Utility.trimOrEmpty(addressObj.getAdminArea());
            String country = Utility.trimOrEmpty(addressObj.getCountryName());
            String pinCode = Utility.trimOrEmpty(addressObj.getPostalCode());

            getCurrentLatLongGeocoder(lastAddressLocation, mPunchRemarks, address, locality, adminArea, country, pinCode, "");

        } else {

            if (isPunchAddressGetFromServer) {
                getCurrentLatLongGeocoder(lastAddressLocation != null ? lastAddressLocation : mCurrentLocation, mPunchRemarks, "", "", "", "", "", "");
            } else {
                Utility.dismissDialogSafely(progressDialog);
                Utility.showInfoSnackBarHtml(clPunch, getString(R.string.unable_to_get_address), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

    /**
     * Failures are logged to Crashlytics with company and employee codes instead of being thrown,
     * since this runs from lifecycle methods and the location callback.
     */
    private void removeLocUpdates() {
        try {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        } catch (Throwable t) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("company code : " + GlobalData.getInstance().getCompanyDetails().getCompanyCode() +
                    "emp code : " + GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(t);
        }
    }

    /**
     * Writes the selraTor preference keys and toggles the enabled or disabled layouts. When the
     * "selrator" module is on and the device is registered, eligibility becomes true and the
     * identity and remarks flag are saved. When it is not registered, eligibility becomes false.
     * When the module is off, the section is hidden and eligibility becomes false. In both false
     * cases, the employee and company codes and name are kept only if
     * isOfflinePunchesAvailableInstorage is true and are blanked to "" otherwise.
     */
    private void setOfflinePunches(boolean isDeviceRegisteredForPunch) {
        if (GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("selrator")) {
            if (GlobalData.getInstance() != null && GlobalData.getInstance().getEmployeeDetails() != null) {
                sharedPreferences.edit().putBoolean("eligibleForFaceRecognizePunch", GlobalData.getInstance().getEmployeeDetails().isFaceRecognitionEnabled()).apply();
                sharedPreferences.edit().putBoolean("eligibleForPunchWithinGeoFence", GlobalData.getInstance().getEmployeeDetails().isAllowPunchOnlyWithinGeofence()).apply();
            }

            if (isDeviceRegisteredForPunch) {
                llSelraTorEnabled.setVisibility(View.VISIBLE);
                llSelraTorDisabled.setVisibility(View.GONE);

                sharedPreferences.edit().putBoolean("eligibleForSelraTor", true).apply();
                sharedPreferences.edit().putString("selraTorEMPCode", GlobalData.getInstance().getEmployeeDetails().getEmployeeCode()).apply();
                sharedPreferences.edit().putString("selraTorCompanyCode", GlobalData.getInstance().getCompanyDetails().getCompanyCode()).apply();
                sharedPreferences.edit().putString("selraTorEmpName", GlobalData.getInstance().getEmployeeDetails().getEmployeeName()).apply();
                sharedPreferences.edit().putBoolean("selraTorIsRemarksRequired", GlobalData.getInstance().getEmployeeDetails().isRequiredRemarksInAttendancePunch()).apply();
            } else {
                llSelraTorEnabled.setVisibility(View.GONE);
                llSelraTorDisabled.setVisibility(View.VISIBLE);
                sharedPreferences.edit().putBoolean("eligibleForSelraTor", false).apply();
                if (isOfflinePunchesAvailableInstorage) {
                    sharedPreferences.edit().putString("selraTorEMPCode", GlobalData.getInstance().getEmployeeDetails().getEmployeeCode()).apply();
                    sharedPreferences.edit().putString("selraTorCompanyCode", GlobalData.getInstance().getCompanyDetails().getCompanyCode()).apply();
                    sharedPreferences.edit().putString("selraTorEmpName", GlobalData.getInstance().getEmployeeDetails().getEmployeeName()).apply();
                } else {
                    sharedPreferences.edit().putString("selraTorEMPCode", "").apply();
                    sharedPreferences.edit().putString("selraTorCompanyCode", "").apply();
                    sharedPreferences.edit().putString("selraTorEmpName", "").apply();
                }
            }
        } else {
            llSelraTor.setVisibility(View.GONE);
            sharedPreferences.edit().putBoolean("eligibleForSelraTor", false).apply();
            if (isOfflinePunchesAvailableInstorage) {
                sharedPreferences.edit().putString("selraTorEMPCode", GlobalData.getInstance().getEmployeeDetails().getEmployeeCode()).apply();
                sharedPreferences.edit().putString("selraTorCompanyCode", GlobalData.getInstance().getCompanyDetails().getCompanyCode()).apply();
                sharedPreferences.edit().putString("selraTorEmpName", GlobalData.getInstance().getEmployeeDetails().getEmployeeName()).apply();
            } else {
                sharedPreferences.edit().putString("selraTorEMPCode", "").apply();
                sharedPreferences.edit().putString("selraTorCompanyCode", "").apply();
                sharedPreferences.edit().putString("selraTorEmpName", "").apply();
            }
        }
    }

    /**
     * Writes the punch-without-sign-in preferences. The eligibility flag is written before the
     * null check on employee details, so it is stored even when the rest is skipped. A registered
     * device gets the employee and company identity, the token and the remarks, geofence and
     * server-address flags; otherwise every key is reset to "" or false.
     */
    private void setPunchWithOutSignIn(boolean isDeviceRegisteredForPunch) {

        sharedPreferences.edit().putBoolean("eligibleForPunchWithoutSignIn", isDeviceRegisteredForPunch).apply();

        if (GlobalData.getInstance().getEmployeeDetails() == null)
            return;

        if (isDeviceRegisteredForPunch) {

            String empToken = GlobalData.currentCompanyCode;
            if (Utility.isNullOrEmpty(GlobalData.currentCompanyCode))
                empToken = AppController.getInstance().getPreferenceString("brateTraToken");

            sharedPreferences.edit().putString("punchWithoutSignInEMPCode", GlobalData.getInstance().getEmployeeDetails().getEmployeeCode()).apply();
            sharedPreferences.edit().putString("punchWithoutSignInCode", empToken).apply();
            sharedPreferences.edit().putString("punchWithoutSignInCompanyCode", GlobalData.getInstance().getCompanyDetails().getCompanyCode()).apply();
            sharedPreferences.edit().putString("punchWithoutSignInBrateTraCode", GlobalData.getInstance().getCompanyDetails().getBRATETRACompCode()).apply();
            sharedPreferences.edit().putString("punchWithoutSignInEmpName", GlobalData.getInstance().getEmployeeDetails().getEmployeeName()).apply();
            sharedPreferences.edit().putBoolean("punchWithoutSignInIsRemarksRequired", GlobalData.getInstance().getEmployeeDetails().isRequiredRemarksInAttendancePunch()).apply();
            sharedPreferences.edit().putBoolean("punchWithoutSignInIsGeofence", GlobalData.getInstance().getEmployeeDetails().isAllowPunchOnlyWithinGeofence()).apply();
            sharedPreferences.edit().putString("punchWithoutSigninEmpID", GlobalData.getInstance().getEmployeeDetails().getEmployeeId()).apply();
            sharedPreferences.edit().putBoolean("punchWithoutSignInIsGetPunchAddressFromServer", GlobalData.getInstance().getEmployeeDetails().isPunchAddressGetFromServer()).apply();
        } else {
            sharedPreferences.edit().putString("punchWithoutSignInEMPCode", "").apply();
            sharedPreferences.edit().putString("punchWithoutSignInCode", "").apply();
            sharedPreferences.edit().putString("punchWithoutSignInCompanyCode", "").apply();
            sharedPreferences.edit().putString("punchWithoutSignInBrateTraCode", "").apply();
            sharedPreferences.edit().putString("punchWithoutSignInEmpName", "").apply();
            sharedPreferences.edit().putBoolean("punchWithoutSignInIsRemarksRequired", false).apply();
            sharedPreferences.edit().putBoolean("punchWithoutSignInIsGeofence", false).apply();
            sharedPreferences.edit().putString("punchWithoutSigninEmpID", "").apply();
            sharedPreferences.edit().putBoolean("punchWithoutSignInIsGetPunchAddressFromServer", false).apply();
        }

    }

    /**
     * Not shown when the server resolves the address, because a punch can then go ahead without
     * one. The dialog is built once and reused, and it is not shown again while already open.
     */
    private void showDialogRestartPhone() {

        if (parentActivity == null || parentActivity.isFinishing() || !isAdded())
            return;
        if (isPunchAddressGetFromServer)
            return;

        if (alertDialogRestartPhone == null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(parentActivity);
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setMessage(R.string.please_restart_phone);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(R.string.ok, (dialog, which) ->
                    {
                    }
            );
            alertDialogRestartPhone = alertDialog.create();
        }

        if (!alertDialogRestartPhone.isShowing()) {
            alertDialogRestartPhone.show();
        }
    }

    /**
     * The counter is bumped before the guards, so calls that show nothing still count. Both
     * buttons only close the dialog: the location callback keeps asking for an address on each new
     * fix while lastAddressLocation is null, and that is what retries.
     */
    private void showDialogTryAgainIfRequired() {

        countGrpcFail++;
        if (parentActivity == null || parentActivity.isFinishing() || !isAdded())
            return;

        if (isPunchAddressGetFromServer)
            return;


        if (alertDialogRetryToGetAddress == null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(parentActivity);
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setMessage(R.string.unabletogetlocationretry);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(R.string.retry, (dialog, which) ->
                    {
                    }
            );
            alertDialog.setNegativeButton(R.string.cancel, (dialog, which) ->
                    {
                    }
            );
            alertDialogRetryToGetAddress = alertDialog.create();
        }

        if (!alertDialogRetryToGetAddress.isShowing()) {
            alertDialogRetryToGetAddress.show();
        }

    }

    /**
     * Creates a new non-cancelable dialog on each call; onMapLoaded is the only place it is
     * dismissed.
     */
    private void showMapProgress() {

        if (parentActivity == null || parentActivity.isFinishing() || !isAdded())
            return;

        progressDoalog = new ProgressDialog(getActivity());
        progressDoalog.setMessage("Map is loading...");
        progressDoalog.setTitle("Please Wait");
        progressDoalog.setCancelable(false);
        // Display Progress Dialog
        progressDoalog.show();
    }

    /**
     * Reuses one dialog and replaces its message, so overlapping calls show the latest step. It
     * does nothing once the fragment is detached or the activity is finishing.
     */
    private void showProgressDialog(String message) {
        try {
            if (parentActivity == null || parentActivity.isFinishing() || !isAdded())
                return;

            if (progressDialog == null)
                progressDialog = ProgressDialog.show(parentActivity, getString(R.string.wait_for_a_while), "");

            progressDialog.setMessage(message);
            progressDialog.show();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The buttons clear punchRemarks, so remarks are asked for on every punch when they are
     * required. The positive button's listener is replaced in onShow, so empty input shows an
     * error and keeps the dialog open instead of closing it. When there is no connection, the
     * dialog closes without punching. When no remarks are needed, the punch goes ahead with "".
     */
    private void showRemarksDialogIfRequiredAndPunch() {

        if (isRemarksRequiredForPunch && punchRemarks.equals("")) {
            final AlertDialog alertDialog = Utility.createRemarksDialog(layoutInflater, parentActivity, R.string.attendance_punch, R.string.remarks);
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            TextInputEditText etRemarksDialog = (TextInputEditText) ((Dialog) dialog).findViewById(R.id.etRemarksDialog);
                            TextInputLayout txtILRemarksDialog = (TextInputLayout) ((Dialog) dialog).findViewById(R.id.txtILRemarksDialog);
                            if (Utility.checkInternetConnection(clPunch)) {
                                if (!Utility.isEmpty(etRemarksDialog)) {
                                    Utility.clearInputError(txtILRemarksDialog);
                                    dialog.dismiss();

                                    if (etRemarksDialog.getText() != null)
                                        punchRemarks = etRemarksDialog.getText().toString().trim();

                                    proceedWithGetAddressFromTextview(punchRemarks);
                                } else
                                    Utility.showInputError(txtILRemarksDialog, getString(R.string.remarks_is_required));
                            } else
                                dialog.dismiss();
                        }
                    });
                }
            });

            if (parentActivity != null && !parentActivity.isFinishing()) {

                alertDialog.show();
            }

        } else
            proceedWithGetAddressFromTextview("");
    }

    /**
     * Starts the ticking on the UI thread; updateTextView keeps it going by reposting through
     * timeThreadHandler.
     */
    private void startTimeThread() {
        parentActivity.runOnUiThread(timeThreadRunnable);
    }

    /**
     * Shows the held time, schedules the next tick, then moves the string forward one second; for
     * example "09:59:59" becomes "10:00:00". The repost happens before parsing, so a parse error
     * does not stop the ticking.
     */
    private void updateTextView() {

        try {
            tvGPSPunchCurrentTime.setText(currentTimeInString);
            timeThreadHandler.postDelayed(timeThreadRunnable, 1000);
            Date time = Utility.parseDate("HH:mm:ss", currentTimeInString);
            if (time != null) {
                long unixTime = time.getTime();
                time.setTime(unixTime + 1000); // +1sec
            }
            currentTimeInString = Utility.formatDate("HH:mm:ss", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any host other than PunchActivity fails this cast with a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (PunchActivity) context;
    }

    /**
     * Shows the fence's name, from the circle tag set in drawGeoFence, and its radius in an info
     * window. It does this through an invisible marker placed at the centre, then centres the
     * camera there. Each click adds another marker; the next mMap.clear in drawGeoFence removes
     * them.
     */
    @SuppressLint("PotentialBehaviorOverride")
    @Override
    public void onCircleClick(Circle circle) {
        LatLng sydney = new LatLng(circle.getCenter().latitude, circle.getCenter().longitude);
        MarkerOptions marker_destination = new MarkerOptions();
        marker_destination.position(sydney);
        marker_destination.title(circle.getTag() + "");
        marker_destination.snippet("Radius: " + circle.getRadius());
        marker_destination.icon(BitmapDescriptorFactory
                .defaultMarker(240.0F));
        MapMarkerInfoAdapter mapMarkerInfoAdapter = new MapMarkerInfoAdapter(getActivity());
        mMap.setInfoWindowAdapter(mapMarkerInfoAdapter);
        Marker destination = mMap.addMarker(marker_destination);
        destination.setAlpha(0);
        destination.showInfoWindow();
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    /**
     * Each punch button clears remarks, requires fine location and records its punch type before
     * the phone-state check. If the location permission has to be requested, the tap ends here,
     * and the result handler only reports the outcome, so the user taps again. Registration sets
     * its flag before the call so the untagged reply is routed correctly.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnDeviceRegister:
                if (Utility.checkInternetConnection(clPunch)) {
                    isAPICallForDeviceRegister = true;
                    showProgressDialog(getString(R.string.registering_your_device));
                    Call<AppMainModel> registerDeviceForPunchCall = AttendancePunchApi.getInstance().registerDeviceForPunch2(androidID);
                    retrofitGenericCallImplementor.execute(registerDeviceForPunchCall, clPunch);
                }
                break;
            case R.id.btnPunchIn:
                punchRemarks = "";
                if (!PermissionUtils.requestPermissionFromFragment(parentActivity, GPSPunchFragment.this, android.Manifest.permission.ACCESS_FINE_LOCATION, MY_PERMISSIONS_REQUEST_LOCATION)) {
                    return;
                }
                strPunchType = "PunchIn";
                checkReadPhoneStatePermission();
                break;
            case R.id.btnPunchOut:
                punchRemarks = "";
                if (!PermissionUtils.requestPermissionFromFragment(parentActivity, GPSPunchFragment.this, android.Manifest.permission.ACCESS_FINE_LOCATION, MY_PERMISSIONS_REQUEST_LOCATION)) {
                    return;
                }
                strPunchType = "PunchOut";
                checkReadPhoneStatePermission();
                break;
            case R.id.btnPunchGeneral:
                punchRemarks = "";
                if (!PermissionUtils.requestPermissionFromFragment(parentActivity, GPSPunchFragment.this, android.Manifest.permission.ACCESS_FINE_LOCATION, MY_PERMISSIONS_REQUEST_LOCATION)) {
                    return;
                }
                strPunchType = "";
                checkReadPhoneStatePermission();
                break;
            case R.id.cvShowInfoHideInfo:
                // Collapse: hide the content card and pin the toggle to the bottom of its parent.
                if (btnShowHide) {
                    ivShowMoreShowLess.setImageResource(R.drawable.ic_arrow_up);
                    hideShowView(cvContent, 0);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnCvShowInfoHideInfo.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    btnCvShowInfoHideInfo.setLayoutParams(layoutParams);
                    btnShowHide = false;

                } else {

                    // Expand: hide the toggle, animate the card in and unpin the toggle. The
                    // toggle returns after 500 ms.
                    ivShowMoreShowLess.setImageResource(R.drawable.ic_down_arrow);
                    btnCvShowInfoHideInfo.setVisibility(View.GONE);
                    hideShowView(cvContent, 1);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnCvShowInfoHideInfo.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);// "0" turns ALIGN_PARENT_BOTTOM off
                    btnCvShowInfoHideInfo.setLayoutParams(params);
                    btnShowHide = true;

                    int time = 500;
                    Handler handler = new Handler();
                    handler.postDelayed(() -> btnCvShowInfoHideInfo.setVisibility(View.VISIBLE), time);
                }
                break;
        }

    }

    /**
     * Order matters here. The widgets must exist before getMapSync reads cardViewTop. The location
     * client and request must exist before onResume requests updates. The request handler must
     * exist before the server time and registration checks use it. The employee flags are read
     * once here, and GlobalData's employee details must be non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gpspunch, container, false);
        layoutInflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isRemarksRequiredForPunch = GlobalData.getInstance().getEmployeeDetails().isRequiredRemarksInAttendancePunch();

        isPunchAddressGetFromServer = GlobalData.getInstance().getEmployeeDetails().isPunchAddressGetFromServer();

        sharedPreferences = parentActivity.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);

        Utility.trackScreenView("Simple Punch");
        Utility.logAnalyticsEventWithUser("Simple Punch");

        setHasOptionsMenu(true);
        getAllWidgets(rootView);
        getMapSync(savedInstanceState, rootView);
        checkGooglePlayServicesAvailable();
        instantiateGoogleAPIClient();
        getGenericRetrofitInstance();
        getCurrentServerTime();
        checkWhetherDeviceRegistered();
        checkIfShowSelraTor();
        checkLocationPermission();

        return rootView;
    }

    /**
     * Forwards the pause to the MapView, as getMapSync requires.
     */
    @Override
    public void onPause() {
        if (punchMapView != null)
            punchMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (punchMapView != null)
            punchMapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Tears down what outlives the view: the API dialog, location updates, the clock tick and any
     * pending punch call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        removeLocUpdates();
        timeThreadHandler.removeCallbacks(timeThreadRunnable);
        if (callInsertPunch != null)
            callInsertPunch.cancel();
    }

    /**
     * Server error reply. The dialog is closed, and a failed punch-type call falls back to
     * ApiResponsePunch: "" or "Both" shows the in and out buttons, "General" shows the general
     * one, and any other value leaves the buttons unchanged.
     */
    @Override
    public void onFailureFromAPI(String TAG, Response apiError) {

        Utility.dismissDialogSafely(progressDialog);
        if (TAG.equals("GetSeparateINOUTPuncheType")) {
            if (ApiResponsePunch.equals("")) {
                buttonVisibilityForBothFlag();
            } else if (ApiResponsePunch.equals("Both")) {
                buttonVisibilityForBothFlag();
            } else if (ApiResponsePunch.equals("General")) {
                buttonVisibilityForGeneralFlag();
            }
        }
    }

    /**
     * Transport failure, handled the same way as an error reply.
     */
    @Override
    public void onFailureResponse(String TAG, Throwable reason) {

        Utility.dismissDialogSafely(progressDialog);
        if (TAG.equals("GetSeparateINOUTPuncheType")) {
            if (ApiResponsePunch.equals("")) {
                buttonVisibilityForBothFlag();
            } else if (ApiResponsePunch.equals("Both")) {
                buttonVisibilityForBothFlag();
            } else if (ApiResponsePunch.equals("General")) {
                buttonVisibilityForGeneralFlag();
            }
        }
    }

    /**
     * Receives AddressResolver's result. A non-empty list resets the failure counter and caches
     * the address together with the fix it belongs to. Failure handling applies only while no
     * address has ever been cached. "grpc failed" shows the retry dialog on the fourth consecutive
     * failure and, since the dialog leaves the counter at 1, on every third failure after that.
     * "service not available" asks for a restart. Other failures show the retry dialog while the
     * counter is at most 2, so at most three times before a success resets it.
     */
    @Override
    public void onGeoCoderAddressFetch(List<Address> result, String message, Location lastAddressLocation, String addressFetchError) {

        Log.e(TAG, "address fetch called ...");

        if (parentActivity == null || parentActivity.isFinishing() || !isAdded())
            return;

        if (result != null && result.size() > 0) {
            countGrpcFail = 0;
            latestAddress = result;
            // The field, not the parameter, drives the 100 m re-resolve check in the location
            // callback.
            this.lastAddressLocation = lastAddressLocation;

            txtDisplayAddress.setText(result.get(0).getAddressLine(0));
        } else {
            if (!Utility.isNullOrEmpty(addressFetchError)) {
                if (addressFetchError.toLowerCase().contains("grpc failed")) {
                    // Only until the first address was resolved; the retry dialog shows after repeated failures
                    if (this.lastAddressLocation == null) {
                        if (countGrpcFail <= 2)
                            countGrpcFail++;
                        else{
                            countGrpcFail = 0;
                            showDialogTryAgainIfRequired();
                        }
                    }
                } else if (addressFetchError.toLowerCase().contains("service not available")) {
                    if (this.lastAddressLocation == null)
                        showDialogRestartPhone();
                } else if (this.lastAddressLocation == null && countGrpcFail <= 2) {
                    showDialogTryAgainIfRequired();
                }

            } else {
                if (this.lastAddressLocation == null && countGrpcFail <= 2) {
                    showDialogTryAgainIfRequired();
                }
            }
            // With server-side addresses and nothing resolved yet, the label says the address will
            // come from the server.
            if (this.lastAddressLocation == null && isPunchAddressGetFromServer)
                txtDisplayAddress.setText(getString(R.string.address_from_server));
        }
    }

    @Override
    public void onMapClick(final LatLng point) {

    }

    /**
     * The first full map render ends the loading dialog opened in getMapSync.
     */
    @Override
    public void onMapLoaded() {

        if (mMap != null) {
            if (progressDoalog != null && progressDoalog.isShowing())
                progressDoalog.dismiss();
        }
    }

    /**
     * Keeps the map and registers the load callback. The my-location layer and circle clicks are
     * switched on only when fine or coarse location is already granted; onResume turns the layer
     * on later once fine location is granted.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        mMap.setOnMapLoadedCallback(this);

        if (ContextCompat.checkSelfPermission(parentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(parentActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mMap.setMyLocationEnabled(true);
        mMap.setOnCircleClickListener(this);

    }

    /**
     * The location branch only reports the result. When denial is permanent, meaning no rationale
     * is offered any more, it points the user to app settings. Code 2000, the phone-state request,
     * resumes the saved punch whether or not it was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Utility.showInfoSnackBarHtml(clPunch, getString(R.string.permission_granted_sucess), Snackbar.LENGTH_LONG);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                        // Permanently denied: offer the app settings
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            PermissionUtils.showPermissionRationaleDialog(parentActivity, getString(R.string.allow_access_location_msg, getString(R.string.app_name)), (dialog, which) -> {
                                PermissionUtils.openAppSettings(parentActivity);
                            });
                        }
                    }
                }
                break;

            case 2000:

                proceedToPunch(strPunchType);
                break;
        }
    }

    /**
     * Starts location updates on this thread's looper whenever fine location is granted; onStop
     * removes them again. After a return from developer settings, the fencing service check runs
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume:  Distance ::: " + distance);
        if (punchMapView != null)
            punchMapView.onResume();
        if (ContextCompat.checkSelfPermission(parentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());

            if (mMap != null)
                mMap.setMyLocationEnabled(true);
        }

        if (isComingFromDeveloperOption) {
            goForFencingService();
            isComingFromDeveloperOption = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {

        removeLocUpdates();
        super.onStop();
    }

    /**
     * Untagged replies. The register flag is checked first, then the insert flag; anything else
     * non-empty is taken as server time. A successful registration stores the device id as the
     * employee's IMEI, so the registered test in the location callback passes. It also refreshes
     * the punch type and draws fences for display only. A successful punch shows the server
     * message and the rating prompt, then refreshes the punch type.
     */
    @Override
    public void onSuccessResponse(Object responseObj) {

        Utility.dismissDialogSafely(progressDialog);
        if (responseObj instanceof String) {
            if (isAPICallForDeviceRegister) {
                isAPICallForDeviceRegister = false;
                btnDeviceRegister.setVisibility(View.GONE);
                setOfflinePunches(true);
                setPunchWithOutSignIn(true);
                AppController.getInstance().savePreferenceString("AndroidID", androidID);
                GlobalData.getInstance().getEmployeeDetails().setIMEI(androidID);

                if (GlobalData.getInstance().getEmployeeDetails().isAllowPunchOnlyWithinGeofence() && GlobalData.getInstance().getEmployeeDetails().isGeoFenceAutoPunch()
                        && ServiceRunningChecker.isServiceRunning(getActivity(), LocationTrackingService.class)) {
                    LocationTrackingService service = LocationTrackingService.instance;
                    if (service != null)
                        service.startTrackingIfAllowed();
                }

                getSeparateInOutPunchType();

                if (GlobalData.getInstance().getEmployeeDetails() != null && GlobalData.getInstance().getEmployeeDetails().isAllowPunchOnlyWithinGeofence()) {
                    showProgressDialog("Fetching Fence Data");
                    checkUserIsInFence = false;
                    GetAllGeoFencesForPunch();
                }

                Utility.showInfoSnackBarHtml(clPunch, responseObj.toString(), Snackbar.LENGTH_INDEFINITE);
            } else if (isAPICallForInsertPunch) {
                isAPICallForInsertPunch = false;
                Utility.showInfoSnackBarHtml(clPunch, responseObj.toString(), Snackbar.LENGTH_INDEFINITE);
                Utility.showRatingDialog(parentActivity, clPunch);
                getSeparateInOutPunchType();
            } else if (!responseObj.toString().equals("") && isAdded() ) {
                // The server time is shown in IST. The clock string starts from its HH:mm:ss part;
                // for example "2024-01-05T09:30:00" gives "09:30:00".
                String serverPunchTime = Utility.formatIsoDateTime(responseObj.toString());
                String serverDate = Utility.convertDateFormat(serverPunchTime, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
                currentTimeInString = Utility.convertDateFormat(serverPunchTime, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm:ss", "IST");

                tvGPSPunchServerDt.setText(serverDate);
                Log.e(TAG, "result " + serverPunchTime);
                startTimeThread();
            }
        }
    }

    /**
     * Tagged replies. The punch type is stored in the static field and sets the buttons. "Both"
     * shows the server message only when it is non-empty, and "General" hides it. A fence list is
     * drawn, or a snackbar reports that no fence is near when the list is null.
     */
    @Override
    public <T> void onSuccessResponse(String tag, T resultObj, String message, Response error) {

        if (tag.equals("GetSeparateINOUTPuncheType")) {

            if (resultObj != null && isAdded()) {
                ApiResponsePunch = ((SeparateInOutPunchTypeModel) resultObj).TerminalPunchType;
                setPunchButtonLayout();
                if (ApiResponsePunch.equals("General")) {
                    tvPunchMsg.setVisibility(View.GONE);
                    tvPunchMsg.setText("");
                } else if (ApiResponsePunch.equals("Both")) {
                    if(!message.isEmpty()){
                        tvPunchMsg.setVisibility(View.VISIBLE);
                        tvPunchMsg.setText(message);
                    }else{
                        tvPunchMsg.setVisibility(View.GONE);
                    }
                }
                Utility.dismissDialogSafely(progressDialog);
            }

        } else if (tag.equals("GetGeoFenceRadious")) {
            if (parentActivity == null || !isAdded())
                return;

            Utility.dismissDialogSafely(progressDialog);
            if (resultObj != null) {
                try {
                    drawGeoFence((List<GetAllGeoFences>) resultObj);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                Utility.showInfoSnackBarHtml(clPunch, getString(R.string.no_fence_nearby), Snackbar.LENGTH_LONG);
            }
        }
    }

    /**
     * A non-cancelable warning. "Go to settings" sets isComingFromDeveloperOption before leaving,
     * so onResume reruns the fencing check on return. If settings cannot be opened, a second
     * dialog explains this.
     */
    public void showDialogForDeveloperOptions() {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).setTitle(getString(R.string.warning)).setMessage(getString(R.string.alert_developer_options_on))
                .setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {

                            try {
                                isComingFromDeveloperOption = true;
                                startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                            } catch (Exception e) {
                                dialog.dismiss();
                                showDialogForUnableToOpenDeveloperOptions();
                                e.printStackTrace();
                            }

                        }
                ).create();
        alertDialog.setCancelable(false);
        alertDialog.show();


    }

    /**
     * Separate punch-in and punch-out buttons; the general button is hidden.
     */
    private void buttonVisibilityForBothFlag() {
        btnPunchGeneral.setVisibility(View.GONE);
        btnPunchIn.setVisibility(View.VISIBLE);
        btnPunchOut.setVisibility(View.VISIBLE);
    }

    private void buttonVisibilityForGeneralFlag() {
        btnPunchIn.setVisibility(View.GONE);
        btnPunchOut.setVisibility(View.GONE);
        btnPunchGeneral.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the screen when Play Services is unusable. A resolvable problem shows Play Services'
     * own dialog, request code 1001, which finishes the activity when dismissed. Otherwise a toast
     * is shown and the activity finishes at once.
     */
    private void checkGooglePlayServicesAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(parentActivity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                Dialog dialog = googleAPI.getErrorDialog(parentActivity, result, 1001);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.setCancelable(false);
                    dialog.setOnDismissListener(dialog12 -> parentActivity.finish());
                    dialog.show();
                }
            } else {
                Toast.makeText(parentActivity, R.string.device_not_supported_for_punch, Toast.LENGTH_LONG).show();
                parentActivity.finish();
            }
        }
    }

    /**
     * Runs after checkWhetherDeviceRegistered in onCreateView, so its choice for llSelraTor is the
     * final one. The section shows only when company details and the visible logo are present, the
     * "selrator" module is on, and the employee uses neither face recognition nor geofence-only
     * punching.
     */
    private void checkIfShowSelraTor() {

        if (GlobalData.getInstance().getCompanyDetails() != null && GlobalData.getInstance().getCompanyDetails().getVisibleLogo() != null) {
            if (GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("selrator") && !GlobalData.getInstance().getEmployeeDetails().isFaceRecognitionEnabled() && !GlobalData.getInstance().getEmployeeDetails().isAllowPunchOnlyWithinGeofence())
                llSelraTor.setVisibility(View.VISIBLE);
            else
                llSelraTor.setVisibility(View.GONE);
        } else
            llSelraTor.setVisibility(View.GONE);
    }

    private void checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(parentActivity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(parentActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
                builder.setTitle("Permission Required");
                builder.setMessage("Please Allow Permission");
                builder.setPositiveButton(R.string.ok, (dialog1, which) ->
                        ActivityCompat.requestPermissions(parentActivity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_LOCATION));
                AlertDialog dialog = builder.create();
                dialog.show();

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(parentActivity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }

    }

    /**
     * When READ_PHONE_STATE is missing and a rationale applies, the custom dialog decides.
     * Otherwise the permission is requested with code 2000, and when that helper returns false the
     * punch resumes from onRequestPermissionsResult. If the permission is already held, the punch
     * goes ahead directly.
     */
    private void checkReadPhoneStatePermission() {
        if (!LocationPermissionUtils.hasReadPhoneStatePermission(parentActivity)) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(parentActivity, Manifest.permission.READ_PHONE_STATE)) {
                showCustomDialogReadPhoneState();
                return;
            } else {
                if (!PermissionUtils.requestPermissionFromFragment(parentActivity, GPSPunchFragment.this, Manifest.permission.READ_PHONE_STATE, 2000))
                    return;
            }
        }
        proceedToPunch(strPunchType);
    }

    /**
     * Compares the straight-line distance from the fence centre to the current fix with the
     * radius; a point exactly on the edge counts as inside. For example, with a 100 m radius,
     * 100.0 m is inside and 100.5 m is outside. Without a fix the result is false.
     */
    private boolean checkUserIsInCircle(Circle circle) {
        Location curruntLocation = new Location("");

        curruntLocation.setLatitude(circle.getCenter().latitude);
        curruntLocation.setLongitude(circle.getCenter().longitude);
        if (mCurrentLocation == null)
            return false;

        if (curruntLocation.distanceTo(mCurrentLocation) > circle.getRadius()) { //If user was outside the fence.
            return false;
        }
        return true;
    }

    /**
     * The last argument true makes PolyUtil treat edges as geodesic, following great circles, when
     * testing the fix against the ordered points.
     */
    private boolean checkUserIsInPolygon(ArrayList<LatLng> latLngs) {


            return PolyUtil.containsLocation(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), latLngs, true);

    }

    /**
     * Reads ANDROID_ID and compares it with the employee's stored IMEI. String.matches treats
     * androidID as a regular expression, which for a hex ANDROID_ID string means whole-string
     * equality. A match stores the punch preferences, loads the punch type and, for geofence-only
     * employees, draws fences for display. No match hides every punch button and shows only the
     * register button.
     */
    private void checkWhetherDeviceRegistered() {
        try {
            androidID = Settings.Secure.getString(getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (GlobalData.getInstance().getEmployeeDetails() != null && isAdded()) {

                if (!TextUtils.isEmpty(GlobalData.getInstance().getEmployeeDetails().getIMEI()) && GlobalData.getInstance().getEmployeeDetails().getIMEI().matches(androidID)) { // if device is registerd
                    setOfflinePunches(true);
                    setPunchWithOutSignIn(true);
                    // the tracking service checks the device against this id
                    AppController.getInstance().savePreferenceString("AndroidID", androidID);
                    getSeparateInOutPunchType();

                    if (GlobalData.getInstance().getEmployeeDetails() != null && GlobalData.getInstance().getEmployeeDetails().isAllowPunchOnlyWithinGeofence()) {
                        showProgressDialog("Fetching Fence Data");
                        checkUserIsInFence = false;
                        GetAllGeoFencesForPunch();
                    }

                } else {

                    btnPunchIn.setVisibility(View.GONE);
                    btnPunchOut.setVisibility(View.GONE);
                    btnPunchGeneral.setVisibility(View.GONE);
                    btnDeviceRegister.setVisibility(View.VISIBLE);

                    setOfflinePunches(false);
                    setPunchWithOutSignIn(false);
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(t);
        }
    }

    /**
     * Each fix is stored and timestamped. A mock location, or developer settings when the company
     * does not allow rooted devices, stops updates and raises an alert. The first clean fix
     * replaces androidID with AppController's value, zooms the camera to 18 and, for a registered
     * geofence employee, draws fences. The address steps below run for every fix, including ones
     * that just raised an alert.
     */
    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                if (result == null) {
                    return;
                }

                Location location = result.getLastLocation();
                mCurrentLocation = location;
                currentTimeWhileLocationGet = System.currentTimeMillis();
                Log.e(TAG, "onLocationResult: currentTimeWhileLocationGet :: " + currentTimeWhileLocationGet);
                if (Utility.isMockLocation(location, parentActivity)) {
                    removeLocUpdates();
                    parentActivity.showMockLocationAlert(GlobalData.getInstance().getCompanyDetails().isAllowedLoginInRootDevice());
                } else if (DeviceInfo.isDevelopmentSettingsEnabled(parentActivity) && !GlobalData.getInstance().getCompanyDetails().isAllowedLoginInRootDevice()) {
                    removeLocUpdates();
                    parentActivity.showDeveloperOptionsAlert();
                    Utility.dismissDialogSafely(progressDialog);
                } else if (isFirstTime) {
                    isFirstTime = false;
                    androidID = AppController.getInstance().getAndroidId();
                    if (mMap != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude())).zoom(18).build()));
                    }

                    if (isAdded() && GlobalData.getInstance().getEmployeeDetails() != null && GlobalData.getInstance().getEmployeeDetails().isAllowPunchOnlyWithinGeofence() && !TextUtils.isEmpty(GlobalData.getInstance().getEmployeeDetails().getIMEI()) && GlobalData.getInstance().getEmployeeDetails().getIMEI().matches(androidID)) { // if device is registerd
                        showProgressDialog("Fetch Fence Data");
                        GetAllGeoFencesForPunch();
                    }
                }

                // While no address has been cached, every fix, about every 5 s, starts another
                // lookup; these repeated lookups are what retry the address.
                if (lastAddressLocation == null) {
                    Log.e(TAG, "onLocationResult: null I AM CALLED DATA ");
                    getAddressCurrentLocation();
                }

                // Moving 100 m or more from where the address was resolved restarts updates and
                // resolves again; for example, 140 m triggers it and 60 m does not. Updates are
                // removed before the client is rebuilt, so the old callback is still known.
                if (lastAddressLocation != null) {
                    distance = mCurrentLocation.distanceTo(lastAddressLocation);
                    // Resolve the address again once the user has moved 100 m or more
                    if (distance >= 100) {
                        removeLocUpdates();
                        instantiateGoogleAPIClient();
                        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
                        getAddressCurrentLocation();
                    }
                }
            }
        };
    }

    /**
     * Asks for high-accuracy fixes every 5 s. The fastest interval is also 5 s, so fixes are not
     * delivered faster even if other apps request them.
     */
    private void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Clears the map, saves the list under "goefencedata" and reruns the fencing service check
     * before drawing. Fence types are matched case-insensitively; other types are skipped and add
     * no entry to userInFence. curruntGeoFenceId ends as the id of the last containing fence. When
     * checkUserIsInFence is set, being inside any fence continues to the remarks dialog and the
     * punch, and being outside all of them shows a snackbar. A bad number in any point aborts the
     * rest of the drawing through the catch blocks.
     */
    private void drawGeoFence(List<GetAllGeoFences> data) {
        try {
            mMap.clear();

            AppController.getInstance().saveObject("goefencedata",data);

            goForFencingService();

            List<Boolean> userInFence = new ArrayList<>();

            if (data != null) {
                for (int j = 0; j < data.size(); j++) {

                    String curruntIndexGeoFenceID = data.get(j).id;
                    if (data.get(j).FenceType.equalsIgnoreCase("Radius")) {

                        // A radius fence is centred on its first point only. The circle is
                        // clickable, and its tag carries the fence name that onCircleClick shows.
                        Circle circle = mMap.addCircle(new CircleOptions()
                                .center(new LatLng(Double.parseDouble(data.get(j).fencePoints.get(0).Latitude), Double.parseDouble(data.get(j).fencePoints.get(0).Longitude)))
                                .radius(data.get(j).FenceRadious)
                                .fillColor(getResources().getColor(R.color.transparent_green))
                                .strokeColor(getResources().getColor(R.color.transparent_red))
                                .strokeWidth(4)
                                .clickable(true));
                        circle.setTag(data.get(j).FenceName);
                        userInFence.add(checkUserIsInCircle(circle));
                        if (checkUserIsInCircle(circle)) {
                            curruntGeoFenceId = curruntIndexGeoFenceID;
                        }
                    } else if (data.get(j).FenceType.equalsIgnoreCase("Polygon")) {
                        ArrayList<LatLng> latLngs = new ArrayList<>();
                        // Sort the fence points by their order number
                        for (int i = 0; i < data.get(j).fencePoints.size(); i++) {
                            for (int k = i + 1; k < data.get(j).fencePoints.size(); k++) {
                                if (Integer.parseInt(data.get(j).fencePoints.get(i).OrderNo) > (Integer.parseInt(data.get(j).fencePoints.get(k).OrderNo))) {

                                    GetAllGeoFences.GeoFencePoints geoFencePoints = data.get(j).fencePoints.get(i);
                                    data.get(j).fencePoints.set(i, data.get(j).fencePoints.get(k));
                                    data.get(j).fencePoints.set(k, geoFencePoints);
                                }
                            }
                        }
                        for (int l = 0; l < data.get(j).fencePoints.size(); l++) {
                            latLngs.add(new LatLng(Double.parseDouble(data.get(j).fencePoints.get(l).Latitude), Double.parseDouble(data.get(j).fencePoints.get(l).Longitude)));
                        }

                        mMap.addPolygon(new PolygonOptions()
                                .addAll(latLngs)
                                .fillColor(getResources().getColor(R.color.transparent_green))
                                .strokeColor(getResources().getColor(R.color.transparent_red))
                                .strokeWidth(4));
                        userInFence.add(checkUserIsInPolygon(latLngs));
                        if (checkUserIsInPolygon(latLngs)) {
                            curruntGeoFenceId = curruntIndexGeoFenceID;
                        }
                    }
                }
                if (checkUserIsInFence && userInFence.size() > 0) {
                    if (userInFence.contains(true)) {
                        if (parentActivity != null && isAdded()) {
                            showRemarksDialogIfRequiredAndPunch();
                        }
                    } else {
                        Utility.showInfoSnackBarHtml(clPunch, getString(R.string.You_are_not_in_geo_fence), Snackbar.LENGTH_LONG);
                    }
                }


            }


            mMap.setOnMapClickListener(this);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude())).zoom(18).build()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * A new resolver is made for each lookup with this fragment as listener, so its result returns
     * through onGeoCoderAddressFetch.
     */
    private void getAddressCurrentLocation() {
        AddressResolver addressResolver = new AddressResolver(parentActivity, this, punchRemarks);
        addressResolver.resolveAddress(mCurrentLocation);
    }

    /**
     * Runs the device checks before a punch. A mock location, developer settings, or a rooted
     * device or emulator each stop the punch unless the company allows rooted devices. Then the
     * activity must report itself ready. The punch type is fixed here, and geofence employees go
     * through a fence fetch with checkUserIsInFence set; everyone else goes straight to the
     * remarks step.
     */
    private void proceedToPunch(String punchType) {

        if (parentActivity == null || parentActivity.isFinishing() || !isAdded())
            return;

        if (Utility.isMockLocation(mCurrentLocation, parentActivity) && !GlobalData.getInstance().getCompanyDetails().isAllowedLoginInRootDevice()) {
            parentActivity.showMockLocationAlert(false);
            return;
        }

        if (DeviceInfo.isDevelopmentSettingsEnabled(parentActivity) && !GlobalData.getInstance().getCompanyDetails().isAllowedLoginInRootDevice()) {
            parentActivity.showDeveloperOptionsAlert();
            return;
        }

        if ((new RootDetector(parentActivity).isRooted() || DeviceInfo.isEmulator())
                && !GlobalData.getInstance().getCompanyDetails().isAllowedLoginInRootDevice()) {
            parentActivity.showRootedDeviceAlert();
            return;
        }

        if (parentActivity.isReadyToPunch()) {

            long currentTimeInMillsUnixSince1Jan1970 = System.currentTimeMillis();

            Log.e(TAG, "currentTimeInMillsUnixSince1Jan1970 : " + currentTimeInMillsUnixSince1Jan1970);

            long differenceInMills = currentTimeInMillsUnixSince1Jan1970 - currentTimeWhileLocationGet;

            Log.e(TAG, "differenceInMills : " + differenceInMills);

            // Whole minutes since the last fix. For example, a fix at 10:00:00 and a tap at
            // 10:01:30 give 90000 ms, which is 1 minute, while a tap at 10:00:50 gives 0.
            long differenceInMins = differenceInMills / (1000 * 60);

            // Checked before staleness, so a screen with no fix yet, still at 0.0 and 0.0 with the
            // fix time at 0, stops here instead of computing a huge age.
            if(mCurrentLocation.getLatitude() == 0.0 && mCurrentLocation.getLongitude() == 0.0) {
                Utility.showInfoSnackBarHtml(clPunch, getString(R.string.unable_to_get_address), Snackbar.LENGTH_INDEFINITE);
            } else
            if (differenceInMins >= 1) {
                removeLocUpdates();
                instantiateGoogleAPIClient();
                mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
                this.isPunchIn = punchType;
                if (GlobalData.getInstance().getEmployeeDetails() != null && GlobalData.getInstance().getEmployeeDetails().isAllowPunchOnlyWithinGeofence()) {
                    showProgressDialog("Fetching Fence Data");
                    checkUserIsInFence = true;
                    GetAllGeoFencesForPunch();
                } else
                    showRemarksDialogIfRequiredAndPunch();
            } else {
                this.isPunchIn = punchType;
                if (GlobalData.getInstance().getEmployeeDetails() != null && GlobalData.getInstance().getEmployeeDetails().isAllowPunchOnlyWithinGeofence()) {
                    showProgressDialog("Fetching Fence Data");
                    checkUserIsInFence = true;
                    GetAllGeoFencesForPunch();
                } else
                    showRemarksDialogIfRequiredAndPunch();
            }
        }
    }

    /**
     * Values other than "General" and "Both" leave the buttons as they are.
     */
    private void setPunchButtonLayout() {

        if (ApiResponsePunch.equals("General")) {
            buttonVisibilityForGeneralFlag();

        } else if (ApiResponsePunch.equals("Both")) {

            buttonVisibilityForBothFlag();
        }

    }

    /**
     * Builds a new dialog from the shared builder each time. "Go to settings" only opens app
     * settings and does not resume the punch; "Not now" continues the saved punch without the
     * permission. Errors are logged to Crashlytics instead of being thrown.
     */
    private void showCustomDialogReadPhoneState() {
        try {

            if (parentActivity == null || parentActivity.isFinishing() || !isAdded())
                return;

            if (alertDialogBuilderCustomDialog == null)
                alertDialogBuilderCustomDialog = new AlertDialog.Builder(parentActivity);

            alertDialogBuilderCustomDialog.setTitle(R.string.permission_required);
            alertDialogBuilderCustomDialog.setMessage(getString(R.string.permission_description_read_phone_state));

            alertDialogBuilderCustomDialog.setPositiveButton(R.string.go_to_settings,
                    (dialog, which) -> {
                        PermissionUtils.openAppSettings(parentActivity);
                    }
            );

            alertDialogBuilderCustomDialog.setNegativeButton(R.string.not_now,
                    (dialog, which) -> {
                        dialog.dismiss();
                        proceedToPunch(strPunchType);
                    }
            );

            alertDialogBuilderCustomDialog.setCancelable(false);
            alertDialogCustomed = alertDialogBuilderCustomDialog.create();

            if (!alertDialogCustomed.isShowing()) {

                alertDialogCustomed.show();
            }

        } catch (Throwable e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("showCustomDialogReadPhoneState error catched");
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shown when the settings screen cannot be opened from the developer options warning; OK just
     * closes it.
     */
    private void showDialogForUnableToOpenDeveloperOptions(){
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).setTitle(getString(R.string.warning)).setMessage(getString(R.string.alert_developer_options_unable))
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()
                ).create();
        alertDialog.show();
    }
}
