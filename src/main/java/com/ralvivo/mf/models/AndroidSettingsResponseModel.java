/*
 * Receives app settings from a JSON response through Gson and exposes them only through getters,
 * so the object is read-only after parsing. String fields stay null when their key is absent and
 * boolean fields stay false. As a result, callers that branch on a flag treat a missing key the
 * same as an explicit false.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class AndroidSettingsResponseModel {

    @SerializedName("Id")
    private String Id;

    /**
     * Both version values are kept as strings, so any comparison between them, or with the running
     * app's version, is left to the caller.
     */
    @SerializedName("LatestAndroidVersion")
    private String LatestAndroidVersion;

    @SerializedName("MinimumAndroidVersion")
    private String MinimumAndroidVersion;

    @SerializedName("UserExperiorRecordKey")
    private String UserExperiorRecordKey;

    @SerializedName("SuggestedSIPQuickCategoryId")
    private String SuggestedSIPQuickCategoryId;

    @SerializedName("Articles")
    private boolean Articles;

    /**
     * The field carries the is prefix, and the getter reuses the same name.
     */
    @SerializedName("isReferProgramVisible")
    private boolean isReferProgramVisible;

    @SerializedName("News")
    private boolean News;

    @SerializedName("isUserExperiorRecord")
    private boolean isUserExperiorRecord;

    @SerializedName("Certificate")
    private String Certificate;

    @SerializedName("AllMutualFunds")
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
