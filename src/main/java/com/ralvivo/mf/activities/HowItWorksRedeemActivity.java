package com.ralvivo.mf.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.bratetra.ess.R;
import com.ralvivo.mf.customClasses.BaseActivity;

/**
 * How a redemption goes on after the order: units sold at the day's NAV, the amount credited to
 * the bank. Opened after a redemption order (isRedeemSuccess) it first says the order was placed.
 */
public class HowItWorksRedeemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_how_it_works_redeem);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.mf_how_redemption_works);
        findViewById(R.id.tvMfRedeemPlaced).setVisibility(getIntent().getBooleanExtra("isRedeemSuccess", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
