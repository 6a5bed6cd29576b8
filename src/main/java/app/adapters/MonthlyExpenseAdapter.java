/*
 * Shows a monthly expense claim as a RecyclerView list that mixes amount summary rows with lodging
 * claim rows, all taken from one list of plain Objects. getItemViewType picks the row kind from
 * each item's class. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder hands the holder to the bind method for that kind. The amount row shows rounded
 * totals next to the currency symbol from Utility. The lodging row shows city, a formatted date
 * range, amounts and a more icon whose taps go to the supplied ItemClickListener. The
 * hideWithoutAttachment flag, fixed at construction, decides whether that icon is hidden for
 * claims without an attachment.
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

public class MonthlyExpenseAdapter extends ClickableAdapter {

    /**
     * Rows in display order. Each entry must be a MonExpAmountModel or a MonClaimDetailsModel,
     * because its class alone decides its view type and the bind methods cast it without a check.
     */
    private ArrayList<Object> items;

    private LayoutInflater inflater;

    private ItemClickListener listener;

    private Context context;

    /**
     * When true, lodging rows whose claim has no attachment flag or no attachment file name hide
     * the more icon, so they can't be tapped through to the listener.
     */
    private boolean hideWithoutAttachment;

    public MonthlyExpenseAdapter(Context context, ItemClickListener listener, ArrayList<Object> items, boolean hideWithoutAttachment) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.hideWithoutAttachment = hideWithoutAttachment;
        // Taken once from the Context's system service and reused for every row that
        // onCreateViewHolder inflates.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // The viewType values match getItemViewType: 0 gives the amount layout and holder, and 1
        // gives the lodging ones. Any other value, such as the -1 for an unknown item class,
        // returns null.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.inflater_mon_exp_amt, parent, false);
                return new AmountViewHolder(view);
            case 1:
                view = inflater.inflate(R.layout.inflater_mon_lodging, parent, false);
                return new LodgingViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Dispatches on the holder's own view type, which RecyclerView set from getItemViewType
        // when the holder was created, so the cast in each case fits the holder class made for it.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0:
                bindAmountViewHolder((AmountViewHolder) holder, position);
                break;

            case 1:
                bindLodgingViewHolder((LodgingViewHolder) holder, position);
                break;
        }
    }

    private void bindAmountViewHolder(AmountViewHolder holder, int position) {
        // The cast relies on getItemViewType having returned 0 for this position.
        MonExpAmountModel monExpAmountModel = (MonExpAmountModel) items.get(position);

        holder.netAmountView.setText(context.getString(R.string.net_amt).concat(" ").concat(Utility.getCurrencySymbol2()).concat(" ").concat(Utility.formatRoundedAmount(monExpAmountModel.getNetAmount())));
        // The net amount text comes from the mon_exp_net_amount format string, with the rounded
        // net amount as its argument.
        holder.netAmountView.setText(context.getString(R.string.mon_exp_net_amount, Utility.formatRoundedAmount(monExpAmountModel.getNetAmount())));
        holder.totalTravelView.setText(Utility.formatRoundedAmount(monExpAmountModel.getTotalTravelExpense()));
        holder.totalDaView.setText(Utility.formatRoundedAmount(monExpAmountModel.getTotalDAExpense()));
        holder.lodgingExpenseView.setText(Utility.formatRoundedAmount(monExpAmountModel.getTotalLodgingExpense()));
        holder.miscExpenseView.setText(Utility.formatRoundedAmount(monExpAmountModel.getTotalOtherExpense()));
        holder.advancePaidView.setText(Utility.formatRoundedAmount(monExpAmountModel.getAdvancePaid()));
        // Days are cast to int before printing, so a fractional count such as 2.5 shows as 2.
        holder.traveledDaysView.setText(String.valueOf((int) monExpAmountModel.getTotalTraveledDays()));

        holder.paidBySelfView.setText(Utility.formatRoundedAmount(monExpAmountModel.getTotalPaidBySelf()));
        holder.paidByCompanyView.setText(Utility.formatRoundedAmount(monExpAmountModel.getTotalPaidByCompany()));
        holder.titleAmountView.setText(Utility.formatRoundedAmount(monExpAmountModel.getTotalDeductions()));
        holder.nightAllowanceView.setText(Utility.formatRoundedAmount(monExpAmountModel.getTotalNightAllowance()));

        // When the model doesn't ask for night allowance, the whole row is hidden rather than
        // shown with a value.
        if (monExpAmountModel.isShowNightAllowance()) {
            holder.nightAllowanceView.setText(Utility.formatRoundedAmount(monExpAmountModel.getTotalNightAllowance()));
            holder.nightAllowanceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.nightAllowanceLayout.setVisibility(View.GONE);
        }

        // Visibility is set on both branches and the value text is cleared when hidden, because a
        // recycled holder would otherwise keep the deviation of the row it last showed.
        if (monExpAmountModel.isAllowDeviation()) {
            holder.deviationLayout.setVisibility(View.VISIBLE);
            holder.deviationValueView.setText(Utility.formatRoundedAmount(monExpAmountModel.getTotalDeviation()));
        } else {
            holder.deviationLayout.setVisibility(View.GONE);
            holder.deviationValueView.setText("");
        }

        // Every currency label in the row gets the same symbol from Utility.getCurrencySymbol2 on
        // each bind.
        holder.travelCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.daCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.lodgingCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.miscCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.advanceCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.paidBySelfCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.paidByCompanyCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.deductionCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.nightAllowanceCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.titleCurrencyView.setText(Utility.getCurrencySymbol2());
    }

    private void bindLodgingViewHolder(LodgingViewHolder holder, int position) {

        MonClaimDetailsModel lodgingClaim = (MonClaimDetailsModel) items.get(position);

        // appNumberView shows the claim's city in this row.
        holder.appNumberView.setText(lodgingClaim.getCity());

        // Each part starts empty, so a missing or empty source field adds nothing to the date text
        // and counts toward hiding it below.
        String fromDate = "";
        String tillDate = "";
        String fromTime = "";
        String toTime = "";

        if (!Utility.isNullOrEmpty(lodgingClaim.getFromDate())) {
            // Dates are read with the yyyy-MM-dd'T'HH:mm:ss pattern and written as dd-MMM-yyyy,
            // with IST passed as the zone argument to Utility.convertDateFormat.
            fromDate = Utility.convertDateFormat(lodgingClaim.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        }

        if (!Utility.isNullOrEmpty(lodgingClaim.getTillDate())) {
            tillDate = Utility.convertDateFormat(lodgingClaim.getTillDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        }

        if (!Utility.isNullOrEmpty(lodgingClaim.getFromTime())) {
            // Times use the same input pattern as the dates but are written with hh:mm a, a
            // 12-hour clock with an AM/PM marker.
            fromTime = Utility.convertDateFormat(lodgingClaim.getFromTime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");
        }

        if (!Utility.isNullOrEmpty(lodgingClaim.getToTime())) {
            toTime = Utility.convertDateFormat(lodgingClaim.getToTime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");
        }

        // The line is hidden only when all four parts came out empty; any single present part
        // keeps it visible.
        if (fromDate.isEmpty() && tillDate.isEmpty() && fromTime.isEmpty() && toTime.isEmpty()) {
            holder.fromTillDateView.setVisibility(View.GONE);
        } else {
            holder.fromTillDateView.setVisibility(View.VISIBLE);

            // With no till date, only the from part is shown and toTime is left out even if it is
            // set. For example, an empty fromDate with fromTime "10:15 AM" gives the text " 10:15
            // AM" with a leading space.
            if (tillDate.isEmpty()) {
                holder.fromTillDateView.setText(fromDate + " " + fromTime);
            } else {
                // The claim_from_till_date string is passed through Html.fromHtml, so markup in
                // that resource is rendered rather than shown as text.
                holder.fromTillDateView.setText(Html.fromHtml(context.getString(R.string.claim_from_till_date, fromDate + " " + fromTime, tillDate + " " + toTime)));
            }
        }

        holder.tariffView.setText(Utility.formatRoundedAmount(lodgingClaim.getGrossAmount()));
        holder.taxAmountView.setText(Utility.formatRoundedAmount(lodgingClaim.getTaxAmount()));
        holder.billAmountView.setText(Utility.formatRoundedAmount(lodgingClaim.getAmount()));
        // Per-day eligibility is handed to the format string as is, not through
        // Utility.formatRoundedAmount like the other amounts.
        holder.eligibilityView.setText(context.getString(R.string.per_day_amt_eligibility, lodgingClaim.getPerDayDAEligibility()));

        // The icon is hidden only when hideWithoutAttachment is true and the claim lacks either
        // the attachment flag or a file name. With the flag false, it is always visible.
        if (hideWithoutAttachment && (!lodgingClaim.isAttachmentAvailable() || Utility.isNullOrEmpty(lodgingClaim.getAttachmentFileName()))) {
            holder.moreIcon.setVisibility(View.GONE);
        } else {
            holder.moreIcon.setVisibility(View.VISIBLE);
        }

        holder.tariffCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.taxCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.billCurrencyView.setText(Utility.getCurrencySymbol2());
        holder.eligibilityCurrencyView.setText(Utility.getCurrencySymbol2());
    }

    @Override
    public int getItemCount() {
        // One row per entry in items, including any entry whose class getItemViewType doesn't
        // recognise.
        return items.size();
    }

    // 0: amount summary row, 1: lodging claim row
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof MonExpAmountModel) {
            return 0;
        } else if (items.get(position) instanceof MonClaimDetailsModel) {
            return 1;
        } else {
            // Any other item class yields -1, for which onCreateViewHolder returns null, so the
            // list must hold only the two model types.
            return -1;
        }
    }

    /**
     * Holder for a lodging claim row. It finds its title, status and icon by the generic tvAppNo,
     * tvAppStatus and iconMore ids, and adds lodging amount and currency views.
     */
    private class LodgingViewHolder extends ItemViewHolder {

        private AppCompatTextView appNumberView;
        private AppCompatTextView statusView;
        private AppCompatImageView moreIcon;
        private AppCompatTextView fromTillDateView;
        private AppCompatTextView tariffView;
        private AppCompatTextView taxAmountView;
        private AppCompatTextView billAmountView;
        private AppCompatTextView eligibilityView;

        private AppCompatTextView tariffCurrencyView;
        private AppCompatTextView taxCurrencyView;
        private AppCompatTextView billCurrencyView;
        private AppCompatTextView eligibilityCurrencyView;


        private LodgingViewHolder(View itemView) {
            super(itemView);

            appNumberView = itemView.findViewById(R.id.tvAppNo);
            statusView = itemView.findViewById(R.id.tvAppStatus);
            moreIcon = itemView.findViewById(R.id.iconMore);
            fromTillDateView = itemView.findViewById(R.id.tvMonLodgingFromTillDt);
            tariffView = itemView.findViewById(R.id.tvMonLodgingTariff);
            taxAmountView = itemView.findViewById(R.id.tvMonLodgingTaxAmt);
            billAmountView = itemView.findViewById(R.id.tvMonLodgingBillAmt);
            eligibilityView = itemView.findViewById(R.id.tvMonLodgingEligibility);

            // Currency symbol labels, filled on each bind by bindLodgingViewHolder.
            tariffCurrencyView = itemView.findViewById(R.id.layoutTotalTariffCurrencySymbol);
            taxCurrencyView = itemView.findViewById(R.id.layoutTotalTaxCurrencySymbol);
            billCurrencyView = itemView.findViewById(R.id.layoutTotalBillAmtCurrencySymbol);
            eligibilityCurrencyView = itemView.findViewById(R.id.layoutLodgingEligbilityCurrencySymbol);

            // The status view is hidden once at creation and bind never touches it, so it stays
            // hidden for the holder's lifetime.
            statusView.setVisibility(View.GONE);
            // The click reports the value of getAdapterPosition() read when the icon is tapped, not when the row
            // was bound.
            moreIcon.setOnClickListener((v) -> listener.onRecycleViewItemClick(v, getAdapterPosition()));
        }
    }

    /**
     * Holder for the amount summary row: totals, optional night allowance and deviation sections,
     * and one currency label per amount.
     */
    private class AmountViewHolder extends ItemViewHolder {

        private AppCompatTextView totalTravelView;
        private AppCompatTextView netAmountView;
        private AppCompatTextView totalDaView;
        private AppCompatTextView lodgingExpenseView;
        private AppCompatTextView miscExpenseView;
        private AppCompatTextView advancePaidView;
        private AppCompatTextView traveledDaysView;
        private AppCompatTextView paidBySelfView;
        private AppCompatTextView paidByCompanyView;

        private AppCompatTextView titleAmountView;
        private AppCompatTextView nightAllowanceView;
        private LinearLayout nightAllowanceLayout;


        private RelativeLayout deviationLayout;
        private AppCompatTextView deviationLabelView;
        private AppCompatTextView deviationValueView;

        private AppCompatTextView travelCurrencyView;
        private AppCompatTextView daCurrencyView;
        private AppCompatTextView lodgingCurrencyView;
        private AppCompatTextView miscCurrencyView;
        private AppCompatTextView advanceCurrencyView;
        private AppCompatTextView paidBySelfCurrencyView;
        private AppCompatTextView paidByCompanyCurrencyView;
        private AppCompatTextView deductionCurrencyView;
        private AppCompatTextView nightAllowanceCurrencyView;
        private AppCompatTextView titleCurrencyView;

        private AmountViewHolder(View itemView) {
            super(itemView);

            netAmountView = itemView.findViewById(R.id.tvMonExpAmtNet);
            totalTravelView = itemView.findViewById(R.id.tvMonExpAmtTotalExp);
            totalDaView = itemView.findViewById(R.id.tvMonExpAmtDAExp);
            lodgingExpenseView = itemView.findViewById(R.id.tvMonExpAmtLodgingExp);
            miscExpenseView = itemView.findViewById(R.id.tvMonExpAmtMiscExp);
            advancePaidView = itemView.findViewById(R.id.tvMonExpAmtAdvance);
            traveledDaysView = itemView.findViewById(R.id.tvMonExpAmtDaysTravel);
            paidBySelfView = itemView.findViewById(R.id.tvMonExpAmtPaidBySelf);
            paidByCompanyView = itemView.findViewById(R.id.tvMonExpAmtPaidByComp);

            titleAmountView = itemView.findViewById(R.id.tvTitleAmtValue);
            nightAllowanceView = itemView.findViewById(R.id.tvMonExpAmtNightAmt);
            nightAllowanceLayout = itemView.findViewById(R.id.llMonExpAmtNightAmt);

            // The deviation section is a nested layout with its own tvTitleAmtLbl and
            // tvTitleAmtValue, so its label and value are looked up inside it rather than in the
            // whole row.
            deviationLayout = itemView.findViewById(R.id.layoutMonExpAmtDeviation);
            deviationLabelView = deviationLayout.findViewById(R.id.tvTitleAmtLbl);
            deviationValueView = deviationLayout.findViewById(R.id.tvTitleAmtValue);

            // The label is set here once because bind only ever changes the deviation value and
            // visibility.
            deviationLabelView.setText(R.string.deviation);

            // Ten currency labels, each set to the same symbol on every bind.
            travelCurrencyView = itemView.findViewById(R.id.layoutTravekExpCurrencySymbol);
            daCurrencyView = itemView.findViewById(R.id.layoutDaExpCurrencySymbol);
            lodgingCurrencyView = itemView.findViewById(R.id.layoutLodgingExpCurrencySymbol);
            miscCurrencyView = itemView.findViewById(R.id.layoutMiscExpCurrencySymbol);
            advanceCurrencyView = itemView.findViewById(R.id.layoutAdvanceTakenCurrencySymbol);
            paidBySelfCurrencyView = itemView.findViewById(R.id.layoutPaidByEmpCurrencySymbol);
            paidByCompanyCurrencyView = itemView.findViewById(R.id.layoutPaidByCompCurrencySymbol);
            deductionCurrencyView = itemView.findViewById(R.id.layoutDeductionCurrencySymbol);
            nightAllowanceCurrencyView = itemView.findViewById(R.id.layoutNightAllowanceCurrencySymbol);
            titleCurrencyView = itemView.findViewById(R.id.layoutTitleAmountCurrencySymbol);
        }
    }
}
