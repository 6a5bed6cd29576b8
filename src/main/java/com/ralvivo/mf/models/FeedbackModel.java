/*
 * Pairs a name with a feedback text under the JSON keys "name" and "feedback", built through the
 * two-argument constructor and changeable through setters.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class FeedbackModel {

    /**
     * The fields are package-private, so classes in this package can read or write them without
     * the accessors.
     */
    @SerializedName("name")
    String name;
    @SerializedName("feedback")
    String feedback;


    public FeedbackModel(String name, String feedback) {
        this.name = name;
        this.feedback = feedback;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getName() {
        return name;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setName(String name) {

        this.name = name;
    }
}
