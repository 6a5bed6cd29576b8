/*
 * Gson-mapped employee entry with code, id and name; getters pass each stored value through
 * Utility.trimOrEmpty while setters store input unchanged.
 */
package com.bratetra.ess.models.inOutReportModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

/**
 * Serializable with only String fields and no declared serialVersionUID, so Java serialization
 * computes a default id that changes when the class shape changes.
 */
public class ParticularEmployeeModel implements Serializable {
    @SerializedName("EmpCode")
    private String EmpCode;
    @SerializedName("Id")
    private String Id;
    @SerializedName("Name")
    private String Name;

    public String getEmpCode() {
        return Utility.trimOrEmpty(EmpCode);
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

    public void setId(String id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }
}
