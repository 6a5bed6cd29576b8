/*
 * Read-only response parsed by Gson, holding a transaction id, a randNumber kept as a string, and
 * a sample video id. Any key absent from the JSON yields null.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class VideoKYCInitRecResponseModel {

    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("randNumber")
    private String randNumber;
    @SerializedName("SampleVideoId")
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
