/*
 * Shows each scheme filter's title in a two-line row and reports the tapped filter and its index
 * through OnNameClickListener. The adapter keeps no selection state of its own.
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
import com.ralvivo.mf.models.FilterInfoResponseModel;

import java.util.List;

/**
 * The names of the scheme filters; a tap on one goes to the listener with its index.
 */
public class FilterNameAdapter extends RecyclerView.Adapter<FilterNameAdapter.Holder> {

    public interface OnNameClickListener {
        void onNameSelected(int index, FilterInfoResponseModel.Filter filter);
    }

    private final Context context;
    private final List<FilterInfoResponseModel.Filter> filters;
    private final OnNameClickListener listener;

    public FilterNameAdapter(Context context, List<FilterInfoResponseModel.Filter> filters, OnNameClickListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mf_item_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.title.setText(filters.get(position).getFilterTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, so it still
                // matches the list if rows have moved since they were bound.
                int index = holder.getAdapterPosition();
                listener.onNameSelected(index, filters.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return filters == null ? 0 : filters.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tvMfItemTitle);
        }
    }
}
