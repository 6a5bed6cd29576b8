/*
 * Lists the documents attached to a loan, each with a download icon and a delete icon. Each row's
 * download icon is enabled or disabled from that document's flag. Delete is hidden for every row
 * when the loan's status is UNDERPROCESS or SANCTIONED. Taps on either icon go to the
 * ItemClickListener together with the tapped view and the row position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.loanModels.LoanAttachDocModel;

import java.util.ArrayList;

public class LoanDocAdapter extends ClickableAdapter {

    private ArrayList<LoanAttachDocModel> documents;
    private LayoutInflater inflater;
    private ItemClickListener listener;
    /**
     * Fixed for the adapter's lifetime, so it is applied once per holder when the holder is
     * created, not on each bind.
     */
    private String loanStatus;

    public LoanDocAdapter(
            Context c, ArrayList<LoanAttachDocModel> docList, ItemClickListener rvListener, String status) {
        documents = docList;
        listener = rvListener;
        loanStatus = status;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        LoanAttachDocModel loanDoc = documents.get(position);

        LoanDocViewHolder docViewHolder = (LoanDocViewHolder) holder;

        docViewHolder.docName.setText(loanDoc.getDocumentName());

        // The icon stays clickable in code. Only its enabled state changes, so the listener still
        // receives taps on a disabled icon's view if the view delivers them.
        docViewHolder.downloadIcon.setEnabled(loanDoc.isDownloadEnabled());
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.inflater_loan_doc, parent, false);
        return new LoanDocViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    private class LoanDocViewHolder extends ItemViewHolder {

        private AppCompatTextView docName, downloadIcon;
        private AppCompatImageView deleteIcon;

        private LoanDocViewHolder(View view) {
            super(view);

            docName = view.findViewById(R.id.tvLoanDocName);
            downloadIcon = view.findViewById(R.id.iconLoanDocDownload);
            deleteIcon = view.findViewById(R.id.iconLoanDocDelete);

            // The holder itself handles clicks for both icons, so one onClick serves download and
            // delete alike.
            downloadIcon.setOnClickListener(this);
            deleteIcon.setOnClickListener(this);

            // The comparison ignores case, so "Sanctioned" also hides delete. Any other status
            // leaves the icon as the layout defines it.
            if (loanStatus.equalsIgnoreCase("UNDERPROCESS") ||
                    loanStatus.equalsIgnoreCase("SANCTIONED"))
                deleteIcon.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // The listener receives the tapped view itself, so it can tell download from delete by
            // the view's id.
            listener.onRecycleViewItemClick(v, getAdapterPosition());
        }
    }
}
