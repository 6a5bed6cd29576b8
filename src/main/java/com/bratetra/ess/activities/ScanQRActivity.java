/*
 * Shows a screen whose next button launches QrReaderActivity for a result under request code 1000
 * and whose help text opens HowToGetCompanyCodeActivity. onCreate inflates the layout, then
 * initViews finds the views and registers this activity as their click listener, then setupToolbar
 * installs the toolbar.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.bratetra.ess.R;

public class ScanQRActivity extends BaseActivity implements View.OnClickListener
{
    Toolbar toolbar;
    MaterialButton nextButton;
    AppCompatTextView howToGetCodeText;
    CoordinatorLayout coordinatorLayout;

    private void initViews()
    {
        toolbar = findViewById(R.id.toolbarCompanyCode);
        nextButton = findViewById(R.id.btnCompanyCodeNext);
        coordinatorLayout = findViewById(R.id.clCompanyCode);
        nextButton.setOnClickListener(this);
        howToGetCodeText=findViewById(R.id.txtHowToGetCompanyCode);
        // Both clickable views share this activity as listener, so onClick tells them apart by
        // view id.
        howToGetCodeText.setOnClickListener(this);
    }

    private void setupToolbar()
    {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btnCompanyCodeNext)
        {
            // Request code 1000 is the code the QR reader's result comes back with in
            // onActivityResult.
            startActivityForResult(new Intent(this, QrReaderActivity.class), 1000);
        }
        if(view.getId() == R.id.txtHowToGetCompanyCode)
        {
            startActivity(new Intent(this, HowToGetCompanyCodeActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_q_r);
        initViews();
        // setupToolbar must follow initViews because it reads the toolbar field that initViews
        // fills.
        setupToolbar();
    }
}
