package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Every field is a String, Date included, and nothing here parses or checks one.
 */
public class NewsResponseModel {

    @c("Id")
    private String Id;
    @c("Title")
    private String Title;
    @c("Date")
    private String Date;
    @c("Body")
    private String Body;
    @c("ImageUrl")
    private String ImageUrl;

    /**
     * ExternalURL is kept separately from ImageUrl.
     */
    @c("ExternalURL")
    private String ExternalURL;

    public String getBody() {
        return Body;
    }

    public String getDate() {
        return Date;
    }

    public String getExternalURL() {
        return ExternalURL;
    }

    public String getId() {
        return Id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setExternalURL(String externalURL) {
        ExternalURL = externalURL;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setTitle(String title) {
        Title = title;
    }

}
