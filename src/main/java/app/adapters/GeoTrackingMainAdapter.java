/*
 * Shows one card per geo-tracking summary record, with the formatted tracking date, total
 * kilometres and record count. Tapping a card opens GeoTrackingExpDetailActivity for that record.
 * The list is null until setData supplies one, which also refreshes every row. getItemCount treats
 * null as empty, so the RecyclerView can be attached before data arrives.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.GeoTrackingExpDetailActivity;
import com.bratetra.ess.models.newMonthlyExpenseModels.GeoTrackingExpenseMainResponseModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class GeoTrackingMainAdapter extends RecyclerView.Adapter<GeoTrackingMainAdapter.GeoTrackingMainHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * Null until setData is called.
     */
    ArrayList<GeoTrackingExpenseMainResponseModel> items;

    public GeoTrackingMainAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final GeoTrackingMainHolder holder, int position) {
        final GeoTrackingExpenseMainResponseModel item = items.get(position);
        if (!Utility.isNullOrEmpty(item.getTrackingDate())) {
            // The input and output patterns read as SimpleDateFormat patterns, turning a
            // yyyy-MM-dd'T'HH:mm:ss timestamp into day, abbreviated month and year separated by
            // dashes. When the date is empty, the text view keeps whatever the recycled holder
            // last showed.
            String date = Utility.convertDateFormat(
                    item.getTrackingDate(),
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MMM-yyyy",
                    "IST");
            holder.dateText.setText(date);
        }

        String text = String.valueOf(item.getTotalKMs()).concat(" ").concat(context.getString(R.string.km));
        holder.kmText.setText(text);
        // A leading space is prepended, so 7 records show as " 7".
        holder.countText.setText(" ".concat(String.valueOf(item.getTotalRecords())));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GeoTrackingExpDetailActivity.class);
                // The selected model travels on the intent under this exact key, so the detail
                // activity must read it back with the same spelling. Because putExtra accepts it,
                // the model type is Serializable or Parcelable.
                intent.putExtra("intent_geo_track_exp_speciific_date", items.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public GeoTrackingMainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_geotracking_expense_main_screen, parent, false);
        return new GeoTrackingMainHolder(view);
    }

    public void setData(ArrayList<GeoTrackingExpenseMainResponseModel> items) {
        // Replaces the list by reference and refreshes all rows. Passing null leaves the adapter
        // empty, because getItemCount treats null as zero.
        this.items = items;

        notifyDataSetChanged();
    }

    static class GeoTrackingMainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView dateText,
                kmText,
                countText;
        CardView cardView;

        public GeoTrackingMainHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            this.dateText = itemView.findViewById(R.id.tvGeoTrackingDate);
            this.countText = itemView.findViewById(R.id.tvRecordCount);
            this.kmText = itemView.findViewById(R.id.lblKilometer);
            this.cardView = itemView.findViewById(R.id.layoutItemCard);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
