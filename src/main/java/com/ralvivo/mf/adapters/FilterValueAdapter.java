/*
 * Shows the values of one filter at a time, chosen by selectedFilter, as check boxes. Their
 * checked state is stored on the filter model itself, so it survives switching between filters.
 * setSelectedFilter swaps the filter shown and rebinds every row. A click writes the new state to
 * the model first, then passes the filter index, the filter title, the value index and the value
 * text to the listener.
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
import com.ralvivo.mf.models.FilterInfoResponseModel;

import java.util.List;

/**
 * The values of the selected filter, each with its check box; checking one records it on the
 * filter and tells the listener.
 */
public class FilterValueAdapter extends RecyclerView.Adapter<FilterValueAdapter.Holder> {

    public interface OnValueCheckedListener {
        void onValueChecked(int filterIndex, String filterName, int valueIndex, String value, boolean isChecked);
    }

    private final Context context;
    private final List<FilterInfoResponseModel.Filter> filters;
    private final OnValueCheckedListener listener;
    /**
     * Index in filters of the filter whose values are shown; it starts at the first filter.
     */
    private int selectedFilter = 0;

    public FilterValueAdapter(Context context, List<FilterInfoResponseModel.Filter> filters, OnValueCheckedListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    public void setSelectedFilter(int index) {
        selectedFilter = index;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mf_item_check, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final FilterInfoResponseModel.Filter filter = filters.get(selectedFilter);
        // Captured at bind, so a click reports the filter that was shown when the row was bound.
        final int filterIndex = selectedFilter;
        // Clears any change listener left on the recycled box before setChecked, so restoring
        // state at bind is not taken for a user change; user changes come through the click
        // listener set below.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setText(filter.getFilterValue(position));
        holder.check.setChecked(filter.getCheckedFilterValues(position));
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int valueIndex = holder.getAdapterPosition();
                boolean checked = holder.check.isChecked();
                filter.setCheckedFilterValues(valueIndex, checked);
                listener.onValueChecked(filterIndex, filter.getFilterTitle(), valueIndex, filter.getFilterValue(valueIndex), checked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null or empty filters give no rows; otherwise the row count is the size of the selected
        // filter's value list.
        return filters == null || filters.isEmpty() ? 0 : filters.get(selectedFilter).getFilterValues().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;

        Holder(View view) {
            super(view);
            check = view.findViewById(R.id.cbMfItem);
        }
    }
}
