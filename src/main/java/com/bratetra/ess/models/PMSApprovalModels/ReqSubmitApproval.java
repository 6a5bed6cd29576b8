/*
 * Carries one approval submission as seven string fields, each bound to a fixed JSON key by Gson's
 * SerializedName annotation. Values go in raw through the setters, and the getters hand them back
 * through Utility.trimOrEmpty, so a read may not equal the string that was set. Gson reads and
 * writes the fields directly rather than calling these accessors, so JSON built from this object
 * holds the untrimmed values.
 */
package com.bratetra.ess.models.PMSApprovalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class ReqSubmitApproval implements Serializable {
    @SerializedName("Action")
    private String Action;
    @SerializedName("ApprovalType")
    private String ApprovalType;
    @SerializedName("DocNo")
    private String DocNo;
    @SerializedName("EmployeeId")
    private String EmployeeId;
    @SerializedName("EntityId")
    private String EntityId;
    @SerializedName("EntityName")
    private String EntityName;
    @SerializedName("Remarks")
    private String Remarks;

    /**
     * The no-argument constructor leaves every field null until a setter or Gson fills it.
     */
    public ReqSubmitApproval() {
    }

    public String getAction() {
        return Utility.trimOrEmpty(Action);
    }

    public String getApprovalType() {
        return Utility.trimOrEmpty(ApprovalType);
    }

    public String getDocNo() {
        return Utility.trimOrEmpty(DocNo);
    }

    public String getEmployeeId() {
        return Utility.trimOrEmpty(EmployeeId);
    }

    public String getEntityId() {
        return Utility.trimOrEmpty(EntityId);
    }

    public String getEntityName() {
        return Utility.trimOrEmpty(EntityName);
    }

    public String getRemarks() {
        return Utility.trimOrEmpty(Remarks);
    }

    public void setAction(String action) {
        Action = action;
    }

    public void setApprovalType(String approvalType) {
        ApprovalType = approvalType;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public void setEntityId(String entityId) {
        EntityId = entityId;
    }

    public void setEntityName(String entityName) {
        EntityName = entityName;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
