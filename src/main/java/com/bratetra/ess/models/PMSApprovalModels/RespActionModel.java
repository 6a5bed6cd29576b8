/*
 * Holds the action state of one approval item as decoded from JSON. It has text fields for
 * approve, reject and return-back, who acted last and when, a status string, and three flags.
 * String getters route the raw field through Utility.trimOrEmpty, while the boolean getters return
 * the field as stored. Gson binds JSON keys to fields through the SerializedName annotations, so
 * the accessor names, which drop the Is prefix, play no part in decoding.
 */
package com.bratetra.ess.models.PMSApprovalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class RespActionModel implements Serializable {
    @SerializedName("Approve")
    private String Approve;
    /**
     * The three flags are primitive booleans, so a key missing from the JSON leaves the flag
     * false, and absent and false read the same.
     */
    @SerializedName("IsFinishedFailed")
    private boolean IsFinishedFailed;
    @SerializedName("IsFinishedSuccessfully")
    private boolean IsFinishedSuccessfully;
    @SerializedName("IsWorkflowConfigured")
    private boolean IsWorkflowConfigured;
    @SerializedName("LastActionBy")
    private String LastActionBy;
    @SerializedName("LastActionOn")
    private String LastActionOn;
    @SerializedName("Reject")
    private String Reject;
    @SerializedName("ReturnBack")
    private String ReturnBack;
    @SerializedName("Status")
    private String Status;

    public RespActionModel() {
    }

    public String getApprove() {
        return Utility.trimOrEmpty(Approve);
    }

    public String getLastActionBy() {
        return Utility.trimOrEmpty(LastActionBy);
    }

    public String getLastActionOn() {
        return Utility.trimOrEmpty(LastActionOn);
    }

    public String getReject() {
        return Utility.trimOrEmpty(Reject);
    }

    public String getReturnBack() {
        return Utility.trimOrEmpty(ReturnBack);
    }

    public String getStatus() {
        return Utility.trimOrEmpty(Status);
    }

    public boolean isFinishedFailed() {
        return IsFinishedFailed;
    }

    public boolean isFinishedSuccessfully() {
        return IsFinishedSuccessfully;
    }

    public boolean isWorkflowConfigured() {
        return IsWorkflowConfigured;
    }

    public void setApprove(String approve) {
        Approve = approve;
    }

    /**
     * Setter names omit the Is prefix of the field. The JSON key stays IsFinishedFailed
     * regardless, because it comes from the annotation and not from the accessor.
     */
    public void setFinishedFailed(boolean finishedFailed) {
        IsFinishedFailed = finishedFailed;
    }

    public void setFinishedSuccessfully(boolean finishedSuccessfully) {
        IsFinishedSuccessfully = finishedSuccessfully;
    }

    public void setLastActionBy(String lastActionBy) {
        LastActionBy = lastActionBy;
    }

    public void setLastActionOn(String lastActionOn) {
        LastActionOn = lastActionOn;
    }

    public void setReject(String reject) {
        Reject = reject;
    }

    public void setReturnBack(String returnBack) {
        ReturnBack = returnBack;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setWorkflowConfigured(boolean workflowConfigured) {
        IsWorkflowConfigured = workflowConfigured;
    }
}
