/*
 * Shows loan applications as rows with number, type, status, applied amount and date, plus
 * sanction amount and date once a loan has been sanctioned. onBindViewHolder fills each
 * LoanViewHolder from the loans list. The holder sets its fixed labels once and forwards taps on
 * the more icon, with the row position, to the ItemClickListener. That listener decides what the
 * tap does; this adapter only shows or hides the icon.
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

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.loanModels.LoanDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class LoanAdapter extends ClickableAdapter {

    private Context context;
    /**
     * Held by reference, so the adapter always reflects the caller's list once notified.
     */
    private ArrayList<LoanDetailsModel> loans;
    private LayoutInflater inflater;
    private ItemClickListener listener;

    public LoanAdapter(Context c, ArrayList<LoanDetailsModel> list, ItemClickListener rvListener) {
        context = c;
        loans = list;
        listener = rvListener;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        LoanDetailsModel loan = loans.get(position);

        LoanViewHolder viewHolder = (LoanViewHolder) holder;

        // Starting from an empty string means a missing applied date blanks the field, rather than
        // leaving a reused holder's old text in place.
        String appDate = "";

        if (!Utility.isNullOrEmpty(loan.getAppliedDate()))
            appDate = Utility.convertDateFormat(
                    loan.getAppliedDate(), "dd/MM/yyyy hh:mm:ss a",
                    "dd-MMM-yyyy", "IST");

        // Example: applicationNo 0 with essLoanAppId 57 shows "#57", while applicationNo 1203
        // shows "#1203". The check compares the number's string form with "0".
        viewHolder.appNo.setText(
                (String.valueOf(loan.getApplicationNo()).equals("0")) ?
                        String.valueOf("#" + loan.getEssLoanAppId()) :
                        "#" + String.valueOf(loan.getApplicationNo()));
        viewHolder.appliedDateValue.setText(appDate);
        viewHolder.status.setText(loan.getStatus());
        viewHolder.loanType.setText(loan.getLoanTypeName());
        // The two_values_with_space resource joins the rupee symbol and the rounded amount from
        // formatRoundedAmount into one text.
        viewHolder.appliedAmtValue.setText(
                context.getString(
                        R.string.two_values_with_space, context.getString(R.string.rupees_symbol),
                        Utility.formatRoundedAmount(loan.getAppliedAmt())));

        // The sanctioned date alone decides whether both sanction rows appear. Sanction rows need
        // a date: an amount without one stays hidden.
        if (!Utility.isNullOrEmpty(loan.getSanctionedDate())) {
            viewHolder.sanctionAmtLayout.setVisibility(View.VISIBLE);
            viewHolder.sanctionDateLayout.setVisibility(View.VISIBLE);

            viewHolder.sanctionAmtValue.setText(
                    context.getString(
                            R.string.two_values_with_space, context.getString(R.string.rupees_symbol),
                            Utility.formatRoundedAmount(loan.getSanctionedAmt())));

            viewHolder.sanctionDateValue.setText(
                    Utility.convertDateFormat(
                            loan.getSanctionedDate(), "dd/MM/yyyy hh:mm:ss a",
                            "dd-MMM-yyyy", "IST"));
        } else {
            viewHolder.sanctionAmtLayout.setVisibility(View.GONE);
            viewHolder.sanctionDateLayout.setVisibility(View.GONE);
        }

        // The icon is shown when at least one of delete, report download or document display is
        // allowed. INVISIBLE rather than GONE keeps rows aligned.
        if (loan.isCanDelete() || loan.isCanDownloadReport() || loan.isCanDisplayDocument())
            viewHolder.moreIcon.setVisibility(View.VISIBLE);
        else
            viewHolder.moreIcon.setVisibility(View.INVISIBLE);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.inflater_loan_list, parent, false);
        return new LoanViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return loans.size();
    }

    private class LoanViewHolder extends ItemViewHolder {

        private AppCompatTextView appNo, status, loanType, appliedAmtLabel, appliedAmtValue,
                sanctionAmtLabel, sanctionAmtValue, sanctionDateLabel, sanctionDateValue,
                appliedDateLabel, appliedDateValue;

        /**
         * These four are instances of the same included layout. Each one holds its own
         * tvAppDetailLabel and tvAppDetailValue, so the label and value views are looked up inside
         * each layout rather than from the root view.
         */
        private LinearLayout appliedAmtLayout, sanctionAmtLayout, sanctionDateLayout,
                appliedDateLayout;

        private AppCompatImageView moreIcon;

        private LoanViewHolder(View view) {
            super(view);

            appNo = view.findViewById(R.id.tvAppNo);
            status = view.findViewById(R.id.tvAppStatus);
            moreIcon = view.findViewById(R.id.iconMore);
            loanType = view.findViewById(R.id.tvDataHeading);
            appliedAmtLayout = view.findViewById(R.id.layoutLoanAppliedAmt);
            sanctionAmtLayout = view.findViewById(R.id.layoutLoanSanctionAmt);
            sanctionDateLayout = view.findViewById(R.id.layoutLoanSanctionDt);
            appliedDateLayout = view.findViewById(R.id.layoutLoanAppliedOnDt);
            appliedAmtLabel = appliedAmtLayout.findViewById(R.id.tvAppDetailLabel);
            appliedAmtValue = appliedAmtLayout.findViewById(R.id.tvAppDetailValue);
            sanctionAmtLabel = sanctionAmtLayout.findViewById(R.id.tvAppDetailLabel);
            sanctionAmtValue = sanctionAmtLayout.findViewById(R.id.tvAppDetailValue);
            sanctionDateLabel = sanctionDateLayout.findViewById(R.id.tvAppDetailLabel);
            sanctionDateValue = sanctionDateLayout.findViewById(R.id.tvAppDetailValue);
            appliedDateLabel = appliedDateLayout.findViewById(R.id.tvAppDetailLabel);
            appliedDateValue = appliedDateLayout.findViewById(R.id.tvAppDetailValue);

            // The labels never vary by loan, so they are set once here instead of on every bind.
            appliedAmtLabel.setText(R.string.applied_amt_with_colon);
            sanctionAmtLabel.setText(R.string.sanctioned_amt);
            sanctionDateLabel.setText(R.string.sanctioned_on);
            appliedDateLabel.setText(R.string.applied_on);

            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view and the current adapter position go to the listener, which
                    // reads the loan and its flags from its own copy of the list.
                    listener.onRecycleViewItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
