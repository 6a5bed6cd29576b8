/*
 * Runs a server-driven chat in which each request carries the next workflow trigger and the user's
 * current input, and each response returns controls that are routed by type. Labels, file boxes
 * and activity buttons go into the conversation list through ChatAdapter. Button sets go into
 * chatBox, suggestion chips into suggestionBox, and date prompts into a date row in chatBox. Every
 * user action records its input and workflow on the shared request, clears the input areas and
 * calls sendRequest again. Failed calls show a retry prompt that resends the failed input, and a
 * storage-permission path replays a pending file click once permission is granted.
 */
package com.bratetra.ess.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChatAdapter;
import app.adapters.ChatButtonAdapter;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ChatbotApiController;
import com.bratetra.ess.models.chatBotModels.ChatbotModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

/**
 * Activity class for displaying chat bot screen
 */
public class ChatBotActivity extends BaseActivity {
    private ChatbotApiController chatController;
    protected Toolbar toolbar;
    private RecyclerView chatRecyclerView;
    private LinearLayout chatBox, suggestionBox;
    private List<ChatbotModel.ChatbotControl> controls = new ArrayList<>();
    private ChatAdapter chatAdapter;
    /**
     * A single request object serves the whole chat: each turn overwrites its current input and
     * next workflow, and each success copies the server's accumulated inputs back into it.
     */
    private ChatbotModel.Request request;
    /**
     * Set when the user is sent to app settings after a blocked storage request, so that onResume
     * re-checks the permission once on return.
     */
    private boolean needsStoragePermission;
    /**
     * Adapter position of a file item whose click is waiting for storage permission; -1 means
     * nothing is pending.
     */
    private int pendingPosition = -1;
    private DatePickerDialog datePicker;
    private Calendar calendar;
    /**
     * These hold the Try again element from the last connection error and the input that failed; a
     * tap on that exact element object resends this input rather than building one from the
     * element.
     */
    private ChatbotModel.ControlElements retryElement;
    private ChatbotModel.ChatbotUserInput retryInput;

    /**
     * Records which list position to replay after storage permission is granted;
     * triggerPendingClick resets it to -1 afterwards.
     */
    public void setPendingPosition(int pos) {
        this.pendingPosition = pos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_chat_bot);
        bindViews();
        setupToolbar();
        initController();
        // calendar is read once, here, and seeds every date picker, so pickers open on the day
        // this screen was created. setupRecycler must run before buildInitialRequest, because
        // sendRequest adds to the adapter.
        calendar = Calendar.getInstance();
        setupRecycler();
        // Any exception thrown while building or sending the first request is only printed, which
        // leaves the chat without its opening turn.
        try {
            buildInitialRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatController = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 5000 is the storage request code this screen handles; other codes go to the base class.
        if (requestCode == 5000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                triggerPendingClick();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
                boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                if (!showRationale) {
                    PermissionUtils.showPermissionRationaleDialog(this,
                            getString(R.string.allow_download_file_msg, getString(R.string.app_name)),
                            (d, w) -> {
                                PermissionUtils.openAppSettings(this);
                                // Flagged so that onResume checks the permission when the user
                                // returns from settings.
                                needsStoragePermission = true;
                            });
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is a one-shot check: the flag is cleared whether or not the permission is now held,
        // and a refusal adds the denied message with a Go back button to the chat.
        if (needsStoragePermission) {
            if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.triggerPendingClick();
            } else {
                showPermissionDeniedMessage();
            }
            needsStoragePermission = false;
        }
    }

    private void triggerPendingClick() {
        // The click is replayed only when the holder at pendingPosition is a
        // ChatAdapter.FileHolder. Clearing it afterwards keeps the click from replaying.
        if (pendingPosition != -1) {
            RecyclerView.ViewHolder holder = chatRecyclerView.findViewHolderForAdapterPosition(pendingPosition);
            if (holder instanceof ChatAdapter.FileHolder) {
                ((ChatAdapter.FileHolder) holder).imageBox.callOnClick();
            }
            pendingPosition = -1;
        }
    }

    private void showPermissionDeniedMessage() {
        // Builds the same label-plus-button pair that a server response would carry, so
        // addButtonControl handles the Go back button like any other.
        ChatbotModel.LabelControl label = new ChatbotModel.LabelControl();
        label.setControlType("label");
        ChatbotModel.ButtonControl buttonControl = new ChatbotModel.ButtonControl();
        buttonControl.setControlType("Button");
        List<ChatbotModel.ControlElements> buttons = new ArrayList<>();
        // Go back button
        ChatbotModel.ControlElements goToHome = new ChatbotModel.ControlElements();
        goToHome.setText(getResources().getString(R.string.go_back));
        goToHome.setWorkFlow(new ChatbotModel.ChatbotWorkFlow("", "GoBack")); // GoBack
        buttons.add(goToHome);
        buttonControl.setControlElements(buttons);

        label.setText(getResources().getString(R.string.chatbot_permission_denied));
        chatAdapter.addControl(label);

        addButtonControl(buttonControl);
    }

    private void bindViews() {
        chatRecyclerView = findViewById(R.id.rvChat);
        chatBox = findViewById(R.id.layout_chatBox);
        suggestionBox = findViewById(R.id.layoutSuggestionBox);
        toolbar = findViewById(R.id.toolbarChatbot);
    }

    // Controller Initialization
    private void initController() {
        chatController = new ChatbotApiController();
    }

    // Build Initial Request
    private void buildInitialRequest() {
        // The first request uses the trigger Initiate and an empty current input. Company fields
        // are trimmed to empty strings when absent, while app build, chatbot audience and logo
        // flag pass through as read.
        request = new ChatbotModel.Request();

        request.setNextWorkFlow(new ChatbotModel.ChatbotWorkFlow("", "Initiate"));

        request.setBrateTraToken(Utility.trimOrEmpty(GlobalData.currentCompanyCode));
        request.setTrsuteToken(Utility.trimOrEmpty(GlobalData.currentCompanyName));

        request.setTrusteCode(Utility.trimOrEmpty(GlobalData.getInstance().getCompanyDetails().getTrusteCompCode()));
        request.setCompanyCode(Utility.trimOrEmpty(GlobalData.getInstance().getCompanyDetails().getCompanyCode()));
        request.setHRPlugcode(Utility.trimOrEmpty(GlobalData.getInstance().getCompanyDetails().getBRATETRACompCode()));
        request.setInstalled(Utility.trimOrEmpty(GlobalData.getInstance().getCompanyDetails().getInstalled()));
        request.setFirstLogin(Utility.trimOrEmpty(GlobalData.getInstance().getCompanyDetails().getFirstLogin()));
        request.setAppBuild(GlobalData.getInstance().getCompanyDetails().getAndroidMinAppBuild());

        request.setChatbotFor(GlobalData.getInstance().getCompanyDetails().getChatbotFor());

        request.setVisibleLogo(GlobalData.getInstance().getCompanyDetails().getVisibleLogo());

        request.setCurrentUserInput(new ChatbotModel.ChatbotUserInput("", "", ""));

        sendRequest();
    }

    // Sending an Request to Server
    private void sendRequest() {
        // The placeholder is added and scrolled to before the call, so the newest entry stays in
        // view while the reply is awaited.
        chatAdapter.addLoadingPlaceholder();
        chatRecyclerView.scrollToPosition(chatAdapter.controls.size() - 1);

        chatController.sendChatbotRequest(ChatBotActivity.this, request, new ResponseCallback() {
            @Override
            public void onFailureResponse(String message, Throwable t) {
                // Both failure callbacks lead to showConnectionError, which offers a retry of this
                // same request.
                showConnectionError();
            }

            @Override
            public <T> void onSuccessResponse(String responseCode, T response, String message, Response apiError) {

            }

            @Override
            public void onSuccessResponse(Object response) {

                // The cast assumes the controller hands back a ChatbotModel.Response on this path.
                ChatbotModel.Response res = (ChatbotModel.Response) response;
                // Copies the server's accumulated inputs into the shared request, so the next turn
                // sends them back.
                request.setAllUserInput(res.getAllUserInput());
                // The previous input row is cleared before the new controls arrive; suggestionBox
                // is not cleared here.
                chatBox.removeAllViews();

                // Controls are handled in server order, and a type not listed below is ignored.
                // addButtonControl empties chatBox first, so when one response holds several
                // button controls only the last stays, while date rows are appended.
                for (int i = 0; i < res.getControls().size(); i++) {
                    if (res.getControls().get(i) instanceof ChatbotModel.LabelControl) {
                        chatAdapter.addControl(res.getControls().get(i));
                    } else if (res.getControls().get(i) instanceof ChatbotModel.ButtonControl) {
                        addButtonControl((ChatbotModel.ButtonControl) res.getControls().get(i));
                    } else if (res.getControls().get(i) instanceof ChatbotModel.FileBoxControl) {
                        chatAdapter.addControl(res.getControls().get(i));
                    } else if (res.getControls().get(i) instanceof ChatbotModel.SuggestionButtonControl) {
                        addSuggestionButtons((ChatbotModel.SuggestionButtonControl) res.getControls().get(i));
                    } else if (res.getControls().get(i) instanceof ChatbotModel.DateInputControl) {
                        addDateInputControl((ChatbotModel.DateInputControl) res.getControls().get(i));
                    } else if (res.getControls().get(i) instanceof ChatbotModel.ActivityButtonControl) {
                        chatAdapter.addControl(res.getControls().get(i));
                    }
                }

            }

            @Override
            public void onFailureFromAPI(String message, Response apiError) {
                showConnectionError();
            }
        });
    }

    // Setting up Recycler View for displaying Chat Conversation
    private void setupRecycler() {

        chatAdapter = new ChatAdapter(this, controls);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest entries at the bottom, in view.
        layoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(layoutManager);
        chatRecyclerView.setAdapter(chatAdapter);

    }

    private void showDatePicker(EditText dateView) {
        // Calendar months are zero-based in both the picker callback and Calendar.set, so
        // monthOfYear passes through unchanged; the pattern dd-MMM-yyyy gives a two-digit day, a
        // short month name and a four-digit year.
        datePicker = new DatePickerDialog(this, (view, year1, monthOfYear, dayOfMonth) -> {

            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(year1, monthOfYear, dayOfMonth);
            String formattedDate = Utility.formatDate("dd-MMM-yyyy", mCalendar.getTime());
            dateView.setText(formattedDate);

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));

    }

    // Adding Date input to the Chat Box
    private void addDateInputControl(ChatbotModel.DateInputControl data) {

        // Builds a row with a weighted date field filling the width and a send button that shows
        // only while the field has text.
        LinearLayout dateLayout = new LinearLayout(this);
        dateLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these values are not scaled by screen density.
        lp.setMargins(8, 8, 8, 8);

        dateLayout.setLayoutParams(lp);
        dateLayout.removeAllViews();
        dateLayout.setOrientation(LinearLayout.HORIZONTAL);
        dateLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dateLayout.requestLayout();

        EditText dateView = new EditText(this);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(4, 4, 4, 4);
        editParams.weight = 1;
        dateView.setLayoutParams(editParams);
        dateView.setSingleLine();
        dateView.setHint(data.getHint());

        dateLayout.addView(dateView);

        Button sendButton = new Button(new ContextThemeWrapper(this, R.style.ChatbotButtonStyle), null, R.style.ChatbotButtonStyle);
        sendButton.setText(getResources().getString(R.string.send));

        // The button starts hidden. The watcher below fades it in or out over 300 ms and sets its
        // visibility when the fade ends, while clickability switches right away.
        sendButton.setVisibility(View.GONE);

        dateView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                if (dateView.getText().toString().equals("")) {
                    sendButton.setClickable(false);
                    sendButton.animate().alpha(0.0f).setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    sendButton.setVisibility(View.GONE);
                                }
                            });
                } else {
                    sendButton.setClickable(true);
                    sendButton.animate().alpha(1.0f).setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    sendButton.setVisibility(View.VISIBLE);
                                }
                            });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Send button in Chat Box
        sendButton.setOnClickListener(view -> {
            dateView.clearFocus();
            // The date text is sent with the control's name and the type String, together with the
            // control's own workflow; the row is then removed and the next turn requested.
            request.setCurrentUserInput(new ChatbotModel.ChatbotUserInput(data.getName(), "String", dateView.getText().toString()));
            request.setNextWorkFlow(data.getWorkFlow());
            chatAdapter.addControl(new ChatbotModel.SentLabelControl(dateView.getText().toString()));
            Utility.hideKeyboard(ChatBotActivity.this, view);
            chatBox.removeAllViews();
            sendRequest();
        });

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER;

        sendButton.setLayoutParams(buttonParams);
        dateLayout.addView(sendButton);

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_anim_up);
        dateLayout.setLayoutAnimation(animationController);
        dateLayout.scheduleLayoutAnimation();

        // Because the field is made non-focusable below, taps open the picker rather than a
        // keyboard. datePicker is a field assigned by showDatePicker before any tap can happen,
        // and a later date control replaces it.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.show();
            }
        });
        // Setting today's date after the watcher is attached fires that watcher, so the send
        // button fades in with a ready default.
        dateView.setText(Utility.formatDate("dd-MMM-yyyy", new Date()));
        dateView.setFocusable(false);
        Utility.hideKeyboard(ChatBotActivity.this, dateView);
        // Scrolls so the newest message stays visible above the date row.
        chatRecyclerView.scrollToPosition(chatAdapter.getItemCount());
        showDatePicker(dateView);

        chatBox.addView(dateLayout);

    }

    // Adding Button to chat
    private void addButtonControl(ChatbotModel.ButtonControl control) {

        // Each button control replaces the whole contents of chatBox.
        chatBox.removeAllViews();
        chatBox.setOrientation(LinearLayout.HORIZONTAL);
        chatBox.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        String chatbotFor = GlobalData.getInstance().getCompanyDetails().getChatbotFor();
        // For the audiences BOTH or TRUSTE, and only on Initiate, GoBack or GetFeatureList turns,
        // an FAQ button is appended to the element list taken from the control. The trigger
        // checked belongs to the request that was just answered.
        if (chatbotFor != null && (chatbotFor.equals("BOTH") || chatbotFor.equals("TRUSTE"))) {
            if (request.getNextWorkFlow().getTrigger().equals("Initiate") || request.getNextWorkFlow().getTrigger().equals("GoBack")
                    || request.getNextWorkFlow().getTrigger().equals("GetFeatureList")) {
                ChatbotModel.ControlElements element = new ChatbotModel.ControlElements();
                element.setText(getResources().getString(R.string.faq));
                element.setWorkFlow(new ChatbotModel.ChatbotWorkFlow("", "GoBack")); // GoBack
                control.getControlElements().add(element);
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // elements is the same list that may have just received the FAQ entry, so the positions
        // the adapter reports index into it directly.
        final List<ChatbotModel.ControlElements> elements = control.getControlElements();

        RecyclerView buttonRecycler = new RecyclerView(this);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);

        buttonRecycler.setLayoutManager(layoutManager);
        buttonRecycler.setAdapter(new ChatButtonAdapter(this, elements, (v, value) -> {

            // The FAQ button is recognised by its label text and opens the FAQ screen without
            // sending anything.
            if (v.getText().equals(getResources().getString(R.string.faq))) {
                startActivity(new Intent(this, FAQChatBotActivity.class));
            } else {
                // The tapped element itself is added to the conversation as the user's message.
                chatAdapter.addControl(v);

                chatBox.removeAllViews();

                // This is an identity comparison: only the Try again element from
                // showConnectionError reuses the stored failed input, and every other button
                // builds its input from text, control type and value.
                request.setCurrentUserInput(elements.get(value) == retryElement ? retryInput
                        : new ChatbotModel.ChatbotUserInput(elements.get(value).getText(), elements.get(value).getControlType(), elements.get(value).getValue()));
                request.setNextWorkFlow(v.getWorkFlow());

                sendRequest();
                suggestionBox.removeAllViews();
            }

        }));

        chatBox.addView(buttonRecycler, params);

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_anim_up);
        chatBox.setLayoutAnimation(animationController);
        chatBox.scheduleLayoutAnimation();
        chatRecyclerView.scrollToPosition(chatAdapter.controls.size() - 1);

    }

    // Adding Suggestion Buttons to Chat
    private void addSuggestionButtons(ChatbotModel.SuggestionButtonControl control) {
        // New chips replace any earlier ones. A single LayoutParams object is shared by all chips,
        // which works because every chip gets the same margins.
        suggestionBox.removeAllViews();

        suggestionBox.setOrientation(LinearLayout.HORIZONTAL);
        suggestionBox.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final List<ChatbotModel.ControlElements> elements = control.getControlElements();

        for (int i = 0; i < elements.size(); i++) {
            final int position = i;
            View suggestionButton = View.inflate(this, R.layout.item_chat_button, null);
            final TextView buttonText = suggestionButton.findViewById(R.id.tvChatButtonText);
            buttonText.setText(elements.get(i).getText());

            suggestionButton.setOnClickListener(view -> {
                chatAdapter.addControl(elements.get(position));

                chatBox.removeAllViews();
                suggestionBox.removeAllViews();

                // Suggestion input is sent with an empty control type, while buttons in
                // addButtonControl send the element's own type.
                request.setCurrentUserInput(new ChatbotModel.ChatbotUserInput(elements.get(position).getText(), "", elements.get(position).getValue()));
                request.setNextWorkFlow(elements.get(position).getWorkFlow());

                sendRequest();

            });

            params.setMargins(8, 0, 8, 8);
            suggestionButton.setLayoutParams(params);


            suggestionBox.addView(suggestionButton);
        }

    }

    // ToolBar Setup
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void showConnectionError() {
        ChatbotModel.LabelControl label = new ChatbotModel.LabelControl();
        label.setControlType("Label");
        ChatbotModel.ButtonControl buttonControl = new ChatbotModel.ButtonControl();
        buttonControl.setControlType("Button");
        List<ChatbotModel.ControlElements> buttons = new ArrayList<>();
        // Try again button
        ChatbotModel.ControlElements tryAgain = new ChatbotModel.ControlElements();
        tryAgain.setText(getResources().getString(R.string.try_again));
        // Try again carries the failed request's workflow and value. retryElement and retryInput
        // are stored so that a tap on it resends the exact input that failed.
        tryAgain.setWorkFlow(request.getNextWorkFlow());
        tryAgain.setValue(request.getCurrentUserInput().getValue());
        retryElement = tryAgain;
        retryInput = request.getCurrentUserInput();
        buttons.add(tryAgain);
        // Go back button
        ChatbotModel.ControlElements goToHome = new ChatbotModel.ControlElements();
        goToHome.setText(getResources().getString(R.string.go_back));
        goToHome.setWorkFlow(new ChatbotModel.ChatbotWorkFlow("", "GoBack")); // GoBack
        buttons.add(goToHome);
        buttonControl.setControlElements(buttons);

        label.setText(getResources().getString(R.string.chat_bot_connection_fail));
        chatAdapter.addControl(label);
        chatRecyclerView.scrollToPosition(chatAdapter.controls.size());
        addButtonControl(buttonControl);
    }

}
