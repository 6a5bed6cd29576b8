/*
 * Read-only Gson model of one new fund offer. It holds descriptive text, offer dates, investment
 * limits, a linked scheme id and a list of downloadable documents. It has no setters, so parsing
 * alone populates it.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NFOResponseModel {

    @SerializedName("Id")
    private String Id;
    @SerializedName("Benchmark")
    private String Benchmark;
    @SerializedName("NFOName")
    private String NFOName;
    /**
     * The start, end and allocation dates are kept as the raw strings from the response; no date
     * parsing is done here.
     */
    @SerializedName("EndDate")
    private String EndDate;
    @SerializedName("EntryLoad")
    private String EntryLoad;
    @SerializedName("ExitLoad")
    private String ExitLoad;
    @SerializedName("StartDate")
    private String StartDate;
    @SerializedName("AllocationDate")
    private String AllocationDate;
    /**
     * Multiple and MinAmount are numeric limits parsed as doubles. They are 0.0 when their keys
     * are missing, because Gson leaves primitives at their default.
     */
    @SerializedName("Multiple")
    private double Multiple;
    @SerializedName("MinAmount")
    private double MinAmount;
    @SerializedName("Objective")
    private String Objective;
    @SerializedName("FundManager")
    private String FundManager;
    @SerializedName("Category")
    private String Category;
    @SerializedName("Risk")
    private String Risk;
    @SerializedName("Remarks")
    private String Remarks;
    @SerializedName("SchemeId")
    private String SchemeId;
    /**
     * Null when the response has no Downloads key; empty only when the JSON array is empty.
     */
    @SerializedName("Downloads")
    private List<NFODownloads> Downloads;

    public String getAllocationDate() {
        return AllocationDate;
    }

    public String getBenchmark() {
        return Benchmark;
    }

    public String getCategory() {
        return Category;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getEntryLoad() {
        return EntryLoad;
    }

    public String getExitLoad() {
        return ExitLoad;
    }

    public String getFundManager() {
        return FundManager;
    }

    public String getId() {
        return Id;
    }

    public double getMinAmount() {
        return MinAmount;
    }

    public double getMultiple() {
        return Multiple;
    }

    public String getNFOName() {
        return NFOName;
    }

    public String getObjective() {
        return Objective;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getRisk() {
        return Risk;
    }

    public String getSchemeId() {
        return SchemeId;
    }

    public String getStartDate() {
        return StartDate;
    }

    public List<NFODownloads> getDownloads() {
        return Downloads;
    }

    /**
     * One document link for an offer: a display name and the URL string, exactly as received.
     */
    public static class NFODownloads {

        @SerializedName("DownloadName")
        private String DownloadName;
        @SerializedName("DownloadURL")
        private String DownloadURL;

        public String getDownloadName() {
            return DownloadName;
        }

        public String getDownloadURL() {
            return DownloadURL;
        }
    }
}
