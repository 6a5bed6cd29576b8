/*
 * Binds attachment names into numbered rows of the inflater_attachment_newmonthlyexp_da layout and
 * forwards taps on each row's cancel, delete and download icons to one ItemClickListener. The
 * backing list stays empty until setAttachments hands in another. The only holder type created is
 * AttachmentDaHolder, so the cast in onBindViewHolder matches what onCreateViewHolder returns. The
 * delete and download icons are found by ids ending in DA, while the cancel icon and text ids are
 * the same ones AttachmentAdapter2 uses.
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

public class AttachmentDaAdapter extends ClickableAdapter {
    private ArrayList<AttachmentModel> attachments;
    private LayoutInflater inflater;
    /**
     * Read by each icon's click handler through getOuterAdapter at tap time. When it is null, the
     * taps do nothing.
     */
    ItemClickListener listener = null;

    public AttachmentDaAdapter(Context context, ItemClickListener listener) {
        this.listener = listener;
        this.attachments = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        AttachmentModel item;
        String fileName;
        try {
            // Out-of-range positions or an unexpected holder type throw here. The error is caught
            // and printed, so binding that row is skipped without crashing.
            item = this.attachments.get(position);
            // Row numbers are one-based: position 2 is labelled 3.
            fileName = item.getAttachmentName();
            ((AttachmentDaHolder) holder).fileNameText.setText(fileName);
            ((AttachmentDaHolder) holder).srNoText.setText(String.valueOf(position + 1));
        } catch (Throwable exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_attachment_newmonthlyexp_da, parent, false);
        return new AttachmentDaHolder(view);
    }

    public void setAttachments(ArrayList<AttachmentModel> attachments) {
        // Stores the given list itself, not a copy, and sends no notify call, so the RecyclerView
        // shows it on its next rebind.
        this.attachments = attachments;
    }

    private class AttachmentDaHolder extends ItemViewHolder {
        View itemView;
        AppCompatTextView
                fileNameText,
                srNoText;

        AppCompatImageView
                cancelButton,
                deleteButton,
                downloadButton;

        AttachmentDaHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            fileNameText = itemView.findViewById(R.id.tvMEAttachedFileName);
            srNoText = this.itemView.findViewById(R.id.lblSrNo);
            cancelButton = this.itemView.findViewById(R.id.iconMECancelAttachFile);
            // These two ids must exist in the DA layout. Otherwise findViewById returns null and
            // the setOnClickListener calls below throw.
            deleteButton = this.itemView.findViewById(R.id.iconDeleteAttachmentDA);
            downloadButton = this.itemView.findViewById(R.id.iconDownloadAttachmentDA);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOuterAdapter().listener != null) {
                        // All three icons report through the same callback, and the view argument
                        // tells them apart. The position may be NO_POSITION (-1) while the row is
                        // being removed.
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
         * Gives the anonymous listeners the enclosing adapter, so they see its listener field as
         * it stands at tap time.
         */
        final AttachmentDaAdapter getOuterAdapter() {
            return AttachmentDaAdapter.this;
        }
    }

    @Override
    public int getItemCount() {
        return this.attachments.size();
    }
}
