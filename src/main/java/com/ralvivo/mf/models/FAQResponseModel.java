/*
 * One FAQ entry that Gson fills from capitalized keys and callers read through getters. It is
 * Serializable, so entries can pass whole through Java serialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FAQResponseModel implements Serializable {

    @SerializedName(value = "Answer")
    private String Answer;
    @SerializedName(value = "Date")
    private String Date;
    /**
     * A boxed Long, so getHelpfulCount returns null rather than 0 when the reply has no count.
     */
    @SerializedName(value = "HelpfulCount")
    private Long HelpfulCount;
    @SerializedName(value = "Id")
    private String Id;
    @SerializedName(value = "Question")
    private String Question;

    public FAQResponseModel() {
    }

    public String getAnswer() {
        return Answer;
    }

    public String getDate() {
        return Date;
    }

    public Long getHelpfulCount() {
        return HelpfulCount;
    }

    public String getId() {
        return Id;
    }

    public String getQuestion() {
        return Question;
    }
}
