/*
 * Hosts the attendance punch pages and the warning dialogs that the punch page raises. onCreate
 * only sets up the layout and toolbar; the pages are built once SelraTorLoader reports back, and
 * the punch page is told whether stored offline punches exist, with a load failure counting as
 * none. Every dialog goes through showAlert, which keeps at most one on screen, and onDestroy
 * dismisses it. Most device-check dialogs cannot be cancelled and finish the activity from their
 * button, so the user cannot stay on the punch screen past them.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ViewPagerAdapter;
import app.selrator.OfflineDataListener;
import app.selrator.SelraTorLoader;

import com.google.android.material.tabs.TabLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.fragments.GPSPunchFragment;
import com.bratetra.ess.fragments.InOutPunchFragment;
import com.bratetra.ess.models.selraTorModels.SelraTorDataModel;
import com.bratetra.ess.utilities.Utility;

/**
 * Attendance punch screen: the GPS punch page and the punch history page. The punch page calls
 * back here for the device checks (mock location, developer options, rooted device) and asks
 * isReadyToPunch before it sends a punch.
 */
public class PunchActivity extends BaseActivity implements OfflineDataListener {

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The single dialog on screen; showAlert replaces it and onDestroy dismisses it.
     */
    private AlertDialog alertDialog;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarPunch);
        coordinatorLayout = findViewById(R.id.clPunch);
        tabLayout = findViewById(R.id.tabPunch);
        viewPager = findViewById(R.id.viewPagerPunch);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.attendance_punch);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The punch page is told whether punches saved offline are still waiting to be sent.
     */
    private void setupPages(boolean isOfflinePunchesAvailable) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state, so the history page is not resumed while the punch page is shown.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addFragment(GPSPunchFragment.newInstance(isOfflinePunchesAvailable), getString(R.string.punch));
        adapter.addFragment(InOutPunchFragment.newInstance(true), getString(R.string.punch_history_tab));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void showAlert(AlertDialog.Builder builder) {
        // A request that arrives while the activity is finishing is dropped.
        if (isFinishing()) return;
        // The previous dialog is dismissed first, so one check replacing another never stacks two
        // dialogs.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void openSettings(String action) {
        // If no activity handles the specific settings action, startActivity throws and the
        // general settings screen opens instead.
        try {
            startActivity(new Intent(action));
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Punch times are checked against the device clock, so the clock must be set automatically.
     */
    public boolean isReadyToPunch() {
        // Returns true at once when the clock is automatic; otherwise it shows the dialog and
        // returns false, and the caller must not send the punch on false.
        if (Utility.isAutoTimeEnabled(this)) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.punch_enable_automatic_time);
        builder.setPositiveButton(R.string.go_to_settings, (dialog, which) -> openSettings(Settings.ACTION_DATE_SETTINGS));
        // Cancel closes only the dialog, so the screen stays open and the user can try again after
        // changing the setting.
        builder.setNegativeButton(android.R.string.cancel, null);
        showAlert(builder);
        return false;
    }

    /**
     * Without the server time no punch can be made, so the screen closes.
     */
    public void onServerTimeFetchFailed() {
        showLoadFailedDialog();
    }

    /**
     * A company that allows rooted devices only gets a warning; otherwise the screen closes.
     */
    public void showMockLocationAlert(boolean isAllowed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warning);
        // Android 6.0 (API 23) and later get a separate message text.
        builder.setMessage(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                ? R.string.alert_mock_location_api_23 : R.string.alert_mock_location);
        builder.setCancelable(false);
        // When allowed, OK only closes the dialog. Otherwise, the only button opens developer
        // options, and because the dialog cannot be cancelled, back and outside taps do not close
        // it.
        if (isAllowed) {
            builder.setPositiveButton(android.R.string.ok, null);
        } else {
            builder.setPositiveButton(R.string.go_to_developers_options, (dialog, which) -> {
                openSettings(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                // finish runs right after settings is started, so returning from settings does not
                // land on the punch screen.
                finish();
            });
        }
        showAlert(builder);
    }

    /**
     * Has no allowed case: the only way out is the settings button, which also finishes the
     * screen.
     */
    public void showDeveloperOptionsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.alert_developer_options_on);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.go_to_settings, (dialog, which) -> {
            openSettings(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            finish();
        });
        showAlert(builder);
    }

    public void showRootedDeviceAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.punch_rooted_device);
        builder.setCancelable(false);
        // OK finishes the activity, and no settings screen is offered.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> finish());
        showAlert(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch);
        bindViews();
        setupToolbar();
        // The pages are not built here; the loader's callbacks call setupPages, so the pager stays
        // empty until one of them arrives.
        new SelraTorLoader(this, this).loadOfflinePunches();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a destroyed
        // window.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_notification).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSelraTorDataGetSuccess(SelraTorDataModel data) {
        // A result that arrives after the activity has started finishing is ignored.
        if (isFinishing()) return;
        // A null or empty punch list counts as no offline punches; for example, 2 stored punches
        // pass true to the punch page.
        setupPages(data.getPunchList() != null && !data.getPunchList().isEmpty());
    }

    @Override
    public void onSelraTorDataGetFailure(String msg) {
        if (isFinishing()) return;
        setupPages(false);
    }
}
