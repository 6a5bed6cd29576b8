/*
 * Base for simple list tabs: a subclass supplies rows() and may override onRowClick. onCreateView
 * calls rows() once per view build and shows the empty text when no rows come back. It then hands
 * the rows to OrderRowAdapter, and the adapter's click callback is forwarded to onRowClick with
 * the tapped position.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.OrderRowAdapter;

import java.util.List;

/**
 * A list of two-line rows (title, subtitle) that the subclass builds when the view is made;
 * onRowClick tells it which row was tapped.
 */
abstract class TwoLineListFragment extends Fragment {

    /**
     * Called while the view is built, so it can read the activity and arguments. It must not
     * return null, because its emptiness picks the empty text.
     */
    protected abstract List<String[]> rows();

    /**
     * Does nothing by default, so tapping a row has no effect unless a subclass overrides this.
     */
    protected void onRowClick(int position) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the transaction list layout for its empty text and RecyclerView.
        View view = inflater.inflate(R.layout.mf_fragment_transaction_list, container, false);
        final List<String[]> rows = rows();
        view.findViewById(R.id.tvMfTransactionsEmpty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = view.findViewById(R.id.rvMfTransactions);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new OrderRowAdapter(getContext(), rows, new OrderRowAdapter.OnRowClickListener() {
            @Override
            public void onRowClick(int position) {
                // The qualified call reaches the fragment's method, not the listener's own
                // onRowClick, which would recurse.
                TwoLineListFragment.this.onRowClick(position);
            }
        }));
        return view;
    }
}
