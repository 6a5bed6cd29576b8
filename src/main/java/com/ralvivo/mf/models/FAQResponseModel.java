package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.io.Serializable;

/**
 * FAQ entry. The Date field is a String, not a date type, and no parsing happens here.
 */
public class FAQResponseModel implements Serializable {

    @c(value = "Answer")
    private String Answer;
    @c(value = "Date")
    private String Date;
    /**
     * Boxed Long, so it may be null. Unboxing it to a long without a check throws
     * NullPointerException.
     */
    @c(value = "HelpfulCount")
    private Long HelpfulCount;
    @c(value = "Id")
    private String Id;
    @c(value = "Question")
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
