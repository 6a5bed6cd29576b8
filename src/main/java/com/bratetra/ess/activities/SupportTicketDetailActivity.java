/*
 * Shows one support ticket's header and message thread and lets the user reply with text, an image
 * attachment, or both. onCreate binds the views, reads the ticket id from the intent, wires the
 * attachment picker and the request handler to this activity, then requests the ticket detail.
 * Network results come back through onSuccessResponse, which branches on the web service name:
 * "GetSupportTicketDetail" stores the ticket and fills the screen, and "AddSupportTicketMessage"
 * ends loading and clears the input, which reloads the ticket so the new reply appears. The
 * attachment state lives in three fields (attachmentFile, encodedAttachment, hasAttachment) that
 * are set and cleared together.
 */
package com.bratetra.ess.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SupportTicketAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.SupportController;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.supportModels.SupportAllTicketListModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;

import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own click, text, attachment, list-item and network listener, so all UI and
 * API events reach the overrides below.
 */
public class SupportTicketDetailActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, AttachmentPicker.AttachmentListener, ItemClickListener, TextWatcher {

    private Toolbar toolbar;
    /**
     * Read from the "TicketId" intent extra and sent with every detail request.
     */
    private String ticketId;
    private AppCompatTextView subjectText, ticketDateText, ticketStatusText, typeText, ticketIdText, ticketTimeText;
    private AppCompatImageView noDataImage, attachmentButton, screenshotView;
    private RecyclerView messagesRecycler;
    private TextInputEditText messageInput;
    private TextInputLayout messageLayout;
    private LinearLayout screenshotLayout;
    private CoordinatorLayout rootLayout;
    private AppCompatButton sendButton;
    /**
     * Replaced by the ticket's own list on each detail load; onRecycleViewItemClick indexes into
     * it by adapter position.
     */
    private List<SupportAllTicketListModel.Message> messages;
    private File attachmentFile;
    /**
     * Holds the MIME type returned by FileUtility.getMimeTypeFromUrl, not file content; a null
     * value here makes onAttachmentFileChosen reject the file.
     */
    private String encodedAttachment;
    private ProgressBar progressBar;
    private RequestHandler apiManager;
    /**
     * Both calls are kept only so onDestroy can cancel whichever request is still in flight.
     */
    private Call<SupportAllTicketListModel> ticketCall;
    private Call<String> sendCall;
    private AttachmentPicker imagePickerDialog;
    /**
     * Stays null until the first detail response; trySendMessage refuses to send before then
     * because sendMessage reads the ticket's id.
     */
    private SupportAllTicketListModel ticket;
    /**
     * Lets validateMessage accept a blank text when an image is attached.
     */
    boolean hasAttachment= false;


    private void bindViews() {
        progressBar = findViewById(R.id.progressBarSend);
        subjectText = findViewById(R.id.tvSupportTicketDetailSubject);
        ticketDateText = findViewById(R.id.tvSupportTicketDetailTicketDate);
        ticketStatusText = findViewById(R.id.tvSupportTicketDetailTicketStatus);
        typeText = findViewById(R.id.tvSupportTicketDetailType);
        ticketIdText = findViewById(R.id.tvSupportTicketDetailTicketId);
        ticketTimeText = findViewById(R.id.tvSupportTicketDetailTicketTime);
        noDataImage = findViewById(R.id.ivSupportTicketDetailMessagesNoData);
        messagesRecycler = findViewById(R.id.recSupportTicketDetailMessages);
        messageInput = findViewById(R.id.etSupportTicketDetailMessage);
        // Registered so that typing clears the "enter message" error shown by validateMessage.
        messageInput.addTextChangedListener(this);
        messageLayout = findViewById(R.id.txtSupportTicketDetailMessage);
        attachmentButton = findViewById(R.id.ivSupportTicketDetailAttachment);
        attachmentButton.setOnClickListener(this);
        screenshotView = findViewById(R.id.ivSupportTicketDetailScreenshot);
        ImageView removeScreenshot = findViewById(R.id.ivSupportTicketDetailScreenshotRemove);
        removeScreenshot.setOnClickListener(this);
        screenshotLayout = findViewById(R.id.llSupportTicketDetailScreenshot);
        sendButton = findViewById(R.id.btnSupportTicketDetailMessageSend);
        sendButton.setOnClickListener(this);
        rootLayout = findViewById(R.id.clSupportTicketDetail);
        toolbar = findViewById(R.id.toolbarSupportticketDetail);
    }

    /**
     * Requests only when connected; the result arrives in onSuccessResponse as
     * "GetSupportTicketDetail". Called at startup and again after every successful send.
     */
    private void loadTicketDetail() {
        if (Utility.checkInternetConnection(rootLayout)) {
            ticketCall = SupportController.getInstance().getSupportTicketDetail2(apiManager,rootLayout,ticketId);
        }
    }

    /**
     * If reading or logging the extra throws, a non-cancelable dialog offers only a button that
     * closes the screen, but setup below still continues.
     */
    private void initData() {
        try {
            ticketId = getIntent().getStringExtra("TicketId");
            Log.e("TICKETID",ticketId);
        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorDialog();
        }
        // Must run after bindViews, because the picker receives rootLayout and this activity as
        // its listener.
        imagePickerDialog = new AttachmentPicker(this, rootLayout, this);
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
        messages = new ArrayList<>();
    }

    /**
     * Builds the multipart text parts: ticket id, trimmed message, reply type "UserReply", and the
     * company and employee codes from GlobalData. The file and its MIME type go separately and may
     * both be null; the reply returns as "AddSupportTicketMessage".
     */
    private void sendMessage() {
        HashMap<String, RequestBody> requestBodyHashMap = new HashMap<>();
        requestBodyHashMap.put("Id", ErrorHandler.createTextBody(ticket.getId()));
        requestBodyHashMap.put("Message", ErrorHandler.createTextBody(messageInput.getText().toString().trim()));
        requestBodyHashMap.put("Type", ErrorHandler.createTextBody("UserReply"));
        requestBodyHashMap.put("CompanyCode", ErrorHandler.createTextBody(GlobalData.getInstance().getCompanyDetails().getCompanyCode()));
        requestBodyHashMap.put("EmployeeCode", ErrorHandler.createTextBody(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode()));

        sendCall = SupportController.getInstance().addSupportTicketMessage2(apiManager, rootLayout, requestBodyHashMap, attachmentFile, encodedAttachment);
    }

    private void trySendMessage() {
        // Both checks guard sendMessage: without a loaded ticket it would dereference null, and
        // validation stops empty replies.
        if (ticket != null && validateMessage()) {
            setLoading(true);
            sendMessage();
        }
    }

    /**
     * Creates a new adapter on every call, so the list always reflects the current messages field.
     * Also called on request failures so the screen still shows what is held.
     */
    private void showMessages() {
        if (messages != null && messages.size() > 0) {
            noDataImage.setVisibility(View.GONE);
            messagesRecycler.setVisibility(View.VISIBLE);
            messagesRecycler.setHasFixedSize(true);
            SupportTicketAdapter adapter = new SupportTicketAdapter(this, messages, this);
            messagesRecycler.setLayoutManager(new LinearLayoutManager(this));
            messagesRecycler.setAdapter(adapter);
        } else {
            noDataImage.setVisibility(View.VISIBLE);
            messagesRecycler.setVisibility(View.GONE);
        }
    }

    private void bindTicketDetails() {
        subjectText.setText(Utility.trimOrEmpty(ticket.getSubject()));
        ticketIdText.setText(getResources().getString(R.string.support_ticket_details_icketid,ticket.getTicketId()));
        typeText.setText(Utility.trimOrEmpty(ticket.getTicketType()));
        // The same display timestamp is parsed with the "dd-MMM-yyyy hh:mm a" pattern and split
        // into a date part here and a time part on the next line, both converted for the "IST"
        // zone.
        ticketDateText.setText(Utility.trimOrEmpty(Utility.convertDateFormat(ticket.getDisplayDateTime(),"dd-MMM-yyyy hh:mm a","dd-MMM-yyyy","IST")));
        ticketTimeText.setText(Utility.trimOrEmpty(Utility.convertDateFormat(ticket.getDisplayDateTime(),"dd-MMM-yyyy hh:mm a","hh:mm a","IST")));
        ticketStatusText.setText(Utility.trimOrEmpty(ticket.getTicketStatus()));
        // When the list is empty on first load, showMessages sets no adapter, so getAdapter()
        // returns null and the scroll throws; the catch keeps that from crashing the screen.
        try{
            messages = ticket.getMessage();
            showMessages();
            // Jump to the latest message
            messagesRecycler.scrollToPosition(messagesRecycler.getAdapter().getItemCount() - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void showErrorDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.error));
        alertDialog.setMessage(getResources().getString(R.string.something_went_wrong));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getResources().getString(R.string.close), (dialog, which) -> finish());
        alertDialog.create().show();
    }

    /**
     * Resets the attachment preview and state, reloads the ticket so the sent reply is listed,
     * then empties the text box.
     */
    private void clearInput() {
        screenshotLayout.setVisibility(View.GONE);
        attachmentButton.setVisibility(View.VISIBLE);
        attachmentFile = null;
        encodedAttachment = null;
        hasAttachment =false;
        loadTicketDetail();
        messageInput.setText("");
    }

    /**
     * Rejects only when the trimmed text is empty and there is no attachment. For example, "   "
     * without an image shows the error, while "   " with an image is accepted and sends an empty
     * Message part.
     */
    private boolean validateMessage() {
        if (TextUtils.isEmpty(messageInput.getText().toString().trim()) && !hasAttachment) {
            messageLayout.setError(getResources().getString(R.string.enter_message));
            messageLayout.setErrorEnabled(true);
            return false;
        }
        messageLayout.setErrorEnabled(false);
        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void getSmartReceiptData(String scanData) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the picker, which reports a chosen file back through
        // onAttachmentFileChosen.
        imagePickerDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachmentFileChosen(int requestCode, String path, File file) {
        // The file is stored before the type check; the outcome depends on whether a MIME type was
        // found.
        attachmentFile = file;
        try {
            encodedAttachment = FileUtility.getMimeTypeFromUrl(file.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // No MIME type means the file is not accepted as an image: the preview stays hidden,
        // hasAttachment is cleared, and a dialog asks for an image.
        if (encodedAttachment == null) {
            screenshotLayout.setVisibility(View.GONE);
            attachmentButton.setVisibility(View.VISIBLE);
            hasAttachment=false;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getResources().getString(R.string.please_select_image));
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {});
            alertDialog.create().show();
        } else {
            // An accepted file is previewed and the attachment button hidden, so only one
            // attachment can be held at a time.
            screenshotView.setImageURI(Uri.fromFile(attachmentFile));
            screenshotLayout.setVisibility(View.VISIBLE);
            attachmentButton.setVisibility(View.GONE);
            hasAttachment=true;
        }
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder;
        AlertDialog alert;
        switch (view.getId()) {
            case R.id.ivSupportTicketDetailScreenshotRemove:
                builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.sure_to_remove_image));
                builder.setCancelable(false);
                // The attachment is cleared only if the user confirms; cancel just closes the
                // dialog.
                builder.setPositiveButton(getResources().getString(R.string.remove), (dialog, which) -> {
                    screenshotLayout.setVisibility(View.GONE);
                    attachmentButton.setVisibility(View.VISIBLE);
                    attachmentFile = null;
                    encodedAttachment = null;
                    hasAttachment =false;
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());
                alert = builder.create();
                alert.show();
                break;
            case R.id.btnSupportTicketDetailMessageSend:
                Utility.hideKeyboard(this, view);
                // Sending needs a connection; trySendMessage then checks the ticket and the input.
                if (Utility.checkInternetConnection(rootLayout)) {
                    trySendMessage();
                }
                break;
            case R.id.ivSupportTicketDetailAttachment:
                Utility.hideKeyboard(this, view);
                // Requests storage permission and opens the picker right after, in the same click.
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307);
                imagePickerDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_support_ticket_detail);
        bindViews();
        setupToolbar();
        initData();
        loadTicketDetail();
    }

    @Override
    protected void onDestroy() {
        // Cancelling both pending calls stops any detail or send request still running when the
        // screen is destroyed.
        super.onDestroy();
        if (ticketCall != null)
            ticketCall.cancel();
        if (sendCall != null)
            sendCall.cancel();
    }

    @Override
    public void onFailureFromAPI(String callFrom, Response errorResponse) {
        // Any failed request, detail or send, redisplays the held list and lifts the loading state
        // so the window becomes touchable again.
        showMessages();
        setLoading(false);

    }

    @Override
    public void onFailureResponse(String callFrom, Throwable t) {
        showMessages();
        setLoading(false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRecycleViewItemClick(View v, int position) {
        // Downloads the attachment of the tapped message, looked up by its position in messages.
        SupportController.getInstance().downloadSupportDocument2(this,rootLayout,messages.get(position).getAttachedDocId());
    }

    @Override
    public void onRecycleViewItemClick(View view, int position, int id) {

    }

    @Override
    public void onSuccessResponse(Object myObjectFromHandleR) {
    }

    @Override
    public <T> void onSuccessResponse(String responseWebserviceName, T data, String successFromAPI, Response error) {
        // The detail branch needs both the model type and the service name to match.
        if (data instanceof SupportAllTicketListModel) {
            if (responseWebserviceName.equals("GetSupportTicketDetail")) {
                ticket = (SupportAllTicketListModel) data;
                bindTicketDetails();
            }
        }
        // The send branch checks only the name; its data is not used.
        if (responseWebserviceName.equals("AddSupportTicketMessage")) {
            setLoading(false);
            clearInput();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only non-empty text clears the error, so clearing the box in clearInput leaves any error
        // as it was.
        if (!s.toString().equals("")){
            messageLayout.setErrorEnabled(false);
        }
    }

    public void setLoading(boolean isLoading) {
        // Block touches on the window while a message is being sent
        if (isLoading) {
            // Every path that ends a send (success and both failure callbacks) must call
            // setLoading(false), or the window stays untouchable.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            sendButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressBar.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }
}
