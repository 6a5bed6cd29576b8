/*
 * Shows a receipt image in one of two modes chosen from the launching intent, and uploads it in
 * one of them. In submit mode, a content URI is decoded, shown and cached to a file. The OK button
 * then opens a name dialog, and submitReceipt sends the name, that file and the stored type string
 * to SmartReceiptController. In view-only mode, a file name is loaded through ImageLoader, both
 * buttons are hidden, and the onImageSaved or onImageFailed callbacks end the progress dialog.
 * receiptFile and receiptFileName are filled in showPreviewImage and must be set before
 * submitReceipt reads them.
 */
package com.bratetra.ess.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import app.imageloader.ImageCallback;
import app.imageloader.ImageLoader;

import com.google.gson.Gson;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.SmartReceiptController;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmartReceiptPreviewActivity extends BaseActivity implements View.OnClickListener, ImageCallback {

    /**
     * Created once by showProgress and reused; later calls only change its message.
     */
    private ProgressDialog progressDialog;
    /**
     * Cached copy of the decoded preview bitmap that is uploaded. It stays null in view-only mode
     * or when caching returns null.
     */
    private File receiptFile ;
    /**
     * Holds what FileUtility.getMimeType returns for the source URI, not a display name; it is
     * passed as the third upload argument.
     */
    private String receiptFileName;

    private Toolbar toolbar;
    private AppCompatImageView previewImage;
    private AppCompatButton cancelButton;
    private AppCompatButton okButton ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_receipt_preview);
        bindViews();
        setupToolbar();
        setClickListeners();
        readIntentExtras();

    }


    private void bindViews() {
        previewImage = findViewById(R.id.smartReceiptPreviewImg);
        cancelButton = findViewById(R.id.btnSmartReceiptCancel);
        okButton = findViewById(R.id.btnSmartReceiptOk);

        toolbar = findViewById(R.id.toolbarSmartReceiptPreview);
    }

    private void setClickListeners(){
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private void fetchReceiptFile(String intentExtra) {
        showProgress("Please Wait..!!");
        ImageLoader imageLoader = new ImageLoader(SmartReceiptPreviewActivity.this,SmartReceiptPreviewActivity.this);
        imageLoader.loadImage(intentExtra);


    }

    private void readIntentExtras() {
        // Submit mode needs both extras; a URI without "ActivityType" shows nothing here.
        if(getIntent().getStringExtra("SmartReceiptPreview") != null && getIntent().getStringExtra("ActivityType") != null){
            showPreviewImage(Uri.parse(getIntent().getStringExtra("SmartReceiptPreview")));
        }


        // Checked independently, so an intent carrying all three extras runs both branches, and
        // the buttons end up hidden.
        if(getIntent().getStringExtra("fileName") != null){
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            fetchReceiptFile(getIntent().getStringExtra("fileName"));
        }


    }

    private void showPreviewImage(Uri extra) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        InputStream inputStream;
        Bitmap bitmap = null;
        try {
            inputStream = getContentResolver().openInputStream(extra);
            // Only bitmaps with a side over 1000 pixels, such as 3000x2000, are passed to
            // scaleBitmap; a 800x600 bitmap is used as decoded.
            bitmap = BitmapFactory.decodeStream(inputStream);

            if(bitmap != null && (bitmap.getWidth() > 1000 || bitmap.getHeight() > 1000)){
                bitmap = FileUtility.scaleBitmap(bitmap,1000,true);
            }
            previewImage.setImageBitmap(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        // These lines run even after the stream failed to open, with bitmap still null, so the
        // cached file depends on how saveBitmapToCache handles null.
        receiptFileName = FileUtility.getMimeType(getContentResolver(),extra);
        receiptFile = FileUtility.saveBitmapToCache(this,bitmap, FileUtility.getDisplayName(this,extra));
        // Without a readable image there is nothing to upload, so only cancel is offered.
        if(receiptFile == null)
            okButton.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void showProgress(String text) {
        // Lazily created on first use, so the title and first dialog come from the first call.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(text);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void showSubmitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.inflater_samrt_receipt, null);
        AppCompatButton button = view.findViewById(R.id.btnSubmitSmartReceipt);
        TextInputEditText receiptName = view.findViewById(R.id.edtReceiptName);
        TextInputLayout receiptNameLayout = view.findViewById(R.id.txtilSmartReceiptName);

        builder.setView(view);
        builder.setTitle(R.string.submit_receipt);
        // The custom button is not a dialog button, so clicking it never closes the dialog itself.
        // The listener is attached once the dialog is shown.
        final Dialog dialog = (Dialog) builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name is trimmed before both the check and the upload, so "  " counts
                        // as empty and shows the inline error, leaving the dialog open for another
                        // try.
                        if(!TextUtils.isEmpty(receiptName.getText().toString().trim())){
                            submitReceipt(receiptName.getText().toString().trim());
                        }else{
                            Utility.showInputError(receiptNameLayout,getString(R.string.please_enter_receipt_name));
                        }

                    }
                });
            }
        });

        dialog.show();

    }


    /**
     * ImageLoader reports the saved path. If no file exists at it, the preview stays empty, but
     * the progress dialog is still dismissed.
     */
    @Override
    public void onImageSaved(String data) {
       File file = new File(data);
        if(file.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            previewImage.setImageBitmap(myBitmap);
        }
        Utility.dismissDialogSafely(progressDialog);
    }


    public void submitReceipt(String name){
        // Sets up progressDialog before the request, so the callbacks below can use it without a
        // null check.
        showProgress(getResources().getString(R.string.loading_data));
        SmartReceiptController.uploadSmartReceiptForOcr(name,receiptFile,receiptFileName, new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // The internet-error dialog only closes itself; the activity stays open so the
                // user can submit again.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                ErrorHandler.showInternetError(SmartReceiptPreviewActivity.this, dialog -> {
                    dialog.dismiss();
                });
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                Utility.dismissDialogSafely(progressDialog);
                // Only HTTP 200 stores the refresh flag and closes the screen, handing the new receipt
                // with its image file back as "SmartReceiptData". Any other code just dismisses the
                // progress dialog.
                if (response.code() == 200) {
                    AppController.getInstance().saveIntroFlag("IsRefreshSmartReceiptList", Boolean.TRUE);
                        Toast.makeText(SmartReceiptPreviewActivity.this,"Receipt Uploaded Successfully..!!",Toast.LENGTH_SHORT).show();
                    // The body arrives as a generic Object, so it is serialized back to JSON and
                    // parsed into ListSmartReceiptModel.
                    ListSmartReceiptModel receipt = new Gson().fromJson(new Gson().toJson(response.body()), ListSmartReceiptModel.class);
                    // The returned model gets the local cached file path, so the caller can show
                    // the image without downloading it.
                    receipt.setImageURI(receiptFile.getPath());
                    setResult(RESULT_OK, new Intent().putExtra("SmartReceiptData", new Gson().toJson(receipt)));
                    SmartReceiptPreviewActivity.this.finish();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Cancel closes without setting a result, while OK only opens the name dialog; the upload
        // waits for a valid name.
        switch (view.getId()){
            case R.id.btnSmartReceiptCancel:
                finish();
                break;
            case R.id.btnSmartReceiptOk:
                showSubmitDialog();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow behaves like the back button rather than navigating to a parent
        // activity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onImageFailed(String error) {
        // Failure only ends the progress dialog; the preview stays blank and no message is shown.
        Utility.dismissDialogSafely(progressDialog);
    }
}
