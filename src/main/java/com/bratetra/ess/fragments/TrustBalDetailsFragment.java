/*
 * Shows one trust category's balance rows, with a financial-year spinner, pull-to-refresh and a
 * statement download on each row. onCreateView wires the views and derives a MemoryStore key from
 * the category. It then shows cached data or requests the data through TrustController. Responses
 * arrive on the ResponseCallback methods and go to setTrustData, which filters rows by category,
 * rebuilds the spinner only on a full load, and shows or hides the note and empty layouts. The
 * flag hasToUpdateYearsAndModel marks full loads, whose responses are cached. The flag
 * hasSpinnerItemSelectedByUser stops a programmatic spinner selection from starting a fetch.
 * Downloads run in DownloadService and report back through local broadcasts.
 */
package com.bratetra.ess.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.TrustBalanceAdapter;
import approval.actions.ItemClickListener;
import approval.actions.TrustBalTabSetter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.TrustBalActivity;
import com.bratetra.ess.controller.api.TrustController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.trustBalModels.TrustBalDataModel;
import com.bratetra.ess.models.trustBalModels.TrustBalDetailsModel;
import com.bratetra.ess.models.trustBalModels.TrustBalYearModel;
import com.bratetra.ess.receivers.ServiceRunningChecker;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TrustBalDetailsFragment extends Fragment implements ResponseCallback, ItemClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener {

    private AppCompatActivity parentActivity;
    private RequestHandler retrofitGenericCallImplementor;
    /**
     * Holds the latest balance request. It is replaced on each fetch and cancelled in onDestroy.
     */
    private Call<AppMainModel<TrustBalDataModel>> call;
    private RecyclerView recTrustBalDetailsList;
    private TrustBalanceAdapter trustBalAdapter;
    private CoordinatorLayout clTrustBal;
    /**
     * Holds the rows on screen. The list is handed to the adapter at construction, so it is
     * cleared and refilled in place and then followed by notifyDataSetChanged.
     */
    private ArrayList<TrustBalDetailsModel> trustBalDetailsModels = new ArrayList<>();
    private SwipeRefreshLayout refreshTrustBalDetails;
    private LinearLayout llTrustBalDetailsNoData, llTrustBalDetailsYrProgress, llTrustBalDetailsFYear;
    /**
     * hasToUpdateYearsAndModel is true from the start of a full load (first load or swipe refresh)
     * until the next setTrustData. hasSpinnerItemSelectedByUser is set false just before a
     * programmatic selection, so the next selection callback does not fetch.
     */
    private boolean hasToUpdateYearsAndModel = false, hasSpinnerItemSelectedByUser = true;
    private AppCompatSpinner spTrustBalDetailsFYear;
    /**
     * dataStoreUtilityKey names the MemoryStore entry for this category. It stays at its initial
     * value unless the category is P or S.
     */
    private String trustCategory = "", dataStoreUtilityKey = "";
    private AppCompatTextView tvTrustBalDetailsNote;

    private boolean isReturnedFromSettings = false;
    /**
     * Holds the download buttons that are disabled while their download runs, keyed by the
     * millisecond timestamp sent to DownloadService as downloadUniqueID.
     */
    private LongSparseArray<RelativeLayout> downloadDataArrayList = new LongSparseArray<>();

    private TrustBalTabSetter iOsetTabToTrustBalance;

    /**
     * The category is stored in the arguments bundle under TrustCategory and read back in
     * getDataFromBundle.
     */
    public static TrustBalDetailsFragment newInstance(String forCategory) {

        TrustBalDetailsFragment trustBalDetailsFragment = new TrustBalDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TrustCategory", forCategory);
        trustBalDetailsFragment.setArguments(bundle);
        return trustBalDetailsFragment;

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is cast to AppCompatActivity, so any other host throws ClassCastException here.
        parentActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_trust_bal_details, container, false);
        setHasOptionsMenu(true);

        // The order matters. Widgets must be found before any setup touches them, the category and
        // cache key must be set before loading, and the request handler must exist before
        // loadTrustBalData can start a request.
        getAllWidgets(v);
        getDataFromBundle();
        setFeaturesOnWidget();
        setAdapterForRecycleView();
        bindWidgetWithEvents();
        registerReceiver();
        getGenericRetrofitInstance();

        loadTrustBalData();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the screen stops DownloadService if it is running and drops every tracked
        // download button.
        if (ServiceRunningChecker.isServiceRunning(parentActivity, DownloadService.class)) {
            parentActivity.stopService(new Intent(parentActivity, DownloadService.class));
        }
        enableAllDownloads();
        // The receiver registered in onCreateView is unregistered here, so download broadcasts
        // stop reaching this fragment.
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(parentActivity).unregisterReceiver(broadcastReceiver);
        if (call != null) call.cancel();
    }

    private void enableAllDownloads() {
        if (downloadDataArrayList != null) {
            downloadDataArrayList.clear();
        }
    }

    private void bindWidgetWithEvents() {

        refreshTrustBalDetails.setOnRefreshListener(this);
        spTrustBalDetailsFYear.setOnItemSelectedListener(this);

    }

    private void loadTrustBalData() {

        // Marks this as a full load, so the response rebuilds the year spinner and is stored in
        // MemoryStore.
        hasToUpdateYearsAndModel = true;

        // A cached response for this category is shown without any request. Otherwise the swipe
        // indicator is turned on and data is fetched with an empty year argument.
        if (!MemoryStore.contains(dataStoreUtilityKey)) {
            refreshTrustBalDetails.setRefreshing(true);
            getTrustBalData("");
        } else {
            setTrustData(((TrustBalDataModel) MemoryStore.get(dataStoreUtilityKey)).getLstBalanceDetail());
        }

    }

    private void getDataFromBundle() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            trustCategory = bundle.getString("TrustCategory", "");
        }

        // The match ignores case. For example, category p gives the key PFTrustBalList.
        if (trustCategory.equalsIgnoreCase("P")) {
            dataStoreUtilityKey = "PFTrustBalList";
        } else if (trustCategory.equalsIgnoreCase("S")) {
            dataStoreUtilityKey = "SATrustBalList";
        }

    }

    private void setFeaturesOnWidget() {
        refreshTrustBalDetails.setColorSchemeResources(R.color.colorAccent);
        recTrustBalDetailsList.setNestedScrollingEnabled(false);
    }

    private void setAdapterForRecycleView() {

        recTrustBalDetailsList.setHasFixedSize(true);
        recTrustBalDetailsList.setLayoutManager(new LinearLayoutManager(parentActivity));
        trustBalAdapter = new TrustBalanceAdapter(parentActivity, this, trustBalDetailsModels);
        recTrustBalDetailsList.setAdapter(trustBalAdapter);

    }

    private void getAllWidgets(View v) {
        // clTrustBal is taken from the activity layout, not from this fragment's view, so every
        // snackbar and call that receives it uses the activity's layout.
        clTrustBal = parentActivity.findViewById(R.id.clTrustBal);
        llTrustBalDetailsNoData = v.findViewById(R.id.llNoDataAvailable);
        llTrustBalDetailsYrProgress = v.findViewById(R.id.llTrustBalDetailsYrProgress);
        refreshTrustBalDetails = v.findViewById(R.id.refreshTrustBalDetails);
        tvTrustBalDetailsNote = v.findViewById(R.id.tvTrustBalDetailsNote);
        llTrustBalDetailsFYear = v.findViewById(R.id.llTrustBalDetailsFYear);
        spTrustBalDetailsFYear = v.findViewById(R.id.spTrustBalDetailsFYear);
        recTrustBalDetailsList = v.findViewById(R.id.recTrustBalDetailsList);

        // The activity must be a TrustBalActivity. It also serves as the TrustBalTabSetter used by
        // showNoDataLayoutIfReq.
        iOsetTabToTrustBalance = (TrustBalActivity) getActivity();
    }

    private void getGenericRetrofitInstance() {
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    private void getTrustBalData(String forYear) {

        // When offline, the swipe indicator stops and the year spinner is enabled again. The rows
        // already shown stay.
        if (Utility.checkInternetConnection(clTrustBal)) {
            // When a swipe refresh already shows its indicator, the inline year progress is not
            // shown as well.
            if (!refreshTrustBalDetails.isRefreshing()) {
                llTrustBalDetailsYrProgress.setVisibility(View.VISIBLE);
            }
            call = TrustController.getInstance().getTrustBalance2(retrofitGenericCallImplementor, clTrustBal, trustCategory, forYear);   //calling method from controller to execute task
            // Starting a request clears the activity's tabTitles. showNoDataLayoutIfReq adds an
            // entry back when rows arrive.
            TrustBalActivity trustBal = (TrustBalActivity) getActivity();
            trustBal.tabTitles.clear();
        } else {
            refreshTrustBalDetails.setRefreshing(false);
            spTrustBalDetailsFYear.setEnabled(true);
        }
    }

    private void setTrustData(ArrayList<TrustBalDetailsModel> trustBalDetailsModelArrayList) {

        // The list is emptied first, so a null input ends with an empty list and the no-data
        // layout.
        trustBalDetailsModels.clear();   //removing all the current Data from trustBalDetailsModels arrayList

        if (trustBalDetailsModelArrayList != null) {

            boolean isNoteNeedsToShow = false;

            for (int i = 0; i < trustBalDetailsModelArrayList.size(); i++) {

                TrustBalDetailsModel trustBalDetailsModel = trustBalDetailsModelArrayList.get(i);

                // Only the first row of a full load supplies the year list. Its getYear() decides
                // which spinner entry is preselected.
                if (hasToUpdateYearsAndModel && i == 0) {

                    List<TrustBalYearModel> fYears = new ArrayList<>();

                    if (trustBalDetailsModel.getFYYears() != null) {
                        fYears.addAll(trustBalDetailsModel.getFYYears());
                    }

                    // The spinner adapter is replaced even when the year list is empty. In that
                    // case the year row is hidden.
                    ArrayAdapter<TrustBalYearModel> adapter = new ArrayAdapter<>(parentActivity, android.R.layout.simple_spinner_dropdown_item, fYears);
                    spTrustBalDetailsFYear.setAdapter(adapter);
                    if (!fYears.isEmpty()) {

                        llTrustBalDetailsFYear.setVisibility(LinearLayout.VISIBLE);

                        for (int j = 0; j < fYears.size(); j++) {
                            if (trustBalDetailsModel.getYear() == fYears.get(j).getYEAR()) {
                                // The flag is cleared just before setSelection, so the
                                // onItemSelected call that follows is treated as programmatic and
                                // skipped. If no year matches, the flag is left unchanged.
                                hasSpinnerItemSelectedByUser = false;
                                spTrustBalDetailsFYear.setSelection(j);
                                break;
                            }
                        }
                    } else {
                        llTrustBalDetailsFYear.setVisibility(LinearLayout.GONE);
                    }
                }

                // The note appears only for category P, and only when some row, including a row of
                // another category, has trust type U.
                if (trustCategory.equalsIgnoreCase("P") && !isNoteNeedsToShow && trustBalDetailsModel.getTrustType().equalsIgnoreCase("U")) {
                    isNoteNeedsToShow = true;
                }

                // Only rows whose own category equals this fragment's category are listed. With
                // category P, a row of category S and type U is not listed but still turns the
                // note on.
                if (trustBalDetailsModel.getTrustCategory().equalsIgnoreCase(trustCategory)) {
                    trustBalDetailsModels.add(trustBalDetailsModel);
                }

            }

            if (isNoteNeedsToShow) {
                tvTrustBalDetailsNote.setVisibility(TextView.VISIBLE);
            } else {
                tvTrustBalDetailsNote.setVisibility(TextView.GONE);
            }

        }

        // With no matching rows, the year selector is hidden too, even if years were loaded.
        if (trustBalDetailsModels.isEmpty()) {
            llTrustBalDetailsFYear.setVisibility(LinearLayout.GONE);
        }

        // This is reset here so that later year selections neither rebuild the spinner nor
        // overwrite the cache.
        hasToUpdateYearsAndModel = false;
        trustBalAdapter.notifyDataSetChanged();
        showNoDataLayoutIfReq();
    }

    private void showNoDataLayoutIfReq() {
        // With no rows, the activity is asked to set the tab for this category. Otherwise the tab
        // is set with an empty value and one entry is added to tabTitles.
        if (trustBalDetailsModels.size() == 0) {
            llTrustBalDetailsNoData.setVisibility(LinearLayout.VISIBLE);
            TrustBalActivity trustBalActivity = (TrustBalActivity) getActivity();
            iOsetTabToTrustBalance.setTab(trustCategory);
        } else {

            llTrustBalDetailsNoData.setVisibility(LinearLayout.GONE);
            TrustBalActivity trustBal = (TrustBalActivity) getActivity();
            iOsetTabToTrustBalance.setTab("");
            trustBal.tabTitles.add("");
        }
    }

    @Override
    public <T> void onSuccessResponse(String urlTag, T response, @Nullable String responseError, @Nullable Response apiError) {

        // Only the GetPFBalance tag is handled. Any other tag just reaches the progress dismissal
        // below.
        switch (urlTag) {

            case "GetPFBalance":
                TrustBalDataModel trustBalDataModel = (TrustBalDataModel) response;
                // Only full-load responses are cached, so a year picked in the spinner never
                // replaces the cached default data.
                if (hasToUpdateYearsAndModel) {
                    MemoryStore.put(dataStoreUtilityKey, trustBalDataModel);
                }
                setTrustData(trustBalDataModel.getLstBalanceDetail());
                break;


        }

        dismissProgressOnAPIResponse();     //dismiss the progress as we got the data from server
    }

    @Override
    public void onSuccessResponse(Object responseModel) {

    }

    @Override
    public void onFailureFromAPI(String endPoint, Response errorModel) {
        dismissProgressOnAPIResponse();
    }

    @Override
    public void onFailureResponse(String endPoint, Throwable throwable) {
        dismissProgressOnAPIResponse();
    }

    /**
     * Every response path, success or failure, ends here. Both progress indicators stop, and the
     * year spinner, disabled during a refresh or a year change, is enabled again.
     */
    private void dismissProgressOnAPIResponse() {
        llTrustBalDetailsYrProgress.setVisibility(LinearLayout.GONE);
        refreshTrustBalDetails.setRefreshing(false);
        spTrustBalDetailsFYear.setEnabled(true);
    }

    @Override
    public void onRecycleViewItemClick(View v, int position, int responseType) {

    }

    @Override
    public void onRecycleViewItemClick(View v, int position) {
        switch (v.getId()) {
            // Only the statement-download view is handled. It is cast to RelativeLayout so it can
            // be disabled while its download runs.
            case R.id.rlTrustBalStmtDwnld:

                RelativeLayout relativeLayout = (RelativeLayout) v;
                checkConditionsToDownload(relativeLayout, position);
                break;

        }
    }

    @Override
    public void onRefresh() {
        // The spinner stays disabled until a response or the offline branch enables it again,
        // which blocks a year change during a refresh.
        spTrustBalDetailsFYear.setEnabled(false);
        // A swipe refresh counts as a full load, so it rebuilds the year list and caches the
        // response again.
        hasToUpdateYearsAndModel = true;
        TrustBalActivity trustBal = (TrustBalActivity) getActivity();
        trustBal.tabTitles.clear();
        getTrustBalData("");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {

            case R.id.spTrustBalDetailsFYear:
                // A programmatic selection (flag false) is skipped once and the flag is reset. A
                // user pick clears the rows, disables the spinner and fetches that year, without
                // touching the cache or the year list.
                if (hasSpinnerItemSelectedByUser) {
                    spTrustBalDetailsFYear.setEnabled(false);
                    trustBalDetailsModels.clear();
                    trustBalAdapter.notifyDataSetChanged();
                    TrustBalYearModel year = (TrustBalYearModel) spTrustBalDetailsFYear.getAdapter().getItem(position);
                    getTrustBalData(String.valueOf(year.getYEAR()));
                }
                hasSpinnerItemSelectedByUser = true;
                break;


        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void registerReceiver() {

        // Listen for download progress and download failure events
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(parentActivity);
        IntentFilter filter = new IntentFilter();
        // The receiver field is created with the fragment instance, so it already exists when
        // onCreateView calls this method.
        filter.addAction("message_progress");
        filter.addAction("downloadFailed");
        localBroadcastManager.registerReceiver(
                broadcastReceiver, filter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String stringExtra = intent.getAction();
            // Any action other than message_progress is treated as a failure and shown as an
            // indefinite error snackbar.
            if (stringExtra != null && stringExtra.equals("message_progress")) {

                DownloadModel downloadModel = intent.getParcelableExtra("downloadModel");

                // Only a progress of 100 counts as completion. Lower values are only logged.
                if (downloadModel.getProgress() == 100) {

                    long downloadUniqueID =intent.getLongExtra("downloadUniqueID",-1);

                    // An id of -1 is the default when the intent has no downloadUniqueID. In that
                    // case the snackbar is shown and no button is enabled again.
                    if (downloadUniqueID != -1) {
                        // The snackbar and the re-enabling happen only for ids still tracked in
                        // downloadDataArrayList.
                        if (downloadDataArrayList.get(downloadUniqueID) != null) {
                            String fileURl = intent.getStringExtra("FileURL");
                            FileUtility.showDownloadSnackbar(clTrustBal, parentActivity, fileURl);
                            /* Downloading complete here */
                            for (int i = 0; i < downloadDataArrayList.size(); i++) {

                                if (downloadUniqueID == downloadDataArrayList.keyAt(i)) {
                                    RelativeLayout rlDownload = downloadDataArrayList.valueAt(i);
                                    rlDownload.setEnabled(true);
                                    // The matching entry is removed, so a second completion for
                                    // the same id finds nothing and does nothing.
                                    downloadDataArrayList.removeAt(i);
                                    break;
                                }
                            }
                        }
                    } else {
                        String fileURl = intent.getStringExtra("FileURL");
                        FileUtility.showDownloadSnackbar(clTrustBal, parentActivity, fileURl);
                    }
                } else {
                    Log.e("DownloadModel PROG", String.valueOf(downloadModel.getCurrentFileSize()) + " Of " + String.valueOf(downloadModel.getTotalFileSize()));
                }

            } else {
                String downloadFailedMessage = intent.getStringExtra("downloadFailedMessage");
                Utility.showErrorSnackBarMessage(clTrustBal, downloadFailedMessage, BaseTransientBottomBar.LENGTH_INDEFINITE,3);
            }
        }
    };

    /**
     * In the below we are checking before the downloading starts.
     * Once it is ensured about Data connectivity, Permission and other Stuff, we proceed for download
     */
    private void checkConditionsToDownload(RelativeLayout rlDwnld, int downloadingPos) {

        // If this call returns false, nothing is downloaded. onRequestPermissionsResult, matched
        // by request code 200, only reports the outcome and does not restart the download.
        if (PermissionUtils.requestPermissionFromFragment(parentActivity, this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)) {

            if (Utility.checkInternetConnection(clTrustBal)) {

                // The button stays disabled until a completion broadcast with its id enables it
                // again.
                rlDwnld.setEnabled(false);
                Log.d("Item", String.valueOf(downloadDataArrayList.get(downloadingPos)) + " hello");

                /* Setting the Unique ID for per Downloads */
                long currentTimeInMillis = System.currentTimeMillis();
                /* putting the view to list along with Unique ID that was generated*/
                downloadDataArrayList.put(currentTimeInMillis, rlDwnld);
                // The click time in milliseconds is the download id. The receiver uses it to find
                // this button and enable it again.
                DownloadStmt(downloadingPos, currentTimeInMillis);
            }
        }
    }

    private void DownloadStmt(int forItemPos, long downloadingItemID) {
        Toast.makeText(parentActivity, parentActivity.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        // forItemPos indexes the filtered list the adapter shows, not the full server response.
        TrustBalDetailsModel trustBalDetailsModel = trustBalDetailsModels.get(forItemPos);

        String folderPath = FileUtility.getAppFolderPath(parentActivity);
        trustBalDetailsModel.setFolderPath(folderPath + "Annual Slip");
        // For example, employee code E1, category P and year name 2020-21 give Annual
        // Slip_E1_P_2020-21.pdf, saved under the app folder path followed by Annual Slip.
        trustBalDetailsModel.setFileName("Annual Slip_" + GlobalData.getInstance().getEmployeeDetails().getEmployeeCode()
                + "_" + trustBalDetailsModel.getTrustCategory() + "_" + trustBalDetailsModel.getFYYearName() + ".pdf");

        Uri downloadUri = FileUtility.buildTrusteePeriodUri("DownloadAnnualSlip", String.valueOf(trustBalDetailsModel.getYear()),
                trustBalDetailsModel.getFileName(), String.valueOf(trustBalDetailsModel.getTrustId()));
        Intent intent = new Intent(parentActivity, DownloadService.class);
        intent.putExtra("downloadUniqueID",downloadingItemID);      // This extra is only for keeping track of multiple view download clicks and completions
        intent.putExtra("downloadUrl", downloadUri.toString());      // from which we are downloading
        intent.putExtra("fileName", trustBalDetailsModel.getFileName());          // the file name of it
        intent.putExtra("folderPath", trustBalDetailsModel.getFolderPath());
        parentActivity.startService(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant shows a confirmation. A denial where the rationale should no longer be shown is
        // treated as permanent, and the user is offered the app settings.
        if (requestCode == 200) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Reading/Writing permission granted.
                Utility.showInfoSnackBarHtml(clTrustBal, getString(R.string.permission_granted), BaseTransientBottomBar.LENGTH_LONG);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    // permission denied permanently, explain why the app needs it and offer the app settings
                    PermissionUtils.showPermissionRationaleDialog(parentActivity, getString(R.string.allow_download_file_msg, getString(R.string.app_name)),
                            (dialog, which) -> {
                                PermissionUtils.openAppSettings(parentActivity);
                                // The flag makes onResume check the permission again when the user
                                // comes back from settings.
                                isReturnedFromSettings = true;
                            });
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs once per return from settings. The flag is cleared whether or not the
        // permission was granted.
        if (isReturnedFromSettings) {
            if (PermissionUtils.hasPermission(parentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Reading/Writing permission granted.
                Utility.showInfoSnackBarHtml(clTrustBal, getString(R.string.permission_granted), BaseTransientBottomBar.LENGTH_LONG);
            }
            isReturnedFromSettings = false;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 125 shows the rating dialog whatever the result code is.
            case 125:
                Utility.showRatingDialog(parentActivity, clTrustBal);
                break;
        }
    }

}
