/*
 * Wraps the given BulkApprovalReqModel list under the single JSON key "ActionList", storing the
 * list as passed.
 */
package com.bratetra.ess.models.approvalModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BulkApprovalMainModel {

    @SerializedName("ActionList")
    private List<BulkApprovalReqModel> ActionList;

    public BulkApprovalMainModel(List<BulkApprovalReqModel> actionList) {
        ActionList = actionList;
    }
}
