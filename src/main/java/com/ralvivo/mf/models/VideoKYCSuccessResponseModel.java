package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.util.List;

public class VideoKYCSuccessResponseModel {

    @c("Title")
    private String Title;
    @c("SubTitle")
    private String SubTitle;
    @c("ButtonText")
    private String ButtonText;
    /**
     * Held only as a String; this class does not resolve or start anything from it.
     */
    @c("activityToLaunch")
    private String activityToLaunch;
    @c("Data")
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

    /**
     * Separate from VideoInfographicsModel.Data despite having the same fields, and not
     * Serializable.
     */
    public static class Data {
        @c("key")
        private String key;

        @c("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
