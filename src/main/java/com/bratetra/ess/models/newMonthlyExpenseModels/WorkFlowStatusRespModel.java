/*
 * Holds the workflow status of one application as read by Gson. It has seven Hide flags (six for
 * action buttons and one for the workflow state), the current state with its date and last actor,
 * two finished flags, trigger names for the reject, return and submit actions, and a list of state
 * log entries. Every boolean defaults to false when its key is absent, so a response without flags
 * reads as hiding nothing and as finished neither way.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkFlowStatusRespModel implements Serializable {


    /**
     * Each Hide flag is independent, and nothing ties HideSubmitButton to SubmitButtonTriggerName,
     * so a trigger name can be present while its button is hidden.
     */
    @SerializedName("HidePrintButton")
    private boolean HidePrintButton;

    @SerializedName("HideDeleteButton")
    private boolean HideDeleteButton;

    @SerializedName("HideEditButton")
    private boolean HideEditButton;

    @SerializedName("HideSubmitButton")
    private boolean HideSubmitButton;

    @SerializedName("HideRejectButton")
    private boolean HideRejectButton;

    @SerializedName("HideReturnButton")
    private boolean HideReturnButton;

    /**
     * HideWorkflowState is the one Hide flag not tied to a button, and it defaults to false like
     * the rest.
     */
    @SerializedName("HideWorkflowState")
    private boolean HideWorkflowState;

    /**
     * These "" defaults apply only when the key is absent. A JSON null still sets the field to
     * null, and the getters pass the value through Utility.trimOrEmpty.
     */
    @SerializedName("LastActionBy")
    private String LastActionBy ="";

    @SerializedName("WorkflowState")
    private String WorkflowState ="";

    @SerializedName("WorkflowStateDate")
    private String WorkflowStateDate ="";

    /**
     * IsFinishedSuccessfully and IsFinishedFailed are separate booleans with no check between
     * them. Both false is the default, and both true is stored as sent.
     */
    @SerializedName("IsFinishedSuccessfully")
    private boolean IsFinishedSuccessfully;

    @SerializedName("IsFinishedFailed")
    private boolean IsFinishedFailed;


    /**
     * The trigger names have no "" default, unlike the state strings above. Their getters still go
     * through Utility.trimOrEmpty.
     */
    @SerializedName("RejectButtonTriggerName")
    private String RejectButtonTriggerName;

    @SerializedName("ReturnButtonTriggerName")
    private String ReturnButtonTriggerName;

    @SerializedName("SubmitButtonTriggerName")
    private String SubmitButtonTriggerName;

    /**
     * The log list has no initializer and is never copied. The getter returns null when the key is
     * absent; otherwise it returns this same ArrayList, so adding to or clearing the result
     * changes this object.
     */
    @SerializedName("EntityWorkflowStateLogList")
    private ArrayList<EntityWorkFlowStateLogListModel> EntityWorkflowStateLogList;

    public ArrayList<EntityWorkFlowStateLogListModel> getEntityWorkflowStateLogList() {
        return EntityWorkflowStateLogList;
    }

    public String getLastActionBy() {
        return Utility.trimOrEmpty(LastActionBy);
    }

    public String getRejectButtonTriggerName() {
        return Utility.trimOrEmpty(RejectButtonTriggerName);
    }

    public String getReturnButtonTriggerName() {
        return Utility.trimOrEmpty(ReturnButtonTriggerName);
    }

    public String getSubmitButtonTriggerName() {
        return Utility.trimOrEmpty(SubmitButtonTriggerName);
    }

    public String getWorkflowState() {
        return Utility.trimOrEmpty(WorkflowState);
    }

    public String getWorkflowStateDate() {
        return Utility.trimOrEmpty(WorkflowStateDate);
    }

    public boolean isFinishedFailed() {
        return IsFinishedFailed;
    }

    public boolean isFinishedSuccessfully() {
        return IsFinishedSuccessfully;
    }

    public boolean isHideDeleteButton() {
        return HideDeleteButton;
    }

    public boolean isHideEditButton() {
        return HideEditButton;
    }

    public boolean isHidePrintButton() {
        return HidePrintButton;
    }

    public boolean isHideRejectButton() {
        return HideRejectButton;
    }

    public boolean isHideReturnButton() {
        return HideReturnButton;
    }

    public boolean isHideSubmitButton() {
        return HideSubmitButton;
    }

    public boolean isHideWorkflowState() {
        return HideWorkflowState;
    }

    /**
     * Stores the list reference passed in, so later changes the caller makes to that list show
     * through getEntityWorkflowStateLogList.
     */
    public void setEntityWorkflowStateLogList(ArrayList<EntityWorkFlowStateLogListModel> entityWorkflowStateLogList) {
        EntityWorkflowStateLogList = entityWorkflowStateLogList;
    }

    /**
     * Each setter writes only its own field, so setting one finished flag leaves the other
     * unchanged.
     */
    public void setFinishedFailed(boolean finishedFailed) {
        IsFinishedFailed = finishedFailed;
    }

    public void setFinishedSuccessfully(boolean finishedSuccessfully) {
        IsFinishedSuccessfully = finishedSuccessfully;
    }

    public void setHideDeleteButton(boolean hideDeleteButton) {
        HideDeleteButton = hideDeleteButton;
    }

    public void setHideEditButton(boolean hideEditButton) {
        HideEditButton = hideEditButton;
    }

    public void setHidePrintButton(boolean hidePrintButton) {
        HidePrintButton = hidePrintButton;
    }

    public void setHideRejectButton(boolean hideRejectButton) {
        HideRejectButton = hideRejectButton;
    }

    public void setHideReturnButton(boolean hideReturnButton) {
        HideReturnButton = hideReturnButton;
    }

    public void setHideSubmitButton(boolean hideSubmitButton) {
        HideSubmitButton = hideSubmitButton;
    }

    public void setHideWorkflowState(boolean hideWorkflowState) {
        HideWorkflowState = hideWorkflowState;
    }

    public void setLastActionBy(String lastActionBy) {
        LastActionBy = lastActionBy;
    }

    public void setRejectButtonTriggerName(String rejectButtonTriggerName) {
        RejectButtonTriggerName = rejectButtonTriggerName;
    }

    public void setReturnButtonTriggerName(String returnButtonTriggerName) {
        ReturnButtonTriggerName = returnButtonTriggerName;
    }

    public void setSubmitButtonTriggerName(String submitButtonTriggerName) {
        SubmitButtonTriggerName = submitButtonTriggerName;
    }

    /**
     * The state and its date are set separately, and setWorkflowState does not update
     * WorkflowStateDate or LastActionBy.
     */
    public void setWorkflowState(String workflowState) {
        WorkflowState = workflowState;
    }

    public void setWorkflowStateDate(String workflowStateDate) {
        WorkflowStateDate = workflowStateDate;
    }
}
