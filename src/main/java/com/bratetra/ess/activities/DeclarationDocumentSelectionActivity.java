/*
 * Lets the user pick one document or one photo as proof for a tax declaration, shows the pick in a
 * horizontal list, then zips it and uploads it. Picks come back through onActivityResult, which
 * keeps selectedImages and selectedDocuments exclusive by clearing the other list, and drops any
 * path the FileProvider cannot map. An upload click merges both lists and zips them into a folder
 * under the app's files directory. The zip callback hands the archive to TaxDeclarationController
 * with the fiscal period, sub-type and overwrite flag. The response arrives through the
 * ResponseCallback methods, which dismiss the progress dialog; on success they return the result
 * model and message to the caller and finish. Permission results for requests 501 and 502 reopen
 * the matching picker.
 */
package com.bratetra.ess.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AttachmentAdapter;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.TaxDeclarationController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.declarationModels.DeclarationTypeModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.FileZipper;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;
import com.immu.filepicker.FilePickerBuilder;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DeclarationDocumentSelectionActivity extends BaseActivity implements View.OnClickListener, AttachmentAdapter.AttachmentListListener, ResponseCallback {
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private AppCompatTextView documentForText;
    private LinearLayout docButtonLayout, galleryButtonLayout;
    private RecyclerView imageList;
    private RecyclerView documentList;
    private LinearLayout imageListLayout, documentListLayout;
    private AppCompatButton uploadButton;
    /**
     * Paths of picked photos. The same list object is shared with imageAdapter and handed to the
     * photo picker, so it is cleared and filled in place and never reassigned.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Paths of picked documents, shared with documentAdapter and the document picker in the same
     * way as selectedImages.
     */
    private ArrayList<String> selectedDocuments = new ArrayList<>();
    private AttachmentAdapter imageAdapter;
    private AttachmentAdapter documentAdapter;
    /**
     * Set from intent extras in readIntentExtras; getStringExtra returns null for a missing key,
     * and that null replaces the empty default.
     */
    private String fiscalPeriodId = "";
    private String declSubTypeId = "";
    private AppCompatCheckBox overwriteCheckBox;
    private RequestHandler apiHelper;
    /**
     * Kept so that onDestroy can cancel an upload still in flight.
     */
    private Call<AppMainModel<DeclarationTypeModel>> uploadCall;
    /**
     * Boxed flag taken from the checkbox on an upload click and passed to the upload request by
     * the zip callback.
     */
    private Boolean overwriteExisting;
    private ProgressDialog progressDialog;
    /**
     * Shown as the "document for" label and also used, without whitespace and slashes, as the zip
     * file name.
     */
    private String actName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_declaration_document_selection);
        // Views are looked up first because readIntentExtras writes into documentForText.
        initViews();
        setupToolbar();
        initApiHelper();
        readIntentExtras();
        initAdapters();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbarDeclarationDocumentSelection);
        documentForText = findViewById(R.id.tvDeclarationDocumentSelectionDocumentFor);
        docButtonLayout = findViewById(R.id.llDeclarationDocumentSelectionDoc);
        docButtonLayout.setOnClickListener(this);
        galleryButtonLayout = findViewById(R.id.llDeclarationDocumentSelectionGallery);
        galleryButtonLayout.setOnClickListener(this);
        overwriteCheckBox = findViewById(R.id.chDeclarationDocumentSelectionOverwriteExistingFile);
        imageList = findViewById(R.id.rvDeclarationDocumentSelectionImage);
        imageListLayout = findViewById(R.id.llDeclarationDocumentSelectionImageList);
        documentList = findViewById(R.id.rvDeclarationDocumentSelectionDocument);
        documentListLayout = findViewById(R.id.llDeclarationDocumentSelectionDocList);
        uploadButton = findViewById(R.id.btnDeclarationDocumentSelectionUpload);
        uploadButton.setOnClickListener(this);
        coordinatorLayout = findViewById(R.id.clDeclarationDocumentSelection);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            actName = getIntent().getStringExtra("ActName");
            documentForText.setText(actName);
            fiscalPeriodId = getIntent().getStringExtra("FiscalPeriodIDForUpload");
            declSubTypeId = getIntent().getStringExtra("declSubTypeId");
        }
    }

    private void initApiHelper() {
        apiHelper = RequestHandler.create();
        apiHelper.setCallback(this);
    }

    /**
     * onStart does nothing. onComplete receives the finished archive and starts the upload, and
     * keeps the returned Call in uploadCall so that onDestroy can cancel it.
     */
    private FileZipper.ZipCallback createUploadCallback() {
        return new FileZipper.ZipCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(File file) {
                uploadCall = TaxDeclarationController.getInstance().uploadDeclarationProof(apiHelper, coordinatorLayout, fiscalPeriodId, declSubTypeId, overwriteExisting, file);
            }
        };
    }

    /**
     * Each adapter wraps the live selection list, so after the lists change, notifyDataSetChanged
     * is enough to refresh it. The type numbers come back to this activity in onListEmpty.
     */
    private void initAdapters() {
        // type 1: images, type 2: documents
        imageAdapter = new AttachmentAdapter(DeclarationDocumentSelectionActivity.this, selectedImages, 1, this);
        documentAdapter = new AttachmentAdapter(DeclarationDocumentSelectionActivity.this, selectedDocuments, 2, this);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * One dialog is reused across uploads. ProgressDialog.show creates and displays it on the
     * first call, and later calls only swap the message. Touches outside do not close it; it stays
     * up until a response callback dismisses it.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(DeclarationDocumentSelectionActivity.this, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * The current selection is passed in so the picker can show it as chosen. With a max count of
     * 1, only a single document can be picked. The result arrives in onActivityResult.
     */
    void openDocumentPicker() {
        FilePickerBuilder picker = FilePickerBuilder.getInstance();
        picker.setActivityTheme(R.style.LibAppTheme);
        picker.setSelectedFiles(selectedDocuments);
        picker.setMaxCount(1);
        picker.pickFile(DeclarationDocumentSelectionActivity.this);
    }

    /**
     * Adapter callback keyed by the type given in initAdapters. Type 1 hides the image list and
     * type 2 hides the document list; any other value is ignored.
     */
    @Override
    public void onListEmpty(int type) {
        switch (type) {
            case 1:
                imageListLayout.setVisibility(View.GONE);
                break;
            case 2:
                documentListLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same as openDocumentPicker, but for photos, and the camera can also be used. The single pick
     * returns in onActivityResult.
     */
    void openGalleryPicker() {
        FilePickerBuilder picker = FilePickerBuilder.getInstance();
        picker.setActivityTheme(R.style.LibAppTheme);
        picker.enableCameraSupport(true);
        picker.setMaxCount(1);
        picker.setSelectedFiles(selectedImages);
        picker.pickPhoto(DeclarationDocumentSelectionActivity.this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // documents picked
            case 234:
                // A cancelled pick or a null intent falls through, so the current selection stays
                // as it was.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedDocuments.clear();
                    // Picking a document discards any chosen photo, so one upload never mixes the
                    // two kinds.
                    if (selectedImages.size() > 0) {
                        selectedImages.clear();
                        imageListLayout.setVisibility(View.GONE);
                        imageAdapter.notifyDataSetChanged();

                    }
                    for (int i = 0; i < data.getStringArrayListExtra("SELECTED_DOCS").size(); i++) {
                        String fPath = data.getStringArrayListExtra("SELECTED_DOCS").get(i);
                        File f = new File(fPath);

                        try {
                            // getUriForFile serves only as a check. It throws when the path lies
                            // outside the provider's configured roots, so that file is reported
                            // and skipped instead of being added.
                            FileProvider.getUriForFile(DeclarationDocumentSelectionActivity.this, "com.bratetra.ess.provider", f);
                            selectedDocuments.add(fPath);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Utility.showErrorSnackBar(coordinatorLayout, R.string.filenotsupported, 0);
                        }

                    }

                    // If the only picked file fails the check, the list stays empty and the
                    // document area is hidden instead of showing an empty row.
                    if (selectedDocuments.size() != 0) {
                        documentListLayout.setVisibility(View.VISIBLE);
                        // The layout manager and adapter are attached on every successful pick,
                        // not once at start-up.
                        documentList.setHasFixedSize(true);
                        documentList.setLayoutManager(new LinearLayoutManager(DeclarationDocumentSelectionActivity.this, RecyclerView.HORIZONTAL, false));
                        documentList.setAdapter(documentAdapter);
                    } else {
                        documentListLayout.setVisibility(View.GONE);
                    }
                }
                break;

            // photos picked
            case 233:
                if (resultCode == Activity.RESULT_OK && data != null) {

                    selectedImages.clear();
                    // Mirrors the document branch: picking a photo discards any chosen document.
                    if (selectedDocuments.size() > 0) {
                        selectedDocuments.clear();
                        documentListLayout.setVisibility(View.GONE);
                        documentAdapter.notifyDataSetChanged();

                    }
                    for (int i = 0; i < data.getStringArrayListExtra("SELECTED_PHOTOS").size(); i++) {
                        String fPath = data.getStringArrayListExtra("SELECTED_PHOTOS").get(i);
                        File f = new File(fPath);

                        try {
                            FileProvider.getUriForFile(DeclarationDocumentSelectionActivity.this, "com.bratetra.ess.provider", f);
                            selectedImages.add(fPath);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Utility.showErrorSnackBar(coordinatorLayout, R.string.filenotsupported, 0);
                        }
                    }
                    if (selectedImages.size() != 0) {
                        imageListLayout.setVisibility(View.VISIBLE);
                        imageList.setHasFixedSize(true);

                        imageList.setLayoutManager(new LinearLayoutManager(DeclarationDocumentSelectionActivity.this, RecyclerView.HORIZONTAL, false));
                        imageList.setAdapter(imageAdapter);
                    } else {
                        imageListLayout.setVisibility(View.GONE);
                    }


                }
                break;

        }
    }

    /**
     * The picker opens again for codes 501 and 502, whatever grantResults contain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 501:
                openDocumentPicker();
                break;
            case 502:
                openGalleryPicker();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDeclarationDocumentSelectionDoc:
                // When this returns true the picker opens at once. Otherwise
                // onRequestPermissionsResult opens it for request code 501.
                if (PermissionUtils.requestPermission(DeclarationDocumentSelectionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 501)) {

                    openDocumentPicker();
                }

                break;
            case R.id.llDeclarationDocumentSelectionGallery:
                // Photos need both storage and camera; code 502 sends the permission result back
                // to openGalleryPicker.
                if (PermissionUtils.requestPermissions(DeclarationDocumentSelectionActivity.this, 502, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    openGalleryPicker();
                }
                break;
            case R.id.btnDeclarationDocumentSelectionUpload:

                // At least one picked file is required before anything is zipped or sent.
                if (selectedDocuments.size() == 0 && selectedImages.size() == 0) {
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.select_image_or_document_first, 0);
                } else {
                    showProgress(getResources().getString(R.string.uploading_docs));
                    // Images come first, then documents. Because the two lists are exclusive, this
                    // holds the file or files of only one kind.
                    ArrayList<String> allFiles = new ArrayList<>();
                    allFiles.addAll(selectedImages);
                    allFiles.addAll(selectedDocuments);
                    // Creates the target folder before the zip task writes into it; the result of
                    // mkdirs is not checked.
                    File rootDir = new File(this.getFilesDir() + File.separator + FileUtility.getAppFolderPath(this) + "Declaration" + File.separator);
                    if (!rootDir.exists()) {
                        rootDir.mkdirs();
                    }

                    // Whitespace is removed first and then slashes, so the name cannot point into
                    // a subfolder. For example, "House Rent/HRA" becomes "HouseRent/HRA" and then
                    // "HouseRentHRA.zip".
                    FileZipper.ZipTask task = new FileZipper.ZipTask(createUploadCallback(), new File(this.getFilesDir() + File.separator + FileUtility.getAppFolderPath(this) + "Declaration" + File.separator + (actName.replaceAll("\\s+", "")).replaceAll("/", "") + ".zip"), allFiles);
                    task.execute();
                    // The overwrite choice is read from the checkbox at click time and passed to
                    // the upload by the zip callback.
                    overwriteExisting = overwriteCheckBox.isChecked();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the stored Call stops an upload that is still running once the screen is
        // gone.
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }

    /**
     * apiTag is not checked. The data is cast to DeclarationTypeModel and returned with the server
     * message as result extras, and then the screen closes.
     */
    @Override
    public <T> void onSuccessResponse(String apiTag, T successResponseData, String message, Response response) {
        Utility.dismissDialogSafely(progressDialog);
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("itUploadSuccessData", (DeclarationTypeModel) successResponseData)
                .putExtra("Message", message));
        finish();
    }

    @Override
    public void onSuccessResponse(Object responseData) {
    }

    /**
     * On failure only the dialog is closed; the selection is kept, so the user can press upload
     * again.
     */
    @Override
    public void onFailureFromAPI(String apiTag, Response response) {
        Utility.dismissDialogSafely(progressDialog);
    }

    /**
     * A transport error is handled like an API failure: the dialog closes and the picks remain.
     */
    @Override
    public void onFailureResponse(String apiTag, Throwable throwable) {
        Utility.dismissDialogSafely(progressDialog);
    }
}
