/*
 * Shows other-reimbursement claims as cards: applied date, status when present, claim type name,
 * rounded total with a currency symbol, the from–till range and the description. Each bind reads
 * one OtherReimburseClaimDetailsModel by position and formats its server date strings with
 * Utility.convertDateFormat. The options icon is the only clickable part. It reports its view and
 * the holder's position to the ItemClickListener, which decides what to do with that claim. The
 * icon shows for claims that are deletable or not yet submitted.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.otherReimbursementClaimModels.OtherReimburseClaimDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

/**
 * Extends ClickableAdapter, whose ItemViewHolder every holder here must extend, since
 * onBindViewHolder casts the holder to ReimbursementClaimViewHolder.
 */
public class ReimbursementClaimAdapter extends ClickableAdapter {

    /**
     * Kept for the string resources that fill the applied-date and range text on each bind.
     */
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener listener;
    private ArrayList<OtherReimburseClaimDetailsModel> claims;

    public ReimbursementClaimAdapter(Context context, ItemClickListener listener, ArrayList<OtherReimburseClaimDetailsModel> claims) {
        this.context = context;
        this.listener = listener;
        this.claims = claims;
        // The inflater comes from the context's system service and is reused for every holder in
        // onCreateViewHolder.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        OtherReimburseClaimDetailsModel claim = claims.get(position);
        ReimbursementClaimViewHolder reimbursementClaimViewHolder = (ReimbursementClaimViewHolder) holder;
        // Applied dates arrive as "yyyy-MM-dd'T'HH:mm:ss" and are shown as a short "dd-MMM-yy"
        // date, converted with the "IST" zone.
        reimbursementClaimViewHolder.appNoView.setText(this.context.getString(R.string.applied_date,
                Utility.convertDateFormat(claim.getAppliedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy", "IST")));

        // Status is shown or hidden on every bind, so a recycled holder never keeps another
        // claim's status.
        if (!Utility.isNullOrEmpty(claim.getStatus())) {
            reimbursementClaimViewHolder.statusView.setVisibility(View.VISIBLE);
            reimbursementClaimViewHolder.statusView.setText(claim.getStatus());
        } else {
            reimbursementClaimViewHolder.statusView.setVisibility(View.GONE);
        }

        // The name is set without trimOrEmpty, so a null name shows as empty text, as TextView
        // does for null.
        reimbursementClaimViewHolder.headingView.setText(claim.getClaimTypeName());
        // getTotalClaimAmount must be non-null; its doubleValue is passed to the rounded amount
        // formatter.
        reimbursementClaimViewHolder.amountView.setText(Utility.formatRoundedAmount(claim.getTotalClaimAmount().doubleValue()));
        // The symbol comes from Utility and takes nothing from the claim itself.
        reimbursementClaimViewHolder.currencyView.setText(Utility.getCurrencySymbol2());

        // The claim range uses a four-digit year, unlike the two-digit applied date above.
        String fromDate = Utility.convertDateFormat(claim.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        String tillDate = Utility.convertDateFormat(claim.getTillDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        // The formatted string resource is parsed as HTML, so markup in it is rendered, not shown
        // as text.
        reimbursementClaimViewHolder.detailLabel.setText(Html.fromHtml(this.context.getString(R.string.claim_from_till_date, fromDate, tillDate)));
        // The description is set as it comes, with no trimming, unlike the status, which is also
        // checked for emptiness.
        reimbursementClaimViewHolder.remarksView.setText(claim.getDescription());

        // Submitted claims that can no longer be deleted hide the options icon
        if (claim.isCanDelete() || !claim.isSubmitted()) {
            // For example, an unsubmitted claim shows the icon whatever isCanDelete says. A
            // submitted claim shows it only when isCanDelete is true.
            reimbursementClaimViewHolder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the icon keeps its space and rows stay aligned.
            reimbursementClaimViewHolder.moreIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply while RecyclerView attaches
        // the row itself.
        View view = this.inflater.inflate(R.layout.inflater_reimbursement_claim, parent, false);
        return new ReimbursementClaimViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The claims list must not be null, since its size is read without a guard.
        return claims.size();
    }

    /**
     * An inner, non-static class, so its click handler can reach the enclosing adapter's listener.
     */
    private class ReimbursementClaimViewHolder extends ItemViewHolder {

        private AppCompatTextView appNoView;
        private AppCompatTextView statusView;
        private AppCompatTextView headingView;
        private AppCompatTextView detailLabel;
        private AppCompatTextView remarksLabel;
        private AppCompatTextView remarksView;
        private AppCompatTextView amountView;
        private AppCompatTextView currencyView;
        private AppCompatImageView moreIcon;

        ReimbursementClaimViewHolder(@NonNull View itemView) {
            super(itemView);

            this.appNoView = itemView.findViewById(R.id.tvAppNo);
            this.statusView = itemView.findViewById(R.id.tvAppStatus);
            this.headingView = itemView.findViewById(R.id.tvDataHeading);
            this.detailLabel = itemView.findViewById(R.id.tvAppDetailLabel);
            this.remarksLabel = itemView.findViewById(R.id.tvAppRemarksLabel);
            this.remarksView = itemView.findViewById(R.id.tvAppRemarks);
            this.amountView = itemView.findViewById(R.id.tvClaimAmt);
            this.currencyView = itemView.findViewById(R.id.tvCurrencySymbol);
            this.moreIcon = itemView.findViewById(R.id.iconMore);

            // The remarks label is fixed for every claim, so it is set once per holder.
            this.remarksLabel.setText(R.string.lbl_description);
            // The listener is attached once per holder; the position is read at click time from
            // the holder.
            this.moreIcon.setOnClickListener(view -> ReimbursementClaimAdapter.this.listener.onRecycleViewItemClick(view, getAdapterPosition()));
        }
    }
}
