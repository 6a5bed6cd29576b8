/*
 * Displays prebuilt text rows, each a String array whose first element is the title and second the
 * subtitle. Taps are reported by adapter position, and the screen looks up its own data.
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

import java.util.List;

/**
 * Rows of the order and SIP lists: a title (the scheme) and a line under it (amount and status).
 * A tap hands the row's position to the screen.
 */
public class OrderRowAdapter extends RecyclerView.Adapter<OrderRowAdapter.Holder> {

    public interface OnRowClickListener {
        void onRowClick(int position);
    }

    private final Context context;
    /**
     * Each array needs at least two elements; a shorter one throws ArrayIndexOutOfBoundsException
     * when it is bound.
     */
    private final List<String[]> rows;
    private final OnRowClickListener listener;

    public OrderRowAdapter(Context context, List<String[]> rows, OnRowClickListener listener) {
        this.context = context;
        this.rows = rows;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mf_item_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.title.setText(rows.get(position)[0]);
        holder.subtitle.setText(rows.get(position)[1]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is taken at click time rather than at bind, so it follows the row's
                // current place.
                listener.onRowClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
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
