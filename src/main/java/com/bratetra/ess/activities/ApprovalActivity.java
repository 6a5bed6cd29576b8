/*
 * Shows pending approval items in swipeable tabs, one per approval module that the company details
 * mark visible: attendance/leave, travel, claim, shift and goal. onCreate registers a local
 * broadcast receiver, binds the views, builds the tabs and wires the listeners, but requests no
 * data. The first request is made in onResume, and later ones come from pull-to-refresh,
 * refreshApprovals and the receiver. Replies reach this activity through ResponseCallback, since
 * it registers itself on requestManager. A successful ApprovalDataModel reply marks which items
 * can be approved, stores a total count in shared preferences, hands each list to its fragment and
 * puts counts in the tab titles.
 */
package com.bratetra.ess.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ApprovalAdapter;
import app.adapters.ViewPagerAdapter;
import approval.actions.RefreshListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.ApprovalController;
import com.bratetra.ess.fragments.ClaimApprovalFragment;
import com.bratetra.ess.fragments.GoalApprovalFragment;
import com.bratetra.ess.fragments.LeaveApprovalFragment;
import com.bratetra.ess.fragments.ShiftApprovalFragment;
import com.bratetra.ess.fragments.TravelApprovalFragment;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.PMSApprovalModels.RespGoalApprovalModel;
import com.bratetra.ess.models.approvalModels.ApprovalDataModel;
import com.bratetra.ess.models.approvalModels.ApprovalDetailsModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.receivers.ServiceRunningChecker;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Response;
import retrofit2.Call;

/**
 * Single screen hosting the approval lists in ViewPager tabs,
 * one tab per module that is visible for the company.
 */
public class ApprovalActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        RefreshListener,
        ResponseCallback {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Built in setupTabs; refreshGoalFragments tests it for null, but updateRefreshEnabled and
     * updateTabTitles use it directly and so must run only after the tabs are built.
     */
    private ViewPagerAdapter pagerAdapter;
    /**
     * Created in initRequestManager with this activity as its callback, so replies to execute
     * arrive in the onSuccessResponse and onFailure methods below.
     */
    public RequestHandler requestManager;

    private boolean storagePermissionPending = false;
    /**
     * Static, so it is shared by every instance of this screen and outlives the activity; only
     * onPageSelected writes it.
     */
    public static int currentPage = 0;

    /**
     * Holds the last approval request built by loadApprovals. Later reloads execute a clone of it,
     * because a Retrofit Call can be executed only once. onDestroy cancels only this stored call,
     * not its clones.
     */
    private Call<AppMainModel<ApprovalDataModel>> approvalCall;

    /**
     * Both flags are read from the company details in setupTabs, and they decide whether the shift
     * and goal tabs are added.
     */
    private boolean shiftModuleVisible = false;
    private boolean goalModuleVisible = false;
    /**
     * Handles the local broadcasts registered in registerApprovalReceiver and decides, by action
     * and by the module extra, whether to reload everything, refresh only the goal tab or just
     * show a snackbar.
     */
    private BroadcastReceiver approvalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This runs for every received action before the switch. "message_progress" and
            // "downloadFailed" have no case below, so the adapter is the only code here that
            // handles them.
            ApprovalAdapter.handleDownloadBroadcast(intent);
            try {
                String action = intent.getAction();
                String fromModule = "";
                // fromModule stays empty when the extra is absent, and the isNullOrEmpty checks
                // below treat that as an approval from one of the general lists.
                if (intent.hasExtra("recive_broadcast_from_module")) {
                    fromModule = intent.getStringExtra("recive_broadcast_from_module");
                }
                if (action != null) {
                    switch (action) {
                        case "approvalInProcess":
                            showProgressSnackbar();
                            break;
                        // A general approval reloads all lists and counts, while a PMS-module
                        // approval only asks each goal fragment for its next call. The message is
                        // shown in both cases.
                        case "approvalSuccess":
                            if (Utility.isNullOrEmpty(fromModule)) {
                                loadApprovals();
                            } else if (fromModule.equalsIgnoreCase("recive_broadcast_from_pms_module")) {
                                refreshGoalFragments();
                            }
                            // -2 has the value of Snackbar.LENGTH_INDEFINITE.
                            Utility.showInfoSnackBarHtml(coordinatorLayout, intent.getStringExtra("approvalMessage"), -2);
                            break;
                        // On failure a general approval still reloads and shows the message as
                        // info, but a PMS-module failure shows it as an error and reloads nothing.
                        // A module value that matches neither branch does nothing.
                        case "approvalFailed":
                            if (Utility.isNullOrEmpty(fromModule)) {
                                loadApprovals();
                                Utility.showInfoSnackBarHtml(coordinatorLayout, intent.getStringExtra("approvalMessage"), -2);
                            } else if (fromModule.equalsIgnoreCase("recive_broadcast_from_pms_module")) {
                                Utility.showErrorSnackBarMessage(coordinatorLayout, intent.getStringExtra("approvalMessage"), -2, 5);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while reading the extras or updating the UI is printed and
                // swallowed, so one bad broadcast does not crash the screen.
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.onNetworkChanged(true);
        setContentView(com.bratetra.ess.R.layout.activity_approval);
        // Only launches that carry "tabToSelect" check the session first. If company details are
        // missing the app restarts, and if user details are missing the session is cleared and
        // sign-in opens with "errorTokenExpired". Either way the screen finishes and onCreate
        // returns at once, so no receiver, views or tabs are set up.
        if (getIntent().getStringExtra("tabToSelect") != null) {
            if (GlobalData.getInstance().getCompanyDetails() == null) {
                GlobalData.restartApp(this);
                return;
            }
            if (com.bratetra.ess.utilities.GlobalData.getInstance().getUserDetails() == null) {
                Context context = AppController.getInstance().getApplicationContext();
                Utility.clearUserSession(context);
                Intent signOutIntent = new Intent(context, com.bratetra.ess.activities.SignInActivity.class);
                signOutIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                signOutIntent.putExtra("errorTokenExpired", true);
                context.startActivity(signOutIntent);
                finish();
                return;
            }
        }
        Utility.trackScreenView("Approval");
        Utility.logAnalyticsEventWithUser("Approval");

        // The receiver is registered before the views and tabs exist; refreshGoalFragments returns
        // early while pagerAdapter is still null.
        registerApprovalReceiver();

        bindViews();
        setupToolbar();
        setRefreshColors();


        // The order matters: setupTabs creates pagerAdapter, and the page listener set in
        // setupListeners reads it through updateRefreshEnabled.
        initRequestManager();
        setupTabs();
        setupListeners();

    }




    private void setupListeners() {
        // Only the selection and scroll-state callbacks do work; onPageScrolled is left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // This makes onPrepareOptionsMenu run again for the newly selected tab.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While a refresh is showing, the pager's drag state is ignored so the spinner is
                // not cut off. Otherwise pulling is allowed only when the pager is idle.
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
                // This runs last in each scroll-state change, so the final enabled state depends
                // only on whether the selected tab is the goal tab.
                updateRefreshEnabled();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    // Pull-to-refresh is disabled on the goal tab
    private void updateRefreshEnabled() {
        Fragment current = pagerAdapter.getItem(tabLayout.getSelectedTabPosition());
        swipeRefreshLayout.setEnabled(!(current instanceof GoalApprovalFragment));
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarApproval);
        tabLayout = findViewById(R.id.tabsApproval);
        viewPager = findViewById(R.id.viewpagerApproval);
        coordinatorLayout = findViewById(R.id.clApproval);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshApproval);
    }

    private void initRequestManager() {
        requestManager = RequestHandler.create();
        requestManager.setCallback(this);
    }

    private void registerApprovalReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_progress");
        intentFilter.addAction("downloadFailed");
        intentFilter.addAction("approvalInProcess");
        intentFilter.addAction("approvalSuccess");
        intentFilter.addAction("approvalFailed");
        localBroadcastManager.registerReceiver(approvalReceiver, intentFilter);
    }

    private void setRefreshColors() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setupTabs() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment reaches
        // RESUMED; the others stay at STARTED.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // The company details are used directly here. The null check in onCreate runs only for
        // launches that carry "tabToSelect".
        CompanyDetailsModel companyDetails = GlobalData.getInstance().getCompanyDetails();
        shiftModuleVisible = companyDetails.getModuleVisibilityByName("changeshift");
        goalModuleVisible = companyDetails.getModuleVisibilityByName("goalmaster");

        // Add tabs based on module visibility
        if (companyDetails.getModuleVisibilityByName("attendanceapp") ||
                companyDetails.getModuleVisibilityByName("leaveapp")) {
            // Tabs are added in a fixed order (leave, travel, claim, shift, goal), and any tab
            // whose modules are all hidden is left out. Tab positions therefore depend on the
            // company: with travel hidden, claim moves to index 1.
            pagerAdapter.addFragmentWithTag(LeaveApprovalFragment.newInstance(),
                    getString(R.string.attendance_leave), "LeaveApproval");
        }

        if (companyDetails.getModuleVisibilityByName("travelapp")) {
            pagerAdapter.addFragmentWithTag(TravelApprovalFragment.newInstance(),
                    getString(R.string.travel), "TravelApproval");
        }

        if (companyDetails.getModuleVisibilityByName("expenseclaimapp") ||
                companyDetails.getModuleVisibilityByName("monthlyexpense") ||
                companyDetails.getModuleVisibilityByName("newmonthlyexpense")) {
            pagerAdapter.addFragmentWithTag(ClaimApprovalFragment.newInstance(),
                    getString(R.string.claim), "ClaimApproval");
        }

        if (shiftModuleVisible) {
            pagerAdapter.addFragmentWithTag(ShiftApprovalFragment.newInstance(),
                    getString(R.string.shift), "ShiftApproval");
        }

        if (goalModuleVisible) {
            pagerAdapter.addFragmentWithTag(GoalApprovalFragment.newInstance(),
                    getString(R.string.goal), "GoalApproval");
        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Navigate to specific tab if requested
        String tabToSelect = getIntent().getStringExtra("tabToSelect");
        // A null or empty extra keeps the pager on its first tab.
        if (tabToSelect != null && !tabToSelect.equals("")) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                String title = pagerAdapter.getPageTitle(i).toString();
                // This is a substring match on the current titles, and the loop stops at the first
                // match. A value contained in several titles therefore selects the leftmost of
                // them.
                if (title.contains(Objects.requireNonNull(getIntent().getStringExtra("tabToSelect")))) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void refreshApprovals() {
        // Invoked through RefreshListener. When there is no connection nothing happens, and the
        // spinner is left as it was.
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            swipeRefreshLayout.setRefreshing(true);
            if (approvalCall != null) {
                // The clone repeats the same request without building a new one through
                // ApprovalController.
                requestManager.execute(approvalCall.clone(), coordinatorLayout);
            } else {
                loadApprovals();
            }
        }
    }

    public void loadApprovals() {
        // This always builds a fresh request and keeps it in approvalCall, so every later
        // clone-based reload repeats this one.
        swipeRefreshLayout.setRefreshing(true);
        approvalCall = ApprovalController.getInstance().getApprovalList2();
        requestManager.execute(approvalCall, coordinatorLayout);
    }

    private void handleApprovalData(ApprovalDataModel data) {
        // Items are flagged before updateTabTitles passes the same list objects to the fragments,
        // so each fragment receives items whose approvability is already set.
        markItemsAvailableForApproval(data);
        SharedPreferences preferences = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);

        int shiftCount = 0;
        if (data.getEmployeeManualShiftType() != null && data.getEmployeeManualShiftType().size() > 0) {
            shiftCount = data.getEmployeeManualShiftType().size();
        }

        // The leave, travel and claim lists must be non-null, while a null shift list counts as 0.
        // Goal items are not included. For example, 2 claims, 3 leaves, 1 travel and a null shift
        // list give 6.
        int totalCount = data.getClaimWorkflowActionItem().size() +
                data.getLeaveWorkflowActionItem().size() +
                data.getTravelWorkflowActionItem().size() +
                shiftCount;

        // apply writes the count asynchronously; other code can read it under
        // "approvalNotificationCount".
        preferences.edit().putInt("approvalNotificationCount", totalCount).apply();

        // Goal data comes from elsewhere, so null is passed and the goal tab title is left
        // unchanged by this call.
        updateTabTitles(data, null);
    }

    /**
     * Each fragment is matched by type. The data lists are pushed only when data is non-null, and
     * the goal title only when goalData is non-null, so a caller can update either group alone.
     * New titles have the form title plus " (count)", such as a claim tab showing 4 items.
     */
    public void updateTabTitles(ApprovalDataModel data, ArrayList<RespGoalApprovalModel> goalData) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof LeaveApprovalFragment && data != null) {
                ((LeaveApprovalFragment) fragment).updateLeaveApprovalList(data.getLeaveWorkflowActionItem());
                pagerAdapter.setFragmentTitle(i, getString(R.string.attendance_leave)
                        + " (" + data.getLeaveWorkflowActionItem().size() + ")");
            } else if (fragment instanceof TravelApprovalFragment && data != null) {
                ((TravelApprovalFragment) fragment).updateTravelApprovalList(data.getTravelWorkflowActionItem());
                pagerAdapter.setFragmentTitle(i, getString(R.string.travel)
                        + " (" + data.getTravelWorkflowActionItem().size() + ")");
            } else if (fragment instanceof ClaimApprovalFragment && data != null) {
                ((ClaimApprovalFragment) fragment).updateClaimApprovalList(data.getClaimWorkflowActionItem());
                pagerAdapter.setFragmentTitle(i, getString(R.string.claim)
                        + " (" + data.getClaimWorkflowActionItem().size() + ")");
            } else if (fragment instanceof ShiftApprovalFragment && data != null) {
                ((ShiftApprovalFragment) fragment).updateShiftApprovalList(data.getEmployeeManualShiftType());
                // The shift list may be null and is passed to the fragment as it is; its count
                // then shows as 0.
                int count = data.getEmployeeManualShiftType() != null ? data.getEmployeeManualShiftType().size() : 0;
                pagerAdapter.setFragmentTitle(i, getString(R.string.shift) + " (" + count + ")");
            } else if (fragment instanceof GoalApprovalFragment && goalData != null) {
                pagerAdapter.setFragmentTitle(i, getString(R.string.goal)
                        + " (" + goalData.size() + ")");
            }
        }
        // TabLayout rebuilds its tabs from the adapter after this call, which is how the new
        // titles become visible.
        pagerAdapter.notifyDataSetChanged();
    }

    private void refreshGoalFragments() {
        // This returns early while the tabs are not yet built or the activity is closing.
        if (pagerAdapter == null || isFinishing()) return;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof GoalApprovalFragment) {
                ((GoalApprovalFragment) fragment).decideNextApiCall();
            }
        }
    }

    /**
     * This sets a flag on every item in all four lists. The shift list alone may be null or empty
     * and is then skipped.
     */
    private void markItemsAvailableForApproval(ApprovalDataModel data) {
        ArrayList<ApprovalDetailsModel> leaveItems = data.getLeaveWorkflowActionItem();
        for (int i = 0; i < leaveItems.size(); i++) {
            ApprovalDetailsModel item = leaveItems.get(i);
            // An item can be approved only when its green button action is non-empty; null and ""
            // both give false.
            item.setItemAvailableForApproval(!Utility.isNullOrEmpty(item.getGreenButtonAction()));
        }

        ArrayList<ApprovalDetailsModel> travelItems = data.getTravelWorkflowActionItem();
        for (int i = 0; i < travelItems.size(); i++) {
            ApprovalDetailsModel item = travelItems.get(i);
            item.setItemAvailableForApproval(!Utility.isNullOrEmpty(item.getGreenButtonAction()));
        }

        ArrayList<ApprovalDetailsModel> claimItems = data.getClaimWorkflowActionItem();
        for (int i = 0; i < claimItems.size(); i++) {
            ApprovalDetailsModel item = claimItems.get(i);
            item.setItemAvailableForApproval(!Utility.isNullOrEmpty(item.getGreenButtonAction()));
        }

        ArrayList<ApprovalDetailsModel> shiftItems = data.getEmployeeManualShiftType();
        if (shiftItems != null && shiftItems.size() > 0) {
            for (int i = 0; i < shiftItems.size(); i++) {
                ApprovalDetailsModel item = shiftItems.get(i);
                item.setItemAvailableForApproval(!Utility.isNullOrEmpty(item.getGreenButtonAction()));
            }
        }
    }

    // Indefinite snackbar showing a progress view instead of text
    public void showProgressSnackbar() {
        // The snackbar is indefinite, so it stays up until something replaces or dismisses it.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = layout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        View snackView = getLayoutInflater().inflate(R.layout.view_snackbar_progress, null);
        // The padding is removed and the progress view is inserted at index 0, so it takes the
        // place of the hidden text.
        layout.setPadding(0, 0, 0, 0);
        layout.addView(snackView, 0);
        snackbar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.multiselect_approve_menu, menu);


        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_multiple_approval);
        // This runs on every menu preparation, including after each page change, and sets the same
        // icon for every tab.
        item.setIcon(R.drawable.ic_multiple_approve);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Download tracking is cleared and a running DownloadService is stopped, so downloads
        // started from this screen do not outlive it.
        ApprovalAdapter.clearDownloadIds();
        if (approvalReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(approvalReceiver);
        }
        if (ServiceRunningChecker.isServiceRunning(this, DownloadService.class)) {
            stopService(new Intent(this, DownloadService.class));
        }
        // Cancels only the template call; any clone already sent is left as it is.
        if (approvalCall != null) approvalCall.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume follows onCreate, this is where the first load happens, with
        // approvalCall still null. Every later return to the screen reloads by cloning that call.
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            if (approvalCall != null) {
                requestManager.execute(approvalCall.clone(), coordinatorLayout);
            } else {
                loadApprovals();
            }
        } else {
            // Offline, the spinner is turned off and the current lists are left as they are.
            swipeRefreshLayout.setRefreshing(false);
        }

        // Returning from the app settings screen after a permanently denied request
        if (this.storagePermissionPending) {
            // This flag is set only by the settings dialog in onRequestPermissionsResult. It is
            // cleared whether or not storage access was granted in settings, so the check runs
            // once per trip to settings.
            if (PermissionUtils.hasPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Utility.showInfoSnackBarHtml(coordinatorLayout,
                        getString(R.string.permission_granted), 0);
            }
            this.storagePermissionPending = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request code 200 is handled here, and any other code is passed to the superclass.
        if (requestCode == 200) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utility.showInfoSnackBarHtml(coordinatorLayout,
                        getString(R.string.permission_granted), 0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                // This branch is reached when the permission was denied and the system will not
                // show a rationale, which after a denial usually means "don't ask again". Only the
                // settings screen can grant it then.
                PermissionUtils.showPermissionRationaleDialog(this,
                        getString(R.string.allow_download_file_msg,
                                getString(R.string.app_name)),
                        (dialog, which) -> {
                            PermissionUtils.openAppSettings(this);
                            // Setting this flag lets onResume check the permission again after the
                            // user comes back from settings.
                            this.storagePermissionPending = true;
                        });
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRefresh() {
        // This follows the same steps as onResume, except that it runs only when the user pulls.
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            if (approvalCall != null) {
                requestManager.execute(approvalCall.clone(), coordinatorLayout);
            } else {
                loadApprovals();
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFailureFromAPI(String requestTag, Response errorModel) {
        // Both failure callbacks only stop the spinner; the lists and the counts keep their last
        // values.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailureResponse(String requestTag, Throwable throwable) {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * This generic variant is left empty; this activity handles its replies in the single-argument
     * onSuccessResponse.
     */
    @Override
    public <T> void onSuccessResponse(String requestTag, T response, String requestID,
                                       Response apiModel) {
    }

    @Override
    public void onSuccessResponse(Object response) {
        swipeRefreshLayout.setRefreshing(false);
        // The reply is stored under "ApprovalList" in MemoryStore before the lists and counts are
        // updated.
        if (response instanceof ApprovalDataModel) {
            ApprovalDataModel model = (ApprovalDataModel) response;
            MemoryStore.put("ApprovalList", model);
            handleApprovalData(model);
        } else if (response instanceof String) {
            // A String reply turns the spinner back on, repeats the last approval request and
            // shows the string as the message. If no request has been made yet, only the message
            // is shown and the spinner stays on.
            swipeRefreshLayout.setRefreshing(true);
            if (approvalCall != null) {
                requestManager.execute(approvalCall.clone(), coordinatorLayout);
            }
            // 0 has the value of Snackbar.LENGTH_LONG.
            Utility.showInfoSnackBarHtml(coordinatorLayout, response.toString(), 0);
        }
    }
}
