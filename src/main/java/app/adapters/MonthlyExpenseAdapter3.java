/*
 * Renders a mixed list of monthly expense items in two row types. getItemViewType maps
 * MonExpAmountModel to type 0 and MonClaimDetailsModel to type 1, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder dispatches to a bind method that casts the item back to
 * its model. Summary rows show the expense totals, plus optional night allowance and deviation
 * sections. Claim rows show the gross amount, route, date and time range, fare, tax and DA
 * figures, and a "more" icon whose clicks reach the ItemClickListener with the row's position.
 * Money values go through Utility.formatRoundedAmount, and every currency label receives
 * Utility.getCurrencySymbol2() on each bind.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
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
import com.bratetra.ess.models.monthlyExpModels.MonClaimDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonExpAmountModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

/**
 * Holders created here are ItemViewHolder subclasses defined below, one per view type.
 */
public class MonthlyExpenseAdapter3 extends ClickableAdapter {
    private Context context;
    /**
     * Receives "more" icon clicks from claim rows only; summary rows register no click.
     */
    private ItemClickListener listener;
    /**
     * Holds MonExpAmountModel and MonClaimDetailsModel objects in display order. It is stored as
     * given, so the caller's later changes are seen after a notify.
     */
    private ArrayList<Object> items;
    private LayoutInflater inflater;
    /**
     * When true, a claim row shows the more icon only if it has an attachment flag and a file
     * name; when false, the icon is always shown.
     */
    private boolean hideMissingAttachments = false;

    public MonthlyExpenseAdapter3(Context context, ItemClickListener listener, ArrayList<Object> items, boolean hideMissingAttachments) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.hideMissingAttachments = hideMissingAttachments;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Dispatches on the holder's view type, which onCreateViewHolder produced from
        // getItemViewType, so the cast in each case matches the holder's class.
        switch (holder.getItemViewType()) {
            case 0: {
                bindRoundTripAmount((AmountViewHolder) holder, position);
                break;
            }
            case 1: {
                bindRoundTripDaw((TravelViewHolder) holder, position);
                break;
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0: {
                view = inflater.inflate(R.layout.inflater_mon_exp_amt, parent, false);
                return new AmountViewHolder(view);
            }
            case 1: {
                view = inflater.inflate(R.layout.inflater_mon_travel, parent, false);
                return new TravelViewHolder(view);
            }
        }
        // Reached only for a view type other than 0 or 1, which getItemViewType gives as -1 for an
        // item of any other class.
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item fails both instanceof checks and gets type -1.
        if (items.get(position) instanceof MonExpAmountModel) return 0;
        if (items.get(position) instanceof MonClaimDetailsModel) return 1;
        return -1;
    }

    /**
     * Holds the views of one claim detail row; bindRoundTripDaw fills them on each bind.
     */
    private class TravelViewHolder extends ItemViewHolder {
        private AppCompatTextView tvAppStatus;
        private AppCompatTextView tvDataHeading;
        private AppCompatTextView tvAppNo;

        private AppCompatTextView tvToTime;
        private AppCompatTextView tvKm;
        private AppCompatTextView tvFare;
        private AppCompatTextView tvTaxAmount;
        private AppCompatTextView tvDAAmt;
        private AppCompatTextView tvDAEliagibility;
        private AppCompatTextView tvFareEligibility;
        private AppCompatTextView tvTotalFare;
        private AppCompatTextView tvTotalTax;
        private AppCompatTextView tvTotalFareEligibility;
        private AppCompatTextView tvTotalDAAmt;
        private AppCompatTextView tvTotalDaEligibility;
        private AppCompatImageView ivMoreView;

        private TravelViewHolder(View view) {
            super(view);
            tvAppNo = view.findViewById(R.id.tvAppNo);
            tvAppStatus = view.findViewById(R.id.tvAppStatus);

            ivMoreView = view.findViewById(R.id.iconMore);

            tvDataHeading = view.findViewById(R.id.tvDataHeading);
            tvToTime = view.findViewById(R.id.tvMonTravelFromTillDt);
            tvKm = view.findViewById(R.id.tvMonTravelKm);
            tvFare = view.findViewById(R.id.tvMonTravelFare);
            tvDAAmt = view.findViewById(R.id.tvMonTravelDAAmt);
            tvDAEliagibility = view.findViewById(R.id.tvMonTravelDAEligibility);
            tvTaxAmount = view.findViewById(R.id.tvMonTravelTaxAmt);
            tvFareEligibility = view.findViewById(R.id.tvMonTravelFareEligibility);

            // The status view is hidden once per holder, and bindRoundTripDaw never shows it
            // again.
            tvAppStatus.setVisibility(View.GONE);

            tvTotalFare = view.findViewById(R.id.layoutCurrencyTotalFare);
            tvTotalTax = view.findViewById(R.id.layoutCurrencyTotalTax);
            tvTotalFareEligibility = view.findViewById(R.id.layout_total_fare_elibibility);
            tvTotalDAAmt = view.findViewById(R.id.layoutTotalDaAmt);
            tvTotalDaEligibility = view.findViewById(R.id.layoutTotalDaEligibility);

            // getAdapterPosition is read at click time, so the listener gets the row's current
            // position, or NO_POSITION (-1) if the row is being removed or rebound.
            ivMoreView.setOnClickListener(v -> {
                listener.onRecycleViewItemClick(v, getAdapterPosition());
            });
        }
    }

    /**
     * Holds the views of the expense summary row, including the optional night allowance and
     * deviation sections.
     */
    private class AmountViewHolder extends ItemViewHolder {
        private AppCompatTextView tvNetAmount;

        private AppCompatTextView tvTotalExpense;
        private AppCompatTextView tvDAExpense;
        private AppCompatTextView tvLodgingExpense;
        private AppCompatTextView tvMiscExp;
        private AppCompatTextView tvAdvance, tvNightAllowanceAmt;
        private AppCompatTextView tvDaysTravel;
        private AppCompatTextView tvPaidBySelf;
        private AppCompatTextView tvPaidByComp;
        private AppCompatTextView tvDeductions;
        private LinearLayout nightAllowanceLayout;
        private AppCompatTextView currencyTotalTravelExp;
        private AppCompatTextView currencyTotalDAExp;
        private AppCompatTextView currencyLodgingExp;
        private AppCompatTextView currencyMiscExp;
        private AppCompatTextView currencyAdvance;
        private AppCompatTextView currencyEmpPaid;
        private AppCompatTextView currencyCompPaid;
        private AppCompatTextView currencyDeduction;
        private AppCompatTextView currencyNightAllow;
        private AppCompatTextView currencyNetAmount;
        private AppCompatTextView deviationLable;
        private AppCompatTextView deviationValue;
        private RelativeLayout layoutDeviation;


        private AmountViewHolder(View view) {
            super(view);
            tvNetAmount = view.findViewById(R.id.tvMonExpAmtNet);
            tvTotalExpense = view.findViewById(R.id.tvMonExpAmtTotalExp);
            tvDAExpense = view.findViewById(R.id.tvMonExpAmtDAExp);
            tvLodgingExpense = view.findViewById(R.id.tvMonExpAmtLodgingExp);
            tvMiscExp = view.findViewById(R.id.tvMonExpAmtMiscExp);
            tvAdvance = view.findViewById(R.id.tvMonExpAmtAdvance);
            tvDaysTravel = view.findViewById(R.id.tvMonExpAmtDaysTravel);
            tvPaidBySelf = view.findViewById(R.id.tvMonExpAmtPaidBySelf);
            tvPaidByComp = view.findViewById(R.id.tvMonExpAmtPaidByComp);
            tvDeductions = view.findViewById(R.id.tvMonExpAmtDeduction);
            nightAllowanceLayout = view.findViewById(R.id.llMonExpAmtNightAmt);
            tvNightAllowanceAmt = view.findViewById(R.id.tvMonExpAmtNightAmt);
            layoutDeviation = view.findViewById(R.id.layoutMonExpAmtDeviation);
            // Both views are looked up inside layoutDeviation, so the generic title IDs resolve
            // within that section rather than anywhere in the row.
            deviationLable = layoutDeviation.findViewById(R.id.tvTitleAmtLbl);
            deviationValue = layoutDeviation.findViewById(R.id.tvTitleAmtValue);

            // The deviation label is set once per holder; each bind changes only the value and the
            // section's visibility.
            deviationLable.setText(R.string.deviation);

            currencyTotalTravelExp = view.findViewById(R.id.layoutTravekExpCurrencySymbol);
            currencyTotalDAExp = view.findViewById(R.id.layoutDaExpCurrencySymbol);
            currencyLodgingExp = view.findViewById(R.id.layoutLodgingExpCurrencySymbol);
            currencyMiscExp = view.findViewById(R.id.layoutMiscExpCurrencySymbol);
            currencyAdvance = view.findViewById(R.id.layoutAdvanceTakenCurrencySymbol);
            currencyEmpPaid = view.findViewById(R.id.layoutPaidByEmpCurrencySymbol);
            currencyCompPaid = view.findViewById(R.id.layoutPaidByCompCurrencySymbol);
            currencyDeduction = view.findViewById(R.id.layoutDeductionCurrencySymbol);
            currencyNightAllow = view.findViewById(R.id.layoutNightAllowanceCurrencySymbol);
            currencyNetAmount = view.findViewById(R.id.layoutTitleAmountCurrencySymbol);
        }
    }

    /**
     * Fills a claim row from the MonClaimDetailsModel at the position. Every view whose visibility
     * depends on the data is set on both branches, so a recycled holder never keeps the previous
     * item's state.
     */
    private void bindRoundTripDaw(TravelViewHolder holder, int position) {
        MonClaimDetailsModel daw = ((MonClaimDetailsModel) items.get(position));
        // The header reads as the gross_amont string, a space, the currency symbol, a space, then
        // the rounded gross amount.
        holder.tvAppNo.setText(context.getString(R.string.gross_amont).concat(" ").concat(Utility.getCurrencySymbol2()).concat(" ").concat(Utility.formatRoundedAmount(daw.getGrossAmount())));

        /*  Route label  */
        holder.tvDataHeading.setVisibility(View.VISIBLE);

        // The route shows both ends through source_to_dest when both are present, and one end
        // alone when only that one is present. The heading is hidden when neither is present,
        // which is why it is made visible first.
        if (!Utility.isNullOrEmpty(daw.getSource()) && !Utility.isNullOrEmpty(daw.getDestination())) {
            holder.tvDataHeading.setText(context.getString(R.string.source_to_dest, daw.getSource(), daw.getDestination()));
        } else if (!Utility.isNullOrEmpty(daw.getSource())) {
            holder.tvDataHeading.setText(daw.getSource());
        } else {
            if (!Utility.isNullOrEmpty(daw.getDestination()))
                holder.tvDataHeading.setText(daw.getDestination());
            else holder.tvDataHeading.setVisibility(View.GONE);
        }

        /*  Route label end  */

        /*  Date label  */
        String fromDate = "";
        // Each date and time is converted only when present and otherwise stays "". The input is
        // read as yyyy-MM-dd'T'HH:mm:ss in IST. Dates come out as dd-MMM-yyyy and times as hh:mm
        // a.
        if (!Utility.isNullOrEmpty(daw.getFromDate()))
            fromDate = Utility.convertDateFormat(daw.getFromDate(),
                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");

        String tillDate = "";
        if (!Utility.isNullOrEmpty(daw.getTillDate()))
            tillDate = Utility.convertDateFormat(daw.getTillDate(),
                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");

        String fromTime = "";
        if (!Utility.isNullOrEmpty(daw.getFromTime()))
            fromTime = Utility.convertDateFormat(daw.getFromTime(),
                    "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");

        String toTime = "";
        if (!Utility.isNullOrEmpty(daw.getToTime()))
            toTime = Utility.convertDateFormat(daw.getToTime(),
                    "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");

        // The line is hidden only when all four values are empty. Without a till date, it shows
        // the from date and time through two_values_with_space. Otherwise both "date time" pairs
        // go into claim_from_till_date, which is parsed as HTML.
        if (fromDate.isEmpty() && tillDate.isEmpty() && fromTime.isEmpty() && toTime.isEmpty()) {
            holder.tvToTime.setVisibility(View.GONE);
        } else {
            holder.tvToTime.setVisibility(View.VISIBLE);
            if (tillDate.isEmpty())
                holder.tvToTime.setText(context.getString(R.string.two_values_with_space, fromDate, fromTime));
            else {
                holder.tvToTime.setText(Html.fromHtml(context.getString(R.string.claim_from_till_date,
                        fromDate + " " + fromTime, tillDate + " " + toTime)));
            }
        }

        // The kilometer value is shown raw through String.valueOf, not through formatRoundedAmount like
        // the money fields.
        holder.tvKm.setText(String.valueOf(daw.getKilometer()));
        // The fare and the four amounts below all use the same rounding formatter.
        holder.tvFare.setText(Utility.formatRoundedAmount(daw.getFare()));

        holder.tvDAAmt.setText(Utility.formatRoundedAmount(daw.getDATotal()));
        holder.tvDAEliagibility.setText(Utility.formatRoundedAmount(daw.getEligibilityAmount()));
        holder.tvTaxAmount.setText(Utility.formatRoundedAmount(daw.getTaxAmount()));
        holder.tvFareEligibility.setText(Utility.formatRoundedAmount(daw.getTravelFareEligibility()));

        // hides the more icon when attachments should be hidden and none is available
        if (hideMissingAttachments) {
            // Each branch sets the icon explicitly, so a holder recycled from a row without an
            // attachment shows the icon again when it should.
            if (!daw.isAttachmentAvailable() || Utility.isNullOrEmpty(daw.getAttachmentFileName()))
                holder.ivMoreView.setVisibility(View.GONE);
            else holder.ivMoreView.setVisibility(View.VISIBLE);
        }
        else holder.ivMoreView.setVisibility(View.VISIBLE);

        // currency symbol
        holder.tvTotalFare.setText(Utility.getCurrencySymbol2());
        // The currency symbol is set on every bind, so a change in Utility.getCurrencySymbol2()
        // reaches recycled rows.
        holder.tvTotalTax.setText(Utility.getCurrencySymbol2());
        holder.tvTotalFareEligibility.setText(Utility.getCurrencySymbol2());
        holder.tvTotalDAAmt.setText(Utility.getCurrencySymbol2());
        holder.tvTotalDaEligibility.setText(Utility.getCurrencySymbol2());
    }

    /**
     * Fills the summary row from the MonExpAmountModel at the position. The net amount header uses
     * the same "label symbol amount" layout as the claim header.
     */
    private void bindRoundTripAmount(AmountViewHolder holder, int position) {
        MonExpAmountModel amount = ((MonExpAmountModel) items.get(position));
        holder.tvNetAmount.setText(context.getString(R.string.net_amt).concat(" ").concat(Utility.getCurrencySymbol2()).concat(" ").concat(Utility.formatRoundedAmount(amount.getNetAmount())));

        holder.tvTotalExpense.setText(Utility.formatRoundedAmount(amount.getTotalTravelExpense()));
        holder.tvDAExpense.setText(Utility.formatRoundedAmount(amount.getTotalDAExpense()));
        holder.tvLodgingExpense.setText(Utility.formatRoundedAmount(amount.getTotalLodgingExpense()));
        holder.tvMiscExp.setText(Utility.formatRoundedAmount(amount.getTotalOtherExpense()));
        holder.tvAdvance.setText(Utility.formatRoundedAmount(amount.getAdvancePaid()));
        // The traveled days are cast to int, which drops any fraction: 2.9 is shown as "2".
        holder.tvDaysTravel.setText(String.valueOf((int) amount.getTotalTraveledDays()));
        holder.tvPaidBySelf.setText(Utility.formatRoundedAmount(amount.getTotalPaidBySelf()));
        holder.tvPaidByComp.setText(Utility.formatRoundedAmount(amount.getTotalPaidByCompany()));
        holder.tvDeductions.setText(Utility.formatRoundedAmount(amount.getTotalDeductions()));

        // The night allowance text is set only when the section is shown; when hidden, the old
        // text stays under the GONE layout.
        if (amount.isShowNightAllowance()) {
            holder.tvNightAllowanceAmt.setText(Utility.formatRoundedAmount(amount.getTotalNightAllowance()));
            holder.nightAllowanceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.nightAllowanceLayout.setVisibility(View.GONE);
        }

        // When deviation is not allowed, the value is cleared as well as the section being hidden.
        if (amount.isAllowDeviation()) {
            holder.layoutDeviation.setVisibility(View.VISIBLE);
            holder.deviationValue.setText(Utility.formatRoundedAmount(amount.getTotalDeviation()));
        } else {
            holder.layoutDeviation.setVisibility(View.GONE);
            holder.deviationValue.setText("");
        }


        // currency symbol
        holder.currencyTotalTravelExp.setText(Utility.getCurrencySymbol2());
        // All ten currency labels receive the same symbol, matching the claim row's labels.
        holder.currencyTotalDAExp.setText(Utility.getCurrencySymbol2());
        holder.currencyLodgingExp.setText(Utility.getCurrencySymbol2());
        holder.currencyMiscExp.setText(Utility.getCurrencySymbol2());
        holder.currencyAdvance.setText(Utility.getCurrencySymbol2());
        holder.currencyEmpPaid.setText(Utility.getCurrencySymbol2());
        holder.currencyCompPaid.setText(Utility.getCurrencySymbol2());
        holder.currencyDeduction.setText(Utility.getCurrencySymbol2());
        holder.currencyNightAllow.setText(Utility.getCurrencySymbol2());
        holder.currencyNetAmount.setText(Utility.getCurrencySymbol2());
    }

}
