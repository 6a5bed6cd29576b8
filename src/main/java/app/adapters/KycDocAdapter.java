/*
 * Shows a list of KYC document records, each as a card with the document type as its title, a
 * document-number row and an attachment row. Taps on the more icon go to an item click listener
 * along with the row position. The view holder uses one detail row layout twice, finding the label
 * and value inside each row's own container, and sets both labels once when it is created. Binding
 * then only sets values and toggles visibility from the document fields.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.kycDocModels.KYCDocDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import approval.actions.ItemClickListener;

public class KycDocAdapter extends ClickableAdapter {

    private LayoutInflater inflater;
    private ArrayList<KYCDocDetailsModel> documents;
    private ItemClickListener listener;

    public KycDocAdapter(Context context, ItemClickListener listener, ArrayList<KYCDocDetailsModel> documents) {
        this.documents = documents;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        KYCDocDetailsModel document = documents.get(position);
        KycDocViewHolder kycDocViewHolder = (KycDocViewHolder) holder;

        kycDocViewHolder.appNoView.setText(document.getDocumentType());

        // A document whose number field holds the text "Other Document" (in any case) has no
        // number to show, so that row is hidden. The else branch makes it visible again because a
        // recycled holder may have hidden it. The number must be non-null here.
        if (document.getDocumentNumber().equalsIgnoreCase("Other Document")) {
            kycDocViewHolder.docNumberLayout.setVisibility(View.GONE);
        } else {
            kycDocViewHolder.docNumberValue.setText(document.getDocumentNumber());
            kycDocViewHolder.docNumberLayout.setVisibility(View.VISIBLE);
        }

        // With no attachment name, the more icon is hidden so no action can start for the row, and
        // a not-available message replaces the name.
        if (Utility.isNullOrEmpty(document.getDocumentName())) {
            kycDocViewHolder.moreIcon.setVisibility(View.GONE);
            kycDocViewHolder.attachmentValue.setText(R.string.attachment_not_available);
        } else {
            kycDocViewHolder.moreIcon.setVisibility(View.VISIBLE);
            kycDocViewHolder.attachmentValue.setText(document.getDocumentName());
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.inflater_kyc_doc_list, parent, false);
        return new KycDocViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    private class KycDocViewHolder extends ItemViewHolder {

        private AppCompatTextView appNoView;
        private AppCompatTextView statusView;
        private AppCompatImageView moreIcon;
        private LinearLayout docNumberLayout;
        private LinearLayout attachmentLayout;
        private AppCompatTextView docNumberLabel;
        private AppCompatTextView docNumberValue;
        private AppCompatTextView attachmentLabel;
        private AppCompatTextView attachmentValue;

        private KycDocViewHolder(@NonNull View itemView) {
            super(itemView);

            this.appNoView = itemView.findViewById(R.id.tvAppNo);
            this.statusView = itemView.findViewById(R.id.tvAppStatus);
            this.moreIcon = itemView.findViewById(R.id.iconMore);
            this.docNumberLayout = itemView.findViewById(R.id.layoutKYCDocNumber);
            this.attachmentLayout = itemView.findViewById(R.id.layoutKYCDocAttachment);
            // Label and value are looked up inside each row container rather than in the whole
            // item. Both rows use the same child IDs, so a search from itemView would return the
            // first row's views twice.
            this.docNumberLabel = this.docNumberLayout.findViewById(R.id.tvAppDetailLabel);
            this.docNumberValue = this.docNumberLayout.findViewById(R.id.tvAppDetailValue);
            this.attachmentLabel = this.attachmentLayout.findViewById(R.id.tvAppDetailLabel);
            this.attachmentValue = this.attachmentLayout.findViewById(R.id.tvAppDetailValue);

            this.appNoView.setMaxLines(3);
            // The status text of the card layout is not used for documents.
            this.statusView.setVisibility(View.GONE);
            this.docNumberLabel.setText(R.string.document_number);
            this.attachmentLabel.setText(R.string.attachment);

            // The position is read when the icon is tapped, so it reflects the row's current place
            // in the list.
            this.moreIcon.setOnClickListener(view -> KycDocAdapter.this.listener.onRecycleViewItemClick(view, getAdapterPosition()));
        }
    }
}
