/*
 * Shows schemes as check boxes and keeps the selection in a separate list shared with the caller.
 * A box is checked when selectedOf finds an entry with the same non-null Id. A click never edits
 * that list; it only tells the listener whether to add or remove. appendSchemes grows the page
 * list in place with a range insert.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.MFSchemeListModel;

import java.util.List;

/**
 * Schemes to pick for a goal, each with its check box, checked while it is among the selected
 * ones (matched by Id, so a page loaded again keeps its checks); checking one tells the listener.
 */
public class SchemeListAdapter extends RecyclerView.Adapter<SchemeListAdapter.Holder> {

    public interface OnSchemeSelectListener {
        void onSchemeSelected(MFSchemeListModel scheme, boolean isAdded);
    }

    private final Context context;
    private final List<MFSchemeListModel> schemes;
    private final List<MFSchemeListModel> selected;
    private final OnSchemeSelectListener listener;

    public SchemeListAdapter(Context context, List<MFSchemeListModel> schemes, List<MFSchemeListModel> selected, OnSchemeSelectListener listener) {
        this.context = context;
        this.schemes = schemes;
        this.selected = selected;
        this.listener = listener;
    }

    public void appendSchemes(List<MFSchemeListModel> more) {
        int start = schemes.size();
        schemes.addAll(more);
        // Notifies only the inserted range, which starts at the old size; for example, 20 rows
        // plus 10 more inserts positions 20 to 29 without rebinding the first 20.
        notifyItemRangeInserted(start, more.size());
    }

    private MFSchemeListModel selectedOf(MFSchemeListModel scheme) {
        for (MFSchemeListModel item : selected) {
            // Matching by Id rather than by reference lets freshly loaded models match stored
            // selections; a selected item with a null Id never matches.
            if (item.getId() != null && item.getId().equals(scheme.getId())) {
                return item;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mf_item_check, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final MFSchemeListModel scheme = schemes.get(position);
        holder.check.setText(scheme.getSchemeFullName());
        holder.check.setChecked(selectedOf(scheme) != null);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MFSchemeListModel kept = selectedOf(scheme);
                // On removal the stored instance is passed rather than the row's, so a listener
                // that removes by reference finds it. isAdded is true only when no match was
                // found; for example, an unselected scheme sends the row's own model with true.
                listener.onSchemeSelected(kept != null ? kept : scheme, kept == null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return schemes.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;

        Holder(View view) {
            super(view);
            check = view.findViewById(R.id.cbMfItem);
        }
    }
}
