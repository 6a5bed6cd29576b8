/*
 * Hosts two tabs, the leave applications list and the leave balance, in a ViewPager, with a FAB
 * that opens the add-leave screen. Fragments already held by the FragmentManager are reused, so
 * the pager and this activity refer to the same instances. The balance is reloaded each time a tab
 * after the first is selected, and a "tabToSelect" extra containing "Balance" opens on that tab.
 * Results from the add screen are passed to the list fragment when it is visible; otherwise
 * pendingListRefresh defers a reload until its page is selected.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ViewPagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.fragments.LeaveAppListFragment;
import com.bratetra.ess.fragments.LeaveBalFragment;
import com.bratetra.ess.utilities.Utility;

public class LeaveApplicationActivity extends BaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    private Toolbar toolbar;
    private FloatingActionButton fab;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private CoordinatorLayout coordinatorLayout;
    private Thread refreshThread;
    /**
     * Set when an activity result arrives while the list fragment is not visible; cleared once
     * onPageSelected reloads the list.
     */
    private boolean pendingListRefresh = false;
    /**
     * Set in bindViews (a restored instance is reused), which must run before setUpViewPager, because that method adds this
     * same instance as the balance tab and calls loadLeaveBal on it.
     */
    private LeaveBalFragment balanceFragment;
    /**
     * Restored and added in the same way as balanceFragment; it is page 0, which onActivityResult
     * reads back with getItem(0).
     */
    private LeaveAppListFragment listFragment;

    /**
     * Besides the FAB click and the re-show loop, this registers the activity itself as a page
     * listener, in addition to the anonymous one added in setUpViewPager.
     */
    private void startFabWatcher() {
        fab.setOnClickListener(this);
        // Brings the FAB back every few seconds after it was hidden.
        refreshThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(3000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!fab.isShown())
                                    fab.show();
                            }
                        });
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        };
        refreshThread.start();
        viewPager.addOnPageChangeListener(this);
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarLeaveApp);
        fab = findViewById(R.id.fabLeaveApp);
        tabLayout = findViewById(R.id.tabsLeaveApp);
        viewPager = findViewById(R.id.viewpagerLeaveApp);
        coordinatorLayout = findViewById(R.id.clLeaveApp);
        balanceFragment = LeaveBalFragment.newInstance();
        listFragment = LeaveAppListFragment.newInstance();
        // After recreation the FragmentManager still holds the earlier fragments; using those
        // instead of the fresh newInstance copies keeps loadLeaveBal and result forwarding aimed
        // at the fragments actually shown.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof LeaveBalFragment) {
                balanceFragment = (LeaveBalFragment) restored;
            } else if (restored instanceof LeaveAppListFragment) {
                listFragment = (LeaveAppListFragment) restored;
            }
        }

    }

    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setUpViewPager() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 1);
        // Page order is list first (0) and balance second (1); the onPageSelected checks and
        // setCurrentItem(1) depend on it.
        pagerAdapter.addFragment(listFragment, getString(R.string.leave_applications));
        pagerAdapter.addFragment(balanceFragment, getString(R.string.leave_balance));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        Log.e("TAG", "setUpViewPager: Leave : "+getIntent().getStringExtra("tabToSelect"));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position above 0 is the balance tab, so the balance is reloaded on every
                // selection of it.
                if (position > 0) {
                    balanceFragment.loadLeaveBal();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selected once the pages are added, so the balance tab is attached when it loads
        if (getIntent().getStringExtra("tabToSelect") != null && getIntent().getStringExtra("tabToSelect").contains("Balance")) {
            viewPager.post(() -> viewPager.setCurrentItem(1));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            Utility.showInfoSnackBarHtml(coordinatorLayout, data.getStringExtra("successFromActivity"), 0);
            Utility.showRatingDialog(this, coordinatorLayout);
        }
        Fragment fragment = pagerAdapter.getItem(0);
        if (fragment != null && fragment.isVisible()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            pendingListRefresh = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabLeaveApp:
                startActivityForResult(new Intent(this, AddLeaveAppActivity.class), 200);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onNetworkChanged(true);
        setContentView(R.layout.activity_leave_application);
        Utility.trackScreenView("Leave");
        Utility.logAnalyticsEventWithUser("Leave");
        bindViews();
        setUpToolbar();
        setUpViewPager();
        startFabWatcher();
    }

    /**
     * Interrupts the FAB loop so it stops posting to this activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        Fragment fragment = pagerAdapter.getItem(position);
        // Reload the list if a result arrived while it was not visible.
        if (pendingListRefresh && fragment instanceof LeaveAppListFragment) {
            // The flag is cleared only when the fragment is visible, so a selection made before it
            // is shown keeps the reload pending.
            if (fragment.isVisible()) {
                pendingListRefresh = false;
                ((LeaveAppListFragment) fragment).getLeaveAppList();
            }
        }
    }
}
