/*
 * Shows timesheet entries as RecyclerView rows through the ClickableAdapter base, each row with
 * its entry date, status, amounts and a more icon whose taps go to the supplied listener. The
 * configuration decides, when each holder is created, whether the amount rows are shown. Binding
 * then writes the calculated amount only into holders where that row is visible. setConfig
 * replaces the stored configuration, but only holders created afterwards read it.
 */
package app.adapters;

import android.content.Context;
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
import com.bratetra.ess.models.timesheetModels.TimesheetDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class TimesheetAdapter extends ClickableAdapter {

    private ItemClickListener listener;
    /**
     * Read only in the holder constructor; it may be null, in which case the amount rows keep the
     * visibility set in the layout file.
     */
    private TimesheetConfigModel config;
    private LayoutInflater inflater;
    private ArrayList<TimesheetDetailsModel> details;

    public TimesheetAdapter(Context context, ItemClickListener listener, TimesheetConfigModel config, ArrayList<TimesheetDetailsModel> details) {
        this.listener = listener;
        this.config = config;
        this.details = details;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TimesheetDetailsModel obj = details.get(position);
        TimesheetViewHolder viewHolder = (TimesheetViewHolder) holder;
        // An empty entry date leaves the row's date text as it is.
        if ( !Utility.isNullOrEmpty(obj.getEntryDate())) {
            viewHolder.appNoView.setText(Utility.convertDateFormat(obj.getEntryDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST"));
        }

        // Status text is cleared as well as hidden, so a recycled row carries no old status.
        if (Utility.isNullOrEmpty(obj.getStatus())) {
            viewHolder.statusView.setText("");
            viewHolder.statusView.setVisibility(View.GONE);
        } else {
            viewHolder.statusView.setText(obj.getStatus());
            viewHolder.statusView.setVisibility(View.VISIBLE);
        }

        // The visibility test reads the state set from the configuration when the holder was
        // built; the payable amount is written either way.
        if(viewHolder.calcAmtLayout.getVisibility() == View.VISIBLE){
            viewHolder.calcAmtView.setText(Utility.formatAmountTwoDecimals(obj.getCalcAmount()));
        }
        viewHolder.payableAmtView.setText(Utility.formatAmountTwoDecimals(obj.getPayableAmount()));

        // The menu is hidden only for an entry that is submitted and can be neither deleted nor
        // edited; any other combination shows it.
        if(obj.isSubmitted() && !obj.isCanDelete() && !obj.isCanEdit())
            viewHolder.moreIcon.setVisibility(View.GONE);
        else
            viewHolder.moreIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.inflater_timesheet, parent, false);
        return new TimesheetViewHolder(itemView);
    }

    private class TimesheetViewHolder extends ItemViewHolder {

        private AppCompatTextView appNoView, statusView, calcAmtView, payableAmtView;
        private AppCompatImageView moreIcon;
        private LinearLayout calcAmtLayout , payableAmtLayout;
        private TimesheetViewHolder(View view) {
            super(view);

            appNoView = view.findViewById(R.id.tvAppNo);
            statusView = view.findViewById(R.id.tvAppStatus);
            moreIcon = view.findViewById((R.id.iconMore));
            calcAmtLayout = view.findViewById(R.id.llTimesheetCalcAmt);
            payableAmtLayout = view.findViewById(R.id.llTimesheetPayableAmt);
            calcAmtView = view.findViewById(R.id.tvTimesheetCalcAmt);
            payableAmtView = view.findViewById(R.id.tvTimesheetAmt);

            // The two checks cover a non-null config either way; with a null config, neither
            // branch runs.
            if(config != null && config.isShowTotalAmount()){
                calcAmtLayout.setVisibility(View.VISIBLE);
                payableAmtLayout.setVisibility(View.VISIBLE);
            }else if(config != null && !config.isShowTotalAmount()){
                calcAmtLayout.setVisibility(View.GONE);
                payableAmtLayout.setVisibility(View.GONE);
            }


            // getAdapterPosition is called at tap time, so the listener gets the row's current
            // position.
            moreIcon.setOnClickListener(v -> listener.onRecycleViewItemClick(v, getAdapterPosition()));
        }
    }

    /**
     * Existing holders already applied the previous configuration in their constructors, so the
     * new one affects only holders created later.
     */
    public void setConfig(TimesheetConfigModel config) {
        this.config = config;
    }
}
