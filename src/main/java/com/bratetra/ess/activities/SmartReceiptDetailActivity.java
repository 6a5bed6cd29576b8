/*
 * Shows one smart receipt, passed in as JSON under "SmartReceiptData": its name and date, the
 * OCR-extracted fields, and the receipt image fetched through ImageLoader. onCreate runs
 * initViews, setupToolbar, loadReceiptData, bindReceiptData and requestOcr in that order, because
 * the last three all read the parsed receiptData. The ImageCallback methods close the progress
 * dialog. On success they also show the image and record its local path in receiptData. Submit
 * sends receiptData back as JSON with result code -1, and tapping the image opens
 * SmartReceiptPreviewActivity.
 */
package com.bratetra.ess.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import app.imageloader.ImageCallback;
import app.imageloader.ImageLoader;

import com.bratetra.ess.R;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.utilities.Utility;

import java.io.File;
import com.google.gson.Gson;

public class SmartReceiptDetailActivity extends BaseActivity implements ImageCallback, View.OnClickListener
{
    protected LinearLayout mainReceiptLayout, linearVendorName, linearDate, linearAmount, linearGstin, linearCgst, linearSgst, linearIgst;
    protected AppCompatImageView receiptImage;
    protected Toolbar toolbar;
    protected AppCompatTextView receiptNameText, receiptDateText, vendorNameText, invoiceDateText, totalAmountText, gstinText, cgstText, sgstText, igstText;
    protected AppCompatButton submitButton;
    /**
     * Parsed in loadReceiptData and read by bindReceiptData and requestOcr. onImageSaved adds the
     * image path to it, and submit sends it back in that updated state.
     */
    protected ListSmartReceiptModel receiptData;
    protected ProgressDialog progressDialog;

    private void requestOcr()
    {
        showProgress();
        // This activity serves as both the context and the ImageCallback, so the load ends in
        // onImageSaved or onImageFailed.
        new ImageLoader(this, this).loadImage(receiptData.getOCRImageId());
    }

    private void loadReceiptData()
    {
        Gson jsonParser = new Gson();
        receiptData = jsonParser.fromJson(getIntent().getStringExtra("SmartReceiptData"), ListSmartReceiptModel.class);
        boolean menuType=getIntent().getBooleanExtra("MenuType",false);
        // When "MenuType" is true the submit button is hidden, so the screen only displays the
        // receipt. When the extra is false or absent, submit stays visible.
        submitButton.setVisibility(menuType?View.GONE:View.VISIBLE);
    }

    private void initViews()
    {
        receiptImage = findViewById(R.id.imgSmartReceiptDetail);
        toolbar = findViewById(R.id.toolbarSmartReceiptDetail);
        receiptNameText = findViewById(R.id.tvSmartReceiptNameDetail);
        receiptDateText = findViewById(R.id.tvSmartReceiptDateDetail);
        mainReceiptLayout = findViewById(R.id.linearMainReceipt);

        vendorNameText = findViewById(R.id.etVendorNameSmartReceiptDetail);
        invoiceDateText = findViewById(R.id.etDateSmartReceiptDetail);
        totalAmountText = findViewById(R.id.etAmountSmartReceiptDetail);
        gstinText = findViewById(R.id.etGSTINSmartReceiptDetail);
        cgstText = findViewById(R.id.etCGSTAmountSmartReceiptDetail);
        sgstText = findViewById(R.id.etSGSTAmountSmartReceiptDetail);
        igstText = findViewById(R.id.etIGSTAmountSmartReceiptDetail);

        submitButton = findViewById(R.id.btnSmartReceiptDetailSubmit);

        linearVendorName = findViewById(R.id.linearVendorName);
        linearDate = findViewById(R.id.linearDate);
        linearAmount = findViewById(R.id.linearAmount);
        linearGstin = findViewById(R.id.linearGSTIN);
        linearCgst = findViewById(R.id.linearCGST);
        linearSgst = findViewById(R.id.linearSGST);
        linearIgst = findViewById(R.id.linearIGST);

        submitButton.setOnClickListener(this);
        receiptImage.setOnClickListener(this);
    }

    private void setupToolbar()
    {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void showProgress()
    {
        // The dialog is created once and then reused. ProgressDialog.show already displays it, and
        // the isShowing check stops a second show while a later call re-shows it only if it was
        // dismissed.
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        progressDialog.setMessage("Loading Image");
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onImageSaved(String message)
    {
        // Load the saved image file into the image view
        File imgFile = new File(message);

        // Posting to the UI thread keeps the view update on the main thread, whichever thread
        // delivers the callback.
        runOnUiThread(() ->
        {
            try
            {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                receiptImage.setImageBitmap(myBitmap);
                // Storing the local path here means the JSON returned on submit carries the
                // downloaded image location.
                receiptData.setImageURI(message);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
        // This dismissal runs on the calling thread, without waiting for the posted bitmap update
        // to finish.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onImageFailed(String message)
    {
        Utility.dismissDialogSafely(progressDialog);
        Log.e("onDownloadFailed: ", message);
    }


    public void bindReceiptData()
    {
        // Each OCR row is shown only when its value is non-empty. Vendor and invoice date check
        // only for "", while amount, GSTIN and the three tax rows are also hidden when the value
        // is "0", so a CGST of "0" hides the CGST row.
        linearVendorName.setVisibility(!receiptData.getOCRDtl().getVendor().equals("") ? View.VISIBLE : View.GONE);
        linearDate.setVisibility(!receiptData.getOCRDtl().getInvoiceDate().equals("") ? View.VISIBLE : View.GONE);
        linearAmount.setVisibility(!receiptData.getOCRDtl().getTotalAmount().equals("") && !receiptData.getOCRDtl().getTotalAmount().equals("0") ? View.VISIBLE : View.GONE);
        linearGstin.setVisibility(!receiptData.getOCRDtl().getGSTIN().equals("") && !receiptData.getOCRDtl().getGSTIN().equals("0") ? View.VISIBLE : View.GONE);
        linearCgst.setVisibility(!receiptData.getOCRDtl().getCGST().equals("") && !receiptData.getOCRDtl().getCGST().equals("0") ? View.VISIBLE : View.GONE);
        linearSgst.setVisibility(!receiptData.getOCRDtl().getSGST().equals("") && !receiptData.getOCRDtl().getSGST().equals("0") ? View.VISIBLE : View.GONE);
        linearIgst.setVisibility(!receiptData.getOCRDtl().getIGST().equals("") && !receiptData.getOCRDtl().getIGST().equals("0") ? View.VISIBLE : View.GONE);

        receiptNameText.setText(receiptData.getReceiptName());
        // The created date is read as "dd/MM/yyyy hh:mm:ss" and rewritten as "dd-MMM-yyyy hh:mm a"
        // in the "IST" zone by Utility.convertDateFormat.
        String imgDate = Utility.convertDateFormat(String.valueOf(receiptData.getCreatedDate()), "dd/MM/yyyy hh:mm:ss", "dd-MMM-yyyy hh:mm a", "IST");
        receiptDateText.setText(imgDate);

        vendorNameText.setText(receiptData.getOCRDtl().getVendor());
        invoiceDateText.setText(receiptData.getOCRDtl().getInvoiceDate());
        totalAmountText.setText(receiptData.getOCRDtl().getTotalAmount());
        gstinText.setText(receiptData.getOCRDtl().getGSTIN());
        cgstText.setText(receiptData.getOCRDtl().getCGST());
        sgstText.setText(receiptData.getOCRDtl().getSGST());
        igstText.setText(receiptData.getOCRDtl().getIGST());
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnSmartReceiptDetailSubmit:
                Intent intent = new Intent();
                intent.putExtra("SmartReceiptData", new Gson().toJson(receiptData));
                // -1 is the value of RESULT_OK. The caller gets the receipt JSON, including the
                // image path if the download finished first.
                setResult(-1, intent);
                finish();
                break;
            case R.id.imgSmartReceiptDetail:
                startActivity(new Intent(this, SmartReceiptPreviewActivity.class)
                        .putExtra("fileName", receiptData.getOCRImageId()));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_smart_receipt_detail);
        initViews();
        setupToolbar();
        loadReceiptData();
        bindReceiptData();
        // requestOcr runs last, because it needs receiptData already parsed to get the image id.
        requestOcr();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
