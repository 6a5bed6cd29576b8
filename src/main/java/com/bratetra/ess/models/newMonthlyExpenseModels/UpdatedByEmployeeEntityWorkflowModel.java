package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class UpdatedByEmployeeEntityWorkflowModel  implements Serializable {

    @SerializedName("Name")
    private String Name;

    @SerializedName("EmpCode")
    private String EmpCode;

    /**
     * EmpCode goes through Utility.trimOrDash, not trimOrEmpty as Name does. Keep the two
     * calls distinct when changing either getter.
     */
    public String getEmpCode() {
        return Utility.trimOrDash(EmpCode);
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public void setName(String name) {
        Name = name;
    }
}
