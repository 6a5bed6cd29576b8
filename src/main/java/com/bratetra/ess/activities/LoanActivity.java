/*
 * Hosts applied-loan and loan-history tabs in a ViewPager, with a FAB that opens the loan
 * application screen. The FAB is driven through the public methods updateFabForLoans,
 * updateFabForScroll and showFab. fabEnabled, derived from the loan list, gates both the scroll
 * handling and the loop that re-shows the FAB every three seconds. The last loan list passed in is
 * kept so that an attachment result for one loan can be written into it and the list put back in
 * MemoryStore under "LoanList".
 */
package com.bratetra.ess.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.LongSparseArray;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ViewPagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.fragments.AppliedLoanFragment;
import com.bratetra.ess.fragments.LoanHistoryFragment;
import com.bratetra.ess.models.loanModels.LoanDetailsModel;
import com.bratetra.ess.receivers.ServiceRunningChecker;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

public class LoanActivity extends BaseActivity {

    public CoordinatorLayout coordinatorLayout;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private Thread refreshThread;
    /**
     * Holds the last non-null list given to updateFabForLoans; onActivityResult updates it for
     * request 202.
     */
    private ArrayList<LoanDetailsModel> loans = new ArrayList<>();
    /**
     * Stays false until updateFabForLoans runs, so neither scrolling nor the loop shows the FAB
     * before the loans are known.
     */
    private boolean fabEnabled = false;
    /**
     * Cleared in onDestroy.
     */
    private LongSparseArray<Integer> pendingDownloads = new LongSparseArray<>();
    private boolean returnedFromSettings = false;

    private void startFabWatcher() {
        // Request code 201 matches the success branch in onActivityResult.
        fab.setOnClickListener(view -> startActivityForResult(new Intent(LoanActivity.this, AddLoanActivity.class), 201));
        // Brings the FAB back every few seconds while new loans may be applied for.
        refreshThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(3000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The re-show is gated by fabEnabled, so a FAB hidden because a
                                // loan blocks new applications stays hidden.
                                if (fabEnabled && !fab.isShown()) {
                                    fab.show();
                                }
                            }
                        });
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        };
        refreshThread.start();
    }

    private void clearPendingDownloads() {
        if (pendingDownloads != null) {
            pendingDownloads.clear();
        }
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarLoan);
        coordinatorLayout = findViewById(R.id.clLoan);
        tabLayout = findViewById(R.id.tabLoanType);
        viewPager = findViewById(R.id.viewPagerLoanType);
        fab = findViewById(R.id.fabLoan);
    }

    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setUpViewPager() {
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 1);
        pagerAdapter.addFragment(AppliedLoanFragment.newInstance(), "Applied Loan");
        pagerAdapter.addFragment(LoanHistoryFragment.newInstance(), "Loan History");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Hides the FAB on downward scroll (dy > 0) and shows it on upward scroll (dy < 0), but only
     * while fabEnabled is true.
     */
    public void updateFabForScroll(int dy) {
        if (fabEnabled){
            if (dy > 0) {
                if (fab.isShown())
                    fab.hide();
            } else if (dy < 0) {
                if (!fab.isShown())
                    fab.show();
            }
        }
    }

    /**
     * Sets the FAB visible directly, without checking fabEnabled; the lint suppression covers
     * calling setVisibility on a FloatingActionButton.
     */
    @SuppressLint("RestrictedApi")
    public void showFab(){
        fab.setVisibility(View.VISIBLE);
    }

    /**
     * The FAB is disabled when any loan has isCanAddApp() false. For example, flags [true, false]
     * leave one loan after the filter, so the FAB is hidden; an empty list or all-true flags show
     * it. A null argument leaves loans unchanged.
     */
    public void updateFabForLoans(ArrayList<LoanDetailsModel> loanList) {
        if (loanList != null) {
            loans = loanList;
        }
        List<LoanDetailsModel> filteredList = CollectionUtils.filter(loanList,
                loanDetailsModel -> !loanDetailsModel.isCanAddApp());
        if (filteredList.size() > 0) {
            fabEnabled = false;
            fab.hide();
        } else {
            fabEnabled = true;
            fab.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is a new loan application, and only its success message is shown. 202 carries a
        // loanAppId and an attachment list: the first loan with that id gets the new list and the
        // updated loans are cached again. A missing id (-1) skips both steps.
        if (requestCode == 201 && resultCode == RESULT_OK && data != null) {
            Utility.showInfoSnackBarHtml(coordinatorLayout, data.getStringExtra("successFromActivity"), 0);
        } else if (requestCode == 202 && resultCode == RESULT_OK && data != null) {
            int loanAppId = data.getIntExtra("loanAppId", -1);
            if (loanAppId != -1) {
                for (int i = 0; i < loans.size(); i++) {
                    if (loans.get(i).getEssLoanAppId() == loanAppId) {
                        loans.get(i).setUploadedDocument((ArrayList) data.getSerializableExtra("loanAttachDocList"));
                        break;
                    }
                }
                MemoryStore.put("LoanList", loans);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onNetworkChanged(true);
        setContentView(R.layout.activity_loan);
        bindViews();
        setUpToolbar();
        startFabWatcher();
        setUpViewPager();
    }

    /**
     * Stops the FAB loop, stops DownloadService if it is running and forgets pending download ids.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
        if (ServiceRunningChecker.isServiceRunning(this, DownloadService.class)) {
            stopService(new Intent(this, DownloadService.class));
        }
        clearPendingDownloads();
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Request code 200 is handled as the storage-permission result. When permission is denied
        // and no rationale should be shown any more, the dialog sends the user to the app settings
        // and sets returnedFromSettings for onResume.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Utility.showInfoSnackBarHtml(coordinatorLayout, getString(R.string.permission_granted), 0);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        PermissionUtils.showPermissionRationaleDialog(this,
                                getString(R.string.allow_download_file_msg, getString(R.string.app_name)),
                                (dialogInterface, i) -> {
                                    PermissionUtils.openAppSettings(LoanActivity.this);
                                    returnedFromSettings = true;
                                });
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked once after returning from settings; the flag is reset so later resumes stay
        // silent.
        if (returnedFromSettings) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Utility.showInfoSnackBarHtml(coordinatorLayout, getString(R.string.permission_granted), 0);
            }
            returnedFromSettings = false;
        }
    }
}
