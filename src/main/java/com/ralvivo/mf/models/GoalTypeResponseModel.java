/*
 * Holds one goal type as Gson reads it: each private field is filled from the JSON key named in
 * its @SerializedName, and plain getters and setters expose the values. It is Serializable, so an
 * instance can be passed whole to code that needs serialized objects.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoalTypeResponseModel implements Serializable {
    @SerializedName("Id")
    private String Id;
    @SerializedName("GoalName")
    private String GoalName;
    @SerializedName("ImageURL")
    private String ImageURL;
    @SerializedName("LargeImageURL")
    private String LargeImageURL;

    /**
     * Sets only the goal name and image URL. Id and LargeImageURL stay null until a setter runs or
     * deserialization fills them.
     */
    public GoalTypeResponseModel(String goalName, String imageURL) {
        GoalName = goalName;
        ImageURL = imageURL;
    }

    public String getGoalName() {
        return GoalName;
    }

    public String getId() {
        return Id;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getLargeImageURL() {
        return LargeImageURL;
    }


    public void setGoalName(String goalName) {
        GoalName = goalName;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setLargeImageURL(String largeImageURL) {
        LargeImageURL = largeImageURL;
    }
}
