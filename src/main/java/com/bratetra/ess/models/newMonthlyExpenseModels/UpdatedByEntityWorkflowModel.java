/*
 * Holds two strings, UserName and DisplayUserName, filled by Gson. Its getters return them raw, so
 * either can be null, and the two are set independently.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdatedByEntityWorkflowModel  implements Serializable {

    @SerializedName("UserName")
    private String UserName;

    @SerializedName("DisplayUserName")
    private String DisplayUserName;

    public String getDisplayUserName() {
        return DisplayUserName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setDisplayUserName(String displayUserName) {
        DisplayUserName = displayUserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
