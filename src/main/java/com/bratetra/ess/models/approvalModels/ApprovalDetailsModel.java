/*
 * Describes one item awaiting an approval action, filled by Gson from JSON and read through
 * getters. Most string getters return Utility.trimOrEmpty applied to the stored field rather than
 * the field itself. Setters store the argument as given, so a value read back can differ from what
 * was set. Gson reads and writes the fields directly, not through these accessors, so serialized
 * JSON carries the raw stored values. folderPath, fileName and isItemAvailableForApproval have no
 * annotation, so under Gson's default naming they take their JSON key from the field name.
 */
package com.bratetra.ess.models.approvalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApprovalDetailsModel {
    /**
     * Each string field starts as "" and keeps that value when its key is absent from the JSON. An
     * explicit JSON null, or a setter call with null, replaces it.
     */
    @SerializedName("DocNo")
    private String DocNo = "";
    @SerializedName("EntityId")
    private String EntityId = "";
    @SerializedName("Description")
    private String Description = "";
    @SerializedName("CurrentStatus")
    private String CurrentStatus = "";
    @SerializedName("LastActionBy")
    private String LastActionBy = "";
    @SerializedName("EmpCode")
    private String EmpCode = "";
    @SerializedName("Name")
    private String Name = "";
    /**
     * The three collection fields have no initializer, so they are null when their keys are
     * missing; the getters return the stored lists themselves.
     */
    @SerializedName("YourAction")
    private ArrayList<String> YourAction;
    @SerializedName("YourActionWithReturnData")
    private List<Map<String, String>> YourActionWithReturnData;
    @SerializedName("GreenButtonAction")
    private String GreenButtonAction = "";
    @SerializedName("LastActionOn")
    private String LastActionOn = "";
    @SerializedName("WorkflowTypes")
    private String WorkflowTypes = "";
    /**
     * A primitive boolean, so a missing or null "AttachmentAvailable" value leaves it false
     * instead of null.
     */
    @SerializedName("AttachmentAvailable")
    private boolean AttachmentAvailable;
    /**
     * Each map pairs a string key with a Boolean exactly as given in the JSON; nothing here looks
     * up or validates those keys.
     */
    @SerializedName("RemarksRequiredInAction")
    private List<Map<String, Boolean>> RemarksRequiredInAction;

    private String folderPath = "";
    private String fileName = "";
    /**
     * The field is named isItemAvailableForApproval, so its accessors are
     * isItemAvailableForApproval and setItemAvailableForApproval; it defaults to false.
     */
    private boolean isItemAvailableForApproval;

    public String getDocNo() {
        return Utility.trimOrEmpty(DocNo);
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    public String getDescription() {
        return Utility.trimOrEmpty(Description);
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCurrentStatus() {
        return Utility.trimOrEmpty(CurrentStatus);
    }

    public void setCurrentStatus(String currentStatus) {
        CurrentStatus = currentStatus;
    }

    public String getLastActionBy() {
        return Utility.trimOrEmpty(LastActionBy);
    }

    public void setLastActionBy(String lastActionBy) {
        LastActionBy = lastActionBy;
    }

    public String getEmpCode() {
        return Utility.trimOrEmpty(EmpCode);
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Unlike the string getters, this getter and the other collection getters apply no trimming or
     * null replacement.
     */
    public ArrayList<String> getYourAction() {
        return YourAction;
    }

    public void setYourAction(ArrayList<String> yourAction) {
        YourAction = yourAction;
    }

    public String getGreenButtonAction() {
        return Utility.trimOrEmpty(GreenButtonAction);
    }

    public void setGreenButtonAction(String greenButtonAction) {
        GreenButtonAction = greenButtonAction;
    }

    public String getLastActionOn() {
        return Utility.trimOrEmpty(LastActionOn);
    }

    public void setLastActionOn(String lastActionOn) {
        LastActionOn = lastActionOn;
    }

    public String getEntityId() {
        return Utility.trimOrEmpty(EntityId);
    }

    public void setEntityId(String entityId) {
        EntityId = entityId;
    }

    public String getWorkflowTypes() {
        return Utility.trimOrEmpty(WorkflowTypes);
    }

    public void setWorkflowTypes(String workflowTypes) {
        WorkflowTypes = workflowTypes;
    }

    public String getFolderPath() {
        return Utility.trimOrEmpty(folderPath);
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFileName() {
        return Utility.trimOrEmpty(fileName);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isAttachmentAvailable() {
        return AttachmentAvailable;
    }

    public void setAttachmentAvailable(boolean attachmentAvailable) {
        AttachmentAvailable = attachmentAvailable;
    }

    public boolean isItemAvailableForApproval() {
        return isItemAvailableForApproval;
    }

    public void setItemAvailableForApproval(boolean itemAvailableForApproval) {
        isItemAvailableForApproval = itemAvailableForApproval;
    }

    public List<Map<String, String>> getYourActionWithReturnData() {
        return YourActionWithReturnData;
    }

    public void setYourActionWithReturnData(List<Map<String, String>> yourActionWithReturnData) {
        YourActionWithReturnData = yourActionWithReturnData;
    }

    public List<Map<String, Boolean>> getRemarksRequiredInAction() {
        return RemarksRequiredInAction;
    }

    public void setRemarksRequiredInAction(List<Map<String, Boolean>> remarksRequiredInAction) {
        RemarksRequiredInAction = remarksRequiredInAction;
    }

}
