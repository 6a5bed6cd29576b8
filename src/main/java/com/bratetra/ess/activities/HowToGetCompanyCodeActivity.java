/*
 * Shows a static help screen from the activity_how_to_get_company_code layout with a toolbar whose
 * up and home buttons are enabled. bindViews must run before setupToolbar, because setupToolbar
 * installs the bound toolbar as the action bar.
 */
package com.bratetra.ess.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.R;

public class HowToGetCompanyCodeActivity extends BaseActivity {
    Toolbar toolbar;
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_get_company_code);
        bindViews();
        setupToolbar();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarCompanyCode);
        coordinatorLayout = findViewById(R.id.clCompanyCode);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
}
