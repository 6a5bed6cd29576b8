/*
 * Carries a goal id and a list of SIP id strings that Gson maps to and from "MFGoalId" and
 * "SIPIdList". Callers fill both through the setters.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MFGoalLinkExistingSIPsRequestModel implements Serializable {
    @SerializedName("MFGoalId")
    private String MFGoalId;
    @SerializedName("SIPIdList")
    private List<String> SIPIdList;

    public String getMFGoalId() {
        return MFGoalId;
    }

    public List<String> getSIPIdList() {
        return SIPIdList;
    }

    public void setMFGoalId(String MFGoalId) {
        this.MFGoalId = MFGoalId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public void setSIPIdList(List<String> SIPIdList) {
        this.SIPIdList = SIPIdList;
    }
}
