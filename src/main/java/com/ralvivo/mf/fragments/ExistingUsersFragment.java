/*
 * Referral tab that lists the existing users from the host activity's referralProfile as two-line
 * rows of name and created-on text.
 */
package com.ralvivo.mf.fragments;

import com.ralvivo.mf.activities.ReferralUserProfileActivity;
import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The referral tab "Existing users": the users invited who already had an account.
 */
public class ExistingUsersFragment extends TwoLineListFragment {

    public static ExistingUsersFragment newInstance() {
        return new ExistingUsersFragment();
    }

    @Override
    protected List<String[]> rows() {
        // The host must be ReferralUserProfileActivity with referralProfile already set. A null
        // list of existing users gives no rows.
        ReferralProfileResponseModel profile = ((ReferralUserProfileActivity) requireActivity()).referralProfile;
        List<String[]> rows = new ArrayList<>();
        if (profile.getExistingUsers() != null) {
            for (ReferralProfileResponseModel.ExistingUsers user : profile.getExistingUsers()) {
                rows.add(new String[]{user.getName(), user.getCreatedOn()});
            }
        }
        return rows;
    }
}
