/*
 * Lists the user's travel applications and lets them add, submit, delete or cancel one. The list
 * is loaded from MemoryStore when cached and otherwise fetched through TravelController, and
 * results come back through the ResponseCallback methods, which switch on the action tag. Submit,
 * delete and cancel run from a popup menu on each row; when one succeeds the progress dialog
 * closes, the server message is shown and the list is fetched again. The floating button opens
 * AddTravelAppActivity, and a successful return from it also reloads the list. A background thread
 * keeps bringing back the floating button when scrolling has hidden it.
 */
package com.bratetra.ess.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.TravelAppAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.TravelController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.travelAppModels.TravelAppDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

public class TravelAppActivity extends BaseActivity implements ResponseCallback, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ItemClickListener {

    private Toolbar toolbar;
    private FloatingActionButton fab;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private ArrayList<TravelAppDetailsModel> travelAppList = new ArrayList<>();
    private ProgressDialog progressDialog;

    private TravelAppAdapter adapter;
    private RequestHandler apiManager;
    /**
     * The first list request, kept so each reload can send a clone of it, because a Retrofit Call
     * can run only once.
     */
    private Call<AppMainModel<ArrayList<TravelAppDetailsModel>>> apiCall;
    private TravelController controller;
    private LayoutInflater layoutInflater;
    /**
     * Runs for as long as the activity lives and is stopped in onDestroy.
     */
    private Thread fabThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_app);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
        Utility.trackScreenView("Travel");

        Utility.logAnalyticsEventWithUser("Travel");

        // The adapter and the controllers must be created before loadCachedOrFetch, because
        // showList and loadTravelApps use them.
        bindViews();
        setupToolbar();
        setupSwipeRefresh();
        setupRecyclerView();
        setupListeners();
        initControllers();
        loadCachedOrFetch();
    }

    @Override
    protected void onDestroy() {
        // Interrupting the thread while it sleeps makes Thread.sleep throw, which ends its loop;
        // cancelling the stored call happens before super.onDestroy.
        if (fabThread != null && fabThread.isAlive()) fabThread.interrupt();
        if (apiCall != null) apiCall.cancel();
        super.onDestroy();
    }

    private void bindViews() {
        coordinatorLayout = findViewById(R.id.clTravelApp);
        toolbar = findViewById(R.id.toolbarTravelApp);
        fab = findViewById(R.id.fabTravelApp);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshTravelApp);
        recyclerView = findViewById(R.id.recTravelApp);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    }

    private void setupListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling toward later items (dy > 0) hides the button and scrolling back (dy <
                // 0) shows it; dy == 0 leaves it as it is.
                if (dy > 0) {
                    if (fab.isShown()) fab.hide();
                } else if (dy < 0) {
                    if (fab.isShown() != true) fab.show();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        fab.setOnClickListener(this);
        // Brings the hidden button back every few seconds
        fabThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Every 3000 ms a show request is posted to the UI thread, since views may be
                    // touched only there; so the button reappears within about three seconds even
                    // if the user keeps scrolling down.
                    while (!isInterrupted()) {
                        Thread.sleep(3000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (fab.isShown() != true) fab.show();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        fabThread.start();
    }

    private void initControllers() {
        controller = new TravelController();
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
    }

    @Override
    public void onFailureResponse(String action, Throwable t) {
        // On any failure both the refresh spinner and any open progress dialog are closed, so
        // neither stays on screen.
        swipeRefreshLayout.setRefreshing(false);
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureFromAPI(String action, Response error) {
        swipeRefreshLayout.setRefreshing(false);
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onSuccessResponse(Object object) {
    }

    @Override
    public <T> void onSuccessResponse(String action, T object, String successMessage, Response error) {
        // The list tag caches and shows the new data; the three action tags close the progress
        // dialog, show the server message and reload, so the row's new state appears.
        switch (action) {
            case "GetTravelApplication":
                swipeRefreshLayout.setRefreshing(false);
                ArrayList<TravelAppDetailsModel> list = (ArrayList<TravelAppDetailsModel>) object;
                MemoryStore.put("TravelAppList", list);
                showList(list);
                break;
            case "SubmitTravelApplication":
            case "DeleteTravelApplication":
            case "CancelTravelApplication":
                Utility.dismissDialogSafely(progressDialog);
                Utility.showInfoSnackBarHtml(coordinatorLayout, successMessage, Snackbar.LENGTH_LONG);
                loadTravelApps();
                break;
        }
    }

    private void loadTravelApps() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            swipeRefreshLayout.setRefreshing(true);
            // This reads as apiCall != null: later loads clone the saved request under the list
            // tag, and only the first load goes through the controller.
            if (apiCall == null != true) {
                apiManager.executeWithTag(apiCall.clone(), coordinatorLayout, "GetTravelApplication");
            } else {
                apiCall = controller.getTravelAppList2(apiManager, coordinatorLayout);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadCachedOrFetch() {
        if (MemoryStore.contains("TravelAppList")) {
            showList((ArrayList<TravelAppDetailsModel>) MemoryStore.get("TravelAppList"));
        } else {
            loadTravelApps();
        }
    }

    private void showList(ArrayList<TravelAppDetailsModel> list) {
        travelAppList.clear();
        // Entries are copied into the adapter's own list, so reversing them below leaves the
        // cached list in its received order; for example a received [A, B, C] is shown as C, B, A.
        if (list != null) travelAppList.addAll(list);
        // The reverse is skipped for an empty list, which instead shows the no-data layout.
        if (travelAppList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            Collections.reverse(travelAppList);
        }
        adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TravelAppAdapter(this, this, travelAppList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        loadTravelApps();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabTravelApp:
                // Request code 100 is matched in onActivityResult to refresh after a new
                // application is added.
                startActivityForResult(new Intent(this, AddTravelAppActivity.class), 100);
                break;
        }
    }

    @Override
    public void onRecycleViewItemClick(View view, int position, int index) {
    }

    @Override
    public void onRecycleViewItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iconMore:
                // Positions index travelAppList after the reverse, which is the same list and
                // order the adapter draws, so the tapped row maps to the right model.
                TravelAppDetailsModel model = travelAppList.get(position);
                showMoreMenu((AppCompatImageView) view, model.isCanDelete(), model.isSubmitted(), model.isCanCancel(), model.getId());
                break;
        }
    }

    /**
     * Menu items are built from the row's flags: 1 submit when not yet submitted, 2 delete when
     * deletable, 3 cancel when cancellable; with none of these the popup has no items. The id is
     * final so the listeners below can capture it.
     */
    private void showMoreMenu(AppCompatImageView imageView, boolean canDelete, boolean isSubmitted, boolean canCancel, final String id) {
        final PopupMenu popup = new PopupMenu(this, imageView);
        if (isSubmitted != true)
            popup.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.submit).setIcon(R.drawable.ic_check_factohr);
        if (canDelete)
            popup.getMenu().add(Menu.NONE, 2, Menu.NONE, R.string.delete).setIcon(R.drawable.ic_delete);
        if (canCancel)
            popup.getMenu().add(Menu.NONE, 3, Menu.NONE, R.string.cancel).setIcon(R.drawable.ic_close);
        Utility.forceShowMenuIcons(popup);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 1:
                        // Submit and delete check the connection before asking for confirmation,
                        // and the request goes out only after the user confirms.
                        if (Utility.checkInternetConnection(coordinatorLayout)) {
                            Utility.showConfirmDialog(TravelAppActivity.this, R.string.submit, getString(R.string.submit_travel_app_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showProgress(getString(R.string.submitting_your_application));
                                    controller.submitTravelApp2(apiManager, coordinatorLayout, id);
                                }
                            });
                        }
                        break;
                    case 2:
                        if (Utility.checkInternetConnection(coordinatorLayout)) {
                            Utility.showConfirmDialog(TravelAppActivity.this, R.string.delete, getString(R.string.delete_travel_app_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showProgress(getString(R.string.deleting_your_application));
                                    controller.deleteTravelApp2(apiManager, coordinatorLayout, id);
                                }
                            });
                        }
                        break;
                    case 3:
                        // Cancel needs a reason, so a remarks dialog is shown; the connection is
                        // checked only after a reason has been entered.
                        final AlertDialog dialog = Utility.createRemarksDialog(layoutInflater, TravelAppActivity.this, R.string.cancel, R.string.enter_reason);
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(final DialogInterface dialogInterface) {
                                // The positive button gets its own listener once the dialog is
                                // shown, so the dialog stays open and shows an error while the
                                // reason is empty; a non-empty reason is trimmed, the dialog
                                // closes and the cancel request is sent.
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Dialog dialog1 = (Dialog) dialogInterface;
                                        TextInputEditText editText = dialog1.findViewById(R.id.etRemarksDialog);
                                        TextInputLayout layout = dialog1.findViewById(R.id.txtILRemarksDialog);
                                        if (Utility.isEmpty(editText) != true) {
                                            Utility.clearInputError(layout);
                                            dialogInterface.dismiss();
                                            if (Utility.checkInternetConnection(coordinatorLayout)) {
                                                showProgress(getString(R.string.canceling_your_application));
                                                controller.cancelTravelApp2(apiManager, coordinatorLayout, id, editText.getText().toString().trim());
                                            }
                                        } else
                                            Utility.showInputError(layout, getString(R.string.reason_is_required));
                                    }
                                });
                            }
                        });
                        dialog.show();
                        break;
                }
                // Returning false here does not stop the chosen action, since each case has
                // already started its work above.
                return false;
            }
        });
        popup.show();
    }

    private void showProgress(String message) {
        // One progress dialog is created and then reused, with only its message changed for each
        // action.
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // When it returns RESULT_OK, the add screen is expected to supply the
                // "successFromActivity" extra; its message is shown, the list is reloaded and a
                // rating prompt is offered.
                if (resultCode == RESULT_OK) {
                    String message = data.getStringExtra("successFromActivity");
                    Utility.showInfoSnackBarHtml(coordinatorLayout, message, Snackbar.LENGTH_LONG);
                    loadTravelApps();
                    Utility.showRatingDialog(TravelAppActivity.this, coordinatorLayout);
                }
                break;
        }
    }
}
