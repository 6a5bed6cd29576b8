/*
 * Shows a chat bot conversation in a RecyclerView, one row per ChatbotControl in a list shared
 * with the caller. getItemViewType maps each entry to a numeric row type. onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder fills it with text, a file summary with
 * an open action, or a button that starts another activity. A last entry whose getControlType() is
 * null is a loading placeholder: addLoadingPlaceholder appends one, addControl drops it before
 * appending the real control, and both redraw every row with notifyDataSetChanged.
 */
package app.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.ChatBotActivity;
import com.bratetra.ess.models.chatBotModels.ChatbotModel;
import com.bratetra.ess.utilities.ChatbotFileOpener;
import com.bratetra.ess.utilities.PermissionUtils;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, starting activities and opening files; file rows cast it to
     * ChatBotActivity, so file controls require it to be that activity.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds the same list object the constructor received, not a copy, so changes made by the
     * caller show up after the next notify call.
     */
    public List<ChatbotModel.ChatbotControl> controls;

    public ChatAdapter(Context context, List<ChatbotModel.ChatbotControl> data) {
        this.context = context;
        this.controls = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Removes at most one entry, and only when the last one has a null control type; an empty list
     * or a real last control is left as is, so two queued placeholders need two calls.
     */
    private void removeLoadingPlaceholder() {
        if (controls.size() > 0) {
            if (controls.get(controls.size() - 1).getControlType() == null) {
                controls.remove(controls.size() - 1);
            }
        }
    }

    /**
     * Divides the byte count by 1024 for kilobytes and switches to megabytes once that reaches
     * 1024, with at most two decimals and no trailing zeros; 2048 bytes gives 2 KB, and 1572864
     * bytes gives 1536 KB, shown as 1.5 MB.
     */
    private String formatSize(byte[] bytes) {
        float sz = (float) bytes.length / 1024;
        DecimalFormat format = new DecimalFormat("##.##");

        if (sz / 1024 >= 1) {
            return format.format(sz / 1024) + " MB";
        }

        return format.format(sz) + " KB";
    }

    @Override
    public int getItemCount() {
        return controls.size();
    }

    /**
     * The placeholder test runs first and applies only to the last position; after it the
     * instanceof checks pick label 1, file 4 or activity button 6, and any other control is type
     * 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == controls.size() - 1
                && controls.get(controls.size() - 1).getControlType() == null) {
            return 5;
        }

        if (controls.get(position)
                instanceof ChatbotModel.LabelControl) {
            return 1;
        }

        if (controls.get(position)
                instanceof ChatbotModel.FileBoxControl) {
            return 4;
        }

        if (controls.get(position)
                instanceof ChatbotModel.ActivityButtonControl) {
            return 6;
        }

        return 0;
    }

    /**
     * Takes the position from the holder and recomputes the type with getItemViewType, so each
     * branch's cast matches the holder onCreateViewHolder built for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        int viewType = getItemViewType(holder.getAdapterPosition());
        ChatbotModel.ChatbotControl control = this.controls.get(holder.getAdapterPosition());

        // Type 0 shows its message as plain text; label controls (type 1) and any other
        // non-placeholder type reach the last branch, which renders the message as HTML in legacy
        // mode.
        if (viewType == 0) {
            ((SentMessageHolder) holder).messageText.setText(control.getMessage());
        } else if (viewType == 4) {
            ChatbotModel.FileBoxControl fileControl = (ChatbotModel.FileBoxControl) control;
            FileHolder fileHolder = ((FileHolder)holder);

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The control's content is treated as a MIME type and mapped to the extension shown
            // after the file name.
            String extension = mime.getExtensionFromMimeType(fileControl.getContent());

            String fileName = fileControl.getFileName() + "." + extension;
            fileHolder.fileNameText.setText(fileName);

            // The whole base64 payload is decoded here only to measure its length for the size
            // label.
            byte[] data = Base64.decode(fileControl.getBase64File(), Base64.DEFAULT);
            String fileSize = formatSize(data);
            fileHolder.fileSizeText.setText(fileSize);

            // Opens the file only when requestPermissionDeferred returns true for the storage
            // write permission; the row's current adapter position is passed with the request.
            View.OnClickListener clickListener = v -> {
                if (PermissionUtils.requestPermissionDeferred(
                        (ChatBotActivity)this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 5000, holder.getAdapterPosition()
                )) {
                    ChatbotFileOpener fileOpener = new ChatbotFileOpener(
                            this.context, fileControl
                    );

                    fileOpener.open();
                }
            };

            fileHolder.imageBox.setOnClickListener(clickListener);
            fileHolder.openButton.setOnClickListener(clickListener);
        } else if (viewType == 6) {
            ChatbotModel.ActivityButtonControl activityButton = (ChatbotModel.ActivityButtonControl) control;
            ((ActivityButtonHolder)holder).messageText.setText(activityButton.getMessage());

            ActivityButtonHolder activityHolder = ((ActivityButtonHolder)holder);
            activityHolder.actionButton.setOnClickListener(v -> {
                try {
                    Intent nextIntent;

                    // A name starting with a dot is relative to the app package, so package p with
                    // name .Main loads class p.Main; any other name is used as a full class name.
                    if (activityButton.getActivityClassName().startsWith(".")) {
                        nextIntent = new Intent(this.context, Class.forName(this.context.getPackageName()
                                + activityButton.getActivityClassName()));
                    } else {
                        nextIntent = new Intent(this.context, Class.forName(activityButton.getActivityClassName()));
                    }

                    nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // getData() is cast to Gson's LinkedTreeMap, and every entry is copied into
                    // the bundle as a string extra by calling toString on its key and value.
                    LinkedTreeMap pairs = (LinkedTreeMap) activityButton.getData();

                    Iterator it = pairs.entrySet().iterator();
                    Bundle bundle = new Bundle();

                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        bundle.putString(pair.getKey().toString(), pair.getValue().toString());
                    }

                    nextIntent.putExtras(bundle);
                    this.context.startActivity(nextIntent);
                } catch (ClassNotFoundException e) {
                    activityButton.getActivityClassName().startsWith("http");
                    // An unknown class name only prints the stack trace; no activity starts and
                    // the row shows no feedback.
                    e.printStackTrace();
                }
            });
        }
        else if (viewType != 5) { // 5 is the loading placeholder, which shows nothing
            ((ReceivedMessageHolder) holder).messageText
                    .setText(HtmlCompat
                            .fromHtml(control.getMessage(), 0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Type 1 has no case of its own, so label controls get the default received-message
        // layout, which the HTML branch in onBindViewHolder expects; type 5 gets the loading
        // layout.
        switch (type) {
            case 0:
                return new SentMessageHolder(
                        inflater.inflate(R.layout.inflater_sent_message, parent, false)
                );
            case 4:
                return new FileHolder(
                        inflater.inflate(R.layout.inflater_chatbot_receieved_file, parent, false)
                );

            case 5:
                return new LoadingHolder(
                        inflater.inflate(R.layout.inflater_loading_message, parent, false)
                );

            case 6:
                return new ActivityButtonHolder(
                        inflater.inflate(R.layout.inflater_chat_activitybutton, parent, false)
                );

            default:
                return new ReceivedMessageHolder(
                        inflater.inflate(R.layout.inflater_chatbot_receieved_message, parent, false)
                );
        }
    }

    /**
     * Each call appends another placeholder built with null and redraws every row; getItemViewType
     * only recognises the one in last position.
     */
    public void addLoadingPlaceholder() {
        controls.add(new ChatbotModel.ChatbotControl(null));
        notifyDataSetChanged();
    }

    /**
     * Clears a trailing placeholder first so the new control takes the loading row's place, then
     * appends at the end and redraws all rows.
     */
    public void addControl(ChatbotModel.ChatbotControl control) {
        removeLoadingPlaceholder();

        try {
            controls.add(controls.size(), control);
        } catch (IndexOutOfBoundsException e) {
            controls.add(controls.size(), control);
        }

        notifyDataSetChanged();
    }

    /**
     * Holds no view references; type 5 rows are inflated but onBindViewHolder never fills them.
     */
    class LoadingHolder extends RecyclerView.ViewHolder {
        LoadingHolder(View rootView) {
            super(rootView);
        }
    }

    /**
     * Each holder looks up its views once when it is created, so binding only sets text and
     * listeners; the ids must exist in the layout onCreateViewHolder inflates for that type.
     */
    class SentMessageHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView messageText;

        SentMessageHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            messageText = this.rootView.findViewById(R.id.tvloadingmsg);
        }
    }

    class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView messageText;

        ReceivedMessageHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            messageText = this.rootView.findViewById(R.id.tvLoadMessage);
        }
    }

    /**
     * The listeners on imageBox and openButton are replaced on every bind, so a recycled row opens
     * only its current file.
     */
    public class FileHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public LinearLayout imageBox;
        private ImageView fileIcon;
        private TextView fileNameText, fileSizeText;

        private Button openButton;

        FileHolder(View layout) {
            super(layout);

            this.rootView = layout;

            this.fileIcon = this.rootView.findViewById(R.id.ivChatFileBoxFileIcon);
            this.fileNameText = this.rootView.findViewById(R.id.tvChatFileName);
            this.fileSizeText = this.rootView.findViewById(R.id.tvChatFileSize);
            this.imageBox = this.rootView.findViewById(R.id.llimagebox);
            this.openButton = this.rootView.findViewById(R.id.btnReceiverFileOpen);
        }
    }

    /**
     * The action button's listener is also set anew on every bind and captures that bind's
     * control.
     */
    class ActivityButtonHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView messageText;
        Button actionButton;

        public ActivityButtonHolder(View layout) {
            super(layout);

            rootView = layout;

            this.messageText = this.rootView.findViewById(R.id.tvChatActivityButtonText);
            this.actionButton = this.rootView.findViewById(R.id.btnChatActivityAction);
        }
    }
}
