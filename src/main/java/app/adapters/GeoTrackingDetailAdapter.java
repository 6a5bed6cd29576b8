/*
 * Lists geo-tracking records as collapsible rows. Each row has a header with the activity time and
 * distance, and a details section with address, coordinates, accuracy, device info and remarks.
 * Expansion state is kept on each GeoTrackingExpDetailModel rather than in the view holder, so
 * recycled holders are reset from the model on every bind. Tapping a header flips that flag and
 * asks RecyclerView to rebind the row, which applies the new visibility and arrow icon. setItems
 * swaps the whole list and refreshes every row.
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

import approval.actions.GeoTrackingCallback;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.newMonthlyExpenseModels.GeoTrackingExpDetailModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GeoTrackingDetailAdapter extends ClickableAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GeoTrackingExpDetailModel> items = new ArrayList<>();

    public GeoTrackingDetailAdapter(Context context,
                                    GeoTrackingCallback listener,
                                    ArrayList<GeoTrackingExpDetailModel> requestTypes,
                                    LinkedHashMap<String, ArrayList<GeoTrackingExpDetailModel>> map) {
        ArrayList<GeoTrackingExpDetailModel> convertedList = new ArrayList<>();

        this.context = context;
        // The caller's list becomes the backing list by reference.
        this.items = requestTypes;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        GeoTrackingDetailHolder geoTrackingDetailHolder = (GeoTrackingDetailHolder) holder;
        final GeoTrackingExpDetailModel item = items.get(position);
        // Visibility and arrow are set from the model on every bind because holders are recycled.
        // Without this, a reused holder would keep the previous row's expanded or collapsed state.
        boolean expanded = item.isExpanded();
        geoTrackingDetailHolder.detailsLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        geoTrackingDetailHolder.expandArrow.setImageResource(expanded ? R.drawable.ic_angle_up_solid : R.drawable.ic_angle_down_solid);

        //set date time
        try {
            if (!Utility.isNullOrEmpty(item.getActivityTime())) {
                // Takes the text after the first T, so a value ending in T14:30:00 gives 14:30:00,
                // which the hh:mm a pattern renders as 02:30 PM. A value with no T makes index 1
                // throw; the catch below prints the error and leaves the header text unchanged.
                String time = item.getActivityTime().split("T")[1];
                time = Utility.convertDateFormat(time, "HH:mm:ss", "hh:mm a", "IST");
                geoTrackingDetailHolder.headerText.setText(Utility.trimOrEmpty(time));
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
        }

        // Distance is printed with String.valueOf, then a space and the km string resource. For
        // example, 12.5 becomes 12.5 followed by that resource text.
        geoTrackingDetailHolder.distanceText.setText(String.valueOf(item.getDistance()).concat(" ").concat(context.getString(R.string.km)));
        geoTrackingDetailHolder.addressText.setText(Utility.trimOrEmpty(item.getLocation()));
        // Coordinates are joined as latitude/longitude, so 10.5 and 20.25 show as 10.5/20.25.
        geoTrackingDetailHolder.latLongText.setText(String.valueOf(item.getLatitude()).concat("/").concat(String.valueOf(item.getLongitude())));
        geoTrackingDetailHolder.accuracyText.setText(String.valueOf(item.getAccuracy()));
        geoTrackingDetailHolder.deviceInfoText.setText(Utility.trimOrEmpty(item.getDeviceInfo()));
        geoTrackingDetailHolder.remarksText.setText(Utility.trimOrEmpty(item.getRemarks()));

        geoTrackingDetailHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean expanded = item.isExpanded();
                item.setExpanded(!expanded);
                // position is the value captured when this row was bound. notifyItemChanged makes
                // RecyclerView call onBindViewHolder again for it, and that call reads the flipped
                // flag.
                notifyItemChanged(position);
            }
        });

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.infalter_geo_track_exp_detail_line_item, parent, false);
        return new GeoTrackingDetailHolder(view);
    }

    public void setItems(ArrayList<GeoTrackingExpDetailModel> items) {
        // A null list is ignored, so the previous rows stay on screen.
        if (items == null) return;

        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    private class GeoTrackingDetailHolder extends ItemViewHolder {

        private AppCompatTextView
                headerText,
                distanceText,
                addressText,
                latLongText,
                accuracyText,
                deviceInfoText,
                remarksText;

        private RelativeLayout headerLayout;
        private AppCompatImageView expandArrow;
        private LinearLayout detailsLayout;

        GeoTrackingDetailHolder(View view) {
            super(view);

            headerText = view.findViewById(R.id.tvGeoTrackExpDetailHeader);
            distanceText = view.findViewById(R.id.tvGeoTrackExpDetailKm);
            addressText = view.findViewById(R.id.tvAddressTrack);
            latLongText = view.findViewById(R.id.tvLatLong);
            accuracyText = view.findViewById(R.id.tvAccuracy);
            deviceInfoText = view.findViewById(R.id.tvDeviceInfo);
            remarksText = view.findViewById(R.id.tvRemarks);

            headerLayout = view.findViewById(R.id.relHeaderDateKm);
            expandArrow = view.findViewById(R.id.imgUpDownArroeDetailGeoTrackExp);
            detailsLayout = view.findViewById(R.id.layoutExpandedDetail);

            // Rows start collapsed. onBindViewHolder overrides this from the model on each bind.
            detailsLayout.setVisibility(View.GONE);

        }


    }

}
