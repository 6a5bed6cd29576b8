/*
 * Lists the user's timesheet entries and lets them add, edit, submit or delete one. onCreate binds
 * the views, builds the adapter over the shared timesheetEntries list and requests the
 * configuration. The configuration's success callback hands it to the adapter and then requests
 * the list, whose response refills that list through showEntries. Every request goes through one
 * RequestHandler whose callback is this activity, so results arrive in onSuccessResponse keyed by
 * call name, and failures stop the spinner and the progress dialog. Adding and editing happen in
 * TimesheetDetailActivity, which returns the updated list under request code 100.
 */
package com.bratetra.ess.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import app.adapters.TimesheetAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.TimesheetController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.timesheetModels.TimesheetConfigModel;
import com.bratetra.ess.models.timesheetModels.TimesheetDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class TimesheetActivity extends BaseActivity implements View.OnClickListener,
        ResponseCallback, ItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created lazily by showProgress and reused for every request. It is dismissed by the list,
     * submit and delete responses, by either failure callback, or by loadEntries when offline.
     */
    private ProgressDialog progressDialog;
    private TimesheetAdapter adapter;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private FloatingActionButton addFab;
    private SwipeRefreshLayout swipeRefresh;
    private Thread refreshThread;
    private TimesheetConfigModel timesheetConfig;
    /**
     * The adapter holds this same list instance, so the list is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old rows.
     */
    private ArrayList<TimesheetDetailsModel> timesheetEntries = new ArrayList<>();
    private RequestHandler apiClient;
    /**
     * Raw-typed handles to started requests, kept only so onDestroy can cancel them.
     */
    private Call configCall, submitCall, deleteCall;
    private Call<AppMainModel<ArrayList<TimesheetDetailsModel>>> entriesCall;

    private void setupListeners() {
        // Hides the add button while the list scrolls toward later rows (positive dy) and shows it
        // when scrolling back; a dy of zero changes nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0) {
                    if (addFab.isShown()) {
                        addFab.hide();
                    }
                } else if (dy < 0) {
                    if (!addFab.isShown()) {
                        addFab.show();
                    }
                }
            }
        });
        addFab.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);

        // brings the add button back into view every 3 seconds
        refreshThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop ends when onDestroy interrupts the thread: an interrupt during
                    // sleep throws InterruptedException, which ends run, and one between sleeps
                    // fails the isInterrupted check. The show call is posted with runOnUiThread
                    // because views may only be touched on the main thread.
                    while (!isInterrupted()) {
                        Thread.sleep(3000);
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
        toolbar = findViewById(R.id.toolbarTimesheet);
        coordinatorLayout = findViewById(R.id.clTimesheet);
        addFab = findViewById(R.id.fabTimesheet);
        recyclerView = findViewById(R.id.recTimesheetEntries);
        swipeRefresh = findViewById(R.id.swipeRefreshTimesheet);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        emptyLayout = findViewById(R.id.llNoDataAvailable);
    }

    private void initApiClient() {
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    /**
     * Only the call handle is kept here; the list itself arrives later in onSuccessResponse under
     * "GetTimeSheetEntry".
     */
    private void loadEntries() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            entriesCall = TimesheetController.getInstance().getTimesheetList2(apiClient, coordinatorLayout);
        } else {
            // When offline, the swipe spinner and the progress dialog are stopped here. When
            // online, they are stopped by the list response or by a failure callback.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    /**
     * Offline, nothing is requested and no dialog opens. Online, the dialog opened here stays up
     * through both the configuration and the list request, because the configuration response does
     * not dismiss it.
     */
    private void loadConfig() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress(getString(R.string.fetching_timesheet_data));
            configCall = TimesheetController.getInstance().getTimesheetConfig2(apiClient, coordinatorLayout);
        }
    }

    /**
     * The configuration is stored and passed to the adapter before the list request starts, so it
     * is in place when the new rows arrive.
     */
    private void setConfig(TimesheetConfigModel config) {
        timesheetConfig = config;
        adapter.setConfig(timesheetConfig);
        loadEntries();
    }

    private void showEntries(ArrayList<TimesheetDetailsModel> entries) {
        timesheetEntries.clear();
        if (entries != null) {
            timesheetEntries.addAll(entries);
        }
        // A null or empty response clears every row and shows the empty-state layout.
        if (timesheetEntries.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // The whole list was replaced, so the adapter is told that everything changed rather than
        // about single rows.
        adapter.notifyDataSetChanged();
    }

    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new TimesheetAdapter(this, this, timesheetConfig, timesheetEntries);
        recyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * position indexes timesheetEntries as the adapter reports it. Menu ids 1, 2 and 3 stand for
     * edit, submit and delete, and each is added only when the entry allows it: edit when
     * isCanEdit, submit while not yet submitted, delete when isCanDelete. An entry allowing none
     * of them gets an empty menu.
     */
    private void showItemMenu(AppCompatImageView anchor, int position) {
        final TimesheetDetailsModel entry = timesheetEntries.get(position);
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        if (entry.isCanEdit()) {
            popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.edit)
                    .setIcon(R.drawable.ic_edit);
        }
        if (!entry.isSubmitted()) {
            popupMenu.getMenu().add(Menu.NONE, 2, Menu.NONE, R.string.submit)
                    .setIcon(R.drawable.ic_check_factohr);
        }
        if (entry.isCanDelete()) {
            popupMenu.getMenu().add(Menu.NONE, 3, Menu.NONE, R.string.delete)
                    .setIcon(R.drawable.ic_delete);
        }
        Utility.forceShowMenuIcons(popupMenu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String msg;
                DialogInterface.OnClickListener action;
                // Edit opens the detail screen with the entry and the configuration. Submit and
                // delete check connectivity and then ask for confirmation; only the dialog's
                // confirm action shows progress and sends the request with the entry's id. The
                // entry was captured when the menu opened, so the request uses that entry even if
                // the list is refilled meanwhile.
                switch (menuItem.getItemId()) {
                    case 1:
                        Intent intent = new Intent(TimesheetActivity.this,
                                TimesheetDetailActivity.class);
                        intent.putExtra("isEditOperation", true);
                        intent.putExtra("timesheetConfigModel", timesheetConfig);
                        intent.putExtra("timesheetDetailsModel", entry);
                        // Request code 100 is also used by the add button, and onActivityResult
                        // treats both results the same way.
                        startActivityForResult(intent, 100);
                        break;
                    case 2:
                        if (Utility.checkInternetConnection(coordinatorLayout)) {
                            msg = getString(R.string.submit_timesheet_msg);
                            action = (dialogInterface, i) -> {
                                showProgress(getString(R.string.submitting_timesheet_entry));
                                submitCall = TimesheetController.getInstance()
                                        .submitTimesheetEntry2(apiClient, coordinatorLayout, entry.getId());
                            };
                            Utility.showConfirmDialog(TimesheetActivity.this,
                                    R.string.submit, msg, action);
                        }
                        break;
                    case 3:
                        if (Utility.checkInternetConnection(coordinatorLayout)) {
                            msg = getString(R.string.delete_timesheet_msg);
                            action = (dialogInterface, i) -> {
                                showProgress(getString(R.string.deleting_timesheet_entry));
                                deleteCall = TimesheetController.getInstance()
                                        .deleteTimesheetEntry2(apiClient, coordinatorLayout, entry.getId());
                            };
                            Utility.showConfirmDialog(TimesheetActivity.this,
                                    R.string.delete, msg, action);
                        }
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Only the message changes between calls. The dialog cannot be cancelled by the user, so it
     * stays until a response or failure callback dismisses it.
     */
    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.wait_for_a_while));
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data counts; a detail screen closed without saving leaves the list
        // unchanged. The extras read here are the ones TimesheetDetailActivity fills after a
        // successful save.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String msg = data.getStringExtra("successFromActivity");
            Utility.showInfoSnackBarHtml(coordinatorLayout, msg, 0);
            ArrayList<TimesheetDetailsModel> list = (ArrayList<TimesheetDetailsModel>) data
                    .getSerializableExtra("timesheetDetailsModelList");

            // set cache data
            MemoryStore.put("TimesheetList", list);

            showEntries(list);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabTimesheet:
                Intent intent = new Intent(TimesheetActivity.this,
                        TimesheetDetailActivity.class);
                // No entry and no edit flag are passed, so the detail screen opens for a new
                // entry.
                intent.putExtra("timesheetConfigModel", timesheetConfig);
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * The views must be bound before the toolbar, adapter and listeners use them. The API client
     * must exist before loadConfig issues a request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timesheet);
        String ScreenName = "Timesheet Entry";
        Utility.trackScreenView(ScreenName);
        Utility.logAnalyticsEventWithUser(ScreenName);
        bindViews();
        setupToolbar();
        setupAdapter();
        initApiClient();
        setupListeners();
        loadConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (configCall != null) {
            configCall.cancel();
        }
        if (entriesCall != null) {
            entriesCall.cancel();
        }
        if (submitCall != null) {
            submitCall.cancel();
        }
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        // Interrupting ends the button thread's loop; otherwise it would keep posting to this
        // activity every 3 seconds after it is gone.
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
    }

    @Override
    public void onFailureFromAPI(String callName, Response apiError) {
        // Both failure callbacks only stop the swipe spinner and dismiss the dialog; this activity
        // shows no error of its own.
        swipeRefresh.setRefreshing(false);
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String callName, Throwable throwable) {
        swipeRefresh.setRefreshing(false);
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onRecycleViewItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.iconMore:
                showItemMenu((AppCompatImageView) v, position);
                break;
        }
    }

    @Override
    public void onRecycleViewItemClick(View v, int position1,
                                       int position2) {
    }

    @Override
    public void onRefresh() {
        // A swipe refresh re-requests only the list and reuses the configuration already loaded,
        // unless no configuration has been loaded yet.
        if (timesheetConfig == null && Utility.checkInternetConnection(coordinatorLayout)) {
            loadConfig();
        } else {
            loadEntries();
        }
    }

    @Override
    public void onSuccessResponse(Object model) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessResponse(String callName, T model,
                                      String msg, Response apiError) {
        // The configuration case leaves the dialog and spinner running, because setConfig
        // immediately starts the list request and that response stops both. The submit and delete
        // responses carry the refreshed list, so they replace the rows and then show the server's
        // message.
        switch (callName) {
            case "GetTimeSheetConfiguration":
                // set cache data
                MemoryStore.put("TimesheetConfig", model);

                TimesheetConfigModel data = (TimesheetConfigModel) model;
                setConfig(data);
                break;
            case "GetTimeSheetEntry":
                Utility.dismissDialogSafely(progressDialog);
                swipeRefresh.setRefreshing(false);

                // set cache data
                MemoryStore.put("TimesheetList", model);

                showEntries((ArrayList<TimesheetDetailsModel>) model);
                break;
            case "SubmitTimeSheetEntry":
            case "DeleteTimeSheetEntry":
                Utility.dismissDialogSafely(progressDialog);

                // set cache data
                MemoryStore.put("TimesheetList", model);

                showEntries((ArrayList<TimesheetDetailsModel>) model);
                Utility.showInfoSnackBarHtml(coordinatorLayout, msg, 0);
                break;
        }
    }
}
