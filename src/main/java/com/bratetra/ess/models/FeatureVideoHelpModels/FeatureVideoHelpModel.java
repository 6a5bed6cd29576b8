/*
 * Gson-mapped description of a feature's help videos: a feature name and id plus a list of
 * per-language entries. Each entry holds a display language, a language code, a YouTube video id
 * and a URL. Both classes are Serializable, so the model can travel as an intent extra from the
 * help chip to FeatureVideoActivity.
 */
package com.bratetra.ess.models.FeatureVideoHelpModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeatureVideoHelpModel implements Serializable {
    @SerializedName("FeatureName")
    private String FeatureName;
    @SerializedName("Id")
    private String Id;
    @SerializedName("VideoList")
    private List<VideoList> VideoList;

    public String getFeatureName() {
        return FeatureName;
    }

    public String getId() {
        return Id;
    }

    public List<VideoList> getVideoList() {
        return VideoList;
    }

    /**
     * One language version of the video. FeatureVideoActivity matches its code against the app's
     * language and plays its video id, and opens its URL if the player fails to initialize.
     */
    public static class VideoList implements Serializable {
        @SerializedName("Language")
        private String Language;
        @SerializedName("LanguageCode")
        private String LanguageCode;
        @SerializedName("VideoId")
        private String VideoId;
        @SerializedName("VideoURL")
        private String VideoURL;

        public String getLanguage() {
            return Language;
        }

        public String getLanguageCode() {
            return LanguageCode;
        }

        public String getVideoId() {
            return VideoId;
        }

        public String getVideoURL() {
            return VideoURL;
        }
    }
}
