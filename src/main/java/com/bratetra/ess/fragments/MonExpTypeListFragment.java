/*
 * Shows one kind of monthly expense claim item in a RecyclerView, with the adapter picked by the
 * detail type passed through newInstance arguments. The list is filled from outside through
 * onEntityDataCommunication, which replaces its contents and refreshes at once if the fragment is
 * visible, or leaves the refresh to onResume. Tapping an item's more icon opens a popup that can
 * delete the claim through a RequestHandler whose callback is this fragment, or start
 * DownloadService for an attachment under a timestamp id. A local broadcast receiver reports
 * progress and failure and releases that id. onDestroy cancels the delete call, stops the service,
 * clears download state and unregisters the receiver.
 */
package com.bratetra.ess.fragments;

import android.Manifest;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.collection.LongSparseArray;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClaimDetailsAdapter;
import app.adapters.MonthlyExpenseAdapter;
import app.adapters.MonthlyExpenseAdapter2;
import app.adapters.MonthlyExpenseAdapter3;

import approval.actions.EntityDataListener;
import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.MonthlyExpenseController;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimDetailsModel;
import com.bratetra.ess.receivers.ServiceRunningChecker;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own list data listener, item click listener and network callback, so all three paths
 * end in methods of this class.
 */
public class MonExpTypeListFragment extends Fragment implements EntityDataListener, ItemClickListener, ResponseCallback {

    //UI Components
    private RecyclerView recMonExpList;
    /**
     * Visible only while monExpItemsArrayList is empty; see showNoDataLayout.
     */
    private LinearLayout llNoDataMonExpList;
    /**
     * Found in the host activity rather than in this fragment's view; it anchors every snackbar
     * and is passed to the connectivity and storage permission checks.
     */
    private CoordinatorLayout clMonExpList;

    //Instances
    private Activity parentActivity;
    /**
     * Keeps the latest delete request so onDestroy can cancel it if it is still running.
     */
    private Call deleteItemCall;
    private RequestHandler retrofitGenericCallImplementor;
    private ProgressDialog progressDialog;
    /**
     * The host activity, cast in onAttach; the delete response model is forwarded to it.
     */
    private EntityDataListener iOnEntityDataCommunication;
    /**
     * Concrete type depends on monthlyExpenseDetailType; stays null when the type matches none of
     * the four cases.
     */
    private ClickableAdapter monExpListAdapter;

    //Lists
    private ArrayList<Object> monExpItemsArrayList = new ArrayList<Object>();

    //Variables
    private String monthlyExpenseDetailType = "";
    /**
     * Set when data arrives while the fragment is not visible; onResume applies the refresh and
     * clears it.
     */
    private boolean hasDataUpdated = false;
    /**
     * When true, the popup has no delete entry, and the flag is passed to three of the adapters.
     */
    private boolean isViewDetailsOperation = false;
    /**
     * Maps each running attachment download id (a timestamp) to the claim id. A claim found among
     * the values gets a disabled download entry in its popup, and the receiver removes the entry
     * when that download ends.
     */
    private LongSparseArray<String> downloadAttachmentItemIdList = new LongSparseArray<>();
    /**
     * Same as downloadAttachmentItemIdList, but for DA attachment downloads (popup item 3).
     */
    private LongSparseArray<String> downloadDAAttachmentItemIdList = new LongSparseArray<>();
    /**
     * Set when the user is sent to app settings from the rationale dialog; onResume reads it once
     * and then clears it.
     */
    private boolean isReturnedFromSettings = false;


    public MonExpTypeListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the detail type and view flag as arguments; getDataFromBundle reads them back in
     * onCreateView before the adapter is chosen.
     */
    public static MonExpTypeListFragment newInstance(String monExpDetailType, boolean isViewOperation) {
        MonExpTypeListFragment fragment = new MonExpTypeListFragment();
        Bundle args = new Bundle();
        args.putString("monthlyExpDetailType", monExpDetailType);
        args.putBoolean("monExpViewOperation", isViewOperation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Saves the host context as an Activity for later use in dialogs, services and view
        // lookups.
        super.onAttach(context);
        //Initializing instances
        parentActivity = (Activity) context;
        // The host activity must implement EntityDataListener or this cast throws; a
        // successful delete is passed on to it.
        iOnEntityDataCommunication = (EntityDataListener) parentActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the widgets and bundle values must be in place before
        // setAdapterForRecycleView, which needs both the RecyclerView and the detail type.
        View view = inflater.inflate(R.layout.fragment_mon_exp_type_list, container, false);
        setHasOptionsMenu(true);

        //Widget Initialization
        getAllWidgets(view);

        //Fetch data from bundle
        getDataFromBundle();

        //Setting adapter
        setAdapterForRecycleView();

        //Registering receiver
        registerReceiver();

        //Initialize RequestHandler for generic responses(Mainly for Delete)
        getGenericRetrofitInstance();

        //Show no data layout
        showNoDataLayout();

        return view;
    }

    //Function to register local broadcast receiver
    private void registerReceiver() {
        // Registers for two actions, but the receiver acts only on "message_progress"; other
        // actions reach onReceive and are ignored.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(parentActivity);
        IntentFilter statusIntentFilter = new IntentFilter();
        statusIntentFilter.addAction("message_progress");
        statusIntentFilter.addAction("downloadFailed");
        localBroadcastManager.registerReceiver(downloadProgressReceiver, statusIntentFilter);
    }

    //Function to fetch data from bundle
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to "" and false; a null bundle leaves the field defaults.
            monthlyExpenseDetailType = bundle.getString("monthlyExpDetailType", "");
            isViewDetailsOperation = bundle.getBoolean("monExpViewOperation", false);
        }
    }

    //Function to get RetrofitGenericCallImplementor
    private void getGenericRetrofitInstance() {
        // The callback is this fragment, so delete results arrive in onSuccessResponse,
        // onFailureFromAPI or onFailureResponse.
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    //Function to find all the widgets on the layout
    private void getAllWidgets(View view) {
        recMonExpList = view.findViewById(R.id.recMonExpList);
        llNoDataMonExpList = view.findViewById(R.id.llNoDataAvailable);
        // Returns null if the host layout has no view with this id.
        clMonExpList = parentActivity.findViewById(R.id.clAddMonthlyExp);
    }

    //Functionality to set the adapter and layout manager for recycle view
    private void setAdapterForRecycleView() {
        recMonExpList.setHasFixedSize(true);
        recMonExpList.setLayoutManager(new LinearLayoutManager(parentActivity));
        // Every adapter gets the same list object, so later in-place updates reach it through
        // notifyDataSetChanged. Only the first three also get this fragment as click listener and
        // the view flag; ClaimDetailsAdapter gets only the context and the list.
        switch (monthlyExpenseDetailType) {
            case "TravellingExpense":
                monExpListAdapter = new MonthlyExpenseAdapter3(parentActivity, this, monExpItemsArrayList, isViewDetailsOperation);
                break;
            case "LodingExpense":
                monExpListAdapter = new MonthlyExpenseAdapter(parentActivity, this, monExpItemsArrayList, isViewDetailsOperation);
                break;
            case "OtherExpense":
                monExpListAdapter = new MonthlyExpenseAdapter2(parentActivity, this, monExpItemsArrayList, isViewDetailsOperation);
                break;
            case "OtherAutoAllowance":
                monExpListAdapter = new ClaimDetailsAdapter(parentActivity, monExpItemsArrayList);
                break;
        }
        recMonExpList.setAdapter(monExpListAdapter);
    }

    //Function to show/hide no data layout
    private void showNoDataLayout() {
        // Example: after a delete response brings a list with 0 items, the no-data layout shows
        // and the empty RecyclerView stays in place.
        llNoDataMonExpList.setVisibility(monExpItemsArrayList.size() == 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 200 are handled; the first grant result decides success.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utility.showInfoSnackBarHtml(clMonExpList, getString(R.string.permission_granted), 0);
            } else {
                // shouldShowRequestPermissionRationale returns false when the user has chosen not
                // to be asked again, so in that case a dialog offers the app settings screen
                // instead of another request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                    boolean isRationaleNeeded = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!isRationaleNeeded) {
                        PermissionUtils.showPermissionRationaleDialog(parentActivity, getString(R.string.allow_download_file_msg, getString(R.string.app_name)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.openAppSettings(parentActivity);
                                // Lets onResume check the permission again when the user comes
                                // back from settings.
                                isReturnedFromSettings = true;
                            }
                        });
                    }
                }
            }
        }
    }

    //Receiver to update progress
    private BroadcastReceiver downloadProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 when the extra is missing; such an id matches no tracked download.
            long downloadUniqueID = intent.getLongExtra("downloadUniqueID", -1);
            String action = intent.getAction();
            if (action != null && action.equals("message_progress")) {
                DownloadModel downloadModel = intent.getParcelableExtra("downloadModel");
                // In a progress broadcast, 100 means the download finished; any other value is
                // handled as a failure below.
                if (downloadModel.getProgress() == 100) {
                    // A finished download with no id only logs its sizes; no id is released and no
                    // snackbar is shown.
                    if (downloadUniqueID != -1) {
                        //Removing file ID from downlaod id list after download completed
                        if (downloadAttachmentItemIdList.get(downloadUniqueID) == null) {
                            if (downloadDAAttachmentItemIdList.get(downloadUniqueID) != null) {
                                for (int i = 0; i < downloadDAAttachmentItemIdList.size(); i++) {
                                    if (downloadUniqueID == downloadDAAttachmentItemIdList.keyAt(i)) {
                                        downloadDAAttachmentItemIdList.removeAt(i);
                                        break;
                                    }
                                }
                            } else {
                                return;
                            }
                        } else {
                            for (int i = 0; i < downloadAttachmentItemIdList.size(); i++) {
                                if (downloadUniqueID == downloadAttachmentItemIdList.keyAt(i)) {
                                    downloadAttachmentItemIdList.removeAt(i);
                                    break;
                                }
                            }
                        }

                        // The finished file's URL from the broadcast is handed to the snackbar
                        // helper.
                        String fileUrl = intent.getStringExtra("FileURL");
                        FileUtility.showDownloadSnackbar(clMonExpList, (AppCompatActivity) parentActivity, fileUrl);
                    } else {
                        Log.e("DownloadModel PROG", downloadModel.getCurrentFileSize() + " Of " + downloadModel.getTotalFileSize());
                    }
                } else {
                    //Removing file ID from downlaod id list after download failed
                    if (downloadAttachmentItemIdList.get(downloadUniqueID) == null) {
                        if (downloadDAAttachmentItemIdList.get(downloadUniqueID) != null) {
                            for (int i = 0; i < downloadDAAttachmentItemIdList.size(); i++) {
                                if (downloadUniqueID == downloadDAAttachmentItemIdList.keyAt(i)) {
                                    downloadDAAttachmentItemIdList.removeAt(i);
                                    break;
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        for (int i = 0; i < downloadAttachmentItemIdList.size(); i++) {
                            if (downloadUniqueID == downloadAttachmentItemIdList.keyAt(i)) {
                                downloadAttachmentItemIdList.removeAt(i);
                                break;
                            }
                        }
                    }

                    String downloadFailedMessage = intent.getStringExtra("downloadFailedMessage");
                    Utility.showErrorSnackBarMessage(clMonExpList, downloadFailedMessage, -2, 3);
                }
            }
        }
    };

    //Function to show pop menu
    private void showPopUpMenu(AppCompatImageView iconMore, final MonClaimDetailsModel claimModel) {
        // A new popup is built on every tap, so enabled states always reflect the id maps at that
        // moment. Item ids 1, 2 and 3 are matched in the click switch below.
        PopupMenu popup = new PopupMenu(parentActivity, iconMore);
        if (!isViewDetailsOperation) {
            popup.getMenu().add(0, 1, 0, R.string.delete).setIcon(R.drawable.ic_delete);
        }
        // The attachment entry needs both the flag and a non-empty file name. It is disabled while
        // this claim's id is among the values of the running-download map.
        if (claimModel.isAttachmentAvailable() && !Utility.isNullOrEmpty(claimModel.getAttachmentFileName())) {
            popup.getMenu().add(0, 2, 0, R.string.get_attachment).setIcon(R.drawable.ic_download_dark_gray);
            if (downloadAttachmentItemIdList.indexOfValue(claimModel.getId()) >= 0) {
                popup.getMenu().findItem(2).setEnabled(false);
            }
        }
        // Same rule for the DA attachment, checked against the DA map.
        if (claimModel.isDAAttachmentAvailable() && !Utility.isNullOrEmpty(claimModel.getDAAttachmentFileName())) {
            popup.getMenu().add(0, 3, 0, R.string.get_da_attachment).setIcon(R.drawable.ic_download_dark_gray);
            if (downloadDAAttachmentItemIdList.indexOfValue(claimModel.getId()) >= 0) {
                popup.getMenu().findItem(3).setEnabled(false);
            }
        }
        Utility.forceShowMenuIcons(popup);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                long timeStamp;
                switch (menuItem.getItemId()) {
                    case 1:
                        // Delete proceeds only if the connectivity check passes, and then only
                        // after the user confirms.
                        if (Utility.checkInternetConnection(clMonExpList)) {
                            Utility.showConfirmDialog(
                                    parentActivity,
                                    R.string.delete,
                                    getString(R.string.delete_monthly_claim_msg),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The non-cancelable progress dialog stays up until
                                            // one of the response callbacks dismisses it.
                                            showProgressDialog(getString(R.string.deleting_your_application));
                                            //Call delete listing service by passing claim id
                                            deleteItemCall = MonthlyExpenseController.getInstance().deleteClaim(retrofitGenericCallImplementor, clMonExpList, claimModel.getId());
                                        }
                                    }
                            );
                        }
                        break;
                    case 2:
                        // The same timestamp is sent to the service as downloadUniqueID and used
                        // as the map key. Example: a timestamp of 5000 maps to this claim's id,
                        // and a later broadcast carrying 5000 releases it.
                        if (FileUtility.checkStoragePermission(clMonExpList, (AppCompatActivity) parentActivity)) {
                            //Disable download for a model
                            menuItem.setEnabled(false);

                            //Call service for download
                            timeStamp = System.currentTimeMillis();
                            // Disabling menuItem affects only this popup; the map entry keeps the
                            // entry disabled in later popups.
                            downloadMonExpAttachment(claimModel, false, "DownloadDetailMultipleAttachment", "Claim Attachment", timeStamp);

                            //Add received id to download list
                            downloadAttachmentItemIdList.put(timeStamp, claimModel.getId());
                        }
                        break;
                    case 3:
                        if (FileUtility.checkStoragePermission(clMonExpList, (AppCompatActivity) parentActivity)) {
                            //Disable download for a model
                            menuItem.setEnabled(false);

                            //Call service for download
                            timeStamp = System.currentTimeMillis();
                            // Same flow with isDA true, tracked in the DA map; both kinds use the
                            // same download type and folder name.
                            downloadMonExpAttachment(claimModel, true, "DownloadDetailMultipleAttachment", "Claim Attachment", timeStamp);

                            //Add received id to download list
                            downloadDAAttachmentItemIdList.put(timeStamp, claimModel.getId());
                        }
                        break;
                }
                // Returning false reports the click as not consumed; every case has already done
                // its work.
                return false;
            }
        });
        popup.show();
    }

    //Function to download attachment file
    private void downloadMonExpAttachment(MonClaimDetailsModel claimModel, boolean isDA, String downloadType, String folderName, long downloadUniqueID) {
        // Writes the target folder and file name onto the list item itself. The file name takes a
        // new currentTimeMillis value, separate from downloadUniqueID; example for a DA download:
        // "Monthly_Exp_DA_<millis>.zip".
        claimModel.setFolderPath(FileUtility.getAppFolderPath(parentActivity) + folderName);
        claimModel.setFileName("Monthly_Exp_" + (isDA ? "DA_" : "") + System.currentTimeMillis() + ".zip");

        // The URI is built from the download type, the claim id as a string and the DA flag.
        Uri downloadUri = FileUtility.buildDaAttachmentUri(downloadType, String.valueOf(claimModel.getId()), isDA);

        //Starting download service
        Intent downloadService = new Intent(parentActivity, DownloadService.class);
        downloadService.putExtra("downloadUrl", downloadUri.toString());
        downloadService.putExtra("downloadUniqueID", downloadUniqueID);
        downloadService.putExtra("fileName", claimModel.getFileName());
        downloadService.putExtra("folderPath", claimModel.getFolderPath());
        // The service reports back only through the local broadcasts handled by
        // downloadProgressReceiver, tagged with downloadUniqueID.
        parentActivity.startService(downloadService);

        //Toast message for user
        Toast.makeText(parentActivity, getString(R.string.downloading), Toast.LENGTH_SHORT).show();
    }

    //Function to show progress dialog
    private void showProgressDialog(String message) {
        // Created once and reused; it cannot be cancelled, so it closes only through the response
        // callbacks.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(parentActivity);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.wait_for_a_while));
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    //Function to refresh the monthly expense list and the no data layout
    private void updateMonExpList() {
        // Assumes an adapter exists, i.e. the detail type matched one of the four cases.
        monExpListAdapter.notifyDataSetChanged();
        showNoDataLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //Cancelling delete item call if running
        if (deleteItemCall != null) {
            deleteItemCall.cancel();
        }

        //Stopping download service if running
        if (ServiceRunningChecker.isServiceRunning(parentActivity, DownloadService.class)) {
            // Stops any running DownloadService, including downloads started elsewhere.
            parentActivity.stopService(new Intent(parentActivity, DownloadService.class));
        }

        //Enabling all downloads after closing the activity
        enableAllDownloads();

        //Unregistering local broadcast receiver
        if (downloadProgressReceiver != null) {
            LocalBroadcastManager.getInstance(parentActivity).unregisterReceiver(downloadProgressReceiver);
        }
    }

    //Function to clear the tracked download ids so that all downloads are enabled again
    private void enableAllDownloads() {
        if (downloadAttachmentItemIdList != null) {
            downloadAttachmentItemIdList.clear();
        }
        if (downloadDAAttachmentItemIdList != null) {
            downloadDAAttachmentItemIdList.clear();
        }
    }

    //Method to receive response from any service for this particular fragment
    @Override
    public <T> void onSuccessResponse(String url, T responseModel, String message, Response error) {
        // Every response path dismisses the dialog first, so the delete progress dialog never
        // stays open.
        Utility.dismissDialogSafely(progressDialog);
        // Only the delete tag is handled; its response model goes to the host activity under the
        // tag "MonExpTypeListUpdated".
        switch (url) {
            case "DeleteClaimDetailItem":
                Utility.showInfoSnackBarHtml(clMonExpList, message, 0);
                iOnEntityDataCommunication.onEntityDataCommunication("MonExpTypeListUpdated", responseModel);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEntityDataCommunication(String tagName, Object object) {
        // tagName is ignored. A null object empties the list; any other object must be an
        // ArrayList or the cast throws.
        monExpItemsArrayList.clear();
        if (object != null) {
            monExpItemsArrayList.addAll((ArrayList<Object>) object);
        }

        // A hidden fragment only records that data changed; onResume refreshes the views later.
        if (isVisible()) {
            updateMonExpList();
        } else {
            hasDataUpdated = true;
        }
    }

    @Override
    public void onFailureFromAPI(String tag, Response errorMessageModel) {
        // API errors only dismiss the dialog; this fragment shows no message for them.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String tag, Throwable t) {
        // Network or parsing failures are handled the same way as API errors.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onRecycleViewItemClick(View v, int pos) {
        // Only taps on the more icon open a popup; the item at pos must be a MonClaimDetailsModel
        // for the cast to work.
        if (v.getId() == R.id.iconMore) {
            showPopUpMenu((AppCompatImageView) v, (MonClaimDetailsModel) monExpItemsArrayList.get(pos));
        }
    }

    @Override
    public void onRecycleViewItemClick(View v, int parentPos, int pos) {
        //do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a refresh that was put off while the fragment was not visible.
        if (hasDataUpdated) {
            updateMonExpList();
            hasDataUpdated = false;
        }
        if (isReturnedFromSettings) {
            // The flag is cleared whether or not the permission was granted, so this check runs
            // once per return from settings.
            if (PermissionUtils.hasPermission(parentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Utility.showInfoSnackBarHtml(clMonExpList, getString(R.string.permission_granted), 0);
            }
            isReturnedFromSettings = false;
        }
    }

    @Override
    public void onSuccessResponse(Object response) {
        //do nothing
    }
}
