/*
 * Groups several order requests with one goal id in a single object. Java serialization of it also
 * serializes each SIPRequests element, so it succeeds only if those elements are serializable.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BulkOrderRequestModel implements Serializable {

    @SerializedName("SIPRequests")
    private List<CreateOrderRequestModel> SIPRequests;

    @SerializedName("GoalId")
    private String GoalId;

    public void setGoalId(String goalId) {
        GoalId = goalId;
    }

    public void setSIPRequests(List<CreateOrderRequestModel> SIPRequests) {
        this.SIPRequests = SIPRequests;
    }
}
