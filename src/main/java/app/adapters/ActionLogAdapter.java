/*
 * Shows a workflow state log as a RecyclerView list, with one row per
 * EntityWorkFlowStateLogListModel: its state, remarks, the user who acted and when. The adapter
 * keeps the list it was given rather than a copy, so the caller's later changes show up once the
 * adapter is notified. onCreateViewHolder inflates line_item_action_log and looks up its four text
 * views once. onBindViewHolder then fills them from the entry at that position, turning empty
 * remarks and dates into a dash through Utility.trimOrDash.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.models.newMonthlyExpenseModels.EntityWorkFlowStateLogListModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class ActionLogAdapter extends RecyclerView.Adapter<ActionLogAdapter.ActionLogViewHolder> {
    /**
     * Same list object the caller passed in; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<EntityWorkFlowStateLogListModel> entries;
    private LayoutInflater inflater;

    public ActionLogAdapter(Context context, ArrayList<EntityWorkFlowStateLogListModel> arrayList) {
        this.entries = arrayList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public ActionLogAdapter.ActionLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.line_item_action_log, parent, false);
        return new ActionLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActionLogAdapter.ActionLogViewHolder holder, int position) {
        EntityWorkFlowStateLogListModel entry = entries.get(position);

        holder.statusView.setText(entry.getState());
        holder.remarksView.setText(Utility.trimOrDash(entry.getRemarks()));
        // Stays "-" when the entry has no updatedBy record.
        String user = "-";
        if (entry.getUpdatedBy() != null) {
            user = entry.getUpdatedBy().getDisplayUserName();
            // When the display name is "ESS" in any letter case and an employee record is present,
            // the row shows the employee code and name instead, such as "E101 - name"; otherwise
            // the display name is used as it is.
            if (entry.getUpdatedBy().getDisplayUserName().equalsIgnoreCase("ESS") && entry.getUpdatedByEmployee() != null) {
                user = entry.getUpdatedByEmployee()
                        .getEmpCode().concat(" - ").concat(
                                entry.getUpdatedByEmployee()
                                        .getName());
            }
        }
        holder.userView.setText(user);
        // updatedOn is parsed as "yyyy-MM-dd'T'HH:mm:ss" in IST and shown as "dd-MM-yyyy HH:mm".
        // The result goes through trimOrDash before display.
        String date = Utility.convertDateFormat(entry.getUpdatedOn(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm", "IST");
        holder.updatedOnView.setText(Utility.trimOrDash(date));
    }

    static class ActionLogViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView userView, remarksView, updatedOnView, statusView;

        ActionLogViewHolder(View itemView) {
            super(itemView);
            this.userView = itemView.findViewById(R.id.tvUserDetail);
            this.remarksView = itemView.findViewById(R.id.tvRemarks);
            this.updatedOnView = itemView.findViewById(R.id.tvUpdatedOn);
            this.statusView = itemView.findViewById(R.id.tvUpdateStatus);
        }
    }
}
