/*
 * Shows the messages of one support ticket as a conversation, with user replies and support
 * replies in separate layouts. getItemViewType maps a message type of "UserReply" to 1 and
 * anything else to 2, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it. A message can carry text, an attachment or both, and binding shows only the parts present.
 * Tapping an attachment's open button calls the storage permission request and reports the row to
 * the caller's ItemClickListener only when that call returns true.
 */
package app.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.supportModels.SupportAllTicketListModel;
import com.bratetra.ess.utilities.PermissionUtils;

import java.util.List;

public class SupportTicketAdapter extends ClickableAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SupportAllTicketListModel.Message> messages;
    /**
     * Receives taps on attachment open buttons, with the row view and its adapter position.
     */
    private ItemClickListener listener;

    public SupportTicketAdapter(Context context, List<SupportAllTicketListModel.Message> messages, ItemClickListener listener) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Holders are recycled, so each branch sets both layout visibilities and sets the open
        // button listener again whenever an attachment is shown.
        int type = getItemViewType(holder.getAdapterPosition());
        SupportAllTicketListModel.Message message = messages.get(position);
        switch (type) {
            case 1:
                if (holder instanceof UserReplyHolder) {
                    // Both a non-empty attachment id and non-empty text show both parts; otherwise
                    // an empty attachment id means text only, and a set id with empty text means
                    // attachment only. A message with neither shows the text part with empty text.
                    if (!message.getAttachedDocId().equals("") && !message.getMessage().equals("")) {
                        ((UserReplyHolder) holder).replyText.setText(Html.fromHtml(messages.get(position).getMessage()));
                        ((UserReplyHolder) holder).fileNameText.setText(Html.fromHtml(messages.get(position).getFileName()));
                        ((UserReplyHolder) holder).fileOpenButton.setOnClickListener(view -> {
                            // The listener runs only when requestPermission returns true;
                            // otherwise the tap does nothing further here.
                            if (PermissionUtils.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307))
                                listener.onRecycleViewItemClick(((UserReplyHolder) holder).itemView, holder.getAdapterPosition());
                        });
                        ((UserReplyHolder) holder).docLayout.setVisibility(View.VISIBLE);
                        ((UserReplyHolder) holder).messageLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (message.getAttachedDocId().equals("")) {
                            ((UserReplyHolder) holder).messageLayout.setVisibility(View.VISIBLE);
                            ((UserReplyHolder) holder).docLayout.setVisibility(View.GONE);
                            ((UserReplyHolder) holder).replyText.setText(Html.fromHtml(messages.get(position).getMessage()));

                        } else {
                            ((UserReplyHolder) holder).messageLayout.setVisibility(View.GONE);
                            ((UserReplyHolder) holder).docLayout.setVisibility(View.VISIBLE);
                            ((UserReplyHolder) holder).fileNameText.setText(Html.fromHtml(messages.get(position).getFileName()));
                            ((UserReplyHolder) holder).fileOpenButton.setOnClickListener(view -> {
                                if (PermissionUtils.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307))
                                    listener.onRecycleViewItemClick(((UserReplyHolder) holder).itemView, holder.getAdapterPosition());
                            });

                        }
                    }
                }
                // falls through to the support reply check
            case 2:
                // The instanceof guard keeps a UserReplyHolder that arrives here through the
                // fall-through from being filled a second time.
                if (holder instanceof SupportReplyHolder) {
                    if (!message.getAttachedDocId().equals("") && !message.getMessage().equals("")) {
                        ((SupportReplyHolder) holder).replyText.setText(Html.fromHtml(messages.get(position).getMessage()));
                        ((SupportReplyHolder) holder).fileNameText.setText(Html.fromHtml(messages.get(position).getFileName()));
                        ((SupportReplyHolder) holder).fileOpenButton.setOnClickListener(view -> {
                            if (PermissionUtils.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307))
                                listener.onRecycleViewItemClick(((SupportReplyHolder) holder).itemView, holder.getAdapterPosition());
                        });
                        ((SupportReplyHolder) holder).messageLayout.setVisibility(View.VISIBLE);
                        ((SupportReplyHolder) holder).docLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (message.getAttachedDocId().equals("")) {
                            ((SupportReplyHolder) holder).messageLayout.setVisibility(View.VISIBLE);
                            ((SupportReplyHolder) holder).docLayout.setVisibility(View.GONE);
                            ((SupportReplyHolder) holder).replyText.setText(Html.fromHtml(messages.get(position).getMessage()));

                        } else {
                            ((SupportReplyHolder) holder).messageLayout.setVisibility(View.GONE);
                            ((SupportReplyHolder) holder).docLayout.setVisibility(View.VISIBLE);
                            ((SupportReplyHolder) holder).fileNameText.setText(Html.fromHtml(messages.get(position).getFileName()));
                            ((SupportReplyHolder) holder).fileOpenButton.setOnClickListener(view -> {
                                if (PermissionUtils.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307))
                                    listener.onRecycleViewItemClick(((SupportReplyHolder) holder).itemView, holder.getAdapterPosition());
                            });

                        }
                    }
                }
        }
    }

    /**
     * Any view type other than 1 or 2 falls back to the user reply layout; getItemViewType returns
     * only those two.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        switch (viewType) {
            case 1:
                View view1 = inflater.inflate(R.layout.inflater_support_ticket_details_user_reply, parent, false);
                return new UserReplyHolder(view1);
            case 2:
                View view2 = inflater.inflate(R.layout.inflater_support_ticket_details_support_reply, parent, false);
                return new SupportReplyHolder(view2);
        }
        View view = inflater.inflate(R.layout.inflater_support_ticket_details_user_reply, parent, false);
        return new UserReplyHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "UserReply", including an unknown or different one, is drawn as a
        // support reply.
        if (messages.get(position).getType().equals("UserReply")) {
            return 1;
        }
        return 2;
    }

    /**
     * Keeps its own reference to the row view, which is the view passed to the listener on a tap.
     */
    private class UserReplyHolder extends ItemViewHolder {
        private View itemView;
        private AppCompatTextView replyText, fileNameText;
        private AppCompatButton fileOpenButton;
        private LinearLayout messageLayout, docLayout;

        private UserReplyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            replyText = itemView.findViewById(R.id.tvSupportTicketDetailUserReply);
            fileNameText = this.itemView.findViewById(R.id.tvSupportTicketDetailUserFileName);
            fileOpenButton = this.itemView.findViewById(R.id.btnSupportTicketDetailUserFileOpen);
            messageLayout = this.itemView.findViewById(R.id.llUserMessage);
            docLayout = this.itemView.findViewById(R.id.llUserDoc);

        }
    }

    /**
     * Same role as UserReplyHolder, bound to the ids of the support reply layout.
     */
    private class SupportReplyHolder extends ItemViewHolder {
        private View itemView;
        private AppCompatTextView replyText, fileNameText;
        private AppCompatButton fileOpenButton;
        private LinearLayout messageLayout, docLayout;

        private SupportReplyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            replyText = itemView.findViewById(R.id.tvSupportTicketDetailSupportReply);
            fileOpenButton = this.itemView.findViewById(R.id.btnSupportTicketDetailSupportFileOpen);
            fileNameText = this.itemView.findViewById(R.id.tvSupportTicketDetailSupportFileName);
            messageLayout = this.itemView.findViewById(R.id.llSupportMessage);
            docLayout = this.itemView.findViewById(R.id.llSupportDoc);
        }
    }
}
