/*
 * Lists the user's expense claims and lets the user add, submit or delete them. onCreate binds
 * views, sets up the toolbar, list and listeners, and creates the request handler with this
 * activity as callback. It then shows claims from MemoryStore if they are cached, or fetches them.
 * Requests answer through onSuccessResponse, which switches on the API key: a fetch caches and
 * displays the list, while submit and delete show the server message and fetch again. claimList is
 * a single list shared with the adapter and refilled in place, so click positions index it
 * directly.
 */
package com.bratetra.ess.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ExpenseClaimAdapter;

import approval.actions.ItemClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ClaimController;
import com.bratetra.ess.controller.api.ExpenseClaimService;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.expenseClaimModels.ExpenseClaimDetailsModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;

public class ExpenseClaimActivity extends BaseActivity implements ResponseCallback, ItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private Toolbar toolbar;
    private FloatingActionButton addButton;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout noDataLayout;
    private CoordinatorLayout coordinatorLayout;
    private ProgressDialog progressDialog;
    private ExpenseClaimAdapter adapter;
    private RequestHandler apiManager;
    /**
     * The first fetch request; later fetches execute clones of it.
     */
    private Call<AppMainModel<ArrayList<ExpenseClaimDetailsModel>>> claimsCall;
    /**
     * Started in setupListeners and interrupted in onDestroy.
     */
    private Thread autoRefreshThread;
    /**
     * Passed by reference to the adapter, so it is only cleared and refilled, never reassigned.
     */
    private ArrayList<ExpenseClaimDetailsModel> claimList = new ArrayList<>();


    private void setupListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the user scrolled down; dy of 0 leaves the button unchanged.
                if(dy > 0){
                    //Scroll Down
                    if(addButton.isShown()){
                        addButton.hide();
                    }
                }
                else if(dy < 0){
                    //Scroll UP
                    if(!addButton.isShown()){
                        addButton.show();
                    }
                }
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        addButton.setOnClickListener(this);

        // Brings the add button back every few seconds if scrolling hid it
        autoRefreshThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop ends on interrupt, either through this flag check or through the
                    // InterruptedException thrown by sleep.
                    while (!isInterrupted()) {
                        Thread.sleep(3000);
                        // View calls must run on the main thread, so the visibility check is
                        // posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!addButton.isShown()){
                                    addButton.show();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        autoRefreshThread.start();
    }


    private void bindViews() {
        coordinatorLayout = findViewById(R.id.clExpenseClaim);
        toolbar = findViewById(R.id.toolbarSmartReceipts);
        addButton = findViewById(R.id.fabExpenseClaim);
        recyclerView = findViewById(R.id.recExpenseClaim);
        swipeRefresh = findViewById(R.id.swipeRefreshExpenseClaim);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
    }


    private void loadClaims() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            swipeRefresh.setRefreshing(true);

            // A Retrofit Call can run only once. The first fetch keeps the call returned by the
            // service, and later fetches run a clone tagged GetExpenseClaim, which
            // onSuccessResponse matches.
            if (claimsCall == null)
                claimsCall = ExpenseClaimService.getInstance().getExpenseClaims(apiManager, coordinatorLayout);
            else
                apiManager.executeWithTag(claimsCall.clone(), coordinatorLayout, "GetExpenseClaim");
        } else {
            // When offline, the spinner is stopped and no request is made.
            swipeRefresh.setRefreshing(false);
        }
    }


    private void initApiManager() {
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
    }


    private void loadClaimsOrCache() {
        // A list cached by an earlier fetch is shown without a request; swipe-to-refresh still
        // fetches a new one.
        if (!MemoryStore.contains("ExpenseClaimList")) {
            loadClaims();
        } else {
            ArrayList<ExpenseClaimDetailsModel> model = (ArrayList<ExpenseClaimDetailsModel>) MemoryStore.get("ExpenseClaimList");
            showClaims(model);
        }
    }

    /**
     * Rebuilds claimList; a null model leaves it empty and shows the no-data view.
     */
    private void showClaims(ArrayList<ExpenseClaimDetailsModel> model) {
        claimList.clear();

        if (model != null) {
            // Claims in the new travel expense format are dropped and the rest are kept.
            model = (ArrayList<ExpenseClaimDetailsModel>) CollectionUtils.filter(model,
                    new CollectionUtils.ItemPredicate<ExpenseClaimDetailsModel>() {
                        @Override
                        public boolean test(ExpenseClaimDetailsModel item) {
                            return !item.isNewTravelExpenseFormat();
                        }
                    }
            );

            claimList.clear();
            claimList.addAll(model);
        }

        noDataLayout.setVisibility(claimList.size() == 0 ? View.VISIBLE : View.GONE);

        if (claimList.size() > 0) {
            // Reverses the order for display; for example, received order A, B, C shows as C, B,
            // A.
            Collections.reverse(claimList);
        }

        adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives claimList itself and this activity as its item click listener.
        adapter = new ExpenseClaimAdapter(this, this, claimList, false);

        recyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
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
     * Submit (id 1) appears only while the claim is unsubmitted, and Delete (id 2) only when
     * canDelete is true; with neither, the popup is empty.
     */
    private void showItemMenu(AppCompatImageView moreIcon, boolean canDelete,
                              final boolean isSubmitted, final String claimId) {
        PopupMenu popup = new PopupMenu(this, moreIcon);

        if (!isSubmitted) {
            MenuItem menuItem = popup.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.submit);
            menuItem.setIcon(R.drawable.ic_check_factohr);
        }

        if (canDelete) {
            MenuItem menuItem = popup.getMenu().add(Menu.NONE, 2, Menu.NONE, R.string.delete);
            menuItem.setIcon(R.drawable.ic_delete);
        }

        Utility.forceShowMenuIcons(popup);
        // Every branch returns false. The real work starts only after the confirm dialog, and when
        // offline the tap does nothing more.
        popup.setOnMenuItemClickListener((MenuItem menuItem) -> {
            switch (menuItem.getItemId()) {
                case 1:
                    if (Utility.checkInternetConnection(coordinatorLayout)) {
                        Utility.showConfirmDialog(this, R.string.submit, getString(R.string.submit_claim_msg),
                                (dialog, which) -> {
                                    // Completion comes back through the callbacks, whose submit
                                    // and delete case dismisses this dialog and reloads the list.
                                    showProgress(getString(R.string.submitting_your_application));
                                    ClaimController.getInstance().submitClaim(apiManager, coordinatorLayout, claimId);
                                });

                        return false;
                    } else {
                        return false;
                    }
                case 2:
                    if (Utility.checkInternetConnection(coordinatorLayout)) {
                        Utility.showConfirmDialog(this, R.string.delete, getString(R.string.delete_claim_msg),
                                (dialog, which) -> {
                                    showProgress(getString(R.string.deleting_your_application));
                                    ClaimController.getInstance().deleteClaim(apiManager, coordinatorLayout, claimId);
                                });

                        return false;
                    } else {
                        return false;
                    }
            }

            return false;
        });
        popup.show();
    }

    private void showProgress(String message) {
        // One ProgressDialog is created lazily and reused; only its message changes per action.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code onClick uses to open AddExpenseClaimActivity.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // Shows the message from the successFromActivity extra and fetches from the
                // network, bypassing the cache.
                Utility.showInfoSnackBarHtml(coordinatorLayout, data.getStringExtra("successFromActivity"), 0);
                loadClaims();

                Utility.showRatingDialog(this, coordinatorLayout);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fabExpenseClaim:
                startActivityForResult(new Intent(this, AddExpenseClaimActivity.class), 100);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_claim);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Utility.trackScreenView("Expense");
        Utility.logAnalyticsEventWithUser("Expense");

        // Views must be bound first, the adapter must exist before showClaims, and apiManager must
        // exist before any fetch; this fixes the order of these calls.
        bindViews();
        setupToolbar();
        setupSwipeRefresh();
        setupRecyclerView();
        setupListeners();
        initApiManager();
        loadClaimsOrCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the button loop so it no longer posts work to this activity.
        if (autoRefreshThread != null && autoRefreshThread.isAlive()) {
            autoRefreshThread.interrupt();
        }
        if (claimsCall != null) {
            claimsCall.cancel();
        }
    }

    @Override
    public void onSuccessResponse(Object response) {

    }

    @Override
    public <T> void onSuccessResponse(String apiKey, T response, String message, Response error) {
        switch (apiKey) {
            // Stored in MemoryStore, which loadClaimsOrCache checks the next time this screen is
            // created.
            case "GetExpenseClaim":
                swipeRefresh.setRefreshing(false);
                ArrayList<ExpenseClaimDetailsModel> claims = (ArrayList<ExpenseClaimDetailsModel>) response;
                MemoryStore.put("ExpenseClaimList", claims);
                showClaims(claims);
                break;
            // Submit and delete share this handling: hide progress, show the server message, then
            // fetch the updated list.
            case "DeleteClaimApplication":
            case "SubmitClaimApplication":
                Utility.dismissDialogSafely(progressDialog);
                Utility.showInfoSnackBarHtml(coordinatorLayout, message, 0);
                loadClaims();
                break;
        }
    }

    @Override
    public void onFailureFromAPI(String requestTag, Response error) {
        // Any failure, whether a fetch or an action, stops the spinner and hides the progress
        // dialog; no message is shown here.
        swipeRefresh.setRefreshing(false);
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String requestTag, Throwable t) {
        swipeRefresh.setRefreshing(false);
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onRecycleViewItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iconMore:
                // position indexes claimList, the same list the adapter displays, so it already
                // reflects the filtering and reversal.
                ExpenseClaimDetailsModel claim = claimList.get(position);
                showItemMenu((AppCompatImageView) view, claim.CanDelete(), claim.isSubmitted(), claim.getId());
                break;
        }
    }

    @Override
    public void onRecycleViewItemClick(View view, int mainPosition, int expandablePosition) {
    }

    @Override
    public void onRefresh() {
        loadClaims();
    }
}
