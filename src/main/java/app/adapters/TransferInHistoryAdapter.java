/*
 * Displays a history of fund transfer-in entries, one card per TransferInDetailsModel. Each card
 * shows the previous employer, two dates, a total balance and six component amounts. Loan and
 * remark sections appear only when they carry data. The component rows reuse one included layout,
 * so the holder finds each label and value inside its own container and sets the labels once.
 * Tapping the total balance row opens or closes the breakdown and flips the arrow icon; that open
 * state lives only in the views.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.transferInModels.TransferInDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class TransferInHistoryAdapter extends ClickableAdapter {

    /**
     * Held by reference; its size drives getItemCount.
     */
    private ArrayList<TransferInDetailsModel> items;
    /**
     * Built once from the constructor's context; the context itself is not kept.
     */
    private LayoutInflater inflater;

    public TransferInHistoryAdapter(Context context, ArrayList<TransferInDetailsModel> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_transfer_in_history, parent, false);
        return new TransferInViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TransferInDetailsModel model = items.get(position);
        TransferInViewHolder holder1 = (TransferInViewHolder) holder;

        holder1.prevEmployerText.setText(model.getPrevEmployer());
        holder1.prevMembershipDateText.setText(model.getPrevDateOfMemberShip());
        holder1.receiptDateText.setText(model.getReceiptDate());
        // The total is summed from the three balances and three interests before formatting. For
        // example, 1000 + 200 + 800 + 50 + 10 + 40 gives 2100. It therefore matches the six rows
        // below it, apart from rounding in the display of each value.
        holder1.totalBalText.setText(Utility.formatRoundedAmount(model.getMPF() + model.getVPF() + model.getCPF() +
                model.getMPFInterest() + model.getVPFInterest() + model.getCPFInterest()));
        holder1.membersValueText.setText(Utility.formatRoundedAmount(model.getMPF()));
        holder1.volValueText.setText(Utility.formatRoundedAmount(model.getVPF()));
        holder1.companyValueText.setText(Utility.formatRoundedAmount(model.getCPF()));
        holder1.membersIntValueText.setText(Utility.formatRoundedAmount(model.getMPFInterest()));
        holder1.volIntValueText.setText(Utility.formatRoundedAmount(model.getVPFInterest()));
        holder1.companyIntValueText.setText(Utility.formatRoundedAmount(model.getCPFInterest()));

        // Only a strictly positive amount shows the loan row; zero or a negative value hides it.
        // Both branches set visibility because holders are recycled between entries.
        if (model.getLoanPrincipal() > 0.0) {
            holder1.loanPrincipalLayout.setVisibility(View.VISIBLE);
            holder1.loanPrincipalValueText.setText(Utility.formatRoundedAmount(model.getLoanPrincipal()));
        } else {
            holder1.loanPrincipalLayout.setVisibility(View.GONE);
        }
        // Checked independently of the principal, so the interest row can appear without the
        // principal row.
        if (model.getLoanInterest() > 0.0) {
            holder1.loanInterestLayout.setVisibility(View.VISIBLE);
            holder1.loanInterestValueText.setText(Utility.formatRoundedAmount(model.getLoanInterest()));
        } else {
            holder1.loanInterestLayout.setVisibility(View.GONE);
        }

        // Same recycling rule as the loan rows: a null or empty remark hides the block.
        if (!Utility.isNullOrEmpty(model.getRemark())) {
            holder1.remarksLayout.setVisibility(View.VISIBLE);
            holder1.remarksText.setText(model.getRemark());
        } else {
            holder1.remarksLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every view once, fixes the static labels, and acts as the click listener for its
     * own total balance row.
     */
    private class TransferInViewHolder extends ItemViewHolder {

        private AppCompatTextView prevEmployerText;
        private AppCompatTextView prevMembershipDateText;
        private AppCompatTextView receiptDateText;
        private RelativeLayout totalBalLayout;
        private AppCompatTextView totalBalText;
        private AppCompatImageView totalBalIcon;
        private LinearLayout subBalLayout;
        private RelativeLayout membersBalLayout;
        private RelativeLayout volBalLayout;
        private RelativeLayout companyBalLayout;
        private AppCompatTextView membersLabelText;
        private AppCompatTextView membersValueText;
        private AppCompatTextView volLabelText;
        private AppCompatTextView volValueText;
        private AppCompatTextView companyLabelText;
        private AppCompatTextView companyValueText;
        private RelativeLayout membersIntLayout;
        private RelativeLayout volIntLayout;
        private RelativeLayout companyIntLayout;
        private AppCompatTextView membersIntLabelText;
        private AppCompatTextView membersIntValueText;
        private AppCompatTextView volIntLabelText;
        private AppCompatTextView volIntValueText;
        private AppCompatTextView companyIntLabelText;
        private AppCompatTextView companyIntValueText;
        private RelativeLayout loanPrincipalLayout;
        private AppCompatTextView loanPrincipalLabelText;
        private AppCompatTextView loanPrincipalValueText;
        private RelativeLayout loanInterestLayout;
        private AppCompatTextView loanInterestLabelText;
        private AppCompatTextView loanInterestValueText;
        private LinearLayout remarksLayout;
        private AppCompatTextView remarksText;

        private TransferInViewHolder(View itemView) {
            super(itemView);

            prevEmployerText = itemView.findViewById(R.id.tvTransferInPrevEmp);
            prevMembershipDateText = itemView.findViewById(R.id.tvTransferInPrevDOM);
            receiptDateText = itemView.findViewById(R.id.tvTransferInReceiptDt);
            totalBalLayout = itemView.findViewById(R.id.rlTransferInTotalBal);
            totalBalText = itemView.findViewById(R.id.tvTransferInTotalBal);
            totalBalIcon = itemView.findViewById(R.id.iconTransferInDDTotalBal);
            subBalLayout = itemView.findViewById(R.id.llTransferInSubBal);
            membersBalLayout = itemView.findViewById(R.id.layoutTransferInMembersBal);
            volBalLayout = itemView.findViewById(R.id.layoutTransferInVolBal);
            companyBalLayout = itemView.findViewById(R.id.layoutTransferInCompanyBal);
            // Every amount row uses the same ids, tvTitleAmtLbl and tvTitleAmtValue, so searching
            // inside each container is what keeps them apart. A search from itemView would return
            // the same first match for all of them.
            membersLabelText = membersBalLayout.findViewById(R.id.tvTitleAmtLbl);
            membersValueText = membersBalLayout.findViewById(R.id.tvTitleAmtValue);
            volLabelText = volBalLayout.findViewById(R.id.tvTitleAmtLbl);
            volValueText = volBalLayout.findViewById(R.id.tvTitleAmtValue);
            companyLabelText = companyBalLayout.findViewById(R.id.tvTitleAmtLbl);
            companyValueText = companyBalLayout.findViewById(R.id.tvTitleAmtValue);
            membersIntLayout = itemView.findViewById(R.id.layoutTransferInMembersInt);
            volIntLayout = itemView.findViewById(R.id.layoutTransferInVolInt);
            companyIntLayout = itemView.findViewById(R.id.layoutTransferInCompanyInt);
            membersIntLabelText = membersIntLayout.findViewById(R.id.tvTitleAmtLbl);
            membersIntValueText = membersIntLayout.findViewById(R.id.tvTitleAmtValue);
            volIntLabelText = volIntLayout.findViewById(R.id.tvTitleAmtLbl);
            volIntValueText = volIntLayout.findViewById(R.id.tvTitleAmtValue);
            companyIntLabelText = companyIntLayout.findViewById(R.id.tvTitleAmtLbl);
            companyIntValueText = companyIntLayout.findViewById(R.id.tvTitleAmtValue);
            loanPrincipalLayout = itemView.findViewById(R.id.layoutTransferInLoanPrincipal);
            loanPrincipalLabelText = loanPrincipalLayout.findViewById(R.id.tvTitleAmtLbl);
            loanPrincipalValueText = loanPrincipalLayout.findViewById(R.id.tvTitleAmtValue);
            loanInterestLayout = itemView.findViewById(R.id.layoutTransferInLoanInt);
            loanInterestLabelText = loanInterestLayout.findViewById(R.id.tvTitleAmtLbl);
            loanInterestValueText = loanInterestLayout.findViewById(R.id.tvTitleAmtValue);
            remarksLayout = itemView.findViewById(R.id.llTransferInRemarks);
            remarksText = itemView.findViewById(R.id.tvTransferInRemarks);

            // These labels do not depend on the entry, so they are set here once rather than in
            // every bind.
            membersLabelText.setText(R.string.members);
            volLabelText.setText(R.string.voluntary);
            companyLabelText.setText(R.string.company);
            membersIntLabelText.setText(R.string.members_interest);
            volIntLabelText.setText(R.string.voluntary_interest);
            companyIntLabelText.setText(R.string.company_interest);
            loanPrincipalLabelText.setText(R.string.loan_principal);
            loanInterestLabelText.setText(R.string.loan_interest);

            // Set Click Listener
            totalBalLayout.setOnClickListener(this);
        }

        /**
         * The constructor registers this holder as the total balance row's listener. The method
         * calls the base handler first, then reacts only to that row's id.
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);
            switch (view.getId()) {
                case R.id.rlTransferInTotalBal: {
                    // Toggles between VISIBLE and GONE, with the up arrow while open; a container
                    // left INVISIBLE matches neither test and stays as it is. onBindViewHolder
                    // does not reset this state, so a reused holder keeps whatever open state it
                    // had.
                    if (subBalLayout.getVisibility() == View.VISIBLE) {
                        subBalLayout.setVisibility(View.GONE);
                        totalBalIcon.setImageResource(R.drawable.ic_down_arrow);
                    } else if (subBalLayout.getVisibility() == View.GONE) {
                        subBalLayout.setVisibility(View.VISIBLE);
                        totalBalIcon.setImageResource(R.drawable.ic_up_arrow);
                    }
                    break;
                }
            }
        }
    }
}
