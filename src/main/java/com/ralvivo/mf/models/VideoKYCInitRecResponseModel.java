package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Read-only response with getters only. randNumber stays a String and is never parsed here.
 */
public class VideoKYCInitRecResponseModel {

    @c("transactionId")
    private String transactionId;
    @c("randNumber")
    private String randNumber;
    @c("SampleVideoId")
    private String SampleVideoId;

    public String getRandNumber() {
        return randNumber;
    }

    public String getSampleVideoId() {
        return SampleVideoId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
