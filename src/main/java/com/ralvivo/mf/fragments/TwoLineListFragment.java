package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;

import java.util.List;

/**
 * A list of two-line rows (title, subtitle) that the subclass builds when the view is made;
 * onRowClick tells it which row was tapped.
 */
abstract class TwoLineListFragment extends Fragment {

    protected abstract List<String[]> rows();

    protected void onRowClick(int position) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_fragment_transaction_list, container, false);
        final List<String[]> rows = rows();
        view.findViewById(R.id.tvMfTransactionsEmpty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = view.findViewById(R.id.rvMfTransactions);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_item_two_lines, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tvMfItemTitle)).setText(rows.get(position)[0]);
                ((TextView) holder.itemView.findViewById(R.id.tvMfItemSubtitle)).setText(rows.get(position)[1]);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRowClick(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        return view;
    }
}
