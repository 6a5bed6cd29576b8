/*
 * Describes one goal approval entry decoded from JSON. It nests a RespActionModel under Actions
 * and a RespEmployeeModel under Employee, beside string fields for document, cycle, dates and
 * remarks. String getters pass the raw field through Utility.trimOrEmpty, except Remarks, which
 * goes through Utility.trimOrDash. The nested objects come back as stored, so they are null when
 * the JSON lacked them and callers must check before reading into them.
 */
package com.bratetra.ess.models.PMSApprovalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class RespGoalApprovalModel implements Serializable {
    @SerializedName("Actions")
    private RespActionModel Actions;
    @SerializedName("AppliedDate")
    private String AppliedDate;
    @SerializedName("CycleIds")
    private String CycleIds;
    @SerializedName("CycleName")
    private String CycleName;
    @SerializedName("Date")
    private String Date;
    @SerializedName("Description")
    private String Description;
    @SerializedName("DocNo")
    private String DocNo;
    @SerializedName("EntityId")
    private String EntityId;
    @SerializedName("GoalApplication")
    private String GoalApplication;
    @SerializedName("Remarks")
    private String Remarks;
    /**
     * The field shares its name with its type, and the bare name RespEmployeeModel in the setter
     * refers to this field. Its JSON key is Employee, not the field name.
     */
    @SerializedName("Employee")
    private RespEmployeeModel RespEmployeeModel;
    @SerializedName("WEF")
    private String WEF;
    /**
     * This field has no SerializedName, so Gson matches it by its own name,
     * isItemAvailableForApproval. With no such key it stays false until
     * setItemAvailableForApproval sets it.
     */
    private boolean isItemAvailableForApproval;

    public RespGoalApprovalModel() {
    }

    public RespActionModel getActions() {
        return Actions;
    }

    public String getAppliedDate() {
        return Utility.trimOrEmpty(AppliedDate);
    }

    public String getCycleIds() {
        return Utility.trimOrEmpty(CycleIds);
    }

    public String getCycleName() {
        return Utility.trimOrEmpty(CycleName);
    }

    public String getDate() {
        return Utility.trimOrEmpty(Date);
    }

    public String getDescription() {
        return Utility.trimOrEmpty(Description);
    }

    public String getDocNo() {
        return Utility.trimOrEmpty(DocNo);
    }

    public String getEntityId() {
        return Utility.trimOrEmpty(EntityId);
    }

    public String getGoalApplication() {
        return Utility.trimOrEmpty(GoalApplication);
    }

    /**
     * Unlike every other string getter in this class it calls Utility.trimOrDash, so its result
     * can differ from what trimOrEmpty would give for the same raw value.
     */
    public String getRemarks() {
        return Utility.trimOrDash(Remarks);
    }

    public RespEmployeeModel getRespEmployeeModel() {
        return RespEmployeeModel;
    }

    public String getWEF() {
        return Utility.trimOrEmpty(WEF);
    }

    public boolean isItemAvailableForApproval() {
        return isItemAvailableForApproval;
    }

    public void setActions(RespActionModel actions) {
        Actions = actions;
    }

    public void setAppliedDate(String appliedDate) {
        AppliedDate = appliedDate;
    }

    public void setCycleIds(String cycleIds) {
        CycleIds = cycleIds;
    }

    public void setCycleName(String cycleName) {
        CycleName = cycleName;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    public void setEntityId(String entityId) {
        EntityId = entityId;
    }

    public void setGoalApplication(String goalApplication) {
        GoalApplication = goalApplication;
    }

    public void setItemAvailableForApproval(boolean itemAvailableForApproval) {
        isItemAvailableForApproval = itemAvailableForApproval;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setRespEmployeeModel(RespEmployeeModel respEmployeeModel) {
        RespEmployeeModel = respEmployeeModel;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it the
     * assignment would hit the parameter and the field would stay unchanged.
     */
    public void setWEF(String WEF) {
        this.WEF = WEF;
    }
}
