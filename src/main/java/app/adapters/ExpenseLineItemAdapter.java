/*
 * Shows monthly-expense line items as a RecyclerView list of group headers (view type 0) and line
 * item cards (view type 1), and filters them by detail input type. The filter reads allItems and
 * publishes its result into items, which every count, view type lookup and bind uses. Binding
 * fills each card from its CreateMEDetailReqModel according to that model's input type. It also
 * offers an edit/delete popup menu and starts GeoTrackingInExpenseActivity with ISO-style
 * date-times when the kilometre chip is tapped. Card taps, arrow taps and menu choices all reach
 * the single OnLineItemActionListener, told apart by an int action code.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.GeoTrackingInExpenseActivity;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.LineItems.LabelItem;
import com.bratetra.ess.models.newMonthlyExpenseModels.LineItems.ListItem;
import com.bratetra.ess.models.newMonthlyExpenseModels.LineItems.TravellingLineItem;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

public class ExpenseLineItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Values of the model's detail input type. The filter compares them ignoring case, while
     * bindDetails switches on them as exact, case-sensitive strings.
     */
    private static final String ENROUTE_TYPE = "Enroute";
    private static final String CONVEYANCE_TYPE = "Conveyance";
    private static final String INCIDENTAL_TYPE = "Incidental";
    private static final String OTHER_EXPENSE_TYPE = "OtherExpense";
    private static final String OTHER_AUTO_ALLOWANCE_TYPE = "OtherAutoAllowance";
    private static final String LODING_EXPENSE_TYPE = "LodingExpense";
    private static final String TRAVELLING_EXPENSE_TYPE = "TravellingExpense";

    /**
     * items is the list currently displayed and allItems is the unfiltered source. The constructor
     * points both at the caller's list, so they are the same object until a filter publishes a
     * narrower result.
     */
    private List<ListItem> items = new ArrayList<>();
    private List<ListItem> allItems = new ArrayList<>();
    private Context context;

    private OnLineItemActionListener listener;

    public ExpenseLineItemAdapter(Context context, List<ListItem> items, OnLineItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.allItems = items;
    }

    /**
     * Replaces only the list the filter reads from. The displayed items stay as they are until the
     * next filter run publishes.
     */
    public void setAllItems(List<ListItem> allItems) {
        this.allItems = allItems;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String mString = charSequence.toString();
                List<ListItem> result;
                // An empty constraint or "All" returns allItems itself, not a copy. A known input
                // type name collects only type 1 items whose model input type matches ignoring
                // case, so group headers are always dropped from a filtered view. Any other text
                // yields an empty list.
                if(mString.isEmpty() || charSequence.equals("All")) {
                    result = allItems;
                }
                else {
                    List<ListItem> filteredList = new ArrayList<>();
                    switch (mString) {
                        case TRAVELLING_EXPENSE_TYPE:
                            for (ListItem item : allItems) {
                                if (item.getType() == 1) {
                                    // Type 1 items are cast to TravellingLineItem, the same
                                    // pairing onCreateViewHolder and onBindViewHolder rely on for
                                    // the travel layout. Each case below repeats this test with
                                    // its own input type.
                                    if (((TravellingLineItem) item).getPojoOfJsonArray().getDetailDataInputType().equalsIgnoreCase(TRAVELLING_EXPENSE_TYPE)) {
                                        filteredList.add(item);
                                    }
                                }
                            }
                            break;
                        case LODING_EXPENSE_TYPE:
                            for (ListItem item : allItems) {
                                if (item.getType() == 1) {
                                    if (((TravellingLineItem) item).getPojoOfJsonArray().getDetailDataInputType().equalsIgnoreCase(LODING_EXPENSE_TYPE)) {
                                        filteredList.add(item);
                                    }
                                }
                            }
                            break;
                        case ENROUTE_TYPE:
                            for (ListItem item : allItems) {
                                if (item.getType() == 1) {
                                    if (((TravellingLineItem) item).getPojoOfJsonArray().getDetailDataInputType().equalsIgnoreCase(ENROUTE_TYPE)) {
                                        filteredList.add(item);
                                    }
                                }
                            }
                            break;
                        case CONVEYANCE_TYPE:
                            for (ListItem item : allItems) {
                                if (item.getType() == 1) {
                                    if (((TravellingLineItem) item).getPojoOfJsonArray().getDetailDataInputType().equalsIgnoreCase(CONVEYANCE_TYPE)) {
                                        filteredList.add(item);
                                    }
                                }
                            }
                            break;
                        case INCIDENTAL_TYPE:
                            for (ListItem item : allItems) {
                                if (item.getType() == 1) {
                                    if (((TravellingLineItem) item).getPojoOfJsonArray().getDetailDataInputType().equalsIgnoreCase(INCIDENTAL_TYPE)) {
                                        filteredList.add(item);
                                    }
                                }
                            }
                            break;
                        case OTHER_EXPENSE_TYPE:
                            for (ListItem item : allItems) {
                                if (item.getType() == 1) {
                                    if (((TravellingLineItem) item).getPojoOfJsonArray().getDetailDataInputType().equalsIgnoreCase(OTHER_EXPENSE_TYPE)) {
                                        filteredList.add(item);
                                    }
                                }
                            }
                            break;
                        case OTHER_AUTO_ALLOWANCE_TYPE:
                            for (ListItem item : allItems) {
                                if (item.getType() == 1) {
                                    if (((TravellingLineItem) item).getPojoOfJsonArray().getDetailDataInputType().equalsIgnoreCase(OTHER_AUTO_ALLOWANCE_TYPE)) {
                                        filteredList.add(item);
                                    }
                                }
                            }
                            break;
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the displayed list reference and redraws everything. After an empty or
                // "All" filter, items and allItems are again the same list.
                items = (List<ListItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code is used directly as the view type. Only 0 and 1 get a holder
        // from onCreateViewHolder.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type other than 0 (header) or 1 (line item).
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflate = LayoutInflater.from(viewGroup.getContext());
        View itemView;
        // 0 = group header, 1 = line item
        switch (viewType) {
            case 0:
                itemView = inflate.inflate(R.layout.inflater_line_item_group_heading, viewGroup, false);
                holder = new GroupHeaderViewHolder(itemView);
                break;
            case 1:
                itemView = inflate.inflate(R.layout.inflater_line_item_travel, viewGroup, false);
                holder = new TravelLineItemViewHolder(itemView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's view type, which onCreateViewHolder took from getItemViewType
        // for this position. A header only shows its display group name.
        switch (holder.getItemViewType()) {
            case 0:
                final LabelItem headerItem = (LabelItem) items.get(position);
                GroupHeaderViewHolder groupHeaderViewHolder = (GroupHeaderViewHolder) holder;
                groupHeaderViewHolder.headerText.setText(headerItem.getDisplayGroupName());
                break;
            case 1:
                final TravellingLineItem travellingLineItem = (TravellingLineItem) items.get(position);
                TravelLineItemViewHolder itemViewHolder = (TravelLineItemViewHolder) holder;
                final CreateMEDetailReqModel model = travellingLineItem.getPojoOfJsonArray();
                // The more-options menu is hidden for auto allowance rows and explicitly shown for
                // every other type. A recycled holder may still carry the visibility of the row it
                // showed before.
                if (model.getDetailDataInputType().equalsIgnoreCase(OTHER_AUTO_ALLOWANCE_TYPE)) {
                    itemViewHolder.moreOptionsButton.setVisibility(View.GONE);
                }
                else {
                    itemViewHolder.moreOptionsButton.setVisibility(View.VISIBLE);
                }
                // Listeners are set again on every bind so they capture this row's model, not the
                // model of the item the recycled holder last displayed.
                itemViewHolder.moreOptionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showItemMenu(model, itemViewHolder.moreOptionsButton, position);
                    }
                });
                // Arrow and card taps pass the tapped view's resource id as the action code, while
                // the popup menu passes ids 1 and 2. The listener tells these actions apart only
                // by that int.
                itemViewHolder.rightArrowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLineItemAction(itemViewHolder.rightArrowButton.getId(), model);
                        }
                    }
                });

                itemViewHolder.lineItemCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onLineItemAction(itemViewHolder.lineItemCard.getId(), model);
                        }
                    }
                });

                // Fills the amount, geo-tracking chip, title and the two label/value rows, which
                // depend on the model's input type.
                bindDetails(itemViewHolder, model);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null items list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Builds a fresh popup on each tap, with Edit as item id 1 and Delete as item id 2. The chosen
     * id is forwarded to the listener together with this row's model. Nothing is forwarded when no
     * listener was given.
     */
    public void showItemMenu(final CreateMEDetailReqModel model, AppCompatImageView button, final int position) {
        final PopupMenu popupMenu = new PopupMenu(context, button);
        popupMenu.getMenu()
                .add(0, 1, 0, R.string.edit)
                .setIcon(R.drawable.ic_edit);

        popupMenu.getMenu()
                .add(0, 2, 0, R.string.delete)
                .setIcon(R.drawable.ic_delete);
        Utility.forceShowMenuIcons(popupMenu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 1:
                        if (listener == null) {
                            break;
                        }
                        listener.onLineItemAction(item.getItemId(), model);
                        break;
                    case 2:
                        if (listener == null) {
                            break;
                        }
                        listener.onLineItemAction(item.getItemId(), model);
                        break;
                    default:
                        break;
                }
                // Returns false for every item, reporting the click to PopupMenu as not consumed.
                return false;
            }
        });
        popupMenu.show();
    }

    class GroupHeaderViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView headerText;

        public GroupHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.tvGroupHeader);
        }
    }

    /**
     * One layout serves every input type. Its two label/value rows are relabelled per type by
     * bindDetails, for example check-in and check-out for lodging, or particulars and approved
     * amount for incidentals.
     */
    class TravelLineItemViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView geoTrackingKmText;
        AppCompatTextView fromDateLabel, fromDateValue;
        AppCompatTextView toDateLabel, toDateValue;
        AppCompatTextView titleText;
        AppCompatImageView moreOptionsButton;
        AppCompatImageView rightArrowButton;
        CardView lineItemCard;

        public TravelLineItemViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            fromDateLabel = itemView.findViewById(R.id.lblFromDateTime);
            fromDateValue = itemView.findViewById(R.id.tvFromDateTime);
            toDateLabel = itemView.findViewById(R.id.lblToDateTime);
            toDateValue = itemView.findViewById(R.id.tvToDateTime);
            geoTrackingKmText = itemView.findViewById(R.id.lblGeoTrackingKilometer);
            moreOptionsButton = itemView.findViewById(R.id.imgMoreOptionMELineItem);
            rightArrowButton = itemView.findViewById(R.id.imgRightArrowMeLineItem);
            lineItemCard = itemView.findViewById(R.id.cardLineItemME);
        }
    }

    private void bindDetails(TravelLineItemViewHolder itemViewHolder, final CreateMEDetailReqModel model) {
        String lineItemType = model.getDetailDataInputType();
        // Builds the amount suffix appended to most titles: two spaces, the trimmed currency
        // symbol, a space, then the amount. A symbol Rs and an amount printing as 250 give "  Rs
        // 250".
        String currency = Utility.trimOrEmpty(model.getCurrencySymbol())
                .concat(" ")
                .concat(String.valueOf(model.getAmount()));
        currency = "  ".concat(currency);
        boolean isHideGeoTracking = model.isHideGeoTrackingButton();
        // The kilometre chip shows unless the model asks to hide it. It is explicitly set visible
        // or gone on every bind because holders are recycled.
        if (!isHideGeoTracking) {
            itemViewHolder.geoTrackingKmText.setVisibility(View.VISIBLE);
            // The chip's background must be a GradientDrawable or this cast fails. Its border is
            // set to a gray stroke one pixel wide, and the text reads the total kilometres
            // followed by the localized km string.
            GradientDrawable drawable = (GradientDrawable) itemViewHolder.geoTrackingKmText.getBackground();
            drawable.setStroke(1, Color.GRAY);
            itemViewHolder.geoTrackingKmText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_map_marker_solid, 0, 0, 0);
            itemViewHolder.geoTrackingKmText.setText(String.valueOf(model.getTotalGeoTrackingKelometer())
                    .concat(" ")
                    .concat(context.getString(R.string.km)));
        }
        else {
            itemViewHolder.geoTrackingKmText.setVisibility(View.GONE);
        }
        // Attached whether or not the chip is visible, but a gone view takes no taps, so this runs
        // only for shown chips.
        itemViewHolder.geoTrackingKmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fromDate   = model.getFromDate();
                String fromTime   = model.getFromTime();
                String tillDate   = model.getTillDate();
                String toTime     = model.getToTime();
                String fromDateTime = null, tillDateTime = null;
                // Converts the stored dd-MMM-yyyy dates and HH:mm times to yyyy-MM-dd and
                // HH:mm:ss, using the IST zone, and joins each pair with T. For example, a from
                // time of 09:30 becomes yyyy-MM-ddT09:30:00 on its converted date.
                try {
                    String outputDateFormat = "yyyy-MM-dd";
                    String outputTimeFormat = "HH:mm:ss";
                    String inputTimeFormat  = "HH:mm";
                    String timeZone = "IST";
                    String inputDateFormat  = "dd-MMM-yyyy";
                    String inputDateFormat2  = "dd-MMM-yyyy";
                    String fromDateString = null;
                    String fromTimeString = null;
                    String tillDateString = null;
                    String toTimeString   = null;
                    if (!Utility.isNullOrEmpty(fromDate)) {
                        fromDateString = Utility.convertDateFormat(fromDate, inputDateFormat, outputDateFormat, timeZone);
                    }
                    if (!Utility.isNullOrEmpty(fromTime)) {
                        fromTimeString = Utility.convertDateFormat(fromTime, inputTimeFormat, outputTimeFormat, timeZone);
                    }
                    // A date without a converted time falls back to T00:00:00, as the existing
                    // comment says. A time without a date leaves fromDateTime null.
                    if(!Utility.isNullOrEmpty(fromDateString) && !Utility.isNullOrEmpty(fromTimeString)) {
                        fromDateString += "T";
                        fromDateTime = fromDateString.concat(fromTimeString);
                    }
                    else if (!Utility.isNullOrEmpty(fromDateString)) {
                        // A date without a time falls back to midnight
                        fromTimeString = "T" + "00:00:00";
                        fromDateTime = fromDateString.concat(fromTimeString);
                    }
                    // The till side follows the same rules and formats as the from side, producing
                    // tillDateTime.
                    if (!Utility.isNullOrEmpty(tillDate)) {
                        tillDateString = Utility.convertDateFormat(tillDate, inputDateFormat2, outputDateFormat, timeZone);
                    }
                    if (!Utility.isNullOrEmpty(toTime)) {
                        toTimeString = Utility.convertDateFormat(toTime, inputTimeFormat, outputTimeFormat, timeZone);
                    }
                    if(!Utility.isNullOrEmpty(tillDateString) && !Utility.isNullOrEmpty(toTimeString)) {
                        tillDateString = tillDateString + "T";
                        tillDateTime = tillDateString.concat(toTimeString);
                    }
                    else if (!Utility.isNullOrEmpty(tillDateString)) {
                        toTimeString  = "T" + "00:00:00";
                        tillDateTime = tillDateString.concat(toTimeString);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Both extras are ISO-style strings or null. Keep the key names in step with the
                // code that reads them in GeoTrackingInExpenseActivity.
                Intent intent = new Intent(context, GeoTrackingInExpenseActivity.class);
                intent.putExtra("intent_from_date", fromDateTime);
                intent.putExtra("intent_till_date", tillDateTime);
                context.startActivity(intent);
            }
        });

        // Maps the input type to a case index 0 to 6. Any other string leaves -1, and the default
        // branch then leaves the title and date views as the recycled holder last set them.
        int type = -1;

		switch (lineItemType) {
            case TRAVELLING_EXPENSE_TYPE:
                type = 0;
                break;
            case LODING_EXPENSE_TYPE:
                type = 1;
                break;
            case ENROUTE_TYPE:
                type = 2;
                break;
            case CONVEYANCE_TYPE:
                type = 3;
                break;
            case INCIDENTAL_TYPE:
                type = 4;
                break;
            case OTHER_EXPENSE_TYPE:
                type = 5;
                break;
            case OTHER_AUTO_ALLOWANCE_TYPE:
                type = 6;
                break;

        }
        switch (type) {
            case 0:
            // Travelling: the title is source, the localized to string and destination, separated
            // by two spaces, then the amount suffix. Both rows show date followed by time.
            itemViewHolder.titleText.setText(model.getSource()
                    .concat("  ")
                    .concat(context.getResources().getString(R.string.to))
                    .concat("  ")
                    .concat(model.getDestination())
                    .concat(currency));
            itemViewHolder.fromDateLabel.setText(context.getString(R.string.fromdatetime));
            itemViewHolder.toDateLabel.setText(context.getString(R.string.todatetime));
            itemViewHolder.fromDateValue.setText(model.getFromDate()
                    .concat(" ")
                    .concat(model.getFromTime()));
            itemViewHolder.toDateValue.setText(model.getTillDate()
                    .concat(" ")
                    .concat(model.getToTime()));
            break;
            case 1:
            // Lodging: the title is the trimmed hotel or guest house name plus the amount. The
            // rows are labelled check-in and check-out but reuse the from and till date/time
            // fields.
            itemViewHolder.titleText.setText(Utility.trimOrEmpty(model.getHotelOrGuestHouseName()).concat(currency));
            itemViewHolder.fromDateLabel.setText(context.getString(R.string.check_in_date_time));
            itemViewHolder.toDateLabel.setText(context.getString(R.string.check_out_date_time));
            itemViewHolder.fromDateValue.setText(model.getFromDate()
                    .concat(" ")
                    .concat(model.getFromTime()));
            itemViewHolder.toDateValue.setText(model.getTillDate()
                    .concat(" ")
                    .concat(model.getToTime()));
            break;
            case 2:
            // Enroute: the title is the trimmed expense class name plus the amount. Only the first
            // row holds a date/time; the second row shows the particulars text.
            itemViewHolder.titleText.setText(Utility.trimOrEmpty(model.getExpenseClassName()).concat(currency));
            itemViewHolder.fromDateLabel.setText(context.getString(R.string.datetime));
            itemViewHolder.toDateLabel.setText(context.getString(R.string.particulars));
            itemViewHolder.fromDateValue.setText(model.getFromDate().concat(" ").concat(model.getFromTime()));
            itemViewHolder.toDateValue.setText(model.getParticulars());
            break;
            case 3:
            // Conveyance: source and destination are joined with " - " before trimming. The first
            // row shows only the from date with no time, and the second row, labelled class, shows
            // the particulars.
            String conveyanceTitle = Utility.trimOrEmpty(model.getSource().concat(" - ").concat(model.getDestination()));
            itemViewHolder.titleText.setText(conveyanceTitle.concat(currency));
                itemViewHolder.fromDateLabel.setText(context.getString(R.string.date));
                itemViewHolder.toDateLabel.setText(context.getString(R.string.classString));
                itemViewHolder.fromDateValue.setText(model.getFromDate());
                itemViewHolder.toDateValue.setText(model.getParticulars());
            break;
            case 4:
            // Incidental: the title is the from–till date range plus the amount. The second row
            // shows the approved amount with the currency symbol, separate from the claimed amount
            // in the title.
            String incidentalTitle = Utility.trimOrEmpty(model.getFromDate()
                    .concat(" - ")
                    .concat(model.getTillDate()));
            itemViewHolder.titleText.setText(incidentalTitle.concat(currency));
            itemViewHolder.fromDateLabel.setText(context.getString(R.string.particulars));
            itemViewHolder.toDateLabel.setText(context.getString(R.string.approvedbyadmin));
            itemViewHolder.fromDateValue.setText(model.getParticulars());
            itemViewHolder.toDateValue.setText(Utility.trimOrEmpty(model.getCurrencySymbol())
                    .concat(" ")
                    .concat(String.valueOf(model.getApprovedAmount())));
            break;
            case 5:
            // Other expense: the title is just the from date plus the claimed amount. The rows
            // mirror the incidental case.
            itemViewHolder.titleText.setText(model.getFromDate().concat(currency));
            itemViewHolder.fromDateLabel.setText(context.getString(R.string.particulars));
            itemViewHolder.toDateLabel.setText(context.getString(R.string.approvedbyadmin));
            itemViewHolder.fromDateValue.setText(model.getParticulars());
            itemViewHolder.toDateValue.setText(Utility.trimOrEmpty(model.getCurrencySymbol())
                    .concat(" ")
                    .concat(String.valueOf(model.getApprovedAmount())));
            break;
            case 6:
            // Auto allowance: the title is the trimmed source–destination pair with no amount
            // suffix. The date rows match the travelling case.
            String autoAllowanceTitle = model.getSource().concat(" - ").concat(model.getDestination());
            autoAllowanceTitle = Utility.trimOrEmpty(autoAllowanceTitle);
            itemViewHolder.titleText.setText(autoAllowanceTitle);
            itemViewHolder.fromDateLabel.setText(context.getString(R.string.fromdatetime));
            itemViewHolder.toDateLabel.setText(context.getString(R.string.todatetime));
            itemViewHolder.fromDateValue.setText(model.getFromDate()
                    .concat(" ")
                    .concat(model.getFromTime()));
            itemViewHolder.toDateValue.setText(model.getTillDate()
                    .concat(" ")
                    .concat(model.getToTime()));
            break;
            default:
            break;

        }
    }

    /**
     * Receives either a tapped view's resource id or a menu id (1 edit, 2 delete) together with
     * the row's model, so the implementing code must handle both kinds of code.
     */
    public interface OnLineItemActionListener {
        void onLineItemAction(int action, CreateMEDetailReqModel model);
    }

}
