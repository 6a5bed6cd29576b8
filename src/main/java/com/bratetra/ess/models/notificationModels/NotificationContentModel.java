/*
 * Groups a notification's data block (DataPayloadModel) and its notification block
 * (NotificationPayloadModel) under the lowercase data and notification keys. Neither field has an
 * initializer, so an absent key leaves that getter returning null.
 */
package com.bratetra.ess.models.notificationModels;

import com.google.gson.annotations.SerializedName;

public class NotificationContentModel {

    @SerializedName("data")
    private DataPayloadModel data;
    @SerializedName("notification")
    private NotificationPayloadModel notification;

    public DataPayloadModel getData() {
        return data;
    }

    public NotificationPayloadModel getNotification() {
        return notification;
    }

    public void setData(DataPayloadModel data) {
        this.data = data;
    }

    public void setNotification(NotificationPayloadModel notification) {
        this.notification = notification;
    }
}
