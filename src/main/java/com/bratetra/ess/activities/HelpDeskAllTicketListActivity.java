/*
 * Lists the user's help-desk tickets, reloading them from the server on every resume and on
 * pull-to-refresh, and opens the support screen to add or edit a ticket. Requests go through a
 * RequestHandler whose callback is this activity; onSuccessResponse dispatches on the API name:
 * the list response replaces ticketList and redraws it, the edit response forwards the ticket as
 * JSON to SupportActivity. A background thread re-shows the add button every three seconds after
 * scrolling hides it. Failures and lost connectivity redraw from whatever ticketList already
 * holds.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.HelpDeskTicketAdapter;
import com.google.gson.Gson;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.HelpDeskService;
import com.bratetra.ess.customClasses.FooterTextView;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.helpDeskSupport.EditTicketModel;
import com.bratetra.ess.models.helpDeskSupport.HelpDeskTicketListModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HelpDeskAllTicketListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout
        .OnRefreshListener, ResponseCallback {

    protected Toolbar toolbar;
    protected LinearLayout noDataLayout;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected FooterTextView footerTextView;
    protected FloatingActionButton addTicketButton;
    protected CoordinatorLayout coordinatorLayout;


    private RequestHandler apiClient;

    /**
     * Only the list request is kept, so onDestroy can cancel it; the edit request is not stored.
     */
    private Call<AppMainModel<ArrayList<HelpDeskTicketListModel>>> ticketCall;

    private List<HelpDeskTicketListModel> ticketList;

    /**
     * Interrupted in onDestroy so the loop below ends with the activity.
     */
    private Thread refreshThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_help_desk_all_ticket_list);
        bindViews();
        setupToolbar();
        initTicketList();
        setupListeners();
    }

    private void bindViews() {

        toolbar = findViewById(R.id.toolbarHelpDeskAllTickets);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
        recyclerView = findViewById(R.id.recHelpDeskAllTickets);
        swipeRefreshLayout = findViewById(R.id.srlHelpDeskAllTickets);
        footerTextView = findViewById(R.id.tvFooterLayout);
        addTicketButton = findViewById(R.id.fabHelpDeskAddTicket);

        coordinatorLayout = findViewById(R.id.clHelpDeskAllTickets);

        addTicketButton.setOnClickListener(this);
    }

    private void setupListeners() {

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down hides the add button and scrolling up brings it back.
                if (dy > 0) {
                    if (addTicketButton.isShown())
                        addTicketButton.hide();
                } else if (dy < 0) {

                    if (!addTicketButton.isShown()) {
                        addTicketButton.show();
                    }
                }
            }
        });

        // Sleeps 3000 ms, then posts to the UI thread to show the button. An interrupt during the
        // sleep throws InterruptedException and ends the loop; an interrupt between sleeps is
        // caught by the isInterrupted check.
        refreshThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(3000);  //1000ms = 1 sec
                        runOnUiThread(() -> {

                            if (!addTicketButton.isShown()) {
                                addTicketButton.show();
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

    private void initTicketList() {

        // Starts empty, so a redraw before any response shows the no-data layout.
        ticketList = new ArrayList<>();

        apiClient = RequestHandler.create();
        apiClient.setCallback(this);

    }

    /**
     * Shows the list or the no-data layout; tickets whose MessageType is "2" are removed from
     * ticketList itself before the adapter is built.
     */
    private void showTickets() {

        if (ticketList != null && ticketList.size() > 0) {

            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            for (int i = 0; i < ticketList.size(); i++) {

                HelpDeskTicketListModel ticketListModel = ticketList.get(i);

                // Stepping i back after a removal keeps the next ticket from being skipped: for
                // types 1,2,2,1, removing at index 1 shifts the second "2" into index 1, i drops
                // to 0, and the next pass checks index 1 again.
                if (ticketListModel.MessageType.equals("2")) {
                    ticketList.remove(i);
                    i--;
                }
            }

            // A new adapter is created on each redraw and replaces the old one.
            HelpDeskTicketAdapter adapter = new HelpDeskTicketAdapter(this, ticketList);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * When offline, the spinner is stopped and the cached list is redrawn instead of requesting.
     */
    private void loadTickets() {

        if (Utility.checkInternetConnection(coordinatorLayout)) {

            ticketCall = HelpDeskService.getInstance().getHelpDeskTickets2(apiClient, coordinatorLayout);
        } else {

            swipeRefreshLayout.setRefreshing(false);
            showTickets();
        }
    }

    /**
     * Shows the refresh spinner and sends an edit request by ticket Id; its answer arrives as
     * "EditTicket" and opens the support screen, and that branch leaves the spinner on.
     */
    public void closeTicket(HelpDeskTicketListModel helpDeskTicketListModel) {

        swipeRefreshLayout.setRefreshing(true);
        HelpDeskService.getInstance().editTicket2(apiClient, coordinatorLayout, helpDeskTicketListModel.Id);
    }

    @Override
    public void onRefresh() {

        loadTickets();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate and on each return from SupportActivity, so the
        // list reloads each time.
        swipeRefreshLayout.setRefreshing(true);
        loadTickets();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.fabHelpDeskAddTicket) {
            startActivity(new Intent(this, SupportActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ticketCall != null) {
            ticketCall.cancel();
        }

        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
    }

    @Override
    public void onSuccessResponse(Object object) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public <T> void onSuccessResponse(String apiName, T object, String tag, Response errors) {

        if (apiName.equals("GetHelpDeskTicketList")) {
            swipeRefreshLayout.setRefreshing(false);
            // The cast is unchecked; a null body gives a null list, which showTickets treats as
            // empty.
            ticketList = (List<HelpDeskTicketListModel>) object;
            showTickets();
        }

        if (apiName.equals("EditTicket")) {

            EditTicketModel editTicketModel = (EditTicketModel) object;
            Intent intent = new Intent(this, SupportActivity.class);
            // The edit result is passed to SupportActivity as Gson JSON under the "TicketData"
            // extra.
            intent.putExtra("TicketData", new Gson().toJson(editTicketModel));
            startActivity(intent);
        }
    }

    /**
     * Stops the spinner and redraws the tickets already held.
     */
    @Override
    public void onFailureResponse(String apiName, Throwable t) {

        swipeRefreshLayout.setRefreshing(false);
        showTickets();
    }

    @Override
    public void onFailureFromAPI(String apiName, Response apiError) {

        swipeRefreshLayout.setRefreshing(false);
        showTickets();
    }

}
