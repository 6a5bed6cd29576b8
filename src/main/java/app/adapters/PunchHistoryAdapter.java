/*
 * Shows punch history grouped by date. Each RecyclerView row is one date, holding one line per
 * punch with its time, an in or out icon, mobile and offline markers, and location text. Rows are
 * looked up through dateKeys, an ordered copy of keys, while the row count comes from the map, so
 * setDateKeys must receive the map's keys before binding. Tapping a punch line that has a location
 * either hands the punch to the callback or toggles its location text, depending on employee
 * settings.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import approval.actions.GeoTrackingCallback;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.punchModels.PunchDetailsModel;
import com.bratetra.ess.utilities.Utility;
import com.bratetra.ess.utilities.GlobalData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class PunchHistoryAdapter extends ClickableAdapter {
    private LayoutInflater inflater;
    private LinkedHashMap<String, ArrayList<PunchDetailsModel>> punchesByDate;
    private Context context;
    private GeoTrackingCallback listener;
    private ArrayList<String> dateKeys = new ArrayList<>();

    public PunchHistoryAdapter(Context context, GeoTrackingCallback listener, LinkedHashMap<String, ArrayList<PunchDetailsModel>> punchesByDate)
    {
        this.context = context;
        this.punchesByDate = punchesByDate;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
    }
    @Override
    public void onBindViewHolder(ClickableAdapter.ItemViewHolder holder, int position) {
        PunchGroupViewHolder punchGroupViewHolder = (PunchGroupViewHolder) holder;

        punchGroupViewHolder.appNoView.setText(dateKeys.get(position));
        // A recycled holder still carries the punch lines of the date it showed before. Clearing
        // them first stops lines from piling up across binds.
        if(punchGroupViewHolder.punchContainer.getChildCount()>0){  punchGroupViewHolder.punchContainer.removeAllViews(); }
        ArrayList<PunchDetailsModel> punches = punchesByDate.get(dateKeys.get(position));
        for (int index = 0; index < punches.size(); index++) {
            final PunchDetailsModel punch = punches.get(index);
            // Each punch line is inflated fresh on every bind, so its views start from the layout
            // defaults and only the cases set below need handling.
            View punchTimeLayout = inflater.inflate(R.layout.inflater_punch_time_layout, null);
            LinearLayout innerLayout = punchTimeLayout.findViewById(R.id.llPunchTime);
            TextView timeView = punchTimeLayout.findViewById(R.id.tvPunchTime);
            TextView punchIcon = punchTimeLayout.findViewById(R.id.iconPunchLoc);
            final AppCompatTextView punchDetailView = punchTimeLayout.findViewById(R.id.tvPunchDetail);
            AppCompatImageView punchType = punchTimeLayout.findViewById(R.id.iconPunchType);
            ImageView iconOffline = punchTimeLayout.findViewById(R.id.iconOffline);

            // Even-indexed punches (0, 2, 4…) get the light gray background, striping the list.
            // Odd ones keep the layout's background.
            if (index % 2 == 0) {
                innerLayout.setBackgroundColor(context.getResources().getColor(R.color.color_F7F7F7)); // LIGHT GRAY
            }

            timeView.setText(punch.getTime());

            if(punch.isMobile()){
                punchIcon.setVisibility(View.VISIBLE);
            }else{
                punchIcon.setVisibility(View.INVISIBLE);
            }

            if(punch.isSelraTor()){
                iconOffline.setVisibility(View.VISIBLE);
            }else{
                iconOffline.setVisibility(View.INVISIBLE);
            }

            // A null location leaves the layout's default text in place.
            if(punch.getPunchLocation()!=null)
                punchDetailView.setText(punch.getPunchLocation());

            innerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Punches without a location do nothing on tap. When face recognition or
                    // selfie punch is enabled, the callback receives the punch; otherwise the tap
                    // flips the location text between visible and gone.
                    if(!Utility.isNullOrEmpty(punch.getPunchLocation())) {
                        if (GlobalData.getInstance().getEmployeeDetails().isFaceRecognitionEnabled() || GlobalData.getInstance().getEmployeeDetails().isAllowSelfiePunch()){
                            listener.onItemClick(punch);
                        }else{
                            int visibility = punchDetailView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                            punchDetailView.setVisibility(visibility);
                        }
                    }
                }
            });

            if(punch.getPunchType()!=null && !punch.getPunchType().equals("")) {
                punchType.setVisibility(View.VISIBLE);
                // Only "PunchIn" (in any case) shows the in icon, and any other non-empty type
                // shows the out icon. A null or empty type leaves the icon as the layout defines
                // it.
                if (punch.getPunchType().equalsIgnoreCase("PunchIn"))
                    punchType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_in));
                else
                    punchType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_out));
            }

            punchGroupViewHolder.punchContainer.addView(punchTimeLayout);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.inflater_in_out_punch, parent, false);
        return new PunchGroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count comes from the map, so dateKeys must hold the same keys when the list is laid
        // out.
        return punchesByDate.size();
    }

    /**
     * Copies the keys in their iteration order, which sets the row order. Passing the
     * LinkedHashMap's keySet keeps dates in insertion order.
     */
    public void setDateKeys(Set<String> keys) {
        this.dateKeys.clear();
        this.dateKeys.addAll(keys);
    }

    private class PunchGroupViewHolder extends ItemViewHolder {

        private AppCompatTextView appNoView;
        private AppCompatTextView statusView;
        private LinearLayout punchContainer;
        private AppCompatImageView moreIcon;
        private AppCompatImageView offlineIcon;

        PunchGroupViewHolder(@NonNull View itemView) {
            super(itemView);

            this.appNoView = itemView.findViewById(R.id.tvAppNo);
            this.statusView = itemView.findViewById(R.id.tvAppStatus);
            this.punchContainer = itemView.findViewById(R.id.llInOutPunchTime);
            this.moreIcon = itemView.findViewById(R.id.iconMore);
            this.offlineIcon = itemView.findViewById(R.id.iconOffline);

            // The card's status text and more icon are not used for punch groups.
            this.statusView.setVisibility(View.GONE);
            this.moreIcon.setVisibility(View.GONE);
        }
    }
}
