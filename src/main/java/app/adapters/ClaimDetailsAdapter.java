/*
 * Displays a monthly expense claim as one mixed list: MonExpAmountModel items render as a totals
 * card and MonClaimDetailsModel items render as per-expense rows. getItemViewType maps each item's
 * class to type 0 or 1. onCreateViewHolder inflates the matching layout for that type, and
 * onBindViewHolder casts the holder back by the same code and hands it to bindAmountViewHolder or
 * bindIncidentalViewHolder. Both switches and getItemViewType must use the same numbers, since
 * every cast relies on them agreeing. Amounts go through Utility.formatRoundedAmount, and each
 * bind writes the currency symbol from Utility.getCurrencySymbol2 next to every amount.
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
import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.monthlyExpModels.MonClaimDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonExpAmountModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

/**
 * RecyclerView.Adapter class to display monthly expense claim details.
 */
public class ClaimDetailsAdapter extends ClickableAdapter {

    private Context context;
    /**
     * Typed as Object so it can hold both models; list order is display order, and an item of any
     * other class gets view type -1.
     */
    private ArrayList<Object> items;
    private LayoutInflater inflater;

    public ClaimDetailsAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        View view;

        // Type 0 inflates the totals card and type 1 the per-expense row; the value comes from
        // getItemViewType for the item at that position.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.inflater_mon_exp_amt, parent, false);
                holder = new AmountViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.inflater_mon_incidental, parent, false);
                holder = new IncidentalViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Switches on the holder's own view type rather than re-testing the item, so each cast
        // matches the layout that holder was inflated with.
        switch (holder.getItemViewType()) {
            case 0:
                bindAmountViewHolder((AmountViewHolder) holder, position);
                break;
            case 1:
                bindIncidentalViewHolder((IncidentalViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list holding one MonExpAmountModel followed by three MonClaimDetailsModel
        // items yields types 0, 1, 1, 1.
        int response = -1;

        if (items.get(position) instanceof MonExpAmountModel) {
            response = 0;
        } else if (items.get(position) instanceof MonClaimDetailsModel) {
            response = 1;
        }

        return response;
    }

    /**
     * Binds data to the AmountViewHolder.
     *
     * @param holder   The AmountViewHolder to bind data to.
     * @param position The position of the item in the adapter.
     */
    private void bindAmountViewHolder(AmountViewHolder holder, int position) {
        MonExpAmountModel model;

        // The cast relies on this method being reached only for type 0, which getItemViewType
        // assigns to MonExpAmountModel.
        model = (MonExpAmountModel) items.get(position);

        // Builds the headline as one string: the net-amount label, a space, the currency symbol, a
        // space, then the formatted amount.
        holder.netAmountView.setText(context.getString(R.string.net_amt).concat(" ").
                concat(Utility.getCurrencySymbol2()).concat(" ")
                .concat(Utility.formatRoundedAmount(model.getNetAmount())));

        holder.totalTravelView.setText(Utility.formatRoundedAmount(model.getTotalTravelExpense()));
        holder.totalDaView.setText(Utility.formatRoundedAmount(model.getTotalDAExpense()));
        holder.totalLodgingView.setText(Utility.formatRoundedAmount(model.getTotalLodgingExpense()));
        holder.totalMiscView.setText(Utility.formatRoundedAmount(model.getTotalOtherExpense()));
        holder.advanceView.setText(Utility.formatRoundedAmount(model.getAdvancePaid()));
        // Casting to int drops any fractional part, and the day count is shown as plain digits
        // with no amount formatting.
        holder.daysTraveledView.setText(String.valueOf((int) model.getTotalTraveledDays()));
        holder.paidBySelfView.setText(Utility.formatRoundedAmount(model.getTotalPaidBySelf()));
        holder.paidByCompanyView.setText(Utility.formatRoundedAmount(model.getTotalPaidByCompany()));
        holder.deductionsView.setText(Utility.formatRoundedAmount(model.getTotalDeductions()));
        holder.nightAllowanceView.setText(Utility.formatRoundedAmount(model.getTotalNightAllowance()));

        // Visibility is set in both branches because holders are recycled; a card bound with the
        // flag off must not keep a layout shown for an earlier item.
        if (model.isShowNightAllowance()) {
            holder.nightAllowanceView.setText(Utility.formatRoundedAmount(model.getTotalNightAllowance()));
            holder.nightAllowanceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.nightAllowanceLayout.setVisibility(View.GONE);
        }

        if (model.isAllowDeviation()) {
            holder.deviationLayout.setVisibility(View.VISIBLE);
            holder.deviationValueView.setText(Utility.formatRoundedAmount(model.getTotalDeviation()));
        } else {
            holder.deviationLayout.setVisibility(View.GONE);
            // Clearing the text keeps a recycled holder from carrying an earlier claim's deviation
            // value in its hidden field.
            holder.deviationValueView.setText("");
        }

        // The symbol is written on every bind, not once at creation, so each bound card shows
        // whatever Utility.getCurrencySymbol2 returns at that moment.
        holder.travelCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.daCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.lodgingCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.miscCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.advanceCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.paidByEmpCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.paidByCompanyCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.deductionCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.nightAllowanceCurrencySymbol.setText(Utility.getCurrencySymbol2());
        holder.titleCurrencySymbol.setText(Utility.getCurrencySymbol2());
    }

    /**
     * Binds data to the IncidentalViewHolder.
     *
     * @param holder   The IncidentalViewHolder to bind data to.
     * @param position The position of the item in the adapter.
     */
    private void bindIncidentalViewHolder(IncidentalViewHolder holder, int position) {
        MonClaimDetailsModel model;
        String fromDate;
        String tillDate;
        String fromTime;
        String toTime;

        // The cast relies on this method being reached only for type 1, which getItemViewType
        // assigns to MonClaimDetailsModel.
        model = (MonClaimDetailsModel) items.get(position);
        holder.allowanceNameView.setText(model.getExpenseName());

        // The heading uses the formatted source-to-destination string when both are present,
        // otherwise whichever one is present; with neither, the text is left as it was.
        if (!Utility.isNullOrEmpty(model.getSource()) && !Utility.isNullOrEmpty(model.getDestination())) {
            holder.headingView.setText(context.getString(R.string.source_to_dest, model.getSource(), model.getDestination()));
        } else if (!Utility.isNullOrEmpty(model.getSource())) {
            holder.headingView.setText(model.getSource());
        } else if (!Utility.isNullOrEmpty(model.getDestination())) {
            holder.headingView.setText(model.getDestination());
        }

        // Each part starts as the empty string, so an absent part adds nothing to the visibility
        // test below or to the joined text.
        fromDate = "";
        tillDate = "";
        fromTime = "";
        toTime = "";

        if (!Utility.isNullOrEmpty(model.getFromDate())) {
            // All four values are parsed with the same input pattern and the IST zone argument;
            // dates are output as day, short month name and year, and times as a 12-hour clock
            // with an AM/PM marker.
            fromDate = Utility.convertDateFormat(model.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        }

        if (!Utility.isNullOrEmpty(model.getTillDate())) {
            tillDate = Utility.convertDateFormat(model.getTillDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        }

        if (!Utility.isNullOrEmpty(model.getFromTime())) {
            fromTime = Utility.convertDateFormat(model.getFromTime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");
        }

        if (!Utility.isNullOrEmpty(model.getToTime())) {
            toTime = Utility.convertDateFormat(model.getToTime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");
        }

        // The line is hidden only when all four parts are empty; any single non-empty part is
        // enough to show it.
        if (fromDate.isEmpty() && tillDate.isEmpty() && fromTime.isEmpty() && toTime.isEmpty()) {
            holder.fromTillView.setVisibility(View.GONE);
        } else {
            holder.fromTillView.setVisibility(View.VISIBLE);

            // Example: with a from date and from time but no till date, the line shows just those
            // two values joined by a space. Once a till date exists, the from-till resource is
            // used and passed through Html.fromHtml so its markup shows as styling.
            if (tillDate.isEmpty()) {    // if there is no till date, show from date and from time in one line.
                holder.fromTillView.setText(context.getString(R.string.two_values_with_space, fromDate, fromTime));
            } else {
                holder.fromTillView.setText(Html.fromHtml(context.getString(R.string.claim_from_till_date, fromDate + " " + fromTime, tillDate + " " + toTime)));
            }
        }

        // The distance goes through the same rounding formatter as the money amounts.
        holder.kmView.setText(Utility.formatRoundedAmount(model.getKilometer()));
        holder.allowanceAmountView.setText(Utility.formatRoundedAmount(model.getGrossAmount()));
        // The symbol is written on every bind, like the totals card, so it follows the current
        // value from Utility.getCurrencySymbol2.
        holder.currencyAllowanceView.setText(Utility.getCurrencySymbol2());
    }

    /**
     * ViewHolder class for displaying monthly expense amount totals.
     */
    private class AmountViewHolder extends ItemViewHolder {
        /**
         * One field per figure on the totals card, plus a currency-symbol view beside each amount
         * and one for the title.
         */
        private AppCompatTextView netAmountView,
                totalTravelView,
                totalDaView,
                totalLodgingView,
                totalMiscView,
                advanceView,
                daysTraveledView,
                paidBySelfView,
                paidByCompanyView,
                deductionsView,
                nightAllowanceView,
                deviationLabelView,
                deviationValueView,
                travelCurrencySymbol,
                daCurrencySymbol,
                lodgingCurrencySymbol,
                miscCurrencySymbol,
                advanceCurrencySymbol,
                paidByEmpCurrencySymbol,
                paidByCompanyCurrencySymbol,
                deductionCurrencySymbol,
                nightAllowanceCurrencySymbol,
                titleCurrencySymbol;

        private LinearLayout nightAllowanceLayout;
        private RelativeLayout deviationLayout;

        /**
         * All views are looked up once here, so binds only set text and visibility.
         */
        private AmountViewHolder(View view) {
            super(view);

            netAmountView = view.findViewById(R.id.tvMonExpAmtNet);
            totalTravelView = view.findViewById(R.id.tvMonExpAmtTotalExp);
            totalDaView = view.findViewById(R.id.tvMonExpAmtDAExp);
            totalLodgingView = view.findViewById(R.id.tvMonExpAmtLodgingExp);
            totalMiscView = view.findViewById(R.id.tvMonExpAmtMiscExp);
            advanceView = view.findViewById(R.id.tvMonExpAmtAdvance);
            daysTraveledView = view.findViewById(R.id.tvMonExpAmtDaysTravel);
            paidBySelfView = view.findViewById(R.id.tvMonExpAmtPaidBySelf);
            paidByCompanyView = view.findViewById(com.bratetra.ess.R.id.tvMonExpAmtPaidByComp);
            // The deductions value is searched from the card root, while the deviation views below
            // are searched only inside deviationLayout, so the shared label and value ids resolve
            // within that layout.
            deductionsView = view.findViewById(R.id.tvTitleAmtValue);
            nightAllowanceView = view.findViewById(R.id.tvMonExpAmtNightAmt);
            nightAllowanceLayout = view.findViewById(R.id.llMonExpAmtNightAmt);
            deviationLayout = view.findViewById(R.id.layoutMonExpAmtDeviation);
            deviationLabelView = deviationLayout.findViewById(R.id.tvTitleAmtLbl);
            deviationValueView = deviationLayout.findViewById(R.id.tvTitleAmtValue);
            // The deviation caption never changes per item, so it is set once here instead of on
            // every bind.
            deviationLabelView.setText(R.string.deviation);
            travelCurrencySymbol = view.findViewById(R.id.layoutTravekExpCurrencySymbol);
            daCurrencySymbol = view.findViewById(R.id.layoutDaExpCurrencySymbol);
            lodgingCurrencySymbol = view.findViewById(R.id.layoutLodgingExpCurrencySymbol);
            miscCurrencySymbol = view.findViewById(R.id.layoutMiscExpCurrencySymbol);
            advanceCurrencySymbol = view.findViewById(R.id.layoutAdvanceTakenCurrencySymbol);
            paidByEmpCurrencySymbol = view.findViewById(R.id.layoutPaidByEmpCurrencySymbol);
            paidByCompanyCurrencySymbol = view.findViewById(R.id.layoutPaidByCompCurrencySymbol);
            deductionCurrencySymbol = view.findViewById(R.id.layoutDeductionCurrencySymbol);
            nightAllowanceCurrencySymbol = view.findViewById(R.id.layoutNightAllowanceCurrencySymbol);
            titleCurrencySymbol = view.findViewById(R.id.layoutTitleAmountCurrencySymbol);
        }
    }

    /**
     * ViewHolder class for displaying monthly expense claim incidental details.
     */
    private class IncidentalViewHolder extends ItemViewHolder {
        /**
         * Views for one expense row: the expense name, the route heading, the date range,
         * distance, gross amount and its currency symbol.
         */
        private AppCompatTextView allowanceNameView,
                headingView,
                fromTillView,
                kmView,
                allowanceAmountView,
                currencyAllowanceView;

        private IncidentalViewHolder(View view) {
            super(view);

            allowanceNameView = view.findViewById(R.id.tvMonIncidentalAllowanceNm);
            headingView = view.findViewById(R.id.tvDataHeading);
            fromTillView = view.findViewById(R.id.tvMonIncidentalFromTillDt);
            kmView = view.findViewById(R.id.tvMonIncidentalKm);
            allowanceAmountView = view.findViewById(R.id.tvMonIncidentalAllowanceAmt);
            currencyAllowanceView = view.findViewById(R.id.layoutCurrencyAllowanceAmt);
        }
    }
}
