/*
 * Groups approval items read from JSON by Gson into four lists, keyed "LeaveWorkflowActionItem",
 * "ClaimWorkflowActionItem", "TravelWorkflowActionItem" and "EmployeeManualShiftType", each
 * holding ApprovalDetailsModel entries. Accessors read and write the lists directly with no
 * merging or filtering.
 */
package com.bratetra.ess.models.approvalModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApprovalDataModel {

    /**
     * No list is initialized, so any key absent from the JSON leaves its list null rather than
     * empty; check each one before iterating.
     */
    @SerializedName("LeaveWorkflowActionItem")
    private ArrayList<ApprovalDetailsModel> LeaveWorkflowActionItem;

    @SerializedName("ClaimWorkflowActionItem")
    private ArrayList<ApprovalDetailsModel> ClaimWorkflowActionItem;

    @SerializedName("TravelWorkflowActionItem")
    private ArrayList<ApprovalDetailsModel> TravelWorkflowActionItem;

    @SerializedName("EmployeeManualShiftType")
    private ArrayList<ApprovalDetailsModel> EmployeeManualShiftType;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items changes this model.
     */
    public ArrayList<ApprovalDetailsModel> getLeaveWorkflowActionItem() {
        return LeaveWorkflowActionItem;
    }

    public void setLeaveWorkflowActionItem(ArrayList<ApprovalDetailsModel> leaveWorkflowActionItem) {
        LeaveWorkflowActionItem = leaveWorkflowActionItem;
    }

    public ArrayList<ApprovalDetailsModel> getClaimWorkflowActionItem() {
        return ClaimWorkflowActionItem;
    }

    public void setClaimWorkflowActionItem(ArrayList<ApprovalDetailsModel> claimWorkflowActionItem) {
        ClaimWorkflowActionItem = claimWorkflowActionItem;
    }

    public ArrayList<ApprovalDetailsModel> getTravelWorkflowActionItem() {
        return TravelWorkflowActionItem;
    }

    public void setTravelWorkflowActionItem(ArrayList<ApprovalDetailsModel> travelWorkflowActionItem) {
        TravelWorkflowActionItem = travelWorkflowActionItem;
    }

    public ArrayList<ApprovalDetailsModel> getEmployeeManualShiftType() {
        return EmployeeManualShiftType;
    }

    public void setEmployeeManualShiftType(ArrayList<ApprovalDetailsModel> employeeManualShiftType) {
        EmployeeManualShiftType = employeeManualShiftType;
    }
}
