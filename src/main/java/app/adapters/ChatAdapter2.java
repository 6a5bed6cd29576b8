/*
 * Renders a chatbot conversation in a RecyclerView, picking one of four row layouts for each
 * control in the list passed to the constructor, which the adapter stores and reads directly.
 * getItemViewType classifies each position, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills plain text, HTML labels or file details. addControl,
 * addLoadingItem and removeLoadingItem all change that same list, so the caller's list and the
 * adapter stay one object. File rows decode the Base64 payload to show its size and open the file
 * through the hosting FAQChatBotActivity once storage permission is granted.
 */
package app.adapters;

import android.Manifest;
import android.content.Context;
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

import com.bratetra.ess.R;
import com.bratetra.ess.activities.FAQChatBotActivity;
import com.bratetra.ess.models.faqChatBotModels.FAQChatbotModel;
import com.bratetra.ess.utilities.FaqChatbotFileOpener;
import com.bratetra.ess.utilities.PermissionUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ChatAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes only need to differ from one another. LABEL_TYPE has no case in
     * onCreateViewHolder, so it falls through to the received-message layout below that switch.
     */
    private static final int RECEIVED_TYPE = 0;
    private static final int FILE_RECEIVED_TYPE = 4;
    private static final int LABEL_TYPE = 1;
    private static final int LOADING_ITEM_TYPE = 5;

    public List<FAQChatbotModel.ChatbotControl> controls;
    private Context context;
    private LayoutInflater inflater;

    public ChatAdapter2(Context context, List<FAQChatbotModel.ChatbotControl> controls) {
        this.context = context;
        this.controls = controls;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // A trailing control without a type is the loading placeholder
        if(position == controls.size() - 1  && controls.get(controls.size() - 1).getControlType() == null) {
            return LOADING_ITEM_TYPE;
        }
        // Any other position is classified by the control's runtime class, including a control
        // with a null type that is not last. A control that is neither a label nor a file box
        // becomes a plain message row.
        if (controls.get(position) instanceof FAQChatbotModel.LabelControl)
            return LABEL_TYPE;
        else if (controls.get(position) instanceof FAQChatbotModel.FileBoxControl)
            return FILE_RECEIVED_TYPE;
        else
            return RECEIVED_TYPE;
    }

    @Override
    public int getItemCount() {
        return controls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case RECEIVED_TYPE:
                view = inflater.inflate(R.layout.inflater_sent_message, parent, false);
                return new SentMessageViewHolder(view);
            case FILE_RECEIVED_TYPE:
                view = inflater.inflate(R.layout.inflater_chatbot_receieved_file, parent,false);
                return new ReceivedFileViewHolder(view);
            case LOADING_ITEM_TYPE:
                view = inflater.inflate(R.layout.inflater_loading_message, parent, false);
                return new LoadingViewHolder(view);
        }
        // Reached for LABEL_TYPE and any code not listed above. These rows get the
        // received-message layout, and onBindViewHolder fills its text as HTML.
        view = inflater.inflate(R.layout.inflater_chatbot_receieved_message, parent, false);
        return new ReceivedMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        final FAQChatbotModel.ChatbotControl control =  controls.get(position);
        switch (type) {
            case RECEIVED_TYPE:
                ((SentMessageViewHolder) holder).messageText.setText(control.getMessage());
                break;
            case FILE_RECEIVED_TYPE:
                final FAQChatbotModel.FileBoxControl control1 = (FAQChatbotModel.FileBoxControl) control;
                ReceivedFileViewHolder fileHolder1 = (ReceivedFileViewHolder) holder;
                // The shown name is the control's file name plus the extension the platform MIME
                // map gives for its content type. For example, content application/pdf and file
                // name report give report.pdf.
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String extension = mime.getExtensionFromMimeType(control1.getContent());
                String fileName =  control1.getFileName() + "." + extension;
                fileHolder1.fileNameText.setText(fileName);
                // The whole payload is decoded on every bind, only so formatSize can measure its
                // length.
                byte[] bytes = Base64.decode(control1.getBase64File(), Base64.DEFAULT);
                String size = formatSize(bytes);
                fileHolder1.fileSizeText.setText(size);
                // One listener serves both the file box and the open button. The file opens only
                // when PermissionUtils returns true for the storage permission; otherwise that tap
                // does nothing. The context is cast to FAQChatBotActivity, so the adapter must be
                // built with that activity as its context.
                View.OnClickListener fileClickListener = view -> {
                    boolean permissionGranted = PermissionUtils.requestPermissionDeferred((FAQChatBotActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 5000, position);
                    if(permissionGranted) {
                        FaqChatbotFileOpener opener = new FaqChatbotFileOpener(context, control1);
                        opener.open();
                    }
                };
                fileHolder1.fileBox.setOnClickListener(fileClickListener);
                fileHolder1.openButton.setOnClickListener(fileClickListener);
                break;
            case LABEL_TYPE:
                ((ReceivedMessageViewHolder) holder).messageText.setText(HtmlCompat.fromHtml(control.getMessage(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                break;
        }
    }

    /**
     * Appends a control built with a null argument. getItemViewType and removeLoadingItem
     * recognise it only while it is the last item and reports a null control type, so controls
     * added while it is shown land after it.
     */
    public void addLoadingItem() {
        controls.add(new FAQChatbotModel.ChatbotControl(null));
        notifyDataSetChanged();
    }

    /**
     * Removes the last item only when its control type is null. An empty list, or a list with no
     * trailing placeholder, is left unchanged.
     */
    public void removeLoadingItem() {
        if(controls.size() > 0) {
            if (controls.get(controls.size() - 1).getControlType() == null) {
                controls.remove(controls.size() - 1);
            }
        }
    }

    /**
     * Appends at the end and redraws the whole list rather than a single inserted row.
     */
    public void addControl(FAQChatbotModel.ChatbotControl control) {
        try {
            controls.add(controls.size(), control);
        } catch(IndexOutOfBoundsException exception){
            controls.add(controls.size(), control);
        }
        notifyDataSetChanged();
    }

    class SentMessageViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView messageText;
        SentMessageViewHolder(View view) {
            super(view);

            rootView = view;

            messageText = rootView.findViewById(R.id.tvloadingmsg);

        }
    }

    class ReceivedMessageViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView messageText;

        ReceivedMessageViewHolder(View view) {
            super(view);

            rootView = view;

            messageText = rootView.findViewById(R.id.tvLoadMessage);

        }
    }

    public class ReceivedFileViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView fileIcon;
        private TextView fileNameText, fileSizeText;
        public LinearLayout fileBox;
        private Button openButton;

        ReceivedFileViewHolder(View view) {
            super(view);

            rootView = view;

            fileIcon = rootView.findViewById(R.id.ivChatFileBoxFileIcon);
            fileNameText = rootView.findViewById(R.id.tvChatFileName);
            fileSizeText = rootView.findViewById(R.id.tvChatFileSize);
            fileBox = rootView.findViewById(R.id.llimagebox);
            openButton = rootView.findViewById(R.id.btnReceiverFileOpen);

        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Divides by 1024 twice and switches to MB once the value reaches 1. With the ##.## pattern,
     * at most two decimals are kept. For example, 1,572,864 bytes gives k = 1536 and m = 1.5,
     * shown as "1.5 MB". 2,500 bytes gives k ≈ 2.44 and m < 1, shown as "2.44 KB".
     */
    private String formatSize(byte[] bytes) {
        float k = bytes.length / (float) 1024;
        DecimalFormat formatter = new DecimalFormat("##.##");
        double m = k / (float) 1024;
        if (m >= 1) {
            return formatter.format(m) + " MB";
        }
        return formatter.format(k) + " KB";
    }
}
