/*
 * Shows the user's transfer-in history as a list, taken from an in-memory cache when one exists
 * and otherwise fetched over the network. onCreate wires the views, toolbar, pull-to-refresh and
 * adapter, then loadCachedOrFetch either fills the list from MemoryStore or calls loadHistory. A
 * successful response tagged "GetTransferInHistory" is stored in MemoryStore and passed to
 * showList, so reopening the screen shows the cached data until the user pulls to refresh. The
 * adapter and showList share transferInList, which is refilled in place rather than replaced.
 */
package com.bratetra.ess.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.TransferInHistoryAdapter;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.TrustController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.transferInModels.TransferInDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class TransferInHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ResponseCallback {

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private ArrayList<TransferInDetailsModel> transferInList = new ArrayList<>();

    private TransferInHistoryAdapter adapter;
    private RequestHandler apiManager;
    /**
     * The first history request, as returned by TrustController; it is kept so later refreshes can
     * clone it, because a Retrofit Call can be executed only once.
     */
    private Call<AppMainModel<ArrayList<TransferInDetailsModel>>> apiCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_in_history);

        // Order matters: the adapter and request handler must exist before loadCachedOrFetch runs,
        // because showList calls adapter.notifyDataSetChanged and loadHistory uses apiManager.
        bindViews();
        setupToolbar();
        setupListeners();
        setupRecyclerView();
        initApiManager();
        loadCachedOrFetch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the stored request, if one was made, when the screen is destroyed.
        if (apiCall != null) apiCall.cancel();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarTransferIn);
        coordinatorLayout = findViewById(R.id.clTransferIn);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshTransferIn);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = findViewById(R.id.recTransferIn);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onSuccessResponse(Object object) {
    }

    @Override
    public <T> void onSuccessResponse(String action, T object, String successMessage, Response error) {
        // Only the history tag is handled, and any other action is ignored; the list is cached
        // before it is shown, so the next visit skips the network.
        switch (action) {
            case "GetTransferInHistory":
                swipeRefreshLayout.setRefreshing(false);
                ArrayList<TransferInDetailsModel> list = (ArrayList<TransferInDetailsModel>) object;
                MemoryStore.put("TransferInHistoryList", list);
                showList(list);
                break;
        }
    }

    @Override
    public void onFailureResponse(String action, Throwable t) {
        // A failure only stops the refresh spinner, and the list keeps whatever it showed before.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailureFromAPI(String action, Response error) {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void initApiManager() {
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
    }

    @Override
    public void onRefresh() {
        loadHistory();
    }

    private void loadHistory() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            swipeRefreshLayout.setRefreshing(true);
            // This reads as apiCall != null: after the first fetch, a clone of the same request is
            // sent under the history tag instead of asking the controller again.
            if (apiCall == null != true) {
                apiManager.executeWithTag(apiCall.clone(), coordinatorLayout, "GetTransferInHistory");
            } else {
                apiCall = TrustController.getInstance().getTransferInHistory2(apiManager, coordinatorLayout);
            }
        } else {
            // Without a connection no request is sent, and the spinner is cleared so a
            // pull-to-refresh gesture does not stay stuck.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadCachedOrFetch() {
        // A cached entry is always used, however old; only a swipe refresh fetches fresh data.
        if (MemoryStore.contains("TransferInHistoryList")) {
            showList((ArrayList<TransferInDetailsModel>) MemoryStore.get("TransferInHistoryList"));
        } else {
            loadHistory();
        }
    }

    private void showList(ArrayList<TransferInDetailsModel> list) {
        // The list is refilled in place because the adapter holds this same list object; a null
        // list counts as empty and shows the no-data layout.
        transferInList.clear();
        if (list != null) transferInList.addAll(list);
        noDataLayout.setVisibility(transferInList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new TransferInHistoryAdapter(this, transferInList);
        recyclerView.setAdapter(adapter);
    }
}
