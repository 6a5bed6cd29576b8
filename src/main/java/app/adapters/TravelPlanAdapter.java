/*
 * Lists travel plan requests, one row each, and lets the user delete rows in place.
 * onBindViewHolder fills a row with the plan's date, a source-to-destination heading, and time,
 * type, mode and class values. Each holder's delete icon removes its plan from the list the
 * adapter was given and notifies the adapter. The empty-state layout and add button passed in
 * change only when a deletion leaves the list empty.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.travelAppModels.TravelPlanReqModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class TravelPlanAdapter extends ClickableAdapter {

    private Context context;

    /**
     * The caller's list itself, not a copy: deletions here remove entries from it, so other code
     * holding the same list sees them.
     */
    private ArrayList<TravelPlanReqModel> travelPlans;

    /**
     * Shown when the last plan is deleted; this adapter never hides it again.
     */
    private LinearLayout emptyLayout;

    /**
     * Hidden when the last plan is deleted and never shown again by this adapter.
     */
    private AppCompatButton addButton;

    private LayoutInflater inflater;

    public TravelPlanAdapter(Context context, ArrayList<TravelPlanReqModel> travelPlans, LinearLayout emptyLayout, AppCompatButton addButton) {
        this.context = context;
        this.travelPlans = travelPlans;
        this.emptyLayout = emptyLayout;
        this.addButton = addButton;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = inflater.inflate(R.layout.inflater_travel_plan, parent, false);
        return new TravelPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TravelPlanReqModel travelPlan = travelPlans.get(position);
        TravelPlanViewHolder viewHolder = (TravelPlanViewHolder) holder;

        // appNumberView shows the plan date in this layout.
        viewHolder.appNumberView.setText(travelPlan.getTravelPlanDate());

        // The heading appears only when both source and destination are non-empty; if either is
        // missing, the whole heading is hidden instead of showing half a route.
        if (!Utility.isNullOrEmpty(travelPlan.getSource()) && !Utility.isNullOrEmpty(travelPlan.getDestination())) {
            viewHolder.headingView.setVisibility(View.VISIBLE);
            viewHolder.headingView.setText(context.getString(R.string.source_to_dest, travelPlan.getSource(), travelPlan.getDestination()));
        } else {
            viewHolder.headingView.setVisibility(View.GONE);
        }

        viewHolder.timeValue.setText(travelPlan.getTravelTime());
        viewHolder.typeValue.setText(travelPlan.getTravelType());
        viewHolder.modeValue.setText(travelPlan.getTravelMode());
        viewHolder.classValue.setText(travelPlan.getTravelName());
    }

    @Override
    public int getItemCount() {
        return travelPlans.size();
    }

    /**
     * Holder for a travel plan row. Label texts, the hidden status view and the delete handler are
     * set once here, so onBindViewHolder only fills in values.
     */
    private class TravelPlanViewHolder extends ItemViewHolder {

        private AppCompatTextView appNumberView;
        private AppCompatTextView statusView;
        private AppCompatImageView deleteIcon;
        private AppCompatTextView headingView;

        private LinearLayout timeRow;
        private LinearLayout typeRow;
        private LinearLayout modeRow;
        private LinearLayout classRow;

        private AppCompatTextView timeLabel;
        private AppCompatTextView timeValue;

        private AppCompatTextView typeLabel;
        private AppCompatTextView typeValue;

        private AppCompatTextView modeLabel;
        private AppCompatTextView modeValue;

        private AppCompatTextView classLabel;
        private AppCompatTextView classValue;

        TravelPlanViewHolder(View itemView) {
            super(itemView);

            appNumberView = itemView.findViewById(R.id.tvAppNo);
            statusView = itemView.findViewById(R.id.tvAppStatus);
            deleteIcon = itemView.findViewById(R.id.iconMore);
            headingView = itemView.findViewById(R.id.tvDataHeading);

            timeRow = itemView.findViewById(R.id.layoutTravelPlanTime);
            typeRow = itemView.findViewById(R.id.layoutTravelPlanType);
            modeRow = itemView.findViewById(R.id.layoutTravelMode);
            classRow = itemView.findViewById(R.id.layoutTravelClass);

            // Each detail row contains the same tvAppDetailLabel and tvAppDetailValue ids, so they
            // are looked up inside that row to get its own pair.
            timeLabel = timeRow.findViewById(R.id.tvAppDetailLabel);
            timeValue = timeRow.findViewById(R.id.tvAppDetailValue);

            typeLabel = typeRow.findViewById(R.id.tvAppDetailLabel);
            typeValue = typeRow.findViewById(R.id.tvAppDetailValue);

            modeLabel = modeRow.findViewById(R.id.tvAppDetailLabel);
            modeValue = modeRow.findViewById(R.id.tvAppDetailValue);

            classLabel = classRow.findViewById(R.id.tvAppDetailLabel);
            classValue = classRow.findViewById(R.id.tvAppDetailValue);

            statusView.setVisibility(View.GONE);

            timeLabel.setText(R.string.travel_time);
            typeLabel.setText(R.string.travel_type);
            modeLabel.setText(R.string.travel_mode);
            classLabel.setText(R.string.travel_class);

            // The generic iconMore view becomes a delete button by swapping its image.
            deleteIcon.setImageResource(R.drawable.ic_delete);

            deleteIcon.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION means the holder is not currently tied to a row, for example while
                // its removal is still animating, so a quick second tap does nothing.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                travelPlans.remove(position);
                // The removal is reported by position right after the list changes, so
                // RecyclerView can animate it and shift the rows below without a full rebind.
                notifyItemRemoved(position);

                // Only the change to an empty list affects the surrounding UI; deleting from a
                // list of three leaves both views untouched.
                if (travelPlans == null || travelPlans.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                }
            });
        }
    }
}
