/*
 * Lists portfolio schemes as two-line rows: the scheme's full name over its invested amount,
 * current value and available units. Tapping a row opens FolioListActivity for that scheme. The
 * schemes travel in the arguments as a serializable ArrayList, so they survive recreation.
 */
package com.ralvivo.mf.fragments;

import android.content.Intent;
import android.os.Bundle;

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
public class FundListFragment extends TwoLineListFragment {

    private List<MailbackPortfolioResponseModel.SchemeWiseTrans> schemes;

    public static FundListFragment newInstance(List<MailbackPortfolioResponseModel.SchemeWiseTrans> schemes) {
        FundListFragment fragment = new FundListFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because putSerializable needs a Serializable list.
        args.putSerializable("Schemes", new ArrayList<>(schemes));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<String[]> rows() {
        // schemes is filled only here, so onRowClick relies on rows() having run first. Row
        // positions match the list's indexes.
        schemes = (List<MailbackPortfolioResponseModel.SchemeWiseTrans>) requireArguments().getSerializable("Schemes");
        List<String[]> rows = new ArrayList<>();
        for (MailbackPortfolioResponseModel.SchemeWiseTrans scheme : schemes)
            rows.add(new String[]{scheme.getSchemeData().getSchemeFullName(), getString(R.string.mf_fund_values,
                    UserProfileHelper.formatAmount(scheme.getInvestedAmount()), UserProfileHelper.formatAmount(scheme.getCurrentValue()),
                    UserProfileHelper.formatUnits(scheme.getAvailableUnits()))});
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        Intent intent = new Intent(getActivity(), FolioListActivity.class);
        intent.putExtra("PortfolioScheme", schemes.get(position));
        // Started from the activity, not the fragment, so result code 2011 arrives at the
        // activity's onActivityResult.
        requireActivity().startActivityForResult(intent, 2011);
    }
}
