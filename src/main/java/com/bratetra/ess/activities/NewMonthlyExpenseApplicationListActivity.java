/*
 * Lists the employee's monthly expense applications and runs the actions on them. onCreate binds
 * the views, registers this activity as the RequestHandler callback and loads the list. Every
 * server reply comes back through onSuccessResponse, keyed by API name: a list reply refills the
 * shared applications list that the adapter renders, and a submit or delete reply shows its
 * message and reloads. Row clicks open a popup menu built from the row's flags, and coming back
 * from the editor with RESULT_OK also reloads. The swipe spinner is turned on before each call and
 * turned off on every reply or failure.
 */
package com.bratetra.ess.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.MonthlyExpenseAdapter4;
import approval.actions.ItemClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ExpenseApiController;
import com.bratetra.ess.models.newMonthlyExpenseModels.NewMonthlyExpMasterApplicationResp;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Monthly (travel related) expense applications of the employee. An application can be opened to
 * add expenses, submitted or deleted; the add button starts a new one.
 */
public class NewMonthlyExpenseApplicationListActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, ItemClickListener, ResponseCallback {

    /**
     * Request code for the editor that openApplication starts; onActivityResult reloads only when
     * this code returns with RESULT_OK.
     */
    private static final int REQUEST_APPLICATION = 401;

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private FloatingActionButton addButton;

    private RequestHandler requestHandler;
    /**
     * Kept so onDestroy can cancel pending calls; each new call overwrites the previous reference,
     * so only the latest list call and the latest submit or delete call are cancelled.
     */
    private Call listCall, actionCall;
    /**
     * Final and handed to the adapter by reference, so showApplications refills it in place;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    private final ArrayList<NewMonthlyExpMasterApplicationResp> applications = new ArrayList<>();
    private MonthlyExpenseAdapter4 adapter;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarNewMonthlyExpenseList);
        coordinatorLayout = findViewById(R.id.clNewMonthlyExpenseList);
        swipeRefreshLayout = findViewById(R.id.swipeNewMonthlyExpenseList);
        recyclerView = findViewById(R.id.recNewMonthlyExpenseList);
        noDataLayout = findViewById(R.id.llNewMonthlyExpenseListNoData);
        addButton = findViewById(R.id.fabNewMonthlyExpenseAdd);
        // The activity itself handles both pull-to-refresh and the add button, and onClick checks
        // the button's id.
        swipeRefreshLayout.setOnRefreshListener(this);
        addButton.setOnClickListener(this);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.new_monthly_expense_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setupList() {
        // The adapter gets the same applications list that showApplications refills, so
        // notifyDataSetChanged is enough to redraw it.
        adapter = new MonthlyExpenseAdapter4(this, this, applications);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadApplications() {
        // When there is no connection the spinner is cleared and no call is made, so an offline
        // pull-to-refresh stops spinning instead of waiting for a reply.
        if (!Utility.checkInternetConnection(coordinatorLayout)) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The spinner stays on until onSuccessResponse or one of the failure callbacks turns it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        // No search filter: every application of every month, on the first tab
        listCall = ExpenseApiController.getInstance().getExpenseMasterDetails2(requestHandler, coordinatorLayout,
                0, 0, "", "", "", "", "", "", 0);
    }

    private void showApplications(ArrayList<NewMonthlyExpMasterApplicationResp> list) {
        // The old rows are always cleared, so a null reply leaves an empty list and the no-data
        // layout appears.
        applications.clear();
        if (list != null) applications.addAll(list);
        adapter.notifyDataSetChanged();
        // Exactly one of the no-data layout and the list is visible: with 0 rows the no-data
        // layout shows and the list is hidden, and with 3 rows it is the reverse.
        noDataLayout.setVisibility(applications.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(applications.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openApplication(String applicationId) {
        Intent intent = new Intent(this, AddNewMonthlyExpenseApplicationActivity.class);
        // The add button passes null, so no id extra is sent; Open on a row passes that row's id.
        if (applicationId != null) intent.putExtra("applicationId", applicationId);
        startActivityForResult(intent, REQUEST_APPLICATION);
    }

    private void showItemMenu(View anchor, NewMonthlyExpMasterApplicationResp application) {
        PopupMenu popup = new PopupMenu(this, anchor);
        // Unsubmitted rows get Open, Submit and Delete, and submitted rows get only Open. The item
        // ids 1 to 6 are the cases matched in the listener below, and the order argument keeps the
        // items in id order.
        if (!application.getIsSubmitted()) {
            popup.getMenu().add(0, 1, 0, R.string.new_monthly_expense_open);
            popup.getMenu().add(0, 2, 1, R.string.new_monthly_expense_submit);
            popup.getMenu().add(0, 3, 2, R.string.new_monthly_expense_delete);
        } else {
            popup.getMenu().add(0, 1, 0, R.string.new_monthly_expense_open);
        }
        // what the row's flags allow: its print, its deviation report, the log of its workflow
        if (application.isPrintExpenseClaimApplicationInPDF() && !application.getWorkflowStatus().isHidePrintButton())
            popup.getMenu().add(0, 4, 3, R.string.new_monthly_expense_print);
        // The deviation report item depends on its own row flag, while the action log item (id 6)
        // is always added.
        if (application.isShowDeviationReport())
            popup.getMenu().add(0, 5, 4, R.string.deviation_report);
        popup.getMenu().add(0, 6, 5, R.string.new_monthly_expense_action_log);
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1:
                    openApplication(application.getId());
                    return true;
                case 2:
                    // Submit and delete share actionCall, and both replies reload the list in
                    // onSuccessResponse. When offline, nothing is sent, but the item still counts
                    // as handled.
                    if (Utility.checkInternetConnection(coordinatorLayout)) {
                        swipeRefreshLayout.setRefreshing(true);
                        actionCall = ExpenseApiController.getInstance().submitClaimApplication2(requestHandler, coordinatorLayout, application.getId());
                    }
                    return true;
                case 3:
                    if (Utility.checkInternetConnection(coordinatorLayout)) {
                        swipeRefreshLayout.setRefreshing(true);
                        actionCall = ExpenseApiController.getInstance().deleteClaimApplication2(requestHandler, coordinatorLayout, application.getId());
                    }
                    return true;
                case 4:
                    download("PrintExpenseClaimApplicationInPDF", application, "ExpenseApplication_");
                    return true;
                case 5:
                    download("getDeviationAndDeductionReport", application, "DeviationReportDownload_");
                    return true;
                case 6:
                    startActivity(new Intent(this, ActionLogNewMonthlyExpActivity.class).putExtra("intentaEntityWorkFlowStateList",
                            application.getWorkflowStatus().getEntityWorkflowStateLogList()));
                    return true;
                default:
                    return false;
            }
        });
        popup.show();
    }

    /** A report of the application through DownloadService, as the first flow's list downloads. */
    private void download(String endPoint, NewMonthlyExpMasterApplicationResp application, String filePrefix) {
        // When this returns false, the download is not started from this click.
        if (!PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)) return;
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("downloadUrl", FileUtility.buildClaimUri(endPoint, application.getId(), application.getClaimType()).toString());
        // The current time in milliseconds is used as the download's unique id.
        intent.putExtra("downloadUniqueID", System.currentTimeMillis());
        // The file name is the prefix plus the request number; for example, ExpenseApplication_
        // with request REQ12 gives ExpenseApplication_REQ12.pdf.
        intent.putExtra("fileName", filePrefix + application.getRequestNo() + ".pdf");
        // Both the print and the deviation report are saved in the MonthlyExpense subfolder of the
        // app folder.
        intent.putExtra("folderPath", FileUtility.getAppFolderPath(this) + "MonthlyExpense");
        startService(intent);
        Toast.makeText(this, getString(R.string.downloading), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_monthly_expense_list);
        bindViews();
        setupToolbar();
        requestHandler = RequestHandler.create();
        // The callback must be set before loadApplications makes its first call, because every
        // reply reaches this activity through it.
        requestHandler.setCallback(this);
        setupList();
        loadApplications();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest list call and action call that are still in flight when the screen
        // goes away.
        if (listCall != null) listCall.cancel();
        if (actionCall != null) actionCall.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result from the editor, such as back or cancel, leaves the list as it is.
        if (requestCode == REQUEST_APPLICATION && resultCode == RESULT_OK) {
            loadApplications();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The notification item must exist in the inflated menu; otherwise findItem returns null
        // and setVisible throws.
        menu.findItem(R.id.menu_notification).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fabNewMonthlyExpenseAdd) {
            openApplication(null);
        }
    }

    @Override
    public void onRefresh() {
        loadApplications();
    }

    /**
     * Both the more-options icon and the kilometre label of a row report here: the label opens
     * the geo kilometres of the application's period, the icon the row's menu.
     */
    @Override
    public void onRecycleViewItemClick(View view, int position) {
        // Ignores a position that no longer fits the list, for example from a row tapped just
        // after the list was refilled with fewer items.
        if (position < 0 || position >= applications.size()) return;
        if (view.getId() == R.id.lblGeoTrackingKilometer) {
            startActivity(new Intent(this, GeoTrackingInExpenseActivity.class)
                    .putExtra("intent_from_date", applications.get(position).getFromTime())
                    .putExtra("intent_till_date", applications.get(position).getToTime()));
            return;
        }
        // The tapped view becomes the popup's anchor, so the menu opens next to the icon.
        showItemMenu(view, applications.get(position));
    }

    @Override
    public void onRecycleViewItemClick(View view, int position, int type) {

    }

    @Override
    public void onSuccessResponse(Object data) {

    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void onSuccessResponse(String apiName, T data, String message, Response response) {
        // Replies are told apart by API name, and unknown names are ignored. For submit and
        // delete, the spinner is left alone because loadApplications either turns it on again or,
        // when offline, turns it off.
        switch (apiName) {
            case "GetExpenseMasterDetails":
                swipeRefreshLayout.setRefreshing(false);
                // Unchecked cast; the list endpoint's data is taken to be a list of applications.
                showApplications((ArrayList<NewMonthlyExpMasterApplicationResp>) data);
                break;
            case "SubmitClaimExpenseApplication":
            case "DeleteClaimApplicationV2":
                if (!Utility.isNullOrEmpty(message)) {
                    Utility.showInfoSnackBarHtml(coordinatorLayout, message, Snackbar.LENGTH_LONG);
                }
                loadApplications();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailureFromAPI(String apiName, Response response) {
        // Any failure, whether of the list or of an action, only stops the spinner and leaves the
        // list unchanged.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailureResponse(String apiName, Throwable t) {
        swipeRefreshLayout.setRefreshing(false);
    }
}
