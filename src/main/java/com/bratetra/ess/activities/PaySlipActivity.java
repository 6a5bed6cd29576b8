/*
 * Shows an employee's salary for a chosen fiscal period as a monthly net-pay bar chart, a
 * latest-salary card, a year-to-date card and loan balances, and lets the user download the
 * payslip and tax statement as PDFs. onCreate wires the views and the shared RequestHandler, then
 * issues two requests, fiscal periods and salary details, whose answers return through
 * onSuccessResponse and are routed by API name to showFiscalPeriods and showSalaryData. Both
 * increment loadCount, and whichever is handled second re-enables the spinner and download buttons
 * and closes the progress dialog. Downloads pass through the storage-permission flow into
 * DownloadService, whose local broadcasts come back to downloadReceiver to reset the progress
 * indicators.
 */
package com.bratetra.ess.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.PaySlipApi;
import com.bratetra.ess.customClasses.chart.AxisLabelFormatter;
import com.bratetra.ess.customClasses.chart.ChartMarkerView;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.paySlipModels.FiscalPeriodDetailsModel;
import com.bratetra.ess.models.paySlipModels.FiscalPeriodModel;
import com.bratetra.ess.models.paySlipModels.LoanBalanceDataModel;
import com.bratetra.ess.models.paySlipModels.MonthlySalaryOrYTDDataModel;
import com.bratetra.ess.models.paySlipModels.PaySlipDataModel;
import com.bratetra.ess.receivers.ConnectivityReceiver;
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

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own listener for clicks, connectivity changes, spinner selection,
 * pull-to-refresh and API results, so apiClient reports every response straight back to this
 * instance.
 */
public class PaySlipActivity extends BaseActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityListener, AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, ResponseCallback {
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;

    private BarChart barChart;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout swipeRefresh;

    private AppCompatTextView monthlyBreakupLabel;
    private AppCompatTextView salaryDownloadLabel;
    private AppCompatTextView taxStatDownloadLabel;

    private LinearLayout salaryLayout;
    private LinearLayout ytdLayout;
    private RelativeLayout salaryDeductionLayout;
    private RelativeLayout salaryLwpLayout;
    private RelativeLayout ytdDeductionLayout;
    private RelativeLayout ytdLwpLayout;

    private AppCompatTextView salaryLabel;
    private AppCompatTextView ytdLabel;

    private ProgressBar payslipProgress;
    private ProgressBar taxStatProgress;

    private LinearLayout noDataLayout;

    private AppCompatSpinner fiscalSpinner;

    private AppCompatTextView salaryGross;
    private AppCompatTextView salaryNet;
    private AppCompatTextView ytdGross;
    private AppCompatTextView ytdNet;

    private AppCompatTextView salaryDeductionLabel;
    private AppCompatTextView salaryLwpLabel;
    private AppCompatTextView ytdDeductionLabel;
    private AppCompatTextView ytdLwpLabel;

    private LinearLayout salaryDownloadLayout;
    private LinearLayout taxStatDownloadLayout;

    private LinearLayout loanLayout;
    private CardView loanCard;
    private CardView ytdCard;

    private AppCompatImageView salaryExpandIcon;
    private AppCompatImageView ytdExpandIcon;

    private ProgressDialog progressDialog;

    private LayoutInflater layoutInflater;

    /**
     * Last salary response that was not null; the monthly breakup screen and the chart read it, so
     * it must be set before either is used.
     */
    private PaySlipDataModel paySlipData;
    /**
     * First year-to-date entry of paySlipData, used for the tax-statement download. It stays null
     * until a response with YTD data arrives.
     */
    private MonthlySalaryOrYTDDataModel ytdSalary;
    /**
     * Month flagged as the last salary in the chart data. The payslip download uses its URL,
     * period and file fields, and it is null until such a month has been shown.
     */
    private MonthlySalaryOrYTDDataModel lastSalary;

    /**
     * Created once on the first chart render and reused afterwards, so showSalaryChart empties it
     * and adds a new data set on each later render.
     */
    private BarData barData = null;
    private AxisLabelFormatter monthLabelFormatter = new AxisLabelFormatter();
    /**
     * Kept in the same order as the spinner's entries, so a spinner position is also an index into
     * this list.
     */
    private ArrayList<FiscalPeriodDetailsModel> fiscalPeriods = new ArrayList<>();

    private RequestHandler apiClient;
    /**
     * Kept so onDestroy can cancel the requests that are still in flight.
     */
    private Call fiscalPeriodCall, salaryDetailsCall;

    /**
     * Counts handled fiscal-period and salary responses over the activity's life and is only ever
     * incremented. The first two responses bring it to 2, which unlocks the controls.
     */
    private int loadCount = 0;
    /**
     * Set when the user is sent to app settings after a permanent denial, so that onResume retries
     * the pending download once the user returns.
     */
    private boolean pendingPermissionDownload = false;
    /**
     * When true, the next salary response is also stored in MemoryStore. fetchSalaryDetails sets
     * it, and showSalaryData clears it after one store.
     */
    private boolean logSalaryDetails = false;
    /**
     * Spinner selection events are ignored until this exceeds 1. loadInitialData starts it at 1,
     * so the first event after launch fetches data. onRefresh resets it to 0, so the first event
     * after a refresh is skipped.
     */
    private int spinnerEventCount = 0;
    /**
     * Which download waits on the storage permission: 0 for the payslip, 1 for the tax statement.
     * It defaults to 0.
     */
    private int pendingDownloadType;

    /**
     * Mark which download's spinner is showing, so resetDownloadProgress restores only the icons
     * it replaced.
     */
    private boolean payslipDownloading = false;
    private boolean taxStatDownloading = false;

    /**
     * Registered for both the "message_progress" and "downloadFailed" actions, so any action other
     * than progress is handled as a failure.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast, progress or failure, re-enables both download buttons that the start
            // methods disabled.
            salaryDownloadLayout.setEnabled(true);
            taxStatDownloadLayout.setEnabled(true);

            String action = intent.getAction();

            // Each progress message, not only the final one, hides the download spinners and
            // restores the download icons.
            if (action != null && action.equals("message_progress")) {
                resetDownloadProgress();

                DownloadModel downloadModel = intent.getParcelableExtra("downloadModel");

                // A progress of 100 means the file is complete, and the snackbar offers the saved
                // file's URL. Lower values are only logged as current size against total size.
                if (downloadModel.getProgress() == 100) {
                    String fileUrl = intent.getStringExtra("FileURL");
                    FileUtility.showDownloadSnackbar(coordinatorLayout, PaySlipActivity.this, fileUrl);
                } else {
                    Log.e("DownloadModel PROG", String.valueOf(downloadModel.getCurrentFileSize()) + " Of " + String.valueOf(downloadModel.getTotalFileSize()));
                }

            } else {
                // The message stays on screen until dismissed, because it uses LENGTH_INDEFINITE.
                Utility.showErrorSnackBarMessage(coordinatorLayout, intent.getStringExtra("downloadFailedMessage"), Snackbar.LENGTH_INDEFINITE, 3);
                resetDownloadProgress();
            }
        }
    };

    /**
     * Fills the YTD card from the first YTD entry and names it after the spinner's current period.
     * The caller has already checked that the YTD list is not empty.
     */
    private void showYtdSummary() {
        ytdSalary = paySlipData.getYTDData().get(0);
        ytdLabel.setText(getString(R.string.two_values_with_space, getString(R.string.ytd_for_year), fiscalSpinner.getSelectedItem()));
        ytdGross.setText(Utility.formatRoundedAmount(ytdSalary.getTotalEarning()));
        ytdNet.setText(Utility.formatRoundedAmount(ytdSalary.getNetPay()));
        ytdDeductionLabel.setText(Utility.formatRoundedAmount(ytdSalary.getTotalDeduction()));
        // The LOP count is shown as a plain number, not passed through the amount formatter.
        ytdLwpLabel.setText(String.valueOf(ytdSalary.getLOP()));
    }

    /**
     * The dialog is created on the first call and reused after that, so later calls only change
     * its message and show it again.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Hides the download icon behind a progress bar and disables the button until downloadReceiver
     * re-enables it, which blocks repeated taps. downloadTaxStatement must have set the folder
     * path and file name first.
     */
    private void startTaxStatDownload() {
        Toast.makeText(this, getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        taxStatDownloadLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        taxStatProgress.setVisibility(View.VISIBLE);
        taxStatDownloading = true;

        Intent msgIntent = new Intent(this, DownloadService.class);
        // The download URL is built from the YTD entry's period id and period name.
        msgIntent.putExtra("downloadUrl", FileUtility.buildPeriodUri("DownloadITStatement", ytdSalary.getPeriodId(), ytdSalary.getPeriodName()).toString());
        msgIntent.putExtra("fileName", ytdSalary.getFileName());
        msgIntent.putExtra("folderPath", ytdSalary.getFolderPath());

        taxStatDownloadLayout.setEnabled(false);
        startService(msgIntent);
    }

    /**
     * Same flow as the tax-statement download but for lastSalary, and downloadPayslip must set its
     * folder and file name first.
     */
    private void startPayslipDownload() {
        Toast.makeText(this, getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        salaryDownloadLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        payslipProgress.setVisibility(View.VISIBLE);
        payslipDownloading = true;

        Intent msgIntent = new Intent(this, DownloadService.class);
        msgIntent.putExtra("downloadUrl", FileUtility.buildPeriodUri("DownloadPayslip", lastSalary.getPeriodId(), lastSalary.getPeriodName()).toString());
        msgIntent.putExtra("fileName", lastSalary.getFileName());
        msgIntent.putExtra("folderPath", lastSalary.getFolderPath());

        salaryDownloadLayout.setEnabled(false);
        startService(msgIntent);
    }

    private void setupListeners() {
        salaryLayout.setOnClickListener(this);
        ytdLayout.setOnClickListener(this);
        monthlyBreakupLabel.setOnClickListener(this);

        salaryDownloadLayout.setOnClickListener(this);
        taxStatDownloadLayout.setOnClickListener(this);

        swipeRefresh.setOnRefreshListener(this);

        // On touch-down the scroll view is told not to intercept, so drags and pinches reach the
        // chart instead of scrolling the page. Up and cancel hand control back. Returning false
        // lets the chart still handle the event itself.
        barChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onNetworkStatusChanged(boolean isConnected) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 125 triggers the rating dialog, and any other code is ignored.
        if (requestCode == 125) {
            Utility.showRatingDialog(this, coordinatorLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llPaySlipSalary:

                // Tapping the salary header toggles the deduction and LWP rows together and flips
                // the arrow icon to match.
                if (salaryDeductionLayout.getVisibility() == View.VISIBLE) {
                    salaryExpandIcon.setImageResource(R.drawable.ic_down_arrow);
                    salaryDeductionLayout.setVisibility(View.GONE);
                    salaryLwpLayout.setVisibility(View.GONE);
                } else {
                    salaryExpandIcon.setImageResource(R.drawable.ic_up_arrow);
                    salaryDeductionLayout.setVisibility(View.VISIBLE);
                    salaryLwpLayout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.llPaySlipYTD:

                if (ytdDeductionLayout.getVisibility() == View.VISIBLE) {
                    ytdExpandIcon.setImageResource(R.drawable.ic_down_arrow);
                    ytdDeductionLayout.setVisibility(View.GONE);
                    ytdLwpLayout.setVisibility(View.GONE);
                } else {
                    ytdExpandIcon.setImageResource(R.drawable.ic_up_arrow);
                    ytdDeductionLayout.setVisibility(View.VISIBLE);
                    ytdLwpLayout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.tvPaySlipMonthlyBreakup:
                // Taps are ignored until salary data has loaded, because the intent carries its
                // monthly list.
                if (paySlipData == null)
                    break;
                Intent intent = new Intent(this, PaySlipDetailActivity.class);
                intent.putExtra("monthlySalaryArrayList", paySlipData.getMonthSalaryData());
                intent.putExtra("paySlipFiscalPeriod", fiscalSpinner.getSelectedItem().toString());
                startActivity(intent);
                break;

            case R.id.llPaySlipSalaryDownload:
                try {
                    // If no salary month has been shown yet, lastSalary is null. The resulting
                    // exception is caught below and logged, and the tap does nothing.
                    if (Utility.isNullOrEmpty(lastSalary.getPayslipUrl())) {
                        Utility.showInfoSnackBarHtml(coordinatorLayout, getString(R.string.download_not_avilable), Snackbar.LENGTH_INDEFINITE);
                        break;
                    }

                    // When requestPermission returns true the download starts at once. Otherwise
                    // only the payslip type is recorded, and the permission result or onResume
                    // starts it later.
                    if (PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)) {
                        downloadPayslip();
                    } else
                        pendingDownloadType = 0;
                } catch (Exception e) {
                    Log.e(PaySlipActivity.class.getSimpleName(), e.getMessage() + "");
                }
                break;

            case R.id.llPaySlipTaxStatDownload:
                try {
                    // The same flow for the tax statement, which reads from ytdSalary and records
                    // type 1 when permission is still pending.
                    if (Utility.isNullOrEmpty(ytdSalary.getITStatementUrl())) {
                        Utility.showInfoSnackBarHtml(coordinatorLayout, getString(R.string.download_not_avilable), Snackbar.LENGTH_INDEFINITE);
                        break;
                    }

                    if (PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)) {
                        downloadTaxStatement();
                    } else
                        pendingDownloadType = 1;
                } catch (Exception e) {
                    Log.e(PaySlipActivity.class.getSimpleName(), e.getMessage() + "");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_slip);

        // onCreate runs the rest of its setup only when company details exist.
        if (GlobalData.getInstance().getCompanyDetails() == null) {
            // Session data is gone: restart from the launcher activity
            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            // The inflater is kept for showLoanBalances, which inflates one row per loan.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            Utility.trackScreenView("Payslip");
            Utility.logAnalyticsEventWithUser("Payslip");

            // The order matters: every later step uses fields that findViews fills, and
            // loadInitialData needs apiClient from initApiClient.
            findViews();
            setupToolbar();
            setupListeners();
            registerDownloadReceiver();
            setupChart();
            initApiClient();
            loadInitialData();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver was registered with LocalBroadcastManager in onCreate and has to be removed
        // from it here.
        if (downloadReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);

        // The two calls are cancelled together, and only when both have been created.
        if (fiscalPeriodCall != null && salaryDetailsCall != null) {
            fiscalPeriodCall.cancel();
            salaryDetailsCall.cancel();
        }

        // A running DownloadService is stopped when this screen is destroyed.
        if (ServiceRunningChecker.isServiceRunning(this, DownloadService.class)) {
            Intent msgIntent = new Intent(this, DownloadService.class);
            stopService(msgIntent);
        }

        super.onDestroy();
    }

    @Override
    public void onFailureFromAPI(String apiName, Response apiError) {
        showLoadError();
    }

    @Override
    public void onFailureResponse(String apiName, Throwable error) {
        showLoadError();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the fiscal-period spinner reaches this logic, because this activity is the listener
        // for other views as well.
        int layoutId = parent.getId();

        if (layoutId == R.id.spPaySlipFiscalPeriods) {
            spinnerEventCount++;

            // For example, after onRefresh sets the count to 0, the first event makes it 1 and is
            // skipped, and the next makes it 2 and fetches.
            if (spinnerEventCount > 1) {

                if (Utility.checkInternetConnection(coordinatorLayout)) {
                    // A refresh already reloads the data, so a selection during a refresh does not
                    // start a second request.
                    if (!swipeRefresh.isRefreshing()) {
                        showProgress(getString(R.string.fetching_salary_details));
                        // The position indexes fiscalPeriods, which matches the spinner's entry
                        // order. Passing false means the response is not stored in MemoryStore.
                        fetchSalaryDetails(fiscalPeriods.get(position).getId(), false);
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onRefresh() {
        // When offline, only the refresh indicator stops, and the controls stay as they were.
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            // The spinner and download buttons stay disabled until showSalaryData or
            // showFiscalPeriods re-enables them.
            fiscalSpinner.setEnabled(false);
            salaryDownloadLayout.setEnabled(false);
            taxStatDownloadLayout.setEnabled(false);
            // Resetting the counter makes the first selection event after the reload be ignored.
            spinnerEventCount = 0;
            reloadData();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // If the grant arrives, the download recorded in pendingDownloadType runs now.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    switch (pendingDownloadType) {
                        case 0:
                            downloadPayslip();
                            break;
                        case 1:
                            downloadTaxStatement();
                            break;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                    // After a denial, a false rationale flag from Android means the user chose not
                    // to be asked again. The only way forward is then the app settings screen.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        String appName = getString(R.string.app_name);
                        PermissionUtils.showPermissionRationaleDialog(this, getString(R.string.allow_download_file_msg, appName), (dialog, which) -> {
                            PermissionUtils.openAppSettings(this);
                            // The flag is set when the user leaves for settings, so onResume can
                            // finish the download on return.
                            pendingPermissionDownload = true;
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

        AppController.getInstance().setConnectivityListener(this);

        // This runs once on return from settings. The download starts only if the permission was
        // granted there, and the flag is cleared either way.
        if (pendingPermissionDownload) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                switch (pendingDownloadType) {
                    case 0:
                        downloadPayslip();
                        break;
                    case 1:
                        downloadTaxStatement();
                        break;
                }
            }
            pendingPermissionDownload = false;
        }
    }

    @Override
    public void onSuccessResponse(Object response) {

    }

    @Override
    public <T> void onSuccessResponse(String apiName, T response, String responseBytes, Response error) {
        // Any exception while rendering either response dismisses the dialog, shows a toast and
        // leaves the screen through onBackPressed.
        try {
            switch (apiName) {
                case "getFiscalPeriods":
                    FiscalPeriodModel fiscalPeriodModel = (FiscalPeriodModel) response;
                    // The fiscal periods are also stored in MemoryStore under "PayslipFY" before
                    // they are shown.
                    MemoryStore.put("PayslipFY", fiscalPeriodModel.getFiscalPeriod());
                    showFiscalPeriods(fiscalPeriodModel.getFiscalPeriod());
                    break;

                case "getSalaryDetails":
                    showSalaryData((PaySlipDataModel) response);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utility.dismissDialogSafely(progressDialog);
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    private void findViews() {
        toolbar = this.findViewById(R.id.toolbarPaySlip);
        coordinatorLayout = this.findViewById(R.id.clPaySlip);
        swipeRefresh = this.findViewById(R.id.swipeRefreshPaySlip);

        monthlyBreakupLabel = findViewById(R.id.tvPaySlipMonthlyBreakup);

        salaryDownloadLabel = findViewById(R.id.tvPaySlipSalaryDownload);
        taxStatDownloadLabel = findViewById(R.id.tvPaySlipTaxStatDownload);

        salaryLayout = findViewById(R.id.llPaySlipSalary);
        ytdLayout = findViewById(R.id.llPaySlipYTD);

        salaryDeductionLayout = findViewById(R.id.rlPaySlipSalaryDeduction);
        salaryLwpLayout = findViewById(R.id.rlPaySlipSalaryLWP);

        ytdDeductionLayout = findViewById(R.id.rlPaySlipYTDDeduction);
        ytdLwpLayout = findViewById(R.id.rlPaySlipYTDLWP);

        fiscalSpinner = findViewById(R.id.spPaySlipFiscalPeriods);
        barChart = findViewById(R.id.barChartPaySlip);
        scrollView = findViewById(R.id.scrollViewPaySlip);

        salaryLabel = findViewById(R.id.tvPaySlipSalaryLabel);
        ytdLabel = findViewById(R.id.tvPaySlipYTDLabel);

        salaryGross = findViewById(R.id.tvPaySlipSalaryGross);
        salaryNet = findViewById(R.id.tvPaySlipSalaryNet);
        ytdGross = findViewById(R.id.tvPaySlipYTDGross);
        ytdNet = findViewById(R.id.tvPaySlipYTDNet);

        salaryDeductionLabel = findViewById(R.id.tvPaySlipSalaryDeduction);
        salaryLwpLabel = findViewById(R.id.tvPaySlipSalaryLWP);

        ytdDeductionLabel = findViewById(R.id.tvPaySlipYTDDeduction);
        ytdLwpLabel = findViewById(R.id.tvPaySlipYTDLWP);

        salaryDownloadLayout = findViewById(R.id.llPaySlipSalaryDownload);
        taxStatDownloadLayout = findViewById(R.id.llPaySlipTaxStatDownload);
        // The tax-statement download appears only when the company has the "itstatement" module
        // enabled.
        taxStatDownloadLayout.setVisibility(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("itstatement") ? View.VISIBLE : View.GONE);

        loanLayout = findViewById(R.id.llPaySlipLoan);
        loanCard = findViewById(R.id.cardPaySlipLoan);
        ytdCard = findViewById(R.id.cardPaySlipYTD);

        salaryExpandIcon = findViewById(R.id.iconPaySlipSalaryExpand);
        ytdExpandIcon = findViewById(R.id.iconPaySlipYTDExpand);

        noDataLayout = findViewById(R.id.llNoDataAvailable);

        payslipProgress = findViewById(R.id.pbPlaySlipDownload);
        taxStatProgress = findViewById(R.id.pbITStatementDownload);
    }

    /**
     * The returned call is kept so onDestroy can cancel it. The answer arrives through
     * onSuccessResponse as "getFiscalPeriods".
     */
    private void fetchFiscalPeriods() {
        fiscalPeriodCall = PaySlipApi.getInstance().fetchFiscalPeriods(apiClient, coordinatorLayout);
    }

    private void initApiClient() {
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    /**
     * Both requests are sent without waiting for each other, and loadCount decides when both have
     * been handled.
     */
    private void reloadData() {
        fetchFiscalPeriods();
        fetchSalaryDetails("", true);
    }

    private void fetchSalaryDetails(String fiscalPeriodId, boolean isFirstCall) {
        // Only the first call of a load, from reloadData, asks for its response to be stored in
        // MemoryStore. Spinner-driven fetches pass false.
        logSalaryDetails = isFirstCall;
        salaryDetailsCall = PaySlipApi.getInstance().fetchSalaryDetails(apiClient, coordinatorLayout, fiscalPeriodId);
    }

    /**
     * Clears the downloading flags and swaps each active progress bar back for the download icon.
     */
    private void resetDownloadProgress() {
        if (payslipDownloading) {
            payslipDownloading = false;
            payslipProgress.setVisibility(View.GONE);
            salaryDownloadLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_download_dark_gray, 0);
        }

        if (taxStatDownloading) {
            taxStatDownloading = false;
            taxStatProgress.setVisibility(View.GONE);
            taxStatDownloadLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_download_dark_gray, 0);
        }

        if (payslipDownloading && taxStatDownloading) {
            payslipDownloading = false;
            payslipProgress.setVisibility(View.GONE);
            salaryDownloadLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_download_dark_gray, 0);

            taxStatDownloading = false;
            taxStatProgress.setVisibility(View.GONE);
            taxStatDownloadLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_download_dark_gray, 0);
        }
    }

    private void loadInitialData() {
        // Starting at 1 means the first spinner event after launch already counts as a real
        // selection, unlike after a refresh.
        spinnerEventCount = 1;

        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress(getString(R.string.fetching_salary_details));
            reloadData();
        } else {
            // Without a connection nothing is requested, and only the no-data layout is shown.
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void downloadTaxStatement() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            // The folder is the app folder path plus "ITStmt". The file name joins the employee
            // code and period name; for example, code E17 and period "Mar" give
            // "ITStmt_E17_Mar.pdf".
            ytdSalary.setFolderPath(FileUtility.getAppFolderPath(this) + "ITStmt");
            ytdSalary.setFileName("ITStmt_" + GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "_" + ytdSalary.getPeriodName() + ".pdf");
            startTaxStatDownload();
        }
    }

    private void downloadPayslip() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            // The same as the tax statement but with a "Payslip" folder and prefix, so code E17
            // and period "Mar" give "Payslip_E17_Mar.pdf".
            lastSalary.setFolderPath(FileUtility.getAppFolderPath(this) + "Payslip");
            lastSalary.setFileName("Payslip_" + GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "_" + lastSalary.getPeriodName() + ".pdf");
            startPayslipDownload();
        }
    }

    private void registerDownloadReceiver() {
        // Receives download progress and failure broadcasts from DownloadService
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_progress");
        intentFilter.addAction("downloadFailed");

        bManager.registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Draws one bar per month, at x equal to the list index and with the net pay as its height. It
     * also shows the month flagged as the last salary in the salary card.
     */
    private void showSalaryChart() {
        ArrayList<BarEntry> yValueSalary = new ArrayList<>();
        ArrayList<String> monthLabels = new ArrayList<>();

        if (paySlipData.getMonthSalaryData() != null) {
            for (int i = 0; i < paySlipData.getMonthSalaryData().size(); i++) {
                MonthlySalaryOrYTDDataModel monthlySalary = paySlipData.getMonthSalaryData().get(i);
                // Net pay is cast to int before plotting, so 45678.9 becomes a bar of height
                // 45678.
                yValueSalary.add(new BarEntry(i, (int) monthlySalary.getNetPay()));
                monthLabels.add(monthlySalary.getPeriodName());

                // If several months are flagged, the last one in the list wins. If none are
                // flagged, lastSalary and the card keep their previous values.
                if (monthlySalary.isLastSalary())
                    showSalaryDetails(monthlySalary);
            }
        }

        BarDataSet salary = new BarDataSet(yValueSalary, getString(R.string.salary_per_month));
        salary.setDrawValues(false);
        salary.setColor(getResources().getColor(R.color.color_CEE1F3));
        salary.setBarBorderWidth(1.5f);
        salary.setBarBorderColor(getResources().getColor(R.color.color_277FDD));

        // barChart.getData() is the same barData set on the first pass. Clearing it removes the
        // old data set, so only the new one remains after addDataSet.
        if (barData == null) {
            barData = new BarData(salary);
        } else {
            barChart.getData().clearValues();
            barChart.getData().notifyDataChanged();

            barChart.clear();
            barChart.removeAllViews();
            barChart.notifyDataSetChanged();

            barData.addDataSet(salary);
        }

        barChart.setData(barData);
        barChart.getData().notifyDataChanged();
        barChart.notifyDataSetChanged();

        // The formatter maps bar index i to the i-th period name. The x-axis and the marker share
        // it, so labels and tooltips stay aligned.
        monthLabelFormatter.setLabels(monthLabels);

        barChart.getXAxis().setValueFormatter(monthLabelFormatter);
        MarkerView mv = new ChartMarkerView(this, monthLabelFormatter);

        mv.setChartView(barChart); // For bounds control
        barChart.setMarker(mv);

        // The animation replays the bars rising over 2000 ms on every data load.
        barChart.animateY(2000);
        barChart.invalidate();
    }

    /**
     * Sets up one-time chart and icon styling before any data arrives. showSalaryChart then only
     * supplies data and labels.
     */
    private void setupChart() {
        monthlyBreakupLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow, 0);
        salaryDownloadLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_download_dark_gray, 0);
        taxStatDownloadLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_download_dark_gray, 0);
        salaryDownloadLabel.setCompoundDrawablePadding(10);
        taxStatDownloadLabel.setCompoundDrawablePadding(10);

        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        //Chart related stuff
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(true);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 stops the axis from placing labels between whole indexes, so each bar
        // gets exactly one month label.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawGridLines(false);

        barChart.getAxisRight().setEnabled(false);

        YAxis leftAxis = barChart.getAxisLeft();
        // The value axis starts at 0 and shows 5 labels, so bars are never drawn from a non-zero
        // baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(5);

        // Zoom is capped at 1.2 times on both axes, so pinch zoom can enlarge the chart only
        // slightly.
        barChart.getViewPortHandler().setMaximumScaleX(1.2f);
        barChart.getViewPortHandler().setMaximumScaleY(1.2f);
    }

    private void showLoanBalances() {
        // Keeps the first child and removes the loan rows added before, so a reload does not
        // duplicate them.
        loanLayout.removeViews(1, loanLayout.getChildCount() - 1);

        for (int i = 0; i < paySlipData.getLoanBalanceData().size(); i++) {
            LoanBalanceDataModel loanBalanceData = paySlipData.getLoanBalanceData().get(i);

            // Each loan gets its own inflated row, showing the loan type and its rounded balance.
            View view = layoutInflater.inflate(R.layout.include_loan_layout, null);
            AppCompatTextView loanName = view.findViewById(R.id.tvLabel);
            AppCompatTextView loanAmt = view.findViewById(R.id.tvPaySlipLoanAmt);

            loanName.setText(loanBalanceData.getLoanType());
            loanAmt.setText(Utility.formatRoundedAmount(loanBalanceData.getBalance()));

            loanLayout.addView(view);
        }
    }

    private void showSalaryDetails(MonthlySalaryOrYTDDataModel monthlySalary) {
        // The shown month becomes the source for the payslip download.
        this.lastSalary = monthlySalary;

        salaryLabel.setText(getString(R.string.two_values_with_space, getString(R.string.salary_details), monthlySalary.getPeriodName()));
        salaryGross.setText(Utility.formatRoundedAmount(monthlySalary.getTotalEarning()));
        salaryNet.setText(Utility.formatRoundedAmount(monthlySalary.getNetPay()));

        salaryDeductionLabel.setText(Utility.formatRoundedAmount(monthlySalary.getTotalDeduction()));
        salaryLwpLabel.setText(String.valueOf(monthlySalary.getLOP()));
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Stores the response in MemoryStore when flagged, then redraws the chart and shows or hides
     * the YTD and loan cards by whether their lists have entries. A null response leaves the
     * earlier data on screen but still counts toward loadCount.
     */
    public void showSalaryData(PaySlipDataModel paySlipData) {
        Log.d("Payslip", "loadSpinnerData");
        loadCount++;

        if (logSalaryDetails) {
            MemoryStore.put("PayslipSalDetails", paySlipData);
            logSalaryDetails = false;
        }

        if (paySlipData != null) {
            this.paySlipData = paySlipData;
            showSalaryChart();

            if (paySlipData.getYTDData() != null && paySlipData.getYTDData().size() > 0) {
                ytdCard.setVisibility(View.VISIBLE);
                showYtdSummary();
            } else
                ytdCard.setVisibility(View.GONE);

            if (paySlipData.getLoanBalanceData() != null && paySlipData.getLoanBalanceData().size() > 0) {
                loanCard.setVisibility(View.VISIBLE);
                showLoanBalances();
            } else
                loanCard.setVisibility(View.GONE);
        }

        // This uses >= 2, so after the first two loads every later salary response, from a spinner
        // change or a refresh, also re-enables the controls and closes the dialog.
        if (loadCount >= 2) {
            fiscalSpinner.setEnabled(true);
            salaryDownloadLayout.setEnabled(true);
            taxStatDownloadLayout.setEnabled(true);
            swipeRefresh.setRefreshing(false);
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    /**
     * Fills the spinner with period names and selects the period flagged as default. An empty or
     * null list shows the no-data layout instead.
     */
    public void showFiscalPeriods(ArrayList<FiscalPeriodDetailsModel> fiscalPeriodsList) {
        Log.d("Payslip", "loadSpinnerData");
        loadCount++;

        // fiscalPeriods holds the periods shown, which onItemSelected indexes by spinner position.
        fiscalPeriods.clear();
        if (fiscalPeriodsList != null)
            fiscalPeriods.addAll(fiscalPeriodsList);

        if (fiscalPeriodsList != null && fiscalPeriodsList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);

            // This stays -1 when no period is flagged as default.
            int indexOfDefaultPeriod = -1;
            ArrayList<String> periodNames = new ArrayList<>();

            for (int i = 0; i < fiscalPeriodsList.size(); i++) {
                FiscalPeriodDetailsModel fiscalPeriod = fiscalPeriodsList.get(i);
                periodNames.add(fiscalPeriod.getName());

                if (fiscalPeriod.isDefault())
                    indexOfDefaultPeriod = i;
            }

            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, periodNames);

            fiscalSpinner.setAdapter(spinnerAdapter);
            // Passing false selects without animation. The listener is attached only after the
            // selection, and spinnerEventCount decides whether any resulting event triggers a
            // fetch.
            fiscalSpinner.setSelection(indexOfDefaultPeriod, false);
            fiscalSpinner.setOnItemSelectedListener(this);

            // The YTD label is named here from the selected period, before any YTD data arrives.
            ytdLabel.setText(getString(R.string.two_values_with_space, getString(R.string.ytd_for_year), fiscalSpinner.getSelectedItem()));
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }

        // This uses == 2, so only when this response is the second load handled does it unlock the
        // controls. Later fiscal-period responses leave that to showSalaryData.
        if (loadCount == 2) {
            fiscalSpinner.setEnabled(true);
            salaryDownloadLayout.setEnabled(true);
            taxStatDownloadLayout.setEnabled(true);
            swipeRefresh.setRefreshing(false);
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    /**
     * Both API failure callbacks, for either request, end here: the refresh indicator and dialog
     * stop, and the no-data layout is shown.
     */
    public void showLoadError() {
        swipeRefresh.setRefreshing(false);
        Utility.dismissDialogSafely(progressDialog);
        noDataLayout.setVisibility(View.VISIBLE);
    }
}
