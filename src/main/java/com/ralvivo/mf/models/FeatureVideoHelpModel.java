/*
 * Describes one app feature and its help videos as Gson reads them from JSON, with each VideoList
 * entry carrying a language, a language code, a video id and a URL. The fields have only getters,
 * so instances are filled by Gson reflection and are read-only to the rest of the code.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeatureVideoHelpModel implements Serializable {

    @SerializedName("FeatureName")
    private String FeatureName;

    /**
     * The list and its element class share the name VideoList. The field is null if the key is
     * absent, so callers iterating it need a null check.
     */
    @SerializedName("VideoList")
    private List<VideoList> VideoList;
    @SerializedName("Id")
    private String Id;

    public String getFeatureName() {
        return FeatureName;
    }

    public List<VideoList> getVideoList() {
        return VideoList;
    }

    public String getId() {
        return Id;
    }

    public static class VideoList implements Serializable {

        @SerializedName("Language")
        private String Language;

        @SerializedName("VideoId")
        private String VideoId;

        @SerializedName("VideoURL")
        private String VideoURL;

        @SerializedName("LanguageCode")
        private String LanguageCode;

        public String getLanguage() {
            return Language;
        }

        public String getVideoId() {
            return VideoId;
        }

        public String getVideoURL() {
            return VideoURL;
        }

        public String getLanguageCode() {
            return LanguageCode;
        }
    }
}
