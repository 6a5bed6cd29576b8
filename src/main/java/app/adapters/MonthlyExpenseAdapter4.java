/*
 * Renders monthly expense claim applications as cards. Each card shows a title with request
 * number, claim type and total, an optional geo-tracking kilometre chip and a colour-coded
 * workflow status. It also shows from and to times, applied date, travel reference, deviation and
 * eligibility amounts, and who last acted on the claim. Every value comes from
 * NewMonthlyExpMasterApplicationResp and its WorkFlowStatusRespModel, read fresh on each bind.
 * Taps on the more-options icon and on the kilometre chip both go to the single ItemClickListener,
 * with the tapped view and the row's adapter position, so the listener picks the action from the
 * view.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.models.newMonthlyExpenseModels.NewMonthlyExpMasterApplicationResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.WorkFlowStatusRespModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class MonthlyExpenseAdapter4 extends RecyclerView.Adapter<MonthlyExpenseAdapter4.MonthlyExpenseHolder> {

    private Context context;
    private LayoutInflater inflater;
    ItemClickListener listener = null;
    /**
     * Replaced by the constructor argument, which may be null; getItemCount then reports 0.
     */
    private ArrayList<NewMonthlyExpMasterApplicationResp> items = new ArrayList<>();

    public MonthlyExpenseAdapter4(Context context, ItemClickListener listener, ArrayList<NewMonthlyExpMasterApplicationResp> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }

        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final MonthlyExpenseHolder holder, int position) {

        final NewMonthlyExpMasterApplicationResp item = this.items.get(position);
        WorkFlowStatusRespModel workflowStatus;

        String requestNo = item.getRequestNo();
        // The request number gets a trailing space only when it is present, so an empty one leaves
        // no leading space in the title.
        if (!Utility.isNullOrEmpty(requestNo)) {
            requestNo = requestNo.concat(" ");
        } else {
            requestNo = "";
        }

        // For request number R1, claim type Travel and symbol ₹, the title reads "R1 Travel  ₹ "
        // followed by the rounded total. There are two spaces before the symbol.
        String text = requestNo.concat(item.getClaimTypeName()).concat("  ").concat(item.getCurrencySymbol()).concat(" ").concat(Utility.roundToString(item.getTotalClaimAmount()));
        holder.titleText.setText(text);

        //set geo tracking km
        if (!item.isHideGeoTrackingButton()) {
            holder.geoKmText.setVisibility(View.VISIBLE);
            text = item.getTotalGeoTrackingKelometer() + " " + context.getString(R.string.km);

            // The chip's background must be a GradientDrawable (a shape drawable in the layout),
            // or this cast throws. The stroke is 1 pixel and gray.
            GradientDrawable drawable = (GradientDrawable) holder.geoKmText.getBackground();
            drawable.setStroke(1, Color.GRAY);
            holder.geoKmText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_map_marker_solid, 0, 0, 0);
            holder.geoKmText.setText(text);
        } else {
            holder.geoKmText.setVisibility(View.GONE);
        }

        //set status and status color
        workflowStatus = item.getWorkflowStatus();
        // workflowStatus is used without a null check, so every item is expected to carry one.
        holder.statusText.setVisibility(workflowStatus.isHideWorkflowState() ? View.GONE : View.VISIBLE);
        holder.statusText.setText(workflowStatus.getWorkflowState());
        //set color filter
        if (workflowStatus.isFinishedFailed() || workflowStatus.isFinishedSuccessfully()) {
            if (workflowStatus.isFinishedFailed()) {
                // SRC_ATOP tints the existing background shape with the colour while keeping its
                // outline.
                holder.statusText.getBackground().setColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            } else holder.statusText.getBackground().setColorFilter(
                    context.getResources().getColor(R.color.green),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.statusText.getBackground().setColorFilter(context.getResources().getColor(R.color.md_yellow_700), PorterDuff.Mode.SRC_ATOP);
        }

        //set from time
        if (!Utility.isNullOrEmpty(item.getFromTime())) {
            String fromTime;
            // Start and end times share one pattern pair, giving day-month-year plus 24-hour time.
            // An empty source clears the field, so a recycled row shows no leftover value.
            fromTime = Utility.convertDateFormat(item.getFromTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm", "IST");
            holder.fromTimeText.setText(Utility.trimOrEmpty(fromTime));
        } else {
            holder.fromTimeText.setText("");
        }

        //set to time
        if (!Utility.isNullOrEmpty(item.getToTime())) {
            String toTime;
            toTime = Utility.convertDateFormat(item.getToTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm", "IST");
            holder.toTimeText.setText(Utility.trimOrEmpty(toTime));
        } else {
            holder.toTimeText.setText("");
        }

        //set applied date
        if (!Utility.isNullOrEmpty(item.getAppliedDate())) {
            String appliedDate;
            // The applied date drops the time and shows day-month-year only.
            appliedDate = Utility.convertDateFormat(item.getAppliedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy", "IST");
            holder.appliedDateText.setText(appliedDate);
        } else {
            holder.appliedDateText.setText("");
        }

        holder.travelRefText.setText(Utility.trimOrDash(item.getTravelRefCode()));
        // Deviation and eligibility use toIntString, while the title total uses roundToString, so
        // these two amounts are formatted differently from the title.
        holder.deviationText.setText(item.getCurrencySymbol().concat(" ").concat(Utility.toIntString(item.getTotalDeviationAmount())));
        holder.eligibilityText.setText(item.getCurrencySymbol().concat(" ").concat(Utility.toIntString(item.getTotalEligibilityAmount())));

        // The approver block is hidden when no last actor is recorded. The approver and date texts
        // are still set below in either case.
        if (Utility.isNullOrEmpty(workflowStatus.getLastActionBy())) {
            holder.approvedByLayout.setVisibility(View.GONE);
        } else {
            holder.approvedByLayout.setVisibility(View.VISIBLE);
        }

        holder.approvedByText.setText(workflowStatus.getLastActionBy());
        holder.approvedOnText.setText(workflowStatus.getWorkflowStateDate());

        // Both click handlers read the holder's position at tap time, so the index stays right
        // after rows shift. The listener tells the two actions apart by the view it receives.
        holder.moreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRecycleViewItemClick(view, holder.getAdapterPosition());
                }
            }
        });

        holder.geoKmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRecycleViewItemClick(view, holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public MonthlyExpenseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.infalter_master_monthly_exp_app, parent, false);
        return new MonthlyExpenseHolder(view);
    }

    /**
     * Static holder that only caches view lookups, made once per inflated row. All data binding
     * happens in onBindViewHolder.
     */
    static class MonthlyExpenseHolder extends RecyclerView.ViewHolder {
        View itemView;
        AppCompatImageView moreOptionsButton;
        AppCompatTextView
                titleText,
                geoKmText,
                statusText,
                appliedDateText,
                travelRefText,
                fromTimeText,
                toTimeText,
                deviationText,
                eligibilityText,
                approvedByText,
                approvedOnText;

        LinearLayout approvedByLayout;

        MonthlyExpenseHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            moreOptionsButton = itemView.findViewById(R.id.imgMoreOptionTravelExpenseMaster);
            titleText = itemView.findViewById(R.id.tvTitleExpenseMaster);
            geoKmText = itemView.findViewById(R.id.lblGeoTrackingKilometer);
            statusText = itemView.findViewById(R.id.lblApproveStatusExpenseMaster);
            appliedDateText = itemView.findViewById(R.id.tvMEAppliedDate);
            travelRefText = itemView.findViewById(R.id.tvMETravel);
            fromTimeText = itemView.findViewById(R.id.tvMEFromDateTime);
            toTimeText = itemView.findViewById(R.id.tvMEToDateTime);
            deviationText = itemView.findViewById(R.id.tvMEDeviation);
            eligibilityText = itemView.findViewById(R.id.tvMEEligibility);
            approvedByText = itemView.findViewById(R.id.tvMEApprovalBy);
            approvedOnText = itemView.findViewById(R.id.tvMEApprovedOn);
            approvedByLayout = itemView.findViewById(R.id.layoutApprovedBy);
        }
    }
}
