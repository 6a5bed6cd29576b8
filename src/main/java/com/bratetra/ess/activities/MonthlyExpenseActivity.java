/*
 * Shows the user's monthly expense claims in two tabs, draft and submitted, each a
 * MonExpClaimListFragment. The claim list is fetched through ExpenseClaimService, cached in
 * MemoryStore under "ExpenseClaimList", and handed in full to both fragments, each with its own
 * tag. Pull-to-refresh, a message from a fragment, and an updated result from the add screen all
 * fetch again, reusing the first Call by cloning it. A background thread keeps bringing back the
 * hidden add button.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ViewPagerAdapter;
import approval.actions.EntityDataListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ExpenseClaimService;
import com.bratetra.ess.fragments.MonExpClaimListFragment;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.expenseClaimModels.ExpenseClaimDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Response;

public class MonthlyExpenseActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, EntityDataListener {
    private RequestHandler apiManager;
    /**
     * The first request is kept; later loads execute a clone, because a Retrofit Call can only be
     * executed once.
     */
    private Call<AppMainModel<ArrayList<ExpenseClaimDetailsModel>>> expenseClaimCall;

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionButton addFab;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Assigned in setupTabs; distributeClaims calls them, so tabs must be set up before any claims
     * load.
     */
    private EntityDataListener draftFragment, submittedFragment;
    /**
     * Interrupted in onDestroy so the loop stops.
     */
    private Thread refreshThread;

    private void bindListeners() {
        addFab.setOnClickListener(this);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadExpenseClaims(false);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The argument is the scroll state despite its name: refresh is allowed only at 0,
            // ViewPager's idle state, so a sideways swipe can't start a pull-to-refresh. The
            // setting is left alone while a refresh is running.
            @Override
            public void onPageScrollStateChanged(int position) {
                if (!swipeRefresh.isRefreshing()) {
                    swipeRefresh.setEnabled(position == 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // every 3 seconds, shows the add button again if it is hidden
        refreshThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Runs until interrupted; an interrupt during sleep throws and ends the thread
                    // through the catch.
                    while (!isInterrupted()) {
                        Thread.sleep(3000);
                        // The button is a view, so it is only touched on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!addFab.isShown()) {
                                    addFab.show();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        refreshThread.start();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarMonthlyExp);
        coordinatorLayout = findViewById(R.id.clMonthlyExp);
        tabLayout = findViewById(R.id.tabMonthlyExp);
        viewPager = findViewById(R.id.viewpagerMonthlyExp);
        addFab = findViewById(R.id.fabMonthlyExp);
        swipeRefresh = findViewById(R.id.swipeRefreshMonthlyExp);
    }

    /**
     * pullToLoad shows the spinner right away; background reloads start without it. When offline,
     * any spinner is stopped. The cloned call runs with the tag "GetExpenseClaim", the one
     * onSuccessResponse handles.
     */
    private void loadExpenseClaims(boolean pullToLoad) {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            if (pullToLoad) {
                swipeRefresh.setRefreshing(true);
            }

            if (expenseClaimCall == null) {
                expenseClaimCall = ExpenseClaimService.getInstance().getExpenseClaims(apiManager, coordinatorLayout);
            } else {
                apiManager.executeWithTag(expenseClaimCall.clone(), coordinatorLayout, "GetExpenseClaim");
            }
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void initApiManager() {
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
    }

    /**
     * If the list is already cached, it goes straight to the fragments and no request is made.
     */
    private void loadClaimsOrFetch() {
        if (!MemoryStore.contains("ExpenseClaimList")) {
            loadExpenseClaims(true);
        } else {
            distributeClaims((ArrayList<ExpenseClaimDetailsModel>) MemoryStore.get("ExpenseClaimList"));
        }
    }

    /**
     * Both fragments get the same full list; only the tag differs.
     */
    private void distributeClaims(ArrayList<ExpenseClaimDetailsModel> expenseClaims) {
        draftFragment.onEntityDataCommunication("monthlyExpDraft", expenseClaims);
        submittedFragment.onEntityDataCommunication("monthlyExpSubmitted", expenseClaims);
    }

    private void setupRefreshColors() {
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Two pages are added, draft first. A "tabToSelect" value other than "Drafted", in any letter
     * case, moves the pager to the last page, the submitted tab, because ViewPager limits the
     * index to its page count.
     */
    private void setupTabs() {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 1);

        MonExpClaimListFragment draftListFragment = MonExpClaimListFragment.newInstance("monthlyExpAppStatusDraft");
        draftFragment = draftListFragment;
        viewPagerAdapter.addFragment(draftListFragment, getString(R.string.draft));

        MonExpClaimListFragment submittedListFragment = MonExpClaimListFragment.newInstance("monthlyExpAppStatusSubmitted");
        submittedFragment = submittedListFragment;
        viewPagerAdapter.addFragment(submittedListFragment, getString(R.string.submitted));

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        if(getIntent().getStringExtra("tabToSelect") != null && !getIntent().getStringExtra("tabToSelect").equalsIgnoreCase("Drafted")) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the request code onClick uses for the add screen. A reload and the rating dialog
        // happen only when that screen reports "hasMonExpListUpdated" as true.
        if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getBooleanExtra("hasMonExpListUpdated", false)) {
                        loadExpenseClaims(true);
                        Utility.showRatingDialog(MonthlyExpenseActivity.this, coordinatorLayout);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabMonthlyExp:
                startActivityForResult(new Intent(this, AddMonthlyExpanceDetailsActivity.class), 300);
                break;
        }
    }

    /**
     * Views and tabs are set up before loadClaimsOrFetch, which needs the fragment references, and
     * apiManager is created before it too, since a fetch uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onNetworkChanged(true);
        setContentView(R.layout.activity_monthly_expense);

        Utility.trackScreenView("Monthly Expense Claim");
        Utility.trackScreenView("Monthly Expense Claim");

        bindViews();
        setupToolbar();
        setupTabs();
        setupRefreshColors();
        bindListeners();
        initApiManager();
        loadClaimsOrFetch();
    }

    /**
     * Cancels any pending request and stops the add-button thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (expenseClaimCall != null)
            expenseClaimCall.cancel();

        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
    }

    /**
     * Any message from a fragment, whatever its tag, triggers a reload without the spinner.
     */
    @Override
    public void onEntityDataCommunication(String tag, Object dataObject) {
        loadExpenseClaims(false);
    }

    /**
     * Failures only stop the spinner.
     */
    @Override
    public void onFailureFromAPI(String tag, Response apiError) {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onFailureResponse(String tag, Throwable exception) {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onSuccessResponse(Object response) {
    }

    /**
     * On "GetExpenseClaim", stops the spinner, caches the list, then hands it to both fragments.
     */
    @Override
    public <T> void onSuccessResponse(String tag, T response, String successMessage, Response errorMessage) {
        switch (tag) {
            case "GetExpenseClaim":
                swipeRefresh.setRefreshing(false);

                MemoryStore.put("ExpenseClaimList", (ArrayList<ExpenseClaimDetailsModel>) response);
                distributeClaims((ArrayList<ExpenseClaimDetailsModel>) response);
                break;
        }
    }
}
