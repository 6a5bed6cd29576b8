/*
 * Shows the user's KYC documents in a swipe-refreshable list, with a FAB that opens the add screen
 * and a per-row menu to download or delete a document. The list is read from MemoryStore under
 * "KYCDocList" when cached. Otherwise it is fetched over the network, and the reply arrives in
 * onSuccessResponse, where it is filtered, cached and shown through kycDocList, the list the
 * adapter also holds. Downloads run in DownloadService, and each one is tracked in
 * pendingDownloads from the moment it starts until a local broadcast reports it finished or
 * failed. The setup order in onCreate matters: the adapter and the API manager must exist before
 * loadDocumentList runs.
 */
package com.bratetra.ess.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LongSparseArray;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.KycDocAdapter;

import approval.actions.ItemClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.KycDocService;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.kycDocModels.KYCDocDetailsModel;
import com.bratetra.ess.receivers.ServiceRunningChecker;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;
import retrofit2.Call;
import retrofit2.Response;

public class KYCDocActivity extends BaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ResponseCallback, ItemClickListener {
    /**
     * The adapter receives this same list instance in setUpRecyclerView, so it is only ever
     * cleared and refilled in place; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private ArrayList<KYCDocDetailsModel> kycDocList = new ArrayList<>();
    /**
     * Maps a download id (the System.currentTimeMillis() value taken when the download was
     * requested) to the row position it was started from; used to disable a row's download action
     * while it is in flight and to ignore broadcasts for ids this screen did not start.
     */
    private LongSparseArray<Integer> pendingDownloads = new LongSparseArray<>();
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private KycDocAdapter adapter;
    private ProgressDialog progressDialog;
    private RequestHandler apiManager;
    private Thread refreshThread;
    /**
     * Kept after the first fetch so later refreshes can execute a clone of it, since a Retrofit
     * Call instance can be executed only once; onDestroy cancels this stored call.
     */
    private Call<AppMainModel<ArrayList<KYCDocDetailsModel>>> apiCall;
    /**
     * Set when the user is sent to the app settings from the permission dialog, so that onResume
     * checks the permission once on return.
     */
    private boolean returnedFromSettings = false;

    private void setUpListeners() {
        // Scrolling down (dy > 0) hides the FAB and scrolling up (dy < 0) shows it; a zero dy
        // leaves it unchanged.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    if (fab.isShown())
                        fab.hide();
                } else if (dy < 0) {
                    if (!fab.isShown())
                        fab.show();
                }
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        fab.setOnClickListener(this);
        // Brings the FAB back every few seconds after it was hidden by scrolling.
        refreshThread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt during sleep throws InterruptedException, which ends the loop
                    // through the catch; the FAB is touched via runOnUiThread because views may
                    // only be changed on the main thread.
                    while (!isInterrupted()) {
                        Thread.sleep(3000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!fab.isShown())
                                    fab.show();
                            }
                        });
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        };
        refreshThread.start();
    }

    /**
     * Stores the target folder (app folder plus parentDir) and the file name on the model itself,
     * builds the URL from the API name and the document id, and passes everything to
     * DownloadService as extras; downloadId returns in the service's broadcasts as
     * "downloadUniqueID", so downloadReceiver can match it.
     */
    private void startDownload(KYCDocDetailsModel model, String downloadApiName, String parentDir, long downloadId) {
        Toast.makeText(this, getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        model.setFolderPath(FileUtility.getAppFolderPath(this) + parentDir);
        String fileName = model.getDocumentName();
        model.setFileName(fileName);
        Uri uri = FileUtility.buildDocumentUri(downloadApiName, String.valueOf(model.getDocId()));
        Intent intentService = new Intent(this, DownloadService.class);
        intentService.putExtra("downloadUrl", uri.toString());
        intentService.putExtra("downloadUniqueID", downloadId);
        intentService.putExtra("fileName", model.getFileName());
        intentService.putExtra("folderPath", model.getFolderPath());
        startService(intentService);
    }

    private void clearPendingDownloads() {
        if (pendingDownloads != null) {
            pendingDownloads.clear();
        }
    }

    /**
     * Keeps only documents whose document number is not null or empty; for example, a reply of
     * three documents, one with a blank number, leaves two rows. kycDocList is refilled in place
     * so the adapter keeps seeing the same list.
     */
    private void setDocumentList(ArrayList<KYCDocDetailsModel> receivedList) {
        List<KYCDocDetailsModel> checkedList = CollectionUtils.filter(receivedList, new CollectionUtils.ItemPredicate<KYCDocDetailsModel>() {
            @Override
            public boolean test(KYCDocDetailsModel item) {
                return !Utility.isNullOrEmpty(item.getDocumentNumber());
            }
        });
        kycDocList.clear();
        kycDocList.addAll((ArrayList<KYCDocDetailsModel>) checkedList);
    }

    private void bindViews() {
        coordinatorLayout = findViewById(R.id.clKYCDoc);
        toolbar = findViewById(R.id.toolbarKYCDoc);
        fab = findViewById(R.id.fabKYCDoc);
        swipeRefresh = findViewById(R.id.swipeRefreshKYCDoc);
        recyclerView = findViewById(R.id.recKYCDoc);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
    }

    private void initApiManager() {
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
    }

    /**
     * Without a connection, only the spinner is stopped. The first fetch goes through
     * KycDocService and keeps the call it returns. Later fetches run a clone of that call under
     * the tag "GetKYCDocumentList", which onSuccessResponse matches to refill the list.
     */
    private void fetchDocumentList() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            swipeRefresh.setRefreshing(true);
            if (apiCall == null) {
                apiCall = KycDocService.getInstance().getKycDocList(apiManager, coordinatorLayout);
            } else {
                apiManager.executeWithTag(apiCall.clone(), coordinatorLayout, "GetKYCDocumentList");
            }
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * A cached list from an earlier visit is shown without a network request; swipe-to-refresh, a
     * new document and a deletion all call fetchDocumentList directly and so bypass this cache.
     */
    private void loadDocumentList() {
        if (!MemoryStore.contains("KYCDocList")) {
            fetchDocumentList();
        } else {
            kycDocList.clear();
            kycDocList.addAll((ArrayList<KYCDocDetailsModel>) MemoryStore.get("KYCDocList"));
            updateEmptyView();
        }
    }

    /**
     * An empty list shows the no-data layout instead of rows; the adapter is notified because the
     * list was changed in place.
     */
    private void updateEmptyView() {
        noDataLayout.setVisibility(kycDocList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_progress");
        intentFilter.addAction("downloadFailed");
        // Registered on the local broadcast manager for both the progress and the failure actions;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, intentFilter);
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 stands for a broadcast that carries no id.
            long uniqueId = intent.getLongExtra("downloadUniqueID", -1);
            if (intent.getAction() != null && intent.getAction().equals("message_progress")) {
                DownloadModel downloadModel = intent.getParcelableExtra("downloadModel");
                // Only a progress of 100 is treated as completion; lower values are just logged.
                if (downloadModel.getProgress() == 100) {
                    // Completions with no id, or with an id not in pendingDownloads (for example
                    // after clearPendingDownloads), are ignored and show no snackbar.
                    if (uniqueId == -1 || pendingDownloads.get(uniqueId) == null)
                        return;
                    // Removing the entry by its index frees the row, so showItemMenu enables "get
                    // attachment" for that position again.
                    for (int i = 0; i < pendingDownloads.size(); i++) {
                        if (uniqueId == pendingDownloads.keyAt(i)) {
                            pendingDownloads.removeAt(i);
                            break;
                        }
                    }
                    String url = intent.getStringExtra("FileURL");
                    FileUtility.showDownloadSnackbar(coordinatorLayout, KYCDocActivity.this, url);
                } else {
                    Log.e("DownloadModel PROG", String.valueOf(downloadModel.getCurrentFileSize()) + " Of " + String.valueOf(downloadModel.getTotalFileSize()));
                }
            } else {
                if (pendingDownloads.get(uniqueId) != null) {
                    for (int i = 0; i < pendingDownloads.size(); i++) {
                        if (uniqueId == pendingDownloads.keyAt(i)) {
                            pendingDownloads.removeAt(i);
                            break;
                        }
                    }
                }
                String downloadFailedMessage = intent.getStringExtra("downloadFailedMessage");
                Utility.showErrorSnackBarMessage(coordinatorLayout, downloadFailedMessage, Snackbar.LENGTH_INDEFINITE, 3);
            }
        }
    };

    private void setUpRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The activity is passed both as context and as the ItemClickListener, so row taps arrive
        // in onRecycleViewItemClick; kycDocList is shared rather than copied into the adapter.
        adapter = new KycDocAdapter(this, this, kycDocList);
        recyclerView.setAdapter(adapter);
    }

    private void setUpSwipeColors() {
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
    }

    private void setUpToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Menu item id 1 is download and id 2 is delete; the click switch relies on these ids. The
     * download item is disabled when any pending download maps to this row position.
     */
    private void showItemMenu(AppCompatImageView anchorImageView, int position) {
        final KYCDocDetailsModel doc = kycDocList.get(position);
        PopupMenu popup = new PopupMenu(this, anchorImageView);
        popup.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.get_attachment).setIcon(R.drawable.ic_download_dark_gray);
        popup.getMenu().add(Menu.NONE, 2, Menu.NONE, R.string.delete_attachment).setIcon(R.drawable.ic_delete);
        if (pendingDownloads.indexOfValue(position) >= 0) {
            popup.getMenu().findItem(1).setEnabled(false);
        }
        Utility.forceShowMenuIcons(popup);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 1:
                        if (FileUtility.checkStoragePermission(coordinatorLayout, KYCDocActivity.this)) {
                            // A download starts only when the storage-permission check passes; the
                            // id is recorded against the row position right after starting, so a
                            // later broadcast for it is accepted.
                            item.setEnabled(false);
                            long uniqueId = System.currentTimeMillis();
                            startDownload(doc, "DownloadKYCDocument", "KYC Document", uniqueId);
                            pendingDownloads.put(uniqueId, position);
                        }
                        break;
                    case 2:
                        // Deletion asks for confirmation and needs a connection. The progress
                        // dialog shown here is closed in onSuccessResponse or in either failure
                        // callback.
                        if (Utility.checkInternetConnection(coordinatorLayout)) {
                            Utility.showConfirmDialog(KYCDocActivity.this, R.string.delete, getString(R.string.delete_kyc_doc_msg), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showProgressDialog(getString(R.string.deleting_your_attachment));
                                    KycDocService.getInstance().deleteKycDocument(apiManager, coordinatorLayout, String.valueOf(doc.getDocId()));
                                }
                            });
                        }
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * The dialog is created once and reused; later calls only change its message and show it
     * again.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the add-document screen launched from the FAB. After a successful
        // add, the list is fetched again, bypassing the cache, so the new document appears.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Utility.showInfoSnackBarHtml(coordinatorLayout, data.getStringExtra("successFromActivity"), 0);
            fetchDocumentList();
            Utility.showRatingDialog(this, coordinatorLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabKYCDoc:
                startActivityForResult(new Intent(this, AddKYCDocActivity.class), 100);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kycdoc);
        Utility.trackScreenView("KYCDocument");
        Utility.logAnalyticsEventWithUser("KYCDocument");
        bindViews();
        setUpToolbar();
        setUpSwipeColors();
        setUpListeners();
        setUpRecyclerView();
        registerDownloadReceiver();
        initApiManager();
        loadDocumentList();
    }

    /**
     * Stops the FAB loop, cancels the stored list call, stops DownloadService if it is running,
     * unregisters the receiver and forgets all pending download ids.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
        if (apiCall != null) {
            apiCall.cancel();
        }
        if (ServiceRunningChecker.isServiceRunning(this, DownloadService.class)) {
            stopService(new Intent(this, DownloadService.class));
        }
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        }
        clearPendingDownloads();
    }

    @Override
    public void onFailureFromAPI(String apiTag, Response apiError) {
        swipeRefresh.setRefreshing(false);
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String apiTag, Throwable error) {
        swipeRefresh.setRefreshing(false);
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onRecycleViewItemClick(View view, int position) {
        // Only the row's "more" icon opens the menu; taps on other views are ignored.
        switch (view.getId()) {
            case R.id.iconMore:
                KYCDocDetailsModel doc = kycDocList.get(position);
                showItemMenu((AppCompatImageView) view, position);
                break;
        }
    }

    @Override
    public void onRecycleViewItemClick(View view, int position, int mapPosition) {

    }

    @Override
    public void onRefresh() {
        fetchDocumentList();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Request code 200 is handled as the storage-permission result. On denial where no
        // rationale should be shown any more, the dialog offers the app settings and sets
        // returnedFromSettings so onResume can confirm the grant.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utility.showInfoSnackBarHtml(coordinatorLayout, getString(R.string.permission_granted), 0);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        PermissionUtils.showPermissionRationaleDialog(this,
                                getString(R.string.allow_download_file_msg, getString(R.string.app_name)),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        PermissionUtils.openAppSettings(KYCDocActivity.this);
                                        returnedFromSettings = true;
                                    }
                                });
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after one check, so later resumes do not show the message again.
        if (returnedFromSettings) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Utility.showInfoSnackBarHtml(coordinatorLayout, getString(R.string.permission_granted), 0);
            }
            returnedFromSettings = false;
        }
    }

    @Override
    public void onSuccessResponse(Object dataModel) {

    }

    @Override
    public <T> void onSuccessResponse(String apiTag, T dataModel, String actionMsg, Response apiError) {
        int index = -1;
        switch (apiTag) {
            case "GetKYCDocumentList":
                index = 0;
                break;
            case "DeleteKYCDocument":
                index = 1;
                break;
        }
        switch (index) {
            case 0:
                swipeRefresh.setRefreshing(false);
                setDocumentList((ArrayList<KYCDocDetailsModel>) dataModel);
                MemoryStore.put("KYCDocList", kycDocList);
                updateEmptyView();
                break;
            case 1:
                Utility.dismissDialogSafely(progressDialog);
                Utility.showInfoSnackBarHtml(coordinatorLayout, actionMsg, 0);
                fetchDocumentList();
                break;
        }
    }
}
