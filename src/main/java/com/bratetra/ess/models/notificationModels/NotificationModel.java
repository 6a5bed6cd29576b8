/*
 * One page of notifications as Gson reads it: current page, page totals, an entry count, a
 * last-page flag and the list of NotificationDetailsModel entries. The class stores these values
 * without checking them against each other; isLastPage reports the IsLastPage key and is not
 * derived from CurrentPage and TotalPages.
 */
package com.bratetra.ess.models.notificationModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class NotificationModel {

    @SerializedName("CurrentPage")
    private int CurrentPage;
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("IsLastPage")
    private boolean IsLastPage;
    /**
     * No initializer, so the list is null when the Notification key is absent.
     */
    @SerializedName("Notification")
    private ArrayList<NotificationDetailsModel> Notification;
    @SerializedName("TotalEntries")
    private int TotalEntries;
    @SerializedName("TotalPages")
    private int TotalPages;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this model.
     */
    public ArrayList<NotificationDetailsModel> getNotification() {
        return Notification;
    }

    public int getTotalEntries() {
        return TotalEntries;
    }

    public int getTotalPages() {
        return TotalPages;
    }

    public boolean isLastPage() {
        return IsLastPage;
    }

    public void setCurrentPage(int currentPage) {
        this.CurrentPage = currentPage;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setLastPage(boolean lastPage) {
        IsLastPage = lastPage;
    }

    public void setNotification(ArrayList<NotificationDetailsModel> notification) {
        this.Notification = notification;
    }

    public void setTotalEntries(int totalEntries) {
        this.TotalEntries = totalEntries;
    }

    public void setTotalPages(int totalPages) {
        this.TotalPages = totalPages;
    }
}
