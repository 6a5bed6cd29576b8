/*
 * Lists the employee's applied loans and lets them delete a loan, download its PDF report or open
 * its documents. onResume and swipe-to-refresh call getLoanList, which runs a request through
 * RequestHandler tagged "GetAppliedLoan". The result comes back in onSuccessResponse, which caches
 * it in MemoryStore and refills the list that LoanAdapter shows. A report download starts
 * DownloadService with a timestamp id kept in downloadReportItemPosList, and a local broadcast
 * receiver removes that id when the download finishes or fails. The host must be LoanActivity,
 * because several calls cast getActivity() to it.
 */
package com.bratetra.ess.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.collection.LongSparseArray;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.LoanAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.LoanActivity;
import com.bratetra.ess.activities.LoanDocActivity;
import com.bratetra.ess.controller.api.LoanController;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.loanModels.LoanDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class AppliedLoanFragment extends Fragment implements ResponseCallback, ItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code passed to startActivityForResult when the loan documents screen is opened.
     */
    private static final int LOAN_DOC_INTENT_REQ = 202;
    /**
     * LoanAdapter holds this same list object, so processAppliedLoanList clears and refills it in
     * place rather than replacing it.
     */
    public ArrayList<LoanDetailsModel> loanDetailsModelArrayList = new ArrayList<>();
    CoordinatorLayout clLoan;
    Call deleteLoanAppCall;
    RequestHandler retrofitGenericCallImplementor;

    protected LinearLayout llNoDataAvailable;
    protected RecyclerView recLoan;
    protected SwipeRefreshLayout swipeRefreshLoan;
    private Activity parentActivity;
    private ClickableAdapter loanAdapter;
    private Call<AppMainModel<ArrayList<LoanDetailsModel>>> loanListCall;
    private ProgressDialog progressDialog;
    /**
     * Maps a download id (the millisecond timestamp taken when the download started) to the
     * adapter position of its row. While a row's position is a value here, that row's "get report"
     * menu item is disabled.
     */
    private LongSparseArray<Integer> downloadReportItemPosList = new LongSparseArray<>();
    private BroadcastReceiver downloadProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId;
            // The id is -1 when the extra is missing, so the map lookup finds no entry for it.
            downloadId = intent.getLongExtra("downloadUniqueID", -1);
            String action = intent.getAction();
            // Only "message_progress" carries a DownloadModel. Any other action, which in practice
            // is "downloadFailed" from the filter, takes the failure branch.
            if (action != null && action.equals("message_progress")) {
                DownloadModel downloadModel = intent.getParcelableExtra("downloadModel");
                // Only a progress of 100 counts as done; lower values are just logged.
                if (downloadModel.getProgress() == 100) {
                    // Ignores finished downloads whose id this fragment did not record, including
                    // ids dropped by enableAllDownloads, so no completion snackbar appears for
                    // them.
                    if (downloadId != -1 && (downloadReportItemPosList.get(downloadId) != null)) {
                        String fileUrl = intent.getStringExtra("FileURL");
                        FileUtility.showDownloadCompleteSnackBar(clLoan, (LoanActivity) Objects.requireNonNull(getActivity()), fileUrl);
                        // Finds the entry by key and removes it, so the row's "get report" item is
                        // enabled again next time its menu opens.
                        for (int i = 0; i < downloadReportItemPosList.size(); i++) {
                            if (downloadId == downloadReportItemPosList.keyAt(i)) {
                                downloadReportItemPosList.removeAt(i);
                                break;
                            }
                        }
                    }
                } else {
                    Log.e("DownloadModel PROG", String.valueOf(downloadModel.getCurrentFileSize()) + " Of " + String.valueOf(downloadModel.getTotalFileSize()));
                }
            } else {
                // The entry is removed only if the id is known, but the error snackbar is shown
                // for every failure broadcast.
                if (downloadReportItemPosList.get(downloadId) != null) {
                    for (int i = 0; i < downloadReportItemPosList.size(); i++) {
                        if (downloadId == downloadReportItemPosList.keyAt(i)) {
                            downloadReportItemPosList.removeAt(i);
                            break;
                        }
                    }
                }
                Utility.showErrorSnackBarMessage(clLoan, intent.getStringExtra("downloadFailedMessage"), -2, 3);
            }
        }
    };

    /**
     * Sets the folder and file name on the list item itself, then passes them with the URL and id
     * to DownloadService. DownloadService echoes the id back as "downloadUniqueID" in its
     * broadcasts.
     */
    private void downloadLoanReport(LoanDetailsModel model, long downloadId) {
        Toast.makeText(parentActivity, "" + getResources().getString(R.string.downloading),
                Toast.LENGTH_SHORT).show();

        model.setFolderPath(FileUtility.getAppFolderPath(parentActivity) + "Loan Report");
        // For example, employee code E7 and loan app id 42 give "LoanReport_E7_42.pdf".
        model.setFileName("LoanReport_" + GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "_" + model.getEssLoanAppId() + ".pdf");

        Uri downloadUrl = FileUtility.buildApplicationUri("DownloadLoanReport",
                String.valueOf(model.getEssLoanAppId()));

        Intent downlodReportIntentService = new Intent(parentActivity, DownloadService.class);
        downlodReportIntentService.putExtra("downloadUrl", downloadUrl.toString());
        downlodReportIntentService.putExtra("downloadUniqueID", downloadId);
        downlodReportIntentService.putExtra("fileName", model.getFileName());
        downlodReportIntentService.putExtra("folderPath", model.getFolderPath());
        parentActivity.startService(downlodReportIntentService);
    }

    /**
     * Forgets all pending downloads so every row's "get report" item is enabled again. Running
     * downloads are not stopped, and their later broadcasts find no entry.
     */
    private void enableAllDownloads() {
        if (downloadReportItemPosList != null) {
            downloadReportItemPosList.clear();
        }
    }

    /**
     * The handler sends its results back to this fragment's callbacks. onCreateView creates it
     * before onResume first calls getLoanList.
     */
    private void getGenericRetrofitInstance() {
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    private void getLoanList() {
        // With no connection the refresh spinner is stopped and no request is made.
        if (Utility.checkInternetConnection(clLoan)) {
            swipeRefreshLoan.setRefreshing(true);
            // The original call is kept for cancelling in onDestroy, and a clone is executed. The
            // tag sends the response to the "GetAppliedLoan" case.
            loanListCall = LoanController.getInstance().getAppliedLoans(retrofitGenericCallImplementor, null);
            retrofitGenericCallImplementor.executeWithTag(loanListCall.clone(), clLoan, "GetAppliedLoan");

        } else {
            swipeRefreshLoan.setRefreshing(false);
        }
    }

    private void initView(View view) {
        llNoDataAvailable = view.findViewById(R.id.llNoDataAvailable);
        recLoan = view.findViewById(R.id.recLoan);
        // clLoan is taken from the host activity's layout, not the fragment's view, and every
        // snackbar in this class anchors to it.
        clLoan = Objects.requireNonNull(getActivity()).findViewById(R.id.clLoan);
        swipeRefreshLoan = view.findViewById(R.id.swipeRefreshLoan);
        swipeRefreshLoan.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLoan.setOnRefreshListener(this);
    }

    public static AppliedLoanFragment newInstance() {
        return new AppliedLoanFragment();
    }

    /**
     * resultResponse must not be null, since size() is called on it. A non-empty result shows the
     * list and lets LoanActivity adjust its FAB for the loans; an empty one shows the no-data
     * layout and the FAB. Throwable is caught so a failing host call does not stop the list
     * update.
     */
    private void processAppliedLoanList(ArrayList<LoanDetailsModel> resultResponse) {
        loanDetailsModelArrayList.clear();

        if (resultResponse.size() > 0) {
            llNoDataAvailable.setVisibility(View.GONE);
            recLoan.setVisibility(View.VISIBLE);

            try {
                ((LoanActivity) Objects.requireNonNull(getActivity())).updateFabForLoans(resultResponse);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            llNoDataAvailable.setVisibility(View.VISIBLE);
            recLoan.setVisibility(View.GONE);

            try {
                ((LoanActivity) Objects.requireNonNull(getActivity())).showFab();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        loanDetailsModelArrayList.addAll(resultResponse);

        loanAdapter.notifyDataSetChanged();
    }

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each view lifetime has
     * exactly one registration.
     */
    private void registerReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(parentActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_progress");
        intentFilter.addAction("downloadFailed");
        localBroadcastManager.registerReceiver(downloadProgressReceiver, intentFilter);
    }

    private void setUpLoanData() {
        recLoan.setLayoutManager(new LinearLayoutManager(getActivity()));
        recLoan.setHasFixedSize(true);

        // Passing this as the listener sends row clicks back to onRecycleViewItemClick.
        loanAdapter = new LoanAdapter(getActivity(), loanDetailsModelArrayList, this);
        recLoan.setAdapter(loanAdapter);
    }

    /**
     * Menu ids 1, 2 and 3 (delete, report, documents) are added only when the loan's flags allow
     * them, and the click listener switches on these same ids.
     */
    private void showPopupMenu(AppCompatImageView view, final int position) {
        final LoanDetailsModel model = loanDetailsModelArrayList.get(position);

        PopupMenu popup = new PopupMenu((LoanActivity) Objects.requireNonNull(getActivity()), view);

        if (model.isCanDelete()) {
            popup.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.delete)
                    .setIcon(R.drawable.ic_delete);
        }
        if (model.isCanDownloadReport()) {
            popup.getMenu().add(Menu.NONE, 2, Menu.NONE, R.string.get_report)
                    .setIcon(R.drawable.ic_download_dark_gray);
            // indexOfValue looks for the row position among pending downloads, so a second report
            // download for a row cannot start while one is still pending.
            if (downloadReportItemPosList.indexOfValue(position) >= 0) {
                popup.getMenu().findItem(2).setEnabled(false);
            }
        }
        if (model.isCanDisplayDocument()) {
            popup.getMenu().add(Menu.NONE, 3, Menu.NONE, R.string.documents)
                    .setIcon(R.drawable.ic_document);
        }

        Utility.forceShowMenuIcons(popup);
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1:
                    if (Utility.checkInternetConnection(clLoan)) {
                        // The confirmation dialog's listener receives this fragment and the chosen
                        // model for the delete.
                        Utility.showConfirmDialog(getActivity(), R.string.delete, getString(R.string.delete_loan_msg), new DeleteLoanClickListener(AppliedLoanFragment.this, model));
                    }
                    break;
                case 2:
                    if (FileUtility.checkStoragePermission(clLoan, (LoanActivity) getActivity())) {
                        item.setEnabled(false);
                        // The current time in milliseconds serves as the unique id that links the
                        // service's broadcasts back to this row.
                        long downloadId = System.currentTimeMillis();

                        downloadLoanReport(model, downloadId);
                        downloadReportItemPosList.put(downloadId, position);
                    }
                    break;
                case 3:
                    Intent showDocumentIntent = new Intent(getActivity(), LoanDocActivity.class);
                    showDocumentIntent.putExtra("loanAppDetailsModel", model);
                    // Clears the pending-download map before leaving for the documents screen.
                    enableAllDownloads();
                    startActivityForResult(showDocumentIntent, LOAN_DOC_INTENT_REQ);
                    break;
            }
            return true;
        });
        popup.show();

    }

    /**
     * Creates one non-cancelable dialog the first time and reuses it, updating only the message.
     * The delete success and failure callbacks dismiss it.
     */
    final void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.wait_for_a_while));
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // parentActivity serves as the Context for toasts, the download service and
        // LocalBroadcastManager.
        parentActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_applied_loan, container, false);

        setHasOptionsMenu(true);
        // initView must run first, because setUpLoanData and the scroll listener use recLoan.
        initView(rootView);
        setUpLoanData();
        registerReceiver();
        getGenericRetrofitInstance();

        // Passes every vertical scroll delta to LoanActivity so it can show or hide its FAB.
        recLoan.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //dy > 0 = scrolled to bottom; dy < 0 = scrolled to top

                ((LoanActivity) Objects.requireNonNull(getActivity())).updateFabForScroll(dy);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the same receiver instance that registerReceiver added.
        LocalBroadcastManager.getInstance(parentActivity).unregisterReceiver(downloadProgressReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending network calls and forgets download ids, so late results do not touch a
        // destroyed fragment.
        if (loanListCall != null) {
            loanListCall.cancel();
        }
        if (deleteLoanAppCall != null) {
            deleteLoanAppCall.cancel();
        }
        enableAllDownloads();
    }

    @Override
    public void onFailureFromAPI(String TAG, Response error) {
        // Both failure callbacks only dismiss the dialog and stop the spinner; the list keeps its
        // previous contents.
        Utility.dismissDialogSafely(progressDialog);

        if (swipeRefreshLoan.isRefreshing()) {
            swipeRefreshLoan.setRefreshing(false);
        }
    }

    @Override
    public void onFailureResponse(String TAG, Throwable t) {
        Utility.dismissDialogSafely(progressDialog);

        if (swipeRefreshLoan.isRefreshing()) {
            swipeRefreshLoan.setRefreshing(false);
        }
    }

    @Override
    public void onRecycleViewItemClick(View v, int pos) {
        // Only taps on a row's more icon open the popup menu.
        if (v.getId() == R.id.iconMore) {
            showPopupMenu((AppCompatImageView) v, pos);
        }
    }

    @Override
    public void onRecycleViewItemClick(View v, int pos, int flag) {

    }

    @Override
    public void onRefresh() {
        getLoanList();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, including the first one after the view is created.
        getLoanList();
        super.onResume();
    }

    @Override
    public void onSuccessResponse(Object resultResponse) {
    }

    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    public <T> void onSuccessResponse(String TAG, T resultResponse,
                                      String resultMsg, Response errorResponse) {
        // Both known tags replace the list with the response and cache it under "LoanList". A
        // delete also dismisses the progress dialog and shows the server's message, and any other
        // tag is ignored.
        switch (TAG) {
            case "DeleteLoanApp":
                Utility.dismissDialogSafely(progressDialog);
                MemoryStore.put("LoanList", resultResponse);
                processAppliedLoanList((ArrayList<LoanDetailsModel>) resultResponse);
                Utility.showInfoSnackBarHtml(clLoan, resultMsg, Snackbar.LENGTH_LONG);
                break;
            case "GetAppliedLoan":
                swipeRefreshLoan.setRefreshing(false);
                MemoryStore.put("LoanList", resultResponse);
                processAppliedLoanList((ArrayList<LoanDetailsModel>) resultResponse);
                break;
        }
    }
}
