package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.util.List;

/**
 * Fund offer details with getters only. StartDate, EndDate and AllocationDate are plain Strings
 * with no format checked here, so parse them before comparing.
 */
public class NFOResponseModel {

    @c("Id")
    private String Id;
    @c("Benchmark")
    private String Benchmark;
    @c("NFOName")
    private String NFOName;
    @c("EndDate")
    private String EndDate;
    @c("EntryLoad")
    private String EntryLoad;
    @c("ExitLoad")
    private String ExitLoad;
    @c("StartDate")
    private String StartDate;
    @c("AllocationDate")
    private String AllocationDate;
    /**
     * MinAmount and Multiple are doubles and stay 0.0 unless set.
     */
    @c("Multiple")
    private double Multiple;
    @c("MinAmount")
    private double MinAmount;
    @c("Objective")
    private String Objective;
    @c("FundManager")
    private String FundManager;
    @c("Category")
    private String Category;
    @c("Risk")
    private String Risk;
    @c("Remarks")
    private String Remarks;
    @c("SchemeId")
    private String SchemeId;
    @c("Downloads")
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

    /**
     * Returns the held list itself, not a copy.
     */
    public List<NFODownloads> getDownloads() {
        return Downloads;
    }

    /**
     * A name and URL pair with getters only.
     */
    public static class NFODownloads {

        @c("DownloadName")
        private String DownloadName;
        @c("DownloadURL")
        private String DownloadURL;

        public String getDownloadName() {
            return DownloadName;
        }

        public String getDownloadURL() {
            return DownloadURL;
        }
    }
}
