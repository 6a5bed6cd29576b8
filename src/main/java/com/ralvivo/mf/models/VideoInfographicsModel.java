/*
 * Describes one video card as exchanged through Gson: identifiers, a YouTube id, counters, button
 * texts and a list of key-value Data pairs. It also keeps a liked flag that setLiked can toggle.
 * Getters and setters just store and return the fields.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoInfographicsModel implements Serializable {


    @SerializedName("Id")
    private String Id;
    @SerializedName("ClassName")
    private String ClassName;
    @SerializedName("VideoThumbnailURL")
    private String VideoThumbnailURL;
    @SerializedName("VideoName")
    private String VideoName;
    @SerializedName("VideoYouTubeId")
    private String VideoYouTubeId;
    /**
     * Counters use boxed Long, so they are null when the key is absent. Unboxing getClapCount() or
     * getViewCount() into a long without a null check throws NullPointerException.
     */
    @SerializedName("ClapCount")
    private Long ClapCount;
    @SerializedName("ViewCount")
    private Long ViewCount;
    @SerializedName("VideoDescription")
    private String VideoDescription;
    @SerializedName("ButtonText")
    private String ButtonText;
    @SerializedName("ButtonDescription")
    private String ButtonDescription;
    /**
     * Data entries are read-only key-value string pairs, kept in the order the JSON array lists
     * them.
     */
    @SerializedName("Data")
    private List<Data> Data;
    private boolean isLiked = false;

    public String getId() {
        return Id;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getVideoThumbnailURL() {
        return VideoThumbnailURL;
    }

    public String getVideoName() {
        return VideoName;
    }

    public String getVideoYouTubeId() {
        return VideoYouTubeId;
    }

    public Long getClapCount() {
        return ClapCount;
    }

    public Long getViewCount() {
        return ViewCount;
    }

    public String getVideoDescription() {
        return VideoDescription;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public List<VideoInfographicsModel.Data> getData() {
        return Data;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public String getButtonDescription() {
        return ButtonDescription;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public void setVideoThumbnailURL(String videoThumbnailURL) {
        VideoThumbnailURL = videoThumbnailURL;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public void setVideoYouTubeId(String videoYouTubeId) {
        VideoYouTubeId = videoYouTubeId;
    }

    public void setClapCount(Long clapCount) {
        ClapCount = clapCount;
    }

    public void setViewCount(Long viewCount) {
        ViewCount = viewCount;
    }

    public void setVideoDescription(String videoDescription) {
        VideoDescription = videoDescription;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setData(List<VideoInfographicsModel.Data> data) {
        Data = data;
    }

    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public void setButtonDescription(String buttonDescription) {
        ButtonDescription = buttonDescription;
    }

    /**
     * Implements Serializable so the outer model, which holds a list of these, stays serializable
     * as a whole.
     */
    public static class Data implements Serializable {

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
