/*
 * Lists help-desk query types fetched from the server and hands the chosen one back to the calling
 * screen. onCreate finds the views, installs the toolbar, and creates a RequestHandler with this
 * activity as its callback. onResume and pull-to-refresh both call loadQueryTypes, which starts
 * the spinner and asks HelpDeskService for the list. The reply arrives in onSuccessResponse or in
 * one of the two failure callbacks. Each of these stops the spinner and redraws from the
 * queryTypes field. returnSelectedQueryType puts the choice under "selectedQueryType" and finishes
 * with RESULT_OK.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.QueryTypeAdapter;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.HelpDeskService;
import com.bratetra.ess.customClasses.FooterTextView;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.helpDeskSupport.QueryTypeModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;

public class SelectQueryTypeActivity extends BaseActivity implements ResponseCallback, SwipeRefreshLayout.OnRefreshListener
{
    protected Toolbar toolbar;
    protected LinearLayout noDataLayout;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected FooterTextView footerTextView;
    protected RequestHandler helpDeskApi;
    protected CoordinatorLayout coordinatorLayout;
    /**
     * Holds the last successfully loaded list. A failed load leaves it untouched, so the screen
     * redraws whatever was loaded before, or the no-data layout if nothing has loaded yet.
     */
    private List<QueryTypeModel> queryTypes;
    /**
     * Kept so onDestroy can cancel a pending request. Each load overwrites it, so only the most
     * recent call is cancelled.
     */
    private Call<AppMainModel<ArrayList<QueryTypeModel>>> queryTypesCall;

    private void initViews()
    {
        toolbar = findViewById(R.id.toolbarHelpDeskQueryType);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
        recyclerView = findViewById(R.id.recHelpDeskQueryType);
        swipeRefreshLayout = findViewById(R.id.srlHelpDeskQueryType);
        footerTextView = findViewById(R.id.tvFooterLayout);
        coordinatorLayout = findViewById(R.id.clHelpDeskQueryType);
    }

    private void setupListeners()
    {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The handler must exist before loadQueryTypes passes it to HelpDeskService. That holds
        // because onResume, the first caller, runs after onCreate.
        helpDeskApi = RequestHandler.create();
        helpDeskApi.setCallback(this);
    }

    private void showQueryTypes()
    {
        // A null list (nothing loaded yet) and an empty list both fall to the no-data branch.
        if (queryTypes != null && queryTypes.size() > 0)
        {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on every redraw, so refreshed data replaces the old rows
            // rather than merging with them.
            QueryTypeAdapter adapter = new QueryTypeAdapter(this, queryTypes);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
        else
        {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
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

    public void loadQueryTypes()
    {
        swipeRefreshLayout.setRefreshing(true);
        // The call returns at once. The result comes back later through the callback registered in
        // setupListeners.
        queryTypesCall = HelpDeskService.getInstance().getQueryTypes2(helpDeskApi, coordinatorLayout);
    }

    public void returnSelectedQueryType(String QueryType)
    {
        Intent intent = new Intent();
        // The caller reads the chosen type from the "selectedQueryType" extra.
        intent.putExtra("selectedQueryType", QueryType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_select_query_type);
        initViews();
        setupToolbar();
        setupListeners();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (queryTypesCall != null)
            queryTypesCall.cancel();
    }

    @Override
    public void onFailureFromAPI(String label, Response responseCode)
    {
        swipeRefreshLayout.setRefreshing(false);
        // On an API failure the previous list, if any, is shown again rather than cleared.
        showQueryTypes();
    }

    @Override
    public void onFailureResponse(String tag, Throwable t)
    {
        swipeRefreshLayout.setRefreshing(false);
        showQueryTypes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRefresh()
    {
        loadQueryTypes();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Loading on every resume refreshes the list each time the screen comes back into view,
        // including the first time after onCreate.
        loadQueryTypes();
    }

    @Override
    public void onSuccessResponse(Object object)
    {

    }

    @Override
    public <T> void onSuccessResponse(String tag, T data, String responseCode, Response t)
    {
        swipeRefreshLayout.setRefreshing(false);
        // The tag is not checked, so every success reply on this handler is taken as the
        // query-type list.
        queryTypes = (List<QueryTypeModel>) data;
        showQueryTypes();
    }
}
