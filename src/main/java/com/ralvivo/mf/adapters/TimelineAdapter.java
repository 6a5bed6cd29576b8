/*
 * Lists a referral task's status history, one row per entry. The title is the status name, and the
 * subtitle is the converted creation time followed by any remarks. The list passed in is kept as
 * given, and a null list shows no rows.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.ReferralProfileResponseModel;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.List;

/**
 * The status history of a referred user's task, one row a status: its name, date and remarks.
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.Holder> {

    private final Context context;
    private final List<ReferralProfileResponseModel.StatusHistory> history;

    public TimelineAdapter(Context context, List<ReferralProfileResponseModel.StatusHistory> history) {
        this.context = context;
        this.history = history;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mf_item_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ReferralProfileResponseModel.StatusHistory status = history.get(position);
        holder.title.setText(status.getStatusName());
        // Parses createdOn with the pattern yyyy-MM-dd'T'HH:mm:ss as UTC and rewrites it as day,
        // short month name, year and 12-hour time with AM/PM. What comes back for a value that
        // doesn't parse is decided by UserProfileHelper.
        String date = UserProfileHelper.formatDate(status.getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm a", "UTC");
        // Remarks follow a middle dot only when they are non-null and non-empty, so an entry
        // without remarks shows just the date and no trailing separator.
        holder.subtitle.setText(status.getRemarks() == null || status.getRemarks().isEmpty() ? date : date + " · " + status.getRemarks());
    }

    @Override
    public int getItemCount() {
        // Null history shows no rows.
        return history == null ? 0 : history.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, subtitle;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tvMfItemTitle);
            subtitle = view.findViewById(R.id.tvMfItemSubtitle);
        }
    }
}
