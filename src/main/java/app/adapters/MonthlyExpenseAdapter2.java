/*
 * Shows a monthly expense claim as one list that mixes a summary row with individual claim rows.
 * getItemViewType picks the layout from each item's runtime class, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder dispatches to bindAmountRow or bindClaimRow using that
 * same type. The summary row fills the totals, and it shows or hides the night allowance and
 * deviation blocks from flags on the model. Each claim row shows its date, particulars and
 * amounts, plus an attachment icon whose visibility depends on the adapter-wide attachmentOptional
 * flag. Taps on that icon go to the listener with the row's adapter position. Every amount field
 * also gets the currency symbol from the same Utility call.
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
import com.bratetra.ess.models.monthlyExpModels.MonClaimDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonExpAmountModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class MonthlyExpenseAdapter2 extends ClickableAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Mixed list of summary and claim models; only MonExpAmountModel and MonClaimDetailsModel
     * entries have a layout.
     */
    private ArrayList<Object> items;
    /**
     * When true, a claim row's attachment icon can be hidden for claims without an attachment;
     * when false, the icon is always shown.
     */
    private boolean attachmentOptional;
    /**
     * Receives taps on a claim row's attachment icon together with that row's adapter position.
     */
    private ItemClickListener listener;

    public MonthlyExpenseAdapter2(Context context, ItemClickListener listener,
                                  ArrayList<Object> items, boolean optional) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.attachmentOptional = optional;
        // The inflater is taken once from the constructor context and reused for both row layouts.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, so items must contain only the two model
        // types mapped in getItemViewType.
        ItemViewHolder holder = null;
        View view;

        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.inflater_mon_exp_amt, parent, false);
                holder = new AmountViewHolder(view);
                break;

            case 1:
                view = inflater.inflate(R.layout.inflater_mon_misc_exp, parent, false);
                holder = new ClaimViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each item to its layout by runtime class: MonExpAmountModel gives 0 and
        // MonClaimDetailsModel gives 1, while any other object leaves -1.
        int type = -1;
        if (items.get(position) instanceof MonExpAmountModel) {
            type = 0;
        } else if (items.get(position) instanceof MonClaimDetailsModel) {
            type = 1;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Dispatching on the holder's own view type keeps each cast in step with the holder class
        // that onCreateViewHolder built for that type.
        int type = holder.getItemViewType();

        switch (type) {
            case 0:
                bindAmountRow((AmountViewHolder) holder, position);
                break;

            case 1:
                bindClaimRow((ClaimViewHolder) holder, position);
                break;
        }
    }

    /**
     * One row per entry in items, whether the entry is the summary or a claim.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindAmountRow(AmountViewHolder holder, int position) {
        // The cast holds because this method is reached only for view type 0, which
        // getItemViewType assigns to MonExpAmountModel entries.
        MonExpAmountModel data = (MonExpAmountModel) items.get(position);

        // Builds the net amount line from the localized label, a space, the currency symbol, a
        // space and the rounded amount, all in one text view.
        String netAmt = context.getString(R.string.net_amt)
                .concat(" ")
                .concat(Utility.getCurrencySymbol2())
                .concat(" ")
                .concat(Utility.formatRoundedAmount(data.getNetAmount()));
        holder.netAmount.setText(netAmt);
        holder.totalTravelExpense.setText(Utility.formatRoundedAmount(data.getTotalTravelExpense()));
        holder.daAmount.setText(Utility.formatRoundedAmount(data.getTotalDAExpense()));
        holder.lodgingAmount.setText(Utility.formatRoundedAmount(data.getTotalLodgingExpense()));
        holder.miscAmount.setText(Utility.formatRoundedAmount(data.getTotalOtherExpense()));
        holder.advanceAmount.setText(Utility.formatRoundedAmount(data.getAdvancePaid()));
        // The cast to int drops any fractional part, so if the getter returns a fractional value,
        // 2.5 days would show as 2.
        holder.daysTravelled.setText(String.valueOf((int) data.getTotalTraveledDays()));
        holder.paidBySelfAmount.setText(Utility.formatRoundedAmount(data.getTotalPaidBySelf()));
        holder.paidByCompanyAmount.setText(Utility.formatRoundedAmount(data.getTotalPaidByCompany()));
        holder.deductionsAmount.setText(Utility.formatRoundedAmount(data.getTotalDeductions()));
        holder.nightAllowanceAmount.setText(Utility.formatRoundedAmount(data.getTotalNightAllowance()));

        // Night Allowance
        if (data.isShowNightAllowance()) {
            holder.nightAllowanceAmount.setText(
                    Utility.formatRoundedAmount(data.getTotalNightAllowance()));
            // GONE removes the night allowance row from the layout entirely when the model turns
            // the allowance off, so it takes no space.
            holder.nightAllowanceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.nightAllowanceLayout.setVisibility(View.GONE);
        }

        // Deviation
        if (data.isAllowDeviation()) {
            holder.deviationLayout.setVisibility(View.VISIBLE);
            holder.deviationAmount.setText(Utility.formatRoundedAmount(data.getTotalDeviation()));
        } else {
            holder.deviationLayout.setVisibility(View.GONE);
            // Clearing the text when the block is hidden keeps a recycled holder from carrying a
            // deviation amount over from another row.
            holder.deviationAmount.setText("");
        }

        //Show Currency Symbol
        holder.travelCurrencySymbol.setText(Utility.getCurrencySymbol2());
        // Each symbol view is set on every bind from the same Utility call, so all amounts in the
        // summary share one currency symbol.
        holder.daCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.lodgingCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.miscCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.advanceCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.paidByEmployeeCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.paidByCompanyCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.deductionCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.nightAllowanceCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.amountCurrencySymbol.setText(Utility.getCurrencySymbol2());
    }

    private void bindClaimRow(ClaimViewHolder holder, int position) {
        // The cast holds because this method is reached only for view type 1, which
        // getItemViewType assigns to MonClaimDetailsModel entries.
        MonClaimDetailsModel data = (MonClaimDetailsModel) items.get(position);

        // The from date arrives as yyyy-MM-dd'T'HH:mm:ss and is reformatted to day, short month
        // name and year in the IST zone before it goes into the appNo view; a null or empty date
        // leaves that view's text unchanged.
        if (!Utility.isNullOrEmpty(data.getFromDate())) {
            String date = Utility.convertDateFormat(data.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MMM-yyyy", "IST");
            holder.appNo.setText(date);
        }

        if (Utility.isNullOrEmpty(data.getSource())) {
            // The particulars row appears only when the claim has a non-empty source.
            holder.particularsLayout.setVisibility(View.GONE);
        } else {
            holder.particularsLayout.setVisibility(View.VISIBLE);
            holder.particularsText.setText(data.getSource());
        }

        holder.taxAmountText.setText(Utility.formatRoundedAmount(data.getTaxAmount()));
        holder.amountText.setText(Utility.formatRoundedAmount(data.getGrossAmount()));
        // Tax, gross and total amounts are each rounded and shown as given by the model; no sum is
        // computed here.
        holder.totalAmountText.setText(Utility.formatRoundedAmount(data.getAmount()));

        // Manage the Attachment Icon Visibility
        if (attachmentOptional && (!data.isAttachmentAvailable()
                || Utility.isNullOrEmpty(data.getAttachmentFileName()))) {
            // Hidden only when attachments are optional and the claim is either not flagged as
            // having one or has an empty file name; for example, optional true, flag true and an
            // empty name hides it, while optional false always shows it.
            holder.moreIcon.setVisibility(View.GONE);
        } else {
            holder.moreIcon.setVisibility(View.VISIBLE);
        }

        //Show Currency Symbol
        holder.totalCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.taxCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.billCurrencySymbol.setText(Utility.getCurrencySymbol2());
    }

    /**
     * Holds the summary row's views; each is looked up once per inflated view and reused by
     * bindAmountRow.
     */
    private class AmountViewHolder extends ItemViewHolder {
        private AppCompatTextView netAmount;
        private AppCompatTextView totalTravelExpense;
        private AppCompatTextView daAmount;
        private AppCompatTextView lodgingAmount;
        private AppCompatTextView miscAmount;
        private AppCompatTextView advanceAmount;
        private AppCompatTextView daysTravelled;
        private AppCompatTextView paidBySelfAmount;
        private AppCompatTextView paidByCompanyAmount;
        private AppCompatTextView deductionsAmount;
        private AppCompatTextView nightAllowanceAmount;
        private LinearLayout nightAllowanceLayout;
        private RelativeLayout deviationLayout;
        private AppCompatTextView deviationLabel;
        private AppCompatTextView deviationAmount;
        private AppCompatTextView travelCurrencySymbol;
        private AppCompatTextView daCurrencySymbol;
        private AppCompatTextView lodgingCurrencySymbol;
        private AppCompatTextView miscCurrencySymbol;
        private AppCompatTextView advanceCurrencySymbol;
        private AppCompatTextView paidByEmployeeCurrencySymbol;
        private AppCompatTextView paidByCompanyCurrencySymbol;
        private AppCompatTextView deductionCurrencySymbol;
        private AppCompatTextView nightAllowanceCurrencySymbol;
        private AppCompatTextView amountCurrencySymbol;

        private AmountViewHolder(View view) {
            super(view);

            netAmount = view.findViewById(R.id.tvMonExpAmtNet);
            totalTravelExpense = view.findViewById(R.id.tvMonExpAmtTotalExp);
            daAmount = view.findViewById(R.id.tvMonExpAmtDAExp);
            lodgingAmount = view.findViewById(R.id.tvMonExpAmtLodgingExp);
            miscAmount = view.findViewById(R.id.tvMonExpAmtMiscExp);
            advanceAmount = view.findViewById(R.id.tvMonExpAmtAdvance);
            daysTravelled = view.findViewById(R.id.tvMonExpAmtDaysTravel);
            paidBySelfAmount = view.findViewById(R.id.tvMonExpAmtPaidBySelf);
            paidByCompanyAmount = view.findViewById(R.id.tvMonExpAmtPaidByComp);
            deductionsAmount = view.findViewById(R.id.tvTitleAmtValue);
            nightAllowanceAmount = view.findViewById(R.id.tvMonExpAmtNightAmt);
            nightAllowanceLayout = view.findViewById(R.id.llMonExpAmtNightAmt);
            deviationLayout = view.findViewById(R.id.layoutMonExpAmtDeviation);

            // The deviation block reuses the generic tvTitleAmtLbl and tvTitleAmtValue ids, so its
            // views are looked up inside deviationLayout rather than the whole row.
            deviationLabel = deviationLayout.findViewById(R.id.tvTitleAmtLbl);
            deviationAmount = deviationLayout.findViewById(R.id.tvTitleAmtValue);

            // The label is the same for every row, so it is set once when the holder is created.
            deviationLabel.setText(R.string.deviation);

            //Show Currency Symbol
            travelCurrencySymbol = view.findViewById(R.id.layoutTravekExpCurrencySymbol);
            daCurrencySymbol = view.findViewById(R.id.layoutDaExpCurrencySymbol);
            lodgingCurrencySymbol = view.findViewById(R.id.layoutLodgingExpCurrencySymbol);
            miscCurrencySymbol = view.findViewById(R.id.layoutMiscExpCurrencySymbol);
            advanceCurrencySymbol = view.findViewById(R.id.layoutAdvanceTakenCurrencySymbol);
            paidByEmployeeCurrencySymbol = view.findViewById(R.id.layoutPaidByEmpCurrencySymbol);
            paidByCompanyCurrencySymbol = view.findViewById(R.id.layoutPaidByCompCurrencySymbol);
            deductionCurrencySymbol = view.findViewById(R.id.layoutDeductionCurrencySymbol);
            nightAllowanceCurrencySymbol = view.findViewById(R.id.layoutNightAllowanceCurrencySymbol);
            amountCurrencySymbol = view.findViewById(R.id.layoutTitleAmountCurrencySymbol);
        }
    }

    /**
     * Holds a claim row's views; it is an inner class because its click wiring needs the enclosing
     * adapter's listener.
     */
    private class ClaimViewHolder extends ItemViewHolder {
        private AppCompatTextView appNo;
        private AppCompatTextView appStatus;
        private AppCompatImageView moreIcon;
        private LinearLayout particularsLayout;
        private AppCompatTextView particularsText;
        private AppCompatTextView taxAmountText;
        private AppCompatTextView amountText;
        private AppCompatTextView totalAmountText;
        private AppCompatTextView totalCurrencySymbol;
        private AppCompatTextView taxCurrencySymbol;
        private AppCompatTextView billCurrencySymbol;

        private ClaimViewHolder(View view) {
            super(view);

            // Get the widget reference
            appNo = view.findViewById(R.id.tvAppNo);
            appStatus = view.findViewById(R.id.tvAppStatus);
            moreIcon = view.findViewById(R.id.iconMore);
            particularsLayout = view.findViewById(R.id.llMonMiscExpParticulars);
            particularsText = view.findViewById(R.id.tvMonMiscExpParticulars);
            taxAmountText = view.findViewById(R.id.tvMonMiscTaxAmt);
            amountText = view.findViewById(R.id.tvMonMiscExpAmt);
            totalAmountText = view.findViewById(R.id.tvMonMiscTotalExpAmt);
            totalCurrencySymbol = view.findViewById(R.id.layoutCurrencySymbolMiscTotalExp);
            taxCurrencySymbol = view.findViewById(R.id.layoutCurrencySymbolMiscTotalTaxAmt);
            billCurrencySymbol = view.findViewById(R.id.layoutCurrencySymbolMiscTotalBillAmt);

            // Status is hidden once at creation, and no bind step shows it again.
            appStatus.setVisibility(View.GONE);

            // The listener is attached once when the holder is created, not on each bind. It
            // receives the tapped icon and the value of getAdapterPosition() at click time.
            moreIcon.setOnClickListener(v -> listener.onRecycleViewItemClick(v, getAdapterPosition()));
        }
    }
}
