/*
 * Lists help-desk query types by their trimmed Subject. On a tap it passes the tapped type's
 * untrimmed Subject to SelectQueryTypeActivity.returnSelectedQueryType. The activity is both the
 * inflation context and the receiver of the choice, so the adapter works only inside that screen.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.SelectQueryTypeActivity;
import com.bratetra.ess.models.helpDeskSupport.QueryTypeModel;
import com.bratetra.ess.utilities.Utility;

import java.util.List;

/**
 * Help-desk query types. Tapping one returns it to the screen that asked for a query type.
 */
public class QueryTypeAdapter extends RecyclerView.Adapter<QueryTypeAdapter.QueryTypeViewHolder> {

    private SelectQueryTypeActivity activity;
    private List<QueryTypeModel> queryTypes;

    public QueryTypeAdapter(SelectQueryTypeActivity activity, List<QueryTypeModel> queryTypes) {
        this.activity = activity;
        this.queryTypes = queryTypes;
    }

    @Override
    public int getItemCount() {
        return queryTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull QueryTypeViewHolder holder, int position) {
        holder.subjectText.setText(Utility.trimOrEmpty(queryTypes.get(position).Subject));
        // The click handler is set again on every bind and reads the position at tap time. It
        // therefore returns the type the row shows now, not the one it was first bound with.
        holder.itemView.setOnClickListener(v ->
                activity.returnSelectedQueryType(queryTypes.get(holder.getAdapterPosition()).Subject));
    }

    @NonNull
    @Override
    public QueryTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A new inflater is obtained from the activity each time a holder is created, rather than
        // being cached.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.inflater_query_type, parent, false);
        return new QueryTypeViewHolder(itemView);
    }

    static class QueryTypeViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView subjectText;

        QueryTypeViewHolder(View view) {
            super(view);
            subjectText = view.findViewById(R.id.tvQueryTypeSubject);
        }
    }
}
