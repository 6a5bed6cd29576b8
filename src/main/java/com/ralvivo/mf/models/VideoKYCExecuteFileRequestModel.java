package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.util.ArrayList;
import java.util.List;

public class VideoKYCExecuteFileRequestModel {

    @c("OnboardingId")
    private String onboardingId;
    @c("Type")
    private String type;
    @c("URL")
    private List<String> url;

    /**
     * The list starts empty here so addUrl never works on a null list.
     */
    public VideoKYCExecuteFileRequestModel() {
        url = new ArrayList<>();
    }

    /**
     * Appends in call order; duplicates and null are kept.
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
