/*
 * Runs a server-driven FAQ chat in which each reply's controls decide what the screen shows next.
 * Every turn goes through loadChatbotResponse, which sends the shared chatRequest and sorts the
 * returned controls. Labels and file boxes are appended to the chat list in ChatAdapter2. Button
 * and text-input controls fill chatBox, and suggestion controls fill suggestionBox. Each user
 * action writes its input into chatRequest, echoes it into the chat, clears the input areas and
 * calls loadChatbotResponse again. A file click waiting on storage permission is stored through
 * setPendingPosition and replayed after the permission result, or in onResume after a trip to app
 * settings.
 */
package com.bratetra.ess.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChatAdapter;
import app.adapters.ChatAdapter2;
import app.adapters.ChatButtonAdapter2;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ChatbotService;
import com.bratetra.ess.models.faqChatBotModels.FAQChatbotModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FAQChatBotActivity extends BaseActivity {
    /**
     * Handed to ChatAdapter2 in initViews, and scroll targets later read the adapter's own
     * controls list to find the last index.
     */
    private List<FAQChatbotModel.ChatbotControl> controls = new ArrayList<>();
    /**
     * One request object is reused for the whole conversation. User actions overwrite its question
     * or current input, and every reply writes allUserInput back into it, so each send carries the
     * running history.
     */
    private FAQChatbotModel.Request chatRequest;
    private RecyclerView chatRecycler;
    private ChatAdapter2 chatAdapter;
    private LinearLayout chatBox, suggestionBox;
    protected Toolbar toolbar;
    /**
     * -1 means no click is waiting. It is set through setPendingPosition and put back to -1 by
     * retryPendingClick.
     */
    private int pendingClickPosition = -1;
    /**
     * Set only when the rationale dialog sends the user to app settings, so onResume re-checks the
     * permission once on return and then clears the flag.
     */
    private boolean permissionPending;

    /**
     * Stores the adapter position whose click retryPendingClick will replay after the permission
     * is granted.
     */
    public void setPendingPosition(int pos) {
        this.pendingClickPosition = pos;
    }

    /**
     * Must run before initChatRequest, because the first request immediately uses chatAdapter and
     * chatRecycler.
     */
    private void initViews() {
        chatRecycler = findViewById(R.id.rvChat);
        chatBox = findViewById(R.id.layout_chatBox);
        suggestionBox = findViewById(R.id.layoutSuggestionBox);
        chatAdapter = new ChatAdapter2(this, controls);
        LinearLayoutManager chatLM = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages anchored at the bottom, as in a chat.
        chatLM.setStackFromEnd(true);
        chatRecycler.setLayoutManager(chatLM);
        chatRecycler.setAdapter(chatAdapter);
        toolbar = findViewById(R.id.toolbarChatbot);
    }

    /**
     * Builds the opening request with blank identity fields and the fixed opening question, then
     * sends it at once, so the bot's first reply loads during onCreate.
     */
    private void initChatRequest() {
        chatRequest = new FAQChatbotModel.Request();
        chatRequest.setBrateTraToken("");
        Log.e("Token", GlobalData.currentCompanyCode);
        chatRequest.setTrsuteToken("");
        chatRequest.setTrusteCode("");
        chatRequest.setCompanyCode("");
        chatRequest.setHRPlugcode("");
        chatRequest.setInstalled("");
        chatRequest.setAllUserInput("");
        chatRequest.setFirstLogin("");
        chatRequest.setAppBuild(null);
        chatRequest.setQuestion("PleaseAskMeAnyQuestion");
        chatRequest.setCurrentUserInput(new FAQChatbotModel.ChatbotUserInput("", "", ""));
        loadChatbotResponse();
    }

    /**
     * Replays the stored click by calling the file box's own click listener. If the row is not
     * laid out, findViewHolderForAdapterPosition returns null, and nothing is replayed.
     */
    private void retryPendingClick() {
        if (pendingClickPosition != -1) {
            // The click is replayed only when the holder found at pendingClickPosition is a
            // ChatAdapter2.ReceivedFileViewHolder.
            RecyclerView.ViewHolder holder = chatRecycler.findViewHolderForAdapterPosition(pendingClickPosition);
            if (holder instanceof ChatAdapter2.ReceivedFileViewHolder) {
                ((ChatAdapter2.ReceivedFileViewHolder) holder).fileBox.callOnClick();
            }
            // Cleared whether or not a replay happened, so a later permission result cannot act on
            // an old position.
            pendingClickPosition = -1;
        }
    }

    private void loadChatbotResponse() {
        // The loading item is added before the request, and a reply or failure removes it before
        // its own controls are added.
        chatAdapter.addLoadingItem();
        // Scrolls to the last index so the loading item just added is in view.
        chatRecycler.scrollToPosition(chatAdapter.controls.size() - 1);
        ChatbotService.getInstance().sendChatbotRequest(chatRequest, new ResponseCallback() {
            @Override
            public void onFailureFromAPI(String apiCode, Response error) {
                chatAdapter.removeLoadingItem();
                showConnectionError();
            }

            @Override
            public void onFailureResponse(String apiCode, Throwable e) {
                chatAdapter.removeLoadingItem();
                showConnectionError();
            }

            @Override
            public void onSuccessResponse(Object payload) {
                FAQChatbotModel.Response result = (FAQChatbotModel.Response) payload;
                chatAdapter.removeLoadingItem();
                // Keeps the server's accumulated input, so the next request carries the whole
                // conversation.
                chatRequest.setAllUserInput(result.getAllUserInput());
                // Controls are handled in reply order. Each ButtonControl clears chatBox again,
                // while a TextInputControl adds its row to what is already there. A button control
                // after a text input therefore replaces it, and the reverse keeps both. Control
                // types not listed below are skipped.
                chatBox.removeAllViews();
                for (int i = 0; i < result.getControls().size(); i++) {
                    if (result.getControls().get(i) instanceof FAQChatbotModel.LabelControl ||
                            result.getControls().get(i) instanceof FAQChatbotModel.FileBoxControl) {
                        chatAdapter.addControl(result.getControls().get(i));
                    } else if (result.getControls().get(i) instanceof FAQChatbotModel.ButtonControl) {
                        showButtonControl((FAQChatbotModel.ButtonControl) result.getControls().get(i));
                    } else if (result.getControls().get(i) instanceof FAQChatbotModel.SuggestionButtonControl) {
                        showSuggestionButtons((FAQChatbotModel.SuggestionButtonControl) result.getControls().get(i));
                    } else if (result.getControls().get(i) instanceof FAQChatbotModel.TextInputControl) {
                        showTextInput((FAQChatbotModel.TextInputControl) result.getControls().get(i));
                    }
                }
            }

            // The four-argument success form does nothing here; replies arrive through the
            // single-payload form above.
            @Override
            public <T> void onSuccessResponse(String apiCode, T response, String authToken, Response apiError) {

            }
        });
    }

    /**
     * Replaces chatBox with a RecyclerView laid out by FlowLayoutManager, so buttons wrap onto new
     * lines. A tap echoes the chosen element into the chat and sends its value as the next
     * question.
     */
    private void showButtonControl(FAQChatbotModel.ButtonControl buttonControl) {
        chatBox.removeAllViews();
        chatBox.setOrientation(LinearLayout.HORIZONTAL);
        chatBox.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        List<FAQChatbotModel.ControlElements> chatButtons = buttonControl.getControlElements();
        RecyclerView rvButtons = new RecyclerView(this);
        FlowLayoutManager fm = new FlowLayoutManager();
        fm.setAutoMeasureEnabled(true);
        rvButtons.setLayoutManager(fm);
        rvButtons.setAdapter(new ChatButtonAdapter2(this, chatButtons, (model, position) -> {
            chatAdapter.addControl(model);
            chatBox.removeAllViews();
            // The value is cast to String, so it must be a String or null.
            chatRequest.setQuestion((String) model.getValue());
            loadChatbotResponse();
            // Clears any suggestions from the previous turn once a button has been chosen.
            suggestionBox.removeAllViews();
        }));
        chatBox.addView(rvButtons, params);
        Log.e("Height", String.valueOf(chatBox.getHeight()));
        LayoutAnimationController animController = AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_anim_up);
        chatBox.setLayoutAnimation(animController);
        chatBox.scheduleLayoutAnimation();
        // Scrolls the chat to the last item so it stays in view above the new buttons.
        chatRecycler.scrollToPosition(chatAdapter.controls.size() - 1);
    }

    /**
     * Inflates one item_chat_button view per element into suggestionBox. Unlike showButtonControl,
     * a tap sends the element's text and value as the current user input and leaves the question
     * unchanged.
     */
    private void showSuggestionButtons(FAQChatbotModel.SuggestionButtonControl buttonControl) {
        suggestionBox.removeAllViews();
        suggestionBox.setOrientation(LinearLayout.HORIZONTAL);
        suggestionBox.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        List<FAQChatbotModel.ControlElements> buttonList = buttonControl.getControlElements();
        for (int i = 0; i < buttonList.size(); i++) {
            View chatButtonView = View.inflate(this, R.layout.item_chat_button, null);
            ((TextView) chatButtonView.findViewById(R.id.tvChatButtonText)).setText(
                    buttonList.get(i).getText());
            // The lambda needs an effectively final copy of the loop index.
            int finalI = i;
            chatButtonView.setOnClickListener(v -> {
                chatAdapter.addControl(buttonList.get(finalI));
                chatBox.removeAllViews();
                suggestionBox.removeAllViews();
                chatRequest.setCurrentUserInput(
                        new FAQChatbotModel.ChatbotUserInput(buttonList.get(finalI).getText(),
                                "", buttonList.get(finalI).getValue()));
                loadChatbotResponse();
            });
            // A single params object is shared by every suggestion button, each with the same
            // margins.
            params.setMargins(8, 0, 8, 8);
            chatButtonView.setLayoutParams(params);

            suggestionBox.addView(chatButtonView);
        }
    }

    /**
     * Builds a row with an editor and a hidden send button and appends it to chatBox without
     * clearing it first. Sending echoes the text as a sent label and starts the next turn.
     */
    private void showTextInput(FAQChatbotModel.TextInputControl inputControl) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(8, 8, 8, 8);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.removeAllViews();
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        linearLayout.requestLayout();
        EditText editText = new EditText(this);
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        editTextParams.setMargins(4, 4, 4, 4);
        // Zero width plus weight 1 makes the editor fill whatever width the send button leaves.
        editTextParams.weight = 1;
        editText.setLayoutParams(editTextParams);
        editText.setSingleLine();
        editText.setHint(inputControl.getHint());
        linearLayout.addView(editText);
        Button sendButton =
                new Button(new ContextThemeWrapper(this, R.style.ChatbotButtonStyle),
                        null, R.style.ChatbotButtonStyle);
        sendButton.setText(getResources().getString(R.string.send));
        // Hidden at first; the text watcher below shows it once the editor holds text.
        sendButton.setVisibility(View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the send button fades in only while there is text to send
                if (editText.getText().toString().equals("")) {
                    sendButton.setClickable(false);
                    // Clicks stop at once, but GONE is applied only after the 300 ms fade ends, so
                    // the fade-out stays visible.
                    sendButton.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            sendButton.setVisibility(View.GONE);
                        }
                    });
                } else {
                    sendButton.setClickable(true);
                    sendButton.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            sendButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton.setOnClickListener(v -> {
            editText.clearFocus();
            // The control's name is the input key and "String" its type. The same text also
            // becomes the question and is echoed into the chat as a SentLabelControl.
            chatRequest.setCurrentUserInput(new FAQChatbotModel.ChatbotUserInput(inputControl.getName(), "String", editText.getText().toString()));
            chatRequest.setQuestion(editText.getText().toString());
            chatAdapter.addControl(new FAQChatbotModel.SentLabelControl(editText.getText().toString()));
            Utility.hideKeyboard(this, v);
            chatBox.removeAllViews();
            loadChatbotResponse();
        });
        LinearLayout.LayoutParams sendButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sendButtonParams.gravity = Gravity.CENTER;
        sendButton.setLayoutParams(sendButtonParams);
        linearLayout.addView(sendButton);
        linearLayout.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_anim_up));
        linearLayout.scheduleLayoutAnimation();
        editText.requestFocus();
        Utility.hideKeyboard(this, editText);
        // Scrolls to the item count, one past the last index, to bring the end of the chat into
        // view.
        chatRecycler.scrollToPosition(chatAdapter.getItemCount());
        chatBox.addView(linearLayout);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Shows a failure label with two buttons. Both go through showButtonControl's click handler,
     * so each sends its value as the next question. Try again asks the last question again, and
     * Go back has no value set.
     */
    private void showConnectionError() {
        FAQChatbotModel.LabelControl labelControl = new FAQChatbotModel.LabelControl();
        labelControl.setControlType("Label");
        FAQChatbotModel.ButtonControl buttonControl = new FAQChatbotModel.ButtonControl();
        buttonControl.setControlType("Button");
        List<FAQChatbotModel.ControlElements> buttonValues = new ArrayList<>();
        FAQChatbotModel.ControlElements model = new FAQChatbotModel.ControlElements();
        model.setText(getResources().getString(R.string.try_again));
        model.setValue(chatRequest.getQuestion());
        buttonValues.add(model);
        model = new FAQChatbotModel.ControlElements();
        model.setText(getResources().getString(R.string.go_back));
        buttonValues.add(model);
        buttonControl.setControlElements(buttonValues);
        labelControl.setText(getResources().getString(R.string.chat_bot_connection_fail));
        chatAdapter.addControl(labelControl);
        chatRecycler.scrollToPosition(chatAdapter.controls.size());
        FAQChatbotModel.TextInputControl inputControl = new FAQChatbotModel.TextInputControl();
        inputControl.setHint("EnterSomething");
        inputControl.setRegularExpression(" Something");
        showButtonControl(buttonControl);
    }

    /**
     * Shows a denial label and a single Go back button through showButtonControl, so that tap
     * sends the next question like any other button.
     */
    private void showPermissionDenied() {
        FAQChatbotModel.LabelControl labelControl = new FAQChatbotModel.LabelControl();
        labelControl.setControlType("Label");
        FAQChatbotModel.ButtonControl buttonControl = new FAQChatbotModel.ButtonControl();
        buttonControl.setControlType("Button");
        List<FAQChatbotModel.ControlElements> buttonValues = new ArrayList<>();
        FAQChatbotModel.ControlElements model = new FAQChatbotModel.ControlElements();
        model.setText(getResources().getString(R.string.go_back));
        buttonValues.add(model);
        buttonControl.setControlElements(buttonValues);
        labelControl.setText(getResources().getString(R.string.chatbot_permission_denied));
        chatAdapter.addControl(labelControl);
        showButtonControl(buttonControl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before setupToolbar, which uses the toolbar it finds, and before
        // initChatRequest, which uses the adapter.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_chat_bot);
        initViews();
        setupToolbar();
        // Any exception from building or sending the first request is only printed, and the
        // activity stays open.
        try {
            initChatRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only request code 5000. A grant replays the stored file click. A denial where no
     * rationale can be shown opens a dialog that leads to app settings and sets permissionPending.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // file download permission request
            case 5000: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    retryPendingClick();
                } else {
                    // shouldShowRequestPermissionRationale exists only from API 23 (M), so older
                    // versions skip the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                            // user denied flagging NEVER ASK AGAIN
                            PermissionUtils.showPermissionRationaleDialog(this,
                                    getString(R.string.allow_download_file_msg,
                                            getString(R.string.app_name)), (dialog, which) -> {
                                                // sent to app settings to allow
                                                // permission
                                                PermissionUtils.openAppSettings(this);
                                                permissionPending = true;
                                            });
                        }
                    }
                }
            }
            break;
            // Other request codes go to the base class.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once after returning from app settings. It retries the click if storage permission
        // is now held, and otherwise posts the denial message in the chat.
        if (permissionPending) {
            if (PermissionUtils.hasPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                retryPendingClick();
            } else {
                showPermissionDenied();
            }
            permissionPending = false;
        }
    }
}
