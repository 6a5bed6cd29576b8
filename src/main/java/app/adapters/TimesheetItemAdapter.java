/*
 * Binds timesheet entries into cards whose visible fields depend on one shared
 * TimesheetConfigModel. Each view holder hides the sections the config turns off once, in its
 * constructor. onBindViewHolder then writes text only into the fields that config leaves shown, so
 * both places must test the same flags. The comment block is the only section whose visibility
 * changes per row. A tap on a row's more icon goes to the ItemClickListener with the row's current
 * adapter position.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.timesheetModels.TimesheetConfigModel;
import com.bratetra.ess.models.timesheetModels.TimesheetItemModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class TimesheetItemAdapter extends ClickableAdapter {

    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's list directly.
     */
    private ArrayList<TimesheetItemModel> items;
    private ItemClickListener listener;
    // Configuration Object
    private TimesheetConfigModel config;

    public TimesheetItemAdapter(ItemClickListener listener, ArrayList<TimesheetItemModel> items, TimesheetConfigModel config) {
        this.listener = listener;
        this.items = items;
        // Read both when each holder is built and on every bind. Hidden sections are never made
        // visible again, so changing this object after holders exist leaves those rows with the
        // earlier layout.
        this.config = config;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.inflater_timesheet_item, parent, false);
        return new TimesheetItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TimesheetItemModel model = items.get(position);
        TimesheetItemViewHolder holder1 = (TimesheetItemViewHolder) holder;

        // Common Data
        holder1.activityNameText.setText(model.getActivityName());
        // Client, project and activity name are always written, whatever the config says.
        holder1.clientText.setText(model.getClientName());
        holder1.projectText.setText(model.getProjectName());
        // Skipped when the product section is hidden, matching the check in applyVisibility.
        if (config.isShowProductInDetail()) {
            holder1.productText.setText(model.getProductName());
        }
        // When true, the qty and KG rate texts are left unset, because applyVisibility already hid
        // their layouts.
        boolean isHideRate = config.isHideRateColumn();
        // Qty and Rate
        if (config.isShowQtyInDetail()) {
            holder1.qtyText.setText(Utility.formatAmountTwoDecimals(model.getQty()));
            if (!isHideRate) {
                holder1.qtyRateText.setText(Utility.formatAmountTwoDecimals(model.getQtyRate()));
            }
        }
        // KGs and Rate
        if (config.isShowKGSInDetail()) {
            holder1.kgsText.setText(Utility.formatAmountTwoDecimals(model.getKilograms()));
            if (!isHideRate) {
                holder1.kgRateText.setText(Utility.formatAmountTwoDecimals(model.getKilogramsRate()));
            }
        }
        // Hours and Amount
        if (config.isShowHourInDetail()) {
            // Passes the source pattern HH:mm:ss and the target pattern HH:mm, so a stored value
            // such as 07:45:00 is meant to show as 07:45. The zone name is handed to Utility as
            // given.
            holder1.hoursText.setText(Utility.convertDateFormat(model.getHourTimestamp(), "HH:mm:ss", "HH:mm", "IST"));
        }
        if (config.isDetailAmountVisible()) {
            holder1.amountText.setText(Utility.formatAmountTwoDecimals(model.getAmount()));
        }

        // Visibility is set in both branches because holders are recycled. Without that, a row
        // with no comment, reusing a holder from a row that had one, would keep the old block
        // showing. The text is cleared for the same reason.
        if (Utility.isNullOrEmpty(model.getComments())) {
            holder1.commentLayout.setVisibility(View.GONE);
            holder1.commentText.setText("");
        } else {
            holder1.commentLayout.setVisibility(View.VISIBLE);
            holder1.commentText.setText(model.getComments());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class TimesheetItemViewHolder extends ItemViewHolder {
        // Header
        private AppCompatTextView activityNameText;
        private AppCompatTextView statusText;
        private AppCompatImageView moreIcon;

        // Client Data
        private AppCompatTextView clientText;
        private AppCompatTextView projectLabel;
        private AppCompatTextView projectText;
        private LinearLayout productLayout;
        private AppCompatTextView productText;

        // Quantity, Rate Section
        private LinearLayout qtyLayout;
        private AppCompatTextView qtyText;
        private LinearLayout qtyRateLayout;
        private AppCompatTextView qtyRateText;
        private LinearLayout kgsLayout;
        private AppCompatTextView kgsText;
        private LinearLayout kgRateLayout;
        private AppCompatTextView kgRateText;

        // Time and Amount Section
        private LinearLayout hoursLayout;
        private AppCompatTextView hoursText;
        private LinearLayout amountLayout;
        private AppCompatTextView amountText;

        // Comments Section
        private LinearLayout commentLayout;
        private AppCompatTextView commentText;

        private TimesheetItemViewHolder(View itemView) {
            super(itemView);

            // Header
            activityNameText = itemView.findViewById(R.id.tvAppNo);
            statusText = itemView.findViewById(R.id.tvAppStatus);
            moreIcon = itemView.findViewById(R.id.iconMore);

            // Client Data
            clientText = itemView.findViewById(R.id.tvTSItemClient);
            projectLabel = itemView.findViewById(R.id.tvTSItemProjectLbl);
            projectText = itemView.findViewById(R.id.tvTSItemProject);
            productLayout = itemView.findViewById(R.id.llTSItemProduct);
            productText = itemView.findViewById(R.id.tvTSItemProduct);

            // Quantity, Rate Section
            qtyLayout = itemView.findViewById(R.id.llTSItemQty);
            qtyText = itemView.findViewById(R.id.tvTSItemQty);
            qtyRateLayout = itemView.findViewById(R.id.llTSItemQtyRate);
            qtyRateText = itemView.findViewById(R.id.tvTSItemQtyRate);
            kgsLayout = itemView.findViewById(R.id.llTSItemKGs);
            kgsText = itemView.findViewById(R.id.tvTSItemKGs);
            kgRateLayout = itemView.findViewById(R.id.llTSItemKGRate);
            kgRateText = itemView.findViewById(R.id.tvTSItemKGRate);

            // Time and Amount Section
            hoursLayout = itemView.findViewById(R.id.llTSItemHours);
            hoursText = itemView.findViewById(R.id.tvTSItemHours);
            amountLayout = itemView.findViewById(R.id.llTSItemAmt);
            amountText = itemView.findViewById(R.id.tvTSItemAmt);

            // Comments Section
            commentLayout = itemView.findViewById(R.id.llTSItemComment);
            commentText = itemView.findViewById(R.id.tvTSItemComment);

            // Runs once per holder. The config is the same for every row, so these sections need
            // no reset when a holder is bound again.
            applyVisibility();

            moreIcon.setOnClickListener(v -> {
                // getAdapterPosition is read at click time, so the position reflects inserts or
                // removals made after the row was bound.
                listener.onRecycleViewItemClick(v, getAdapterPosition());
            });
        }

        /**
         * Only ever sets GONE, never VISIBLE, so any section left showing is showing because the
         * inflated layout had it visible.
         */
        private void applyVisibility() {
            boolean isHideRate = config.isHideRateColumn();
            //Header
            statusText.setVisibility(View.GONE);
            // Client Data
            if (!config.isShowProductInDetail()) {
                productLayout.setVisibility(View.GONE);
            }
            // The label comes from the config with " : " appended; a heading of Project gives
            // "Project : ".
            projectLabel.setText(config.getProjectHeadingName() + " : ");
            // Quantity, Rate Section
            if (!config.isShowQtyInDetail()) {
                qtyLayout.setVisibility(View.GONE);
            } else if (isHideRate) {
                // The rate row is only checked when quantity is shown; when the whole qty section
                // is gone, its rate row goes with it. The KG section below follows the same rule.
                qtyRateLayout.setVisibility(View.GONE);
            }
            if (!config.isShowKGSInDetail()) {
                kgsLayout.setVisibility(View.GONE);
            } else if (isHideRate){
                kgRateLayout.setVisibility(View.GONE);
            }
            // Time and Amount Section
            if (!config.isShowHourInDetail()) {
                hoursLayout.setVisibility(View.GONE);
            }
            if (!config.isDetailAmountVisible()) {
                amountLayout.setVisibility(View.GONE);
            }
        }
    }
}
