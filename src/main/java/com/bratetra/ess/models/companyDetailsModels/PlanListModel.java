/*
 * A Gson-mapped entry of the company PlanList that pairs a plan Name with its VisibleLogo string;
 * both default to "" when absent, and the getters return them untrimmed.
 */
package com.bratetra.ess.models.companyDetailsModels;

import com.google.gson.annotations.SerializedName;

public class PlanListModel {
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("VisibleLogo")
    private String VisibleLogo = "";

    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getVisibleLogo() {
        return VisibleLogo;
    }
    public void setVisibleLogo(String visibleLogo) {
        VisibleLogo = visibleLogo;
    }
}
