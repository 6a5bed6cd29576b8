/*
 * Shows one scheme's transactions for a fixed status, narrowed by a type filter the parent can
 * change at any time through setFilter. The scheme and status come from the arguments and are read
 * in onCreateView. Both onCreateView and setFilter call show(), which refills the shown list from
 * getTransactionsByStatusAndType and refreshes the adapter and the empty text. show() returns
 * early until the view exists, so a setFilter call before onCreateView only records the filter,
 * and it is applied when the view is built.
 */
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
import com.ralvivo.mf.models.PortfolioResponseModel;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The transactions of one scheme with one status ("All", "Pending", ...), narrowed to a type by
 * setFilter ("All", "Lumpsum", "SIP", "Redeem").
 */
public class TransactionListFragment extends Fragment {

    /**
     * Stays null until onCreateView reads the arguments.
     */
    private PortfolioResponseModel.Schemes schemes;
    private String status;
    /**
     * Starts at "All" and lives on the fragment, so it is kept when the view is rebuilt.
     */
    private String typeFilter = "All";
    /**
     * The adapter reads this list directly; show() changes it in place and then calls
     * notifyDataSetChanged.
     */
    private final List<PortfolioResponseModel.Transactions> shown = new ArrayList<>();
    private RecyclerView list;
    private TextView emptyText;

    public static TransactionListFragment newInstance(PortfolioResponseModel.Schemes schemes, String status) {
        TransactionListFragment fragment = new TransactionListFragment();
        Bundle args = new Bundle();
        args.putSerializable("Schemes", schemes);
        args.putString("Status", status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Before the view exists this only stores the filter; show() returns early and the filter is
     * applied in onCreateView.
     */
    public void setFilter(String typeFilter) {
        this.typeFilter = typeFilter;
        show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_fragment_transaction_list, container, false);
        schemes = (PortfolioResponseModel.Schemes) requireArguments().getSerializable("Schemes");
        status = requireArguments().getString("Status");
        emptyText = view.findViewById(R.id.tvMfTransactionsEmpty);
        list = view.findViewById(R.id.rvMfTransactions);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adapter over shown using the two-line item layout. The title is the type and formatted
        // value, and the subtitle is the status and creation date.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The trailing {} makes an anonymous subclass because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_item_two_lines, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                PortfolioResponseModel.Transactions transaction = shown.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tvMfItemTitle)).setText(transaction.getType() + " · ₹ " + UserProfileHelper.formatAmount(transaction.getValue()));
                ((TextView) holder.itemView.findViewById(R.id.tvMfItemSubtitle)).setText(transaction.getStatus() + " · " + transaction.getCreatedOn());
            }

            @Override
            public int getItemCount() {
                return shown.size();
            }
        });
        show();
        return view;
    }

    private void show() {
        // Covers the time before onCreateView and a scheme with no sorted transactions; in either
        // case the previous rows and empty text stay as they were.
        if (list == null || schemes == null || schemes.getSortedTransactions() == null) {
            return;
        }
        shown.clear();
        shown.addAll(schemes.getTransactionsByStatusAndType(status, typeFilter));
        list.getAdapter().notifyDataSetChanged();
        // The empty text is shown only when the status and type leave no transactions.
        emptyText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
