package com.ralvivo.mf.fragments;

import android.content.Intent;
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
import com.ralvivo.mf.activities.FolioListActivity;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The portfolio's "Fund List" tab: one row per scheme held; a row opens its folios
 * (FolioListActivity, "PortfolioScheme") for a result (2011) that redraws the portfolio.
 */
public class FundListFragment extends Fragment {

    private List<MailbackPortfolioResponseModel.SchemeWiseTrans> schemes = new ArrayList<>();

    public static FundListFragment newInstance(List<MailbackPortfolioResponseModel.SchemeWiseTrans> schemes) {
        FundListFragment fragment = new FundListFragment();
        Bundle args = new Bundle();
        args.putSerializable("Schemes", new ArrayList<>(schemes));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_fragment_transaction_list, container, false);
        schemes = (List<MailbackPortfolioResponseModel.SchemeWiseTrans>) requireArguments().getSerializable("Schemes");
        view.findViewById(R.id.tvMfTransactionsEmpty).setVisibility(schemes.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = view.findViewById(R.id.rvMfTransactions);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_item_two_lines, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final MailbackPortfolioResponseModel.SchemeWiseTrans scheme = schemes.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tvMfItemTitle)).setText(scheme.getSchemeData().getSchemeFullName());
                ((TextView) holder.itemView.findViewById(R.id.tvMfItemSubtitle)).setText(getString(R.string.mf_fund_values,
                        UserProfileHelper.formatAmount(scheme.getInvestedAmount()), UserProfileHelper.formatAmount(scheme.getCurrentValue()),
                        UserProfileHelper.formatUnits(scheme.getAvailableUnits())));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), FolioListActivity.class);
                        intent.putExtra("PortfolioScheme", scheme);
                        requireActivity().startActivityForResult(intent, 2011);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return schemes.size();
            }
        });
        return view;
    }
}
