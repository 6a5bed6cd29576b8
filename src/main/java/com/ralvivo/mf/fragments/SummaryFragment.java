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
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The portfolio's "Summary" tab: the holdings added up per scheme category (invested and current
 * value).
 */
public class SummaryFragment extends Fragment {

    public static SummaryFragment newInstance(List<MailbackPortfolioResponseModel.SchemeWiseTrans> schemes) {
        SummaryFragment fragment = new SummaryFragment();
        Bundle args = new Bundle();
        args.putSerializable("Schemes", new ArrayList<>(schemes));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_fragment_transaction_list, container, false);
        List<MailbackPortfolioResponseModel.SchemeWiseTrans> schemes = (List<MailbackPortfolioResponseModel.SchemeWiseTrans>) requireArguments().getSerializable("Schemes");
        final Map<String, double[]> totals = new LinkedHashMap<>();
        for (MailbackPortfolioResponseModel.SchemeWiseTrans scheme : schemes) {
            String category = scheme.getSchemeData().getCategory();
            if (!totals.containsKey(category))
                totals.put(category, new double[2]);
            totals.get(category)[0] += scheme.getInvestedAmount();
            totals.get(category)[1] += scheme.getCurrentValue();
        }
        final List<String> categories = new ArrayList<>(totals.keySet());
        view.findViewById(R.id.tvMfTransactionsEmpty).setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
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
                double[] total = totals.get(categories.get(position));
                ((TextView) holder.itemView.findViewById(R.id.tvMfItemTitle)).setText(categories.get(position));
                ((TextView) holder.itemView.findViewById(R.id.tvMfItemSubtitle)).setText(getString(R.string.mf_summary_values,
                        UserProfileHelper.formatAmount(total[0]), UserProfileHelper.formatAmount(total[1])));
            }

            @Override
            public int getItemCount() {
                return categories.size();
            }
        });
        return view;
    }
}
