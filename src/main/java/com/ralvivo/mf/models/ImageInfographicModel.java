/*
 * Holds one image infographic as Gson reads it: text and URL fields, two counters, and a list of
 * key/value pairs in the nested Data class. Callers read fields through getters and most fields
 * also have setters. The whole object, with its Data list, is Serializable so it can travel as one
 * value.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImageInfographicModel implements Serializable {
    @SerializedName("ButtonText")
    private String ButtonText;
    /**
     * ClapCount and ViewCount are boxed Long rather than long, so a count is null when the JSON
     * omits it and callers must check before unboxing.
     */
    @SerializedName("ClapCount")
    private Long ClapCount;
    @SerializedName("Data")
    private List<Data> Data;
    @SerializedName("Id")
    private String Id;
    @SerializedName("ImageDescription")
    private String ImageDescription;
    @SerializedName("ImageName")
    private String ImageName;
    @SerializedName("ImageThumbnailURL")
    private String ImageThumbnailURL;
    @SerializedName("ImageURL")
    private String ImageURL;
    @SerializedName("ViewCount")
    private Long ViewCount;
    /**
     * ClassName and ExternalURL have getters but no setters, so only deserialization fills them.
     */
    @SerializedName("ClassName")
    private String ClassName;
    @SerializedName("ExternalURL")
    private String ExternalURL;

    public String getButtonText() {
        return ButtonText;
    }

    public Long getClapCount() {
        return ClapCount;
    }

    public String getClassName() {
        return ClassName;
    }

    public List<ImageInfographicModel.Data> getData() {
        return Data;
    }

    public String getExternalURL() {
        return ExternalURL;
    }

    public String getId() {
        return Id;
    }

    public String getImageDescription() {
        return ImageDescription;
    }

    public String getImageName() {
        return ImageName;
    }

    public String getImageThumbnailURL() {
        return ImageThumbnailURL;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public Long getViewCount() {
        return ViewCount;
    }

    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public void setClapCount(Long clapCount) {
        ClapCount = clapCount;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageDescription(String imageDescription) {
        ImageDescription = imageDescription;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public void setImageThumbnailURL(String imageThumbnailURL) {
        ImageThumbnailURL = imageThumbnailURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setViewCount(Long viewCount) {
        ViewCount = viewCount;
    }

    /**
     * One key/value string pair from the "Data" array. It has no setters and no constructor, so
     * its values come only from deserialization, and either value is null when its key is missing.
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
