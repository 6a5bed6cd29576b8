package com.bratetra.ess.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ReimbursementClaimAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ClaimController;
import com.bratetra.ess.controller.api.ReimbursementApi;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.otherReimbursementClaimModels.OtherReimburseClaimDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the user's other-reimbursement claims. The last fetched list is cached in MemoryStore
 * under "OtherReimburseClaimList". The FAB opens the add screen, and each item's menu offers
 * submit and delete.
 */
public class OtherReimburseClaimActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
    ResponseCallback, ItemClickListener {

  private CoordinatorLayout coordinatorLayout;
  private Toolbar toolbar;
  private FloatingActionButton fab;
  private RecyclerView recyclerView;
  private SwipeRefreshLayout swipeRefresh;
  private LinearLayout noDataLayout;
  private ReimbursementClaimAdapter adapter;
  /**
   * The adapter holds this same instance, so it is refilled in place with clear/addAll and never
   * reassigned; a new list would leave the adapter showing the old one.
   */
  private ArrayList<OtherReimburseClaimDetailsModel> claimList = new ArrayList<>();
  private Thread refreshThread;
  public RequestHandler apiHelper;
  /**
   * Kept from the first request so later loads can execute a clone, because a Retrofit Call can
   * only be executed once.
   */
  private Call<AppMainModel<ArrayList<OtherReimburseClaimDetailsModel>>> claimCall;
  private ProgressDialog progressDialog;

  /**
   * Order matters: views are bound first, the adapter exists before showClaims calls
   * notifyDataSetChanged, and apiHelper is set before loadClaims passes it on.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_other_reimburse_claim);
    Utility.trackScreenView("OtherReimbursement");
    Utility.logAnalyticsEventWithUser("OtherReimbursement");
    bindViews();
    setupToolbar();
    setupSwipeRefreshColors();
    setupListeners();
    setupRecyclerView();
    initApiHelper();
    loadClaimsOrCache();
  }

  /**
   * Attaches scroll listener, refresh listener, fab click, and starts a thread that re-shows the
   * FAB every 3 seconds when it's hidden.
   */
  private void setupListeners() {
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolling down hides the FAB and scrolling up shows it; dy of 0 leaves it as it is.
        if (dy > 0) {
          if (fab.isShown()) {
            fab.hide();
          }
        } else if (dy < 0 && !fab.isShown()) {
          fab.show();
        }
      }
    });
    swipeRefresh.setOnRefreshListener(this);
    fab.setOnClickListener(this);

    // Wakes every 3000 ms and posts to the UI thread, because views may only be touched there, to
    // re-show a FAB that scrolling hid. An interrupt from onDestroy, usually during sleep, ends
    // the loop.
    refreshThread = new Thread() {
      @Override
      public void run() {
        try {
          while (!isInterrupted()) {
            Thread.sleep(3000);
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (!fab.isShown()) {
                  fab.show();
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

  /**
   * Finds and caches all view references (toolbar, recycler view, swipe-refresh, etc.) used in this screen.
   */
  private void bindViews() {
    toolbar = findViewById(R.id.toolbarOtherReimburseClaim);
    coordinatorLayout = findViewById(R.id.clOtherReimburseClaim);
    fab = findViewById(R.id.fabOtherReimburseClaim);
    recyclerView = findViewById(R.id.recOtherReimburseClaim);
    swipeRefresh = findViewById(R.id.swipeRefreshOtherReimburseClaim);
    noDataLayout = findViewById(R.id.llNoDataAvailable);
  }

  /**
   * Creates and wires the API helper used to execute reimbursement claim network requests
   * and register this activity as the response callback.
   */
  private void initApiHelper() {
    apiHelper = RequestHandler.create();
    apiHelper.setCallback(this);
  }

  /**
   * Loads the user's reimbursement claims from the API when network is available,
   * triggering a pull-to-refresh indicator.
   */
  private void loadClaims() {

    if (Utility.checkInternetConnection(coordinatorLayout)) {
      swipeRefresh.setRefreshing(true);
      // The first load asks ReimbursementApi to create the call. Later loads run a clone tagged
      // "GetReimbursementClaim", the tag onSuccessResponse handles.
      if (claimCall == null) {
        claimCall = ReimbursementApi.getInstance().getReimbursementClaims(apiHelper, coordinatorLayout);
      } else {
        apiHelper.executeWithTag(claimCall.clone(), coordinatorLayout, "GetReimbursementClaim");
      }
    } else {
      // Offline, the spinner that pull-to-refresh may have started is turned off.
      swipeRefresh.setRefreshing(false);
    }
  }

  /**
   * Loads claims either from cache, if a cached list exists, otherwise triggers an API call to fetch them.
   */
  private void loadClaimsOrCache() {
    // A cached list is shown without any request; pull-to-refresh still fetches fresh data.
    if (!MemoryStore.contains("OtherReimburseClaimList")) {
      loadClaims();
    } else {
      showClaims((ArrayList<OtherReimburseClaimDetailsModel>) MemoryStore.get("OtherReimburseClaimList"));
    }
  }

  /**
   * Updates the UI with the given list of reimbursement claims, showing the empty state when there are no claims.
   * @param claimDetailsList The list of claims to display.
   */
  private void showClaims(ArrayList<OtherReimburseClaimDetailsModel> claimDetailsList) {
    // A null list is shown as empty.
    claimList.clear();
    if (claimDetailsList != null) {
      claimList.addAll(claimDetailsList);
    }
    if (claimList.size() == 0) {
      noDataLayout.setVisibility(View.VISIBLE);
    } else {
      noDataLayout.setVisibility(View.GONE);
      // Only the display copy is reversed, so the cached list keeps server order; server [a, b, c]
      // shows as c, b, a every time.
      Collections.reverse(claimList);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Configures the RecyclerView with a linear layout manager, fixed size, and a reimbursement claim adapter.
   */
  private void setupRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setHasFixedSize(true);
    adapter = new ReimbursementClaimAdapter(this, this, claimList);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Sets the colour scheme used by the SwipeRefreshLayout when it is refreshing.
   */
  private void setupSwipeRefreshColors() {
    swipeRefresh.setColorSchemeResources(R.color.colorAccent);
  }

  /**
   * Sets up the action bar/toolbar for this screen and enables the back arrow behaviour.
   */
  private void setupToolbar() {
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
  }

  /**
   * Shows a context menu for a claim item with actions like submit and delete, handling the chosen action.
   * @param anchor The view that the menu is anchored to (usually the overflow icon).
   * @param isCanDelete Whether the delete action should be visible for this claim.
   * @param isSubmitted Whether the claim is already submitted and should hide the submit action.
   * @param reimbursementId The ID of the reimbursement claim the menu is acting on.
   */
  private void showItemMenu(AppCompatImageView anchor, boolean isCanDelete, boolean isSubmitted,
                            final String reimbursementId) {
    PopupMenu popupMenu = new PopupMenu(this, anchor);
    if (!isSubmitted) {
      // Ids 1 (submit) and 2 (delete) are the ones the listener switches on. Submit is offered
      // only for unsubmitted claims, delete only when isCanDelete.
      popupMenu.getMenu().add(0, 1, 0, R.string.submit).setIcon(R.drawable.ic_check_factohr);
    }
    if (isCanDelete) {
      popupMenu.getMenu().add(0, 2, 0, R.string.delete).setIcon(R.drawable.ic_delete);
    }
    Utility.forceShowMenuIcons(popupMenu);
    popupMenu.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case 1:
          if (Utility.checkInternetConnection(coordinatorLayout)) {
            Utility.showConfirmDialog(this, R.string.submit, getString(R.string.submit_claim_msg),
                (dialog, which) -> {
                  showProgressDialog(getString(R.string.submitting_your_application));
                  ClaimController.getInstance().submitClaim(apiHelper, coordinatorLayout, reimbursementId);

                });
          } else {
            return false;
          }
          break;
        case 2:
          if (Utility.checkInternetConnection(coordinatorLayout)) {
            Utility.showConfirmDialog(this, R.string.delete, getString(R.string.delete_claim_msg),
                (dialog, which) -> {
                  showProgressDialog(getString(R.string.deleting_your_application));
                  ClaimController.getInstance().deleteClaim(apiHelper, coordinatorLayout, reimbursementId);
                });
          } else {
            return false;
          }
      }

      return false;
    });
    popupMenu.show();
  }

  /**
   * Shows a progress dialog with the given message, reusing a single dialog instance.
   * @param msg The progress message to display.
   */
  private void showProgressDialog(String msg) {
    // One dialog is created on first use and reused. It starts with an empty message that
    // setMessage then replaces.
    if (progressDialog == null) {
      progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
    }
    progressDialog.setMessage(msg);
    progressDialog.show();
  }

  /**
   * Handles results from activities started from this screen, refreshing claims and showing a success snackbar
   * when a new claim is added, then prompting a rating dialog if appropriate.
   * @param requestCode The request code passed to startActivityForResult.
   * @param resultCode The result code returned by the child activity.
   * @param data The intent containing the result data.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 201 is the request code onClick uses for the add screen. Without result data nothing is
    // shown or reloaded.
    if (requestCode == 201 && resultCode == RESULT_OK) {
      if (data != null) {
        Utility.showInfoSnackBarHtml(coordinatorLayout, data.getStringExtra("successFromActivity"), Snackbar.LENGTH_LONG);
        loadClaims();
        Utility.showRatingDialog(this, coordinatorLayout);
      }
    }
  }

  /**
   * Handles click events for the FAB by opening the \"add other reimbursement claim\" screen.
   * @param v The clicked view.
   */
  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.fabOtherReimburseClaim:
        intent = new Intent(this, AddOtherReimburseClaimActivity.class);
        startActivityForResult(intent, 201);
        break;
      default:
    }
  }

  /**
   * Called by SwipeRefreshLayout when the user pulls to refresh, triggering a reload of claims.
   */
  @Override
  public void onRefresh() {
    loadClaims();
  }


  /**
   * Stops the FAB thread and cancels the pending claims request.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Interrupting ends the FAB thread, which would otherwise keep posting to this activity's
    // views after it is destroyed.
    if (refreshThread !=null && refreshThread.isAlive()){
      refreshThread.interrupt();
    }
    if (claimCall !=null){
      claimCall.cancel();
    }
  }

  /**
   * Called when an API call for this screen fails; hides the refresh indicator.
   * @param tag The tag identifying which API call failed.
   * @param error The error details from the API response.
   */
  @Override
  public void onFailureFromAPI(String tag, Response error) {
    swipeRefresh.setRefreshing(false);
    Utility.dismissDialogSafely(progressDialog);
  }

  /**
   * Called when a network/processing failure occurs for an API call; hides the refresh indicator.
   * @param tag The tag identifying which API call failed.
   * @param t The underlying throwable describing the failure.
   */
  @Override
  public void onFailureResponse(String tag, Throwable t) {
    swipeRefresh.setRefreshing(false);
    Utility.dismissDialogSafely(progressDialog);
  }

  /**
   * Handles per-item clicks on elements in the reimbursement claim list, showing the item menu for the
   * more-options icon.
   * @param view The view that was clicked inside the item.
   * @param position The index of the item in the adapter.
   */
  @Override
  public void onRecycleViewItemClick(View view, int position) {
    switch (view.getId()) {
      case R.id.iconMore:
        // position indexes claimList in its reversed order, which matches the adapter because both
        // share the list.
        OtherReimburseClaimDetailsModel claimDetailsModel = claimList.get(position);
        showItemMenu((AppCompatImageView) view, claimDetailsModel.isCanDelete(), claimDetailsModel.isSubmitted(),
            claimDetailsModel.getId());
        break;
    }
  }

  @Override
  public void onRecycleViewItemClick(View view, int position, int subPosition) {

  }

  /**
   * Handles generic API responses that do not use the tag-based overload; unused on this screen.
   * @param response The response payload.
   */
  @Override
  public void onSuccessResponse(Object response) {

  }

  /**
   * Handles successful API responses for different reimbursement-related calls, updating the UI and cache
   * according to the specific tag.
   * @param apiTag The tag identifying which API call succeeded.
   * @param response The response data (as an object) returned from the API.
   * @param message An optional success message from the server.
   * @param error The error object if the API reported an application-level error.
   */
  @Override
  public <T> void onSuccessResponse(String apiTag, T response, String message, Response error) {
    // Submit and delete results close the progress dialog and reload the list. The fetched list is
    // cached before display, so reopening the screen shows it without a request.
    switch (apiTag) {
      case "DeleteClaimApplication":
      case "SubmitClaimApplication":
        Utility.dismissDialogSafely(progressDialog);
        Utility.showInfoSnackBarHtml(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        loadClaims();
        break;
      case "GetReimbursementClaim":
        swipeRefresh.setRefreshing(false);
        ArrayList<OtherReimburseClaimDetailsModel> claimDetailsList = (ArrayList<OtherReimburseClaimDetailsModel>) response;
        MemoryStore.put("OtherReimburseClaimList", claimDetailsList);
        showClaims(claimDetailsList);
        break;
    }
  }
}
