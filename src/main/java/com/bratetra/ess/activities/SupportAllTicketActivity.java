/*
 * Lists the user's support tickets in a RecyclerView with pull-to-refresh and a floating button
 * that opens SupportActivity to add a ticket. onCreate binds the views, creates an empty ticket
 * list and a RequestHandler that reports back here, then sets up the scroll and refresh listeners
 * and starts a background thread. onResume and each pull reload the tickets from
 * SupportController. A success replaces the list, and every outcome stops the refresh spinner and
 * calls showTickets, which shows either the list or the empty layout. onDestroy cancels the
 * pending request and interrupts the thread.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.TicketAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.SupportController;
import com.bratetra.ess.models.supportModels.SupportAllTicketListModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SupportAllTicketActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, SwipeRefreshLayout.OnRefreshListener {

    //Views
    private Toolbar toolbar;
    private RecyclerView ticketList;
    private FloatingActionButton addButton;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private CoordinatorLayout coordinatorLayout;

    //Helpers
    private List<SupportAllTicketListModel> tickets;
    /**
     * Background loop that shows the add button again; onDestroy interrupts it.
     */
    private Thread pollingThread;
    /**
     * Latest ticket request, which onDestroy cancels.
     */
    private Call<List<SupportAllTicketListModel>> ticketCall;
    private RequestHandler apiManager;

    //region View initialization

    private void bindViews() {
        this.emptyLayout = findViewById(R.id.llNoDataAvailable);
        this.ticketList = findViewById(R.id.recSupportAllTicket);
        this.refreshLayout = findViewById(R.id.srlMyTicketList);
        this.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        this.addButton = findViewById(R.id.fabSupportAllTicketAdd);
        this.addButton.setOnClickListener(SupportAllTicketActivity.this);
        this.coordinatorLayout = findViewById(R.id.clSupportAllTicket);
        this.toolbar = findViewById(R.id.toolbarSupportTickets);
    }
    //endregion

    //region Helpers

    private void initApi() {
        // The list starts empty, so an offline first load shows the empty layout.
        tickets = new ArrayList<>();
        this.apiManager = RequestHandler.create();
        this.apiManager.setCallback(this);
    }

    private void setupListeners() {
        this.refreshLayout.setOnRefreshListener(SupportAllTicketActivity.this);
        this.ticketList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // A positive dy means the user is scrolling down the list, which hides the button;
                // scrolling back up shows it again.
                if (dy > 0) {
                    if (addButton.isShown())
                        addButton.hide();
                } else if (dy < 0 && !addButton.isShown()) {
                    addButton.show();
                }
            }
        });

        // Brings the add button back every 3 seconds after it was hidden by scrolling
        pollingThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop ends when the thread is interrupted, either through sleep throwing
                    // InterruptedException or through isInterrupted returning true between sleeps.
                    while (!isInterrupted()) {
                        Thread.sleep(3000);
                        // Button visibility must change on the UI thread, so the check is posted
                        // with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!addButton.isShown())
                                    addButton.show();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        pollingThread.start();
    }
    //endregion

    //region Service call

    private void loadTickets() {
        // When offline, no request is made: the spinner started in onResume is stopped and the
        // current list is drawn again.
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            ticketCall = SupportController.getInstance().getSupportTickets2(apiManager, coordinatorLayout);
        } else {
            refreshLayout.setRefreshing(false);
            showTickets();
        }
    }
    //endregion

    //region UI handlers

    private void showTickets() {
        // A null list, such as a null API result, also shows the empty layout.
        if (tickets != null && tickets.size() > 0) {
            this.emptyLayout.setVisibility(View.GONE);
            this.ticketList.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are set on every call, so the whole list is
            // replaced.
            TicketAdapter ticketAdapter = new TicketAdapter(this, this.tickets);

            ticketList.setHasFixedSize(true);
            ticketList.setLayoutManager(new LinearLayoutManager(this));
            ticketList.setAdapter(ticketAdapter);
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.ticketList.setVisibility(View.GONE);
        }
    }
    //endregion

    //region Toolbar

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    //endregion

    //region Life Cycle handlers

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_support_all_ticket);

        bindViews();
        setupToolbar();
        initApi();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads each time the screen is shown, so a ticket added in SupportActivity appears on
        // return.
        refreshLayout.setRefreshing(true);
        loadTickets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ticketCall != null)
            ticketCall.cancel();

        if (pollingThread != null && pollingThread.isAlive())
            pollingThread.interrupt();
    }
    //endregion

    //region Click listeners

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.fabSupportAllTicketAdd) {
            startActivity(new Intent(this, SupportActivity.class));
        }
    }
    //endregion

    //region API Callback

    @Override
    public <T> void onSuccessResponse(String what, T result, String message, Response errorCode) {
        this.refreshLayout.setRefreshing(false);
        // The result is cast to the ticket list whatever the what key is; a null result leaves
        // tickets null, and showTickets then shows the empty layout.
        tickets = (List<SupportAllTicketListModel>) result;
        showTickets();
    }

    @Override
    public void onSuccessResponse(Object result) {

    }

    @Override
    public void onFailureFromAPI(String what, Response failureCode) {
        // A failure keeps the previously loaded tickets on screen.
        this.refreshLayout.setRefreshing(false);
        showTickets();
    }

    @Override
    public void onFailureResponse(String what, Throwable exception) {
        this.refreshLayout.setRefreshing(false);
        showTickets();
    }
    //endregion

    //region Refresh handler

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout shows its own spinner on a pull, and the offline branch of
        // loadTickets or an API callback stops it.
        loadTickets();
    }
    //endregion
}
