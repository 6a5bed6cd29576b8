/*
 * Holds one article parsed from JSON, with a getter and setter for every field. It implements
 * Serializable, so an instance can be written through Java serialization; since every field is a
 * String or int, nothing extra is needed for that to succeed.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleModel implements Serializable {

    @SerializedName("Title")
    private String Title;

    /**
     * Date and DateInString are both plain strings copied from the JSON. No parsing or formatting
     * happens here, so the two can differ in layout and callers choose which one to show.
     */
    @SerializedName("Date")
    private String Date;

    @SerializedName("Body")
    private String Body;

    @SerializedName("NextAction")
    private String NextAction;

    /**
     * An absent Status key leaves this at 0.
     */
    @SerializedName("Status")
    private int Status;

    @SerializedName("ImageURL")
    private String ImageURL;

    @SerializedName("Id")
    private String Id;

    @SerializedName("DateInString")
    private String DateInString;

    @SerializedName("ExternalURL")
    private String ExternalURL;

    public String getBody() {
        return Body;
    }

    public String getDate() {
        return Date;
    }

    public String getDateInString() {
        return DateInString;
    }

    public String getExternalURL() {
        return ExternalURL;
    }

    public String getId() {
        return Id;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getNextAction() {
        return NextAction;
    }

    public int getStatus() {
        return Status;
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

    public void setDateInString(String dateInString) {
        DateInString = dateInString;
    }

    public void setExternalURL(String externalURL) {
        ExternalURL = externalURL;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setNextAction(String nextAction) {
        NextAction = nextAction;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
