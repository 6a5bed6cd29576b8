/*
 * Flattens the referral profile into one row per task of each referred user: the title is "name ·
 * task" and the subtitle is the current status name. The tasks list is filled in the same order as
 * the rows. A row position therefore indexes straight into it when onRowClick opens
 * ReferredUserTaskDetailActivity with that task as the "ReferredUserTaskData" extra.
 */
package com.ralvivo.mf.fragments;

import android.content.Intent;

import com.ralvivo.mf.activities.ReferralUserProfileActivity;
import com.ralvivo.mf.activities.ReferredUserTaskDetailActivity;
import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The referral tab "Referred users": each task of each user the user referred, with its status; a
 * task opens its detail (ReferredUserTaskDetailActivity, "ReferredUserTaskData").
 */
public class ReferredUsersFragment extends TwoLineListFragment {

    /**
     * Runs parallel to the list rows() returns: entry i here is row i.
     */
    private final List<ReferralProfileResponseModel.Task> tasks = new ArrayList<>();

    public static ReferredUsersFragment newInstance() {
        return new ReferredUsersFragment();
    }

    @Override
    protected List<String[]> rows() {
        ReferralProfileResponseModel profile = ((ReferralUserProfileActivity) requireActivity()).referralProfile;
        List<String[]> rows = new ArrayList<>();
        // Cleared so that a rebuilt view doesn't append tasks after the old ones and shift every
        // index.
        tasks.clear();
        // A missing referral list, or a referral with no tasks, just gives fewer rows. For
        // example, two users with 2 and 0 tasks give 2 rows.
        if (profile.getReferral() != null) {
            for (ReferralProfileResponseModel.Referral referral : profile.getReferral()) {
                if (referral.getTask() == null)
                    continue;
                for (ReferralProfileResponseModel.Task task : referral.getTask()) {
                    tasks.add(task);
                    // A task with no current status shows an empty subtitle.
                    rows.add(new String[]{referral.getName() + " · " + task.getTaskName(),
                            task.getCurrentStatus() != null ? task.getCurrentStatus().getStatusName() : ""});
                }
            }
        }
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        Intent intent = new Intent(getActivity(), ReferredUserTaskDetailActivity.class);
        // The position comes from the same rows() call that filled tasks, so it is in range.
        intent.putExtra("ReferredUserTaskData", tasks.get(position));
        startActivity(intent);
    }
}
