/*
 * Shows a list of tracked locations. Each row has a place name, a time of day, the coordinates, an
 * index label and an optional remark. Rows come from two parallel lists: locations supplies the
 * data, and indexNumbers supplies the label for the same position. indexNumbers must therefore
 * hold at least as many entries as locations, since the row count follows locations alone.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.GeoTracking.TrackingListDataModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class TrackingListAdapter extends ClickableAdapter {

    private Context context;
    private ArrayList<TrackingListDataModel> locations;
    private ArrayList<String> indexNumbers;

    /**
     * Both lists are kept by reference, so changes the caller makes to them are seen on the next
     * bind.
     */
    public TrackingListAdapter(Context context, ArrayList<TrackingListDataModel> locations, ArrayList<String> indexNumbers) {
        this.context = context;
        this.locations = locations;
        this.indexNumbers = indexNumbers;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * A null location name shows the fixed text Address Not Found. Coordinates are joined as
     * latitude then longitude, so 12.97 and 77.59 give "12.97 , 77.59". An index label of 3
     * becomes "3 ) ".
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ((TrackingListViewHolder) holder).txtLocationName.setText(locations.get(position).getLocationName()!=null ? locations.get(position).getLocationName() : "Address Not Found");

        // Reformats a yyyy-MM-dd'T'HH:mm:ss timestamp into a 12-hour time with AM/PM, so only the
        // time of day is shown and the date part is dropped.
        String dateAndTime = Utility.convertDateFormat(locations.get(position).getDeviceActivityTime(),"yyyy-MM-dd'T'HH:mm:ss","hh:mm a","IST");
        ((TrackingListViewHolder) holder).txtLocationDateAndTime.setText(dateAndTime);

        ((TrackingListViewHolder) holder).txtLocationLatLong.setText(locations.get(position).getLatitude().concat(" , ").concat(locations.get(position).getLongitude()));

        ((TrackingListViewHolder) holder).txtIndexNo.setText(indexNumbers.get(position).concat(" ) "));

        // Null and empty remarks both hide the block. The GONE branch is needed because a recycled
        // holder may still show the previous row's remark.
        if (locations.get(position).getRemark()!=null && !locations.get(position).getRemark().equals("")) {
            ((TrackingListViewHolder) holder).layoutRemark.setVisibility(View.VISIBLE);
            ((TrackingListViewHolder) holder).txtRemark.setText(locations.get(position).getRemark());
        } else {
            ((TrackingListViewHolder) holder).layoutRemark.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is fetched from the stored context on each holder creation rather than kept
        // in a field.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_tracklist_adapter,parent,false);
        return new TrackingListViewHolder(view);
    }

    private class TrackingListViewHolder extends ItemViewHolder {

          private AppCompatTextView txtLocationName,txtLocationDateAndTime,txtLocationLatLong,txtIndexNo;
          private LinearLayout layoutRemark;
          private AppCompatTextView txtRemark;

        TrackingListViewHolder(View itemView) {
            super(itemView);
             txtLocationName=itemView.findViewById(R.id.txtLocationNameTrackingListAdapter);
             txtLocationDateAndTime=itemView.findViewById(R.id.txtLocationDateAndTimeTrackingListAdapter);
             txtLocationLatLong=itemView.findViewById(R.id.txtLocationLatLongTrackingListAdapter);
             txtIndexNo=itemView.findViewById(R.id.txtIndexNoTrackingListAdapter);
             layoutRemark=itemView.findViewById(R.id.layoutRemarkGeoTracking);
             txtRemark = itemView.findViewById(R.id.txtRemarkGeoTracking);
        }
    }
}
