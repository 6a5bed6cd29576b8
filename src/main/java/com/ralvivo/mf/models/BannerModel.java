package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.util.List;

/**
 * Not Serializable, unlike ArticleModel.
 */
public class BannerModel {

    @c("BannerUrl")
    private String BannerUrl;

    /**
     * Not initialised here, so it is null until set. Check for null before iterating.
     */
    @c("Data")
    private List<BannerData> Data;

    @c("ClassName")
    private String ClassName;

    @c("ExternalURL")
    private String ExternalURL;

    @c("Id")
    private String Id;

    @c("Description")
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
     * One key/value pair attached to a banner. Read-only.
     */
    public static class BannerData {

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
