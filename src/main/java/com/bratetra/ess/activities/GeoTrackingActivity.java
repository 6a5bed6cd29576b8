/*
 * Shows one employee's geo-tracking route for a chosen day and checks the device conditions the
 * background location service needs before starting it. The activity loads today's route on
 * creation and reloads whenever the date field text changes or the user pulls to refresh. The
 * server response arrives through the ResponseCallback methods, which either build a map tab and a
 * route-list tab or show an empty state. Separately, each onResume schedules recheckConditions,
 * which gates on employee and company settings and a root/emulator check, then runs
 * checkAllConditions. Three flags (retryRequested, showPermissionPopup, forceRecheck) decide
 * between starting the service and showing the permission popup.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapters.LocationPermissionAdapter;
import app.adapters.ViewPagerAdapter;
import approval.actions.ItemClickListener;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.GeoTrackingService;
import com.bratetra.ess.fragments.RouteListFragment;
import com.bratetra.ess.fragments.TrackingMapFragment;
import com.bratetra.ess.models.GeoTracking.LocationServicePermissionModel;
import com.bratetra.ess.models.GeoTracking.TrackingListDataModel;
import com.bratetra.ess.receivers.ServiceRunningChecker;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.LocationTrackingService;
import com.bratetra.ess.utilities.DeviceInfo;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.LocationPermissionUtils;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.RootDetector;
import com.bratetra.ess.utilities.Utility;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import com.google.gson.Gson;

public class GeoTrackingActivity extends BaseActivity implements ResponseCallback, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ItemClickListener {
    protected Toolbar toolbar;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected CoordinatorLayout coordinatorLayout;
    /**
     * Holds the list from the last successful response; it is replaced, not merged, on each load
     * and handed to the fragments as JSON.
     */
    public ArrayList<TrackingListDataModel> trackingList = new ArrayList<>();
    public RequestHandler apiService;
    private SharedPreferences prefs;
    /**
     * Rebuilt each time the popup is built, and indexed by the row position that
     * handlePermissionClick receives.
     */
    ArrayList<LocationServicePermissionModel> permissionList;
    private Calendar calendar;
    private AppCompatEditText dateEditText;
    private DatePickerDialog datePickerDialog;
    private LinearLayout noDataLayout;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout checkLocationLayout;
    private MaterialButton checkLocationButton;
    private TextView checkPermissionText;

    private AlertDialog.Builder alertBuilder;
    private AlertDialog alertDialog;


    /**
     * Read by setupViewPager to pick the starting tab: 0 selects the map tab, any other value the
     * route-list tab.
     */
    private int tabIndex = 0;
    /**
     * Kept so a popup still on screen can be dismissed before a new one replaces it.
     */
    private Dialog locationDialog;
    // Set when the user confirms the permission popup; tracking then starts without further checks
    private boolean retryRequested = false;
    // Whether the next check may show the permission popup
    private boolean showPermissionPopup = true;
    // Set from the "check permission" link so the popup shows even when all conditions are met
    private boolean forceRecheck = false;

    private void setRefreshColors() {
        swipeRefreshLayout.setColorSchemeResources(R.color.red);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * A new adapter and new fragment instances are built on every successful load, each receiving
     * its own JSON copy of trackingList.
     */
    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), 1);
        adapter.addFragment(TrackingMapFragment.newInstance(new Gson().toJson(trackingList)), getString(R.string.tacking_map));
        adapter.addFragment(RouteListFragment.newInstance(new Gson().toJson(trackingList)), getString(R.string.route_list));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Any non-zero tabIndex maps to page 1, so for example a tabIndex of 2 still opens the
        // route list.
        viewPager.setCurrentItem(tabIndex == 0 ? 0 : 1);

    }

    /**
     * Each flag describes one device condition; the popup lists them through setupPermissionList
     * so the user can tap the unmet ones.
     */
    private void showPermissionPopup(boolean isDeveloper, boolean isLocation, boolean isHighAccuracy, boolean isPowerSave, boolean isInternet, boolean isPhonePermission, boolean isBatteryOptimizationDisabled, boolean isAppUnused) {
        // If the dialog is already showing, we will dismiss it and immediately create a new one to ensure the UI is always fresh.
        if (locationDialog != null && locationDialog.isShowing() && !isFinishing()) {
            locationDialog.dismiss();
        }
        // Clearing the flag here means later checks, including every onResume, will not reopen the
        // popup until a row tap or the check-permission link sets it back to true.
        showPermissionPopup = false;

           // Create and set up the new dialog
        locationDialog = new Dialog(this);
        locationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        locationDialog.setCancelable(false);
        locationDialog.setContentView(R.layout.popup_app_permission_locationservice);

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        Objects.requireNonNull(locationDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        RecyclerView listViewPermission = locationDialog.findViewById(R.id.listViewAppPermission);
        MaterialButton btnOk = locationDialog.findViewById(R.id.btnOkAppPermission);

        // OK sets the flag, closes the popup and runs the checks again
        btnOk.setOnClickListener(v -> {
            // The isShowing guard ignores taps that arrive after the dialog has already been
            // dismissed.
            if (locationDialog != null && locationDialog.isShowing() && !isFinishing()) {
                retryRequested = true; // User wants to re-check conditions
                locationDialog.dismiss(); // Close the dialog
                recheckConditions();
            }
        });


        setupPermissionList(listViewPermission, isDeveloper, isLocation, isHighAccuracy, isPowerSave, isInternet, isPhonePermission, isBatteryOptimizationDisabled, isAppUnused);

        if (!isFinishing()) {
            locationDialog.show();
        }
        // Clearing the forced state after one display means the next check starts the service
        // again if every condition holds.
        forceRecheck = false;
   }

    /**
     * When showSetting is true the system permission request runs directly; otherwise a
     * non-cancelable alert points the user to the app settings page.
     */
    private void showLocationPermissionDialog(boolean showSetting) {
        if (showSetting) {
            LocationPermissionUtils.requestLocationPermission(this);
        } else {
            if (alertBuilder != null) {
                alertBuilder.setTitle(R.string.permission_required);
                alertBuilder.setMessage(getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? R.string.permission_description_location_all_the_time_with_path : R.string.permission_description_location_with_path));
                // Both alert builders share the single alertBuilder created in bindViews, so each
                // call overwrites the title, message and buttons set by the previous one.
                alertBuilder.setPositiveButton(R.string.go_to_settings, (dialogInterface, i) -> PermissionUtils.openAppSettings(this));
                alertBuilder.setNegativeButton(R.string.not_now, (dialogInterface, i) -> {
                    dialogInterface.dismiss();

                // Declining runs the full check chain again, which may show the permission popup
                // if showPermissionPopup is still true.
                recheckConditions();


        });
        alertBuilder.setCancelable(false);
        alertDialog = alertBuilder.create();
        if (!alertDialog.isShowing()) alertDialog.show();
        }
    }
        }

    /**
     * Same alert pattern as the location dialog, used when the system reports that a rationale
     * should be shown for the phone-state permission.
     */
    private void showPhoneStatePermissionDialog() {
        if (alertBuilder != null) {
            alertBuilder.setTitle(R.string.permission_required);
            alertBuilder.setMessage(getString(R.string.permission_description_read_phone_state));
            alertBuilder.setPositiveButton(R.string.go_to_settings, (dialogInterface, i) -> PermissionUtils.openAppSettings(this));
            alertBuilder.setNegativeButton(R.string.not_now, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                recheckConditions();
            });
            alertBuilder.setCancelable(false);
            alertDialog = alertBuilder.create();
            if (!alertDialog.isShowing()) alertDialog.show();
        }
    }

    /**
     * The dialog is created once and then reused, so repeated loads only reset its message and
     * show it again.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage("Getting Geo Tracking Data");
        progressDialog.show();
    }

    /**
     * Clears the stored stop flag first, then either starts the service or, if it is already
     * running, asks the existing instance to recheck its own permissions.
     */
    private void startTrackingService() {
        Utility.setBooleanPreference(this, "isGeoTrackingStop", false);
        if (!ServiceRunningChecker.isServiceRunning(this, LocationTrackingService.class)) {
            LocationTrackingService.start2(this);
        } else if (LocationTrackingService.instance != null) {
            LocationTrackingService.instance.checkPermissions();
        }
    }


    private void enableRefresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Attached after loadInitialData, so setting the initial date in onCreate does not trigger a
     * second load through this watcher.
     */
    private void setupListeners() {
        dateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text starts a load, so clearing the field does not send a request
                // with an empty date.
                if (dateEditText.length() > 0) {
                    showProgressDialog();
                    loadTrackingData(0);
                }
            }
        });

        // The picker always opens on the date captured when bindViews ran, not on the date last
        // chosen.
        dateEditText.setOnClickListener(view -> datePickerDialog.show());
    }


    /**
     * Reads the eight device conditions and either starts the service or shows the popup; if
     * neither branch applies, nothing happens.
     */
    private void checkAllConditions() {
        // An open settings alert takes priority, so no popup is stacked over it and the service is
        // not started while it is shown.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        // Start rule: retryRequested alone is enough; otherwise developer options and power saving
        // must be off, all six other checks true, and forceRecheck false. For example, with
        // location permission missing and retryRequested false, the popup branch runs only if
        // showPermissionPopup is true. retryRequested stays true after the popup's OK until the
        // check-permission link clears it.
        boolean isDeveloper = DeviceInfo.isDevelopmentSettingsEnabled(this);
        boolean isLocation = LocationPermissionUtils.checkLocationPermission(this);
        boolean isHighAccuracy = LocationPermissionUtils.isHighAccuracyLocationMode(this);
        boolean isPowerSave = LocationPermissionUtils.isPowerSaveMode(this);
        boolean isInternet = Utility.isNetworkConnected();
        boolean isPhonePermission = LocationPermissionUtils.hasReadPhoneStatePermission(this);
        boolean isBatteryOptimizationDisabled = LocationPermissionUtils.isBatteryUsageMode(this);
        boolean isAppUnused = LocationPermissionUtils.isAutoRevokeWhitelisted2(this);
        Log.e("GeoTrackingActivity", "checkAllConditionsRequiredForTrackingFencingServiceAfterRootAndEmulatorDiscloser: isBatteryUsageModeSettings"+isBatteryOptimizationDisabled);
        Log.e("GeoTrackingActivity", "checkAllConditionsRequiredForTrackingFencingServiceAfterRootAndEmulatorDiscloser: isUnusedAppModeSettings"+isAppUnused);

        // If user has clicked "ok" on the popup or all conditions are met, start the service
        if (retryRequested || (!isDeveloper && isLocation && isHighAccuracy && !isPowerSave && isInternet && isPhonePermission && isBatteryOptimizationDisabled  && isAppUnused && !forceRecheck)) {
            startTrackingService();
        }
        // If conditions are not met and the user hasn't just clicked "ok", show (or refresh) the popup.
        else if (showPermissionPopup) {
            showPermissionPopup(isDeveloper, isLocation, isHighAccuracy, isPowerSave, isInternet, isPhonePermission, isBatteryOptimizationDisabled,isAppUnused);
        }
    }

    /**
     * Called from onResume, the popup OK button, dialog negative buttons and the internet snackbar
     * retry, so every path goes through the same eligibility and device checks.
     */
    private void recheckConditions() {
        // Perform security checks first
        RootDetector rootDetector = new RootDetector(this);
        // Tracking is allowed either for a remembered login with geo-tracking enabled for the
        // employee and the geotracking module visible for the company, or for geofence-only
        // auto-punch when the stored AndroidID matches this device's ANDROID_ID.
        if ((prefs.getBoolean("isRememberMe", false) && GlobalData.getInstance().getEmployeeDetails().isAllowGeoTracking()
                && GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("geotracking"))
                || (GlobalData.getInstance().getEmployeeDetails().isAllowPunchOnlyWithinGeofence() && GlobalData.getInstance().getEmployeeDetails().isGeoFenceAutoPunch()
                && AppController.getInstance().getIntroString("AndroidID").matches(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID)))) {
            // On a rooted device or an emulator the location alarm is cancelled and the method
            // returns before any condition is checked.
            if (rootDetector.isRooted() || DeviceInfo.isEmulator()) {
                LocationPermissionUtils.cancelLocationUpdateAlarm(this);
                Utility.showErrorSnackBarMessage(coordinatorLayout, "Can't start location services, Make sure your device is not rooted!", Snackbar.LENGTH_INDEFINITE, 3);
                return;
            }
            checkAllConditions();
        } else {
            // Ineligible users also get the alarm cancelled, so no scheduled location updates
            // remain for them.
            LocationPermissionUtils.cancelLocationUpdateAlarm(this);
            Utility.showErrorSnackBarMessage(coordinatorLayout, getString(R.string.unable_to_get_details_please_reload_app), Snackbar.LENGTH_INDEFINITE, 3);
        }
    }

    /**
     * Asks the location settings client whether a high-accuracy request can be met; when it
     * cannot, the platform resolution dialog is offered to the user.
     */
    private void checkLocationSettings() {
        try {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Intervals of 3000 ms and a fastest of 1500 ms only describe the request to the
            // settings check; no updates are requested here.
            locationRequest.setInterval(3000);
            locationRequest.setFastestInterval(1500);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            LocationSettingsRequest settingsRequest;
            settingsRequest = builder.build();

            Task<LocationSettingsResponse> getSettingsTask = LocationServices.getSettingsClient(this).checkLocationSettings(settingsRequest);

            getSettingsTask.addOnSuccessListener(this, locationSettingsResponse ->
                    Log.e("GPS", " started "))
                    .addOnFailureListener(GeoTrackingActivity.this, e -> {
                        // The status code chooses the branch: a resolvable failure opens the
                        // system dialog, and an unavailable settings change is only logged.
                        final int statusCode = ((ApiException) e).getStatusCode();
                        Log.e("GeoTrackingActivity", "checkForLocationSettings: " + statusCode);

                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Request code 103 is the value onActivityResult checks; the
                                    // conditions themselves are re-read on the next onResume.
                                    rae.startResolutionForResult(GeoTrackingActivity.this, 103);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    // Ignore the error.
                                    Log.i("GeoTrackingActivity", "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Location settings are not satisfied. However, we have no way to fix the
                                // settings so we won't show the dialog.
                                Log.e("GeoTrackingActivity", "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.");

                        }

                    });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run first in onCreate, because every later setup step reads the views, the calendar,
     * apiService or alertBuilder assigned here.
     */
    private void bindViews() {
        calendar = Calendar.getInstance();
        toolbar = findViewById(R.id.toolbarGeoTracking);
        tabLayout = findViewById(R.id.tabGeoTracking);
        viewPager = findViewById(R.id.viewPagerGeoTracking);
        coordinatorLayout = findViewById(R.id.clGeoTracking);
        dateEditText = findViewById(R.id.edtSelectDateGeoTracking);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshGeoTrackingActivity);

        swipeRefreshLayout.setOnRefreshListener(this);
        setRefreshColors();
        checkLocationLayout = findViewById(R.id.llCheckLocation);
        checkLocationButton = findViewById(R.id.btnCheckLocation);
        checkPermissionText = findViewById(R.id.txtCheckPermission);
        // The activity registers itself as the callback, so results of loadTrackingData come back
        // through the onSuccessResponse and onFailure methods below.
        apiService = RequestHandler.create();
        apiService.setCallback(this);
        checkLocationButton.setOnClickListener(this);
        checkPermissionText.setOnClickListener(this);
        alertBuilder = new AlertDialog.Builder(this);

    }

    /**
     * Selecting a date only writes formatted text into the field; the text watcher from
     * setupListeners then starts the load.
     */
    private void setupDatePicker() {
        datePickerDialog = new DatePickerDialog(GeoTrackingActivity.this, (datePicker, year, month, day) -> {
            Calendar calSelected = Calendar.getInstance();
            // Month is the zero-based value from the picker, matching Calendar, so month 0 is
            // January.
            calSelected.set(year, month, day);
            dateEditText.setText(Utility.formatDate("dd-MMM-yyyy", calSelected.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Maps the tapped popup row to the action for its condition; most cases act only when the
     * condition is unmet, while the auto-start case always opens its settings.
     */
    private void handlePermissionClick(int pos) {
        if (permissionList == null || permissionList.size() <= 0) {
            Log.e("Permission ", "error in permission management");
            return;
        }
        // Assumes pos is within permissionList, which holds when the tap comes from the adapter
        // built on this same list.
        LocationServicePermissionModel model = permissionList.get(pos);
        String permissionID = model.getPermissionID();
        boolean isFullfill = model.isRequirementFullfilled();

        // The popup should not be reshown automatically from here.
        // It will be handled by checkAllConditions() in onResume().

        switch (permissionID) {
            case "permission_developer_option":
                if (!isFullfill) LocationPermissionUtils.openDeviceSettings(this);
                break;
            case "permission_locaiton_permission":
                if (!isFullfill) {
                    if (!LocationPermissionUtils.checkLocationPermission(this)) {
                        // On Android 10 and later the background location permission is tested for
                        // the rationale, and on older versions fine location.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? android.Manifest.permission.ACCESS_BACKGROUND_LOCATION : android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // Passing true below Android 10 requests the permission directly,
                            // while on 10 and later false shows the settings alert, because
                            // background location must be granted from settings there.
                            showLocationPermissionDialog(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q);
                        } else {
                            LocationPermissionUtils.requestLocationPermission(this);
                        }
                    }
                }
                break;
            case "permission_gps_high_accuracy":
                if (!isFullfill) {
                    // Opens the resolution flow instead of a settings screen, since the settings
                    // client can switch high accuracy on from a system dialog.
                    checkLocationSettings();
                }
               break;
            case "permission_battery_saver":
                if (!isFullfill) LocationPermissionUtils.openBatterySaverSettings(this);
                break;
            case "permission_internet":
                if (!isFullfill) showInternetSnackbar();
                break;
            case "permission_read_phone_state":
                if (!isFullfill) {
                    if (!LocationPermissionUtils.hasReadPhoneStatePermission(this)) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
                            showPhoneStatePermissionDialog();
                        } else {
                            LocationPermissionUtils.requestReadPhoneStatePermission(this);
                        }
                    }
                }
                break;
            case "permission_battery_usage_mode":
                if (!isFullfill) LocationPermissionUtils.requestBatteryOptimizationExemption(this);
                break;
            case "permission_unused_app_option":
                if (!isFullfill) LocationPermissionUtils.requestUnusedAppExemption(this);
                break;
            // Auto start settings are opened whatever the current state
            case "permission_enabled_auto_start_mode":
                DeviceInfo.openAutoStartSettings(this);
                break;
        }
    }

    /**
     * Stays for 10000 ms with a retry action that runs the full recheck chain again.
     */
    private void showInternetSnackbar() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.check_internet_connection), 10000); // long duration
        snackbar.setAction(R.string.retry, view -> recheckConditions());
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.BLACK);
        AppCompatTextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        textView.setMaxLines(4);
        snackbar.show();
    }

    private void setupPermissionList(RecyclerView listView, boolean isDeveloper, boolean isLocation, boolean isHighAccuracy, boolean isPowerSave, boolean isInternet, boolean isPhonePermission, boolean isBatteryOptimizationDisabled, boolean isAppUnused) {
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setHasFixedSize(true);
        // The returned list also becomes the source for row taps, keeping popup rows and
        // handlePermissionClick positions in step.
        permissionList = LocationPermissionUtils.getLocationPermissionList(this, isDeveloper, isLocation, isHighAccuracy, isPowerSave, isInternet, isPhonePermission, isBatteryOptimizationDisabled,isAppUnused);
        listView.setAdapter(new LocationPermissionAdapter(this, this, permissionList));
    }

    /**
     * Posting to the layout makes the spinner appear even when this is called before layout has
     * finished.
     */
    public void showRefreshing() {
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            // Swipe is disabled while loading so a second pull cannot start another request; the
            // response handlers decide when it is enabled again.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Sends the token, company codes, employee code and the date text exactly as displayed, in
     * dd-MMM-yyyy form, to the tracking service call.
     */
    public void loadTrackingData(int pos) {
        // A non-empty current company code takes precedence; otherwise the stored brateTraToken
        // value is used.
        String brateTraToken = Utility.isNullOrEmpty(GlobalData.currentCompanyCode) ? AppController.getInstance().getIntroString("brateTraToken") : GlobalData.currentCompanyCode;

       GeoTrackingService.getInstance().getGeoTrackingActivities2(apiService,
                brateTraToken, GlobalData.getInstance().getCompanyDetails().getCompanyCode(),
                GlobalData.getInstance().getCompanyDetails().getBRATETRACompCode(),
                GlobalData.getInstance().getEmployeeDetails().getEmployeeCode(), dateEditText.getText().toString());

        // Stored for setupViewPager to read once the response arrives; every call in this class
        // passes 0, selecting the map tab.
        tabIndex = pos;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged, since the next onResume re-reads the location settings
        // anyway.
        if (requestCode == 103) {
            Log.e("Gps", "result grant by user captured here but it will manage by on resume method as per new working");
        }
    }

    @Override
    public void onClick(View view) {
        // The maps intent is limited to one package and started only if that package can handle
        // it; otherwise the tap does nothing.
        if (view.getId() == R.id.btnCheckLocation) {
            final Uri GMM_MAP_URI = Uri.parse("http://maps.google.com/maps");
            Intent intent = new Intent(Intent.ACTION_VIEW, GMM_MAP_URI);
            intent.setPackage("com.google.android.apps.maps");
            if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
        }
        else if(view.getId()==R.id.txtCheckPermission){
            retryRequested = false; // User wants to re-check conditions
            // Together these force one fresh popup even when every condition is met, because
            // forceRecheck blocks the start branch and showPermissionPopup allows the popup
            // branch.
            showPermissionPopup = true;
            forceRecheck = true;
            recheckConditions();
        }
    }

    /**
     * Order matters: views and the alert builder first, then the toolbar, the date picker, the
     * first load, and finally the date listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_tracking);
        prefs = getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);

        bindViews();
        setupToolbar();
        setupDatePicker();
        // Sets today's date, shows the progress dialog and loads data directly, because the text
        // watcher is not attached yet.
        loadInitialData();
        setupListeners();
    }

    /**
     * Both failure paths show the empty state plus the check-location layout and re-enable swipe
     * so the user can retry.
     */
    @Override
    public void onFailureFromAPI(String message, Response apiError) {
        Utility.dismissDialogSafely(progressDialog);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        checkLocationLayout.setVisibility(View.VISIBLE);
        enableRefresh();
    }

    @Override
    public void onFailureResponse(String message, Throwable throwable) {
        Utility.dismissDialogSafely(progressDialog);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        checkLocationLayout.setVisibility(View.VISIBLE);
        enableRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRecycleViewItemClick(View view, int pos) {
        if (view.getId() == R.id.tvChange) {
            // Close the current dialog before taking action to prevent multiple popups
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            showPermissionPopup = true;
            handlePermissionClick(pos);
        }
    }

    @Override
    public void onRecycleViewItemClick(View view, int pos, int i1) {
        // Not used
    }

    /**
     * Swipe always reloads with tab index 0, so the pager reopens on the map tab.
     */
    @Override
    public void onRefresh() {
        showRefreshing();
        loadTrackingData(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Location permission was denied
        if (requestCode == 100 || requestCode == 110) {
            // Only an explicit denial of the first requested permission is handled; grants and
            // empty results fall through.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // A false rationale after a denial means the system will not ask again, so the
                // only route left is the settings alert.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // "Don't ask again" is on, so point the user to the app settings
                    showLocationPermissionDialog(false);
                } else {
                    Log.e("hey"," shouldShowRequestPermissionRationale is false not to do anything it will be handled by onresume itself as per our current logic.");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Delaying the check by one second lets the activity finish resuming and lets settings
        // just changed by the user take effect before the conditions are read.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                recheckConditions();
            }
        }, 1000);
        super.onResume();
    }

    @Override
    public void onSuccessResponse(Object response) {
        Utility.dismissDialogSafely(progressDialog);
    }

    /**
     * The value is cast to a tracking list without checking apiName; a null or empty list leads to
     * the empty state.
     */
    @Override
    public <T> void onSuccessResponse(String apiName, T value, String message, Response apiError) {
        // The old list is emptied before the reference is replaced, so nothing keeps the previous
        // day's entries.
        if (trackingList != null) trackingList.clear();
        trackingList = (ArrayList<TrackingListDataModel>) value;
        if (trackingList != null && trackingList.size() > 0) {
            // With data present, the pager is rebuilt and swipe is disabled, so a pull-to-refresh
            // is only possible while the empty state is shown.
            setupViewPager();
            noDataLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setRefreshing(false);
            checkLocationLayout.setVisibility(View.GONE);

        }
        else {
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setRefreshing(false);
            checkLocationLayout.setVisibility(View.VISIBLE);
        }

        Utility.dismissDialogSafely(progressDialog);
    }

    /**
     * Shows today's date in the field and starts the first load behind the progress dialog.
     */
    public void loadInitialData() {
        dateEditText.setText(Utility.formatDate("dd-MMM-yyyy", calendar.getTime()));
        showProgressDialog();
        loadTrackingData(0);
    }
}
