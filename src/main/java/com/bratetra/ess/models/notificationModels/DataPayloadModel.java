/*
 * Gson-mapped data block of a notification, held in NotificationContentModel.data: sound, date,
 * title, body, image, path and pathType, all kept as strings. Every field starts as "" and every
 * getter goes through Utility.trimOrEmpty, so setters store raw input and any processing happens
 * on read.
 */
package com.bratetra.ess.models.notificationModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class DataPayloadModel {

    @SerializedName("sound")
    private String sound = "";
    @SerializedName("date")
    private String date = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("body")
    private String body = "";
    @SerializedName("image")
    private String image = "";
    /**
     * Path and pathType are opaque strings here; this class does not interpret or validate them.
     */
    @SerializedName("path")
    private String path = "";
    @SerializedName("pathType")
    private String pathType = "";


    public String getBody() {
        return Utility.trimOrEmpty(body);
    }

    public String getDate() {
        // The date is returned as text; no parsing or time-zone handling happens in this class.
        return Utility.trimOrEmpty(date);
    }

    public String getImage() {
        return Utility.trimOrEmpty(image);
    }

    public String getPath() {
        return Utility.trimOrEmpty(path);
    }

    public String getPathType() {
        return Utility.trimOrEmpty(pathType);
    }

    public String getSound() {
        return Utility.trimOrEmpty(sound);
    }

    public String getTitle() {
        return Utility.trimOrEmpty(title);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathType(String pathType) {
        this.pathType = pathType;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
