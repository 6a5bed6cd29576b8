/*
 * Lets the user pick images (from the gallery or the camera) and documents through
 * FilePickerBuilder, shows each set in its own horizontal list, and returns the combined paths to
 * the caller. A tap on a selection area goes through PermissionUtils first. The picker then opens
 * straight away, or later from onRequestPermissionsResult. Picker results arrive in
 * onActivityResult, which refills selectedImages or selectedDocs and attaches the matching
 * adapter, and onListEmpty hides a section once its adapter reports it empty. Upload checks the
 * count and the base-name uniqueness before finishing with RESULT_OK and the paths under the
 * getAttachments extra.
 */
package com.bratetra.ess.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AttachmentAdapter;

import com.google.gson.Gson;

import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;
import com.immu.filepicker.FilePickerBuilder;

import java.util.ArrayList;

public class MultiAttachmentActivity extends BaseActivity implements View.OnClickListener, AttachmentAdapter.AttachmentListListener {

    protected CoordinatorLayout coordinatorLayout;
    protected Toolbar toolbar;
    protected LinearLayout docLayout;
    protected LinearLayout galleryLayout;
    protected AppCompatCheckBox overwriteCheckBox;
    protected RecyclerView imageRecycler;
    protected LinearLayout imageListLayout;
    protected RecyclerView documentRecycler;
    protected LinearLayout documentListLayout;
    protected AppCompatButton uploadButton;

    private AttachmentAdapter imageAdapter;
    private AttachmentAdapter documentAdapter;
    /**
     * Picker results are copied into these two lists in place, and each list is also handed to its
     * picker as the preselection; in the returned attachments the images come first.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private ArrayList<String> selectedDocs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_attachment);
        initViews();
        setupToolbar();
        initAdapters();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        docLayout = findViewById(R.id.llSelectionDoc);
        docLayout.setOnClickListener(this);
        galleryLayout = findViewById(R.id.llSelectionGallery);
        galleryLayout.setOnClickListener(this);
        overwriteCheckBox = findViewById(R.id.chSelectionOverwriteExistingFile);
        imageRecycler = findViewById(R.id.rvSelectionImage);
        imageListLayout = findViewById(R.id.llSelectionImageList);
        documentRecycler = findViewById(R.id.rvSelectionDocument);
        documentListLayout = findViewById(R.id.llSelectionDocList);
        uploadButton = findViewById(R.id.btnSelectionUpload);
        uploadButton.setOnClickListener(this);
        coordinatorLayout = findViewById(R.id.clSelection);
    }

    private void initAdapters() {
        // 1 = photos, 2 = documents
        imageAdapter = new AttachmentAdapter(this, selectedImages, 1, this);
        documentAdapter = new AttachmentAdapter(this, selectedDocs, 2, this);
    }

    private void setupToolbar() {
        //Toolbar
        setSupportActionBar(toolbar);
        //Back Button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSelectionDoc:
                // When requestPermission returns true the picker opens at once; otherwise
                // onRequestPermissionsResult opens it later under request code 501.
                if (PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 501)) {
                    openDocumentPicker();
                }
                break;
            case R.id.llSelectionGallery:
                // Asks for storage and CAMERA together under code 502, since the gallery picker
                // below enables camera capture.
                if (PermissionUtils.requestPermissions(this, 502, Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)) {
                    openGalleryPicker();
                }
                break;
            case R.id.btnSelectionUpload:
                // An empty selection and a total over ten are both rejected. For example, 6 images
                // plus 5 documents is 11 and shows file_size_msg, while exactly 10 goes on to the
                // duplicate check.
                if (selectedDocs.size() == 0 && selectedImages.size() == 0)
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.select_image_or_document_first, Snackbar.LENGTH_LONG);
                else if ((selectedDocs.size() + selectedImages.size()) > 10)
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.file_size_msg, Snackbar.LENGTH_LONG);
                else {
                    // Images are added before documents, so the caller receives all image paths
                    // followed by all document paths.
                    ArrayList<String> attachments = new ArrayList<>();
                    attachments.addAll(selectedImages);
                    attachments.addAll(selectedDocs);
                    Log.e("TAG", "onClick: " + new Gson().toJson(attachments));
                    // A base-name clash blocks the result with file_dupliction_msg, and the screen
                    // stays open so the selection can be changed.
                    if (!hasDuplicateNames(attachments)) {
                        Intent intent = new Intent();
                        intent.putExtra("getAttachments", attachments);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else
                        Utility.showErrorSnackBar(coordinatorLayout, R.string.file_dupliction_msg, Snackbar.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * Compares every pair once (the inner index starts after the outer one), so n paths cost
     * n(n-1)/2 comparisons, and it stops at the first equal pair. Names are compared without
     * folder or extension and case-sensitively, so /a/report.pdf and /b/report.jpg count as
     * duplicates, while Report.pdf and report.pdf do not. An empty or one-item list returns false
     * because the outer loop never runs.
     */
    private boolean hasDuplicateNames(ArrayList<String> attachments) {
        for (int i = 0; i < attachments.size() - 1; i++) {
            String firstFile = attachments.get(i);
            String firstFileName = baseName(firstFile);
            for (int i1 = i + 1; i1 < attachments.size(); i1++) {
                String secondFile = attachments.get(i1);
                String secondFileName = baseName(secondFile);
                if (firstFileName.equals(secondFileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the text after the last slash, then drops everything from the last dot. So
     * /x/scan.v2.png gives scan.v2 and /x/README gives README. A path with no slash is used whole,
     * because lastIndexOf returns -1 and the substring starts at 0.
     */
    private static String baseName(String path) {
        String name = path.substring(path.lastIndexOf("/") + 1);
        int dot = name.lastIndexOf(".");
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * Hands the current document list to the picker as its preselection; the picker's answer
     * replaces that list in onActivityResult.
     */
    void openDocumentPicker() {
        FilePickerBuilder instance = FilePickerBuilder.getInstance();
        instance.setActivityTheme(R.style.LibAppTheme);
        instance.setSelectedFiles(selectedDocs);
        instance.pickFile(this);
    }

    /**
     * Same as openDocumentPicker but for photos, with camera capture switched on.
     */
    void openGalleryPicker() {
        FilePickerBuilder instance = FilePickerBuilder.getInstance();
        instance.setActivityTheme(R.style.LibAppTheme);
        instance.enableCameraSupport(true);
        instance.setSelectedFiles(selectedImages);
        instance.pickPhoto(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch clears its list before adding the returned paths, so a picker result
        // replaces the earlier selection rather than appending, and the list object itself is kept
        // rather than reassigned.
        switch (requestCode) {
            case 234:
                if (resultCode == RESULT_OK && data != null) {
                    selectedDocs.clear();
                    ArrayList<String> docPaths = data.getStringArrayListExtra("SELECTED_DOCS");
                    selectedDocs.addAll(docPaths);
                    if (selectedDocs.size() != 0) {
                        documentListLayout.setVisibility(View.VISIBLE);
                        // The layout manager and adapter are set again on every non-empty result,
                        // while an empty result hides the whole document section.
                        documentRecycler.setHasFixedSize(true);
                        documentRecycler.setLayoutManager(new LinearLayoutManager(MultiAttachmentActivity.this, RecyclerView.HORIZONTAL, false));
                        documentRecycler.setAdapter(documentAdapter);
                    } else {
                        documentListLayout.setVisibility(View.GONE);
                    }
                }

                break;

            // Mirrors the document branch for photos: reads SELECTED_PHOTOS into selectedImages
            // and shows or hides the image section.
            case 233:
                if (resultCode == RESULT_OK && data != null) {
                    selectedImages.clear();
                    ArrayList<String> imagePath = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    selectedImages.addAll(imagePath);
                    if (selectedImages.size() != 0) {
                        imageListLayout.setVisibility(View.VISIBLE);
                        imageRecycler.setHasFixedSize(true);
                        imageRecycler.setLayoutManager(new LinearLayoutManager(MultiAttachmentActivity.this, RecyclerView.HORIZONTAL, false));
                        imageRecycler.setAdapter(imageAdapter);
                    } else {
                        imageListLayout.setVisibility(View.GONE);
                    }
                }

        }

    }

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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 501 and 502 are the ones passed to PermissionUtils in onClick; this opens the
        // matching picker once the permission dialog returns, without reading grantResults.
        switch (requestCode) {
            case 501:
                openDocumentPicker();
                break;

            case 502:
                openGalleryPicker();
                break;
        }
    }
}
