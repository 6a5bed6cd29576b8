/*
 * Holds an employee reference decoded from JSON: a code, a data id, an id and a name, each bound
 * to its JSON key by SerializedName. Getters return each raw field through Utility.trimOrEmpty,
 * and setters store the value untouched.
 */
package com.bratetra.ess.models.PMSApprovalModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class RespEmployeeModel implements Serializable {
    @SerializedName("EmpCode")
    private String EmpCode;
    @SerializedName("EmpDataId")
    private String EmpDataId;
    @SerializedName("Id")
    private String Id;
    @SerializedName("Name")
    private String Name;

    /**
     * Fields stay null until Gson or a setter assigns them.
     */
    public RespEmployeeModel() {
    }

    public String getEmpCode() {
        return Utility.trimOrEmpty(EmpCode);
    }

    public String getEmpDataId() {
        return Utility.trimOrEmpty(EmpDataId);
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public void setEmpDataId(String empDataId) {
        EmpDataId = empDataId;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }
}
