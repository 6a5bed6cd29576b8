package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.io.Serializable;

/**
 * Serializable so instances can go through Java serialization. Every field is a String or an int,
 * and these serialize without extra work.
 */
public class ArticleModel implements Serializable {

    @c("Title")
    private String Title;

    @c("Date")
    private String Date;

    @c("Body")
    private String Body;

    @c("NextAction")
    private String NextAction;

    /**
     * This is a primitive int, so it reads 0 until set.
     */
    @c("Status")
    private int Status;

    @c("ImageURL")
    private String ImageURL;

    @c("Id")
    private String Id;

    /**
     * Date and DateInString are separate strings. Setting one does not update the other.
     */
    @c("DateInString")
    private String DateInString;

    @c("ExternalURL")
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
