/*
 * Runs a chain of asynchronous callbacks. Loading the stored punches for the stored identity lists
 * them and, when online, starts sending the first one that has not been refused. A success removes
 * that punch by index and a refusal records the reason on it; both results reload the list, and
 * the reload sends the next punch. Only one punch is in flight at a time, guarded by sendingIndex,
 * which also blocks removal while a send is running. New punches go through onPunchRequested, the
 * location check, the remarks prompt and proceedWithPunch, and subclasses hook into that path
 * through the protected and package-level methods.
 */
package com.bratetra.ess.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.selrator.OfflineDataListener;
import app.selrator.OfflineRemoveListener;
import app.selrator.SavePunchListener;
import app.selrator.SelraTorLoader;
import app.selrator.SelraTorRemover;
import app.selrator.SelraTorSaver;

import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.AttendancePunchApi;
import com.bratetra.ess.customClasses.PunchLocationUpdates;
import com.bratetra.ess.customClasses.PunchPrompts;
import com.bratetra.ess.fragments.PunchWithoutSigninFragment;
import com.bratetra.ess.models.selraTorModels.SavePunchModel;
import com.bratetra.ess.models.selraTorModels.SelraTorAPIModel;
import com.bratetra.ess.models.selraTorModels.SelraTorDataModel;
import com.bratetra.ess.receivers.ConnectivityReceiver;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.Utility;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Offline punch ("SelraTor"): without a connection the punch is kept on the device, with the
 * current location and time, for the employee whose offline-punch identity the punch screen stored
 * while online (selraTorEMPCode / selraTorCompanyCode). The punches kept are listed here, each can be
 * removed, and while online (or once back online) they are sent one by one with the codes the registered device keeps
 * for punching without sign-in; a punch the server refuses keeps its reason. Online, the punch
 * without sign-in is offered here too.
 */
public class SelraTorActivity extends BaseActivity implements View.OnClickListener, SavePunchListener, OfflineDataListener,
        PunchLocationUpdates.Listener, ResponseCallback, OfflineRemoveListener, ConnectivityReceiver.ConnectivityListener {

    /**
     * Passed to PunchLocationUpdates, which asks for the location permission; the answer comes
     * back through onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 300;

    /**
     * Protected so that subclasses can show their own messages in the same layout.
     */
    protected CoordinatorLayout coordinatorLayout;
    protected SharedPreferences sharedPreferences;
    private Toolbar toolbar;
    private AppCompatTextView employeeText, locationText, pendingText;
    private AppCompatButton punchInButton, punchOutButton;
    private ProgressBar progressBar;
    private LinearLayout punchList;
    /**
     * The stored punch being sent (its index in the stored list), or -1.
     */
    private int sendingIndex = -1;
    /**
     * The model at sendingIndex. On a refusal its error message is set and it is written back at
     * that index.
     */
    private SavePunchModel sendingPunch;

    private PunchLocationUpdates locationUpdates;
    /**
     * The latest fix from PunchLocationUpdates, null until the first fix arrives. It is checked by
     * PunchPrompts.hasLocation before every punch and goes into every punch built.
     */
    private Location currentLocation;

    /**
     * Remarks entered in the remarks dialog, set by SelraTorRemarksListener.
     */
    String punchRemarks = "";
    /**
     * "PunchIn" or "PunchOut", as the punch screen sends it.
     */
    protected String punchType = "";
    /**
     * Read by readIdentity. The saver, the remover, the editor and the pending-list filter all use
     * this pair, so punches are stored and looked up under the same identity.
     */
    private String empCode = "", companyCode = "";

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarSelraTor);
        coordinatorLayout = findViewById(R.id.clSelraTor);
        employeeText = findViewById(R.id.tvSelraTorEmployee);
        locationText = findViewById(R.id.tvSelraTorLocation);
        pendingText = findViewById(R.id.tvSelraTorPending);
        punchInButton = findViewById(R.id.btnSelraTorPunchIn);
        punchOutButton = findViewById(R.id.btnSelraTorPunchOut);
        progressBar = findViewById(R.id.pbSelraTor);
        punchList = findViewById(R.id.llSelraTorPunches);
        punchInButton.setOnClickListener(this);
        punchOutButton.setOnClickListener(this);
    }

    private void setupToolbar() {
        toolbar.setTitle(getTitleRes());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Subclasses override this to give the toolbar their own title.
     */
    protected int getTitleRes() {
        return R.string.selra_tor_title;
    }

    /**
     * Without a stored identity there is no employee to punch for, so both buttons stay off.
     */
    private void readIdentity() {
        // Called again after each save result, which refreshes the employee line and turns back on
        // the buttons that savePunch turned off.
        empCode = sharedPreferences.getString("selraTorEMPCode", "");
        companyCode = sharedPreferences.getString("selraTorCompanyCode", "");
        boolean hasIdentity = !Utility.isNullOrEmpty(empCode) && !Utility.isNullOrEmpty(companyCode);
        if (hasIdentity) {
            employeeText.setText(getString(R.string.selra_tor_employee, sharedPreferences.getString("selraTorEmpName", ""), empCode));
        } else {
            employeeText.setText(R.string.selra_tor_not_set_up);
        }
        punchInButton.setEnabled(hasIdentity);
        punchOutButton.setEnabled(hasIdentity);
    }

    private void loadPendingPunches() {
        // Answers asynchronously through onSelraTorDataGetSuccess or onSelraTorDataGetFailure.
        new SelraTorLoader(this, this).loadOfflinePunches();
    }

    /**
     * Until the first fix arrives the screen says that the location is being fetched.
     */
    private void showFetchingLocation(boolean started) {
        // A false result leaves the location text as it is, so an earlier fix or message stays on
        // screen.
        if (started) {
            locationText.setText(R.string.selra_tor_fetching_location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        // The coordinates are shown in full and the accuracy as a rounded whole number; for
        // example, an accuracy of 14.6 is shown as 15.
        locationText.setText(getString(R.string.selra_tor_location, String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), Math.round(location.getAccuracy())));
    }

    /**
     * A punch needs a location fix; remarks are asked for when the employee must give them.
     */
    protected void onPunchRequested(String type) {
        // The type is stored first, so askRemarksAndPunch and the overrides that run after the
        // camera or the dialog still know whether this is an in or an out punch.
        punchType = type;
        if (PunchPrompts.hasLocation(currentLocation, coordinatorLayout)) {
            askRemarksAndPunch();
        }
    }

    protected void askRemarksAndPunch() {
        // Cleared first so that remarks from an earlier punch are never reused. The method
        // references dispatch to subclass overrides of createRemarksListener and proceedWithPunch.
        punchRemarks = "";
        PunchPrompts.askRemarks(sharedPreferences.getBoolean("selraTorIsRemarksRequired", false), getLayoutInflater(), this,
                this::createRemarksListener, this::proceedWithPunch);
    }

    protected View.OnClickListener createRemarksListener(DialogInterface dialog) {
        return new SelraTorRemarksListener(this, dialog);
    }

    protected SavePunchModel.SavePunchModelBuilder buildPunch() {
        // One Calendar reading feeds both the date and the time, so the two cannot fall on either
        // side of midnight. The device's time-zone ID is stored with them.
        Calendar now = Calendar.getInstance();
        return new SavePunchModel.SavePunchModelBuilder(this)
                .setLocation(currentLocation)
                .setCheckIn(punchType)
                .setRemarks(punchRemarks)
                .setDate(Utility.formatDate("dd-MMM-yyyy", now.getTime()))
                .setTime(Utility.formatDate("HH:mm:ss", now.getTime()))
                .setTimeZoneId(TimeZone.getDefault().getID());
    }

    /**
     * Saves the punch on the device.
     */
    void proceedWithPunch() {
        // The base punch carries no selfie; SelfieSelraTorActivity overrides this method to add
        // one.
        savePunch(buildPunch().create());
    }

    protected void savePunch(SavePunchModel punch) {
        // The buttons stay off until onSaveSuccess or onSaveError calls readIdentity, which blocks
        // a second punch while the first one is being saved.
        progressBar.setVisibility(View.VISIBLE);
        punchInButton.setEnabled(false);
        punchOutButton.setEnabled(false);
        new SelraTorSaver(this, this).savePunch(punch, empCode, companyCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selra_tor);
        // The preferences must be open before readIdentity runs, and locationUpdates must exist
        // before onResume starts it.
        sharedPreferences = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
        bindViews();
        setupToolbar();
        readIdentity();
        locationUpdates = new PunchLocationUpdates(this, null, REQUEST_LOCATION_PERMISSION, this);
        // Loading the list may start sending right away if the device is online.
        loadPendingPunches();
        showPunchWithoutSignIn();
    }

    /**
     * Online, a device registered for it punches straight to the server, without signing in.
     */
    private void showPunchWithoutSignIn() {
        // The fragment lookup keeps a reconnect, or a recreated activity that has already restored
        // the fragment, from adding it a second time.
        if (Utility.isNetworkConnected() && sharedPreferences.getBoolean("eligibleForPunchWithoutSignIn", false)
                && getSupportFragmentManager().findFragmentById(R.id.flPunchWithoutSignIn) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flPunchWithoutSignIn, createPunchWithoutSignInFragment()).commit();
        }
    }

    protected Fragment createPunchWithoutSignInFragment() {
        return PunchWithoutSigninFragment.newInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so that onNetworkStatusChanged is called while this screen
        // is in front.
        AppController.getInstance().setConnectivityListener(this);
        // start reports whether the updates began, and that decides whether the fetching message
        // is shown.
        showFetchingLocation(locationUpdates.start());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates run only between onResume and onPause.
        locationUpdates.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission answer is handed to locationUpdates, and its result again decides whether
        // the fetching message is shown.
        showFetchingLocation(locationUpdates.onRequestPermissionsResult(requestCode, locationText));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSelraTorPunchIn) {
            onPunchRequested("PunchIn");
        } else if (id == R.id.btnSelraTorPunchOut) {
            onPunchRequested("PunchOut");
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_notification).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveSuccess() {
        progressBar.setVisibility(View.GONE);
        // readIdentity turns the punch buttons back on only if an identity is still stored.
        readIdentity();
        Utility.showInfoSnackBarLines(coordinatorLayout, getString(R.string.selra_tor_saved), Snackbar.LENGTH_LONG, 3);
        // Reloading shows the new punch in the list and, when online, lets it be sent at once.
        loadPendingPunches();
    }

    @Override
    public void onSaveError(String msg) {
        progressBar.setVisibility(View.GONE);
        readIdentity();
        Utility.showErrorSnackBarMessage(coordinatorLayout, msg, Snackbar.LENGTH_LONG, 3);
    }

    /**
     * Only punches stored for this employee and company count as waiting.
     */
    @Override
    public void onSelraTorDataGetSuccess(SelraTorDataModel data) {
        int pending = 0;
        // Stored data for another employee or company counts as zero, so it is neither listed nor
        // sent from here.
        if (data.getPunchList() != null && empCode.equals(data.getEmpCode()) && companyCode.equals(data.getCompanyCode())) {
            pending = data.getPunchList().size();
        }
        pendingText.setText(getString(R.string.selra_tor_pending, pending));
        // The rows are rebuilt from scratch on every successful load, so the list follows the
        // stored data after a send, an edit or a removal.
        punchList.removeAllViews();
        if (pending > 0) {
            showPunches(data.getPunchList());
            sendNextPunch(data.getPunchList());
        }
    }

    /**
     * One row a stored punch: its date, time and kind, the reason the server refused it if it did,
     * and a button that removes it from the device.
     */
    private void showPunches(List<SavePunchModel> punches) {
        for (SavePunchModel punch : punches) {
            View row = getLayoutInflater().inflate(R.layout.inflater_selra_tor_punch, punchList, false);
            String text = punch.getPunchDate() + " " + punch.getPunchTime() + " " + punch.getCheckIn();
            if (!Utility.isNullOrEmpty(punch.getErrorMessageInCaseFailToSync()))
                text += "\n" + punch.getErrorMessageInCaseFailToSync();
            ((TextView) row.findViewById(R.id.tvSelraTorPunch)).setText(text);
            row.findViewById(R.id.btnSelraTorRemove).setOnClickListener(v -> {
                // A removal is ignored while a punch is being sent. The send result removes or
                // edits by index, and a shorter list would shift that index onto another punch.
                if (sendingIndex >= 0) return;
                new SelraTorSaver(this, new SavePunchListener() {
                @Override
                public void onSaveSuccess() {
                    // Reloading refreshes the rows and the pending count after the removal.
                    loadPendingPunches();
                }

                @Override
                public void onSaveError(String msg) {
                    Utility.showErrorSnackBarMessage(coordinatorLayout, msg, Snackbar.LENGTH_LONG, 3);
                }
                }).removePunch(punch);
            });
            punchList.addView(row);
        }
    }

    /**
     * Online, the first stored punch the server has not refused is sent, with the address of its
     * position looked up now.
     */
    private void sendNextPunch(List<SavePunchModel> punches) {
        // Nothing is sent while another send is pending, while offline, or when no
        // punch-without-sign-in code is stored, because that code goes out as the token.
        if (sendingIndex >= 0 || !Utility.isNetworkConnected()
                || Utility.isNullOrEmpty(sharedPreferences.getString("punchWithoutSignInCode", ""))) return;
        for (int i = 0; i < punches.size(); i++) {
            SavePunchModel punch = punches.get(i);
            // Punches that have a stored refusal reason are skipped, so each punch is tried once.
            // If every punch was refused, sendingIndex stays -1 and nothing is sent.
            if (Utility.isNullOrEmpty(punch.getErrorMessageInCaseFailToSync())) {
                // sendingIndex is set before the background lookup starts, so a reload that
                // arrives in the meantime hits the guard above instead of sending the same punch
                // again.
                sendingIndex = i;
                sendingPunch = punch;
                progressBar.setVisibility(View.VISIBLE);
                // Geocoder lookups block, so they run off the main thread, and the upload is
                // posted back with runOnUiThread.
                new Thread(() -> {
                    Address address = null;
                    // Any failure here, including a latitude or longitude that does not parse as a
                    // number, leaves the address null, and the punch is then sent with empty
                    // location fields.
                    try {
                        List<Address> found = new Geocoder(getApplicationContext(), Locale.getDefault()).getFromLocation(
                                Double.parseDouble(punch.getLatitude()), Double.parseDouble(punch.getLongitude()), 1);
                        if (found != null && !found.isEmpty()) address = found.get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Address place = address;
                    // address is reassigned above, so this effectively final copy is what the
                    // lambda is allowed to capture.
                    runOnUiThread(() -> uploadPunch(place == null ? new SelraTorAPIModel(punch, "", "", "", "", "")
                            : new SelraTorAPIModel(punch, Utility.trimOrEmpty(place.getAddressLine(0)), Utility.trimOrEmpty(place.getLocality()),
                            Utility.trimOrEmpty(place.getAdminArea()), Utility.trimOrEmpty(place.getCountryName()), Utility.trimOrEmpty(place.getPostalCode()))));
                }).start();
                // Only the first eligible punch is sent; the next one starts when this one's
                // result reloads the list.
                return;
            }
        }
    }

    private void uploadPunch(SelraTorAPIModel punch) {
        // The activity may have closed while the address was being looked up, and in that case the
        // punch simply stays stored.
        if (isFinishing()) return;
        HashMap<String, RequestBody> params = new HashMap<>();
        // The codes kept for punching without sign-in are sent in place of a signed-in session's
        // details.
        params.put("BrateTraToken", ErrorHandler.createTextBody(sharedPreferences.getString("punchWithoutSignInCode", "")));
        params.put("BrateTraCode", ErrorHandler.createTextBody(sharedPreferences.getString("punchWithoutSignInBrateTraCode", "")));
        params.put("CompanyCode", ErrorHandler.createTextBody(sharedPreferences.getString("punchWithoutSignInCompanyCode", "")));
        params.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));
        params.put("IMEI", ErrorHandler.createTextBody(punch.getDeviceIMEI()));
        params.put("Latitude", ErrorHandler.createTextBody(punch.getLatitude()));
        params.put("Longitude", ErrorHandler.createTextBody(punch.getLongitude()));
        params.put("LocationName", ErrorHandler.createTextBody(punch.getLocationName()));
        params.put("Remarks", ErrorHandler.createTextBody(punch.getRemarks()));
        params.put("LocationAccuracy", ErrorHandler.createTextBody(String.valueOf(punch.getAccuracy())));
        params.put("DeviceInfo", ErrorHandler.createTextBody(punch.getDeviceInfo()));
        params.put("City", ErrorHandler.createTextBody(punch.getCity()));
        params.put("State", ErrorHandler.createTextBody(punch.getState()));
        params.put("Country", ErrorHandler.createTextBody(punch.getCountry()));
        params.put("PostalCode", ErrorHandler.createTextBody(punch.getPostalCode()));
        params.put("IsPunchWithoutSignIn", ErrorHandler.createTextBody(String.valueOf(true)));
        params.put("CheckIn", ErrorHandler.createTextBody(punch.getCheckIn()));
        params.put("TimeZoneId", ErrorHandler.createTextBody(punch.getTimeZoneId()));
        params.put("IsLocationAPICall", ErrorHandler.createTextBody(getString(R.string.no)));
        params.put("GeoFenceId", ErrorHandler.createTextBody(""));
        params.put("PunchDate", ErrorHandler.createTextBody(punch.getPunchDate()));
        params.put("PunchTime", ErrorHandler.createTextBody(punch.getPunchTime()));
        params.put("IsSelraTor", ErrorHandler.createTextBody(String.valueOf(true)));
        // A punch with no selfie path sends no file and an empty file name.
        File selfie = Utility.isNullOrEmpty(punch.getSelfieImagePath()) ? null : new File(punch.getSelfieImagePath());
        RequestHandler requestHandler = RequestHandler.create();
        requestHandler.setCallback(this);
        requestHandler.execute(AttendancePunchApi.getInstance().insertAttendanceWithFile(params, selfie, selfie == null ? "" : selfie.getName()), coordinatorLayout);
    }

    /**
     * Sent: the punch leaves the device (with its selfie), and the next one goes.
     */
    @Override
    public void onSuccessResponse(Object response) {
        // The removal uses the index recorded when sending began. onRemoved then clears that index
        // and reloads, which sends the next punch.
        new SelraTorRemover(this, this).removePunch(empCode, companyCode, sendingIndex);
    }

    @Override
    public <T> void onSuccessResponse(String apiName, T response, String message, Response error) {
    }

    /**
     * Refused: the punch stays on the device with the server's reason, and is not sent again.
     */
    @Override
    public void onFailureFromAPI(String apiName, Response response) {
        String reason = ErrorHandler.getErrorMessage(response);
        // An empty server message is replaced with a generic one, because an empty reason would
        // make sendNextPunch treat the punch as unsent and try it again.
        sendingPunch.setErrorMessageInCaseFailToSync(Utility.isNullOrEmpty(reason) ? getString(R.string.something_went_wrong) : reason);
        new SelraTorSaver(this, new SavePunchListener() {
            @Override
            public void onSaveSuccess() {
                // The edit's outcome reuses the removal callbacks: both reset sendingIndex, and a
                // successful edit reloads the list so that the next punch is sent.
                onRemoved();
            }

            @Override
            public void onSaveError(String msg) {
                onRemoveError(msg);
            }
        }).editPunch(sendingPunch, empCode, companyCode, sendingIndex);
    }

    /**
     * No answer: the punches wait for the next time the screen is opened online.
     */
    @Override
    public void onFailureResponse(String apiName, Throwable t) {
        // Unlike a refusal, nothing is written to the punch, so it is tried again on the next
        // load.
        sendingIndex = -1;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Back online, the punches kept are sent, and the punch without sign-in is offered.
     */
    @Override
    public void onNetworkStatusChanged(boolean isConnected) {
        // The isFinishing check keeps a late connectivity event from starting work on a closing
        // screen.
        if (isConnected && !isFinishing()) {
            loadPendingPunches();
            showPunchWithoutSignIn();
        }
    }

    @Override
    public void onRemoved() {
        sendingIndex = -1;
        progressBar.setVisibility(View.GONE);
        loadPendingPunches();
    }

    @Override
    public void onRemoveError(String msg) {
        // No reload follows, so sending stops until the list is loaded again.
        sendingIndex = -1;
        progressBar.setVisibility(View.GONE);
        Utility.showErrorSnackBarMessage(coordinatorLayout, msg, Snackbar.LENGTH_LONG, 3);
    }

    @Override
    public void onSelraTorDataGetFailure(String msg) {
        pendingText.setText(getString(R.string.selra_tor_pending, 0));
    }
}
