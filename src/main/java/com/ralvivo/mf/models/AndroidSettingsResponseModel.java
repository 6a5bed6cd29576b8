package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Read-only settings record. It has no setters, so the values come only from whatever builds the
 * instance.
 */
public class AndroidSettingsResponseModel {

    @c("Id")
    private String Id;

    /**
     * Both versions are strings, and comparing them as text misorders numbers: "10" sorts before
     * "9".
     */
    @c("LatestAndroidVersion")
    private String LatestAndroidVersion;

    @c("MinimumAndroidVersion")
    private String MinimumAndroidVersion;

    @c("UserExperiorRecordKey")
    private String UserExperiorRecordKey;

    @c("SuggestedSIPQuickCategoryId")
    private String SuggestedSIPQuickCategoryId;

    /**
     * The feature toggles are primitives, so a missing value reads false.
     */
    @c("Articles")
    private boolean Articles;

    @c("isReferProgramVisible")
    private boolean isReferProgramVisible;

    @c("News")
    private boolean News;

    @c("isUserExperiorRecord")
    private boolean isUserExperiorRecord;

    @c("Certificate")
    private String Certificate;

    @c("AllMutualFunds")
    private boolean AllMutualFunds;

    public String getCertificate() {
        return Certificate;
    }

    public String getId() {
        return Id;
    }

    public String getLatestAndroidVersion() {
        return LatestAndroidVersion;
    }

    public String getMinimumAndroidVersion() {
        return MinimumAndroidVersion;
    }

    public String getSuggestedSIPQuickCategoryId() {
        return SuggestedSIPQuickCategoryId;
    }

    public String getUserExperiorRecordKey() {
        return UserExperiorRecordKey;
    }

    public boolean isAllMutualFunds() {
        return AllMutualFunds;
    }

    public boolean isArticles() {
        return Articles;
    }

    public boolean isNews() {
        return News;
    }

    public boolean isReferProgramVisible() {
        return isReferProgramVisible;
    }

    public boolean isUserExperiorRecord() {
        return isUserExperiorRecord;
    }
}
