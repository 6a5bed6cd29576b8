/*
 * Read-only response parsed by Gson, giving a title, a subtitle, button text, the value of
 * activityToLaunch and a list of key-value string pairs. Data entries keep the JSON array order,
 * and any absent key or list reads as null.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoKYCSuccessResponseModel {

    @SerializedName("Title")
    private String Title;
    @SerializedName("SubTitle")
    private String SubTitle;
    @SerializedName("ButtonText")
    private String ButtonText;
    /**
     * This is the only lower-camel-case key in the class, so the JSON must spell it
     * activityToLaunch exactly.
     */
    @SerializedName("activityToLaunch")
    private String activityToLaunch;
    @SerializedName("Data")
    private List<Data> Data;

    public String getActivityToLaunch() {
        return activityToLaunch;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public List<VideoKYCSuccessResponseModel.Data> getData() {
        return Data;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getTitle() {
        return Title;
    }

    public static class Data {
        @SerializedName("key")
        private String key;

        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
