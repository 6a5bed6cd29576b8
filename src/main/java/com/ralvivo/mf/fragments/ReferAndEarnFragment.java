/*
 * Builds a fixed five-row list from the referral profile held by ReferralUserProfileActivity: the
 * link, total earning, paid and payable amounts in rupees, and a task line formatted from the
 * completed and in-progress counts. TwoLineListFragment reads the rows once per view build, so the
 * activity's referralProfile must be set before this tab creates its view.
 */
package com.ralvivo.mf.fragments;

import com.bratetra.ess.R;
import com.ralvivo.mf.activities.ReferralUserProfileActivity;
import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The referral tab "Refer and earn": the user's referral link and what the referrals earned.
 */
public class ReferAndEarnFragment extends TwoLineListFragment {

    public static ReferAndEarnFragment newInstance() {
        return new ReferAndEarnFragment();
    }

    @Override
    protected List<String[]> rows() {
        // requireActivity throws when the fragment is detached, and the cast needs a
        // ReferralUserProfileActivity host.
        ReferralProfileResponseModel profile = ((ReferralUserProfileActivity) requireActivity()).referralProfile;
        List<String[]> rows = new ArrayList<>();
        // String.valueOf turns a null link into the text "null" instead of throwing.
        rows.add(new String[]{getString(R.string.mf_referral_link), String.valueOf(profile.getRefLink())});
        // The amounts are appended as the getters return them, with no formatAmount call.
        rows.add(new String[]{getString(R.string.mf_total_earning), "₹ " + profile.getTotalEarning()});
        rows.add(new String[]{getString(R.string.mf_paid_amount), "₹ " + profile.getTotalPaidAmount()});
        rows.add(new String[]{getString(R.string.mf_payable_amount), "₹ " + profile.getTotalPayableAmount()});
        rows.add(new String[]{getString(R.string.mf_tasks), getString(R.string.mf_tasks_count, profile.getTaskCompleted(), profile.getTaskInProgress())});
        return rows;
    }
}
