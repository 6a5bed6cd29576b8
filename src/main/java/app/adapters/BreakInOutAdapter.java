/*
 * Shows a list of break records, each row with a break-in time, a break-out time and a delete
 * icon. Rows come from the public records list, which starts empty and is filled by outside code,
 * and getItemCount follows its size. Tapping delete opens a confirmation dialog. Only its OK
 * button removes the record, refreshes the whole list and reports the new count to the callback.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import approval.actions.BreakListCallback;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.attendanceBreakAppModels.BreakInOutAppModel;

import java.util.ArrayList;
import java.util.List;

public class BreakInOutAdapter extends ClickableAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Public and mutable so callers can fill it directly; no method in this class refreshes the
     * list after such outside changes, and only deletion here calls notifyDataSetChanged.
     */
    public List<BreakInOutAppModel> records;

    private BreakListCallback listener;

    public BreakInOutAdapter(Context context, BreakListCallback listener) {
        records = new ArrayList<>();
        this.context = context;
        this.listener = listener;
        // Resolved once from the given context and reused by every onCreateViewHolder call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_in_out_break, parent, false);
        return new BreakInOutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ((BreakInOutViewHolder) holder).txtBreakInDateTime.setText(records.get(position).ActivityInDateTime);
        ((BreakInOutViewHolder) holder).txtBreakOutDateTime.setText(records.get(position).ActivityOutDateTime);
        ((BreakInOutViewHolder) holder).imgDeleteRecord.setOnClickListener(view -> {
            confirmDelete(position);
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    private void confirmDelete(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete Record");
        builder.setMessage("Are you sure you want to delete this record ?");
        // Only a positive button is set, so closing the dialog any other way leaves the record in
        // place. On OK the record is removed before the count is read, so onBreakCountChanged gets
        // the size after removal: 3 records become 2.
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            records.remove(position);
            notifyDataSetChanged();
            listener.onBreakCountChanged(records.size());
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private class BreakInOutViewHolder extends ItemViewHolder {
        AppCompatTextView txtBreakInDateTime;
        AppCompatTextView txtBreakOutDateTime;
        AppCompatImageView imgDeleteRecord;

        BreakInOutViewHolder(View itemView) {
            super(itemView);
            txtBreakInDateTime = itemView.findViewById(R.id.txtBreakInDateTimeAdapter);
            txtBreakOutDateTime = itemView.findViewById(R.id.txtBreakOutDateTimeAdapter);
            imgDeleteRecord = itemView.findViewById(R.id.imgDeleteInOutRecord);
        }



    }
}
