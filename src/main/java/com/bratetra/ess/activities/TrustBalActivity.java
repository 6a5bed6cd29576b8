/*
 * Shows the retirement benefit balance in two pages of one pager, PF with code "P" and SA with
 * code "S", each a TrustBalDetailsFragment. The "tabToSelect" extra can open the SA page, and
 * setTab lets a fragment pin the pager to one page and lock swiping. The tab strip starts hidden
 * and is shown only through setTab.
 */
package com.bratetra.ess.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapters.ViewPagerAdapter;
import approval.actions.TrustBalTabSetter;

import com.google.android.material.tabs.TabLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.fragments.TrustBalDetailsFragment;
import com.bratetra.ess.utilities.CustomPager;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

public class TrustBalActivity extends BaseActivity implements TrustBalTabSetter {

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;

    public TabLayout tabLayout;
    public CustomPager viewPager;
    public List<String> tabTitles = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;

    private TrustBalDetailsFragment pfFragment;   //fragment for PF
    private TrustBalDetailsFragment saFragment;   //fragment for SA

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onNetworkChanged(true);
        setContentView(R.layout.activity_trust_bal);

        Utility.trackScreenView("Retirement Benefit");

        Utility.logAnalyticsEventWithUser("Retirement Benefit");
        bindViews();
        setupToolbar();
        setupViewPager();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarTrustBal);
        coordinatorLayout = findViewById(R.id.clTrustBal);
        tabLayout = findViewById(R.id.tabTrustBal);
        viewPager = findViewById(R.id.viewPagerTrustBal);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setupViewPager() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 1);
        // The adapter order sets the page indices: PF is page 0 and SA is page 1.
        pfFragment = TrustBalDetailsFragment.newInstance("P");
        pagerAdapter.addFragment(pfFragment, getString(R.string.pf));
        saFragment = TrustBalDetailsFragment.newInstance("S");
        pagerAdapter.addFragment(saFragment, getString(R.string.sa));

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Any extra other than "PF" (case ignored) opens page 1; a missing extra or "PF" keeps
        // page 0.
        if (getIntent().getStringExtra("tabToSelect")!=null)
        {
            if(!getIntent().getStringExtra("tabToSelect").equalsIgnoreCase("PF") )
            {
                viewPager.setCurrentItem(1);
            }
        }
        tabLayout.setVisibility(View.GONE);
    }


    @Override
    public void setTab(String s) {
        try {
            // A non-empty code selects a page ("P" gives index 1, "S" gives index 0), turns off
            // swiping and hides the tabs; any other code only does the last two. An empty code
            // shows the tabs, but only when tabTitles has at least one entry.
            if (s.equalsIgnoreCase("") == false) {
                if (s.equalsIgnoreCase("P")) {
                    viewPager.setCurrentItem(1);
                } else if (s.equalsIgnoreCase("S")) {
                    viewPager.setCurrentItem(0);
                }
                viewPager.setPagingEnabled(false);
                tabLayout.setVisibility(View.GONE);
            } else {
                if (tabTitles.size() >= 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            // Any error here, such as a null code, is only logged, and the pager keeps its current
            // state.
            ex.printStackTrace();
        }
    }
}
