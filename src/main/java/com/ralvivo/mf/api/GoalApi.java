/*
 * Fetches the schemes suggested for a goal through the shared client; goalId and removeSchemes are
 * passed unchanged.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.MFSchemeListModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The schemes suggested for a goal (GetSchemeListByGoalId).
 */
public class GoalApi {

    public static void getSchemesForGoal(Context context, String goalId, String removeSchemes, Callback<List<MFSchemeListModel>> callback) {
        ApiClient.get().getSchemeListByGoalId(goalId, removeSchemes).enqueue(callback);
    }
}
