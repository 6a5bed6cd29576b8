/*
 * Shows a numbered list of attachment file names in a RecyclerView, one row per AttachmentModel,
 * and sends taps on each row's cancel, delete and download icons to one ItemClickListener. The
 * list starts empty and is replaced through setAttachments. onCreateViewHolder only ever builds an
 * AttachmentHolder, which is what lets onBindViewHolder cast the generic holder. Each icon passes
 * the tapped view and the row's current adapter position, so the listener tells the actions apart
 * by the view it receives.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels.AttachmentModel;

import java.util.ArrayList;

public class AttachmentAdapter2 extends ClickableAdapter {
    private ArrayList<AttachmentModel> attachments;
    private LayoutInflater inflater;
    /**
     * Package-private and read through the holder when a tap happens, so a listener assigned after
     * construction is the one called. A null listener makes every icon tap do nothing.
     */
    ItemClickListener listener = null;

    public AttachmentAdapter2(Context context, ItemClickListener listener) {
        this.listener = listener;
        this.attachments = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        AttachmentModel item;
        String fileName;
        try {
            // Any failure in this block is caught and printed, such as an index outside the list
            // or a holder of another type. The row then keeps whatever it showed before.
            item = this.attachments.get(position);
            // The serial number is the zero-based position plus one, so the first row shows 1 and
            // the fifth shows 5.
            fileName = item.getAttachmentName();
            ((AttachmentHolder) holder).fileNameText.setText(fileName);
            ((AttachmentHolder) holder).srNoText.setText(String.valueOf(position + 1));
        } catch (Throwable exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_attachment_newmonthlyexp, parent, false);
        return new AttachmentHolder(view);
    }

    public void setAttachments(ArrayList<AttachmentModel> attachments) {
        // Keeps the caller's list by reference and sends no change notification here, so rows show
        // the new list only once the RecyclerView rebinds them.
        this.attachments = attachments;
    }

    private class AttachmentHolder extends ItemViewHolder {
        View itemView;
        AppCompatTextView
                fileNameText,
                srNoText;

        AppCompatImageView
                cancelButton,
                deleteButton,
                downloadButton;

        AttachmentHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            fileNameText = itemView.findViewById(R.id.tvMEAttachedFileName);
            srNoText = this.itemView.findViewById(R.id.lblSrNo);
            cancelButton = this.itemView.findViewById(R.id.iconMECancelAttachFile);
            deleteButton = this.itemView.findViewById(R.id.iconDeleteAttachment);
            downloadButton = this.itemView.findViewById(R.id.iconDownloadAttachment);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOuterAdapter().listener != null) {
                        // getAdapterPosition is read at tap time and can be
                        // RecyclerView.NO_POSITION (-1) while an update is pending.
                        getOuterAdapter().listener.onRecycleViewItemClick(view, getAdapterPosition());
                    }
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOuterAdapter().listener != null) {
                        getOuterAdapter().listener.onRecycleViewItemClick(view, getAdapterPosition());
                    }
                }
            });

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOuterAdapter().listener != null) {
                        getOuterAdapter().listener.onRecycleViewItemClick(view, getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Returns the enclosing adapter, so the click handlers look up its current listener field
         * rather than a value taken when the holder was built.
         */
        final AttachmentAdapter2 getOuterAdapter() {
            return AttachmentAdapter2.this;
        }
    }

    @Override
    public int getItemCount() {
        return this.attachments.size();
    }
}
