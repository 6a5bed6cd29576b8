/*
 * Binds a list of expense-claim records to recycler rows, one inflated row layout per item. The
 * constructor fixes the click listener, the list and an HR flag. onCreateViewHolder inflates a
 * row, and the holder constructor looks up every child view once; depending on that flag, it
 * either hides the amount breakdown panel or wires its expand toggle. onBindViewHolder then fills
 * those views for the claim at a position, showing or hiding optional rows. In HR mode it also
 * fills the breakdown totals, all with one shared currency symbol. Taps on a row's more icon go to
 * the listener with the row's current adapter position.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.expenseClaimModels.ExpenseClaimDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

/**
 * Rows are built only as ExpenseClaimViewHolder, and onBindViewHolder relies on that when it casts
 * the holder it receives.
 */
public class ExpenseClaimAdapter extends ClickableAdapter {

    private Context context;
    private ItemClickListener clickListener;
    /**
     * Held by reference, so binding and getItemCount read items and size from the caller's list at
     * the time of each call.
     */
    private ArrayList<ExpenseClaimDetailsModel> expenseClaims;
    private LayoutInflater layoutInflater;
    /**
     * Assigned only in the constructor. It picks the currency symbol source, forces the more icon
     * visible and decides whether the breakdown panel is bound or hidden. Each holder reads it
     * once when created, so it has to stay fixed for the adapter's lifetime.
     */
    private boolean hrMode;

    public ExpenseClaimAdapter(Context context, ItemClickListener clickListener, ArrayList<ExpenseClaimDetailsModel> expenseClaims, boolean hrMode) {
        this.context = context;
        this.clickListener = clickListener;
        this.expenseClaims = expenseClaims;
        this.hrMode = hrMode;
        // Fetched once here and reused by every onCreateViewHolder call.
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflating with attachToRoot false lets the parent supply layout params while leaving
     * attachment of the row to the recycler.
     */
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.inflater_expense_claim, parent, false);
        return new ExpenseClaimViewHolder(v);
    }

    /**
     * Fills a reused row for one claim. A holder may already have shown another claim, so each
     * optional view is set both ways, either shown with a value or hidden, so nothing from an
     * earlier claim lingers.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        ExpenseClaimDetailsModel expenseClaim = expenseClaims.get(position);
        // The cast holds because onCreateViewHolder creates only this holder type.
        ExpenseClaimViewHolder viewHolder = (ExpenseClaimViewHolder) holder;

        viewHolder.appNoText.setText(context.getString(R.string.application_no,
                expenseClaim.getRequestNo()));
        // The status row shows only when Utility.isNullOrEmpty rejects the status. Otherwise it is
        // hidden, so a reused row drops an earlier status.
        if(!Utility.isNullOrEmpty(expenseClaim.getStatus())) {
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText(expenseClaim.getStatus());
        }
        else {
            viewHolder.statusText.setVisibility(View.GONE);
        }

        viewHolder.headingText.setText(expenseClaim.getClaimTypeName());
        // Outside HR mode the claim's own currency symbol is shown. In HR mode the one from
        // Utility.getCurrencySymbol2() is used, matching the breakdown panel below.
        if (!hrMode) {
            viewHolder.currencySymbolText.setText(expenseClaim.getCurrencySymbol());
        }
        else {
            viewHolder.currencySymbolText.setText(Utility.getCurrencySymbol2());
        }

        viewHolder.claimAmountText.setText(Utility.formatRoundedAmount(expenseClaim.getTotalClaimAmount()));
        // The applied date is converted from the pattern yyyy-MM-dd'T'HH:mm:ss to dd-MMM-yyyy,
        // with the zone string IST passed to the helper; the from and till dates below use the
        // same three arguments.
        viewHolder.appliedDateText.setText(Utility.convertDateFormat(expenseClaim.getAppliedDate(),
                "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST"));

        // Bind description
        if(!Utility.isNullOrEmpty(expenseClaim.getDescription())) {
            viewHolder.remarksText.setVisibility(View.VISIBLE);
            viewHolder.remarksText.setText(expenseClaim.getDescription());
        }
        else {
            viewHolder.remarksText.setVisibility(View.GONE);
        }

        // Each bound is converted only when present. A missing one stays the empty string and is
        // still passed into the format string, so with only a from date the row shows that date
        // with a blank till part.
        String fromDate = "", tillDate = "";

        if(!Utility.isNullOrEmpty(expenseClaim.getFromDate())) {
            fromDate = Utility.convertDateFormat(expenseClaim.getFromDate(),
                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        }
        if(!Utility.isNullOrEmpty(expenseClaim.getTillDate())) {
            tillDate = Utility.convertDateFormat(expenseClaim.getTillDate(),
                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        }
        // The row hides only when both dates are missing; one present date is enough to show it.
        if(fromDate.isEmpty() && tillDate.isEmpty()) {
            // Hide from till date details
            viewHolder.fromTillDateText.setVisibility(View.GONE);
        }
        else {
            // Show from till date details
            viewHolder.fromTillDateText.setVisibility(View.VISIBLE);
            // Html.fromHtml renders any markup in the claim_from_till_date resource after its two
            // placeholders are filled.
            viewHolder.fromTillDateText.setText(Html.fromHtml(
                    context.getString(R.string.claim_from_till_date, fromDate, tillDate)));
        }

        // The icon shows when any one of three holds: the claim can be deleted, it is not yet
        // submitted, or the adapter is in HR mode. For example, a submitted claim whose
        // CanDelete() is false shows no icon outside HR mode.
        if(expenseClaim.CanDelete() || !expenseClaim.isSubmitted() ||
                hrMode) {
            viewHolder.moreIcon.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between claims.
            viewHolder.moreIcon.setVisibility(View.INVISIBLE);
        }

        // Outside HR mode the holder constructor has already hidden the whole amount panel, so
        // these views are left untouched there.
        if(hrMode) {
            // Bind other details
            viewHolder.netAmountText.setText(Utility.formatRoundedAmount(expenseClaim.getNetAmount()));
            viewHolder.totalTravelExpenseText.setText(Utility.formatRoundedAmount(expenseClaim.getTotalTravelExpense()));
            viewHolder.totalDaExpenseText.setText(Utility.formatRoundedAmount(expenseClaim.getTotalDAExpense()));
            viewHolder.totalLodgingExpenseText.setText(Utility.formatRoundedAmount(expenseClaim.getTotalLodgingExpense()));
            viewHolder.totalMiscExpenseText.setText(Utility.formatRoundedAmount(expenseClaim.getTotalOtherExpense()));
            viewHolder.advancePaidText.setText(Utility.formatRoundedAmount(expenseClaim.getAdvancePaid()));
            // Days are shown as a plain integer. If the getter returns a fractional value, the
            // cast drops the fraction, so 2.7 shows as 2.
            viewHolder.traveledDaysText.setText(String.valueOf((int) expenseClaim.getTotalTraveledDays()));
            viewHolder.paidBySelfText.setText(Utility.formatRoundedAmount(expenseClaim.getTotalPaidBySelf()));
            viewHolder.paidByCompanyText.setText(Utility.formatRoundedAmount(expenseClaim.getTotalPaidByCompany()));
            viewHolder.deductionText.setText(Utility.formatRoundedAmount(expenseClaim.getTotalDeductions()));

            // Hide deduction layout
            viewHolder.deductionLayout.setVisibility(View.GONE);

            //show/hide night allowance
            if(expenseClaim.isShowOtherAllowance()) {
                viewHolder.nightAllowanceLayout.setVisibility(View.VISIBLE);
                viewHolder.nightAllowanceText.setText(Utility.formatRoundedAmount(expenseClaim.getTotalNightAllowance()));
            }
            else {
                viewHolder.nightAllowanceLayout.setVisibility(View.GONE);
            }

            // Show/hide deviation
            if(expenseClaim.isAllowDeviation()) {
                viewHolder.deviationLayout.setVisibility(View.VISIBLE);
                viewHolder.deviationText.setText(Utility.formatRoundedAmount(expenseClaim.getTotalDeviation()));
            }
            else {
                viewHolder.deviationLayout.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so a reused row never carries an earlier
                // claim's deviation figure.
                viewHolder.deviationText.setText("");
            }

            // Bind currency symbol2
            viewHolder.deductionCurrencyOuterSymbol.setText(Utility.getCurrencySymbol2());
            // Every breakdown amount gets the symbol from Utility.getCurrencySymbol2(), not the
            // claim's own symbol.
            viewHolder.netAmountCurrencySymbol.setText(Utility.getCurrencySymbol2());
            viewHolder.travelExpenseCurrencySymbol.setText(Utility.getCurrencySymbol2());
            viewHolder.daExpenseCurrencySymbol.setText(Utility.getCurrencySymbol2());
            viewHolder.lodgingExpenseCurrencySymbol.setText(Utility.getCurrencySymbol2());
            viewHolder.miscExpenseCurrencySymbol.setText(Utility.getCurrencySymbol2());
            viewHolder.advanceCurrencySymbol.setText(Utility.getCurrencySymbol2());
            viewHolder.paidBySelfCurrencySymbol.setText(Utility.getCurrencySymbol2());
            viewHolder.paidByCompanyCurrencySymbol.setText(Utility.getCurrencySymbol2());
            viewHolder.deductionCurrencySymbol.setText(Utility.getCurrencySymbol2());
            viewHolder.nightAllowanceCurrencySymbol.setText(Utility.getCurrencySymbol2());
            viewHolder.deviationCurrencySymbol.setText(Utility.getCurrencySymbol2());
        }
    }

    @Override
    public int getItemCount() {
        // Read from the held list on each call, so an empty list gives no rows.
        return expenseClaims.size();
    }

    /**
     * An inner, non-static class, so its click handlers can read the adapter's clickListener and
     * hrMode directly.
     */
    private class ExpenseClaimViewHolder extends ClickableAdapter.ItemViewHolder {
        /**
         * Views are resolved once in the constructor. Several of them, such as the amount layouts,
         * the expand icon and the labels, are used only there to set up text, visibility and
         * clicks.
         */
        private AppCompatTextView appNoText;
        private AppCompatTextView statusText;
        private AppCompatTextView headingText;
        private AppCompatTextView remarksText;
        private LinearLayout appliedDateLayout;
        private LinearLayout fromTillDateLayout;
        private AppCompatTextView appliedDateText;
        private AppCompatTextView fromTillDateText;
        private AppCompatTextView claimAmountText;
        private AppCompatTextView currencySymbolText;
        private AppCompatImageView moreIcon;

        private LinearLayout amountMainLayout;
        private LinearLayout amountToggleLayout;
        private AppCompatTextView netAmountText;
        private AppCompatTextView deductionText;
        private AppCompatImageView expandIcon;
        private LinearLayout amountDataLayout;
        private AppCompatTextView totalTravelExpenseText;
        private AppCompatTextView totalDaExpenseText;
        private AppCompatTextView totalLodgingExpenseText;
        private AppCompatTextView totalMiscExpenseText;
        private AppCompatTextView advancePaidText;
        private AppCompatTextView traveledDaysText;
        private AppCompatTextView paidBySelfText;
        private AppCompatTextView paidByCompanyText;
        private LinearLayout deductionLayout;
        private LinearLayout nightAllowanceLayout;
        private RelativeLayout deviationLayout;
        private AppCompatTextView nightAllowanceText;
        private AppCompatTextView deductionAmountText;
        private AppCompatTextView deviationText;
        private AppCompatTextView remarksLabel;
        private AppCompatTextView appliedDateLabel;
        private AppCompatTextView deviationLabel;
        private AppCompatTextView deductionCurrencyOuterSymbol;
        private AppCompatTextView netAmountCurrencySymbol;
        private AppCompatTextView travelExpenseCurrencySymbol;
        private AppCompatTextView daExpenseCurrencySymbol;
        private AppCompatTextView lodgingExpenseCurrencySymbol;
        private AppCompatTextView miscExpenseCurrencySymbol;
        private AppCompatTextView advanceCurrencySymbol;
        private AppCompatTextView paidBySelfCurrencySymbol;
        private AppCompatTextView paidByCompanyCurrencySymbol;
        private AppCompatTextView deductionCurrencySymbol;
        private AppCompatTextView nightAllowanceCurrencySymbol;
        private AppCompatTextView deviationCurrencySymbol;

        /**
         * Runs once per created row, before any binding. It resolves child views, sets fixed
         * labels and attaches click handlers, so onBindViewHolder only has to set values and
         * visibility.
         */
        private ExpenseClaimViewHolder(@NonNull View itemView) {
            super(itemView);

            appNoText = itemView.findViewById(R.id.tvAppNo);
            statusText = itemView.findViewById(R.id.tvAppStatus);
            headingText = itemView.findViewById(R.id.tvDataHeading);
            remarksLabel = itemView.findViewById(R.id.tvAppRemarksLabel);
            remarksText = itemView.findViewById(R.id.tvAppRemarks);
            appliedDateLayout = itemView.findViewById(R.id.layoutExpenseClaimAppliedDt);
            fromTillDateLayout = itemView.findViewById(R.id.layoutExpenseClaimFromTillDt);
            appliedDateLabel = itemView.findViewById(R.id.tvAppDetailLabel);
            // The id tvAppDetailLabel is looked up both on the whole row and inside
            // fromTillDateLayout. A lookup on a layout searches only that layout's children, so
            // each date row gets its own views.
            appliedDateText = appliedDateLayout.findViewById(R.id.tvAppDetailValue);
            fromTillDateText = fromTillDateLayout.findViewById(R.id.tvAppDetailLabel);
            claimAmountText = itemView.findViewById(R.id.tvClaimAmt);
            currencySymbolText = itemView.findViewById(R.id.tvCurrencySymbol);
            moreIcon = itemView.findViewById(R.id.iconMore);

            amountMainLayout = itemView.findViewById(R.id.llMonExpClaimAmtMainLayout);
            amountToggleLayout = itemView.findViewById(R.id.llMonExpClaimAmtSubLayout);
            deductionText = itemView.findViewById(R.id.tvMonExpClaimDeduction);
            netAmountText=itemView.findViewById(R.id.tvMonExpClaimNetAmt);
            expandIcon=itemView.findViewById(R.id.iconMonExpClaimExpand);
            amountDataLayout=itemView.findViewById(R.id.llMonExpClaimAmtData);
            totalTravelExpenseText=itemView.findViewById(R.id.tvMonExpAmtTotalExp);
            totalDaExpenseText=itemView.findViewById(R.id.tvMonExpAmtDAExp);
            totalLodgingExpenseText=itemView.findViewById(R.id.tvMonExpAmtLodgingExp);
            totalMiscExpenseText=itemView.findViewById(R.id.tvMonExpAmtMiscExp);
            advancePaidText=itemView.findViewById(R.id.tvMonExpAmtAdvance);
            traveledDaysText=itemView.findViewById(R.id.tvMonExpAmtDaysTravel);
            paidBySelfText=itemView.findViewById(R.id.tvMonExpAmtPaidBySelf);
            paidByCompanyText=itemView.findViewById(R.id.tvMonExpAmtPaidByComp);
            deviationLayout=itemView.findViewById(R.id.layoutMonExpAmtDeviation);
            deductionAmountText=itemView.findViewById(R.id.tvMonExpAmtDeduction);
            nightAllowanceText=itemView.findViewById(R.id.tvMonExpAmtNightAmt);
            deductionLayout=itemView.findViewById(R.id.llMonExpAmtDeduction);
            nightAllowanceLayout=itemView.findViewById(R.id.llMonExpAmtNightAmt);

            // The deviation label and value are looked up inside deviationLayout, scoped the same
            // way as the date lookups above.
            deviationLabel = deviationLayout.findViewById(R.id.tvTitleAmtLbl);
            deviationText = deviationLayout.findViewById(R.id.tvTitleAmtValue);

            deductionCurrencyOuterSymbol = itemView.findViewById(R.id.layoutDeductionCurrencySymbolOuter);
            netAmountCurrencySymbol = itemView.findViewById(R.id.layoutNetAmtCurrencySymbol);
            travelExpenseCurrencySymbol = itemView.findViewById(R.id.layoutTravekExpCurrencySymbol);
            daExpenseCurrencySymbol = itemView.findViewById(R.id.layoutDaExpCurrencySymbol);
            lodgingExpenseCurrencySymbol = itemView.findViewById(R.id.layoutLodgingExpCurrencySymbol);
            miscExpenseCurrencySymbol = itemView.findViewById(R.id.layoutMiscExpCurrencySymbol);
            advanceCurrencySymbol = itemView.findViewById(R.id.layoutAdvanceTakenCurrencySymbol);
            paidBySelfCurrencySymbol = itemView.findViewById(R.id.layoutPaidByEmpCurrencySymbol);
            paidByCompanyCurrencySymbol = itemView.findViewById(R.id.layoutPaidByCompCurrencySymbol);
            deductionCurrencySymbol = itemView.findViewById(R.id.layoutDeductionCurrencySymbol);
            nightAllowanceCurrencySymbol = itemView.findViewById(R.id.layoutNightAllowanceCurrencySymbol);
            deviationCurrencySymbol = itemView.findViewById(R.id.layoutTitleAmountCurrencySymbol);

            // These labels never change per claim, so they are set once here instead of on every
            // bind.
            remarksLabel.setText(R.string.lbl_description);
            appliedDateLabel.setText(R.string.applied_on);
            deviationLabel.setText(R.string.deviation);

            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time rather than captured now. The
                    // listener therefore gets the position of the claim currently bound to this
                    // holder, along with the tapped icon view.
                    clickListener.onRecycleViewItemClick(view, getAdapterPosition());
                }
            });

            // hrMode is read once per holder. Outside HR mode the entire amount panel is hidden
            // and no toggle is attached, so it can never be expanded.
            if(!hrMode) {
                amountMainLayout.setVisibility(View.GONE);
            }
            else {
                amountToggleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The expanded state lives in the views themselves, not in the claim, so a
                        // reused holder keeps its last expansion when rebound to another claim.
                        // Each tap flips the data layout between visible and gone and swaps the
                        // arrow to match.
                        if(amountDataLayout.getVisibility()==View.VISIBLE){
                            expandIcon.setImageResource(R.drawable.ic_down_arrow);
                            amountDataLayout.setVisibility(View.GONE);
                        }
                        else {
                            expandIcon.setImageResource(R.drawable.ic_up_arrow);
                            amountDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
