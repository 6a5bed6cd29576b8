/*
 * Lists travel applications from a TravelAppDetailsModel list as cards built from a single layout.
 * Each bind fills in the application number, status, travel type with purpose, applied date,
 * description and a from-till range, and hides rows whose data is empty. The card's more icon
 * forwards taps to the ItemClickListener with the tapped view and the holder's current adapter
 * position. That icon is hidden for applications that are cancelled, submitted and not deletable.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.travelAppModels.TravelAppDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

/**
 * Adapter class for showing travel applications.
 */
public class TravelAppAdapter extends ClickableAdapter {

    private Context context;
    private ItemClickListener listener;
    private ArrayList<TravelAppDetailsModel> travelApps;
    private LayoutInflater inflater;

    public TravelAppAdapter(Context context, ItemClickListener listener, ArrayList<TravelAppDetailsModel> travelApps) {
        this.context = context;
        this.travelApps = travelApps;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item uses the same layout, so viewType is not consulted.
        View view = inflater.inflate(R.layout.inflater_travel_app, parent, false);
        return new TravelAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        TravelAppDetailsModel model = travelApps.get(position);
        // The cast relies on onCreateViewHolder creating only TravelAppViewHolder.
        TravelAppViewHolder viewHolder = (TravelAppViewHolder) holder;

        viewHolder.appNoView.setText(context.getString(R.string.application_no, model.getAppRequestCode()));

        // Visibility is set in both branches because holders are recycled, so a card without a
        // status never keeps an earlier item's status row.
        if (!Utility.isNullOrEmpty(model.getStatus())) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setText(model.getStatus());
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
        }

        // Only the travel type name is shown when both purpose type and category are empty; if
        // either is present, all three go into the travel_purpose_cat_type resource.
        if (Utility.isNullOrEmpty(model.getPurposeTypeName()) && Utility.isNullOrEmpty(model.getPurposeCategoryName())) {
            viewHolder.travelTypeView.setText(model.getTravelTypeName());
        } else {
            viewHolder.travelTypeView.setText(context.getString(R.string.travel_purpose_cat_type, model.getTravelTypeName(),
                    model.getPurposeTypeName(), model.getPurposeCategoryName()));
        }

        // Uses the same input pattern and IST zone argument as the from-till values below, and
        // outputs day, short month name and year.
        viewHolder.appliedDateValueView.setText(Utility.convertDateFormat(model.getAppliedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST"));

        if (!Utility.isNullOrEmpty(model.getDescription())) {
            viewHolder.remarksView.setVisibility(View.VISIBLE);
            viewHolder.remarksView.setText(model.getDescription());
        } else {
            viewHolder.remarksView.setVisibility(View.GONE);
        }

        String fromDate = "";
        String tillDate = "";
        String fromTime = "";
        String toTime = "";

        if (!Utility.isNullOrEmpty(model.getFromDate())) {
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

        // There is no single-line form here: whenever any part exists, both halves of the range
        // are shown, each as a date and a time joined by a space.
        if (fromDate.isEmpty() && tillDate.isEmpty() && fromTime.isEmpty() && toTime.isEmpty()) {
            viewHolder.fromTillLabelView.setVisibility(View.GONE);
        } else {
            viewHolder.fromTillLabelView.setVisibility(View.VISIBLE);
            viewHolder.fromTillLabelView.setText(Html.fromHtml(context.getString(R.string.claim_from_till_date, fromDate + " " + fromTime, tillDate + " " + toTime)));
        }

        // Example: an application that is cancelled and submitted but still deletable keeps the
        // icon; it is hidden only when all three conditions hold at once.
        if (!model.isCanDelete() && model.isCancelled() && model.isSubmitted()) {
            viewHolder.moreIconView.setVisibility(View.GONE);
        } else {
            viewHolder.moreIconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return travelApps.size();
    }

    private class TravelAppViewHolder extends ItemViewHolder {
        /**
         * The remarks caption and applied-date caption are filled once in the constructor; the
         * remaining views are filled on each bind.
         */
        private AppCompatTextView appNoView, statusView, travelTypeView, remarksLabelView, remarksView,
                appliedDateLabelView, appliedDateValueView, fromTillLabelView;

        private AppCompatImageView moreIconView;

        private LinearLayout appliedDateLayout, fromTillLayout;

        TravelAppViewHolder(View view) {
            super(view);

            appNoView = view.findViewById(R.id.tvAppNo);
            statusView = view.findViewById(R.id.tvAppStatus);
            travelTypeView = view.findViewById(R.id.tvDataHeading);
            remarksLabelView = view.findViewById(R.id.tvAppRemarksLabel);
            remarksView = view.findViewById(R.id.tvAppRemarks);
            appliedDateLayout = view.findViewById(R.id.layoutTravelAppAppliedDt);
            fromTillLayout = view.findViewById(R.id.layoutTravelAppFromTillDt);
            // The label and value ids repeat in both included layouts, so each lookup is scoped to
            // its parent layout. fromTillLabelView is the label slot of the from-till layout and
            // receives the whole formatted range.
            appliedDateLabelView = appliedDateLayout.findViewById(R.id.tvAppDetailLabel);
            appliedDateValueView = appliedDateLayout.findViewById(R.id.tvAppDetailValue);
            fromTillLabelView = fromTillLayout.findViewById(R.id.tvAppDetailLabel);
            moreIconView = view.findViewById(R.id.iconMore);

            // These captions never change per item, so they are set once here rather than on every
            // bind.
            remarksLabelView.setText(R.string.lbl_description);
            appliedDateLabelView.setText(R.string.applied_on);

            // The listener is attached once per holder and reads getAdapterPosition at tap time,
            // so the reported position follows the item the holder currently shows.
            moreIconView.setOnClickListener( view1 -> listener.onRecycleViewItemClick(view1, getAdapterPosition()));
        }
    }
}
