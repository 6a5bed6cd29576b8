/*
 * Groups the portfolio's per-scheme holdings by scheme category and shows one row per category
 * with the summed invested amount and current value. The scheme list travels in the fragment
 * arguments as a serialized ArrayList, and rows() reads it back each time the view is built.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;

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
public class SummaryFragment extends TwoLineListFragment {

    public static SummaryFragment newInstance(List<MailbackPortfolioResponseModel.SchemeWiseTrans> schemes) {
        SummaryFragment fragment = new SummaryFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because putSerializable needs a Serializable list; its elements
        // must be Serializable as well.
        args.putSerializable("Schemes", new ArrayList<>(schemes));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<String[]> rows() {
        List<MailbackPortfolioResponseModel.SchemeWiseTrans> schemes = (List<MailbackPortfolioResponseModel.SchemeWiseTrans>) requireArguments().getSerializable("Schemes");
        // LinkedHashMap keeps categories in first-seen order, so the rows follow the order of the
        // schemes.
        Map<String, double[]> totals = new LinkedHashMap<>();
        for (MailbackPortfolioResponseModel.SchemeWiseTrans scheme : schemes) {
            String category = scheme.getSchemeData().getCategory();
            if (!totals.containsKey(category))
                totals.put(category, new double[2]);
            totals.get(category)[0] += scheme.getInvestedAmount();
            totals.get(category)[1] += scheme.getCurrentValue();
        }
        List<String[]> rows = new ArrayList<>();
        // Both sums go through formatAmount into the mf_summary_values subtitle, with the category
        // as the title.
        for (Map.Entry<String, double[]> total : totals.entrySet())
            rows.add(new String[]{total.getKey(), getString(R.string.mf_summary_values,
                    UserProfileHelper.formatAmount(total.getValue()[0]), UserProfileHelper.formatAmount(total.getValue()[1]))});
        return rows;
    }
}
