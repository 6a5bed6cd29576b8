/*
 * Shows one expandable card for each salary period passed in by the caller, and lets each card
 * download its payslip PDF through a background DownloadService. onCreate reads the list from the
 * launching intent, binds views, registers a local broadcast receiver and then builds the cards. A
 * download tap checks the URL, storage permission and connectivity, disables the button, and
 * stores it in downloadViews under a millisecond ID that is also sent to the service. The receiver
 * uses the ID echoed back in each broadcast to re-enable that button and hide the progress bar.
 * Permission denials are followed up through an app-settings dialog and a check in onResume.
 */
package com.bratetra.ess.activities;

import android.Manifest;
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.collection.LongSparseArray;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.paySlipModels.MonthlySalaryOrYTDDataModel;
import com.bratetra.ess.receivers.ServiceRunningChecker;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class PaySlipDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Filled from the launching intent; it is null when the extra is absent, which checkSalaryData
     * treats the same as an empty list.
     */
    private ArrayList<MonthlySalaryOrYTDDataModel> salaryList;
    private LinearLayout noDataLayout;
    private LinearLayout payslipContainer;
    private AppCompatTextView salaryLabel;
    /**
     * Maps each in-flight download ID to the button that started it, so the receiver can re-enable
     * exactly that button when the service reports completion or failure.
     */
    private LongSparseArray<AppCompatTextView> downloadViews=new LongSparseArray<>();
    /**
     * Assigned once per row inside addSalaryRows, so after the loop it refers to the bar of the
     * last row added; queueDownload and the receiver show and hide this single bar.
     */
    private ProgressBar progressBar;
    private  String fiscalPeriod="";
    /**
     * Set when the user is sent to app settings from the permission dialog, so that onResume
     * re-checks storage permission only after that trip.
     */
    private boolean openedSettings=false;

    /////////////////// Download Broadcast Receiver   ////////////////
    private BroadcastReceiver downloadReceiver=new BroadcastReceiver() {
        // Handles the two actions registered for this receiver. For "message_progress" it acts
        // only when progress equals 100 and just logs lower values. Any other action, which here
        // can only be "downloadFailed", counts as a failure. In both finishing cases the button
        // stored under downloadUniqueID is re-enabled and its entry removed; an ID of -1, or one
        // not in the map, leaves every button untouched.
        public void onReceive(Context ctx, Intent intent) {
            long downloadUniqueId=intent.getLongExtra("downloadUniqueID",-1);
            if (intent.getAction()!=null && intent.getAction().equals("message_progress")) {
                DownloadModel downloadModel = intent.getParcelableExtra("downloadModel");
                if (downloadModel.getProgress() == 100) {
                    if (downloadViews.get(downloadUniqueId) !=null) {
                        for (int i = 0; i < downloadViews.size(); i++) {
                            if (downloadUniqueId == downloadViews.keyAt(i)) {
                                    downloadViews.valueAt(i).setEnabled(true);
                                    // Removing during the loop is harmless because the loop breaks
                                    // right after.
                                    downloadViews.removeAt(i);
                                break;
                            }
                        }
                    }
                    String fileUrl = intent.getStringExtra("FileURL");
                    progressBar.setVisibility(View.GONE);
                    FileUtility.showDownloadSnackbar(coordinatorLayout, PaySlipDetailActivity.this, fileUrl);
                }  else {
                    Log.e("DownloadModel PROG", downloadModel.getCurrentFileSize() + " Of " + downloadModel.getTotalFileSize());
                }
            } else {
                if (downloadViews.get(downloadUniqueId) !=null) {
                    for (int i = 0; i < downloadViews.size(); i++) {
                        if (downloadUniqueId == downloadViews.keyAt(i)) {
                            downloadViews.valueAt(i).setEnabled(true);
                            downloadViews.removeAt(i);
                            break;
                        }
                    }
                }
                progressBar.setVisibility(View.GONE);
                String downloadFailedMessage = intent.getStringExtra("downloadFailedMessage");
                // Indefinite length keeps the failure message on screen until it is dismissed.
                Utility.showErrorSnackBarMessage(coordinatorLayout,downloadFailedMessage,Snackbar.LENGTH_INDEFINITE,3);
            }
        }
    };
    /////////////////// Download Broadcast Receiver   ////////////////
    private void startDownload(MonthlySalaryOrYTDDataModel monthlySalaryModel, AppCompatTextView tvDownload) {
        // A period without a payslip URL only gets an info message; no permission request or
        // download is attempted.
        if (Utility.isNullOrEmpty(monthlySalaryModel.getPayslipUrl())) {
            Utility.showInfoSnackBarHtml(this.coordinatorLayout,getString(R.string.download_not_avilable),Snackbar.LENGTH_INDEFINITE);
        } else if(PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)&&Utility.checkInternetConnection(coordinatorLayout)) {
            // The button is disabled before queueing, so further taps on the same row cannot start
            // another download until the receiver re-enables it.
            tvDownload.setEnabled(false);
            // The current time in milliseconds serves as the download ID; it travels to the
            // service in the intent and comes back in its broadcasts.
            long downloadVal=System.currentTimeMillis();
            queueDownload(monthlySalaryModel,downloadVal);
            downloadViews.put(downloadVal,tvDownload);
        }
    }

    /**
     * Writes the target folder and file name onto the model, then hands URL, ID, name and folder
     * to DownloadService as intent extras. For employee code E12 and period name P1 the file is
     * Payslip_E12_P1.pdf inside the app folder's Payslip directory. The URL is built from the
     * period's ID and name, not from getPayslipUrl, which startDownload only checks for emptiness.
     */
    private void queueDownload(MonthlySalaryOrYTDDataModel monthlySalaryModel, long downloadVal) {
        monthlySalaryModel.setFolderPath(FileUtility.getAppFolderPath(this) + "Payslip");
        monthlySalaryModel.setFileName("Payslip_"+GlobalData.getInstance().getEmployeeDetails().getEmployeeCode ()+"_"+monthlySalaryModel.getPeriodName()+".pdf");
        Uri url = FileUtility.buildPeriodUri("DownloadPayslip",monthlySalaryModel.getPeriodId(),monthlySalaryModel.getPeriodName());
        Intent intent= new Intent(this, DownloadService.class);
        intent.putExtra("downloadUrl", url.toString());
        intent.putExtra("downloadUniqueID",downloadVal);
        intent.putExtra("fileName",monthlySalaryModel.getFileName());
        intent.putExtra("folderPath",monthlySalaryModel.getFolderPath());
        startService(intent);
        progressBar.setVisibility(View.VISIBLE);
        Toast.makeText(this, getString(R.string.downloading),Toast.LENGTH_SHORT).show();
    }
    /**
     * Drops all stored button references on teardown so no pending entry outlives the screen.
     */
    private void clearDownloadViews(){
        if(downloadViews !=null){
            downloadViews.clear();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before checkSalaryData, and bindViews before setupToolbar and
        // the row building; the receiver is registered before any row exists, so it is listening
        // before any download can start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_slip_detail);
        readIntentExtras();
        bindViews();
        setupToolbar();
        registerDownloadReceiver();
        checkSalaryData();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarPaySlipDetail);
        coordinatorLayout = findViewById(R.id.clPaySlipDetail);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
        payslipContainer = findViewById(R.id.llPaySlipDetail);
        salaryLabel = findViewById(R.id.tvPaySlipSalaryLabel);
    }
    /**
     * This method used to fetch intent data passed by calling activity.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // The extra must have been put as a serializable ArrayList of this model; any other
        // serializable type makes this cast throw ClassCastException.
        salaryList = (ArrayList<MonthlySalaryOrYTDDataModel>) intent.getSerializableExtra("monthlySalaryArrayList");
        // fiscalPeriod becomes null if the caller omits this extra, replacing the empty default.
        fiscalPeriod=intent.getStringExtra("paySlipFiscalPeriod");

    }

    private void registerDownloadReceiver(){
        // The filter is built with an instance-initializer subclass; only these two actions reach
        // downloadReceiver, and LocalBroadcastManager delivers only broadcasts sent within this
        // app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter(){{
            addAction("message_progress");
            addAction("downloadFailed");
        }});
    }

    /**
     * This method checks the response from previous activity to view YTD payslip or monthly payslip data.
     */
    private void checkSalaryData() {
        if (salaryList !=null&&salaryList.size()>0){
            addSalaryRows();
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method used to show monthly payslip  or YTD payslip data.
     */
    private void addSalaryRows() {
        // The heading always uses the year-to-date label followed by the fiscal period, whichever
        // kind of list was passed in.
        salaryLabel.setText(getString(R.string.two_values_with_space,getString(R.string.ytd_for_year),fiscalPeriod));
        for (int i = 0; i < salaryList.size(); i++) {
            final MonthlySalaryOrYTDDataModel monthlySalaryModel=salaryList.get(i);
                // Inflated with attachToRoot false so layout params come from payslipContainer
                // while the row is added explicitly at the end of the loop body.
                final View llPayDetails = LayoutInflater.from(this).inflate(R.layout.inflater_payslip_detail, payslipContainer, false);
                LinearLayout llDetails = llPayDetails.findViewById(R.id.llDetails);
                AppCompatTextView tvLabelGross = llPayDetails.findViewById(R.id.tvLabelGross);
                AppCompatTextView tvAmtGross = llPayDetails.findViewById(R.id.tvAmtGross);
                AppCompatTextView tvAmtNetPay = llPayDetails.findViewById(R.id.tvAmtNet);
                CardView cardSubDetails = llPayDetails.findViewById(R.id.cardSubDetails);
                AppCompatImageView iconExpand = llPayDetails.findViewById(R.id.iconExpand);
                AppCompatTextView tvDeductionAmt = llPayDetails.findViewById(R.id.tvDeductionAmt);
                AppCompatTextView tvLWPAmt = llPayDetails.findViewById(R.id.tvLWPAmt);
                AppCompatTextView tvDownload = llPayDetails.findViewById(R.id.tvDownload);
                progressBar=llPayDetails.findViewById(R.id.pbPlaySlipDetailDownload);

                tvLabelGross.setText(getString(R.string.two_values_with_space,getString(R.string.gross_pay_of), monthlySalaryModel.getPeriodName()));
                // Amounts are shown rounded through Utility; gross uses the model's total earning
                // and the LWP field shows its LOP value.
                tvAmtGross.setText(Utility.formatRoundedAmount(monthlySalaryModel.getTotalEarning()));
                tvAmtNetPay.setText(Utility.formatRoundedAmount( monthlySalaryModel.getNetPay()));
                tvDeductionAmt.setText(Utility.formatRoundedAmount(monthlySalaryModel.getTotalDeduction()));
                tvLWPAmt.setText(Utility.formatRoundedAmount( monthlySalaryModel.getLOP()));
                tvDownload.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_download_dark_gray, 0);


                // Tapping the summary toggles the sub-detail card and flips the arrow; the card's
                // current visibility is the only state, so each row starts in whatever state the
                // layout inflates.
                llDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cardSubDetails.getVisibility() == View.GONE) {
                            cardSubDetails.setVisibility(View.VISIBLE);
                            iconExpand.setImageResource(R.drawable.ic_up_arrow);
                        } else {
                            cardSubDetails.setVisibility(View.GONE);
                            iconExpand.setImageResource(R.drawable.ic_down_arrow);
                        }
                    }
                });
                tvDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // monthlySalaryModel is captured per iteration, so each button downloads
                        // its own period.
                        startDownload(monthlySalaryModel, (AppCompatTextView) view);
                    }
                });
                this.payslipContainer.addView(llPayDetails);
            }

    }

    /**
     * This method used to set up tool bar and enable back button on tool bar
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 125 triggers the rating dialog, whatever the result code.
        if (requestCode== 125){
            Utility.showRatingDialog(this,coordinatorLayout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running DownloadService is stopped together with this screen.
        if(ServiceRunningChecker.isServiceRunning(this, DownloadService.class)){
            stopService(new Intent(this, DownloadService.class));
        }
        if (downloadReceiver !=null) {
            // Pairs with the registration in onCreate; broadcasts sent after this are no longer
            // received here.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        }
        clearDownloadViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 200, used by startDownload, is handled here. A grant just shows a message. A
        // denial for which the system would not show a rationale, on Android 6.0 or later, opens a
        // dialog offering app settings; other denials get no feedback.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utility.showInfoSnackBarHtml(coordinatorLayout,getString(R.string.permission_granted),Snackbar.LENGTH_LONG);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                String message=getString(R.string.allow_download_file_msg,getString(R.string.app_name));
                PermissionUtils.showPermissionRationaleDialog(this,message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.openAppSettings(PaySlipDetailActivity.this);
                        // Set only when the user accepts the dialog and leaves for settings.
                        openedSettings=true;
                    }
                });
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked once per return from settings and then cleared; a grant is only announced, and
        // the earlier download is not restarted.
        if (openedSettings) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Utility.showInfoSnackBarHtml(coordinatorLayout,getString(R.string.permission_granted),Snackbar.LENGTH_LONG);
            }
            openedSettings = false;
        }
    }
}
