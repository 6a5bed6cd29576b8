/*
 * Wraps a list of ReadFromFileNotificationModel entries under the lowercase notificationList key;
 * the list is null until set or read from JSON containing that key.
 */
package com.bratetra.ess.models.notificationModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationStorageModel {

    @SerializedName("notificationList")
    private ArrayList<ReadFromFileNotificationModel> notificationList;

    public ArrayList<ReadFromFileNotificationModel> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(ArrayList<ReadFromFileNotificationModel> notificationList) {
        this.notificationList = notificationList;
    }
}
