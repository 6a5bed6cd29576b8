package com.bratetra.ess.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.selrator.OfflineDataListener;
import app.selrator.SavePunchListener;
import app.selrator.SelraTorLoader;
import app.selrator.SelraTorSaver;

import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.PunchLocationUpdates;
import com.bratetra.ess.customClasses.PunchPrompts;
import com.bratetra.ess.models.selraTorModels.SavePunchModel;
import com.bratetra.ess.models.selraTorModels.SelraTorDataModel;
import com.bratetra.ess.utilities.Utility;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Offline punch ("SelraTor"): without a connection the punch is kept on the device, with the
 * current location and time, for the employee whose offline-punch identity the punch screen stored
 * while online (selraTorEMPCode / selraTorCompanyCode).
 */
public class SelraTorActivity extends BaseActivity implements View.OnClickListener, SavePunchListener, OfflineDataListener, PunchLocationUpdates.Listener {

    private static final int REQUEST_LOCATION_PERMISSION = 300;

    protected CoordinatorLayout coordinatorLayout;
    protected SharedPreferences sharedPreferences;
    private Toolbar toolbar;
    private AppCompatTextView employeeText, locationText, pendingText;
    private AppCompatButton punchInButton, punchOutButton;
    private ProgressBar progressBar;

    private PunchLocationUpdates locationUpdates;
    private Location currentLocation;

    /**
     * Remarks entered in the remarks dialog, set by SelraTorRemarksListener.
     */
    String punchRemarks = "";
    /**
     * "PunchIn" or "PunchOut", as the punch screen sends it.
     */
    protected String punchType = "";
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

    protected int getTitleRes() {
        return R.string.selra_tor_title;
    }

    /**
     * Without a stored identity there is no employee to punch for, so both buttons stay off.
     */
    private void readIdentity() {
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
        new SelraTorLoader(this, this).loadOfflinePunches();
    }

    /**
     * Until the first fix arrives the screen says that the location is being fetched.
     */
    private void showFetchingLocation(boolean started) {
        if (started) {
            locationText.setText(R.string.selra_tor_fetching_location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        locationText.setText(getString(R.string.selra_tor_location, String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), Math.round(location.getAccuracy())));
    }

    /**
     * A punch needs a location fix; remarks are asked for when the employee must give them.
     */
    protected void onPunchRequested(String type) {
        punchType = type;
        if (PunchPrompts.hasLocation(currentLocation, coordinatorLayout)) {
            askRemarksAndPunch();
        }
    }

    protected void askRemarksAndPunch() {
        punchRemarks = "";
        PunchPrompts.askRemarks(sharedPreferences.getBoolean("selraTorIsRemarksRequired", false), getLayoutInflater(), this,
                this::createRemarksListener, this::proceedWithPunch);
    }

    protected View.OnClickListener createRemarksListener(DialogInterface dialog) {
        return new SelraTorRemarksListener(this, dialog);
    }

    protected SavePunchModel.SavePunchModelBuilder buildPunch() {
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
        savePunch(buildPunch().create());
    }

    protected void savePunch(SavePunchModel punch) {
        progressBar.setVisibility(View.VISIBLE);
        punchInButton.setEnabled(false);
        punchOutButton.setEnabled(false);
        new SelraTorSaver(this, this).savePunch(punch, empCode, companyCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selra_tor);
        sharedPreferences = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
        bindViews();
        setupToolbar();
        readIdentity();
        locationUpdates = new PunchLocationUpdates(this, null, REQUEST_LOCATION_PERMISSION, this);
        loadPendingPunches();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFetchingLocation(locationUpdates.start());
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationUpdates.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        readIdentity();
        Utility.showInfoSnackBarLines(coordinatorLayout, getString(R.string.selra_tor_saved), Snackbar.LENGTH_LONG, 3);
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
        if (data.getPunchList() != null && empCode.equals(data.getEmpCode()) && companyCode.equals(data.getCompanyCode())) {
            pending = data.getPunchList().size();
        }
        pendingText.setText(getString(R.string.selra_tor_pending, pending));
    }

    @Override
    public void onSelraTorDataGetFailure(String msg) {
        pendingText.setText(getString(R.string.selra_tor_pending, 0));
    }
}
