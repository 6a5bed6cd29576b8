/*
 * Blocks the user with a warning when mock locations are in use (the "isMock" extra is true) or
 * when developer options are on, and offers a button that opens system Settings. The
 * settingsRequested flag records that the user went to Settings. On return, onResume checks again:
 * if developer settings are still on and the company does not allow login on rooted devices, the
 * warning shows again; otherwise location updates resume and the activity finishes.
 */
package com.bratetra.ess.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bratetra.ess.R;
import com.bratetra.ess.services.LocationTrackingService;
import com.bratetra.ess.utilities.DeviceInfo;
import com.bratetra.ess.utilities.GlobalData;

public class DialogActivityMockLocation extends AppCompatActivity {

/**
 * Set by either dialog button just before Settings opens, so the first onResume after creation
 * does nothing.
 */
private boolean settingsRequested = false;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_mock_location);
        if (getIntent() != null) {
        if (getIntent().getBooleanExtra("isMock", false)) {
        showMockLocationWarning();
        } else {
        showDeveloperOptionsWarning();
        }
        }
        }

private void showMockLocationWarning() {
        String warning;
        AppCompatImageView imageView = new AppCompatImageView(this);
        // API 23 and above get a different image and message than older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        imageView.setImageResource(R.mipmap.img_mock_location_api_23);
        warning = getResources().getString(R.string.alert_mock_location_api_23);
        } else {
        imageView.setImageResource(R.mipmap.img_mock_location);
        warning = getResources().getString(R.string.alert_mock_location);
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(DialogActivityMockLocation.this);
        adb.setTitle("Workline App Warning");
        adb.setMessage(warning);
        adb.setView(imageView);
        // The dialog cannot be dismissed; its only way out is the Settings button.
        adb.setCancelable(false);
        adb.setPositiveButton(getString(R.string.go_to_developers_options), (dialogInterface, i) -> {
        try {
        settingsRequested = true;
        // The result for request code 0 is never read; the return from Settings is handled in
        // onResume.
        startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
        } catch (Exception e) {
        e.printStackTrace();
        }
        });
        AlertDialog alertDialog = adb.create();
        alertDialog.show();
        }

public void showDeveloperOptionsWarning() {
        String warning;
        warning = getString(R.string.alert_developer_options_on);
        AlertDialog.Builder builder = new AlertDialog.Builder(DialogActivityMockLocation.this);
        builder.setTitle("Workline App Warning");
        builder.setMessage(warning);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
        settingsRequested = true;
        startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
        });
        AlertDialog alert = builder.create();
        alert.show();
        }

@Override
protected void onResume() {
        super.onResume();
        if (settingsRequested) {
        // The user stays blocked only while developer settings are on and the company details
        // disallow rooted-device login. For example, with developer options on but the company
        // allowing it, location updates resume.
        if (DeviceInfo.isDevelopmentSettingsEnabled(DialogActivityMockLocation.this) && !GlobalData.getInstance().getCompanyDetails().isAllowedLoginInRootDevice()) {
        showDeveloperOptionsWarning();
        } else {
        // Reset so that later onResume calls without a visit to Settings do nothing.
        settingsRequested = false;
        LocationTrackingService.instance.requestLocationUpdates();
        finish();
        }
        }
        }


        }
