/*
 * Describes one banner parsed from JSON: an image URL, an optional class name and external URL, a
 * description, and a list of key/value pairs in Data. Only Id has a setter, so every other field
 * comes from Gson.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerModel {

    @SerializedName("BannerUrl")
    private String BannerUrl;

    @SerializedName("Data")
    private List<BannerData> Data;

    @SerializedName("ClassName")
    private String ClassName;

    @SerializedName("ExternalURL")
    private String ExternalURL;

    @SerializedName("Id")
    private String Id;

    @SerializedName("Description")
    private String Description;

    public String getBannerUrl() {
        return BannerUrl;
    }

    public String getClassName() {
        return ClassName;
    }

    public List<BannerData> getData() {
        return Data;
    }

    public String getDescription() {
        return Description;
    }

    public String getExternalURL() {
        return ExternalURL;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * A static nested pair type that Gson fills from the lowercase key and value names. An absent
     * Data array leaves getData returning null rather than an empty list.
     */
    public static class BannerData {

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
