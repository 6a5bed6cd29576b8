/*
 * Shows a user's tax declarations for a chosen fiscal year, lets them pick between two tax
 * regimes, and handles proof attachments and a Form 16B download. Fiscal periods are loaded first,
 * and their callback fills the year spinner. Selecting a year fetches the declaration types, and
 * the result is reordered and filtered by the regime radio buttons before it reaches the list
 * adapter. One RequestHandler carries every API call and answers through onSuccessResponse, which
 * routes the replies by tag. File downloads run in DownloadService, and their progress comes back
 * as local broadcasts matched against pendingDownloads.
 */
package com.bratetra.ess.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LongSparseArray;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.DeclarationTypeAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.TaxDeclarationController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.declarationModels.DeclarationSubTypeModel;
import com.bratetra.ess.models.declarationModels.DeclarationTypeModel;
import com.bratetra.ess.models.paySlipModels.FiscalPeriodDetailsModel;
import com.bratetra.ess.models.paySlipModels.FiscalPeriodModel;
import com.bratetra.ess.receivers.ServiceRunningChecker;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is both the API callback and the listener for the refresh gesture, the spinner,
 * list item clicks and button clicks, so each of these events comes back here and is routed by tag
 * or view id.
 */
public class DeclarationActivity extends BaseActivity implements ResponseCallback, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener, ItemClickListener , View.OnClickListener{

    private Toolbar toolbar;
    /**
     * Each API call is kept in a field so that onDestroy can cancel it if it is still in flight.
     */
    private Call<AppMainModel<ArrayList<DeclarationTypeModel>>> declarationTypesCall;
    /**
     * Stays null until the first fiscal-period request, and loadFiscalPeriods checks this to
     * choose between creating a request and cloning it for a retry.
     */
    private Call<AppMainModel<FiscalPeriodModel>> fiscalPeriodCall;
    private ProgressDialog progressDialog;
    private AppCompatSpinner fiscalYearSpinner;
    private RecyclerView declarationList;
    private DeclarationTypeAdapter declarationAdapter;
    private RequestHandler apiClient;
    /**
     * The one list shared by the adapter and the item-click lookup; it is cleared and refilled in
     * place, never replaced.
     */
    private ArrayList<DeclarationTypeModel> declarationTypes = new ArrayList<>();
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout progressLayout;
    private LinearLayout noDataLayout;
    private RadioButton preBudgetRadio,postBudgetRadio;
    /**
     * Maps a download id, taken from the system clock, to the string viewType followed by position
     * of the row that started it; for example, viewType 0 and position 3 give "03".
     */
    private LongSparseArray<String> pendingDownloads = new LongSparseArray<>();
    /**
     * Set once the user is sent to the app settings for storage permission, so that onResume can
     * report whether permission was granted on return.
     */
    private boolean permissionRecheckPending = false;
    private Call<AppMainModel<DeclarationTypeModel>> deleteAttachmentCall;
    private Call<AppMainModel<DeclarationTypeModel>> saveDeclarationCall;
    private LinearLayout form16DownloadLayout;
    private AppCompatTextView yearLockStatusLabel;
    private MaterialButton viewTaxButton;
    /**
     * Holds the declaration type with code NEW_OLD_REGIME, which is taken out of the list when
     * declarations load. Until then it is an empty model.
     */
    private DeclarationTypeModel regimeDeclarationType = new DeclarationTypeModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The regime listener below is attached after the fiscal-period request starts, so it only
        // saves once the user, or later code, changes the radio state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declaration);
        bindViews();
        setupToolbar();
        setupRecyclerView(declarationTypes);
        setListeners();
        registerDownloadReceiver();
        initApiClient();
        loadFiscalPeriods();
        preBudgetRadio.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Checking pre-budget stores 1.0 and checking the other option stores 2.0;
            // onDeclarationTypesLoaded reads these same values back to set the radios.
            double declaredAmount = 1.0f;

            if (!isChecked){
                declaredAmount = 2.0f;
            }
            try {
                // Only the first sub-type with code NEW_OLD_REGIME is updated and saved; the break
                // stops the loop there.
                for (int i = 0; i < regimeDeclarationType.getDeclarationSubTypeModels().size(); i++) {
                    if (regimeDeclarationType.getDeclarationSubTypeModels().get(i).getCode().equals("NEW_OLD_REGIME")) {
                        regimeDeclarationType.getDeclarationSubTypeModels().get(i).setDeclaredAmount(declaredAmount);
                        regimeDeclarationType.getDeclarationSubTypeModels().get(i).setToken(GlobalData.currentCompanyCode);
                        // The sub-type is tagged with the fiscal period selected in the spinner,
                        // so the saved regime belongs to that year.
                        regimeDeclarationType.getDeclarationSubTypeModels().get(i).setFiscalPeriodId(((FiscalPeriodDetailsModel) fiscalYearSpinner.getAdapter().getItem(fiscalYearSpinner.getSelectedItemPosition())).getId());
                        saveDeclaration(regimeDeclarationType.getDeclarationSubTypeModels().get(i));
                        break;
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }


    /**
     * Finds every view and wires the two click targets. The Form 16B row is shown only when the
     * company details report the Form16BReport module as visible.
     */
    private void bindViews() {
        getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbarDecl);
        coordinatorLayout = findViewById(R.id.clDecl);

        form16DownloadLayout = findViewById(R.id.llForm16Download);
        form16DownloadLayout.setOnClickListener(this);

        CompanyDetailsModel companyDetails = GlobalData.getInstance().getCompanyDetails();

        if (companyDetails.getModuleVisibilityByName("Form16BReport")){
            form16DownloadLayout.setVisibility(View.VISIBLE);
        }else{
            form16DownloadLayout.setVisibility(View.GONE);

        }

        noDataLayout = findViewById(R.id.llNoDataAvailable);

        preBudgetRadio = findViewById(R.id.rbnPreBudget);
        postBudgetRadio = findViewById(R.id.rbnPostBudget);

        declarationList = findViewById(R.id.recDeclList);
        refreshLayout = findViewById(R.id.refreshDecl);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        fiscalYearSpinner = findViewById(R.id.spDeclFYear);

        progressLayout = findViewById(R.id.llDeclProgress);

        yearLockStatusLabel = findViewById(R.id.lblYearLockStatus);
        viewTaxButton = findViewById(R.id.btnViewTax);
        viewTaxButton.setOnClickListener(this);
    }


    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Builds a new adapter over the given list each time it is called, so a reload swaps the
     * adapter rather than only notifying it.
     */
    private void setupRecyclerView(ArrayList<DeclarationTypeModel> lmtList) {
        RecyclerView.LayoutManager recyceLeaveHistory = new LinearLayoutManager(this);
        declarationList.setLayoutManager(recyceLeaveHistory);
        declarationList.setHasFixedSize(true);
        declarationAdapter = new DeclarationTypeAdapter(this, this, lmtList);
        declarationList.setAdapter(declarationAdapter);
        declarationAdapter.notifyDataSetChanged();
    }


    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        fiscalYearSpinner.setOnItemSelectedListener(this);
    }


    /* =========================
                        FISCAL YEARS
                    ===========================*/
    private void loadFiscalPeriods() {
        // With no connection, the spinner and the progress indicators are reset right away, since
        // no callback will come to do it.
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            refreshLayout.setRefreshing(true);
            // A Retrofit Call can run only once, so later retries execute a clone under the same
            // tag, and onSuccessResponse handles them the same way as the first reply.
            if (fiscalPeriodCall == null) {
                // 1️⃣ First call: create a fresh request
                fiscalPeriodCall = TaxDeclarationController.getInstance()
                        .getFiscalPeriods(apiClient, coordinatorLayout);
            } else {
                // 2️⃣ Retry call: reuse the same request
                apiClient.executeWithTag(
                        fiscalPeriodCall.clone(),
                        coordinatorLayout,
                        "getCompanyFiscalPeriods"
                );
            }
        } else {
            hideProgress();
        }
    }

    /**
     * Picks the first period marked default. If none is marked, the spinner keeps its own first
     * item, and setting the adapter still leads to onItemSelected, which loads declarations.
     */
    private void populateFiscalPeriods(ArrayList<FiscalPeriodDetailsModel> fiscalPeriods) {

        int defaultSelectedPosition = -1;

        // An empty list clears the shown declarations and stops the progress, because no item will
        // be selected to trigger a fetch.
        if (fiscalPeriods.size() > 0) {
            for (int i = 0; i < fiscalPeriods.size(); i++) {
                if (fiscalPeriods.get(i).isDefault()) {
                    defaultSelectedPosition = i;
                    break;
                }
            }
        }else{
            declarationTypes.clear();
            declarationAdapter.notifyDataSetChanged();
            hideProgress();
        }

        // The spinner shows each period through its toString and hands back the period model
        // through getItem.
        ArrayAdapter<FiscalPeriodDetailsModel> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, fiscalPeriods);
        fiscalYearSpinner.setAdapter(adapter);

        // For example, if the third period is the default, position 2 is selected, and
        // onItemSelected then fetches that year's declarations.
        if (defaultSelectedPosition >= 0) {
            fiscalYearSpinner.setSelection(defaultSelectedPosition);
        }
    }

    private void initApiClient() {
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    /**
     * Requests declaration types for the period now selected in the spinner; the reply comes back
     * to onSuccessResponse under the tag GetITaxDeclarationTypes.
     */
    private void fetchDeclarations() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress(getString(R.string.please_wait));

            // This assumes the spinner has an adapter and a valid selection, which is true once
            // fiscal periods have been filled in.
            declarationTypesCall = TaxDeclarationController.getInstance().getDeclarationTypes2(apiClient, coordinatorLayout, ((FiscalPeriodDetailsModel) fiscalYearSpinner.getAdapter().getItem(fiscalYearSpinner.getSelectedItemPosition())).getId());
        } else {
            hideProgress();
        }
    }

    /**
     * One dialog is created lazily and reused. It cannot be cancelled, so it stays up until
     * hideProgress or a dismiss call in a callback.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.wait_for_a_while));
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Resets every busy indicator together: the spinner is enabled again, the swipe spinner stops,
     * the inline progress hides and the dialog is dismissed.
     */
    private void hideProgress() {
        fiscalYearSpinner.setEnabled(true);
        refreshLayout.setRefreshing(false);
        progressLayout.setVisibility(View.INVISIBLE);
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Swaps in the server's updated type at the index of the type with the same id, keeping the
     * list order. If no id matches, or the model is null, the list is left as it was but still
     * redrawn.
     */
    private void replaceDeclarationType(DeclarationTypeModel newDecType) {
        if (newDecType != null) {
            for (int i = 0; i < declarationTypes.size(); i++) {
                if (declarationTypes.get(i).getId().equals(newDecType.getId())) {
                    declarationTypes.remove(i);
                    declarationTypes.add(i, newDecType);
                    break;
                }
            }
        }
        declarationAdapter.notifyDataSetChanged();
        noDataLayout.setVisibility(declarationTypes.size() > 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * Sorts the server list and pulls out the regime type, sets the radio buttons from the regime
     * sub-types, and then shows only the sub-types that pass the regime filter.
     */
    private void onDeclarationTypesLoaded(ArrayList<DeclarationTypeModel> list) {
        declarationTypes.clear();
        if (list != null) {
            // The list is reordered and shortened in place, so the caller's list object changes
            // too. The loop goes on past both codes, so neither hides the other.
            for(int i = 0; i < list.size(); i++) {
                // Codes are compared without regard to case, so "us80c" is moved to the front just
                // as "US80C" is.
                if(list.get(i).getCode().equalsIgnoreCase("US80C")) {
                    DeclarationTypeModel temp = list.get(i);
                    list.remove(i);
                    list.add(0, temp);
                    continue;
                }
                if (list.get(i).getCode().equalsIgnoreCase("NEW_OLD_REGIME")){
                    this.regimeDeclarationType = list.get(i);
                    list.remove(i);
                    i--;
                }
            }
            // The regime sub-types decide the radios: LOCK_NEW_OLD_REGIME disables them, and
            // NEW_OLD_REGIME chooses which one is checked.
            try  {
                for (int i = 0; i < regimeDeclarationType.getDeclarationSubTypeModels().size(); i++) {

                    // A lock amount of exactly 1.0 disables both radios. Any other value enables
                    // them, unless the selected fiscal period is itself declaration-locked.
                    if (regimeDeclarationType.getDeclarationSubTypeModels().get(i).getCode().equalsIgnoreCase("LOCK_NEW_OLD_REGIME")){

                        // The amount is compared with == on a double, so only a stored value of
                        // exactly 1.0 counts as locked.
                        if (regimeDeclarationType.getDeclarationSubTypeModels().get(i).getDeclaredAmount() == 1.0){

                            this.preBudgetRadio.setEnabled(false);
                            this.postBudgetRadio.setEnabled(false);

                        }else {
                            this.preBudgetRadio.setEnabled(true);
                            this.postBudgetRadio.setEnabled(true);
                            // A locked fiscal year keeps the regime choice fixed even when the
                            // lock sub-type does not.
                            FiscalPeriodDetailsModel fiscalPeriodDetailsModel = (FiscalPeriodDetailsModel) fiscalYearSpinner.getAdapter().getItem(fiscalYearSpinner.getSelectedItemPosition());
                            if (fiscalPeriodDetailsModel.isDeclarationLocked()){
                                this.preBudgetRadio.setEnabled(false);
                                this.postBudgetRadio.setEnabled(false);
                            }
                        }
                    }
                    // Amounts of 0.0 and 1.0 both check pre-budget, and 2.0 checks post-budget;
                    // any other value leaves the radios as they were.
                    if (regimeDeclarationType.getDeclarationSubTypeModels().get(i).getCode().equalsIgnoreCase("NEW_OLD_REGIME")){
                       double declaredAmount= regimeDeclarationType.getDeclarationSubTypeModels().get(i).getDeclaredAmount();
                       if(declaredAmount==0.0){
                           preBudgetRadio.setChecked(true);
                       }
                       else if(declaredAmount==1.0){
                           preBudgetRadio.setChecked(true);
                       }else if(declaredAmount==2.0){
                           postBudgetRadio.setChecked(true);
                       }

                    }
                }
            } catch (Throwable e) {
                Utility.showErrorSnackBarMessage(coordinatorLayout, e.toString(), Snackbar.LENGTH_LONG, 2);
              e.printStackTrace();
            }
            // The radios have been set before this runs, so filterSubTypes reads the regime that
            // was just loaded.
            declarationTypes.addAll(filterSubTypes(list) );
            setupRecyclerView(declarationTypes);
        }
    }


    /**
     * Works in place: sub-types are removed from each type's own list, and types left with no
     * sub-types are dropped from the returned list. Any exception is printed, and whatever was
     * built up to that point is returned.
     */
    private ArrayList<DeclarationTypeModel> filterSubTypes(ArrayList<DeclarationTypeModel> types) {
        ArrayList<DeclarationTypeModel> filtereddeclarationModels = new ArrayList<>();
        try {
            // Pre-budget checked means sub-types whose tax method is "NewRegime" are removed;
            // otherwise those marked "OldRegime" are removed. Sub-types flagged as hidden for ESS
            // are removed in both cases.
            String selectedRegims = preBudgetRadio.isChecked() ? "NewRegime" : "OldRegime";
            for (DeclarationTypeModel declarationType : types) {
                for (Iterator<DeclarationSubTypeModel> iterator = declarationType.getDeclarationSubTypeModels().iterator(); iterator.hasNext(); ) {
                    DeclarationSubTypeModel subType = iterator.next();
                    // Going through the Iterator allows removal during the loop without a
                    // ConcurrentModificationException.
                    if (subType.getTaxMethod().equals(selectedRegims) || subType.isEssHide()) {
                        iterator.remove();
                    }
                }
                filtereddeclarationModels.add(declarationType);
            }

            // For example, a type whose two sub-types are both removed ends up with an empty list
            // and is left out of the result.
            for (Iterator<DeclarationTypeModel> iterator = filtereddeclarationModels.iterator(); iterator.hasNext(); ) {
                DeclarationTypeModel type = iterator.next();
                if (type.getDeclarationSubTypeModels().size() == 0) iterator.remove();;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filtereddeclarationModels;
    }


    /**
     * Handles the fiscal-period reply. A non-empty list goes to the spinner, and an empty or
     * missing one shows the no-data view and hides the spinner.
     */
    private void populateFiscalPeriods(FiscalPeriodModel fiscalDetailsModel) {
        ArrayList<FiscalPeriodDetailsModel> details = fiscalDetailsModel.getFiscalPeriod();
        // The list is stored under "PayslipFY" before the null check, so a null list is stored as
        // well.
        MemoryStore.put("PayslipFY", details);
        if (details != null && details.size() > 0) {

            populateFiscalPeriods(details);

            noDataLayout.setVisibility(View.GONE);

            fiscalYearSpinner.setVisibility(View.VISIBLE);
        } else {
            hideProgress();
            noDataLayout.setVisibility(View.VISIBLE);

            fiscalYearSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels every request that may still be running, so no callback reaches views that are gone,
     * then releases the receiver and the download service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (declarationTypesCall != null) declarationTypesCall.cancel();
        if (fiscalPeriodCall != null) fiscalPeriodCall.cancel();
        if (deleteAttachmentCall != null) deleteAttachmentCall.cancel();
        if (saveDeclarationCall != null) saveDeclarationCall.cancel();

        if (downloadReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);

        // Stopping the service here means a download does not carry on after this screen is
        // closed.
        if (ServiceRunningChecker.isServiceRunning(this, DownloadService.class)) {
            Intent serviceIntent = new Intent(this, DownloadService.class);
            stopService(serviceIntent);
        }
        clearPendingDownloads();
    }

    private void clearPendingDownloads() {
        if (pendingDownloads != null) pendingDownloads.clear();
    }


    /**
     * Listens only through LocalBroadcastManager, for progress and failure actions sent inside the
     * app.
     */
    private void registerDownloadReceiver() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_progress");
        filter.addAction("downloadFailed");
        manager.registerReceiver(downloadReceiver, filter);
    }

    /**
     * Each broadcast enables the Form 16B row again. Only completed downloads whose id is in
     * pendingDownloads get the open-file snackbar and are removed from the map.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Form 16B downloads are started without an id, so they arrive as -1 and never match a
            // pending attachment.
            long downloadId = intent.getLongExtra("downloadUniqueID", -1);
            String action = intent.getAction();
            form16DownloadLayout.setEnabled(true);

            if (action != null && action.equals("message_progress")) {
                DownloadModel downloadModel = (DownloadModel) intent.getParcelableExtra("downloadModel");
                // Any progress below 100 is only logged, with its current and total file size.
                if (downloadModel.getProgress() == 100) {
                    if (downloadId != -1 && pendingDownloads.get(downloadId) != null) {
                        String filePath = intent.getStringExtra("FileURL");
                        FileUtility.showDownloadSnackbar(coordinatorLayout, DeclarationActivity.this, filePath);
                        for (int i = 0; i < pendingDownloads.size(); i++) {
                            if (downloadId == pendingDownloads.keyAt(i)) {
                                pendingDownloads.removeAt(i);
                                break;
                            }
                        }
                    }
                } else {
                    Log.e("DownloadModel PROG", downloadModel.getCurrentFileSize() + " Of " + downloadModel.getTotalFileSize());
                }
            } else {
                // Every broadcast that is not a progress message is treated as a failure. Its id
                // is removed if it is pending, and its error is shown in a snackbar that stays
                // until dismissed.
                if (pendingDownloads.get(downloadId) != null) {
                    for (int i = 0; i < pendingDownloads.size(); i++) {
                        if (downloadId == pendingDownloads.keyAt(i)) {
                            pendingDownloads.removeAt(i);
                            break;
                        }
                    }
                }
                String errorMsg = intent.getStringExtra("downloadFailedMessage");
                Utility.showErrorSnackBarMessage(coordinatorLayout, errorMsg, Snackbar.LENGTH_INDEFINITE, 3);
            }
        }
    };



    /**
     * Serialises one sub-type to JSON and posts it. The reply arrives under the tag
     * SaveITaxDeclaration, which reloads the declarations.
     */
    private void saveDeclaration(DeclarationSubTypeModel declModel) {
        try {

            Gson gson = new Gson();

            // The TypeToken here names a single DeclarationSubTypeModel, not a list, despite the
            // variable name.
            Type list = new TypeToken<DeclarationSubTypeModel>() {
            }.getType();

            String saveDeclarationModel = gson.toJson(declModel, list);
            // The payload carries the session token, so it is not logged
            Log.e("TAG", "saveDeclarationModel");
            showProgress(getString(R.string.please_wait));
            saveDeclarationCall = TaxDeclarationController.getInstance().saveDeclarationProof(apiClient, coordinatorLayout, saveDeclarationModel);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Gives the attachment a folder path and a file name ending in .zip, then hands the URL, id,
     * name and folder to DownloadService. The result arrives through downloadReceiver.
     */
    private void downloadAttachment(DeclarationSubTypeModel attachmentModel, String endPoint, String folderName, long downloadID) {
        Toast.makeText(this, getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        attachmentModel.setFolderPath(FileUtility.getAppFolderPath(this) + folderName);
        attachmentModel.setFileName(attachmentModel.getName() + ".zip");
        Uri urls;

        // The URL is built from the endpoint, the selected fiscal period id and the sub-type id.
        urls = FileUtility.buildFiscalDeclarationUri(endPoint, ((FiscalPeriodDetailsModel) fiscalYearSpinner.getAdapter().getItem(fiscalYearSpinner.getSelectedItemPosition())).getId(), attachmentModel.getId());

        Intent intentService = new Intent(DeclarationActivity.this, DownloadService.class);
        intentService.putExtra("downloadUrl", urls.toString());
        // The same id goes into pendingDownloads, and it comes back in the broadcast as
        // downloadUniqueID.
        intentService.putExtra("downloadUniqueID", downloadID);
        intentService.putExtra("fileName", attachmentModel.getFileName());
        intentService.putExtra("folderPath", attachmentModel.getFolderPath());
        startService(intentService);
    }

    /**
     * Builds the row menu with item ids 1 to 4, which the switch below matches. Download and
     * delete are added only when an attachment exists.
     */
    private void showItemMenu(AppCompatImageView menuIcon, DeclarationSubTypeModel proof, int viewType, int position) {
        PopupMenu popupMenu = new PopupMenu(this, menuIcon);
        popupMenu.getMenu().add(0, 1, 0, R.string.edit).setIcon(R.drawable.ic_edit);
        popupMenu.getMenu().add(0, 2, 0, R.string.attach_proof).setIcon(R.drawable.ic_attach);

        if (proof.isAttachmentAvailable()) {
            popupMenu.getMenu().add(0, 3, 0, R.string.get_proof).setIcon(R.drawable.ic_download_dark_gray);
            popupMenu.getMenu().add(0, 4, 0, R.string.delete_proof).setIcon(R.drawable.ic_delete);
            // Download is disabled while this row's key is still pending, so one proof cannot be
            // fetched twice at once.
            if (pendingDownloads.indexOfValue("" + viewType + position) >= 0) {
                popupMenu.getMenu().findItem(3).setEnabled(false);
            }
        }

        Utility.forceShowMenuIcons(popupMenu);

        // Edit and attach open other screens for a result (request codes 124 and 123). Download
        // and delete act here, and their results come back through the receiver and the API
        // callbacks.
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case 1:
                    Intent intent = new Intent(DeclarationActivity.this, EditDeclSubTypeActivity.class);
                    intent.putExtra("DeclSubTypeModel", proof);
                    intent.putExtra("FYearIdForDeclaration", fiscalYearSpinner.getSelectedItem() != null ? ((FiscalPeriodDetailsModel) fiscalYearSpinner.getAdapter().getItem(fiscalYearSpinner.getSelectedItemPosition())).getId() : "");
                    startActivityForResult(intent, 124);
                    break;
                case 2:
                    String fiscalPeriodId = fiscalYearSpinner.getSelectedItem() != null ? ((FiscalPeriodDetailsModel) fiscalYearSpinner.getAdapter().getItem(fiscalYearSpinner.getSelectedItemPosition())).getId() : "";

                    openDocumentSelection( proof.getName(), fiscalPeriodId, proof.getId());
                    break;
                case 3:
                    if (FileUtility.checkStoragePermission(coordinatorLayout, this)) {
                        menuItem.setEnabled(false);
                        // The system clock in milliseconds serves as the download id. The entry is
                        // added to the map after the service starts, and the receiver looks it up
                        // only when a broadcast arrives.
                        long uniqueID = System.currentTimeMillis();
                        downloadAttachment(proof, "DownloadITaxAttachment", "Declaration Proof", uniqueID);
                        pendingDownloads.put(uniqueID, "" + viewType + position);
                    }
                    break;
                case 4:
                    // With no connection, the confirm dialog is not shown at all.
                    if (Utility.checkInternetConnection(coordinatorLayout))
                        Utility.showConfirmDialog(this, R.string.delete_proof, getString(R.string.delete_decl_proof_msg),
                                (dialog, which) -> {
                                    String fpId = fiscalYearSpinner.getSelectedItem() != null ? ((FiscalPeriodDetailsModel) fiscalYearSpinner.getAdapter().getItem(fiscalYearSpinner.getSelectedItemPosition())).getId() : "";
                                    showProgress(getString(R.string.deleting_proof));
                                    deleteAttachmentCall = TaxDeclarationController.getInstance().deleteDeclarationProof(apiClient, coordinatorLayout, fpId, proof.getId());
                                }
                        );
                    break;
            }
            // Returning false tells the menu that this listener did not consume the click.
            return false;
        });
        popupMenu.show();
    }

    /**
     * Request 123 (attach proof) and 124 (edit) both reload the declarations on success and show
     * the Message text that the child screen returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 123 || requestCode == 124)
                && resultCode == RESULT_OK) {
            fetchDeclarations();
            Utility.showInfoSnackBarHtml(coordinatorLayout, data.getStringExtra("Message"), Snackbar.LENGTH_LONG);
        }

    }

    private void openDocumentSelection( String actName, String FiscalPeriodIDForUpload, String declrationsubtypeID){
        Intent documentSelIntent = new Intent(this, DeclarationDocumentSelectionActivity.class);
        documentSelIntent.putExtra("ActName", actName);
        documentSelIntent.putExtra("FiscalPeriodIDForUpload", FiscalPeriodIDForUpload);
        documentSelIntent.putExtra("declSubTypeId", declrationsubtypeID);
        startActivityForResult(documentSelIntent, 123);
    }

    /**
     * Downloads the Form 16B report for the selected year with header credentials attached. The
     * row stays disabled until any download broadcast enables it again.
     */
    private void downloadForm16B(){
        Toast.makeText(DeclarationActivity.this, getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        CompanyDetailsModel companyDetailsModel = GlobalData.getInstance().getCompanyDetails();
        Uri urls = FileUtility.buildFiscalPeriodUri( "api/IncomeTax/GetForm16BReport", ((FiscalPeriodDetailsModel) fiscalYearSpinner.getAdapter().getItem(fiscalYearSpinner.getSelectedItemPosition())).getId());

        Intent intentService = new Intent(DeclarationActivity.this, DownloadService.class);
        intentService.putExtra("downloadUrl", urls.toString());
        intentService.putExtra("BrateTraCode", companyDetailsModel.getBRATETRACompCode());
        intentService.putExtra("BrateTraToken", GlobalData.currentCompanyCode);
        intentService.putExtra("isHeader", true);
        intentService.putExtra("folderPath", FileUtility.getAppFolderPath(this) + "api/IncomeTax/GetForm16BReport");
        // No downloadUniqueID is sent, so the receiver reads -1 for this download and only enables
        // the row and logs progress.
        form16DownloadLayout.setEnabled(false);

        startService(intentService);


    }

    /* =========================
                API CALLBACKS
     ===========================*/
    @Override
    public <T> void onSuccessResponse(String tag, T body, String message, Response response) {
        // Each tag matches a request started from this screen. The body is cast to the type
        // expected for that tag.
        Log.e("TAG", "onSuccessResponse: "+response);
        switch (tag) {

            // No progress is hidden here: selecting a year starts the next request, and that
            // request's reply hides it.
            case "getCompanyFiscalPeriods":
                FiscalPeriodModel fiscalPeriodModel = (FiscalPeriodModel) body;
                populateFiscalPeriods(fiscalPeriodModel);
                break;

            // The raw list is stored in MemoryStore before onDeclarationTypesLoaded reorders and
            // filters it in place.
            case "GetITaxDeclarationTypes":
                hideProgress();
                ArrayList<DeclarationTypeModel> decList = (ArrayList<DeclarationTypeModel>) body;
                MemoryStore.put("DeclarationTypeList", decList);
                onDeclarationTypesLoaded(decList);
                break;

            // The reply is one updated type. It is stored under the same key as the full list, and
            // it replaces its row in place.
            case "DeleteITaxAttachment":
                Utility.dismissDialogSafely(progressDialog);
                DeclarationTypeModel newDeclModel = (DeclarationTypeModel) body;
                MemoryStore.put("DeclarationTypeList", newDeclModel);
                ArrayList<DeclarationTypeModel> returnedTypes = new ArrayList<>();
                returnedTypes.add(newDeclModel);
                // The return value is dropped; the call is kept because it strips the model's
                // sub-types in place, so the replaced row follows the current regime filter.
                filterSubTypes(returnedTypes);
                replaceDeclarationType(newDeclModel);
                Utility.showInfoSnackBarHtml(coordinatorLayout, message, Snackbar.LENGTH_LONG);
                break;

            // Reloading shows the saved amount as the server now holds it.
            case "SaveITaxDeclaration":
                hideProgress();
                fetchDeclarations();
                Utility.showInfoSnackBarHtml(coordinatorLayout, message, Snackbar.LENGTH_LONG);
                break;
            case "api/IncomeTax/GetForm16BReport":
                Log.w("TAG_GET_FORM_16_REPORT", "onSuccessResponse: "+response.isSuccessful() );

                break;
        }

    }

    @Override
    public void onSuccessResponse(Object body) {

    }

    /**
     * Every failure only resets the busy indicators; error messages, if any, are left to the
     * request handler.
     */
    @Override
    public void onFailureResponse(String tag, Throwable throwable) {
        hideProgress();
    }


    @Override
    public void onFailureFromAPI(String tag, Response response) {
        hideProgress();
    }


    /*  =================================
                SWIPE REFRESH LAYOUT CALLBACK
    ==================================== */
    @Override
    public void onRefresh() {
        // The spinner stays disabled until hideProgress runs, so the year cannot change during a
        // reload.
        fiscalYearSpinner.setEnabled(false);
        loadFiscalPeriods();
    }


    /*  =================================
             ITEM CLICK
     ==================================== */
    @Override
    public void onRecycleViewItemClick(View view, int position) {

    }

    /**
     * viewType is used as the index of the declaration type in declarationTypes, and position as
     * the index of the sub-type within that type.
     */
    @Override
    public void onRecycleViewItemClick(View view, int viewType, int position) {

        switch (view.getId()) {
            case R.id.ivDeclSubTypeMore:
                showItemMenu((AppCompatImageView) view, declarationTypes.get(viewType).getDeclarationSubTypeModels().get(position), viewType, position);
                break;
        }

    }




    /* =========================
           SPINNER CALLBACKS
    ===========================*/

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Changing the year clears the old rows at once, so entries from one year are never shown
        // under another.
        switch (parent.getId()) {
            case R.id.spDeclFYear:
                fiscalYearSpinner.setEnabled(false);
                declarationTypes.clear();
                declarationAdapter.notifyDataSetChanged();
                // The inline progress is shown only when the swipe spinner is not already showing.
                if (!refreshLayout.isRefreshing()) progressLayout.setVisibility(View.VISIBLE);
                updateYearLockStatus();
                fetchDeclarations();
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //Don't do anything here
    }



    /**
     * Request code 200 is handled here. On denial where Android will no longer ask, a dialog
     * offers the app settings and marks the check to run again in onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utility.showInfoSnackBarHtml(coordinatorLayout, getString(R.string.permission_granted), Snackbar.LENGTH_LONG);
                } else if (Build.VERSION.SDK_INT >= 23 && permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                    PermissionUtils.showPermissionRationaleDialog(this, getString(R.string.allow_download_file_msg, getString(R.string.app_name)), (dialog, which) -> {
                        PermissionUtils.openAppSettings(this);
                        permissionRecheckPending = true;
                    });
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs when returning from the settings screen, and reports a grant only when the flag set by
     * the rationale dialog is on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (permissionRecheckPending) {
            if (PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Utility.showInfoSnackBarHtml(coordinatorLayout, getString(R.string.permission_granted), Snackbar.LENGTH_LONG);
            }
            permissionRecheckPending = false;
        }
    }

    /**
     * Shows the locked label when the selected fiscal period reports its declarations as locked,
     * and hides and clears it otherwise.
     */
    private void updateYearLockStatus() {
        FiscalPeriodDetailsModel fp =
                (FiscalPeriodDetailsModel) fiscalYearSpinner.getAdapter()
                        .getItem(fiscalYearSpinner.getSelectedItemPosition());

        if (fp.isDeclarationLocked()) {
            yearLockStatusLabel.setVisibility(View.VISIBLE);
            yearLockStatusLabel.setText(getString(R.string.year_locked));
        } else {
            yearLockStatusLabel.setVisibility(View.GONE);
            yearLockStatusLabel.setText("");
        }
    }

    /**
     * Routes the two click targets registered in bindViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnViewTax:
                // The projection screen opens only when a year is selected, and it receives that
                // year's id.
                if (fiscalYearSpinner.getSelectedItem() != null) {
                    Intent intent = new Intent(DeclarationActivity.this, DeclarationProjectionActivity.class);
                    intent.putExtra("FiscalPeriod", ((FiscalPeriodDetailsModel) fiscalYearSpinner.getAdapter().getItem(fiscalYearSpinner.getSelectedItemPosition())).getId());
                    startActivity(intent);
                }
                break;
            case R.id.llForm16Download:
                downloadForm16B();
                break;
        }
    }
}
