/*
 * Shows the message thread of one help-desk ticket, named by the "TicketId" intent extra, and lets
 * the user post a reply with an optional attachment. onCreate binds views, builds the picker and
 * request handler, then starts the detail request. Results come back through onSuccessResponse,
 * which dispatches on the type string "GetTicketDetail" or "AddTicketReply". A successful reply
 * clears the input and attachment and reloads the thread from the server. Attachment state is
 * spread over attachmentFile, attachmentBase64, hasAttachment and the preview views, which the
 * chooser, the remove dialog and resetInput keep in step.
 */
package com.bratetra.ess.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HelpDeskDetailAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.HelpDeskService;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.helpDeskSupport.HelpDeskDetailMessagesModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.Gson;
import retrofit2.Call;

public class HelpDeskTicketDetailActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, AttachmentPicker.AttachmentListener, ItemClickListener {
    protected Toolbar toolbar;
    protected RecyclerView recyclerView;
    protected AppCompatImageView noDataImage;
    protected AppCompatImageView screenshotImage;
    protected AppCompatImageView screenshotRemoveButton;
    protected TextInputEditText messageEditText;
    protected TextInputLayout messageInputLayout;
    protected AppCompatImageView attachmentButton;
    protected AppCompatButton sendButton;
    protected CoordinatorLayout coordinatorLayout;
    protected LinearLayout screenshotLayout, bottomLayout, recLayout;

    private ProgressBar sendProgressBar;
    /**
     * Null until the first reply is sent; kept so onDestroy can cancel it.
     */
    private Call<AppMainModel> replyCall;

    private ProgressDialog progressDialog;
    /**
     * Overwritten by each call to loadMessages, so it refers to the latest detail request only.
     */
    private Call<AppMainModel<ArrayList<HelpDeskDetailMessagesModel>>> messagesCall;
    private RequestHandler apiClient;
    private HelpDeskDetailAdapter messagesAdapter;
    private String ticketId;
    /**
     * Replaced by each detail response, then reversed and filtered in place by showMessages;
     * adapter click positions are used as indexes into it.
     */
    private List<HelpDeskDetailMessagesModel> messages;
    private AttachmentPicker filePicker;
    private File attachmentFile;
    /**
     * Holds what FileUtility.getMimeTypeFromUrl returned for the chosen file; null while no
     * accepted attachment exists.
     */
    private String attachmentBase64;
    /**
     * True only while an accepted attachment is previewed; lets validateMessage pass an empty
     * message.
     */
    boolean hasAttachment = false;

    /**
     * The order matters: views must be bound before initData hands coordinatorLayout to the
     * picker, and initData must set ticketId and apiClient before loadMessages uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_help_desk_ticket_detail);
        bindViews();
        setupToolbar();
        initData();
        loadMessages();
    }

    /**
     * Cancels any pending detail or reply request as the screen goes away; replyCall stays null if
     * nothing was sent, hence the null checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messagesCall != null) {
            messagesCall.cancel();
        }
        if (replyCall != null) {
            replyCall.cancel();
        }
    }

    @Override
    public void onSuccessResponse(Object data) {

    }

    @Override
    public void onFailureResponse(String type, Throwable t) {

    }

    @Override
    public void onFailureFromAPI(String type, Response response) {

    }

    /**
     * Requests report their result here, tagged with a type string; types other than the two below
     * are logged and otherwise ignored.
     */
    @Override
    public <T> void onSuccessResponse(String type, T data, String packet, Response response) {
        Log.e("DATA", "onSuccessResponse: " + new Gson().toJson(data));
        if (type.equals("GetTicketDetail")) {
            Utility.dismissDialogSafely(progressDialog);
            // Unchecked cast: the detail payload is taken as the message list and replaces the
            // current one.
            messages = (List<HelpDeskDetailMessagesModel>) data;
            showMessages();
        }
        if (type.equals("AddTicketReply")) {
            // Restores touch input and the send button before resetInput starts the reload.
            setSending(false);
            resetInput();
        }
    }

    @Override
    public void getSmartReceiptData(String mode) {

    }

    /**
     * Forwards results to filePicker, which reports a chosen file through onAttachmentFileChosen
     * because initData registered this activity as its listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        filePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The file is accepted only when the lookup on its path yields a non-null value: the preview
     * then replaces the attach button. Otherwise the preview is hidden, the attach button returns
     * and the user is asked to pick an image.
     */
    @Override
    public void onAttachmentFileChosen(int requestCode, String title, File file) {
        attachmentFile = file;
        try {
            attachmentBase64 = FileUtility.getMimeTypeFromUrl(attachmentFile.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (attachmentBase64 != null) {
            screenshotImage.setImageURI(Uri.fromFile(attachmentFile));
            screenshotLayout.setVisibility(View.VISIBLE);
            attachmentButton.setVisibility(View.GONE);
            hasAttachment = true;
        } else {
            screenshotLayout.setVisibility(View.GONE);
            attachmentButton.setVisibility(View.VISIBLE);
            hasAttachment = false;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(HelpDeskTicketDetailActivity.this);
            alertDialog.setMessage(getResources().getString(R.string.please_select_image));
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    /**
     * Handles the three views given this listener in bindViews.
     */
    @Override
    public void onClick(View view) {
        Dialog dialog;
        switch (view.getId()) {
            case R.id.btnSupportTicketDetailMessageSend:
                Utility.hideKeyboard(this, view);
                // Sending goes ahead only when Utility.checkInternetConnection reports a
                // connection; the message is then checked in trySendReply.
                if (Utility.checkInternetConnection(coordinatorLayout))
                    trySendReply();
                break;
            case R.id.ivSupportTicketDetailAttachment:
                Utility.hideKeyboard(this, view);
                // The picker is shown straight after the permission request, without waiting for
                // its result; 307 is only the request code.
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307);
                // AttachmentPicker is shown through a Dialog reference here.
                dialog = filePicker;
                dialog.show();
                break;
            case R.id.ivSupportTicketDetailScreenshotRemove:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.sure_to_remove_image));
                builder.setCancelable(false);
                // Confirming clears the same attachment state as resetInput but keeps the typed
                // text and does not reload the messages.
                builder.setPositiveButton(getResources().getString(R.string.remove), (dialogInterface, which) -> {
                    screenshotLayout.setVisibility(View.GONE);
                    attachmentButton.setVisibility(View.VISIBLE);
                    attachmentFile = null;
                    attachmentBase64 = null;
                    hasAttachment = false;
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, which) -> dialogInterface.dismiss());
                dialog = builder.create();
                dialog.show();
                break;
        }
    }

    /**
     * Called with true by trySendReply before the request goes out, and with false when the
     * "AddTicketReply" response arrives.
     */
    public void setSending(boolean value) {
        if (value) {
            // block touch input while the reply is being sent
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
            sendButton.setVisibility(View.GONE);
            sendProgressBar.setVisibility(View.VISIBLE);
        } else {
            // allow touch input again
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
            sendProgressBar.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clicks from HelpDeskDetailAdapter download the attachment of the message at that position.
     */
    @Override
    public void onRecycleViewItemClick(View v, int position) {
        downloadAttachment(position);
    }

    @Override
    public void onRecycleViewItemClick(View v, int groupPosition, int childPosition) {

    }

    private void downloadAttachment(int position) {
        // Goes on only when requestPermission returns true and a connection is available;
        // otherwise nothing is downloaded.
        if (PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)) {
            if (Utility.checkInternetConnection(coordinatorLayout)) {
                // The current time in milliseconds becomes the download's id for DownloadService.
                long downloadUniqueID = System.currentTimeMillis();
                startDownloadService(messages, downloadUniqueID, position);
            }
        }
    }

    /**
     * Stores the target folder and file name on the message model, then reads them back into the
     * intent extras with the URL.
     */
    private void startDownloadService(List<HelpDeskDetailMessagesModel> messagesList, long downloadUniqueID, int position) {
        messagesList.get(position).setFolderPath(FileUtility.getAppFolderPath(HelpDeskTicketDetailActivity.this) + "HelpDeskTicketAttachment");
        // Example: employee code "E12" and AttachmentName "a.pdf" give
        // "HelpDeskTicketAttachment_E12a.pdf", with no separator between code and name.
        messagesList.get(position).setFileName("HelpDeskTicketAttachment_" + GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + messagesList.get(position).AttachmentName);

        // The URL is built from the entry's TicketDetailId, not from ticketId.
        Uri url = FileUtility.buildTicketDetailUri("downloadReplayTicketAttachment", messagesList.get(position).TicketDetailId);
        Intent intent_ = new Intent(this, DownloadService.class);
        intent_.putExtra("downloadUrl", url.toString());
        intent_.putExtra("downloadUniqueID", downloadUniqueID);
        intent_.putExtra("fileName", messagesList.get(position).getFileName());
        intent_.putExtra("folderPath", messagesList.get(position).getFolderPath());
        startService(intent_);
        Toast.makeText(this, getString(R.string.downloading), Toast.LENGTH_LONG).show();
    }

    /**
     * The progress dialog appears only when a connection is reported, but the detail request is
     * issued either way.
     */
    private void loadMessages() {
        if (Utility.checkInternetConnection(coordinatorLayout))
            showProgress("Please Wait");

        messagesCall = HelpDeskService.getInstance().getTicketDetail2(apiClient, coordinatorLayout, ticketId);
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarSupportticketDetail);
        noDataImage = findViewById(R.id.ivSupportTicketDetailMessagesNoData);
        recyclerView = findViewById(R.id.recSupportTicketDetailMessages);
        recLayout = findViewById(R.id.llRec);
        messageEditText = findViewById(R.id.etSupportTicketDetailMessage);
        messageInputLayout = findViewById(R.id.txtSupportTicketDetailMessage);
        attachmentButton = findViewById(R.id.ivSupportTicketDetailAttachment);
        attachmentButton.setOnClickListener(this);
        screenshotImage = findViewById(R.id.ivSupportTicketDetailScreenshot);
        screenshotRemoveButton = findViewById(R.id.ivSupportTicketDetailScreenshotRemove);
        screenshotRemoveButton.setOnClickListener(this);
        screenshotLayout = findViewById(R.id.llSupportTicketDetailScreenshot);
        sendButton = findViewById(R.id.btnSupportTicketDetailMessageSend);
        sendButton.setOnClickListener(this);
        sendProgressBar = findViewById(R.id.progressBarSend);
        bottomLayout = findViewById(R.id.llBottom);
        coordinatorLayout = findViewById(R.id.clSupportTicketDetail);
    }

    /**
     * If reading the extra throws, a dialog whose only button finishes the activity is shown.
     * messages starts empty until the first detail response replaces it.
     */
    private void initData() {
        Intent intent = getIntent();
        try {
            ticketId = intent.getStringExtra("TicketId");
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }
        filePicker = new AttachmentPicker(this, coordinatorLayout, this);
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
        messages = new ArrayList<>();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Builds multipart text parts from GlobalData's company details, the trimmed message and
     * ticketId. attachmentFile and attachmentBase64 are null when no attachment was chosen. The
     * result arrives as "AddTicketReply".
     */
    private void sendReply() {
        HashMap<String, RequestBody> body = new HashMap<>();
        body.put("CompanyCode", ErrorHandler.createTextBody(GlobalData.getInstance().getCompanyDetails().getCompanyCode()));
        body.put("BrateTraCode", ErrorHandler.createTextBody(GlobalData.getInstance().getCompanyDetails().getBRATETRACompCode()));
        body.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.getInstance().currentCompanyCode));
        body.put("Message", ErrorHandler.createTextBody(messageEditText.getText().toString().trim()));
        body.put("Id", ErrorHandler.createTextBody(ticketId));

        replyCall = HelpDeskService.getInstance().addTicketReply(apiClient, coordinatorLayout, body, attachmentFile, attachmentBase64);
    }

    /**
     * Validation comes first, so setSending(true) never blocks touches for a reply that is not
     * sent.
     */
    private void trySendReply() {
        if (validateMessage()) {
            setSending(true);
            sendReply();
        }
    }

    /**
     * Builds a new adapter on every call, so each reload redraws the whole list.
     */
    private void showMessages() {
        if (messages != null && messages.size() > 0) {
            // Reversing the list and using a reverse layout cancel out in order. Server list
            // [A,B,C] becomes [C,B,A], and position 0 is drawn at the bottom, so the screen shows
            // A, B, C from top to bottom, anchored at the bottom edge.
            Collections.reverse(messages);

            // Decrementing i after a removal rechecks the slot the next element moved into.
            // Example: ids [X, zero, zero, Y] end as [X, Y]; without the decrement the second zero
            // id would be skipped.
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).TicketDetailId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                    messages.remove(i);
                    i--;
                }
            }

            if (messages.size() > 0) {
                noDataImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setHasFixedSize(true);
                messagesAdapter = new HelpDeskDetailAdapter(this, messages, this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                mLayoutManager.setReverseLayout(true);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(messagesAdapter);
                return;
            }
        }
        // Reached when the list is null, empty, or emptied by the filter.
        noDataImage.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HelpDeskTicketDetailActivity.this);
        builder.setTitle(getResources().getString(R.string.error));
        builder.setMessage(getResources().getString(R.string.something_went_wrong));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.close), (dialog, which) -> finish());
        builder.create().show();
    }

    /**
     * Clears the attachment state, starts the reload (which shows the progress dialog again), then
     * empties the message field.
     */
    private void resetInput() {
        screenshotLayout.setVisibility(View.GONE);
        attachmentButton.setVisibility(View.VISIBLE);
        attachmentFile = null;
        attachmentBase64 = null;
        hasAttachment = false;
        loadMessages();
        messageEditText.setText("");
    }

    /**
     * Creates the dialog once and reuses it, changing only its message; it is dismissed when
     * "GetTicketDetail" succeeds.
     */
    private void showProgress(String message) {
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Fails only when the trimmed text is empty and no attachment is set. Example: "   " with an
     * attachment passes, and the reply is sent with an empty Message.
     */
    private boolean validateMessage() {
        if (TextUtils.isEmpty(messageEditText.getText().toString().trim()) && !hasAttachment) {
            messageInputLayout.setError(getResources().getString(R.string.enter_message));
            messageInputLayout.setErrorEnabled(true);
            return false;
        } else {
            messageInputLayout.setErrorEnabled(false);
            return true;
        }
    }
}
