/*
 * Collects a help-desk ticket (a query type picked in a separate activity, a message and an
 * optional screenshot) and sends it as a multipart request through HelpDeskService. onCreate binds
 * views, sets up the request handler with this activity as its callback, then fills the screenshot
 * from a "BitmapImage" path extra and the text fields from a "TicketData" JSON extra. A screenshot
 * comes either from that extra or from AttachmentPicker, and screenshotFile and encodedImage are
 * set together and cleared together when the preview is removed. Sending validates the input and
 * locks the screen with setLoading(true); every API callback releases the lock, and only an
 * "AddTicket" success shows the dialog that closes the screen.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.HelpDeskService;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.helpDeskSupport.EditTicketModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity implements the listener interfaces itself, so the views, the picker and
 * RequestHandler all report back to this one instance; the AdapterView and TextWatcher callbacks
 * are left empty.
 */
public class SupportActivity extends BaseActivity implements View.OnClickListener, AttachmentPicker.AttachmentListener, ResponseCallback, AdapterView.OnItemSelectedListener, TextWatcher {

    //Views
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private CoordinatorLayout coordinatorLayout;
    private AppCompatImageView addImageView;
    private AppCompatButton sendButton;
    private AppCompatEditText messageEditText;
    private AppCompatEditText queryEditText;
    private LinearLayout screenshotLayout;
    private RelativeLayout attachScreenshotLayout;

    //Helpers
    private AttachmentPicker attachmentPicker;
    /**
     * Screenshot to upload, or null when none is attached; it is passed as is to addTicket2.
     */
    private File screenshotFile;
    /**
     * Holds what FileUtility.getMimeTypeFromUrl returned for screenshotFile; on the picker path a
     * null value shows the "select proper image" alert instead of a preview.
     */
    private String encodedImage;
    /**
     * Kept so onDestroy can cancel a submission that is still in flight.
     */
    private Call<AppMainModel> apiCall;
    private RequestHandler apiManager;
    /**
     * Request code for SelectQueryTypeActivity; onActivityResult passes every other code to the
     * attachment picker.
     */
    protected static int queryTypeRequestCode = 7456;

    //region Screenshot

    /**
     * show screen shot
     * @param imageFile image File
     */
    private void showScreenshot(File imageFile) {
        // A fresh preview is inflated on each call, so the remove handler below drops exactly this
        // view from screenshotLayout.
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getLayoutInflater().inflate(R.layout.inflater_snapshot_detail, null);
        coordinatorLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView snapShotImageView = coordinatorLayout.findViewById(R.id.ivSupportScreenshot);
        ImageView removeImage = coordinatorLayout.findViewById(R.id.ivSupportScreenshotRemove);
        snapShotImageView.setImageURI(Uri.fromFile(imageFile));
        Utility.hideKeyboard(this, coordinatorLayout);

        // Removing the preview resets both attachment fields and re-enables the attach area, which
        // callers disable while a preview is shown, so only one screenshot is held at a time.
        removeImage.setOnClickListener(v -> {
            screenshotLayout.removeView(coordinatorLayout);
            screenshotFile = null;
            encodedImage = null;
            addImageView.setVisibility(View.VISIBLE);
            attachScreenshotLayout.setClickable(true);
        });

        screenshotLayout.addView(coordinatorLayout);
    }
    //endregion

    //region View initialization

    private void bindViews() {
        this.toolbar = findViewById(R.id.toolbarSupport);
        this.coordinatorLayout = findViewById(R.id.clSupportAdd);
        this.messageEditText = findViewById(R.id.etSupportFeedback);
        this.queryEditText = findViewById(R.id.etQuerySelectCreateSupportTicket);
        this.screenshotLayout = findViewById(R.id.llSupportScreenshot);
        this.sendButton = findViewById(R.id.btnSupportSend);
        this.sendButton.setOnClickListener(SupportActivity.this);
        this.addImageView = findViewById(R.id.ivSupportAddImage);
        this.coordinatorLayout = findViewById(R.id.clSupportAdd);
        this.attachScreenshotLayout = findViewById(R.id.rlAttachScreenShot);
        this.attachScreenshotLayout.setOnClickListener(SupportActivity.this);
        this.queryEditText.setOnClickListener(SupportActivity.this);
        this.progressBar = findViewById(R.id.progressBarLoading);
        // Tints the button background by multiplying it with the colour resource.
        sendButton.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.color_03855A), PorterDuff.Mode.MULTIPLY));
    }
    //endregion

    //region Helpers

    private void setupHelpers() {
        // AttachmentPicker is given coordinatorLayout, so bindViews must run first; the chosen
        // files come back through onAttachmentFileChosen.
        this.attachmentPicker = new AttachmentPicker(this, coordinatorLayout, this);
        this.apiManager = RequestHandler.create();
        // Sends every API result to this activity's onSuccessResponse and onFailure callbacks.
        this.apiManager.setCallback(this);
    }

    //endregion

    //region Resource handlers

    private boolean validateInput() {
        boolean valid = true;

        // The query type is checked before the message, and only the first missing field is
        // reported. For example, with both fields empty, only "Please Select Query Type" is shown.
        if (TextUtils.isEmpty(this.queryEditText.getText().toString())) {
            Utility.showErrorSnackBarMessage(coordinatorLayout, "Please Select Query Type", 0, 1);
            valid = false;
        } else if (TextUtils.isEmpty(this.messageEditText.getText().toString())) {
            Utility.showErrorSnackBarMessage(coordinatorLayout, "Please Enter Message", 0, 1);
            valid = false;
        }

        return valid;
    }

    //endregion

    //region Api call

    private void submitTicket() {

        if (validateInput()) {
            // The window ignores touches until a callback calls setLoading(false), so the send
            // button cannot be tapped again meanwhile.
            setLoading(true);

            HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
            requestBodyMap.put("CompanyCode",ErrorHandler.createTextBody(GlobalData.getInstance().getCompanyDetails().getCompanyCode()));
            requestBodyMap.put("BrateTraCode",ErrorHandler.createTextBody(GlobalData.getInstance().getCompanyDetails().getBRATETRACompCode()));
            requestBodyMap.put("BrateTraToken",ErrorHandler.createTextBody(GlobalData.getInstance().currentCompanyCode));
            requestBodyMap.put("QueryType",ErrorHandler.createTextBody(queryEditText.getText().toString()));
            requestBodyMap.put("Message",ErrorHandler.createTextBody(messageEditText.getText().toString()));
            // Sends the edited ticket's Id when a TicketData extra was parsed and its Id is
            // non-empty; otherwise it sends an empty string.
            requestBodyMap.put("Id",ErrorHandler.createTextBody((ticketModel != null && ticketModel.Id != null && !ticketModel.Id.equals("")) ? ticketModel.Id : ""));

            // The screenshot and its type travel as separate arguments, and both are null when
            // nothing is attached.
            apiCall = HelpDeskService.getInstance().addTicket2(apiManager, coordinatorLayout, requestBodyMap, screenshotFile, encodedImage);
        }
    }
    //endregion

    //region Life Cycle handlers

    private EditTicketModel ticketModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_support);

        // The order matters: the views must exist before the helpers and the prefill steps use
        // them.
        bindViews();
        setupToolbar();
        setupHelpers();
        loadImageFromIntent();
        // Runs after the image step and overwrites the query and message fields with the values
        // from the JSON extra.
        loadTicketData();
    }

    private void loadTicketData() {
        if (getIntent() != null && getIntent().getStringExtra("TicketData") != null) {
            ticketModel = new Gson().fromJson(getIntent().getStringExtra("TicketData"), EditTicketModel.class);
            queryEditText.setText(ticketModel.QueryType);
            messageEditText.setText(ticketModel.Message);
        }
    }

    private void loadImageFromIntent (){
        Intent i = getIntent();
        File file = null;
        try {
            // A path extra means a screenshot was handed in, so it is previewed and the attach
            // area is locked. Without it, the storage permission is requested with code 307 and
            // attaching stays available.
            if (i.getStringExtra("BitmapImage") != null){
                addImageView.setVisibility(View.GONE);
                attachScreenshotLayout.setClickable(false);
                file = new File(i.getStringExtra("BitmapImage"));
                screenshotFile = file;
                encodedImage = FileUtility.getMimeTypeFromUrl(file.toString());
                showScreenshot(screenshotFile);
            }
            else {
                PermissionUtils.requestPermission(SupportActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 307);
                addImageView.setVisibility(View.VISIBLE);
                attachScreenshotLayout.setClickable(true);
            }

        } catch (Exception e) {
            // Any failure while loading the extra is only logged, and the screen stays usable
            // without a screenshot.
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending submission so its callback does not run after the activity is gone.
        if (apiCall != null)
            apiCall.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks connectivity each time the screen comes to the foreground; the boolean result is
        // not used here.
        Utility.checkInternetConnection(coordinatorLayout);
    }

    //endregion

    //region Toolbar

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    //endregion

    //region Dialog

    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.support_save_success_message));
        builder.setCancelable(false);
        // The dialog cannot be cancelled, so OK is the only way out; it clears the attachment and
        // closes the screen.
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
            screenshotFile = null;
            encodedImage = null;
            finish();
        });
        builder.create().show();
    }
    //endregion

    //region  Click listeners

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etQuerySelectCreateSupportTicket:
                // The query type is chosen in a separate activity, and the field is filled in
                // onActivityResult.
                startActivityForResult(new Intent(this, SelectQueryTypeActivity.class), queryTypeRequestCode);
                break;

            case R.id.rlAttachScreenShot:
                attachmentPicker.show();
                break;

            case R.id.btnSupportSend:
                Utility.hideKeyboard(this,v);
                // The ticket is submitted only when a connection is reported; otherwise nothing is
                // sent and the loading state is never entered.
                if (Utility.checkInternetConnection(coordinatorLayout))
                    submitTicket();
                break;

            default:
                break;
        }
    }
    //endregion

    //region API Callback


    @Override
    public <T> void onSuccessResponse(String what, T result, String message, Response errorCode) {
        // Every callback clears the loading state, because otherwise the window would stay
        // untouchable.
        setLoading(false);

        switch (what) {
            // Only the AddTicket response shows the success dialog; other keys just end the
            // loading state.
            case "AddTicket":
                showSuccessDialog();
                break;
        }
    }

    @Override
    public void onSuccessResponse(Object result) {

    }

    @Override
    public void onFailureFromAPI(String what, Response failureCode) {
        setLoading(false);
    }

    @Override
    public void onFailureResponse(String what, Throwable exception) {
        setLoading(false);
    }
    //endregion

    //region Attachment picker

    @Override
    public void onAttachmentFileChosen(int pickerResult, String error, File chosenFile) {
        // Stores the chosen file and then takes its type. A null type shows an alert and adds no
        // preview; otherwise the preview replaces the add icon and locks the attach area.
        this.screenshotFile = chosenFile;
        encodedImage = FileUtility.getMimeTypeFromUrl(chosenFile.toString());
        if(encodedImage == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.select_propper_image));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {

            });
            builder.create().show();
        }
        else {
            addImageView.setVisibility(View.GONE);
            attachScreenshotLayout.setClickable(false);
            showScreenshot(screenshotFile);
        }

    }

    @Override
    public void getSmartReceiptData(String meta) {

    }

    //endregion

    //region Activity Results

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == queryTypeRequestCode) {
                // A cancelled pick or missing data leaves the current query text unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    String selectedQuery = data.getStringExtra("selectedQueryType");
                    queryEditText.setText(selectedQuery);
                }
            } else {
                // Every other request code is handed to the attachment picker, which delivers its
                // result through onAttachmentFileChosen.
                attachmentPicker.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Loading overlay

    // Swaps the send button for the progress bar and blocks touches while a request runs
    private void setLoading(boolean loading) {
        if (loading) {
            this.sendButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until setLoading(false)
            // clears it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
            this.sendButton.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
    //endregion

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
