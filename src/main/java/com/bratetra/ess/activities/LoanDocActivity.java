/*
 * Lets the user list, add, delete and download the documents attached to a loan application passed
 * in through the launching intent. onCreate reads the loan's uploaded documents into docs, builds
 * the adapter over that same list and registers a local receiver for download broadcasts. Adding
 * and deleting go through LoanController, with this activity as the callback; onSuccessResponse
 * then replaces docs with the list the server returns, chosen by request tag. Each download gets a
 * time-based id stored in downloadIds, so the receiver can find the document when it finishes or
 * fails and turn its button back on. Back navigation returns the current list and the loan id as
 * the result.
 */
package com.bratetra.ess.activities;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LoanDocAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.LoanController;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.loanModels.LoanAttachDocModel;
import com.bratetra.ess.models.loanModels.LoanDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.receivers.ServiceRunningChecker;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import retrofit2.Response;
import androidx.appcompat.app.ActionBar;
import androidx.collection.LongSparseArray;
import retrofit2.Call;

public class LoanDocActivity extends BaseActivity implements View.OnClickListener, AttachmentPicker.AttachmentListener, ItemClickListener, ResponseCallback {
    private RequestHandler apiManager;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private Call addDocCall, deleteDocCall;
    private ProgressDialog progressDialog;

    private CoordinatorLayout rootLayout;
    private TextInputLayout docNameLayout;
    private TextInputEditText docNameInput;
    private AppCompatButton addDocButton;
    private RecyclerView docList;
    private CardView docListCard;
    private AppCompatImageView closeIcon;
    private RelativeLayout attachDocLayout, attachmentFileLayout;
    private AppCompatTextView attachmentFileText, attachmentErrorText;
    private AppCompatImageView deleteAttachmentButton;
    private LoanDocAdapter docAdapter;
    /**
     * Shared by reference with the adapter, so setDocuments changes it in place instead of
     * assigning a new list; a new list would leave the adapter showing the old one.
     */
    private ArrayList<LoanAttachDocModel> docs = new ArrayList<>();
    private AttachmentPicker attachmentPicker;
    /**
     * Set by the picker callback; null means no attachment, and validateForm then blocks the
     * upload.
     */
    private File attachmentFile = null;
    private String attachmentFileName;
    private LoanDetailsModel loanDetails;
    private LinearLayout documentHeaderLayout;

    // download id -> document id
    private LongSparseArray<Integer> downloadIds = new LongSparseArray<>();
    /**
     * Set when the user is sent to the app settings screen; onResume checks the permission on
     * return and then resets the flag.
     */
    private boolean permissionRequested = false;

    /**
     * Creates one non-cancelable dialog on first use and later only changes its message, so
     * starting a delete while the add dialog is still up reuses the same window. The success and
     * failure callbacks dismiss it.
     */
    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.wait_for_a_while));
        }

        progressDialog.setMessage(msg);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The response is cast, unchecked, to a collection of LoanAttachDocModel. A null response
     * empties the list. Example: deleting the last document returns an empty list, size becomes 0
     * and the list card is hidden.
     */
    private void setDocuments(Object response) {
        docs.clear();

        if (response != null) {
            docs.addAll((Collection<LoanAttachDocModel>) response);
        }

        docListCard.setVisibility(docs.size() == 0 ? View.GONE : View.VISIBLE);

        docAdapter.notifyDataSetChanged();
    }

    /**
     * The watcher only clears the name error once text exists; validateForm is what shows the
     * error again.
     */
    private void bindListeners() {
        docNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!Utility.isEmpty(docNameInput)) {
                    Utility.clearInputError(docNameLayout);
                }
            }
        });

        addDocButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        attachDocLayout.setOnClickListener(this);
        deleteAttachmentButton.setOnClickListener(this);
    }

    /**
     * A failed delete is only logged, and the caller still drops the reference.
     */
    private void deleteTempFile() {
        if (attachmentFile != null && !attachmentFile.delete()) {
            Log.e("LoanDocActivity", "Can't delete file");
        }
    }

    /**
     * The name is reset to "" as well as the file to null, so validateForm treats the attachment
     * as missing.
     */
    private void clearAttachment() {
        attachmentFileLayout.setVisibility(View.GONE);
        deleteTempFile();
        attachmentFile = null;
        attachmentFileName = "";
    }

    /**
     * The url argument is the module name, which buildTrusteeDocumentUri combines with the
     * document id. The folder path is the app folder plus the folder name, for example the app
     * folder followed by "Loan Document". The downloadId goes out as "downloadUniqueID", the same
     * key the receiver reads back.
     */
    private void startDownload(LoanAttachDocModel doc, String url, String name, long downloadId) {
        doc.setFolderPath(FileUtility.getAppFolderPath(this) + name);

        doc.setFileName(doc.getDocumentPath());

        Uri fileUri = FileUtility.buildTrusteeDocumentUri(url, String.valueOf(doc.getId()));

        Intent intent = new Intent(this, DownloadService.class);

        intent.putExtra("downloadUrl", fileUri.toString());
        intent.putExtra("downloadUniqueID", downloadId);
        intent.putExtra("fileName", doc.getFileName());
        intent.putExtra("folderPath", doc.getFolderPath());

        startService(intent);

        Toast.makeText(this, getString(R.string.downloading), Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns the download flag back on for every document before the list is returned, so the
     * caller never gets documents still marked as disabled by a download from this screen.
     */
    private void enableDownloads() {
        if (docs != null) {
            for (int i = 0; i < docs.size(); i++) {
                docs.get(i).setDownloadEnabled(true);
            }
        }
    }

    /**
     * Only two actions are registered, so any action other than "message_progress" is handled as
     * the failure case.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the extra is missing; the ids stored in downloadIds come
            // from currentTimeMillis, so -1 finds no entry.
            long id = intent.getLongExtra("downloadUniqueID", -1);
            String action = intent.getAction();

            if (action != null && action.equals("message_progress")) {
                DownloadModel downloadModel = intent.getParcelableExtra("downloadModel");
                int progress = downloadModel.getProgress();

                // Only a progress of exactly 100 counts as finished; any other value is only
                // logged.
                if (progress == 100) {
                    // Ignores downloads that this screen did not start or has already handled.
                    if (id != -1 && downloadIds.get(id) != null) {
                        String path = intent.getStringExtra("FileURL");

                        FileUtility.notifyDownloadComplete(rootLayout, LoanDocActivity.this, path);

                        // re-enable the download button of the finished document
                        for (int i = 0; i < downloadIds.size(); i++) {
                            if (id == downloadIds.keyAt(i)) {
                                for (int j = 0; j < docs.size(); j++) {
                                    if (downloadIds.valueAt(i) == docs.get(j).getId()) {
                                        docs.get(j).setDownloadEnabled(true);
                                        docAdapter.notifyItemChanged(j);
                                        break;
                                    }
                                }

                                // Removing an entry during the loop is only safe because the loop
                                // breaks right after.
                                downloadIds.removeAt(i);
                                break;
                            }
                        }
                    }
                } else {
                    Log.e("DownloadModel PROG", String.valueOf(downloadModel.getCurrentFileSize()) + " Of " + String.valueOf(downloadModel.getTotalFileSize()));
                }
            } else {
                // download failed: re-enable the download button of that document
                for (int i = 0; i < downloadIds.size(); i++) {
                    if (id == downloadIds.keyAt(i)) {
                        for (int j = 0; j < docs.size(); j++) {
                            if (downloadIds.valueAt(i) == docs.get(j).getId()) {
                                docs.get(j).setDownloadEnabled(true);
                                docAdapter.notifyItemChanged(j);
                                break;
                            }
                        }

                        downloadIds.removeAt(i);
                        break;
                    }
                }

                // Shows the failure text carried by the broadcast.
                Utility.showErrorSnackBarMessage(rootLayout, intent.getStringExtra("downloadFailedMessage"), -2, 3);
            }
        }
    };

    /**
     * Must run before loadLoanDetails, which may hide documentHeaderLayout.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.clLoanDoc);
        docNameLayout = findViewById(R.id.txtILLoanDocName);
        docNameInput = findViewById(R.id.etLoanDocName);
        addDocButton = findViewById(R.id.btnLoanDocAdd);
        docList = findViewById(R.id.recLoanDocList);
        docListCard = findViewById(R.id.cardLoanDocList);
        closeIcon = findViewById(R.id.iconLoanDocClose);
        attachDocLayout = findViewById(R.id.rlAttachDoc);
        attachmentFileLayout = findViewById(R.id.rlAttachmentFile);
        attachmentFileText = findViewById(R.id.tvAttachmentFile);
        deleteAttachmentButton = findViewById(R.id.iconDeleteAttachmentFile);

        // The label marks the attachment as required, which matches validateForm rejecting a form
        // with no file.
        AppCompatTextView TVAttachDocLbl = findViewById(R.id.tvAttachDocLbl);
        TVAttachDocLbl.setText(R.string.attach_doc_mandatory);

        attachmentErrorText = findViewById(R.id.tvAttachmentError);

        documentHeaderLayout = findViewById(R.id.llLoanDocumentHeader);
    }

    /**
     * Adds the loan's already-uploaded documents to docs before the adapter is built. For a status
     * of SANCTIONED or UNDERPROCESS, in any letter case, the header layout is hidden.
     * setupRecycler reads loanDetails afterwards, so this has to run first.
     */
    private void loadLoanDetails() {
        Intent bundle = getIntent();
        loanDetails = (LoanDetailsModel) bundle.getSerializableExtra("loanAppDetailsModel");
        if (loanDetails != null) {
            if (loanDetails.getUploadedDocument() != null)
                docs.addAll(loanDetails.getUploadedDocument());
            if(loanDetails.getStatus() != null
                    && (loanDetails.getStatus().equalsIgnoreCase("SANCTIONED")
                    || loanDetails.getStatus().equalsIgnoreCase("UNDERPROCESS"))) {
                documentHeaderLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initApiManager() {
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
    }

    private void initAttachmentPicker() {
        attachmentPicker = new AttachmentPicker(this, rootLayout, this);
    }

    /**
     * Both checks always run, even when the first one fails, so the name error and the attachment
     * error can appear together. The method returns true only if the name is filled in and both
     * the file and the file name are set.
     */
    private boolean validateForm() {
        boolean noError = true;

        if (Utility.isEmpty(docNameInput)) {
            noError = false;
            Utility.showInputError(docNameLayout, getString(R.string.doc_name_is_required));
        } else {
            Utility.clearInputError(docNameLayout);
        }

        if (this.attachmentFile == null || Utility.isNullOrEmpty(this.attachmentFileName)) {
            attachmentErrorText.setVisibility(View.VISIBLE);

            noError = false;
        } else {
            attachmentErrorText.setVisibility(View.GONE);
        }

        return noError;
    }

    /**
     * Uses LocalBroadcastManager, so the receiver only gets broadcasts sent inside the app. It
     * must be unregistered in onDestroy.
     */
    private void registerDownloadReceiver() {
        LocalBroadcastManager localBroadCastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_progress");
        intentFilter.addAction("downloadFailed");
        localBroadCastManager.registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Hides the list card when the loan starts with no documents; after that, setDocuments
     * controls its visibility.
     */
    private void setupRecycler() {
        docList.setLayoutManager(new LinearLayoutManager(this));
        docList.setHasFixedSize(true);
        docAdapter = new LoanDocAdapter(this, docs, this, loanDetails.getStatus());
        docList.setAdapter(docAdapter);

        if (docs.size() == 0) {
            docListCard.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the action bar and stretches the window to full size; the close icon takes the place
     * of up navigation.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void showAttachmentName(String docName) {
        attachmentFileLayout.setVisibility(View.VISIBLE);
        attachmentFileText.setText(docName);
    }

    @Override
    public void getSmartReceiptData(String res) {
    }

    /**
     * Forwards results to the picker, which reports the chosen file through
     * onAttachmentFileChosen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        attachmentPicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The name and file are stored even when the file is null, but the screen is only updated for
     * a non-null file; a null file keeps validateForm failing.
     */
    @Override
    public void onAttachmentFileChosen(int requestCode, String fileName, File file) {
        attachmentFileName = fileName;
        attachmentFile = file;

        if (file != null) {
            if (attachmentErrorText.getVisibility() == View.VISIBLE) {
                attachmentErrorText.setVisibility(View.GONE);
            }

            showAttachmentName(file.getName());
        }
    }

    /**
     * Clears the download flags first, then returns the launching intent with the current
     * documents and the loan id added, always with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        enableDownloads();

        Intent data = getIntent().putExtra("loanAttachDocList", docs).putExtra("loanAppId", loanDetails.getEssLoanAppId());

        setResult(RESULT_OK, data);

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLoanDocAdd:
                Utility.hideKeyboard(this, addDocButton);

                // validateForm runs first, and connectivity is only checked once the form is
                // valid, because && stops at the first false.
                if (validateForm() && Utility.checkInternetConnection(rootLayout)) {
                    showProgress(getString(R.string.adding_loan_doc));

                    // The loan application id goes both as a number and as a string, along with
                    // the type id and application number; the reply arrives in onSuccessResponse
                    // tagged "AddLoanDocument".
                    addDocCall = LoanController.getInstance().addLoanDocument(apiManager, rootLayout, loanDetails.getEssLoanAppId(),
                            loanDetails.getStatus(), docNameInput.getText().toString().trim(), attachmentFile,
                            attachmentFileName, String.valueOf(loanDetails.getEssLoanAppId()),
                            String.valueOf(loanDetails.getLoanTypeId()), String.valueOf(loanDetails.getApplicationNo()));
                }
                break;

            case R.id.iconLoanDocClose:
                onBackPressed();
                break;

            case R.id.rlAttachDoc:
                attachmentPicker.show();
                break;

            case R.id.iconDeleteAttachmentFile:
                clearAttachment();
                break;

            default:
                break;
        }
    }

    /**
     * Order matters: views are bound before loadLoanDetails hides the header, and loadLoanDetails
     * runs before setupRecycler, which uses docs and the loan status. apiManager is only needed
     * once a click happens, so it is created last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_doc);

        setupActionBar();
        bindViews();
        loadLoanDetails();
        initAttachmentPicker();
        bindListeners();
        setupRecycler();
        registerDownloadReceiver();
        initApiManager();
    }

    /**
     * Stops DownloadService if it is running, so downloads end with the screen. It also
     * unregisters the receiver and tells the picker the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (addDocCall != null)
            addDocCall.cancel();

        if (ServiceRunningChecker.isServiceRunning(this, DownloadService.class)) {
            stopService(new Intent(this, DownloadService.class));
        }

        if (deleteDocCall != null)
            deleteDocCall.cancel();

        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        }

        attachmentPicker.onActivityDestroyed(this);
    }

    /**
     * Both failure paths only dismiss the progress dialog and show no message here.
     */
    @Override
    public void onFailureFromAPI(String tag, Response error) {
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String tag, Throwable error) {
        Utility.dismissDialogSafely(progressDialog);
    }

    /**
     * position indexes docs; doc is captured for the delete confirmation callback, which runs
     * later.
     */
    @Override
    public void onRecycleViewItemClick(View view, int position) {
        LoanAttachDocModel doc = docs.get(position);

        switch (view.getId()) {
            case R.id.iconLoanDocDelete:
                if (Utility.checkInternetConnection(rootLayout)) {
                    Utility.showConfirmDialog(this, R.string.delete, getString(R.string.delete_loan_doc_msg), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showProgress(getString(R.string.deleting_loan_doc));

                            deleteDocCall = LoanController.getInstance().deleteLoanDocument(apiManager, rootLayout,
                                    loanDetails.getEssLoanAppId(), doc.getId(), String.valueOf(loanDetails.getApplicationNo()));
                        }
                    });
                }
                break;

            case R.id.iconLoanDocDownload:
                if (FileUtility.checkStoragePermission(rootLayout, this)) {
                    // The button is disabled in the model as well as the view, so a rebound row
                    // stays disabled until the receiver turns it back on.
                    docs.get(position).setDownloadEnabled(false);

                    view.setEnabled(false);

                    // The current time serves as the download id: it becomes the key in
                    // downloadIds and travels in the service intent.
                    long downloadId = System.currentTimeMillis();

                    String moduleName = "DownloadLoanDocument";
                    String folderName = "Loan Document";

                    startDownload(doc, moduleName, folderName, downloadId);

                    downloadIds.put(downloadId, doc.getId());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRecycleViewItemClick(View view, int parentPosition, int childPosition) {
    }

    /**
     * For request code 200, a grant shows a snackbar. When the permission is denied and no
     * rationale can be shown any more (the user chose not to be asked again), a dialog offers the
     * settings screen and sets permissionRequested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        attachmentPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utility.showInfoSnackBarHtml(rootLayout, getString(R.string.permission_granted), Snackbar.LENGTH_LONG);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        PermissionUtils.showPermissionRationaleDialog(this, getString(R.string.allow_download_file_msg, getString(R.string.app_name)),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PermissionUtils.openAppSettings(LoanDocActivity.this);

                                        permissionRequested = true;
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * After returning from settings, confirms a newly granted WRITE_EXTERNAL_STORAGE permission;
     * the flag is cleared either way, so the check runs once.
     */
    @Override
    public void onResume() {
        super.onResume();

        attachmentPicker.onActivityResumed(this);

        if (permissionRequested) {
            if (PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                Utility.showInfoSnackBarHtml(rootLayout, getString(R.string.permission_granted), Snackbar.LENGTH_LONG);
            }

            permissionRequested = false;
        }
    }

    @Override
    public void onSuccessResponse(Object response) {
    }

    /**
     * Dismisses the dialog first, then picks the action by tag. Both tags replace docs with the
     * returned list; only an add also clears the name and the attachment.
     */
    @Override
    public <T> void onSuccessResponse(String tag, T response, String successMessage, Response errorMessage) {
        Utility.dismissDialogSafely(progressDialog);

        switch (tag) {
            case "AddLoanDocument":
                setDocuments(response);

                Utility.showInfoSnackBarHtml(rootLayout, successMessage, Snackbar.LENGTH_LONG);

                docNameInput.setText("");
                docNameInput.clearFocus();
                clearAttachment();
                break;

            case "DeleteLoanDocument":
                setDocuments(response);

                Utility.showInfoSnackBarHtml(rootLayout, successMessage, Snackbar.LENGTH_LONG);
                break;
        }
    }
}
