/*
 * A reduced notification holding title, body, generation time, activity and tab strings, each
 * defaulting to "". Its JSON keys match InternalNotificationModel's fields of the same names, and
 * Gson skips unknown keys by default, so JSON for that class also parses into this one.
 */
package com.bratetra.ess.models.notificationModels;

import com.google.gson.annotations.SerializedName;

public class ReadFromFileNotificationModel {


    @SerializedName("Title")
    private String Title = "";
    @SerializedName("Body")
    private String Body = "";
    @SerializedName("GenerationTime")
    private String GenerationTime = "";
    @SerializedName("ActivityToOpen")
    private String ActivityToOpen = "";
    @SerializedName("TabToSelect")
    private String TabToSelect = "";

    /**
     * Getters return stored values as they are, without trimOrEmpty, so a setter given null makes
     * the getter return null.
     */
    public String getActivityToOpen() {
        return ActivityToOpen;
    }

    public String getBody() {
        return Body;
    }

    public String getGenerationTime() {
        return GenerationTime;
    }

    public String getTabToSelect() {
        return TabToSelect;
    }

    public String getTitle() {
        return Title;
    }

    public void setActivityToOpen(String ActivityToOpen) {
        this.ActivityToOpen = ActivityToOpen;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public void setGenerationTime(String GenerationTime) {
        this.GenerationTime = GenerationTime;
    }

    public void setTabToSelect(String TabToSelect) {
        this.TabToSelect = TabToSelect;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
