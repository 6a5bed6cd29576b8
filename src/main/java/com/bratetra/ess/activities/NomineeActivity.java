/*
 * Shows an employee's nominees split into PF and SA pages of a ViewPager, each page a
 * NomineeDetailsFragment fed through its EntityDataListener. On start it uses the two lists cached
 * in MemoryStore when both are present, and otherwise fetches them over the network;
 * pull-to-refresh always fetches. The response reaches onSuccessResponse, which splits the list by
 * nominee type, caches both parts and rebuilds the pager in showNominees, while failures show the
 * no-data layout. setupTabs must create the fragments, and initApiClient the client, before the
 * first load.
 */
package com.bratetra.ess.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ViewPagerAdapter;

import approval.actions.EntityDataListener;

import com.google.android.material.tabs.TabLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.TrustController;
import com.bratetra.ess.fragments.NomineeDetailsFragment;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.nomineeModels.NomineeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Response;

public class NomineeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ResponseCallback {
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout noDataLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewPagerAdapter pagerAdapter;
    private EntityDataListener pfListener, saListener;
    private NomineeDetailsFragment pfFragment, saFragment;
    private RequestHandler apiClient;
    /**
     * Holds the latest request; later fetches run a clone of it. onDestroy cancels this held
     * call.
     */
    private Call<AppMainModel<ArrayList<NomineeDetailsModel>>> pendingCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nominee);
        Utility.trackScreenView("Nominee Details");
        Utility.trackScreenView("Nominee Details");
        initViews();
        setupToolbar();
        setupRefreshColors();
        setupTabs();
        setupViewPager();
        initApiClient();
        loadNominees();
    }

    private void setupViewPager() {
        //Pull-to-refresh is only enabled on the first page, unless a refresh is running
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // The value passed here is the pager's scroll state despite the parameter name,
                // and 0 is SCROLL_STATE_IDLE. So refresh is off while the pager is dragged or
                // settling and back on when it rests, which keeps a sideways swipe from being
                // taken as a pull. A refresh already running is left alone.
                if (!swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setEnabled(position == 0);
            }

            @Override
            public void onPageSelected(int state) {

            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Keeps the items whose nominee type equals type ignoring case, so pf and PF both match; items
     * of any other type end up in neither list.
     */
    private ArrayList<NomineeDetailsModel> filterByType(ArrayList<NomineeDetailsModel> list, final String type) {
        return (ArrayList) CollectionUtils.filter(list, new CollectionUtils.ItemPredicate<NomineeDetailsModel>() {
            @Override
            public boolean test(NomineeDetailsModel item) {
                return item.getNomineeType().equalsIgnoreCase(type);
            }
        });
    }

    private void initViews() {
        //Toolbar
        toolbar = findViewById(R.id.toolbarNominee);
        //Coordinator Layout
        coordinatorLayout = findViewById(R.id.clNominee);
        //No data available Layout
        noDataLayout = findViewById(R.id.llNoDataAvailable);
        //Tab Layout
        tabLayout = findViewById(R.id.tabNominee);
        //View Pager
        viewPager = findViewById(R.id.viewPagerNominee);
        //Swipe Refresh
        swipeRefreshLayout = findViewById(R.id.swipeRefreshNominee);
    }

    private void initApiClient() {
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    private void fetchNominees() {
        // With no connection the spinner is cleared, which also ends a pull gesture that had
        // started it.
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            swipeRefreshLayout.setRefreshing(true);
            // The first fetch goes through TrustController.getNominees and keeps the returned
            // call. A Retrofit call can run only once, so later fetches run a clone under the
            // GetNomineeDetail tag that onSuccessResponse switches on.
            if (pendingCall == null)
                pendingCall = TrustController.getInstance().getNominees(apiClient, coordinatorLayout);
            else {
                pendingCall = pendingCall.clone();
                apiClient.executeWithTag(pendingCall, coordinatorLayout, "GetNomineeDetail");
            }
        } else
            swipeRefreshLayout.setRefreshing(false);
    }

    private void loadNominees() {
        // Both keys must be present, so a cache holding only one list triggers a full fetch. The
        // cache is written only on a successful response, so after a failure the next open fetches
        // again.
        if (MemoryStore.contains("PFNomineesList") && MemoryStore.contains("SANomineesList")) {
            showNominees((ArrayList<NomineeDetailsModel>) MemoryStore.get("PFNomineesList"),
                    (ArrayList<NomineeDetailsModel>) MemoryStore.get("SANomineesList"));
        } else {
            fetchNominees();
        }
    }

    /**
     * Hands each list to its fragment, then builds a fresh adapter holding only the non-empty
     * lists. With 2 PF and 0 SA there is one page, no tab bar and no no-data view. With both
     * non-empty, both pages and the tabs show. With both empty, the no-data view shows.
     */
    private void showNominees(ArrayList<NomineeDetailsModel> pfList, ArrayList<NomineeDetailsModel> saList) {
        pfListener.onEntityDataCommunication("PFNomineeList", pfList);
        saListener.onEntityDataCommunication("SANomineeList", saList);

        // Add and set Adapter for View Pager
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (pfList != null && pfList.size() > 0) {
            pagerAdapter.addFragment(pfFragment, getString(R.string.pf));
            tabLayout.setVisibility(View.GONE);
        }

        if (saList != null && saList.size() > 0) {
            pagerAdapter.addFragment(saFragment, getString(R.string.sa));
            tabLayout.setVisibility(View.GONE);
        }

        if (pfList != null && pfList.size() > 0 && saList != null && saList.size() > 0)
            tabLayout.setVisibility(View.VISIBLE);

        //Check if both list's are empty
        if (pfList.size() == 0 && saList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else
            noDataLayout.setVisibility(View.GONE);

        // The new adapter replaces the one from setupTabs or from an earlier load; the tab bar
        // linked in setupTabs follows it.
        viewPager.setAdapter(pagerAdapter);
        // a push's tab, once the pager has its pages
        if (getIntent().getStringExtra("tabToSelect") != null && !getIntent().getStringExtra("tabToSelect").equalsIgnoreCase("PF")) {
            viewPager.setCurrentItem(2);
        }
    }

    private void setupRefreshColors() {
        //Refresh color scheme
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    }

    private void setupToolbar() {
        //Toolbar
        setSupportActionBar(toolbar);
        //Back Button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Creates the two fragments once per activity and keeps each one both as a fragment and as a
     * listener; showNominees reuses these same instances every time it rebuilds the pager.
     */
    private void setupTabs() {
        // Create an adapter that knows which fragment should be shown on each page
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Create fragments for each category
        pfFragment = NomineeDetailsFragment.newInstance();
        pfListener = pfFragment;
        saFragment = NomineeDetailsFragment.newInstance();
        saListener = saFragment;
        // Set the Tab layout
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a screen that fetched has a call to cancel; a start served from the cache leaves
        // this null.
        if (pendingCall != null)
            pendingCall.cancel();
    }

    @Override
    public <T> void onSuccessResponse(String requestTag, T response, String tag, Response error) {

        // Only the GetNomineeDetail tag is handled; responses under any other tag are ignored.
        switch (requestTag) {
            case "GetNomineeDetail":
                swipeRefreshLayout.setRefreshing(false);
                ArrayList<NomineeDetailsModel> list = (ArrayList<NomineeDetailsModel>) response;
                ArrayList<NomineeDetailsModel> pfList = new ArrayList<>();
                ArrayList<NomineeDetailsModel> saList = new ArrayList<>();
                // A null or empty response still yields two empty lists, which are cached and lead
                // to the no-data view.
                if (list != null && list.size() > 0) {
                    pfList.addAll(filterByType(list, "PF"));
                    saList.addAll(filterByType(list, "SA"));
                }
                // Lets loadNominees show these lists without a request on the next open; a refresh
                // overwrites them.
                MemoryStore.put("PFNomineesList", pfList);
                MemoryStore.put("SANomineesList", saList);
                showNominees(pfList, saList);

                break;
        }
    }

    @Override
    public void onSuccessResponse(Object response) {

    }

    @Override
    public void onFailureFromAPI(String requestTag, Response error) {
        // Both failure paths keep the pager and the cache as they were, stop the spinner and show
        // the no-data view.
        swipeRefreshLayout.setRefreshing(false);
        noDataLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailureResponse(String requestTag, Throwable throwable) {
        swipeRefreshLayout.setRefreshing(false);
        noDataLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Skips the cache check in loadNominees and always requests fresh data.
        fetchNominees();
    }
}
