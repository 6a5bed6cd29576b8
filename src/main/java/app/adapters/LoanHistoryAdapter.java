/*
 * Shows loan history rows, one per LoanDetailsModel, with loan type, transfer type, sanctioned
 * amount and sanction date. The holder finds three included detail layouts that share the same
 * label and value ids, so each lookup starts from its own layout. Fixed labels are set and the
 * unused status and overflow views are hidden once per holder, leaving binding to fill in only the
 * values.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.loanModels.LoanDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class LoanHistoryAdapter extends ClickableAdapter {

    private ArrayList<LoanDetailsModel> loans;
    private Context context;
    private LayoutInflater inflater;

    public LoanHistoryAdapter(Context context, ArrayList<LoanDetailsModel> loans) {
        this.context = context;
        this.loans = loans;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        LoanDetailsModel loan = loans.get(position);
        LoanHolder loanHolder = ((LoanHolder) holder);
        loanHolder.loanTypeText.setText(loan.getLoanType());
        loanHolder.transTypeValue.setText(loan.getTransferType());
        // The amount is rounded by Utility and joined to the rupee symbol through a two-value
        // string resource.
        loanHolder.sanctionAmtValue.setText(context.getString(R.string.two_values_with_space,
                context.getString(R.string.rupees_symbol), Utility.formatRoundedAmount(loan.getSanctionedAmt())));
        loanHolder.sanctionDateValue.setText(loan.getSanctionedDate());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_loan_history, parent, false);
        return new LoanHolder(view);
    }

    @Override
    public int getItemCount() {
        return loans.size();
    }

    private class LoanHolder extends ItemViewHolder {
        private AppCompatTextView loanTypeText, statusText;
        private AppCompatImageView moreIcon;
        private LinearLayout transTypeLayout, sanctionAmtLayout, sanctionDateLayout;
        private AppCompatTextView transTypeLabel, transTypeValue;
        private AppCompatTextView sanctionAmtLabel, sanctionAmtValue;
        private AppCompatTextView sanctionDateLabel, sanctionDateValue;

        private LoanHolder(View view) {
            super(view);
            loanTypeText = view.findViewById(R.id.tvAppNo);
            statusText = view.findViewById(R.id.tvAppStatus);
            moreIcon = view.findViewById(R.id.iconMore);
            transTypeLayout = view.findViewById(R.id.layoutLoanTransType);
            sanctionAmtLayout = view.findViewById(R.id.layoutLoanSanctionAmt);
            sanctionDateLayout = view.findViewById(R.id.layoutLoanSanctionDt);
            // Every detail row uses tvAppDetailLabel and tvAppDetailValue, so searching from each
            // row's own layout rather than the whole view picks the right pair.
            transTypeLabel = transTypeLayout.findViewById(R.id.tvAppDetailLabel);
            transTypeValue = transTypeLayout.findViewById(R.id.tvAppDetailValue);
            sanctionAmtLabel = sanctionAmtLayout.findViewById(R.id.tvAppDetailLabel);
            sanctionAmtValue = sanctionAmtLayout.findViewById(R.id.tvAppDetailValue);
            sanctionDateLabel = sanctionDateLayout.findViewById(R.id.tvAppDetailLabel);
            sanctionDateValue = sanctionDateLayout.findViewById(R.id.tvAppDetailValue);
            // Loan rows have no status or actions, so these views are hidden once here instead of
            // on every bind.
            moreIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            transTypeLabel.setText(R.string.transaction_type);
            sanctionAmtLabel.setText(R.string.sanctioned_amt);
            sanctionDateLabel.setText(R.string.sanctioned_on);
        }
    }
}
