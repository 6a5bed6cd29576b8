/*
 * Binds a ticket's messages to rows of one layout. Each bind takes the message at its position and
 * aligns the row to the end edge when IsSend is true, otherwise to the start edge. It fills the
 * sender and date, and shows the body and the attachment block only when they have content. The
 * list and listener are kept as given, so a caller that changes its list must notify the adapter.
 * The attachment button passes its view and the holder's current position to the listener, which
 * looks the message up itself.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.helpDeskSupport.HelpDeskDetailMessagesModel;
import com.bratetra.ess.utilities.Utility;

import java.util.List;

/**
 * Messages of a help-desk ticket. The employee's own messages sit on the right, replies on the
 * left. A message with an attachment shows its name and a button that reports the position to the
 * listener, which downloads it.
 */
public class HelpDeskDetailAdapter extends ClickableAdapter {

    private LayoutInflater inflater;
    private List<HelpDeskDetailMessagesModel> messages;
    private ItemClickListener listener;

    /**
     * The inflater is taken from the context once. The message list is kept by reference, not
     * copied.
     */
    public HelpDeskDetailAdapter(Context context, List<HelpDeskDetailMessagesModel> messages, ItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        HelpDeskDetailMessagesModel message = messages.get(position);
        MessageViewHolder messageHolder = (MessageViewHolder) holder;

        // Gravity on the row's LinearLayout moves its children. END puts the bubble on the
        // trailing side (right in left-to-right layouts) and START on the leading side.
        messageHolder.rowLayout.setGravity(message.IsSend ? Gravity.END : Gravity.START);
        messageHolder.senderText.setText(Utility.trimOrEmpty(message.Sender));
        messageHolder.dateText.setText(Utility.trimOrEmpty(message.ReplyDate));

        // Each part is shown or hidden on every bind, so a recycled row keeps nothing from before
        if (Utility.isNullOrEmpty(message.Message)) {
            messageHolder.messageText.setVisibility(View.GONE);
        } else {
            messageHolder.messageText.setVisibility(View.VISIBLE);
            // The body is parsed as HTML, so tags in a message are rendered as formatting rather
            // than shown as text.
            messageHolder.messageText.setText(Html.fromHtml(message.Message));
        }
        // The block needs both the flag and a non-empty name. A message flagged as having an
        // attachment but with no name hides the block, and its button cannot be tapped for that
        // message.
        if (message.IsAttachmentFound && !Utility.isNullOrEmpty(message.AttachmentName)) {
            messageHolder.attachmentLayout.setVisibility(View.VISIBLE);
            messageHolder.attachmentText.setText(message.AttachmentName);
        } else {
            messageHolder.attachmentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_help_desk_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets values on
     * them.
     */
    private class MessageViewHolder extends ItemViewHolder {

        private LinearLayout rowLayout;
        private LinearLayout attachmentLayout;
        private AppCompatTextView senderText;
        private AppCompatTextView dateText;
        private AppCompatTextView messageText;
        private AppCompatTextView attachmentText;
        private AppCompatButton openButton;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.llHelpDeskMessageRow);
            attachmentLayout = itemView.findViewById(R.id.llHelpDeskMessageAttachment);
            senderText = itemView.findViewById(R.id.tvHelpDeskMessageSender);
            dateText = itemView.findViewById(R.id.tvHelpDeskMessageDate);
            messageText = itemView.findViewById(R.id.tvHelpDeskMessageText);
            attachmentText = itemView.findViewById(R.id.tvHelpDeskMessageAttachment);
            openButton = itemView.findViewById(R.id.btnHelpDeskMessageAttachment);
            // The listener is attached once per holder, not once per bind. getAdapterPosition is
            // read at click time, so it follows rows that have moved, and it is
            // RecyclerView.NO_POSITION while the row is not bound to an item.
            openButton.setOnClickListener(view -> listener.onRecycleViewItemClick(view, getAdapterPosition()));
        }
    }
}
