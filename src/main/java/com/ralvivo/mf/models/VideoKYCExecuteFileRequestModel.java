/*
 * Request body naming an onboarding, a Type and a list of file URLs, which Gson serializes with
 * the list under the key URL.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoKYCExecuteFileRequestModel {

    @SerializedName("OnboardingId")
    private String onboardingId;
    @SerializedName("Type")
    private String type;
    @SerializedName("URL")
    private List<String> url;

    public VideoKYCExecuteFileRequestModel() {
        url = new ArrayList<>();
    }

    /**
     * Appends in call order and keeps duplicates. It relies on the constructor having already
     * created the list.
     */
    public void addUrl(String fileUrl) {
        url.add(fileUrl);
    }

    public String getType() {
        return type;
    }

    public void setOnboardingId(String onboardingId) {
        this.onboardingId = onboardingId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
