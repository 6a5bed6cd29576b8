/*
 * Gson model for one news item: id, title, date, body, image URL and an external link. All values
 * are strings, with setters for building or editing items in code.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class NewsResponseModel {

    @SerializedName("Id")
    private String Id;
    @SerializedName("Title")
    private String Title;
    /**
     * The date stays a raw string; nothing here parses or formats it.
     */
    @SerializedName("Date")
    private String Date;
    @SerializedName("Body")
    private String Body;
    @SerializedName("ImageUrl")
    private String ImageUrl;

    /**
     * This key is spelled ExternalURL, while the image key is ImageUrl. Each annotation must match
     * its key exactly.
     */
    @SerializedName("ExternalURL")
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
