package com.ralvivo.mf.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.ralvivo.mf.customClasses.BaseActivity;

import com.bratetra.ess.R;
import com.ralvivo.mf.utils.AnalyticsUtils;

// Show user some info before open camera to capture signature
public class CaptureSignatureInfoActivity extends BaseActivity implements View.OnClickListener
{
    private MaterialButton gotItButton;

    // Method to initialize views
    private void initViews()
    {
        gotItButton = findViewById(R.id.btnCameraSignatureInfoGotIt); // Set button
        gotItButton.setOnClickListener(this); // Set click listener
    }

    @Override
    public void onClick(View view)
    {
        // Clicked got it button
        if (view.getId() == R.id.btnCameraSignatureInfoGotIt)
        {
            // Only this button sets RESULT_OK. Leaving by back or the up arrow keeps the default
            // RESULT_CANCELED, so the caller can tell the user did not confirm.
            setResult(Activity.RESULT_OK); // Set activity result to ok
            finish(); // Finish current activity
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_capture_signature_info); // Set content view

        initViews(); // Initialize views

        setTitle(R.string.capture_signature); // Set toolbar title
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Display back press

        AnalyticsUtils.trackScreen(this, "MFProfile_CaptureSignInfo"); // Track current screen
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Check to see if back button is pressed
        if (item.getItemId() == android.R.id.home)
        {
            // The up arrow behaves like back, so no OK result is set.
            onBackPressed(); // Execute on back pressed
        }

        return super.onOptionsItemSelected(item);
    }
}
