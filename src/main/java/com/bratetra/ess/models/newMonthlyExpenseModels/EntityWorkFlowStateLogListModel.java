/*
 * Models one entry of a workflow state log: when it was updated, by whom, the state, the trigger
 * name and remarks. The four string getters pass values through Utility.trimOrEmpty. The two
 * nested updater objects are returned as stored and are null when their keys are absent. UpdatedOn
 * stays a string, and no date parsing happens here.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class EntityWorkFlowStateLogListModel implements Serializable {
    @SerializedName("UpdatedOn")
    private String UpdatedOn;
    /**
     * The two updater fields come from distinct JSON keys, and this class neither merges them nor
     * requires both to be present.
     */
    @SerializedName("UpdatedByEmployee")
    private UpdatedByEmployeeEntityWorkflowModel UpdatedByEmployee;
    @SerializedName("UpdatedBy")
    private UpdatedByEntityWorkflowModel UpdatedBy;
    @SerializedName("State")
    private String State;
    @SerializedName("Remarks")
    private String Remarks;
    @SerializedName("TriggerName")
    private String TriggerName;

    public String getRemarks() {
        return Utility.trimOrEmpty(Remarks);
    }

    public String getState() {
        return Utility.trimOrEmpty(State);
    }

    public String getTriggerName() {
        return Utility.trimOrEmpty(TriggerName);
    }

    public UpdatedByEntityWorkflowModel getUpdatedBy() {
        return UpdatedBy;
    }

    public UpdatedByEmployeeEntityWorkflowModel getUpdatedByEmployee() {
        return UpdatedByEmployee;
    }

    public String getUpdatedOn() {
        return Utility.trimOrEmpty(UpdatedOn);
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setState(String state) {
        State = state;
    }

    public void setTriggerName(String triggerName) {
        TriggerName = triggerName;
    }

    public void setUpdatedBy(UpdatedByEntityWorkflowModel updatedBy) {
        UpdatedBy = updatedBy;
    }

    public void setUpdatedByEmployee(UpdatedByEmployeeEntityWorkflowModel updatedByEmployee) {
        UpdatedByEmployee = updatedByEmployee;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }
}
