/*
 * Lists trust balances, one card per trust, and lets the user expand a card or request its
 * statement. Each bind fills the total and optional loan balance. The trust category then picks
 * which figures are shown: P uses the PF amounts, including a voluntary part, and S uses the SA
 * amounts, which have no voluntary part. A financial-year label is derived from the model's year,
 * stored back on the model, and used in the statement text unless the year selection is JAN2DEC.
 * Interest rows show only when the model asks for separate member interest. Expansion state is
 * kept only in the views, and each bind resets it to collapsed.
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

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.trustBalModels.TrustBalDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class TrustBalanceAdapter extends ClickableAdapter {

    /**
     * Used to format labels from resource strings that take a financial-year argument.
     */
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TrustBalDetailsModel> trustBalances;
    /**
     * Receives taps on the statement download area together with the row's adapter position.
     */
    private ItemClickListener listener;

    public TrustBalanceAdapter(Context context, ItemClickListener listener,
                               ArrayList<TrustBalDetailsModel> data) {
        this.context = context;
        this.listener = listener;
        this.trustBalances = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_trust_bal, parent, false);
        return new TrustBalanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TrustBalDetailsModel data = trustBalances.get(position);
        TrustBalanceViewHolder vHolder = (TrustBalanceViewHolder) holder;

        // Each bind collapses the sub-balance section, so a recycled holder that was expanded for
        // another trust starts closed.
        vHolder.subBalLayout.setVisibility(View.GONE);

        vHolder.title.setText(data.getTrustName());
        // The total and loan labels both insert the model's FYToDate value into their resource
        // strings.
        vHolder.totalBalLabel.setText(context.getString(R.string.trust_bal_total_bal_title,
                data.getFYToDate()));
        vHolder.totalBalAmount.setText(Utility.formatRoundedAmount(data.getTOTAL()));

        // Loan Amount
        if (data.getLOANBALANCE() == 0) {
            vHolder.loanLayout.setVisibility(View.GONE);
        } else {
            vHolder.loanLayout.setVisibility(View.VISIBLE);
            vHolder.loanLabel.setText(context.getString(R.string.trust_bal_loan_bal_title,
                    data.getFYToDate()));
            vHolder.loanAmount.setText(Utility.formatRoundedAmount(data.getLOANBALANCE()));
        }

        // The category must be non-null; any code other than P or S leaves the contribution and
        // statement texts untouched by this bind.
        boolean isPF = data.getTrustCategory().equals("P");
        boolean isSA = data.getTrustCategory().equals("S");

        // Contribution Details
        int year = data.getYear();
        // Builds a split-year label from the year, a hyphen and the year's last two digits plus
        // one, without padding; a year ending in 07 gives a suffix of 8, and one ending in 99
        // gives 100.
        String nextYear = year + "-" + (year % 100 + 1);
        // The label is written back into the shared model on every bind, so other code reading
        // FYYearName sees the value this row last displayed.
        data.setFYYearName(nextYear);

        if (isPF) {
            vHolder.voluntaryLayout.setVisibility(View.VISIBLE);

            vHolder.memberValue.setText(
                    Utility.formatRoundedAmount(data.getMPF()));
            vHolder.voluntaryValue.setText(
                    Utility.formatRoundedAmount(data.getVPF()));
            vHolder.companyValue.setText(
                    Utility.formatRoundedAmount(data.getCPF()));

            // Any selection other than JAN2DEC uses the split-year label, and JAN2DEC uses the
            // plain year; getFinancialYearSelection must return non-null here.
            if (!data.getFinancialYearSelection().equals("JAN2DEC"))
                vHolder.stmtDownloadText.setText(context.getString(
                        R.string.pf_stmt_download, nextYear));
            else vHolder.stmtDownloadText.setText(context.getString(
                    R.string.pf_stmt_download, String.valueOf(year)));
        } else if (isSA) {
            // SA trusts have no voluntary part, so that row is hidden and its value is left unset.
            vHolder.voluntaryLayout.setVisibility(View.GONE);

            vHolder.memberValue.setText(
                    Utility.formatRoundedAmount(data.getMSA()));
            vHolder.companyValue.setText(
                    Utility.formatRoundedAmount(data.getCSA()));

            // Statement Downloaded Text
            if (!data.getFinancialYearSelection().equals("JAN2DEC"))
                vHolder.stmtDownloadText.setText(
                        context.getString(R.string.sa_stmt_download, nextYear));
            else vHolder.stmtDownloadText.setText(context.getString(
                    R.string.sa_stmt_download, String.valueOf(year)));
        }

        // Interest Details
        if (data.getSeparateMemInt().equals("Y")) {
            // Interest rows show only when getSeparateMemInt is exactly Y, and the voluntary
            // interest row only for PF.
            vHolder.memberIntLayout.setVisibility(View.VISIBLE);
            vHolder.companyIntLayout.setVisibility(View.VISIBLE);

            if (isPF) {
                vHolder.voluntaryIntLayout.setVisibility(View.VISIBLE);

                vHolder.memberIntValue.setText(
                        Utility.formatRoundedAmount(data.getMPFINT()));
                vHolder.voluntaryIntValue.setText(
                        Utility.formatRoundedAmount(data.getVPFINT()));
                vHolder.companyIntValue.setText(
                        Utility.formatRoundedAmount(data.getCPFINT()));
            } else if (isSA) {
                vHolder.voluntaryIntLayout.setVisibility(View.GONE);

                vHolder.memberIntValue.setText(
                        Utility.formatRoundedAmount(data.getMSAINT()));
                vHolder.companyIntValue.setText(
                        Utility.formatRoundedAmount(data.getCSAINT()));
            }
        } else {
            // Otherwise all three interest rows are hidden, whatever the category.
            vHolder.memberIntLayout.setVisibility(View.GONE);
            vHolder.voluntaryIntLayout.setVisibility(View.GONE);
            vHolder.companyIntLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One card per trust entry; the list is used as passed in and never replaced.
        return trustBalances.size();
    }

    /**
     * Holds one trust card's views and wires its two click actions once at creation.
     */
    private class TrustBalanceViewHolder extends ItemViewHolder {

        private AppCompatTextView title;
        private RelativeLayout totalBalLayout;
        private AppCompatTextView totalBalLabel;
        private AppCompatTextView totalBalAmount;
        private LinearLayout subBalLayout;
        private AppCompatImageView dropDownIcon;

        private LinearLayout loanLayout;
        private AppCompatTextView loanLabel;
        private AppCompatTextView loanAmount;
        private RelativeLayout stmtDownloadLayout;
        private AppCompatTextView stmtDownloadText;

        private RelativeLayout memberLayout;
        private RelativeLayout memberIntLayout;
        private RelativeLayout voluntaryLayout;
        private RelativeLayout voluntaryIntLayout;
        private RelativeLayout companyLayout;
        private RelativeLayout companyIntLayout;

        private AppCompatTextView memberLabel;
        private AppCompatTextView memberValue;
        private AppCompatTextView memberIntLabel;
        private AppCompatTextView memberIntValue;
        private AppCompatTextView voluntaryLabel;
        private AppCompatTextView voluntaryValue;
        private AppCompatTextView voluntaryIntLabel;
        private AppCompatTextView voluntaryIntValue;
        private AppCompatTextView companyLabel;
        private AppCompatTextView companyValue;
        private AppCompatTextView companyIntLabel;
        private AppCompatTextView companyIntValue;

        TrustBalanceViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvTrustBalTitle);
            totalBalLayout = view.findViewById(R.id.rlTrustBalTotalBal);
            totalBalLabel = view.findViewById(R.id.tvTrustBalTotalBalLbl);
            totalBalAmount = view.findViewById(R.id.tvTrustBalTotalBalAmt);
            subBalLayout = view.findViewById(R.id.llTrustBalSubBalData);
            dropDownIcon = view.findViewById(R.id.iconTrustBalDropDown);

            loanLayout = view.findViewById(R.id.llTrustBalLoan);
            loanLabel = view.findViewById(R.id.tvTrustBalLoanLbl);
            loanAmount = view.findViewById(R.id.tvTrustBalLoanAmt);
            stmtDownloadLayout = view.findViewById(R.id.rlTrustBalStmtDwnld);
            stmtDownloadText = view.findViewById(R.id.tvTrustBalStmtDwnld);

            memberLayout = view.findViewById(R.id.layoutTrustBalMember);
            memberIntLayout = view.findViewById(R.id.layoutTrustBalMemberInt);
            voluntaryLayout = view.findViewById(R.id.layoutTrustBalVoluntary);
            voluntaryIntLayout = view.findViewById(R.id.layoutTrustBalVoluntaryInt);
            companyLayout = view.findViewById(R.id.layoutTrustBalCompany);
            companyIntLayout = view.findViewById(R.id.layoutTrustBalCompanyInt);

            // All six amount blocks reuse the ids tvTitleAmtLbl and tvTitleAmtValue, so each
            // lookup is scoped to its parent layout to get distinct views.
            memberLabel = memberLayout.findViewById(R.id.tvTitleAmtLbl);
            memberValue = memberLayout.findViewById(R.id.tvTitleAmtValue);
            memberIntLabel = memberIntLayout.findViewById(R.id.tvTitleAmtLbl);
            memberIntValue = memberIntLayout.findViewById(R.id.tvTitleAmtValue);
            voluntaryLabel = voluntaryLayout.findViewById(R.id.tvTitleAmtLbl);
            voluntaryValue = voluntaryLayout.findViewById(R.id.tvTitleAmtValue);
            voluntaryIntLabel = voluntaryIntLayout.findViewById(R.id.tvTitleAmtLbl);
            voluntaryIntValue = voluntaryIntLayout.findViewById(R.id.tvTitleAmtValue);
            companyLabel = companyLayout.findViewById(R.id.tvTitleAmtLbl);
            companyValue = companyLayout.findViewById(R.id.tvTitleAmtValue);
            companyIntLabel = companyIntLayout.findViewById(R.id.tvTitleAmtLbl);
            companyIntValue = companyIntLayout.findViewById(R.id.tvTitleAmtValue);

            // Each block's label never changes, so it is set once here rather than on every bind.
            memberLabel.setText(R.string.members);
            memberIntLabel.setText(R.string.members_interest);
            voluntaryLabel.setText(R.string.voluntary);
            voluntaryIntLabel.setText(R.string.voluntary_interest);
            companyLabel.setText(R.string.company);
            companyIntLabel.setText(R.string.company_interest);

            // Expansion lives only in the section's visibility and the arrow icon, not in the
            // model, so onBindViewHolder collapses the section again whenever the holder is
            // rebound.
            totalBalLayout.setOnClickListener(v -> {
                if (subBalLayout.getVisibility() == View.VISIBLE) {
                    dropDownIcon.setImageResource(R.drawable.ic_down_arrow);
                    subBalLayout.setVisibility(View.GONE);
                } else {
                    dropDownIcon.setImageResource(R.drawable.ic_up_arrow);
                    subBalLayout.setVisibility(View.VISIBLE);
                }
            });

            // The listener receives the tapped statement view and the value of getAdapterPosition() at click time.
            stmtDownloadLayout.setOnClickListener(v -> listener.onRecycleViewItemClick(v, getAdapterPosition()));
        }
    }
}
