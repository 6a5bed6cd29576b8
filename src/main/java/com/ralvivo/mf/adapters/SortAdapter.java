/*
 * Shows each sort order as one tappable row, with the title bold when that order is marked
 * selected, and passes the tapped order to the listener. The adapter keeps the list reference the
 * caller passed in. A change to an order's selection therefore shows only after the caller
 * notifies the adapter and the rows bind again.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.FilterInfoResponseModel;

import java.util.List;

/**
 * The sort orders of the scheme list, the selected one in bold; a tap goes to the listener.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.Holder> {

    public interface OnSortSelectedListener {
        void onSortSelected(FilterInfoResponseModel.Sort sort);
    }

    private final Context context;
    private final List<FilterInfoResponseModel.Sort> sorts;
    private final OnSortSelectedListener listener;

    public SortAdapter(Context context, List<FilterInfoResponseModel.Sort> sorts, OnSortSelectedListener listener) {
        this.context = context;
        this.sorts = sorts;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mf_item_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final FilterInfoResponseModel.Sort sort = sorts.get(position);
        holder.title.setText(sort.getSortBy());
        // Both branches set a typeface because rows are recycled. If only BOLD were ever set, a
        // reused row would stay bold for an order that is not selected.
        holder.title.setTypeface(null, sort.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
        // The listener is set again on every bind, so a recycled row reports the order it shows
        // now, captured as the final local sort.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSortSelected(sort);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return sorts == null ? 0 : sorts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tvMfItemTitle);
        }
    }
}
